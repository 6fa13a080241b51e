package org.qtproject.qt5.android.bindings;

import android.util.Log;

public class TestJump {

    public static void testJump(){
        Log.e("ctest","ccccccccccccccccccccccccccccccccccccccccccccccccccccccc");
    }
}
