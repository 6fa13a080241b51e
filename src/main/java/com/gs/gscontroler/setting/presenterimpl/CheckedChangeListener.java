/*
 * Reacts to a user row's checkbox by sending the toggle through the GsAspectX check-change hook,
 * along with a closure over the real handler body. The join-point description is built once, when
 * the class loads. Each callback packs its arguments, CheckedChangeListenerAjcClosure1 unpacks
 * them, and onCheckedChanged_aroundBody0 stores the flag on the UserBean and refreshes the
 * presenter's adapter.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.widget.CompoundButton;

import com.veldenia.aspectjx.GsAspectX;
import com.veldenia.commonutillib.http.UserBean;
import com.gs.gscontroler.util.Debug;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared by all instances and set by the static block before any callback reads it in makeJP.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final UserListAdapter adapter;
    final UserBean userBean;

    static {
        initStaticPart();
    }

    // Describes the onCheckedChanged execution join point handed to GsAspectX
    private static void initStaticPart() {
        Factory factory = new Factory("UserListPresenterImpl.java", CheckedChangeListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCheckedChanged",
                        "com.gs.gscontroler.setting.presenterimpl.CheckedChangeListener",
                        "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 70);
    }

    CheckedChangeListener(UserListAdapter userListAdapter, UserBean userBean) {
        this.adapter = userListAdapter;
        this.userBean = userBean;
    }

    /**
     * After this, checked rows show their password on the next bind and unchecked rows show the
     * mask, because UserListAdapter.convert reads getChecked.
     */
    static final void onCheckedChanged_aroundBody0(CheckedChangeListener listener, CompoundButton buttonView,
            boolean isChecked, JoinPoint joinPoint) {
        Debug.d("UserListPresenterImpl", "isCheck");
        listener.userBean.setChecked(isChecked);
        listener.adapter.presenter.mAdminListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, buttonView, Conversions.booleanObject(isChecked));
        GsAspectX aspect = GsAspectX.aspectOf();
        // The slot order here must match the indexes read in CheckedChangeListenerAjcClosure1.run.
        Object[] args = {this, buttonView, Conversions.booleanObject(isChecked), joinPoint};
        // The around advice decides whether the body in onCheckedChanged_aroundBody0 runs
        aspect.onCheckChangedHook(new CheckedChangeListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
