/*
 * Snapshot of a device's reported state: switches, water and foam flags, motor flags, levels,
 * usage counters, electrical readings and mileage. Flags and levels come back as stored. Most
 * numeric readings are returned as strings rounded to two decimals by String.format with the
 * default locale. Several fields are boxed Booleans that start null, and one helper turns a level
 * from 0 to 2 into a localized low, middle or high label.
 */
package com.gs.gscontroler.bean;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;

public class DeviceStatusBean {

    private boolean valve;
    /**
     * Boxed, so null means no value has been set yet; the setters take a primitive and therefore
     * always store true or false.
     */
    private Boolean leftSpread;
    private Boolean rightSpread;

    private double speed;
    /**
     * millage, mileage and toalMileage are three separate values with their own accessors; setting
     * one leaves the others unchanged.
     */
    private double millage;
    private double mileage;
    private double toalMileage;
    private double battery;
    private boolean charge;
    private double chargerVoltage;
    private boolean autoMode;
    private boolean scrubMode;
    private boolean emergencyStop;
    private boolean userRelayStatus;
    private int navigationSpeedLevel;
    private double chargerADC;
    private double batteryADC;
    private double batteryVoltage;
    private boolean chargerRelayStatus;
    private boolean innerRelayStatus;
    private boolean filterEnable;
    private boolean cleanWaterEmpty;
    private boolean cleanWaterFull;
    private boolean dirtyWaterFull;
    private boolean filterOpen;
    private double filterUsage;
    private double filterUsageAlert;
    private boolean chargerStatus;
    private int  sewageLevel,cleanWaterLevel;
    private double suctionBladeUsageAlert;
    private boolean outerRelayStatus;
    private double brushUsage;
    private boolean sewageFoam, cleanWaterFoam;
    private double brushUsageAlert;
    private boolean suctionBladeOpen;
    private double suctionBladeUsage;
    private boolean brushOpen;
    private long indexUpdatedAt;
    private boolean emergency;
    /**
     * Boxed like the spread flags; brushDown can be set through both a primitive and a Boolean
     * setter.
     */
    private Boolean brushDown, squeegeeDown;
    private int brushPressureLevel,waterLevel,fanLevel;
    /**
     * All six motor flags start null; brushMotor and detergentMotor have getters but no setters in
     * this class.
     */
    private Boolean squeegeeMotor,trackMotor,filterMotor,sprayMotor,brushMotor,detergentMotor;
    /**
     * The three ADC readings below have formatted getters but no setters in this class.
     */
    private double batteryVoltageAdc;
    private double chargerCurrentAdc;
    private double chargerVoltageAdc;

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Formats with two decimals, e.g. a stored 87 gives "87.00"; the decimal separator follows the
     * default locale.
     */
    public String getBattery() {
        return String.format("%.2f", battery);
    }

    /**
     * Accepts only whole numbers, widened into the double field, so a value like 87.5 cannot be
     * set through here.
     */
    public void setBattery(int battery) {
        this.battery = battery;
    }

    public double getMillage() {
        return millage;
    }

    /**
     * Same int-to-double widening as setBattery, so only whole values are stored.
     */
    public void setMillage(int millage) {
        this.millage = millage;
    }

    public boolean isEmergencyStop() {
        return emergencyStop;
    }

    public void setEmergencyStop(boolean emergencyStop) {
        this.emergencyStop = emergencyStop;
    }

