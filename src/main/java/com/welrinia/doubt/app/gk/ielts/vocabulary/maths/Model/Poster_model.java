/*
 * Plain data holder for one post: its author, text, image and audio file names, date, and a set of
 * int flags and counters. It implements Serializable, so a whole object can be put into an Intent
 * or Bundle as an extra. Each field has a plain getter and setter except cat_id and upvote, which
 * can only be set. None of the ints has a range check here.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

import java.io.Serializable;

public class Poster_model implements Serializable {
    private int id;
    private int user_id;
    /**
     * cat_id and upvote have setters but no getters, so their values cannot be read back through
     * this class.
     */
    private int cat_id;
    private String tag;
    private String profile_path;
    private String user_name;
    private String content_data;
    private String img_name;
    private String audio_name;
    /**
     * The post time is a plain string named date here, where Folder_model uses date_time.
     */
    private String date;
    private int answer;
    /**
     * block, aprove_by_admin, good_que and is_best_ans are plain ints, and nothing here limits
     * them to 0 or 1.
     */
    private int block;
    private int aprove_by_admin;
    private int good_que;
    private int upvote;
    /**
     * Counters kept as ints, whereas Info_model holds que_count and ans_count as strings.
     */
    private int que_count;
    private int ans_count;
    private int is_best_ans;
    private int comment_count;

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

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getProfile_path() {
        return profile_path;
    }

    public void setProfile_path(String profile_path) {
        this.profile_path = profile_path;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public int getAprove_by_admin() {
        return aprove_by_admin;
    }

    public void setAprove_by_admin(int aprove_by_admin) {
        this.aprove_by_admin = aprove_by_admin;
    }

    public int getGood_que() {
        return good_que;
    }

    public void setGood_que(int good_que) {
        this.good_que = good_que;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getQue_count() {
        return que_count;
    }

    public void setQue_count(int que_count) {
        this.que_count = que_count;
    }

    public int getAns_count() {
        return ans_count;
    }

    public void setAns_count(int ans_count) {
        this.ans_count = ans_count;
    }

    public int getIs_best_ans() {
        return is_best_ans;
    }

    public void setIs_best_ans(int is_best_ans) {
        this.is_best_ans = is_best_ans;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
