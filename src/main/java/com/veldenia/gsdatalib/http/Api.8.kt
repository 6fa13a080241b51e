package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.GsCall
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.TaskCheckContent
import com.veldenia.gsservicesdkgenerate.ApiService
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.CleanTestTaskRequest
import com.veldenia.gsservicesdkgenerate.KVData
import com.veldenia.gsservicesdkgenerate.MultiTaskQueue
import com.veldenia.gsservicesdkgenerate.StopDownload
import com.veldenia.gsservicesdkgenerate.SyncCameraImage
import com.veldenia.gsservicesdkgenerate.SyncGpsData
import com.veldenia.gsservicesdkgenerate.SyncMapList
import com.veldenia.gsservicesdkgenerate.TaskParam
import com.veldenia.gsservicesdkgenerate.TaskQueueExceptions
import com.veldenia.gsservicesdkgenerate.TaskQueueStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import java.lang.reflect.Type
import java.util.HashMap
import retrofit2.http.Body

// Api overrides the robot command, scheduler and data endpoints. Each override
// forwards the call to the wrapped ApiService delegate, which is supplied through
// the constructor.
class Api(private val delegate: ApiService) : ApiService by delegate, PloyService{
 companion object{
   /**
    * A plain val, not a const, so callers read it through the companion at runtime.
    */
   val NEED_AUTO_REFRESH_TOKEN_KEY = "NEED_AUTO_REFRESH_TOKEN_KEY"
 }
 /**
  * Created on the first pointPlanAsDomain parse and reused for later ones.
  */
 private val gson: Gson by lazy { Gson() }

 override fun setRearLightState(@Body hashMap: HashMap<String, Boolean>): Observable<GsResponseBean<JsonObject>> =
     delegate.setRearLightState(hashMap)

 override fun setRouter(cmd: String): GsCall<GsResponseBean<String>> = delegate.setRouter(cmd)

 override fun setSpeedLevel(level: String): GsCall<GsResponseBean<String>> = delegate.setSpeedLevel(level)

 override fun setSucktionBladeAlert(alert: String): GsCall<GsResponseBean<String>> = delegate.setSucktionBladeAlert(alert)

 override fun setTempAutoModeSetting(config: KVData): Observable<Any> {
   return delegate.setTempAutoModeSetting(config)
 }

 override fun setTempManualModeSetting(config: KVData): Observable<Any> {
   return delegate.setTempManualModeSetting(config)
 }

 override fun setUltrasonic(ultrasonic: String): GsCall<GsResponseBean<String>> =
     delegate.setUltrasonic(ultrasonic)

 /**
  * username may be null and is forwarded unchanged.
  */
 override fun setUserUnit(username: String?, unit: Int): Observable<Any>
   =delegate.setUserUnit(username,unit)

 override fun setWifiStatus(available: Boolean): Observable<GsResponseBean<Any>>
     =delegate.setWifiStatus(available)

 override fun shutdownMapEditor(): GsCall<GsResponseBean<String>> =
     delegate.shutdownMapEditor()

 override fun shutdownMapLoader(): GsCall<GsResponseBean<String>> =
     delegate.shutdownMapLoader()

 override fun shutdownSystemUpdater(): GsCall<GsResponseBean<String>> =
     delegate.shutdownSystemUpdater()

 override fun skipGreeter(): GsCall<GsResponseBean<String>> = delegate.skipGreeter()

 override fun startBroadcastDetect(@Body hashMap: HashMap<String, Int>): Observable<GsResponseBean<JsonElement>> =
     delegate.startBroadcastDetect(hashMap)

 override fun startCalibrate(calibrate_type: String): GsCall<GsResponseBean<String>> =
     delegate.startCalibrate(calibrate_type)

 override fun startCamera(sensor_id: String): Observable<GsResponseBean<String>> =
     delegate.startCamera(sensor_id)

 override fun startCharge(): GsCall<GsResponseBean<String>> = delegate.startCharge()

 override fun startCleanTestTask(request: CleanTestTaskRequest): Observable<GsResponseBean<JsonElement>>
     = delegate.startCleanTestTask(request)

 override fun startCleaning(cleaning_mode: String,customMode: CleanMode): GsCall<GsResponseBean<String>> =
     delegate.startCleaning(cleaning_mode,customMode)

 override fun startCrossTask(mapName: String, positionName: String): Observable<GsResponseBean<JsonElement>> =
     delegate.startCrossTask(mapName,positionName)

