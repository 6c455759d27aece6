/*
 * Describes one form row. Only data can change after construction, through setData, so a row's
 * kind and limits are fixed once built. The seven-argument constructor delegates to the full one
 * with showKeyboardView set to false.
 */
package com.melvolor.leahy.driver.me.bean;

/**
 * A row of the join form: a title with either an input (inputType, maxLength 0 = no limit),
 * a picker value (click), a section header (head) or the plate keyboard (showKeyboardView).
 */
public class JoinEditBean {

    private String title;
    private String data;
    private String hint;
    private boolean head;
    private boolean click;
    /**
     * Stored as given and only returned by the getter.
     */
    private int inputType;
    private int length;
    private boolean showKeyboardView;

    public JoinEditBean(String title, String data, String hint, boolean head, boolean click, int inputType, int length) {
        // Ordinary rows never ask for the plate keyboard. Only the eight-argument constructor can
        // turn it on.
        this(title, data, hint, head, click, inputType, length, false);
    }

    public JoinEditBean(String title, String data, String hint, boolean head, boolean click, int inputType, int length, boolean showKeyboardView) {
        this.title = title;
        this.data = data;
        this.hint = hint;
        this.head = head;
        this.click = click;
        this.inputType = inputType;
        this.length = length;
        this.showKeyboardView = showKeyboardView;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    /**
     * The only setter: the current value of the row is written back here.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getHint() {
        return hint;
    }

    public boolean isHead() {
        return head;
    }

    public boolean isClick() {
        return click;
    }

    public int getInputType() {
        return inputType;
    }

    public int getLength() {
        return length;
    }

    public boolean isShowKeyboardView() {
        return showKeyboardView;
    }
}
