/*
 * Shows a checkout screen for a class and the lessons passed in the fragment arguments. It sums
 * the lesson prices and lets the user pay from the stored balance or hand the payment to the host
 * activity. onCreateView binds the views, registers for EventBus and calls initView, which reads
 * the arguments through initBundle before it fills any view. A balance payment, or an order whose
 * discounted price is "0.00", runs two chained server calls: getLessonBindGuid sends the
 * comma-joined lesson IDs, and on success buyClasslessonsByGuid buys with the returned Guid. After
 * an external payment succeeds, initBalance stores the new balance and starts that same chain
 * again.
 */
package com.melsatix.remotetutorapp.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.willpower.touch.image.AppRoundImageButton;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GuidLessonsNeedPayInfoDtoBean;
import com.melsatix.remotetutor.activity.pay.MyWeiXinUtils;
import com.melsatix.remotetutor.activity.pay.alipay.MyAlipayUtils;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.ArithUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.SettlementPageLessonListAdapter;
import com.melsatix.remotetutorapp.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算台界面
 */

public class SettlementFragment extends Fragment implements View.OnClickListener {

    /**
     * Each bound view stays null until ButterKnife.bind runs in onCreateView, so any code that
     * touches these fields must run after that call.
     */
    @BindView(R.id.ActionBarLeft)
    AppRoundImageButton actionBarLeft;
    @BindView(R.id.txtCaption)
    TextView txtCaption;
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
     * Filled from the arguments in initBundle. initView dereferences it without a null check, so
     * the "ClassDetailDto" argument must be present.
     */
    private ClassDetailDto classDetailDto;
    private String buySingle;
    /**
     * Replaced by the "lessonList" argument in initBundle; the empty list stays only when no
     * arguments were given.
     */
    private List<ClassLessonInfoDto> lessonInfoDtoList=new ArrayList<>();
    /**
     * Sum of every lesson's LessonPrice, added up in initView. The discounted price is derived
     * from it each time it is needed rather than stored.
     */
    private double totalPrice=0;

