// Stand-in for CC 2.x's component interface (com.billy.cc:cc), which no registry here serves.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** Returns true when the component sends its result later with CC.sendCCResult. */
    boolean onCall(CC cc);
}
