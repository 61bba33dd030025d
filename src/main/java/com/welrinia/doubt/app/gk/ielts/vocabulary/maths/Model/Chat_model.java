/*
 * Plain data holder for one message passed from a sender id to a receiver id, carrying its text in
 * data and its time as an unparsed string.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Chat_model {
    private int id;
    private int sender_id;
    private int receiver_id;
    private String data;
    private String date_time;

    /**
     * id and receiver_id have setters only, so callers can store them here but cannot read them
     * back from this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
