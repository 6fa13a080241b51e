package com.brabevan.settingmodule.bean

//测评类，客户用，培训用
enum class QRType {
    /**
     * Entry order fixes each ordinal, so reordering changes any value based on ordinal.
     */
    TRAINING, //培训用户
    CUSTOMER, //客户类型
    EVALUATION //测评类型
}
