/*
 * Plain data holder for one entry tied to a category through cat_id, with a title, a value string
 * and an integer is_my. Every field has a getter and a setter that store and return it unchanged,
 * with no checks.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Cat_model {
    private int id;
    private int cat_id;
    private String title;
    private String value;
    /**
     * Held as an int rather than a boolean, and this class puts no range on it.
     */
    private int is_my;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIs_my() {
        return is_my;
    }

    public void setIs_my(int is_my) {
        this.is_my = is_my;
    }
}
