/*
 * Carries one laser parameter as a single mutable string field.
 */
package com.veldenia.gsservicesdkgenerate

data class UpdateLaserParam(
        var laser_param: String
)
