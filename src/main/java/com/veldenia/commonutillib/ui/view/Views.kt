package com.veldenia.commonutillib.ui.view

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veldenia.commonutillib.rx.debounceFirst
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * View.VISIBLE when true, View.GONE when false.
 */
fun visibleGone(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

@JvmName("visibleGoneOf")
fun Boolean.visibleGone(): Int = visibleGone(this)

/**
 * View.VISIBLE when true, View.INVISIBLE (keeps its space) when false.
 */
fun visible(visible: Boolean): Int = if (visible) View.VISIBLE else View.INVISIBLE

@JvmName("visibleOf")
fun Boolean.visible(): Int = visible(this)

fun visibleGoneViews(visible: Boolean, vararg views: View?) = views.forEach { it?.visibility = visibleGone(visible) }

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun show(vararg views: View?) = views.forEach { it?.show() }

fun hide(vararg views: View?) = views.forEach { it?.hide() }

fun gone(vararg views: View?) = views.forEach { it?.gone() }

/**
 * Shows the views when true, hides them (View.INVISIBLE) when false.
 */
fun show(show: Boolean, vararg views: View?) = views.forEach { it?.visibility = visible(show) }

/**
 * Clicks on this view; after a click passes, further clicks are dropped until [time] ms pass
 * without one. 0 lets every click through.
 */
fun <T : View> T.rxClick(time: Long = 500L): Observable<T> {
    val clicks = Observable.create<T> { emitter ->
        setOnClickListener { emitter.onNext(this) }
        emitter.setCancellable { setOnClickListener(null) }
    }
    return if (time > 0) clicks.debounceFirst(time, TimeUnit.MILLISECONDS) else clicks
}

@JvmName("rxClickOf")
fun <T : View> rxClick(view: T, time: Long = 500L): Observable<T> = view.rxClick(time)

/**
 * The text after each change; the text already there is not emitted.
 */
fun TextView.rxTextChanges(): Observable<String> = Observable.create { emitter ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            emitter.onNext(s?.toString() ?: "")
        }
    }
    addTextChangedListener(watcher)
    emitter.setCancellable { removeTextChangedListener(watcher) }
}

/**
 * The checked state after each change.
 */
fun CompoundButton.rxCheckedChanges(): Observable<Boolean> = Observable.create { emitter ->
    setOnCheckedChangeListener { _, isChecked -> emitter.onNext(isChecked) }
    emitter.setCancellable { setOnCheckedChangeListener(null) }
}

/**
 * The id of the checked button after each change (-1 when cleared).
 */
fun RadioGroup.rxCheckedChanges(): Observable<Int> = Observable.create { emitter ->
    setOnCheckedChangeListener { _, checkedId -> emitter.onNext(checkedId) }
    emitter.setCancellable { setOnCheckedChangeListener(null) }
}

/**
 * Loads the image at [url] into [imageView]; [onError] runs instead when it can't be loaded.
 */
fun load(imageView: ImageView, url: String, onError: () -> Unit = {}) {
    Glide.with(imageView).load(url).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            onError()
            return true
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean) = false
    }).into(imageView)
}
