/*
 * Runs the text box for writing a comment or a reply. The user can also pick one gift from a paged
 * chooser, and on send the text and gift go to a LogInputInterface. The constructor binds the
 * layout, stretches the window to full width, and wires the text watcher, the emoji popup and the
 * gift pager with its dot indicator. Each time the dialog opens, syncState refreshes the jpoint
 * line; when the target or type changed it also resets text and gift, and for replies it puts an
 * image-span prefix in the box. afterTextChanged strips that prefix to get the user's own text,
 * and ensureBtnState keeps the send button and gift icon in step with text and gift. The charge
 * button loads the product list and opens PayActivity, and dismissAndHideSoftInput clears the
 * shared state.
 */
package com.ixtetor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.adapter.GiftChooserAdapter;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.bean.VoteInfo;
import com.ixtetor.databinding.DialogLogInputBinding;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.jnwtv.bean.ProductTip;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Log;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.VerticalImageSpan;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogInputDialog extends Dialog implements View.OnClickListener, TextWatcher, ViewPager.OnPageChangeListener {
    private static final String TAG = LogInputDialog.class.getSimpleName();
    private LogInputInterface listener;
    private GiftChooserAdapter adapter;
    /**
     * input is the user's own text with any reply prefix removed, and null when the box is empty;
     * hint is the reply prefix that showHint writes into the box.
     */
    private String input, hint;

    // 可选：null       评论：comment     回复：reply
    private String commentType = "";
    private DialogLogInputBinding mBinding;
    private BaseActivity activity;
    /**
     * Holder of the one gift cell that is selected, or null; its selected view is the only one
     * kept visible, and its data is what send passes on.
     */
    private GiftChooserAdapter.ViewHolder current = null;
    private List<GiftInfo> gifts;
    /**
     * Drawn once in initIndicator; every indicator ImageView shares these two bitmaps.
     */
    private Bitmap indicatorNormal, indicatorSelected;
    /**
     * Index of the highlighted dot; it starts at 0 to match the first dot that initIndicator
     * highlights.
     */
    private int preIndex = 0;
    /**
     * Target from the last syncState; a change here or in commentType makes syncState rebuild the
     * box.
     */
    private String target = "";
    private EmojiPopup emojiPopup;
    private List<VoteInfo> mVoteInfos;
    public static final String COMMENT_TYPE_COMMENT = "comment";
    public static final String COMMENT_TYPE_REPLY = "reply";

    public LogInputDialog(BaseActivity activity, List<GiftInfo> gifts, LogInputInterface listener) {
        super(activity, R.style.InputDialogStyle);
        this.activity = activity;
        this.gifts = gifts;
        this.listener = listener;

        // The layout must be set before findViewById(R.id.content) below, or the binding has no
        // view to bind.
        setContentView(R.layout.dialog_log_input);

        // 下面设置Dialog大小与位置
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        View dialogContainer = window.getDecorView();
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        dialogContainer.setPadding(0, 0, 0, 0);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Binds the view already set as content instead of inflating a new one; R.id.content is
        // also the root that onClick treats as a tap that dismisses.
        mBinding = DataBindingUtil.bind(findViewById(R.id.content));
        mBinding.setOnClick(this);
        mBinding.edit.addTextChangedListener(this);
        // The popup is anchored to the root view and types emoji into the edit box.
        emojiPopup = EmojiPopup.Builder.fromRootView(mBinding.getRoot()).build(mBinding.edit);

        // Needs mBinding and gifts to be set first, because it reads both.
        initIndicator(activity.getResources());

        // onGiftClick is a field initializer, so it is already set when the constructor body runs.
        adapter = new GiftChooserAdapter(activity, gifts, onGiftClick, "", false);
        mBinding.viewPager.setAdapter(adapter);
        mBinding.viewPager.setOnPageChangeListener(this);
    }

    /**
     * Adds one dot per page of six gifts, rounding up: 13 gifts gives 13 / 6 = 2 plus 1, so 3
     * dots, 12 gives 2, and 0 gifts gives none. Only the first dot starts selected.
     */
    private void initIndicator(Resources res) {
        indicatorNormal = drawCircle(50, res.getColor(R.color.unfocusind));
        indicatorSelected = drawCircle(50, res.getColor(R.color.focusind));
        int size;
        if (gifts.size() % 6 == 0) {
            size = gifts.size() / 6;
        } else {
            size = gifts.size() / 6 + 1;
        }

        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(activity);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            iv.setImageBitmap(i == 0 ? indicatorSelected : indicatorNormal);
            mBinding.indicatorContainer.addView(iv);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.content:
                this.dismiss();
                break;
            // The braces end before the break at 137, so the charge case does not fall through to
            // emoji.
            case R.id.btn_charge: {//充币
                getProductList();
            }

            break;
            case R.id.btn_emoji:
                emojiPopup.toggle();
                break;
            case R.id.btn_gift:
                toggleGiftChooser();
                break;
            case R.id.edit:
                // Tapping the box hides the gift chooser so it does not stay open under the
                // keyboard.
                if (mBinding.giftChooser.getVisibility() == View.VISIBLE) {
                    mBinding.giftChooser.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_send:
                // Send goes ahead with text, a gift or both; the dialog stays open, so the
                // listener decides what happens next.
                if (!TextUtils.isEmpty(input) || current != null) {
                    listener.onSend(input, current == null ? null : current.data, v);
                } else {
                    ToastUtil.show(activity.getString(R.string.please_fill_in_the_reply_content_or_gift));
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so a box with only spaces counts as empty.
        String origin = s.toString().trim();
        // Clearing the box turns any reply back into a plain comment, because the prefix is gone
        // too.
        if (origin.length() == 0) {// 空输入框
            commentType = COMMENT_TYPE_COMMENT;
            input = null;
        } else if (COMMENT_TYPE_COMMENT.equals(commentType)) {
            input = origin;
        } else {// 前缀不可删，用户手动输入的部分就是输入了
            // For example, with a 10-char hint and the box holding the prefix plus "hi", input is
            // "hi". If the user has cut into the prefix and the box is now shorter than the hint,
            // input becomes null.
            input = origin.length() >= hint.length() ? origin.substring(hint.length()) : null;
        }
        ensureBtnState();
    }

    private void ensureBtnState() {
        // Send shows as selected when there is text or a gift. The click itself checks again in
        // onClick.
        if (TextUtils.isEmpty(input) && current == null) {
            mBinding.btnSend.setSelected(false);
        } else {
            mBinding.btnSend.setSelected(true);
        }
        mBinding.btnGift.setImageResource(current == null ? R.drawable.input_gift : R.drawable.input_gift_selected);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the highlight from the old dot to the new one; this relies on initIndicator adding
        // exactly one child per page.
        ImageView pre = (ImageView) mBinding.indicatorContainer.getChildAt(preIndex);
        pre.setImageBitmap(indicatorNormal);
        ImageView now = (ImageView) mBinding.indicatorContainer.getChildAt(position);
        now.setImageBitmap(indicatorSelected);
        preIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface LogInputInterface {
        void onSend(String content, GiftInfo gift, View view);
    }

    // 绘制页面指示器圆点
    private Bitmap drawCircle(int len, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        Bitmap bitmap = Bitmap.createBitmap(len, len, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(len / 6, len / 6, len / 6, paint);

        return bitmap;
    }

    private void toggleGiftChooser() {
        // The chooser and the keyboard take turns: closing the chooser brings the keyboard back
        // up.
        if (mBinding.giftChooser.getVisibility() == View.VISIBLE) {// 当前是打开状态
            mBinding.giftChooser.setVisibility(View.GONE);
            // 打开输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mBinding.edit, InputMethodManager.SHOW_FORCED);
        } else {
            // 关闭输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.edit.getWindowToken(), 0);
            // 打开礼物列表
            mBinding.content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBinding.giftChooser.setVisibility(View.VISIBLE);
                }
            }, 80);
        }

    }

    private View.OnClickListener onGiftClick = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The adapter's ViewHolder is read from the view tag. Three cases follow: a first
            // pick, a tap on the same cell to unselect it, or a switch that hides the old mark.
            GiftChooserAdapter.ViewHolder holder = (GiftChooserAdapter.ViewHolder) v.getTag();
            if (current == null) {
                holder.selected.setVisibility(View.VISIBLE);
                current = holder;
            } else if (current == holder) {// 取消礼物选取
                holder.selected.setVisibility(View.GONE);
                current = null;
            } else {
                current.selected.setVisibility(View.GONE);
                holder.selected.setVisibility(View.VISIBLE);
                current = holder;
            }
            ensureBtnState();

        }

    };

    private void updateJpoint() {
        // Reads the user's jpoint fresh on each call and shows it in coloured HTML after the label
        // string.
        Spanned output = Html.fromHtml(activity.getString(R.string.my_jpoint) + ": <font color=\"#FF859D\">  " + App.getUserInfo().getJpoint() + "</font>");
        mBinding.jpoint.setText(output);
    }

    private void getProductList() {
        // With no connection nothing is sent and no message is shown.
        if (Util.isNetworkConnected(App.context)) {
            new NetworkTask.Builder().direct(App.SERVER_URL + "user/getproductlist")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("clientType", "A")
                    .listen(mGetProductListListener).build()
                    .execute();
        }
    }

    private INetworkListener mGetProductListListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            // Result "0" means success. A missing Data object makes data null, so the optString
            // call throws and the catch shows the service error.
            try {
                Log.d(TAG, "response=" + response);
                JSONObject jo = new JSONObject(response);
                String result = jo.optString("Result");
                if ("0".equals(result)) {
                    JSONObject data = jo.optJSONObject("Data");
                    ArrayList<Product> productList = GsonUtils.instance().fromJson(data.optString("productList"), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    ArrayList<ProductTip> productTipList = GsonUtils.instance().fromJson(data.optString("productTips"), new TypeToken<ArrayList<ProductTip>>() {
                    }.getType());
                    // PayActivity opens only when at least one product parsed; the tips list may
                    // still be null.
                    if (productList != null && productList.size() > 0) {
                        Intent intent = new Intent(activity, PayActivity.class);
                        intent.putExtra("products", productList);
                        intent.putExtra("tips", productTipList);
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show(activity.getString(R.string.abnormal_service));
                    }
                } else {
                    // A non-zero Result shows the server's Desc after converting its unicode
                    // escapes.
                    ToastUtil.show(Util.unicode2String(jo.optString("Desc")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(activity.getString(R.string.abnormal_service));
            }
        }

        @Override
        public void onFailure(Exception err) {
            err.printStackTrace();
            ToastUtil.show(activity.getString(R.string.abnormal_service));
        }
    };

    // null: 打开评论dialog
    // comment: 点击了评论框
    // reply: 点击了回复按钮
    public void syncState(String target, String replyTo, String commentType) {
        // Runs on every call, even when nothing else changes.
        updateJpoint();// 无论是弹出评论框还是回复框都要更新积分

        mBinding.giftChooser.setVisibility(View.GONE);
        // TextUtils.equals allows a null commentType. With the same target and type only the
        // jpoint and chooser are refreshed, and the typed text is kept.
        if (!TextUtils.equals(this.commentType, commentType) || !this.target.equals(target)) {
            // 目标或者评论类型变了，就要更新输入框状态，否则只获取最新积分即可
            this.target = target;
            this.commentType = commentType;
            // Reset before showHint, which builds the box text as hint + input, so the box starts
            // with the prefix alone.
            this.input = "";
            this.hint = "";

            if (current != null) {
                this.current.selected.setVisibility(View.GONE);
                this.current = null;
            }

            if (COMMENT_TYPE_COMMENT.equals(commentType)) {
                // setText fires afterTextChanged, which sets input to null and keeps the comment
                // type.
                mBinding.edit.setText("");
            } else {// 回复自带提示前缀
                // Every type other than comment gets a prefix built from replyTo.
                showHint(replyTo, activity.getResources());
            }
            // 打开输入法
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mBinding.edit, InputMethodManager.SHOW_FORCED);
        }
    }

    // 回复前缀
    @SuppressLint("ResourceAsColor")
    private void showHint(String to, Resources res) {
        // The prefix is the reply string, the name and a colon.
        this.hint = activity.getString(R.string.reply) + to + ":";
        Paint paint = new Paint();
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.reply_text_size));
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.shadow_bg));
        // The bitmap is the text width plus horizontal padding on both sides, and the text size
        // plus vertical padding above and below.
        int wid = (int) paint.measureText(hint) + 2 * res.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal);
        int ht = (int) paint.getTextSize() + 2 * res.getDimensionPixelSize(R.dimen.reply_hint_padding_vertical);

        // 创建Hint背景图
        Bitmap hintBackground = Bitmap.createBitmap(wid, ht, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(hintBackground);
        // The filled rectangle ends after the text without its last character, the colon, so the
        // colon is drawn past the filled background.
        float right = res.getDimensionPixelSize(R.dimen.reply_hint_padding_horizontal) + paint.measureText(hint.substring(0, hint.length() - 1));
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(ContextCompat.getColor(getContext(), R.color.activity_layout2_bg));
        canvas.drawRect(0, 0, right, ht, paint1);

        // 绘制Hint字段
        int startX = (int) (canvas.getWidth() / 2 - paint.measureText(hint) / 2);
        // Centres the baseline: ascent is negative, so taking (descent + ascent) / 2 from the
        // middle moves the text down to sit centred.
        int startY = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);
        canvas.drawText(hint, startX, startY, paint);

        // 将背景作为span显示在Hint的前部
        SpannableString ss = new SpannableString(hint + input);
        BitmapDrawable drawable = new BitmapDrawable(hintBackground);
        // The span sizes itself from these bounds, so they must match the bitmap.
        drawable.setBounds(0, 0, wid, ht);
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        // The image covers exactly the hint's characters, so afterTextChanged can still strip them
        // by length.
        ss.setSpan(span, 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText fires afterTextChanged; with a non-comment type it sets input to origin minus
        // the hint, here "".
        mBinding.edit.setText(ss);
        // Puts the cursor right after the prefix.
        mBinding.edit.setSelection(hint.length());
    }

    /**
     * 关闭软键盘
     *
     * @param activity
     * @param mEdit
     */
    public void hideSoftInput(Activity activity, EditText mEdit) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the given activity's input service and the field's application window token.
        imm.hideSoftInputFromWindow(mEdit.getApplicationWindowToken(), 0);
    }

    public void dismissAndHideSoftInput() {
        hideSoftInput(activity, mBinding.edit);
        // These resets make the next syncState see a change and rebuild.
        target = "";
        commentType = "";
        input = "";
        hint = "";

        if (current != null) {
            this.current.selected.setVisibility(View.GONE);
            this.current = null;
        }
        // setText fires afterTextChanged, which sets commentType back to comment and input to
        // null. So it is the cleared target that forces a rebuild on the next syncState with any
        // non-empty target.
        mBinding.edit.setText("");
        dismiss();
    }
}
