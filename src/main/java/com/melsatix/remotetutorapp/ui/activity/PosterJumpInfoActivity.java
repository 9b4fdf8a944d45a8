/*
 * Shows a paged vertical list of courses fetched from the server, where pull-to-refresh goes back
 * to the first page and pull-up loads the next one. initView wires the RecyclerView, adapter and
 * refresh layout, and initData sends the first request. Both swipe listeners lead into refresh(),
 * which posts the shared page index with a page size of 10; when the reply arrives, it either
 * replaces or appends the adapter data. page is the only shared state: it is raised before a
 * load-more request and lowered again on any failure, so the next pull-up asks for the same page.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassCourseAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterJumpInfoActivity extends BaseActivity {
    /**
     * Zero-based index sent as PageIndex; the async callback reads it again, so its branches
     * depend on the value when the reply arrives, not when the request was sent.
     */
    private int page = 0;
    /**
     * Created in initView; the response callbacks use it, so initView must run before the first
     * request in initData.
     */
    private ClassCourseAdapter mAdapter;

    @BindView(R.id.srl_layout)
    SmartRefreshLayout srl_layout;
    @BindView(R.id.rcy_course_list)
    RecyclerView rcy_course_list;

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // The phone layout is used when MyApplication.IsPhone is set; both layouts must contain
        // srl_layout and rcy_course_list, because the binding requires them.
        return MyApplication.IsPhone ? R.layout.activity_poster_jumpinfo_s : R.layout.activity_poster_jumpinfo;
    }

    @Override
    public void initView() {
        TitleUtils.initTitle(this,"中考押题串讲");
        mAdapter = new ClassCourseAdapter();
        mAdapter.setIsFromPoster();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        rcy_course_list.setLayoutManager(layoutManager);
        rcy_course_list.setAdapter(mAdapter);

        srl_layout.setRefreshHeader(new ClassicsHeader(context));
        srl_layout.setRefreshFooter(new ClassicsFooter(context));

        srl_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes the reply replace the list through setNewData instead of
                // appending to it.
                page = 0;
                refresh();
            }
        });
        srl_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request: from page 2, a pull-up asks for page 3, and if that
                // fails the callback lowers it back to 2.
                page ++;
                refresh();
            }
        });
    }

    /**
     * PageIndex goes as a string and PageSize is fixed at "10"; a JSONException from put is only
     * logged, and the request is still sent.
     */
    private void refresh() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("PageIndex",String.valueOf(page));
            jso.put("PageSize","10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetTopTeacherClassListByPoster, jso, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject res) {
                try {
                    // If Code or Message is missing, getInt or getString throws, and the catch
                    // block ends the spinner and rolls page back.
                    int Code = res.getInt("Code");
                    String Message = res.getString("Message");
                    if (Code == 1){
                        String mClassListInfoDto = res.getString("ClassListInfoDto");
                        List<ClassListInfoDto> list = GsonHelper.fromJsonList(mClassListInfoDto, ClassListInfoDto.class);
                        // Page 0 replaces the adapter contents; any later page is appended below
                        // the rows already shown.
                        if (page == 0){
                            mAdapter.setNewData(list);
                        }else{
                            mAdapter.addData(list);
                        }
                        // Every path must end whichever spinner is running, or the header or
                        // footer stays in its loading state.
                        if (page == 0){
                            srl_layout.finishRefresh();
                        }else{
                            srl_layout.finishLoadMore();
                        }
                    }else{
                        ToastUtil.showToast(Message);
                        if (page == 0){
                            srl_layout.finishRefresh();
                        }else{
                            srl_layout.finishLoadMore();
                        }
                        // The guard keeps a failed first-page refresh from pushing page below 0.
                        if (page > 0){
                            page --;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 0){
                        srl_layout.finishRefresh();
                    }else{
                        srl_layout.finishLoadMore();
                    }
                    if (page > 0){
                        page --;
                    }
                    ToastUtil.showToast("网络请求错误");
                }
            }

            @Override
            public void onFailure(String res) {
                if (page == 0){
                    srl_layout.finishRefresh();
                }else{
                    srl_layout.finishLoadMore();
                }
                ToastUtil.showToast("网络请求错误");
                if (page > 0){
                    page --;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load runs with page still at 0, so its result replaces the adapter data and
        // ends through finishRefresh.
        refresh();
    }


}
