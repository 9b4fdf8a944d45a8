/*
 * Lets the user pick or type a top-up amount from 1 to 2000, choose one of two payment ways,
 * confirm it in a dialog, and then pass the amount to the hosting activity's usePay. onCreateView
 * binds the views, reads the arguments and then wires the UI in initView, so buyVideoPrice is
 * known before initView uses it as the starting amount. The amount EditText is the shared state.
 * Tier clicks write into it, two text watchers react to each change by enabling the pay button and
 * marking the matching tier, and pay() reads it again when the user confirms. PAYMENT_WAY holds
 * the chosen way and decides which code string is sent.
 */
package com.melsatix.remotetutorapp.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Must be hosted by WXPayEntryActivity: pay() casts getActivity() to that class before anything
 * else, so any other host throws ClassCastException when the pay button is clicked.
 */
public class RechargeFragment
    extends Fragment
    implements View.OnClickListener
{
    /**
     * Fields marked BindView are assigned by RechargeFragment_ViewBinding, which is why they are
     * not private; they stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.menu_back)
    ImageView menu_back;
    @BindView(R.id.menu_currency_desc)
    TextView menu_currency_desc;//币种说明

    @BindView(R.id.btn_pay)
    TextView btn_pay;//充值菜单按钮

    @BindView(R.id.et_input_amount)
    EditText et_input_amount;//输入充值金额

    /**
     * Four tier rows: clicking one writes its amount into the EditText, and switchRechargeItem
     * disables the row whose amount equals the current text, so that row reads as selected.
     */
    @BindView(R.id.layout_recharge_item_500)
    LinearLayout layout_recharge_item_500;//500一档
    @BindView(R.id.layout_recharge_item_1000)
    LinearLayout layout_recharge_item_1000;//1000一档
    @BindView(R.id.layout_recharge_item_1500)
    LinearLayout layout_recharge_item_1500;//1500一档
    @BindView(R.id.layout_recharge_item_2000)
    LinearLayout layout_recharge_item_2000;//2000一档

    @BindView(R.id.layout_alipay)
    LinearLayout layout_alipay;//支付宝
    @BindView(R.id.layout_wxpay)
    LinearLayout layout_wxpay;//微信支付

    @BindView(R.id.rb_alipay)
    RadioButton rb_alipay;//支付宝RadioButton
    @BindView(R.id.rb_wxpay)
    RadioButton rb_wxpay;//微信支付RadioButton

    @BindView(R.id.tv_balance)
    TextView tv_balance;//可用余额

    /**
     * Each title and remark label is disabled together with its tier row, so the whole tier
     * changes look as one.
     */
    @BindView(R.id.label_500_title)
    TextView label_500_title;
    @BindView(R.id.label_500_remark)
    TextView label_500_remark;
    @BindView(R.id.label_1000_title)
    TextView label_1000_title;
    @BindView(R.id.label_1000_remark)
    TextView label_1000_remark;
    @BindView(R.id.label_1500_title)
    TextView label_1500_title;
    @BindView(R.id.label_1500_remark)
    TextView label_1500_remark;
    @BindView(R.id.label_2000_title)
    TextView label_2000_title;
    @BindView(R.id.label_2000_remark)
    TextView label_2000_remark;

    /**
     * Aliases of et_input_amount and btn_pay set in initView; the watchers and pay() go through
     * these.
     */
    private EditText etInputAmount;//输入充值金额
    private TextView btnPay;//充值菜单按钮
    /**
     * Read from the arguments under "buyvideoprice"; when it is non-empty it replaces the default
     * starting amount of 500.
     */
    private String buyVideoPrice;//要支付的价格
    /**
     * Read by pay() to pick the dialog text and the code passed to usePay: 0 sends "2", 1 sends
     * "1", and any other value makes pay() stop after validation without a dialog.
     */
    private int PAYMENT_WAY;//选择微信or支付宝支付 0为支付宝，1为微信

    private String ClassID,ClassLessonID,infoID,RefererCode;

    private LoadingUtils loading;

    private IWXAPI api;//微信支付接口
    WXPayEntryActivity   wxPayEntryActivity;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The phone or the larger layout is chosen by MyApplication.IsPhone; both must contain
        // every id bound below, because findRequiredViewAsType fails on a missing view.
        View view = inflater.inflate(MyApplication.IsPhone? R.layout.activity_treasure_account_recharge_s_re:R.layout.activity_treasure_account_recharge_re,container,false);

        // Binding has to come before initView, which dereferences the bound fields at once.
        ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        // initBundle runs first because initView uses buyVideoPrice for the starting amount.
        initBundle();
        initView();

        loading = new LoadingUtils(getActivity());

        return view;
    }

    /**
     * 接收得到的参数
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        // With no arguments all five fields stay null and the amount falls back to 500.
        if(bundle != null){
            buyVideoPrice = bundle.getString("buyvideoprice");
            ClassID = bundle.getString("ClassID");
            ClassLessonID = bundle.getString("ClassLessonID");
            infoID = bundle.getString("infoID");
            RefererCode = bundle.getString("RefererCode");

        }
    }

    /**
     * 加载控件实例
     */
    private void initView() {

        etInputAmount = et_input_amount;
        btnPay = btn_pay;

        menu_back.setOnClickListener(this);
        menu_currency_desc.setOnClickListener(this);

        // This setText runs before any watcher is attached, so it triggers neither; the amount is
        // set again below once the first watcher is in place.
        if(!TextUtils.isEmpty(buyVideoPrice)){
            etInputAmount.setText(buyVideoPrice);
        }

        etInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // Empty text disables pay; otherwise the button is enabled only for 1 to 2000, so
                // 0 or 2500 disables it and 1999 enables it.
                if (TextUtils.isEmpty(inputStr)) {
                    btnPay.setEnabled(false);
                } else {
                    int inputAmount = Integer.parseInt(inputStr);
                    if (inputAmount >= 1 && inputAmount <= 2000) {
                        btnPay.setEnabled(true);
                    } else {
                        btnPay.setEnabled(false);
                    }
                }
            }
        });

        //设置固定4档供用户选择进行充值
        layout_recharge_item_500.setOnClickListener(this);
        layout_recharge_item_1000.setOnClickListener(this);
        layout_recharge_item_1500.setOnClickListener(this);
        layout_recharge_item_2000.setOnClickListener(this);

        //默认给个值
        if(TextUtils.isEmpty(buyVideoPrice)){
            etInputAmount.setText(String.valueOf(500));
        }else{
            etInputAmount.setText(buyVideoPrice);
        }

        //支付宝和微信
        layout_alipay.setOnClickListener(this);
        layout_wxpay.setOnClickListener(this);
        // Starts with payment way 0 selected.
        switchPayWay(0);//默认选中支付宝

        //确认充值
        btn_pay.setOnClickListener(this);


        //显示余额
        tv_balance.setText(String.format("余额(%s鱼丸)", PreferencesUtils.getString(KeysPref.Balance)));

        // Maps the amount to a tier index: exactly 500, 1000, 1500 or 2000 gives 0 to 3 and
        // disables that row, and any other number gives 4, which leaves all four enabled.
        etInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String coin = s.toString();
                if (StringUtil.isNotNullOrEmpty(coin)) {
                    switch (Integer.parseInt(coin)) {
                        case 500:
                            switchRechargeItem(0);
                            break;
                        case 1000:
                            switchRechargeItem(1);
                            break;
                        case 1500:
                            switchRechargeItem(2);
                            break;
                        case 2000:
                            switchRechargeItem(3);
                            break;
                        default:
                            switchRechargeItem(4);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Re-enables all four tiers, then disables only the one at pos, so at most one tier looks
     * selected; pos 4 or any value outside 0 to 3 leaves all enabled. Example: text 1500 gives pos
     * 2, which disables the 1500 row and both of its labels. It then moves the cursor to the end
     * of the text, so typing after a tier click appends to the new amount.
     */
    private void switchRechargeItem(int pos) {
        layout_recharge_item_500.setEnabled(true);
        label_500_title.setEnabled(true);
        label_500_remark.setEnabled(true);

        layout_recharge_item_1000.setEnabled(true);
        label_1000_title.setEnabled(true);
        label_1000_remark.setEnabled(true);

        layout_recharge_item_1500.setEnabled(true);
        label_1500_title.setEnabled(true);
        label_1500_remark.setEnabled(true);

        layout_recharge_item_2000.setEnabled(true);
        label_2000_title.setEnabled(true);
        label_2000_remark.setEnabled(true);
        switch (pos) {
            case 0:
                layout_recharge_item_500.setEnabled(false);
                label_500_title.setEnabled(false);
                label_500_remark.setEnabled(false);
                break;
            case 1:
                layout_recharge_item_1000.setEnabled(false);
                label_1000_title.setEnabled(false);
                label_1000_remark.setEnabled(false);
                break;
            case 2:
                layout_recharge_item_1500.setEnabled(false);
                label_1500_title.setEnabled(false);
                label_1500_remark.setEnabled(false);
                break;
            case 3:
                layout_recharge_item_2000.setEnabled(false);
                label_2000_title.setEnabled(false);
                label_2000_remark.setEnabled(false);
                break;
        }
        if (StringUtil.isNotNullOrEmpty(etInputAmount.getText().toString())) {
            etInputAmount.setSelection(etInputAmount.getText().toString().length());
        }
    }

    /**
     * 切换支付方式
     * @param paymentWay 0为支付宝，1为微信
     */
    private void switchPayWay(int paymentWay) {
        // The two radio buttons are set by hand here, so both must be updated on each switch; a
        // value other than 0 or 1 is stored but leaves both buttons as they were.
        PAYMENT_WAY = paymentWay;
        if (paymentWay == 0) {
            rb_alipay.setChecked(true);
            rb_wxpay.setChecked(false);
        }
        if (paymentWay == 1) {
            rb_alipay.setChecked(false);
            rb_wxpay.setChecked(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_pay:
                pay();

                break;
            case R.id.menu_back:
                // Back closes the whole hosting activity, not only this fragment.
                getActivity().finish();
                break;

            case R.id.menu_currency_desc:
                showCurrencyDesc();
                break;
            // Tier clicks only change the text; the watchers then update the pay button and the
            // disabled tier.
            case R.id.layout_recharge_item_500:
                etInputAmount.setText(String.valueOf(500));
                break;
            case R.id.layout_recharge_item_1000:
                etInputAmount.setText(String.valueOf(1000));
                break;
            case R.id.layout_recharge_item_1500:
                etInputAmount.setText(String.valueOf(1500));
                break;
            case R.id.layout_recharge_item_2000:
                etInputAmount.setText(String.valueOf(2000));
                break;
            case R.id.layout_alipay:
                switchPayWay(0);
                break;
            case R.id.layout_wxpay:
                switchPayWay(1);
                break;
        }
    }

    private void showCurrencyDesc() {
        // Inflated with a null parent because the AlertDialog supplies the container; the layout
        // choice here follows JarApplication.IsPhone.
        View dialogView = LayoutInflater.from(getActivity()).inflate(JarApplication.IsPhone?R.layout.activity_treasure_currency_desc_dialog_s_re:R.layout.activity_treasure_currency_desc_dialog_re,null);
        TextView tv_close = (TextView) dialogView.findViewById(R.id.tv_close);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        // The window background is set before show() so the dialog is drawn with the card
        // background from the start.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.re_common_card_bg);
        dialog.show();
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog variable is captured by the inner listener, so it must stay
                // effectively final.
                dialog.dismiss();
            }

        });
    }

    /**
     * 充钱
     */
    private void pay() {
        wxPayEntryActivity = (WXPayEntryActivity) getActivity();
        // Empty input returns silently with no toast; a number outside 1 to 2000, such as 0 or
        // 2001, shows a toast and stops.
        if(TextUtils.isEmpty(etInputAmount.getText().toString()))return;
        int payment = Integer.parseInt(etInputAmount.getText().toString());
        if(payment < 1 || payment > 2000){
            ToastUtil.showToast("单次充值数量为1-2000个");
            return ;
        }

        //按所选方式充值：0确认，2取消
        switch (PAYMENT_WAY) {
            case 0:
                DialogUtil.showConfirmCancelDialog(getActivity(),"提示","确认用支付宝向账户充值"+payment+"鱼丸吗？", "确认", "取消", (which, dialog, extra) -> {
                    if (which == 0) {
                        // The amount sent is the EditText text read again and trimmed at the
                        // moment of confirming, not the payment value checked above. A which value
                        // other than 0 or 2 leaves the dialog open.
                        wxPayEntryActivity.usePay("2", etInputAmount.getText().toString().trim());
                        dialog.dismiss();
                    } else if (which == 2) {
                        dialog.dismiss();
                    }
                });
                break;
            case 1:
                DialogUtil.showConfirmCancelDialog(getActivity(),"提示","确认用微信向账户充值"+payment+"鱼丸吗？", "确认", "取消", (which, dialog, extra) -> {
                    if (which == 0) {
                        wxPayEntryActivity.usePay("1", etInputAmount.getText().toString().trim());
                        dialog.dismiss();
                    } else if (which == 2) {
                        dialog.dismiss();
                    }
                });
                break;
        }

    }






}
