/*
 * Pairs a title with an optional value. The one-argument constructor leaves data null, so readers
 * of getData must allow for null.
 */
package com.melvolor.leahy.driver.me.bean;

/**
 * A title/value row.
 */
public class RuleBean {

    private String title;
    private String data;

    public RuleBean(String title) {
        this(title, null);
    }

    public RuleBean(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
