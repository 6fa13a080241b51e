/*
 * Holds one parameter's id, name, type, value, unit and allowed range, all as text. A caller can
 * clone it, change the value through the chainable setValue, and wrap the copy with bean2List to
 * send it.
 */
package com.gs.gscontroler.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One motor driver parameter, from /gs-robot/data/motor_driver_param_list; a changed copy is sent
 * back as a one-item list.
 */
public class MotorConfigModel implements Cloneable {
    private String id;
    private String name;
    private String type;
    private String value;
    private String unit;
    private LimitBean limit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public MotorConfigModel setValue(String value) {
        this.value = value;
        return this;
    }

    public String getUnit() {
        // A missing unit comes back as an empty string, never null.
        return unit == null ? "" : unit;
    }

    public LimitBean getLimit() {
        return limit;
    }

    public List<MotorConfigModel> bean2List() {
        List<MotorConfigModel> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    @Override
    public MotorConfigModel clone() {
        try {
            // The copy is shallow: the clone shares the same LimitBean, so editing the limit
            // through one object changes it for both.
            return (MotorConfigModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** The allowed range, bounds included. */
    public static class LimitBean {
        private String lower_bound;
        private String upper_bound;

        public String getRange() {
            return "[" + lower_bound + ", " + upper_bound + "]";
        }

        /** Throws NumberFormatException when the text is no number. */
        public boolean isLegal(String value) {
            double v = Double.parseDouble(value);
            // For bounds "0" and "10", "10" is accepted and "10.5" is rejected; a bound that is
            // not a number also throws.
            return v >= Double.parseDouble(lower_bound) && v <= Double.parseDouble(upper_bound);
        }
    }
}
