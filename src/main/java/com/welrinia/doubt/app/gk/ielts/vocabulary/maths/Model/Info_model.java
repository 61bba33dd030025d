/*
 * Plain data holder for one user's profile: identity fields (id, name, email, image path, mobile
 * number), two separate token strings, gender, several int flags and counters, a time string and a
 * native language. Each field has a plain getter and setter with no checks, so any int value and
 * null strings are accepted. que_count and ans_count are kept as strings while point and thanks
 * are ints, so callers must parse the first two before doing arithmetic.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Info_model {
    private int user_id;
    private String user_name;
    private String email_id;
    private String img_path;
    /**
     * fire_token and token are two distinct strings, and this class does not relate them.
     */
    private String fire_token;
    /**
     * gender, adfree and pre1 are bare ints. The code that fills them sets what each value means,
     * and nothing here limits their range.
     */
    private int gender;
    private String token;
    private String mobile_no;
    private int adfree;
    private int pre1;
    private int point;
    private int thanks;
    private String date_time;
    private String native_lan;
    /**
     * Unlike point and thanks, these two counts are strings here, while Poster_model keeps fields
     * of the same names as ints.
     */
    private String que_count;
    private String ans_count;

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

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getFire_token() {
        return fire_token;
    }

    public void setFire_token(String fire_token) {
        this.fire_token = fire_token;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public int getAdfree() {
        return adfree;
    }

    public void setAdfree(int adfree) {
        this.adfree = adfree;
    }

    public int getPre1() {
        return pre1;
    }

    public void setPre1(int pre1) {
        this.pre1 = pre1;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getThanks() {
        return thanks;
    }

    public void setThanks(int thanks) {
        this.thanks = thanks;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getNative_lan() {
        return native_lan;
    }

    public void setNative_lan(String native_lan) {
        this.native_lan = native_lan;
    }

    public String getQue_count() {
        return que_count;
    }

    public void setQue_count(String que_count) {
        this.que_count = que_count;
    }

    public String getAns_count() {
        return ans_count;
    }

    public void setAns_count(String ans_count) {
        this.ans_count = ans_count;
    }
}
