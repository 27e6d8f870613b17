package com.ixtetor.model;

/**
 * A cached start-page image: its url and the time (in seconds) from which it is shown.
 */
public class StartPage {
    private String url;
    private long timeline;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
