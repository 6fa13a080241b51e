/*
 * Describes what a popup window shows: a title, body text, button labels, optional spinner choices
 * and a loading message. The nested builder fills a single bean. Its no-argument setters take
 * localized strings from the app resources, and the overloads take custom text.
 * MainApplication.getInstance() must be usable before any builder is created, because the instance
 * initializer reads a string resource. build() returns the same bean every time, so setters called
 * after build() also change a bean that was already handed out.
 */
package com.gs.gscontroler.bean;

import com.gs.gscontroler.R;
import com.gs.gscontroler.base.MainApplication;

import java.util.List;

public class SuspensionWindowBean {
    private String title;
    private String content;
    private String doubleSure;
    private String doubleCancel;
    private String singleBtn;
    /**
     * The list is stored by reference, so later changes to the caller's list show up here.
     */
    private List<String> spinner;
    private String loading;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoubleSure() {
        return doubleSure;
    }

    public void setDoubleSure(String doubleSure) {
        this.doubleSure = doubleSure;
    }

    public String getDoubleCancel() {
        return doubleCancel;
    }

    public void setDoubleCancel(String doubleCancel) {
        this.doubleCancel = doubleCancel;
    }

    public String getSingleBtn() {
        return singleBtn;
    }

    public void setSingleBtn(String singleBtn) {
        this.singleBtn = singleBtn;
    }

    public List<String> getSpinner() {
        return spinner;
    }

    public void setSpinner(List<String> spinner) {
        this.spinner = spinner;
    }

    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }

    public static class SuspensionWindowBuilder{
        /**
         * One bean is created per builder and shared by all of its setters and by build().
         */
        SuspensionWindowBean bean = new SuspensionWindowBean();

        {

            // The instance initializer runs before the constructor body, so every bean starts with
            // the localized cancel label as doubleCancel even if no setter is called;
            // setDoubleBtnCancel() only writes the same value again.
            bean.setDoubleCancel(MainApplication.getInstance().getString(R.string.cancel));
        }

        public SuspensionWindowBuilder () {

        }

        /**
         * Returns the held instance, not a copy.
         */
        public SuspensionWindowBean build() {
            return bean;
        }

        public SuspensionWindowBuilder setDoubleBtnCancel() {
            bean.setDoubleCancel(MainApplication.getInstance().getString(R.string.cancel));
            return this;
        }
        public SuspensionWindowBuilder setDoubleBtnSure() {
            bean.setDoubleSure(MainApplication.getInstance().getString(R.string.ok));
            return this;
        }

        public SuspensionWindowBuilder setLoading() {
            bean.setLoading(MainApplication.getInstance().getString(R.string.loading));
            return this;
        }

        /**
         * The default single-button label is the same cancel string used for doubleCancel, not the
         * ok string.
         */
        public SuspensionWindowBuilder setSingleBtn() {
            bean.setSingleBtn(MainApplication.getInstance().getString(R.string.cancel));
            return this;
        }


        public SuspensionWindowBuilder setDoubleBtnCancel(String btnTxt) {
            bean.setDoubleCancel(btnTxt);
            return this;
        }
        public SuspensionWindowBuilder setDoubleBtnSure(String btnTxt) {
            bean.setDoubleSure(btnTxt);
            return this;
        }

        public SuspensionWindowBuilder setLoading(String loading) {
            bean.setLoading(loading);
            return this;
        }

        public SuspensionWindowBuilder setSingleBtn(String btnTxt) {
            bean.setSingleBtn(btnTxt);
            return this;
        }

        public SuspensionWindowBuilder setTitle(String title) {
            bean.setTitle(title);
            return this;
        }

        public SuspensionWindowBuilder setContent(String content) {
            bean.setContent(content);
            return this;
        }

        public SuspensionWindowBuilder setSpinner(List<String> spinner) {
            bean.setSpinner(spinner);
            return this;
        }
    }
}
