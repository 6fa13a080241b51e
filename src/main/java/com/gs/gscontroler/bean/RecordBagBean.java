package com.gs.gscontroler.bean;

/**
 * The record-bag operation sent with /gs-robot/cmd/op.
 */
public class RecordBagBean {
}
