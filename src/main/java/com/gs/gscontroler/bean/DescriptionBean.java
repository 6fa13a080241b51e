package com.gs.gscontroler.bean;

/**
 * How a device switch, level, action or parameter is shown: its name and icon, the texts of its
 * two states, and a scrubber path or unit.
 */
public class DescriptionBean {
    private final String nameSpace;
    private final int onText;
    private final int offText;
    private final int description;
    private final int drawable;

    public DescriptionBean(String nameSpace, int onText, int offText, int description, int drawable) {
        this.nameSpace = nameSpace;
        this.onText = onText;
        this.offText = offText;
        this.description = description;
        this.drawable = drawable;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public int getOnText() {
        return onText;
    }

    public int getOffText() {
        return offText;
    }

    public int getDescription() {
        return description;
    }

    public int getDrawable() {
        return drawable;
    }
}
