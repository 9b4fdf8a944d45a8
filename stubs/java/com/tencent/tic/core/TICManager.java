// Stand-in for the TIC 2.x module's TICManager: IM login through the TIMManager stand-in, classroom run locally.
package com.tencent.tic.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * init creates the TRTC cloud and the board controller, unInit drops them. Login succeeds only
 * with the UserSig the backend issued for that user id (see TIMManager). A classroom join, with
 * the manager initialised, and a quit always succeed; callbacks run on the main looper.
 */
public class TICManager {
    private static final String MODULE_IMSDK = "IMSDK";
    private static final String MODULE_TIC_SDK = "TICSDK";
    private static final TICManager INSTANCE = new TICManager();

    private final List<TICIMStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<TICEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private Context appContext;
    private TRTCCloud trtcCloud;
    private TEduBoardController board;
    private int classId;

    public interface TICCallback {
        void onSuccess(Object data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICEventListener {
        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICSendOfflineRecordInfo(int code, String desc);

        void onTICClassroomDestroy();
    }

    public interface TICIMStatusListener {
        void onTICForceOffline();

        void onTICUserSigExpired();
    }

    public static TICManager getInstance() {
        return INSTANCE;
    }

    /** A new Application means a new process: listeners of an earlier one are dropped. */
    public void init(Context context, int sdkAppId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            statusListeners.clear();
            eventListeners.clear();
            classId = 0;
        }
        TIMManager.getInstance().init(app, sdkAppId);
        trtcCloud = new TRTCCloud();
        board = new TEduBoardController(app);
    }

    public void unInit() {
        trtcCloud = null;
        board = null;
        classId = 0;
    }

    /** Null before init and after unInit. */
    public TRTCCloud getTRTCClound() {
        return trtcCloud;
    }

    /** Null before init and after unInit. */
    public TEduBoardController getBoardController() {
        return board;
    }

    public void login(String userId, String userSig, final TICCallback callback) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public void logout(final TICCallback callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public void addIMStatusListener(TICIMStatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removeIMStatusListener(TICIMStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void addEventListener(TICEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    /** The board gets the option's callback and init parameters and reports onTEBInit and its sync. */
    public void joinClassroom(TICClassroomOption option, final TICCallback callback) {
        final TEduBoardController b = board;
        if (b == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(MODULE_TIC_SDK, -1, "TICManager not initialized");
                }
            });
            return;
        }
        classId = option.classId;
        b.addCallback(option.boardCallback);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
        b.init(option.boardInitPara);
    }

    public void quitClassroom(boolean clearBoard, final TICCallback callback) {
        if (board != null) {
            if (clearBoard) {
                board.clear(true);
            }
            board.uninit();
        }
        classId = 0;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    /** Stand-in server door: this account logged in elsewhere; IM is logged out and listeners told. */
    public static void serverForceOffline() {
        TIMManager.getInstance().logout(null);
        post(new Runnable() {
            @Override
            public void run() {
                for (TICIMStatusListener l : INSTANCE.statusListeners) {
                    l.onTICForceOffline();
                }
            }
        });
    }

    /** Stand-in server door: the UserSig expired; IM is logged out and listeners told. */
    public static void serverUserSigExpired() {
        TIMManager.getInstance().logout(null);
        post(new Runnable() {
            @Override
            public void run() {
                for (TICIMStatusListener l : INSTANCE.statusListeners) {
                    l.onTICUserSigExpired();
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
