/*
 * Shows the user's questions for one resolved state, passed in at creation, as a list that can be
 * pulled to refresh and scrolled to load more. A pull, or the first lazy load, asks for page 0 and
 * replaces the list; load-more asks for the next page and appends it, and a failed request rolls
 * the page counter back. A long press deletes a question on the server and then drops its row. A
 * tap opens a detail screen chosen by the question's category, and a shared flag blocks repeat
 * taps until onResume.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.DividerLine;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.QuestionListInfoDto;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.SquareLinearLayout;
import com.melsatix.remotetutor.xmpp.QHDetailActivity;
import com.melsatix.remotetutorapp.R;

import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答列表
 */
public class FragmentQHQuestionList_re extends BaseFragment {
    private SmartRefreshLayout refreshlayout;
    private RecyclerView recyclerView;
    private QuestionAdapter adapter;
    /**
     * Created by the QuestionAdapter constructor, so it exists once onCreateView has built the
     * adapter; every request callback appends to or removes from this one list.
     */
    private List<QuestionListInfoDto> questions;

    /**
     * Either "0" or "1" as passed by the pager; it is sent as IsResolved and checked in bindData.
     */
    private String state;
    /**
     * Zero-based index of the last page requested; it is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int page = 0;
    /**
     * The state goes into the arguments Bundle rather than straight into a field, so the platform
     * can hand it back when it recreates the fragment.
     */
    static FragmentQHQuestionList_re newInstance(String param1) {
        FragmentQHQuestionList_re fragment = new FragmentQHQuestionList_re();
        Bundle args = new Bundle();
        args.putString("state", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // state stays null when no arguments were set.
            state = bundle.getString("state");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_qh_question_list_re, container, false);
        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A transparent divider serves only as spacing between cards: 12 on phones and 16
        // otherwise.
        recyclerView.addItemDecoration(new DividerLine().color(getResources().getColor(com.miratra.R.color.transparent)).size(JarApplication.IsPhone ? 12 : 16, context).first(true));
        adapter = new QuestionAdapter();
        recyclerView.setAdapter(adapter);
        refreshlayout.setRefreshHeader(new ClassicsHeader(context));
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over: the counter returns to the first page and the old rows
                // are cleared before the request, so the response replaces them instead of being
                // added after them.
                page = 0;
                questions.clear();
                adapter.notifyDataSetChanged();
                refresh();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 0 has loaded, load-more asks for page 1; if that fails,
                // refresh lowers page back to 0, so the next load-more asks for page 1 again.
                page = page + 1;
                refresh();
            }
        });
        // Setting the flag before LazyLoad means the first load waits until the views exist and
        // the fragment is also visible.
        isPrepared = true;
        LazyLoad();
        return rootView;
    }

    private void initView(){
        // autoRefresh runs the refresh listener above, so the first load goes through the same
        // reset path as a manual pull.
        refreshlayout.autoRefresh();
    }

    /**
     * Sends one page request for the current state and page; the response handling below is the
     * same whether a refresh or a load-more started it.
     */
    private void refresh() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
            jsonObject.put("IsResolved", state);
            jsonObject.put("PageIndex", String.valueOf(page));
            jsonObject.put("PageSize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionList, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // Both finish calls are made because this response may end either a
                        // refresh or a load-more.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        try {
                            if (obj.getInt("Code") == 1) {
                                // New rows are appended; after a refresh the list was already
                                // emptied, so they become the whole list.
                                List<QuestionListInfoDto> questionListInfoDtos = GsonHelper.fromJsonList(obj.getJSONArray("QuestionListInfoDto").toString(), QuestionListInfoDto.class);
                                questions.addAll(questionListInfoDtos);
                                adapter.notifyDataSetChanged();
                            } else {
                                // Rolling back keeps page at the last page that loaded, so the
                                // next load-more retries the failed one; page 0 is never made
                                // negative.
                                if (page > 0) page = page - 1;
                                // Both pager pages can load at the same time, so only the page the
                                // user can see shows the server's message.
                                if (getUserVisibleHint() == true){
                                    ToastUtil.showToast(obj.getString("Message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // A network failure shows its toast even from the hidden page, unlike a
                        // server error.
                        if (page > 0) page = page - 1;
                        ToastUtil.showToast("网络错误");
                    }
                });
    }

    /**
     * Asks the server to delete one question and, on success, removes the row at position from
     * both the list and the adapter.
     */
    private void delete(String id, int position){
        JSONObject json = new JSONObject();
        try {
            json.put("QuestionID", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QHDeleteQuestion,
                json, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("Code");
                            String msg = json.getString("Message");
                            if (code == 1) {
                                // position is the row's adapter position when delete was chosen.
                                questions.remove(position);
                                adapter.notifyItemRemoved(position);
                                // This rebinds the row that moved into the freed slot.
                                adapter.notifyItemChanged(position);
                            } else {
                                ToastUtil.showToast(msg + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast("网络错误");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A card tap blocks further taps until the opened screen is left and this page is back.
        isClickItem = false;
    }

    @Override
    protected void LazyLoad() {
        // Runs the first load only when both flags are true; onCreateView calls this after setting
        // isPrepared.
        if (isPrepared && isVisible) {
            initView();
        }
    }

    /**
     * Binds questions to cards; because its constructor creates the list, no row can be read
     * before the adapter exists.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>{

        QuestionAdapter() {
            questions = new LinkedList<>();
        }

        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(JarApplication.IsPhone ?
                    R.layout.adapter_item_question_help_question_list_s_re :
                    R.layout.adapter_item_question_help_question_list_re, parent, false);
            return new QuestionViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
            holder.bindData(questions.get(position), position);
        }

        @Override
        public int getItemCount() {
            return questions == null ? 0 : questions.size();
        }

        /**
         * Holds one card's views. The click listeners are set once in the constructor and read
         * model only when they fire, so they act on the question last bound to this holder.
         */
        class QuestionViewHolder extends RecyclerView.ViewHolder{
            CardView item_card;
            TextView tv_type;
            TextView tv_title;
            TextView tv_date;
            TextView tv_price;
            TextView tv_answer_teachername;
            TextView tv_play;
            SquareLinearLayout layout_content;
            ImageView iv_content;
            ImageView iv_play;
            LinearLayout layout_answered;

            private QuestionListInfoDto model;
            /**
             * The position is kept from binding.
             */
            private int position;
            QuestionViewHolder(View itemView) {
                super(itemView);
                item_card = itemView.findViewById(R.id.item_card);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_answer_teachername = itemView.findViewById(R.id.tv_answer_teachername);
                tv_play = itemView.findViewById(R.id.tv_play);
                layout_content = itemView.findViewById(R.id.layout_content);
                iv_content = itemView.findViewById(R.id.iv_content);
                iv_play = itemView.findViewById(R.id.iv_play);
                layout_answered = itemView.findViewById(R.id.layout_answered);
                item_card.setOnLongClickListener(v -> {
                    // The dialog has a single entry, delete; the position sent is the holder's
                    // adapter position at the moment that entry is chosen.
                    new AlertDialog.Builder(context)
                            .setTitle("操作")
                            .setItems(new CharSequence[]{"删除"}, (dialog, which) ->
                                    delete(model.getQuestionID(), getAdapterPosition()))
                            .show();
                    return true;
                });
                item_card.setOnClickListener(v -> {
                    // The flag stops a double tap from opening two detail screens; onResume clears
                    // it.
                    if (isClickItem)
                        return;
                    isClickItem = true;
                    String tutorCategory = StringUtil.isNull(model.getTutorCategory());
                    // Category "2" opens a detail screen with only the ids and the status, while
                    // category "1" passes the whole model as a Serializable; both use request code
                    // 12.
                    if (tutorCategory.equals("2")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("QuestionID", model.getQuestionID());
                        bundle.putString("TeacherAccountID", model.getTeacherAccountID());
                        bundle.putString("Status", model.getStatus());
                        ActivityUtils.goActivityForResult(getActivity(), QuestionDetail.class, bundle, 12);
                    } else if (tutorCategory.equals("1")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QuestionListInfoDto", model);
                        ActivityUtils.goActivityForResult(getActivity(), QHDetailActivity.class, bundle, 12);
                    } else {
                        // Nothing was opened, so the flag is cleared here instead of waiting for
                        // onResume.
                        isClickItem = false;
                    }
                });
            }

            /**
             * Fills the card from the model. Each branch below sets the player and image
             * visibility, because holders are reused and a row bound after a voice row must hide
             * the player again.
             */
            void bindData(QuestionListInfoDto model, int position) {
                this.model = model;
                this.position = position;
                String tutorCategory = StringUtil.isNull(model.getTutorCategory());
                if (tutorCategory.equals("2"))
                    tv_type.setText("离线");
                else if (tutorCategory.equals("1"))
                    tv_type.setText("在线");
                tv_title.setText(StringUtil.isNull(model.getTutorTitle()));
                tv_date.setText(DateConverterUtils.getStrDateByType2(StringUtil.isNull(model.getCreateDate())));
                tv_price.setText(StringUtil.isNull0(model.getTutorCost()));
                tv_answer_teachername.setText("解答老师: " + model.getTeacherName());
                // solved online questions show the voice player instead of the image
                if (state.equals("1") && tutorCategory.equals("1")) {
                    iv_play.setVisibility(View.VISIBLE);
                    tv_play.setVisibility(View.VISIBLE);
                    layout_content.setVisibility(View.GONE);
                    iv_play.setOnClickListener(v -> AppUtils.goToPlayerStu(context, model.getTutorVoicePath()));
                } else {
                    iv_play.setVisibility(View.GONE);
                    tv_play.setVisibility(View.GONE);
                    // Only the first image is shown; with no images, the image area is hidden.
                    List<String> contents = ListUtils.strToList(model.getContentImage(), "");
                    if (contents != null && contents.size() > 0) {
                        GlideUtils.load(getContext(), contents.get(0), iv_content);
                        layout_content.setVisibility(View.VISIBLE);
                    } else {
                        layout_content.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
