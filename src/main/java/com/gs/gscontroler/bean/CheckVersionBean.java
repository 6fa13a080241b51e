package com.gs.gscontroler.bean;

/**
 * The answer of the console version check (HomeService.checkConsoleVersion); no screen reads its
 * fields.
 */
public class CheckVersionBean {
}
