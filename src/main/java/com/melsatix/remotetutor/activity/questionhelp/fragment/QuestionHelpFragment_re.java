/*
 * Shows a pageable list of teachers that can be filtered by teacher type, subject and region. Each
 * filter popup stores its chosen id in a field and calls search(). search() starts the refresh
 * header, whose listener clears the list, resets page to 0 and calls refresh(). refresh() posts
 * every filter id with the page to the teacher-list endpoint and appends the returned rows.
 * Load-more raises page before calling refresh(), and a failed or rejected request steps it back.
 * The nested adapter binds rows from the shared teacherModels list; its buttons open ask, call or
 * detail screens, or switch a teacher's collected state.
 */
package com.melsatix.remotetutor.activity.questionhelp.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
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
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.fragment.BaseTeaStatusFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

//求助老师 -->老师列表Fragment
public class QuestionHelpFragment_re extends BaseTeaStatusFragment {

    /**
     * Single list shared by the adapter, refresh() and the collect handler: refresh() appends each
     * returned page, a pull-to-refresh clears it, and an uncollect removes a row from it.
     */
    List<TeacherModel> teacherModels = new LinkedList<>();
    /**
     * Exposes the shared list to the base class so it can read the same rows the adapter shows.
     */
    @Override
    protected List<TeacherModel> getTeacherModelList() {
        return teacherModels;
    }

    /**
     * Lets the base class redraw the rows after it changes them; adapter is only set once
     * setupView() has run.
     */
    @Override
    protected void notifyTeaDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private SmartRefreshLayout refreshlayout;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the _s_ layout variant when JarApplication.IsPhone is true, otherwise the other
        // one; both must contain every view id looked up below.
        View view = inflater.inflate(JarApplication.IsPhone ?
                R.layout.fragment_question_help_s_re:
                R.layout.fragment_question_help_re, container, false);

        refreshlayout = view.findViewById(R.id.refreshlayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        btnType = view.findViewById(R.id.btn_type);
        btnSubject = view.findViewById(R.id.btn_subject);
        btnCity = view.findViewById(R.id.btn_city);
        // The back button in the header forwards to the host activity's back handling.
        view.findViewById(R.id.menu_back).setOnClickListener(v -> getActivity().onBackPressed());

        // setupView() must run before setupData(), because setupData() configures the popups that
        // setupView() creates.
        setupView();
        setupData();

        return view;
    }

    /**
     * Created in setupView() and used by notifyTeaDataSetChanged(), refresh() and the row click
     * handlers.
     */
    private CollectTeacherAdapter adapter; //数据适配器

