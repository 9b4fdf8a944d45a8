/*
 * Renders each follow-up entry of a question thread as one list row, showing either a teacher
 * block or a student block depending on the entry's isTeacher flag. The teacher name, subject and
 * teaching age come from the constructor and are the same for every teacher row. The student name
 * and avatar come from PreferencesUtils, so every student row shows the same ones. Only the time,
 * images and description come from each entry. getView inflates a phone or tablet layout for each
 * new row, caches its child views in a ViewHolder tag, fills the block that applies and hides the
 * other. Comma-separated image strings become a horizontal strip whose taps open a gallery at the
 * tapped image.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.LogUtil;
import com.miratra.util.StringUtil;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.QuestionDetailMoreDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 问答详情评论几页适配器
 * 
 */
public class QuestionDetailAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private FragmentActivity act;
	private List<QuestionDetailMoreDto> list;
	private String mSubject, mKnowledge, mTeacherName, mTeachingAge;

	/**
	 * The list is kept by reference, and the four strings are fixed for the adapter's lifetime
	 * because nothing here reassigns them.
	 */
	public QuestionDetailAdapter(FragmentActivity act,
			List<QuestionDetailMoreDto> list, String mTeacherName,
			String mSubject, String mKnowledge, String mTeachingAge) {
		this.act = act;
		this.list = list;
		this.mTeacherName = mTeacherName;
		this.mSubject = mSubject;
		this.mKnowledge = mKnowledge;
		this.mTeachingAge = mTeachingAge;
	}

	/**
	 * Reassigned at the start of every getView call, so it only describes the row being bound
	 * during that call.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// children are looked up once and stored as the tag; recycled rows reuse that tag and skip
		// findViewById.
		if (convertView == null) {

			holder = new ViewHolder();

			// MyApplication.IsPhone picks the _s layout; both layouts must define every id looked
			// up below, since findViewById returns null for a missing id.
			if (MyApplication.IsPhone) {
				convertView = View.inflate(act, R.layout.adapter_question_detail_s, null);
			} else {
				convertView = View.inflate(act, R.layout.adapter_question_detail, null);
			}
			
			holder.ll_student = (LinearLayout) convertView.findViewById(R.id.ll_adapter_question_detail_student);
			holder.ll_teacher = (LinearLayout) convertView.findViewById(R.id.ll_adapter_question_detail_teach);
			holder.ll_question_student_img = (LinearLayout) convertView.findViewById(R.id.ll_adapter_question_detail_student_question_img);
			holder.rl_question_teacher_img = (RelativeLayout) convertView.findViewById(R.id.rl_adapter_question_detail_teacher_question_img);

			holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_adapter_question_detail_head_img);
			holder.iv_teach_head = (CircleImageView) convertView.findViewById(R.id.iv_adapter_question_detail_teacher_head_img);
			holder.hlv_question_img = (HorizontalListView) convertView.findViewById(R.id.hlv_adapter_question_detail_question_img);
			holder.hlv_teaching_question_img = (HorizontalListView) convertView.findViewById(R.id.hlv_adapter_question_detail_teaching_question_img);
			
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_user_name);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_subject);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_time);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_question_detail);
			holder.tv_teach_name = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_teacher_name);
			holder.tv_teach_subject = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_teach_subject);
			holder.tv_teach_age = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_teachint_age);
			holder.tv_teach_time = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_teaching_time);
			holder.tv_teach_detail = (TextView) convertView.findViewById(R.id.tv_adapter_question_detail_question_teaching_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 问题追问图片
		String questionImg = list.get(position).getContentImage();
		// 问题描述
		String questionDetail = list.get(position).getContentDescription();

		// 如果是老师
		if ("1".equals(list.get(position).getIsTeacher())) {

			// Both blocks get an explicit visibility because a recycled row may last have shown
			// the other kind of entry.
			holder.ll_student.setVisibility(View.GONE);
			holder.ll_teacher.setVisibility(View.VISIBLE);

			/* 老师信息 */
			// 名字
			holder.tv_teach_name.setText(StringUtil.isNull1(mTeacherName));
			// 科目
			holder.tv_teach_subject.setText(StringUtil.isNull1(mSubject));
			// 教龄
			if (mTeachingAge != null && !"null".equals(mTeachingAge)) {
				// The age is shown only when it is non-null and not the literal text "null"; for
				// example "5" becomes "5年教龄", and anything else shows the fallback label.
				holder.tv_teach_age.setText(StringUtil.isNull1(mTeachingAge)
						+ "年教龄");
			} else {
				holder.tv_teach_age.setText("教龄不详");
			}
			// 时间
			String mTime = list.get(position).getCreateDate();
			// A null or empty date skips formatting and clears the time view.
			if (mTime != null && !"".equals(mTime)) {
				// DateConverterUtils reformats the raw create date before it is displayed.
				mTime = DateConverterUtils.getStrDateByType0(mTime);
				holder.tv_teach_time.setText(mTime + "");
			} else {
				holder.tv_teach_time.setText("");
			}
			// 头像
			LogUtil.i("adapter",
					"问题追问老师头像-->" + list.get(position).getHeadImage());
			String teachHeadimg = list.get(position).getHeadImage();
			// Only addresses accepted by AppUtils.legalPicAddress go through Glide, with the
			// default head as placeholder. Any other value sets the default head directly, which
			// also replaces an avatar left on a recycled row.
			if (AppUtils.legalPicAddress(teachHeadimg)) {
		    	GlideUtils.load(act, teachHeadimg, holder.iv_teach_head,R.drawable.ic_head_default);
			} else {
				holder.iv_teach_head.setImageResource(R.drawable.ic_head_default);
			}
			// 问题图片
			List<String> list_img = new ArrayList<>();
			// A null or empty string hides the strip. Otherwise the string is split on commas:
			// "a.jpg,b.jpg" gives two items, and a string with no comma gives one.
			if (questionImg != null && !"".equals(questionImg)) {
				holder.rl_question_teacher_img.setVisibility(View.VISIBLE);
				if (questionImg.contains(",")) {
					String[] img = questionImg.split(",");
					for (int i = 0; i < img.length; i++) {
						list_img.add(img[i]);
					}
				} else {
					list_img.add(questionImg);
				}

				// Each bind of an entry with images attaches a new ImageOneAdapter and listener,
				// so the strip and the gallery use this entry's list_img and not a recycled row's.
				ImageOneAdapter adapter = new ImageOneAdapter(act, list_img);
				holder.hlv_teaching_question_img.setAdapter(adapter);
				holder.hlv_teaching_question_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// 大图浏览
	        			 ArrayList<String> activityImages = new ArrayList<String>();
	        			 // Here position is the index inside the image strip, not the outer row.
	        			 // The copy holds the same URLs in the same order, so that index points at
	        			 // the tapped image in the gallery.
	        			 for (int i = 0; i < list_img.size(); i++) {
	        				 activityImages.add(list_img.get(i));
						}
	        			EvaulateUtils.goToGallay(act, activityImages, position);
					}
				});
			} else {
				holder.rl_question_teacher_img.setVisibility(View.GONE);
			}
			// 问题描述
			if (questionDetail != null && !"".equals(questionDetail)) {
				// The description view is shown only for non-empty text and is hidden otherwise,
				// so a recycled row never keeps old text visible.
				holder.tv_teach_detail.setVisibility(View.VISIBLE);
				holder.tv_teach_detail.setText(questionDetail);
			} else {
				holder.tv_teach_detail.setVisibility(View.GONE);
			}

		}
		// 如果是学生
		else if ("0".equals(list.get(position).getIsTeacher())) {

			// Student entries are flagged "0". Their name and avatar are read from KeysPref.Name
			// and KeysPref.HeadImage rather than from the entry.
			holder.ll_teacher.setVisibility(View.GONE);
			holder.ll_student.setVisibility(View.VISIBLE);
			/* 学生信息 */
			// 名字
			holder.tv_name.setText(StringUtil.isNull1(PreferencesUtils
					.getString(KeysPref.Name)));

			// 科目
			holder.tv_subject.setText(StringUtil.isNull1(mSubject));
			// 时间
			String time = list.get(position).getCreateDate();
			if (time != null && !"".equals(time)) {
				time = DateConverterUtils.getStrDateByType0(time);
				holder.tv_time.setText(time + "");
			} else {
				holder.tv_time.setText("");
			}
			// 头像
			String headImgUrl = PreferencesUtils
					.getString(KeysPref.HeadImage);
			if (AppUtils.legalPicAddress(headImgUrl)) {
		    	GlideUtils.load(act, headImgUrl, holder.iv_head,R.drawable.ic_head_default);
			} else {
				holder.iv_head.setImageResource(R.drawable.ic_head_default);
			}

			// 问题图片
			List<String> list_student_imgs = new ArrayList<>();
			// This uses the same comma split as the teacher branch but feeds the student strip.
			// For example, "x,y,z" gives three thumbnails.
			if (questionImg != null && !"".equals(questionImg)) {
				holder.ll_question_student_img.setVisibility(View.VISIBLE);
				if (questionImg.contains(",")) {
					String[] img = questionImg.split(",");
					for (int i = 0; i < img.length; i++) {
						list_student_imgs.add(img[i]);
					}
				} else {
					list_student_imgs.add(questionImg);
				}

				ImageOneAdapter adapter = new ImageOneAdapter(act, list_student_imgs);
				holder.hlv_question_img.setAdapter(adapter);
				holder.hlv_question_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// 大图浏览
	        			 ArrayList<String> activityImages = new ArrayList<String>();
	        			 for (int i = 0; i < list_student_imgs.size(); i++) {
	        				 activityImages.add(list_student_imgs.get(i));
						}
	        			// The gallery opens at the index tapped in the student strip, over a copy
	        			// of list_student_imgs.
	        			EvaulateUtils.goToGallay(act, activityImages, position);
					}
				});
			} else {
				holder.ll_question_student_img.setVisibility(View.GONE);
			}
			// 问题描述
			if (questionDetail != null && !"".equals(questionDetail)) {
				holder.tv_detail.setVisibility(View.VISIBLE);
				holder.tv_detail.setText(questionDetail);
			} else {
				holder.tv_detail.setVisibility(View.GONE);
			}

		}

		// An isTeacher value other than "1" or "0" sets neither block, so the returned row keeps
		// whatever its views last held.
		return convertView;
	}

	/**
	 * Holds both the teacher and the student views of one inflated row, because both blocks live
	 * in the same layout.
	 */
	class ViewHolder {
		LinearLayout ll_student;
		LinearLayout ll_teacher;
		LinearLayout ll_question_student_img;
		RelativeLayout rl_question_teacher_img;
		CircleImageView iv_head;
		CircleImageView iv_teach_head;
		HorizontalListView hlv_question_img;
		HorizontalListView hlv_teaching_question_img;
		TextView tv_name;
		TextView tv_subject;
		TextView tv_time;
		TextView tv_detail;
		TextView tv_teach_name;
		TextView tv_teach_subject;
		TextView tv_teach_age;
		TextView tv_teach_time;
		TextView tv_teach_detail;
	}

}
