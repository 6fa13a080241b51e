/*
 * Binds each motor configuration row to its list item and wires the row's setting button to a
 * MotorSettingClickListener. The listener reaches MotorConfigPresenterImpl through this adapter's
 * presenter field, so a click can tell the presenter which row to edit.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.content.Context;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.MotorConfigModel;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

    class MotorConfigAdapter extends CommonAdapter<MotorConfigModel> {
        /**
         * Read by MotorSettingClickListener on a click to set the presenter's current model and
         * open the input dialog.
         */
        final MotorConfigPresenterImpl presenter;

        MotorConfigAdapter(MotorConfigPresenterImpl motorConfigPresenterImpl, Context context, int layoutId, List list) {
            super(context, layoutId, list);
            this.presenter = motorConfigPresenterImpl;
        }

        @Override 
        public void convert(GsViewHolder holder, MotorConfigModel motorConfigModel) {
            holder.setText(R.id.tv_motorconfig_id, motorConfigModel.getId());
            holder.setText(R.id.tv_motorconfig_name, motorConfigModel.getName());
            // Value and unit are joined with no separator, so a value of 100 with unit rpm shows
            // as 100rpm.
            holder.setText(R.id.tv_motorconfig_value, motorConfigModel.getValue() + motorConfigModel.getUnit());
            // A new listener is made on every bind, so it holds the model of the row that this
            // holder now shows.
            holder.setOnClickListener(R.id.btn_motorconfig_setting, new MotorSettingClickListener(this, motorConfigModel));
        }
    }
