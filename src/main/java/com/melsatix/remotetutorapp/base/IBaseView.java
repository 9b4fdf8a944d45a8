package com.melsatix.remotetutorapp.base;

/**
 * 主要方法接口
 */

public interface IBaseView {

    /**
     * 是否使用ButterKnife
     */
    public boolean useButterKnife();

    /**
     * 是否开启eventbus
     */
    public boolean useEvent();

    /**
     * 获取布局layout的id
     */
    public int getLayoutId();

    /**
     * 初始化View
     */
    public void initView();

    /**
     * 初始化数据
     */
    public void initData();

    /**
     * 初始化监听器
     */
    public void initListener();

    /**
     * 开启进度条
     */
    public void showDialog();
    /**
     * 关闭进度条
     */
    public void dismissDialog();

    /**
     * 下载更多结束
     */
    public void loadEnd();

    /**
     * 下载更多出错
     */
    public void loadError();

    /**
     * 下载更多完成
     */
    public void loadComplete();

    /**
     * 显示空view
     */
    void showEmptyView();

    /**
     * 显示无网络view
     */
    void showNetWorkUnavailableView();

    /**
     * 显示错误view
     */
    void showErrorView();


}
