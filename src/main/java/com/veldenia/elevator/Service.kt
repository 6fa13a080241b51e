/*
 * Retrofit interface for the robot's HTTP API, covering LoRA modules, buildings and elevator
 * waiting positions. Each call returns an RxJava Observable of GsResponseBean wrapping the
 * payload, and the request runs only when that Observable is subscribed.
 */
package com.veldenia.elevator

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.Building

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Service {

    @GET("/gs-robot/data/realtime_lora_address")
    fun getLoraRealTime(): Observable<GsResponseBean<MutableList<Lora>>>

    @GET("/gs-robot/data/lora_infos")
    fun getLoraList(): Observable<GsResponseBean<MutableList<Lora>>>

    /**
     * Rename is a GET, and both values go in the query string, so Retrofit URL-encodes them.
     */
    @GET("/gs-robot/cmd/lora_rename")
    fun renameLora(@Query("lora_name")lora_name: String,@Query("lora_address") lora_address: String):Observable<GsResponseBean<String>>

    @POST("/gs-robot/cmd/add_building")
    fun createBuilding(@Body building: Building): Observable<GsResponseBean<String>>

    /**
     * The id goes in the query string while the Building body carries the new data.
     */
    @POST("/gs-robot/cmd/update_building")
    fun updateBuilding(@Query("id") id:String, @Body building: Building): Observable<GsResponseBean<String>>

    /**
     * Deletion uses GET, not POST, with the id as its only query parameter.
     */
    @GET("/gs-robot/cmd/delete_building")
    fun deleteBuilding(@Query("id") id:String):Observable<GsResponseBean<String>>

    /**
     * Takes no arguments and returns a list of mapName and result pairs.
     */
    @GET("/gs-robot/cmd/update_elevator_waiting_position")
    fun updateElevatorPosition():Observable<GsResponseBean<MutableList<ElevatorUpdateResult>>>
}
