package com.melvolor.leahy.driver.me.bean;

/**
 * A row of the profile screen: title and value (hint); showView puts a gap under the row,
 * showRightView shows the arrow of a row that can be changed.
 */
public class UserInfoBean {

    private String title;
    private String hint;
    private boolean showView;
    private boolean showRightView;

    public UserInfoBean(String title, String hint) {
        this(title, hint, false, false);
    }

    public UserInfoBean(String title, String hint, boolean showView, boolean showRightView) {
        this.title = title;
        this.hint = hint;
        this.showView = showView;
        this.showRightView = showRightView;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isShowView() {
        return showView;
    }

    public boolean isShowRightView() {
        return showRightView;
    }
}
