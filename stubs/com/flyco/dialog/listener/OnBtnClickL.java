// Stand-in for FlycoDialog 1.3.2's button listener, which no registry here serves.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
