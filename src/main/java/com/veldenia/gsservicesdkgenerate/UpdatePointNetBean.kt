/*
 * Pairs an OriginalPointBean as data with an UpdatePointBean as update_data.
 */
package com.veldenia.gsservicesdkgenerate

data class UpdatePointNetBean(
        val data: OriginalPointBean,
        val update_data: UpdatePointBean
)
