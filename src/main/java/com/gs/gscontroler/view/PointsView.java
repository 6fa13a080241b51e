/*
 * Overlay that places CoordinateView markers over a map image. Each marker keeps its image
 * coordinates, and its view coordinates come from mapping those through the current matrix with
 * DegreeUtil.changeAbslutePoint. setMatrix remaps every tracked marker. Markers are keyed by name,
 * so adding a name already present replaces that marker. Bean lists become markers with y flipped
 * against the map height and type -1 skipped. Only markers named NO_GOAL or a single space get an
 * arrow, and setMatrixRotateAngle sets its angle.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.util.ColorUtils;
import com.gs.gscontroler.util.DegreeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:地图上添加点位view</p>
 */
public class PointsView extends FrameLayout {
    /**
     * 设置当前控件所在的图片控件上已经坐标系的情况下，当前控件的偏移情况
     */
    private Matrix matrix;
    /**
     * Tracks markers for lookup and remapping. addPoint and removePositionView keep it in step
     * with the child views.
     */
    private List<CoordinateView> coordinateViews;
    /**
     * Last list given to setPointListBean. addPointListBean appends to that same list object, so
     * setPointListBean with a non-null list must come first.
     */
    private List<PositionListBean> positionListBeen;
    /**
     * Most recently added arrow marker. setMatrixRotateAngle needs one to have been added.
     */
    private CoordinateView coordinateView;

    public PointsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        coordinateViews = new ArrayList<>();
        matrix = new Matrix();
    }

    public PointsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PointsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public PointsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * 设置矩阵
     *
     * @param matrix 矩阵
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidatePoint();
    }

    private void invalidatePoint() {
        for (CoordinateView temp : coordinateViews) {
            // Remaps from the stored image coordinates, not the current position, so repeated
            // matrix changes do not build on each other.
            PointF pointF = DegreeUtil.changeAbslutePoint(temp.imageViewX, temp.imageViewY, matrix);
            temp.setPositionViewX(pointF.x);
            temp.setPositionViewY(pointF.y);
        }
    }

    /**
     * 添加一个点
     *
     * @param x          图片上的x坐标
     * @param y          图片上的y坐标
     * @param type       点的名称
     * @param background 点的图标
     * @return 新添加的点
     */
    public CoordinateView addPoint(float x, float y, String type, int background) {
        // Names are unique: an existing marker with this name is removed from both the list and
        // the layout first.
        if (getPositionView(type) != null) {//同是唯一点的，就移除
            removePositionView(type);
        }
        CoordinateView temp = new CoordinateView(getContext(), background);
        // An arrow is shown only for the name NO_GOAL or a single space.
        temp.setShowArrow("NO_GOAL".equals(type) || " ".equals(type));
        if (temp.isShowArrow()) {
            coordinateView = temp;
        }
        temp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        temp.setPositionName(type);
        //对坐标点做出缓存
        PointF pointF = DegreeUtil.changeAbslutePoint(x, y, matrix);
        temp.setLocationX(pointF.x);
        temp.setLocationY(pointF.y);
        // The unmapped coordinates are kept so setMatrix can remap this marker later.
        temp.imageViewX = x;
        temp.imageViewY = y;
        coordinateViews.add(temp);
        addView(temp);
        return temp;
    }

    public void setMatrixRotateAngle(float angle) {
        coordinateView.setMatrixRotateAngle(angle);
    }

    public CoordinateView addPoint(int x, int y, String type) {
        // Uses the green position drawable as the icon.
        return addPoint(x, y, type, R.drawable.green_position);
    }

    /**
     * x and y are not used; width and height become the coordinates. The name comes from the
     * current count, such as "clickpoint_3", counting up until the name is not already in use,
     * so an existing point is never replaced.
     */
    public CoordinateView addPoint(float x, float y, int width, int height) {
        int index = coordinateViews.size();
        while (getPositionView("clickpoint_" + index) != null) {
            index++;
        }
        return addPoint(width, height, "clickpoint_" + index);
    }

    public void removePositionView(String type) {
        for (CoordinateView temp : coordinateViews) {
            if (temp.getPositionName().equals(type)) {
                removeView(temp);
                // The break is required: removing from the list inside the for-each would make the
                // next iteration throw ConcurrentModificationException. Only the first match is
                // removed.
                coordinateViews.remove(temp);
                break;
            }
        }
    }

    public CoordinateView getPositionView(String type) {
        for (CoordinateView temp : coordinateViews) {
            if (temp.getPositionName().equals(type)) {
                return temp;
            }
        }
        return null;
    }

    public void setCoordinateViews(List<CoordinateView> coordinateViews) {
        // Replaces the tracked list without adding or removing child views.
        this.coordinateViews = coordinateViews;
    }

    public void setPointListBean(List<PositionListBean> list, int mapHeight) {
        this.positionListBeen = list;
        // Every marker is cleared before the null check, so a null list leaves the view empty.
        coordinateViews.clear();
        removeAllViews();
        if (list == null) {
            return;
        }
        changeCoorderView(list, mapHeight);
    }

    public void addPointListBean(List<PositionListBean> list, int mapHeight) {
        if (list == null) {
            return;
        }
        // Appends markers without clearing the existing ones; a name already shown is replaced.
        positionListBeen.addAll(list);
        changeCoorderView(list, mapHeight);
    }

    private void addAllViews(List<CoordinateView> views) {
        for (CoordinateView temp : views) {
            addView(temp);
        }
    }

    //把PositionListBean列表转换为CoordinateView并添加
    private List<CoordinateView> changeCoorderView(List<PositionListBean> list, int mapHeight) {
        List<CoordinateView> coordinateViews = new ArrayList<>();
        for (PositionListBean bean : list) {
            //类型为-1的点不显示
            if (bean.getType() == -1) {
                continue;
            }
            // y is flipped against the map height: mapHeight 500 and gridY 120 give 380. addPoint
            // already attaches each view, so the returned list only records them.
            CoordinateView view = addPoint(bean.getGridX(), mapHeight - bean.getGridY(), bean.getName(), ColorUtils.getPointColor(bean.getType()));
            coordinateViews.add(view);
        }
        return coordinateViews;
    }
}
