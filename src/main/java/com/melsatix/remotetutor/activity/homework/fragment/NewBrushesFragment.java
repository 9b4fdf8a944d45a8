/*
 * Hosts a drawing surface, `Slate`, inside a homework fragment. `find()` binds every tool,
 * pen-type and colour button to one shared callback and restores the last choices from the
 * activity's private preferences. It then fills the slate with a downloaded image, a cached local
 * file or a given path. The callback keeps active/last pairs for tool, pen type and colour, so
 * picking a new button deactivates the old one and saves the choice. Saving compresses a copy of
 * the slate bitmap on a background task and reports the path to a caller's Handler; the
 * media-scanner queue and pending share path are guarded by locking the queue.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.brushes.Slate;
import com.google.android.apps.brushes.ToolButton;
import com.miratra.R;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkFragment;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.StrUtils;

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

public class NewBrushesFragment extends BaseWorkFragment {

	/**
	 * Visitor applied by descend to leaf views only.
	 */
	public interface ViewFunc {
        void apply(View v);
    }

	/**
	 * Walks depth-first: each nested ViewGroup is recursed into and never passed to f, so f sees
	 * only leaves; an empty group produces no calls.
	 */
	public static void descend(ViewGroup vg, ViewFunc f) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            if (v instanceof ViewGroup) {
                descend((ViewGroup) v, f);
            } else {
                f.apply(v);
            }
        }
    }

	/**
	 * The first three keys are read by loadSettings and written by the tool callback whenever the
	 * selection changes.
	 */
	public final static String PREF_LAST_COLOR = "color";
	public final static String PREF_LAST_TOOL = "tool";
	public final static String PREF_LAST_TOOL_TYPE = "tool_type";
	public final static String PREF_LAST_HUDSTATE = "hudup";

	public final static String IMAGE_SAVE_DIRNAME = "Drawings";
	public final static String IMAGE_TEMP_DIRNAME = "Drawings/.temporary";
	public final static String WIP_FILENAME = "temporary.png";

	private Slate mSlate;
	private View mToolsView;


	private View mColorsView;

	/**
	 * Each active field is copied into its last field before being replaced, so a differing last
	 * button can be deactivated or clicked again by restore.
	 */
	private ToolButton mActiveColor;
	private ToolButton mActiveTool;

	private ToolButton mLastColor;
	private ToolButton mLastTool;
	private ToolButton mActivePenType;
	private ToolButton mLastPenType;

	/**
	 * Assigned in loadSettings; the callbacks write through it, so they rely on loadSettings
	 * having run with a non-null context.
	 */
	private SharedPreferences mPrefs;
	
	/**
	 * A non-empty urlTag makes find() load from the network or the cache instead of url.
	 */
	private String urlTile="student/";
	private String urlTag="";
	/**
	 * url is loaded by find() only when urlTag is empty and isLoad is true.
	 */
	private String url="";
	private boolean isLoad=false;

	public NewBrushesFragment() {
	}

	@SuppressLint("ValidFragment")
	public NewBrushesFragment(String urlTile, String urlTag){
		this.urlTile = urlTile;
		this.urlTag = urlTag;
	}
	
	@SuppressLint("ValidFragment")
	public NewBrushesFragment(String path, boolean isLoad){
		this.url = path;
		this.isLoad = isLoad;
	}
	
	/**
	 * Replaces the image source, clears the slate and reruns find(), which rebinds callbacks and
	 * reloads the image; for example refresh1("student/", "q1") leads to loading q1.jpg.
	 */
	public void refresh1(String urlTile, String urlTag){
		this.urlTile = urlTile;
		this.urlTag = urlTag;
		clickClear();
		find();
	}
	public void refresh1(String path, boolean isLoad){
		this.url = path;
		this.isLoad = isLoad;
		clickClear();
		find();
	}
	
	@Override
	protected int setContentView() {
		if (MyApplication.IsPhone){
			return R.layout.hard_11_s;
		}else {
			return R.layout.hard_11;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void setListener() {

	}

	@Override
	protected void find() {
        // Any exception during setup is logged and swallowed, which can leave the fragment only
        // partly bound.
        try {
			mToolsView = view.findViewById(com.tencent.tic.R.id.tools);
			mColorsView = view.findViewById(com.tencent.tic.R.id.colors);
			// setupLayers reads mToolsView and mColorsView, so it must come after both lookups.
			setupLayers();
			
			mSlate = (Slate) view.findViewById(com.tencent.tic.R.id.slate);

			// The connection is driven by mMediaScannerClient, which drains mDrawingsToScan.
			mMediaScannerConnection = new MediaScannerConnection(getActivity(), mMediaScannerClient);

			// One callback is shared by all buttons; each method shifts its active/last pair and
			// writes a preference only when the button actually changed.
			final ToolButton.ToolCallback toolCB = new ToolButton.ToolCallback() {

				@Override
				public void setPenMode(ToolButton v, float width, float alpha) {
					mSlate.setPenSize(width, alpha);

					mLastTool = mActiveTool;
					mActiveTool = v;

					// Choosing the already active tool skips both deactivation and the preference
					// write.
					if (mLastTool != mActiveTool) {
						mLastTool.deactivate();
						mPrefs.edit()
								.putString(PREF_LAST_TOOL,
										(String) mActiveTool.getTag())
								.commit();
					}
				}

				@Override
				public void setPenColor(ToolButton v, int color) {
					
					NewBrushesFragment.this.setPenColor(color);
					mLastColor = mActiveColor;
					mActiveColor = v;

					if (mLastColor != mActiveColor) {
						mLastColor.deactivate();
						// The colour is stored as its int value so loadSettings can match it
						// against swatch colours.
						mPrefs.edit().putInt(PREF_LAST_COLOR, color).commit();
					}
				}

				@Override
				public void setPenType(ToolButton v, int type) {
					NewBrushesFragment.this.setPenType(type);
					mLastPenType = mActivePenType;
					mActivePenType = v;
					if (mLastPenType != mActivePenType) {
						mLastPenType.deactivate();
						mPrefs.edit().putString(PREF_LAST_TOOL_TYPE,
								(String) mActivePenType.getTag()).commit();
					}
				}

				@Override
				public void restore(ToolButton v) {
					
					LogUtil.e("tool########"+v);
					// Clicks the previous tool or colour again, then stores whatever mActiveTool
					// or mActiveColor holds after that click.
					if (v == mActiveTool && v != mLastTool) {
						mLastTool.click();
						mPrefs.edit()
								.putString(PREF_LAST_TOOL,
										(String) mActiveTool.getTag())
								.commit();
					} else if (v == mActiveColor && v != mLastColor) {
						mLastColor.click();
						mPrefs.edit()
								.putInt(PREF_LAST_COLOR,
										((ToolButton.SwatchButton) mActiveColor).color)
								.commit();
					}
				}

				@Override
				public void setBackgroundColor(ToolButton v, final int color) {
					// The background colour goes only to the slate and is not persisted.
					mSlate.setDrawingBackground(color);
				}
			};

			// Each leaf under the colours view is cast to SwatchButton; a leaf of another type
			// throws ClassCastException, which the outer catch logs.
			descend((ViewGroup) mColorsView, new ViewFunc() {
				@Override
				public void apply(View v) {
					final ToolButton.SwatchButton sb = (ToolButton.SwatchButton) v;
					if (sb != null)
						sb.setCallback(toolCB);
				}
			});

			// The thin, thick and whiteboard buttons are used without null checks, while the other
			// pen buttons may be absent from a layout.
			final ToolButton thinB = (ToolButton) view
					.findViewById(R.id.pen_thin);
			thinB.setCallback(toolCB);

			final ToolButton mediumB = (ToolButton) view
					.findViewById(R.id.pen_medium);

			if (mediumB != null)
				mediumB.setCallback(toolCB);

			final ToolButton thickB = (ToolButton) view
					.findViewById(R.id.pen_thick);

			thickB.setCallback(toolCB);

			final ToolButton flatB = (ToolButton) view
					.findViewById(R.id.fat_brush);

			if (flatB != null)
				flatB.setCallback(toolCB);

			final ToolButton sketchyB = (ToolButton) view
					.findViewById(R.id.whiteboard_brush);

			sketchyB.setCallback(toolCB);

			final ToolButton feltTipB = (ToolButton) view
					.findViewById(R.id.felttip_brush);

			if (feltTipB != null)
				feltTipB.setCallback(toolCB);

			final ToolButton airBrushB = (ToolButton) view
					.findViewById(R.id.airbrush_brush);

			if (airBrushB != null)
				airBrushB.setCallback(toolCB);

			final ToolButton inkPenB = (ToolButton) view
					.findViewById(R.id.fountainpen_brush);

			if (inkPenB != null)
				inkPenB.setCallback(toolCB);

			// The whiteboard button is the starting pen type until loadSettings replaces it from
			// preferences.
			mActivePenType = sketchyB;
			mLastPenType = sketchyB;

			loadSettings();

			// Clicking applies the restored tool and pen type to the slate; this relies on
			// loadSettings having set mActiveTool.
			mActiveTool.click();
			mActivePenType.click();
			// With a network, the remote path is built from urlTile, the account id and urlTag
			// plus ".jpg". Offline, the same-named file is read from the homework cache directory,
			// which is created if missing.
			if(urlTag.length()>0){
				if(NetworkUtil.isAvailable(getActivity())){
					LoadImageFromUrl("https://homework-files.example/"+urlTile
								+PreferencesUtils.getString(KeysPref.AccountID)+"/"+urlTag+".jpg");
				}else {
					// WorkType is set before the cache directory is built because
					// getHomeWorkCacheDir receives it.
					MyApplication.WorkType = "3";
					File dir = new File(FileUtil.getHomeWorkCacheDir("自主学习", MyApplication.WorkType));
					if (!dir.exists())
						dir.mkdirs();
					loadDrawing(new File(dir, urlTag + ".jpg").getAbsolutePath());
				}

			}else{
				if(isLoad)loadDrawing(url);
			}
		}catch (Exception e){
			LogHelper.WriteErrLog("NewBrushesFragment","find",e);
		}
	}

	/**
	 * Shows the progress dialog and downloads on a plain thread; message 0 then dismisses the
	 * dialog whether or not a bitmap arrived.
	 */
	private void LoadImageFromUrl(final String url){
		showDialog();
		new Thread(){
			public void run(){

				// The bitmap is fetched once for the null check and again for painting.
				if(GetLocalOrNetBitmap(url)!=null){
					mSlate.paintBitmap(GetLocalOrNetBitmap(url),hand);
					mSlate.setmChange(true);
				}
				hand.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Scans queued paths one at a time: connecting starts scanNext, each completed scan starts the
	 * next one, and an empty queue disconnects.
	 */
	private MediaScannerConnection.MediaScannerConnectionClient mMediaScannerClient = new MediaScannerConnection.MediaScannerConnectionClient() {

		@Override
		public void onMediaScannerConnected() {
			LogUtil.e("media scanner connected");
			scanNext();
		}

		private void scanNext() {
			synchronized (mDrawingsToScan) {
				if (mDrawingsToScan.isEmpty()) {
					mMediaScannerConnection.disconnect();
				} else {
					final String next = mDrawingsToScan.removeFirst();
					mMediaScannerConnection.scanFile(next, "image/png");
				}
			}
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {

			LogUtil.e("File scanned: " + path);

			synchronized (mDrawingsToScan) {
				// When the finished path is the pending share file, a chooser opens to send it as
				// PNG through the Uri the scanner returned, and the pending path is cleared.
				if (path.equals(mPendingShareFile)) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(intent,
							"Send drawing to:"));
					mPendingShareFile = null;
				}
				scanNext();
			}
		}
	};
	private LinkedList<String> mDrawingsToScan = new LinkedList<String>();

	protected MediaScannerConnection mMediaScannerConnection;
	private String mPendingShareFile;
	
	/**
	 * Reads the whole resource from any URL that java.net.URL can open into memory, then decodes
	 * it. Any exception yields null, and BitmapFactory also returns null for undecodable data.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			in = new BufferedInputStream(new URL(url).openStream());
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream);
			copy(in, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
	 */
	private static void copy(InputStream in, OutputStream out)throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e("url#########"+urlTag+"######isVisibleToUser#####"+isVisibleToUser);
		if (isVisibleToUser) {
			loadSettings();
		}
	}	
	
	/**
	 * Restores the tool from its saved tag, falling back to the thin pen. The pen type defaults to
	 * tag "type_whiteboard" and the colour to opaque black 0xFF000000. Returns at once while
	 * context is null.
	 */
	private void loadSettings() {
		try {
			if (context == null) {
				LogUtil.e("return##########");
				return;
			}

			final Activity act = (Activity) context;
			mPrefs = act.getPreferences(Context.MODE_PRIVATE);
			String tag = mPrefs.getString(PREF_LAST_TOOL, null);

			if (tag != null) {
				// A saved tag that matches no view gives null, so the fallback below picks the
				// thin pen.
				mActiveTool = (ToolButton) mToolsView.findViewWithTag(tag);
			}

			if (mActiveTool == null)
				mActiveTool = (ToolButton) mToolsView
						.findViewById(R.id.pen_thin);

			mLastTool = mActiveTool;

			if (mActiveTool != null)
				mActiveTool.click();

			// tools style load
			tag = mPrefs.getString(PREF_LAST_TOOL_TYPE, "type_whiteboard");

			mActivePenType = (ToolButton) mToolsView.findViewWithTag(tag);
			mLastPenType = mActivePenType;

			if (mActivePenType != null)
				mActivePenType.click();

			// color load
			final int color = mPrefs.getInt(PREF_LAST_COLOR, 0xFF000000);

			// Every swatch is visited, so the last swatch whose colour matches wins; if none
			// matches, mActiveColor keeps its previous value.
			descend((ViewGroup) mColorsView, new ViewFunc() {
				@Override
				public void apply(View v) {
					final ToolButton.SwatchButton sb = (ToolButton.SwatchButton) v;
					if (sb != null && color == sb.color) {
						mActiveColor = sb;
					}
				}
			});

			mLastColor = mActiveColor;

			if (mActiveColor != null)
				mActiveColor.click();

		}catch (Exception e){
			LogHelper.WriteErrLog("NewBrushesFragment","loadSettings",e);
		}
	}

	
	public void setPenColor(int color){
		mSlate.setPenColor(color);
	}

	public void setPenType(int type){
		mSlate.setPenType(type);
	}
	
	public void clickUndo() {
		mSlate.undo();
	}

	//离线保存作业
	public void clickNoNetWorkSave(final View save, final android.os.Handler sHand, final int pos) {

		final Message msg=new Message();
		msg.what=222;
		final Bundle bd=new Bundle();
		bd.putInt("pos", pos);
		System.out.println(">>>mSlate==null:"+(mSlate==null));
		if(mSlate.isEmpty()){
			bd.putString("filename", "");
			msg.setData(bd);
			sHand.sendMessage(msg);
			return;
		}
		save.setEnabled(false);
		
		final Bitmap localBits = mSlate.copyBitmap(false);
		if(localBits == null) {
			LogUtil.e("save: null bitmap");
			bd.putString("filename", "");
			msg.setData(bd);
			sHand.sendMessage(msg);
			save.setEnabled(true);
			return;
		}

		// Names the file by milliseconds since the epoch plus ".jpg" inside the homework cache
		// directory.
		String fileName = System.currentTimeMillis()+"";
		MyApplication.WorkType= "3";
		final File file = new File(FileUtil.getHomeWorkCacheDir("自主学习", MyApplication.WorkType), fileName+".jpg" );
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
				String path=null;
				try {
					LogUtil.e("save: saving " + file.getAbsolutePath());
					final OutputStream os = new FileOutputStream(file);
					try {
						// Writes PNG data; PNG compression ignores the quality argument. The
						// bitmap is recycled and the stream closed even if compress throws.
						localBits.compress(Bitmap.CompressFormat.PNG, 0, os);
					} finally {
						localBits.recycle();
						os.close();
					}
					// A path is returned only if the file exists after writing; otherwise the
					// result is null.
					if(file.exists())
						path=file.getAbsolutePath();

				} catch (Exception e) {
					LogUtil.e("clickNoNetWorkSave#####"+e.getMessage());
				}

                return path;
            }
            protected void onPostExecute(String s) {
                if(!StrUtils.isEmpty(s)){
					final Message msg=new Message();
					msg.what=222;
					final Bundle bd=new Bundle();
					bd.putInt("pos", pos);
					bd.putString("filename", s);
					msg.setData(bd);
					sHand.sendMessage(msg);
				}else{
					// On failure sHand receives -222 with no Bundle, unlike the empty-slate case,
					// which sends 222.
					sHand.sendEmptyMessage(-222);
				}
            };
        }.execute();
		// This runs as soon as execute() returns, before the background write finishes.
		save.setEnabled(true);
	}
	
    /**
     * Toggles both panels together based on whether the colour panel is currently shown.
     */
    public void setVisible(){

		if (mColorsView.isShown()) {
			mColorsView.setVisibility(View.GONE);
			mToolsView.setVisibility(View.GONE);
		} else {
			mColorsView.setVisibility(View.VISIBLE);
			mToolsView.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * The argument is not read; both panels are hidden only if the colour panel is shown.
	 */
	public void setVisible(boolean isVisible){
		if (mColorsView.isShown()) {
			mColorsView.setVisibility(View.GONE);
			mToolsView.setVisibility(View.GONE);
		} 
	}
	
	public void clickClear(){
		mSlate.clear();
	}

	public File getPicturesDirectory() {
		// API 8 and up use the public Pictures directory; older versions use a fixed path.
		if (Build.VERSION.SDK_INT >= 8) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else {
			return new File("/sdcard/Pictures");
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupLayers() {
		// Software layers are set only from API 11, where View.setLayerType exists.
		if (!hasAnimations())
			return;

		mToolsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mColorsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	final static boolean hasAnimations() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public boolean loadDrawing(String name) {
		return loadDrawing(name, false);
	}

	/**
	 * Decodes at ARGB_8888 without density scaling, then clears the slate before painting so old
	 * strokes are not kept. Returns false for a missing file, a failed decode or any exception.
	 */
	public boolean loadDrawing(String name, final boolean resetView) {
		try {
			LogUtil.e("loadDrawing: " + name);
			File wip = new File(name);

			if (wip.exists()) {
				final BitmapFactory.Options op = new BitmapFactory.Options();
                op.inDither = false;
                op.inPreferredConfig = Bitmap.Config.ARGB_8888;
				op.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(name, op);
				
				if (bitmap != null) {
					mSlate.clear();
					mSlate.paintBitmap(bitmap, hand);
					mSlate.setmChange(true);
				} else
					return false;
			} else
				return false;
		}catch (Exception e){
			LogHelper.WriteErrLog("NewBrushesFragment","loadDrawing",e);
			return false;
		}

		return true;
	}

	/**
	 * Message 0 dismisses the progress dialog after a download; message 1 redraws the slate, and
	 * this handler is passed to paintBitmap.
	 */
	private Handler hand=new Handler() {
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 0:
					dismissDialog();
					break;
				case 1:
					mSlate.invalidate();
			}
		};
	};

	public void setClean(boolean isClean) {
		LogUtil.e("isClean########" + isClean);
		// Clean mode sets pen size 18 with alpha 48 and colour 0, which in ARGB is fully
		// transparent; leaving it reapplies the saved tool and colour through loadSettings.
		if(isClean) {
			mSlate.setPenSize(18, 48.0f);
			mSlate.setPenColor(0);
		} else
			loadSettings();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void reFresh() {
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		try {
			// Clears and recycles the slate so its bitmap memory is released; exceptions are
			// logged, not rethrown.
			if (mSlate != null) {
				System.out.println(">>>BrushesFragment Slate.clear");
				mSlate.clear();
				mSlate.recycle();
			}
		}catch (Exception e){
			LogHelper.WriteErrLog("NewBrushesFragment","onDestroy",e);
		}
	}
	
}
