/*
 * Shows a full-width dialog for grabbing a red packet. On creation it asks "uw/getredpacket" for
 * the user's packet state, keeps the response in data, and from it sets the status text, enables
 * or greys the rob button, fills a horizontal row of invitation slots and may start a countdown to
 * the opening time. Pressing rob dismisses the dialog and posts "uw/openredpacket" with the stored
 * ureId. On success it opens RedPacketDetailsActivity with the cash amount and posts an EventBus
 * event, so robredPacket relies on data from the earlier fetch. The inner Adapter reads both its
 * own invite count and the dialog's data.limitNum.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.RedPacketDetailsActivity;
import com.ixtetor.bean.Redpacket;
import com.ixtetor.bean.Response.OpenRedPacketResponse;
import com.ixtetor.bean.Response.RedpacketResponse;
import com.ixtetor.databinding.DialogRobRedBinding;
import com.ixtetor.enums.EventType;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CountdownView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RobRedPackageDialog extends Dialog implements View.OnClickListener {
    public Context context;
    private DialogRobRedBinding mBinding;
    public View.OnClickListener listener;
    /**
     * Latest successful getredpacket payload, null until that response arrives; robredPacket and
     * the adapter's item count both read it.
     */
    private Redpacket data;
    private Adapter mAdapter;

    public RobRedPackageDialog(Context contex, View.OnClickListener listener) {
        super(contex, R.style.TerribleDialogStyle);
        this.context = contex;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rob_red);
        // The binding attaches to the view with id content that setContentView already inflated,
        // and setOnClick routes the layout's click handlers to onClick below.
        mBinding = DataBindingUtil.bind(findViewById(R.id.content));
        mBinding.setOnClick(this);
        Window window = getWindow();
        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the whole
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // The state request is sent every time onCreate runs, so views fill in asynchronously
        // after the dialog appears.
        initData();
    }

    private void initData() {
        Util.assembleIcon(mBinding.toView, context.getString(R.string.look_at_everyone_luck), R.drawable.ic_look_luck, 9, true);
        Redpacket();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every handled button dismisses first; toView opens the details screen without a CashAmt
        // extra, unlike the path after a successful open.
        switch (v.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.rob:
                dismiss();
                robredPacket();
                break;
            case R.id.toView:
                dismiss();
                Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    //赋值
    public void Redpacket() {
        // Sends the user's token and updates the dialog's views from the response on success;
        // nothing is cached apart from the data field.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "uw/getredpacket")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            RedpacketResponse r = GsonUtils.fromJson(result,
                                    RedpacketResponse.class);
                            // A response that is not a success leaves every view as the layout
                            // defined it.
                            if (r.isSuccess()) {
                                data = r.data;
                                // A missing ureId only sets the status text, and when usedState is
                                // present the invite text set further down replaces it.
                                if (data.ureId == null) {
                                    mBinding.status.setText(context.getString(R.string.have_not_can_grab_a_red_envelope));
                                }
                                // With no usedState the button is disabled and its text made
                                // transparent, and the status, slot row and countdown setup below
                                // are all skipped.
                                if (data.usedState == null) {
                                    mBinding.rob.setEnabled(false);
                                    mBinding.rob.setTextColor(context.getResources().getColor(R.color.transparent));
                                } else {
                                    // Only "2" enables the button; "0", "1" and "3" disable it,
                                    // and any other value leaves it as it already was.
                                    switch (data.usedState) {
                                        case "0":
                                        case "1":
                                        case "3":
                                            mBinding.rob.setEnabled(false);
                                            mBinding.rob.setTextColor(context.getResources().getColor(R.color.transparent));
                                            break;
                                        case "2":
                                            mBinding.rob.setEnabled(true);
                                            mBinding.rob.setTextColor(context.getResources().getColor(R.color.name_Black));
                                            break;
                                    }
                                    //邀请用户
                                    if ("2".equals(data.way)) {
                                        // Zero remaining packets shows the enough-friends message
                                        // whatever the way value.
                                        if (data.redPacketNum == 0) {
                                            mBinding.status.setText(context.getString(R.string.you_invite_enough_friends));
                                        } else {
                                            mBinding.status.setText(context.getString(R.string.the_invited_friends_to_rob) + data.redPacketNum + context.getString(R.string.once_a_red_envelope));
                                        }
                                    } else {
                                        if (data.redPacketNum == 0) {
                                            mBinding.status.setText(context.getString(R.string.you_invite_enough_friends));
                                        } else {
                                            // Concatenates the invite count and packet count into
                                            // the text, e.g. inviteNum 3 and redPacketNum 2 give
                                            // the invited string, 3, the friend string, 2, then
                                            // the red envelope string.
                                            mBinding.status.setText(context.getString(R.string.you_are_invited) + data.inviteNum + context.getString(R.string.a_friend_is) + data.redPacketNum + context.getString(R.string.once_a_red_envelope));
                                        }
                                    }
                                    // The adapter gets inviteNum as the number of highlighted
                                    // slots, while data.limitNum decides how many slots exist.
                                    mAdapter = new Adapter(data.inviteNum);
                                    LinearLayoutManager manager = new LinearLayoutManager(context);
                                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    mBinding.recyclerView.setLayoutManager(manager);
                                    mBinding.recyclerView.setAdapter(mAdapter);

                                    //剩余时间
                                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // openStartDt is treated as seconds, so appending "000" turns
                                    // it into a millisecond string; e.g. 100 becomes "100000".
                                    // Both instants go through the same seconds-precision format
                                    // and back, so the difference is in whole seconds.
                                    String start = System.currentTimeMillis() + "";
                                    String endDt = data.openStartDt + "000";
                                    // If either parse fails, time stays 0 and the countdown row is
                                    // hidden.
                                    long time = 0;
                                    try {
                                        Date begin = dfs.parse(TimeUtil.getDateTimeByMillisecond(start, "yyyy-MM-dd HH:mm:ss"));
                                        Date end = dfs.parse(TimeUtil.getDateTimeByMillisecond(endDt, "yyyy-MM-dd HH:mm:ss"));
                                        time = end.getTime() - begin.getTime();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (time > 0) {
                                        mBinding.timeLl.setVisibility(View.VISIBLE);
                                        // When the countdown ends the button is enabled exactly as
                                        // usedState "2" would, and the timer row is hidden.
                                        mBinding.countdownView.start(time);
                                        mBinding.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                            @Override
                                            public void onEnd(CountdownView cv) {
                                                ToastUtil.show(context.getString(R.string.time_to_open_to_rob));
                                                mBinding.timeLl.setVisibility(View.GONE);
                                                mBinding.rob.setEnabled(true);
                                                mBinding.rob.setTextColor(context.getResources().getColor(R.color.name_Black));
                                            }
                                        });
                                    } else {
                                        mBinding.timeLl.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, including a malformed body or a missing data
                            // field, shows the network error toast.
                            e.printStackTrace();
                            ToastUtil.show(context.getResources().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A transport failure is only logged; the dialog stays in its initial
                        // state.
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    public void robredPacket() {
        // Connectivity is checked first, so no request is sent while offline and only a toast is
        // shown.
        if (!Util.isNetworkConnected(context)) {
            ToastUtil.show(context.getResources().getString(R.string.network_error));
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "uw/openredpacket")
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("ureId", data.ureId + "")
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                OpenRedPacketResponse r = GsonUtils.fromJson(result,
                                        OpenRedPacketResponse.class);
                                if (r.isSuccess()) {
                                    dismiss();
                                    Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                                    // The details screen receives the amount returned by the open
                                    // call under the "CashAmt" key.
                                    intent.putExtra("CashAmt", r.data.redPacketCashAmt);
                                    context.startActivity(intent);
                                    // The posted event carries redPacketNum from the earlier
                                    // getredpacket response, not a value from this open response.
                                    EventBus.getDefault().post(EventType.EVENT_TYPE_REDPACKAGE.setObject(data.redPacketNum));
                                } else {
                                    // On a rejected open the server's own message is shown and the
                                    // dialog is not reopened.
                                    ToastUtil.show(r.msg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            // Unlike the fetch, a failed open request tells the user with the
                            // network error toast.
                            ToastUtil.show(context.getResources().getString(R.string.network_error));
                        }
                    }).build().execute();
        }
    }

    /**
     * Draws one icon per slot; the first number slots show the pressed invitation icon and the
     * rest keep the layout's default.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private int number;

        private Adapter(int number) {
            this.number = number;
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_rob_redpacgage_num, parent, false);
            return new Adapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The slot count comes from the dialog's data, which is set before this adapter is
            // created in the fetch success path.
            return data.limitNum;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            //c初始化布局
            private ImageView image;
            private Drawable defaultIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                // The layout's original drawable is saved so a recycled holder can be reset to it
                // in bind.
                defaultIcon = image.getDrawable();
            }

            public void bind(int position) {
                // With zero invites bind changes nothing, so every slot keeps the image it
                // currently shows.
                if (number == 0) {
                    return;
                }
                // E.g. number 2 and limitNum 5 give pressed icons at positions 0 and 1 and the
                // default icon at 2 to 4.
                if (position < number) {
                    for (int i = 0; i < number; i++) {
                        image.setImageResource(R.drawable.ic_invitation_pressed);
                    }
                } else {
                    image.setImageDrawable(defaultIcon);
                }
            }
        }
    }
}
