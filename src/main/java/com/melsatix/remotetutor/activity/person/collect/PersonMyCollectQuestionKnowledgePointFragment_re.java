/*
 * Lists the user's collected knowledge points for one course in a paged, pull-to-refresh list. The
 * course id arrives through the argument bundle set by newInstance. onCreateView inflates the view
 * once and initView wires the adapter and refresh callbacks, then autoRefresh starts the first
 * load. Pull-to-refresh resets page to 0 and load-more increments it. Both call refresh(), which
 * posts the page index, a page size of 30 and the course id, and on success replaces or extends
 * the shared knowledgePoints list that the adapter reads. Tapping a row opens
 * CollectionExercisesActivity_re for that knowledge point.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.apps.brushes.JarApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.miratra.widget.DividerLine;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.homework.bean.CollectionList;
import com.melsatix.remotetutor.activity.homework.collection.CollectionExercisesActivity_re;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏-知识点列表
 *
 */
public class PersonMyCollectQuestionKnowledgePointFragment_re extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshlayout;
    private KnowledgePointAdapter adapter;
    /**
     * This list is shared by refresh() and the adapter; it is cleared for page 0, appended to for
     * later pages, and the adapter renders it directly.
     */
    private List<CollectionList> knowledgePoints = new LinkedList<>();

    /**
     * This stays null when the fragment has no arguments, and it is sent as CourseInfoID.
     */
    private String courseId;
    // 当前页数
    private int page = 0;

    /**
     * The id is kept in the fragment arguments so that onCreate can read it back, including when
     * the framework recreates the fragment.
     */
    public static PersonMyCollectQuestionKnowledgePointFragment_re newInstance(String courseId) {
        PersonMyCollectQuestionKnowledgePointFragment_re fragment = new PersonMyCollectQuestionKnowledgePointFragment_re();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString("courseId");
        }
    }

    /**
     * The inflated view is cached, so views, decorations and listeners are set up only once for
     * each fragment instance.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the same view without repeating setup; onDestroyView detaches it so
        // it can be attached to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(JarApplication.IsPhone ? R.layout.fragment_person_mycollect_question_knowledge_point_s_re : R.layout.fragment_person_mycollect_question_knowledge_point_re, container, false);
            refreshlayout = rootView.findViewById(R.id.refreshlayout);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            initView();
        }
        return rootView;
    }

    private void initView() {
        // A transparent spacer of 12 on phones or 16 otherwise separates the rows; the plain
        // DividerLine added below is a second decoration.
        recyclerView.addItemDecoration(new DividerLine().size(JarApplication.IsPhone ? 12 : 16, context).color(getResources().getColor(com.miratra.R.color.transparent)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerLine());
        adapter = new KnowledgePointAdapter();
        recyclerView.setAdapter(adapter);

        refreshlayout.setRefreshHeader(new ClassicsHeader(context));
        refreshlayout.setRefreshFooter(new ClassicsFooter(context));
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 0 makes the success path clear the list, so a pull replaces the data
                // instead of appending to it.
                page = 0;
                refresh();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request; both failure paths step it back, so a
                // failed load of page 3 returns page to 2 and the next load-more asks for 3 again.
                page++;
                refresh();
            }
        });
        // This starts the refresh listener, which makes the first page-0 request.
        refreshlayout.autoRefresh();
    }

    protected void refresh() {
        JSONObject body = new JSONObject();
        try {
            // The page index starts at 0 and is sent as a string, as are the page size and course
            // id.
            body.put("PageIndex", page + "");
            body.put("PageSize", "30");
            body.put("CourseInfoID", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response handlers read the page field when the reply arrives, so they act on the
        // page value at that moment.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetCollectionKnowledgePointByUserID, body, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                // One callback serves both gestures, so both indicators are stopped whichever one
                // started the request.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                String str;
                int code;
                try {
                    str = result.getString("Message");
                    code = result.getInt("Code");
                    // A Code of 1 marks success; any other code shows the server Message and
                    // undoes the load-more step.
                    if (code == 1) {
                        JSONArray temp1 = result.getJSONArray("KnowledgePointInfoDto");
                        // fastjson maps each element of the KnowledgePointInfoDto array onto a
                        // CollectionList.
                        List<CollectionList> list = JSON.parseArray(temp1.toString(), CollectionList.class);
                        // 第一页时替换原有数据
                        if (page == 0) {
                            knowledgePoints.clear();
                        }
                        knowledgePoints.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page > 0) {
                            page--;
                        }
                        IToast.showToast(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // Both indicators stop on failure. The list stays as it is and a load-more page
                // is stepped back so it is requested again.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if (page > 0) {
                    page--;
                }
                IToast.showToast(error);
            }
        });
    }

    @Override
    protected void LazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets the next onCreateView return it into a
        // new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    class KnowledgePointAdapter extends RecyclerView.Adapter<KnowledgePointAdapter.KnowledgePointViewHolder> {

        @NonNull
        @Override
        public KnowledgePointViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(JarApplication.IsPhone ? R.layout.adapter_person_mycollect_question_knowledge_point_item_s_re : R.layout.adapter_person_mycollect_question_knowledge_point_item_re, viewGroup, false);
            return new KnowledgePointViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull KnowledgePointViewHolder holder, int i) {
            // Positions map straight onto the shared knowledgePoints list.
            CollectionList model = knowledgePoints.get(i);
            holder.bindData(model);
        }

        @Override
        public int getItemCount() {
            return knowledgePoints == null ? 0 : knowledgePoints.size();
        }

        class KnowledgePointViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title, tv_time, tv_content, tv_num;
            /**
             * bindData sets this model, so after recycling a click opens whichever item the holder
             * currently shows.
             */
            private CollectionList model;

            KnowledgePointViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_content = itemView.findViewById(R.id.tv_content);
                tv_num = itemView.findViewById(R.id.tv_num);
                // The holder is captured so that the click lambda reads the current model at click
                // time instead of at construction time.
                KnowledgePointViewHolder holder = this;
                itemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // The numeric id goes into the bundle as a string, so 42 becomes "42".
                    bundle.putString("KnowledgePointID", holder.model.getKnowledgePointID() + "");
                    ActivityUtils.goActivityForResult(context, CollectionExercisesActivity_re.class, bundle, 101);
                });
            }

            void bindData(CollectionList model) {
                this.model = model;
                tv_title.setText(StringUtil.isNull1(model.getName()));
                tv_num.setText(String.valueOf(model.getQuestionSum()));
                // A null collection date shows empty text; any other date is formatted by
                // Tool.dateFormater4.
                tv_time.setText(model.getCollectionDate() == null ? "" : Tool.dateFormater4.get().format(model.getCollectionDate()));
                tv_content.setText(StringUtil.isNull1(model.getTitle()));
            }
        }
    }
}
