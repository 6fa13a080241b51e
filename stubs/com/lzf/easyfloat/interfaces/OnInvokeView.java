// Stand-in for EasyFloat 1.3's layout callback, which no registry here serves.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    /** Called with the float's root view once its layout is inflated. */
    void invoke(View view);
}
