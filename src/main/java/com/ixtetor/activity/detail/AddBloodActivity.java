/*
 * Shows a crowdfunding project for one episode and lets the user contribute drama points to it.
 * onCreate reads the project ids from the intent, registers on the EventBus and requests the
 * project detail; onAcceptDetail then fills the header views and the rule list. A grid tap opens
 * either a confirm dialog for a fixed amount or an input dialog, and both get this activity as
 * their click listener. Their submit view's tag carries the amount, and onClick sends it through
 * addHeal. If the server asks for a recharge, ChargeActivity is opened with this screen's uuid,
 * and a matching successful ChargeResult retries the same contribution after three seconds.
 */
package com.ixtetor.activity.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.adapter.RewardAdapter;
import com.ixtetor.bean.AddHealDetailResponse;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.GetAddheal;
import com.ixtetor.dialog.BloodInputDialog;
import com.ixtetor.dialog.ConfirmDialog;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.dialog.TauntDialog;
import com.ixtetor.dialog.ThankDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.BloodBar;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.MyGridView;
import com.ixtetor.view.MyListview;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 众筹
 *
 */
public class AddBloodActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddBloodActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private TextView mTextViewTitle;

    private BloodBar seekBar;

    ImageView imageview;

    /**
     * Set from the submit view's tag in onClick just before addHeal, and kept so the delayed retry
     * after a recharge sends the same amount again.
     */
    private String amount;

    private CircleImageView bloodIcon;

    private TextView bloodShadow;

    private TextView blues;

    private TextView name;

    private TextView dramapoint;

    private TextView bloodTitle;

    private TextView titleContext;

    private TextView babaQuantity;

    private TextView hasgetquantity;

    private TextView alsoQuantity;

    /**
     * Stays null until the detail request returns Result "0".
     */
    private AddHealDetailResponse mDetailResponse;

    private MyGridView gridView;

    private RewardAdapter adapter;
    
    private RuleAdapter ruleAdapter;

    private MyListview recyclerView;

    private AddHealDetailResponse.AddHeal addHeal;

    /**
     * Starts empty so RuleAdapter reports zero rows before the detail arrives; onAcceptDetail
     * replaces the list object rather than filling this one.
     */
    private ArrayList<AddHealDetailResponse.AddHeal.RulerVOs> rules = new ArrayList<>();

    /**
     * Holds the same positions as prices and is filled in initData, because getString needs the
     * activity.
     */
    private String[] amounts;

    /**
     * The last entry is empty because the last grid cell is the free-amount "more" cell, which has
     * no fixed price.
     */
    private String[] prices = {"￥2", "￥10", "￥100", ""};
    private LoadingDialog loading;
    /**
     * healState is a percentage string such as "35%", which is split on "%" before it is parsed as
     * the progress value.
     */
    private String pid, episodeNo, mId, healState;

    /**
     * Created fresh for each activity instance and passed to ChargeActivity, so ChargeResult
     * events started by other screens are ignored here.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addblood);
        pid = getIntent().getStringExtra("pid");
        episodeNo = getIntent().getStringExtra("episodeNo");
        mId = getIntent().getStringExtra("mId");
        healState = getIntent().getStringExtra("healState");
        uuid = UUID.randomUUID().toString();
        loading = new LoadingDialog(this);
        // Paired with unregister in onDestroy; without it this instance would stay registered
        // after it is gone.
        EventBus.getDefault().register(this);
        // onAcceptDetail writes to views found in inintView and to ruleAdapter created in
        // initData, so the detail response has to be handled after both of those have run.
        addHealDetail();

        inintView();
        initData();
    }

    private RelativeLayout mLayoutAuthor;

    public void inintView() {
        gridView = (MyGridView) findViewById(R.id.gv_reward);
        seekBar = (BloodBar) findViewById(R.id.add_seekbar);
        mLayoutAuthor = (RelativeLayout) findViewById(R.id.layout_author);
        bloodShadow = (TextView) findViewById(R.id.blood_shadow);
        blues = (TextView) findViewById(R.id.blues);
        name = (TextView) findViewById(R.id.blood_name);
        dramapoint = (TextView) findViewById(R.id.dramapoint);
        bloodTitle = (TextView) findViewById(R.id.blood_title);
        titleContext = (TextView) findViewById(R.id.title_context);
        babaQuantity = (TextView) findViewById(R.id.baba_quantity);
        hasgetquantity = (TextView) findViewById(R.id.hasget_quantity);
        alsoQuantity = (TextView) findViewById(R.id.also_quantity);
        bloodIcon = (CircleImageView) findViewById(R.id.blood_icon);
        recyclerView = (MyListview) findViewById(R.id.item_recyclerView);
        mTextViewTitle = (TextView) findViewById(R.id.title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    public void initData() {
        mTextViewTitle.setText(getString(R.string.club_together));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amounts = new String[]{"200", "1000", "10000", getString(R.string.more)};

        adapter = new RewardAdapter(this, amounts, prices);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell opens the free-amount dialog; any other cell confirms its fixed
                // amount, for example position 1 passes "1000".
                if (position == (adapter.getCount() - 1)) {
                    BloodInputDialog.start(AddBloodActivity.this, AddBloodActivity.this);
                } else {
                    String content = getString(R.string.you_are_willing_to_show_up) + amounts[position]
                              + getString(R.string.drama_point_or_voucher);
                    ConfirmDialog.start(AddBloodActivity.this, getString(R.string.club_together), content,
                              AddBloodActivity.this, amounts[position]);
                }
            }
        });
        // Assumes the healState extra is present: "35%" splits to "35" and gives a progress of
        // 35.0.
        seekBar.setProgress(Float.parseFloat(healState.split("%")[0]));
        ruleAdapter = new RuleAdapter(this);
        recyclerView.setAdapter(ruleAdapter);
    }

    /**
     * Posts one contribution of amount for pid and mId, then updates the balance, the totals and
     * the progress from the reply. On Result 4009 it opens the recharge screen, on 4051 and 4052
     * it shows fixed messages, and on any other non-zero code it shows the server's Desc.
     */
    public void addHeal() {

        new NetworkTask.Builder().direct(App.SERVER_URL + "movie/addheal").addParam("piId", pid)
                .addParam("mId", mId).addParam("account", App.getUserInfo().getAccount())
                .addParam("healAmount", amount).addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // 处理请求成功数据
                        try {
                            Log.d(TAG, "addHeal()::::response=" + response);
                            // Dismissed first because the recharge retry shows the loading dialog
                            // before it calls this method again.
                            loading.dismiss();
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            // The reply is parsed twice: JSONObject supplies Result and Data, and
                            // Gson supplies the typed fields used on success.
                            GetAddheal addheals = new Gson().fromJson(response.toString(),
                                      GetAddheal.class);
                            if ("0".equals(result)) {
                                ThankDialog.start(AddBloodActivity.this);
                                dramapoint.setText(String.format("你打算凑多少份子？你现在有%d剧点、%d代金券",addheals.getData().getjPoint(),addheals.getData().coupon));
                                syncJpoint(addheals.getData().getjPoint());
                                AppContext.setCoupon(App.context, addheals.getData().coupon);
                                hasgetquantity
                                        .setText(addheals.getData().getCapitalCurrent() + getString(R.string.jpoint));
                                // Remaining is total minus current, floored at 0; for example, a
                                // total of 1000 with 400 raised shows 600, and 1200 raised shows
                                // 0.
                                if (Integer.parseInt(addheals.getData().getCapitalCurrent()) >= Integer
                                        .parseInt(addheals.getData().getProjectCapitalTotal())) {
                                    alsoQuantity.setText("0" + getString(R.string.jpoint));
                                } else {
                                    alsoQuantity.setText((Integer.parseInt(addheals.getData()
                                            .getProjectCapitalTotal()) - Integer.parseInt(addheals
                                            .getData().getCapitalCurrent()))
                                            + getString(R.string.jpoint));
                                }
                                seekBar.setProgress(Float.parseFloat(addheals.getData().getHealState()
                                        .split("%")[0]));
                                // Broadcasts the new percentage so other EventBus subscribers can
                                // refresh their own progress.
                                EventBus.getDefault().post(
                                          EventType.ADDHEALS_TYPE.setObject(addheals.getData().getHealState()));
                            } else if ("4009".equals(result)) {
                                // The raw Data object goes to the recharge screen together with
                                // uuid; onEventMainThread later matches that uuid to retry.
                                ChargeActivity.start(AddBloodActivity.this,
                                          json.optJSONObject("Data"), uuid);
                            } else if ("4051".equals(result)) {
                                toast(getString(R.string.this_part_sets_money_has_been_full_of));
                            } else if ("4052".equals(result)) {
                                toast(getString(R.string.add_blood_quantity_is_wrong));
                            }
                            else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The loading dialog is dismissed on failure too, so a failed retry does
                        // not leave it showing.
                        loading.dismiss();
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /***
     * 众筹详情
     * */
    private void addHealDetail() {
        // Fetches the project detail for pid and episodeNo with the user's account and token; only
        // Result "0" is turned into mDetailResponse.
        new NetworkTask.Builder().direct(App.SERVER_URL + "movie/addhealdetail").addParam("piId", pid)
                .addParam("episodeNo", episodeNo)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.d(TAG, "addHealDetail()::::response=" + response);
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("Result");
                    if ("0".equals(result)) {
                        mDetailResponse = new Gson()
                                .fromJson(response, AddHealDetailResponse.class);
                        onAcceptDetail();
                    } else {
                        toast(Util.unicode2String(json.optString("Desc")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        }).build().execute();
    }

    /**
     * Copies the detail into the screen and refreshes the rule list, which reads the newly
     * assigned rules field.
     */
    private void onAcceptDetail() {
        rules = mDetailResponse.getData().getCrowdfundingRulerVOs();
        addHeal = mDetailResponse.getData();
        ruleAdapter.notifyDataSetChanged();
        seekBar.setProgress(Float.parseFloat(addHeal.getHealState().split("%")[0]));
        bloodShadow.setText("《" + addHeal.getTitle() + "》");
        blues.setText(getString(R.string.di) + addHeal.getEpisodeNo() + getString(R.string.ji));
        name.setText(addHeal.getProjectOwnerNick());
        bloodTitle.setText(addHeal.getOwnerThinkingTitle());
        titleContext.setText(addHeal.getOwnerThinkingContent());
        babaQuantity.setText(CompanyUtil.Companynum(addHeal.getPapaNum()) + getString(R.string.people));
        hasgetquantity.setText(addHeal.getCapitalCurrent() + getString(R.string.jpoint));
        alsoQuantity.setText(addHeal.getProjectCapitalTotal() + getString(R.string.jpoint));

        // Overwrites the total shown just above with the remaining amount, clamped at zero by
        // Math.max, for example max(0, 1000 - 1200) = 0.
        alsoQuantity.setText(Math.max(0, Integer.parseInt(addHeal.getProjectCapitalTotal()) - Integer
                .parseInt(addHeal.getCapitalCurrent()))
                + getString(R.string.jpoint));
        GlideUtil.setAvatar(addHeal.getProjectOwnerHeadImgUrl(), bloodIcon);
        // Uses the locally cached point and coupon balances, because the detail reply does not
        // carry them.
        dramapoint.setText(String.format("你打算凑多少份子？你现在有%d剧点、%d代金券", App.getUserInfo().getJpoint(),AppContext.getCoupon(App.context)));
        // Opens the profile of the project owner's account taken from the loaded detail.
        mLayoutAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startSelf(AddBloodActivity.this, addHeal.getOwnerAccount());
            }
        });
    }

    /**
     * Receives clicks from the dialogs this activity was passed to. The close view opens
     * TauntDialog, and the submit view is expected to carry the amount as a String tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                TauntDialog.start(this);
                break;

            case R.id.submit:
                amount = (String) v.getTag();
                addHeal();
                break;
        }
    }

    /***
     * 众筹规则列表
     * */
    private class RuleAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private RuleAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return rules.size();
        }

        @Override
        public Object getItem(int i) {
            return rules.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row and caches its views in a viewHolder tag only when no recycled view
            // is given; otherwise it reuses the tag.
            viewHolder holder = null;
            if (view == null) {
                holder = new viewHolder();
                view = inflater.inflate(R.layout.item_statement, viewGroup, false);
                holder.tvContext = (TextView) view.findViewById(R.id.tv_context);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                holder.view = view.findViewById(R.id.view);
                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }
            // Both branches are needed because rows are recycled: a view that was last and hidden
            // can come back as a middle row and must be shown again.
            if (i == (getCount() - 1)) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }
            AddHealDetailResponse.AddHeal.RulerVOs data = rules.get(i);
            holder.tvContext.setText(data.getContent());
            holder.tvTitle.setText(data.getTitle());
            return view;
        }
    }


    /**
     * Caches the three row views so getView avoids repeated findViewById calls on recycled rows.
     */
    public class viewHolder {

        private TextView tvTitle;

        private TextView tvContext;

        private View view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    /**
     * Created with the activity's thread, so the retry Runnable runs on the main thread, where
     * addHeal touches the views.
     */
    private Handler handler = new Handler();

    /**
     * Reacts only to a successful charge started from this instance, checked by uuid. It shows the
     * loading dialog and calls addHeal again after 3000 ms with the amount already stored.
     */
    public void onEventMainThread(ChargeResult data) {
        if (uuid.equals(data.uuid) && data.success) {
            loading.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addHeal();
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and clearing the handler stop a pending retry and any later events from
        // reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
