/*
 * Collects a new user's name, a numeric password typed twice and a user level, then reports them
 * through SelectDialogClick. onCreate looks up the views and fills the level spinner from
 * LoginUtil.getUserLevels via initAdapter. It then attaches SureClickListener, CancelClickListener
 * and ArrowClickListener, which reach into the package-visible fields below. The sure handler
 * copies the trimmed inputs into username, pwd1 and pwd2 before checking them, so getUsername,
 * getPassword and isPasswordRight reflect the last confirm press. dismiss empties the three text
 * fields so a reused dialog opens blank.
 */
package com.gs.gscontroler.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.gs.gscontroler.R;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.util.LoginUtil;
import com.gs.gscontroler.view.GsButton;
import com.gs.gscontroler.view.GsEditText;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.specialadapter.CommonSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 添加用户dialog
 * <pre>
 *     desc    : 创建用户，选择用户类型
 * </pre>
 */
public class AddUserDialog extends BaseDialog{
    // 标题栏
    private Toolbar tbTitle;
    private GsTextView tvTitle;

    // 输入用户名
    GsEditText addUsername;
    // 密码
    GsEditText password1;
    // 确认密码
    GsEditText password2;
    // 用户级别选择
    AppCompatSpinner asDialogSpinnerChooseSelect;
    // 选择用户级别角标
    private ImageView ivSuspensionChooseArrow;

    // 取消
    private GsButton btnCancel;
    // 创建
    private GsButton btnSure;

    // 用户名
    String username;
    // 密码
    String pwd1;
    /**
     * Set together with pwd1 by the sure handler and compared only in isPasswordRight.
     */
    String pwd2;

    /**
     * Stays null until setSelectClick is called; both click handlers check for null and then skip
     * the callback.
     */
    SelectDialogClick selectDialogClick;

    public AddUserDialog(@NonNull Context context) {
        // Uses the CommonDialog style; BaseDialog's themed constructor also centres the window.
        this(context,R.style.CommonDialog);
    }

    protected AddUserDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddUserDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_user);
        tbTitle = findViewById(R.id.tb_title);
        tvTitle = findViewById(R.id.tv_title);
        ((View) tbTitle.getParent()).setVisibility(View.GONE);

        addUsername = findViewById(R.id.add_username);
        password1 = findViewById(R.id.password1);
        // The numeric class plus the password variation gives a digits-only keyboard with masked
        // characters.
        password1.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        password2 = findViewById(R.id.password2);
        password2.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSure = findViewById(R.id.btn_sure);

        ivSuspensionChooseArrow = findViewById(R.id.iv_suspension_choose_arrow);
        asDialogSpinnerChooseSelect = findViewById(R.id.as_dialog_spinner_choose_select);
        asDialogSpinnerChooseSelect.setAdapter(initAdapter());
        // Selects the first level kept by initAdapter; with an empty list nothing is selected.
        asDialogSpinnerChooseSelect.setSelection(0);


        // The confirm button starts disabled, and only the watcher on password2 below can enable
        // it.
        btnSure.setEnabled(false);

        password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().trim().length();
                // Enables confirm once the second password field holds at least six characters,
                // counted before trimming: "12345" keeps it off, "123456" turns it on. The first
                // password field is not watched.
                btnSure.setEnabled(s.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        tvTitle.setText(getContext().getResources().getString(R.string.add_new_user));
        ivSuspensionChooseArrow.setOnClickListener(new ArrowClickListener(this));

        btnSure.setOnClickListener(new SureClickListener(this));
        btnCancel.setOnClickListener(new CancelClickListener(this));
        // Opens the soft keyboard with the dialog and resizes the window so the inputs stay above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return pwd1;
    }

    /**
     * 2个密码是否一致
     */
    public boolean isPasswordRight(){
        // pwd1 and pwd2 are set only in the sure handler, so this must be called after a confirm
        // press.
        return pwd1.equals(pwd2);
    }

    public void setSelectClick(SelectDialogClick selectDialogClick){
        this.selectDialogClick = selectDialogClick;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so a later show starts with empty fields; the cancel handler's
        // cancelClick callback already sees them cleared.
        addUsername.setText(null);
        password1.setText(null);
        password2.setText(null);
    }

    public interface SelectDialogClick{
        /**
         * level receives the selected SpinnerBean's type, not the raw level number (see
         * initAdapter).
         */
        void sureClick(String name,String password,int level);
        void cancelClick();
    }

    /**
     * Builds one spinner entry per user level from LoginUtil, in the order returned. Level 0 is
     * dropped; level 1 becomes a normal-user entry with type 1, level 2 an advanced-user entry
     * with type 0, and any other level keeps type -1 and name resource 0. For levels [0, 2, 1] the
     * list is (2, type 0), (1, type 1). A null level list yields an empty adapter.
     */
    public CommonSpinnerAdapter initAdapter(){
        final List<SpinnerBean> list = new ArrayList<>();
        List<Integer> userLevels = LoginUtil.getUserLevels();
        if (userLevels!=null){
            // Observable.from with no scheduler emits synchronously on subscribe, so the list is
            // complete before the adapter below is built from it.
            Observable.from(userLevels)
                    .filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            return integer != 0;
                        }
                    })
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            String strUserLevel = String.valueOf(integer);
                            int nameRes = 0;
                            int type = -1;
                            if (integer == 1) {
                                nameRes = R.string.normal_user;
                                type = 1;
                            }else if (integer == 2){
                                nameRes = R.string.advance_user;
                                type = 0;
                            }
                            list.add(new SpinnerBean(strUserLevel,type,nameRes,""));
                        }
                    });
        }
        CommonSpinnerAdapter revealAdapter = new CommonSpinnerAdapter(getContext(),list);
        return revealAdapter;
    }
}
