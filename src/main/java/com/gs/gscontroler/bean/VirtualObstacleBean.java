/*
 * Holds the virtual obstacle data for one map as a set of named shape layers, plus a groundlamp
 * Shape and id, date, description, map name and type fields. Each layer is an ObstaclesBean of
 * circles, lines, polygons, polylines, rectangles, icon rectangles and road-net lists. Most layers
 * are only stored and handed out through getters and setters; the obstacles layer is the one the
 * logic works on. fixY mirrors that layer's Y coordinates in place, and clone deep-copies that
 * layer while leaving the others shared, so flipping a clone does not move the original's obstacle
 * points. ObstaclesBean creates its road-net lists lazily and can turn road-net polygons into
 * ordinary polygons through setRoadGSon.
 */
package com.gs.gscontroler.bean;

import com.veldenia.gsservicesdkgenerate.Shape;
import com.veldenia.gsview.data.decelerations.MapGeoFeatures;

import java.util.ArrayList;
import java.util.List;

/**
 * Each layer field starts as a fresh empty ObstaclesBean, so a getter returns null only after a
 * setter has stored null.
 */
public class VirtualObstacleBean implements Cloneable {

    private String ID;//id
    private String createDate;//创建时间
    private String description;//描述
    private String mapName;//地图名称
    private int type;//类型
    private ObstaclesBean obstacles=new ObstaclesBean();//虚拟障碍物
    private ObstaclesBean specialObstacles=new ObstaclesBean();//特殊障碍物
    private ObstaclesBean carpets=new ObstaclesBean();//地毯区域
    private ObstaclesBean edges=new ObstaclesBean();
    private ObstaclesBean decelerations=new ObstaclesBean();
    private ObstaclesBean displays=new ObstaclesBean();
    private ObstaclesBean slopes=new ObstaclesBean();
    private ObstaclesBean highlight=new ObstaclesBean();
    private ObstaclesBean accessible=new ObstaclesBean();//无障碍区域
    private ObstaclesBean elevators=new ObstaclesBean();//电梯
    private ObstaclesBean whistle=new ObstaclesBean();//哨子

    /**
     * roadNetLine and roadNetGons are public and also have getters and setters, so callers can
     * replace them either way; clone does not copy them, and a cloned bean points at the same two
     * objects.
     */
    public ObstaclesBean roadNetLine = new ObstaclesBean();
    public ObstaclesBean roadNetGons = new ObstaclesBean();

    private ObstaclesBean tempCarpet = new ObstaclesBean();
    private ObstaclesBean exhibition = new ObstaclesBean();
    private ObstaclesBean glass = new ObstaclesBean();
    private ObstaclesBean rectDecelerations=new ObstaclesBean();
    private ObstaclesBean parkingLock=new ObstaclesBean();
    /**
     * groundlamp starts as a Shape built from five new empty lists; it is public with no accessor
     * here, and clone shares it with the copy.
     */
    public Shape groundlamp = new Shape(
            new ArrayList<>(),
            new ArrayList<>(),
            new ArrayList<>(),
            new ArrayList<>(),
            new ArrayList<>());

    public ObstaclesBean getSpecialObstacles() {
        return specialObstacles;
    }

    public void setSpecialObstacles(ObstaclesBean specialObstacles) {
        this.specialObstacles = specialObstacles;
    }

    public ObstaclesBean getRoadNetLine() {
        return roadNetLine;
    }

    public void setRoadNetLine(ObstaclesBean roadNetLine) {
        this.roadNetLine = roadNetLine;
    }

    public ObstaclesBean getRoadNetGons() {
        return roadNetGons;
    }

    public void setRoadNetGons(ObstaclesBean roadNetGons) {
        this.roadNetGons = roadNetGons;
    }

    public ObstaclesBean getParkingLock() {
        return parkingLock;
    }

    public void setParkingLock(ObstaclesBean parkingLock) {
        this.parkingLock = parkingLock;
    }

