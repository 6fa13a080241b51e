/*
 * Describes one robot operation log entry as parsed JSON. It holds creation time, task type,
 * status, task id, map name and id, and a nested ContextBean with the finish state, current
 * position and start parameters. A static table maps task type strings to display string resource
 * ids, and getTaskNameId() falls back to R.string.unknow for any type not listed. getContent()
 * methods on the bean and its nested classes build multi-line text by appending only the fields
 * that are non-null. Timestamps are scaled by 1000 before formatting with the pattern yyyy/MM/dd
 * HH:mm.
 */
package com.gs.gscontroler.bean;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.gs.gscontroler.R;
import com.gs.gscontroler.util.DateUtil;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperationLogBean {
    /**
     * getCreateTime() multiplies this by 1000 before passing it to DateUtil, so a stored value of
     * 2 is passed as 2000.
     */
    private long created_at;
    private String task_type;
    /**
     * LinkedHashMap keeps insertion order, so iterating it yields the task types in the order
     * registered below. The map is public, static and mutable, so every instance and every caller
     * shares the same table.
     */
    public static Map<String, Integer> taskNames = new LinkedHashMap<>();//任务类型

    static {
        // Keys must match task_type strings exactly as received. A type that has no entry here is
        // shown as R.string.unknow by both getTaskNameId() variants.
        taskNames.put("LocalizationAction", R.string.init);
        taskNames.put("PlayPathTask", R.string.play_path);
        taskNames.put("PlayGraphPathTask", R.string.play_manual_draw_path);
        taskNames.put("NavigationTask", R.string.play_navigate);
        taskNames.put("ScanMapAction", R.string.scan_map);
        taskNames.put("RecordPathAction", R.string.record_path);
        taskNames.put("PlayGraphPathGroupTask", R.string.sketch_path_group);
        taskNames.put("PlayAreaPathTask", R.string.play_area_path_task);
        taskNames.put("GreeterAction", R.string.greeter_mode);
        taskNames.put("PlayUnfilledPathTask", R.string.play_unfilled_path_task);
        taskNames.put("PlayDynamicPathTask", R.string.play_dynamic_path_task);
        taskNames.put("PlayInspectPathTask", R.string.gc_inspection_task);
        taskNames.put("PlayOfflinePathTask", R.string.gc_offline_cover_title);
    }

    public long getCreated_at() {
        return created_at;
    }

    /**
     * Pattern for getCreateTime(). It is an instance field, so changing it affects only this
     * object.
     */
    String format = "yyyy/MM/dd HH:mm";

    /**
     * Converts created_at to the scaled value, then formats it with the pattern above through
     * DateUtil.date2String.
     */
    public String getCreateTime() {
        return DateUtil.date2String(getCreated_at() * 1000, format);
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getTask_type() {
        return task_type;
    }

    /**
     * Looks up the display string for this entry's task_type. For an unregistered or null type, it
     * logs the raw value under the tag OperationLogBean and returns R.string.unknow. A null key is
     * safe here because LinkedHashMap.get accepts null and returns null.
     */
    public int getTaskNameId() {
        if (taskNames.get(task_type) == null) {
            Log.d("OperationLogBean", String.valueOf(task_type));
        }
        return taskNames.get(task_type) == null ? R.string.unknow : taskNames.get(task_type);
    }

    /**
     * Same lookup as the instance method, but for any task type string and without needing a log
     * object. The static block fills the map when the class loads, so the table is ready on first
     * call.
     */
    public static int getTaskNameId(String taskName) {
        if (taskNames == null) {
            new OperationLogBean();
        }
        return taskNames.get(taskName) == null ? R.string.unknow : taskNames.get(taskName);
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    private String status;
    private String task_id;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    private ContextBean context;

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }


    /**
     * Returns toString(), so the text holds only time, status and task id. Context and
     * start-parameter details come from ContextBean.getContent() and StartParamBean.getContent().
     */
    public String getContent() {
        return toString();
    }


    /**
     * Gson writes this field as "mapName" and accepts either "mapName" or "map_name" when parsing.
     */
    @SerializedName(value = "mapName", alternate = {"map_name"})
    private String map_name;

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    /**
     * This class has no setter for this field, so its value comes only from parsing.
     */
    private String map_id;

    public String getMap_id() {
        return map_id;
    }

    /**
     * Each line is a label followed by a value. A null status or task id prints as "null".
     */
    @Override
    public String toString() {
        return "\n" +
                "Time:" + getCreateTime() + "\n" +
                "status:" + status + "\n" +
                "TaskID:" + task_id + "\n";
    }

    /**
     * Runtime context of a task: whether it finished, where the robot is, and which parameters
     * started it.
     */
    public static class ContextBean {


        /**
         * A Boolean wrapper, so a missing value stays null and is left out of getContent(), which
         * is different from false.
         */
        private Boolean is_finished;

        private RealPositionBean current_position;
        private StartParamBean start_param;

        public RealPositionBean getCurrent_position() {
            return current_position;
        }

        public void setCurrent_position(RealPositionBean current_position) {
            this.current_position = current_position;
        }

        public StartParamBean getStart_param() {
            return start_param;
        }

        public void setStart_param(StartParamBean start_param) {
            this.start_param = start_param;
        }

        public Boolean is_finished() {
            return is_finished;
        }

        public void setIs_finished(boolean is_finished) {
            this.is_finished = is_finished;
        }

        /**
         * Builds text from whichever of is_finished and current_position are set. Either part, or
         * both, may be absent, and with neither set it returns an empty string.
         */
        public String getContent() {
            StringBuffer content = new StringBuffer();
            if (is_finished != null) {
                content.append("\nisFinished:" + is_finished);
            }
            // The position text is "(x,y)" from the grid position, which must be non-null when
            // current_position is set.
            if (current_position != null) {
                current_position.getAngle();
                content.append("(" + current_position.getGridPosition().getX() + "," + current_position.getGridPosition().getY() + ")");
            }
            return content.toString();
        }

        /**
         * Parameters a task was started with. Which fields are filled depends on the task type, so
         * getContent() appends only the non-null ones.
         */
        public static class StartParamBean {
            /**
             * This is the reverse of the outer map_name field: Gson writes "map_name" here and
             * also accepts "mapName" when parsing.
             */
            @SerializedName(value = "map_name", alternate = {"mapName"})
            private String mapName;//扫图文件名称


            private String path_name;

            private String point_name;


            //grp名称
            private String graph_name;
            private String position_name;
            private PointBean destination;
            private String graph_path_name;
            private String graph_path_group_name;
            private String loop;

            //开始点
            private PointBean point;
            //未完成列表
            private List<ExecuteQueueContinueBean> unfilled_paths;

            /**
             * Appends one labelled line per non-null field, in a fixed order. For example, a start
             * point with angle -179.9835650013332 and grid position 27538,37461 becomes "start
             * point:", a newline, then "angle:-179.98,location:(27538,37461)".
             * graph_path_group_name and unfilled_paths are not included.
             */
            public String getContent() {
                StringBuffer content = new StringBuffer();

                // This first entry starts with "\r\n", while the entries after it start with "\n".
                if (path_name != null) {
                    content.append("\r\npathName:" + path_name);
                }
                if (loop != null) {
                    content.append("\nloop=" + loop);
                }
                if (graph_path_name != null) {
                    content.append("\ngraphPathName=" + graph_path_name);
                }
                if (point_name != null) {
                    content.append("\npointName:" + point_name);
                }
                if (graph_name != null) {
                    content.append("\ngraphName:" + graph_name);
                }
                if (position_name != null) {
                    content.append("\npositionName:" + position_name);
                }

                if (mapName != null) {
                    content.append("\nmapName:" + mapName);
                }
                // DecimalFormat "#0.00" keeps at least one integer digit and exactly two decimals,
                // so 0.5 prints as "0.50".
                if (point != null) {
                    content.append("\nstart point:" +
                            "\nangle:" + new DecimalFormat("#0.00").format(point.getAngle()) +
                            ",location:(" + point.getGridPosition().getX() + "," + point.getGridPosition().getY() + ")");
                }
                if (destination != null) {
                    content.append("\ndestination:" +
                            "\nangle:" + new DecimalFormat("#0.00").format(destination.getAngle()) +
                            ",location;(" + destination.getGridPosition().getX() + "," + destination.getGridPosition().getY() + ")");
                }
                return content.toString();
            }

            /**
             * Returns "(x,y)" of the destination. Both destination and its grid position must be
             * set, since they are read without checks.
             */
            public String getNavigatePointInfo() {
                return "(" + destination.getGridPosition().getX() + "," + destination.getGridPosition().getY() + ")";
            }

            /**
             * Returns "(x,y)" of the start point. It needs point and its grid position to be
             * non-null.
             */
            public String getInitPointInfo() {
                return "(" + point.getGridPosition().getX() + "," + point.getGridPosition().getY() + ")";
            }

            public String getPath_name() {
                return path_name;
            }

            public void setPath_name(String path_name) {
                this.path_name = path_name;
            }

            public String getPoint_name() {
                return point_name;
            }

            public void setPoint_name(String point_name) {
                this.point_name = point_name;
            }

            public String getGraph_name() {
                return graph_name;
            }

            public void setGraph_name(String graph_name) {
                this.graph_name = graph_name;
            }

            public String getPosition_name() {
                return position_name;
            }

            public void setPosition_name(String position_name) {
                this.position_name = position_name;
            }

            public PointBean getDestination() {
                return destination;
            }

            public void setDestination(PointBean destination) {
                this.destination = destination;
            }

            public String getGraph_path_name() {
                return graph_path_name;
            }

            public void setGraph_path_name(String graph_path_name) {
                this.graph_path_name = graph_path_name;
            }

            public String getGraph_path_group_name() {
                return graph_path_group_name;
            }

            public String getLoop() {
                return loop;
            }

            public void setLoop(String loop) {
                this.loop = loop;
            }

            /**
             * Shows only the map name and path name, each quoted, unlike the fuller getContent().
             */
            @Override
            public String toString() {
                return "\n" +
                        "mapName='" + mapName + '\'' + "\n" +
                        "path_name='" + path_name + '\'' + "\n";
            }

            public String getMapName() {
                return mapName;
            }

            public void setMapName(String mapName) {
                this.mapName = mapName;
            }

            public PointBean getPoint() {
                return point;
            }

            public void setPoint(PointBean point) {
                this.point = point;
            }

            public List<ExecuteQueueContinueBean> getUnfilled_paths() {
                return unfilled_paths;
            }

            public void setUnfilled_paths(List<ExecuteQueueContinueBean> unfilled_paths) {
                this.unfilled_paths = unfilled_paths;
            }

            /**
             * A pose made of a heading angle and a grid position, as in the sample values below.
             */
            public static class PointBean {
                /**
                 * angle : -179.9835650013332
                 * gridPosition : {"x":27538,"y":37461}
                 */

                private double angle;
                private GridPositionBean gridPosition;

                public double getAngle() {
                    return angle;
                }

                public void setAngle(double angle) {
                    this.angle = angle;
                }

                public GridPositionBean getGridPosition() {
                    return gridPosition;
                }

                public void setGridPosition(GridPositionBean gridPosition) {
                    this.gridPosition = gridPosition;
                }
            }
        }
    }
}
