/*
 * Describes a saved execution queue: its name, the map it runs on, loop settings, the list of task
 * beans, a queue type, a total area, a work mode and a material. It can be cloned shallowly, and
 * isStainsTask reports whether the queue type is 3.
 */
package com.gs.gscontroler.bean;

import java.io.Serializable;
import java.util.List;

public class ExecuteQueueSaveBean implements Cloneable, Serializable {
    private String name;
    private String map_id;
    private boolean loop;
    private List<ExecuteQueueBean> tasks;
    private String map_name;
    /**
     * Starts at 1 for both constructors, and total_area starts at 0.
     */
    private int loop_count = 1;
    private int task_queue_type;
    private double total_area = 0;
    public int type;
   public TaskCleanModelBean work_mode;
    private String material;

    public ExecuteQueueSaveBean() {
    }

    /**
     * Does not set task_queue_type, total_area, type, work_mode or material, so they keep their
     * defaults. isStainsTask is therefore false for a queue built here until setTask_queue_type(3)
     * is called.
     */
    public ExecuteQueueSaveBean(String name, String map_name, String map_id, boolean loop, int loop_count, List<ExecuteQueueBean> tasks) {
        this.name = name;
        this.map_name = map_name;
        this.map_id = map_id;
        this.loop = loop;
        this.loop_count = loop_count;
        this.tasks = tasks;
    }

    public int getTask_queue_type() {
        return task_queue_type;
    }

   public double getTotal_area() {
        return total_area;
    }

    public void setTotal_area(double total_area) {
        this.total_area = total_area;
    }

    public void setTask_queue_type(int task_queue_type) {
        this.task_queue_type = task_queue_type;
    }

    public String getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMap_id() {
        return map_id;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public List<ExecuteQueueBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<ExecuteQueueBean> tasks) {
        this.tasks = tasks;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public int getLoop_count() {
        return loop_count;
    }

    public void setLoop_count(int loop_count) {
        this.loop_count = loop_count;
    }

    /**
     * super.clone copies field values only, so the copy shares the same tasks list and work_mode;
     * changing a task through one queue changes it in the other. On CloneNotSupportedException the
     * method prints the stack trace and returns null.
     */
    @Override
    public ExecuteQueueSaveBean clone() {
        ExecuteQueueSaveBean temp = null;
        try {
            temp = (ExecuteQueueSaveBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public TaskCleanModelBean getWorkMode() {
        return work_mode;
    }

    /**
     * True only when task_queue_type equals 3.
     */
    public boolean isStainsTask() {
        return task_queue_type == 3;
    }
}
