/*
 * Attached to the add-action button, it wraps each click in a join point made from the static part
 * ajc$tjp_0, which is set once in the static initialiser. The click goes to GsAspectX.onClickHook
 * inside a RouteDriveBigControlClickClosure; running the closure calls onClick_aroundBody0, which
 * passes the view to the activity's doClick.
 */
package com.gs.gscontroler.route.activity;

import android.view.View;

import com.veldenia.aspectjx.GsAspectX;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class RouteDriveBigControlClickListener
        implements View.OnClickListener
    {

        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final RouteDriveActivity_ activity;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("RouteDriveActivity_.java", RouteDriveBigControlClickListener .class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.gs.gscontroler.route.activity.RouteDriveBigControlClickListener", "android.view.View", "view", "", "void"), 143);
        }

        static final void onClick_aroundBody0(RouteDriveBigControlClickListener listener, View view, JoinPoint joinpoint) {
            // Ignores the join point; doClick receives the clicked view unchanged, and onClickHook
            // decides whether this line is reached.
            listener.activity.doClick(view);
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The click is handed to the GsAspectX hook, which runs the body through the closure
            GsAspectX.aspectOf().onClickHook(new RouteDriveBigControlClickClosure(new Object[] {
                this, view, joinpoint
            }).linkClosureAndJoinPoint(69648));
        }

        RouteDriveBigControlClickListener(RouteDriveActivity_ routeDriveActivity) {
            activity = routeDriveActivity;
        }
    }
