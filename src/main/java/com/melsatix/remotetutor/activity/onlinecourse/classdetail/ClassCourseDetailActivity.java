/*
 * Shows one class's details in a four-tab pager and drives collecting the class, enrolling in it
 * and buying its lessons. The class id, optional prefetched ClassDetailDto and other flags come
 * from the launching intent. Without a dto, MeetUtils.getClassDetail fetches one before the pager
 * and bottom bar are built, and later refreshes re-fetch it and hand it to the lesson tab. The
 * shared info field holds the current dto; after each local status change setClassStatus relabels
 * the apply button and the lesson tab. The lesson tab reports its selection over EventBus, which
 * the apply button turns into a sign-in request or a trip to SettlementPageActivity.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.bean.BuyClassCourseBean;
import com.melsatix.remotetutor.activity.bean.BuyClassInfoDtoBean;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.GuidLessonsNeedPayInfoDtoBean;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.ArithUtil;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.JoinStatusUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.fragment.onlineCourse.ClassCourseAnswer.ClassCourseAnswerFragment;
import com.melsatix.remotetutorapp.utils.DialogUtils;
import com.melsatix.remotetutorapp.wxapi.SettlementPageActivity;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级课程详情主activity
 */
public class ClassCourseDetailActivity extends OnSdkReceiverActivity implements View.OnClickListener {
    /**
     * Prefix for the System.out traces in the lifecycle and IM handlers.
     */
    private String TAG = "ClassCourseDetailActivity";

    /**
     * Compared with the ClassID carried by IM payloads so that only pushes for this class act on
     * it, and sent as the class key in every request.
     */
    private String ClassID;                         //班级id

    /**
     * Stays -1 when the intent has no ClassType, and is copied unchanged into every tab's
     * arguments.
     */
    private int ClassType = -1;

    /**
     * Current class details shared with the tabs; null until a load succeeds and reset to null by
     * onNewIntent. Its status, discount and collect flag are changed locally after requests
     * succeed, without waiting for a re-fetch.
     */
    private ClassDetailDto info;

    /**
     * Tab titles; the array length fixes the page count at four, and positions 0 to 3 map to the
     * chapter, description, evaluation and answer tabs in createFragment.
     */
    private final String[] CONTENT = new String[]{"班级章节", "班级说明", "班级评价", "班级答疑"};

    /**
     * Bound in initBottomView, so they stay null until info has loaded; the collect and purchase
     * callbacks write to them.
     */
    private ImageView collect_img;
    private TextView collect_txt, apply, class_hint;

    /**
     * Kept so that refreshes, IM pushes and dialog cleanup can reach the tabs; each field is
     * assigned only when the pager first asks createFragment for that position.
     */
    private ClassCourseLessonFragment lessonFragment;
    private ClassCourseDetailFragment detailFragment;
    private ClassCourseEvaFragment evaFragment;
    private ClassCourseAnswerFragment answerFragment;

    /**
     * Empty when the intent lacks it, and replaced by the text typed into the code dialog in
     * apply. It is sent with the detail, sign-in, price and purchase requests and passed to
     * RechargeActivity.
     */
    private String RefererCode;

    /**
     * When true, the lesson tab is told through setIsFromLMCourse, apply skips the code dialog,
     * and showBuyDialog doubles the lesson counts it shows.
     */
    private boolean isFromLMCourse = false;
    /**
     * Compared with "1" in apply to decide whether a code must be entered before signing in.
     */
    private String isTopTeacher;
    /**
     * Passed only to the lesson tab's arguments.
     */
    private String IsMySingleClass;

    //当前选中的要购买的课时
    private Map<Integer, String> selectedLesson = new HashMap<Integer, String>();
    /**
     * Replaced as a whole by the classCourseLessonListSelectLessonList event;
     * getFinalClassLessonList copies its values into toBuyClassLessonList when a purchase starts.
     */
    Map<Integer, ClassLessonInfoDto> selectedLessonMap = new HashMap<Integer, ClassLessonInfoDto>();
    //折扣
    private String discount;
    /**
     * Comma-joined lesson ids built by getClassLessonIDs and reset to empty by
     * showBuyDialog(String) before each build.
     */
    private String lessonIds;
    //最终要购买的课时
    private List<ClassLessonInfoDto> toBuyClassLessonList = new ArrayList<ClassLessonInfoDto>();
    /**
     * Starts true and is set to false once the lesson tab sends a selected-id map.
     */
    private boolean isAllBuy = true;

