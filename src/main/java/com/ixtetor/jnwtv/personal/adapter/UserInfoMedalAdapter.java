/*
 * Fills each medal cell from a title entry. The medal view is set to show its window on click,
 * given the entry's image id, and given the entry's count as its level.
 */
package com.ixtetor.jnwtv.personal.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.model.PersonalCenterModel;

public class UserInfoMedalAdapter extends MyBaseQuickAdapter<PersonalCenterModel.Titles> {
    public UserInfoMedalAdapter() {
        super(R.layout.user_info_medal_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCenterModel.Titles item) {
        MedalView aMedalView = (MedalView) helper.getView(R.id.medal_view);
        aMedalView.setClickShowWindiow(true);
        aMedalView.setImageId(item.utbiId);
        aMedalView.setLevel(item.titleCnt);
    }
}
