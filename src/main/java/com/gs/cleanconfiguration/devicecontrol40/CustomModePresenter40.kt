/*
 * A CustomModePresenter subclass that adds no members of its own.
 */
package com.gs.cleanconfiguration.devicecontrol40

import com.gs.cleanconfiguration.custom.CustomModePresenter

class CustomModePresenter40: CustomModePresenter()
