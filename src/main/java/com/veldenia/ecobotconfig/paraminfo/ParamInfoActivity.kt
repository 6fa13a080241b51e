/*
 * Shows one level of a parameter list. The launching intent supplies the scene, period, depth and
 * namespace prefix, which are passed to the presenter, and the presenter's adapter is bound to the
 * recycler view. The list is fetched again on every resume. Back presses go through backView's
 * click handler, which calls updateEditParam.
 */
package com.veldenia.ecobotconfig.paraminfo

import android.content.Context
import android.content.Intent

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.commonutillib.util.click
import com.veldenia.ecobotconfiguration.R

/**
 * 参数子列表
 */
@Presenter(ParamInfoPresenterImpl::class)
class ParamInfoActivity : BaseActivity<ParamInfoContract.Presenter>(), ParamInfoContract.View {
    override fun getLayoutID(): Int = R.layout.ec_activity_parameter_config

    override fun initView() {
        // The title is the part after the last '/', so "a/b/c" gives "c". An empty prefix, or one
        // ending in '/', gives "" and falls back to the default title.
        val nameSpace = (intent.getStringExtra("name_space_pre")
                ?: "").split("/").last()
        setTitle(nameSpace.ifEmpty { getString(R.string.ec_parameter_title) })


        // Missing extras fall back to "default", and deep falls back to 1.
        val sceneName = intent.getStringExtra("_mode_scene")
                ?: "default"
        val periodName = intent.getStringExtra("_mode_period")
                ?: "default"
        val deep = intent.getIntExtra("deep", 1)
        val namePre = intent.getStringExtra("name_space_pre") ?: ""

        // setParams runs before the adapter is bound to the view.
        presenter.setParams(sceneName, periodName, deep, namePre)
        presenter.adapter.bindToRecyclerView(findViewById(R.id.rv_param_content))

        backView.click {
            presenter.updateEditParam()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.fetchModeParamList()
    }

    override fun onBackPressed() {
        // The back key runs the same handler as backView, so updateEditParam is called and
        // super.onBackPressed is not.
        backView.performClick()
    }

    companion object {
        fun startActivity(context: Context, mode: String, period: String, deep: Int, nameSpacePre: String = "") {
            val intent = Intent(context, ParamInfoActivity::class.java)
            intent.putExtra("_mode_scene", mode)
            intent.putExtra("_mode_period", period)
            intent.putExtra("deep", deep)
            intent.putExtra("name_space_pre", nameSpacePre)
            context.startActivity(intent)
        }
    }
}
