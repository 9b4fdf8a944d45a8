/*
 * Hosts a Slate drawing surface together with pen, brush-type and color ToolButtons, clear and
 * undo buttons, an eraser checkbox and a finish button. onCreateView inflates the phone or tablet
 * layout once, then find() looks up the views, installs one shared ToolCallback on every tool
 * button and restores the last tool, pen type and color from the activity's preferences. Each kind
 * of selection is kept as an active and last button pair, so choosing a new button deactivates the
 * previous one and saves the choice. Images reach the slate from a file path, from activity
 * results (crop, camera, gallery) or from a URL loaded on a background thread. The finish button
 * sends a message with "type" 131 to the Handler given through setHandler, so setHandler must be
 * called before that button is used.
 */
package com.melsatix.remotetutor.activity.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.Slate;
import com.google.android.apps.brushes.ToolButton;
import com.miratra.util.LogUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutorapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FragmentHandWriter extends Fragment implements View.OnClickListener {
	private Uri mUri;
	private Slate mSlate;
	private View mToolsView;
	protected Dialog dialog;
	protected Dialog mClearDialog;
	private View mColorsView, mActionbar;
	private ToolButton mActiveColor, mLastColor, mActivePenType, mLastPenType, mActiveTool, mLastTool;
	/**
	 * Static path handed to the cropper when a camera result comes back with RESULT_OK.
	 */
	public static String mpath;
	public static final String PREF_LAST_TOOL = "tool";
	public static final String PREF_LAST_TOOL_TYPE = "tool_type";
	public static final String PREF_LAST_COLOR = "color";
	public static final String PREF_LAST_HUDSTATE = "hudup";
	private SharedPreferences mPrefs;
	private final String TAG = "FragmentHandWriter";
	private View view;
	private LinearLayout ll_handwrite_setting;
	private TextView tv_over;
	/** 相册选择图片 **/
	private final int RESULT_LOAD_IMAGE = 0X003;
	/** 拍照 **/
	private final int RESULT_TAKE_POTHO = 0X002;
	/** 剪切 **/
	private final int RESULT_ZOOM_PHOTO = 0X001;
	private ImageButton ib_clear;
	private ImageButton ib_undo;
	private FragmentHandWriter instance;
	private CheckBox cb_eraser;
	private ImageButton ib_custome_pen;
	private String urlTag = "";
	private Handler handler;

	/**
	 * Handler created with the fragment and passed to Slate.paintBitmap; message 1 redraws the
	 * slate, and every other code falls through the switch with no effect.
	 */
	private Handler   hand=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				mSlate.invalidate();
				break;
			}
		}
	};

	public FragmentHandWriter() {
		new FragmentHandWriter("");
	}
	public FragmentHandWriter(String urlTag) {
		this.urlTag = urlTag;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is cached, so a later onCreateView call reuses it without running
		// find() and setListener() again, while the settings-row visibility below is applied on
		// every call.
		if (view == null) {
			if(MyApplication.IsPhone) {
				view = inflater.inflate(R.layout.fragment_handwriter_s, container, false);
			}else{
				view = inflater.inflate(R.layout.fragment_handwriter, container, false);
			}
			instance = this;
			find();
			setListener();
		}
		Bundle bundle=getArguments();
		if(bundle!=null){
			// getInt returns 0 when the key is absent, so arguments without "setting" hide the
			// settings row.
			int set=bundle.getInt("setting");
			if(set==0){
				setSettingGone();
			}else{
				setSettingVisible();
			}
		}
		return view;
	}

	private void setListener() {
		tv_over.setOnClickListener(this);
		ib_clear.setOnClickListener(this);
		ib_undo.setOnClickListener(this);
		ib_custome_pen.setOnClickListener(this);
		cb_eraser.setOnClickListener(this);
	}
	/** 手写板上是否有图形 **/
	public boolean isEmpty(){
		return mSlate.isEmpty();
	}

	public void clear(){
		mSlate.clear();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.miratra.R.id.clear) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mSlate.clear();
					mClearDialog.dismiss();
				}
			}).setNegativeButton("不清空", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mClearDialog.dismiss();
				}
			});
			builder.setTitle("清空提示");
			builder.setMessage("请问你确定要清空手写板内容？");
			// Kept in a field so the two button listeners can dismiss this dialog.
			mClearDialog = builder.create();
			mClearDialog.show();
		} else if (id == com.miratra.R.id.undo) {
			mSlate.undo();
		} else if (id == R.id.ib_fragment_add_question_custom_pen) {
			setVisible(false);
		} else if (id == R.id.tv_fragment_handwriter_over) {
			// Finishing needs at least one stroke on the slate and MyApplication.ISUploading
			// false; the message is sent from a new thread and delivered on the looper of the
			// host's handler.
			if(!isEmpty()){
				if(!MyApplication.ISUploading){
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message=handler.obtainMessage();
							message.getData().putInt("type", 131);
							handler.sendMessage(message);
						}
					}).start();
				}else {
					ToastUtil.showToast("正在上传,请稍后");
				}
			}else{
				ToastUtil.showToast("手写板上没书写,请书写后保存");
			}
		}
	}

	public void clickUndo() {
		mSlate.undo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on requestCode: the crop result carries a "path" extra to load, a successful
		// camera shot is sent to the cropper with RESULT_ZOOM_PHOTO so it comes back to the first
		// case, and a gallery pick is resolved to a file path and decoded straight onto the slate.
		switch (requestCode) {
			case RESULT_ZOOM_PHOTO:
				if(data!=null){
					String path = data.getStringExtra("path");
					loadDrawing(path);
				}
				break;
			case RESULT_TAKE_POTHO:
				if (resultCode == Activity.RESULT_OK) {
					startCroper(mpath);
				}
				break;
			case RESULT_LOAD_IMAGE:
				if(requestCode == RESULT_LOAD_IMAGE && data != null) {
					Uri uri=data.getData();
					String path= UriUtils.getPath(getActivity(),uri);
					mSlate.setBitmap(BitmapFactory.decodeFile(path));
				}
				break;
		}
	}

	public boolean loadDrawing(String path){
		return loadDrawing(path,false);
	}

	/**
	 * Decodes at ARGB_4444 without density scaling; only when decoding succeeds is the slate
	 * cleared, painted and marked changed, so a missing or unreadable file returns false and
	 * leaves the current drawing untouched.
	 */
	public boolean loadDrawing(String path,boolean isFileBook) {
		final File f = new File(path);
		if (f.exists()) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inScaled = false;
			Bitmap bitmap=BitmapFactory.decodeFile(path,options);
			if (bitmap != null) {
				mSlate.clear();
				mSlate.paintBitmap(bitmap,hand);
				mSlate.setmChange(true);
				return true;
			}
		}
		return false;
	}

	private void startCroper(String path) {
		CropImageUtils.startOfflineQuestionCroper(getActivity(), path,
				RESULT_ZOOM_PHOTO);
	}

	private void find() {
		ll_handwrite_setting= (LinearLayout) view.findViewById(R.id.ll_handwrite_01);
		tv_over= (TextView) view.findViewById(R.id.tv_fragment_handwriter_over);
		ib_custome_pen= (ImageButton) view.findViewById(R.id.ib_fragment_add_question_custom_pen);
		cb_eraser= (CheckBox) view.findViewById(R.id.cb_fragment_add_question_eraser);
		mSlate = (Slate) view.findViewById(R.id.slate_fragment);
		mToolsView = view.findViewById(R.id.tools_fragment);
		mColorsView = view.findViewById(R.id.colors_fragment);
		mActionbar = view.findViewById(R.id.actionbar_fragment);

		ib_clear = (ImageButton)mActionbar.findViewById(com.miratra.R.id.clear);
		ib_undo = (ImageButton)mActionbar.findViewById(com.miratra.R.id.undo);
		cb_eraser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setClean(true);
				}else{
					setClean(false);
				}
			}
		});

		// One callback serves every swatch and pen button. Each setter moves the active button
		// into "last", stores the new one as active and, only when they differ, deactivates the
		// old button and commits the new choice, so clicking the current button again writes
		// nothing. mPrefs is assigned at the start of loadSettings, before that method clicks any
		// button.
		final ToolButton.ToolCallback toolCB = new ToolButton.ToolCallback() {
			@Override
			public void setPenMode(ToolButton tool, float minPercent, float maxPercent) {
				mSlate.setPenSize(minPercent, maxPercent);
				mLastTool = mActiveTool; mActiveTool = tool;
				if (mLastTool != mActiveTool) {
					mLastTool.deactivate();
					mPrefs.edit().putString(PREF_LAST_TOOL, (String)mActiveTool.getTag()).commit();
				}
			}
			@Override
			public void setPenColor(ToolButton tool, int color) {
				instance.setPenColor(color);
				mLastColor = mActiveColor; mActiveColor = tool;
				if (mLastColor != mActiveColor) {
					mLastColor.deactivate();
					mPrefs.edit().putInt(PREF_LAST_COLOR, color).commit();
				}
			}
			@Override
			public void setPenType(ToolButton tool, int type) {
				instance.setPenType(type);
				mLastPenType = mActivePenType; mActivePenType = tool;
				if (mLastPenType != mActivePenType) {
					mLastPenType.deactivate();
					mPrefs.edit().putString(PREF_LAST_TOOL_TYPE , (String)mActivePenType.getTag()).commit();
				}
			}
			@Override
			public void restore(ToolButton tool) {
				// Steps back to the remembered previous tool or color by clicking it, then commits
				// whichever button is active at that point.
				if (tool == mActiveTool && tool != mLastTool) {
					mLastTool.click();
					mPrefs.edit().putString(PREF_LAST_TOOL, (String)mActiveTool.getTag()).commit();
				} else if (tool == mActiveColor && tool != mLastColor) {
					mLastColor.click();
					mPrefs.edit().putInt(PREF_LAST_COLOR, ((ToolButton.SwatchButton)mActiveColor).color).commit();
				}
			}
			@Override
			public void setBackgroundColor(ToolButton b, int color) {
				mSlate.setDrawingBackground(color);
			}
		};

		// Visits every leaf under the colors panel and casts it to SwatchButton, so that panel's
		// leaves must all be swatches.
		descend((ViewGroup) mColorsView, new ViewFunc() {
			@Override
			public void apply(View v) {
				ToolButton.SwatchButton sb = (ToolButton.SwatchButton) v;
				if (sb != null) {
					sb.setCallback(toolCB);
				}
			}
		});

		ToolButton b;
		// pen_thin, pen_thick and whiteboard_brush are called without a null check and must exist
		// in both layouts; the other brushes are optional.
		b = (ToolButton) view.findViewById(com.miratra.R.id.pen_thin);
		b.setCallback(toolCB);
		b = (ToolButton) view.findViewById(com.miratra.R.id.pen_medium);
		if (b != null) b.setCallback(toolCB);
		b = (ToolButton) view.findViewById(com.miratra.R.id.pen_thick);
		b.setCallback(toolCB);
		b =  (ToolButton) view.findViewById(com.miratra.R.id.fat_brush);
		if (b != null) b.setCallback(toolCB);
		b = (ToolButton) view.findViewById(com.miratra.R.id.whiteboard_brush);
		b.setCallback(toolCB);
		b =  (ToolButton) view.findViewById(com.miratra.R.id.felttip_brush);
		if (b != null) b.setCallback(toolCB);
		b =  (ToolButton) view.findViewById(com.miratra.R.id.airbrush_brush);
		if (b != null) b.setCallback(toolCB);
		b =   (ToolButton) view.findViewById(com.miratra.R.id.fountainpen_brush);
		if (b != null) b.setCallback(toolCB);
		// Whiteboard brush is the starting pen type until loadSettings replaces it with the saved
		// one.
		mActivePenType = (ToolButton) view.findViewById(com.miratra.R.id.whiteboard_brush);
		mLastPenType = mActivePenType;

		// Runs after the callbacks are installed, so the clicks inside loadSettings reach toolCB;
		// mActiveTool always comes back set, since pen_thin is the fallback.
		loadSettings();
		mActiveTool.click();
		mActivePenType.click();
		// A non-empty URL given to the constructor is drawn over the slate once the views are
		// ready.
		if(urlTag.length()>0){
			LoadImageFromUrl(urlTag);
		}
	}

	/**
	 * 将网络上的图片展示在手写板上
	 */
	private void LoadImageFromUrl(final String url){
		LogUtil.e("url##########"+url);
		new Thread(){
			public void run(){
				// Runs off the main thread; the slate is given the hand handler to use with its
				// paint call.
				if(FragmentHandWriter.GetLocalOrNetBitmap(url)!=null){
					mSlate.paintBitmap(FragmentHandWriter.GetLocalOrNetBitmap(url),hand);
					mSlate.setmChange(true);
				}
				hand.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Reads the whole stream into memory before decoding, so any scheme java.net.URL can open
	 * works. Returns null on an IOException or when the bytes are not a decodable image.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream());
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream);
			copy(in, out);
			out.flush();
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		// read returns -1 at end of stream; each chunk of up to 1024 bytes is written out in full.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
	public void setSettingVisible(){
		ll_handwrite_setting.setVisibility(View.VISIBLE);
	}
	public void setSettingGone(){
		ll_handwrite_setting.setVisibility(View.GONE);
	}

	/**
	 * Restores the saved tool by tag with pen_thin as the fallback, the pen type with
	 * "type_whiteboard" as the default tag, and the color with opaque black 0xff000000 as the
	 * default; clicking each button found applies it to the slate. When no swatch matches the
	 * saved color, mActiveColor keeps its earlier value.
	 */
	private void loadSettings() {
		mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		String t = mPrefs.getString(PREF_LAST_TOOL, null);
		if (t != null) {
			mActiveTool = (ToolButton) mToolsView.findViewWithTag(t);
		}
		if (mActiveTool == null) {
			mActiveTool = (ToolButton) mToolsView.findViewById(com.miratra.R.id.pen_thin);
		}
		mLastTool = mActiveTool;
		if (mActiveTool != null) {
			mActiveTool.click();
		}
		t = mPrefs.getString(PREF_LAST_TOOL_TYPE, "type_whiteboard");
		mActivePenType = (ToolButton) mToolsView.findViewWithTag(t);
		mLastPenType = mActivePenType;
		if (mActivePenType != null) {
			mActivePenType.click();
		}
		final int color = mPrefs.getInt(PREF_LAST_COLOR, 0xff000000);
		descend((ViewGroup) mColorsView, new ViewFunc() {
			@Override
			public void apply(View v) {
				ToolButton.SwatchButton sb = (ToolButton.SwatchButton) v;
				if (sb != null && color == sb.color) {
					mActiveColor = sb;
				}
			}
		});
		mLastColor = mActiveColor;
		if (mActiveColor != null) {
			mActiveColor.click();
		}
	}

	public Bitmap copyBitmap(){
		return mSlate.copyBitmap();
	}

	public void setPenColor(int color) {
		mSlate.setPenColor(color);
	}

	public void setPenType(int id){
		mSlate.setPenType(id);
	}
	/**
	 * Eraser mode sets the pen size range to 18..48 (6*3, 16*3) and the color to fully transparent
	 * 0x00000000; leaving it calls loadSettings, which clicks the saved tool, type and color
	 * again.
	 */
	public void setClean(boolean clean){
		if(clean){
			mSlate.setPenSize(6*3, 16*3);
			mSlate.setPenColor(0x00000000);
		}else{
			loadSettings();
		}
	}
	/**
	 * With false, both panels are toggled, based on whether the colors panel is shown; with true,
	 * they are only ever hidden. isShown is also false when an ancestor is hidden.
	 */
	public void setVisible(boolean falg){
		if(!falg){
			if(mColorsView.isShown()){
				mColorsView.setVisibility(View.GONE); mToolsView.setVisibility(View.GONE);
			}else{
				mColorsView.setVisibility(View.VISIBLE); mToolsView.setVisibility(View.VISIBLE);
			}
		}else{
			if(mColorsView.isShown()){
				mColorsView.setVisibility(View.GONE); mToolsView.setVisibility(View.GONE);
			}
		}
	}
	public void setVisible(){
		if(mColorsView.isShown()){
			mColorsView.setVisibility(View.GONE); mToolsView.setVisibility(View.GONE);
		}else{
			mColorsView.setVisibility(View.VISIBLE); mToolsView.setVisibility(View.VISIBLE);
		}
	}

	public interface ViewFunc { public void apply(View v); }
	/**
	 * Depth-first walk that calls f only on views that are not ViewGroups; containers are entered
	 * but never passed to f.
	 */
	public static void descend(ViewGroup cont, ViewFunc f) {
		for (int i=0; i<cont.getChildCount(); i++) {
			View v = cont.getChildAt(i);
			if (v instanceof ViewGroup) {
				descend((ViewGroup) v, f);
			} else {
				f.apply(v);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears and recycles the slate's bitmap when the fragment is destroyed.
		if (mSlate != null) {
			mSlate.clear();
			mSlate.recycle();
		}
	}
}
