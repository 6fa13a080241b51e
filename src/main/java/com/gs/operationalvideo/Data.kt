/*
 * Returns the resources directory, read again from the shared SDK on each call.
 */
package com.gs.operationalvideo

import com.veldenia.commonutillib.base.GsCommSDK


fun resourcesPath() =   GsCommSDK.getSD_DIR_NEW();
