package com.ixtetor.events;

/**
 * A recommended production (type + id) was opened from the home recommendations.
 */
public class HomeRecommendEvent {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
