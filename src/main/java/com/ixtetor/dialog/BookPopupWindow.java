/*
 * Bottom-anchored dialog for buying chapter unlocks. The user picks a count from three presets or
 * types it into a number field with add and minus buttons. tocheck then sums that many leading
 * entries of the chapter's unlockPriceList to show the price and choose between the unlock and
 * recharge labels. Both the click handler and the field's text watcher lead into tocheck, and each
 * setText on the field re-enters the watcher, which keeps the value within 1 to the list size. The
 * chosen count and close taps go out through getViewListener, which is set with getDialogView.
 */
package com.ixtetor.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.jnwtv.AppContext;

public class BookPopupWindow extends Dialog implements View.OnClickListener{
    // 上下文对象
    private Activity activity;
    // 视图对象
    private View mPopupView;
    // 已选择章数
    private int numPrice;
    // 预设章数选项
    private TextView mTvFifty,mTvTwenty,mTvTen;
    // 已有J点
    private int jpoint;
    // 余额不足提示
    private TextView mTvNo;
    // 去支付
    private TextView mTvPay,mTvTitle,mTvChapterName,mTvPrice;
    public TextView mTvJpoint;
    // 布局内数据
    private NovelCapter list;
    // 自定义章数输入区域
    private LinearLayout mLlEt;
    // 加减按钮
    private TextView mTvAdd,mTvMinus;
    /**
     * Holds the custom chapter count. It starts at the list size, and the watcher in initData
     * keeps it within 1 to the list size.
     */
    private EditText mEtNum;
    /**
     * tocheck switches its label between recharge and unlock, and the watcher disables it while
     * the count field is empty.
     */
    private Button mBtnLock;
    private ImageView mIvDis;

    public TextView mTvCuppon;
    /**
     * Receiver for lock and close taps. It stays null until getDialogView is called, and until
     * then those taps only reach tracking.
     */
    public getViewListener mGetViewListener;

    // 锁的章数
    private int lockChapter;

    /**
     * Only stores the arguments. Views are looked up in onCreate, so nothing that touches views
     * may run before the dialog is first shown.
     */
    public BookPopupWindow(Activity context, NovelCapter list, int jpoint) {
        super(context, R.style.share_dialog);
        this.activity = context;
        this.list = list;
        this.jpoint = jpoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwidow_book);
        // 获取当前屏幕属性
        Window mWindow = getWindow();
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        // ADJUST_PAN pans the window so the bottom sheet stays visible when the keyboard opens for
        // the count field, and STATE_HIDDEN keeps the keyboard closed when the dialog appears.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height, pinned to the bottom of the screen.
        mLayoutParams.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(mLayoutParams);

