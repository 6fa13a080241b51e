/*
 * Hosts the map-scanning screen. Once the views are ready it builds a ScanMapFragment from the
 * launch extras and adds it to the fg_scanmap_sf container. Both the warning dialog's confirm and
 * the back key are then handled through that fragment's state.
 */
package com.gs.gscontroler.mapmange.activity;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.BaseActivity;
import com.gs.gscontroler.commonInter.OnSureClick;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(2131689526)
public class ScanMapActivity extends BaseActivity {
    @Extra
    String mapName;
    /**
     * Read from the TO_ACTIVITY_NAME extra and passed to the fragment as its toActivityName.
     */
    @Extra("TO_ACTIVITY_NAME")
    String typeName;

    /**
     * Assigned only in initViews, and onBackPressed reads it.
     */
    private ScanMapFragment scanMapFragment;

    @Override
    public void destoryActivity() {

    }

    @AfterViews
    void initViews() {
        scanMapFragment = ScanMapFragment_.builder()
                .mapName(mapName)
                .toActivityName(typeName).build();
        setWarnDialogSure(new OnSureClick() {
            @Override
            public void sureClick(String toActicityName) {
                // A new View given the stop button's id makes doClick act as if the stop button
                // had been pressed.
                View v = new View(ScanMapActivity.this);
                v.setId(R.id.fab_scanmap_stop);
                scanMapFragment.doClick(v);
            }
        });

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fg_scanmap_sf, scanMapFragment);
        beginTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        //扫描地图阶段需要提示
        if (scanMapFragment.isScanMap()) {
            showSaveDialog(getString(R.string.map));
        } else {
            super.onBackPressed();
        }
    }
}
