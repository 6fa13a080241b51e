/*
 * Joins BaseDelegate and DataService into one type and adds no members of its own.
 */
package com.veldenia.gsservicesdkgenerate

interface DataDelegate: BaseDelegate, DataService {

}
