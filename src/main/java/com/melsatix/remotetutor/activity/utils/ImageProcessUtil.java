/*
 * Shows a full-screen photo menu popup and starts the picture intents it offers. show inflates a
 * phone or tablet layout, wires taking a photo, picking from storage, viewing, handwriting and
 * cancel, and keeps the inflated view and its TextViews in fields until that popup is dismissed.
 * takePhoto and getPhoto start activities for result with GETPHOTO_OK or TAKEPHOTO_OK as request
 * codes, so the calling Activity's onActivityResult must handle those codes. For a captured photo
 * the file path is kept in the static mpath, because the result callback does not carry it.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

import java.io.File;

public class ImageProcessUtil {
	/**
	 * One shared instance, created lazily by getInstance, so the popup fields belong to whichever
	 * popup was shown last.
	 */
	private static ImageProcessUtil instance =null;
	/**
	 * Set by takePhoto before the camera starts, so the result handler can read the captured file
	 * from this path.
	 */
	public static String mpath;//拍照img路径
	public static String zoompath="";//压缩img路径
	public static final int GETPHOTO_OK=1;//选择图片
	public static final int TAKEPHOTO_OK=2;//拍照
	public static final int ZOOMPHOTO_OK=3;//压缩图片
	private View view;	
    TextView tv_takephoto,tv_getphoto,tv_dismiss,tv_write,tv_see;
    /**
     * 写入图片宽高
     */
    public static final int zoomW=100;
    public static final int zoomH=100;
	public static ImageProcessUtil getInstance(){
		if (instance == null) {  
			instance = new ImageProcessUtil();
        }  
		return instance;
	}
	//1.弹出一个有取消按钮的提示框
	//2.弹出菜单   拍照，选择照片，
	public void show(final Activity mActivity,View view,final Handler handler){
			final PopupWindow pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);  
	        pop.setOutsideTouchable(true);
	        pop.setTouchable(true);  
	        // A background drawable is needed for touches outside the popup to dismiss it on older
	        // Android versions.
	        pop.setBackgroundDrawable(new BitmapDrawable());  
			
	        if (MyApplication.IsPhone) {
	        	this.view = LayoutInflater.from(mActivity).inflate(R.layout.common_alertdialog_photo_select_s, null);
	        }else {
	        	this.view = LayoutInflater.from(mActivity).inflate(R.layout.common_alertdialog_photo_select, null);
			}
	        	
			pop.setContentView(this.view);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Fields are cleared only if they still belong to this popup, so dismissing an
					// older popup does not wipe the views of a newer one shown since.
					if (ImageProcessUtil.this.view == pop.getContentView()) {
						ImageProcessUtil.this.view = null;
						tv_takephoto = tv_getphoto = tv_see = tv_dismiss = tv_write = null;
					}
				}
			});
			
			tv_takephoto=(TextView)this.view.findViewById(R.id.tv_dialog_select_take_picture);
			tv_takephoto.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					takePhoto(mActivity);
					pop.dismiss();
				}
			});
			tv_getphoto=(TextView)this.view.findViewById(R.id.tv_dialog_photo_select_storage);
			tv_getphoto.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getPhoto(mActivity);
					pop.dismiss();
				}
			});
			tv_see=(TextView)this.view.findViewById(R.id.tv_dialog_photo_select_see);//查看选择的图片
			tv_see.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlike the other buttons, viewing the image leaves the popup open.
					Intent intent=new Intent(mActivity,ShowImageActivity.class);
					mActivity.startActivity(intent);
				}
			});
			tv_dismiss=(TextView)this.view.findViewById(R.id.tv_dialog_photo_cancle);
			tv_dismiss.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});  
			tv_write=(TextView)this.view.findViewById(R.id.tv_dialog_photo_select_write);//直接手写
			tv_write.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastUtil.showToast("你点击了手写");
					// Handwriting is not handled here; the caller's handler receives a message
					// whose bundle has "type" set to 13 and must act on it.
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 13);
					msg.setData(bundle);
					handler.sendMessage(msg);
					pop.dismiss();
				}
			});
			if (!pop.isShowing()) {
	            pop.showAtLocation(view, Gravity.CENTER, 0, 0);
	        }
	}
	
	
	/**
	 * Only 3 (view image) and 4 (handwriting) are handled. Call after show() and before the popup
	 * is dismissed, because the TextViews are null outside that time and act on the last popup shown.
	 */
	public void setVisible(int isShowseeImage,boolean visible){
		switch (isShowseeImage) {
		case 3://查看图片
			if (!visible) {
				tv_see.setVisibility(View.GONE);
			}else {
				tv_see.setVisibility(View.VISIBLE);
			}
			break;
		case 4://手写
			if (visible) {
				tv_write.setVisibility(View.VISIBLE);
			}else {
				tv_write.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 获得图片
	 */
	public void getPhoto(Activity activity){
		Intent intent=new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent,null),GETPHOTO_OK);
	}
	/**
	 * 拍照
	 */
	public void takePhoto(Activity activity){
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The file name is fixed, so each capture overwrites the previous one in the temp
			// cache directory.
			File f=new File(FileUtil.getTempCacheDir()+"/takePhoto"+".jpg");
			FileUtil.initFile(f);
			mpath=f.getPath();
			// Going through UriUtils rather than a plain file Uri lets the camera app write to the
			// file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,  UriUtils.getUriFromFile(activity, f));
			activity.startActivityForResult(intent, TAKEPHOTO_OK);	
		}else {
			ToastUtil.showToast("抱歉,未检测到SD卡,请检查后再来");
		}
	}
}
