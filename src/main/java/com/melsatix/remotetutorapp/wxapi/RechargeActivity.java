/*
 * Screen for topping up the account balance in 鱼丸 and, when a purchase is waiting, buying that
 * item once the top-up lands. onCreate reads the shortfall price and optional purchase IDs from
 * the intent, then initView wires the amount field, preset items, payment channel and pay button.
 * pay() checks the agreement box and the 1–2000 range and asks for confirmation; getOrder then
 * asks the server for an order and hands its parameter to WXPayEntryActivity. The payment result
 * comes back as an EventBus event that updateInfo turns into a balance refresh (initBalance),
 * which may then call one of the three purchase requests.
 */
package com.melsatix.remotetutorapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.apps.brushes.JarApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.bean.BuyClassCourseBean;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GuidLessonsNeedPayInfoDtoBean;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutorapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <p>充值界面</p>
 */
public class RechargeActivity extends BaseActivity {

    /**
     * The amount field's text is what gets checked, highlighted and ordered: both text watchers,
     * pay() and getOrder() each read it again rather than keeping a cached number.
     */
    private EditText etInputAmount;
    private TextView btnPay;

    //支付渠道：0，支付宝 1，微信
    private int PAYMENT_WAY;

    /**
     * Created in onCreate only after initView, so nothing run during initView may touch it;
     * getOrder is its only user.
     */
    private LoadingUtils loading;
    //充值协议
    private CheckBox mRechargeBox;
    /**
     * Purchase targets passed in by the caller. initBalance checks ClassID, then ClassLessonID,
     * then infoID, and buys only the first one that is non-empty.
     */
    private String ClassID;
    /**
     * Amount still missing for a purchase. When present, it replaces the default 500 in the amount
     * field.
     */
    private String buyVideoPrice;
    private String ClassLessonID;
    private String infoID;
    /**
     * Sent only together with infoID in buyClasslessonsByGuid.
     */
    private String RefererCode;
    private IWXAPI api;

