package com.veldenia.elevator.site.manage.peripheral.elevator

// 当前elevator列表模式
enum class Mode {
    /**
     * Each mode decides label editing and which row buttons show.
     */
    Undefine,   // 未定义
    Default,    // 默认
    Edit,       // 编辑
    Delete      // 删除
}