 override fun startDetect(action: String): Observable<GsResponseBean<String>> =
     delegate.startDetect(action)

 override fun startDockTest(map_name: String, position_name: String): Observable<GsResponseBean<JsonElement>>
     =delegate.startDockTest(map_name,position_name)

 override fun startEffortlessCalibrate(value: String, key: String): Observable<GsResponseBean<String>>
     =delegate.startEffortlessCalibrate(value,key)

 override fun startEvent(content: JsonObject): Observable<GsResponseBean<String>> =
     delegate.startEvent(content)

 override fun startFlicker(hashMap: HashMap<String, Any>): Observable<GsResponseBean<JsonElement>> = delegate.startFlicker(hashMap)

 override fun startGreeter(map_name: String, greeter_name: String): GsCall<GsResponseBean<String>> =
     delegate.startGreeter(map_name,greeter_name)

 /**
  * tempSettings may be null and is forwarded as null.
  */
 override fun startManualCleaning(cleanModeId: String,tempSettings: List<KVData>?): Observable<Any>
     = delegate.startManualCleaning(cleanModeId,tempSettings)

 /**
  * The loop flag and loop_count are forwarded as given, with no check that they agree.
  */
 override fun startMultiTask(id: String, loop: Boolean, loop_count: Int, task_running_mode: String): Observable<GsResponseBean<Any>> =
     delegate.startMultiTask(id,loop,loop_count,task_running_mode)

 /**
  * The return type is inferred from the delegate, so it follows any change to the ApiService
  * signature.
  */
 override fun startMultiTask(taskQueues: List<MultiTaskQueue>)=delegate.startMultiTask(taskQueues)

 /**
  * The return type is inferred from the delegate, and data is passed on untouched.
  */
 override fun startNavScanMap(data: Any)=delegate.startNavScanMap(data)

 override fun startRecordArea(map_name: String, path_name: String, record_type: Int): GsCall<GsResponseBean<String>>
     =delegate.startRecordArea(map_name,path_name,record_type)

 override fun startRecordPath(map_name: String, path_name: String, isRecordStatus: String,isOptimizationPath: Boolean,record_type: Int): GsCall<GsResponseBean<String>>
     =delegate.startRecordPath(map_name,path_name,isRecordStatus,isOptimizationPath,record_type)

 /**
  * Overloaded with the String mapScene variant below. Passing an Int or a String as the second
  * argument picks which delegate call runs.
  */
 override fun startScanMap(map_name: String, type: Int): Observable<GsResponseBean<String>>
     =delegate.startScanMap(map_name,type)

 override fun startScanMap(map_name: String, mapScene: String): Observable<GsResponseBean<String>>
     = delegate.startScanMap(map_name, mapScene)

 override fun startTask(startTaskQueue: TaskQueues): GsCall<GsResponseBean<JsonElement>> =
     delegate.startTask(startTaskQueue)

 /**
  * Overloads the TaskQueues variant. The argument type alone picks the delegate endpoint, and the
  * return type is inferred.
  */
 override fun startTask(taskStartContent: TaskParam)
     =delegate.startTask(taskStartContent)

 override fun startTestRun(): Observable<GsResponseBean<JsonElement>>
     =delegate.startTestRun()

 override fun stop(): Observable<GsResponseBean<Any>> =delegate.stop()

 override fun stopBroadcastDetect(): Observable<GsResponseBean<JsonElement>>
     = delegate.stopBroadcastDetect()

 override fun stopCalibrate(calibrate_type: String): GsCall<GsResponseBean<String>>
     =delegate.stopCalibrate(calibrate_type)

 override fun stopCharge(): GsCall<GsResponseBean<String>> =delegate.stopCharge()

 override fun stopCleaning(): GsCall<GsResponseBean<String>> =delegate.stopCleaning()

 override fun stopCrossTask(): Observable<GsResponseBean<String>> =delegate.stopCrossTask()

 override fun stopCurrentTask(): GsCall<GsResponseBean<String>> =delegate.stopCurrentTask()

 override fun stopDetect(action: String): Observable<GsResponseBean<String>> =delegate.stopDetect(action)

 override fun stopDetectSimilarPosition(): Observable<GsResponseBean<String>>  =delegate.stopDetectSimilarPosition()

 override fun stopDockTest(): Observable<GsResponseBean<JsonElement>>  =delegate.stopDockTest()

