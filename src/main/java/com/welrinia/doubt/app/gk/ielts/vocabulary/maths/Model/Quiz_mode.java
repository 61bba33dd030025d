/*
 * Plain data holder for one quiz entry: id, an attempt count, tag, title, time string, type string
 * and whether it has been submitted. It is Serializable, so it can travel between screens as an
 * Intent extra.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

import java.io.Serializable;

public class Quiz_mode implements Serializable {
    private int id;
    /**
     * The field and its accessors are spelled attampt.
     */
    private int attampt;
    private String tag;
    private String title;
    private String date_time;
    private String type;
    /**
     * Defaults to false on a new object until setSubmited is called. Its getter uses the boolean
     * is-prefix, isSubmited.
     */
    private boolean submited;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttampt() {
        return attampt;
    }

    public void setAttampt(int attampt) {
        this.attampt = attampt;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSubmited() {
        return submited;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }
}
