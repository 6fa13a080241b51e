/*
 * Shows a full-screen, focusable help popup that holds a two-page swipeable pager and two
 * indicator dots. setUpView inflates the layout and sets dismiss listeners on the main layer and
 * the close control. It then builds both pages and hands them to ViewAdapter. Each page change
 * recolors the dots.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gs.gscontroler.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RoadNetHelpPopView extends PopupWindow {
    public Context mContext;
    /**
     * Page indicator dots, looked up in setUpView before the adapter is set and recolored by the
     * page-change listener.
     */
    public TextView dot1,dot2;

    public RoadNetHelpPopView(Context context) {
        super(context);
        mContext = context;
        setUpView();
    }
    private void setUpView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.gc_road_net_help_pop_view, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Width and height both match the parent, so this translucent background covers the whole
        // screen behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        ViewPager viewPager = view.findViewById(R.id.gc_view_pager);
        view.findViewById(R.id.main_layer).setOnClickListener(new HelpLayerClickListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 makes dot1 deep blue and dot2 blue, and any other position swaps
                // them, so with two pages each dot marks one page.
                if (position == 0) {
                    dot1.setBackgroundResource(R.drawable.gc_deep_blue_point);
                    dot2.setBackgroundResource(R.drawable.gc_blue_point);
                } else {
                    dot1.setBackgroundResource(R.drawable.gc_blue_point);
                    dot2.setBackgroundResource(R.drawable.gc_deep_blue_point);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dot1 = view.findViewById(R.id.dot_1);
        dot2 = view.findViewById(R.id.dot_2);
        view.findViewById(R.id.help_close).setOnClickListener(new HelpCloseClickListener(this));

        List<View> viewList = new ArrayList<>();
        // Both pages come from the same layout. The first keeps the layout's own image and text,
        // while the second has both replaced.
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.road_net_item_view, null);
        View view2 = LayoutInflater.from(mContext).inflate(R.layout.road_net_item_view, null);
        ((GifImageView)view2.findViewById(R.id.help_image)).setBackgroundResource(R.drawable.icon_road_cross_help);
        ((TextView)view2.findViewById(R.id.help_txt)).setText(R.string.gc_road_cross_tips);
        viewList.add(view1);
        viewList.add(view2);
        viewPager.setAdapter(new ViewAdapter(viewList));

    }
    /**
     * Serves a fixed list of prebuilt page views; the pager's page object is the view itself, so
     * isViewFromObject is an identity check.
     */
    public class ViewAdapter extends PagerAdapter {
        private List<View> datas;
        public ViewAdapter(List<View> datas){
            this.datas=datas;
        }
        @Override
        public int getCount() {
            return datas.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = datas.get(position);
            // A view can have only one parent, so this relies on destroyItem having removed the
            // same view before the pager asks for this position again.
            container.addView(view);
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(datas.get(position));
        }
    }
}
