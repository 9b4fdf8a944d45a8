/*
 * Shows a paged, searchable list of teachers that the user can filter by area, ranking type and
 * subject, and act on from each row. The filter popups are created in setupView and filled later
 * by async loaders in setupData; each selection stores an ID in a field and calls search().
 * search() starts the pull-to-refresh path, which clears teacherModels, resets page and calls
 * refresh(). refresh() posts every filter field and appends the returned teachers to the same list
 * the adapter and the base class read. Each row can ask, call, collect or uncollect, or open the
 * teacher's details.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.InputMethodUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.DividerLine;
import com.miratra.widget.timepicker.OptionsPopupWindow;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAskFromTeacher_re;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.fragment.BaseTeaStatusFragment;

import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题请教 - 老师
 */
public class FragmentQuestionHelpTeacher_re extends BaseTeaStatusFragment {

    /**
     * Hands the base class the live list instance, not a snapshot, so later appends and clears in
     * refresh and the refresh listener are visible through it.
     */
    @Override
    protected List<TeacherModel> getTeacherModelList() {
        return teacherModels;
    }

    /**
     * Area filter IDs set only by the address picker; they stay null until a pick is made, and a
     * null value passed to JSONObject.put removes the key, so no area fields are sent before then.
     */
    String cityId,districtId,provinceId;
    OptionsPopupWindow optionsPop_Address;
    /**
     * Assigned from the search box before the emptiness check, so an emptied box stores "" without
     * searching, and the next refresh sends QueryText as "".
     */
    private String queryText;//筛选
    TextView btnCity;
    private CascadingMenuPopWindow optionsPop_Type,optionsPop_Subject;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshlayout;
    private View rootView;
    private CollectTeacherAdapter adapter;
    /**
     * Shared row data: appended on each successful page, cleared only by the pull-to-refresh
     * listener, read by the adapter and exposed through getTeacherModelList.
     */
    private List<TeacherModel> teacherModels = new LinkedList<>();
    private TextView btnType, btnSubject;
    /**
     * Null until the subject list loads, then "" (the "全部" choice) until the user picks a subject.
     */
    private String subjectId;
    /**
     * Null until the ranking list loads, then defaults to that list's first entry ID.
     */
    private String typeId;

