/*
 * Declares no members, so it can act only as a type tag.
 */
package com.veldenia.commonutillib.ui.view.dropDownMenu

interface ForbidDropDown
