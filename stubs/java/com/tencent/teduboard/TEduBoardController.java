// Stand-in for Tencent's TEduBoard whiteboard SDK: a plain render view plus the settings it is given.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Created by TICManager.init; TICManager.joinClassroom calls addCallback and init, quitClassroom
 * calls uninit. Nothing is drawn or synced: the board keeps the tool, brush, colours, background
 * and ratio it is given and reports back on the main looper.
 */
public class TEduBoardController {
    private final Context context;
    private final List<TEduBoardCallback> callbacks = new CopyOnWriteArrayList<>();
    private View renderView;
    private boolean drawEnable = true;
    private int toolType = 1;
    private int brushThin = 100;
    private TEduBoardColor brushColor = new TEduBoardColor(255, 0, 0, 255);
    private TEduBoardColor backgroundColor = new TEduBoardColor(255, 255, 255, 255);
    private String backgroundImage;
    private String boardRatio = "16:9";

    public TEduBoardController(Context context) {
        this.context = context;
    }

    public void addCallback(TEduBoardCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Applies the init parameters, then reports onTEBInit and the (empty) history sync. */
    public void init(TEduBoardInitParam param) {
        if (param != null && param.brushColor != null) {
            brushColor = param.brushColor;
        }
        // Both events are posted straight after init, with no network work, whereas the SDK
        // reports them once the board is set up and its history synced.
        post(new Runnable() {
            @Override
            public void run() {
                for (TEduBoardCallback cb : callbacks) {
                    cb.onTEBInit();
                }
                for (TEduBoardCallback cb : callbacks) {
                    cb.onTEBHistroyDataSyncCompleted();
                }
            }
        });
    }

    public void uninit() {
        callbacks.clear();
    }

    public View getBoardRenderView() {
        if (renderView == null) {
            // A plain View showing only the background colour; the SDK's render view shows the
            // board's drawing, which this stub never draws.
            renderView = new View(context);
            renderView.setBackgroundColor(backgroundColor.toArgb());
        }
        return renderView;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    /** 1 pen, 2 eraser, 4 line, 5/7 oval, 6/8 rectangle. */
    public void setToolType(int type) {
        toolType = type;
    }

    public int getToolType() {
        return toolType;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    public void setBrushColor(TEduBoardColor color) {
        // Only stored; the SDK draws later strokes in this colour.
        brushColor = color;
    }

    public void setBackgroundColor(TEduBoardColor color) {
        backgroundColor = color;
        if (renderView != null) {
            renderView.setBackgroundColor(color.toArgb());
        }
    }

    public void setBackgroundImage(final String url, int mode) {
        backgroundImage = url;
        post(new Runnable() {
            @Override
            public void run() {
                for (TEduBoardCallback cb : callbacks) {
                    cb.onTEBSetBackgroundImage(url);
                }
            }
        });
    }

    /** Nothing is drawn here; clearBackground also drops the background image. */
    public void clear(boolean clearBackground) {
        // Only the stored image is dropped; the SDK's clear also erases the drawn content.
        if (clearBackground) {
            backgroundImage = null;
        }
    }

    public void setBoardRatio(String ratio) {
        boardRatio = ratio;
    }

    /** Asks for a file's info; files are never added to this board, so there is none to report. */
    public void getFileInfo(String fileId) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }

        /** From an android.graphics.Color int (ARGB). */
        public TEduBoardColor(int argb) {
            this(Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb));
        }

        public int toArgb() {
            return Color.argb(alpha, red, green, blue);
        }
    }

    public static class TEduBoardInitParam {
        public TEduBoardColor brushColor;
        public float smoothLevel;
    }

    public static class TEduBoardTranscodeFileResult {
    }

    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBAddTranscodeFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBSyncData(String data);

        void onTEBFileUploadProgress(String fileId, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String fileId, int status, int errorCode, String errorMsg);

        void onTEBAddImagesFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBH5FileStatusChanged(String fileId, int status);
    }
}