    /**
     * Discount string taken from the class detail. It is passed, together with the string form of
     * totalPrice, to AppUtils.getDiscountPrice wherever an amount is shown or paid.
     */
    private String discount;
    WXPayEntryActivity wxPayEntryActivity;
    private IWXAPI api;
    /**
     * Comma-joined lesson IDs built in initBundle, e.g. "1026,1027". An empty string means there
     * are no lessons, and initBalance then skips the purchase chain.
     */
    private String lessonIDs="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret=inflater.inflate(R.layout.activity_settlement_page_s, container, false);
        ButterKnife.bind(this, ret);
        // Paired with unregister in onDestroy, so events such as "aliPaySuccess" reach updateInfo
        // until the fragment itself is destroyed, not just its view.
        EventBus.getDefault().register(this);
        initView();
        return ret;
    }

    public void initView(){
        actionBarLeft.setOnClickListener(this);
        txtCaption.setText("结算台");

        // Must run before the lines below, which read the classDetailDto, discount and
        // lessonInfoDtoList fields that it fills.
        initBundle();
        GlideUtils.load(getActivity(),classDetailDto.getCoverPath(),iv_course_img);
        tv_class_name.setText(classDetailDto.getName());
        tv_teacher.setText("主  讲:  "+StringUtil.getPointStr(classDetailDto.getTeacher()));
        tv_class_begintime.setText("开班时间："+ DateConverterUtils.getStrDateByType2(classDetailDto.getBeginDate()));
        tv_lesson_count.setText("当前所购买课时（"+lessonInfoDtoList.size()+"课时）:");

        tv_all.setOnClickListener(this);
        SettlementPageLessonListAdapter lessonListAdapter=
                new SettlementPageLessonListAdapter(lessonInfoDtoList);
        lessonListAdapter.setDiscount(discount);
        LinearLayoutManager layoutmanager1 =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcy_lesson_list.setLayoutManager(layoutmanager1);
        rcy_lesson_list.setAdapter(lessonListAdapter);

        // A discount of exactly "1.00" or "0.00" leaves tv_discount at its layout visibility; any
        // other value, e.g. "0.80", makes it visible.
        if (TextUtils.equals(discount,"1.00")||TextUtils.equals(discount,"0.00")){

        }else{
            tv_discount.setVisibility(View.VISIBLE);
        }

        // Prices are strings parsed with Double.parseDouble, so a null or non-numeric LessonPrice
        // throws here. For example, "30" and "20.5" sum to 50.5, which ""+totalPrice turns into
        // "50.5".
        for (ClassLessonInfoDto classLessonInfoDto:lessonInfoDtoList){
            totalPrice= ArithUtil.add(totalPrice,Double.parseDouble(classLessonInfoDto.getLessonPrice()));
        }
        tv_total.setText("总价 "+ AppUtils.getDiscountPrice(discount,""+totalPrice)+"鱼丸");
        tv_pay.setText("确认支付   "+ AppUtils.getDiscountPrice(discount,""+totalPrice)+"鱼丸");

        // When ArithUtil.compare of the stored balance against the discounted price returns true,
        // balance payment is preselected. Otherwise the balance box is hidden, the top-up link is
        // shown and cb_zfb is preselected, so one method starts checked either way.
        if (ArithUtil.compare(PreferencesUtils.getString(KeysPref.Balance),
                AppUtils.getDiscountPrice(discount,""+totalPrice))){
            tv_balance.setText("余额"+PreferencesUtils.getString(KeysPref.Balance)+"鱼丸");
            cb_yw.setChecked(true);
        }else{
            tv_balance.setText("余额"+PreferencesUtils.getString(KeysPref.Balance)+"鱼丸(不足支付)");
            cb_yw.setVisibility(View.GONE);
            tv_chongzhi.setVisibility(View.VISIBLE);

            cb_zfb.setChecked(true);
        }

        // The three listeners keep at most one method checked. Checking one box unchecks the other
        // two, whose own listeners then see false and do nothing, so the calls do not loop.
        // Unchecking a box does not check another, so all three can end up unchecked.
        cb_yw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cb_zfb.setChecked(false);
                    cb_wx.setChecked(false);
                }
            }
        });

        cb_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cb_yw.setChecked(false);
                    cb_wx.setChecked(false);
                }
            }
        });

        cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cb_yw.setChecked(false);
                    cb_zfb.setChecked(false);
                }
            }
        });

        tv_chongzhi.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView. Without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 读取传入的课程信息和所购课时列表
     */
    private void initBundle(){
        // With no arguments, every field keeps its initial value, buySingle included.
        Bundle bundle=getArguments();
        if (bundle!=null){
            // Defaults to "0" when the key is absent.
            buySingle =bundle.getString("buySingle","0");
            classDetailDto =(ClassDetailDto)bundle.getSerializable("ClassDetailDto");
            discount= classDetailDto.getDisCount();
            lessonInfoDtoList=(List<ClassLessonInfoDto>) bundle.getSerializable("lessonList");

            // Each ID is appended with a trailing comma, e.g. 1026 and 1027 give "1026,1027,". The
            // substring step below drops the final comma, and it is skipped for an empty list so
            // substring never receives -1.
            for (ClassLessonInfoDto classLessonInfoDto:lessonInfoDtoList){
                lessonIDs+=classLessonInfoDto.getClassLessonID()+",";
            }
            if (lessonIDs.length()>0){
                lessonIDs=lessonIDs.substring(0,lessonIDs.length()-1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_all:
                break;

            // Computes the shortfall, the discounted price minus the stored balance (both passed
            // as strings), and puts it in a bundle under "buyvideoprice".
            case R.id.tv_chongzhi:
                Bundle bundle=new Bundle();
                String buyvideoprice= ""+ ArithUtil.subGetString
                        (AppUtils.getDiscountPrice(discount,""+totalPrice),
                                PreferencesUtils.getString(KeysPref.Balance));
                bundle.putString("buyvideoprice",buyvideoprice);

                break;

            case R.id.tv_pay:
                // A balance payment goes straight to the bind-then-buy server chain, with no
                // external payment step.
                if (cb_yw.isChecked()){
                    getLessonBindGuid(lessonIDs);
                }else{
                    // A discounted price of exactly "0.00" skips external payment and buys
                    // directly. The return also skips the host-activity cast below.
                    if (TextUtils.equals(AppUtils.getDiscountPrice(discount,""+totalPrice),"0.00")){
                        getLessonBindGuid(lessonIDs);
                        return;
                    }
                    // The cast requires the host activity to be a WXPayEntryActivity, otherwise it
                    // throws ClassCastException. usePay receives type "2" for cb_zfb and "1" for
                    // cb_wx, the same codes getOrder uses. With no box checked, nothing happens.
                    wxPayEntryActivity=(WXPayEntryActivity)getActivity();
                    if (cb_zfb.isChecked()){
                        wxPayEntryActivity.usePay("2",AppUtils.getDiscountPrice(discount,""+totalPrice));

                    }else if (cb_wx.isChecked()){
                        wxPayEntryActivity.usePay("1",AppUtils.getDiscountPrice(discount,""+totalPrice));

                    }
                }
                break;
        }
    }

    /**
     * 为所选课时绑定Guid
     * @param lessonIDs  课时ID串（课程课时编号 以逗号分隔）: 1026,1027,1028
     */
    private void getLessonBindGuid(String lessonIDs) {

        // put with a non-null string key and a string value does not throw, so this catch only
        // satisfies the checked exception.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ClassLessonIDs",lessonIDs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SetClassLessonsBindGuid,
                jsonObject, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Code, Message and InfoID are all read before Code is checked. getInt
                            // and getString throw when a key is missing, so a response without
                            // InfoID leads to neither the purchase nor the message toast.
                            int Code=response.getInt("Code");
                            String Message=response.getString("Message");
                            String InfoID=response.getString("InfoID");
                            if (Code==1){
                                // Only Code 1 continues the chain, and InfoID becomes the Guid
                                // sent in the purchase request.
                                buyClasslessonsByGuid(InfoID);

                            }else{
                                ToastUtil.showToast(Message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * 购买课时根据Guid
     * @param infoID 绑定课时后返回的Guid
     */
    private void buyClasslessonsByGuid(String infoID) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Guid",infoID);
            // RefererCode is always sent as an empty string.
            jsonObject.put("RefererCode","");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClasslessonsByGuid,
                jsonObject, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // "Data" is read and parsed before the code check. A response missing
                            // it throws JSONException, which skips both the success path and the
                            // message toast.
                            int code=response.getInt("Code");
                            String Message=response.getString("Message");
                            GuidLessonsNeedPayInfoDtoBean guidLessonsNeedPayInfoDtoBean
                                    =JSON.parseObject(response.getString("Data"), GuidLessonsNeedPayInfoDtoBean.class);
                            if (code==1){
                                // On success the steps run in this order: toast, refresh the
                                // stored balance, post "settlementPageBalancePay" for subscribers,
                                // then finish the host activity. This needs the fragment to still
                                // be attached when the response arrives.
                                ToastUtil.showToast("支付成功");
                                AppUtils.initBalance();
                                EventBusModel model=new EventBusModel("settlementPageBalancePay",true);
                                EventBus.getDefault().post(model);
                                getActivity().finish();

                            }else if (code==-1){
                                ToastUtil.showToast(Message);
                            }else{
                                ToastUtil.showToast(Message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * Requests an order for total_amount with payment Type "1" or "2", then hands the returned
     * RequiredParameter to the helper matching that type.
     */
    private void getOrder(final String type,String RequiredParameter){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("total_amount",RequiredParameter);
            jsonObject.put("Type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureGetOrderInfo,
                jsonObject, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int Code=response.getInt("Code");
                            String RequiredParameter=response.getString("RequiredParameter");
                            // Success needs Code 1 and a non-empty RequiredParameter. Otherwise,
                            // or on a JSON error, a toast for that type is shown; a type other
                            // than "1" or "2" shows nothing.
                            if (Code==1&&!TextUtils.isEmpty(RequiredParameter)){
                                if (TextUtils.equals(type,"1")){
                                    //微信
                                    MyWeiXinUtils mywx=  new MyWeiXinUtils();
                                    mywx.pay(api,RequiredParameter);  //微信
                                }else if (TextUtils.equals(type,"2")){
                                    //支付宝
                                    MyAlipayUtils alipayUtils = new MyAlipayUtils(getActivity());
                                    alipayUtils.pay(RequiredParameter,
                                            new MyAlipayUtils.PayTreasureResultInterf() {
                                                @Override
                                                public void onResultSuccess() {
                                                    // Once the helper reports success, initBalance
                                                    // refreshes the balance and restarts the purchase
                                                    // chain.
                                                    initBalance();
                                                }

                                                @Override
                                                public void onResultFailure() {

                                                }
                                            });
                                }
                            }else{
                                if (TextUtils.equals(type,"1")){
                                    ToastUtil.showToast("获取微信订单失败");
                                }else if (TextUtils.equals(type,"2")){
                                    ToastUtil.showToast("获取支付宝订单失败");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (TextUtils.equals(type,"1")){
                                ToastUtil.showToast("获取微信订单失败");
                            }else if (TextUtils.equals(type,"2")){
                                ToastUtil.showToast("获取支付宝订单失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * 查询余额,鱼丸
     */
    private void initBalance() {
        AppUtils.getBalance(new OnResultListener() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Stores Balance as a string. The reminder value is divided by 60 using
                    // integer division, e.g. 300 gives 5, and stored as an int.
                    String Balance = response.getString("Balance");
                    PreferencesUtils.putString(KeysPref.Balance,""+Balance);
                    PreferencesUtils.putInt(KeysPref.RemindAfterInto, Integer.parseInt
                            (StringUtil.isNull0(response.getString("remindAfterinto")))/60);    //提前几分钟提醒，保存本地
                    // When lesson IDs are present, a balance refresh leads straight into
                    // bind-and-buy, so an external payment ends with the same server calls that a
                    // balance payment makes.
                    if (!TextUtils.isEmpty(lessonIDs)){
                        getLessonBindGuid(lessonIDs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }


    /**
     * Delivered on the main thread. Only the type "aliPaySuccess" triggers initBalance;
     * "weiXinPaySuccess" and every other type leave the state unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(EventBusModel eventBusModel){
        if (TextUtils.equals("aliPaySuccess",eventBusModel.getType())){
            initBalance();

        }else if (TextUtils.equals("weiXinPaySuccess",eventBusModel.getType())){
        }
    }
}
