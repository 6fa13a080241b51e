/*
 * Shows a two-level popup menu: setData fills the first list, and setSubData fills a second list
 * inside a card placed beside the clicked first-level row. Row clicks reach the single
 * OnItemClickListener held here, which both adapters read through their outer field. Tapping the
 * content background dismisses the popup. The constructor runs setupView, which creates both
 * adapters and finds the card that setData and setSubData use.
 */
package com.gs.gscontroler.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class VirtalTypePopView extends PopupWindow {
    private Activity mContext;
    private CommonAdapter<SpinnerBean> mainAdapter;
    private CommonAdapter<SpinnerBean> subAdapter;
    private RecyclerView mMainRecyclerView;
    private CardView subCard;

    public VirtalTypePopView(Activity context) {
        super(context);
        mContext = context;
        setupView();
    }

    private void setupView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.virtal_type_pop_view, null);
        contentView.setOnClickListener(new VirtualTypeDismissClickListener(this));
        mMainRecyclerView = contentView.findViewById(R.id.main_recycle_view);
        setContentView(contentView);
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width wraps the content, while height is fixed from a dimension resource.
        this.setHeight((int) mContext.getResources().getDimension(R.dimen.x900));
        // 设置弹出窗体可点击
        this.setFocusable(true);

        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        mainAdapter = new MainTypeAdapter(this, mContext, R.layout.item_spinner_adapter, new ArrayList<SpinnerBean>());
        mMainRecyclerView.setAdapter(mainAdapter);
        subAdapter = new SubTypeAdapter(this, mContext, R.layout.item_spinner_adapter, new ArrayList<SpinnerBean>());
        RecyclerView rv = contentView.findViewById(R.id.sub_recycle_view);
        rv.setAdapter(subAdapter);
        subCard = contentView.findViewById(R.id.sub_card);
    }

    public void setData(List<SpinnerBean> list) {
        // Hides the card so new first-level data never appears beside a stale sub list.
        subCard.setVisibility(View.GONE);
        mainAdapter.setmDatas(list);
    }

    /**
     * @param list    数据
     * @param visible 是否显示
     * @param pop     location
     */
    public void setSubData(List<SpinnerBean> list, int visible, final int[] pop, final int offset) {
        // Any value other than VISIBLE dismisses the whole popup, not only the card.
        if (visible != View.VISIBLE) {
            dismiss();
        }
        subCard.setVisibility(visible);
        // Posted so the card's measured height is known after the visibility change. Example: row
        // y 700, card height 400, list height 900 gives 1100 > 900, so y = 700 - 400 + offset.
        // With offset 100, the row height, y is 400 and the card's bottom lines up with the row's
        // bottom.
        subCard.post(() -> {
            subCard.setX(pop[0] + mMainRecyclerView.getWidth());
            if ((pop[1] + subCard.getHeight() > mMainRecyclerView.getHeight())) {
                subCard.setY(pop[1] - subCard.getHeight() + offset);
            } else {
                subCard.setY(pop[1]);
            }
            ((ViewGroup) subCard.getParent()).invalidate();
            subCard.invalidate();
        });
        subAdapter.setmDatas(list);

    }

    /**
     * Package-private so the adapters' listeners can read it directly; when it is null, row clicks
     * are ignored.
     */
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void itemClick(SpinnerBean spinnerBean, int[] localtion, int offset);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
