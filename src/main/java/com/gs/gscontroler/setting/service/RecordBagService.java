/*
 * Declares the Retrofit calls for recorded bag files on the robot: listing them, reading node
 * status, starting and stopping a recording, deleting one, and downloading a file whole or by byte
 * range. Download calls are marked @Streaming, so Retrofit hands their bodies to the caller
 * without buffering them, and the caller must read and close them. getBagInfo sends a HEAD
 * request, whose reply holds only headers that can be used to size later Range requests.
 */
package com.gs.gscontroler.setting.service;

import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.bean.RecordBagBean;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface RecordBagService {

    @GET("/gs-robot/data/bag_files")
    Observable<CommonResponseBean<List<RecordBagBean>>> getRecordBagList();

    /**
     * Node status comes back as an unparsed ResponseBody, and the caller decodes it.
     */
    @GET("/gs-robot/real_time_data/node_status")
    Observable<ResponseBody> getRecordStatus();

    /**
     * Start and stop post to the same op path, so only the contents of the RecordBagBean tell the
     * robot which operation to run.
     */
    @POST("/gs-robot/cmd/op")
    Observable<CommonResponseBean<String>> startRecordBag(@Body RecordBagBean recordBagBean);

    @POST("/gs-robot/cmd/op")
    Observable<CommonResponseBean<String>> stopRecordBag(@Body RecordBagBean recordBagBean);

    @GET("/gs-robot/cmd/delete_runtime_file")
    Observable<CommonResponseBean<String>> deleteRecordBag(@Query("file_path") String filePath);

    @GET("/gs-robot/static")
    @Streaming
    Observable<ResponseBody> downloadRecordBag(@Query("path") String path);

    /**
     * Downloads the part of a bag file selected by the Range header.
     * @param fileName
     * @return
     */
    @GET("/GAUSSIAN_RUNTIME_DIR/bag/{name}")
    @Streaming
    Observable<ResponseBody> downloadRecordBagRange(@Header("Range") String range, @Path("name") String fileName);

    @HEAD("/GAUSSIAN_RUNTIME_DIR/bag/{name}")
    @Streaming
    Observable<Response<Void>> getBagInfo(@Path("name") String fileName);

}
