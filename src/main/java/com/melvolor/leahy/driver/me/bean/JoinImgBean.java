package com.melvolor.leahy.driver.me.bean;

import com.melvolor.leahy.driver.R;

/**
 * A photo slot row of the join form (left and right picture). "-" as a path or hint means unset.
 * A demo row shows a sample picture on the left, given as a resource id.
 */
public class JoinImgBean {

    private String title;
    private String leftPath;
    private String rightPath;
    private String leftHint;
    private String rightHint;
    private boolean demo;

    public JoinImgBean(String title, String leftPath, String rightPath, String leftHint, String rightHint, boolean demo) {
        this.title = title;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.leftHint = leftHint;
        this.rightHint = rightHint;
        this.demo = demo;
    }

    /** 左边是示例图片：资源地址 android.resource://包名/资源id，Glide 可直接加载 */
    public JoinImgBean(String title, int leftImageRes, String rightPath, String leftHint, String rightHint, boolean demo) {
        this(title, "android.resource://" + R.class.getPackage().getName() + "/" + leftImageRes,
                rightPath, leftHint, rightHint, demo);
    }

    public String getTitle() {
        return title;
    }

    public String getLeftPath() {
        return leftPath;
    }

    public void setLeftPath(String leftPath) {
        this.leftPath = leftPath;
    }

    public String getRightPath() {
        return rightPath;
    }

    public void setRightPath(String rightPath) {
        this.rightPath = rightPath;
    }

    public String getLeftHint() {
        return leftHint;
    }

    public String getRightHint() {
        return rightHint;
    }

    public boolean isDemo() {
        return demo;
    }
}
