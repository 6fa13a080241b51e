/*
 * Wraps a linear and an angular speed in a nested object held in the public field speed; create
 * builds both in one call, and setters on that inner object change the bean in place.
 */
package com.veldenia.commonutillib.http;

/**
 * Holds the speeds under a field named speed; values are not range-checked.
 */
public class MoveBean {
    public MoveSpeed speed;

    public MoveBean(MoveSpeed speed) {
        this.speed = speed;
    }

    /**
     * For example, create(0.5, 0) yields speed.linearSpeed 0.5 and speed.angularSpeed 0.
     */
    public static MoveBean create(double linearSpeed, double angularSpeed) {
        return new MoveBean(new MoveSpeed(linearSpeed, angularSpeed));
    }

    /**
     * Returns the held instance itself, so its setters alter this bean.
     */
    public MoveSpeed getSpeed() {
        return speed;
    }

    public static class MoveSpeed {
        public double linearSpeed, angularSpeed;

        public MoveSpeed(double linearSpeed, double angularSpeed) {
            this.linearSpeed = linearSpeed;
            this.angularSpeed = angularSpeed;
        }

        public void setLinearSpeed(double linearSpeed) {
            this.linearSpeed = linearSpeed;
        }

        public void setAngularSpeed(double angularSpeed) {
            this.angularSpeed = angularSpeed;
        }
    }
}
