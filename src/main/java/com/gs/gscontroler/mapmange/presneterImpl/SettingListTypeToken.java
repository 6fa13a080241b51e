/*
 * Gson TypeToken for List of Setting, so the element type survives for deserialization; it also
 * keeps a presenter reference.
 */
package com.gs.gscontroler.mapmange.presneterImpl;

import com.google.gson.reflect.TypeToken;
import com.gs.gscontroler.mapmange.Setting;

import java.util.List;

class SettingListTypeToken extends TypeToken<List<Setting>> {
    final MapEditPresenterImpl presenter;

    SettingListTypeToken(MapEditPresenterImpl mapEditPresenterImpl) {
        this.presenter = mapEditPresenterImpl;
    }
}
