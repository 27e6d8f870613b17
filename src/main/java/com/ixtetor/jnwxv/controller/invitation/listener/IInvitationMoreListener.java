package com.ixtetor.jnwxv.controller.invitation.listener;

import com.ixtetor.bean.collect.CollectionProjectLogs;
import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

import java.util.List;

public interface IInvitationMoreListener extends IListener {
    /**
     * Called only with a non-null list. An empty list marks the last page.
     */
    void loadSuccess(List<CollectionProjectLogs> aCollectionProjectLogs);

    /**
     * Called when the page could not be loaded.
     */
    void loadFailure();
}
