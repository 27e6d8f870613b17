/*
 * Same shape as the content contract: commit takes a title, content and content id, and the view
 * hears back through commitSuccess.
 */
package com.ixtetor.boson.ui.create.contract;

public interface UnShelfContract {
    interface View {
        void commitSuccess();
    }

    interface Presenter {
        void commit(String title, String content, String mContentId);
    }
}
