package com.ixtetor.boson.ui.create.model;

/**
 * A titled text row of the call-for-pages detail header (time, requirements, rules, how to join).
 */
public class CallForPagesDetailHead {
    private String title;
    private String intro;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
