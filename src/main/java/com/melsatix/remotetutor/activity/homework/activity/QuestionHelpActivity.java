/*
 * Shows a filterable, paged list of teachers the user can ask about a question, and keeps each
 * row's online status current through pushed messages. onCreate calls init, which reloads the
 * question text and image passed in the intent, resets the filters, builds three drop-down menus
 * for subject, area and ranking, and starts the list. The list's getData sends the filter fields
 * and page numbers to the teacher-list endpoint. On each successful page it unsubscribes the
 * listed teacher IDs and, once that call answers, subscribes the list again. onIMReceive matches a
 * pushed status to a row by account ID and redraws it, and a row action that returns RESULT_OK
 * under request code 13 runs init again.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.miratra.widget.view.CircleImageView;
import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.activity.utils.net.ApiService;
import com.melsatix.remotetutor.activity.utils.net.SubscribeTeaBean;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 请教老师：老师列表
 *
 */
public class QuestionHelpActivity extends OnSdkReceiverActivity implements View.OnClickListener {
    /**
     * Request code used for every launch made from a list row; onActivityResult treats an OK
     * result under it as the signal to rerun init, which resets the filters and rebuilds the list.
     */
    public static final int TeaListRefreshRequestCode = 13;
    /**
     * 传过来的问题文本描述
     */
    private String QuestionText;
    /**
     * 传过来的问题图片
     */
    private String QuestionUrl;
    /**
     * Drop-down menus, one per filter label. They are created in initHeadView, filled only when
     * their data arrives from FiltNetUtils, and opened by onClick.
     */
    private CascadingMenuPopWindow optionsPop_comprehensiveRanking;
    private CascadingMenuPopWindow optionsPop_Address;
    private CascadingMenuPopWindow optionsPop_subject;

    /**
     * Paged list whose items are TeacherModel objects. The status lookup and the ID-join method
     * cast items to TeacherModel inside try blocks.
     */
    private MyPullToRefresh mptrlv;

    private TextView tv_subject;
    private TextView tv_area;
    private TextView tv_comprehensive_ranking;


    //<-----数据------
    private String ProvinceID = "";// 省份ID
    /**
     * Area filter fields. initBundle and the area menu's all choice clear them, one area selection
     * sets all three together, and getData sends them as they are.
     */
    private String CityID = "";// 城市ID
    private String DistrictID = "";// 地区ID

    /**
     * Ranking and subject start empty and change only through their menus. initBundle reloads
     * grade and stage from preferences, and initMyListview also sets grade.
     */
    private String QueryItemID = "";// 智能排序
    private String SubjectID = "";// 科目ID
    private String GradeID = "";// 年纪ID
    private String StageID = "";// 阶段ID
    //----->

    /**
     * XMPP接收消息 (带Bundle)
     *
     * @param b
     */
    @Override
    protected void onIMReceive(Bundle b) {
        super.onIMReceive(b);
        // A bundle without Type reads as 0. Only type 110 is handled here; other types get only
        // the superclass handling above.
        int Type = b.getInt("Type", 0);
        if (Type == 110) {// 老师状态改变通知
            XmppStatusTeaF statusTeaF = (XmppStatusTeaF) b.getSerializable("XmppStatusTeaF");
            refreshXmppStatusTeaF(statusTeaF);
        }
    }

