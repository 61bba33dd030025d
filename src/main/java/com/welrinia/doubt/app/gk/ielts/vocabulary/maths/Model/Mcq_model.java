/*
 * Plain data holder for one multiple-choice question: its text, an answer string, five option
 * strings a to e, an int op_length, and the choice the user has made so far. Each field except id
 * has a plain getter and setter.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Mcq_model {
    /**
     * id has a setter only.
     */
    private int id;
    private String que;
    private String ans;
    private int op_length;
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    /**
     * selected starts as an empty string rather than null, so a question with no choice yet can be
     * compared with equals without a null check.
     */
    private String selected = "";

    public void setId(int id) {
        this.id = id;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public int getOp_length() {
        return op_length;
    }

    public void setOp_length(int op_length) {
        this.op_length = op_length;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
