// Stand-in for EasyFloat 1.3's side pattern, which no registry here serves.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** After a drag the float slides to the right edge of the screen. */
    RESULT_RIGHT
}
