/*
 * Plain data holder for a keyword with its definition and an example, plus an id that can be set
 * but not read back.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class Idiom_model {
    private int id;
    private String keyword;
    /**
     * The field and its accessors are spelled defination, and callers must use that spelling.
     */
    private String defination;
    private String example;

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDefination() {
        return defination;
    }

    public void setDefination(String defination) {
        this.defination = defination;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
