package com.melsatix.remotetutorapp.base;

/**
 * Holds the attached view between attachView and detachView. getView returns null once the view
 * is detached, so callbacks arriving late check for null first.
 */
public class BasePresenter<V extends IBaseView> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
