/*
 * Draws a route graph by passing its points through a matrix and handing a transformed copy to a
 * child RouteSpecialLineView that fills this layout. setRouteGraphBean and setMatrix both rebuild
 * that copy through changePointLocation, so graph and matrix can be set in either order. The raw
 * bean is never changed, so each rebuild starts from untransformed data. Selected lines are kept
 * raw in selectLines, and their radii are rescaled both whenever the graph is rebuilt and whenever
 * a new selection is set.
 */
package com.gs.gscontroler.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gs.gscontroler.bean.GridPositionBean;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.util.DegreeUtil;
import com.gs.gscontroler.view.seekbar.RouteSpecialLineView;

import java.util.ArrayList;
import java.util.List;

public class GsRouteGraphShowView extends RelativeLayout {

    private RouteSpecialLineView routeSpecialLineView;
    private RouteMultiBean graphBean;
    /**
     * Starts as an identity matrix, so a graph set before setMatrix is drawn with its raw
     * coordinates.
     */
    private Matrix matrix;
    /**
     * Raw selection; changePointLocation reapplies the current scale to it on every rebuild.
     */
    private List<RouteMultiBean.LinesBean> selectLines;


    public GsRouteGraphShowView(Context context) {
        super(context);
        initViews();
    }

    public GsRouteGraphShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GsRouteGraphShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GsRouteGraphShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Shared by every constructor; the child view hides arrows and fills this layout.
     */
    private void initViews() {
        selectLines = new ArrayList<>();
        routeSpecialLineView = new RouteSpecialLineView(getContext());
        routeSpecialLineView.setShowArrow(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        routeSpecialLineView.setLayoutParams(params);
        matrix = new Matrix();
        addView(routeSpecialLineView);
    }


    /**
     * Builds a new RouteMultiBean instead of editing graphBean, so repeated matrix changes do not
     * compound. A missing graph or point list leaves the child showing whatever it had before.
     */
    private void changePointLocation() {
        if (graphBean == null || graphBean.getPoints() == null) return;
        RouteMultiBean routeMultiBean = new RouteMultiBean();
        absultLines(routeMultiBean.getLines(), graphBean.getLines());
        // An empty selection leaves the child's existing selection untouched.
        if (selectLines.size() > 0) {
            List<RouteMultiBean.LinesBean> lineResult = new ArrayList<>();
            absultLines(lineResult, selectLines);
            routeSpecialLineView.setSelectLine(lineResult);
        }
        addAbsultPoints(routeMultiBean,graphBean.getPoints());
        routeMultiBean.setMapName(graphBean.getMapName());
        List<RouteMultiBean.PathsBean> paths = graphBean.getPaths();
        // The title is the graph name plus the first path's name, e.g. graph "A" with path "P1"
        // gives "A:P1". Without a non-null first path no title is set.
        if(paths!=null&&paths.size()>0&&paths.get(0)!=null) {
            routeMultiBean.setName(graphBean.getName() +":"+paths.get(0).getName());
        }
        routeSpecialLineView.setRouteSpecialBean(routeMultiBean);
    }

    /**
     * Maps each grid position through the matrix with DegreeUtil and copies name and angle
     * unchanged. The matrix rotation reaches the child separately, through setMatrixAngle in
     * setMatrix.
     */
    private void addAbsultPoints(RouteMultiBean routeMultiBean,List<RouteMultiBean.PointsBean> points) {
        for (RouteMultiBean.PointsBean pointsBean : points) {
            RouteMultiBean.PointsBean abPoint = new RouteMultiBean.PointsBean();
            PointF pointF = DegreeUtil.changeAbslutePoint(pointsBean.getGridPosition().getX(),pointsBean.getGridPosition().getY(),matrix);
            abPoint.setGridPosition(new GridPositionBean(pointF.x,pointF.y));
            abPoint.setName(pointsBean.getName());
            abPoint.setAngle(pointsBean.getAngle());
            routeMultiBean.getPoints().add(abPoint);
        }
    }


    /**
     * Appends a copy of each line with the same begin, end and name, scaling only the radius by
     * DegreeUtil.getScale(matrix). For example, a scale of 2 turns a radius of 5 into 10.
     */
    private void absultLines(List<RouteMultiBean.LinesBean> lineResult, List<RouteMultiBean.LinesBean> lines) {
        for (RouteMultiBean.LinesBean lin : lines) {
            RouteMultiBean.LinesBean lineresult = new RouteMultiBean.LinesBean();
            lineresult.setEnd(lin.getEnd());
            lineresult.setName(lin.getName());
            lineresult.setBegin(lin.getBegin());
            lineresult.setRadius(lin.getRadius() * DegreeUtil.getScale(matrix));
            lineResult.add(lineresult);
        }
    }

    /**
     * Linear search of the raw points by name; returns the first match, or null if none matches.
     * graphBean must already be set.
     */
    private RouteMultiBean.PointsBean getPointByName(String points) {
        for (RouteMultiBean.PointsBean pointsBean : graphBean.getPoints()) {
            if (pointsBean.getName().equals(points)) {
                return pointsBean;
            }
        }
        return null;
    }

    public void setRouteGraphBean(RouteMultiBean routeGraphBean) {
        this.graphBean = routeGraphBean;
        changePointLocation();
    }

    /**
     * Clears both the kept selection and the child's. The list is cleared in place, so a list
     * handed in through setSelectLine is emptied too.
     */
    public void clearSelectLine() {
        selectLines.clear();
        routeSpecialLineView.clearSelectLine();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it appear at the next rebuild.
     * An empty list is forwarded to the child unchanged.
     */
    public void setSelectLine(List<RouteMultiBean.LinesBean> selectLines) {
        this.selectLines = selectLines;
        if (this.selectLines.size() > 0) {
            List<RouteMultiBean.LinesBean> lineResult = new ArrayList<>();
            absultLines(lineResult, selectLines);
            routeSpecialLineView.setSelectLine(lineResult);
        }else{
            routeSpecialLineView.setSelectLine(selectLines);
        }
    }

    /**
     * Wraps the single line in a new one-element list.
     */
    public void setSelectLine(RouteMultiBean.LinesBean selectLine) {
        List<RouteMultiBean.LinesBean> lines = new ArrayList<>();
        lines.add(selectLine);
        this.setSelectLine(lines);
    }

    /**
     * Replaces the matrix, sends its rotation angle to the child, then rebuilds the transformed
     * graph.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        routeSpecialLineView.setMatrixAngle(DegreeUtil.getMatrixRotateAngle(matrix));
        changePointLocation();
    }

    /**
     * Number of points in the current graph, or 0 when no graph or point list is set.
     */
    public int getSpecialPointsIndex() {
        if (graphBean != null && graphBean.getPoints() != null) {
            return graphBean.getPoints().size();
        }
        return  0;
    }

    public RouteMultiBean getGraphBean() {
        return graphBean;
    }

    public void setSelectPath(List<Integer> integers) {
        routeSpecialLineView.setSelectPath(integers);
    }
}
