/*
 * Holds one question read from the level JSON assets, with one field per key (id, topic, task,
 * vars, answer, explanation), so that the loader can pass it whole to the database insert methods.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.learn_english;

public class Eng_que {

    public int id;
    public int topic;
    public String task;
    /**
     * Filled from the JSON key "vars", which differs from the field name.
     */
    public String var;
    public int answer;
    public String explain;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
