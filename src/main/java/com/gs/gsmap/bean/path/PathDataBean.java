/*
 * Holds one path read from JSON, with its name, map name and segments of grid-coordinate points,
 * and turns the segments into point lists and an Android Path. Point lists are compressed with
 * Douglas at tolerance 0.5 unless isRecordPath is set. getData, the start and end points and the
 * point count are computed once and cached, so later changes to data do not reach them. It also
 * carries a checked flag for list selection and can flip its y coordinates against the map's grid
 * height.
 */
package com.gs.gsmap.bean.path;

import android.graphics.Path;
import android.graphics.PointF;
import android.widget.Checkable;

import com.veldenia.gsview.util.Douglas;
import com.google.gson.annotations.SerializedName;
import com.gs.gsmap.bean.MapInfoBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PathDataBean implements Checkable, PathInfo {
    @SerializedName("path_name")
    private String pathName;
    @SerializedName("map_name")
    private String mapName;
    /**
     * Read during compression, so it must be set before the first getData call, whose result is
     * cached.
     */
    public boolean isRecordPath = false;
    private int type;
    /**
     * Grid 坐标系
     */
    private List<PathDetailsBean> data = new ArrayList<>();
    private List<List<PointF>> convertData;
    private MapInfoBean mapInfo;
    private PointF startPointF;
    private PointF endPointF;
    private boolean isChecked;
    /**
     * -1 means the segment counts have not been summed yet.
     */
    private int pointCount = -1;

    public MapInfoBean getMapInfo() {
        return mapInfo;
    }

    public void setMapInfo(MapInfoBean mapInfo) {
        this.mapInfo = mapInfo;
    }

    public List<List<PointF>> getData() {
        if (convertData == null) {
            convertData = new ArrayList<>();
            for (PathDetailsBean datum : data) {
                List<PointF> gridPosition = datum.getGridPosition();
                convertData.add(compressPoint(gridPosition));
            }
        }
        return convertData;
    }

    private List<PointF> compressPoint(List<PointF> gridPosition) {
        // Recorded paths keep every point, and a failure in compression also falls back to the raw
        // list.
        if (isRecordPath) {
            return gridPosition;
        }
        try {
            return Douglas.regressiveAndCompress(gridPosition, 0.5);
        } catch (Exception e) {
            return gridPosition;
        }
    }

    public List<PathDetailsBean> getOriginalData() {
        return data;
    }

    /**
     * Returns null when there is no segment or the first segment has no points, because the lookup
     * throws and is caught.
     */
    public PointF getStartPointF() {
        try {
            if (startPointF == null) {
                startPointF = data.get(0).getGridPosition().get(0);
            }
        } catch (Exception e) {
            return null;
        }
        return startPointF;
    }

    public PointF getEndPointF() {
        try {
            if (endPointF == null) {
                List<PointF> gridPosition = data.get(data.size() - 1).getGridPosition();
                endPointF = gridPosition.get(gridPosition.size() - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return endPointF;
    }

    public void setData(List<PathDetailsBean> data) {
        this.data = data;
    }

    @Override
    public String getPathName() {
        return pathName;
    }

    /**
     * Flattens all segments, each compressed as in getData, into one list emitted once; unlike
     * getData it is rebuilt on each subscription.
     */
    public Observable<List<PointF>> getPathPoints() {
        return Observable.from(data).map(PathDetailsBean::getGridPosition)
                .map(this::compressPoint).concatMap(Observable::from).toList();

    }

    @Override
    public Path getPath() {
        return getPathObservable().toBlocking().first();
    }

    @Override
    public Observable<Path> getPathObservable() {
        return getPathPoints().map(pathPoints -> {
            Path path = new Path();
            // quadTo with control and end point equal draws straight segments; an empty point list
            // makes get(0) throw, and getPath then rethrows it.
            path.moveTo(pathPoints.get(0).x, pathPoints.get(0).y);
            for (int i = 0; i < pathPoints.size(); i++) {
                PointF point = pathPoints.get(i);
                path.quadTo(point.x, point.y, point.x, point.y);
            }
            return path;
        });
    }

    @Override
    public boolean isGraphPath() {
        return false;
    }

    @Override
    public int getPointCount() {
        // Sums the count each segment carries rather than the length of its point list.
        if (pointCount == -1 && data != null) {
            pointCount = 0;
            for (PathDetailsBean pathDetailsBean : data) {
                pointCount += pathDetailsBean.getPointCount();
            }
        }
        return pointCount;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void convertY(){
        for (PathDetailsBean detailsBean : data) {
            for (PointF pointF : detailsBean.getGridPosition()) {
                // Mirrors y in place, e.g. grid height 200 turns y 30 into 170; a second call
                // undoes it, and mapInfo must be set first.
                pointF.y = getMapInfo().getGridHeight() - pointF.y;
            }
        }
    }
}
