/*
 * Shows one novel's comment list and handles changes to it. PageLoader appends each page into
 * mComments, the same list the adapter draws, and reports through its callback whether more pages
 * remain. The adapter calls onLoadMore for the next page, and sends row taps to onAddClickListener
 * and onlookDetailslistenet. Writing a comment, liking and opening a thread each check the user's
 * way first: way "2" gets TouristsDialog instead of the action. Rows are changed in place, so each
 * change must be followed by the matching adapter notify call, or the list shows stale rows.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.adapter.ProjectCommentAdapter;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.CartoonCommentResponse;
import com.ixtetor.bean.Comment;
import com.ixtetor.dialog.CartoonInputDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.PageLoader;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

import java.util.ArrayList;
import java.util.List;


/**
 * Comments on the novel whose id comes in the "niid" extra: a paged list ("novel/commentlist"),
 * likes, the reply thread of a comment, and a new comment ("novel/postcomment").
 */
public class CommentActivity extends BaseActivity implements DynamicLoadListener, ProjectCommentAdapter.onAddClickListener {
    /**
     * PageLoader fills this list, the adapter draws it and postComment inserts into it, so it must
     * stay one instance for the activity's whole life.
     */
    private final ArrayList<Comment> mComments = new ArrayList<>();
    private ProjectCommentAdapter mAdapter;
    private RecyclerView mList;
    private String mNiId;
    /**
     * The callback reads mAdapter only when PageLoader calls it, not when this field is built, so
     * onCreate must set mAdapter before the first page is requested.
     */
    private final PageLoader<Comment> mPages = new PageLoader<>(this, "novel/commentlist", "novelCommentList",
            new TypeToken<List<Comment>>() {
            }.getType(), mComments, more -> mAdapter.updateState(more));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_comment);
        initToolbar(getString(R.string.comments));
        // Null when the extra is missing; every request then sends "" as niId, and the reply
        // thread gets a null "pid".
        mNiId = getIntent().getStringExtra("niid");
        mList = (RecyclerView) findViewById(R.id.rv_novel_comments);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter asks for the first page when its footer is laid out.
        mAdapter = new ProjectCommentAdapter(mComments, this, this);
        mAdapter.setOnMoreClickListener(this);
        mList.setAdapter(mAdapter);
        findViewById(R.id.tv_write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account whose way is "2" only sees TouristsDialog and cannot write.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(CommentActivity.this);
                    return;
                }
                // The dialog puts the checked text into the send button's tag.
                new CartoonInputDialog(CommentActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is cast to String and sent as the content just as the dialog
                        // left it.
                        postComment((String) view.getTag());
                    }
                }, getString(R.string.release)).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Each call asks PageLoader for the next page, with the novel id as its "niId" parameter.
        mPages.loadMore("niId", mNiId == null ? "" : mNiId);
    }

    private void postComment(String content) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "novel/postcomment")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("niId", mNiId == null ? "" : mNiId)
                .addParam("content", content)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        CartoonCommentResponse r = fromJson(response, CartoonCommentResponse.class);
                        // A null r means the answer did not parse, and then neither toast appears.
                        if (r != null && r.isSuccess()) {
                            toast(getString(R.string.comment_on_success));
                            // The new comment goes on top, where the user is looking.
                            if (r.data != null) {
                                // Index 0 shifts every later row down by one, so the whole list is
                                // redrawn rather than a single item.
                                mComments.add(0, r.data);
                                mAdapter.notifyDataSetChanged();
                                mList.scrollToPosition(0);
                            }
                        } else if (r != null) {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.comment_on_failure));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Like button of a row: likes the comment, or takes the like back.
     */
    @Override
    public void onAddClickListener(final int position, final Comment data) {
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(this);
            return;
        }
        // The action is chosen from the state before the tap: isLike "Y" sends "C" to take the
        // like back, and any other value sends "A" to add one.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/addorcanclepraise")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pcId", data.getPcId())
                .addParam("action", "Y".equals(data.getIsLike()) ? "C" : "A")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        BaseResponse r = fromJson(response, BaseResponse.class);
                        if (r != null && r.isSuccess()) {
                            // The local state changes only after the server accepts. Example:
                            // isLike "Y" with likeNums "5" becomes "N" and "4"; isLike "N" with
                            // "5" becomes "Y" and "6".
                            boolean liked = !"Y".equals(data.getIsLike());
                            data.setIsLike(liked ? "Y" : "N");
                            try {
                                // If the count does not parse as an int, likeNums stays as it was
                                // while the like flag still flips.
                                int likes = Integer.parseInt(data.getLikeNums());
                                data.setLikeNums(String.valueOf(likes + (liked ? 1 : -1)));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Only the row at the position given at tap time is redrawn.
                            mAdapter.notifyItemChanged(position);
                        } else if (r != null) {
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }

    /**
     * A row or its "view all": opens the comment's reply thread.
     */
    @Override
    public void onlookDetailslistenet(int position, Comment data) {
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(this);
            return;
        }
        // The reply thread gets the comment's pcId, and this novel's id under "pid".
        Intent intent = new Intent(this, MoreCommentsActivity.class);
        intent.putExtra("pcId", data.getPcId());
        intent.putExtra("pid", mNiId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before the activity's own teardown runs.
        mAdapter.onDetach();
        super.onDestroy();
    }
}
