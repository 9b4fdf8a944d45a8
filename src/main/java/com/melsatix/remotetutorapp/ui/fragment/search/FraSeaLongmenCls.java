/*
 * Shows top-teacher class courses for a referer code, loaded by two separate paths. The first load
 * and refreshData go through LmenZChuangPresenter, which answers via getCourse or loadError.
 * Pull-to-refresh and load-more instead call refresh(), which posts to GetTopTeacherClassByCode
 * through VolleyClient. Both paths share refererCode and page, so refreshData resets them before
 * asking the presenter, and later swipes reuse that code.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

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
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.ClassCourseAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.presenter.LmenZChuangPresenter;
import com.melsatix.remotetutorapp.view.LmenZChuangCourseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FraSeaLongmenCls extends BaseMvpFragment<LmenZChuangPresenter> implements LmenZChuangCourseView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    /**
     * Created in initView; the presenter callbacks and refresh() all write to it, so they depend
     * on initView having run.
     */
    ClassCourseAdapter adapter;

    /**
     * Zero-based index sent as PageIndex: 0 makes a successful result replace the list, while
     * higher values append to it.
     */
    private int page=0;
    /**
     * Sent as RefererCode on swipe loads; only refreshData changes it.
     */
    private String refererCode="";

    @Override
    public int getLayoutId(){
        return R.layout.common_spring_recyclerview;
    }


    @Override
    public boolean useButterKnife(){
        return true;
    }

    @Override
    public void initView(){
        super.initView();
        adapter=new ClassCourseAdapter();
        adapter.setIsFromLMCourse();
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recyclerview.setAdapter(adapter);
        refreshlayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshlayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull starts again from page 0, so its result replaces the list instead of
                // appending to it.
                page=0;
                refresh();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. It is rolled back when the request
                // does not succeed.
                page++;
                refresh();
            }
        });
    }

    @Override
    public void initData(){
        mPresenter.requestLongmen("");
    }

    public void refreshData(String code){
        // Does nothing while there is no presenter, so refererCode and page keep their old values.
        if(mPresenter!=null) {
            refererCode = code;
            page = 0;
            mPresenter.requestLongmen(code);
        }
    }

    @Override
    protected LmenZChuangPresenter createPresenter() {
        return new LmenZChuangPresenter();
    }


    @Override
    public void getCourse(List<ClassListInfoDto> list) {
        adapter.setNewData(list);
    }

    @Override
    public void loadError(){
        // On error the list is emptied rather than left showing earlier results.
        adapter.setNewData(new ArrayList<ClassListInfoDto>());
    }

    private void refresh(){
        // Example: after a refresh and two load-more pulls, the body carries PageIndex 2 and
        // PageSize 10.
        JSONObject ph=new JSONObject();
        try {
            ph.put("RefererCode",refererCode);
            ph.put("PageIndex",page);
            ph.put("PageSize",10);
        } catch (JSONException e) {
            ToastUtil.showToast("系统异常");
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetTopTeacherClassByCode, ph, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code=jsonObject.getInt("Code");
                    String message=jsonObject.getString("Message");
                    // Code 1 marks success, and the list is parsed from the ClassListInfoDto
                    // string field.
                    if(code==1){
                        List<ClassListInfoDto> list= GsonHelper.fromJsonList(jsonObject.getString("ClassListInfoDto"),ClassListInfoDto.class);
                        if(page==0){
                            adapter.setNewData(list);
                        }else{
                            adapter.addData(list);
                        }
                        // Both finish calls run because one callback serves both pull and
                        // load-more, and only the active indicator needs stopping.
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                    }else{
                        ToastUtil.showToast(message);
                        refreshlayout.finishRefresh();
                        refreshlayout.finishLoadMore();
                        // Example: a load-more moved page from 1 to 2 and failed, so page returns
                        // to 1 and the next pull asks for 2 again; the guard keeps a failed page-0
                        // refresh at 0.
                        if(page>0) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response gets the same toast, indicator cleanup and page
                    // rollback as a server-side error.
                    ToastUtil.showToast("系统异常");
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                    if(page>0) {
                        page--;
                    }
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String s) {
                ToastUtil.showToast("网络错误");
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
                if(page>0) {
                    page--;
                }
            }
        });
    }
}
