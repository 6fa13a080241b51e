/*
 * Models a drawable path: a name, an ordered list of screen points, and a list of PointMessage
 * styling records, each tagged with the index where it begins. It also carries a checked flag for
 * list selection. clone() deep-copies both lists, so editing the copy's points or messages does
 * not touch the original. getPointMessageByIndex() finds the styling record that covers a given
 * point index.
 */
package com.gs.gscontroler.bean;

import android.graphics.PointF;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

public class PathBean implements Checkable, Cloneable {
    //路径名称
    private String pathName;
    //点集合
    private List<PointF> pointFList = new ArrayList<>();

    public List<PointF> getPointFList() {
        return pointFList;
    }

    public void setPointFList(List<PointF> pointFList) {
        this.pointFList = pointFList;
    }

    //点信息的集合
    private List<PointMessage> pointMessageList = new ArrayList<>();

    public List<PointMessage> getPointMessageList() {
        return pointMessageList;
    }

    public void setPointMessageList(List<PointMessage> pointMessageList) {
        this.pointMessageList = pointMessageList;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    /**
     * Styling for a run of points starting at index: colour, three radius values and drawable
     * resource ids.
     */
    public static class PointMessage implements Cloneable {
        private List<Integer> drawableResourceList = new ArrayList<>();
        private int topR;
        private int bottomR;
        private int pathR;
        private int color;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public List<Integer> getDrawableResourceList() {
            return drawableResourceList;
        }

        public void setDrawableResourceList(List<Integer> drawableResourceList) {
            this.drawableResourceList = drawableResourceList;
        }

        public int getTopR() {
            return topR;
        }

        public void setTopR(int topR) {
            this.topR = topR;
        }

        public int getBottomR() {
            return bottomR;
        }

        public void setBottomR(int bottomR) {
            this.bottomR = bottomR;
        }

        public int getPathR() {
            return pathR;
        }

        public void setPathR(int pathR) {
            this.pathR = pathR;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        private int index;


        /**
         * Compares only color, topR, bottomR, index and pathR. Two messages with different names
         * or drawable lists still count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PointMessage that = (PointMessage) o;
            if (this.color != that.color) return false;
            if (this.topR != that.topR) return false;
            if (this.bottomR != that.bottomR) return false;
            if (this.index != that.index) return false;

            return this.pathR == that.pathR;
        }

        @Override
        public PointMessage clone() {
            PointMessage obj = null;
            try {
                obj = (PointMessage) super.clone();
                obj.setDrawableResourceList(new ArrayList<>());
                for (Integer drawableResource : getDrawableResourceList()) {
                    obj.getDrawableResourceList().add(drawableResource);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }


    private boolean checked;

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked(), so an override of setChecked also sees toggles.
        this.setChecked(!checked);
    }

    @Override
    public PathBean clone() {
        PathBean obj = null;
        try {
            obj = (PathBean) super.clone();
            obj.setPointFList(new ArrayList<>());
            for (PointF point : getPointFList()) {
                obj.getPointFList().add(new PointF(point.x, point.y));
            }
            obj.setPointMessageList(new ArrayList<>());
            for (PointMessage pointMessage : getPointMessageList()) {
                obj.getPointMessageList().add(pointMessage.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns the last message whose index is not greater than the given index, stopping at the
     * first larger one. With message indices 0, 5 and 9, a query for 7 returns the message at 5, a
     * query for 9 returns the one at 9, and a query for -1 returns null. An empty list also gives
     * null.
     */
    public PointMessage getPointMessageByIndex(int index) {
        PointMessage temp = null;
        for (int j = 0; j < pointMessageList.size(); j++) {
            PointMessage pointMessage = pointMessageList.get(j);
            if (index < pointMessage.getIndex()) {
                break;
            }
            temp = pointMessage;
        }
        return temp;
    }
}
