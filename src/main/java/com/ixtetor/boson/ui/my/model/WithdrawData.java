package com.ixtetor.boson.ui.my.model;

/**
 * Data of ApiService.withdraw: the id of the withdrawal, to query its state with.
 */
public class WithdrawData {
    private String uwaId;

    public String getUwaId() {
        return uwaId;
    }
}
