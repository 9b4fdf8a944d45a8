/*
 * Hosts a drawing canvas (the Slate) with a colour-swatch panel and a pen-tool panel, and can load
 * a starting image from a local file or a URL. Setup is lazy: onCreateView inflates the layout and
 * calls LazyLoad, which runs find() and initData() once the BaseFragment flags allow it. find()
 * gives every button one shared ToolCallback, which keeps active/last pairs for size, colour and
 * type in step with the Slate and saves each new choice to the activity's preferences. The three
 * save methods copy the canvas on the calling thread, write it as PNG in an AsyncTask, and report
 * a path or failure to the caller's Handler. A MediaScannerConnection client scans queued paths
 * one at a time and opens a share chooser for a pending file.
 */
package com.melsatix.remotetutor.activity.customhomewordk.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.apps.brushes.Slate;
import com.google.android.apps.brushes.ToolButton;
import com.miratra.util.LogUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutorapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedList;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 画笔fragment
 */
public class CustomBrushesFragment extends BaseFragment {

    /**
     * Holds the pen size and pen type buttons; loadSettings finds saved choices in it by view tag,
     * and setVisible shows or hides it together with mColorsView.
     */
    private View mToolsView;
    private View mColorsView;
    /**
     * All drawing, undo, clear and the bitmap copy used by the save methods go through this
     * canvas, so it must be set by find() before any public method is called.
     */
    private Slate mSlate;

    /**
     * Created in find() with mMediaScannerClient but not connected there; once connected, its
     * callbacks drain mDrawingsToScan.
     */
    protected MediaScannerConnection mMediaScannerConnection;
    /**
     * Paths waiting for the media scanner; every access is synchronized on the list itself, since
     * it is read and changed from the scanner callbacks.
     */
    private LinkedList<String> mDrawingsToScan = new LinkedList<String>();
    /**
     * When a scan finishes for this exact path, the share chooser is opened with the scanned uri
     * and the field is cleared.
     */
    private String mPendingShareFile;

    /**
     * Each active/last pair is updated by the shared ToolCallback: the old active button becomes
     * last and is deactivated only when a different button was chosen; restore() clicks the last
     * one to revert.
     */
    private ToolButton mActiveTool, mLastTool;
    private ToolButton mActiveColor, mLastColor;
    private ToolButton mActivePenType, mLastPenType;
    /**
     * Assigned in loadSettings from the host activity's private preferences; the ToolCallback
     * methods write through it.
     */
    private SharedPreferences mPrefs;

    /**
     * Keys for the saved choices: the view tag of the size tool, the ARGB int of the colour, and
     * the view tag of the pen type button.
     */
    public static final String PREF_LAST_TOOL = "tool";
    public static final String PREF_LAST_COLOR = "color";
    public static final String PREF_LAST_TOOL_TYPE = "tool_type";
    /**
     * Shows a network image in place of the Slate; loadImage makes it visible and hides the
     * canvas.
     */
    private ImageView pView;
    private String imgUrl;
    /**
     * Read from the arguments in onAttach; initData branches on it, and a missing key gives 0,
     * which loads nothing.
     */
    private int statusInfo;

    /**
     * 创建实例
     */
    public static CustomBrushesFragment newInstance(String url, int statusInfo) {
        // The values go into the arguments bundle, so they are kept when the system recreates the
        // fragment and are read back in onAttach.
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", url);
        //0代表空白,1代表本地图片，2，3代表网络图片
        bundle.putInt("statusInfo", statusInfo);
        CustomBrushesFragment mActivity = new CustomBrushesFragment();
        mActivity.setArguments(bundle);
        return mActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects the fragment to have been built through newInstance, since the arguments bundle
        // is read without a null check.
        Bundle args = getArguments();
        imgUrl = args.getString("imgUrl");
        statusInfo = args.getInt("statusInfo", 0);
    }

