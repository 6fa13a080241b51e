/*
 * Exposes an empty, open Fragment subclass under androidx.core.app.
 */
package androidx.core.app

import androidx.fragment.app.Fragment

open class V4Fragment :Fragment()
