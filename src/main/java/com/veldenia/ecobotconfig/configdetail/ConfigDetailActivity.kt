/*
 * Shows one level of configuration parameters in a list. startActivity packs the mode, period,
 * depth and namespace prefix into the intent. The attached presenter reads them back and supplies
 * the adapter that initView binds to the screen's RecyclerView.
 */
package com.veldenia.ecobotconfig.configdetail

import android.content.Context
import android.content.Intent
import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.Presenter
import com.veldenia.ecobotconfiguration.R

/**
 * 配置详情 页面
 * */
@Presenter(ConfigDetailPresenterImpl::class)
class ConfigDetailActivity : BaseActivity<ConfigDetailContract.Presenter>(), ConfigDetailContract.View {
    override fun getLayoutID(): Int = R.layout.ec_activity_config_detail

    override fun initView() {
        setTitle(getString(R.string.ec_config_detail))
        presenter.getAdapter().bindToRecyclerView(findViewById(R.id.rv_content_detail))
    }

    /**
     *
     * @msg 创建 ConfigDetailActivity
     * @param period 时段场景模式名
     * @param mode 工作模式名
     * @param deep 配置参数的树深度
     * @param nameSpacePre 父配置项的命名空间前缀
     */
    companion object {
        /**
         * The extra keys here must match the keys read in ConfigDetailPresenterImpl.onCreate; if
         * they don't, the presenter falls back to its defaults.
         */
        fun startActivity(context: Context, mode: String, period: String, deep: Int, nameSpacePre: String = "") {
            val intent = Intent(context, ConfigDetailActivity::class.java)
            intent.putExtra("_mode_scene", mode)
            intent.putExtra("_mode_period", period)
            intent.putExtra("deep", deep)
            intent.putExtra("name_space_pre", nameSpacePre)
            context.startActivity(intent)
        }

    }
}
