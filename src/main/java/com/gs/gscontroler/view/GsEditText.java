/*
 * A text field that checks every edit. After any change that leaves the text non-empty, it posts
 * event 1008 with an empty payload on RxBus. If the whole text fails checkInput or is longer than
 * 30 characters, the characters just inserted are removed and a toast is shown. The watcher is
 * kept in mWatcher so that setTextNoEvent can detach it around a programmatic setText.
 */
package com.gs.gscontroler.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.veldenia.commonutillib.rx.RxBus;
import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;
import com.gs.gscontroler.util.Debug;
import com.gs.gscontroler.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限定只能输入字母、汉字、数字、中横线等字符
 * 且不能超过30个字符
 */
public class GsEditText extends AppCompatEditText {

    /**
     * Holds only the watcher most recently added through addGsTextChangedListener.
     */
    private TextWatcher mWatcher;

    public GsEditText(Context context) {
        super(context);
        initView();
    }

    public GsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 禁止换行显示，下一行按钮那样
    private void initView() {


        setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        Debug.d("GsEditText", "init");
        addGsTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that becomes empty is skipped, so clearing the field posts nothing and
                // shows no toast.
                if (s.length() == 0) return;


                RxBus.post(1008, "");


                String content = s.toString();
                if (!checkInput(content)) {
                    // 删除刚才输入
                    getText().delete(start, start + count);
                    ToastUtil.showToast(MainApplication.getInstance().getString(R.string.please_enter_a_legitimate_character));
                } else {
                    // For example, pasting 5 characters into 28 gives 33, and those 5 are removed
                    // again.
                    if (s.length() > 30) {
                        // 删除刚才输入
                        getText().delete(start, start + count);
                        ToastUtil.showToast(MainApplication.getInstance().getString(R.string.enter_up_to_thirty_characters));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void addGsTextChangedListener(TextWatcher watcher) {
        // A watcher added earlier stays attached but is no longer referenced here, so only the
        // newest one can be removed through this class.
        mWatcher = watcher;
        super.addTextChangedListener(watcher);
    }

    public void removeGsTextChangedListener() {
        Debug.d("GsEditText", "removeTextChangeListener");

        super.removeTextChangedListener(mWatcher);
    }

    public void setTextNoEvent(String text) {
        // The same watcher is detached and then reattached, so this setText neither posts to RxBus
        // nor gets validated.
        removeTextChangedListener(mWatcher);
        setText(text);
        addTextChangedListener(mWatcher);
    }


    // 中文标点符号
    static String FilterRex = "[\\u3002|\\uFF1F|\\uFF01|\\uFF0C|\\u3001|\\uFF1B|" + "\\uFF1A|\\u300C|\\u300D|\\u300E|\\u300F|\\u2018|\\u2019|\\u201C|\\u201D|"
            + "\\uFF08|\\uFF09|\\u3014|\\u3014|\\u3010|\\u3011|\\u2014|\\u2026|\\u2013|" + "\\uFF0E|\\u300A|\\u300B|\\u3008|\\u3009]+";

    /**
     * 通过正则表达式来进行限制
     */
    public static boolean checkInput(String str) {

        // 含有中文标点则不合法
        if (Pattern.compile(FilterRex).matcher(str).find()) {
            // Inside the bracket class, '|' is an ordinary character, so a '|' anywhere in the
            // text also makes it invalid here.
            return false;
        }

        // 只允许汉字、日韩文字、字母、数字及部分符号
        String regex = "^[\\u4e00-\\u9fa5|\\uac00-\\ud7ff|\\u0800-\\u4e00|àâäèéêëîïôœùûüÿçÀÂÄÈÉÊËÎÏÔŒÙÛÜŸÇ|a-z|A-Z|0-9|-]+" +
                "[\\u4e00-\\u9fa5\\uac00-\\ud7ff\\u0800-\\u4e00\\_\\-a-zA-Z0-9àâäèéêëîïôœùûüÿçÀÂÄÈÉÊËÎÏÔŒÙÛÜŸÇ\\.\\,]*$";

        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        // The ^ and $ anchors mean the whole text must match. The first character must come from
        // the first class, and the rest from the second, which also allows '_', '.' and ','. So
        // "a_b" passes but "_ab" fails.
        if (!matcher.find()) {
            return false;
        }
        String res = matcher.group(0);
        return res.length() == str.length();
    }
}