    private void setupView() {
        //选择老师类型，城市，课本
        btnType.setOnClickListener(v -> optionsPop_Type.show(btnType));
        // The click lambdas read the popup fields only when clicked, so they can be registered
        // before the popups are created a few lines below.
        btnSubject.setOnClickListener(v -> optionsPop_Subject.show(btnSubject));
        // The region filter uses a different popup type, opened with showOptionsPop rather than
        // show.
        btnCity.setOnClickListener(v -> optionsPop_Address.showOptionsPop(btnCity));

        optionsPop_Type = new CascadingMenuPopWindow(context);
        optionsPop_Address = new OptionsPopupWindow(context);
        optionsPop_Subject = new CascadingMenuPopWindow(context);
        //分割线
        recyclerView.addItemDecoration(new DividerLine()
                .size(JarApplication.IsPhone ? 12 : 16, context)
                .color(getResources().getColor(com.miratra.R.color.transparent)));
        //初始化列表的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //初始化数据适配器
        adapter = new CollectTeacherAdapter();
        //绑定数据适配器
        recyclerView.setAdapter(adapter);
        //刷新组件
        refreshlayout.setRefreshHeader(new ClassicsHeader(context));
        // The footer is what lets the user pull up to trigger the load-more listener.
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));
        //绑定刷新监听
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request means a refresh replaces the rows rather than
                // appending a duplicate first page.
                teacherModels.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                refresh();
            }
        });
        //绑定加载更多监听
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; refresh() lowers it again if the request fails or the
                // server rejects it.
                page++;
                refresh();
            }
        });

        // Runs once when the main queue first goes idle, after the first layout pass, and starts
        // the initial load through the refresh listener.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                refreshlayout.autoRefresh(500);
                // Returning false removes the idle handler, so the automatic refresh happens only
                // once.
                return false;
            }
        });
    }

    //筛选弹窗 - city，type ，subject
    OptionsPopupWindow optionsPop_Address;
    /**
     * The subject and type popups both use the cascading menu; each reports the chosen position
     * back through its own listener.
     */
    private CascadingMenuPopWindow optionsPop_Subject;
    private CascadingMenuPopWindow optionsPop_Type;

    TextView btnCity;
    private TextView btnType;
    private TextView btnSubject;

    /**
     * The region ids stay null until a region is chosen; they are then sent as the province, city
     * and district filters.
     */
    String provinceId;
    String cityId;
    String districtId;
    /**
     * Starts null, set from the subject popup, and reset to an empty string when the user picks
     * all subjects.
     */
    private String subjectId;
    /**
     * Set to "0" in setupData(), so the first request asks for all teacher types.
     */
    private String typeId;

    /**
     * Every filter change goes through here: autoRefresh fires onRefresh, so the list restarts
     * from page 0 with the new filters.
     */
    final void search() {
        refreshlayout.autoRefresh();
    }

    //初始化城市,type,subject 筛选弹窗
    private void setupData() {
        //1 -初始化城市弹窗
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            // The region popup is set up only once the district list has arrived; the current
            // region ids, possibly null, are passed as the initial selection.
            @Override
            public void commonResult(List<ChildItem> provinceList) {
                //当前地址
                optionsPop_Address.initOptionsPop(provinceList, true, new String[]{
                        provinceId, cityId, districtId
                }, (options1, option2, options3, v) -> {
                    //返回的分别是三个级别的选中位置
                    CityInfoBean node = CityUtil.getInstance(context).getExchangeInfo(provinceList, options1, option2, options3);
                    // Stores all three levels from the chosen node so the next refresh() sends
                    // matching ProvinceID, CityID and DistrictID values.
                    provinceId = node.getProvinceIDs();
                    cityId = node.getCityIDs();
                    districtId = node.getDistrictIDs();
                    btnCity.setText(StringUtil.isNull1(node.getName()));
                    search();
                });
            }

            // On a failed district load, the region popup is left uninitialised.
            @Override
            public void commonError() {

            }
        }, false);

        //2-初始化老师类型弹窗(全部:0  班课老师:1 求助老师:2)
        List<ChildItem> types = new ArrayList<>();
        // The type list is built locally with ids "0", "1" and "2"; the chosen id goes to the
        // server unchanged as the Type field.
        ChildItem all = new ChildItem();
        all.setId("0");
        all.setName("全部");
        types.add(all);

        ChildItem type1 = new ChildItem();
        type1.setId("1");
        type1.setName("班课老师");
        types.add(type1);

        ChildItem type2 = new ChildItem();
        type2.setId("2");
        type2.setName("求助老师");
        types.add(type2);

        // The first entry is the default, so typeId and the button label match before any choice
        // is made.
        typeId = types.get(0).getId();//默认老师
        btnType.setText(types.get(0).getName());
        //初始化老师类型弹窗
        optionsPop_Type.initCascadingMenuPop(types, new String[]{
                        types.get(0).getId(),
                        "",
                        ""
                },
                //CascadingMenuPop视图 选中回调
                new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void getSelectionPositon(int leftSelection, int centerSelection, int rightSelection) {
                        // Resolves the picked positions against the same types list that was given
                        // to the popup, and takes the node's first-level id as the type.
                        CityInfoBean node = CityUtil.getInstance(getActivity()).getExchangeInfo(types, leftSelection, centerSelection, rightSelection);
                        typeId = node.getProvinceIDs();
                        btnType.setText(StringUtil.isNull1(node.getName()));
                        search();
                    }

                    // The type popup has no separate "all" action, because "0" in the list already
                    // stands for all types.
                    @Override
                    public void isAll() {
                    }
                });

        //3-初始化科目弹窗
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> childList) {
                // With no subjects, the popup is never initialised and the subject button keeps
                // its layout text.
                if (childList == null || childList.size() == 0) return;
                btnSubject.setText("全部");
                optionsPop_Subject.initCascadingMenuPop(childList,
                        new String[]{
                                subjectId,
                                "",
                                ""
                        },
                        new CascadingMenuViewOnSelectListener() {
                            @Override
                            public void getSelectionPositon(int leftSelection, int centerSelection, int rightSelection) {
                                // Same lookup as for type: the chosen subject's first-level id
                                // becomes CourseInfoID in the next request.
                                CityInfoBean node = CityUtil.getInstance(context).getExchangeInfo(childList, leftSelection, centerSelection, rightSelection);
                                subjectId = node.getProvinceIDs();
                                btnSubject.setText(StringUtil.isNull1(node.getName()));
                                search();
                            }

                            @Override
                            public void isAll() {
                                // An empty id, rather than null, is sent when the user chooses all
                                // subjects.
                                subjectId = "";
                                btnSubject.setText("全部");
                                search();
                            }
                        });

            }

            // On a failed subject load, the subject popup is left uninitialised.
            @Override
            public void commonError() {
            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }

    /**
     * Zero-based page index, shared by the refresh and load-more listeners and refresh().
     */
    private int page = 0;

    private void refresh() {
        // Android's org.json drops a key when put() receives null, so filters that were never
        // chosen are left out of the request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageIndex", String.valueOf(page));
            // Each page asks for 30 rows; numbers are sent as strings like the other fields.
            jsonObject.put("PageSize", "30");
            jsonObject.put("Type", typeId);
            jsonObject.put("CourseInfoID", subjectId);
            jsonObject.put("ProvinceID", provinceId);
            jsonObject.put("CityID", cityId);
            jsonObject.put("DistrictID", districtId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent with the stored token; whichever callback runs, it ends both the
        // refresh and the load-more animation.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyContactTeacherList, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both finish calls are made because the same callback serves pull-to-refresh and
                // load-more.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                try {
                    int Code = response.getInt("Code");
                    // Only Code 1 counts as success; the rows come as a JSON array string in
                    // TeacherListInfoDto and are appended to the current list.
                    if (Code == 1) {
                        String TeacherListInfoDto = response.getString("TeacherListInfoDto");
                        List<TeacherModel> childList = GsonHelper.fromJsonList(TeacherListInfoDto, TeacherModel.class);
                        teacherModels.addAll(childList);
                        // Base-class hook, called only after a successful page has been appended.
                        unsubscribeTeaListTrue();
                    } else {
                        // Rolls back the load-more step. For example, page 2 becomes 3 on
                        // load-more, and a rejected reply sets it back to 2 so the next pull asks
                        // for the same page. Page 0 never goes below 0.
                        if (page > 0) page--;
                        String Message = response.getString("Message");
                        ToastUtil.showToast(Message);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, but the adapter is still notified below.
                    e.printStackTrace();
                }
                // Called on every success path, including a rejected Code, so the list always
                // matches teacherModels.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result) {
                // A network failure rolls back page in the same way as a rejected reply and shows
                // the error text.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (page > 0) page--;
                ToastUtil.showToast(result);
            }
        });
    }


    //老师列表适配器
    class CollectTeacherAdapter extends RecyclerView.Adapter<CollectTeacherAdapter.AdapterViewHolder> {

        @NonNull
        @Override
        public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            int id = JarApplication.IsPhone ? R.layout.adapter_item_person_mycollect_teacher_s_re :
                    R.layout.adapter_item_person_mycollect_teacher_re;
            // Inflated without a parent, so the row layout's root layout params are not applied
            // here.
            View item = View.inflate(context, id, null);
            return new AdapterViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterViewHolder adapterViewHolder, int i) {
            // Row i shows element i of the shared list; the holder keeps that model so its click
            // handlers act on the row as last bound.
            TeacherModel model = teacherModels.get(i);
            adapterViewHolder.bind(model, i);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, though the field starts as an empty list.
            return teacherModels == null ? 0 : teacherModels.size();
        }

        /**
         * Gives the nested holder access to the enclosing fragment's list, context and click flag.
         */
        final QuestionHelpFragment_re getFragment() {
            return QuestionHelpFragment_re.this;
        }

        /**
         * Listeners are attached once in the constructor. They read model at click time, so a
         * recycled holder always acts on the teacher it last bound.
         */
        class AdapterViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_avatar;
            private TextView tv_name;
            TextView tv_id;
            TextView tv_profession;
            TextView tv_collect;
            TextView tv_price;
            TextView tv_city;
            TextView tv_tech_times;
            TextView tv_tech_duration;
            TextView tv_online_state;

            ImageView iv_collect;
            TextView btn_call;
            TextView btn_ask;
            public MaterialRatingBar rating_score;
            /**
             * Set by bind(); every click handler depends on it, so no click is valid before the
             * first bind.
             */
            TeacherModel model;
            int position;

            AdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_avatar = itemView.findViewById(R.id.iv_avatar);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_id = itemView.findViewById(R.id.tv_id);
                tv_profession = itemView.findViewById(R.id.tv_profession);
                tv_collect = itemView.findViewById(R.id.tv_collect);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_city = itemView.findViewById(R.id.tv_city);
                tv_tech_times = itemView.findViewById(R.id.tv_tech_times);
                tv_tech_duration = itemView.findViewById(R.id.tv_tech_duration);
                tv_online_state = itemView.findViewById(R.id.tv_online_state);
                iv_collect = itemView.findViewById(R.id.iv_collect);
                btn_call = itemView.findViewById(R.id.btn_call);
                btn_ask = itemView.findViewById(R.id.btn_ask);
                rating_score = itemView.findViewById(R.id.rating_score);
                //提问
                btn_ask.setOnClickListener(v -> {
                    // The ask screen gets the whole model plus its id, VoIP account and subject
                    // fields, with type "1", and is started with request code 14 like the other
                    // row screens.
                    Bundle b = new Bundle();
                    b.putString("type", "1");
                    b.putSerializable("teacher", model);
                    b.putString("teacherID", model.getAccountID());
                    b.putString("VoipAccount", model.getVoipAccount());
                    b.putString("SubjectID", model.getCourseInfoID());
                    b.putString("Subject", model.getCourseInfoName());
                    ActivityUtils.goActivityForResult(getAdapter().getFragment().context,
                            ActivityQuestionHelpAskFromTeacher_re.class,
                            b,
                            14);
                });
                // The call screen gets the teacher's VoIP account under the extra-call-number key,
                // along with name, account id and tutor fee; the button is disabled for offline
                // teachers in bind().
                btn_call.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                    bundle.putString("Name", model.getName());
                    bundle.putString("TeacherAccountID", model.getAccountID());
                    bundle.putString("TeaPrice", model.getTutorFee());
                    ActivityUtils.goActivityForResult(getAdapter().getFragment().context, QHSendActivity.class,
                            bundle, 14);
                });
                //收藏或取消收藏老师
                iv_collect.setOnClickListener(v -> {
                    // The row's icon tells which call is made: only "1" is collected.
                    final boolean collect = !StringUtil.isNull(model.getIsCollect()).equals("1");
                    // Only the teacher account id is sent; the endpoint chosen below decides
                    // whether the teacher is collected or uncollected.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("TeacherAccountID", model.getAccountID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The collect state read at click time picks the endpoint and also decides how
                    // the reply is handled.
                    VolleyClient.getInstance().sendHttpRequestWithToken(collect ? NetUrls.QuestionHelpTeacherCollect : NetUrls.QuestionHelpTeacherCollectOff, jsonObject, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                int code = response.getInt("Code");
                                String Message = response.getString("Message");
                                // Both branches below require Code 1; any other code shows the
                                // server message after a failure prefix.
                                if (code == 1 && collect) {
                                    // A collected teacher stays in the list with the collected icon.
                                    model.setIsCollect("1");
                                    getAdapter().notifyDataSetChanged();
                                } else if (code == 1) {
                                    // 按当前列表中的位置移除，绑定时记录的位置可能已因先前的移除而失效
                                    int index = getAdapter().getFragment().teacherModels.indexOf(model);
                                    // A negative index means the teacher is no longer in the list,
                                    // for example after a refresh, so nothing is removed.
                                    if (index < 0) return;
                                    getAdapter().getFragment().teacherModels.remove(index);
                                    getAdapter().notifyItemRemoved(index);
                                    // The item-changed call redraws whichever row has moved into
                                    // the freed position.
                                    getAdapter().notifyItemChanged(index);
                                } else {
                                    ToastUtil.showToast("取消失败:" + Message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(String result) {
                            // Any transport failure shows a generic network-error toast and leaves
                            // the row as it was.
                            ToastUtil.showToast("网络错误");

                        }
                    });
                });
                //老师详情
                itemView.setOnClickListener(v -> {
                    // The fragment's isClickItem flag stops repeated taps from starting several
                    // detail lookups; both callbacks clear it.
                    if (getAdapter().getFragment().isClickItem) return;
                    getAdapter().getFragment().isClickItem = true;
                    // The detail screen opens only after the teacher's basic info is fetched, and
                    // that info is passed in the bundle.
                    AppUtils.getTeaBasicInfo(model.getAccountID(), new AppUtils.OnTeaBasicInfoLis() {
                        @Override
                        public void getTeaInfo(TeacherBasicInfoDto tutorBasicInfo) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TeacherAccountID", model.getAccountID());
                            bundle.putSerializable("GetTeacherBasicInformationInfoDto", tutorBasicInfo);
                            ActivityUtils.goActivityForResult(getAdapter().getFragment().context, QHTeacherDetailActivity_re.class,
                                    bundle, 14);
                            getAdapter().getFragment().isClickItem = false;
                        }

                        @Override
                        public void onFail() {
                            // Clearing the flag on failure lets the user tap the row again.
                            getAdapter().getFragment().isClickItem = false;
                        }
                    });
                });
            }


            /**
             * Refills every view from the model; called for each row on first display and again
             * when a recycled holder is reused.
             */
            public void bind(TeacherModel model, int position) {
                this.position = position;
                this.model = model;
                // Loads the avatar, with the default head image as placeholder.
                GlideUtils.load(context, model.getHeadImage(), iv_avatar, R.drawable.person_headimg);
                tv_name.setText(model.getName());
                tv_id.setText(String.format("课鱼ID: %s", StringUtil.isNull(model.getInvitationCode())));
                tv_profession.setText(String.format("科目: %s   教龄: %s",
                        model.getCourseInfoName(), model.getWorkAge()));
                tv_collect.setText(String.format("%s人收藏", model.getCollectCount()));
                // isNull0 is used for fee and tutoring count, while the text fields use isNull.
                tv_price.setText(StringUtil.isNull0(model.getTutorFee()));
                tv_city.setText(String.format("%s-%s", StringUtil.isNull(model.getCity()), StringUtil.isNull(model.getDistrict())));
                tv_tech_times.setText(String.format("辅导次数: %s次", StringUtil.isNull0(model.getTutorTimes())));
                // The tutoring duration value is formatted by VideoUtils.fomateMinuteDuration
                // before display.
                tv_tech_duration.setText(String.format("辅导时长: %s", VideoUtils.fomateMinuteDuration(model.getTutorTimeLength())));
                // An empty average gives a 0 rating; any other value must parse as a float.
                if (TextUtils.isEmpty(model.getEvaluateAvgCent())) {
                    rating_score.setRating(0.0f);
                } else rating_score.setRating(Float.parseFloat(model.getEvaluateAvgCent()));

                // Only "1" shows the collected icon; this matches the check the collect click uses
                // to choose an endpoint.
                String Collect = StringUtil.isNull(model.getIsCollect());
                iv_collect.setImageResource(Collect.equals("1") ? R.drawable.re_person_mycollect_teachet_collected
                        : R.drawable.re_person_mycollect_teachet_uncollect);
                // Online status "1" enables the call button; any other value, including a missing
                // one, shows offline and disables it.
                if (StringUtil.isNull(model.getOnlineStatus()).equals("1")) { //在线
                    tv_online_state.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.re_person_mycollect_teacher_online, 0, 0, 0);
                    tv_online_state.setTextColor(context.getResources().getColor(R.color.green));
                    tv_online_state.setText("在线");
                    btn_call.setEnabled(true);
                } else {
                    tv_online_state.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.re_person_mycollect_teacher_offline, 0, 0, 0);
                    tv_online_state.setTextColor(context.getResources().getColor(R.color.text_gray));
                    btn_call.setEnabled(false);
                    tv_online_state.setText("离线");
                }
            }

            /**
             * Returns the enclosing adapter, through which the click handlers reach the fragment.
             */
            private CollectTeacherAdapter getAdapter() {
                return CollectTeacherAdapter.this;
            }
        }
    }


    /**
     * Left empty; the first load is started by the idle handler registered in setupView().
     */
    @Override
    protected void LazyLoad() {

    }
}
