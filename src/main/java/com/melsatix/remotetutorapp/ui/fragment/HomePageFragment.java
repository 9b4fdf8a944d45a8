/*
 * Drives the home screen: it picks an organization, then fills bound views with that
 * organization's banner adverts, scrolling notices, red-dot counts, promoted organizations, study
 * videos, live classes and recommended teachers. View creation, lazy loading, pull-to-refresh and
 * update events all call initData, which resolves the organization in showInstitutionDialog and
 * passes its ID to getInstitution. getInstitution starts three independent requests, then chains
 * four more through OnNextListener callbacks so each list loads only after the previous one
 * answers; the teacher request comes last and stops the refresh spinner. Arguments read in
 * onAttach switch on an organization-page mode that skips the picker and hides the search bar and
 * organization section.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.allen.library.SuperTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.pulltorefresh.Page;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.SystemNoticeActivity_re;
import com.melsatix.remotetutor.activity.account.WebAdvActivity;
import com.melsatix.remotetutor.activity.bean.AdvertisInfoDto;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.bean.HomeNoticeBean;
import com.melsatix.remotetutor.activity.bean.HomePageRedDot;
import com.melsatix.remotetutor.activity.bean.HomeSystemNoticeBean;
import com.melsatix.remotetutor.activity.bean.OrganizationItemInfo;
import com.melsatix.remotetutor.activity.bean.PosterInfoDtoBean;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.bean.eventBus.HomePageUpdateEvent;
import com.melsatix.remotetutor.activity.person.PersonMyTeacherActivity_re;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelp_re;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.NoScrollRecyclerView;
import com.melsatix.remotetutor.model.ApiModel;
import com.melsatix.remotetutor.model.OnNextListener;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.HomeBannerHolder;
import com.melsatix.remotetutorapp.adapter.HomeClassesAdapter;
import com.melsatix.remotetutorapp.adapter.HomeSpreadOrganizationAdapter;
import com.melsatix.remotetutorapp.adapter.HomeTeachersAdapter;
import com.melsatix.remotetutorapp.adapter.HomeVideosAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseTeaStatusFragment;
import com.melsatix.remotetutorapp.model.OrganizationListDto;
import com.melsatix.remotetutorapp.ui.activity.ActivityClassSelect_re;
import com.melsatix.remotetutorapp.ui.activity.ActivityMyClassSelect;
import com.melsatix.remotetutorapp.ui.activity.ActivityMyVideoSelect;
import com.melsatix.remotetutorapp.ui.activity.ActivityTrySelect_re;
import com.melsatix.remotetutorapp.ui.activity.ActivityVideoSelect_re;
import com.melsatix.remotetutorapp.ui.activity.ActivityWorkSelect_re;
import com.melsatix.remotetutorapp.ui.activity.LongmenCourseActivity;
import com.melsatix.remotetutorapp.ui.activity.MessageAllActivity;
import com.melsatix.remotetutorapp.ui.activity.PosterJumpInfoActivity;
import com.melsatix.remotetutorapp.ui.activity.SearchContentActivity;
import com.melsatix.remotetutorapp.ui.activity.SpreadOrganizationActivity;
import com.melsatix.remotetutorapp.ui.activity.TeacherListActivity;
import com.melsatix.remotetutorapp.ui.activity.ZChuangCultureActivity;
import com.melsatix.remotetutorapp.ui.activity.ZhongKaoYingClassActivity;
import com.melsatix.remotetutorapp.utils.DialogUtils;
import com.melsatix.remotetutorapp.widget.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageFragment extends BaseTeaStatusFragment {
    /**
     * 机构页面跳入
     */
    private boolean isSpread = false;
    /**
     * 机构id
     */
    private String organizationID;
    /**
     * Organizations parsed from the saved OrganizationInfo preference. The field is kept between
     * calls because the picker dialog's click handler reads it by index after
     * showInstitutionDialog has returned.
     */
    private List<OrganizationItemInfo> list;
    @BindView(R.id.stv_organization)
    SuperTextView stv_organization;
    @BindView(R.id.stv_content)
    SuperTextView stv_content;
    @BindView(R.id.recycler_resources)
    NoScrollRecyclerView resourcesList;
    @BindView(R.id.recycler_class)
    NoScrollRecyclerView classesList;
    @BindView(R.id.recycler_teacher)
    NoScrollRecyclerView teacherList;
    @BindView(R.id.recycler_school)
    NoScrollRecyclerView schoolList;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_zhongkaoying)
    ImageView iv_zhongkaoying;
    @BindView(R.id.iv_homepage_message)
    ImageView meesgeIv;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.home_homework_red_dot_tv)
    TextView homeWorkRedDotTv;
    @BindView(R.id.home_class_red_dot_tv)
    TextView classRedDotTv;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.teacher_school_llyt)
    LinearLayout teacherSchoolLlyt;
    @BindView(R.id.home_page_search_rlyt)
    RelativeLayout searchRlyt;
    @BindView(R.id.tv_more_classes)
    TextView tvMoreClasses;
    @BindView(R.id.tv_more_resources)
    TextView tvMoreResources;
    @BindView(R.id.tv_change_teachers)
    TextView tvChangeTeachers;
    private Unbinder unbinder;
    View view;
    /**
     * Each list request gets its own Page object. teacherPage is the only one that is replaced by
     * the server's returned page and reset to page 0 on refresh and update events.
     */
    Page<TeacherModel> teacherPage = new Page<>(0, 5);
    Page<ClassListInfoDto> classPage = new Page<>(0, 10);
    Page<VideoCourseDetailInfo> resPage = new Page<>(0, 5);
    Page<HomeNoticeBean> noticePage = new Page<>(0, 5);
    Page<HomeSystemNoticeBean> systemNoticePage = new Page<>(0, 8);
    //机构
    HomeSpreadOrganizationAdapter spreadOrganizationAdapter;

    HomeTeachersAdapter teachersAdapter;
    HomeClassesAdapter classesAdapter;
    HomeVideosAdapter resourcesAdapter;
    /**
     * Backing list for the promoted-organization adapter. getSpreadOrganizationList replaces the
     * reference with each new result, so the item click handler always indexes the same list the
     * adapter is showing.
     */
    List<OrganizationListDto> mOrganizationDatas = new ArrayList<>();

    /**
     * Base-class hook that hands over the teacher list currently on screen. It reads through
     * teacherPage on every call, so it follows the page object swapped in by
     * questionHelpTeacherList.
     */
    @Override
    protected List<TeacherModel> getTeacherModelList() {
        return teacherPage.getDataList();
    }

    /**
     * Base-class hook that redraws the teacher row after the base class has changed the teacher
     * list.
     */
    @Override
    protected void notifyTeaDataSetChanged() {
        teachersAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The phone flag selects between two layouts. Both must contain every view id bound below,
        // because ButterKnife binding expects each one to be present.
        if(MyApplication.IsPhone){
            view = inflater.inflate(R.layout.fragment_home_s, container, false);
        }else {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        }

        // Binding must come before initView and initData, because both touch the bound views at
        // once. onDestroyView later unbinds these views.
        unbinder = ButterKnife.bind(this, view);
        // Registration is paired with the unregister call in onDestroyView. Without that pairing,
        // the update events handled below would keep reaching a fragment whose views are gone.
        EventBus.getDefault().register(this);
        initView();
        initData();
        getPosterData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so isSpread is already set when initView decides
        // which sections to hide.
        if (null != getArguments()) {
            isSpread = getArguments().getBoolean("isSpread", false);
            organizationID = getArguments().getString("OrganizationID");
        }
    }

    /**
     * 懒加载实现
     */
    @Override
    protected void LazyLoad() {
        // A lazy load redoes the full organization resolution and reload, the same as the first
        // load in onCreateView.
        initData();
    }

    private void initView() {
        // The search box acts as a button that opens the search screen when a finger goes down.
        // Returning false lets the EditText still handle the touch event normally.
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ActivityUtils.goActivity(getContext(), SearchContentActivity.class);
                }
                return false;
            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the teacher list is returned to its first page before reloading. The other
                // Page objects are passed again unchanged.
                teacherPage.setPageNo(0);
                initData();
            }
        });
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_circle,
                        R.drawable.ic_circle_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Organization-page mode hides the search bar and the whole promoted-organization block.
        // getSpreadOrganizationList hides the block again in that mode.
        if (isSpread) {
            //机构 跳过来
            searchRlyt.setVisibility(View.GONE);
            teacherSchoolLlyt.setVisibility(View.GONE);
            schoolList.setVisibility(View.GONE);
        } else {
            //首页
            searchRlyt.setVisibility(View.VISIBLE);
        }
        // Adapters are created after the visibility setup, and they must exist before initData
        // runs, because every request callback writes into them.
        initAdapter();
    }

    private void initAdapter() {
        //推广机构
        spreadOrganizationAdapter = new HomeSpreadOrganizationAdapter(MyApplication.IsPhone
                ? R.layout.item_spread_organization_s : R.layout.item_spread_organization, mOrganizationDatas);
        schoolList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        schoolList.setAdapter(spreadOrganizationAdapter);

        // Opening a promoted organization passes its name and ID to the organization page. The
        // request code is REQUEST_SCHOOL. The ID is also saved as the target organization, and
        // onDestroy clears it.
        spreadOrganizationAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.setClass(context, SpreadOrganizationActivity.class);
            intent.putExtra("OrganizationName", mOrganizationDatas.get(position).getOrganizationName());
            intent.putExtra("OrganizationID", mOrganizationDatas.get(position).getOrganizationID());
            startActivityForResult(intent, REQUEST_SCHOOL);
            PreferencesUtils.putString(
                    KeysPref.OrganizationTargetID, mOrganizationDatas.get(position).getOrganizationID());
        });

        //推荐老师
        teachersAdapter = new HomeTeachersAdapter();
        teacherList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        teacherList.setAdapter(teachersAdapter);
        //直播课堂
        classesAdapter = new HomeClassesAdapter();
        // Live classes are laid out as a horizontal grid with two rows, so ten classes appear as
        // five columns.
        classesList.setLayoutManager(new GridLayoutManager(getActivity(), 2,
                GridLayoutManager.HORIZONTAL, false));
        classesList.setAdapter(classesAdapter);
        //学习中心
        resourcesAdapter = new HomeVideosAdapter();
        resourcesList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        resourcesList.setAdapter(resourcesAdapter);
    }

    /**
     * 选择机构，默认第一个
     *
     * @param multiple 是否自动选择（优先历史选择的机构），否则弹出选择框
     */
    private void showInstitutionDialog(boolean multiple) {
        // Outside organization-page mode, the organization comes from the saved list. In
        // organization-page mode, the ID passed in the arguments is used with an empty display
        // name.
        if (!isSpread) {
            //选择机构
            String organizationInfo = PreferencesUtils.getString(KeysPref.OrganizationInfo);
            // If the saved JSON cannot be parsed, the exception is only printed. list then keeps
            // whatever it held from an earlier call, which is null on the first call.
            try {
                JSONObject jsonObject = new JSONObject(organizationInfo);
                String organizationList = jsonObject.getString("OrganizationList");
                list = GsonHelper.fromJsonList(organizationList, OrganizationItemInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no organizations, the requests run with an empty ID and a fixed label. With
            // exactly one organization, it is chosen without asking the user.
            if (list == null || list.size() == 0) {
                getInstitution("", "无所属机构");
            } else if (list.size() == 1) {
                //只有一个机构
                getInstitution(list.get(0).getOrganizationID(), list.get(0).getOrganizationName());
            } else if (list.size() > 1) {
                // Automatic mode prefers the organization saved by the last getInstitution call.
                // For example, with list [A, B, C] and a saved ID of B, position becomes 1. If the
                // ID is empty or not found, position stays -1 and the first entry is used.
                if (multiple) {
                    //假如存在历史选择机构
                    int position = -1;
                    String OrganizationID = PreferencesUtils.getString(KeysPref.OrganizationID);
                    // Entries with an empty ID are skipped, and so is the whole search when
                    // nothing is saved. This way, an empty saved ID never matches an empty entry.
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getOrganizationID())) {
                            if (!TextUtils.isEmpty(OrganizationID)) {
                                if (list.get(i).getOrganizationID().equals(OrganizationID)) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                    }
                    if (position == -1) {
                        //假如不存在，那么按默认第一个给出
                        getInstitution(list.get(0).getOrganizationID(), list.get(0).getOrganizationName());
                    } else {
                        //优先给出之前选择的机构
                        getInstitution(list.get(position).getOrganizationID(), list.get(position).getOrganizationName());
                    }
                } else {
                    //弹出选择框选择
                    String[] organizationArr = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        organizationArr[i] = list.get(i).getOrganizationName();
                    }
                    // The dialog lists the names in the same order as list, so the tapped index
                    // maps straight to the matching organization. Nothing is reloaded if the
                    // dialog is dismissed.
                    new AlertDialog.Builder(getActivity()).setItems(organizationArr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int position) {
                            getInstitution(list.get(position).getOrganizationID(), list.get(position).getOrganizationName());
                        }
                    }).show();
                }
            }
        } else {
            //从推广机构页面进入，使用传入的机构ID
            getInstitution(organizationID, "");
        }
    }

    /**
     * Applies the chosen organization and reloads all sections for it. In organization-page mode
     * the choice is not saved and the label is left unchanged.
     */
    private void getInstitution(String OrganizationID, String OrganizationName) {
        if (!isSpread) {
            // Saving the ID here is what lets the next automatic pick in showInstitutionDialog
            // restore this organization.
            PreferencesUtils.putString(KeysPref.OrganizationID, OrganizationID);
            stv_organization.setCenterString(OrganizationName);
        }

        // Adverts, notices and red dots do not depend on each other, so they are requested in
        // parallel without waiting.
        getAdvertisList(OrganizationID);
        getSystemNotice(OrganizationID);
        getRedDot(OrganizationID);
        // The remaining lists load one after another: organizations, then videos, then classes,
        // then teachers. Each shown step calls onNext on both success and failure, so a failed
        // request does not stop the later ones.
        getSpreadOrganizationList(new OnNextListener() {
            @Override
            public void onNext(Object json) {
                courseTitleList(new OnNextListener() {
                    @Override
                    public void onNext(Object json) {
                        myClassroomClassList(new OnNextListener() {
                            @Override
                            public void onNext(Object json) {
                                questionHelpTeacherList(OrganizationID);
                            }
                        }, OrganizationID);
                    }
                }, OrganizationID);
            }
        });
    }

    @OnClick({R.id.tv_more_information, R.id.iv_zhongkaoying, R.id.stv_organization,
            R.id.tv_more_classes, R.id.home_mycourses, R.id.home_myteacher, R.id.home_myhomework,
            R.id.home_myquestion, R.id.home_myvideo, R.id.tv_change_teachers, R.id.tv_more_resources,
            R.id.home_zhongchuang_culture, R.id.img_free_trial, R.id.home_longmen_course,
            R.id.iv_homepage_message})
    public void onClick(View view) {
        // Most cases just open a screen. The course and homework cases also hide their red-dot
        // badge right away, because the user is about to look at those items.
        switch (view.getId()) {
            case R.id.iv_zhongkaoying:
                ActivityUtils.goActivity(context, ZhongKaoYingClassActivity.class);
                break;
            case R.id.home_zhongchuang_culture:
                ActivityUtils.goActivity(context, ZChuangCultureActivity.class);
                break;
            case R.id.stv_organization:
                //选择机构
                showInstitutionDialog(false);
                break;
            case R.id.home_mycourses:
                classRedDotTv.setVisibility(View.GONE);
                ActivityUtils.goActivity(context, ActivityMyClassSelect.class);
                break;
            case R.id.home_myvideo:
                ActivityUtils.goActivity(context, ActivityMyVideoSelect.class);
                break;
            case R.id.home_myteacher:
                ActivityUtils.goActivity(context, PersonMyTeacherActivity_re.class);
                break;
            case R.id.home_myquestion:
                ActivityUtils.goActivity(context, ActivityQuestionHelp_re.class);
                break;
            case R.id.home_myhomework:
                homeWorkRedDotTv.setVisibility(View.GONE);
                ActivityUtils.goActivity(context, ActivityWorkSelect_re.class);
                break;
            case R.id.img_free_trial:
                ActivityUtils.goActivity(context, ActivityTrySelect_re.class);
                break;
            case R.id.tv_more_information:
                ActivityUtils.goActivity(context, SystemNoticeActivity_re.class);
                break;
            case R.id.tv_more_classes:
                ActivityUtils.goActivity(context, ActivityClassSelect_re.class);
                break;
            case R.id.tv_more_resources:
                ActivityUtils.goActivity(context, ActivityVideoSelect_re.class);
                break;
            case R.id.tv_change_teachers:
                ActivityUtils.goActivity(context, TeacherListActivity.class);
                break;
            case R.id.home_longmen_course:
                ActivityUtils.goActivity(context, LongmenCourseActivity.class);
                break;
            case R.id.iv_homepage_message:
                ActivityUtils.goActivity(context, MessageAllActivity.class);
                break;
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        // Refreshes the stage label from preferences, then auto-selects the organization. true
        // means no picker dialog is shown here.
        stv_content.setCenterString(PreferencesUtils.getString(KeysPref.Stage));
        //选择机构
        showInstitutionDialog(true);
    }

    /**
     * Called only from onCreateView, so refreshes and update events do not show the poster again.
     */
    private void getPosterData() {
        final JSONObject params = new JSONObject();
        VolleyClient.getInstance()
                .sendHttpRequestWithToken(NetUrls.GetPosterList, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            int code = result.getInt("Code");
                            result.getString("Message");
                            // A Code of 1 marks a successful response. Any other code, a failure
                            // or a parse error shows nothing.
                            if (code == 1) {
                                JSONArray jsonArray = result.getJSONArray("Data");
                                List<PosterInfoDtoBean> mRows = JSON.parseArray(jsonArray.toString()
                                        , PosterInfoDtoBean.class);
                                // Only the first poster is shown, even when the server returns
                                // several. Confirming the dialog opens the poster detail screen.
                                if (mRows.size() > 0) {
                                    DialogUtils.showPosterDialog(context, mRows.get(0).getPosterUrl(),
                                            new DialogUtils.OnSureDialogClickListener() {
                                                @Override
                                                public void onSure() {
                                                    Intent intent = new Intent(context, PosterJumpInfoActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String failString) {

                    }
                });
    }

    /**
     * get推广机构列表
     */
    private void getSpreadOrganizationList(OnNextListener onNextListener) {
        // In organization-page mode there is no request: the section is hidden and the chain moves
        // on at once with null.
        if (isSpread) {
            //机构信息
            teacherSchoolLlyt.setVisibility(View.GONE);
            schoolList.setVisibility(View.GONE);
            onNextListener.onNext(null);
        } else {
            final JSONObject params = new JSONObject();
            VolleyClient.getInstance()
                    .sendHttpRequestWithToken(NetUrls.GetSpreadOrganizationList, params, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                int code = result.getInt("Code");
                                if (code == 1) {
                                    String data = result.getString("Data");
                                    List<OrganizationListDto> mRows = JSON.parseArray(data, OrganizationListDto.class);
                                    // Both the field and the adapter get the same new list, which
                                    // keeps the click handler's index lookups in step with what is
                                    // displayed.
                                    mOrganizationDatas = mRows;
                                    spreadOrganizationAdapter.setNewData(mRows);
                                    // The organization block is shown only when at least one
                                    // promoted organization came back, so an empty result leaves
                                    // no empty row.
                                    if (mRows.size() == 0) {
                                        //机构信息
                                        teacherSchoolLlyt.setVisibility(View.GONE);
                                        schoolList.setVisibility(View.GONE);
                                    } else {
                                        //机构信息
                                        teacherSchoolLlyt.setVisibility(View.VISIBLE);
                                        schoolList.setVisibility(View.VISIBLE);
                                    }
                                    onNextListener.onNext(data);
                                } else {
                                    // Both a non-success code and a failed request still advance
                                    // the chain with null, so the video, class and teacher lists
                                    // load anyway.
                                    onNextListener.onNext(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onNextListener.onNext(null);
                            }
                        }

                        @Override
                        public void onFailure(String failString) {
                            onNextListener.onNext(null);
                        }
                    });
        }

    }

    /**
     * get学习中心列表
     */
    private void courseTitleList(OnNextListener onNextListener, String OrganizationID) {
        // Study videos are filtered by the saved stage ID and the chosen organization. The empty
        // string is passed as the third filter.
        ApiModel.courseTitleList(resPage,
                PreferencesUtils.getString(KeysPref.StageID),
                "",
                OrganizationID,
                new ApiModel.ApiCallBack<VideoCourseDetailInfo>() {
                    @Override
                    public void onSuccess(Page<VideoCourseDetailInfo> videoCourseDetailInfo) {
                        resourcesAdapter.setNewData(videoCourseDetailInfo.getDataList());
                        onNextListener.onNext(videoCourseDetailInfo.toString());
                    }

                    @Override
                    public void onError(String error) {
                        // On error the video row is cleared, so videos from a previously chosen
                        // organization are not left on screen.
                        resourcesAdapter.setNewData(null);
                        onNextListener.onNext(null);
                    }
                });
    }

    /**
     * get直播课堂列表
     */
    private void myClassroomClassList(OnNextListener onNextListener, String OrganizationID) {
        // Live classes use the same stage and organization filters as the video list, with
        // classPage controlling paging.
        ApiModel.myClassroomClassList(classPage,
                PreferencesUtils.getString(KeysPref.StageID),
                "",
                OrganizationID,
                new ApiModel.ApiCallBack<ClassListInfoDto>() {
                    @Override
                    public void onSuccess(Page<ClassListInfoDto> classListInfoDto) {
                        List<ClassListInfoDto> dtos = classListInfoDto.getDataList();
                        classesAdapter.setNewData(dtos);
                        onNextListener.onNext(classListInfoDto.toString());
                    }

                    @Override
                    public void onError(String error) {
                        // On error the class row is cleared, as the video row is, and the chain
                        // still moves on to teachers.
                        classesAdapter.setNewData(null);
                        onNextListener.onNext(null);
                    }
                });
    }

    /**
     * get推荐老师列表
     */
    private void questionHelpTeacherList(String OrganizationID) {
        // This is the last request in the chain. Its success and error paths are the only places
        // that stop the pull-to-refresh spinner.
        ApiModel.questionHelpTeacherList(teacherPage,
                PreferencesUtils.getString(KeysPref.StageID),
                OrganizationID,
                new ApiModel.ApiCallBack<TeacherModel>() {
                    @Override
                    public void onSuccess(Page<TeacherModel> teacherModelPage) {
                        // The returned page replaces the field, so the page number it carries is
                        // used by the next request and by getTeacherModelList.
                        teacherPage = teacherModelPage;
                        teachersAdapter.setNewData(teacherPage.getDataList());
                        // The null check covers a response that arrives after onDestroyView has
                        // unbound the views.
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                        // If a later page comes back with no data, the page number is set back to
                        // 0 and the request is sent again, so the row wraps round to the first
                        // teachers. Once on page 0, a null result does not retry, which prevents
                        // an endless loop.
                        if (teacherModelPage.getDataList() == null && teacherPage.getPageNo() != 0) {
                            //假如当前是更新后的，需重置第一页
                            teacherPage.setPageNo(0);
                            questionHelpTeacherList(OrganizationID);
                        }
                        // The base class is told after each successful load, before the user acts
                        // on the new teacher list.
                        unsubscribeTeaList();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(error);
                        teachersAdapter.setNewData(null);
                        // A failed load shows the error, empties the row and sets the page number
                        // back to 0, so the next attempt starts from the first page.
                        teacherPage.setPageNo(0);
                        if (swipeRefreshLayout != null)
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The banner auto-scrolls only while the fragment is visible. It stops when the fragment
        // is hidden and starts again when it is shown.
        if (convenientBanner != null) {
            if (!hidden)
                convenientBanner.startTurning();
            else
                convenientBanner.stopTurning();
        }
    }

    /**
     * 查询广告
     */
    private void getAdvertisList(String OrganizationID) {
        // Each successful load replaces all banner pages with the new adverts and starts
        // auto-scrolling again.
        ApiModel.getAdvertisList(noticePage, OrganizationID, new ApiModel.ApiCallBack<HomeNoticeBean>() {
            @Override
            public void onSuccess(Page<HomeNoticeBean> homeNoticeBeanPage) {
                if (convenientBanner != null)
                    convenientBanner.setPages(new CBViewHolderCreator() {
                                @Override
                                public Holder createHolder(View itemView) {
                                    // If the fragment has been detached by the time a holder is
                                    // built, no holder is created.
                                    if (context != null)
                                        return new HomeBannerHolder(context, itemView);
                                    return null;
                                }

                                @Override
                                public int getLayoutId() {
                                    return R.layout.item_banner;
                                }
                            }, homeNoticeBeanPage.getDataList())
                            .startTurning()
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A banner with a link opens it in the advert page.
                                    HomeNoticeBean ad = homeNoticeBeanPage.getDataList().get(position);
                                    // Adverts without a link do nothing when tapped.
                                    if (!TextUtils.isEmpty(ad.getUrl())) {
                                        // Converting the advert to JSON and back copies its fields
                                        // with matching names into an AdvertisInfoDto, which is
                                        // the type the advert page receives.
                                        ActivityUtils.goActivity(context, WebAdvActivity.class, "AdvertisInfoDto",
                                                JSON.parseObject(JSON.toJSONString(ad), AdvertisInfoDto.class));
                                    }
                                }
                            });
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 查询系统消息
     */
    private void getSystemNotice(String OrganizationID) {
        ApiModel.getSystemNotice(systemNoticePage, OrganizationID, new ApiModel.ApiCallBack<HomeSystemNoticeBean>() {
            @Override
            public void onSuccess(Page<HomeSystemNoticeBean> imageTextInfo) {
                // A null list leaves the marquee as it was. An empty list starts it with no
                // titles.
                List<HomeSystemNoticeBean> infos = imageTextInfo.getDataList();
                if (infos == null)
                    return;
                List<String> info = new ArrayList<String>();
                for (HomeSystemNoticeBean object : infos) {
                    info.add(object.getTitle());
                }
                // The marquee is checked after the titles are collected, because the response may
                // arrive after the views have been unbound.
                if (marqueeView == null)
                    return;
                marqueeView.startWithList(info, R.anim.anim_bottom_in, R.anim.anim_top_out);
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                    }
                });
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 实时获取红点信息
     */
    private void getRedDot(String OrganizationID) {
        // Both badges are hidden before the request. This stops counts from a previously chosen
        // organization staying visible if this request fails.
        setRedDot(0, classRedDotTv);
        setRedDot(0, homeWorkRedDotTv);
        JSONObject param = new JSONObject();
        try {
            param.put("OrganizationID", OrganizationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response holds one entry per info type. Only the ClassIng and HomeWork types are
        // used; other types are ignored.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetHomeRedDot, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    if (code == 1) {
                        String data = result.getString("Data");
                        List<HomePageRedDot> infos = JSON.parseArray(data, HomePageRedDot.class);
                        // Counts arrive as strings and are parsed to numbers. If a type appears
                        // more than once, the last entry sets the badge.
                        for (int i = 0; i < infos.size(); i++) {
                            if ("ClassIng".equals(infos.get(i).getInfoType())) {
                                setRedDot(Integer.parseInt(infos.get(i).getInfoCount()), classRedDotTv);
                            }
                            if ("HomeWork".equals(infos.get(i).getInfoType())) {
                                setRedDot(Integer.parseInt(infos.get(i).getInfoCount()), homeWorkRedDotTv);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failString) {
            }
        });
    }

    /**
     * A count above zero shows the number on the badge, and a count of zero or less hides it.
     */
    private void setRedDot(int infoCount, TextView textView) {
        if (infoCount > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(infoCount));
            // Counts of two or more digits get a wider pill background with side padding. For
            // example, 12 uses the pill and 7 uses the round drawable.
            if (infoCount > 9) {
                textView.setBackground(redDotBackground());
                textView.setPadding(10, 0, 10, 0);
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.red_dot_background));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a pill whose height matches the normal round badge and whose width is 1.5 times that
     * height. For example, with a drawable 30 px high the pill is 45 px wide and 30 px high.
     */
    private GradientDrawable redDotBackground() {
        GradientDrawable bg = new GradientDrawable();
        // A radius of 180 px is far larger than half the badge height, so both ends are drawn
        // fully rounded.
        bg.setCornerRadius(180);
        bg.setColor(getResources().getColor(R.color.red));
        bg.setSize((int) (getResources().getDrawable(R.drawable.red_dot_background)
                .getIntrinsicHeight() * 1.5), getResources()
                .getDrawable(R.drawable.red_dot_background)
                .getIntrinsicHeight());
        return bg;
    }

    /**
     * ButterKnife 解绑
     */
    @Override
    public void onDestroyView() {
        // This undoes the binding and event registration made in onCreateView. The bound view
        // fields become null afterwards, which is why the async callbacks check for null.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接受EventBus信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(String event) {
        // A plain "update" string refreshes only the stage label. HomePageUpdateEvent, handled
        // below, also reloads the data.
        if (TextUtils.equals(event, "update")) {
            stv_content.setCenterString(PreferencesUtils.getString(KeysPref.Stage));
        }
    }

    /**
     * 接受更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(HomePageUpdateEvent event) {
        // Unlike the plain string event, this reloads every section for the stage that is now
        // saved, starting again from the first teacher page.
        stv_content.setCenterString(PreferencesUtils.getString(KeysPref.Stage));
        teacherPage.setPageNo(0);
        initData();
    }


    /**
     * Request code used when opening a promoted organization's page from the organization row.
     */
    private static final int REQUEST_SCHOOL = 100;

    @Override
    public void onDestroy() {
        //清空机构ID缓存
        super.onDestroy();
        // Clears the target organization ID that the organization row's click handler saved, so it
        // is not left in preferences once this fragment is destroyed.
        PreferencesUtils.putString(KeysPref.OrganizationTargetID, "");
    }
}
