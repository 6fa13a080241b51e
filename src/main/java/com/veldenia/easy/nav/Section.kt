/*
 * Section list entry for PositionList items, built with a header flag and title.
 */
package com.veldenia.easy.nav

import com.chad.library.adapter.base.entity.SectionEntity
import com.veldenia.gsservicesdkgenerate.PositionList

class Section(isHeader: Boolean, header: String) :
    SectionEntity<PositionList>(isHeader, header)
