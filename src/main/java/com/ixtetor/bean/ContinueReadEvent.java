package com.ixtetor.bean;

/**
 * EventBus payload posted when an episode of a cartoon (id = piId) was opened, so the episode list
 * can mark it as the one to continue with.
 */
public class ContinueReadEvent {
    public String id;
    public String historyEpisodeNo;
    public String lcId;

    public ContinueReadEvent(String id, String historyEpisodeNo, String lcId) {
        this.id = id;
        this.historyEpisodeNo = historyEpisodeNo;
        this.lcId = lcId;
    }
}
