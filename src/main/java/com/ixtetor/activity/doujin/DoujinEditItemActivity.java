/*
 * Lets the user change one chapter entry's text and choose its speaking role, with a
 * remaining-word count under an optional limit, and returns the changed entry to the caller.
 * onCreate reads the extras into fields, builds the horizontal role list and the text box, and
 * wires the save button; every text change calls showRemaining. save checks the input and then
 * either returns at once through finishWith or, for an entry already on the server, posts
 * "fan/edititem" first and calls finishWith only when Result is "0". mRoleId holds the current
 * choice; both the role adapter and the request read it.
 */
package com.ixtetor.activity.doujin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;
import com.ixtetor.bean.DoujinResponse.FanRoles;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.CreateLimitUtil;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits one text entry of a fan chapter: its text and its speaking role. Started for result by
 * EditDoujinDetailActivity and ShortEditDoujinDetailActivity with the extras "roleList" (index 0
 * is their "add role" placeholder, roleId 0, not offered here), "position", the entry (key
 * "fanCon"; ShortEditDoujinDetailActivity uses the empty key) and "isEdit"; with a length limit
 * also "limit", "limitWords" and "totalNumber" (the chapter's words) and "itemCnt".
 * <p>
 * Saving answers result code {@link #RESULT_EDITED} with "roleList", "position" and the changed
 * entry under the key it came with. When isEdit the chapter is already on the server, so the
 * entry is first saved with "fan/edititem".
 */
public class DoujinEditItemActivity extends BaseActivity {

    /** Result code the editing screens check for. */
    public static final int RESULT_EDITED = 40;

    private List<FanRoles> mRoleList;
    private int mPosition;
    private String mItemKey;
    private FanChapterItemInfos mItem;
    private boolean mIsEdit;
    private boolean mLimit;
    private int mLimitWords;
    /** The chapter's words without this entry's current text. */
    private int mOtherWords;
    private int mItemCnt;
    private int mRoleId;

    private EditText mEtContent;
    private TextView mTvLimit;
    private RoleAdapter mRoleAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doujin_edit_item);
        Intent intent = getIntent();
        mRoleList = (List<FanRoles>) intent.getSerializableExtra("roleList");
        if (mRoleList == null) {
            mRoleList = new ArrayList<>();
        }
        mPosition = intent.getIntExtra("position", 0);
        // The key is remembered so finishWith puts the edited entry back under the same key the
        // caller reads.
        mItemKey = intent.hasExtra("fanCon") ? "fanCon" : "";
        mItem = (FanChapterItemInfos) intent.getSerializableExtra(mItemKey);
        // Without an entry there is nothing to edit; the screen closes with no result set, so the
        // caller sees RESULT_CANCELED.
        if (mItem == null) {
            finish();
            return;
        }
        mIsEdit = intent.getBooleanExtra("isEdit", false);
        mLimit = intent.getBooleanExtra("limit", false);
        mLimitWords = intent.getIntExtra("limitWords", 0);
        // Example: totalNumber 500 and an entry of 30 words give mOtherWords 470; editing the
        // entry to 45 words makes totalWords 515.
        mOtherWords = intent.getIntExtra("totalNumber", 0) - CreateLimitUtil.getTextNumber(mItem.content);
        mItemCnt = intent.getIntExtra("itemCnt", 0);
        // Starts as the entry's own role; tapping a role replaces it, and mItem only receives the
        // change in finishWith.
        mRoleId = mItem.roleId;

        initToolbar(getString(R.string.edit_the_content));
        release.setText(getString(R.string.save));
        release.setVisibility(View.VISIBLE);
        release.setOnClickListener(v -> save());

        // Roles with roleId 0 are left out, so the placeholder is never offered; mRoleList itself
        // is returned unfiltered.
        List<FanRoles> roles = new ArrayList<>();
        for (FanRoles role : mRoleList) {
            if (role.roleId != 0) {
                roles.add(role);
            }
        }
        RecyclerView rvRoles = (RecyclerView) findViewById(R.id.rv_roles);
        rvRoles.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRoleAdapter = new RoleAdapter();
        mRoleAdapter.setNewData(roles);
        mRoleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // notifyDataSetChanged rebinds every row, so convert dims the old choice and selects
            // the new one.
            mRoleId = mRoleAdapter.getData().get(position).roleId;
            mRoleAdapter.notifyDataSetChanged();
        });
        rvRoles.setAdapter(mRoleAdapter);

        mTvLimit = (TextView) findViewById(R.id.tv_limit);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContent.setText(mItem.content);
        // Puts the cursor at the end of the existing text.
        mEtContent.setSelection(mEtContent.length());
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showRemaining();
            }
        });
        // Called once directly because setText above ran before the watcher was added.
        showRemaining();
    }

    private boolean hasWordLimit() {
        // A limit flag with limitWords of 0 or less counts as no limit.
        return mLimit && mLimitWords > 0;
    }

    private int totalWords() {
        return mOtherWords + CreateLimitUtil.getTextNumber(mEtContent.getText().toString());
    }

    private void showRemaining() {
        if (hasWordLimit()) {
            mTvLimit.setVisibility(View.VISIBLE);
            // Example: limitWords 500 and totalWords 515 show -15; a negative remainder is exactly
            // what save rejects.
            mTvLimit.setText(getString(R.string.remaining) + (mLimitWords - totalWords()) + getString(R.string.zi));
        } else {
            mTvLimit.setVisibility(View.GONE);
        }
    }

    private void save() {
        final String content = mEtContent.getText().toString();
        // Text of only whitespace counts as empty, but the untrimmed text is what gets saved.
        if (TextUtils.isEmpty(content.trim())) {
            toast(getString(R.string.content_cannot_be_empty));
            return;
        }
        // The check uses the whole chapter's word count, not just this entry's.
        if (hasWordLimit() && totalWords() > mLimitWords) {
            toast(getString(R.string.the_number_of_characters_you_has_reached_its_limit));
            return;
        }
        // When isEdit is false, no request is made and the edit is returned at once.
        if (!mIsEdit) {
            finishWith(content);
            return;
        }
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        // Disabling save blocks a second request while this one runs; both callbacks enable it
        // again.
        release.setEnabled(false);
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "fan/edititem")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("fciId", mItem.fciId == null ? "" : mItem.fciId)
                .addParam("content", content)
                .addParam("imgKey", "")
                .addParam("roleId", String.valueOf(mRoleId))
                .addParam("contentType", "1")
                .addParam("imgWidth", "")
                .addParam("imgHeight", "")
                .addParam("wordCnt", mLimit ? String.valueOf(totalWords()) : "0")
                .addParam("itemCnt", mLimit ? String.valueOf(mItemCnt) : "0")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        release.setEnabled(true);
                        // A reply that is not JSON is only logged; the screen stays open and shows
                        // no message.
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("Result"))) {
                                finishWith(content);
                            } else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        release.setEnabled(true);
                        toast(getString(R.string.network_error));
                    }
                }).build().execute();
    }

    /**
     * Writes the new text and role into the same mItem object that came in the intent, then
     * returns it with roleList and position so the caller knows which entry it replaces.
     */
    private void finishWith(String content) {
        mItem.content = content;
        mItem.roleId = mRoleId;
        Intent data = new Intent();
        data.putExtra("roleList", (Serializable) mRoleList);
        data.putExtra("position", mPosition);
        data.putExtra(mItemKey, mItem);
        setResult(RESULT_EDITED, data);
        finish();
    }

    /** The roles to speak the entry; the chosen one is shown selected. */
    private class RoleAdapter extends MyBaseQuickAdapter<FanRoles> {

        RoleAdapter() {
            super(R.layout.item_doujin_edit_role);
        }

        @Override
        protected void convert(BaseViewHolder helper, FanRoles item) {
            helper.setText(R.id.tv_role_name, item.roleName);
            ImageView avatar = helper.getView(R.id.iv_role_head);
            if (TextUtils.isEmpty(item.roleHeadImgUrl)) {
                avatar.setImageResource(R.drawable.thedefault);
            } else {
                Glide.with(mContext).load(item.roleHeadImgUrl).into(avatar);
            }
            // The role equal to mRoleId is both selected and fully opaque; the others are drawn at
            // half opacity.
            helper.itemView.setSelected(item.roleId == mRoleId);
            helper.itemView.setAlpha(item.roleId == mRoleId ? 1f : 0.5f);
        }
    }
}
