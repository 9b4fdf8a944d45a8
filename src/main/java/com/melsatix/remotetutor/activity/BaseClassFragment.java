/*
 * Fragment base that keeps a LoadingUtils dialog for its host activity and listens for a
 * connect-result broadcast while the fragment exists. The receiver reads RESULT_KEY: the value 7
 * calls xmppReceiveSuccess, and any other value, including a missing extra read as -1, calls
 * sdkReceiveError. Subclasses override these empty hooks.
 */
package com.melsatix.remotetutor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.melsatix.remotetutor.activity.utils.LoadingUtils;

public abstract class BaseClassFragment extends BaseFragment {
    private LoadingUtils loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println(">>>BaseClassFragment:onCreate");
        // Created in onCreate, so showClsDialog and disClsDialog do nothing before then.
        loading = new LoadingUtils(getActivity());

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.yuntongxun.Intent_Action_SDK_CONNECT");
        // Registered on the host activity here and unregistered in onDestroy. Both calls must stay
        // paired. Android 13 and later take an explicit export flag; NOT_EXPORTED limits delivery
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver2, filter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver2, filter2);
        }
    }

    /**
     * A dialog already showing is dismissed and shown again rather than stacked; false is passed
     * to show.
     */
    public void showClsDialog() {
        if (loading != null) {
            if (loading.isShowing())
                loading.dismiss();
            loading.show(false);
        }
    }

    public void disClsDialog() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    BroadcastReceiver receiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.yuntongxun.Intent_Action_SDK_CONNECT")) {
                int result = intent.getIntExtra("RESULT_KEY", -1);
                if (result == 7) {
                    xmppReceiveSuccess();
                } else if (result == -3) {
                    sdkReceiveError();
                } else {
                    sdkReceiveError();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() must still return the activity here, because the receiver was registered
        // on that same activity in onCreate.
        getActivity().unregisterReceiver(receiver2);
        System.out.println(">>>BaseClassFragment:onDestroy");
    }

    protected void sdkReceiveSuccess() {

    }

    protected void sdkReceiveError() {

    }

    protected void xmppReceiveSuccess() {

    }
}
