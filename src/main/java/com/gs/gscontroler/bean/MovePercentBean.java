/*
 * Wraps a MovePercentSpeed holding int linear and angular speeds in a field named speedPercentage;
 * the nested class is static, so it can be built without an outer instance.
 */
package com.gs.gscontroler.bean;

public class MovePercentBean {
    public MovePercentSpeed speedPercentage;

    public MovePercentBean(MovePercentSpeed speed) {
        this.speedPercentage = speed;
    }

    public static class MovePercentSpeed {
        public int linearSpeed, angularSpeed;

        public MovePercentSpeed(int linearSpeed, int angularSpeed) {
            this.linearSpeed = linearSpeed;
            this.angularSpeed = angularSpeed;
        }

    }
}
