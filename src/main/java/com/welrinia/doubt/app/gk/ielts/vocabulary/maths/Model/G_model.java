/*
 * Plain data holder for one entry by a user: the row id, the author's user id, name and image
 * path, the text and its time as a string.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class G_model {
    /**
     * id can be set but not read back, because it has no getter.
     */
    private int id;
    private int user_id;
    private String content;
    private String date_time;
    private String img_path;
    /**
     * The author's name is u_name here, where the other models in this package use user_name.
     */
    private String u_name;

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }
}
