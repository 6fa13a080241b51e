package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.util.getMapName
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import retrofit2.Response

internal object SetCurrentMapFromRobotStatus :
    (Response<GsResponseBean<RobotWorkStatus>>) -> Response<GsResponseBean<RobotWorkStatus>> {
    override fun invoke(it: Response<GsResponseBean<RobotWorkStatus>>): Response<GsResponseBean<RobotWorkStatus>> {
        it.body().apply {
            // Any non-null body with data updates the current map, even without a success check. A
            // null name from getMapName leaves the current map unchanged.
            if (this != null) {
                val currentMapName = this.data?.getMapName()
                if (currentMapName != null) {
                    GsSDK.setCurrentMapName(currentMapName)
                }
            }
        }
        return it
    }

}
