/*
 * Runs a name search for works against "project/search" and lists the cartoons and dramas it
 * returns. onCreate wires both the keyboard's search action and the search button to search().
 * search() checks the input and the connection, hides the keyboard, shows the loading view and
 * sends the keyword with the user's account and token. The reply is parsed into the nested
 * SearchResponse and Result classes. Each successful reply replaces the list's adapter with a new
 * SearchResultAdapter built from both lists, with null lists turned into empty ones.
 */
package com.ixtetor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.SearchResultAdapter;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.bean.SearchMovie;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the works by name ("project/search"): the cartoons and the dramas found, shown by
 * SearchResultAdapter. A search starts from the keyboard's search key or the search button.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Keyword input, read and trimmed by each search.
     */
    private EditText mEtSearch;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_works);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mEtSearch = (EditText) findViewById(R.id.et_search);
        // Returning true for the search action consumes it; any other action returns false and is
        // passed on.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // No adapter is set here, so the list stays empty until the first successful search sets
        // one.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void search() {
        // Trimmed so that input of only spaces counts as empty: "  " becomes "" and is stopped
        // below without a request.
        String keyword = mEtSearch.getText().toString().trim();
        if (keyword.length() == 0) {
            toast(getString(R.string.please_input_search_content));
            return;
        }
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            return;
        }
        // The keyboard is hidden and the loading view shown only after both checks pass, so a
        // rejected search leaves the screen as it was.
        hideSoftInput(mEtSearch);
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/search")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("keyword", keyword)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Loading is hidden first, whatever the reply holds.
                        showOrHideLoading(false);
                        SearchResponse r = fromJson(response, SearchResponse.class);
                        if (r != null && r.isSuccess() && r.mData != null) {
                            // When both lists are null or empty the toast is shown, but the
                            // adapter is still replaced below, so the rows of an earlier search
                            // are cleared.
                            if (isEmpty(r.mData.cartoonList) && isEmpty(r.mData.movieList)) {
                                toast(getString(R.string.nothing_for_search));
                            }
                            // The adapter takes its rows when built, so each answer gets a new one;
                            // it needs both lists once either has rows.
                            mRecyclerView.setAdapter(new SearchResultAdapter(SearchActivity.this,
                                    orEmpty(r.mData.cartoonList), orEmpty(r.mData.movieList)));
                        } else if (r != null) {
                            // A parsed reply that is not a success shows the server's message; a
                            // reply that could not be parsed shows nothing.
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // Loading is hidden on failure too, so the loading view does not stay up.
                        showOrHideLoading(false);
                        toast(getString(R.string.network_error));
                    }
                }).build().execute();
    }

    /**
     * True for null as well as for an empty list, since either field may be absent from the reply.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Gives the adapter a non-null list; a list that is present is passed on as it is.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /** The reply of "project/search". */
    private static class SearchResponse extends BaseResponse {
        /**
         * Maps the reply's "Data" key onto mData; the fields of Result are matched by their own
         * names.
         */
        @SerializedName("Data")
        Result mData;
    }

    /**
     * Holds the two kinds of result; either may be null when the reply leaves it out.
     */
    private static class Result {
        List<LiveCartoon> cartoonList;
        List<SearchMovie> movieList;
    }
}
