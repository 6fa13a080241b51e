/*
 * Drives a video player screen. start reads a resource path from the hosting activity's intent and
 * fetches the media list through a Retrofit service. It then sets an index to the entry whose path
 * matches. The list and index are shared state that the previous and next calls step through, each
 * pushing the entry's relative path and file name to the view. start's request must finish before
 * the other members read the list.
 */
package com.gs.operationalvideo.videoplayactivity

import androidx.appcompat.app.AppCompatActivity
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.gs.operationalvideo.MediaFile
import com.gs.operationalvideo.OperationalResources
import com.gs.operationalvideo.R

class VideoPlayActivityPresenterImpl : PresenterDelegate<VideoPlayActivityContract.View>(),
    VideoPlayActivityContract.Presenter {

    private val operationApi by lazy { toRetrofitService(OperationalResources::class.java) }
    private lateinit var resourcesList: List<MediaFile>
    private var resourcesIndex: Int = 0

    override fun start() {
        val path = (context as AppCompatActivity).intent.getStringExtra("resourcesPath")
        // If the request fails, only the loading dialog is dismissed and the list stays unset.
        val observable = operationApi.mediaFiles().rxData(life()).doOnError {
            view.dismissLoadingDialog()
        }
        observable.commit {
            resourcesList = it.videos.instruction
            // The index is that of the first entry whose path equals the intent extra; a match on
            // the third entry gives 2.
            resourcesIndex = resourcesList.indexOfFirst { item -> item.path == path }
            view.changeVideo(
                it.videos.instruction[resourcesIndex].relative_path,
                it.videos.instruction[resourcesIndex].file_name
            )
        }
    }

    override val currentFileName: String
        get() = resourcesList[resourcesIndex].file_name

    override fun playPreVideo() {
        // At the first entry the index stays put and a toast is shown instead.
        if(resourcesIndex == 0){
            infoToast(getString(R.string.ov_tips_no_before))
            return
        }
        resourcesIndex--
        view.changeVideo(resourcesList[resourcesIndex].relative_path,resourcesList[resourcesIndex].file_name)
    }

    override fun playNextVideo() {
        if(!::resourcesList.isInitialized) return
        // At the last entry the index also stays put; with 5 entries that is index 4.
        if(resourcesIndex == (resourcesList.size -1)){
            infoToast(getString(R.string.ov_tips_no_next))
            return
        }
        resourcesIndex++
        view.changeVideo(resourcesList[resourcesIndex].relative_path,resourcesList[resourcesIndex].file_name)
    }
}
