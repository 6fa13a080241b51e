// Stand-in for CC 2.x's callback interface (com.billy.cc:cc), which no registry here serves.
package com.billy.cc.core.component;

public interface IComponentCallback {
    void onResult(CC cc, CCResult result);
}
