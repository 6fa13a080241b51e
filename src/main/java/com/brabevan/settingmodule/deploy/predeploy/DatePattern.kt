/*
 * SimpleDateFormat pattern choices, each constant overriding getTimeStr with its own pattern
 * string; dateToStamp and stampToStringDate take one to pick the format.
 */
package com.brabevan.settingmodule.deploy.predeploy

enum class DatePattern {
    ALL_TIME {
        override fun getTimeStr(): String {
            return "yyyy-MM-dd HH:mm:ss"
        }
    },
    /**
     * With no day field, parsing gives midnight on the first day of the month.
     */
    ONLY_MONTH {
        override fun getTimeStr(): String {
            return "yyyy-MM"
        }
    },
    ONLY_DAY {
        override fun getTimeStr(): String {
            return "yyyy-MM-dd"
        }
    },
    ONLY_HOUR {
        override fun getTimeStr(): String {
            return "yyyy-MM-dd HH"
        }
    },
    ONLY_MINUTE {
        override fun getTimeStr(): String {
            return "yyyy-MM-dd HH:mm"
        }
    },
    ONLY_MONTH_DAY {
        override fun getTimeStr(): String {
            return "MM-dd"
        }
    },
    /**
     * Month, day, hours and minutes, for example 03-15 14:30, with no year or seconds.
     */
    ONLY_MONTH_SEC {
        override fun getTimeStr(): String {
            return "MM-dd HH:mm"
        }
    },
    ONLY_TIME {
        override fun getTimeStr(): String {
            return "HH:mm:ss"
        }
    },
    ONLY_HOUR_MINUTE {
        override fun getTimeStr(): String {
            return "HH:mm"
        }
    };

    /**
     * Each constant must override this, and its result goes straight to SimpleDateFormat.
     */
    abstract fun getTimeStr(): String
}
