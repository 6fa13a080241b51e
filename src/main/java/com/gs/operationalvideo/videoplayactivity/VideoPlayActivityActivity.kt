/*
 * Streams videos from the server's static endpoint into a looping ExoPlayer and saves a JPEG of
 * the frame shown when playback becomes ready. The presenter decides which file plays: start() and
 * the prev/next buttons go to it, and it calls changeVideo back with the server path and file
 * name. Each video gets its own disk cache folder, and the previous cache is released before the
 * next one opens. The player and the cache are released in onDestroy.
 */
package com.gs.operationalvideo.videoplayactivity

import android.graphics.Bitmap
import android.net.Uri
import android.view.TextureView
import android.widget.ImageButton

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.errorToast
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.gs.operationalvideo.R
import com.gs.operationalvideo.resourcesPath

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder

@Presenter(VideoPlayActivityPresenterImpl::class)
class VideoPlayActivityActivity : BaseActivity<VideoPlayActivityContract.Presenter>(),
        VideoPlayActivityContract.View {

    /**
     * Assigned in initView, so changeVideo and onDestroy must not run before initView.
     */
    private lateinit var player: ExoPlayer
    private val loadControl = DefaultLoadControl()
    private val httpDataSourceFactory = DefaultHttpDataSourceFactory("gs_nav_player")
    /**
     * Only one cache is open at a time; changeVideo replaces it for each video.
     */
    private var simpleCache: Cache? = null

    override fun getLayoutID(): Int = R.layout.ov_activity_player

    override fun initView() {
        showLoadingDialog()
        player = this.let {
            SimpleExoPlayer.Builder(it, DefaultRenderersFactory(it))
                    .setTrackSelector(DefaultTrackSelector(it))
                    .setLoadControl(loadControl)
                    .build()
        }
        findViewById<PlayerView>(R.id.ov_video_player).apply {
            player = this@VideoPlayActivityActivity.player
        }
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                dismissLoadingDialog()
                error.message?.let { errorToast(it) }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Each time playback is ready, the current frame is captured under the presenter's
                // current name. The cast requires the PlayerView to render through a TextureView.
                if(playbackState == Player.STATE_READY){
                    dismissLoadingDialog()
                    val playerView = findViewById<PlayerView>(R.id.ov_video_player)
                    val videoSurfaceView = playerView.videoSurfaceView
                    val bitmap = (videoSurfaceView as TextureView).bitmap
                    saveFile(bitmap, presenter.currentFileName)
                }
            }
        })
        findViewById<ImageButton>(R.id.exo_prev).click {
            presenter.playPreVideo()
        }
        findViewById<ImageButton>(R.id.exo_next).click {
            presenter.playNextVideo()
        }
        presenter.start()
    }

    override fun changeVideo(resourcesPath: String, fileName: String) {
        showLoadingDialog()
        title  = fileName.substringBeforeLast(".")
        // The old cache must be released first, because SimpleCache will not open a folder that
        // another live instance still holds.
        simpleCache?.release()
        // The folder is the name without its extension, e.g. "intro.mp4" gives videoCache/intro.
        // NoOpCacheEvictor never deletes cached data.
        simpleCache = SimpleCache(File("${com.gs.operationalvideo.resourcesPath()}/videoCache/${fileName.substringBeforeLast(".")}"), NoOpCacheEvictor())
        val cacheDataSourceFactory = CacheDataSourceFactory(simpleCache!!, httpDataSourceFactory)
        // The server path is URL-encoded as the path query parameter and appended to the host from
        // BaseUrlReplaceInterceptor.
        val source = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(
            Uri.parse("${BaseUrlReplaceInterceptor.realHostAndPort}/gs-robot/static?path=${URLEncoder.encode(resourcesPath, "utf-8")}")
        )
        // Preparing with a new source replaces the current one, and playback starts only once it
        // reaches STATE_READY.
        player.prepare(source)
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        simpleCache?.release()
    }

    /**
     * Writes videoImage/<name without extension>.jpg at JPEG quality 80, e.g. "intro.mp4" gives
     * intro.jpg. mkdir creates only the last folder, so resourcesPath() must already exist.
     */
    fun saveFile(bm: Bitmap?, fileName: String) {
        var url = "${resourcesPath()}/videoImage/"
        val file = File(url)
        if (!file.exists()) {
            file.mkdir()
        }
        url += "${fileName.substringBeforeLast(".")}.jpg"
        val realFile = File(url)
        //已存在不再生成
        if (realFile.exists()) {
            return
        }
        val bos = BufferedOutputStream(FileOutputStream(realFile))
        bm?.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        bos.close()
    }


}
