/*
 * Shows a paged, filterable list of teachers and keeps a server-side subscription to the account
 * IDs of the listed teachers. onCreateView marks the fragment prepared and calls LazyLoad, which
 * runs init once. init resets the filters from preferences, builds the header views and three
 * cascading popups (area, subject, ranking), and sets up MyPullToRefresh with a getData callback
 * that posts the filter fields and the page number. Each filter choice, search tap or RESULT_OK
 * return rewrites a filter field and calls initMyListview again. Each successful page load sends
 * an unsubscribe whose response triggers a subscribe, and pushed status updates patch the matching
 * row in place.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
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
 * Row buttons and row clicks all open activities with TeaListRefreshRequestCode, and a RESULT_OK
 * reply passed to setActivityResult rebuilds the list with the area, subject and ranking filters
 * reset.
 */
public class FragmentQHTeacherList extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initHeadView looks up every header view and the list
     * inside it, so init must not run before onCreateView.
     */
    private View view;
    private TextView tv_subject;
    private TextView tv_area;
    private TextView tv_comprehensive_ranking;
    private TextView tv_search;
    private EditText et_search;

    /**
     * All three popups are recreated by each initHeadView call, and their option lists are set
     * only when the matching FiltNetUtils callbacks answer.
     */
    private CascadingMenuPopWindow optionsPop_Address;
    private CascadingMenuPopWindow optionsPop_comprehensiveRanking;
    private CascadingMenuPopWindow optionsPop_subject;

    /**
     * Filter values that getData sends; empty strings are sent as they are. initBundle clears the
     * area, subject and ranking IDs and reloads StageID and GradeID from preferences, but it
     * leaves QueryText as the last searched text.
     */
    private String ProvinceID = "";
    private String CityID = "";
    private String DistrictID = "";
    private String QueryItemID = "";
    private String SubjectID = "";
    private String GradeID = "";
    private String StageID = "";
    private String QueryText = "";

    /**
     * Request code that goToQHAct uses for every activity opened from a row; only this code
     * together with RESULT_OK makes setActivityResult reload.
     */
    public static final int TeaListRefreshRequestCode = 13;

    /**
     * Set in initHeadView. Its getItems is the source for the subscription ID list and for push
     * status lookups; before init runs, the helpers catch the resulting exception and return -1 or
     * an empty string.
     */
    private MyPullToRefresh mptrlv;

    /**
     * 关注接口
     */
    public void subscribeTeaList() {
        // A new Retrofit client is built per call; the scalars converter is added before Gson, so
        // the Call<String> answer comes back as the raw body text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetUrls.SubHOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        SubscribeTeaBean subscribeTeaBean = new SubscribeTeaBean();

        subscribeTeaBean.setAccountid(PreferencesUtils.getString(KeysPref.AccountID));
        // Action 1 asks to subscribe; unsubscribeTeaList sends the same body with -1.
        subscribeTeaBean.setAction("1");
        // Comma-joined account IDs of the rows held at the moment this request is built.
        subscribeTeaBean.setSubscribeaccountids(getPointStrList());


        Call<String> call = apiService.subscribeTea(subscribeTeaBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The reply is only logged; a failed subscription leaves the list and the UI
                // unchanged.
                String str = response.body();
                System.out.println(">>>subscribeTeaList onResponse:" + str);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println(">>>subscribeTeaList onFailure:" + t.getMessage());
            }
        });
    }

    /**
     * 取消关注，成功后重新关注当前列表
     */
    public void unsubscribeTeaList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetUrls.SubHOST)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        SubscribeTeaBean subscribeTeaBean = new SubscribeTeaBean();

        subscribeTeaBean.setAccountid(PreferencesUtils.getString(KeysPref.AccountID));
        // Removal action, answered before the matching subscribe is sent.
        subscribeTeaBean.setAction("-1");
        subscribeTeaBean.setSubscribeaccountids(getPointStrList());


        Call<String> call = apiService.subscribeTea(subscribeTeaBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String str = response.body();
                System.out.println(">>>unsubscribeTeaList onResponse:" + str);
                // Subscribing only after the removal has answered keeps the two requests in order,
                // and subscribeTeaList reads the row list anew at this point. On failure nothing
                // is re-subscribed.
                subscribeTeaList();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                System.out.println(">>>unsubscribeTeaList onFailure:" + t.getMessage());
            }
        });
    }

    /**
     * 根据推送过来的老师状态刷新列表中对应的老师
     */
    public void refreshXmppStatusTeaF(XmppStatusTeaF xmppStatusTeaF) {
        // Only the status field of the matched TeacherModel changes; notifyDataSetChanged makes
        // the adapter rebind visible rows, so initStatus redraws the status text and the buttons
        // for that teacher.
        int indexLisPosition = hasXmppStatusTeaF(xmppStatusTeaF);  //-1表示没匹配到
        if (indexLisPosition != -1) {
            try {
                List<Object> list = mptrlv.getItems();
                ((TeacherModel) list.get(indexLisPosition)).setOnlineStatus(xmppStatusTeaF.getStatus());
                mptrlv.getMyAdapter().notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear scan by account ID. The loop does not stop at a match, so with duplicates the last
     * one wins: the same ID at rows 2 and 5 returns 5. Rows with an empty account ID are skipped,
     * and -1 comes back when nothing matches, the list is empty, or an exception such as a
     * non-TeacherModel item is caught.
     */
    private int hasXmppStatusTeaF(XmppStatusTeaF xmppStatusTeaF) {
        int position = -1;
        try {
            List<Object> list = mptrlv.getItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    TeacherModel teacherModel = (TeacherModel) list.get(i);

                    if (!TextUtils.isEmpty(teacherModel.getAccountID()) && teacherModel.getAccountID().equals(xmppStatusTeaF.getAccountid()))
                        position = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * Joins each row's account ID with commas and no trailing comma: IDs a, b and c give "a,b,c",
     * a single row gives just its ID, and an empty or null list gives an empty string. A null ID
     * is appended as the text null by string concatenation.
     */
    private String getPointStrList() {
        String pointStr = "";
        try {
            List<Object> list = mptrlv.getItems();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    TeacherModel teacherModel = (TeacherModel) list.get(i);
                    if (i == (list.size() - 1)) {
                        pointStr += teacherModel.getAccountID();
                    } else {
                        pointStr += teacherModel.getAccountID() + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pointStr;
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for TeaListRefreshRequestCode reloads, through init; a cancel or any
        // other request code leaves the list as it is.
        switch (requestCode) {
            case TeaListRefreshRequestCode:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        init();
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void LazyLoad() {
        // Runs init at most once per created view. It needs the view inflated (isPrepared), the
        // fragment visible and no earlier load, and isHasLoad is set only after init returns.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        System.out.println("FragmentQHTeacherList LazyLoad进入在刷新");
        init();
        isHasLoad = true;
    }

    /**
     * Order matters: initBundle sets StageID and GradeID before initHeadView finds mptrlv, which
     * initMyListview then configures with the fresh GradeID.
     */
    private void init() {
        initBundle();
        initHeadView();
        initMyListview(GradeID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phone and tablet use different layouts, and both must contain every ID that initHeadView
        // and the row code look up.
        if (MyApplication.IsPhone) {
            view = View.inflate(getActivity(), R.layout.fragment_question_help_ask_teacher_list_s, null);
        } else {
            view = View.inflate(getActivity(), R.layout.fragment_question_help_ask_teacher_list, null);
        }
        System.out.println("FragmentQHTeacherList");
        // Reset so that a newly created view loads again; if the fragment is not visible yet,
        // LazyLoad returns without loading.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    /**
     * QueryText is not cleared here, so a reload after RESULT_OK keeps the last search text while
     * the header labels are reset.
     */
    private void initBundle() {
        ProvinceID = "";
        CityID = "";
        DistrictID = "";
        QueryItemID = "";
        SubjectID = "";
        StageID = PreferencesUtils.getString(KeysPref.StageID);
        GradeID = PreferencesUtils.getString(KeysPref.GradeID);
    }

    /**
     * Popups are created before initData and initSubjectAndDistrict run, so the asynchronous
     * callbacks have a popup to fill.
     */
    private void initHeadView() {
        tv_subject = (TextView) view.findViewById(R.id.qh_teacherlist_txt_subject);
        tv_area = (TextView) view.findViewById(R.id.qh_teacherlist_txt_area);
        tv_comprehensive_ranking = (TextView) view.findViewById(R.id.qh_teacherlist_txt_comprehensive_ranking);
        // Labels are reset together with the filter IDs cleared in initBundle, so after a reload
        // the labels match the empty filters.
        tv_subject.setText("科目");
        tv_area.setText("选择地区");
        tv_comprehensive_ranking.setText("智能排序");
        et_search = view.findViewById(R.id.et_search);
        tv_search = view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        mptrlv = (MyPullToRefresh) view.findViewById(R.id.qh_teacherlist_mptrlv);
        tv_subject.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        tv_comprehensive_ranking.setOnClickListener(this);

        optionsPop_comprehensiveRanking = new CascadingMenuPopWindow(getActivity(), false);
        optionsPop_Address = new CascadingMenuPopWindow(getActivity());
        optionsPop_subject = new CascadingMenuPopWindow(getActivity(), false);
        initData();
        initSubjectAndDistrict();
    }

    private void initData() {
        // The current province, city and district IDs are passed as the initial selection. On each
        // pick, CityUtil maps the three positions back to three IDs and a name, and the list
        // reloads with them.
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> areaList) {
                optionsPop_Address.initCascadingMenuPop(areaList, new String[]{ProvinceID, CityID, DistrictID}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int position1, int position2, int position3) {
                        CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(areaList, position1, position2, position3);
                        ProvinceID = cityInfoBean.getProvinceIDs();
                        CityID = cityInfoBean.getCityIDs();
                        DistrictID = cityInfoBean.getDistrictIDs();
                        tv_area.setText(StringUtil.isNull1(cityInfoBean.getName()));

                        initMyListview(GradeID);
                    }

                    @Override
                    public void isAll() {
                        // Choosing all clears the three area IDs so that getData sends them empty,
                        // and labels the header 全部.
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
    }

    private void initSubjectAndDistrict() {
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                // An extra entry with an empty ID and the label 不限 is inserted at the front of the
                // received list itself, so every server subject shifts one position down in the
                // popup.
                ChildItem childItem0 = new ChildItem();
                childItem0.setId("");
                childItem0.setName("不限");
                childList.add(0, childItem0);
                optionsPop_subject.initCascadingMenuPop(childList, new String[]{SubjectID, "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int position1, int position2, int position3) {
                        CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, position1, position2, position3);
                        // Only the first-level ID is used; subjects are a single level, so the
                        // initial selection fills the other two levels with empty strings.
                        SubjectID = cityInfoBean.getProvinceIDs();
                        tv_subject.setText(StringUtil.isNull1(cityInfoBean.getName()));

                        initMyListview(GradeID);  //刷新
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
        FiltNetUtils.getInstance().initComprehensiverRanking(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                // With no ranking options the popup is never set up. Otherwise the first option is
                // preselected in the popup, but QueryItemID is only set when the user picks an
                // option.
                if(childList==null || childList.size()==0) return;
                optionsPop_comprehensiveRanking.initCascadingMenuPop(childList, new String[]{childList.get(0).getId(), "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int position1, int position2, int position3) {
                        CityInfoBean cityInfoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, position1, position2, position3);
                        QueryItemID = cityInfoBean.getProvinceIDs();
                        tv_comprehensive_ranking.setText(StringUtil.isNull1(cityInfoBean.getName()));

                        initMyListview(GradeID);  //刷新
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

    /**
     * 更新
     */
    public void initMyListview(String s) {
        // The argument replaces GradeID; every caller here passes the current GradeID, while the
        // other filters are read from their fields when a page is fetched.
        GradeID = s;

        // Page size 13 comes back as page.getPageSize() in getData and is sent as PageSize.
        mptrlv.setPageSize(13);
        // Each call builds a new listener with its own ViewHolder class and hands initView the
        // callbacks for binding rows and fetching pages.
        mptrlv.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {

            class ViewHolder {
                CircleImageView civ_head_img;//头像
                TextView tv_teacher_name;//姓名
                TextView tv_InvitationCode;//邀请码
                TextView tv_subject;
                TextView tv_teaching_age;
                TextView tv_school;
                TextView tv_address;//所在城市
                TextView tv_teaching_num;
                TextView tv_teaching_time_long;//辅导时长
                TextView tv_online_or_offline;//在线or离线
                TextView tv_price;

                RatingBar ra_ratingscore;
                TextView tv_collect;
                Button bt_ask, bt_call;
            }

            // Holder of the row being bound, shared with the helpers. getItemView assigns it
            // before calling initStatus and initFtlClick, which read it instead of taking it as a
            // parameter, so those calls must stay after the assignment.
            ViewHolder holder = null;

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object obj) {
                final TeacherModel model = (TeacherModel) obj;
                // View recycling: a new row is inflated and its views are looked up once, then the
                // holder rides in the view tag for later reuse.
                if (convertView == null) {
                    if (MyApplication.IsPhone) {
                        convertView = View.inflate(getActivity(), R.layout.adapter_item_question_help_teacher_list_s, null);
                    } else {
                        convertView = View.inflate(getActivity(), R.layout.adapter_item_question_help_teacher_list, null);
                    }
                    holder = new ViewHolder();
                    holder.civ_head_img = (CircleImageView) convertView.findViewById(R.id.ftl_head_img);
                    holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.ftl_teacher_name);
                    holder.tv_InvitationCode = (TextView) convertView.findViewById(R.id.ftl_InvitationCode);
                    holder.tv_subject = (TextView) convertView.findViewById(R.id.ftl_subject);
                    holder.tv_teaching_age = (TextView) convertView.findViewById(R.id.ftl_teaching_age);
                    holder.tv_school = (TextView) convertView.findViewById(R.id.ftl_school);
                    holder.tv_address = (TextView) convertView.findViewById(R.id.ftl_address);
                    holder.tv_teaching_num = (TextView) convertView.findViewById(R.id.ftl_tutor_num);
                    holder.tv_teaching_time_long = (TextView) convertView.findViewById(R.id.ftl_teaching_time_long);
                    holder.tv_online_or_offline = (TextView) convertView.findViewById(R.id.ftl_status);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.ftl_price);

                    holder.ra_ratingscore = (RatingBar) convertView.findViewById(R.id.ftl_ratingscore);
                    holder.tv_collect = (TextView) convertView.findViewById(R.id.ftl_collect);
                    holder.bt_ask = (Button) convertView.findViewById(R.id.ftl_ask);
                    holder.bt_call = (Button) convertView.findViewById(R.id.ftl_call);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                String avgCent = model.getEvaluateAvgCent();
                // A null or empty average gives a rating of 0; otherwise the text is parsed, so
                // "4.5" sets the rating to 4.5.
                float rating = TextUtils.isEmpty(avgCent) ? 0f : Float.parseFloat(avgCent);
                holder.ra_ratingscore.setRating(rating);
                holder.tv_collect.setText(StringUtil.isNull0(model.getCollectCount()) + "人收藏");

                String headImage = model.getHeadImage();
                // Glide loads the head image only for an address that AppUtils accepts; otherwise
                // the default head is set directly, which also replaces an image left over from a
                // recycled row.
                if (AppUtils.legalPicAddress(headImage)) {
                    GlideUtils.load(getContext(), "" + headImage, holder.civ_head_img, R.drawable.ic_head_default);
                } else {
                    holder.civ_head_img.setImageResource(R.drawable.ic_head_default);
                }
                holder.tv_teacher_name.setText("姓名: " + StringUtil.getPointStr(StringUtil.isNull1(model.getName())));
                // An invitation code that StringUtil reports as null-like shows 暂无.
                if (StringUtil.isNullBool(model.getInvitationCode())) {
                    holder.tv_InvitationCode.setText("平台编号:" + "暂无");
                } else {
                    holder.tv_InvitationCode.setText("平台编号:" + StringUtil.isNull1(model.getInvitationCode()));
                }
                holder.tv_price.setText(StringUtil.isNull0_0(model.getTutorFee()) + "鱼丸/分钟");
                holder.tv_subject.setText("科目: [ " + StringUtil.isNull1(model.getCourseInfoName()) + " ]");
                holder.tv_teaching_age.setText("教龄: " + StringUtil.isNull0(model.getWorkAge()) + "年");
                holder.tv_school.setText("学校: " + StringUtil.isNull1(model.getSchool()));
                // The address is province-city, with the district appended only when it is
                // present: province P, city C and an empty district give "P-C", and district D
                // gives "P-C-D".
                boolean isAll = TextUtils.isEmpty(model.getDistrict());
                holder.tv_address.setText(StringUtil.isNull1(model.getProvince()) + "-" + StringUtil.isNull1(model.getCity()) + (isAll ? "" : ("-" + StringUtil.isNull(model.getDistrict()))));
                String tutorTimes = model.getTutorTimes();
                if (tutorTimes == null || "".equals(tutorTimes)) {
                    tutorTimes = "0";
                }
                holder.tv_teaching_num.setText(StringUtil.isNull0(tutorTimes) + "次");

                // A missing tutoring length shows 0 minutes rather than passing an empty value on.
                if (TextUtils.isEmpty(model.getTutorTimeLength())) {
                    holder.tv_teaching_time_long.setText("0分钟");
                } else {
                    holder.tv_teaching_time_long.setText(StringUtil.isNull0(model.getTutorTimeLength()) + "分钟");
                }

                // Status and click handlers are rebound on every bind because a recycled row still
                // carries the previous teacher's state.
                initStatus(model);//初始化状态展示

                initFtlClick(convertView, model);//处理点击事件
                return convertView;
            }

            /**
             * 初始化状态展示
             * @param model
             */
            private void initStatus(TeacherModel model) {
                String statusStr;
                String s = model.getOnlineStatus();
                // 复用的item可能之前隐藏了价格
                holder.tv_price.setVisibility(View.VISIBLE);
                // -1 offline, 4 busy and 3 away allow asking but hide the call button. 1 and 2
                // both count as online and show both buttons. 3 also hides the price, and any
                // other value, including null, shows 未知 and hides both buttons.
                if ("-1".equals(s)) {//离线
                    statusStr = "离线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                } else if ("4".equals(s)) {//忙碌
                    statusStr = "忙碌";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                } else if ("1".equals(s)) {//在线
                    statusStr = "在线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.VISIBLE);
                } else if ("2".equals(s)) { //在线
                    statusStr = "在线";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.VISIBLE);
                } else if ("3".equals(s)) {//离开
                    statusStr = "离开";
                    holder.bt_ask.setVisibility(View.VISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                    holder.tv_price.setVisibility(View.INVISIBLE);
                } else {//未知
                    statusStr = "未知";
                    holder.bt_ask.setVisibility(View.INVISIBLE);
                    holder.bt_call.setVisibility(View.INVISIBLE);
                }
                holder.tv_online_or_offline.setText(StringUtil.isNull1(statusStr));
            }

            /**
             * 初始化FtlClick事件
             * @param convertView
             * @param model
             */
            private void initFtlClick(View convertView, final TeacherModel model) {
                // Ask opens the question form with type 1 and the teacher's account, VoIP account
                // and subject.
                holder.bt_ask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("type", "1");
                        bundle1.putString("teacherID", model.getAccountID());
                        bundle1.putString("VoipAccount", model.getVoipAccount());
                        bundle1.putString("SubjectID", model.getCourseInfoID());
                        bundle1.putString("Subject", model.getCourseInfoName());
                        goToQHAct(bundle1, ActivityQuestionHelpAsk_re.class);
                    }
                });

                holder.bt_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle3 = new Bundle();
                        // The callee number travels under this fixed extra key, together with the
                        // name, account ID and per-minute price for the call screen.
                        bundle3.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());// 被叫号码
                        bundle3.putString("Name", model.getName());
                        bundle3.putString("TeacherAccountID", model.getAccountID());
                        bundle3.putString("TeaPrice", model.getTutorFee());
                        goToQHAct(bundle3, QHSendActivity.class);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isClickItem, an inherited flag, blocks further row taps while the detail
                        // request is pending; both callbacks clear it.
                        if (isClickItem) {
                            System.out.println(">>>重复点击Item");
                            return;
                        }
                        isClickItem = true;
                        final String teacherAccountID = model.getAccountID();
                        // The detail screen opens only after the teacher's basic info arrives, and
                        // it receives that info as a Serializable extra.
                        AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
                            @Override
                            public void getTeaInfo(TeacherBasicInfoDto dto) {
                                Bundle bundle4 = new Bundle();
                                bundle4.putString("TeacherAccountID", teacherAccountID);
                                bundle4.putSerializable("GetTeacherBasicInformationInfoDto", dto);
                                goToQHAct(bundle4, QHTeacherDetailActivity.class);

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
            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                // Filter fields are read at fetch time, so every page request, including later
                // pages, carries the values current at that moment.
                JSONObject json = new JSONObject();
                try {
                    json.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));//机构ID
                    json.put("QueryText", QueryText);//查询条件
                    json.put("ProvinceID", ProvinceID);//省份
                    json.put("CityID", CityID);//城市
                    json.put("DistrictID", DistrictID);//地区
                    json.put("StageID", StageID);//阶段
                    json.put("GradeID", GradeID);//年级
                    json.put("CourseInfoID", SubjectID);//科目ID
                    json.put("QueryItemID", QueryItemID);//排序条件ID
                    // Page number and page size are sent as strings.
                    json.put("PageIndex", page.getPageNo() + "");
                    json.put("PageSize", page.getPageSize() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherList, json, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Message is read before the code check, so a reply without it goes to
                            // the JSONException branch.
                            int code = response.getInt("Code");
                            String msg = response.getString("Message");
                            // Code 1 means success: PageCount and the TeacherModel list parsed
                            // from TeacherListInfoDto go to the list. Other codes toast the server
                            // message and report zero pages with an empty list.
                            if (code == 1) {
                                int pageCount = response.getInt("PageCount");
                                int rowsCount = response.getInt("RowsCount");
                                String json = response.getString("TeacherListInfoDto");
                                System.out.println(">>>pageCount:" + pageCount);
                                List listItems = GsonHelper.fromJsonList(json, TeacherModel.class);

                                // Called before pullInterf.onSuccess, so the IDs sent with the
                                // removal are read from the rows held before this page is handed
                                // over.
                                unsubscribeTeaList();

                                pullInterf.onSuccess(pageCount, listItems);
                            } else {
                                ToastUtil.showToast(msg);
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            // A parse error reports zero pages and an empty list, like the failure
                            // branch below.
                            pullInterf.onSuccess(0, new ArrayList<>());
                            ToastUtil.showToast("系统异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A network failure shows a toast and is then reported to the list the
                        // same way as an empty result.
                        ToastUtil.showToast("网络错误");
                        pullInterf.onSuccess(0, new ArrayList<>());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header taps open the matching popup under its label. Search trims the text, hides the
        // keyboard and reloads with the new QueryText, keeping the other filters.
        switch (v.getId()) {
            case R.id.qh_teacherlist_txt_subject:
                optionsPop_subject.show(tv_subject);
                break;
            case R.id.qh_teacherlist_txt_comprehensive_ranking:
                optionsPop_comprehensiveRanking.show(tv_comprehensive_ranking);
                break;
            case R.id.qh_teacherlist_txt_area:
                optionsPop_Address.show(tv_area);
                break;
            case R.id.tv_search:
                QueryText = et_search.getText().toString().trim();
                AppUtils.closeAllKeyNBoard(getActivity());
                initMyListview(GradeID);
                break;
        }
    }

    /**
     * Every destination is started for result through the hosting activity, using
     * TeaListRefreshRequestCode.
     */
    private void goToQHAct(Bundle bundle, final Class cls) {
        ActivityUtils.goActivityForResult(getActivity(), cls, bundle, TeaListRefreshRequestCode);
    }
}
