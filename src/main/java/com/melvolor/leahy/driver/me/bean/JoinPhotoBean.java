/*
 * Carries the title, two picture paths and their two hints for one photo row. The paths can be
 * replaced through setters, while the title and hints are fixed at construction.
 */
package com.melvolor.leahy.driver.me.bean;

/**
 * A read-only photo row of the join details: title, left/right picture path and their hints.
 */
public class JoinPhotoBean {

    private String title;
    private String leftPath;
    private String rightPath;
    private String leftHint;
    private String rightHint;

    public JoinPhotoBean(String title, String leftPath, String rightPath, String leftHint, String rightHint) {
        this.title = title;
        this.leftPath = leftPath;
        this.rightPath = rightPath;
        this.leftHint = leftHint;
        this.rightHint = rightHint;
    }

    public String getTitle() {
        return title;
    }

    public String getLeftPath() {
        return leftPath;
    }

    /**
     * Only the paths have setters, so a row's captions never change after it is built.
     */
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
}
