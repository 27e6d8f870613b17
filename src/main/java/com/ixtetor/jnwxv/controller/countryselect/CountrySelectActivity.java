/*
 * Shows a searchable list of phone area codes and returns the one the user taps to the calling
 * screen. On creation the full list comes from AppSetting. The main RecyclerView shows all entries
 * under a header that holds a second list with at most the first six. Each keystroke in the search
 * box updates the clear button and the search background, then refilters the main list and hides
 * or restores the header. Both adapters share mListener, which puts the tapped entity in the
 * result Intent under KEY, sets result code 99 and finishes.
 */
package com.ixtetor.jnwxv.controller.countryselect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.common.util.ChannelUtil;
import com.ixtetor.jnwxv.controller.countryselect.adapter.CountrySelectAdapter;
import com.ixtetor.jnwxv.controller.countryselect.listener.ICountrySelectListener;
import com.ixtetor.jnwxv.controller.countryselect.presenter.CountrySelectPresenter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.PhoneAreaCodeEntity;
import com.ixtetor.util.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家页面
 */
public class CountrySelectActivity extends MvpActivity<CountrySelectPresenter> implements ICountrySelectListener {
    /**
     * Extra key under which the chosen PhoneAreaCodeEntity is returned; the caller reads the
     * result with this same name.
     */
    public static String KEY = CountrySelectActivity.class.getName();
    private EditText content;
    private FrameLayout searchBotton;
    RecyclerView mRecyclerView;
    private ImageView clear_text;
    private ImageView search_bg;
    private CountrySelectAdapter aCountrySelectAdapter;
    private View aView;
    List<PhoneAreaCodeEntity> aList;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(getString(R.string.country_select_title));
        // On the overseas channel the toolbar background is set to pink; other channels keep the
        // layout's colour.
        if (ChannelUtil.isZrmhOverseas()) {
            findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.app_pink));
        }
        initView();
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_country_select;
    }

    @Override
    protected CountrySelectPresenter createPresenter() {
        return new CountrySelectPresenter(this);
    }

    /**
     * Calls the base method but always returns false, whatever the base returns.
     */
    @Override
    public boolean enableToolbar() {
        super.enableToolbar();
        return false;
    }

    @Override
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);

    }

    /**
     * When AppSetting returns null, no views are bound and no text watcher is attached, so the
     * list stays empty and filterData is never called.
     */
    private void initView() {
        aList = AppSetting.getAllPhoneAreaCode();
        if (aList != null) {
            mRecyclerView = findViewById(R.id.recycler_view);
            searchBotton = findViewById(R.id.searchBotton);
            content = findViewById(R.id.content);
            clear_text = findViewById(R.id.clear_text);
            search_bg = findViewById(R.id.search_bg);
            content.addTextChangedListener(mTextWatcher);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The header is inflated against a throwaway RelativeLayout parent so its layout
            // params resolve without attaching it; it is kept in aView so filterData can put it
            // back later.
            aView = LayoutInflater.from(this).inflate(R.layout.country_select_adapter_head_layout, new RelativeLayout(this), false);
            RecyclerView aRecyclerView = aView.findViewById(R.id.recycler_view);
            aRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            CountrySelectAdapter countrySelectAdapter = new CountrySelectAdapter();
            // With ten entries the header shows entries 0 to 5. subList returns a view backed by
            // aList, not a separate list.
            if (aList.size() > 6) {
                countrySelectAdapter.setNewData(aList.subList(0, 6));
            } else {
                countrySelectAdapter.setNewData(aList);
            }
            aRecyclerView.setAdapter(countrySelectAdapter);
            countrySelectAdapter.setListener(mListener);
            aCountrySelectAdapter = new CountrySelectAdapter();
            aCountrySelectAdapter.setNewData(aList);
            aCountrySelectAdapter.setHeaderView(aView);
            aCountrySelectAdapter.setListener(mListener);
            mRecyclerView.setAdapter(aCountrySelectAdapter);
            clear_text.setOnClickListener(view -> {
                content.getText().clear();
            });
        }
    }

    /**
     * 按名称或拼音过滤列表数据
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty filter restores every entry and the header. Otherwise the header is removed,
        // and an entry is kept when its Chinese name contains the filter or the CharacterParser
        // spelling of that name starts with it. Entries with empty names are skipped. For the
        // filter "ab", a name matches if it contains "ab" anywhere, but its spelling matches only
        // if it begins with "ab".
        List<PhoneAreaCodeEntity> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(aList);
            // The header is removed and then set again, so it shows no matter what state the
            // previous filter left.
            aCountrySelectAdapter.removeAllHeaderView();
            aCountrySelectAdapter.setHeaderView(aView);
        } else {
            aCountrySelectAdapter.removeAllHeaderView();
            filterDateList.clear();
            for (PhoneAreaCodeEntity sortModel : aList) {
                String name = sortModel.getAreaChineseName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.contains(filterStr) || new CharacterParser().getSpelling(name).startsWith(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }

            }
        }
        aCountrySelectAdapter.setNewData(filterDateList);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkContentIsEmpty();
            filterData(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * An empty search box hides the clear button and shows the unfocused background; any text
     * shows the button and the focused background.
     */
    private void checkContentIsEmpty() {
        clear_text.setVisibility(TextUtils.isEmpty(content.getText().toString()) ? View.GONE : View.VISIBLE);
        search_bg.setImageResource(TextUtils.isEmpty(content.getText().toString()) ? R.drawable.no_select_bg : R.drawable.focus_on_search_bg);
    }

    /**
     * Callers must check for result code 99 before reading the chosen entity under KEY.
     */
    private CountrySelectAdapter.ICountrySelectListener mListener = new CountrySelectAdapter.ICountrySelectListener() {
        @Override
        public void OnClick(PhoneAreaCodeEntity aPhoneAreaCodeEntity) {
            Intent aIntent = new Intent();
            aIntent.putExtra(KEY, aPhoneAreaCodeEntity);
            setResult(99, aIntent);
            finish();
        }
    };
}
