/*
 * Shows the details of one entry: it reads the actorAccount extra, requests oscar/querybookinfo,
 * and on Result "0" fills the cover, title, author, type, description and tags, then sets the
 * toolbar title to the nick. initData runs before initView, and its callback writes to views that
 * initView assigns, so the response must not arrive before initView returns. When there is no
 * connection, or the request fails, a network-error toast is the only result.
 */
package com.ixtetor.activity.annual;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.Response.OscarBookResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

/**
 * Description: 详情介绍
 */
public class BookDetailActivity extends BaseActivity {
    private String actorAccount;
    private ImageView head;
    private TextView title;
    private TextView author;
    private TextView type;
    private TextView tag;
    private TextView rec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        actorAccount = getIntent().getStringExtra("actorAccount");
        initData();
        initView();
    }

    private void initView() {
        head = (ImageView) findViewById(R.id.iv_head_book_detail);
        title = (TextView) findViewById(R.id.tv_title_book_detail);
        author = (TextView) findViewById(R.id.tv_author_book_detail);
        type = (TextView) findViewById(R.id.tv_type_book_detail);
        tag = (TextView) findViewById(R.id.tv_tag_book_detail);
        rec = (TextView) findViewById(R.id.tv_book_rec_detail);
    }

    private void initData() {

        if (!isNetworkConnected()) {
            toast(getResources().getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "oscar/querybookinfo").addParam("actorAccount", actorAccount).listen(new INetworkListener() {
                @Override
                public void onSuccess(String response) {
                    OscarBookResponse r = GsonUtils.fromJson(response, OscarBookResponse.class);
                    // Results other than "0" leave every view empty without a message.
                    if ("0".equals(r.Result)) {
                        Glide.with(BookDetailActivity.this).load(r.data.headImgUrl).into(head);
                        title.setText(r.data.actorNick.toString());
                        // A null nick throws above, and the views after it stay empty.
                        author.setText(getString(R.string.the_author) + (r.data.bookAuthor == null ? "" : r.data.bookAuthor.trim()));
                        type.setText(getString(R.string.the_type) + r.data.bookType);
                        rec.setText(r.data.bookDetail);
                        tag.setText(getString(R.string.the_tags) + r.data.bookTags);
                        // The toolbar title is set only after the response arrives, so it stays
                        // unset until the data loads.
                        initToolbar(r.data.actorNick);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    toast(getResources().getString(R.string.network_error));
                }
            }).build().execute();
        }


    }
}
