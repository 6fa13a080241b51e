/*
 * Wraps a site error key passed as the message and turns it into localized text whenever the
 * message is read.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R

class SiteErrorCodeException(message: String) : RuntimeException(message) {

    override val message: String?
        get() {
            // Each known key has its own string. Unknown or null keys fall back to the same text
            // as otherError.
            return when (super.message) {
                "dataIncorrect" -> getString(R.string.dl_site_error1)
                "siteNotExist" -> getString(R.string.dl_site_error2)
                "siteAlreadyExist" -> getString(R.string.dl_site_error3)
                "internalServerError" -> getString(R.string.dl_site_error4)
                "requestTimeout" -> getString(R.string.dl_site_error5)
                "otherError" -> getString(R.string.dl_site_error6)
                "inputEmpty" -> getString(R.string.dl_site_error7)
                else -> getString(R.string.dl_site_error6)
            }
        }
}