        // The back key and outside taps do not close the dialog, and this class never dismisses
        // itself, so closing depends on the getIv callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initView must run first, because initData reads and writes the views it finds.
        initView();
        initData();
    }
        /**
         * Greys out and disables each preset that asks for more chapters than the list holds. With
         * 9 prices all three are disabled. With 30 only the ten option stays usable, and twenty,
         * which stands for 120, needs at least 120 entries. It then fills the labels and sets the
         * custom count.
         */
        @SuppressLint("ResourceAsColor")
    private void initData() {
        if (list.unlockPriceList.size() < 10) {
            mTvTwenty.setEnabled(false);
            mTvTwenty.setBackgroundResource(R.drawable.tv_select_shape);
            mTvTwenty.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text_color));
            mTvFifty.setEnabled(false);
            mTvFifty.setBackgroundResource(R.drawable.tv_select_shape);
            mTvFifty.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text_color));
            mTvTen.setEnabled(false);
            mTvTen.setBackgroundResource(R.drawable.tv_select_shape);
            mTvTen.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text_color));
        } else if (list.unlockPriceList.size() < 50) {
            mTvTwenty.setEnabled(false);
            mTvTwenty.setBackgroundResource(R.drawable.tv_select_shape);
            mTvTwenty.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text_color));
            mTvFifty.setEnabled(false);
            mTvFifty.setBackgroundResource(R.drawable.tv_select_shape);
            mTvFifty.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text_color));

        } else if (list.unlockPriceList.size() < 120) {
            mTvTwenty.setEnabled(false);
            mTvTwenty.setBackgroundResource(R.drawable.tv_select_shape);
            mTvTwenty.setTextColor(ContextCompat.getColor(getContext(), R.color.comm_text_color));

        }
        mTvTitle.setText(list.novelName);
        mTvChapterName.setText(list.firstTitle+activity.getString(R.string.are_unlocked_section_travel_fee));
        mTvJpoint.setText(jpoint + activity.getString(R.string.jpoint));
        mTvCuppon.setText(AppContext.getCoupon(activity)+activity.getString(R.string.coupon));
        // The custom option starts selected, so tocheck below also updates add and minus.
        mLlEt.setSelected(true);
        // The default count is every chapter in the list, which is the maximum, so add is disabled
        // right after.
        mEtNum.setText(list.unlockPriceList.size() + "");
        mEtNum.setSelection(mEtNum.getText().length());
        mTvAdd.setEnabled(false);
        mTvAdd.setTextColor(ContextCompat.getColor(getContext(),R.color.text_name_content_color));
        // Called directly because the watcher is attached only after the setText above and so
        // never sees the first value.
        tocheck(list.unlockPriceList.size());
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int etNum;
                // An empty field disables unlock, add and minus instead of being parsed.
                if (mEtNum.getText().length() != 0) {
                    etNum = Integer.valueOf(mEtNum.getText().toString().trim());
                    // Zero becomes 1. The setText re-enters this watcher with the new text, and
                    // then this outer call continues with etNum set to 1.
                    if (etNum == 0) {
                        mEtNum.setText("1");
                        mEtNum.setSelection(mEtNum.getText().length());
                        etNum = 1;
                    }
                    // Counts above the list size are cut down, so typing 45 with 30 prices leaves
                    // 30 in the field. This keeps tocheck from reading past the end of the list.
                    if (etNum > list.unlockPriceList.size()) {
                        mEtNum.setText(list.unlockPriceList.size() + "");
                        mEtNum.setSelection(mEtNum.getText().length());
                        etNum = list.unlockPriceList.size();
                    }
                    mBtnLock.setEnabled(true);
                    mBtnLock.setBackgroundResource(R.drawable.btn_shape);
                    tocheck(etNum);
                } else {
                    mBtnLock.setEnabled(false);
                    mBtnLock.setBackgroundResource(R.drawable.btn_shape_gary);
                    mTvAdd.setEnabled(false);
                    mTvAdd.setTextColor(ContextCompat.getColor(getContext(),R.color.text_name_content_color));
                    mTvMinus.setEnabled(false);
                    mTvMinus.setTextColor(ContextCompat.getColor(getContext(),R.color.text_name_content_color));
                }

            }
        });
    }

    /**
     * Wires the preset, add, minus, custom area and field taps to this dialog's onClick. The lock
     * button and close icon get their own anonymous listeners.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title_popup);
        mIvDis = (ImageView) findViewById(R.id.iv_dis_popup);
        mEtNum = (EditText) findViewById(R.id.et_num);
        mTvMinus = (TextView) findViewById(R.id.tv_minus);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mLlEt = (LinearLayout) findViewById(R.id.ll_choose_et);
        // 章的价格选择
        mTvTen = (TextView) findViewById(R.id.tv_ten);
        mTvFifty = (TextView) findViewById(R.id.tv_fifty);
        mTvTwenty = (TextView) findViewById(R.id.tv_twenty);
        mTvNo = (TextView) findViewById(R.id.tv_nomoney);
        mTvChapterName = (TextView) findViewById(R.id.tv_chaptername);
        mTvPrice = (TextView) findViewById(R.id.tv_chapterprice);
        mTvJpoint = (TextView) findViewById(R.id.tv_myjpoint);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        // 解锁
        mBtnLock = (Button) findViewById(R.id.btn_lock);
        // 优惠券
        mTvCuppon = (TextView) findViewById(R.id.tv_mycuppon);
        mLlEt.setOnClickListener(this);
        mTvTen.setOnClickListener(this);
        mTvFifty.setOnClickListener(this);
        mTvTwenty.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mTvMinus.setOnClickListener(this);
        mLlEt.setOnClickListener(this);
        mIvDis.setOnClickListener(this);
        mEtNum.setOnClickListener(this);

        // Takes the chapter count from whichever option is selected. For custom it is the field
        // value, or 1 when the field is empty. Otherwise it is 10, 50 or 120 for the ten, fifty
        // and twenty presets.
        mBtnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mLlEt.isSelected()) {
                    if (mEtNum.getText().length() > 0) {
                        lockChapter = Integer.valueOf(mEtNum.getText().toString().trim());
                    } else {
                        lockChapter = 1;
                    }
                } else {
                    if (mTvTen.isSelected()) {
                        lockChapter = 10;
                    } else if (mTvFifty.isSelected()) {
                        lockChapter = 50;
                    } else if (mTvTwenty.isSelected()) {
                        lockChapter = 120;
                    }
                }
                // The button is passed along with the count. This handler does not check whether
                // its label currently reads unlock or recharge.
                if (mGetViewListener != null) {
                    mGetViewListener.getViewType(mBtnLock, lockChapter);
                }
            }
        });

        // setOnClickListener replaces the dialog-level listener registered on this icon above, so
        // icon taps reach only getIv.
        mIvDis.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mGetViewListener != null) {
                    mGetViewListener.getIv(mIvDis);
                }

            }
        });
    }

    /***
     * 根据点击的选项更新选中状态与章数，最后统一交给tocheck刷新加减按钮和价格
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Tapping the custom area or the field (the et_num case below) selects custom and
            // reuses the current field value without changing it.
            case R.id.ll_choose_et:
                mLlEt.setSelected(true);
                if (mEtNum.getText().length() > 0) {
                    numPrice = Integer.parseInt(mEtNum.getText().toString().trim());
                }
                mTvTen.setSelected(false);
                mTvTwenty.setSelected(false);
                mTvFifty.setSelected(false);
                break;
            case R.id.tv_ten:
                mTvTen.setSelected(true);
                mLlEt.setSelected(false);
                mTvTwenty.setSelected(false);
                mTvFifty.setSelected(false);
                // This setText fires the watcher, which calls tocheck for 10 after custom has
                // already been deselected, so only the price and labels change.
                mEtNum.setText("10");
                numPrice = 10;
                break;
            case R.id.tv_fifty:
                mTvFifty.setSelected(true);
                mLlEt.setSelected(false);
                mTvTwenty.setSelected(false);
                mTvTen.setSelected(false);
                mEtNum.setText("50");
                numPrice = 50;
                break;
            case R.id.et_num:
                mLlEt.setSelected(true);
                if (mEtNum.getText().length() > 0) {
                    numPrice = Integer.parseInt(mEtNum.getText().toString().trim());
                }
                mTvTen.setSelected(false);
                mTvTwenty.setSelected(false);
                mTvFifty.setSelected(false);
                break;
            case R.id.tv_twenty:
                mTvTwenty.setSelected(true);
                mLlEt.setSelected(false);
                mTvTen.setSelected(false);
                mTvFifty.setSelected(false);
                mEtNum.setText("120");
                numPrice = 120;
                break;
            case R.id.tv_add:
                mLlEt.setSelected(true);
                int numm = 0;
                if (mEtNum.getText().length() > 0) {
                    numm = Integer.parseInt(mEtNum.getText().toString().trim());
                }
                // After setText the watcher may rewrite the field, for example clamping it to the
                // list size. That is why numPrice is parsed back from the field rather than taken
                // from numm.
                numm++;
                mEtNum.setText(numm+"");
                numPrice = Integer.parseInt(mEtNum.getText().toString().trim());
                mEtNum.setSelection(mEtNum.getText().length());

                mTvTen.setSelected(false);
                mTvTwenty.setSelected(false);
                mTvFifty.setSelected(false);
                break;
            case R.id.tv_minus:
                mLlEt.setSelected(true);
                int numm2=1;
                if (mEtNum.getText().length() > 0) {
                    numm2 = Integer.parseInt(mEtNum.getText().toString().trim());
                }
                // Minus on an empty field starts from 1 and gives 0, which the watcher turns into
                // 1. numPrice is read after that rewrite.
                numm2--;
                mEtNum.setText(numm2+"");
                mEtNum.setSelection(mEtNum.getText().length());
                numPrice = Integer.parseInt(mEtNum.getText().toString().trim());

                mTvTen.setSelected(false);
                mTvTwenty.setSelected(false);
                mTvFifty.setSelected(false);
                break;
        }
        // Runs after every tap, including ids not handled above, using the last stored numPrice.
        tocheck(numPrice);
    }

    @SuppressLint("ResourceAsColor")
    private void tocheck(int numPrice) {
        if (mLlEt.isSelected()) {
            if(numPrice==list.unlockPriceList.size()){
                mTvAdd.setEnabled(false);
                mTvAdd.setTextColor(ContextCompat.getColor(getContext(),R.color.text_name_content_color));
            }else{
                mTvAdd.setEnabled(true);
                mTvAdd.setTextColor(ContextCompat.getColor(getContext(), R.color.add_text_color));
            }
            if(numPrice==1){
                mTvMinus.setEnabled(false);
                mTvMinus.setTextColor(ContextCompat.getColor(getContext(),R.color.text_name_content_color));
            }else{
                mTvMinus.setEnabled(true);
                mTvMinus.setTextColor(ContextCompat.getColor(getContext(), R.color.add_text_color));
            }
        }

        int price = 0;
        // Each price is parsed as a double and truncated to int before adding, so prices 3.0 and
        // 2.9 with numPrice 2 give 5, and numPrice 0 gives 0. numPrice must not exceed the list
        // size, because get(i) is called for every index below it.
        for (int i = 0; i <= numPrice - 1; i++) {
            price += (int) Double.parseDouble(list.unlockPriceList.get(i).toString());
        }
        mTvPay.setText(price + activity.getString(R.string.jpoint));
        mTvPrice.setText(price + activity.getString(R.string.jpoint));
        // Coupons count toward the balance. With 20 J points, 5 coupons and a price of 30, the
        // shortage note shows and the button reads recharge. At a price of 25 it reads unlock.
        if (jpoint+AppContext.getCoupon(activity) < price) {
            mTvNo.setVisibility(View.VISIBLE);
            mBtnLock.setText(activity.getString(R.string.recharge));
        } else {
            mTvNo.setVisibility(View.INVISIBLE);
            mBtnLock.setText(activity.getString(R.string.unlock));
        }
    }

    /**
     * getViewType receives the lock button and chapter count on each lock tap, and getIv receives
     * the close icon on each close-icon tap.
     */
    public interface getViewListener {
        void getViewType(Button mBtnLock, int pNum);
        void getIv(ImageView mIvDis);
    }

    /**
     * Stores a single listener, and a later call replaces the earlier one.
     */
    public void getDialogView(getViewListener view) {
        mGetViewListener = view;
    }

}
