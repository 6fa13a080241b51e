/*
 * Supplies spinner rows from a list of SpinnerBean items, labelling each with its string resource
 * when one is set and with its tag otherwise. The closed spinner gets a freshly built, centred
 * text view on every call, while drop-down rows are inflated from a layout and recycled through a
 * holder kept in the view's tag.
 */
package com.gs.gscontroler.view.specialadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.gs.gscontroler.R;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.util.DensityUtil;
import com.gs.gscontroler.view.GsTextView;

import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept as given, so count and labels follow later edits to it once the
     * adapter is notified.
     */
    private List<SpinnerBean> spinnerBeanList;

    public CommonSpinnerAdapter(Context context, List<SpinnerBean> beanList ) {
        mContext = context;
        spinnerBeanList = beanList;
    }

    @Override
    public int getCount() {
        return spinnerBeanList.size();
    }

    @Override
    public SpinnerBean getItem(int i) {
        return spinnerBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored here and a new view is built on every call.
        GsTextView textView = new GsTextView(mContext);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
        );
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(2);
        // The x36 dimension is read in pixels and converted to dip before being used as the text
        // size.
        textView.setTextSize(DensityUtil.px2dip(mContext, DensityUtil.getDimen(R.dimen.x36)));
        // A resource id of -1 means the bean has no string resource, so its tag is shown instead.
        if (spinnerBeanList.get(position).getStrResouceId() != -1) {
            textView.setText(mContext.getString(spinnerBeanList.get(position).getStrResouceId()));
        } else {
            textView.setText(spinnerBeanList.get(position).getTag());
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // First use inflates the row and caches its text view; reused rows skip the lookup but
        // must still have their text reset, since they last showed another position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_adapter,null);
            viewHolder.tvText = (GsTextView) view.findViewById(R.id.tv_item_spinner_name);
            if (spinnerBeanList.get(position).getStrResouceId() != -1) {
                viewHolder.tvText.setText(mContext.getString(spinnerBeanList.get(position).getStrResouceId()));
            } else {
                viewHolder.tvText.setText(spinnerBeanList.get(position).getTag());
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
            if (spinnerBeanList.get(position).getStrResouceId() != -1) {
                viewHolder.tvText.setText(mContext.getString(spinnerBeanList.get(position).getStrResouceId()));
            } else {
                viewHolder.tvText.setText(spinnerBeanList.get(position).getTag());
            }
        }
        return view;
    }

    class ViewHolder {
        GsTextView tvText;
    }

}