    /**
     * Redraws every row; it relies on the adapter created in setupView, so it is only usable after
     * onCreateView has run.
     */
    @Override
    protected void notifyTeaDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The phone layout carries the collapsible title and search bars that setupView looks up
        // under the IsPhone branch; the other layout has a fixed search box.
        rootView = inflater.inflate(JarApplication.IsPhone ? R.layout.fragment_question_help_teacher_s_re : R.layout.fragment_question_help_teacher_re, container, false);
        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnType = (TextView) rootView.findViewById(R.id.btn_type);
        btnSubject = (TextView) rootView.findViewById(R.id.btn_subject);
        btnCity = (TextView) rootView.findViewById(R.id.btn_city);
        Bundle bundle = getArguments();
        // The back button is shown only when arguments exist and insideHome is false; with no
        // arguments it keeps whatever visibility the layout gives it.
        if (bundle != null) {
            if (!bundle.getBoolean("insideHome", false)) {
                View iv_back = rootView.findViewById(R.id.menu_back);
                iv_back.setVisibility(View.VISIBLE);
                iv_back.setOnClickListener(v -> getActivity().onBackPressed());
            }
        }
        // setupView must run first: it creates the popups and the adapter that setupData's
        // callbacks and refresh() later use.
        setupView();
        setupData();
        return rootView;
    }

    private void setupView() {
        // These listeners reference popups constructed a few lines below, which is fine because
        // the lambdas run only on click, after construction.
        btnType.setOnClickListener(v -> optionsPop_Type.show(btnType));
        btnSubject.setOnClickListener(v -> optionsPop_Subject.show(btnSubject));
        btnCity.setOnClickListener(v -> {
            optionsPop_Address.showOptionsPop(btnCity);

        });

        optionsPop_Type = new CascadingMenuPopWindow(context);
        optionsPop_Address = new OptionsPopupWindow(context);
        optionsPop_Subject = new CascadingMenuPopWindow(context);

        rootView.findViewById(R.id.menu_publish).setOnClickListener(v -> {
            // Copies the arguments into a new Bundle so adding "type" does not change the
            // fragment's own arguments; "2" here contrasts with the "1" the row ask button sends.
            Bundle bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());
            bundle.putString("type", "2");
            ActivityUtils.goActivity(getActivity(), ActivityQuestionHelpAsk_re.class, bundle);
        });

        // On phones the search field starts hidden behind the title bar and is swapped in with an
        // animation.
        if (JarApplication.IsPhone) {

            RelativeLayout rl_title = (RelativeLayout) rootView.findViewById(R.id.titlebar_title);
            ImageView iv_search = (ImageView) rootView.findViewById(R.id.menu_search);

            LinearLayout rl_search = (LinearLayout) rootView.findViewById(R.id.titlebar_search);
            View line_hint = rootView.findViewById(R.id.menu_line_hint);
            LinearLayout.LayoutParams line_params = (LinearLayout.LayoutParams) line_hint.getLayoutParams();
            ImageView iv_search_search = (ImageView) rootView.findViewById(R.id.menu_search_search);

            ImageView iv_search_back = (ImageView) rootView.findViewById(R.id.menu_back_search);

            EditText et_input = (EditText) rootView.findViewById(R.id.menu_et_search);
            LinearLayout.LayoutParams et_input_params = (LinearLayout.LayoutParams) et_input.getLayoutParams();

            et_input.setOnEditorActionListener((v, actionId, event) -> {
                // Only editor action code 3 with non-empty text starts a search and returns true
                // to consume the event; any other action or empty text returns false, leaving
                // default handling in place.
                if (actionId == 3) {
                    //查询
                    queryText = et_input.getText().toString();
                    if (!StringUtil.isEmpty(queryText)) {
                        search();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }

            });


            iv_search_search.setOnClickListener(v -> {
                // The keyboard is hidden even when the text is empty and no search follows.
                InputMethodUtils.hideInputMethod(getActivity());
                queryText = et_input.getText().toString();
                if (!StringUtil.isEmpty(queryText)) {
                    search();
                }
            });


            // Swaps the title bar for the search bar, then grows the input while shrinking the
            // hint line over 300 ms.
            iv_search.setOnClickListener(v -> {
                rl_title.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);

                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    et_input_params.weight = value;
                    line_params.weight = (1 - value);
                    Log.d("Anim", String.valueOf(value));
                    et_input.setLayoutParams(et_input_params);
                    line_hint.setLayoutParams(line_params);
                });
                // Widths are zeroed before the animator starts so the weights alone decide the
                // sizes from the first frame.
                et_input_params.width = 0;
                line_params.width = 0;
                valueAnimator.start();


            });


            // Restores the starting layout: the line fills the row and the input wraps its
            // content. The entered text and queryText are left as they are, so later refreshes
            // still filter by them.
            iv_search_back.setOnClickListener(v -> {
                line_params.weight = 1;
                line_params.width = 0;
                line_hint.setLayoutParams(line_params);
                et_input_params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                et_input_params.weight = 0;
                et_input.setLayoutParams(et_input_params);

                rl_search.setVisibility(View.GONE);
                rl_title.setVisibility(View.VISIBLE);

            });

        } else {

            // On larger screens the search box is always visible and needs no animation.
            EditText et_input = (EditText) rootView.findViewById(R.id.et_search);
            et_input.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == 3) {
                    //查询
                    queryText = et_input.getText().toString();
                    if (!StringUtil.isEmpty(queryText)) {
                        search();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            });
            View btnSearch = rootView.findViewById(R.id.iv_search);
            btnSearch.setOnClickListener(v -> {
                InputMethodUtils.hideInputMethod(getActivity());
                queryText = et_input.getText().toString();
                if (!StringUtil.isEmpty(queryText)) {
                    search();
                }
            });

        }


        // Transparent dividers act only as spacing between cards, wider on the larger-screen
        // layout.
        recyclerView.addItemDecoration(new DividerLine()
                .size(JarApplication.IsPhone ? 12.0F : 16.0F, context)
                .color(getResources().getColor(com.miratra.R.color.transparent)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CollectTeacherAdapter();
        recyclerView.setAdapter(adapter);

        refreshlayout.setRefreshHeader(new ClassicsHeader(context));
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));
        refreshlayout.setOnRefreshListener(refreshLayout -> {
            // The list is cleared and redrawn before the request, so old rows disappear at once,
            // and page returns to 0 so refresh() asks for the first page.
            teacherModels.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            refresh();
        });
        refreshlayout.setOnLoadMoreListener(refreshLayout -> {
            // page is incremented before the request, and refresh() appends, so pages accumulate;
            // for example, after a refresh and two load-mores the list holds pages 0, 1 and 2.
            page++;
            refresh();
        });

        // Runs once the calling thread's message queue is idle; returning false removes the
        // handler so it fires only once. autoRefresh(500) then starts the first load after a 500
        // ms delay.
        Looper.myQueue().addIdleHandler(() -> {
            refreshlayout.autoRefresh(500);
            return false;
        });
    }

    /**
     * Every filter or text change goes through the pull-to-refresh path, so a new search always
     * starts from page 0 with an empty list.
     */
    final void search(){
        refreshlayout.autoRefresh();
    }

    private void setupData() {
        // The three loaders run independently and may finish in any order; each fills one popup,
        // and an error leaves that popup unfilled.
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> list) {
                // The current area IDs are passed as the initial selection; they are null at first
                // load. The callback receives selected positions, and only the first three are
                // used.
                optionsPop_Address.initOptionsPop(list, true, new String[]{provinceId, cityId, districtId}, (options1, options2, options3, options4) -> {
                    //返回的分别是三个级别的选中位置

                    CityInfoBean infoBean = CityUtil.getInstance(context).getExchangeInfo(list, options1, options2, options3);
                    provinceId = infoBean.getProvinceIDs();
                    cityId = infoBean.getCityIDs();
                    districtId = infoBean.getDistrictIDs();
                    btnCity.setText(StringUtil.isNull1(infoBean.getName()));
                    search();
                });
            }

            @Override
            public void commonError() {

            }
        },false);

        FiltNetUtils.getInstance().initComprehensiverRanking(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> childList) {
                // With an empty or null list, the type popup stays uninitialized and typeId stays
                // null, so the key is dropped from requests.
                if (childList == null || childList.size() == 0) {
                    return;
                }
                // The first ranking entry is the default selection, so requests send its ID as
                // QueryItemID before the user opens the popup.
                typeId = childList.get(0).getId();
                btnType.setText(childList.get(0).getName());
                optionsPop_Type.initCascadingMenuPop(
                        childList,
                        new String[]{childList.get(0).getId(), "", ""},
                        new CascadingMenuViewOnSelectListener() {
                            @Override
                            public void getSelectionPositon(int i, int i1, int i2) {
                                CityInfoBean infoBean = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, i, i1, i2);
                                // The ranking tree reuses the area conversion helper; its
                                // top-level ID comes back through getProvinceIDs.
                                typeId = infoBean.getProvinceIDs();
                                btnType.setText(StringUtil.isNull1(infoBean.getName()));
                                search();
                            }

                            @Override
                            public void isAll() {

                            }
                        }
                );
            }

            @Override
            public void commonError() {

            }
        },false);

        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> childList) {
                if (childList == null || childList.size() == 0) {
                    return;
                }
                // The subject filter starts at "全部" with an empty ID. Unlike null, "" is kept by
                // JSONObject.put and is sent as CourseInfoID.
                btnSubject.setText("全部");
                subjectId = "";
                optionsPop_Subject.initCascadingMenuPop(
                        childList,
                        new String[]{subjectId, "", ""},
                        new CascadingMenuViewOnSelectListener() {
                            @Override
                            public void getSelectionPositon(int i, int i1, int i2) {
                                CityInfoBean infoBean = CityUtil.getInstance(context).getExchangeInfo(childList, i, i1, i2);
                                subjectId = infoBean.getProvinceIDs();
                                btnSubject.setText(StringUtil.isNull1(infoBean.getName()));
                                search();
                            }

                            @Override
                            public void isAll() {

                            }
                        }
                );
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }


    /**
     * Zero-based page index, reset to 0 by pull-to-refresh and incremented by load-more before
     * each request.
     */
    private int page = 0;
    /**
     * Builds the query from the current filter fields; any still null is omitted from the JSON.
     * For example, after two load-mores with no area picked, it sends PageIndex "2", PageSize
     * "30", and no ProvinceID, CityID or DistrictID.
     */
    private void refresh() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            jsonObject.put("PageIndex", String.valueOf(page));
            jsonObject.put("PageSize", "30");
            jsonObject.put("CourseInfoID", subjectId);//可空
            jsonObject.put("ProvinceID", provinceId);//可空，省
            jsonObject.put("CityID", cityId);//可空，市
            jsonObject.put("DistrictID", districtId);//可空，区县
            jsonObject.put("QueryText", queryText);//可空封装好的老师姓名、地址信息、老师id、工号
            jsonObject.put("QueryItemID", typeId);//可空，综合排序的id，封装好的
            jsonObject.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            jsonObject.put("GradeID", PreferencesUtils.getString(KeysPref.GradeID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherList, jsonObject,
            new VolleyClient.IProcessHttpResult() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Both indicators are finished whichever one started the request, since the
                    // same callback serves refresh and load-more.
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    try {
                        int code = response.getInt("Code");
                        // Only Code 1 counts as success; the parsed page is appended to the
                        // existing rows, and any other code shows the server Message.
                        if (code == 1) {
                            String teacherListInfoDto = response.getString("TeacherListInfoDto");
                            teacherModels.addAll(GsonHelper.fromJsonList(teacherListInfoDto, TeacherModel.class));
                            unsubscribeTeaListTrue();
                        } else {
                            ToastUtil.showToast(response.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both branches and after a JSON parse error, so the list is always
                    // redrawn once the request finishes.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String error) {
                    // On failure the indicators stop and the error text is shown; the list is left
                    // unchanged.
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    ToastUtil.showToast(error);
                }
            });
    }

    /**
     * Left empty; the first load is started by the idle handler in setupView.
     */
    @Override
    protected void LazyLoad() {

    }

    /**
     * Reads the fragment's teacherModels directly, so it has no list of its own to keep in sync.
     */
    class CollectTeacherAdapter extends RecyclerView.Adapter<CollectTeacherAdapter.AdapterViewHolder> {
        @NonNull
        @Override
        public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Row layout follows the same phone or tablet choice as the fragment layout.
            View itemView = View.inflate(context, JarApplication.IsPhone ? R.layout.adapter_item_person_mycollect_teacher_s_re : R.layout.adapter_item_person_mycollect_teacher_re, null);
            return new AdapterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
            holder.bind(teacherModels.get(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows.
            return teacherModels == null ? 0 : teacherModels.size();
        }


        /**
         * Listeners are attached once in the constructor and read the model and position fields
         * that bind replaces, so a recycled holder always acts on the row it currently shows.
         */
        class AdapterViewHolder extends RecyclerView.ViewHolder {
            public MaterialRatingBar rating_score;
            public ImageView iv_avatar;
            TeacherModel model;
            private TextView tv_name;
            TextView tv_id;
            TextView tv_profession;
            TextView tv_collect, tv_price;
            TextView tv_city, tv_tech_times, tv_tech_duration;
             TextView tv_online_state;
             ImageView iv_collect;
            TextView btn_call, btn_ask;

            AdapterViewHolder(View view) {
                super(view);
                iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_id = (TextView) view.findViewById(R.id.tv_id);
                tv_profession = (TextView) view.findViewById(R.id.tv_profession);
                tv_collect = (TextView) view.findViewById(R.id.tv_collect);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_city = (TextView) view.findViewById(R.id.tv_city);
                tv_tech_times = (TextView) view.findViewById(R.id.tv_tech_times);
                tv_tech_duration = (TextView) view.findViewById(R.id.tv_tech_duration);
                tv_online_state = (TextView) view.findViewById(R.id.tv_online_state);
                iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
                btn_call = (TextView) view.findViewById(R.id.btn_call);
                btn_ask = (TextView) view.findViewById(R.id.btn_ask);


                btn_ask.setOnClickListener(v -> {
                    //问答
                    Bundle args = getAdapter().getFragment().getArguments();
                    Bundle bundle = args == null ? new Bundle() : new Bundle(args);
                    bundle.putString("type", "1");
                    bundle.putSerializable("teacher", model);
                    bundle.putString("teacherID", model.getAccountID());
                    bundle.putString("VoipAccount", model.getVoipAccount());
                    bundle.putString("SubjectID", model.getCourseInfoID());
                    bundle.putString("Subject", model.getCourseInfoName());
                    ActivityUtils.goActivityForResult(getAdapter().getFragment().context, ActivityQuestionHelpAskFromTeacher_re.class, bundle, 14);
                });


                btn_call.setOnClickListener(v -> {
                    // This button is disabled in bind unless the teacher's online status is "1",
                    // so a call can only start for a teacher shown as online.
                    Bundle bundle = new Bundle();
                    bundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                    bundle.putString("Name", model.getName());
                    bundle.putString("TeacherAccountID", model.getAccountID());
                    bundle.putString("TeaPrice", model.getTutorFee());
                    ActivityUtils.goActivityForResult(getAdapter().getFragment().context, QHSendActivity.class, bundle, 14);
                });


                iv_collect.setOnClickListener(v -> {
                    //取消or添加收藏
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("TeacherAccountID", model.getAccountID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VolleyClient.getInstance().sendHttpRequestWithToken(StringUtil.isNull0(model.getIsCollect()).equals("0") ? NetUrls.QuestionHelpTeacherCollect : NetUrls.QuestionHelpTeacherCollectOff, jsonObject,
                            new VolleyClient.IProcessHttpResult() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    try {
                                        int code = response.getInt("Code");
                                        String message = response.getString("Message");
                                        // On Code 1 the local flag is flipped between "0" and "1"
                                        // and only this row is redrawn, using the position stored
                                        // at bind; the collect count text is not changed locally.
                                        if (code == 1) {
                                            if (StringUtil.isNull0(model.getIsCollect()).equals("0")) {
                                                model.setIsCollect("1");
                                            } else {
                                                model.setIsCollect("0");
                                            }
                                            getAdapter().notifyItemChanged(position);
                                        } else {
                                            ToastUtil.showToast("" + message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    // Any transport failure shows the same generic network-error
                                    // toast; the flag and icon stay as they were.
                                    ToastUtil.showToast("网络错误");
                                }
                            });
                });
                view.setOnClickListener(v -> {
                    // The fragment-wide isClickItem flag ignores taps while a detail lookup is
                    // pending; both the success and failure callbacks clear it, so it cannot stay
                    // set after the lookup returns.
                    if (getAdapter().getFragment().isClickItem) {
                        return;
                    }
                    getAdapter().getFragment().isClickItem = true;
                    AppUtils.getTeaBasicInfo(model.getAccountID(), new AppUtils.OnTeaBasicInfoLis() {
                        @Override
                        public void getTeaInfo(TeacherBasicInfoDto teacherBasicInfoDto) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TeacherAccountID", model.getAccountID());
                            bundle.putSerializable("GetTeacherBasicInformationInfoDto", teacherBasicInfoDto);
                            // Details open only after the basic info arrives, passing both the
                            // account ID and the fetched record.
                            ActivityUtils.goActivityForResult(getAdapter().getFragment().context, QHTeacherDetailActivity_re.class, bundle, 14);
                            getAdapter().getFragment().isClickItem = false;
                        }

                        @Override
                        public void onFail() {
                            getAdapter().getFragment().isClickItem = false;
                        }
                    });
                });
            }

            int position;
            /**
             * Stores the model and position for the listeners, then fills every view from the
             * model.
             */
            public void bind(TeacherModel model, int position) {
                this.position = position;
                this.model = model;
                //判断空字符串
                GlideUtils.load(context, model.getHeadImage(), iv_avatar, R.drawable.person_headimg);
                tv_name.setText(model.getName());
                // StringUtil helpers wrap the nullable fields before formatting; the subject, work
                // age and collect count are formatted as they are.
                tv_id.setText(String.format("课鱼ID: %s", StringUtil.isNull(model.getInvitationCode())));
                tv_profession.setText(String.format("科目: %s   教龄: %s", model.getCourseInfoName(), model.getWorkAge()));
                tv_collect.setText(String.format("%s人收藏", model.getCollectCount()));
                tv_price.setText(StringUtil.isNull0(model.getTutorFee()));
                tv_city.setText(String.format("%s-%s", StringUtil.isNull(model.getCity()), StringUtil.isNull(model.getDistrict())));
                tv_tech_times.setText(String.format("辅导次数: %s次", StringUtil.isNull0(model.getTutorTimes())));
                tv_tech_duration.setText(String.format("辅导时长: %s小时", StringUtil.isNull0(model.getTutorTimeLength())));

                //收藏
                String isCollect = StringUtil.isNull(model.getIsCollect());
                iv_collect.setImageResource(isCollect.equals("1") ? R.drawable.re_person_mycollect_teachet_collected : R.drawable.re_person_mycollect_teachet_uncollect);
                // Only an online status of "1" shows the green online style and enables calling;
                // every other value shows offline and disables the call button.
                if (StringUtil.isNull(model.getOnlineStatus()).equals("1")) {
                    tv_online_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.re_person_mycollect_teacher_online, 0, 0, 0);
                    tv_online_state.setTextColor(context.getResources().getColor(R.color.green));
                    tv_online_state.setText("在线");
                    btn_call.setEnabled(true);
                } else {
                    tv_online_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.re_person_mycollect_teacher_offline, 0, 0, 0);
                    tv_online_state.setTextColor(context.getResources().getColor(R.color.text_gray));
                    btn_call.setEnabled(false);
                    tv_online_state.setText("离线");
                }

            }

            /**
             * Gives the holder's lambdas access to the enclosing adapter, and through it the
             * fragment.
             */
            private CollectTeacherAdapter getAdapter() {
                return CollectTeacherAdapter.this;
            }

        }

        /**
         * Gives rows the enclosing fragment for its arguments, context and isClickItem flag.
         */
        private FragmentQuestionHelpTeacher_re getFragment() {
            return FragmentQuestionHelpTeacher_re.this;
        }
    }
}
