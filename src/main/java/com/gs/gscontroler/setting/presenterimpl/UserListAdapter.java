/*
 * Binds each UserBean to a row that shows its name and either its password or a fixed mask. It
 * also attaches per-row listeners that reach back to the presenter.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.Context;

import com.veldenia.commonutillib.http.UserBean;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

 class UserListAdapter extends CommonAdapter<UserBean> {

    final UserListPresenterImpl presenter;

    UserListAdapter(UserListPresenterImpl userListPresenterImpl, Context context, int layoutId, List<UserBean> data) {
        super(context, layoutId, data);
        this.presenter = userListPresenterImpl;
    }

    @Override
    public void convert(GsViewHolder holder, UserBean userBean) {
        Debug.d("UserListPresenterImpl", "userName:" + userBean.getUsername());
        // Clearing the old listener first stops the checked state set below from reaching a
        // listener made for whichever bean this reused holder showed before.
        holder.setOnCheckedChangeListener(R.id.checkbox, null);
        holder.setText(R.id.tv_user_name, userBean.getUsername());
        holder.setCompoundButtonChecked(R.id.checkbox, userBean.getChecked());
        // The password is shown only while the bean is checked, and CheckedChangeListener flips
        // that flag and refreshes.
        if (userBean.getChecked()) {
            holder.setText(R.id.tv_user_pwd, userBean.getPwd());
        } else {
            holder.setText(R.id.tv_user_pwd, "******");
        }
        holder.setOnCheckedChangeListener(R.id.checkbox, new CheckedChangeListener(this, userBean));

        holder.setOnClickListener(R.id.iv_item_user_more, new MoreClickListener(this, userBean));
    }
}
