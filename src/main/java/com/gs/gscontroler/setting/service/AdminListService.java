/*
 * Declares the Retrofit calls that add, list and delete user accounts on the robot. Each call
 * returns an Observable whose reply is wrapped in CommonResponseBean.
 */
package com.gs.gscontroler.setting.service;

import com.veldenia.commonutillib.http.UserBean;
import com.gs.gscontroler.bean.CommonResponseBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AdminListService {
    @POST("/gs-robot/cmd/user/add_user")
    Observable<CommonResponseBean<String>> addUser(@Body UserBean userBean);

    @GET("/gs-robot/data/users")
    Observable<CommonResponseBean<List<UserBean>>> getAdminList();

    /**
     * Deletion is a GET, and Retrofit URL-encodes the user name into the query string.
     */
    @GET("/gs-robot/cmd/delete_user")
    Observable<CommonResponseBean<String>> deleteUser(@Query("username") String username);
}
