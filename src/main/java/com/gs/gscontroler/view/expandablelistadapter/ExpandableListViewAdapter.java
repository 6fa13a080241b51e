/*
 * Backs an ExpandableListView with a list of CommBean groups whose getData lists are the children.
 * The list widget asks for counts and row views. getGroupView and getChildView reuse or inflate a
 * row through ViewHolder, which keeps itself in the row's tag and caches view lookups, then hand
 * that row to the subclass's convert method to fill in.
 */
package com.gs.gscontroler.view.expandablelistadapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.gs.gscontroler.bean.CommBean;

import java.util.List;

/**
 * An ExpandableListView adapter over named groups (CommBean) of child items: rows are inflated
 * from the given layouts and bound by the subclass through a ViewHolder.
 */
public abstract class ExpandableListViewAdapter<T> extends BaseExpandableListAdapter {
    private final int groupLayout;
    private final int childLayout;
    /**
     * The list passed in is kept, not copied, so later changes to it reach the adapter.
     */
    private final List<CommBean<List<T>>> datas;

    public ExpandableListViewAdapter(int groupLayout, int childLayout, List<CommBean<List<T>>> datas) {
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
        this.datas = datas;
    }

    protected abstract void convertGroupView(ViewHolder helper, CommBean<List<T>> item, int groupPosition, boolean isExpanded);

    protected abstract void convertChildView(ViewHolder helper, T item, int groupPosition, int childPosition, boolean isLastChild);

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<T> children = datas.get(groupPosition).getData();
        // A group with null data counts as having no children and shows only its group row.
        return children == null ? 0 : children.size();
    }

    @Override
    public CommBean<List<T>> getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds returns false,
        // so the widget does not rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A convertView is reused only when its tag holds a ViewHolder; otherwise a new row is
        // inflated from groupLayout.
        ViewHolder holder = ViewHolder.get(convertView, parent, groupLayout);
        convertGroupView(holder, getGroup(groupPosition), groupPosition, isExpanded);
        return holder.getRootView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, childLayout);
        convertChildView(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild);
        return holder.getRootView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets every child row be selected and clicked in the list widget.
        return true;
    }

    /** A row's views, looked up once by id. */
    public static class ViewHolder {
        private final View rootView;
        private final SparseArray<View> views = new SparseArray<>();

        private ViewHolder(View rootView) {
            this.rootView = rootView;
            // Storing itself in the root's tag is what lets get find this holder again when the
            // row is recycled.
            rootView.setTag(this);
        }

        static ViewHolder get(View convertView, ViewGroup parent, int layout) {
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                return (ViewHolder) convertView.getTag();
            }
            // Inflated with attachToRoot false so the parent's layout params apply while the list
            // widget adds the row itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        public View getView(int id) {
            // Each id is looked up once and cached. An id the row lacks caches null, which reads
            // the same as absent, so it is searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
