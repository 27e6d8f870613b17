/*
 * Screen for the share-comic task: its button opens CartoonListActivity, and leaving with the back
 * key returns result code 101 to the caller.
 */
package com.ixtetor.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.CartoonListActivity;
import com.ixtetor.jnwtv.BaseActivity;

public class TaskShareCartoonActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_share_cartoon);
        initToolbar(getString(R.string.share_real_comic));
        Button bt = (Button) findViewById(R.id.btn);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Hands the click to the instrumentation agent before navigating.
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(TaskShareCartoonActivity.this, CartoonListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity, so the caller receives this
        // result.
        setResult(101);
        super.onBackPressed();
    }
}
