/*
 * Joins BaseDelegate and SensorDataService into one type and adds no members.
 */
package com.veldenia.gsservicesdkgenerate

interface SensorDataDelegate:BaseDelegate,SensorDataService {
}
