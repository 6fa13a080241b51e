/*
 * Two constants that tell an add action apart from an edit action.
 */
package com.brabevan.settingmodule.pointaction.dialog

enum class ActionType {
    ADD,    // 表示添加
    EDIT    // 表示编辑
}
