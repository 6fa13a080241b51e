package com.gs.gscontroler.bean;

import com.google.gson.JsonObject;

/**
 * The robot's current work, from /gs-robot/real_time_data/work_status.
 */
public class CurrentWorkStatusBean {
    private WorkStatusBean work_status;

    public WorkStatusBean getWork_status() {
        return work_status;
    }

    /** What the robot does (IDLE, SCANNING_MAP, SAVING_MAP, RECORDING_PATH, ...) and on which map and path. */
    public static class WorkStatusBean {
        private String work_type;
        private String current_map_name;
        private String current_path_name;

        public String getWork_type() {
            return work_type;
        }

        public String getCurrent_map_name() {
            return current_map_name;
        }

        public String getCurrent_path_name() {
            return current_path_name;
        }
    }

    public static class TaskStatusBean {

        /** A task of the queue: its id, name, start parameters and how far it has got. */
        public static class TaskBean {
            private String id;
            private String name;
            private JsonObject start_param;
            private CurrentTaskStatusBean current_task_status;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public JsonObject getStart_param() {
                return start_param;
            }

            public CurrentTaskStatusBean getCurrent_task_status() {
                return current_task_status;
            }

            public static class CurrentTaskStatusBean {
                private StatusDataBean statusData;

                public StatusDataBean getStatusData() {
                    return statusData;
                }

                /** Where a path task is: its graph, path and point index. */
                public static class StatusDataBean {
                    private String graphName;
                    private String pathName;
                    private String index;

                    public String getGraphName() {
                        return graphName;
                    }

                    public String getPathName() {
                        return pathName;
                    }

                    public String getIndex() {
                        return index;
                    }
                }
            }
        }
    }
}