    public void loadImageFromLocal(String path) {
        // Decodes the whole file at full size with no sampling; it is only called from initData,
        // after find() has assigned mSlate.
        Bitmap bm = BitmapFactory.decodeFile(path);
        mSlate.paintBitmap(bm);
    }

    @Override
    protected void LazyLoad() {
        // Runs setup at most once per inflated view: isPrepared is set in onCreateView, and
        // isHasLoad stops a second run while the view lives.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        find();
        initData();
        isHasLoad = true;
    }

    public static final String IMAGE_SAVE_DIRNAME = "Drawings";

    /**
     * Scans one path at a time: connecting starts the first scan, and each completion handles a
     * pending share and then starts the next, until the empty queue disconnects.
     */
    private MediaScannerConnection.MediaScannerConnectionClient mMediaScannerClient =
            new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    LogUtil.e("media scanner connected");
                    scanNext();
                }

                private void scanNext() {
                    synchronized (mDrawingsToScan) {
                        // Disconnecting once the queue is empty releases the scanner service
                        // between batches.
                        if (mDrawingsToScan.isEmpty()) {
                            mMediaScannerConnection.disconnect();
                            return;
                        }
                        String path = mDrawingsToScan.removeFirst();
                        mMediaScannerConnection.scanFile(path, "image/png");
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LogUtil.e("File scanned: " + path);
                    synchronized (mDrawingsToScan) {
                        // Compares against the pending share path under the same lock, so the
                        // chooser opens once for that file and not for later scans.
                        if (path.equals(mPendingShareFile)) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(shareIntent, "Send drawing to:"));
                            mPendingShareFile = null;
                        }
                        scanNext();
                    }
                }
            };

    /**
     * Action applied to each leaf view found by descend().
     */
    public interface ViewFunc {
        void apply(View v);
    }

    /**
     * Depth-first walk that passes only leaf views to func; nested groups are entered, not passed.
     * For example, a colour layout of two rows of three swatches calls func six times.
     */
    public static void descend(ViewGroup parent, ViewFunc func) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                descend((ViewGroup) child, func);
            } else {
                func.apply(child);
            }
        }
    }


    /**
     * Root of the inflated layout; find() looks up every control inside it, and onDestroyView
     * removes it from its parent.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_custom_brushes, null);
        // Resetting both flags makes a newly inflated view run find() and initData() again; if the
        // fragment is not visible yet, LazyLoad returns early and setup waits for a later call.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    break;
                case 1:
                    mSlate.invalidate();
                    break;
            }
        }
    };

    /**
     * 控件初始化
     */
    protected void find() {
        pView = (ImageView) view.findViewById(R.id.custom_brushes_iv);
        mToolsView = view.findViewById(com.tencent.tic.R.id.tools);
        mColorsView = view.findViewById(com.tencent.tic.R.id.colors);

        // Must come after mToolsView and mColorsView are assigned, because it sets the layer type
        // on both.
        setupLayers();

        mSlate = (Slate) view.findViewById(com.tencent.tic.R.id.slate);

        mMediaScannerConnection = new MediaScannerConnection(getActivity(), mMediaScannerClient);

        // One callback is shared by every swatch and tool button. For example, with the thin pen
        // active, tapping the thick pen sets last to thin and active to thick, deactivates thin
        // and saves the thick button's tag; tapping thick again saves nothing.
        final ToolButton.ToolCallback toolCB = new ToolButton.ToolCallback() {
            @Override
            public void setPenMode(ToolButton me, float size, float alpha) {
                mSlate.setPenSize(size, alpha);
                mLastTool = mActiveTool;
                mActiveTool = me;
                if (mLastTool != mActiveTool) {
                    mLastTool.deactivate();
                    mPrefs.edit().putString(PREF_LAST_TOOL, (String) mActiveTool.getTag()).apply();
                }
            }

            @Override
            public void setPenColor(ToolButton me, int color) {
                CustomBrushesFragment.this.setPenColor(color);
                mLastColor = mActiveColor;
                mActiveColor = me;
                if (mLastColor != mActiveColor) {
                    mLastColor.deactivate();
                    mPrefs.edit().putInt(PREF_LAST_COLOR, color).apply();
                }
            }

            @Override
            public void setPenType(ToolButton me, int type) {
                CustomBrushesFragment.this.setPenType(type);
                mLastPenType = mActivePenType;
                mActivePenType = me;
                if (mLastPenType != mActivePenType) {
                    mLastPenType.deactivate();
                    mPrefs.edit().putString(PREF_LAST_TOOL_TYPE, (String) mActivePenType.getTag()).apply();
                }
            }

            @Override
            public void restore(ToolButton me) {
                LogUtil.e("tool########" + me);
                // Reverts only when the asking button is the active one and differs from the last
                // one, by clicking the previous button of that group and saving the resulting
                // choice.
                if (me == mActiveTool && me != mLastTool) {
                    mLastTool.click();
                    mPrefs.edit().putString(PREF_LAST_TOOL, (String) mActiveTool.getTag()).apply();
                } else if (me == mActiveColor && me != mLastColor) {
                    mLastColor.click();
                    mPrefs.edit().putInt(PREF_LAST_COLOR, ((ToolButton.SwatchButton) mActiveColor).color).apply();
                }
            }

            @Override
            public void setBackgroundColor(ToolButton me, int color) {
                mSlate.setDrawingBackground(color);
            }
        };

        // Every leaf view in the colour panel must be a SwatchButton, since each one is cast
        // before the null check.
        descend((ViewGroup) mColorsView, new ViewFunc() {
            @Override
            public void apply(View v) {
                ToolButton.SwatchButton mStrokeButton = (ToolButton.SwatchButton) v;
                if (mStrokeButton != null) {
                    mStrokeButton.setCallback(toolCB);
                }
            }
        });

        ((ToolButton) view.findViewById(com.miratra.R.id.pen_thin)).setCallback(toolCB);
        // Medium, fat, felt-tip, airbrush and fountain-pen buttons may be absent from the layout
        // and are null-checked; the thin, thick and whiteboard buttons are used without a check.
        ToolButton mPenMedium = (ToolButton) view.findViewById(com.miratra.R.id.pen_medium);
        if (null != mPenMedium) {
            mPenMedium.setCallback(toolCB);
        }

        ((ToolButton) view.findViewById(com.miratra.R.id.pen_thick)).setCallback(toolCB);

        ToolButton fatBrush = (ToolButton) view.findViewById(com.miratra.R.id.fat_brush);
        if (null != fatBrush) {
            fatBrush.setCallback(toolCB);
        }
        final ToolButton mWhiteboardBrush = (ToolButton) view.findViewById(com.miratra.R.id.whiteboard_brush);
        mWhiteboardBrush.setCallback(toolCB);
        final ToolButton mFeltipBrush = (ToolButton) view.findViewById(com.miratra.R.id.felttip_brush);
        if (null != mFeltipBrush) {
            mFeltipBrush.setCallback(toolCB);
        }
        ToolButton mAirbrushBrush = (ToolButton) view.findViewById(com.miratra.R.id.airbrush_brush);
        if (null != mAirbrushBrush) {
            mAirbrushBrush.setCallback(toolCB);
        }
        ToolButton mFountainPenBrush = (ToolButton) view.findViewById(com.miratra.R.id.fountainpen_brush);
        if (null != mFountainPenBrush) {
            mFountainPenBrush.setCallback(toolCB);
        }


        // Sets whiteboard as the default for both pen-type fields before loadSettings replaces
        // them with the saved choice.
        mActivePenType = mWhiteboardBrush;
        mLastPenType = mWhiteboardBrush;

        loadSettings();
        // Clicking again after every callback is wired makes the Slate apply the restored size and
        // pen type.
        mActiveTool.click();
        mActivePenType.click();
    }

    /**
     * 数据加载
     */
    private void initData() {
        // 1 paints a local file onto the Slate; 2 and 3 both show the URL in pView with the Slate
        // hidden; any other value leaves the canvas blank.
        if (statusInfo == 1) {
            //从本地拿图
            loadImageFromLocal(imgUrl);
        } else if (statusInfo == 2) {
            loadImage(imgUrl);
        } else if (statusInfo == 3) {
            loadImage(imgUrl);
        }
    }

    /**
     * 展示图片
     */
    private void loadImage(String url) {
        pView.setVisibility(View.VISIBLE);
        // With the Slate gone, no drawing is possible while the network image is shown.
        mSlate.setVisibility(View.GONE);
        GlideUtils.load(getContext(), url, pView);
    }

    /**
     * 展示url图片
     */
    private void LoadImageFromUrl(final String pathUrl) {
        // Downloads on a plain thread; on success it paints the bitmap and marks the Slate changed
        // so the save methods' isChange check passes. The dialog-dismiss message is sent whether
        // or not the download worked.
        new Thread() {
            public void run() {
                final Bitmap bm = GetLocalOrNetBitmap(pathUrl);
                if (bm != null) {
                    mSlate = (Slate) view.findViewById(com.tencent.tic.R.id.slate);
                    mSlate.paintBitmap(bm, hand);
                    mSlate.setmChange(true);
                }
                hand.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 把url图片转成bitmap
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Uses URL.openStream, so any scheme that java.net.URL can open is read. The body is
        // buffered fully in memory and then decoded; any exception, such as a malformed URL, gives
        // null, and the input stream is always closed.
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedOutputStream bOut = new BufferedOutputStream(out);
            copy(in, bOut);
            // The flush pushes bytes still held in the BufferedOutputStream (8192 by default) into
            // out; without it, toByteArray could miss the tail of the image.
            bOut.flush();
            byte[] data = out.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and closes neither stream; for example,
     * 2500 bytes read in full chunks are written as 1024, 1024 and 452.
     */
    private static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[1024];
        int l;
        while ((l = from.read(buf)) != -1)
            to.write(buf, 0, l);
    }

    /**
     * Restores size tool, pen type and colour from preferences by clicking the matching buttons;
     * it also runs from setClean(false) to leave eraser mode. It returns early, with mPrefs unset,
     * when the inherited context is null.
     */
    private void loadSettings() {
        if (context == null) {
            return;
        }
        mPrefs = context.getPreferences(Context.MODE_PRIVATE);

        // A missing or unmatched saved tag falls back to the thin pen.
        String toolTag = mPrefs.getString(PREF_LAST_TOOL, null);
        if (toolTag != null) {
            mActiveTool = (ToolButton) mToolsView.findViewWithTag(toolTag);
        }
        if (mActiveTool == null) {
            mActiveTool = (ToolButton) mToolsView.findViewById(com.miratra.R.id.pen_thin);
        }
        mLastTool = mActiveTool;
        if (null != mActiveTool) {
            mActiveTool.click();
        }

        // The default tag "type_whiteboard" is used when no pen type has been saved.
        String toolTypeTag = mPrefs.getString(PREF_LAST_TOOL_TYPE, "type_whiteboard");
        mActivePenType = (ToolButton) mToolsView.findViewWithTag(toolTypeTag);
        mLastPenType = mActivePenType;
        if (null != mActivePenType) {
            mActivePenType.click();
        }
        // Defaults to opaque black (ARGB 0xff000000) when no colour is saved.
        final int color = mPrefs.getInt(PREF_LAST_COLOR, 0xff000000);
        descend((ViewGroup) mColorsView, new ViewFunc() {
            @Override
            public void apply(View v) {
                ToolButton.SwatchButton s = ((ToolButton.SwatchButton) v);
                // Matches on the exact ARGB int; if several swatches share the colour, the last
                // one visited in descend order wins, and if none match, mActiveColor keeps its
                // previous value.
                if (s != null && color == (s).color) {
                    mActiveColor = s;
                }
            }
        });
        mLastColor = mActiveColor;
        if (mActiveColor != null) {
            mActiveColor.click();
        }
    }


    public void setPenColor(int color) {
        mSlate.setPenColor(color);
    }

    public void setPenType(int type) {
        mSlate.setPenType(type);
    }

    /**
     * 点击撤销
     */
    public void clickUndo() {
        mSlate.undo();
    }


    /**
     * 点击保存
     */
    public void clickNoNetWorkSave(final View view, final Handler handler, final int pos) {
        // Reports with what 222 and a bundle holding pos and filename. An empty canvas or a null
        // copy sends an empty filename at once. Otherwise the file is named from the current
        // millis, for example 12345 gives "12345.jpg", in the FileUtil directory.
        final Message msg = Message.obtain();
        msg.what = 222;
        final Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        if (mSlate.isEmpty()) {
            bundle.putString("filename", "");
            msg.setData(bundle);
            handler.sendMessage(msg);//如果为空直接返回
            return;
        }
        view.setEnabled(false);
        // The copy is taken on the calling thread, before the AsyncTask starts, so later strokes
        // do not change what is written.
        final Bitmap localBits = mSlate.copyBitmap(false);
        if (localBits == null) {
            LogUtil.e("save: null bitmap");
            bundle.putString("filename", "");
            msg.setData(bundle);
            handler.sendMessage(msg);//如果为空直接返回
            view.setEnabled(true);
            return;
        }
        String simpleDateFormat = System.currentTimeMillis() + "";
        final File file = new File(FileUtil.getFileSdcard(), simpleDateFormat + ".jpg");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String filePath = null;
                try {
                    LogUtil.e("save: saving " + file.getAbsolutePath());
                    final OutputStream os = new FileOutputStream(file);
                    // PNG output ignores the quality argument; the bitmap is recycled once
                    // written, and the copy is not used afterwards.
                    localBits.compress(Bitmap.CompressFormat.PNG, 0, os);
                    localBits.recycle();
                    os.close();
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                // A success message with pos and path is sent only when the Slate reports a change
                // and the path is not empty; otherwise an empty -222 message is sent with no pos.
                if (mSlate.isChange()) {
                    if (!StrUtils.isEmpty(filePath)) {
                        final Message msg = Message.obtain();
                        msg.what = 222;
                        final Bundle bundle = new Bundle();
                        bundle.putInt("pos", pos);
                        bundle.putString("filename", filePath);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-222);
                    }
                } else {
                    handler.sendEmptyMessage(-222);
                }
            }
        }.execute();
        // Runs right after the task starts, not when it finishes.
        view.setEnabled(true);
    }

    /**
     * 保存素材
     */
    public void clickToSave(final Handler handler, final int pos) {
        // Same flow as clickNoNetWorkSave but with codes 333 and -333, and without disabling any
        // view.
        final Message msg = Message.obtain();
        msg.what = 333;
        final Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        if (mSlate.isEmpty()) {
            bundle.putString("filename", "");
            msg.setData(bundle);
            handler.sendMessage(msg);//如果为空直接返回
            return;
        }
        final Bitmap localBits = mSlate.copyBitmap(false);
        if (localBits == null) {
            LogUtil.e("save: null bitmap");
            bundle.putString("filename", "");
            msg.setData(bundle);
            handler.sendMessage(msg);//如果为空直接返回
            return;
        }
        String simpleDateFormat = System.currentTimeMillis() + "";
        final File file = new File(FileUtil.getFileSdcard(), simpleDateFormat + ".jpg");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String filePath = null;
                try {
                    LogUtil.e("save: saving " + file.getAbsolutePath());
                    final OutputStream os = new FileOutputStream(file);
                    localBits.compress(Bitmap.CompressFormat.PNG, 0, os);
                    localBits.recycle();
                    os.close();
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                if (mSlate.isChange()) {
                    if (!StrUtils.isEmpty(filePath)) {
                        final Message msg = Message.obtain();
                        msg.what = 333;
                        final Bundle bundle = new Bundle();
                        bundle.putInt("pos", pos);
                        bundle.putString("filename", filePath);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-333);
                    }
                } else {
                    handler.sendEmptyMessage(-333);
                }
            }
        }.execute();
    }

    /**
     * 画笔保存
     */
    public void brushesSave(final View view, final Handler handler, final int pos, final String fileName) {
        // Same flow as clickNoNetWorkSave, with codes 222 and -222, but the output name comes from
        // fileName.
        final Message msg = Message.obtain();
        msg.what = 222;
        final Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        if (mSlate.isEmpty()) {
            bundle.putString("filename", "");
            msg.setData(bundle);
            handler.sendMessage(msg);//如果为空直接返回
            return;
        }
        view.setEnabled(false);
        final Bitmap localBits = mSlate.copyBitmap(false);
        if (localBits == null) {
            LogUtil.e("save: null bitmap");
            bundle.putString("filename", "");
            msg.setData(bundle);
            handler.sendMessage(msg);//如果为空直接返回
            view.setEnabled(true);
            return;
        }
        LogUtil.e(fileName);
        // fileName needs at least two "//" separators; the third piece is used with each ".jpg"
        // turned into "(3).jpg". For example, "a//b//c.jpg" gives "c(3).jpg".
        final File file = new File(FileUtil.getFileSdcard(), fileName.split("//")[2].replace(".jpg", "(3).jpg"));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String filePath = null;
                try {
                    LogUtil.e("save: saving " + file.getAbsolutePath());
                    final OutputStream os = new FileOutputStream(file);
                    localBits.compress(Bitmap.CompressFormat.PNG, 0, os);
                    localBits.recycle();
                    os.close();
                    if (file.exists()) {
                        filePath = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return filePath;
            }

            @Override
            protected void onPostExecute(String filePath) {
                if (mSlate.isChange()) {
                    if (!StrUtils.isEmpty(filePath)) {
                        final Message msg = Message.obtain();
                        msg.what = 222;
                        final Bundle bundle = new Bundle();
                        bundle.putInt("pos", pos);
                        bundle.putString("filename", filePath);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(-222);
                    }
                } else {
                    handler.sendEmptyMessage(-222);
                }

            }
        }.execute();
        view.setEnabled(true);
    }

    /**
     * 点击画笔
     */
    public void setVisible() {
        // isShown is also false when an ancestor is hidden, so this can show the panels even when
        // the colour panel's own visibility is VISIBLE.
        if (mColorsView.isShown()) {
            mColorsView.setVisibility(View.GONE);
            mToolsView.setVisibility(View.GONE);
        } else {
            mColorsView.setVisibility(View.VISIBLE);
            mToolsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭画笔按钮
     */
    public void setVisible(boolean flag) {
        // The flag is not read; this only hides both panels if the colour panel is showing.
        if (mColorsView.isShown()) {
            mColorsView.setVisibility(View.GONE);
            mToolsView.setVisibility(View.GONE);
        }
    }

    public void clickClear(String url) {
        // Clears the canvas, then reloads the URL on a worker thread, which looks up mSlate again
        // from the view before painting.
        mSlate.clear();
        LoadImageFromUrl(url);
    }

    /**
     * Software layers for both panels; the setLayerType call needs API level 11.
     */
    @TargetApi(11)
    private void setupLayers() {
        mToolsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mColorsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    /**
     * 点击橡皮擦
     */
    public void setClean(boolean flag) {
        // Eraser mode sets size 18 and 48 as the second pen-size argument, and colour 0, which is
        // fully transparent ARGB. Turning it off runs loadSettings, which clicks the saved tool,
        // type and colour buttons again.
        if (flag) {
            mSlate.setPenSize(18.0F, 48.0F);
            mSlate.setPenColor(0);
        } else {
            loadSettings();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the root from its parent, which the code assumes exists, so a later
        // onCreateView can attach a newly inflated view.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
