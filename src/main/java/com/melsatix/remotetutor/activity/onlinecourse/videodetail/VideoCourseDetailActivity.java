/*
 * Shows a video course's detail page from the serialized VideoCourseDetailInfo passed as "Info". A
 * header shows the name, subject, grade, video count, cover and teacher. Below it, a two-tab pager
 * holds the lesson list and the evaluations. Both tabs receive the teacher account ID and course
 * title ID as fragment arguments. The activity keeps references to both tab fragments, refreshed
 * whenever the adapter instantiates an item, and forwards onActivityResult to each of them.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.StringUtil;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class VideoCourseDetailActivity extends BaseActivity {

	private TextView tv_course_name;
	private TextView tv_subject;
	private TextView tv_grade;
	private TextView tv_course_num;
	private ImageView course_img;

	private TextView teacher_name;
	private TextView course_describe;
	private ImageView teacher_headimg;

	private TextView tv_create;

	private VideoCourseDetailInfo mInfo;

	private VideoCourseLessonFragment videoCourseLessonFragment;

	private VideoDetEvaFragment videoDetEvaFragment;

	/**
	 * Tab titles; their order must match the positions in createFragment, where 0 is the lesson
	 * list and 1 is the evaluations. Their length (2) is also the page count.
	 */
	private final String[] CONTENT = new String[] { "目录", "评价" };


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both fragments get every result and must filter by request code themselves; a tab that
		// has not been created yet is skipped.
		if (videoCourseLessonFragment!=null) {
			videoCourseLessonFragment.setActivityResult(requestCode,resultCode,data);
		}

		if (videoDetEvaFragment!=null) {
			videoDetEvaFragment.setActivityResult(requestCode,resultCode,data);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppDisplayHelper.immersiveStateBar(this,0);

		if (MyApplication.IsPhone){
			setContentView(R.layout.activity_video_course_detail_s);
		}else {
			setContentView(R.layout.activity_video_course_detail);
		}

		// May be null if the extra is absent; the header and the fragment arguments both check for
		// that.
		mInfo = (VideoCourseDetailInfo) getIntent().getSerializableExtra(
				"Info");

		// Fills the header first, then builds the tabs; both read mInfo.
		initVideoCourseDetail();

		initViewPager();
	}

	private void initViewPager() {
		int style;

		// Phones get the _s variant of the tab indicator style, matching the _s layout chosen in
		// onCreate.
		if (MyApplication.IsPhone){
			style=com.miratra.R.style.TabIndicatorStyled1_s;
		}else {
			style=com.miratra.R.style.TabIndicatorStyled1;
		}

		setTheme(style);

		ViewPager pager = (ViewPager) findViewById(R.id.tv_activity_video_detail_teacher_viewPager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),
				CONTENT));
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tv_activity_video_detail_teacher_indicator);
		indicator.setViewPager(pager);
	}

	/**
	 * Creates a new fragment for the position and stores it in the matching field. With a null
	 * mInfo, both ID arguments are null.
	 */
	private Fragment createFragment(int position) {
		Fragment f = null;
		Bundle bundle = new Bundle();

		switch (position) {
		case 0:
			videoCourseLessonFragment = new VideoCourseLessonFragment();
			f = videoCourseLessonFragment;
			bundle.putString("TeacherAccountID", mInfo != null ? mInfo.getTeacherAccountID() : null);
			bundle.putString("CourseTitleID", mInfo != null ? mInfo.getCourseTitleID() : null);
			break;
		case 1:
			videoDetEvaFragment = new VideoDetEvaFragment();
			f = videoDetEvaFragment;
			bundle.putString("TeacherAccountID", mInfo != null ? mInfo.getTeacherAccountID() : null);
			bundle.putString("CourseTitleID", mInfo != null ? mInfo.getCourseTitleID() : null);
			break;
		default:
			f = null;
			break;
		}
		f.setArguments(bundle);
		return f;
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private String[] CONTENT;

		public MyPagerAdapter(FragmentManager fm, String[] content) {
			super(fm);
			CONTENT = content;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT; with two titles, position 3 maps to 1,
			// the evaluation tab.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public Fragment getItem(int position) {
			return createFragment(position % CONTENT.length);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter can return a restored fragment here without calling
			// getItem. Reassigning the fields from the returned item keeps the result forwarding
			// pointed at the fragments actually shown.
			Object item = super.instantiateItem(container, position);
			if (item instanceof VideoCourseLessonFragment) {
				videoCourseLessonFragment = (VideoCourseLessonFragment) item;
			} else if (item instanceof VideoDetEvaFragment) {
				videoDetEvaFragment = (VideoDetEvaFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	private void initVideoCourseDetail() {

		initTitleBar(null);
		// The back button's ID comes from the com.tencent.tic resource package, not this app's R.
		findViewById(com.tencent.tic.R.id.btn_back).setOnClickListener(v -> {finish();});
		findViewById(R.id.btn_share).setOnClickListener(v -> {});

		tv_course_name = (TextView) findViewById(R.id.tv_activity_video_detail_course_name);
		tv_subject = (TextView) findViewById(R.id.tv_activity_video_detail_subject);
		tv_grade = (TextView) findViewById(R.id.tv_activity_video_detail_grade);
		tv_course_num = (TextView) findViewById(R.id.tv_activity_video_detail_course_num);
		course_img = (ImageView) findViewById(R.id.tv_activity_video_detail_course_img);


		teacher_name = (TextView) findViewById(R.id.tv_activity_video_detail_teacher_name);
		course_describe = (TextView) findViewById(R.id.tv_activity_video_detail_course_describe);
		teacher_headimg = (ImageView) findViewById(R.id.tv_activity_video_detail_teacher_headimg);

		// Without mInfo, the header views keep whatever their layout defines.
		if (mInfo != null) {
			tv_course_name
					.setText("课程名称:" + StringUtil.isNull1(mInfo.getName()));
			tv_subject.setText("科目:"
					+ StringUtil.isNull1(mInfo.getCourseInfoName()));
			tv_course_num
					.setText("共" + StringUtil.isNull0(mInfo.getCourseCount())
							+ "个视频");
			tv_grade.setText(
					"年级:" + AppUtils.switchStageGrade(mInfo.getStage(), mInfo.getGrade()));
			DateConverterUtils.getStrDateByType0(mInfo
					.getCreateDate() + "");
			teacher_name.setText(StringUtil.isNull1(mInfo.getTeacherName()));
			course_describe.setText("课程简介:\n"
					+ StringUtil.isNull1(mInfo.getDescribe()));

			// Appending "" turns a null path into the string "null" rather than passing null to
			// the loader.
			GlideUtils.load(context,mInfo.getCoverPath()+"",course_img);
			GlideUtils.load(context,mInfo.getTeacherHeadImg()+"",teacher_headimg);

			// Tapping the teacher avatar opens the teacher detail screen with that teacher's
			// account ID; mInfo is read at click time.
			teacher_headimg.setOnClickListener((v) -> {
				Bundle b = new Bundle();
				b.putString("TeacherAccountID", mInfo.getTeacherAccountID());
				ActivityUtils.goActivity(this, QHTeacherDetailActivity_re.class, b);
			});
		}

	}
}
