/*
 * Plain data holder for one entry written by a user: the row id, the author's user id, name and
 * image path, the text in content_data and the time as a string. Each field has a matching getter
 * and setter with no checks, so null strings pass through unchanged.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Com_model {
    private int id;
    private int user_id;
    private String img_path;
    private String user_name;
    private String content_data;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String date_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent_data() {
        return content_data;
    }

    public void setContent_data(String content_data) {
        this.content_data = content_data;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