    public boolean isAutoMode() {
        return autoMode;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public String getBatteryADC() {
        return String.format("%.2f", batteryADC);
    }

    /**
     * Int parameter even though the getter prints two decimals, so the fraction is always .00 when
     * set here.
     */
    public void setBatteryADC(int batteryADC) {
        this.batteryADC = batteryADC;
    }

    public String getBatteryVoltage() {
        return String.format("%.2f", batteryVoltage);
    }

    public void setBatteryVoltage(double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public boolean isBrushOpen() {
        return brushOpen;
    }

    public void setBrushOpen(boolean brushOpen) {
        this.brushOpen = brushOpen;
    }

    public String getBrushUsage() {
        int hour = (int) 4.34;

        double rang = (4.34 - hour) * 60.0;
        System.out.println(hour + "H" + (int) (rang + 0.5) + "m");
        // The result depends only on brushUsage, formatted to two decimals like the other usage
        // getters.
        return String.format("%.2f", brushUsage);
    }

    /**
     * Int parameter, so fractional brush usage cannot be set here.
     */
    public void setBrushUsage(int brushUsage) {
        this.brushUsage = brushUsage;
    }

    public String getBrushUsageAlert() {

        return String.format("%.2f", brushUsageAlert);
    }

    public void setBrushUsageAlert(int brushUsageAlert) {
        this.brushUsageAlert = brushUsageAlert;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getChargerADC() {
        return String.format("%.2f", chargerADC);
    }

    public void setChargerADC(int chargerADC) {
        this.chargerADC = chargerADC;
    }

    public boolean isChargerRelayStatus() {
        return chargerRelayStatus;
    }

    public void setChargerRelayStatus(boolean chargerRelayStatus) {
        this.chargerRelayStatus = chargerRelayStatus;
    }

    public boolean isChargerStatus() {
        return chargerStatus;
    }

    public void setChargerStatus(boolean chargerStatus) {
        this.chargerStatus = chargerStatus;
    }

    public String getChargerVoltage() {
        return String.format("%.2f", chargerVoltage);
    }

    public void setChargerVoltage(double chargerVoltage) {
        this.chargerVoltage = chargerVoltage;
    }

    public boolean isCleanWaterEmpty() {
        return cleanWaterEmpty;
    }

    public void setCleanWaterEmpty(boolean cleanWaterEmpty) {
        this.cleanWaterEmpty = cleanWaterEmpty;
    }

    public boolean isCleanWaterFull() {
        return cleanWaterFull;
    }

    public void setCleanWaterFull(boolean cleanWaterFull) {
        this.cleanWaterFull = cleanWaterFull;
    }

    public boolean isDirtyWaterFull() {
        return dirtyWaterFull;
    }

    public void setDirtyWaterFull(boolean dirtyWaterFull) {
        this.dirtyWaterFull = dirtyWaterFull;
    }

    public boolean isFilterEnable() {
        return filterEnable;
    }

    public void setFilterEnable(boolean filterEnable) {
        this.filterEnable = filterEnable;
    }

    public boolean isFilterOpen() {
        return filterOpen;
    }

    public void setFilterOpen(boolean filterOpen) {
        this.filterOpen = filterOpen;
    }

    public String getFilterUsage() {
        return String.format("%.2f", filterUsage);
    }

    /**
     * Unlike the other usage setters, this one takes a double, so fractional filter usage such as
     * 12.75 is kept and shown as "12.75".
     */
    public void setFilterUsage(double filterUsage) {
        this.filterUsage = filterUsage;
    }

    public String getFilterUsageAlert() {
        return String.format("%.2f", filterUsageAlert);
    }

    public void setFilterUsageAlert(int filterUsageAlert) {
        this.filterUsageAlert = filterUsageAlert;
    }

    /**
     * Returned as the raw long that was stored; no unit conversion happens here.
     */
    public long getIndexUpdatedAt() {
        return indexUpdatedAt;
    }

    public void setIndexUpdatedAt(long indexUpdatedAt) {
        this.indexUpdatedAt = indexUpdatedAt;
    }

    public boolean isInnerRelayStatus() {
        return innerRelayStatus;
    }

    public void setInnerRelayStatus(boolean innerRelayStatus) {
        this.innerRelayStatus = innerRelayStatus;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    /**
     * Plain int with no range check; any value is stored and returned.
     */
    public int getNavigationSpeedLevel() {
        return navigationSpeedLevel;
    }

    public void setNavigationSpeedLevel(int navigationSpeedLevel) {
        this.navigationSpeedLevel = navigationSpeedLevel;
    }

    public boolean isOuterRelayStatus() {
        return outerRelayStatus;
    }

    public void setOuterRelayStatus(boolean outerRelayStatus) {
        this.outerRelayStatus = outerRelayStatus;
    }

    public boolean isScrubMode() {
        return scrubMode;
    }

    public void setScrubMode(boolean scrubMode) {
        this.scrubMode = scrubMode;
    }

    public boolean isSuctionBladeOpen() {
        return suctionBladeOpen;
    }

    public void setSuctionBladeOpen(boolean suctionBladeOpen) {
        this.suctionBladeOpen = suctionBladeOpen;
    }

    public String getSuctionBladeUsage() {
        return String.format("%.2f", suctionBladeUsage);
    }

    public void setSuctionBladeUsage(int suctionBladeUsage) {
        this.suctionBladeUsage = suctionBladeUsage;
    }

    public String getSuctionBladeUsageAlert() {
        return String.format("%.2f", suctionBladeUsageAlert);
    }

    public void setSuctionBladeUsageAlert(int suctionBladeUsageAlert) {
        this.suctionBladeUsageAlert = suctionBladeUsageAlert;
    }

    public boolean isUserRelayStatus() {
        return userRelayStatus;
    }

    public void setUserRelayStatus(boolean userRelayStatus) {
        this.userRelayStatus = userRelayStatus;
    }

    /**
     * Maps 0, 1 and 2 to the localized low, middle and high strings read through the application
     * instance. Any other level, including negatives, matches no case and returns null, so callers
     * must handle null.
     */
    public String getLevel2String(int level){
        String levelStr = null;
        switch (level){
            case 0:
                levelStr =MainApplication.getInstance().getString(R.string.low);
                break;
            case 1:
                levelStr =MainApplication.getInstance().getString(R.string.middle);
                break;
            case 2:
                levelStr =MainApplication.getInstance().getString(R.string.high);
                break;
        }
        return levelStr;
    }
    /**
     * May return null when the flag was never set; unboxing that result into a boolean would throw
     * NullPointerException.
     */
    public Boolean isLeftSpread() {
        return leftSpread;
    }

    /**
     * Primitive parameter, so after any call the getter above no longer returns null.
     */
    public void setLeftSpread(boolean leftSpread) {
        this.leftSpread = leftSpread;
    }

    public Boolean isRightSpread() {
        return rightSpread;
    }

    public void setRightSpread(boolean rightSpread) {
        this.rightSpread = rightSpread;
    }

    public int getSewageLevel() {
        return sewageLevel;
    }

    public void setSewageLevel(int sewageLevel) {
        this.sewageLevel = sewageLevel;
    }

    public int getCleanWaterLevel() {
        return cleanWaterLevel;
    }

    public void setCleanWaterLevel(int cleanWaterLevel) {
        this.cleanWaterLevel = cleanWaterLevel;
    }

    /**
     * Unboxes brushDown, so it throws NullPointerException while the field is null; getBrushDown
     * returns the raw nullable value.
     */
    public boolean isBrushDown() {
        return brushDown;
    }

    /**
     * Overloads the Boolean setter below; Java picks this one for a primitive argument and the
     * other for a Boolean, which may be null.
     */
    public void setBrushDown(boolean brushDown) {
        this.brushDown = brushDown;
    }

    public Boolean getBrushDown() {
        return brushDown;
    }

    public void setBrushDown(Boolean brushDown) {
        this.brushDown = brushDown;
    }

    /**
     * Plain int with no range check; getLevel2String only labels 0 to 2, so any other value stored
     * here gets null from it.
     */
    public int getBrushPressureLevel() {
        return brushPressureLevel;
    }

    public void setBrushPressureLevel(int brushPressureLevel) {
        this.brushPressureLevel = brushPressureLevel;
    }

    public Boolean getSqueegeeMotor() {
        return squeegeeMotor;
    }

    public void setSqueegeeMotor(Boolean squeegeeMotor) {
        this.squeegeeMotor = squeegeeMotor;
    }

    public boolean isSewageFoam() {
        return sewageFoam;
    }

    public void setSewageFoam(boolean sewageFoam) {
        this.sewageFoam = sewageFoam;
    }

    public boolean isCleanWaterFoam() {
        return cleanWaterFoam;
    }

    public void setCleanWaterFoam(boolean cleanWaterFoam) {
        this.cleanWaterFoam = cleanWaterFoam;
    }

    public Boolean getTrackMotor() {
        return trackMotor;
    }

    public void setTrackMotor(Boolean trackMotor) {
        this.trackMotor = trackMotor;
    }

    /**
     * Formatted like the other readings, e.g. 1234.5 becomes "1234.50".
     */
    public String getToalMileage() {
        return String.format("%.2f", toalMileage);
    }

    public void setToalMileage(double toalMileage) {
        this.toalMileage = toalMileage;
    }

    public Boolean getFilterMotor() {
        return filterMotor;
    }

    public void setFilterMotor(Boolean filterMotor) {
        this.filterMotor = filterMotor;
    }

    public Boolean getSqueegeeDown() {
        return squeegeeDown;
    }

    public void setSqueegeeDown(Boolean squeegeeDown) {
        this.squeegeeDown = squeegeeDown;
    }

    public Boolean getSprayMotor() {
        return sprayMotor;
    }

    public void setSprayMotor(Boolean sprayMotor) {
        this.sprayMotor = sprayMotor;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public int getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(int waterLevel) {
        this.waterLevel = waterLevel;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    /**
     * Formats the ADC value with two decimals, so an unset field prints as "0.00".
     */
    public String getBatteryVoltageAdc() {
        return String.format("%.2f", batteryVoltageAdc);
    }

    public String getChargerCurrentAdc() {
        return String.format("%.2f", chargerCurrentAdc);
    }

    public String getChargerVoltageAdc() {
        return String.format("%.2f", chargerVoltageAdc);
    }

    /**
     * Returns the boxed field, which may be null; no setter in this class writes it.
     */
    public Boolean isBrushMotor() {
        return brushMotor;
    }

    /**
     * Primitive flag with no setter here, so it reads false unless the field holds a value.
     */
    public boolean isValve() {
        return valve;
    }

    public Boolean getDetergentMotor() {
        return detergentMotor;
    }

}
