/*
 * Mutes the loudspeaker from a view: it sends volume 0 through Api, tied to the view's lifecycle,
 * and publishes 0 on the injector's volume stream.
 */
package com.veldenia.easy.utils

import android.widget.ImageView
import com.veldenia.commonutillib.rx.bindToLifecycle
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loop
import com.veldenia.gsdatalib.http.Api

object MuteVolumeAction : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        Api.setLoudspeakerVolume(0).loop()
            .take(1).bindToLifecycle(view).commit(MuteVolumeResult)

        // The stream gets 0 at once, not after the response, unlike the seek bar path through
        // VolumeProgressResult.
        DropDownMenuInjector.volume.onNext(0)
    }
}
