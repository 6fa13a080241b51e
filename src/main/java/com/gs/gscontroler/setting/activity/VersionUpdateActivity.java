/*
 * Shows the app version on a single text line and opens LocalAppUpdateActivity_ when that line is
 * tapped. initViews runs once views are bound and posts to RxBus event 14; destoryActivity posts
 * the opposite value on the same event.
 */
package com.gs.gscontroler.setting.activity;

import android.content.Intent;
import android.view.View;

import com.veldenia.commonutillib.base.GsCommSDK;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.util.RxBus;
import com.gs.gscontroler.view.GsTextLine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_version_update)
public class VersionUpdateActivity extends BaseActivity {

    @ViewById
    GsTextLine gtl_version_update_local_software;

    @AfterViews
    void initViews(){
        // Bus event 14 carries false while this screen is shown and true once it is closed
        RxBus.getDefault().post(14, false);
        // The label is "v" followed by the version string; for example, a version of 1.2.3 shows
        // as v1.2.3.
        gtl_version_update_local_software.setTvRightText("v" + GsCommSDK.INSTANCE.getAppVersion());
    }

    @Click(R.id.gtl_version_update_local_software)
    void doClick(View view) {
        // Only the version line starts the update screen; clicks from any other view id do
        // nothing.
        if (view.getId() == R.id.gtl_version_update_local_software) {
            startActivity(new Intent(this, LocalAppUpdateActivity_.class));
        }
    }

    @Override
    public void destoryActivity() {
        RxBus.getDefault().post(14, true);
    }
}
