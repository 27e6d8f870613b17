/*
 * Shows the logged-in user's followed accounts with a search box, lets the user tick some, and
 * returns the ticked ones as the activity result. processLogic reads any earlier chosen list from
 * the launching Intent and asks the presenter to load. refreshData stores the full result in mList
 * and displays it. Each keystroke filters mList by nickname into the adapter. Ticks are stored on
 * the shared RemindData objects, so they survive filtering. On confirm the adapter is reset to all
 * of mList before collecting, so selections hidden by the current filter are still returned.
 */
package com.ixtetor.boson.ui.Remind.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.ui.Remind.adapter.RemindAdapter;
import com.ixtetor.boson.ui.Remind.contract.RemindContract;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.presenter.RemindPresenterImpl;
import com.ixtetor.util.CharacterParser;
import com.ixtetor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends MvpActivity<RemindPresenterImpl> implements RemindContract.View {

    /**
     * Extra key used both for the incoming selection and for the returned result list.
     */
    public static final String TAG_REMIND_DATA = "Tag_Remind_Data";
    /**
     * Bundle key from which the search text is restored.
     */
    private final String STATE_SAVE_KEY = "com.ixtetor.boson.ui.Remind.ui.RemindActivity";

    private RecyclerView mRecyclerView;
    private ImageView mImageViewSearchBg,mImageViewClear;
    private EditText mEditTextContent;
    private ImageView mImageViewEmptyImg;
    private TextView mTextViewEmptyHint;
    private TextView tvConfirm;

    private RemindAdapter remindAdapter;

    @Override
    protected RemindPresenterImpl createPresenter() {
        return new RemindPresenterImpl(this);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_remind;
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initToolbar(getString(R.string.focus_on_title));
        initView(savedInstanceState);
        ArrayList<RemindData> list = new ArrayList<>();
        if (getIntent() != null) {
            // getParcelableArrayListExtra returns null when the extra is absent, replacing the
            // empty list. The presenter's filterData accepts null.
            list = getIntent().getParcelableArrayListExtra(TAG_REMIND_DATA);
        }
        mPresenter.getRemindData(list);
        // Sets the clear icon and the search background to match any restored text.
        checkContentIsEmpty();
    }

    private void initView(Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_remind_attentions);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //在RecyclerView中设置adapter
        remindAdapter = new RemindAdapter();
        mRecyclerView.setAdapter(remindAdapter);

        mImageViewSearchBg = (ImageView)findViewById(R.id.search_bg);
        mImageViewClear = (ImageView) findViewById(R.id.clear_text);
        mEditTextContent = (EditText)findViewById(R.id.content);
        mImageViewEmptyImg = (ImageView)findViewById(R.id.iv_remind_img_empty);
        mTextViewEmptyHint = (TextView)findViewById(R.id.tv_remind_hint_empty);

        tvConfirm = (TextView) findViewById(R.id.tv_save);
        // The confirm button is only set up when the layout contains tv_save.
        if (tvConfirm != null) {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText(R.string.ok);
            tvConfirm.setPadding(UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 3), UIUtils.dip2px(this, 15), UIUtils.dip2px(this, 3));
            tvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_remind_confirm));
            // Sends back the rows selected in the full list, then closes the screen.
            tvConfirm.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The copy holds the same RemindData objects as mList, so their selected flags are
                // kept, including ticks made while filtered.
                remindAdapter.setNewData(new ArrayList<>(mList));
                intent.putParcelableArrayListExtra(TAG_REMIND_DATA, remindAdapter.getSelectedUser());
                setResult(RESULT_OK, intent);
                // Hides the keyboard while the activity is still showing, before finish closes it.
                Util.hideKeyboard(RemindActivity.this);
                finish();
            });
        }

        String content = null;
        if (savedInstanceState != null){
            content = savedInstanceState.getString(STATE_SAVE_KEY);
        }
        // The text is restored before the watcher is attached, so no filtering runs for it here.
        // mList is still empty at this point anyway.
        if (!TextUtils.isEmpty(content)){
            mEditTextContent.setText(content);
        }
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                checkContentIsEmpty();
                // Filtering runs on every change, including when the clear icon empties the box.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mImageViewClear.setOnClickListener(v -> mEditTextContent.getText().clear());
    }

    //根据输入框匹配数据
    private void filterData(String filterStr) {

        List<RemindData> filterDateList = new ArrayList<>();

        // An empty filter shows the full list again.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(mList);
        } else {
            filterDateList.clear();
            for (RemindData sortModel : mList) {
                String name = sortModel.getUsernick();

                // Matches when the nickname contains the text, or when the CharacterParser
                // spelling of the nickname starts with it; both checks are case sensitive.
                // Example: the filter "an" matches the nickname "Dan" by contains. An entry with
                // an empty nickname never matches.
                if (!TextUtils.isEmpty(name) &&
                        (name.contains(filterStr) || new CharacterParser().getSpelling(name).startsWith(filterStr))) {
                    filterDateList.add(sortModel);
                }
            }
        }
        setRemindDataList(filterDateList);
    }
    /**
     * Unfiltered result from the server. It is the search source and what confirm restores before
     * collecting.
     */
    private List<RemindData> mList = new ArrayList<>();

    private void setRemindDataList (List<RemindData> filterDateList){
        // On an empty result the adapter keeps its old rows, but the list is hidden behind the
        // empty image and hint.
        if (filterDateList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mImageViewEmptyImg.setVisibility(View.VISIBLE);
            mTextViewEmptyHint.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mImageViewEmptyImg.setVisibility(View.GONE);
            mTextViewEmptyHint.setVisibility(View.GONE);
            remindAdapter.setNewData(filterDateList);
        }
    }
    private void checkContentIsEmpty(){
        // Both checks read the live box text, so they match whatever filterData is about to use.
        mImageViewClear.setVisibility(TextUtils.isEmpty(mEditTextContent.getText().toString())?View.GONE:View.VISIBLE);
        mImageViewSearchBg.setImageResource(TextUtils.isEmpty(mEditTextContent.getText().toString())? R.drawable.no_select_bg : R.drawable.focus_on_search_bg);
    }
    @Override
    public void refreshData(List<RemindData> list) {
        // Appends rather than replaces, so each call adds to the searchable list while only the
        // new rows are displayed.
        mList.addAll(list);
        setRemindDataList(list);
    }
}
