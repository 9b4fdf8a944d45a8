/*
 * A first-run guide that shows three full-screen images in a ViewPager, with dot indicators.
 * onCreate calls initPos to pick the image set for the device, initView to create the adapter over
 * the shared views list, and initData to fill that list, attach the adapter and listener, and then
 * bind the dots. Leaving from the last page, by tapping its image or by dragging it without the
 * pager moving, calls startLogin. That method records ISFIRST as false and opens LoginActivity_re
 * at most once.
 */
package com.melsatix.remotetutor.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miratra.util.DeviceUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.GuideViewPagerAdapter;
import com.melsatix.remotetutor.activity.utils.MyBitmapUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;

/**
 * @description 新手引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;// 滑动控件
    /**
     * The adapter is built over this list in initView, before it has any entries; initData fills
     * it before setAdapter is called.
     */
    private ArrayList<View> views = new ArrayList<>();
    /******** 引导页面背景资源 ********/
    private static int[] pics = { R.drawable.guide1_5, R.drawable.guide2_5, R.drawable.guide3_5};
    private LinearLayout linearLayout;
    private ImageView[] points;// 小圆点图片的集合
    private GuideViewPagerAdapter vpAdapter;// 适配器
    private int currentIndex;// 当前图片的索引号
    /**
     * Stays true while a drag is in progress and becomes false once the pager settles. Scroll
     * states are 0 idle, 1 dragging and 2 settling. On the last page, a left drag that cannot move
     * goes 1 then 0, leaving this true, which triggers login.
     */
    boolean isLast = true;
    /**
     * Guards startLogin so that a tap and a swipe together open the login screen only once.
     */
    boolean isJoining = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MyApplication.IsPhone){
            setContentView(R.layout.activity_account_guide_s);
        }else{
            setContentView(R.layout.activity_account_guide);
        }
        initPos();
        initView();
        initData();
    }



    private void initPos(){

        int num;
        if(MyApplication.IsPhone){
            num = 3;
        }else{
            // For values other than 5, 6 and 3, the switch below leaves pics unchanged.
            num = DeviceUtil.getHDividerWPos(this);
        }
        // 其他取值保留当前的图片资源
        switch(num){
            case 5:
                pics = new int[]{ R.drawable.guide1_5, R.drawable.guide2_5, R.drawable.guide3_5};
                break;
            case 6:
                pics = new int[]{ R.drawable.guide1_6, R.drawable.guide2_6, R.drawable.guide3_6};
                break;
            case 3:
                pics = new int[]{ R.drawable.guide1_3, R.drawable.guide2_3, R.drawable.guide3_3};
                break;
            default:
                break;
        }
    }

    private void initPoint() {
        linearLayout = (LinearLayout) findViewById(R.id.ll);

        // R.id.ll must have at least pics.length children; otherwise getChildAt returns null and
        // the loop fails.
        points = new ImageView[pics.length];

        // 循环取得小点图片
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);// 都设为未选中状态
            points[i].setOnClickListener(this);
            points[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        currentIndex = 0;
        points[currentIndex].setEnabled(false);// 设置为选中状态
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == 2) {
            isLast = false;
        } else if (arg0 == 0) {
            if (isLast) {
                // Index 2 is the last page of the three-image sets that every branch of initPos
                // provides.
                if (viewPager.getCurrentItem() == 2) {
                    startLogin();
                }
            }
        } else {
            isLast = true;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // 更换小点
        if (position == 2) {
            // setCurDot is skipped on the last page, so currentIndex keeps the previous page. For
            // example, going 0→1→2→1 leaves currentIndex at 1, and the early return in setCurDot
            // keeps dot 1 selected.
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            setCurDot(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in initPoint.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * 设置当前页面的位置
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // Same-index or out-of-range calls do nothing; otherwise the new dot is marked selected
        // (disabled) and the old one is cleared.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    private void startLogin() {
        if(isJoining){
            return;
        }
        isJoining = true;
        // Writes the flag before switching screens, so the guide counts as seen even though this
        // activity finishes.
        PreferencesUtils.putBoolean("ISFIRST", false);
        startActivity(new Intent(this, LoginActivity_re.class));
        finish();
    }

    protected void initView() {
        // 实例化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 实例化适配器
        vpAdapter = new GuideViewPagerAdapter(views);
    }

    protected void initData() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i=0;i < pics.length; i++) {
            ImageView mImageView = new ImageView(this);
            mImageView.setLayoutParams(mParams);
            // Each image is set as a view background with centre-crop, so it fills the page.
            mImageView.setBackground(MyBitmapUtil.getResIdDrawable(context, pics[i]));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 添加进引导页面
            views.add(mImageView);

            // Only the last image takes taps, which gives a second way to reach login besides
            // swiping.
            if (i == 2) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startLogin();
                    }
                });
            }

        }

        // 防止数据源未加载就去初始化
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
        // Must run after initView, which assigns viewPager, and after pics is final, because the
        // dot array is sized from pics.length.
        initPoint();
    }
}
