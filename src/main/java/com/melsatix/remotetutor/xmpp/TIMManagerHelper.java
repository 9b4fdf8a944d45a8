/*
 * Static helpers over the Tencent IM SDK singletons that send text as custom messages and manage
 * group membership. Each message helper puts the string's bytes into a single custom element and
 * sends it through a conversation that the SDK looks up. The group overloads and group helpers
 * prefix the caller's ID with "Room", while one-to-one sends use the receiver ID unchanged. The
 * overloads without a callback only log the outcome, and the group version also shows a toast; the
 * other helpers pass the caller's callback straight to the SDK.
 */
package com.melsatix.remotetutor.xmpp;

import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.miratra.util.ToastUtil;

import java.util.List;

public class TIMManagerHelper {
    private static final String TAG = "TAG";

    private TIMConversation myConversation = null;

    /*-------------------- 发送消息部分 --------------------*/
    public static void sendCommonMsg(String receiver, String msg) {
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem timCustomElem = new TIMCustomElem();
        // String.getBytes() with no argument uses the platform default charset, so the receiver
        // must decode with that same charset.
        timCustomElem.setData(msg.getBytes());
        //usually use the byte[] data
        if (timMessage.addElement(timCustomElem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        // A one-to-one conversation is keyed by the receiver ID exactly as given, with no "Room"
        // prefix.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, receiver).sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage resp) {
                Log.d(TAG, "SendMsg ok");
            }
        });
    }

    public static void sendCommonMsg(String receiver, String msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem timCustomElem = new TIMCustomElem();
        timCustomElem.setData(msg.getBytes());
        //usually use the byte[] data
        if (timMessage.addElement(timCustomElem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, receiver).sendMessage(timMessage, callBack);
    }

    public static void sendGroupMsg(String groupID, String msg) {
        // The SDK group ID is built by prefixing, e.g. groupID "42" becomes "Room42"; the other
        // group helpers below use the same rule.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, "Room" + groupID);

        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem timCustomElem = new TIMCustomElem();
        timCustomElem.setData(msg.getBytes());
        //usually use the byte[] data
        if (timMessage.addElement(timCustomElem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The toast is shown in addition to the log, so this overload also gives
                // user-visible feedback, unlike the one-to-one send.
                ToastUtil.showToast("发送失败");
                Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage resp) {
                ToastUtil.showToast("发送成功");
                Log.e(TAG, "SendMsg ok");
            }
        });

    }

    public static void sendGroupMsg(String groupID, String msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, "Room" + groupID);

        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem timCustomElem = new TIMCustomElem();
        timCustomElem.setData(msg.getBytes());
        //usually use the byte[] data
        if (timMessage.addElement(timCustomElem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        }
        conversation.sendMessage(timMessage, callBack);
    }

    /*-------------------- 加入退出群部分 --------------------*/
    public static void joinGroup(String groupID, String reason, TIMCallBack callBack) {
        // The groupID is also appended to the join message, e.g. reason "join " with groupID "42"
        // sends "join 42" to group "Room42".
        TIMGroupManager.getInstance().applyJoinGroup("Room" + groupID, reason + groupID, callBack);
    }

    public static void quitGroup(String groupID, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup("Room" + groupID, callBack);
    }

    public static void deleteGroup(@NonNull String groupID, @NonNull TIMCallBack callBack) {
        TIMGroupManager.getInstance().deleteGroup("Room" + groupID, callBack);
    }

    /*-------------------- 邀请部分 --------------------*/
    public static void inviteGroupMember(String groupID, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        // The users list is passed unchanged, and the callback receives the results as a list of
        // TIMGroupMemberResult.
        TIMGroupManager.getInstance().inviteGroupMember("Room" + groupID, users, callBack);
    }

    /*-------------------- 获取群成员 --------------------*/
    public static void getGroupMembers(String groupID, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupMembers("Room" + groupID, callBack);
    }

    /*-------------------- 获取群列表 --------------------*/
    public static void getGroupList(@NonNull TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        // No prefix is added here, so an ID from this result that already begins with "Room" would
        // be prefixed a second time if passed to the helpers above.
        TIMGroupManager.getInstance().getGroupList(callBack);
    }
}
