/*
 * Adapter entity with no fields that reports view type 0 for every instance.
 */
package com.ixtetor.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * InvitationModel.java: <br>
 * 邀请逻辑部分的的实体类型： <br>
 */

public class InvitationModel implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }
}
