package com.melsatix.remotetutor.activity.homework;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melsatix.remotetutor.activity.BaseActivity;

/**
 * Base of the homework and wrong-question screens. loadView sets the layout and then runs
 * find(), setListener() and initData(); clicks come to onClick.
 */
public abstract class BaseWorkActivity extends BaseActivity implements View.OnClickListener {

    /** Closes the screen (for the back area of the title bar). */
    protected View.OnClickListener finishlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public void loadView(int layoutResID) {
        setContentView(layoutResID);
        find();
        setListener();
        initData();
    }

    /** Looks up the views. */
    protected abstract void find();

    /** Sets the listeners. */
    protected abstract void setListener();

    /** Fills the screen with data. */
    protected abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastFailure() {
        showToast("请求失败请重试");
    }

    public void jump(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
