// Stand-in for NewbieGuide 2.4's highlight options, which no registry here serves.
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    public final OnHighlightDrewListener onHighlightDrewListener;
    public final RelativeGuide relativeGuide;

    private HighlightOptions(Builder builder) {
        onHighlightDrewListener = builder.onHighlightDrewListener;
        relativeGuide = builder.relativeGuide;
    }

    public static class Builder {
        private OnHighlightDrewListener onHighlightDrewListener;
        private RelativeGuide relativeGuide;

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            onHighlightDrewListener = listener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            this.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
