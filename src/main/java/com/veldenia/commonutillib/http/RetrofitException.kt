package com.veldenia.commonutillib.http

/**
 * A failed request, tagged with what kind of failure it is and the path it was sent to.
 */
class RetrofitException(message: String?, val url: String?, val kind: Kind) : RuntimeException(message) {

    enum class Kind { NETWORK, HTTP, TOKEN_ERROR, SUCCESS_ERROR, UNEXPECTED }

    companion object {
        /**
         * The server answered, but marked the response unsuccessful.
         */
        @JvmStatic
        @JvmOverloads
        fun responseNotSuccessError(msg: String?, url: String? = null) = RetrofitException(msg, url, Kind.SUCCESS_ERROR)
    }
}
