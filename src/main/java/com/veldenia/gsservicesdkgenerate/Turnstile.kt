/*
 * Holds the settings for one turnstile (door type, timeouts, area radii, door closing, and the
 * control protocol with its address), with a default for every field. valid() checks that the
 * settings can be used; id is the only field that cannot be changed after construction.
 */
package com.veldenia.gsservicesdkgenerate

data class Turnstile 
(
        val id: String = "",
        var name: String = "",
        var type: TurnstileType = TurnstileType.SLIDING_DOOR,               // 通道机类型
        var crossDoorTimeout: Int = 300,                                    // 穿门超时
        var reserveDistance: Float = 10.0f,                                 // 预留距离
        var passAreaRadius: Float = 1.0f,                                   // 通行区域半径
        var waitAreaRadius: Float = 2.0f,                                   // 候行区域半径
        var needCloseDoor: Boolean = false,                                 // 是否需要关门操作
        var closeDoorSeconds: Int = 0,                                      // 关门延时秒数
        var protocolType: ProtocolType = ProtocolType.LORA,                 // 控制协议类型
        var loraAddr: String = "8010",                                      // LORA地址
        var cloudAddr: String = ""                                          // Cloud地址
        
) 
{
    // Returns true only when name is non-empty, crossDoorTimeout is positive, closeDoorSeconds is
    // non-negative, and the address for the chosen protocol is non-empty. reserveDistance and the
    // radii are not checked.
    fun valid(): Boolean 
    {
        // Because && binds tighter than ||, the protocol clause means either LORA with a loraAddr,
        // or a protocol declared after LORA with a cloudAddr. Enum > compares declaration order.
        // With all defaults, name is empty, so the result is false.
        return  this.name.length > 0                                        &&
                this.crossDoorTimeout > 0                                   &&
                this.crossDoorTimeout < Int.MAX_VALUE                       &&
                this.closeDoorSeconds >= 0                                  &&
                this.closeDoorSeconds < Int.MAX_VALUE &&
                (this.protocolType == ProtocolType.LORA && this.loraAddr.length > 0 ||
                        this.protocolType > ProtocolType.LORA && this.cloudAddr.length > 0)
    }
}
