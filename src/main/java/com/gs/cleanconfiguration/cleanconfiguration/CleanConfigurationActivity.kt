/*
 * Shows a two-page cleaning configuration screen. initView fills the tab titles, then calls
 * setupView, which binds a clean-mode fragment and an equipment-level fragment to a view pager and
 * its tab strip. When the deploy sub id matches a fixed string, setupView shows a one-step guide
 * over the second tab. initView also subscribes to a bus event that opens a tip dialog.
 */
package com.gs.cleanconfiguration.cleanconfiguration

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.app.hubert.guide.model.RelativeGuide
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.showGuide
import com.gs.cleanconfiguration.R
import com.gs.cleanconfiguration.cleanconfiguration.fragments40.cleanmode.CleanModeFragment
import com.gs.cleanconfiguration.cleanconfiguration.fragments40.equipmentlevel.EquipmentLevelFragment
import kotlinx.android.synthetic.main.clean_config_activity_main.*

@Presenter(CleanConfigurationPresenterImpl::class)
class CleanConfigurationActivity(
    private val layoutID: Int = R.layout.clean_config_activity_main
) : BaseActivity<CleanConfigurationContract.Presenter>(),
    CleanConfigurationContract.View {
    
    // Tab labels, indexed in the same order as the fragment list in setupView, so it must be
    // filled before setupView reads it.
    private lateinit var mTitles: Array<String>
    
    // The only constructor parameter has a default, so Kotlin also generates the no-argument
    // constructor that Android needs to create the activity.
    override fun getLayoutID(): Int {
        return layoutID
    }

    override fun initView() {
        backTitle.visibility = View.GONE
        back.click {
            finish()
        }

        mTitles = arrayOf(
            getString(R.string.clean_config_activity_name),
            getString(R.string.clean_config_activity_tab_equipment_level)
        )

        setupView()

        // The bus key is the hash code of a fixed string, so a sender must hash the same string.
        // Each event ignores its String payload and shows a single-button, start-aligned dialog.
        RxBus.toListenerStick("clean_test_start".hashCode(), String::class.java).commit {
            CommonTextTipsDialog(this)
                .content(getString(R.string.menu_tipsdialog_content_squeegee_up)).contentGravity(Gravity.START).singleButton(true).show()
        }
    }

    private fun setupView(){
        val list = ArrayList<Fragment>()
        list.add(CleanModeFragment())
        list.add(EquipmentLevelFragment())

        // The fragments are created once in list, and getItem returns those same instances, so the
        // order of list sets both the page order and the tab order.
        clean_config_viewpager.adapter = object :
            FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun getCount(): Int {
                return list.size
            }
        }

        // This creates the tabs from the adapter, so it must run before getTabAt below, which
        // would otherwise return null and skip the custom view.
        clean_config_tab.setupWithViewPager(clean_config_viewpager)

        list.forEachIndexed { index, fragment ->
            val view = layoutInflater.inflate(
                R.layout.clean_config_tab_item_view,
                LinearLayout(this),
                true
            )
            // With attachToRoot set to true, inflate returns the new LinearLayout wrapper, so that
            // wrapper becomes the tab's custom view and the text view is found inside it.
            val tv_view = view.findViewById<TextView>(R.id.clean_config_item_text)
            tv_view.text = mTitles[index]
            clean_config_tab.getTabAt(index)?.customView = view
        }

        // Compares against the same string that the presenter's deployEvent posts; each guide
        // array holds one entry for a single step.
        if(DeployModePostman.getCurrentSubId() == "clean_n_device"){
            val descriptions = arrayOf(getString(R.string.clean_config_guide_tips1))
            val guideLabels = arrayOf("GUIDE_LABEL_CLEAN_CONFIG_STEP1")
            val directions = arrayOf(3)
            val margins = arrayOf<RelativeGuide.MarginInfo>(
                RelativeGuide.MarginInfo().apply {
                    topMargin = 160.pt2pxInt()
                    rightMargin = -64.pt2pxInt()
                }
            )
            // Highlight the second tab of the tab strip
            val views = arrayOf<View>(
                ((clean_config_tab.getChildAt(0) as ViewGroup).getChildAt(1)))
            showGuide(descriptions,
                guideLabels, directions, margins, views)
        }
    }

}
