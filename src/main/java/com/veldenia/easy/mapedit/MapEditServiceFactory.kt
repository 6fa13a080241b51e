/*
 * Each call asks the HttpHelper singleton to create a robot service implementing MapEditService.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.http.HttpHelper
import com.gs.gscontroler.mapmange.service.MapEditService

/**
 * 地图编辑 service
 */
internal object MapEditServiceFactory : () -> MapEditService {
    override fun invoke(): MapEditService {
        return HttpHelper.getInstance()
                .createRobotService(MapEditService::class.java)
    }
}
