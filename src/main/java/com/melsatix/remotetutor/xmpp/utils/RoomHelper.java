package com.melsatix.remotetutor.xmpp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ticsdk.TICClassroomOption;
import com.tencent.ticsdk.TICManager;
import com.tencent.ticsdk.listener.IClassEventListener;
import com.miratra.util.LogUtil;
import com.miratra.util.NatureDialogUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * Joins and leaves the classroom as a student and forwards room, member and class events to the
 * IRoomView. It also owns the loading dialog and the network-timeout dialog.
 */
public class RoomHelper implements ILiveRoomOption.onExceptionListener, ILiveRoomOption.onRoomDisconnectListener ,ILiveRoomOption.onRequestViewListener, ILiveMemStatusLisenter,IClassEventListener {

    private AVRootView rootView;
    private IRoomView roomView;
    private AlertDialog dialog;
    private boolean isFirst = true;
    private boolean isAutoDismiss = true;
    private Context mContext;
    private Dialog networkTimeoutDialog;
    private View loadingView;

    public RoomHelper(Context context, IRoomView view) {
        roomView = view;
        mContext = context;
        ILiveLog.setLogPrint(true);
    }

    public void setRootView(AVRootView rootView) {
        this.rootView = rootView;
    }

    public void joinRoom(final int roomId) {
        //构建课堂参数
        TICClassroomOption option = new TICClassroomOption()
                .setRoomId(roomId)//视频房间号
                .controlRole("ed320")
                .autoSpeaker(false)
                .setRole(TICClassroomOption.Role.STUDENT)
                .autoCamera(false)
                .autoMic(false)
                .setRoomMemberStatusLisenter(this)
                .setClassEventListener(this);//监听类事件回调


        // The student joins with camera, mic and speaker all off. The root view is handed to
        // TICManager only after a successful join, so setRootView must come first.
        TICManager.getInstance().joinClassroom(option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onJoinRoomSucc();
                TICManager.getInstance().setAvRootView(rootView);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onJoinRoomFail(module, errCode, errMsg);
            }
        });
    }

    public void quitRoom() {
        TICManager.getInstance().quitClassroom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onQuitRoomSucc();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onQuitRoomFail(module, errCode, errMsg);
            }
        });
    }


    @Override
    public void onException(int errcode, int subcode, String errmsg) {
        roomView.onException(errcode, subcode, errmsg);
    }

    @Override
    public void onRoomDisconnect(final int i, String s) {
        roomView.onRoomDisconnect(i, s);
    }




    @Override
    public void onComplete(String[] strings, AVView[] viewResult, int i, int errCode, String errMsg) {
        if (errCode == 0) {
            LogUtil.e("中途加入：", "result" +errCode);
            // strings and viewResult are read by the same index, so they must have equal length.
            // rootView must already be set.
            for (int j=0;j<strings.length;j++) {
                rootView.renderVideoView(true, strings[j], viewResult[j].videoSrcType, true);
            }
        } else {
            LogUtil.e("中途加入：", "result" + errCode+",errMsg"+errMsg);
            roomView.onVedioRequestErr(errCode, errMsg);
        }
    }

    @Override
    public void onMemberJoin(List<String> list) {

    }

    @Override
    public void onMemberQuit(List<String> list) {
        roomView.onMemberQuit(list);
    }

    @Override
    public boolean onEndpointsUpdateInfo(int i, String[] strings) {
        System.out.print(i + ":" + strings.toString());
        // Codes 7 and 9 end the first-load phase and hide the dialog, and codes 8 and 10 show the
        // "please wait" text. All other codes are ignored.
        switch (i) {
            case 7:
            case 9:
                isFirst = false;
                dismissLoading();
                break;
            case 8:
            case 10:
                showLoading(false);
                break;
        }
        return false;
    }

    public void showLoading(boolean isLoading) {
        // This is cleared before showing, so any close not made through dismissLoading, e.g. the
        // back key, calls onCallExitDialog.
        isAutoDismiss = false;
        // Once isFirst is false, only showLoading(false) still shows anything, but every call
        // still clears isAutoDismiss.
        if (isFirst || !isLoading) {
            // The dialog is built once and reused, and its content view is inflated once and its
            // text updated on every show.
            if (dialog == null) {
                dialog = new AlertDialog.Builder(mContext).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The activity is dimmed while the dialog shows and restored to full
                        // opacity on dismiss.
                        backgroundAlpha(0.3f);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        backgroundAlpha(1f);
                        if (!isAutoDismiss) {
                            roomView.onCallExitDialog();
                        }
                    }
                });
            }
            View dialogView = loadingView != null ? loadingView : LayoutInflater.from(mContext).inflate(R.layout.dialog_rotate_loading, null);
            loadingView = dialogView;
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_msg);
            if (isLoading) {
                tvMsg.setText("正在加载...");
            } else {
                tvMsg.setText("请稍候...");
            }
            dialog.setView(dialogView);
            dialog.getWindow().setBackgroundDrawableResource(com.miratra.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            // This must be set before dismiss(), so the dismiss listener treats the close as
            // intentional and does not ask to exit.
            isAutoDismiss = true;
            dialog.dismiss();
        }
    }



    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // mContext must be an Activity, or the cast throws ClassCastException. An alpha of exactly
        // 1 clears the dim flag, and any other value sets it.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();

        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1){
            ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity)mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onRecordTimestampRequest(ILiveCallBack<Long> cb) {

    }

    @Override
    public void onLiveVideoDisconnect(int errCode, String errMsg) {
        //网络异常
        MyApplication.setMulLog("Mul-"+MyApplication.getCurrentTime()+"视频流异常onLiveVideoDisconnect:"+errCode+"-"+errMsg+"\n");
        networkTimeoutShow();
    }

    @Override
    public void onClassroomDestroy() {
        //房间销毁
        MyApplication.setMulLog("Mul-"+MyApplication.getCurrentTime()+"房间被销毁onClassroomDestroy:"+"\n");
        roomView.onClassroomDestroy();
    }

    private void networkTimeoutShow() {
        // The timeout dialog is built once, and later disconnects only show it again.
        if (networkTimeoutDialog==null){
            networkTimeoutDialog = NatureDialogUtils.showConfirmCancleDialog(mContext, "连接超时", "网络连接超时，请查看网络重新进入课堂", "退出", new NatureDialogUtils.OnDialogClickListener() {
                @Override
                public void onDialogResult(int resultCode, DialogInterface dialogInterface, int msgflag) {
                    // Only resultCode 0 quits the room. Any other result leaves the dialog as it
                    // is.
                    if (resultCode==0){
                        quitRoom();
                        dialogInterface.dismiss();
                    }
                }
            });
            // Cancelling, e.g. with the back key, also quits the room, while touching outside does
            // not cancel.
            networkTimeoutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    quitRoom();
                    dialog.dismiss();
                }
            });
            networkTimeoutDialog.setCanceledOnTouchOutside(false);
        }
        Activity activity = (Activity) mContext;
        // The dialog is shown only while the activity is alive, because showing a dialog on a
        // finishing or destroyed activity can throw.
        if (activity!=null&& !activity.isDestroyed()&& !activity.isFinishing()){
            networkTimeoutDialog.show();
        }else {
            return;
        }
    }
}