    //----------订阅&取消订阅----------
    //服务器订阅老师
    public void subscribeTeaList() {
        String baseUrl = NetUrls.SubHOST;
        // A new Retrofit client is built on every call. The scalars converter is added before
        // Gson, so the String response is read as raw text, while the request bean falls through
        // to Gson for serialisation.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        ApiService apiService = retrofit.create(ApiService.class);
        SubscribeTeaBean bean = new SubscribeTeaBean();
        bean.setAccountid(PreferencesUtils.getString(KeysPref.AccountID));
        // Action 1 goes to the subscribe endpoint with the comma-joined account IDs of every
        // teacher currently in the list.
        bean.setAction("1");
        bean.setSubscribeaccountids(getPointStrList());
        Call<String> call = apiService.subscribeTea(bean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls onResponse for any HTTP reply, so a non-2xx status also lands
                // here, with a null body; the result is only printed.
                String body = response.body();
                System.out.println(">>>subscribeTeaList onResponse:" + body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println(">>>subscribeTeaList onFailure:" + t.getMessage());
            }
        });
    }

    //服务器取消订阅老师，成功后重新订阅
    public void unsubscribeTeaList() {
        String baseUrl = NetUrls.SubHOST;
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        ApiService apiService = retrofit.create(ApiService.class);
        SubscribeTeaBean bean = new SubscribeTeaBean();
        bean.setAccountid(PreferencesUtils.getString(KeysPref.AccountID));
        // Action -1 is sent with the IDs listed at this moment, because the string is built before
        // the request is queued.
        bean.setAction("-1");
        bean.setSubscribeaccountids(getPointStrList());
        Call<String> call = apiService.subscribeTea(bean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                System.out.println(">>>unsubscribeTeaList onResponse:" + body);
                // Subscribing from inside this callback keeps the two requests in order. The ID
                // list for the new subscription is read only now, when the response arrives, not
                // when unsubscribeTeaList was called. A failed unsubscribe goes to onFailure and
                // no new subscription is sent.
                subscribeTeaList();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println(">>>unsubscribeTeaList onFailure:" + t.getMessage());
            }
        });
    }

    /**
     * 数据刷新
     *
     * @param statusTeaF
     */
    public void refreshXmppStatusTeaF(XmppStatusTeaF statusTeaF) {
        // The matched model is changed in place and notifyDataSetChanged makes getItemView run
        // initStatus again, so the label and buttons follow the new status. With no match the list
        // is untouched.
        int index = hasXmppStatusTeaF(statusTeaF);
        if (index != -1) {
            try {
                TeacherModel bean = (TeacherModel) mptrlv.getItems().get(index);
                bean.setOnlineStatus(statusTeaF.getStatus());
                mptrlv.getMyAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否包含此推送的数据
     *
     * @param statusTeaF
     * @return
     */
    private int hasXmppStatusTeaF(XmppStatusTeaF statusTeaF) {
        // The scan never stops early, so with duplicate account IDs the last match wins. Items
        // with an empty ID are skipped. An empty list, or an exception before any match, gives -1.
        int index = -1;
        try {
            List<Object> list = mptrlv.getItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    TeacherModel bean = (TeacherModel) list.get(i);
                    if (TextUtils.isEmpty(bean.getAccountID())) continue;
                    if (bean.getAccountID().equals(statusTeaF.getAccountid())) {
                        index = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 拼接订阅老师账号集合
     *
     * @return
     */
    private String getPointStrList() {
        // Joins the account IDs of all listed teachers with commas and no trailing comma; for
        // example IDs a, b and c give a,b,c. A null or empty list gives an empty string, and an
        // exception partway through returns what was joined so far.
        String accountids = "";
        try {
            List<Object> list = mptrlv.getItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    TeacherModel bean = (TeacherModel) list.get(i);
                    if (i == list.size() - 1) {
                        accountids = accountids + bean.getAccountID();
                    } else {
                        accountids = accountids + bean.getAccountID() + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountids;
    }

    // 自己的全局Result回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results under request code 13 reload. Request code 12 from the publish button,
        // and results that are not OK, get only the superclass handling.
        if (requestCode == TeaListRefreshRequestCode && resultCode == RESULT_OK) {

            init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phone and tablet use separate layouts. Both must contain the view IDs looked up in
        // initHeadView and the list ID.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_class_question_help_s);
        } else {
            setContentView(R.layout.activity_class_question_help);
        }

        init();
    }

    //初始化
    private void init() {
        // The right title action opens the ask screen with type 2 and the passed question, under
        // request code 12, which onActivityResult does not reload on.
        TitleUtils.initRightTitle(this, "请教老师", "发布问题", new TitleUtils.OnClickRightTitleListenter() {

            @Override
            public void onClick() {
                Bundle b = new Bundle();
                b.putString("type", "2");
                b.putString("QuestionText", QuestionText);
                b.putString("QuestionUrl", QuestionUrl);
                ActivityUtils.goActivityForResult(QuestionHelpActivity.this, ActivityQuestionHelpAsk_re.class, b, 12);
            }
        });

        // Order matters. initBundle resets the filters before initHeadView hands them to the menus
        // as preselection, and initMyListview runs last so the first request uses the reset
        // values.
        initBundle();
        initHeadView();
        initMyListview(GradeID);
    }

    /**
     * 初始化传过来的数据
     */
    private void initBundle() {
        ProvinceID = "";
        CityID = "";
        DistrictID = "";
        QueryItemID = "";
        SubjectID = "";
        // Stage and grade come from preferences, so each reload picks up any value stored there
        // since; the other filters are cleared to empty strings.
        StageID = PreferencesUtils.getString(KeysPref.StageID);
        GradeID = PreferencesUtils.getString(KeysPref.GradeID);

        // 传过来的数据
        Bundle b = getIntent().getExtras();
        // getExtras is read without a null check, so the launching intent must carry extras. A
        // missing key defaults to an empty string.
        QuestionText = b.getString("QuestionText", "");
        QuestionUrl = b.getString("QuestionUrl", "");
    }

    private void initHeadView() {
        // 科目等
        tv_subject = (TextView) findViewById(R.id.qh_teacherlist_txt_subject);
        tv_area = (TextView) findViewById(R.id.qh_teacherlist_txt_area);
        tv_comprehensive_ranking = (TextView) findViewById(R.id.qh_teacherlist_txt_comprehensive_ranking);
        tv_subject.setText("科目");
        tv_area.setText("地区");
        tv_comprehensive_ranking.setText("智能排序");
        // 老师列表
        mptrlv = (MyPullToRefresh) findViewById(R.id.qh_teacherlist_mptrlv);


        tv_subject.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_comprehensive_ranking.setOnClickListener(this);


        //智能排序
        optionsPop_comprehensiveRanking = new CascadingMenuPopWindow(context, false);
        // 所有地区
        optionsPop_Address = new CascadingMenuPopWindow(context);
        // 科目
        optionsPop_subject = new CascadingMenuPopWindow(context, false);

        //地区
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> areaList) {
                // The current province, city and district are preselected. A selection turns the
                // three menu positions into IDs and a name, stores all three IDs and reinitialises
                // the list. The all choice clears them and shows 全部.
                optionsPop_Address.initCascadingMenuPop(areaList, new String[]{ProvinceID, CityID, DistrictID}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int FirstCurIndex, int SecondCurIndex, int ThirdCurIndex) {
                        CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(areaList, FirstCurIndex, SecondCurIndex, ThirdCurIndex);
                        ProvinceID = info.getProvinceIDs();
                        CityID = info.getCityIDs();
                        DistrictID = info.getDistrictIDs();
                        tv_area.setText(StringUtil.isNull1(info.getName()));
                        initMyListview(GradeID);
                    }

                    @Override
                    public void isAll() {
                        ProvinceID = "";
                        CityID = "";
                        DistrictID = "";
                        tv_area.setText("全部");
                        initMyListview(GradeID);
                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, false);
        //科目列表
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                //自己添加科目不限
                ChildItem childItem = new ChildItem();
                // An item with an empty ID named 不限 is inserted at position 0 of the received list
                // itself. Choosing it sets SubjectID to empty, so the request carries no subject.
                childItem.setId("");
                childItem.setName("不限");
                childList.add(0, childItem);
                // Only the first level is preselected, since subjects form a single-level menu.
                // isAll is empty, so only getSelectionPositon changes the subject.
                optionsPop_subject.initCascadingMenuPop(childList, new String[]{SubjectID, "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int FirstCurIndex, int SecondCurIndex, int ThirdCurIndex) {
                        CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(childList, FirstCurIndex, SecondCurIndex, ThirdCurIndex);
                        // For this one-level menu, the first-level ID returned by getProvinceIDs
                        // is the subject ID.
                        SubjectID = info.getProvinceIDs();

                        tv_subject.setText(StringUtil.isNull1(info.getName()));
                        initMyListview(GradeID);
                    }

                    @Override
                    public void isAll() {

                    }
                });

            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));

        //智能排序
        FiltNetUtils.getInstance().initComprehensiverRanking(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                // A null or empty ranking list means the ranking menu is never initialised and
                // QueryItemID stays empty.
                if (childList == null || childList.size() == 0) return;
                // The first entry is only preselected in the menu. QueryItemID stays empty until
                // the user picks, so requests before that send no ranking.
                optionsPop_comprehensiveRanking.initCascadingMenuPop(childList, new String[]{childList.get(0).getId(), "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int FirstCurIndex, int SecondCurIndex, int ThirdCurIndex) {
                        CityInfoBean info = CityUtil.getInstance(context).getExchangeInfo(childList, FirstCurIndex, SecondCurIndex, ThirdCurIndex);
                        QueryItemID = info.getProvinceIDs();

                        tv_comprehensive_ranking.setText(StringUtil.isNull1(info.getName()));
                        initMyListview(GradeID);
                    }

                    @Override
                    public void isAll() {

                    }
                });

            }

            @Override
            public void commonError() {

            }
        }, false);

    }

    //初始化老师列表信息
    public void initMyListview(String GradeID) {
        // The grade goes into the field because getData reads QuestionHelpActivity.this.GradeID
        // when each request is built. Every filter change calls this method again so the list is
        // set up with the new values.
        this.GradeID = GradeID;

        // This size reaches the server as PageSize through the Page object passed to getData.
        mptrlv.setPageSize(13);
        mptrlv.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            // One holder is shared by the whole listener. getItemView sets it for the row being
            // bound, and initStatus and initFtlClick read it, so they give correct results only
            // when called from getItemView after that assignment.
            ViewHolder holder = null;

            @Override
            public View getItemView(int positon, View convertView, ViewGroup parent, Object item) {
                final TeacherModel model = (TeacherModel) item;

                // A new row inflates the device-specific layout and caches its views in a
                // ViewHolder tag. A recycled row reuses the tag, so every view below must be set
                // on each bind, or it keeps values from the previous teacher.
                if (convertView == null) {
                    if (MyApplication.IsPhone) {
                        convertView = View.inflate(context, R.layout.adapter_item_question_help_teacher_list_s, null);
                    } else {
                        convertView = View.inflate(context, R.layout.adapter_item_question_help_teacher_list, null);
                    }
                    holder = new ViewHolder();
                    holder.civ_head_img = (CircleImageView) convertView.findViewById(R.id.ftl_head_img);
                    holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.ftl_teacher_name);// 教师名称
                    holder.tv_subject = (TextView) convertView.findViewById(R.id.ftl_subject);// 代课科目
                    holder.tv_teaching_age = (TextView) convertView.findViewById(R.id.ftl_teaching_age);// 教龄
                    holder.tv_school = (TextView) convertView.findViewById(R.id.ftl_school);// 任职学校
                    holder.tv_address = (TextView) convertView.findViewById(R.id.ftl_address);// 所在区域
                    holder.tv_teaching_num = (TextView) convertView.findViewById(R.id.ftl_tutor_num);// 代课次数
                    holder.tv_teaching_time_long = (TextView) convertView.findViewById(R.id.ftl_teaching_time_long);// 代课时长
                    holder.tv_online_or_offline = (TextView) convertView.findViewById(R.id.ftl_status);// 状态
                    holder.tv_price = (TextView) convertView.findViewById(R.id.ftl_price);// 辅导费用
                    holder.ra_ratingscore = (RatingBar) convertView.findViewById(R.id.ftl_ratingscore);// 星级
                    holder.tv_collect = (TextView) convertView.findViewById(R.id.ftl_collect);// 收藏数
                    holder.bt_ask = (Button) convertView.findViewById(R.id.ftl_ask);// 提问
                    holder.bt_call = (Button) convertView.findViewById(R.id.ftl_call);// 通话
                    convertView.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                //星级评分
                holder.ra_ratingscore.setRating(TextUtils.isEmpty(model.getEvaluateAvgCent()) ? 0f : Float.parseFloat(model.getEvaluateAvgCent()));
                //被收藏次数
                holder.tv_collect.setText(StringUtil.isNull1(model.getCollectCount()) + "人收藏");

                String picadress = model.getHeadImage();
                // When the address fails legalPicAddress, the default head image is set
                // explicitly, so a recycled view does not keep the previous teacher's picture.
                if (AppUtils.legalPicAddress(picadress)) {
                    GlideUtils.load(QuestionHelpActivity.this, "" + picadress, holder.civ_head_img, R.drawable.ic_head_default);
                } else {
                    holder.civ_head_img.setImageResource(R.drawable.ic_head_default);
                }

                holder.tv_teacher_name.setText("姓名: " + StringUtil.getPointStr(model.getName()));
                String price = StringUtil.isNull0_0(model.getTutorFee());
                holder.tv_price.setText(price + "鱼丸/分钟");// 辅导费用
                holder.tv_subject.setText("科目: [ " + StringUtil.isNull1(model.getCourseInfoName()) + " ]");// 所教科目
                holder.tv_teaching_age.setText("教龄: " + StringUtil.isNull0(model.getWorkAge()) + "年");// 教龄
                holder.tv_school.setText("学校: " + StringUtil.isNull1(model.getSchool()));// 学校

                // The district is appended only when present. Province A, city B and district C
                // give A-B-C, and an empty district gives A-B.
                boolean isDistrict = TextUtils.isEmpty(model.getDistrict());
                holder.tv_address.setText(model.getProvince() + "-" + model.getCity() + (isDistrict ? "" : "-" + StringUtil.isNull(model.getDistrict())));// 地址

                String tutorTimes = model.getTutorTimes();
                // A null or empty count is replaced by 0 and shows as 0次.
                if (tutorTimes == null || "".equals(tutorTimes)) {
                    tutorTimes = "0";
                }
                holder.tv_teaching_num.setText(StringUtil.isNull1(tutorTimes) + "次");// 辅导次数

                // An empty duration shows 0分钟 directly and does not go through isNull1.
                if (TextUtils.isEmpty(model.getTutorTimeLength())) {
                    holder.tv_teaching_time_long.setText("0分钟");
                } else {
                    holder.tv_teaching_time_long.setText(StringUtil.isNull1(model.getTutorTimeLength()) + "分钟");// 辅导时长
                }

                // Both helpers read the holder assigned above, so they must stay after that
                // assignment.
                initStatus(model);
                initFtlClick(convertView, model);
                return convertView;
            }

            private void initStatus(final TeacherModel model) {

                // Status codes map to a label and buttons. -1 (离线) and 4 (忙碌) allow asking only. 1
                // and 2 both show 在线 with ask and call. 3 shows 离开, allows asking only and hides
                // the price. Any other value, null included, shows 未知 with neither button.
                // INVISIBLE keeps each button's space, so the row layout does not shift.
                String onlineStatus = model.getOnlineStatus();
                String statusStr;
                // 复用的条目可能隐藏过费用
                holder.tv_price.setVisibility(View.VISIBLE);
                if ("-1".equals(onlineStatus)) {// 离线
                    statusStr = "离线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                } else if ("4".equals(onlineStatus)) {// 忙碌
                    statusStr = "忙碌";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                } else if ("1".equals(onlineStatus)) {
                    statusStr = "在线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.VISIBLE);
                } else if ("2".equals(onlineStatus)) {
                    statusStr = "在线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.VISIBLE);
                } else if ("3".equals(onlineStatus)) {// 离开
                    statusStr = "离开";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                    holder.tv_price.setVisibility(View.INVISIBLE);
                } else {
                    statusStr = "未知";
                    holder.bt_ask.setVisibility(View.INVISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                }
                holder.tv_online_or_offline.setText(StringUtil.isNull1(statusStr));// 状态
            }

            private void initFtlClick(View convertView, final TeacherModel model) {
                // Listeners are set again on every bind, so a recycled row's buttons and row act
                // for the teacher now shown, not the previous one.
                holder.bt_ask.setOnClickListener(new View.OnClickListener() {// 提问
                    @Override
                    public void onClick(View arg0) {
                        Bundle b = new Bundle();
                        // The row's ask button sends type 1, while the title-bar action sends 2.
                        // The teacher's account, call account and subject go along with the passed
                        // question.
                        b.putString("type", "1");
                        b.putString("teacherID", model.getAccountID());
                        b.putString("VoipAccount", model.getVoipAccount());
                        b.putString("SubjectID", model.getCourseInfoID());
                        b.putString("Subject", model.getCourseInfoName());
                        b.putString("QuestionText", QuestionText);
                        b.putString("QuestionUrl", QuestionUrl);
                        goToQHAct(b, ActivityQuestionHelpAsk_re.class);
                    }
                });
                holder.bt_call.setOnClickListener(new View.OnClickListener() {// 通话
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // The call screen gets the teacher's call account under this extra key,
                        // together with the name, account ID, fee and the passed question.
                        b.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                        b.putString("Name", model.getName());
                        b.putString("TeacherAccountID", model.getAccountID());
                        b.putString("TeaPrice", model.getTutorFee());
                        b.putString("QuestionText", QuestionText);
                        b.putString("QuestionUrl", QuestionUrl);
                        goToQHAct(b, QHSendActivity.class);
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {// Item
                    @Override
                    public void onClick(View v) {
                        // isClickItem stops repeat taps while the teacher-info request is pending.
                        // Both callbacks below clear it.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;
                        final String teacherAccountID = model.getAccountID();
                        //老师详情
                        AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
                            @Override
                            public void getTeaInfo(TeacherBasicInfoDto teaInfo) {
                                Bundle b = new Bundle();
                                b.putString("TeacherAccountID", teacherAccountID);
                                b.putSerializable("GetTeacherBasicInformationInfoDto", teaInfo);
                                // The detail screen opens with request code 13, so returning OK
                                // from it reloads the list.
                                goToQHAct(b, QHTeacherDetailActivity.class);
                                isClickItem = false;
                            }

                            @Override
                            public void onFail() {
                                isClickItem = false;
                            }
                        });

                    }
                });
            }

            @Override
            public void getData(Page page, final PullToRefreshInterf pullRefreshInterf) {
                // 请求网络,更新数据源
                JSONObject json = new JSONObject();
                try {
                    // Every value is a string, and an empty filter field is sent as an empty
                    // string. If a JSONException is thrown here, the keys after it are left out,
                    // but the request is still sent.
                    json.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));// 机构编号
                    json.put("ProvinceID", ProvinceID);// 省份编号
                    json.put("CityID", CityID);// 城市编号
                    json.put("DistrictID", DistrictID);// 区域编号
                    json.put("StageID", StageID);// 阶段
                    json.put("GradeID", QuestionHelpActivity.this.GradeID);// 年级
                    json.put("CourseInfoID", SubjectID);// 课程
                    json.put("QueryItemID", QueryItemID);// 智能排序值
                    // Page number and size come from the Page object supplied by the list and are
                    // sent as strings.
                    json.put("PageIndex", "" + page.getPageNo());
                    json.put("PageSize", "" + page.getPageSize());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // 发送Volley请求
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherList, json, new VolleyClient.IProcessHttpResult() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        int code = 0;
                        int pageCount = 0;// 总页数
                        int rowsCount;// 总条数
                        String message = "";
                        try {

                            code = jsonObject.getInt("Code");
                            message = jsonObject.getString("Message");
                            // Only Code 1 counts as success; its page count and teacher array go
                            // to the list. Any other code, a missing field that raises
                            // JSONException, and a network failure all end in onSuccess with zero
                            // pages and an empty list, which ends the list's load.
                            if (code == 1) {
                                pageCount = jsonObject.getInt("PageCount");
                                rowsCount = jsonObject.getInt("RowsCount");

                                String TeacherListInfoDto = jsonObject.getString("TeacherListInfoDto");
                                List<Object> pagerReturn = GsonHelper.fromJsonList(TeacherListInfoDto, TeacherModel.class);
                                // 订阅老师视图 (通知)
                                //先取消订阅
                                unsubscribeTeaList();

                                // The unsubscribe call above builds its ID list before this
                                // hand-over, from the rows shown before this page. The subscribe
                                // that follows reads the list again when the unsubscribe answers.
                                pullRefreshInterf.onSuccess(pageCount, pagerReturn);

                            } else {

                                pullRefreshInterf.onSuccess(0, new ArrayList<Object>());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pullRefreshInterf.onSuccess(0, new ArrayList<Object>());
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A network error shows a toast and ends the load with zero pages and no
                        // rows.
                        ToastUtil.showToast("网络错误");
                        pullRefreshInterf.onSuccess(0, new ArrayList<Object>());
                    }
                });
            }

            //ListView 加速
            class ViewHolder {
                CircleImageView civ_head_img;// 头像
                TextView tv_teacher_name;// 老师名称
                TextView tv_subject;// 代课科目
                TextView tv_teaching_age;// 教龄
                TextView tv_school;// 任职学校

                TextView tv_address;// 所在区域
                TextView tv_teaching_num;// 代课次数
                TextView tv_teaching_time_long;// 代课时长
                TextView tv_online_or_offline;// 状态
                TextView tv_price;// 辅导费用

                RatingBar ra_ratingscore;// 星级
                TextView tv_collect;// 收藏数
                Button bt_ask;// 提问
                Button bt_call;// 普通通话
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each filter label opens its own menu and passes itself as the anchor view; any other ID
        // does nothing.
        switch (v.getId()) {
            case R.id.qh_teacherlist_txt_subject:// 科目
                optionsPop_subject.show(tv_subject);
                break;
            case R.id.qh_teacherlist_txt_area:// 地区
                optionsPop_Address.show(tv_area);
                break;
            case R.id.qh_teacherlist_txt_comprehensive_ranking:// 智能排序
                optionsPop_comprehensiveRanking.show(tv_comprehensive_ranking);
                break;
            default:
                break;
        }
    }

    private void goToQHAct(Bundle b, @SuppressWarnings("rawtypes") Class activity) {
        // Every launch from a row goes through here with request code 13, so onActivityResult
        // reloads the list when any of those screens returns OK.
        ActivityUtils.goActivityForResult(QuestionHelpActivity.this, activity, b, TeaListRefreshRequestCode);
    }

}
