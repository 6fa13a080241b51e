package com.veldenia.gsservicesdkgenerate

data class DeployItem(
    val id:String,
    @Transient val name:String,
    var status:DeployType = DeployType.DEFAULT,
    @Transient val description:String = "",
    @Transient var help:Boolean = true,
    @Transient val optional:Boolean = false,
    @Transient val iconId:Int = 0,
    @Transient var hide:Boolean = false,
    @Transient val canPause:Boolean = false,
    @Transient var click: (DeployItem, Int) -> Unit = {deployItem, index ->
    },
)
