/*
 * Holds the vehicle's velocity as parsed data: a TwistBean that pairs an angular and a linear
 * WorldPhitsBean component. Callers read it through getTwist() and then getAngular() or
 * getLinear(). Any part can be null if it was never set.
 */
package com.gs.gscontroler.bean;

/**
 * 小车的速度信息
 */
public class OdomInfoBean {
    private TwistBean twist;

    public TwistBean getTwist() {
        return twist;
    }

    public void setTwist(TwistBean twist) {
        this.twist = twist;
    }


    public static class TwistBean {

        /**
         * 角速度的旋转角
         */
        private WorldPhitsBean angular;

        /**
         * 线速度
         */
        private WorldPhitsBean linear;

        public WorldPhitsBean getAngular() {
            return angular;
        }

        public void setAngular(WorldPhitsBean angular) {
            this.angular = angular;
        }

        public WorldPhitsBean getLinear() {
            return linear;
        }

        public void setLinear(WorldPhitsBean linear) {
            this.linear = linear;
        }

    }
}
