/*
 * Sends each rocker joystick report to the robot as a movement command over the status web socket.
 */
package com.gs.gscontroler.home;

import com.veldenia.commonutillib.http.RxWebSocket;
import com.veldenia.commonutillib.http.MoveBean;
import com.gs.gscontroler.view.RockerView;

public class GsRockerChangeListener implements RockerView.RockerChangeListener {
    MoveBean.MoveSpeed speed = new MoveBean.MoveSpeed(0, 0);
    MoveBean moveBean = new MoveBean(speed);

    @Override
    public void report(double angularSpeed, double linearSpeed) {
        // Reuses one speed object and one MoveBean for every report instead of allocating new
        // ones.
        speed.linearSpeed = linearSpeed;
        speed.angularSpeed = angularSpeed;
        RxWebSocket.send(RxWebSocket.getRobotStatusUrl(), moveBean);
    }
}
