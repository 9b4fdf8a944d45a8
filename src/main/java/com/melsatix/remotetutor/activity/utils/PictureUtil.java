/*
 * Shows a full-screen photo popup offering camera capture, gallery pick, viewing the current
 * image, and cancel. The camera and gallery choices start activities for result with TAKEPHOTO_OK
 * and GETPHOTO_OK, so the calling Activity's onActivityResult must handle those codes. For the
 * camera, takePhoto first stores the output path in the static mpath, where that handler can read
 * it.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.ArrayList;

public class PictureUtil
{
	public final static int GETPHOTO_OK = 1;
	public final static int TAKEPHOTO_OK = 2;
	public final static int ZOOMPHOTO_OK = 3;
	/**
	 * Set by each takePhoto call before the camera starts; the file name is fixed, so each capture
	 * overwrites the last.
	 */
	public static String mpath;

	/**
	 * 拍照或者是相册获取图片
	 * 
	 * @param mActivity
	 * @param view
	 * @param imgUrl
	 * @param mode
	 */
	public static void show(final Activity mActivity, View view,
			final String imgUrl, int mode)
	{

		// 初始化popupwindow参数
		final PopupWindow pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);// 点击消失
		pop.setTouchable(true);
		// A PopupWindow only dismisses on outside touches when it has a background, hence the
		// empty BitmapDrawable.
		pop.setBackgroundDrawable(new BitmapDrawable());

		View contentView = null;
		// Both layouts need every view ID looked up below, because the lookups are used without
		// null checks.
		if (MyApplication.IsPhone)
		{
			contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.common_alertdialog_photo_select_s, null);
		} else
		{
			contentView = LayoutInflater.from(mActivity).inflate(
					R.layout.common_alertdialog_photo_select, null);
		}

		pop.setContentView(contentView);

		contentView.findViewById(R.id.tv_dialog_photo_dis).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (pop.isShowing())
						{
							pop.dismiss();
						}
					}
				});

		contentView.findViewById(R.id.tv_dialog_photo_dis0)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (pop.isShowing())
						{
							pop.dismiss();
						}
					}
				});

		contentView.findViewById(R.id.tv_dialog_select_take_picture)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// On all-in-one builds the camera option only shows a toast and leaves the
						// popup open.
						if (JarApplication.isAllInOne)
						{
							ToastUtil.showToast("Android TV不支持拍照功能");
							return;
						}
						takePhoto(mActivity);
						pop.dismiss();
					}
				});

		// 选择图片
		contentView.findViewById(R.id.tv_dialog_photo_select_storage)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						getPhoto(mActivity);
						pop.dismiss();
					}
				});

		// Mode 1 hides the view option; any other value shows every option.
		switch (mode)
		{
			case 0:
				break;

			case 1: // 隐藏"查看"
				contentView.findViewById(R.id.tv_dialog_photo_select_see)
						.setVisibility(View.GONE);
				break;
		}

		// 点击查看
		contentView.findViewById(R.id.tv_dialog_photo_select_see)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// A null, empty or whitespace-only imgUrl shows a toast and keeps the
						// popup open.
						if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(imgUrl.trim()) || imgUrl.trim().equals(""))
						{
							ToastUtil.showToast("暂无图片");
							return;
						}
						// The gallery receives a one-item list under "ImageUrlList" and starts at
						// "POSITION" 0.
						Intent intent = new Intent(mActivity,
								ShowGallaryActivity.class);
						ArrayList<String> imgUrlList = new ArrayList<String>();
						imgUrlList.add(imgUrl);
						intent.putStringArrayListExtra("ImageUrlList",
								imgUrlList);
						intent.putExtra("POSITION", 0);
						mActivity.startActivity(intent);
						if (pop.isShowing())
						{
							pop.dismiss();
						}
					}
				});

		// popupwindow下面的取消自己隐藏
		contentView.findViewById(R.id.tv_dialog_photo_cancle)
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						pop.dismiss();
					}
				});

		if (!pop.isShowing())
		{
			pop.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/*
	 * 从相册获取
	 */
	public static void getPhoto(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The result comes back through onActivityResult with GETPHOTO_OK; the chooser has no
		// title.
		activity.startActivityForResult(Intent.createChooser(intent, null),
				GETPHOTO_OK);
	}

	/**
	 * 从相机获取
	 */
	public static void takePhoto(Activity activity)
	{
		// 利用系统自带的相机应用:拍照并保存
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(FileUtil.getTempCacheDir() + "/takePhoto.jpg");
		FileUtil.initFile(file);
		mpath = file.getPath();
		
		Uri uri =UriUtils.getUriFromFile(activity,file);
		// With EXTRA_OUTPUT set, the camera writes into this file and the result intent may carry
		// no image, so the photo ends up at mpath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, TAKEPHOTO_OK);
	}
}
