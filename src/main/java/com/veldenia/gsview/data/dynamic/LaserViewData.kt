/*
 * Polls the robot's laser hit points and draws each one as a small red dot. initDisposable starts
 * a repeating request whose results go through setData, which stores them and asks the listener to
 * redraw. updateView then draws every hit under the view matrix. start, clear and onDestroy end
 * the running poll through closeLoop. init must run before drawing because it creates the paint.
 */
package com.veldenia.gsview.data.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.SensorDataDelegate
import com.veldenia.gsservicesdkgenerate.SensorHeaderPhit
import com.veldenia.gsview.base.GsViewData
import com.veldenia.gsview.base.GsViewDataType
import io.reactivex.disposables.Disposable

class LaserViewData constructor(context: Context, mapHeight: Int) :
    GsViewData<SensorHeaderPhit, SensorHeaderPhit>(context, mapHeight) {
    private val sensorDataApi = GsSDK.getApi(SensorDataDelegate::class.java)

    /**
     * Marked volatile because it is written in the poll callback and read by updateView.
     */
    @Volatile
    private var data: SensorHeaderPhit? = null
    private var disposable: Disposable? = null


    private var paint: Paint? = null

    override fun addGsDataToView() {
        super.addGsDataToView()
        disposable = initDisposable()
    }

    fun start() {
        // Ends the current poll first so a restart never leaves two loops feeding setData.
        closeLoop()
        disposable = initDisposable()
    }

    private fun initDisposable(): Disposable {
        val observable =
            sensorDataApi.laserPhit().rxData().loop().bindonDestroy(this)
        return commit(observable) {
            setData(it)
        }
    }

    private fun closeLoop() {
        // Disposes an existing subscription that is not yet disposed; the safe call skips the null
        // case. The field is cleared either way.
        if (disposable == null || (disposable?.isDisposed == false)) disposable?.dispose()
        disposable = null
    }

    override fun initPrefix() = GsViewDataType.LASER_POINT.value

    override fun setNameMap(nameMap: Map<String, String?>) = generateDefaultCRB()

    override fun setData(data: SensorHeaderPhit) {
        this.data = data
        getIGsViewDataChangeListener()?.invalidate()
    }

    override fun getData() = data

    override fun clear() {
        closeLoop()
        data = null

    }

    private val radius = 1f

    override fun updateView(canvas: Canvas) {
        canvas.save()
        // Maps grid coordinates to the screen. save/restore keep this matrix out of later drawing
        // on the same canvas.
        canvas.setMatrix(mMatrix)
        data?.let { root ->
            root.gridPhits?.forEach {
                val x = it.x
                // Flips y as in the grid: gridHeight 400 and hit y 50 give canvas y 350.
                val y = root.mapInfo.gridHeight - it.y
                // paint comes from init(), so drawing before init() throws.
                canvas.drawCircle(x.toFloat(), y.toFloat(), radius, paint!!)
            }
        }
        canvas.restore()
    }

    override fun onDestroy() {
        closeLoop()
        data = null
    }

    override fun init() {
        paint = createPaint(Color.RED)
        setViewType(GsViewDataType.LASER_POINT)
    }


    override fun getSelectDataList() = createList(data)

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf<String, String>()
    }

    override fun getDataList(): List<SensorHeaderPhit>? {
        return null
    }

    override fun setDataList(dataList: List<SensorHeaderPhit>) {

    }

}
