/*
 * Shows the links passed in through start and acts on taps. start packs the links and the post id
 * into the intent, and onCreate reads them back and hands the links to LinkAdapter. Each row calls
 * open or copy. open falls back to copy when it finds no web address or no app can view it, so a
 * tap on the text always does one of the two.
 */
package com.ixtetor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.BaseActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * The links of a resource post: each can be copied, or opened in the browser when it holds a web
 * address. A dead link can be reported against the post (ReportActivity, "link" mode).
 */
public class LinkActivity extends BaseActivity {
    /**
     * Extra keys shared by start and onCreate; both must use these same constants.
     */
    private static final String EXTRA_LINKS = "resLinks";
    private static final String EXTRA_PLI_ID = "pliId";

    private String mPliId;

    public static void start(Context context, ArrayList<String> links, String pliId) {
        Intent intent = new Intent(context, LinkActivity.class);
        intent.putStringArrayListExtra(EXTRA_LINKS, links);
        intent.putExtra(EXTRA_PLI_ID, pliId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        initToolbar(getString(R.string.resource_links));
        mPliId = getIntent().getStringExtra(EXTRA_PLI_ID);
        ArrayList<String> links = getIntent().getStringArrayListExtra(EXTRA_LINKS);
        // A missing extra gives an empty list, so the adapter never gets a null source.
        if (links == null) {
            links = new ArrayList<>();
        }

        findViewById(R.id.link_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accounts with way "2" see TouristsDialog and cannot report.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(LinkActivity.this);
                } else {
                    ReportActivity.start(LinkActivity.this, null, mPliId, "link");
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.link_list);
        listView.setAdapter(new LinkAdapter(links));
    }

    private void copy(String link) {
        // The clip is labelled "link", and the toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        toast(getString(R.string.copy_success));
    }

    /**
     * Opens the first web address found in the link; a link without one is copied instead.
     */
    private void open(String link) {
        Matcher matcher = Patterns.WEB_URL.matcher(link);
        if (!matcher.find()) {
            copy(link);
            return;
        }
        String url = matcher.group();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            // When no app handles ACTION_VIEW, ActivityNotFoundException is thrown, and the catch
            // copies the whole link text instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            copy(link);
        }
    }

    private class LinkAdapter extends ArrayAdapter<String> {

        LinkAdapter(ArrayList<String> links) {
            // The stock ArrayAdapter puts each string into the link_text view of an item_res_link
            // row.
            super(LinkActivity.this, R.layout.item_res_link, R.id.link_text, links);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass reuses convertView and sets the text. The listeners are set again
            // every time because a recycled row must act on its new link.
            View view = super.getView(position, convertView, parent);
            final String link = getItem(position);
            view.findViewById(R.id.link_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(link);
                }
            });
            view.findViewById(R.id.link_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(link);
                }
            });
            return view;
        }
    }
}
