package com.melvolor.leahy.driver.me.bean;

/**
 * A title/value row (the value is called date by its callers).
 */
public class RuleBean {

    private String title;
    private String date;

    public RuleBean(String title) {
        this(title, null);
    }

    public RuleBean(String title, String date) {
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
