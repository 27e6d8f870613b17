/*
 * Lets the user pick one reason from a list and submit it, either as a report on a comment or chat
 * post or, when the type extra is "delete", as a manager's deletion of a chat post. start packs
 * pcId, pliId and type into the intent, and onCreate reads them back before initView finds the
 * views and initData sets up the adapter, titles and click handlers. A row tap travels from the
 * adapter's ViewHolder through the listener field into initData's callback, which records
 * currentPosition and, for deletes, the reason text. The submit button then picks one of three
 * requests by type and pcId. Each request closes the screen only when the server's Result is "0".
 */
package com.ixtetor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity {
    private String pcId;
    private String pliId;
    private String type;
    private RecyclerView recyclerView;
    private Button submit;
    private TextView why;
    /**
     * Fixed reason labels for the report modes; their order decides the reportType sent, since
     * index 0 goes out as 1.
     */
    private String[] datas;
    /**
     * Assigned in initData through OnItemClickLitener and read by each row at click time, so rows
     * bound before it was set still reach the callback.
     */
    OnItemClickListener listener;
    /**
     * Selected row index plus one, so 0 means no row has been picked yet and submit is blocked;
     * tapping the third row stores 3.
     */
    private int currentPosition;
    /**
     * Reason text used only in delete mode; it stays null for reports.
     */
    private String reason;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Row order maps to reportType: the first label is sent as 1 and the seventh ("other") as
        // 7.
        datas = new String[]{
                getString(R.string.poster),
                getString(R.string.pornographic_vulgarity),
                getString(R.string.the_reactionary),
                getString(R.string.the_rumor),
                getString(R.string.fraud_or_malicious_marketing),
                getString(R.string.abuse),
                getString(R.string.other)};
        // getStringExtra gives null for a missing extra. pcId decides between comment and post
        // reports, pliId names the post for reports and deletes, and type picks the mode.
        pcId = getIntent().getStringExtra("pcId");
        pliId = getIntent().getStringExtra("pliId");
        type = getIntent().getStringExtra("type");
        // The empty title is replaced in initData once type is known.
        initToolbar("");
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        submit = (Button) findViewById(R.id.release);
        why = (TextView) findView(R.id.why);
        // The toolbar's right button doubles as the submit action, so it is made visible and
        // relabelled here.
        submit.setVisibility(View.VISIBLE);
        submit.setText(getString(R.string.submit));
        submit.setTextSize(14);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final ReportAdapter adapter = new ReportAdapter(this);
        recyclerView.setAdapter(adapter);
        // Only the exact string "delete" switches to delete wording; any other type, including
        // null, gets report wording.
        if ("delete".equals(type)) {
            mTextViewTitle.setText(getString(R.string.delete_post_reason));
            why.setText(getString(R.string.please_select_delete_post_reason));
        } else {
            mTextViewTitle.setText(getString(R.string.report));
            why.setText(getString(R.string.please_select_report_post_reason));
        }

        OnItemClickLitener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Marks this row so the adapter shows its check icon and hides the icon on every
                // other row.
                adapter.SetSelect(position);
                // Recolours submit to show that a choice now exists; the click handler still
                // checks currentPosition on its own.
                submit.setTextColor(getResources().getColor(R.color.text_color_withe));
                currentPosition = position + 1;
                if ("delete".equals(type)) {
                    // Delete mode sends the reason text rather than a number, read from the same
                    // list the adapter shows, so the tapped position indexes into it.
                    reason = AppContext.deleteLogReasons.get(position);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Zero means no row has been chosen, so nothing is sent and the user is asked to
                // pick a reason.
                if (0 != currentPosition) {
                    if ("delete".equals(type)) {
                        managerdeletechat(reason);
                    } else if ("link".equals(type)) {
                        // The link type always reports the chat post by pliId, even when pcId is
                        // set.
                        report(currentPosition);
                    } else {
                        // For any other type, a non-null pcId means a comment is being reported;
                        // otherwise the post named by pliId is.
                        if (null != pcId)
                            reportcomment(currentPosition);
                        else
                            report(currentPosition);
                    }
                } else {
                    toast(getString(R.string.please_fill_in_the_content_you_want_to_report));
                }
            }
        });
    }

    /**
     * Stores the row-tap callback; initData calls it during onCreate, before any row can be
     * tapped.
     */
    public void OnItemClickLitener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Posts the chosen reportType for comment pcId with the user's account and token. On Result
     * "0" it thanks the user and closes; otherwise it shows the server's Desc decoded by
     * Util.unicode2String.
     */
    public void reportcomment(int reportType) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/reportcomment")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pcId", pcId)
                .addParam("reportType", reportType + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String Result = json.optString("Result");
                            String Desc = json.optString("Desc");
                            if ("0".equals(Result)) {
                                toast(getString(R.string.thank_you_for_your_valuable_advice));
                                finish();

                            } else {
                                toast(Util.unicode2String(Desc));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the screen stays open and no
                            // message is shown.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Network failures are only logged, leaving the user on the screen with
                        // the selection intact.
                        e.printStackTrace();
                    }
                })
                .build().execute();
    }

    /**
     * Same flow as reportcomment, but it reports the chat post pliId to chat/inform and shows its
     * messages through ToastUtil instead of toast.
     */
    public void report(int reportType) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "chat/inform")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pliId", pliId)
                .addParam("reportType", String.valueOf(reportType))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String Result = json.optString("Result");
                            String Desc = json.optString("Desc");
                            if ("0".equals(Result)) {
                                ToastUtil.show(getString(R.string.report_success));
                                finish();

                            } else {
                                ToastUtil.show(Util.unicode2String(Desc));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build().execute();
    }

    /**
     * deleteReason is the reason text from deleteLogReasons. This request sends no account
     * parameter.
     */
    public void managerdeletechat(String deleteReason) {
        // On Result "0" it confirms, posts a DeleteLogEvent carrying pliId to EventBus
        // subscribers, closes LogDetailActivity when pliId is set, and then finishes. Any other
        // result shows the decoded Desc.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "chat/managerdeletechat")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pliId", pliId)
                .addParam("deleteReason", deleteReason)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String Result = json.optString("Result");
                            String Desc = json.optString("Desc");
                            if ("0".equals(Result)) {
                                toast(getString(R.string.delete_success));
                                EventBus.getDefault().post(new DeleteLogEvent(pliId));
                                if (null != pliId) {
                                    Stack<Class> classes = new Stack<>();
                                    classes.add(LogDetailActivity.class);
                                    // also close the log detail screen
                                    AppContext.removerActivity(classes);
                                }
                                finish();

                            } else {
                                toast(Util.unicode2String(Desc));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build().execute();
    }

    /**
     * Lists the reason labels with a check icon on the one selected row; it reads
     * AppContext.deleteLogReasons in delete mode and datas otherwise.
     */
    private class ReportAdapter extends RecyclerView.Adapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * -1 matches no position, so no check icon shows until the first tap.
         */
        public int mSelectedItem = -1;

        public ReportAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void SetSelect(int position) {
            mSelectedItem = position;
            // Rebinds every row, so the previously checked row loses its icon as well as the new
            // row gaining one.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_report, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewholder = (ViewHolder) holder;
                viewholder.Bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Must use the same source that Bind reads from, so that every bound position has a
            // label.
            return "delete".equals(type) ? AppContext.deleteLogReasons.size() : datas.length;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv_select);
                name = (TextView) itemView.findViewById(R.id.name);
            }

            /**
             * position is captured final, so the click reports the row this binding was made for.
             */
            public void Bind(final int position) {
                if ("delete".equals(type)) {
                    name.setText(AppContext.deleteLogReasons.get(position));
                } else {
                    name.setText(datas[position]);
                }
                // Only the selected row shows iv; the others use GONE, so the icon takes no space.
                if (position == mSelectedItem) {
                    iv.setVisibility(View.VISIBLE);

                } else {
                    iv.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        listener.onItemClick(position);
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Entry point for callers. Type "delete" opens delete mode, "link" forces a post report, and
     * anything else reports the comment when pcId is non-null.
     */
    public static void start(Activity activity, String pcId, String pliId,String type) {
        Intent i = new Intent(activity, ReportActivity.class);
        i.putExtra("pcId", pcId);
        i.putExtra("pliId", pliId);
        i.putExtra("type", type);
        activity.startActivity(i);
    }


}