    /**
     * buyVideoPrice must be rounded before initView runs, because initView copies it into the
     * amount field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Picks the phone or the larger-screen layout from JarApplication.IsPhone. Both layouts
        // must hold every view ID used below.
        setContentView(JarApplication.IsPhone ? R.layout.activity_treasure_account_recharge_s_re : R.layout.activity_treasure_account_recharge_re);
        // Registering here lets the payment result event reach updateInfo while this screen is
        // alive; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        buyVideoPrice = getIntent().getStringExtra("buyvideoprice");
        // The amount is a whole number of 鱼丸: a shortfall with decimals ("10.5", "6.00") is
        // rounded up to the next whole one.
        if (!TextUtils.isEmpty(buyVideoPrice)) {
            // toPlainString keeps the value as plain digits (for example "1E+1" becomes "10"), so
            // Integer.parseInt in the watchers and in pay() can read it.
            buyVideoPrice = new BigDecimal(buyVideoPrice).setScale(0, RoundingMode.CEILING).toPlainString();
        }
        // Each extra may be absent and then be null. A null or empty ID means no purchase of that
        // kind follows the top-up.
        ClassID = getIntent().getStringExtra("ClassID");
        ClassLessonID = getIntent().getStringExtra("ClassLessonID");
        infoID = getIntent().getStringExtra("infoID");
        RefererCode = getIntent().getStringExtra("RefererCode");
        initView();
        loading = new LoadingUtils(this);
    }

    /**
     * Listener order matters here. The first setText happens before any watcher exists, the range
     * watcher is attached next, and the second setText then runs only that watcher. The
     * preset-highlight watcher is attached later, so only edits made after initView update the
     * highlight.
     */
    private void initView() {
        findViewById(R.id.menu_back).setOnClickListener((View view) -> {
            finish();
        });
        findViewById(R.id.menu_currency_desc).setOnClickListener((View view) -> {
            showCurrencyDesc();
        });
        btnPay = (TextView) findViewById(R.id.btn_pay);
        etInputAmount = (EditText) findViewById(R.id.et_input_amount);
        // No watcher is attached yet, so this text changes neither the pay button nor the
        // highlighted item.
        if (!TextUtils.isEmpty(buyVideoPrice)) {
            etInputAmount.setText(buyVideoPrice);
        }
        // Keeps the pay button enabled only for a whole amount from 1 to 2000.
        etInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // An empty field disables the button, which covers the user clearing every digit.
                if (TextUtils.isEmpty(input)) {
                    btnPay.setEnabled(false);
                    return;
                }
                int amount = Integer.parseInt(input);
                // For example "0" or "2001" disables the button and "2000" enables it, matching
                // the range that pay() checks again.
                if (1 <= amount && amount <= 2000) {
                    btnPay.setEnabled(true);
                } else {
                    btnPay.setEnabled(false);
                }
            }
        });
        // After initView, each preset's setText runs both watchers: the button is enabled and the
        // matching item is highlighted.
        findViewById(R.id.layout_recharge_item_500).setOnClickListener((View view) -> {
            etInputAmount.setText(String.valueOf(500));
        });

        findViewById(R.id.layout_recharge_item_1000).setOnClickListener((View view) -> {
            etInputAmount.setText(String.valueOf(1000));
        });

        findViewById(R.id.layout_recharge_item_1500).setOnClickListener((View view) -> {
            etInputAmount.setText(String.valueOf(1500));
        });

        findViewById(R.id.layout_recharge_item_2000).setOnClickListener((View view) -> {
            etInputAmount.setText(String.valueOf(2000));
        });

        // This setText fires the range watcher, so the pay button's starting state matches the
        // starting amount: 500, or the rounded shortfall.
        if (TextUtils.isEmpty(buyVideoPrice)) {
            etInputAmount.setText(String.valueOf(500));
        } else {
            etInputAmount.setText(buyVideoPrice);
        }

        // Clicks only change PAYMENT_WAY and the radio buttons; pay() reads the channel later.
        findViewById(R.id.layout_alipay).setOnClickListener((View view) -> {
            switchPayWay(0);
        });
        findViewById(R.id.layout_wxpay).setOnClickListener((View view) -> {
            switchPayWay(1);
        });

        //默认支付方式
        switchPayWay(0);

        // The button here is the same view as btnPay, whose enabled state the range watcher and
        // getOrder control.
        findViewById(R.id.btn_pay).setOnClickListener((View view) -> {
            pay();
        });
        //余额
        ((TextView) findViewById(R.id.tv_balance)).setText(String.format("余额(%s鱼丸)",
                PreferencesUtils.getString(KeysPref.Balance)));

        // Maps the amount to a preset index: 500→0, 1000→1, 1500→2, 2000→3, and any other
        // amount→4, which matches no preset. An empty field leaves the previous highlight
        // unchanged.
        etInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (StringUtil.isNotNullOrEmpty(str)) {
                    int num = Integer.parseInt(str);
                    switch (num) {
                        case 1000:
                            switchRechargeItem(1);
                            break;
                        case 1500:
                            switchRechargeItem(2);
                            break;
                        case 2000:
                            switchRechargeItem(3);
                            break;
                        case 500:
                            switchRechargeItem(0);
                            break;
                        default:
                            switchRechargeItem(4);
                            break;
                    }
                }
            }
        });
        // Its checked state is read only when pay() runs, so it is not tied to the button's
        // enabled state.
        mRechargeBox = (CheckBox) findViewById(R.id.recharge_agree_protocol);
        findViewById(R.id.recharge_protocol_tv).setOnClickListener((View view) -> {
            goToRechargeProtocol();
        });

    }

    /**
     * Opens the shared web screen, passing the page title and address as extras.
     */
    private void goToRechargeProtocol() {
        Intent intent = new Intent();
        intent.setClass(this, CommonWebActivity.class);
        intent.putExtra("title", "用户充值协议");
        intent.putExtra("url", "http://agreement.example/ApplyAgree.html");
        startActivity(intent);
    }

    /**
     * First enables all four preset items with their title and remark labels. Then it disables
     * only the item named by index, so index 4 or any other value leaves all four enabled. A
     * disabled item also ignores clicks until another amount is chosen.
     */
    private void switchRechargeItem(int index) {
        LinearLayout layoutItem500 = (LinearLayout) findViewById(R.id.layout_recharge_item_500);
        TextView label500Title = (TextView) findViewById(R.id.label_500_title);
        TextView label500Remark = (TextView) findViewById(R.id.label_500_remark);

        layoutItem500.setEnabled(true);
        label500Title.setEnabled(true);
        label500Remark.setEnabled(true);

        LinearLayout layoutItem1000 = (LinearLayout) findViewById(R.id.layout_recharge_item_1000);
        TextView label1000Title = (TextView) findViewById(R.id.label_1000_title);
        TextView label1000Remark = (TextView) findViewById(R.id.label_1000_remark);

        layoutItem1000.setEnabled(true);
        label1000Title.setEnabled(true);
        label1000Remark.setEnabled(true);

        LinearLayout layoutItem1500 = (LinearLayout) findViewById(R.id.layout_recharge_item_1500);
        TextView label1500Title = (TextView) findViewById(R.id.label_1500_title);
        TextView label1500Remark = (TextView) findViewById(R.id.label_1500_remark);

        layoutItem1500.setEnabled(true);
        label1500Title.setEnabled(true);
        label1500Remark.setEnabled(true);

        LinearLayout layoutItem2000 = (LinearLayout) findViewById(R.id.layout_recharge_item_2000);
        TextView label2000Title = (TextView) findViewById(R.id.label_2000_title);
        TextView label2000Remark = (TextView) findViewById(R.id.label_2000_remark);

        layoutItem2000.setEnabled(true);
        label2000Title.setEnabled(true);
        label2000Remark.setEnabled(true);

        switch (index) {
            case 0://500
                layoutItem500.setEnabled(false);
                label500Title.setEnabled(false);
                label500Remark.setEnabled(false);
                break;
            case 1://1000
                layoutItem1000.setEnabled(false);
                label1000Title.setEnabled(false);
                label1000Remark.setEnabled(false);

                break;
            case 2:
                //1500
                layoutItem1500.setEnabled(false);
                label1500Title.setEnabled(false);
                label1500Remark.setEnabled(false);

                break;
            case 3:
                //2000
                layoutItem2000.setEnabled(false);
                label2000Title.setEnabled(false);
                label2000Remark.setEnabled(false);

                break;
            default:
                break;
        }
        // Moves the cursor to the end of the text after a preset sets it, so typing continues
        // after the last digit.
        if (StringUtil.isNotNullOrEmpty(etInputAmount.getText().toString())) {
            etInputAmount.setSelection(etInputAmount.getText().toString().length());
        }
    }

    /**
     * 切换支付方式
     *
     * @param payWayValue 0 支付宝 1 微信
     */
    private void switchPayWay(int payWayValue) {
        // Stored first so that pay(), and getOrder's failure messages, see the new channel even
        // for values other than 0 or 1.
        PAYMENT_WAY = payWayValue;
        RadioButton rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        RadioButton rbWxpay = (RadioButton) findViewById(R.id.rb_wxpay);

        // Only 0 and 1 change the radio buttons; any other value leaves them as they were.
        if (payWayValue == 0) {
            rbAlipay.setChecked(true);
            rbWxpay.setChecked(false);
        }
        if (payWayValue == 1) {
            rbAlipay.setChecked(false);
            rbWxpay.setChecked(true);
        }
    }

    /**
     * Checks run in this order: agreement box, then empty field, then range. An unchecked box only
     * shows a toast and never reaches the amount checks.
     */
    private void pay() {
        if (mRechargeBox.isChecked()) {
            if (TextUtils.isEmpty(etInputAmount.getText().toString())) {
                return;
            }
            int amount = Integer.parseInt(etInputAmount.getText().toString());
            // Repeats the watcher's range check, so a click that still arrives with an amount
            // outside 1–2000 only shows the limit toast.
            if (!(1 <= amount && amount <= 2000)) {
                ToastUtil.showToast("单次充值数量为1-2000个");
                return;
            }
            // The channel numbering differs from the server's Type codes. Channel 0 sends
            // getOrder("2") and channel 1 sends getOrder("1").
            switch (PAYMENT_WAY) {
                case 0://支付宝
                    DialogUtil.showConfirmCancelDialog(context, "提示",
                            "确认用支付宝向账户充值" + amount + "鱼丸吗？", "确认", "取消", (which, dialog, id) -> {
                                // The listener treats which == 0 as confirm and which == 2 as
                                // cancel. Any other value leaves the dialog open.
                                switch (which) {
                                    case 0:
                                        getOrder("2");
                                        dialog.dismiss();
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            });
                    break;
                case 1://微信
                    DialogUtil.showConfirmCancelDialog(context, "提示",
                            "确认用微信向账户充值" + amount + "鱼丸吗？", "确认", "取消", (which, dialog, id) -> {
                                switch (which) {
                                    case 0:
                                        getOrder("1");
                                        dialog.dismiss();
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            });
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.showToast("请先阅读充值协议");
        }
    }

    /**
     * Reads the amount again when the user confirms, so the order uses the field's current text,
     * not the amount shown in the dialog.
     */
    private void getOrder(String payType) {
        final String type = payType;
        final int amount = Integer.parseInt(etInputAmount.getText().toString());
        // Disabling the button and showing the loader block a second order until a callback
        // re-enables the button. onSuccess does this on every path, and onFailure does it too.
        btnPay.setEnabled(false);
        loading.show(false);
        loading.setHint("正在进行支付");
        // For example, 500 paid through channel 0 sends {"total_amount":500,"Type":"2"}.
        JSONObject data = new JSONObject();
        try {
            data.put("total_amount", amount);
            data.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.TreasureGetOrderInfo, data, new VolleyClient.IProcessHttpResult() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // Both keys must be present, or getString/getInt throw and the catch
                            // below shows the failure toast. The order proceeds only when Code is
                            // 1 and RequiredParameter is non-empty.
                            int code = result.getInt("Code");
                            String payParam = result.getString("RequiredParameter");
                            if (code == 1 && !TextUtils.isEmpty(payParam)) {
                                // Both types open WXPayEntryActivity. Only the payType extra
                                // differs, and the server parameter goes in "order". The result
                                // returns later through updateInfo.
                                if (TextUtils.equals(type, "1")) {//微信支付
                                    Intent intent = new Intent(context, WXPayEntryActivity.class);
                                    intent.putExtra("payType", "1");
                                    intent.putExtra("order", payParam);
                                    startActivity(intent);
                                } else if (TextUtils.equals(type, "2")) {//支付宝
                                    Intent intent = new Intent(context, WXPayEntryActivity.class);
                                    intent.putExtra("payType", "2");
                                    intent.putExtra("order", payParam);
                                    startActivity(intent);
                                }
                            } else {
                                // The failure text depends on PAYMENT_WAY as it stands when the
                                // response arrives, not on the type that was sent.
                                if (PAYMENT_WAY == 1) {
                                    ToastUtil.showToast("获取微信订单失败");
                                } else if (PAYMENT_WAY == 0) {
                                    ToastUtil.showToast("获取支付宝订单失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (PAYMENT_WAY == 1) {
                                ToastUtil.showToast("获取微信订单失败");
                            } else if (PAYMENT_WAY == 0) {
                                ToastUtil.showToast("获取支付宝订单失败");
                            }
                        }
                        // Runs after both the normal and the exception path, so the screen always
                        // leaves its loading state.
                        btnPay.setEnabled(true);
                        loading.dismiss();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtil.showToast("获取支付宝订单失败");
                        btnPay.setEnabled(true);

                        loading.dismiss();
                    }
                });
    }

    /**
     * Stores the new Balance string and shows it in the label. It stores remindAfterinto divided
     * by 60 with integer division (for example "150" stores 2). Then it either runs the waiting
     * purchase or reports the top-up to the caller.
     */
    private void initBalance() {
        AppUtils.getBalance(new OnResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String balance = result.getString("Balance");
                    PreferencesUtils.putString(KeysPref.Balance, "" + balance);
                    String remindAfterinto = result.getString("remindAfterinto");
                    PreferencesUtils.putInt(KeysPref.RemindAfterInto, Integer.parseInt(StringUtil.isNull0(remindAfterinto)) / 60);

                    ((TextView) findViewById(R.id.tv_balance)).setText(String.format("余额(%s鱼丸)", balance));
                    // Only one purchase runs. The first non-empty ID in this order wins, even if
                    // several were passed.
                    if (!TextUtils.isEmpty(ClassID)) {
                        buyClass();
                    } else if (!TextUtils.isEmpty(ClassLessonID)) {
                        buyClassLesson();
                    } else if (!TextUtils.isEmpty(infoID)) {
                        buyClasslessonsByGuid();
                    } else {
                        // With no purchase waiting, it posts the balance under "askPageBalance"
                        // and sets a Success=true result. The screen stays open until the user
                        // leaves.
                        EventBusModel model = new EventBusModel("askPageBalance", balance);
                        EventBus.getDefault().post(model);
                        Intent intent = new Intent();
                        intent.putExtra("Success", true);
                        setResult(RESULT_OK, intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failed balance request still sets RESULT_OK, but with Success=false, so the
                // caller must check the extra.
                ToastUtil.showToast(errMsg);
                Intent intent = new Intent();
                intent.putExtra("Success", false);
                setResult(RESULT_OK, intent);
            }
        });
    }

    /**
     * Buys lessons by the infoID value passed in the intent. JSONObject.put with a null value
     * removes the key, so a missing RefererCode means the field is not sent.
     */
    private void buyClasslessonsByGuid() {
        JSONObject data = new JSONObject();
        try {
            data.put("Guid", infoID);
            data.put("RefererCode", RefererCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClasslessonsByGuid, data, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    String message = result.getString("Message");
                    String dataresult = result.getString("Data");
                    GuidLessonsNeedPayInfoDtoBean resulData = JSON.parseObject(dataresult,
                            GuidLessonsNeedPayInfoDtoBean.class);
                    // Code 1 toasts, tells listeners to refresh course state through
                    // "classCourseDetailUpdateState", returns Success=true and closes. Any other
                    // code shows the server Message and keeps the screen open.
                    if (code == 1) {
                        ToastUtil.showToast("购买成功");
                        EventBusModel model = new EventBusModel("classCourseDetailUpdateState", true);
                        EventBus.getDefault().post(model);
                        Intent intent = new Intent();
                        intent.putExtra("Success", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.showToast("支付失败!");
            }
        });
    }

    /**
     * putOpt skips a null value, so the body is empty if ClassLessonID were null, though
     * initBalance calls this only when it is non-empty.
     */
    private void buyClassLesson() {
        JSONObject data = new JSONObject();
        try {
            data.putOpt("ClassLessonID", ClassLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CSBuyClasslesson, data, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    String message = result.getString("Message");
                    String dataresult = result.getString("Data");
                    // Unlike the other two purchases, code -1 is shown as an insufficient-balance
                    // message instead of the server Message.
                    if (code == 1) {
                        ToastUtil.showToast("购买成功");
                        EventBusModel model = new EventBusModel("classCourseDetailUpdateState", true);
                        EventBus.getDefault().post(model);
                        Intent intent = new Intent();
                        intent.putExtra("Success", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (code == -1) {
                        ToastUtil.showToast("账户余额不足!");
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.showToast("支付失败!");
            }
        });
    }


    /**
     * Same success and failure handling as buyClasslessonsByGuid, sent to the BuyClass endpoint
     * with only ClassID.
     */
    private void buyClass() {
        JSONObject data = new JSONObject();
        try {
            data.put("ClassID", ClassID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClass, data, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    String message = result.getString("Message");
                    String dataresult = result.getString("Data");
                    BuyClassCourseBean resulData = JSON.parseObject(dataresult, BuyClassCourseBean.class);
                    if (code == 1) {
                        ToastUtil.showToast("购买成功!");
                        EventBusModel model = new EventBusModel("classCourseDetailUpdateState", true);
                        EventBus.getDefault().post(model);
                        Intent intent = new Intent();
                        intent.putExtra("Success", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.showToast("支付失败");
            }
        });
    }


    /**
     * Inflates the phone or larger-screen dialog layout with no parent, since AlertDialog attaches
     * the view itself.
     */
    private void showCurrencyDesc() {
        View contentView = LayoutInflater.from(this).inflate(
                JarApplication.IsPhone ? R.layout.activity_treasure_currency_desc_dialog_s_re :
                        R.layout.activity_treasure_currency_desc_dialog_re, null);
        TextView tvClose = (TextView) contentView.findViewById(R.id.tv_close);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(contentView)
                .create();
        Window window = dialog.getWindow();
        // Applied to the dialog window before show() so the custom card background replaces the
        // default frame.
        window.setBackgroundDrawableResource(R.drawable.re_common_card_bg);
        dialog.show();
        tvClose.setOnClickListener((View view) -> {
            dialog.dismiss();
        });
    }

    /**
     * Runs on the main thread because initBalance and its callbacks update views and the activity
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(EventBusModel model) {
        // Every other event type is ignored, including the ones this screen posts itself.
        if (TextUtils.equals("wXPayEntryActivityPayResult", model.getType())) {
            initBalance();
        }

    }

    /**
     * Pairs with the register call in onCreate, so a destroyed screen no longer receives events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
