// Stand-in for EasyFloat 1.3's show pattern (com.github.princekin-f:EasyFloat), which no registry here serves.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** The float shows only while an activity of the app is started. */
    FOREGROUND
}
