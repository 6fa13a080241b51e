/*
 * Loads the instruction video list from a Retrofit service and binds each file to a list row
 * showing a thumbnail, name, format and size in megabytes. initAdapter creates and stores the
 * adapter, and start later requests the data and puts it into that adapter, so initAdapter must
 * run first. Tapping a row opens the video player with that file's path.
 */
package com.gs.operationalvideo.operationalvideolistactivity

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.commonutillib.util.getSub2
import com.gs.operationalvideo.MediaFile
import com.gs.operationalvideo.OperationalResources
import com.gs.operationalvideo.R
import com.gs.operationalvideo.resourcesPath
import com.gs.operationalvideo.videoplayactivity.VideoPlayActivityActivity

class OperationalVideoListActivityPresenterImpl :PresenterDelegate<OperationalVideoListActivityContract.View>(), OperationalVideoListActivityContract.Presenter{
    private val operationApi by lazy {
     toRetrofitService(OperationalResources::class.java)
    }
    /**
     * Assigned only in initAdapter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter:CommonAdapter<MediaFile>
    override fun start() {
        operationApi.mediaFiles().rxData(life())
            .loadingDialog().commit{data->
            adapter.setItems(data.videos.instruction)
        }
    }

    override fun initAdapter(): RecyclerView.Adapter<*> {
        adapter =object : CommonAdapter<MediaFile>(R.layout.ov_item_list){
            override fun convert(holder: GsViewHolder, bean: MediaFile?) {
                val item_image = holder.getView(R.id.ov_item_image) as ImageView
                // The thumbnail is decoded from resourcesPath()/videoImage/<name without
                // extension>.jpg, so intro.mp4 gives videoImage/intro.jpg.
                Glide.with(context).asBitmap().load(BitmapFactory.decodeFile("${resourcesPath()}/videoImage/${bean?.file_name?.substringBeforeLast(".")}.jpg")).apply(RequestOptions().placeholder(R.drawable.ov_item_list_image_placeholder)).into(item_image)
                holder.setText(R.id.ov_item_name,bean?.file_name?.substringBeforeLast("."))
                // Takes the text after the last dot, or the whole string if there is no dot, so
                // .mp4 gives mp4.
                holder.setText(R.id.ov_item_format,bean?.extension?.substringAfterLast("."))
                // Converts bytes to megabytes, with a null size counted as 0, so 5242880 bytes
                // gives 5.0.
                holder.setText(R.id.ov_item_size,((bean?.size?:0)/1024f/1024).getSub2().toString())
            }

            override fun onItemClick(itemView: View, bean: MediaFile, position: Int) {
                startActivity(Intent(context, VideoPlayActivityActivity::class.java).apply {
                    // Passes the file path under the key resourcesPath.
                    putExtra("resourcesPath",bean.path)
                })
            }
        }
        return adapter
    }
}
