package com.melsatix.remotetutor.activity.utils;

import android.content.Intent;
import android.util.Log;

import com.miratra.util.GsonHelper;
import com.tencent.imsdk.TIMCallBack;
import com.welvelix.push.MessageDto;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.xmpp.TIMManagerHelper;

/**
 * Messages to teachers and class groups over the IM SDK, and in-app broadcasts to the classroom
 * work screen.
 */
public class BroadCastUtils {
    private static final String TAG = "BroadCastUtils";
    /** Asks the classroom work screen to open the local camera. */
    public static final String ACTION_CLASSROOM_CAMERA = "ClassRoomCamera";
    /** Asks the classroom work screen to start pushing the student's screen. */
    public static final String ACTION_CLASSROOM_MONITOR_START = "ClassRoomMonitorStart";

    private BroadCastUtils() {
    }

    /**
     * Sends msg as JSON in a custom C2C message to the teacher's account (nothing for an empty id).
     */
    public static void sendMessageToTeacher(String teacherAccountId, MessageDto msg) {
        if (teacherAccountId == null || teacherAccountId.length() == 0 || msg == null) {
            Log.e(TAG, "sendMessageToTeacher: no receiver or message");
            return;
        }
        TIMManagerHelper.sendCommonMsg(teacherAccountId, GsonHelper.toStrJson(msg));
    }

    /**
     * Joins the message group of a class; the result is only logged.
     */
    public static void joinGroup(String classId) {
        TIMManagerHelper.joinGroup(classId, "MessageGroup", new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "joinGroup ok: " + classId);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "joinGroup failed: " + code + " " + desc);
            }
        });
    }

    public static void startClassRoomCamera() {
        send(ACTION_CLASSROOM_CAMERA);
    }

    public static void startClassRoomMonitorStart() {
        send(ACTION_CLASSROOM_MONITOR_START);
    }

    private static void send(String action) {
        MyApplication app = MyApplication.getInstance();
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }
}
