/*
 * Checks which of the asked permissions are still missing and, if any, passes them to a
 * PermissionsFragment that is added to the activity once and found again by its tag. The fragment
 * keeps the subject of the request in flight and answers it from onRequestPermissionsResult, then
 * clears it. The work is subscribed on the main thread, where the fragment transaction runs.
 */
package com.veldenia.commonutillib.rx.rxpermissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions through a headless fragment of the activity.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Emits once: true when every permission is (or becomes) granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        // defer repeats the check on each subscription, so every subscriber sees the grants as
        // they are at that moment.
        if (missing.isEmpty()) Observable.just(true) else fragment().request(missing.toTypedArray())
    }.subscribeOn(AndroidSchedulers.mainThread())

    private fun fragment(): PermissionsFragment {
        val manager = activity.supportFragmentManager
        // commitNow attaches the new fragment at once, so it is already added when
        // requestPermissions is called on it.
        return manager.findFragmentByTag(TAG) as PermissionsFragment?
            ?: PermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    class PermissionsFragment : Fragment() {
        private var result: PublishSubject<Boolean>? = null

        fun request(permissions: Array<String>): Observable<Boolean> =
            PublishSubject.create<Boolean>().also {
                result = it
                requestPermissions(permissions, REQUEST_CODE)
            }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            result?.run {
                // An empty grantResults gives false, since all() on an empty array alone would
                // give true.
                onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                onComplete()
            }
            result = null
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
