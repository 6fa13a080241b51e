/*
 * Describes a route on a named map as lists of points, lines, paths and path groups, plus coverage
 * area, material and a checked flag that list widgets can toggle through Checkable. Paths refer to
 * lines by NameBean entries and hold their own PointsBean list; path groups refer to paths the
 * same way. Each class writes itself to an Android Parcel and reads back in a constructor that
 * must take the same fields in the same order. clone copies points, lines and paths entry by
 * entry, while path groups and point actions are copied only as lists whose elements stay shared.
 */
package com.gs.gscontroler.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

public class RouteMultiBean implements Parcelable, Cloneable , Checkable {
    public double getCoverageArea() {
        return coverageArea;
    }

    public void setCoverageArea(double coverageArea) {
        this.coverageArea = coverageArea;
    }

    private double coverageArea;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    private String mapName;

    public ArrayList<PointsBean> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<PointsBean> points) {
        this.points = points;
    }

    private ArrayList<PointsBean> points;

    public ArrayList<LinesBean> getLines() {
        return lines;
    }

    public void setLines(ArrayList<LinesBean> lines) {
        this.lines = lines;
    }

    private ArrayList<LinesBean> lines;

    public ArrayList<PathsBean> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<PathsBean> paths) {
        this.paths = paths;
    }

    private ArrayList<PathsBean> paths;


    private ArrayList<GroupPathBean> pathGroups;

    public ArrayList<GroupPathBean> getPathGroups() {
        return pathGroups;
    }

    public void setPathGroups(ArrayList<GroupPathBean> pathGroups) {
        this.pathGroups = pathGroups;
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
    public void setChecked(boolean aBoolean) {
        isChecked = aBoolean;
    }

    private boolean isChecked;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    private String material;

    /**
     * A named, typed group holding NameBean references to paths; it has no clone, and
     * RouteMultiBean.clone shares its instances.
     */
    public static class GroupPathBean implements Parcelable {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        private String  type;


        public List<NameBean> getPaths() {
            return paths;
        }

        public void setPaths(List<NameBean> paths) {
            this.paths = paths;
        }

        private List<NameBean> paths;

        public GroupPathBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.type);
            // Paired with createTypedArrayList in the Parcel constructor; a null list is written
            // as a marker and read back as null, not as an empty list.
            dest.writeTypedList(this.paths);
        }

        protected GroupPathBean(Parcel in) {
            this.name = in.readString();
            this.type = in.readString();
            this.paths = in.createTypedArrayList(NameBean.CREATOR);
        }

        public static final Creator<GroupPathBean> CREATOR = new Creator<GroupPathBean>() {
            @Override
            public GroupPathBean createFromParcel(Parcel source) {
                return new GroupPathBean(source);
            }

            @Override
            public GroupPathBean[] newArray(int size) {
                return new GroupPathBean[size];
            }
        };
    }

    /**
     * Starts with empty strings and lists because clone dereferences points, lines and paths
     * without null checks; material alone starts null.
     */
    public RouteMultiBean() {
        name = "";
        mapName = "";
        points = new ArrayList<>();
        lines = new ArrayList<>();
        paths = new ArrayList<>();
        pathGroups = new ArrayList<>();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor must read name, mapName, the four
        // lists, coverageArea, material and the checked byte in exactly this sequence, or each
        // later value is read from the wrong position.
        dest.writeString(this.name);
        dest.writeString(this.mapName);
        dest.writeList(this.points);
        dest.writeList(this.lines);
        dest.writeList(this.paths);
        // writeList stores each element with its class name, so readList below needs the element's
        // class loader to rebuild it.
        dest.writeList(this.pathGroups);
        dest.writeDouble(this.coverageArea);
        dest.writeString(this.material);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected RouteMultiBean(Parcel in) {
        this.name = in.readString();
        this.mapName = in.readString();
        // readList appends into an existing list, so each list is created just before it is
        // filled.
        this.points = new ArrayList<RouteMultiBean.PointsBean>();
        in.readList(this.points, PointsBean.class.getClassLoader());
        this.lines = new ArrayList<RouteMultiBean.LinesBean>();
        in.readList(this.lines, LinesBean.class.getClassLoader());
        this.paths = new ArrayList<RouteMultiBean.PathsBean>();
        in.readList(this.paths, PathsBean.class.getClassLoader());
        this.pathGroups = new ArrayList<GroupPathBean>();
        in.readList(this.pathGroups, GroupPathBean.class.getClassLoader());
        this.coverageArea = in.readDouble();
        this.material = in.readString();
        this.isChecked = in.readByte() != 0;

    }

    public static final Creator<RouteMultiBean> CREATOR = new Creator<RouteMultiBean>() {
        @Override
        public RouteMultiBean createFromParcel(Parcel source) {
            return new RouteMultiBean(source);
        }

        @Override
        public RouteMultiBean[] newArray(int size) {
            return new RouteMultiBean[size];
        }
    };

    /**
     * Points, lines and paths get new lists with a clone of each entry, so edits to the copy's
     * elements leave the original alone; pathGroups gets a new list of the same GroupPathBean
     * objects and stays null if the original's is null. Name, mapName, material, coverageArea and
     * the checked flag come from Object.clone.
     */
    @Override
    public RouteMultiBean clone() {
        RouteMultiBean o = null;
        try {
            o = (RouteMultiBean) super.clone();
            o.points = (ArrayList<RouteMultiBean.PointsBean>) this.points.clone();
            // o.points is already the new list of the same size, so set swaps each shared entry
            // for its clone in place.
            for (int i = 0; i < o.getPoints().size(); i++) {
                o.points.set(i, o.points.get(i).clone());
            }
            o.lines = (ArrayList<RouteMultiBean.LinesBean>) this.lines.clone();
            for (int i = 0; i < o.getLines().size(); i++) {
                o.lines.set(i, o.lines.get(i).clone());
            }
            o.paths = (ArrayList<RouteMultiBean.PathsBean>) this.paths.clone();
            for (int i = 0; i < o.getPaths().size(); i++) {
                o.paths.set(i, o.paths.get(i).clone());
            }
            if (this.pathGroups != null) {
                o.pathGroups = new ArrayList<>(this.pathGroups);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * One route point: name, grid position, angle, index, actions to run at it, a default-angle
     * flag and an optional world pose.
     */
    public static class PointsBean implements Cloneable, Parcelable {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

        /**
         * Creates an empty GridPositionBean on first access, so this getter never returns null,
         * even after setGridPosition(null).
         */
        public GridPositionBean getGridPosition() {
            if (gridPosition == null) {
                gridPosition = new GridPositionBean();
            }
            return gridPosition;
        }

        public void setGridPosition(GridPositionBean gridPosition) {
            this.gridPosition = gridPosition;
        }

        private GridPositionBean gridPosition;
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * Holds -1 until set; parcel and clone carry the value unchanged.
         */
        private float angle = -1;

        public float getAngle() {
            return angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public boolean isDefaultAngle() {
            return defaultAngle;
        }

        public void setDefaultAngle(boolean defaultAngle) {
            this.defaultAngle = defaultAngle;
        }

        private boolean defaultAngle;


        /**
         * Same lazy pattern: setActionList may store null, and the next call here replaces it with
         * an empty list.
         */
        public List<RouteActionTypeBean> getActionList() {
            if (actions == null) {
                actions = new ArrayList<>();
            }
            return actions;
        }

        public void setActionList(List<RouteActionTypeBean> actions) {
            this.actions = actions;
        }

        private List<RouteActionTypeBean> actions= new ArrayList<>();

        public WorldPoseBean getWorldPose() {
            if (worldPose == null) {
                worldPose = new WorldPoseBean();
            }
            return worldPose;
        }

        public void setWorldPose(WorldPoseBean worldPose) {
            this.worldPose = worldPose;
        }

        private WorldPoseBean worldPose;

        public PointsBean() {
            actions = new ArrayList<>();
        }

        /**
         * A point with an empty action list and a non-null grid position, so writeToParcel writes
         * a real grid position rather than null.
         */
        public static PointsBean create() {
            PointsBean tem = new PointsBean();
            tem.setActionList(new ArrayList<>());
            tem.setGridPosition(new GridPositionBean());
            return tem;
        }

        /**
         * Reads in the same order writeToParcel writes: name, grid position, angle, defaultAngle
         * as one byte, actions, index, and one byte telling whether a world pose is set.
         */
        protected PointsBean(Parcel in) {
            this.name = in.readString();
            // Reads what writeParcelable wrote, using the GridPositionBean class loader; a null
            // written there comes back as null.
            this.gridPosition = in.readParcelable(GridPositionBean.class.getClassLoader());
            this.angle = in.readFloat();
            this.defaultAngle = in.readByte() != 0;
            // Paired with writeTypedList; each action is rebuilt by RouteActionTypeBean.CREATOR,
            // which restores only its name and fields.
            this.actions = in.createTypedArrayList(RouteActionTypeBean.CREATOR);
            this.index = in.readInt();
            // A 1 gives a new default WorldPoseBean, not the instance that was written.
            this.worldPose = in.readByte() != 0 ? new WorldPoseBean() : null;
        }

        /**
         * Grid position and world pose are cloned when present; actions get a new list whose
         * RouteActionTypeBean elements are shared with the original point.
         */
        @Override
        public PointsBean clone() {
            PointsBean o = null;
            try {
                o = (PointsBean) super.clone();
                if (this.gridPosition != null)
                    o.gridPosition = this.gridPosition.clone();
                if (this.worldPose != null)
                    o.worldPose = this.worldPose.clone();
                if (this.actions != null)
                    o.actions = new ArrayList<>(this.actions);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeParcelable(this.gridPosition, flags);
            dest.writeFloat(this.angle);
            dest.writeByte(this.defaultAngle ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.actions);
            dest.writeInt(this.index);
            // WorldPoseBean holds no values, so only whether the point has one is written.
            dest.writeByte(this.worldPose != null ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Creator<PointsBean> CREATOR = new Creator<PointsBean>() {
            @Override
            public PointsBean createFromParcel(Parcel source) {
                return new PointsBean(source);
            }

            @Override
            public PointsBean[] newArray(int size) {
                return new PointsBean[size];
            }
        };

        /**
         * Builds a placeholder name from a number; fixName(3) returns "__DEFAULT_3".
         */
        public static String fixName(int j) {
            return "__DEFAULT_" + j;
        }
    }

    /**
     * A named line whose begin and end are held as strings, with a float radius.
     */
    public static class LinesBean implements Parcelable, Cloneable {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

        public String getBegin() {
            return begin;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        private String begin;
        private String end;
        private float radius;

        /**
         * Object.clone is enough here because every field is a String or a float.
         */
        @Override
        public LinesBean clone() {
            LinesBean t = null;
            try {
                t = (LinesBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return t;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.begin);
            dest.writeString(this.end);
            dest.writeFloat(this.radius);
        }

        public LinesBean() {
        }

        protected LinesBean(Parcel in) {
            this.name = in.readString();
            this.begin = in.readString();
            this.end = in.readString();
            this.radius = in.readFloat();
        }

        public static final Creator<LinesBean> CREATOR = new Creator<LinesBean>() {
            @Override
            public LinesBean createFromParcel(Parcel source) {
                return new LinesBean(source);
            }

            @Override
            public LinesBean[] newArray(int size) {
                return new LinesBean[size];
            }
        };
    }

    /**
     * A named path built from NameBean references to lines, its own list of points and a coverage
     * area.
     */
    public static class PathsBean implements Parcelable, Cloneable {

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<NameBean> getLines() {
            return lines;
        }

        public void setLines(List<NameBean> lines) {
            this.lines = lines;
        }

        private String name;

        public ArrayList<PointsBean> getPoints() {
            return points;
        }

        public void setPoints(ArrayList<PointsBean> points) {
            this.points = points;
        }

        private List<NameBean> lines;
        private ArrayList<PointsBean> points;

        public double getCoverageArea() {
            return coverageArea;
        }

        public void setCoverageArea(double coverageArea) {
            this.coverageArea = coverageArea;
        }

        private double coverageArea;


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // lines goes through writeList and points through writeTypedList; the Parcel
            // constructor must use readList and createTypedArrayList in the same order to match.
            dest.writeList(this.lines);
            dest.writeTypedList(this.points);
            dest.writeDouble(this.coverageArea);
        }

        public PathsBean() {
            // Non-null lists, because clone iterates both without null checks.
            lines = new ArrayList<>();
            points = new ArrayList<>();
        }

        protected PathsBean(Parcel in) {
            this.name = in.readString();
            this.lines = new ArrayList<RouteMultiBean.NameBean>();
            in.readList(this.lines, NameBean.class.getClassLoader());
            this.points = in.createTypedArrayList(PointsBean.CREATOR);
            this.coverageArea = in.readDouble();
        }

        public static final Creator<PathsBean> CREATOR = new Creator<PathsBean>() {
            @Override
            public PathsBean createFromParcel(Parcel source) {
                return new PathsBean(source);
            }

            @Override
            public PathsBean[] newArray(int size) {
                return new PathsBean[size];
            }
        };

        /**
         * Fresh lists filled with a clone of each NameBean and PointsBean, so the copy's lines and
         * points can change without touching the original.
         */
        @Override
        public PathsBean clone() {
            PathsBean t = null;
            try {
                t = (PathsBean) super.clone();
                t.lines = new ArrayList<>();
                for (NameBean item :
                        this.lines) {
                    t.lines.add(item.clone());
                }
                t.points = new ArrayList<>();
                for (PointsBean item :
                        this.points) {
                    t.points.add(item.clone());
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return t;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A reference by name plus a reverse flag; used for a path's lines and a group's paths.
     */
    public static class NameBean implements Parcelable, Cloneable {
        public NameBean(String name) {
            this.name = name;
        }

        public NameBean() {
        }

        /**
         * Writes name, then reverse as one byte; the Parcel constructor reads them back in that
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeByte(this.reverse ? (byte) 1 : (byte) 0);
        }

        public boolean isReverse() {
            return reverse;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        private boolean reverse;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;


        protected NameBean(Parcel in) {
            this.name = in.readString();
            this.reverse = in.readByte() != 0;
        }


        public static final Creator<NameBean> CREATOR = new Creator<NameBean>() {
            @Override
            public NameBean createFromParcel(Parcel source) {
                return new NameBean(source);
            }

            @Override
            public NameBean[] newArray(int size) {
                return new NameBean[size];
            }
        };

        /**
         * Object.clone suffices because name is an immutable String and reverse a primitive.
         */
        @Override
        protected NameBean clone() {
            NameBean t = null;
            try {
                t = (NameBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return t;
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
