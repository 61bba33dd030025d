/*
 * Plain data holder for one item with a name, a question, its solution and an image string, plus
 * an id that can be set but not read back.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Tsk_model {
    private int id;
    private String name;
    private String question;
    private String solution;
    /**
     * img is only a string, and this class neither loads nor checks it.
     */
    private String img;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
