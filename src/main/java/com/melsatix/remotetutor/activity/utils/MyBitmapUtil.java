/*
 * Loads, downsizes, compresses, rotates, captures and compares bitmaps. URL images go through
 * Volley ImageRequests added to the MyApplication queue, either into an ImageView or re-encoded to
 * a file. A local photo goes from getSmallFilePath to getSmallBitmap, which does a bounds decode,
 * power-of-two sampling and EXIF rotation. It then goes to savaBitmapToFile, which does an integer
 * downscale and a JPEG quality search against MyApplication.PicMaxSize, and its path is finally
 * passed to the listener on the UI thread. The other helpers are independent and share no state.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.miratra.util.DeviceUtil;
import com.melsatix.remotetutor.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyBitmapUtil
{

	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param img
	 */
	public static void setUrlToImageView(String url, final ImageView img)
	{
		// Passing 0 for max width and height makes Volley decode at full size, in RGB_565; the
		// error listener is null, so on failure the ImageView keeps its current image.
		ImageRequest mRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>()
				{

					@Override
					public void onResponse(Bitmap arg0)
					{
						System.out.println(">>>initUrlToBitmap url:" + url);
						System.out.println(">>>initUrlToBitmap Bitmap:"
								+ arg0.getByteCount());
						if (img != null)
							img.setImageBitmap(arg0);
					}
				}, 0, 0, Bitmap.Config.RGB_565, null);

		MyApplication.getInstance().addToRequestQueue(mRequest);
	}

	/**
	 * 将网络路劲url下载到本地
	 * 
	 * @param url
	 * @param path
	 * @param listener
	 */
	public static void saveUrlToFile(String url, final String path,
			final OnUrlToFileListener listener)
	{
		// The downloaded bitmap is re-encoded as JPEG at quality 100 into path, replacing any
		// existing file, and is then recycled, so listeners only ever get the path.
		ImageRequest imr = new ImageRequest(url,
				new Response.Listener<Bitmap>()
				{

					@Override
					public void onResponse(Bitmap response)
					{
						Bitmap bitmap = response;
						File file = new File(path);
						FileOutputStream fileOut = null;
						try
						{
							fileOut = new FileOutputStream(file);
							// 格式为 JPEG，照相机拍出的图片为JPEG格式的，PNG格式的不能显示在相册中
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fileOut);

							try
							{
								fileOut.close();
								System.out
										.println(">>>compress savaBitmapToFile fileOut.close()");
							} catch (IOException e)
							{
								e.printStackTrace();
							}
						} catch (FileNotFoundException e)
						{
							e.printStackTrace();
							// The bitmap is freed on this branch as well, since the return skips
							// the recycle below.
							if (!bitmap.isRecycled())
							{
								bitmap.recycle();
							}
							return;
						}

						if (!bitmap.isRecycled())
						{
							bitmap.recycle();
						}

						// Reports the path only when the output file could be opened.
						listener.OnSuccess(file.getPath());

					}
				}, 0, 0, Bitmap.Config.RGB_565, null);

		MyApplication.getInstance().addToRequestQueue(imr);
	}

	/**
	 * 获取需要压缩的倍率
	 * 
	 * @param bitmap
	 * @return
	 */
	public static int getMaxOptions(Bitmap bitmap)
	{

		// Steps JPEG quality down from 100 by 10 until the encoding is at most PicMaxSize KB. With
		// a limit of 200 and sizes of 500, 320 and 190 KB at qualities 100, 90 and 80, it returns
		// 80. Quality 0 is tried last; if even that is too large, the loop stops and returns 10.
		int options = 0;
		int maxSize = MyApplication.PicMaxSize;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Integer division truncates, so 205,720 bytes (200.9 KB) counts as 200 and passes a limit
		// of 200.
		while (baos.toByteArray().length / 1024 > maxSize)
		{
			// reset is needed because compress appends to the stream; without it, sizes would add
			// up across attempts.
			baos.reset();
			if ((options - 10) < 0)
			{
				options = 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				break;
			} else
				options -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		System.out.println(">>>getMaxOptions options:" + options);
		return options;
	}

	/**
	 * Downscales by getRatioSize into an RGB_565 copy, runs the same quality search as
	 * getMaxOptions on it, and writes it as a timestamp-named .jpg in the temp cache directory.
	 * Only the copy is recycled; the input stays with the caller.
	 */
	public static String savaBitmapToFile(Bitmap bitmap)
	{

		int maxSize = MyApplication.PicMaxSize;

		int options = 0;

		// 对图片进行压缩
		int ratios = getRatioSize(bitmap.getWidth(), bitmap.getHeight());// 获取压缩推荐度
		// A 4000x3000 input gives ratio 4 and a 1000x750 copy.
		Bitmap bm = Bitmap.createBitmap(bitmap.getWidth() / ratios,
				bitmap.getHeight() / ratios, Bitmap.Config.RGB_565);
		Canvas cas = new Canvas(bm);
		Rect dst = new Rect(0, 0, bitmap.getWidth() / ratios, bitmap.getHeight()
				/ ratios);// bitmap压缩后大小
		cas.drawBitmap(bitmap, null, dst, null);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		options = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// PNG不可压缩
		while (baos.toByteArray().length / 1024 > maxSize)
		{
			baos.reset();

			if ((options - 10) < 0)
			{
				options = 10;
				bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
				break;
			} else
				options -= 10;
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		// 在缓存目录中新建文件
		File file = new File(FileUtil.getTempCacheDir() + "/"
				+ System.currentTimeMillis() + ".jpg");

		FileOutputStream fileOut = null;
		try
		{
			fileOut = new FileOutputStream(file);
			// 格式为 JPEG，照相机拍出的图片为JPEG格式的，PNG格式的不能显示在相册中
			System.out.println(">>>compress savaBitmapToFile options:"
					+ options);
			bm.compress(Bitmap.CompressFormat.JPEG, options, fileOut);

			try
			{
				fileOut.close();
				System.out.println(">>>compress savaBitmapToFile fileOut.close()");
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		if (!bm.isRecycled())
		{
			bm.recycle();
		}

		// The path is returned in every case, including when the file could not be opened.
		return file.getPath();
	}

	/**
	 * Returns an integer shrink factor based on the longer side against 960 (landscape) or 1280
	 * (portrait): 4000x3000 gives 4, 3000x4000 gives 3, and 1900x1000 gives 1 by truncation.
	 * Square images match neither strict comparison and always get 1.
	 */
	public static int getRatioSize(int bitWidth, int bitHeight)
	{
		// 目标最大宽高 单位：像素
		int imageWidth = 960;
		int imageHeight = 1280;
		// 缩放比
		int ratio = 1;
		// 缩放比,由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		if (bitWidth > bitHeight && bitWidth > imageWidth)
		{
			// 如果图片宽度比高度大,以宽度为基准
			ratio = bitWidth / imageWidth;
		} else if (bitWidth < bitHeight && bitHeight > imageHeight)
		{
			// 如果图片高度比宽度大，以高度为基准
			ratio = bitHeight / imageHeight;
		}
		// 最小比率为1
		if (ratio <= 0)
		{
			ratio = 1;
		}
		return ratio;
	}

	// 缩放图片到指定宽高
	public static Bitmap scaleBitmapWH(Bitmap oldBm, int newwidth, int newheight)
	{
		// Scales x and y independently, so aspect ratio is not kept: 200x100 to 100x100 uses sx
		// 0.5 and sy 1.0. The old bitmap is left to the caller.
		int width = oldBm.getWidth();
		int height = oldBm.getHeight();

		float sx = ((float) newwidth) / width;
		float sy = ((float) newheight) / height;

		// 计算缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy); // 长和宽放大缩小的比例
		Bitmap newBm = Bitmap.createBitmap(oldBm, 0, 0, width, height, matrix,
				true);

		return newBm;
	}

	/**
	 * 将手写位图缩放到 600x400dp，并回收原位图
	 * 
	 * @param oldBm
	 * @return
	 */
	public static Bitmap scaleHandWriteBitmapWH(Bitmap oldBm)
	{
		MyApplication mAapp = MyApplication.getInstance();

		// The target is 600x400 dp converted to pixels, so its pixel size depends on screen
		// density.
		int newwidth = DeviceUtil.dip2px(mAapp, 600);
		int newheight = DeviceUtil.dip2px(mAapp, 400);

		int width = oldBm.getWidth();
		int height = oldBm.getHeight();

		float sx = ((float) newwidth) / width;
		float sy = ((float) newheight) / height;

		// 计算缩放比例
		Matrix matrix = new Matrix();
		// 长和宽放大缩小的比例
		matrix.postScale(sx, sy);
		Bitmap newBm = Bitmap.createBitmap(oldBm, 0, 0, width, height, matrix,
				true);

		// createBitmap can return the source itself when nothing changes, and recycling it then
		// would destroy the result.
		if (newBm != oldBm)
		{
			System.out.println(">>>scaleBitmapWH 原始位图进行了回收");
			oldBm.recycle();
		} else
			System.out.println(">>>scaleBitmapWH 原始位图没有进行回收");

		return newBm;
	}

	public static Drawable getResIdDrawable(Context context, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;// 解决内存溢出问题
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resId, options);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	public static void getSmallFilePath(final Activity activity,
			final String path, final OnSmallFilePathLis listener)
	{

		// Decoding and writing run on a new thread and only the callback is posted to the UI
		// thread; if the file can't be decoded, the listener is never called.
		new Thread(new Runnable()
		{
			public void run()
			{
				// 取出并压缩图片
				final Bitmap bitmap = getSmallBitmap(path);
				if (bitmap != null)
				{
					final String filePath = MyBitmapUtil
							.savaBitmapToFile(bitmap);
					activity.runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							listener.onSuccess(filePath);
						}
					});
				}
			}
		}).start();
	}

	public interface OnSmallFilePathLis
	{
		public void onSuccess(String path);
	}

	/**
	 * 根据路径获得图片并压缩返回bitmap用于显示
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath)
	{
		// Decodes twice, first bounds only and then pixels with a power-of-two sample size, and
		// finally rotates by the EXIF angle. A 4000x3000 photo is sampled by 2 to 2000x1500.
		int maxWidth = 1280;
		int maxHeight = 960;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 首先设置 inJustDecodeBounds=true 来获取图片尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// 计算 inSampleSize
		options.inSampleSize = MyBitmapUtil.calculateInSampleSize(options,
				maxWidth, maxHeight);
		// Must be cleared, or the second decode would also return no bitmap.
		options.inJustDecodeBounds = false;

		options.inPreferredConfig = Bitmap.Config.RGB_565;// 解决内存溢出问题
		options.inDither = true;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null)
		{
			return null;
		}
		int degree = readPictureDegree(filePath);
		bitmap = rotaingImageView(degree, bitmap);
		return bitmap;

	}

	/**
	 * 计算 inSampleSize 用于压缩图片
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		// Doubles the sample size while both halved dimensions still exceed the request, stopping
		// as soon as either would not. 3000x1000 against 1280x960 stays 1 because 500 is not above
		// 960.
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight)
		{
			// 计算最大的 inSampleSize 值，该值是2的指数值
			while ((width / 2) / inSampleSize > reqWidth
					&& (height / 2) / inSampleSize > reqHeight)
			{
				inSampleSize *= 2;
			}
		}

		System.out.println(">>>calculateInSampleSize inSampleSize:"
				+ inSampleSize);
		return inSampleSize;
	}

	/**
	 * 旋转Bitmap
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap)
	{
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// createBitmap sizes the output to the rotated bounds, so 90 or 270 degrees swaps width
		// and height.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path)
	{
		// Only the three pure rotation tags map to an angle; a missing tag, a mirrored orientation
		// or a read failure gives 0.
		int degree = 0;
		try
		{
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将Drawable转化为Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitamp(Drawable drawable)
	{
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		return bitmap;
	}

	/**
	 * view转位图 方案
	 * 
	 * @param view
	 */
	public static Bitmap convertViewToBitmap(View view)
	{
		// Measuring with UNSPECIFIED and then laying out at the measured size lets the drawing
		// cache be built even for a view never laid out on screen.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}

	/**
	 * 获取屏幕的截图 方式2
	 * 
	 * @param activity
	 */

	public static Bitmap myShot(FragmentActivity activity)
	{
		// Returns null when the decor view has no drawing cache or the cache is smaller than the
		// display, since the crop needs that full area.
		Bitmap bitmap = null;
		// 获取windows中最顶层的view
		View view = activity.getWindow().getDecorView();
		view.buildDrawingCache();

		// 获取状态栏高度
		Rect rect = new Rect();
		view.getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is used as the status bar height, and the crop removes that
		// many rows: 63 on a 1080x1920 display leaves 1080x1857.
		int statusBarHeights = rect.top;

		Display display = activity.getWindowManager().getDefaultDisplay();

		// 获取屏幕宽和高
		int widths = display.getWidth();
		int heights = display.getHeight();

		System.out.println(">>>statusBarHeights widths heights:"
				+ statusBarHeights + "  " + widths + "  " + heights);

		// 允许当前窗口保存缓存信息
		view.setDrawingCacheEnabled(true);

		// 获取屏幕截图
		Bitmap b1 = view.getDrawingCache();
		if (b1 == null)
		{
			return bitmap;
		}
		System.out.println(">>>drawingCache widths heights:" + b1.getWidth()
				+ "  " + b1.getHeight());

		if (b1.getWidth() < widths || b1.getHeight() < heights)
		{
			return bitmap;
		}
		// 去掉状态栏
		bitmap = Bitmap.createBitmap(b1, 0, statusBarHeights, widths, heights
				- statusBarHeights);

		// 销毁缓存信息
		view.destroyDrawingCache();
		return bitmap;
	}

	public static interface OnUrlToFileListener
	{
		public void OnSuccess(String filePath);
	}

	/**
	 * Builds an overlay where pixels that differ keep nBitmap's color and equal ones become 0.
	 * Returns nBitmap as is when sizes differ, and null when nothing changed.
	 */
	public static Bitmap getDifBitmap(Bitmap fBitmap, Bitmap nBitmap)
	{
		if (fBitmap.getWidth() != nBitmap.getWidth()
				|| fBitmap.getHeight() != nBitmap.getHeight())
		{
			return nBitmap;
		}

		int[] pixels = new int[fBitmap.getWidth() * fBitmap.getHeight()];
		int[] nbits = new int[nBitmap.getWidth() * nBitmap.getHeight()];
		fBitmap.getPixels(pixels, 0, fBitmap.getWidth(), 0, 0,
				fBitmap.getWidth(), fBitmap.getHeight());
		nBitmap.getPixels(nbits, 0, nBitmap.getWidth(), 0, 0,
				nBitmap.getWidth(), nBitmap.getHeight());

		// RGB_565 has no alpha channel, so the 0 written for unchanged pixels ends up black, not
		// transparent.
		Bitmap subBitmap = Bitmap.createBitmap(fBitmap.getWidth(),
				fBitmap.getHeight(), Bitmap.Config.RGB_565);

		boolean hasDif = false;
		// 找出差异
		int[] subBits = new int[pixels.length];
		for (int i = 0; i < nbits.length; i++)
		{
			int fc = pixels[i];
			int nc = nbits[i];
			int argb[] = new int[4];
			if (fc != nc)
			{
				argb[0] = Color.alpha(nc);// 透明度
				argb[1] = Color.red(nc);// rgb
				argb[2] = Color.green(nc);// rgb
				argb[3] = Color.blue(nc);// rgb
				hasDif = true;
			} else
			{
				argb[0] = 0;
				argb[1] = 0;
				argb[2] = 0;
				argb[3] = 0;
			}
			subBits[i] = Color.argb(argb[0], argb[1], argb[2], argb[3]);
		}

		if (hasDif)
		{
			subBitmap.setPixels(subBits, 0, nBitmap.getWidth(), 0, 0,
					nBitmap.getWidth(), nBitmap.getHeight());
			return subBitmap;
		} else
		{
			System.out.println(">>>getDifBitmap hasDif：" + hasDif);
			return null;
		}
	}
}
