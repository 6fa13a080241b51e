/*
 * Callbacks for a floating window with either two buttons (confirm with a value, or cancel) or a
 * single button.
 */
package com.gs.gscontroler.commonInter;

public interface SuspensionWindowListener {

    void doubleBtnSure(String value);

    void doubleBtnCancel();

    void singleBtn();

    /**
     * Base class with empty methods, so listeners override only the buttons they use.
     */
    public static abstract class SuspensionWindowDetail implements SuspensionWindowListener {

        @Override
        public void doubleBtnSure(String respass) {

        }


        @Override
        public void doubleBtnCancel() {

        }

        @Override
        public void singleBtn() {

        }
    }
}
