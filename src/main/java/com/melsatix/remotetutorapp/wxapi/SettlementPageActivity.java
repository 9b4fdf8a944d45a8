/*
 * Shows a checkout screen for class lessons passed in through the intent extras, totals their
 * prices with the class discount, and lets the user pay from the stored balance or through an
 * external order. initView reads the extras via initBundle, fills the header, lesson list and
 * price labels, then picks a default payment checkbox by comparing the cached balance with the
 * discounted total. Paying from the balance takes two server calls in order: getLessonBindGuid
 * turns the lesson IDs into an InfoID, then buyClasslessonsByGuid spends it. External payment
 * fetches order parameters in getOrder and hands them to WXPayEntryActivity; results come back
 * through EventBus or the WeChat SDK callback, which refresh the balance and run the balance
 * purchase path.
 */
package com.melsatix.remotetutorapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GuidLessonsNeedPayInfoDtoBean;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.ArithUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutor.activity.widget.LessonListPopUpWindow;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.SettlementPageLessonListAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that intents passed to api.handleIntent can deliver payment
 * results to onResp.
 */
public class SettlementPageActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Created in initView; onNewIntent also uses it, so it depends on initView having run first.
     */
    private IWXAPI api;
    /**
     * Shown only while getOrder's request is in flight and dismissed in both of its callbacks.
     */
    private LoadingUtils loading;

    private String buySingle;
    private ClassDetailDto classDetailDto;//班级详情dto
    /**
     * The empty initializer is replaced in initBundle by the list from the extras, which is then
     * sorted by serial number.
     */
    private List<ClassLessonInfoDto> lessonInfoDtoList = new ArrayList<>();//班级所购买课时的课时列表
    /**
     * Kept as a string: it is compared literally against "1.00" and "0.00" and passed to
     * AppUtils.getDiscountPrice at each use.
     */
    private String discount;

    @BindView(R.id.iv_course_img)
    ImageView iv_course_img;
    @BindView(R.id.tv_class_name)
    TextView tv_class_name;
    @BindView(R.id.tv_teacher)
    TextView tv_teacher;
    @BindView(R.id.tv_class_begintime)
    TextView tv_class_begintime;
    @BindView(R.id.tv_lesson_count)
    TextView tv_lesson_count;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.rcy_lesson_list)
    RecyclerView rcy_lesson_list;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_discount)
    TextView tv_discount;

    @BindView(R.id.cb_yw)
    CheckBox cb_yw;
    @BindView(R.id.cb_zfb)
    CheckBox cb_zfb;
    @BindView(R.id.cb_wx)
    CheckBox cb_wx;
    @BindView(R.id.tv_chongzhi)
    TextView tv_chongzhi;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    /**
     * Undiscounted sum, built once in initView; the discount is applied separately wherever a
     * price is shown or sent.
     */
    private double totalPrice = 0;//所购课时的总价格
    /**
     * Comma-joined lesson IDs in serial order, for example IDs 12 and 15 give "12,15"; an empty
     * list leaves "".
     */
    private String lessonIDs = "";

    //默认显示的条目集合
    private List<ClassLessonInfoDto> tempLessonlist =new ArrayList<>();

    /**
     * Both branches return the same layout, so MyApplication.IsPhone does not change the screen.
     */
    @Override
    public int getLayoutId() {
        if (MyApplication.IsPhone) {
            return R.layout.activity_settlement_page_s;
        } else {
            return R.layout.activity_settlement_page_s;
        }
    }

    /**
     * Passes an intent delivered to the running instance on to the SDK, so a result sent back to
     * this activity still reaches onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }
    /**
     * initBundle must run before the header is filled, because classDetailDto, discount and
     * lessonInfoDtoList are all read from the extras there.
     */
    @Override
    public void initView() {
        TitleUtils.initTitle(this, "结算台");
        loading = new LoadingUtils(this);
        //微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Lets the SDK inspect the launch intent in case it carries a response.
        api.handleIntent(getIntent(), this);
        initBundle();

        GlideUtils.load(context, classDetailDto.getCoverPath(), iv_course_img, R.drawable.teadet_introduction_defaultimg1);
        tv_class_name.setText(classDetailDto.getName());
        tv_teacher.setText("主  讲:  " + StringUtil.getPointStr(classDetailDto.getTeacher()));
        tv_class_begintime.setText("开班时间：" + DateConverterUtils.getStrDateByType2(classDetailDto.getBeginDate()));
        tv_lesson_count.setText("当前所购买课时（" + lessonInfoDtoList.size() + "课时）:");
        tv_all.setOnClickListener(this);
        // With five or fewer lessons the adapter gets the full list; with more, for example 8, it
        // gets subList(0,5), a view of the first five, and tv_all opens the popup with all 8.
        tempLessonlist=lessonInfoDtoList;
       //默认显示5条课程列表，其余需要展开查看
       if(lessonInfoDtoList.size()>5){
           tv_all.setVisibility(View.VISIBLE);
           tempLessonlist=lessonInfoDtoList.subList(0,5);
       }
        SettlementPageLessonListAdapter adapter = new SettlementPageLessonListAdapter(tempLessonlist);
        adapter.setDiscount(discount);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rcy_lesson_list.setLayoutManager(layoutManager);
        rcy_lesson_list.setAdapter(adapter);

        // The discount label is hidden for "1.00" and "0.00" only; the comparison is on exact
        // text, so a value like "0.80" shows it.
        if(!TextUtils.equals(discount,"1.00")&&!TextUtils.equals(discount,"0.00")){
            tv_discount.setVisibility(View.VISIBLE);
        }

        // Each price string goes through Double.parseDouble, so a non-numeric price throws
        // NumberFormatException; ArithUtil.add accumulates the sum.
        for(ClassLessonInfoDto lessonInfoDto:lessonInfoDtoList){
            totalPrice = ArithUtil.add(totalPrice, Double.parseDouble(lessonInfoDto.getLessonPrice()));
        }
        // totalPrice + "" uses Java's double formatting, for example 30.0 becomes "30.0", before
        // getDiscountPrice applies the discount.
        tv_total.setText("总价 " + AppUtils.getDiscountPrice(discount, totalPrice + "") + "鱼丸");
        tv_pay.setText("确认支付   " + AppUtils.getDiscountPrice(discount, totalPrice + "") + "鱼丸");

        // When ArithUtil.compare accepts the cached balance against the discounted total, balance
        // payment is preselected; otherwise its checkbox is hidden, the recharge link appears and
        // cb_zfb becomes the default.
        if (ArithUtil.compare(PreferencesUtils.getString(KeysPref.Balance), AppUtils.getDiscountPrice(discount, totalPrice + ""))) {
            tv_balance.setText("余额" + PreferencesUtils.getString(KeysPref.Balance) + "鱼丸");
            cb_yw.setChecked(true);
        } else {
            tv_balance.setText("余额" + PreferencesUtils.getString(KeysPref.Balance) + "鱼丸(不足支付)");
            cb_yw.setVisibility(View.GONE);
            tv_chongzhi.setVisibility(View.VISIBLE);
            cb_zfb.setChecked(true);
        }
        // These three listeners make the checkboxes mutually exclusive: checking one clears the
        // other two, but unchecking one selects nothing, so all three can end up cleared.
        cb_yw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_zfb.setChecked(false);
                    cb_wx.setChecked(false);
                }
            }
        });
        cb_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_yw.setChecked(false);
                    cb_wx.setChecked(false);
                }
            }
        });
        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_yw.setChecked(false);
                    cb_zfb.setChecked(false);
                }
            }
        });
        tv_chongzhi.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

    }

    /**
     * Assumes the intent has extras holding "ClassDetailDto" and "lessonList"; getExtras() returns
     * null when there are none.
     */
    private void initBundle() {
        buySingle = getIntent().getExtras().getString("buySingle", "0");
        classDetailDto = (ClassDetailDto) getIntent().getExtras().getSerializable("ClassDetailDto");
        discount = classDetailDto.getDisCount();
        lessonInfoDtoList = (List<ClassLessonInfoDto>) getIntent().getExtras().getSerializable("lessonList");
        // Sorts numerically with Integer.parseInt, so serial "10" comes after "9"; a non-numeric
        // serial throws NumberFormatException.
        Collections.sort(lessonInfoDtoList, new Comparator<ClassLessonInfoDto>() {
            @Override
            public int compare(ClassLessonInfoDto o1, ClassLessonInfoDto o2) {
                return Integer.valueOf(Integer.parseInt(o1.getSerial())).compareTo(Integer.valueOf(Integer.parseInt(o2.getSerial())));
            }
        });
        for (ClassLessonInfoDto lessonInfoDto : lessonInfoDtoList) {
            lessonIDs += lessonInfoDto.getClassLessonID() + ",";
        }
        // Removes the trailing comma left by the loop, for example "12,15," becomes "12,15".
        if (lessonIDs.length() > 0) {
            lessonIDs = lessonIDs.substring(0, lessonIDs.length() - 1);
        }
    }
    /**
     * Returns true; updateInfo receives events only while this activity is registered with
     * EventBus.
     */
    @Override
    public boolean useEvent() {
        return true;
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                LessonListPopUpWindow lessonListPopUpWindow = new LessonListPopUpWindow(context, lessonInfoDtoList);
                lessonListPopUpWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_chongzhi:
                Bundle bundle = new Bundle();
                // The recharge amount is the discounted total minus the cached balance, computed
                // by ArithUtil.subGetString and passed as "buyvideoprice".
                bundle.putString("buyvideoprice", "" + ArithUtil.subGetString(AppUtils.getDiscountPrice(discount, totalPrice + ""), PreferencesUtils.getString(KeysPref.Balance)));
                ActivityUtils.goActivity(SettlementPageActivity.this, RechargeActivity.class, bundle);
                break;
            case R.id.tv_pay:
                // Blocks repeated taps while a request is pending; every network callback below
                // re-enables the button.
                tv_pay.setEnabled(false);
                if (cb_yw.isChecked()) {
                    getLessonBindGuid(lessonIDs);
                } else {
                    // A discounted total of exactly "0.00" goes through the balance purchase path
                    // whatever method is checked, because there is nothing for an external order
                    // to charge.
                    if (TextUtils.equals(AppUtils.getDiscountPrice(discount, totalPrice + ""), "0.00")) {
                        getLessonBindGuid(lessonIDs);
                    } else {
                        if (cb_zfb.isChecked()) {
                            getOrder("2", AppUtils.getDiscountPrice(discount, totalPrice + ""));
                        } else if (cb_wx.isChecked()) {
                            // Checks that WeChat is installed and supports the API before
                            // requesting an order; otherwise the button is re-enabled right away.
                            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                                getOrder("1", AppUtils.getDiscountPrice(discount, totalPrice + ""));
                            } else {
                                ToastUtil.showToast("请先安装微信客户端");
                                tv_pay.setEnabled(true);
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * 课时绑定获取Guid
     */
    private void getLessonBindGuid(String lessonIDs) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ClassLessonIDs", lessonIDs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On Code 1 the returned InfoID is passed straight to buyClasslessonsByGuid; any other
        // code shows the server Message.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SetClassLessonsBindGuid, jsonObj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {

                try {
                    int Code = object.getInt("Code");
                    String Message = object.getString("Message");
                    String InfoID = object.getString("InfoID");
                    if (Code == 1) {
                        buyClasslessonsByGuid(InfoID);
                    } else {
                        ToastUtil.showToast(Message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both the success and the parse-error branch, so the button is enabled
                // again even when no purchase follows.
                tv_pay.setEnabled(true);

            }

            @Override
            public void onFailure(String e) {
                ToastUtil.showToast(e);
                tv_pay.setEnabled(true);

            }
        });
    }

    /**
     * 使用账号余额购买多个课时
     */
    private void buyClasslessonsByGuid(String Guid) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Guid", Guid);
            jsonObj.put("RefererCode", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On Code 1 it refreshes the balance, posts a "settlementPageBalancePay" event with true
        // for other screens, and closes this one; every other code shows the server Message.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClasslessonsByGuid, jsonObj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int Code = object.getInt("Code");
                    String Message = object.getString("Message");
                    GuidLessonsNeedPayInfoDtoBean guidLessonsNeedPayInfoDtoDto = JSON.parseObject(object.getString("Data"), GuidLessonsNeedPayInfoDtoBean.class);
                    if (Code == 1) {
                        ToastUtil.showToast("支付成功");
                        AppUtils.initBalance();
                        EventBusModel eventBusModel = new EventBusModel("settlementPageBalancePay", true);
                        EventBus.getDefault().post(eventBusModel);
                        finish();
                    } else if (Code == -1) {
                        ToastUtil.showToast(Message);
                    } else {
                        ToastUtil.showToast(Message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Re-enables the button whatever the outcome, including after finish() has been
                // called.
                tv_pay.setEnabled(true);

            }

            @Override
            public void onFailure(String e) {
                ToastUtil.showToast(e);
                tv_pay.setEnabled(true);

            }
        });

    }

    /**
     * 获取支付宝或者微信订单信息
     */

    private void getOrder(String type, String amount) {
        loading.show(false);
        tv_pay.setEnabled(true);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("total_amount", amount);
            jsonObj.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureGetOrderInfo, jsonObj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int Code = object.getInt("Code");
                    String RequiredParameter = object.getString("RequiredParameter");
                    // A non-1 Code or an empty RequiredParameter counts as failure, and the toast
                    // depends on type.
                    if (Code != 1 || TextUtils.isEmpty(RequiredParameter)) {
                        if (TextUtils.equals(type, "1")) {
                            ToastUtil.showToast("获取微信订单失败");
                        } else if (TextUtils.equals(type, "2")) {
                            ToastUtil.showToast("获取支付宝订单失败");
                        }
                    } else {
                        // Both types open WXPayEntryActivity and differ only in the payType extra;
                        // RequiredParameter is passed on unchanged as "order".
                        if (TextUtils.equals(type, "1")) {
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("payType", "1");
                            intent.putExtra("order", RequiredParameter);
                            startActivity(intent);
                        } else if (TextUtils.equals(type, "2")) {
                            Intent intent = new Intent(context, WXPayEntryActivity.class);
                            intent.putExtra("payType", "2");
                            intent.putExtra("order", RequiredParameter);
                            startActivity(intent);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (TextUtils.equals(type, "1")) {
                        ToastUtil.showToast("获取微信订单失败");
                    } else if (TextUtils.equals(type, "2")) {
                        ToastUtil.showToast("获取支付宝订单失败");
                    }

                }

                // Reached after success, failure and parse errors alike, so the loading dialog
                // never stays up after a response.
                loading.dismiss();
                tv_pay.setEnabled(true);
            }

            @Override
            public void onFailure(String e) {
                ToastUtil.showToast(e);
                loading.dismiss();
                tv_pay.setEnabled(true);
            }
        });
    }

    // 初始化余额
    private void initBalance() {
        AppUtils.getBalance(new OnResultListener() {
            @Override
            public void onSuccess(JSONObject object) {
                //刷新余额
                try {
                    String Balance = object.getString("Balance");
                    PreferencesUtils.putString(KeysPref.Balance, "" + Balance);// 保存余额到本地
                    // Integer division by 60 drops the remainder, for example 150 becomes 2.
                    PreferencesUtils.putInt(KeysPref.RemindAfterInto, Integer.parseInt(StringUtil.isNull0(object.getString("remindAfterinto"))) / 60);
                    if (!TextUtils.isEmpty(lessonIDs)) {
                        getLessonBindGuid(lessonIDs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String e) {
                ToastUtil.showToast(e);

            }
        });
    }

    /**
     * 接收EventBus消息
     *
     * @param eventBusModel 自定义的消息实体类
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(EventBusModel eventBusModel) {
        String Type = eventBusModel.getType();
        if (TextUtils.equals("wXPayEntryActivityPayResult", Type)) {
            //微信支付结果返回
            initBalance();
        } else if (TextUtils.equals("askPageBalance", Type)) {
            AppUtils.getBalance(new OnResultListener() {
                @Override
                public void onSuccess(JSONObject object) {
                    //刷新余额
                    if (ArithUtil.compare(PreferencesUtils.getString(KeysPref.Balance), AppUtils.getDiscountPrice(discount, totalPrice + ""))) {
                        tv_balance.setText("余额" + PreferencesUtils.getString(KeysPref.Balance) + "鱼丸");
                        cb_yw.setVisibility(View.VISIBLE);
                        tv_chongzhi.setVisibility(View.GONE);
                        cb_yw.setChecked(true);
                    } else {
                        tv_balance.setText("余额" + PreferencesUtils.getString(KeysPref.Balance) + "鱼丸(不足支付)");
                        cb_yw.setVisibility(View.GONE);
                        tv_chongzhi.setVisibility(View.VISIBLE);
                        cb_zfb.setChecked(true);
                    }

                }

                @Override
                public void onFailure(String e) {
                    ToastUtil.showToast(e);

                }
            });

        }
    }

    /**
     * No incoming requests are handled; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Only errCode 0 refreshes the balance and continues the purchase; -1 and -2 each get their
     * own toast, and any other code gets a generic failure message.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case 0:
                // 成功
                ToastUtil.showToast("微信支付成功");
                initBalance();
                break;
            case -1:
                //错误
                ToastUtil.showToast("支付签名错误或appID未注册");
                break;
            case -2:
                //取消
                ToastUtil.showToast("已取消支付");
                break;
            default:
                ToastUtil.showToast("微信支付失败");
                break;
        }
    }
}
