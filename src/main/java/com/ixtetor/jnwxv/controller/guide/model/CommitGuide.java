package com.ixtetor.jnwxv.controller.guide.model;

/**
 * One answer as sent to user/guidequestionres: the question and the picked answer.
 */
public class CommitGuide {

    private String gqId;
    private String selGaId;

    public void setGqId(String gqId) {
        this.gqId = gqId;
    }

    public void setSelGaId(String selGaId) {
        this.selGaId = selGaId;
    }
}
