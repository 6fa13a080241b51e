/*
 * Road network for one map, made of lanes and junctions. Lanes are polylines with a width, a
 * bidirectional flag and edge_dis, and junctions are polygons. Each list getter creates an empty
 * list when the field is null, so callers can add to it straight away. The lane and junction
 * classes are inner classes, so new ones are made through the factory methods on an existing
 * RoadNetBean.
 */
package com.gs.gscontroler.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoadNetBean implements Serializable {
    public String map_name;
    private List<RoadNetLineBean> lane;

    /**
     * Lazily replaces a null lane list with an empty one and keeps it, so later calls return the
     * same list.
     */
    public List<RoadNetLineBean> getLane() {
        if (lane == null) {
            lane = new ArrayList<>();
        }
        return lane;
    }

    private List<RoadNetGonsBean> junction;

    public List<RoadNetGonsBean> getJunction() {
        if (junction == null) {
            junction = new ArrayList<>();
        }
        return junction;
    }

    /**
     * Needed because RoadNetLineBean is a non-static inner class and has to be bound to this
     * instance. Java serialization writes that enclosing RoadNetBean along with the lane.
     */
    public RoadNetLineBean createRoadNetLineBean() {
        return new RoadNetLineBean();
    }

    public RoadNetGonsBean createRoadNetGonsBean() {
        return new RoadNetGonsBean();
    }

    public class RoadNetLineBean implements Serializable {
        public String id;
        public double width;
        public boolean bidirectional;
        public double edge_dis;
        private List<GridPositionBean> polylines;

        public List<GridPositionBean> getPolylines() {
            if (polylines == null) {
                polylines = new ArrayList<>();
            }
            return polylines;
        }

        public void setPolylines(List<GridPositionBean> polylines) {
            this.polylines = polylines;
        }

        /**
         * If given a List, this returns true only when it is this lane's own polyline list
         * instance. Otherwise it compares id, width, bidirectional and polylines, and edge_dis is
         * not part of the comparison.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof List) {
                return o == getPolylines();
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RoadNetLineBean that = (RoadNetLineBean) o;
            return Double.compare(that.width, width) == 0 && bidirectional == that.bidirectional && Objects.equals(id, that.id) && Objects.equals(polylines, that.polylines);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(id, width, bidirectional, polylines);
        }
    }

    /**
     * Junction area defined by a polygon of grid positions. Like lanes, it is created through
     * createRoadNetGonsBean().
     */
    public class RoadNetGonsBean implements Serializable {
        public String id;
        private List<GridPositionBean> polygons;

        public List<GridPositionBean> getPolygons() {
            if (polygons == null) {
                polygons = new ArrayList<>();
            }
            return polygons;
        }

        public void setPolygons(List<GridPositionBean> polygons) {
            this.polygons = polygons;
        }

        /**
         * If given a List, this is true only for this junction's own polygon list instance.
         * Otherwise it compares id and polygons.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof List) {
                return o == getPolygons();
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RoadNetGonsBean that = (RoadNetGonsBean) o;
            return Objects.equals(id, that.id) && Objects.equals(polygons, that.polygons);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(id, polygons);
        }
    }
}
