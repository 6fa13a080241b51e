/*
 * Combines ten delegate and service interfaces into one type and adds no members of its own, so
 * one reference reaches all of them.
 */
package com.veldenia.gsservicesdkgenerate

import com.veldenia.gsdatalib.http.CleanModeDelegate
import com.veldenia.gsdatalib.http.DeployDelegate
import com.veldenia.gsdatalib.http.GsOperatorDelegate

interface ApiService : CmdDelegate, DataDelegate, InfoDelegate,
    RealTimeDataDelegate, SensorDataDelegate, GsOperatorDelegate, OtherNewApiService,
    CleanModeDelegate, CustomService,
    DeployDelegate
