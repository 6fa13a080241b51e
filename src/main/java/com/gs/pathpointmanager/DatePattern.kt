/*
 * Names date/time format patterns. Each constant supplies a SimpleDateFormat pattern string
 * through the abstract timeStr, so callers such as the TimeUtil functions pick a format by
 * constant rather than by literal.
 */
package com.gs.pathpointmanager

enum class DatePattern {
    ALL_TIME {
        override val timeStr: String
            get() = "yyyy-MM-dd HH:mm:ss"
    },
    ONLY_MONTH {
        override val timeStr: String
            get() = "yyyy-MM"
    },
    ONLY_DAY {
        override val timeStr: String
            get() = "yyyy-MM-dd"
    },
    ONLY_HOUR {
        override val timeStr: String
            get() = "yyyy-MM-dd HH"
    },
    ONLY_MINUTE {
        override val timeStr: String
            get() = "yyyy-MM-dd HH:mm"
    },
    ONLY_MONTH_DAY {
        override val timeStr: String
            get() = "MM-dd"
    },
    ONLY_MONTH_SEC {
        override val timeStr: String
            get() = "MM-dd HH:mm"
    },
    ONLY_TIME {
        override val timeStr: String
            get() = "HH:mm:ss"
    },
    ONLY_HOUR_MINUTE {
        override val timeStr: String
            get() = "HH:mm"
    }

    /**
     * The semicolon ends the constant list so that the abstract member can follow it.
     */
    ;

    abstract val timeStr: String
}
