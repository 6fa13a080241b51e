package com.gs.gscontroler.view.materialsheetfab;

/**
 * A floating action button that animates in and out.
 */
public interface AnimatedFab {

    void show();

    /**
     * Shows the button moved by the given offset.
     */
    void show(float translationX, float translationY);

    void hide();
}
