/*
 * Callbacks for a fragment's first showing, each later showing, and hiding.
 */
package com.gs.gscontroler.commonInter;

public interface IListFragment {

    void onUserVisible();

    void onUserDisVisible();

    void onFirstUserVisible();
}
