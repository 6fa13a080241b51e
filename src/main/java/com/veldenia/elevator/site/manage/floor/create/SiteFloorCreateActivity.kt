/*
 * Reads how many floors lie above and below ground and a label for each group, checks the input,
 * rebuilds buildingInfo.floors, and saves the site through the presenter. All the work runs in the
 * next-button handler. Empty fields, counts out of range, rejected labels, a zero total or
 * duplicate labels each show a toast and stop before saving. Only after a successful save does it
 * open the floor manager and close itself.
 */
package com.veldenia.elevator.site.manage.floor.create

import android.content.Intent
import android.widget.EditText
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.building.BuildingBaseActivity
import com.veldenia.elevator.site.manage.floor.create.SiteFloorCreateContract.SiteFloorCreatePresenter
import com.veldenia.elevator.site.manage.floor.create.SiteFloorCreateContract.SiteFloorCreateView
import com.veldenia.elevator.site.manage.floor.manage.SiteFloorManageActivity
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteFloor
import java.util.regex.Pattern

@Presenter(SiteFloorCreatePresenterImpl::class)
class SiteFloorCreateActivity:BuildingBaseActivity<SiteFloorCreatePresenter>(),SiteFloorCreateView{
    override fun getLayoutID() = R.layout.el_activity_site_floor_create

    // Rejects floor labels containing special characters or "NULL"
    val pattern:Pattern by lazy { Pattern.compile("^(?!.*(!|@|#|\\$|%|\\^|&|\\*|！|\\\\t|\\\\b|<|>|\\||NULL|\\?)).*\$") }

    override fun initView() {
        setTitle(getString(R.string.el_title_site_create_floor))

        // The launching intent must carry a Site under "SITE". Because the declared type is
        // non-null, a missing extra fails at this assignment.
        val site: Site = intent.getParcelableExtra("SITE")

        syncBuildingInfo(site)

        findViewById<GsButton>(R.id.btn_next).click {
            // Each field is trimmed, so a field holding only spaces counts as empty in the check
            // below.
            val upFloorNum = findViewById<EditText>(R.id.et_up_floor_num).text.toString().trim()
            val upFloorLabel = findViewById<EditText>(R.id.et_up_floor_label).text.toString().trim()
            val downFloorNum = findViewById<EditText>(R.id.et_down_floor_num).text.toString().trim()
            val downFloorLabel = findViewById<EditText>(R.id.et_down_floor_label).text.toString().trim()

            if (upFloorNum.isNotEmpty() && upFloorLabel.isNotEmpty() && downFloorNum.isNotEmpty() && downFloorLabel.isNotEmpty()) {

                val upNum = Integer.parseInt(upFloorNum)
                val downNum = Integer.parseInt(downFloorNum)

                // This allows 0 to 200 floors above ground and 0 to 20 below, so the total
                // computed below falls between 0 and 220.
                if (upNum < 0 || upNum > 200 || downNum < 0 || downNum > 20) {
                    infoToast(getString(R.string.el_tips_floor_num_reach_limit))
                    return@click
                }

                // Both labels are tested as one joined string, so a forbidden part in either label
                // rejects both. A match can also cross the join, as with "NU" above and "LL"
                // below.
                if (!pattern.matcher("$upFloorLabel$downFloorLabel").matches()) {
                    infoToast(getString(R.string.el_tips_floor_label_contains_illegal_char))
                    return@click
                }

                buildingInfo.run {
                    floorNum = upNum + downNum

                    // This can only be 0 here when both counts are zero, since each was already
                    // limited to 0 or more.
                    if (floorNum <= 0) {
                        infoToast(getString(R.string.el_tips_floor_num_zero))
                        return@click
                    }

                    // Clearing the list first means each tap rebuilds it instead of appending to
                    // the floors from an earlier attempt.
                    floors.clear()

                    // Underground floors come first, then the floors above ground
                    for (i in 0 until floorNum) {
                        // Example: 2 below with "B", 3 above with "F" gives B2(1), B1(2), F1(3),
                        // F2(4), F3(5). The numbers run from 1 across the whole building.
                        if (i <= downNum - 1) {
                            // While i runs from 0 to downNum-1, downNum - i counts down to 1, so
                            // the deepest floor gets the highest suffix.
                            floors.add(SiteFloor("$downFloorLabel${(downNum - i)}", i + 1))
                        } else {
                            // The suffix i - downNum + 1 starts again at 1 for the first floor
                            // above ground.
                            floors.add(SiteFloor("$upFloorLabel${i - downNum + 1}", i + 1))
                        }
                    }

                    // Every floor must have a unique display label
                    val set = this.floors.asIterable().distinctBy { it.displayLabel }
                    // Equal labels cause duplicates: "F" for 2 below and 3 above gives F2, F1, F1,
                    // F2, F3, which is 3 distinct labels against a floorNum of 5.
                    if (set.size != floorNum) {
                        infoToast(getString(R.string.el_tips_duplicate_floor_name))
                        return@click
                    }

                    // The next screen opens only after the save completes, and it gets the same
                    // site plus buildingInfo.uuid.
                    commit(presenter.saveSite(site)) {
                        val intent = Intent(this@SiteFloorCreateActivity, SiteFloorManageActivity::class.java)
                        intent.putExtra("SITE", site)
                        intent.putExtra("buildingId", buildingInfo.uuid)

                        startActivity(intent)
                        finish()
                    }
                }

            } else {
                infoToast(getString(R.string.el_site_floor_complete_info))
            }
        }
    }
}
