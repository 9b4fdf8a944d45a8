// Stand-in for Tencent IM SDK's TIMManager: login checked locally, messages looped back in this process.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * There is no IM server: a user id and UserSig are accepted when the UserSig is the lower-case hex
 * HMAC-SHA256, keyed "stub-im-secret", of sdkAppId + ":" + userId (the rule the backend stand-in
 * issues them by). Every message sent, and every message the server door below hands in, reaches
 * the message listeners of this process on the main looper. Callbacks also run on the main looper.
 */
public class TIMManager {
    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_USER_SIG_INVALID = 70003;
    private static final String SECRET = "stub-im-secret";
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Context appContext;
    private int sdkAppId;
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** A new Application means a new process: it starts logged out, without listeners or groups. */
    public void init(Context context, int sdkAppId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            loginUser = null;
            listeners.clear();
            TIMGroupManager.getInstance().clear();
        }
        this.sdkAppId = sdkAppId;
    }

    public void login(final String userId, String userSig, final TIMCallBack callBack) {
        final int code;
        final String desc;
        if (sdkAppId == 0) {
            code = ERR_SDK_NOT_INITIALIZED;
            desc = "sdk not initialized";
        } else if (userId == null || userId.isEmpty() || userSig == null
                || !userSig.equals(userSig(sdkAppId, userId))) {
            code = ERR_USER_SIG_INVALID;
            desc = "userSig invalid for user " + userId;
        } else {
            code = 0;
            desc = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    callBack.onError(code, desc);
                    return;
                }
                loginUser = userId;
                callBack.onSuccess();
            }
        });
    }

    /** callBack may be null (the server logs a user out without being asked). */
    public void logout(final TIMCallBack callBack) {
        loginUser = null;
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    void send(final TIMConversation conv, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        final String from = loginUser;
        post(new Runnable() {
            @Override
            public void run() {
                if (from == null) {
                    callBack.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                    return;
                }
                msg.setSent(conv, from);
                callBack.onSuccess(msg);
                deliver(conv.getType(), conv.getType() == TIMConversationType.C2C ? from : conv.getPeer(), from, msg);
            }
        });
    }

    /**
     * Stand-in delivery door, what the IM server would call: hands this device a C2C message from
     * sender with one custom element holding data. False (nothing delivered) while no one is logged in.
     */
    public static boolean serverDeliverC2C(String sender, byte[] data) {
        return INSTANCE.serverDeliver(TIMConversationType.C2C, sender, sender, data);
    }

    /** Stand-in delivery door for a group message; groupId is the full IM group id (e.g. "Room42"). */
    public static boolean serverDeliverGroup(String groupId, String sender, byte[] data) {
        return INSTANCE.serverDeliver(TIMConversationType.Group, groupId, sender, data);
    }

    private boolean serverDeliver(final TIMConversationType type, final String peer, final String sender, byte[] data) {
        if (loginUser == null) {
            return false;
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        post(new Runnable() {
            @Override
            public void run() {
                deliver(type, peer, sender, msg);
            }
        });
        return true;
    }

    private void deliver(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        List<TIMMessage> msgs = Collections.singletonList(msg.copyFor(new TIMConversation(type, peer), sender));
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String userSig(int sdkAppId, String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((sdkAppId + ":" + userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : sig) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
