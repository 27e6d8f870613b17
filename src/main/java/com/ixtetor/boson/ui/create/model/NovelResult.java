package com.ixtetor.boson.ui.create.model;

/**
 * Share record of an interactive novel's result, stored as JSON under the novel id. number is
 * how many times it was shared (0 or 1 as written by the presenter).
 */
public class NovelResult {
    private String id;
    private int number;

    public NovelResult(String id, int number) {
        this.id = id;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
