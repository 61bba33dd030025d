/*
 * Plain data holder for a post filed under a named folder. It keeps the folder name and a poster
 * id, a copy of the post's own fields (tag, author id and name, text, image and audio file names,
 * an int answer, time and profile image path) and the user's own note. Most of these fields match
 * Poster_model by name, but here the time is date_time and folder_name and my_note are added. Each
 * field except id has a plain getter and setter.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Folder_model {
    /**
     * id can be set but has no getter, so poster_id is the one identifier that can be read back
     * from this class.
     */
    private int id;
    private String folder_name;
    private int poster_id;
    private String tag;
    private int user_id;
    private String user_name;
    private String content_data;
    private String img_name;
    private String audio_name;
    private int answer;
    private String date_time;
    private String img_profile_path;
    /**
     * my_note has no counterpart in Poster_model.
     */
    private String my_note;

    public void setId(int id) {
        this.id = id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getImg_profile_path() {
        return img_profile_path;
    }

    public void setImg_profile_path(String img_profile_path) {
        this.img_profile_path = img_profile_path;
    }

    public String getMy_note() {
        return my_note;
    }

    public void setMy_note(String my_note) {
        this.my_note = my_note;
    }
}
