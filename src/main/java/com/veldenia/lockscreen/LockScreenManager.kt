/*
 * Downloads lock-screen media from a server and opens LockScreenActivity after a quiet period with
 * no bus events. The init block runs on first use of the object. It fetches the resource list,
 * filters it by format and size, and downloads files into a local folder one at a time. Finished
 * files collect in mediaFiles, keyed by type. Separately, startLockScreenService arms a debounce
 * timer, and when it fires, lockScreen opens the lock screen over the current activity.
 */
package com.veldenia.lockscreen

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.BaseUrlReplaceInterceptor
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.RxLife
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.downloadFile
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.GsMMKV
import com.veldenia.commonutillib.util.currentActivity
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

object LockScreenManager {
	private var lockScreenDisposable: Disposable? = null
	/**
	 * The one-day read timeout allows long downloads of large videos.
	 */
	private val service = Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create())).baseUrl(BaseUrlReplaceInterceptor.realHostAndPort).client(OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(1, TimeUnit.DAYS).retryOnConnectionFailure(true).build()).build().create(Service::class.java)
	private val path = GsCommSDK.SD_DIR_NEW + "/mediaFiles/"
	/**
	 * Lists are created on first use, so a type with no finished download has no entry.
	 */
	@JvmField
	val mediaFiles = mutableMapOf<MediaType, MutableList<File>>()

	interface Service {
		@GET("/gs-robot/data/app_resources")
		fun mediaFiles(): Observable<GsResponseBean<AllMediaFile>>

		// With @Streaming, Retrofit hands the body over without buffering it all in memory, so
		// large files can go straight to disk.
		@Streaming
		@GET("/gs-robot/static")
		fun downloadStaticFile(@Query("path") path: String): Observable<ResponseBody>
	}

	init {
		// Retry on network errors every 2 seconds; other errors end the stream
		service.mediaFiles().rxData().retryWhen {
			it.flatMap { t ->
				if (t is IOException) {
					Observable.just(t).delay(2, TimeUnit.SECONDS)
				} else Observable.empty()
			}
		}.map {
			// Keep only supported formats (videos also limited to 200 MB)
			val lockScreenVideos = mutableListOf<MediaFile>().apply {
				for (mediaFile in it.videos.lockScreen) {
					// The extension must occur, ignoring case, inside the joined format string, so
					// "MP4" passes; the size limit 200 * 1024 * 1024 is 209,715,200 bytes.
					if ((".mp4.3gp.avi".contains(mediaFile.extension, ignoreCase = true) && mediaFile.size <= 200 * 1024 * 1024)) add(mediaFile)
				}
			}
			val lockScreenPictures = mutableListOf<MediaFile>().apply {
				for (mediaFile in it.pictures.lockScreen) {
					if (".png.jpg".contains(mediaFile.extension, ignoreCase = true)) add(mediaFile)
				}
			}
			val lockScreenAudios = mutableListOf<MediaFile>().apply {
				for (mediaFile in it.audios.lockScreen) {
					if (".mp3.wav".contains(mediaFile.extension, ignoreCase = true)) add(mediaFile)
				}
			}
			it.copy(videos = Videos(lockScreen = lockScreenVideos), pictures = Pictures(lockScreen = lockScreenPictures), audios = Audios(lockScreen = lockScreenAudios))
		}.commit {
			// Videos take priority: pictures and audio are fetched only when no video survives the
			// filter, and audio only together with pictures.
			if (it.videos.lockScreen.isNotEmpty()) downloadFiles(MediaType.VIDEO, it.videos.lockScreen)
			else if (it.pictures.lockScreen.isNotEmpty()) {
				downloadFiles(MediaType.PICTURE, it.pictures.lockScreen)
				if (it.audios.lockScreen.isNotEmpty()) downloadFiles(MediaType.AUDIO, it.audios.lockScreen)
			}
		}
	}

	var currentMediaType = MediaType.DEFAULT

	private fun downloadFiles(mediaType: MediaType, files: List<MediaFile>) {
		currentMediaType = mediaType
		// Files download in sequence, and errors are held until the end, so one failed file does
		// not stop the rest.
		files.toObservable().concatMapDelayError {
			getFile(it)
		}.commit {
			(mediaFiles[mediaType] ?: CopyOnWriteArrayList<File>().apply { mediaFiles[mediaType] = this }).add(it)
		}
	}

	private fun getFile(mediaFile: MediaFile): Observable<File> {
		val dir = File(path)
		if (!dir.exists()) dir.mkdirs()
		val file = File(path, mediaFile.file_name)
		// This rejects names that resolve outside the media folder, such as "../x"; such a file is
		// skipped without an error.
		if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return Observable.empty()
		// Discard incomplete or outdated local copies
		if (file.exists() && file.length() != mediaFile.size) file.delete()

		return when {
			// A local copy is reused only if its length matches the size the server reports.
			file.exists() -> Observable.just(file)
			else -> service.downloadStaticFile(mediaFile.relative_path).downloadFile(file.absolutePath).first { it == 100f }.map { file }
		}
	}

	fun startLockScreenService() {
		// Any earlier timer is cancelled first, so only one is active at a time.
		lockScreenDisposable?.dispose()
		val lockTime = GsMMKV.mmkv.getLong("lockTime", AioHelper.lockTime)
		// A zero or negative lockTime leaves the lock screen disabled.
		if (lockTime <= 0) return
		val observable = RxBus.toListener(1008, String::class.java)
		// Lock after lockTime seconds without a new event
		lockScreenDisposable = observable.startWith("").debounce(lockTime, TimeUnit.SECONDS).commit { lockScreen() }
	}

	fun stopLockScreenService(): Unit? {
		// Returns null when no timer was ever started.
		return lockScreenDisposable?.dispose()
	}

	private fun lockScreen() {
		val topActivity = currentActivity()
		if (topActivity != null) {
			if (topActivity is LifecycleOwner) {
				// Waits until the activity is resumed before it opens the lock screen.
				RxLife.with(topActivity).lifecycle.first { it == Lifecycle.Event.ON_RESUME }.commit {
					topActivity.startActivity(Intent(topActivity, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
				}
			} else topActivity.startActivity(Intent(topActivity, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
		}
	}
}
