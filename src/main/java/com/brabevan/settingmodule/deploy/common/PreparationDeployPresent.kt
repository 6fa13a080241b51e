/*
 * Fetches the DeployTimes flag behind a loading dialog and lets the user go back if a deployment
 * already happened or the device is not a touch screen. A failed response or an error leaves
 * showBackWay uncalled.
 */
package com.brabevan.settingmodule.deploy.common

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api

class PreparationDeployPresent:PresenterDelegate<PreparationDeployContract.View>(), PreparationDeployContract.Present{
    override fun start() {
            Api.getDeployFlagData(arrayOf("DeployTimes")).bindOnDestroy().loadingDialog().commitWithError({
            if(it.successed){
                // Example: DeployTimes "2" gives 2 > 0, so back is shown; a missing value falls
                // back to 0 and then depends on isTouchScreen.
                view.showBackWay(it.data?.get("DeployTimes")?.toString().toIntOrDefault(0) > 0
                        || !GsCommSDK.isTouchScreen())
            }
        },{})
    }
}
