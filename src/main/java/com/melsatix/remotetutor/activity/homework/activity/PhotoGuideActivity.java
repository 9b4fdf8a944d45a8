/*
 * Shows answer photos in a swipeable pager and puts a score or a correctness mark in the top bar.
 * initPager reads the intent extras. A positive score shows studentscore as text when it is 0 or
 * more; otherwise correct picks a right, half-right or wrong image. filePath is a comma-separated
 * list of image names, and each name becomes one page from initView. initView builds the image URL
 * from urlTile, the stored account ID, the name and the end suffix, loads it with Glide, and
 * labels the page. Any exception in initPager is logged, and the pager is left without an adapter.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miratra.util.LogUtil;
import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 查看大图
 *
 */

@SuppressLint("InflateParams")
public class PhotoGuideActivity extends BaseWorkActivity {
	private ViewPager mPager;
	private LinearLayout mDotsLayout;
	private List<View> viewList;
	private TextView right_tv;
	private ImageView right_iv;
	private int score;
	private int studentscore;
	private int correct;
	private String[] fileStrings;
	private String filePath = "";
	private String urlTile = "";
	private String end = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone) {
			setContentView(R.layout.activity_photoguide_s);
		} else {
			setContentView(R.layout.activity_photoguide);
		}
		mPager = (ViewPager) findViewById(com.miratra.R.id.frag_vp);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_iv = (ImageView) findViewById(R.id.right_iv);
		DefaultTopView topView = new DefaultTopView(findViewById(R.id.common_top));
		topView.initLeftTop("返回", "答案");
		topView.top_left_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PhotoGuideActivity.this.finish();
			}
		});
		
		initPager();
	}

	private void initPager() {
		try {
			// A missing extra reads as -2. A score of -2 falls to the correct branch, and a
			// correct of -2 matches no case, so no mark is shown.
			score = getIntent().getIntExtra("score", -2);
			studentscore = getIntent().getIntExtra("studentscore", -2);
			correct = getIntent().getIntExtra("correct", -2);
			boolean isMyself = getIntent().getBooleanExtra("isMyself", true);

			System.out.println("initPager score studentscore correct isMySelf:" + score + "  " + studentscore + "  " + correct + " " + isMyself);

			// For example score 10 and studentscore 7 show "7分", while score 10 and studentscore
			// -2 show nothing.
			if (score > 0) {
				if (studentscore >= 0) {
					right_tv.setVisibility(View.VISIBLE);
					right_iv.setVisibility(View.GONE);
					right_tv.setText(studentscore + "分");
				}
			} else {
				if (correct == 1) {
					right_iv.setVisibility(View.VISIBLE);
					right_iv.setBackgroundResource(R.drawable.answer_right);
				} else if (correct == 2) {
					right_iv.setVisibility(View.VISIBLE);
					right_iv.setBackgroundResource(R.drawable.answer_halfright);
				} else if (correct == 0) {
					right_iv.setVisibility(View.VISIBLE);
					right_iv.setBackgroundResource(R.drawable.answer_wrong);
				}
			}

			filePath = getIntent().getStringExtra("filePath");
			urlTile = getIntent().getStringExtra("urlTile");
			end = getIntent().getStringExtra("end");
			LogUtil.e("filePath#######" + filePath + "##urlTile$##" + urlTile + "###end##" + end);
			// For example "a,b,c" gives three pages labelled 1/3, 2/3 and 3/3. A missing filePath
			// or end throws here, and the catch below logs it.
			fileStrings = filePath.split(",");
			viewList = new ArrayList<View>();
			// When end is "(3)" and the viewer is someone else, only the last file is shown,
			// labelled 1/1.
			if (end.equals("(3)") && !isMyself) {
				viewList.add(initView(fileStrings[fileStrings.length - 1], 1, 1));
			} else {
				for (int i = 0; i < fileStrings.length; i++) {
					viewList.add(initView(fileStrings[i], i + 1, fileStrings.length));
				}
			}

			mPager.setAdapter(new ViewPagerAdapter(viewList));
			mPager.setCurrentItem(0);

		} catch (Exception e) {
			LogHelper.WriteErrLog("PhotoGuideActivity", "initPager", e);
		}
	}

	@Override
	protected void find() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	class ViewPagerAdapter extends PagerAdapter {
		private List<View> data;

		public ViewPagerAdapter(List<View> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Adds the prebuilt view and returns that view as the page key, so isViewFromObject can
		 * compare by identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in the list and is added again when the page comes
			// back.
			container.removeView(data.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}
	}

	private View initView(String HeadUrl, int i, int j) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.photo_guide, null);
		PhotoView img = (PhotoView) view.findViewById(R.id.iguide_img);
		TextView text = (TextView) view.findViewById(R.id.iguide_text);

		// For example urlTile "t/", account ID "42", name "a" and end "(3)" add "t/42/a(3).jpg"
		// after the fixed host path.
		String url="https://photo-bucket.example/" + urlTile+ PreferencesUtils.getString(KeysPref.AccountID)+"/"+HeadUrl + end +".jpg";
		LogUtil.e("PhotoGuideActivity#$###"+url);
		GlideUtils.load(this, url, img);
		// Labels the page as its position over the page count, such as "2/3".
		text.setText(i + "/" + j);
		
		return view;
	}

}
