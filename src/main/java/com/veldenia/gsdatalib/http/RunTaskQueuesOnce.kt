/*
 * Rewrites every task queue in the response body in place so that it runs one pass, with loop off
 * and loop_count 1, then returns the same Response object.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.TaskQueues
import retrofit2.Response

internal object RunTaskQueuesOnce :
    (Response<GsResponseBean<List<TaskQueues>>>) -> Response<GsResponseBean<List<TaskQueues>>> {
    override fun invoke(it: Response<GsResponseBean<List<TaskQueues>>>): Response<GsResponseBean<List<TaskQueues>>> {
        // There is no success check, and a null body or null data list passes through unchanged.
        it.body().apply {
            if (this != null) {//单次任务 不支持循环
                this.data?.forEach { queue ->
                    queue.loop = false
                    queue.loop_count = 1
                }
            }
        }
        return it
    }

}
