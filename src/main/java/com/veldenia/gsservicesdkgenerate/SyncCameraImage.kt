/*
 * Carries an image's file type and content as two mutable strings.
 */
package com.veldenia.gsservicesdkgenerate

data class SyncCameraImage constructor(var fileType: String, var fileContent: String)