    /**
     * Routes IM pushes by their int Type. Types 204, 207, 209, 210 and 211 re-fetch details, but
     * only when the payload's ClassID matches this class. Type 411 passes a lesson id to
     * lessonFragment.tedIsReady under the same class check. Type 106 passes a lesson id to
     * tedIsReadyTo without comparing classes. An empty id ends the handler early, and a missing
     * Type (-1) matches no case.
     */
    @Override
    protected void onIMReceive(Bundle data) {
        super.onIMReceive(data);
        int type = data.getInt("Type", -1);
        System.out.println(TAG + ":onIMReceive type-ClassID:"+type+"-"+ClassID);
        switch (type) {
            case 204:
            case 207:
            case 210:
            case 209:
            case 211:
                String ClassID_Old = data.getString("ClassID", "");
                if (TextUtils.isEmpty(ClassID_Old))
                    return;
                if (!ClassID_Old.equals(ClassID))
                    return;
                refreshLesson();
                break;
            case 411:
                // This local shadows the field of the same name, so the comparison has to use
                // this.ClassID.
                String ClassID = data.getString("ClassID", "");
                if (TextUtils.isEmpty(ClassID) || !ClassID.equals(this.ClassID))
                    return;
                String ClassLessonID = data.getString("ClassLessonID", "");
                if (TextUtils.isEmpty(ClassLessonID))
                    return;
                if (lessonFragment != null)
                    lessonFragment.tedIsReady(ClassLessonID);
                break;
            // Unlike 411, this case does not compare ClassID, so a lesson id from any class
            // reaches the lesson tab.
            case 106:
                String ClassLessonID_Cancel = data.getString("ClassLessonID", "");
                if (TextUtils.isEmpty(ClassLessonID_Cancel))
                    return;
                if (lessonFragment != null)
                    lessonFragment.tedIsReadyTo(ClassLessonID_Cancel);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity ends the monitor and clears MyApplication.ISClassing before the
        // request code is checked. Only the lesson tab's request code with RESULT_OK triggers a
        // re-fetch.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(">>>onActivityResult lessonFragment:" + (lessonFragment == null));
        MyApplication.monitorEnd();
        MyApplication.ISClassing = false;
        if (requestCode == ClassCourseLessonFragment.ClassCourseLessonReqCode) {
            if (resultCode == RESULT_OK)
                refreshLesson();
        }
    }

    /**
     * Re-fetches details with the current RefererCode. The result is stored only while
     * lessonFragment exists; setClassStatus then relabels the button and the lesson tab receives
     * the new dto. The other tabs are not updated here, and a failure only shows a toast and keeps
     * the old info.
     */
    private void refreshLesson() {
        MeetUtils.getClassDetail(ClassID, RefererCode, new MeetUtils.onClassDetailListener() {
            @Override
            public void onSuccess(ClassDetailDto dto) {
                if (lessonFragment != null) {
                    info = dto;
                    setClassStatus();
                    lessonFragment.refreshClass(info);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.showToast("获取班级详情失败,请重试!");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Picks the phone or tablet layout and registers for EventBus, which onDestroy undoes.
        // initBundle must run before init, because init checks whether the intent already supplied
        // a dto.
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone)
            setContentView(R.layout.activity_class_course_s);
        else
            setContentView(R.layout.activity_class_course);
        EventBus.getDefault().register(this);
        System.out.println(TAG + ":onCreate");
        initBundle();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a relaunch of this existing instance for another class: it closes dialogs,
        // reloads the fields from the new extras and re-fetches details. Unlike refreshLesson, a
        // success here also pushes the dto to the description tab. The pager is not rebuilt, so
        // the evaluation and answer tabs keep the arguments they were created with.
        super.onNewIntent(intent);
        cancleDialog();
        Bundle args = intent.getExtras();
        ClassID = args.getString("ClassID");
        ClassType = args.getInt("ClassType", -1);
        RefererCode = args.getString("RefererCode","");
        isFromLMCourse = args.getBoolean("isFromLMCourse");
        isTopTeacher = args.getString("IsTopTeacher");
        IsMySingleClass = args.getString("IsMySingleClass");
        System.out.println(">>>onNewIntent ClassID:" + ClassID);
        // info is cleared so nothing from the previous class is used before the new details
        // arrive. The other class fields are read from the new intent as well.
        info = null;
        //获取班级详情信息
        MeetUtils.getClassDetail(ClassID, RefererCode, new MeetUtils.onClassDetailListener() {
            @Override
            public void onSuccess(ClassDetailDto dto) {
                if (lessonFragment != null) {
                    info = dto;
                    setClassStatus();
                    lessonFragment.refreshClass(info);
                }
                if (detailFragment != null)
                    detailFragment.refreshData(info);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtil.showToast("获取班级详情失败，请重试!");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the queue and ready dialogs each time the screen comes back, unless a class is
        // marked as in progress (see cancleDialog).
        cancleDialog();
        System.out.println(">>>onActivityResult lessonFragment:" + (lessonFragment == null));
        System.out.println(TAG + ":onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that events stop reaching this activity once it
        // is gone.
        EventBus.getDefault().unregister(this);
        cancleDialog();
        System.out.println(TAG + ":onDestroy");
    }

    private void init() {
       // A dto passed in the intent skips the network fetch and builds the views at once;
       // otherwise initData fetches the dto first.
       if(info==null)
           initData(true);
        else
           initData(false);
    }

    /**
     * 初始化Bundle对象
     */
    private void initBundle() {
        // getExtras is dereferenced directly, so the activity must be started with extras. A
        // missing ClassDetailDto extra leaves info null, which sends init down the fetch path.
        Bundle args = getIntent().getExtras();
        ClassID = args.getString("ClassID");
        ClassType = args.getInt("ClassType", -1);
        info = (ClassDetailDto) args.getSerializable("ClassDetailDto");
        RefererCode = args.getString("RefererCode","");
        isFromLMCourse = args.getBoolean("isFromLMCourse");
        isTopTeacher = args.getString("IsTopTeacher");
        IsMySingleClass = args.getString("IsMySingleClass");
    }

    /**
     * 初始化标题并加载班级详情
     *
     * @param loadFromNet 是否从网络获取班级详情
     */
    private void initData(boolean loadFromNet) {
        TitleUtils.initRightShareTitle(this, "班级详情", "分享给同学", new TitleUtils.OnClickRightTitleListenter() {
            @Override
            public void onClick() {

            }
        });

        // On success both branches end in initView. On failure initView is never called, so the
        // pager, indicator and bottom bar are never set up.
        if (loadFromNet) {
            //获取班级详情信息
            MeetUtils.getClassDetail(ClassID, RefererCode, new MeetUtils.onClassDetailListener() {
                @Override
                public void onSuccess(ClassDetailDto dto) {
                    // info is assigned before initView so that createFragment and initBottomView
                    // read the fetched dto.
                    info = dto;
                    initView();

                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtil.showToast("获取班级详情失败，请重试!");
                    // The tabs need the details, so only the error hint is shown.
                    class_hint = (TextView) findViewById(R.id.class_course_hint);
                    class_hint.setVisibility(View.VISIBLE);
                    class_hint.setText("网络错误");
                }
            });

        } else {
            initView();
        }
    }

    /**
     * 加载布局
     */
    private void initView() {
        //设置viewPager的适配器
        intitViewPager();

        // The pager is set up first because intitViewPager binds class_hint, which the else branch
        // below uses.
        if (info != null)
            //设置底部的布局与数据
            initBottomView();
        else {
            class_hint.setVisibility(View.VISIBLE);
            class_hint.setText("网络错误");
        }
    }

    /**
     * 设置底部的布局与数据
     */
    private void initBottomView() {
        // Binds the bottom bar and reflects info's collect flag: "0" shows the collect icon and
        // text, "1" the collected state, and "3" hides the whole collect area. Any other value
        // leaves the layout's defaults. Both click listeners are attached before the switch, so
        // they are active even when the area is hidden.
        collect_img = (ImageView) findViewById(R.id.class_course_collect_img);
        collect_txt = (TextView) findViewById(R.id.class_course_collect_txt);
        LinearLayout collect = (LinearLayout) findViewById(R.id.class_course_collect_line);

        apply = (TextView) findViewById(R.id.all_mycourse_apply);
        apply.setOnClickListener(this);
        collect.setOnClickListener(this);

        switch (info.getIsColletClass()) {
            case "0":
                collect_img.setImageResource(R.drawable.ic_collect);
                collect_txt.setText("收藏班级");
                break;
            case "1":
                collect_img.setImageResource(R.drawable.ic_collected);
                collect_txt.setText("已收藏");
                break;
            case "3":
                collect.setVisibility(View.GONE);
                break;
        }
        // The "" + prefix turns a null status into the text "null" instead of throwing.
        apply.setText(JoinStatusUtils.getJoinStatus0("" + info.getMyStatus(), true));
    }

    /**
     * 每个布局的适配器
     */
    private void intitViewPager() {
        // Picks the tab style with the same phone flag that chose the layout in onCreate.
        if (MyApplication.IsPhone)
            setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
        else
            setTheme(com.miratra.R.style.TabIndicatorStyled1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.class_course_viewPager);
        viewPager.setVisibility(View.VISIBLE);
        // The adapter builds tabs through createFragment only when it needs a page, so each tab
        // field stays null until that page is first created.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.class_course_indicator);
        indicator.setVisibility(View.VISIBLE);
        indicator.setViewPager(viewPager);

        // Bound here so that initView's error branch can show the hint.
        class_hint = (TextView) findViewById(R.id.class_course_hint);

    }

    /**
     * 创建Fragment对象
     *
     * @param pos 每个Fragment对应的pos
     * @return 返回Fragment对象
     */
    private Fragment createFragment(int pos) {
        // Builds the tab for pos and stores it in its field so other methods can reach it later.
        // Every tab gets the dto and ClassType; only the lesson tab also gets IsMySingleClass and
        // the LM flag. A pos outside 0 to 3 would leave fragment null, but MyPagerAdapter only
        // passes positions reduced modulo four.
        Bundle args = new Bundle();
        Fragment fragment = null;
        switch (pos) {
            case 0:
                lessonFragment = new ClassCourseLessonFragment();
                if(isFromLMCourse){
                    lessonFragment.setIsFromLMCourse();
                }
                // Every tab gets the same ClassDetailDto. The pager is built only once the
                // details are there, since a failed fetch shows only the error hint.
                args.putSerializable("ClassDetailDto", info);
                args.putInt("ClassType", ClassType);
                args.putString("IsMySingleClass",IsMySingleClass);
                fragment = lessonFragment;
                break;
            case 1:
                detailFragment = new ClassCourseDetailFragment();
                args.putSerializable("ClassDetailDto", info);
                args.putInt("ClassType", ClassType);
                fragment = detailFragment;
                break;
            case 2:
                evaFragment = new ClassCourseEvaFragment();
                args.putSerializable("ClassDetailDto", info);
                args.putInt("ClassType", ClassType);
                fragment = evaFragment;
                break;
            case 3:
                answerFragment = new ClassCourseAnswerFragment();
                args.putSerializable("ClassDetailDto", info);
                args.putInt("ClassType", ClassType);
                fragment = answerFragment;
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 申请
     */
    private void apply() {
        // When isTopTeacher is "1" and the class was not reached from the LM course, a code dialog
        // comes first. The typed text replaces RefererCode, and the dialog is passed to
        // signIn(Dialog), which closes it only on success. Otherwise signIn() sends the current
        // RefererCode.
        if(TextUtils.equals(isTopTeacher,"1")&&!isFromLMCourse){
            //弹窗输入学习码
            DialogUtils.showTextInputOrSelectDialog(context, "请输入学习码", "确定", "取消", true,
                    new DialogUtils.OnTextInputOrSelectDialogClickListener() {
                        @Override
                        public void onSure(Dialog dialog, String textInput) {
                            RefererCode = textInput;
                            signIn(dialog);
                        }

                        @Override
                        public void onCancle() {
                            //取消时不做处理
                        }
                    });
        }else{
            signIn();
        }
    }

    //特定机构的班级
    private boolean isMJJY() {
        // True when ClassID equals one of seven fixed ids; TextUtils.equals returns false for a
        // null ClassID.
        return TextUtils.equals(ClassID, "880")
                || TextUtils.equals(ClassID, "879")
                || TextUtils.equals(ClassID, "878")
                || TextUtils.equals(ClassID, "877")
                || TextUtils.equals(ClassID, "876")
                || TextUtils.equals(ClassID, "875")
                || TextUtils.equals(ClassID, "874");
    }

    /**
     * Posts the sign-in request with ClassID, RefererCode, a fixed TicVersion and an organization
     * id. That id is the stored OrganizationTargetID when it is non-empty, and the stored
     * OrganizationID otherwise. Code 1 marks info as status "1", stores the returned discount and
     * may open the settlement page. Code 100 only relabels the button, and any other code toasts
     * the server message.
     */
    private void signIn() {
        JSONObject json = new JSONObject();
        try {
            json.put("ClassID", ClassID);
            json.put("RefererCode", RefererCode);
            json.put("TicVersion", "v2");
            if (TextUtils.isEmpty(PreferencesUtils.getString(KeysPref.OrganizationTargetID))) {
                json.put("OrganizationTargetID", PreferencesUtils.getString(KeysPref.OrganizationID));
            } else {
                json.put("OrganizationTargetID", PreferencesUtils.getString(KeysPref.OrganizationTargetID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassSignIn, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("Code");
                            String msg = json.getString("Message");
                            String Data = json.getString("Data");

                            BuyClassInfoDtoBean buyClassInfoDtoBean;
                            try {
                                // A fastjson parse error is rethrown as an org.json JSONException
                                // so that the outer catch handles it. Data is parsed before Code
                                // is checked, so malformed Data under any code ends in that catch
                                // with the UI unchanged.
                                buyClassInfoDtoBean = JSON.parseObject(Data, BuyClassInfoDtoBean.class);
                            } catch (com.alibaba.fastjson.JSONException pe) {
                                throw new JSONException(pe.getMessage());
                            }
                            if (code == 1) {
                                // The status is changed locally instead of re-fetched, and
                                // setClassStatus then relabels the button and the lesson tab from
                                // it.
                                info.setMyStatus("1");
                                info.setDisCount(buyClassInfoDtoBean.getDisCount());
                                setClassStatus();
                                discount = buyClassInfoDtoBean.getDisCount();
                                //跳转到购买界面
                                if (toBuyClassLessonList.size() == 0) {
                                    //把选中的课时取出来放到列表里面
                                    getFinalClassLessonList(selectedLessonMap);
                                }
                                // The list is rebuilt from selectedLessonMap only when it is
                                // empty, so a list already set by the
                                // classCourseLessonListToBuyList event is kept. For example, two
                                // ticked lessons and no list yet give a two-item list and the
                                // settlement page opens; with nothing ticked,
                                // getFinalClassLessonList shows a toast and the page does not
                                // open.
                                if (toBuyClassLessonList.size() > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("buySingle", info.getCanBuySingleLesson());
                                    bundle.putSerializable("ClassDetailDto", info);
                                    // The cast depends on the runtime list being Serializable; the
                                    // field starts as an ArrayList but can be replaced by whatever
                                    // list an event carries.
                                    bundle.putSerializable("lessonList", (Serializable) toBuyClassLessonList);
                                    ActivityUtils.goActivity(ClassCourseDetailActivity.this, SettlementPageActivity.class, bundle);
                                }
                            } else if (code == 100) {
                                // Code 100 leaves info's status unchanged and only changes the
                                // button text.
                                apply.setText("申请通过");
                            } else {
                                ToastUtil.showToast(msg);
                                apply.setText("申请报班失败");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast("申请报班失败");
                        apply.setText("申请报班失败");
                    }
                });
    }

    /**
     * 获取最终要购买的课时集合
     */
    private void getFinalClassLessonList(Map<Integer, ClassLessonInfoDto> selectedLessonMap) {
        // Copies the map's values into toBuyClassLessonList in the map's iteration order, which
        // for a HashMap is not tied to lesson order. An empty map leaves the list empty and shows
        // a toast, and the callers then skip navigation because they check the list size
        // afterwards.
        toBuyClassLessonList.clear();
        Iterator<Integer> iterator = selectedLessonMap.keySet().iterator();
        while (iterator.hasNext()) {
            toBuyClassLessonList.add(selectedLessonMap.get(iterator.next()));
        }
        //如果没勾选
        if (toBuyClassLessonList.size() == 0) {
            ToastUtil.showToast("请先勾选需要购买的课时!");
        }
    }

    /**
     * Sends the same request and handles the response the same way as signIn(), with two extras on
     * code 1: it dismisses the code dialog and posts an updateClassLessonDiscount event carrying
     * the new discount. On any other code or a network failure the dialog stays open, so the code
     * can be entered again.
     */
    private void signIn(final Dialog dialog) {
        JSONObject json = new JSONObject();
        try {
            json.put("ClassID", ClassID);
            json.put("RefererCode", RefererCode);
            json.put("TicVersion", "v2");
            if (TextUtils.isEmpty(PreferencesUtils.getString(KeysPref.OrganizationTargetID))) {
                json.put("OrganizationTargetID", PreferencesUtils.getString(KeysPref.OrganizationID));
            } else {
                json.put("OrganizationTargetID", PreferencesUtils.getString(KeysPref.OrganizationTargetID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassSignIn, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("Code");
                            String msg = json.getString("Message");
                            String Data = json.getString("Data");

                            BuyClassInfoDtoBean buyClassInfoDtoBean;
                            try {
                                buyClassInfoDtoBean = JSON.parseObject(Data, BuyClassInfoDtoBean.class);
                            } catch (com.alibaba.fastjson.JSONException pe) {
                                throw new JSONException(pe.getMessage());
                            }
                            if (code == 1) {
                                dialog.dismiss();
                                //通知课时列表更新折扣
                                EventBusModel busModel = new EventBusModel("updateClassLessonDiscount", buyClassInfoDtoBean.getDisCount());
                                // Posted before info changes, so subscribers get the discount
                                // straight from the server response.
                                EventBus.getDefault().post(busModel);

                                info.setMyStatus("1");
                                info.setDisCount(buyClassInfoDtoBean.getDisCount());
                                setClassStatus();
                                discount = buyClassInfoDtoBean.getDisCount();
                                //跳转到购买界面
                                if (toBuyClassLessonList.size() == 0) {
                                    //把选中的课时取出来放到列表里面
                                    getFinalClassLessonList(selectedLessonMap);
                                }
                                if (toBuyClassLessonList.size() > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("buySingle", info.getCanBuySingleLesson());
                                    bundle.putSerializable("ClassDetailDto", info);
                                    bundle.putSerializable("lessonList", (Serializable) toBuyClassLessonList);
                                    ActivityUtils.goActivity(ClassCourseDetailActivity.this, SettlementPageActivity.class, bundle);
                                }
                            } else if (code == 100) {
                                apply.setText("申请通过");
                            } else {
                                ToastUtil.showToast(msg);
                                apply.setText("申请报班失败");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast("申请报班失败");
                        apply.setText("申请报班失败");
                    }
                });
    }

    /**
     * 展示购买dialog
     */
    private void showBuyDialog(String discount) {
        // Starts the id-based purchase chain. getClassLessonIDs joins the selected ids;
        // getLessonBindGuid exchanges them for a guid; getPayAmount fetches the price and balance;
        // showBuyMsg asks for confirmation.
        lessonIds = "";
        getClassLessonIDs(discount);
    }

    /**
     * 获取要购买的课时的id
     */
    private void getClassLessonIDs(String discount) {
        // Builds "a,b,c," from selectedLesson's values and drops the trailing comma; for example,
        // values "12" and "15" give "12,15," and then "12,15". lessonIds is appended to, so
        // showBuyDialog must reset it first, or ids from the previous call would be sent again.
        Iterator<Integer> iterator = selectedLesson.keySet().iterator();
        while (iterator.hasNext()) {
            lessonIds = lessonIds + selectedLesson.get(iterator.next()) + ",";
        }
        // An empty selection never reaches the network; it only shows the same toast that
        // getFinalClassLessonList uses.
        if (lessonIds.length() > 0) {
            lessonIds = lessonIds.substring(0, lessonIds.length() - 1);
            getLessonBindGuid(lessonIds, discount);
        } else {
            ToastUtil.showToast("请先勾选需要购买的课时!");
        }
    }

    //通过已选择课时获取guid编码
    private void getLessonBindGuid(String ClassLessonIDs, final String discount) {
        // Sends the joined ids and, on code 1, passes the returned InfoID to getPayAmount;
        // otherwise it toasts the server message. The discount is only carried along for the
        // dialog text.
        JSONObject json = new JSONObject();
        try {
            json.put("ClassLessonIDs", ClassLessonIDs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SetClassLessonsBindGuid, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    // InfoID is read before Code is checked, so a response without it ends in the
                    // catch, with no toast even when Code is not 1.
                    String infoID = response.getString("InfoID");
                    if (code == 1) {
                        getPayAmount(infoID, discount);
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });

    }

    //根据guid编码获取余额和课时总价
    private void getPayAmount(final String infoID, final String discount) {
        // Requests the total price of the guid's lessons together with the student's balance,
        // sending RefererCode as well. The boolean returned by ArithUtil.compare(balance, amount)
        // picks the dialog variant: true leads to paying from the balance, false to recharging.
        JSONObject json = new JSONObject();
        try {
            json.put("Guid", infoID);
            json.put("RefererCode",RefererCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetGuidClassLessonsNeedPayAmount, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    String Data = response.getString("Data");
                    GuidLessonsNeedPayInfoDtoBean guidLessonsNeedPayInfoDtoBean = JSON.parseObject(Data, GuidLessonsNeedPayInfoDtoBean.class);
                    // Data is parsed before Code is checked, so the bean exists on every code,
                    // though only code 1 uses it.
                    if (code == 1) {
                        //判断课时总和和余额的大小
                        if (ArithUtil.compare(guidLessonsNeedPayInfoDtoBean.getStudentBalance(), guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount())) {
                            //余额够，展示dialog，调用guid生成订单接口
                            showBuyMsg(guidLessonsNeedPayInfoDtoBean, infoID, true, discount);
                        } else {
                            //余额不够，展示dialog，跳转到支付界面去支付
                            showBuyMsg(guidLessonsNeedPayInfoDtoBean, infoID, false, discount);
                        }
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Builds one of four messages: balance enough or not, crossed with whether getDiscountNum
     * returns discount text. whichBtn 0 either buys with the guid or opens RechargeActivity;
     * whichBtn 2 only dismisses the dialog. Other button values leave the dialog open.
     */
    private void showBuyMsg(final GuidLessonsNeedPayInfoDtoBean guidLessonsNeedPayInfoDtoBean, final String infoID, final boolean isBalanceEnough,
                            final String discount) {
        DialogUtil.showConfirmCancelDialog(ClassCourseDetailActivity.this, "提示",
                isBalanceEnough ?
                        TextUtils.isEmpty(getDiscountNum(discount)) ? "您选择购买的课时需要花费" + guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount() + "鱼丸,您的账户余额为" +
                                guidLessonsNeedPayInfoDtoBean.getStudentBalance() + "鱼丸,确认要购买吗?"
                                :
                                "您可享受" + getDiscountNum(discount) + "折扣优惠，您选择购买的课时需要花费" + guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount() + "鱼丸(折扣价),您的账户余额为" +
                                        guidLessonsNeedPayInfoDtoBean.getStudentBalance() + "鱼丸,确认要购买吗?" :
                        TextUtils.isEmpty(getDiscountNum(discount)) ? "您选择购买的课时需要花费" + guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount() + "鱼丸,您的账户余额为" +
                                guidLessonsNeedPayInfoDtoBean.getStudentBalance() + "鱼丸,您的账户余额不足,确认要跳转到充值页面进行充值吗?" :
                                "您可享受" + getDiscountNum(discount) + "折扣优惠，您选择购买的课时需要花费" + guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount() + "鱼丸(折扣价),您的账户余额为" +
                                        guidLessonsNeedPayInfoDtoBean.getStudentBalance() + "鱼丸,您的账户余额不足,确认要跳转到充值页面进行充值吗?"
                ,
                "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int whichBtn, Dialog dialog, int checkedId) {
                        switch (whichBtn) {
                            case 0:
                                if (isBalanceEnough) {
                                    //调用guid生成订单接口
                                    buyClasslessonsByGuid(infoID);
                                } else {
                                    //余额不足，跳转到支付界面
                                    Bundle bundle = new Bundle();
                                    // The recharge amount is the shortfall from
                                    // ArithUtil.subGetString(amount, balance); the guid and
                                    // RefererCode go along so the recharge screen can complete the
                                    // same order.
                                    bundle.putString("buyvideoprice", "" + ArithUtil.subGetString(guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount(), guidLessonsNeedPayInfoDtoBean.getStudentBalance()));
                                    bundle.putString("infoID", infoID);
                                    bundle.putString("RefererCode",RefererCode);
                                    ActivityUtils.goActivity(ClassCourseDetailActivity.this, RechargeActivity.class, bundle);
                                }
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }


    //根据guid购买课时
    private void buyClasslessonsByGuid(String infoID) {
        // Buys the guid's lessons from the balance. Code 1 sets status "2", relabels, refreshes
        // the balance, joins the class group by its id and re-fetches details. Code -1 only
        // toasts; any other code marks the button as failed and may open a recharge.
        JSONObject json = new JSONObject();
        try {
            json.put("Guid", infoID);
            json.put("RefererCode",RefererCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClasslessonsByGuid, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    String Data = response.getString("Data");
                    GuidLessonsNeedPayInfoDtoBean guidLessonsNeedPayInfoDtoBean = JSON.parseObject(Data, GuidLessonsNeedPayInfoDtoBean.class);
                    if (code == 1) {
                        ToastUtil.showToast("支付成功");
                        info.setMyStatus("2");
                        setClassStatus();
                        AppUtils.initBalance();   //刷新余额
                        //  加入班群
                        BroadCastUtils.joinGroup(info.getClassID());
                        refreshLesson();
                    } else if (code == -1) {
                        ToastUtil.showToast(msg);
                    } else {
                        apply.setText("购买失败");
                        // The recharge screen opens only when the balance in the response does not
                        // cover the amount by ArithUtil.compare; otherwise the failed label is all
                        // that changes.
                        if (!ArithUtil.compare(guidLessonsNeedPayInfoDtoBean.getStudentBalance(), guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount())) {
                            //余额不够，跳转到支付界面去支付
                            Bundle bundle = new Bundle();
                            bundle.putString("buyvideoprice", "" + ArithUtil.subGetString(guidLessonsNeedPayInfoDtoBean.getGuidLessonsAmount(), guidLessonsNeedPayInfoDtoBean.getStudentBalance()));
                            bundle.putString("infoID", infoID);
                            bundle.putString("RefererCode",RefererCode);
                            ActivityUtils.goActivity(ClassCourseDetailActivity.this, RechargeActivity.class, bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                apply.setText("购买失败");
            }
        });
    }

    /**
     * 展示购买dialog
     */
    private void showBuyDialog(final String amount, String attendNumber, final String balance, final String discount) {
        //课程总课时数
        String finalLesson;
        // For an LM course both the total lesson count and the attended count are doubled before
        // display; for example, LessonNumber "10" and attended "3" show as 20 and 6.
        // Integer.parseInt throws on null or non-numeric values.
        if (isFromLMCourse) {
            finalLesson = "" + 2 * Integer.parseInt(info.getLessonNumber());
            attendNumber = "" + (2 * Integer.parseInt(attendNumber));
        } else {
            finalLesson = info.getLessonNumber();
        }

        // An empty amount is shown as "0.0", because the double literal 0.00 is concatenated in
        // its default form.
        DialogUtil.showConfirmCancelDialog(ClassCourseDetailActivity.this, "提示",
                TextUtils.isEmpty(getDiscountNum(discount)) ? "本课程共" + finalLesson + "课时，已上" + attendNumber + "课时，购买该班级课程将花费(" + (TextUtils.isEmpty(amount) ? 0.00 : amount) + "鱼丸),确认要购买吗？" :
                        "本课程共" + finalLesson + "课时，已上" + attendNumber + "课时，您可享受" + getDiscountNum(discount) + "折，购买该班级课程将花费" +
                                (TextUtils.isEmpty(amount) ? 0.00 : amount) + "鱼丸(折扣价),确认要购买吗？",
                "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int whichBtn, Dialog dialog, int checkedId) {
                        switch (whichBtn) {
                            case 0:
                                // A false compare(balance, amount) opens RechargeActivity for the
                                // difference, keyed by ClassID instead of a guid; a true one buys
                                // the whole class with buyClass.
                                if (!ArithUtil.compare(balance, amount)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("buyvideoprice", "" + ArithUtil.subGetString(amount, balance));
                                    bundle.putString("ClassID", ClassID);
                                    bundle.putString("RefererCode",RefererCode);
                                    ActivityUtils.goActivity(ClassCourseDetailActivity.this, RechargeActivity.class, bundle);
                                } else {
                                    buyClass();
                                }
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    //获取折扣数字
    private String getDiscountNum(String discount) {
        // Turns a fraction into the number shown in the dialogs: "0.85" gives "8.5" and "0.7"
        // gives "7.0". Null, empty, "0.00" and "1.00" return "", which callers read as no
        // discount. Only those exact strings are excluded, so "1" gives "10.0", and other
        // non-numeric text makes parseFloat throw.
        if (TextUtils.equals(discount, "0.00") || TextUtils.equals(discount, "1.00") || TextUtils.isEmpty(discount))
            return "";
        else
            return "" + Float.parseFloat(discount) * 10;
    }

    /**
     * 购买
     */
    private void buyClass() {
        // Buys the whole class by ClassID. On code 1 it follows the same paid path as the guid
        // purchase.
        JSONObject json = new JSONObject();
        try {
            json.put("ClassID", ClassID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyClass, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    String Data = response.getString("Data");
                    BuyClassCourseBean buyClassCourseBean = JSON.parseObject(Data, BuyClassCourseBean.class);
                    if (code == 1) {
                        ToastUtil.showToast("支付成功");
                        info.setMyStatus("2");
                        setClassStatus();
                        AppUtils.initBalance();   //刷新余额
                        //  加入班群
                        BroadCastUtils.joinGroup(info.getClassID());
                        refreshLesson();
                    } else {
                        apply.setText(msg);
                        // On failure the button shows the server message, and RechargeActivity
                        // opens keyed by ClassID when the returned balance does not cover
                        // ClassAmount by ArithUtil.compare.
                        if (!ArithUtil.compare(buyClassCourseBean.getStudentBalance(), buyClassCourseBean.getClassAmount())) {
                            //余额不够，跳转到支付界面去支付
                            Bundle bundle = new Bundle();
                            bundle.putString("buyvideoprice", "" + ArithUtil.subGetString(buyClassCourseBean.getClassAmount(), buyClassCourseBean.getStudentBalance()));
                            bundle.putString("ClassID", ClassID);
                            bundle.putString("RefererCode",RefererCode);
                            ActivityUtils.goActivity(ClassCourseDetailActivity.this, RechargeActivity.class, bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast("支付失败");
                apply.setText("支付失败");
            }
        });
    }

    /**
     * 收藏
     */
    private void collect() {
        // Adds the class to the favourites. Reading Message means a response without it ends in
        // the catch before any UI change.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ClassID", ClassID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetColletClass, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    json.getString("Message");
                    if (code == 1) {
                        collect_img.setImageResource(R.drawable.ic_collected);
                        collect_txt.setText("已收藏");
                        ToastUtil.showToast("收藏成功");
                        info.setIsColletClass("1");
                        // Setting info's flag to "1" makes the next tap offer removal, and
                        // RESULT_OK lets the launching screen see that the favourite state
                        // changed.
                        setResult(RESULT_OK);
                    } else
                        ToastUtil.showToast("收藏失败!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast("网络错误");
                collect_txt.setText("收藏失败,网络错误");
            }
        });
    }

    /**
     * 取消收藏
     */
    private void discollect() {
        // Reverses collect. On code 1 it restores the collect icon and text, sets info's flag to
        // "0" and also sets RESULT_OK. A network failure here only shows a toast and leaves the
        // text as it was.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ClassID", ClassID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomGetColletClassOff, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    json.getString("Message");
                    if (code == 1) {
                        collect_img.setImageResource(R.drawable.ic_collect);
                        collect_txt.setText("收藏班级");
                        ToastUtil.showToast("取消收藏成功");
                        info.setIsColletClass("0");
                        setResult(RESULT_OK);
                    } else
                        ToastUtil.showToast("取消收藏失败!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast("收藏失败,网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Collect clicks reach this handler even while the collect area is hidden for flag "3";
        // the checks below decide what happens.
        int id = v.getId();
        // info can be null while a new intent's details are loading or after that load failed, so
        // clicks are ignored then.
        if (info == null)
            return;
        // The apply button branches on info's status through JoinStatusUtils: an already-joined
        // status shows a toast, a joinable one starts apply, and a joining one opens the
        // settlement page. A status that matches none of the three does nothing.
        if (id == R.id.all_mycourse_apply) {                                //申请报班
            if (JoinStatusUtils.hasJoinStatus(info.getMyStatus())) {
                ToastUtil.showToast("已报班,请勿重复操作!");
            }else if (JoinStatusUtils.canJoinStatus0(info.getMyStatus())) {
                apply();
            }else if (JoinStatusUtils.isJoiningStatus(info.getMyStatus())){
                // This repeats the code 1 branch of signIn, so a user already signed in goes
                // straight to settlement with the ticked lessons.
                if (toBuyClassLessonList.size() == 0) {
                    //把选中的课时取出来放到列表里面
                    getFinalClassLessonList(selectedLessonMap);
                }
                if (toBuyClassLessonList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("buySingle", info.getCanBuySingleLesson());
                    bundle.putSerializable("ClassDetailDto", info);
                    bundle.putSerializable("lessonList", (Serializable) toBuyClassLessonList);
                    ActivityUtils.goActivity(ClassCourseDetailActivity.this, SettlementPageActivity.class, bundle);
                }

            }
        } else if (id == R.id.class_course_collect_line) {                  //收藏
            // A flag of "0" offers collect; every other flag, including "1", offers discollect. In
            // both dialogs, whichBtn 0 runs the request and whichBtn 2 only closes.
            if (info.getIsColletClass().equals("0"))
                DialogUtil.showConfirmCancelDialog(ClassCourseDetailActivity.this, "提示",
                        "确认收藏该班级课程吗？",
                        "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int whichBtn, Dialog dialog, int checkedId) {
                                switch (whichBtn) {
                                    case 0:
                                        collect();
                                        dialog.dismiss();
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
            else
                DialogUtil.showConfirmCancelDialog(ClassCourseDetailActivity.this, "提示",
                        "确认取消收藏该班级课程吗？",
                        "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int whichBtn, Dialog dialog, int checkedId) {
                                switch (whichBtn) {
                                    case 0:
                                        discollect();
                                        dialog.dismiss();
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
        }
    }

    /**
     * 获取班级需要的购买金额
     */
    private void getBuyClassNeedAmount() {
        // Requests the whole-class price, attended count and balance with ClassID and RefererCode.
        // On code 1 it opens showBuyDialog with info's stored discount; other codes show nothing.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("ClassID", ClassID);
            json.putOpt("RefererCode",RefererCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetSignInClassNeedPayAmount, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("Code");
                    json.getString("Message");
                    String Data = json.getString("Data");
                    BuyClassInfoDtoBean buyClassInfoDtoBean = JSON.parseObject(Data, BuyClassInfoDtoBean.class);
                    if (code == 1) {
                        showBuyDialog(buyClassInfoDtoBean.getClassAmount(), buyClassInfoDtoBean.getAttendNumber(), buyClassInfoDtoBean.getStudentBalance(), info.getDisCount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /**
     * 给fragment设置报班状态
     */
    private void setClassStatus() {
        // setResult(RESULT_OK) lets the launching screen know that the status may have changed.
        setResult(RESULT_OK);
        // apply is bound by initBottomView here if the first load skipped it, since every caller
        // relies on this line to relabel it.
        if (apply == null)
            initBottomView();
        apply.setText(JoinStatusUtils.getJoinStatus0(StringUtil.isNull1(info.getMyStatus()), true));

        if (lessonFragment != null) {
            // The lesson tab gets the discount only when it is a real one, using the same "0.00",
            // "1.00" and empty rule as getDiscountNum; otherwise it gets the status alone.
            if (!TextUtils.equals(info.getDisCount(), "0.00") && !TextUtils.equals(info.getDisCount(), "1.00") && !TextUtils.isEmpty(info.getDisCount())) {
                lessonFragment.setClassStatus(info.getMyStatus(), info.getDisCount());
            } else {
                lessonFragment.setClassStatus(info.getMyStatus());
            }
        }
    }

    /**
     * 关闭队列加载对话框
     */
    private void cancleDialog() {
        // The queue dialog is left open while MyApplication.ISClassing is set. The lesson tab's
        // ready dialog is closed whenever the tab exists.
        if (!MyApplication.ISClassing)
            disClsDialog();
        if (lessonFragment != null)
            lessonFragment.cancelReadyDialog();
    }

    /**
     * 每个布局的适配器类
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions are reduced modulo CONTENT.length, so titles and tabs always fall in 0 to
            // 3.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for the position,
            // which is when createFragment records the tab in its field.
            return createFragment(position % CONTENT.length);
        }

        @Override
        public int getCount() {
            // Four pages, one for each title in CONTENT.
            return CONTENT.length;
        }

    }

    /**
     * Runs on the main thread for every EventBusModel, and the type string picks the action.
     * classCourseDetailUpdateState and both settlement payment types share the paid path: status
     * "2", relabel, balance refresh, group join and re-fetch. Types that match no branch are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateClassState(EventBusModel model) {
        if (TextUtils.equals(model.getType(), "classCourseDetailUpdateState")) {
            info.setMyStatus("2");
            setClassStatus();
            AppUtils.initBalance();   //刷新余额
            //  加入班群
            BroadCastUtils.joinGroup(info.getClassID());
            refreshLesson();
        } else if (TextUtils.equals(model.getType(), "classCourseLessonListSelectValue")) {        //设置选中的课时id集合
            // The id map from the lesson tab replaces selectedLesson as a whole, so
            // getClassLessonIDs always works from the latest selection.
            isAllBuy = false;
            selectedLesson = (Map<Integer, String>) model.getObject();
        } else if (TextUtils.equals(model.getType(), "classCourseLessonListToBuyList")) {
            // Once this list is non-empty, signIn and onClick skip rebuilding it from
            // selectedLessonMap.
            toBuyClassLessonList = (List<ClassLessonInfoDto>) model.getObject();
        } else if (TextUtils.equals(model.getType(), "classCourseLessonListSelectLessonList")) {        //设置选中的课时集合
            // Clearing the list before the map is swapped makes the next apply rebuild it from the
            // new selection.
            toBuyClassLessonList.clear();
            selectedLessonMap = (Map<Integer, ClassLessonInfoDto>) model.getObject();
        } else if (TextUtils.equals(model.getType(), "settlementPageAliPayOrWXPay")) {
            // The payment types also clear the pending list, so a later purchase starts from a
            // fresh selection instead of the lessons already paid for.
            toBuyClassLessonList.clear();
            info.setMyStatus("2");
            setClassStatus();
            AppUtils.initBalance();   //刷新余额
            //  加入班群
            BroadCastUtils.joinGroup(info.getClassID());
            refreshLesson();

        }else if (TextUtils.equals(model.getType(), "settlementPageBalancePay")) {
            toBuyClassLessonList.clear();
            info.setMyStatus("2");
            setClassStatus();
            AppUtils.initBalance();   //刷新余额
            //  加入班群
            BroadCastUtils.joinGroup(info.getClassID());
            refreshLesson();
        }
    }
}
