/*
 * Helpers for deploy-mode task screens: they check point and route lists, add up list sizes, pick
 * task-type labels from string resources, and map area types to tag strings. The three label
 * accessors and showSelectTaskTypeUi all read getGuideTaskInfo, so its branches decide those
 * labels.
 */
package com.gs.gscontroler.util

import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.gs.gscontroler.R
import com.gs.gscontroler.bean.PositionListBean
import com.gs.gscontroler.bean.RoutePathListBean

import java.util.Locale

object DeployModeUtils {

    // True when any point is not one of the built-in current/end/origin points
    fun List<PositionListBean>.hasCustomPoint(): Boolean {
        this.forEach {
            // Names are compared lower-cased, so "Origin" or "END" count as built-in points, and
            // an empty list returns false.
            val pointTypes = arrayOf("current", "end", "origin")
            if (!pointTypes.contains(it.name.toLowerCase(Locale.getDefault()))) {
                return true
            }
        }

        return false
    }

    fun sumSize(vararg lists: List<*>?): Int {
        var size = 0
        // Null lists count as zero, e.g. sumSize(listOf(1, 2), null, emptyList<Int>()) returns 2.
        lists.map {
            it?.size ?: 0
        }.forEach {
            size += it
        }
        return size
    }


    /**
     * A null receiver returns false, and so does a list with no path named exactly "main_path"
     * (the match is case-sensitive).
     */
    fun List<RoutePathListBean>?.hasMainPath(): Boolean {
        this?.forEach {
            if (it.name == "main_path") {
                return true
            }
        }
        return false
    }


    /**
     * Returns true if any path has type 1, and false for a null or empty list.
     */
    fun List<RoutePathListBean>?.hasCoveredPath(): Boolean {
        this?.forEach {
            if (it.type == 1) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun showSelectTaskTypeUi(): Boolean {
        // True when no sub-mode label applies, which includes being outside deploy mode, or when
        // the current activity's class name contains ExecuteQueueHorListActivity.
        return getGuideTaskInfo().first.isEmpty()
                || currentActivity().localClassName.contains("ExecuteQueueHorListActivity")
    }

    @JvmStatic
    fun getTaskTypeName(): String {
        return getGuideTaskInfo().first
    }


    @JvmStatic
    fun getCreateTaskTypeName(): String {
        return getGuideTaskInfo().second
    }

    /**
     * The first value is the task type name and the second is the create-task name; unknown
     * sub-modes, and any call outside deploy mode, give two empty strings.
     */
    fun getGuideTaskInfo(): Pair<String, String> {
        return if (DeployModePostman.isDeployMode()) {
            when (DeployModePostman.currentSubId) {
                "auto_cover" -> {
                    getString(R.string.gc_offline_cover_title) to getString(R.string.sketch_new_path)
                }
                "teaching_demonstration" -> {
                    getString(R.string.recorded_path) to getString(R.string.record_new_path)
                }
                "combined_task" -> {
                    getString(R.string.combined_path) to getString(R.string.combine_new_path)
                }
                "real_time_auto_cover" -> {
                    getString(R.string.real_time_auto_cover) to getString(R.string.real_time_auto_cover)
                }
                else -> {
                    "" to ""
                }
            }
        } else "" to ""
    }

    @JvmStatic
    fun getTaskNameInfo(key: String): String {
        // Only the combined-path label is translated, to the combined task title, and any other
        // key comes back unchanged.
        return mapOf(
            getString(R.string.combined_path) to getString(R.string.combine_task_title)
        )[key] ?: key
    }

    fun mapToTag(type: String?): String {
        return when (type) {
            "lane" -> {
                "road_net"
            }
            "crossing" -> {
                "road_coss"
            }
            "sill" -> {
                "sill"
            }
            "elevator" -> {
                "elevators"
            }
            "edit_origin_file" -> {
                "raw_map"
            }
            "glass" -> {
                "glass"
            }
            "carpet" -> {
                "carpets"
            }
            "speed_bump" -> {
                "deceletrations"
            }
            "exhibition" -> {
                "exhibition"
            }
            "high_light" -> {
                "highlight"
            }
            "virtual_wall" -> {
                "virtual_obstacle"
            }
            else -> {
                // Unknown non-null types pass through unchanged, e.g. "zone" returns "zone", while
                // a null type falls back to "virtual_obstacle", the same tag that virtual_wall
                // gets.
                type ?: "virtual_obstacle"
            }
        }
    }
}
