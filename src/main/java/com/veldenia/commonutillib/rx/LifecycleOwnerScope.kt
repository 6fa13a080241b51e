/*
 * Binds streams to an Android LifecycleOwner derived from the implementing object: transform and
 * bindOnDestroy hand the source to the bindonDestroy extension with that owner, while
 * bindToLifecycle passes it to the bindToLifecycle extension.
 */
package com.veldenia.commonutillib.rx

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.base.mvp.ContractPresenter
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import io.reactivex.Observable

interface LifecycleOwnerScope : Scope {
    val lifecycleOwner: LifecycleOwner
        get() {
            val lifecycleOwner: LifecycleOwner
            // Checked in order: the object itself, the life() of a presenter or dialog, then a
            // View's context; anything else throws, so such implementers must override this
            // property.
            when (this) {
                is LifecycleOwner -> lifecycleOwner = this
                is ContractPresenter<*> -> lifecycleOwner = this.life()
                is GsBaseDialog<*> -> lifecycleOwner = this.life()
                is View -> lifecycleOwner = (this.context as LifecycleOwner)
                else -> throw RuntimeException("${javaClass.simpleName}:Unable to get LifecycleOwner, please override the getLifecycleOwner method!")
            }
            return lifecycleOwner
        }

    override fun <T> transform(source: Observable<T>): Observable<T> {
        return source.bindonDestroy(lifecycleOwner)
    }

    fun <T : Any> Observable<T>.bindToLifecycle(): Observable<T> {
        return bindToLifecycle(lifecycleOwner)
    }

    /**
     * Same as transform, offered as an extension so implementers can chain it directly on a
     * stream.
     */
    fun <T : Any> Observable<T>.bindOnDestroy(): Observable<T> {
        return transform(this)
    }
}
