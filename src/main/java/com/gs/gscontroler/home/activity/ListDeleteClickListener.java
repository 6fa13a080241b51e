/*
 * Listener attached to the delete button field. Instead of calling doClick, onClick wraps this
 * listener, the view and a join point in a ListDeleteClickClosure and gives it to the GsAspectX
 * hook; the click continues to doClick only through that closure.
 */
package com.gs.gscontroler.home.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ListDeleteClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CommonHorListActivity_ activity;

    static {
        // Fills ajc$tjp_0 once when the class loads. It must follow the field declaration because
        // static initialization runs top to bottom.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CommonHorListActivity_.java", ListDeleteClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.home.activity.ListDeleteClickListener", "android.view.View", "view", "", "void"), 137);
    }

    ListDeleteClickListener(CommonHorListActivity_ activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(ListDeleteClickListener listener, View view, JoinPoint jp) {
        listener.activity.doClick(view);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        GsAspectX aspect = GsAspectX.aspectOf();
        // ListDeleteClickClosure.run reads this array back by index in this order.
        Object[] closureState = new Object[]{this, view, joinPoint};
        aspect.onClickHook(new ListDeleteClickClosure(closureState).linkClosureAndJoinPoint(69648));
    }
}
