/*
 * Shows a class's course lessons as a header plus two swipeable tabs, each a
 * ClassCourseLessonListFragment that lists lessons filtered by a different status string.
 * onCreateView inflates the layout, and initViewPager adds the header, renders it from the
 * ClassDetailDto in the arguments through setClassStatus, and links the pager to its tab
 * indicator. setClassStatus rewrites the model's status (and, in one form, its discount), rebuilds
 * the header through AppUtils while taking over whatever Timer the helper returns, and then
 * rebinds the teacher and answer-session click handlers. The host pushes lesson updates through
 * forwarding methods that reach only the first tab.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.TimerUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ClassOfflineAnswerActivity;

import java.util.Timer;

/**
 * @Description 班级课程-课程小节-basefragment
 */
public class ClassCourseLessonFragment extends BaseFragment {

	/**
	 * Root view inflated in onCreateView; initClassCourseEvent looks up the header's buttons in
	 * it.
	 */
	private View view;
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * Tab titles in page order; the length also fixes the page count at two and the modulo the
	 * adapter uses.
	 */
	private String[] CONTENT = new String[] { "待上课程", "历史课程" };
	/**
	 * Hold the live first and second tab instances; the adapter reassigns them each time a page is
	 * instantiated, and the public forwarding methods use fragment1.
	 */
	private ClassCourseLessonListFragment fragment1 = null;
	private ClassCourseLessonListFragment fragment2 = null;
	private ClassDetailDto classModel;
	private LinearLayout llInclude;
	private View headerView;
	public static final int ClassCourseLessonReqCode = 32;
	/**
	 * Passed to the header helpers on every rebuild and replaced by the Timer they hand back
	 * through the callback, so the next rebuild receives the latest one.
	 */
	public Timer mTimer = new Timer();
	/**
	 * Set by setIsFromLMCourse; it selects the header variant and is copied into each tab's
	 * arguments, so only tabs created and headers rebuilt after that call see it.
	 */
	private boolean isFromLMCourse = false;

