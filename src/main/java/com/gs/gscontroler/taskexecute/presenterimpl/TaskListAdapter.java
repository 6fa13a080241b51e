/*
 * Binds each task of the combined path to a row with its index, type label, name and cleaning-mode
 * buttons. The up, down and delete listeners edit the presenter's dataList and saved tasks, and
 * the mode buttons ask the presenter for clean models. In the bind_clean_config deploy sub-mode,
 * the first row can also show an on-screen guide pointing at its mode button.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.hubert.guide.model.RelativeGuide;
import com.veldenia.commonutillib.util.DeployModePostman;
import com.veldenia.commonutillib.util.GuideUtilKt;
import com.veldenia.commonutillib.util.ScreenCompatKt;
import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.ExecuteQueueBean;
import com.gs.gscontroler.bean.OperationLogBean;
import com.gs.gscontroler.taskexecute.activity.CombinePathCreateActivity;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

class TaskListAdapter
  extends CommonAdapter<ExecuteQueueBean>
{
  final CombinePathCreatePresenterImpl presenter;
  
  TaskListAdapter(CombinePathCreatePresenterImpl presenter, Context context, int layoutId, List list)
  {
    super(context, layoutId, list);
    this.presenter = presenter;
  }
  
  @Override
  public void convert(final GsViewHolder holder, final ExecuteQueueBean bean)
  {
    // Integer addition happens before string concatenation, so position 0 shows "1.".
    holder.setText(R.id.tv_item_combine_path_create_index, holder.getmPosition() + 1 + ".");
    int taskNameId = OperationLogBean.getTaskNameId(bean.getType());
    // A task name id of 0 means there is no resource, so the raw type shows without the " :"
    // suffix; otherwise the localized name shows followed by " :".
    holder.setText(R.id.tv_item_combine_path_create_type, taskNameId == 0 ? bean.getType() : this.presenter.mView.getStr(taskNameId) + " :");
    holder.setText(R.id.tv_item_combine_path_create_name, this.presenter.model.getTaskName(bean));
    if (holder.getmPosition() == 0) {
      holder.setVisible(R.id.btn_item_combine_path_create_up, false);
    } else {
      holder.setVisible(R.id.btn_item_combine_path_create_up, true);
    }
    // A one-row list hides both the up and down buttons, because position 0 is also the last
    // index.
    if (holder.getmPosition() == this.presenter.dataList.size() - 1) {
      holder.setVisible(R.id.btn_item_combine_path_create_down, false);
    } else {
      holder.setVisible(R.id.btn_item_combine_path_create_down, true);
    }
    // The sub-mode button is clickable only when a work mode with a non-empty id is set.
    holder.setEnable(R.id.gc_clean_model_sub_btn, bean.getWorkMode() != null && !TextUtils.isEmpty(bean.getWorkMode().getId()));
    String modelText;
    if ((bean.getWorkMode() != null) && (!TextUtils.isEmpty(bean.getWorkMode().getId()))) {
      modelText = bean.getWorkMode().getShowName();
    } else {
      // mView is cast to Context here and to Activity and CombinePathCreateActivity further down,
      // so it must be that activity.
      modelText = ((Context)this.presenter.mView).getResources().getString(R.string.gc_none_text);
    }
    holder.setText(R.id.gc_clean_model_btn, modelText);
    String subModelText;
    // The sub label checks strength, not id, so a mode with an id but an empty strength shows the
    // none text.
    if ((bean.getWorkMode() != null) && (!TextUtils.isEmpty(bean.getWorkMode().getStrength()))) {
      subModelText = bean.getWorkMode().getSubShowName();
    } else {
      subModelText = ((Context)this.presenter.mView).getResources().getString(R.string.gc_none_text);
    }
    holder.setText(R.id.gc_clean_model_sub_btn, subModelText);
    // 8 = GONE, 0 = VISIBLE
    holder.setVisible(R.id.gc_clean_model_btn, bean.getName().equals("NavigationTask") ? 8 : 0);
    // Navigation tasks get neither mode button, and other tasks show the sub button only when a
    // mode id is set.
    holder.setVisible(R.id.gc_clean_model_sub_btn, !bean.getName().equals("NavigationTask") && bean.getWorkMode() != null && !TextUtils.isEmpty(bean.getWorkMode().getId()));
    // The last argument tells getCleanModels whether the sub-mode button or the main mode button
    // was tapped.
    holder.setOnClickListener(R.id.gc_clean_model_btn, view -> presenter.getCleanModels(bean.work_mode, bean, false));
    holder.setOnClickListener(R.id.gc_clean_model_sub_btn, view -> presenter.getCleanModels(bean.work_mode, bean, true));
    // Each bind creates new listeners that capture the current holder, whose position is read at
    // click time.
    holder.setOnClickListener(R.id.btn_item_combine_path_create_up, new MoveTaskUpClickListener(this, holder));
    holder.setOnClickListener(R.id.btn_item_combine_path_create_down, new MoveTaskDownClickListener(this, holder));
    holder.setOnClickListener(R.id.btn_item_combine_path_create_delete, new DeleteTaskClickListener(this, bean, holder));
    if (DeployModePostman.INSTANCE.getCurrentSubId().equals("bind_clean_config"))
    {
      final View modelView = holder.getView(R.id.gc_clean_model_btn);
      final RelativeGuide.MarginInfo marginInfo = new RelativeGuide.MarginInfo();
      // The guide's right margin is 56 pt converted to pixels for this screen.
      marginInfo.rightMargin = ScreenCompatKt.pt2pxInt(56);
      // 8388613 is Gravity.END: only guide while the end drawer is open
      if ((holder.getAdapterPosition() == 0) && (modelView.getVisibility() == 0) && (((CombinePathCreateActivity)this.presenter.mView).getDrawer().isDrawerOpen(8388613)))
      {
        // postDelayed runs the guide 200 ms after this bind returns, targeting this row's mode
        // button.
        modelView.postDelayed(() -> GuideUtilKt.showGuide((Activity)presenter.mView, new String[] { presenter.mView.getStr(R.string.guide_tips_dust_push_step2) }, new String[] { "GUIDE_LABEL_BIND_CLEAN_CONFIG_STEP5" }, new Integer[] { Integer.valueOf(3) }, new RelativeGuide.MarginInfo[] { marginInfo }, new View[] { modelView }), 200L);
      }
    }
  }
}
