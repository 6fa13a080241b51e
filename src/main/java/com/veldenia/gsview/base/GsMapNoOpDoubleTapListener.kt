/*
 * Singleton PinchImageView double-tap listener that does nothing on double tap.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.huge.PinchImageView

internal object GsMapNoOpDoubleTapListener: PinchImageView.OnDoubleTapListener{
            override fun onDoubleTap() {
            }

        }
