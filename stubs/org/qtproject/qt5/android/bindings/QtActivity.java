// Stand-in for the Qt host program's activity (org.qtproject.qt5.android.bindings.QtActivity),
// which belongs to a program that is not here. GmindUtils opens it on a car pad only; this plain
// activity lets that path start and shows nothing of its own.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