 override fun stopDownload(): Observable<GsResponseBean<StopDownload>>
     =delegate.stopDownload()

 override fun stopGreeter(): GsCall<GsResponseBean<String>> =delegate.stopGreeter()

 override fun stopInitialize(): GsCall<GsResponseBean<String>> =delegate.stopInitialize()

 override fun stopManualCleaning(): Observable<Any> =delegate.stopManualCleaning()

 override fun stopMultiTask(): Observable<GsResponseBean<String>> =delegate.stopMultiTask()

 override fun stopNavScanMap(): Observable<GsResponseBean<Any>>
     =delegate.stopNavScanMap()

 override fun stopRecordArea(): GsCall<GsResponseBean<String>> =delegate.stopRecordArea()

 override fun stopRecordPath(): GsCall<GsResponseBean<String>>
     =delegate.stopRecordPath()

 override fun stopScanMap(): GsCall<GsResponseBean<String>> =delegate.stopScanMap()

 override fun stopTask(): GsCall<GsResponseBean<String>> =delegate.stopTask()

 /**
  * With an instanceId this returns an Observable, while the no-argument overload returns a GsCall.
  */
 override fun stopTask(instanceId: String): Observable<GsResponseBean<Any>>
     =delegate.stopTask(instanceId)

 override fun supportBroadcast(): Observable<GsResponseBean<Boolean>>
     =delegate.supportBroadcast()

 override fun syncCameraImage(data: SyncCameraImage): GsCall<GsResponseBean<String>> =delegate.syncCameraImage(data)

 override fun syncGpsData(data: SyncGpsData): GsCall<GsResponseBean<String>> =delegate.syncGpsData(data)

 override fun syncMap(type: Int, map_name: String): Observable<GsResponseBean<String>>
     =delegate.syncMap(type,map_name)

 override fun syncMapList(): GsCall<GsResponseBean<List<SyncMapList>>> =delegate.syncMapList()

 override fun taskCheckRealTimeWarningList(data: TaskCheckContent): Observable<GsResponseBean<List<ErrorData>>> =delegate.taskCheckRealTimeWarningList(data)

 override fun taskQueueExceptions(): GsCall<GsResponseBean<List<TaskQueueExceptions>>> =delegate.taskQueueExceptions()

 override fun taskQueueStatus(): GsCall<GsResponseBean<TaskQueueStatus>> =delegate.taskQueueStatus()

 //region 以下是PloyService的API
 override fun pointPlan(start: String, target: String): Observable<List<String>>
 {
   // The request body carries exactly two keys, start and target, passed through unchanged.
   val params=HashMap<String,String>()
   params.put("start",start)
   params.put("target",target)
   // The server wrapper is unwrapped here, so callers receive only the list of point names and
   // never the code or message.
   return delegate.getPointPlan(params).compose { up ->
     up.map {
       if (it.code == 200)
       {

         try {
      // This path builds its own Gson instance instead of the shared lazy one.
      val gson=Gson()
         // The list is nullable, but RxJava 2 cannot emit null items, so a null result from map
         // ends the stream with an error.
         val list:List<String>?=gson.fromJson(it.data,object :TypeToken<List<String>>(){}.type)
         list
         } catch (e: Exception) {
           // The parser's message is kept, and the fixed text is used only when it has none.
           throw Exception(e.message?:"Json解析错误")
         }
       } else throw Exception(it.message)
     }
   }
 }



 /**
  * 该方法会对接口返回的数据做一次gson数据解析，不会包含code，msg
  */
 override fun <T> pointPlanAsDomain(
   start: String,
   target: String,
   typeOfT: Type
 ): Observable<List<T>> {
   val params=HashMap<String,String>()
   params.put("start",start)
   params.put("target",target)
   return delegate.getPointPlan(params).compose { up ->
     up.map {
       // Only code 200 counts as success. Any other code becomes an error carrying the server
       // message, so subscribers get onError instead of an item.
       if (it.code == 200)
       {

         try {
           // The result is cast unchecked to List<T>, so typeOfT has to describe the whole list
           // type, such as a TypeToken for List<Foo>. A wrong type only fails later, when the
           // elements are used.
           gson.fromJson<List<T>>(it.data,typeOfT)
         } catch (e: Exception) {
           // The parser's own message is dropped here, so every parse failure reaches the
           // subscriber with the same fixed text.
           throw Exception("JSON解析错误")
         }
       } else throw Exception(it.message)
     }
   }
 }

 //endregion
}
