/*
 * Combines BaseDelegate with the real-time data endpoints into one interface type.
 */
package com.veldenia.gsservicesdkgenerate

interface RealTimeDataDelegate: BaseDelegate, RealTimeDataService
