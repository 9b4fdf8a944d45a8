/*
 * Shows teachers matching a search query in a paged, pull-to-refresh list, and lets the user ask,
 * call, bookmark or open each one. setupView wires the SmartRefreshLayout listeners, which adjust
 * page and isRefresh before calling refresh(). refresh posts one page of ten to the teacher-list
 * endpoint, and its callback either replaces or appends teacherModels, then notifies the adapter.
 * The same teacherModels list is read by the adapter and handed to the base class through
 * getTeacherModelList, with notifyTeaDataSetChanged as the way to redraw it. refreshQueryText
 * restarts the search from page 0 with new text.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.DividerLine;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAskFromTeacher_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.fragment.BaseTeaStatusFragment;

import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONException;
import org.json.JSONObject;

public class FraSeaTeacher extends BaseTeaStatusFragment {

    private RecyclerView recyclerView;
    private CollectTeacherAdapter adapter;
    /**
     * Shared backing list: refresh callbacks fill it, the adapter reads it and the base class gets
     * it too; pull-to-refresh empties it before its request is sent.
     */
    private List<TeacherModel> teacherModels = new LinkedList<>();
    /**
     * Zero-based page index sent as PageIndex; load-more raises it and a failed load-more lowers
     * it again, so the same page is asked for next time.
     */
    private int page = 0;
    private SmartRefreshLayout refreshlayout;
    /**
     * Sent as QueryText; set from the "querytext" argument and replaced by refreshQueryText.
     */
    private String queryText;//查询串
    private View rootView;

    /**
     * Returns the very list the adapter renders, so whatever the base class reads or edits is what
     * appears after notifyTeaDataSetChanged.
     */
    @Override
    protected List<TeacherModel> getTeacherModelList() {
        return teacherModels;
    }

    @Override
    protected void notifyTeaDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Picks the compact phone layout when JarApplication.IsPhone is set; the search tab reuses
        // the my-teacher layout and hides its title bar below.
        rootView = inflater.inflate(JarApplication.IsPhone ? R.layout.fragment_person_myteacher_s_re : R.layout.fragment_person_myteacher_re, container, false);

        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        rootView.findViewById(R.id.tea_line_title).setVisibility(View.GONE);
        // getArguments() must be present here, since a fragment created without a bundle would
        // throw a NullPointerException on this call.
        queryText = getArguments().getString("querytext");
        setupView();
        return rootView;
    }

    private void setupView() {

        // A transparent divider serves as spacing between rows: size 12 on phones, 16 otherwise.
        recyclerView.addItemDecoration(new DividerLine().size(JarApplication.IsPhone ? 12 : 16, context).color(getResources().getColor(R.color.transparent)));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CollectTeacherAdapter();
        recyclerView.setAdapter(adapter);

        //设置 Header
        refreshlayout.setRefreshHeader(new ClassicsHeader(context));

        //设置 Footer
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));

        // Pull-to-refresh empties the list at once and restarts from page 0; isRefresh set to true
        // makes the callback replace rather than append.
        refreshlayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            teacherModels.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            refresh();
        });
        // Load-more asks for the next page and appends it; for example page 2 becomes 3, and if
        // that request fails the callback puts it back to 2.
        refreshlayout.setOnLoadMoreListener(refreshLayout -> {
            isRefresh = false;
            page++;
            refresh();
        });
        // The first load is triggered here, during view creation, rather than from LazyLoad.
        refresh();
    }

    /**
     * Unlike pull-to-refresh, this keeps the old rows on screen until the response arrives; the
     * success callback clears them because isRefresh is true.
     */
    public void refreshQueryText(String queryText) {
        page = 0;
        isRefresh = true;
        this.queryText = queryText;
        refresh();
    }

    /**
     * true means the next successful response replaces teacherModels; false means it is appended
     * as a further page.
     */
    private boolean isRefresh = true;

    /**
     * Builds the search body and posts it with the stored token; course, province, city, district
     * and query-item filters are sent as empty strings, while organisation, stage and grade come
     * from preferences.
     */
    private void refresh() {
        JSONObject object = new JSONObject();
        try {
            object.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
            // Page index and size travel as strings; every request asks for ten rows.
            object.put("PageIndex", page + "");
            object.put("PageSize", "10");
            object.put("CourseInfoID", "");
            object.put("ProvinceID", "");
            object.put("CityID", "");
            object.put("DistrictID", "");
            object.put("QueryText", queryText);
            object.put("QueryItemID", "");
            //学段id
            object.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            //年级id
            object.put("GradeID", PreferencesUtils.getString(KeysPref.GradeID));
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherList, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                // Both indicators are stopped because this one callback serves pull-to-refresh and
                // load-more alike.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                try {
                    // Code 1 means success; the teacher list arrives as a JSON string under
                    // TeacherListInfoDto and is parsed by GsonHelper into TeacherModel objects.
                    if (result.getInt("Code") == 1) {
                        String teachers = result.getString("TeacherListInfoDto");
                        if (isRefresh)
                            teacherModels.clear();
                        teacherModels.addAll(GsonHelper.fromJsonList(teachers, TeacherModel.class));

                        // Reached only on success, after teacherModels already holds the new rows.
                        unsubscribeTeaListTrue();
                    } else {
                        ToastUtil.showToast(result.getString("Message"));
                        // On a failed load-more the page counter goes back so the next pull asks
                        // for the same page; on a failed first page the list is emptied so rows
                        // from an earlier query do not remain.
                        if (!isRefresh)
                            page--;
                        if (page == 0 && isRefresh)
                            teacherModels.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every success path, including after a JSONException, so the list is
                // redrawn in whatever state it was left.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A network failure rolls back only load-more paging; pull-to-refresh already
                // emptied the list, while refreshQueryText leaves the old rows in place.
                if (!isRefresh)
                    page--;
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Renders teacherModels directly, so each position indexes that list and every change to it
     * needs a notify call before the next layout.
     */
    class CollectTeacherAdapter extends RecyclerView.Adapter<CollectTeacherAdapter.AdapterViewHolder> {

        @NonNull
        @Override
        public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row root's XML layout params are not resolved
            // against the RecyclerView.
            View view = View.inflate(context, JarApplication.IsPhone ? R.layout.adapter_item_person_mycollect_teacher_s_re : R.layout.adapter_item_person_mycollect_teacher_re, null);
            AdapterViewHolder viewHolder = new AdapterViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
            holder.bind(teacherModels.get(position), position);
        }

        @Override
        public int getItemCount() {
            return teacherModels == null ? 0 : teacherModels.size();
        }

        class AdapterViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_avatar;
            private TextView tv_name;
            TextView tv_id, tv_profession, tv_collect, tv_price, tv_city, tv_tech_times, tv_tech_duration, tv_online_state;
            ImageView iv_collect;
            TextView btn_call, btn_ask;
            public MaterialRatingBar rating_score;
            /**
             * bind refreshes position and model; the click listeners are created once in the
             * constructor and read these fields, so they always act on the teacher currently shown
             * in this reused row.
             */
            int position;
            TeacherModel model;

            AdapterViewHolder(View itemView) {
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
                // Opens the ask-question screen with type "1", the serialized teacher, and its
                // account, VoIP account and subject; 14 is the request code used by all three
                // launches in this holder.
                btn_ask.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putSerializable("teacher", model);
                    bundle.putString("teacherID", model.getAccountID());
                    bundle.putString("VoipAccount", model.getVoipAccount());
                    bundle.putString("SubjectID", model.getCourseInfoID());
                    bundle.putString("Subject", model.getCourseInfoName());
                    ActivityUtils.goActivityForResult(context, ActivityQuestionHelpAskFromTeacher_re.class, bundle, 14);
                });
                // Starts a call screen keyed by the teacher's VoIP account, passing name, account
                // and fee; bind enables this button only for online teachers.
                btn_call.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                    bundle.putString("Name", model.getName());
                    bundle.putString("TeacherAccountID", model.getAccountID());
                    bundle.putString("TeaPrice", model.getTutorFee());
                    ActivityUtils.goActivityForResult(context, QHSendActivity.class, bundle, 14);
                });
                iv_collect.setOnClickListener(v -> {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.putOpt("TeacherAccountID", model.getAccountID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The endpoint follows the current flag: when StringUtil.isNull0 of it equals
                    // "0" the collect request is sent, otherwise the collect-off request.
                    VolleyClient.getInstance().sendHttpRequestWithToken(StringUtil.isNull0(model.getIsCollect()).equals("0") ? NetUrls.QuestionHelpTeacherCollect : NetUrls.QuestionHelpTeacherCollectOff, jsonObject, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                int status = result.getInt("Code");
                                String msg = result.getString("Message");
                                if (status == 1) {
                                    // On success the flag is flipped locally and only this row is
                                    // rebound, which swaps the bookmark icon without reloading the
                                    // list.
                                    if (StringUtil.isNull0(model.getIsCollect()).equals("0")) {
                                        model.setIsCollect("1");
                                    } else {
                                        model.setIsCollect("0");
                                    }
                                    adapter.notifyItemChanged(position);
                                } else {
                                    ToastUtil.showToast(msg + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtil.showToast("网络错误");
                        }
                    });
                });
                itemView.setOnClickListener(v -> {
                    // isClickItem blocks repeated taps while the teacher detail request is
                    // pending; both callbacks reset it.
                    if (isClickItem) return;
                    isClickItem = true;
                    // Fetches the teacher's basic info first and opens the detail screen only once
                    // that result can be attached.
                    AppUtils.getTeaBasicInfo(model.getAccountID(), new AppUtils.OnTeaBasicInfoLis() {
                        @Override
                        public void getTeaInfo(TeacherBasicInfoDto teacherBasicInfoDto) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TeacherAccountID", model.getAccountID());
                            bundle.putSerializable("GetTeacherBasicInformationInfoDto", teacherBasicInfoDto);
                            ActivityUtils.goActivityForResult(context, QHTeacherDetailActivity_re.class, bundle, 14);
                            isClickItem = false;
                        }

                        @Override
                        public void onFail() {
                            isClickItem = false;
                        }
                    });
                });
            }

            /**
             * Stores the row state that the listeners read, then fills each view; text values go
             * through StringUtil.isNull or isNull0 before display.
             */
            public void bind(TeacherModel model, int position) {
                this.position = position;
                this.model = model;
                GlideUtils.load(context, model.getHeadImage(), iv_avatar, R.drawable.person_headimg);
                tv_name.setText(model.getName());

                tv_id.setText(String.format("课鱼ID: %s", StringUtil.isNull(model.getInvitationCode())));
                tv_profession.setText(String.format("科目: %s   教龄: %s", model.getCourseInfoName(), model.getWorkAge()));
                tv_collect.setText(String.format("%s人收藏", model.getCollectCount()));
                tv_price.setText(StringUtil.isNull0(model.getTutorFee()));
                tv_city.setText(String.format("%s-%s", StringUtil.isNull(model.getCity()), StringUtil.isNull(model.getDistrict())));
                tv_tech_times.setText(String.format("辅导次数: %s次", StringUtil.isNull0(model.getTutorTimes())));
                tv_tech_duration.setText(String.format("辅导时长: %s小时", StringUtil.isNull0(model.getTutorTimeLength())));
                String isCollect = StringUtil.isNull(model.getIsCollect());
                // The icon shows collected only for the value "1"; any other value shows
                // uncollected.
                iv_collect.setImageResource(isCollect.equals("1") ? R.drawable.re_person_mycollect_teachet_collected : R.drawable.re_person_mycollect_teachet_uncollect);

                // OnlineStatus "1" shows the green online label and enables calling; every other
                // value shows the grey offline label and disables the call button.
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
        }
    }

    /**
     * Left empty because loading is started from setupView.
     */
    @Override
    protected void LazyLoad() {

    }
}