    public ObstaclesBean getRectDecelerations() {
        return rectDecelerations;
    }

    public void setRectDecelerations(ObstaclesBean rectdecelerations) {
        this.rectDecelerations = rectdecelerations;
    }



    /**
     * sills is declared here among the accessors, but it starts as an empty layer like the fields
     * above.
     */
    private ObstaclesBean sills=new ObstaclesBean();//窗槛
    public ObstaclesBean getSills() {
        return sills;
    }


    public void setSills(ObstaclesBean sills) {
        this.sills = sills;
    }
    public ObstaclesBean getWhistle() {
        return whistle;
    }

    public void setWhistle(ObstaclesBean whistle) {
        this.whistle = whistle;
    }

    public ObstaclesBean getElevators() {
        return elevators;
    }

    public void setElevators(ObstaclesBean elevators) {
        this.elevators = elevators;
    }

    public ObstaclesBean getHighlight() {
        return highlight;
    }

    public void setHighlight(ObstaclesBean highlight) {
        this.highlight = highlight;
    }

    public ObstaclesBean getSlopes() {
        return slopes;
    }

    public void setSlopes(ObstaclesBean slopes) {
        this.slopes = slopes;
    }

    public ObstaclesBean getDisplays() {
        return displays;
    }

    public void setDisplays(ObstaclesBean displays) {
        this.displays = displays;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String CreateDate) {
        this.createDate = CreateDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String Description) {
        this.description = Description;
    }
    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }


    public ObstaclesBean getObstacles() {
        return obstacles;
    }

    public void setObstacles(ObstaclesBean obstacles) {
        this.obstacles = obstacles;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCarpets(ObstaclesBean carpets) {
        this.carpets = carpets;
    }


    public ObstaclesBean getCarpets() {
        return carpets;
    }

    public void setEdges(ObstaclesBean edges) {
        this.edges = edges;
    }

    public ObstaclesBean getEdges() {
        return edges;
    }

    public ObstaclesBean getAccessible() {
        return accessible;
    }

    public void setAccessible(ObstaclesBean accessible) {
        this.accessible = accessible;
    }

    /**
     * Builds a bean whose obstacles layer is a new ObstaclesBean with explicitly set empty circle,
     * line, polygon, polyline and rectangle lists. Every other field keeps its initializer value,
     * so ID, createDate, description and mapName are null and type is 0.
     */
    public static VirtualObstacleBean create(){
        VirtualObstacleBean bean = new VirtualObstacleBean();
        ObstaclesBean obstacles = new ObstaclesBean();
        obstacles.setCircles(new ArrayList<ObstaclesBean.CirclesBean>());
        obstacles.setLines(new ArrayList<ObstaclesBean.LinesBean>());
        obstacles.setPolygons(new ArrayList<List<GridPositionBean>>());
        obstacles.setPolylines(new ArrayList<List<GridPositionBean>>());
        obstacles.setRectangles(new ArrayList<ObstaclesBean.RectanglesBean>());
        bean.setObstacles(obstacles);
        return bean;
    }

    /**
     * 翻转Y坐标
     * @param height
     */
    public VirtualObstacleBean fixY(int height) {
        // Only the obstacles layer is flipped. Carpets, edges and every other layer keep their
        // coordinates, and so do the lines and rectangles inside obstacles. Points are changed in
        // place and this is returned for chaining. Example with height 100: a polygon point at y
        // 30 becomes 70, and calling fixY(100) again turns it back to 30.
        ObstaclesBean obstaclesBean = getObstacles();
        for (List<GridPositionBean> bean : obstaclesBean.getPolylines()) {
            for (GridPositionBean gridPositionBean : bean) {
                gridPositionBean.setY(height-gridPositionBean.getY());
            }
        }

        // A circle with a null center throws NullPointerException here; the radius is left alone
        // because a mirror does not change a circle's size.
        for (ObstaclesBean.CirclesBean circlesBean : obstaclesBean.getCircles()) {
            circlesBean.getCenter().setY(height-circlesBean.getCenter().getY());
        }

        for (List<GridPositionBean> bean : obstaclesBean.getPolygons()) {
            for (GridPositionBean gridPositionBean : bean) {
                gridPositionBean.setY(height-gridPositionBean.getY());
            }
        }

        // getRoadNetLineList creates an empty list when none is set, so this loop runs zero times
        // instead of failing on a layer that never had road-net lines.
        for (RoadNetBean.RoadNetLineBean bean : obstaclesBean.getRoadNetLineList()) {
            for (GridPositionBean gridPositionBean : bean.getPolylines()) {
                gridPositionBean.setY(height-gridPositionBean.getY());
            }
        }

        return this;
    }

    /**
     * One layer of shapes. Circles, lines, polygons, polylines, rectangles and rectanglesWithIcon
     * start as empty lists. The two road-net lists start null and are created on first read.
     */
    public static class ObstaclesBean implements Cloneable{
        private List<CirclesBean> circles = new ArrayList<>();
        private List<LinesBean> lines = new ArrayList<>();
        private List<List<GridPositionBean>> polygons= new ArrayList<>();
        private List<List<GridPositionBean>> polylines= new ArrayList<>();
        private List<RectanglesBean> rectangles= new ArrayList<>();
        /**
         * Left null until set or read; getRoadNetLineList and getRoadNetGonsBeanList replace null
         * with an empty list, which then stays in the field.
         */
        private List<RoadNetBean.RoadNetLineBean> roadNetLineList;
        private List<RoadNetBean.RoadNetGonsBean> roadNetGonsBeanList;
        private List<MapGeoFeatures> rectanglesWithIcon = new ArrayList<>();

        public void setRoadNetLineList(List<RoadNetBean.RoadNetLineBean> roadNetLineList) {
            this.roadNetLineList = roadNetLineList;
        }

        public void setRoadNetGonsBeanList(List<RoadNetBean.RoadNetGonsBean> roadNetGonsBeanList) {
            this.roadNetGonsBeanList = roadNetGonsBeanList;
        }

        public List<MapGeoFeatures> getRectanglesWithIcon() {
            return rectanglesWithIcon;
        }

        public void setRectanglesWithIcon(List<MapGeoFeatures> rectanglesWithIcon) {
            this.rectanglesWithIcon = rectanglesWithIcon;
        }

        public List<RoadNetBean.RoadNetGonsBean> getRoadNetGonsBeanList(){
            if (roadNetGonsBeanList == null)
                roadNetGonsBeanList=new ArrayList<>();
            return roadNetGonsBeanList;
        }

        public List<RoadNetBean.RoadNetLineBean> getRoadNetLineList() {
            if (roadNetLineList == null) {
                roadNetLineList = new ArrayList<>();
            }
            return roadNetLineList;
        }

        /**
         * Stores the given list itself, not a copy, then appends each entry's polygon to polygons,
         * so road-net areas are drawn and flipped like other polygons. A null argument changes
         * nothing. Calling it twice with the same list appends the same polygons twice.
         */
        public void setRoadGSon(List<RoadNetBean.RoadNetGonsBean> gonsBeanList) {
            if (gonsBeanList != null) {
                this.roadNetGonsBeanList = gonsBeanList;
                for (RoadNetBean.RoadNetGonsBean roadNetGonsLists : roadNetGonsBeanList) {
                    getPolygons().add(roadNetGonsLists.getPolygons());
                }
            }
        }


        public List<CirclesBean> getCircles() {
            return circles;
        }

        public void setCircles(List<CirclesBean> circles) {
            this.circles = circles;
        }

        public List<LinesBean> getLines() {
            return lines;
        }

        public void setLines(List<LinesBean> lines) {
            this.lines = lines;
        }

        public List<List<GridPositionBean>> getPolygons() {
            return polygons;
        }

        public void setPolygons(List<List<GridPositionBean>> polygons) {
            this.polygons = polygons;
        }

        public List<List<GridPositionBean>> getPolylines() {
            return polylines;
        }

        public void setPolylines(List<List<GridPositionBean>> polylines) {
            this.polylines = polylines;
        }



        public List<RectanglesBean> getRectangles() {
            return rectangles;
        }

        public void setRectangles(List<RectanglesBean> rectangles) {
            this.rectangles = rectangles;
        }

        /**
         * Circles, lines, polygons, polylines and road net lines are rebuilt with new GridPositionBean points, so flipping or moving
         * points in the copy leaves the original unchanged. A circle with a null center, or a line
         * with a null start or end, throws a NullPointerException here.
         */
        @Override
        protected ObstaclesBean clone() {
            // super.clone first copies every field by reference, and the steps below replace only
            // the shape lists named above. Rectangles, rectanglesWithIcon and roadNetGonsBeanList
            // stay shared with the original, so adding to or editing those lists on the copy also
            // changes the original.
            ObstaclesBean obstaclesBean = null;
            try {
                obstaclesBean = (ObstaclesBean)super.clone();
                obstaclesBean.circles = new ArrayList<CirclesBean>();
                for(CirclesBean c: circles){
                    CirclesBean cc = new CirclesBean();
                    // The radius is copied as a plain double value; only the center needs a new
                    // object to keep the copy independent.
                    cc.setCenter(new GridPositionBean(c.center.getX(),c.center.getY()));
                    cc.radius = c.getRadius();
                    obstaclesBean.circles.add(cc);
                }
                obstaclesBean.lines = new ArrayList<LinesBean>();
                for(LinesBean l: lines){
                    LinesBean ll = new LinesBean();
                    ll.start = new GridPositionBean(l.getStart().getX(),l.getStart().getY());
                    ll.end = new GridPositionBean(l.getEnd().getX(),l.getEnd().getY());
                    obstaclesBean.lines.add(ll);
                }
                obstaclesBean.polygons = copyPaths(polygons);
                obstaclesBean.polylines = copyPaths(polylines);
                // When the original has no road-net line list, the copy keeps null as well, and
                // getRoadNetLineList on the copy will create its own empty list.
                if (roadNetLineList != null) {
                    obstaclesBean.roadNetLineList = new ArrayList<>();
                    for (RoadNetBean.RoadNetLineBean l : roadNetLineList) {
                        // Each road-net line gets a fresh bean. Its id, width, bidirectional and
                        // edge_dis are copied, and its polyline points are new GridPositionBean
                        // objects in the same order.
                        RoadNetBean.RoadNetLineBean ll = new RoadNetBean().createRoadNetLineBean();
                        ll.id = l.id;
                        ll.width = l.width;
                        ll.bidirectional = l.bidirectional;
                        ll.edge_dis = l.edge_dis;
                        for (GridPositionBean g : l.getPolylines()) {
                            ll.getPolylines().add(new GridPositionBean(g.getX(), g.getY()));
                        }
                        obstaclesBean.roadNetLineList.add(ll);
                    }
                }

            } catch (CloneNotSupportedException e) {
                // The exception is only printed, so on failure the method returns null;
                // ObstaclesBean implements Cloneable, so super.clone does not throw it here.
                e.printStackTrace();
            }
            return obstaclesBean;
        }

        /**
         * Returns null for a null source and otherwise a new outer list of new inner lists,
         * keeping path and point order. An empty path becomes an empty list, and a null path
         * inside the source throws NullPointerException.
         */
        private static List<List<GridPositionBean>> copyPaths(List<List<GridPositionBean>> src) {
            if (src == null) {
                return null;
            }
            List<List<GridPositionBean>> copy = new ArrayList<>();
            for (List<GridPositionBean> path : src) {
                List<GridPositionBean> p = new ArrayList<>();
                for (GridPositionBean g : path) {
                    p.add(new GridPositionBean(g.getX(), g.getY()));
                }
                copy.add(p);
            }
            return copy;
        }

        /**
         * A circle given by a center point and a radius, in the same grid coordinates as the other
         * shapes of the layer.
         */
        public static class CirclesBean implements Cloneable{
            /**
             * center : {"x":-15.5,"y":5}
             * radius : 1
             */

            private GridPositionBean center;
            private double radius;

            public GridPositionBean getCenter() {
                return center;
            }

            public void setCenter(GridPositionBean center) {
                this.center = center;
            }

            public double getRadius() {
                return radius;
            }

            public void setRadius(double radius) {
                this.radius = radius;
            }

            @Override
            protected CirclesBean clone() {
                CirclesBean circlesBean = null;
                try {
                    circlesBean = (CirclesBean)super.clone();
                    // The copy gets its own center from center.clone(), so a circle whose center
                    // is null throws NullPointerException here.
                    circlesBean.center = center.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return circlesBean;
            }
        }

        public static class LinesBean implements Cloneable{
            /**
             * start : {"x":-15.5,"y":5}
             * end : {"x":-15.5,"y":5}
             */

            private GridPositionBean start;
            private GridPositionBean end;

            public GridPositionBean getStart() {
                return start;
            }

            public void setStart(GridPositionBean start) {
                this.start = start;
            }

            public GridPositionBean getEnd() {
                return end;
            }

            public void setEnd(GridPositionBean end) {
                this.end = end;
            }

            /**
             * super.clone copies only the start and end references, so the copy and the original
             * share the same two point objects.
             */
            @Override
            protected LinesBean clone() {
                LinesBean linesBean = null;
                try {
                    linesBean = (LinesBean)super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return linesBean;
            }
        }

        public static class RectanglesBean implements Cloneable{
            /**
             * end : {"x":-15.5,"y":5}
             * start : {"x":-15.5,"y":5}
             */

            private GridPositionBean end;
            private GridPositionBean start;

            public GridPositionBean getEnd() {
                return end;
            }

            public void setEnd(GridPositionBean end) {
                this.end = end;
            }

            public GridPositionBean getStart() {
                return start;
            }

            public void setStart(GridPositionBean start) {
                this.start = start;
            }

            /**
             * As in LinesBean, the copy shares the start and end point objects with the original,
             * so moving a point on one moves it on both.
             */
            @Override
            protected RectanglesBean clone() {
                RectanglesBean rectanglesBean = null;
                try {
                    rectanglesBean = (RectanglesBean)super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return rectanglesBean;
            }
        }
    }

    /**
     * Copies every field by reference, then gives the copy its own obstacles layer through
     * ObstaclesBean.clone. Every other layer, groundlamp and the public road-net fields remain the
     * same objects in both beans, so a change to the copy's carpets, for instance, shows in the
     * original. It returns null only if super.clone throws, which does not happen for a Cloneable
     * class.
     */
    @Override
    public VirtualObstacleBean clone() {
        VirtualObstacleBean obstacleBean = null;
        try {
            obstacleBean = (VirtualObstacleBean)super.clone();
            obstacleBean.obstacles  = obstacles.clone();
            obstacleBean.mapName = mapName;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obstacleBean;
    }

    public ObstaclesBean getTempCarpet() {
        return tempCarpet;
    }

    public void setTempCarpet(ObstaclesBean tempCarpet) {
        this.tempCarpet = tempCarpet;
    }

    public ObstaclesBean getExhibition() {
        return exhibition;
    }

    public void setExhibition(ObstaclesBean exhibition) {
        this.exhibition = exhibition;
    }

    public ObstaclesBean getGlass() {
        return glass;
    }

    public void setGlass(ObstaclesBean glass) {
        this.glass = glass;
    }

    public ObstaclesBean getDecelerations() {
        return decelerations;
    }

    public void setDecelerations(ObstaclesBean decelerations) {
        this.decelerations = decelerations;
    }
}
