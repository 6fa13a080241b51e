// Stand-in for NewbieGuide 2.4's guide page, which no registry here serves.
package com.app.hubert.guide.model;

import android.view.View;

public class GuidePage {
    public View highlightView;
    public HighlightOptions options;
    /** Whether a tap anywhere on the guide removes it. */
    public boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        this.highlightView = view;
        this.options = options;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }
}
