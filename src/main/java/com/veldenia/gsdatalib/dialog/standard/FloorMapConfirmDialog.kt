/*
 * Asks the user to confirm which floor or map the robot is on, reports the choice to the server
 * and emits the outcome. The companion's getBuildMapsStatues combines four API calls into a
 * DisplayParam, which is passed to this dialog's constructor. initView shows that DisplayParam in
 * the dropdown and wires the buttons. Confirming sends the chosen item's mapName. Cancelling may
 * open initial positioning. Both paths emit one Boolean on locationConfirmObservable, complete it
 * and then dismiss.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonTextDropDownDialog
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.DisplayParam
import com.veldenia.gsservicesdkgenerate.Floor
import com.veldenia.gsservicesdkgenerate.ParamItem
import com.veldenia.gsservicesdkgenerate.ScreenParam
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class FloorMapConfirmDialog(
    context: Context,
    private val displayParam: DisplayParam,
    private val autoExitLocation: Boolean = false
) :
    CommonTextDropDownDialog(context) {

    companion object {

        /**
         * Error code in the confirmMap response that means the robot must relocate globally; it is
         * compared as a string.
         */
        const val ERROR_TO_INIT_LOCATION = "2100200001"

        fun getBuildMapsStatues(screenParam: ScreenParam = ScreenParam()): Observable<DisplayParam> {
            // zip emits only once each of the four sources has emitted, and an error from any of
            // them errors the combined stream.
            return Observables.zip(
                getSelectedMap(),
                getBuildFloorList(),
                getAllMapList(),
                getRobotStats()
            ) { selectedMap, buildFloors, allMaps, robotStatus ->
                val curFloor = buildFloors.find { it.mapName == selectedMap }
                // If the selected map belongs to a site floor, a floor list is built with needInit
                // true; otherwise every map is listed by name with needInit false. Example:
                // selectedMap "A" with floors mapped to "A" and "B" gives the floor list, while
                // "C" gives the map list.
                if (curFloor != null) {
                    val currItem =
                        if (screenParam.screen == "slam_wifi") {
                            // slam_wifi 页面默认选中待确认地图所在的楼层
                            val confirmFloor = buildFloors.find { it.mapName == screenParam.confirmMap }
                            if (confirmFloor != null) {
                                ParamItem(
                                    displayName = confirmFloor.name,
                                    mapName = confirmFloor.mapName ?: ""
                                )
                            } else {
                                // Placeholder item with an empty mapName, used when confirmMap
                                // matches no floor.
                                ParamItem(displayName = getString(R.string.dl_please_select), mapName = "")
                            }
                        } else {
                            ParamItem(
                                displayName = curFloor.name,
                                mapName = curFloor.mapName ?: ""
                            )
                        }
                    DisplayParam(
                        title = getString(R.string.dl_confirm_current_floor),
                        defaultItem = currItem,
                        itemList = buildFloors.map {
                            ParamItem(
                                displayName = it.name,
                                mapName = it.mapName ?: ""
                            )
                        },
                        needInit = true,
                        inWorking = robotStatus != "IDLE"
                    )
                } else {
                    DisplayParam(
                        title = getString(R.string.dl_confirm_current_map),
                        defaultItem = ParamItem(displayName = selectedMap, mapName = selectedMap),
                        itemList = allMaps.map {
                            ParamItem(
                                displayName = it,
                                mapName = it
                            )
                        },
                        needInit = false,
                        inWorking = robotStatus != "IDLE"
                    )
                }
            }
        }

        private fun getSelectedMap(): Observable<String> {
            // A missing currentMap becomes "". This never matches a floor because blank mapNames
            // are filtered out, so the map-list branch is used.
            return Api.getSelectedMap().rxData().map { it.asJsonObject.get("currentMap")?.asString ?: "" }
        }

        private fun getBuildFloorList(): Observable<List<Floor>> {
            // Floors without a mapName are dropped, so the find by mapName can only match a real
            // map.
            return Api.getLocalSiteAccessFloors().map { l -> l.filter { !it.mapName.isNullOrEmpty() } }
        }

        private fun getAllMapList(): Observable<List<String>> {
            return Api.maps().rxData().map { l -> l.map { m -> m.name } }
        }

        private fun getRobotStats(): Observable<String> {
            return Api.robotStatus().rxData().map {
                it.robotStatus.workType
            }
        }
    }

    /**
     * PublishSubject delivers nothing to late subscribers, so callers must subscribe before the
     * user acts. toSerialized keeps onNext and onComplete calls from different threads in order.
     */
    val locationConfirmObservable: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

    override fun initView() {
        val currItemName = displayParam.defaultItem.displayName
        val allItemNameList = displayParam.itemList.map { it.displayName }
        content(displayParam.title)
        setDropMapNameList(currItemName, allItemNameList)
        onConfirmButtonClicked {
            // An index of -1 means nothing is selected, so a toast is shown and the dialog stays
            // open.
            val curItemIndex = this.curItemIndex
            if (curItemIndex == -1) {
                infoToast(getString(R.string.dl_manual_floor_selection))
                return@onConfirmButtonClicked
            }

            // This indexing is valid only because the dropdown names come from itemList in the
            // same order.
            val curMapName = displayParam.itemList[curItemIndex].mapName
            confirmMap(curMapName)
        }
        onCancelButtonClicked {
            cancelConfirmMap()
        }
        super.initView()
    }

    /**
     * 发布确认完成事件
     */
    private fun publishNext(value: Boolean) {
        // The subject completes right after the first value, so any later call emits nothing
        // further.
        locationConfirmObservable.onNext(value)
        locationConfirmObservable.onComplete()
    }

    private fun confirmMap(currMap: String) {
        // Whether the request succeeds or fails, the result is published and the dialog is
        // dismissed. On failure, the error code decides between the relocation dialog and a toast
        // of the message.
        commit(Api.confirmMap(currMap).loadingDialog()) {
            if (!it.successed) {
                if (it.errorCode == ERROR_TO_INIT_LOCATION) {
                    // 需要全局定位
                    LostPositionDialog(currentActivity() as Context, autoExitLocation, displayParam.inWorking).show()
                } else {
                    errorToast(it.msg)
                }
            }
            publishNext(it.successed)
            superDismiss()
        }
    }

    private fun cancelConfirmMap() {
        // onErrorReturnItem("") turns a failed cancel request into a normal result, so the
        // callback still runs.
        commit(Api.cancelConfirmMap().rxData().onErrorReturnItem("").loadingDialog()) {
            // Only floor mode opens initial positioning, using the default item's mapName; for
            // slam_wifi with an unmatched map, that mapName is "".
            if (displayParam.needInit) {
                startInitPointActivity(
                    autoExitLocation,
                    displayParam.defaultItem.mapName,
                    displayParam.inWorking
                )
            }
            publishNext(false)
            superDismiss()
        }
    }

    /**
     * Starts InitialPositioningActivity through the CC component "Easy", passing inWorking,
     * initExistDirect and mapName in a bundle.
     */
    private fun startInitPointActivity(
        autoExitLocation: Boolean = false,
        selectedMap: String,
        inWorking: Boolean
    ) {
        // 进入初始定位
        CC.obtainBuilder("Easy")
            .setContext(CC.getApplication())
            .setActionName("InitialPositioningActivity")
            .addParam("bundle", Bundle().also {
                it.putBoolean("inWorking", inWorking)
                it.putBoolean("initExistDirect", autoExitLocation)
                it.putString("mapName", selectedMap)
            })
            .build().call()
    }
}
