package com.ixtetor.cartoon;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixtetor.R;
import com.ixtetor.fragment.ProjectcommentFragment;
import com.ixtetor.jnwtv.BaseActivity;

/**
 * All comments of a cartoon ("view all" on CartoonDetailActivity). The list, its paging, likes,
 * replies and the input box are those of ProjectcommentFragment, which brings its own toolbar.
 * Extra "pild": the cartoon's piId.
 */
public class CartoonCommentActivity extends BaseActivity {

    private static final String TAG_COMMENTS = "comments";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_comment);
        // After a re-creation the fragment manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentByTag(TAG_COMMENTS) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.comment_container,
                            ProjectcommentFragment.newInstance(getIntent().getStringExtra("pild")),
                            TAG_COMMENTS)
                    .commit();
        }
    }
}