	/**
	 * Builds a fresh tab with the host's ClassDetailDto, ClassType and IsMySingleClass arguments
	 * plus a Status filter, "1,2,5" for position 0 and "3,4" for position 1; getArguments must be
	 * non-null. Any other position returns null, which the adapter never asks for because it
	 * passes the position modulo 2.
	 */
	private Fragment createFrament(int position) {
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:
			fragment1 = new ClassCourseLessonListFragment();
			bundle.putSerializable("ClassDetailDto",
					getArguments().getSerializable("ClassDetailDto"));
			bundle.putInt("ClassType", getArguments().getInt("ClassType"));
			bundle.putString("Status", "1,2,5");
			bundle.putBoolean("isFromLMCourse", isFromLMCourse);
			bundle.putString("IsMySingleClass", getArguments().getString("IsMySingleClass"));
			fragment1.setArguments(bundle);
			return fragment1;
		case 1:
			fragment2 = new ClassCourseLessonListFragment();
			bundle.putSerializable("ClassDetailDto",
					getArguments().getSerializable("ClassDetailDto"));
			bundle.putString("Status", "3,4");
			bundle.putInt("ClassType", getArguments().getInt("ClassType"));
			bundle.putBoolean("isFromLMCourse", isFromLMCourse);
			bundle.putString("IsMySingleClass", getArguments().getString("IsMySingleClass"));
			fragment2.setArguments(bundle);
			return fragment2;
		default:
			return null;
		}
	}

	/**
	 * Nothing is deferred; all setup happens in onCreateView.
	 */
	@Override
	protected void LazyLoad() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the layout is not attached to container; the fragment
		// framework attaches the returned view.
		view = View.inflate(getActivity(),
				R.layout.fragment_course_lessons_notinclass, null);
		initViewPager();
		return view;
	}

	private void initViewPager() {
		if (JarApplication.IsPhone) {
			getActivity().setTheme(com.miratra.R.style.TabIndicatorStyled1_s);
		} else {
			getActivity().setTheme(com.miratra.R.style.TabIndicatorStyled1);
		}
		llInclude = (LinearLayout) view.findViewById(R.id.ll_include);
		// The header is inflated and added only while isHasLoad is false; otherwise headerView
		// keeps its earlier instance and nothing is added to this container.
		if (!isHasLoad) {
			if (MyApplication.IsPhone) {
				headerView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_cordet_class_header_s, null);
			} else {
				headerView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_cordet_class_header, null);
			}
			llInclude.addView(headerView);
		}
		classModel = (ClassDetailDto) getArguments().getSerializable(
				"ClassDetailDto");
		// Renders the header with the status already in the model and binds its click handlers;
		// this has to follow the header inflation, since setClassStatus returns early while
		// headerView is null.
		setClassStatus(classModel.getMyStatus(), false);

		viewPager = (ViewPager) view.findViewById(R.id.vp_course);
		// The child fragment manager ties the tabs' lifetime to this fragment rather than to the
		// activity.
		adapter = new MyPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.tpi_course);
		indicator.setViewPager(viewPager);
		// Opens on the first tab, so fragment1 is normally the first page built.
		viewPager.setCurrentItem(0);
	}

	/**
	 * Forwards only to the first tab, which is assigned only when the pager instantiates page 0.
	 * Until then fragment1 is null, so callers must wait until the pager has built that page. The
	 * same applies to the two methods below and to cancelReadyDialog.
	 */
	public void refreshClass(ClassDetailDto classModel) {
		this.fragment1.refreshClass(classModel);
	}

	public void tedIsReady(String msg) {
		this.fragment1.tedIsReady(msg);
	}

	public void tedIsReadyTo(String msg) {
		this.fragment1.tedIsReadyTo(msg);
	}

	public void setClassStatus(String status) {
		setClassStatus(status, true);
	}

	public void setClassStatus(String status, String disCount) {
		setClassStatus(status, disCount, true);
	}

	public void cancelReadyDialog() {
		this.fragment1.cancelReadyDialog();
	}

	/**
	 * 跳转到确认课程时改变状态
	 */
	public void setClassStatus(String status, boolean isCallEvent) {
		// Calls made before onCreateView, or with no ClassDetailDto, change nothing and are
		// ignored.
		if (classModel == null || headerView == null) {
			return;
		}
		// The status is written into the model before the header is rebuilt, so the header and the
		// button-visibility check in initClassCourseEvent both read the new value.
		classModel.setMyStatus(status);
		if (isFromLMCourse) {
			// The callback stores the Timer the helper supplies so that mTimer tracks the one
			// driving the header.
			AppUtils.initClassCourseHeaderFromLMCourse(headerView, classModel,
					mTimer, new TimerUtils.OnClassCourseHeaderLis() {
						@Override
						public void getTimer(Timer timer) {
							mTimer = timer;
							System.out.println(">>>mTimer getTimer对象重新获取了");
						}
					});
		} else {
			AppUtils.initClassCourseHeader(headerView, classModel, mTimer,
					new TimerUtils.OnClassCourseHeaderLis() {
						@Override
						public void getTimer(Timer timer) {
							mTimer = timer;
							System.out.println(">>>mTimer getTimer对象重新获取了");
						}
					});
		}

		/**
		 * 主讲老师点击事件监听
		 */
		initClassCourseEvent();
	}

	/**
	 * 跳转到确认课程时改变状态
	 */
	public void setClassStatus(String status, String disCount,
			boolean isCallEvent) {
		if (classModel == null || headerView == null) {
			return;
		}
		classModel.setMyStatus(status);
		// Same as the two-argument form, but the discount is also stored before the header is
		// rebuilt.
		classModel.setDisCount(disCount);
		if (isFromLMCourse) {
			AppUtils.initClassCourseHeaderFromLMCourse(headerView, classModel,
					mTimer, new TimerUtils.OnClassCourseHeaderLis() {
						@Override
						public void getTimer(Timer timer) {
							mTimer = timer;
							System.out.println(">>>mTimer getTimer对象重新获取了");
						}
					});
		} else {
			AppUtils.initClassCourseHeader(headerView, classModel, mTimer,
					new TimerUtils.OnClassCourseHeaderLis() {
						@Override
						public void getTimer(Timer timer) {
							mTimer = timer;
							System.out.println(">>>mTimer getTimer对象重新获取了");
						}
					});
		}

		/**
		 * 主讲老师点击事件监听
		 */
		initClassCourseEvent();
	}

	/**
	 * 在线答疑
	 */
	private void initClassCourseEvent() {
		// Any exception while binding is printed and swallowed, which skips every binding after
		// the failing step.
		try {
			TextView view = (TextView) this.view
					.findViewById(R.id.cordet_class_jumpTeacher);
			// Without the teacher link the method returns before the answer buttons are bound and
			// before the header panel is made visible.
			if (view == null) {
				return;
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// isClickItem blocks repeat taps while the teacher-info request is in flight;
					// both getTeaInfo and onFail clear it, so one tap opens at most one detail
					// screen.
					if (isClickItem) {
						System.out.println(">>>重复点击Item");
						return;
					} else {
						isClickItem = true;
					}
					final String teacherAccountID = classModel
							.getTeacherAccountID();

					AppUtils.getTeaBasicInfo(teacherAccountID,
							new AppUtils.OnTeaBasicInfoLis() {
								@Override
								public void getTeaInfo(
										TeacherBasicInfoDto teacherInfo) {
									Bundle bundle = new Bundle();
									bundle.putString("TeacherAccountID",
											teacherAccountID);
									bundle.putSerializable(
											"GetTeacherBasicInformationInfoDto",
											teacherInfo);
									ActivityUtils.goActivity(getActivity(),
											QHTeacherDetailActivity_re.class,
											bundle);
									isClickItem = false;
								}

								@Override
								public void onFail() {
									isClickItem = false;
								}
							});
				}
			});
			AppCompatButton btnOnline = (AppCompatButton) this.view
					.findViewById(R.id.btn_online);
			AppCompatButton btnOffline = (AppCompatButton) this.view
					.findViewById(R.id.btn_offline);
			if (btnOnline != null) {
				// Only status "2" shows the online button and leaves the offline button as it was;
				// any other status, including null or empty, hides both.
				if (!TextUtils.isEmpty(classModel.getMyStatus())
						&& classModel.getMyStatus().equals("2")) {
					btnOnline.setVisibility(View.VISIBLE);
				} else {
					btnOnline.setVisibility(View.GONE);
					btnOffline.setVisibility(View.GONE);
				}
				btnOffline.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("CourseInfoID",
								classModel.getCourseInfoID());
						bundle.putString("TeacherAccountID",
								classModel.getTeacherAccountID());
						bundle.putString("ClassID", classModel.getClassID());
						// Started for a result with request code 14; onActivityResult here only
						// defers to the superclass.
						ActivityUtils.goActivityForResult(context,
								ClassOfflineAnswerActivity.class, bundle, 14);
					}
				});
				btnOnline.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GoToClassModel model = new GoToClassModel();
						model.setClassID(classModel.getClassID());
						model.setClassName(classModel.getClassID());
						model.setLessonTitle("在线答疑");
						model.setStudentNumber(classModel.getStudentNumber());
						model.setClassType(0);
						model.setTxAccount(classModel.getTeacherAccountID());
						model.setTeacher(classModel.getTeacher());
						model.setLessonPrice(classModel.getLessonPrice());
						// Opens the live answer session with ClassType 0 and the teacher's account
						// as the session account.
						JoinClassUtils.startOnlineAnswer(getContext(), model);
					}
				});
			}
			// Reached only when binding finished without an exception: shows the header's class
			// panel and hides its return link.
			this.view.findViewById(R.id.cordet_class_rel).setVisibility(
					View.VISIBLE);
			this.view.findViewById(R.id.cordet_class_returnClass)
					.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The position modulo 2 keeps the index in range; for example, 0 gives the first title
			// and 1 the second.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public Fragment getItem(int position) {
			return createFrament(position % CONTENT.length);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter reuses an already added fragment instead of calling getItem, so
			// reassigning here keeps fragment1 and fragment2 pointing at the fragments actually
			// shown, for example after the child manager restores them.
			Object item = super.instantiateItem(container, position);
			if (position % CONTENT.length == 0) {
				fragment1 = (ClassCourseLessonListFragment) item;
			} else {
				fragment2 = (ClassCourseLessonListFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	/**
	 * Must be called before onCreateView for the first header render and the tab arguments to use
	 * the LM variant.
	 */
	public void setIsFromLMCourse() {
		isFromLMCourse = true;
	}

}
