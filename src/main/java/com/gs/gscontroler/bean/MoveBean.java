package com.gs.gscontroler.bean;

/**
 * Holds the speeds under a field named speed; values are not range-checked.
 */
public class MoveBean {
    public MoveSpeed speed;

    public MoveBean(MoveSpeed speed) {
        this.speed = speed;
    }

    public static class MoveSpeed {
        public double linearSpeed, angularSpeed;

        public MoveSpeed(double linearSpeed, double angularSpeed) {
            this.linearSpeed = linearSpeed;
            this.angularSpeed = angularSpeed;
        }
    }
}
