package com.melvolor.leahy.driver.me.bean;

/**
 * A menu row: icon, title, and whether it shows a switch instead of the arrow.
 */
public class MeListBean {

    private int icon;
    private String title;
    private boolean showSwitch;

    public MeListBean(int icon, String title) {
        this(icon, title, false);
    }

    public MeListBean(int icon, String title, boolean showSwitch) {
        this.icon = icon;
        this.title = title;
        this.showSwitch = showSwitch;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }
}
