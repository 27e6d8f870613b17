/*
 * Pairs an empty Presenter interface with an empty View interface, so implementers owe no methods.
 */
package com.ixtetor.boson.ui.my.contract;

public interface HistoryRecordContract {

    interface Presenter {

    }

    interface View {

    }
}
