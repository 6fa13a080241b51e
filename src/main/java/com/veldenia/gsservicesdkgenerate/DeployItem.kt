/*
 * Describes one deploy step. Only id and status are non-transient fields; the rest carry display
 * and behaviour settings marked JVM-transient.
 */
package com.veldenia.gsservicesdkgenerate

data class DeployItem(
    val id:String,
    @Transient val name:String,
    var status:DeployType = DeployType.DEFAULT,
    @Transient val description:String = "",
    @Transient var help:Boolean = true,
    @Transient val optional:Boolean = false,
    @Transient val icon:Int = 0,
    @Transient var hide:Boolean = false,
    @Transient val canPause:Boolean = false,
    @Transient val single:Boolean = false,
    @Transient val overrideOptions:Boolean = false,
    @Transient val unskipable:Boolean = false,
    @Transient val action: () -> Unit = {},
    @Transient var function: (DeployItem, Int) -> Unit = {deployItem, index ->
        action()
    },
)
