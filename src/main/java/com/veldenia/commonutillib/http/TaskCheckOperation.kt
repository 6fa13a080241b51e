/*
 * Maps each task-check operation to the lowercase string sent as its name.
 */
package com.veldenia.commonutillib.http

enum class TaskCheckOperation(val operationName: String) {
    START("start"), RESUME("resume"), SKIP("skip"),
}
