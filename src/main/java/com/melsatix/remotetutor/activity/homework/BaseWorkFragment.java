package com.melsatix.remotetutor.activity.homework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melsatix.remotetutor.activity.utils.LoadingUtils;

/**
 * Base of the homework fragments: inflates setContentView() into view, then runs find(),
 * setListener() and initData(); clicks come to onClick. reFresh() reloads the data.
 */
public abstract class BaseWorkFragment extends Fragment implements View.OnClickListener {
    protected View view;
    protected Context context;
    private LoadingUtils dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        find();
        setListener();
        initData();
        return view;
    }

    /** The layout of the fragment. */
    protected abstract int setContentView();

    /** Looks up the views in view. */
    protected abstract void find();

    /** Sets the listeners. */
    protected abstract void setListener();

    /** Fills the fragment with data. */
    protected abstract void initData();

    /** Reloads the data. */
    public void reFresh() {
        initData();
    }

    public void showDialog() {
        dismissDialog();
        if (getActivity() == null) {
            return;
        }
        dialog = new LoadingUtils(getActivity());
        dialog.setHint("正在加载数据");
        dialog.show(true);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
