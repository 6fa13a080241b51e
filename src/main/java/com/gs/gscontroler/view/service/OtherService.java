/*
 * Retrofit interface requesting a map's saved positions by the map_name query, returning the
 * wrapped list as an RxJava Observable.
 */
package com.gs.gscontroler.view.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.PositionListBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OtherService {
    @GET("/gs-robot/data/positions")
    Observable<CommonResponseBean<List<PositionListBean>>> getPositionList(@Query("map_name") String mapName);
}
