/*
 * A ListView that asks for more data when the user scrolls to its end. It registers itself as its
 * own scroll listener. When the last row becomes visible, loading has been enabled through
 * setMore(true) and no load is running, it marks itself as loading, shows a loading text in the
 * footer and calls the OnListViewLoadListening callback. The caller must call LoadOver after its
 * data arrives; otherwise isLoading stays true and no further load is requested.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.miratra.util.LogUtil;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutorapp.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener{
    private Context context;
    private boolean isMore=false;
    /**
     * Keeps the callback from firing again and again, since onScroll is called many times while
     * the list sits at its end.
     */
    private boolean isLoading=false;
    private View view;
    private TextView remark_tv;
    private OnListViewLoadListening onListViewLoadListening;

    public MyListView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }

    private void initView() {
       // The list is its own scroll listener, so another listener set later would replace it and
       // stop the load-more checks.
       this.setOnScrollListener(this);
        InitFootView();
    }
    private void InitFootView() {
            // The footer is inflated once, and setMore adds or removes this same view.
            view = LayoutInflater.from(context).inflate(R.layout.foot_view, null);
            remark_tv= (TextView)view.findViewById(R.id.remark_tv);
    }
    public boolean isMore() {
        return isMore;
    }
    /**启用加载更多，必须调用此方法*/
    public void setMore(boolean more) {
        try{
            isMore = more;
           if(more){
               this.addFooterView(view);
           }else{
               this.removeFooterView(view);
           }
        }catch (Exception ex){
            LogHelper.WriteErrLog("MyListView","setMore",ex);
        }
    }

    public void setOnListViewLoadListening(OnListViewLoadListening onListViewLoadListening){
        this.onListViewLoadListening=onListViewLoadListening;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                LogUtil.v("已经停止："+"SCROLL_STATE_IDLE");
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                LogUtil.v("正在滚动："+"SCROLL_STATE_TOUCH_SCROLL");
                break;
            case SCROLL_STATE_FLING:
                LogUtil.v("开始滚动："+"SCROLL_STATE_FLING");
                break;
            default:
                break;
        }
    }

    /**当滑到底部时自动执行OnLoading()*/
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtil.v("log","firstVisibleItem##"+firstVisibleItem+
                "visibleItemCount##"+visibleItemCount+"totalItemCount##"+totalItemCount);
        // With one or no visible row, as in an empty list, no bottom check is made.
        if(visibleItemCount<=1)return;
        if(view.getLastVisiblePosition()==view.getCount()-1){
            LogUtil.v("log","view底部");
        }
        //如果屏幕内第一条的索引+屏幕内可见条目数==总条目数，则刷新数据
        if(visibleItemCount+firstVisibleItem==totalItemCount){
            LogUtil.v("log","滑到底部isLoading##"+isLoading+"isMore##"+isMore);
            if(!isLoading&&isMore)//如果没加载完&&可进行加载
            {
                //执行加载
                LogUtil.v("log","isLoading##"+isLoading);
                isLoading=true; //滑到底部时，我们设置状态为正在加载
                if(remark_tv!=null){
                    remark_tv.setVisibility(VISIBLE);
                    remark_tv.setText("加载中");
                }
                if (onListViewLoadListening != null) {
                    onListViewLoadListening.OnLoading();
                }

            }
        }
    }

    /**
     * 我们在刷新适配器后需要也重置正在加载的状态为false
     */
    public void LoadOver()
    {
        isLoading=false;
        if(remark_tv!=null){
            // The footer stays attached and only its text is cleared; removing it is left to
            // setMore(false).
            remark_tv.setText("");
        }
    }
}
