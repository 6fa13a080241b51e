/*
 * Shows cleaning-status markers for map points that carry a picture id, and shows a downloaded
 * picture for a tapped point. setData filters and stores the points. Each map matrix change is
 * debounced, and then changeGarbageList projects a deep copy to screen space on an IO thread. It
 * drops points that crowd one already kept and publishes the kept originals in subPointList.
 * onDraw paints those points, and onTouchEvent picks one and starts a Glide download whose bitmap
 * onDraw draws below it; clear empties the shared lists and cancels pending work.
 */
package com.veldenia.map

import android.content.Context
import androidx.core.graphics.toRect
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.MotionEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.normalToast
import com.veldenia.commonutillib.util.reset
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsservicesdkgenerate.DiryPointDetail
import com.veldenia.gsview.R
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.map.drawable.GsVectorDrawable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class ScalePointView(context: Context) : LayerView(context) {

    /**
     * Points from setData, each with a non-blank pict_id; every recompute starts from this list.
     */
    var pointList = CopyOnWriteArrayList<DiryPointDetail>()

    /**
     * Thinned subset that is drawn and hit-tested. It holds the original pointList entries, not
     * the projected copies.
     */
    var subPointList = CopyOnWriteArrayList<DiryPointDetail>()

    /**
     * Screen positions of the kept points, in the same order as subPointList.
     */
    var subCopyLis = CopyOnWriteArrayList<PointF>()

    val diryCleaned by lazy {
        GsVectorDrawable.getDrawable(context, R.drawable.map_garbage_cleaned)
    }
    val diryNotCleaned by lazy {
        GsVectorDrawable.getDrawable(context, R.drawable.map_garbage_not_clean)
    }
    val garbageCleaned by lazy{
        GsVectorDrawable.getDrawable(context, R.drawable.map_diry_cleaned)
    }
    val garbageNotCleaned by lazy{
        GsVectorDrawable.getDrawable(context, R.drawable.map_diry_not_clean)
    }
    val cleanedVector by lazy{
        GsVectorDrawable.getDrawable(context, R.drawable.map_cleaned)
    }
    val notCleanedVector by lazy {
        GsVectorDrawable.getDrawable(context, R.drawable.map_not_clean)
    }
    val whiteBG by lazy {
        GsVectorDrawable.getDrawable(context, R.drawable.map_white_rect_bg)
    }

    /**
     * Point hit by the latest touch, or null; its picture is drawn only once bitmap is also set.
     */
    var selectPointF : DiryPointDetail? = null

    var paint = Paint().apply {
        color = Color.GREEN
        strokeWidth = 15f
    }

    /**
     * Last picture delivered by downloadImg; set to null by clear and by a touch that hits no
     * point with a picture.
     */
    var bitmap : Bitmap? = null

    init {
        isInteraction = true
    }

    override fun isNotDraw(): Boolean {
        return pointList.isEmpty()
    }

    /**
     * Serialized so onNext may be called from any thread without breaking the subject.
     */
    val drawSignal = PublishSubject.create<Any>().toSerialized()

    init {
        // Debounce collapses a burst: with matrix changes every 16 ms during a pan, one recompute
        // runs 300 ms after the last change.
        drawSignal.debounce(300L,TimeUnit.MILLISECONDS).filter {
            !isNotDraw()
        }.commit {
            changeGarbageList()
        }
    }

    override fun onMapMatrixChanged() {
        // Only the timing of the emission matters; the value is never read.
        drawSignal.onNext(drawSignal)
    }

    override fun onDraw(canvas: Canvas) {

        subPointList.forEach {
            // is_cleaned picks the marker, and its bounds are built from pos with toRectF(10f).
            when(it.is_cleaned){
                true-> {
                    cleanedVector.bounds = it.pos.toRectF(10f).toRect()
                    canvas.drawDrawableLayer(cleanedVector)
                }
                false->{
                    notCleanedVector.bounds = it.pos.toRectF(10f).toRect()
                    canvas.drawDrawableLayer(notCleanedVector)
                }
            }
        }

        // The picture card needs both a selection with a pict_id and a bitmap that has already
        // arrived.
        if(!TextUtils.isEmpty(selectPointF?.pict_id))selectPointF?.apply {
            bitmap?.apply {
                tempPointF.set(pos.x,pos.y+52f)
                canvas.run {
                    val x =  pos.x
                    val y =  pos.y
                    save()
                    // Rotating by mapMatrixAngle around the point keeps the card aligned with the
                    // map; save and restore limit this to the card.
                    rotate(mapMatrixAngle, x, y)
                    whiteBG.bounds = tempPointF.toRectF(40f).toRect()
                    canvas.drawDrawableLayer(whiteBG)
                    // The bitmap is centred 5 px below the background's centre, in the smaller 30f
                    // rect, so the white rect frames it.
                    tempPointF.set(pos.x,pos.y+57f)
                    canvas.drawBitmapLayer(this@apply, tempPointF.toRectF(30f))
                    restore()
                }
            }
        }
    }

    private fun downloadImg(img : String){
        // Memory and disk caching are off, so each tap fetches the picture again, sized by
        // override(240).
        Glide.with(this@ScalePointView).applyDefaultRequestOptions(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).asBitmap().load(BaseUrlReplaceInterceptor.realHostAndPort + "/gs-robot/data/task_log_snapshoot?"+"dirty_id=$img").apply(RequestOptions().override(240)).listener(object : RequestListener<Bitmap>{
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                val string = getString(R.string.res_pic_clear_tips)
                string.normalToast()
                // Returning false lets Glide go on to notify the target after the toast.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }).into(object: CustomTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
                // Storing and invalidating makes the next onDraw paint the card.
                invalidate()
            }

            // Nothing is reset here, so bitmap keeps its value until a later touch or clear.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })


    }

    var pointDisposable : Disposable? = null

    // Works on a deep copy so mapping positions to screen space leaves pointList untouched
    private fun changeGarbageList(){
        // Cancelling the previous recompute means only the latest snapshot gets published.
        pointDisposable?.dispose()
        // Taken on the UI thread, so a setData while this is worked out cannot change the points.
        val points = pointList.toList()
        pointDisposable = Observable.fromCallable {
            points.toJson().run{
                gson.fromJson<MutableList<DiryPointDetail>>(this,TypeFactory.creteType(MutableList::class.java,DiryPointDetail::class.java))
            }.toMutableList()
        }.map {
            // Built apart and handed to the shown lists on the UI thread below.
            val subPoints = mutableListOf<DiryPointDetail>()
            val subCopies = mutableListOf<PointF>()
            // The JSON copy keeps points order, so an index into the copies also picks the
            // matching entry in points.
            it.map {
                    copy ->
                relativelyPoint(copy.pos)
            }.forEachIndexed { index, pointF ->
                if (
                    subCopies.firstOrNull {
                        // A point is dropped when a kept one is within 30 px on both axes. For
                        // screen points A(100,100), B(120,125) and C(140,100), A is kept, B is
                        // dropped (dx 20, dy 25), and C is kept (dx 40 from A), so earlier points
                        // win.
                        abs(pointF.x - it.x) < 30f && abs(pointF.y - it.y) < 30f
                    } == null
                ) {
                    subCopies.add(pointF)
                    // The original entry is stored, not the projected copy.
                    subPoints.add(points[index])
                }
            }
            subPoints to subCopies
        }.subscribeOn(Schedulers.io()).commit {
            // Both lists are replaced together, so they stay index-aligned.
            subPointList.reset(it.first)
            subCopyLis.reset(it.second)
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        selectPointF = subPointList.firstOrNull {
            // Takes the first kept point whose pos lies within 10 px of the touch; this runs for
            // every event action passed in.
            DegreeUtil.distance(it.pos.x, it.pos.y, event.x, event.y) <= 10.0f
        }
        // A hit without a picture, or a miss, drops the old bitmap so no stale card is drawn.
        if(!TextUtils.isEmpty(selectPointF?.pict_id)) downloadImg(selectPointF!!.pict_id) else { bitmap = null}
        // The event is consumed only when a point was hit.
        return (selectPointF != null)
    }

    private fun relativelyPoint(relativePoint: PointF): PointF {
        val points = floatArrayOf(relativePoint.x, relativePoint.y)
        // mapPoints rewrites the array in place with the screen coordinates.
        mapMatrix.mapPoints(points)
        // Writes back into the argument, so the caller's PointF itself is changed.
        relativePoint.x = points[0]
        relativePoint.y = points[1]
        return relativePoint
    }

    fun setData(garbages : List<DiryPointDetail>): ScalePointView {
        // Blank ids are dropped here, so every stored point has a picture to fetch.
        garbages.toObservable().filter {
            it.pict_id.isNotBlank()
        }.toList().toObservable().commit {
            pointList.reset(it)
            // Recomputes at once instead of waiting for a matrix change.
            changeGarbageList()
        }
        // Returns this so calls can be chained.
        return this
    }

    override fun clear() {
        super.clear()
        subPointList.clear()
        subCopyLis.clear()
        pointList.clear()
        bitmap = null
        // Disposing stops an in-flight recompute from refilling the cleared lists.
        pointDisposable?.dispose()
    }

}
