/*
 * Holds a single fire_token string for one user entry, with a plain getter and setter.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.Model;

public class User_list_model {
    private String fire_token;

    public String getFire_token() {
        return fire_token;
    }

    public void setFire_token(String fire_token) {
        this.fire_token = fire_token;
    }
}
