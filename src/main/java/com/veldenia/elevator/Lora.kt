/*
 * LoRA module name and address; connected is JVM-transient, so serialization skips it.
 */
package com.veldenia.elevator

data class Lora(var lora_name: String = "",
                var lora_address: String = "",
                @Transient var connected: Boolean = false)
