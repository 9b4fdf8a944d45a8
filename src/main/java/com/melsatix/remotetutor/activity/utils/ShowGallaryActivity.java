/*
 * Shows a full-screen, swipeable preview of images passed in by Intent, with a save button that
 * downloads the image on screen to a local cache directory. onCreate picks a phone or tablet
 * layout, then reads the list and start index, builds the title bar and sets up the ViewPager.
 * That order matters because the save handler and the pager both read listurl and pos. pos tracks
 * the page on screen and is what the save button uses; the counter shows pos plus one over the
 * list size.
 */
package com.melsatix.remotetutor.activity.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 功能：图片放大预览界面
 */
public class ShowGallaryActivity extends BaseActivity {
    /**
     * Intent extra key for the start index; when it is absent the preview opens at 0.
     */
    public static final String POSITION = "POSITION";
    /**
     * Intent extra key for the ArrayList of image URLs or local paths.
     */
    public static final String PATHS = "ImageUrlList";
    private ArrayList<String> listurl = new ArrayList<>();
    private TextView showimg_num;
    private int mCurrentPosition;
    private ViewPager viewPager;
    private String name = "图片预览";
    private String TAG = "ShowGallaryActivity";
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.showgallary_photo1_s);
        } else {
            setContentView(R.layout.showgallary_photo1);
        }
        initUrl();
        initHeaderTitle();
        initViewPager();
    }

    private void initHeaderTitle() {
        TitleUtils.initRightTitle(this, name, "保存", new TitleUtils.OnClickRightTitleListenter() {
            @Override
            public void onClick() {
                // Saves the image at pos, the page currently on screen, not necessarily the one
                // the screen opened with.
                String url = listurl.get(pos);
                // The file is named by the current time in milliseconds, such as <cache
                // dir>/1234567890123.jpg, so repeated saves get distinct names.
                final String path = FileUtil.getVisibleDiskCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
                MyBitmapUtil.saveUrlToFile(url, path, new MyBitmapUtil.OnUrlToFileListener() {
                    @Override
                    public void OnSuccess(String savedPath) {
                        // The media-scanner broadcast asks the system to index the new file so it
                        // appears in the device gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(UriUtils.getUriFromFile(context, new File(path)));
                        context.sendBroadcast(intent);
                        ToastUtil.showToast("保存图片成功,路劲为:"+path);
                    }
                });
            }
        });
    }

    private void initUrl() {
        // getStringArrayListExtra returns null when PATHS is absent, and the logging loop below
        // calls size() on it, so callers must always supply the list.
        listurl = getIntent().getStringArrayListExtra(PATHS);
        mCurrentPosition = getIntent().getIntExtra(POSITION, 0);
        // 初始显示的图片即为当前选中的图片
        pos = mCurrentPosition;
        for (int i = 0; i < listurl.size(); i++) {
            Log.i(TAG, "-->图片放大path--position-->" + i + "" + "---->" + listurl.get(i).toString());
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.showimg_viewpager);
        showimg_num = findViewById(R.id.showimg_num);
        //显示个数
        showimg_num.setText((mCurrentPosition + 1) + "/" + listurl.size());
        viewPager.setAdapter(new MyViewPager());
        viewPager.setCurrentItem(mCurrentPosition);
        // Keeps pos and the counter in step with swipes; the other two callbacks do nothing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 这个方法用于告诉主界面切换到了哪个图片
                pos = position % listurl.size();
                showimg_num.setText((pos + 1) + "/" + listurl.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page is a new PhotoView that also serves as the page key, so isViewFromObject compares
     * identity and destroyItem removes that same view.
     */
    private class MyViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return listurl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView itemView = new PhotoView(context);
            initQuestionImg(listurl.get(position), itemView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    private void initQuestionImg(final String imgUrl, ImageView view) {

        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains("https") || imgUrl.contains("http")) {
                GlideUtils.load(ShowGallaryActivity.this, imgUrl, view);
            } else {
                GlideUtils.load(ShowGallaryActivity.this, "file://" + imgUrl, view);
            }
        } else {
            ToastUtil.showToast("图片不存在");
        }
    }
}
