/*
 * Shows the user's favorited teachers in a paged, pull-to-refresh list and lets the user ask a
 * question, call, open details or unfavorite from each row. onCreateView inflates the layout and
 * calls setupView, which wires the adapter and both refresh listeners and then fires the first
 * refresh. refresh posts the current page to the server and appends the returned teachers to
 * teacherModels. That one list is shared by the adapter, the refresh callbacks, the unfavorite
 * handler and the base class, which reaches it through getTeacherModelList and
 * notifyTeaDataSetChanged. Each row holder keeps the model it was last bound to, and its click
 * handlers read that model when clicked.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;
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
import com.miratra.widget.DividerLine;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAskFromTeacher_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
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

public class PersonMyCollectTeacherFragment_re extends BaseTeaStatusFragment {
    private RecyclerView       recyclerView;
    private SmartRefreshLayout refreshlayout;
    private CollectTeacherAdapter adapter;

    /**
     * Single data source for the adapter: cleared on pull-to-refresh, extended by each successful
     * page, and shrunk by one row when an unfavorite succeeds.
     */
    List<TeacherModel> teacherModels = new LinkedList<>();
    /**
     * Stepped back by one after a failed or rejected load, so the next load-more asks for the same
     * page again; the rollback never takes it below 0.
     */
    private int    page = 0;//老师分页页码，0起始

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Phone and non-phone devices get different layouts, both here and for each row, chosen by
        // JarApplication.IsPhone.
        View view = inflater.inflate(JarApplication.IsPhone ? R.layout.fragment_person_mycollect_teacher_s_re : R.layout.fragment_person_mycollect_teacher_re, container, false);
        refreshlayout = (SmartRefreshLayout) view.findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The back arrow hands off to the host activity's own back handling.
        view.findViewById(R.id.menu_back).setOnClickListener((v) -> {
            getActivity().onBackPressed();
        });
        setupView();
        return view;
    }

    @Override
    protected List<TeacherModel> getTeacherModelList() {
        return teacherModels;
    }

    @Override
    protected void notifyTeaDataSetChanged() {
        // adapter is only created in setupView, so this works only after onCreateView has run.
        adapter.notifyDataSetChanged();
    }

    private void setupView() {
        // The divider is transparent, so it only adds a gap between cards: 12 on phones and 16
        // otherwise.
        recyclerView.addItemDecoration(new DividerLine().size(JarApplication.IsPhone ? 12.0F : 16.0F, context).color(getResources().getColor(com.miratra.R.color.transparent)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CollectTeacherAdapter();
        recyclerView.setAdapter(adapter);
        //设置下拉刷新和加载更多支持库
        refreshlayout.setRefreshHeader(new ClassicsHeader(context));//添加头
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));//添加尾
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新，清空数据源
                teacherModels.clear();
                // Rows are emptied and redrawn before the request, so stale teachers vanish at
                // once, and page resets to 0 so the reload starts from the first page.
                adapter.notifyDataSetChanged();
                page = 0;
                refresh();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, and the callbacks step it back on failure.
                // Example: loading page 2 fails, page returns to 1, and the next pull-up asks for
                // page 2 again.
                page++;
                refresh();
            }
        });
        // This runs after both listeners are set because it fires onRefresh, so the first load
        // takes the clear-and-reset path with page 0.
        refreshlayout.autoRefresh();
    }

    private void refresh() {
        JSONObject object = new JSONObject();
        try {
            // Both values go to the server as strings, and each request asks for up to 30 teachers
            // for the current page.
            object.put("PageIndex", String.valueOf(page));
            object.put("PageSize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpGetMyCollectTeacherList, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Both finish calls run whichever gesture started the request, so the header or
                // footer spinner stops either way.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                try {
                    if (jsonObject.getInt("Code") == 1) {
                        // The values are thrown away, but getInt throws if either key is missing
                        // or not numeric, which jumps to the catch before any teachers are
                        // appended.
                        jsonObject.getInt("PageCount");
                        jsonObject.getInt("RowsCount");
                        String teacherListJson = jsonObject.getString("TeacherListInfoDto");
                        // The list is appended to, not replaced: the refresh path has already
                        // cleared it, so page 0 fills it and later pages extend it.
                        teacherModels.addAll(GsonHelper.fromJsonList(teacherListJson, TeacherModel.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        // A Code other than 1 counts as a failed page, so the page number rolls
                        // back and the server's Message is shown.
                        if (page > 0) page--;
                        ToastUtil.showToast(jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                // A network failure gets the same rollback as a rejected response, and then the
                // error text is shown as a toast.
                if (page > 0) page--;
                ToastUtil.showToast(error);
            }
        });
    }

    @Override
    protected void LazyLoad() {

    }

    class CollectTeacherAdapter extends RecyclerView.Adapter<CollectTeacherAdapter.AdapterViewHolder> {
        @Override
        @NonNull
        public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(context, JarApplication.IsPhone ? R.layout.adapter_item_person_mycollect_teacher_s_re : R.layout.adapter_item_person_mycollect_teacher_re, null);
            return new AdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
            // Holders are recycled, so bind replaces whatever model and position the holder showed
            // before.
            holder.bind(teacherModels.get(position), position);
        }

        @Override
        public int getItemCount() {
            return teacherModels == null ? 0 : teacherModels.size();
        }

        class AdapterViewHolder extends RecyclerView.ViewHolder {

            /**
             * Both fields are set on every bind. The listeners below are attached once per holder
             * and read model at click time, so they act on the row currently shown.
             */
            int position;
            TeacherModel model;

            public ImageView        iv_avatar;
            private TextView        tv_name;
            TextView        tv_id;
            TextView        tv_profession;
            TextView        tv_collect;
            TextView        tv_price;
            TextView        tv_city;
            TextView        tv_tech_times;
            TextView        tv_tech_duration;
            TextView        tv_online_state;
            ImageView       iv_collect;
            TextView        btn_call;
            TextView        btn_ask;
            public MaterialRatingBar rating_score;

            AdapterViewHolder(View itemView) {
                super(itemView);
                iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_id = (TextView) itemView.findViewById(R.id.tv_id);
                tv_profession = (TextView) itemView.findViewById(R.id.tv_profession);
                tv_collect = (TextView) itemView.findViewById(R.id.tv_collect);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_city = (TextView) itemView.findViewById(R.id.tv_city);
                tv_tech_times = (TextView) itemView.findViewById(R.id.tv_tech_times);
                tv_tech_duration = (TextView) itemView.findViewById(R.id.tv_tech_duration);
                tv_online_state = (TextView) itemView.findViewById(R.id.tv_online_state);
                iv_collect = (ImageView) itemView.findViewById(R.id.iv_collect);
                btn_call = (TextView) itemView.findViewById(R.id.btn_call);
                btn_ask = (TextView) itemView.findViewById(R.id.btn_ask);
                rating_score = (MaterialRatingBar) itemView.findViewById(R.id.rating_score);
                // Opens the ask-a-question screen for this teacher and passes the model itself
                // along with its account, VoIP account and subject. All three launches in this
                // holder use request code 14.
                btn_ask.setOnClickListener((View.OnClickListener) v -> {
                    Bundle b = new Bundle();
                    b.putString("type", "1");
                    b.putSerializable("teacher", model);
                    b.putString("teacherID", model.getAccountID());
                    b.putString("VoipAccount", model.getVoipAccount());
                    b.putString("SubjectID", model.getCourseInfoID());
                    b.putString("Subject", model.getCourseInfoName());
                    ActivityUtils.goActivityForResult(context, ActivityQuestionHelpAskFromTeacher_re.class, b, 14);
                });
                // Starts a call to the teacher's VoIP account and passes name, account ID and
                // tutor fee. bind disables this button for offline teachers.
                btn_call.setOnClickListener((View.OnClickListener) v -> {
                    Bundle b = new Bundle();
                    b.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
                    b.putString("Name", model.getName());
                    b.putString("TeacherAccountID", model.getAccountID());
                    b.putString("TeaPrice", model.getTutorFee());
                    ActivityUtils.goActivityForResult(context, QHSendActivity.class, b, 14);
                });
                // Asks the server to take this teacher off the favorites. Only a Code of 1 removes
                // the row; any other code shows the server's message in a failure toast.
                iv_collect.setOnClickListener((View.OnClickListener) v -> {
                    JSONObject object = new JSONObject();
                    try {
                        object.putOpt("TeacherAccountID", model.getAccountID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherCollectOff, object, new VolleyClient
                            .IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            int code = 0;
                            try {
                                code = jsonObject.getInt("Code");
                                // Message is read before Code is checked, so a reply without
                                // Message lands in the catch and the row stays even when Code is
                                // 1.
                                String message = jsonObject.getString("Message");
                                if (code == 1) {
                                    // current position of this item, the bound one is stale after earlier removals
                                    int current = getAdapterPosition();
                                    // getAdapterPosition gives NO_POSITION when the holder is no
                                    // longer tied to adapter data or updates are pending, and then
                                    // the list is left as it is. Example: with rows A, B, C,
                                    // unfavoriting A removes index 0, and then unfavoriting B also
                                    // removes index 0.
                                    if (current != RecyclerView.NO_POSITION) {
                                        teacherModels.remove(current);
                                        notifyItemRemoved(current);
                                        notifyItemChanged(current);
                                    }
                                } else {
                                    ToastUtil.showToast("取消失败:" + message);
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
                    // isClickItem ignores further taps while a detail lookup is in flight; it is
                    // set before the request and cleared in both the success and the failure
                    // callback.
                    if (isClickItem)
                        return;
                    isClickItem = true;
                    // The teacher's basic info is fetched first, and the detail screen opens only
                    // once it arrives, with both the account ID and the fetched info.
                    AppUtils.getTeaBasicInfo(model.getAccountID(), new AppUtils.OnTeaBasicInfoLis() {
                        @Override
                        public void getTeaInfo(TeacherBasicInfoDto teacherBasicInfoDto) {
                            Bundle b = new Bundle();
                            b.putString("TeacherAccountID", model.getAccountID());
                            b.putSerializable("GetTeacherBasicInformationInfoDto", teacherBasicInfoDto);
                            ActivityUtils.goActivityForResult(context, QHTeacherDetailActivity_re.class, b, 14);
                            isClickItem = false;
                        }

                        @Override
                        public void onFail() {
                            isClickItem = false;
                        }
                    });
                });
            }

            //绑定数据
            public void bind(TeacherModel model, int position) {
                this.position = position;
                this.model = model;
                GlideUtils.load(context, model.getHeadImage(), iv_avatar, R.drawable.person_headimg);
                tv_name.setText(model.getName());
                tv_id.setText(String.format("课鱼ID: %s", StringUtil.isNull(model.getInvitationCode())));

                tv_profession.setText(String.format("科目: %s   教龄: %s", model.getCourseInfoName(), model.getWorkAge()));
                tv_collect.setText(String.format("%s人收藏", model.getCollectCount()));
                // An empty average score shows zero stars; any other value goes to
                // Float.parseFloat, so it must be numeric text.
                if (TextUtils.isEmpty(model.getEvaluateAvgCent())) {
                    rating_score.setRating(0.f);
                } else {
                    rating_score.setRating(Float.parseFloat(model.getEvaluateAvgCent()));
                }
                tv_price.setText(StringUtil.isNull0(model.getTutorFee()));
                // Shown as city and district joined by a hyphen, each passed through
                // StringUtil.isNull first.
                tv_city.setText(String.format("%s-%s", StringUtil.isNull(model.getCity()), StringUtil.isNull(model.getDistrict())));
                tv_tech_times.setText(String.format("辅导次数: %s次", StringUtil.isNull0(model.getTutorTimes())));
                tv_tech_duration.setText(String.format("辅导时长: %s小时", StringUtil.isNull0(model.getTutorTimeLength())));
                String isCollect = StringUtil.isNull(model.getIsCollect());//是否收藏，1：收藏、0：未收藏
                // Only the exact string "1" shows the favorited icon; any other value shows the
                // unfavorited one.
                iv_collect.setImageResource(isCollect.equals("1") ? R.drawable.re_person_mycollect_teachet_collected : R.drawable.re_person_mycollect_teachet_uncollect);
                // An online status of "1" shows the green online label and enables calling. Any
                // other value shows a gray offline label and disables btn_call, so the call
                // handler cannot start for an offline teacher.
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
}
