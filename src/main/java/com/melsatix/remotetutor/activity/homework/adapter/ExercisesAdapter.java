/*
 * Binds a list of homework exercises to list rows. Each row shows the question, controls for
 * answering it and, depending on status, the student's submitted answer, the revised answer, and
 * the teacher's answer and analysis. When the constructor gets a status of -1, each row uses its
 * own StatusInfo instead of the shared value. Answer changes, expand toggles, submit requests and
 * remark requests go out as Message objects on the given Handler, keyed by fatherPos and the row
 * position. Compound questions (basic type 6) nest a child ExercisesAdapter, which shares the root
 * adapter's handwriting Slate and flattened answer list. Handwritten remarks are saved as images,
 * uploaded, and their path is posted to the server.
 */
package com.melsatix.remotetutor.activity.homework.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.apps.brushes.Slate;
import com.miratra.util.ActivityUtils;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.WritingInDto;
import com.melsatix.remotetutor.activity.homework.activity.ExercisesCorrelationFileActivity;
import com.melsatix.remotetutor.activity.homework.activity.PhotoGuideActivity;
import com.melsatix.remotetutor.activity.homework.activity.ProofreadActivity;
import com.melsatix.remotetutor.activity.homework.activity.QuestionHelpActivity_re;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.homework.bean.Exercises;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.UploadMultiImageUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.LinearLayoutForListView;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows map one to one to list entries, and getItemId returns the position, so ids shift whenever
 * entries are inserted, removed or reordered.
 */
public class ExercisesAdapter extends BaseAdapter {

	/**
	 * Status shared by every row. When it is -1, setItem, setInLists and the click handlers read
	 * each item's StatusInfo instead. Values outside 1 to 6 match no case in setItem's status
	 * switch, so that switch leaves the row's buttons as they were.
	 */
	private int Status = 0;
	/**
	 * Used to inflate rows, load images and start activities. Several click handlers cast it to
	 * FragmentActivity or Activity, so it must be a FragmentActivity.
	 */
	private Context context;
	/**
	 * Rows of this adapter; a child adapter holds the parent question's child list. Network
	 * callbacks and click listeners index it with the position captured when the row was bound.
	 */
	private List<Exercises> list;
	/**
	 * Flat list of the answerable questions, children of compound questions included, handed to
	 * WritingActivity as the inList extra. It is filled only by setDataList through setInList, so
	 * it stays empty until that is called.
	 */
	private List<WritingInDto> inList = new ArrayList<WritingInDto>();
	/**
	 * Receives every event this adapter raises. The what codes sent here are 1, 3, 55, 66, -66,
	 * 100 and -100, and most carry fatherPos plus a pos or position key.
	 */
	private Handler hand;
	private int fatherPos;// 复合题的孩子要知道爸爸的序号
	/**
	 * Passed unchanged to child adapters. Only the value 2 is tested, in the image-answer viewers,
	 * where it overrides the end and isMyself extras.
	 */
	private int IsFromParent;
	private String fatherUrl;// 复合题父题的题目内容
	private int fatherTxt;// 复合题父题的IsText

	/**
	 * Never null after construction, because a top-level adapter points at itself. The shared
	 * slate and slateItem are read and written through this reference.
	 */
	private ExercisesAdapter exercisesAdapter;// 复合题的父适配器

	/**
	 * Stores the arguments as given. fatherPos is -1 for a top-level adapter and the parent's row
	 * index for a child. Passing null for exercisesAdapter makes this adapter its own root. No
	 * data is copied and inList is not built here.
	 */
	@SuppressWarnings("deprecation")
	public ExercisesAdapter(Context context, List<Exercises> list,
							Handler hand, int fatherPos, int status, int IsFromParent,
							ExercisesAdapter exercisesAdapter, String fatherUrl, int fatherTxt) {
		super();
		this.context = context;
		this.list = list;
		this.fatherPos = fatherPos;
		this.fatherUrl = fatherUrl;
		this.fatherTxt = fatherTxt;
		this.Status = status;
		this.hand = hand;
		this.IsFromParent = IsFromParent;
		if (exercisesAdapter == null) {
			this.exercisesAdapter = this;
		} else {
			this.exercisesAdapter = exercisesAdapter;
		}
	}

	/**
	 * Replaces a null list with an empty one on first request. The adapter then keeps using that
	 * same list, so callers always get back the list the rows are drawn from.
	 */
	public List<Exercises> getDataList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	/**
	 * Swaps in the new list, asks the view to redraw, and rebuilds inList from the new entries. A
	 * null argument makes setInList throw at list.size() after the redraw request has already gone
	 * out.
	 */
	public void setDataList(List<Exercises> mWebList) {
		list = mWebList;
		notifyDataSetChanged();
		setInList();
	}

	/**
	 * Shorthand for the main constructor with no parent adapter, so exercisesAdapter becomes this.
	 */
	public ExercisesAdapter(Context context, List<Exercises> list,
							Handler hand, int fatherPos, int status, int IsFromParent,
							String fatherUrl, int fatherTxt) {
		this(context, list, hand, fatherPos, status, IsFromParent, null,
				fatherUrl, fatherTxt);
	}

	/**
	 * Child adapters read this through exercisesAdapter, so each WritingActivity launch gets the
	 * root's full flattened list rather than the child's empty one.
	 */
	private List<WritingInDto> getInList() {
		return inList;
	}

	/**
	 * Walks top-level rows with fatherPos -1 and no parent content. Example: rows [type 1, type 6
	 * with two children, type 3], all with StatusInfo 1, yield entries (-1, 0), then (1, 0) and
	 * (1, 1) for the children, then (-1, 2).
	 */
	private void setInList() {
		inList.clear();
		for (int i = 0; i < list.size(); i++) {
			Exercises item = list.get(i);
			setInLists(item, -1, i, "", -1);
		}
	}

	/**
	 * Adds one WritingInDto for an item whose StatusInfo is 1 and recurses into compound items. An
	 * item with any other StatusInfo adds nothing, and its children are not visited. Basic types
	 * outside 1 to 6 are skipped.
	 */
	private void setInLists(Exercises item, int fatherPos, int pos,
							String fatherUrl, int fatherTxt) {
		if (item.getStatusInfo() == 1) {
			String question;
			String urlTile;
			// filePath stays empty when no answer path applies; filePathLoad holds only a local
			// image path.
			String filePath = "";
			String filePathLoad = "";
			if (item.getIsText() == 1) {
				question = item.getContent();
			} else {
				question = item.getContentImage();
			}
			// Same prefix that the row click handlers pass as urlTile.
			urlTile = "student/";
			// A non-empty student answer is the starting path; the checks below may replace it.
			if (item.getStudentAnswer() != null
					&& item.getStudentAnswer().length() > 0) {
				filePath = item.getStudentAnswer();
			}
			// A local image takes precedence: it fills filePathLoad and skips the status-based
			// choice of filePath. Otherwise status 1 keeps the student answer and status 4
			// switches to the revised answer. Example: Status 4 on an item without a local image
			// gives filePath = RevisedAnswer.
			if (!StrUtils.isEmpty(item.getAnswerLocalImg())) {
				filePathLoad = item.getAnswerLocalImg();
			} else if (Status == 1
					|| (Status == -1 && item.getStatusInfo() == 1)) {
				filePath = item.getStudentAnswer();
			} else if (Status == 4
					|| (Status == -1 && item.getStatusInfo() == 4)) {
				filePath = item.getRevisedAnswer();
			}
			// Types 1, 2 and 5 put filePath in the slot after the option count and leave the slot
			// after urlTile empty. Types 3 and 4 swap those two slots. Both keep filePathLoad
			// last.
			switch (item.getQuestionBasicTypeID()) {
				case 1:
				case 2:
				case 5:
					WritingInDto writingInDto = new WritingInDto(fatherUrl,
							fatherTxt, fatherPos, pos, item.getIsText(),
							question, item.getHomeworkObjectQuestionID(), urlTile,
							"", item.getQuestionBasicTypeID(),
							item.getQuestionOptionCount(), filePath, filePathLoad);
					inList.add(writingInDto);
					break;
				case 3:
				case 4:
					WritingInDto writingInDtos = new WritingInDto(fatherUrl,
							fatherTxt, fatherPos, pos, item.getIsText(),
							question, item.getHomeworkObjectQuestionID(), urlTile,
							filePath, item.getQuestionBasicTypeID(),
							item.getQuestionOptionCount(), "", filePathLoad);
					inList.add(writingInDtos);
					break;
				// Compound questions add no entry of their own. Each child is added with fatherPos
				// set to the parent's index, pos set to its own index within the parent, and the
				// parent's question content as fatherUrl. The parent's IsText is passed as
				// fatherTxt.
				case 6:
					List<Exercises> childQuestionInfoList = item
							.getChildQuestionInfoList();
					// A type 6 item must carry a non-null child list, or this loop throws.
					for (int i2 = 0; i2 < childQuestionInfoList.size(); i2++) {
						Exercises item2 = childQuestionInfoList.get(i2);
						setInLists(item2, pos, i2, question , item.getIsText());
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * list must be non-null by the time the view asks for a count; only getDataList replaces a
	 * null list.
	 */
	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewUnit viewUnit;
		// Holder pattern: the first time a row is shown, the layout is inflated and every widget
		// is looked up once into a ViewUnit kept as the view's tag. Recycled rows reuse that
		// holder.
		if (convertView == null) {
			viewUnit = new ViewUnit();
			View view = null;
			// Phone and tablet layouts must define the same ids with the same widget types,
			// because both fill the same ViewUnit with fixed casts.
			if (MyApplication.IsPhone) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_exercisenew_s, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_exercisenew, null);
			}
			viewUnit.num_tv = (TextView) view.findViewById(R.id.num_tv);
			viewUnit.type_tv = (TextView) view.findViewById(R.id.type_tv);
			viewUnit.difficulty_tv = (TextView) view
					.findViewById(R.id.difficulty_tv);
			viewUnit.score_tv = (TextView) view.findViewById(R.id.score_tv);
			viewUnit.points_tv = (TextView) view.findViewById(R.id.points_tv);
			viewUnit.content_tv = (TextView) view.findViewById(R.id.content_tv);
			viewUnit.content_iv = (ImageView) view
					.findViewById(R.id.content_iv);
			viewUnit.child_lv = (LinearLayoutForListView) view
					.findViewById(R.id.child_lv);
			viewUnit.material_bt = (Button) view.findViewById(R.id.material_bt);
			viewUnit.simulation_bt = (Button) view
					.findViewById(R.id.simulation_bt);
			viewUnit.note_bt = (Button) view.findViewById(R.id.note_bt);
			viewUnit.proofread_bt = (Button) view
					.findViewById(R.id.proofread_bt);
			viewUnit.answer_bt = (Button) view.findViewById(R.id.answer_bt);
			viewUnit.option_rl = (RelativeLayout) view
					.findViewById(R.id.option_rl);
			viewUnit.other_right_iv = (ImageView) view
					.findViewById(R.id.other_right_iv);
			viewUnit.correct_right_iv = (ImageView) view
					.findViewById(R.id.correct_right_iv);
			viewUnit.ll_answers = (LinearLayout) view
					.findViewById(R.id.ll_answers);
			viewUnit.check_ll = (LinearLayout) view.findViewById(R.id.check_ll);
			viewUnit.image_ll = (LinearLayout) view.findViewById(R.id.image_ll);
			viewUnit.option_rg = (RadioGroup) view.findViewById(R.id.option_rg);
			viewUnit.judge_rg = (RadioGroup) view.findViewById(R.id.judge_rg);
			viewUnit.image_et = (TextView) view.findViewById(R.id.image_et);
			viewUnit.cb_0 = (CheckBox) view.findViewById(R.id.cb_0);
			viewUnit.cb_1 = (CheckBox) view.findViewById(R.id.cb_1);
			viewUnit.cb_2 = (CheckBox) view.findViewById(R.id.cb_2);
			viewUnit.cb_3 = (CheckBox) view.findViewById(R.id.cb_3);
			viewUnit.cb_4 = (CheckBox) view.findViewById(R.id.cb_4);
			viewUnit.cb_5 = (CheckBox) view.findViewById(R.id.cb_5);
			viewUnit.cb_6 = (CheckBox) view.findViewById(R.id.cb_6);
			viewUnit.judge_0 = (CheckBox) view.findViewById(R.id.judge_0);
			viewUnit.judge_1 = (CheckBox) view.findViewById(R.id.judge_1);
			viewUnit.option_0 = (CheckBox) view.findViewById(R.id.option_0);
			viewUnit.option_1 = (CheckBox) view.findViewById(R.id.option_1);
			viewUnit.option_2 = (CheckBox) view.findViewById(R.id.option_2);
			viewUnit.option_3 = (CheckBox) view.findViewById(R.id.option_3);
			viewUnit.option_4 = (CheckBox) view.findViewById(R.id.option_4);
			viewUnit.option_5 = (CheckBox) view.findViewById(R.id.option_5);
			viewUnit.option_6 = (CheckBox) view.findViewById(R.id.option_6);
			viewUnit.other_ll_answers = (LinearLayout) view
					.findViewById(R.id.other_ll_answers);
			viewUnit.other_check_ll = (LinearLayout) view
					.findViewById(R.id.other_check_ll);
			viewUnit.other_image_ll = (LinearLayout) view
					.findViewById(R.id.other_image_ll);
			viewUnit.other_option_rg = (RadioGroup) view
					.findViewById(R.id.other_option_rg);
			viewUnit.other_judge_rg = (RadioGroup) view
					.findViewById(R.id.other_judge_rg);
			viewUnit.other_image_et = (TextView) view
					.findViewById(R.id.other_image_et);
			viewUnit.other_cb_0 = (CheckBox) view.findViewById(R.id.other_cb_0);
			viewUnit.other_cb_1 = (CheckBox) view.findViewById(R.id.other_cb_1);
			viewUnit.other_cb_2 = (CheckBox) view.findViewById(R.id.other_cb_2);
			viewUnit.other_cb_3 = (CheckBox) view.findViewById(R.id.other_cb_3);
			viewUnit.other_cb_4 = (CheckBox) view.findViewById(R.id.other_cb_4);
			viewUnit.other_cb_5 = (CheckBox) view.findViewById(R.id.other_cb_5);
			viewUnit.other_cb_6 = (CheckBox) view.findViewById(R.id.other_cb_6);
			viewUnit.other_judge_0 = (RadioButton) view
					.findViewById(R.id.other_judge_0);
			viewUnit.other_judge_1 = (RadioButton) view
					.findViewById(R.id.other_judge_1);
			viewUnit.other_option_0 = (RadioButton) view
					.findViewById(R.id.other_option_0);
			viewUnit.other_option_1 = (RadioButton) view
					.findViewById(R.id.other_option_1);
			viewUnit.other_option_2 = (RadioButton) view
					.findViewById(R.id.other_option_2);
			viewUnit.other_option_3 = (RadioButton) view
					.findViewById(R.id.other_option_3);
			viewUnit.other_option_4 = (RadioButton) view
					.findViewById(R.id.other_option_4);
			viewUnit.other_option_5 = (RadioButton) view
					.findViewById(R.id.other_option_5);
			viewUnit.other_option_6 = (RadioButton) view
					.findViewById(R.id.other_option_6);
			viewUnit.correct_ll_answers = (LinearLayout) view
					.findViewById(R.id.correct_ll_answers);
			viewUnit.correct_check_ll = (LinearLayout) view
					.findViewById(R.id.correct_check_ll);
			viewUnit.correct_image_ll = (LinearLayout) view
					.findViewById(R.id.correct_image_ll);
			viewUnit.correct_option_rg = (RadioGroup) view
					.findViewById(R.id.correct_option_rg);
			viewUnit.correct_judge_rg = (RadioGroup) view
					.findViewById(R.id.correct_judge_rg);
			viewUnit.correct_image_et = (TextView) view
					.findViewById(R.id.correct_image_et);
			viewUnit.correct_cb_0 = (CheckBox) view
					.findViewById(R.id.correct_cb_0);
			viewUnit.correct_cb_1 = (CheckBox) view
					.findViewById(R.id.correct_cb_1);
			viewUnit.correct_cb_2 = (CheckBox) view
					.findViewById(R.id.correct_cb_2);
			viewUnit.correct_cb_3 = (CheckBox) view
					.findViewById(R.id.correct_cb_3);
			viewUnit.correct_cb_4 = (CheckBox) view
					.findViewById(R.id.correct_cb_4);
			viewUnit.correct_cb_5 = (CheckBox) view
					.findViewById(R.id.correct_cb_5);
			viewUnit.correct_cb_6 = (CheckBox) view
					.findViewById(R.id.correct_cb_6);
			viewUnit.correct_judge_0 = (RadioButton) view
					.findViewById(R.id.correct_judge_0);
			viewUnit.correct_judge_1 = (RadioButton) view
					.findViewById(R.id.correct_judge_1);
			viewUnit.correct_option_0 = (RadioButton) view
					.findViewById(R.id.correct_option_0);
			viewUnit.correct_option_1 = (RadioButton) view
					.findViewById(R.id.correct_option_1);
			viewUnit.correct_option_2 = (RadioButton) view
					.findViewById(R.id.correct_option_2);
			viewUnit.correct_option_3 = (RadioButton) view
					.findViewById(R.id.correct_option_3);
			viewUnit.correct_option_4 = (RadioButton) view
					.findViewById(R.id.correct_option_4);
			viewUnit.correct_option_5 = (RadioButton) view
					.findViewById(R.id.correct_option_5);
			viewUnit.correct_option_6 = (RadioButton) view
					.findViewById(R.id.correct_option_6);
			viewUnit.answer_ll = (LinearLayout) view
					.findViewById(R.id.answer_ll);
			viewUnit.answer_tv = (TextView) view.findViewById(R.id.answer_tv);
			viewUnit.Analysis_tv = (TextView) view
					.findViewById(R.id.Analysis_tv);
			viewUnit.answer_iv = (ImageView) view.findViewById(R.id.answer_iv);
			viewUnit.Analysis_iv = (ImageView) view
					.findViewById(R.id.Analysis_iv);
			viewUnit.title_answer_tv = (TextView) view
					.findViewById(R.id.title_answer_tv);
			viewUnit.collection_ib = (ImageButton) view
					.findViewById(R.id.collection_ib);
			viewUnit.online_tv = (ImageView) view.findViewById(R.id.online_tv);
			viewUnit.cb_check = (ImageView) view.findViewById(R.id.cb_check);
			viewUnit.sumbit_bt = (Button) view.findViewById(R.id.sumbit_bt);
			viewUnit.remark_bt = (Button) view.findViewById(R.id.remark_bt);
			viewUnit.cancle_bt = (Button) view.findViewById(R.id.cancle_bt);
			viewUnit.clean_rb = (CheckBox) view.findViewById(R.id.clean_rb);
			viewUnit.save_bt = (Button) view.findViewById(R.id.save_bt);
			viewUnit.slate_iv = (ImageView) view.findViewById(R.id.slate_iv);
			viewUnit.slate_ll = (LinearLayout) view.findViewById(R.id.slate_ll);
			viewUnit.rightrate_tv = (TextView) view
					.findViewById(R.id.rightrate_tv);
			viewUnit.microclass_bt = (Button) view
					.findViewById(R.id.microclass_bt);
			view.setTag(viewUnit);
			convertView = view;
		} else {
			viewUnit = (ViewUnit) convertView.getTag();
		}
		// Any exception while binding is logged and swallowed. The row is then returned partly
		// bound instead of breaking the list, and a recycled row may still show values from its
		// previous item.
		try {
			// 给控件赋值
			setItem(position, convertView, viewUnit);
		} catch (Exception e) {
			LogHelper.WriteErrLog("ExercisesAdapter", "setItem", e);
		}
		return convertView;
	}

	/**
	 * Binds one row in a fixed order: header, teacher answer, status buttons, compound children,
	 * editable answer, read-only submitted and revised answers, remark slate, then listeners.
	 * Later steps override earlier ones. For example, the simulation check after the status switch
	 * and the class-mode block at the end win over earlier visibility settings.
	 */
	private void setItem(final int position, final View view,
						 final ViewUnit viewHolder) {
		// Looked up here instead of through the holder. The remark button stores its measured
		// height on the item so the Slate can later take that height.
		final RelativeLayout content_rl = (RelativeLayout) view
				.findViewById(R.id.content_rl);

		final Exercises item = list.get(position);
		// In per-item mode, submit shows only when the current phase has an answer: a first answer
		// or local image for StatusInfo 1, or a revised answer or local image for StatusInfo 4.
		// With a fixed Status the button keeps whatever visibility the layout or a previous bind
		// gave it.
		if (Status == -1) {
			if ((item.getStatusInfo() == 1 && (!StrUtils.isEmpty(item
					.getStudentAnswer()) || !StrUtils.isEmpty(item
					.getAnswerLocalImg())))
					|| (item.getStatusInfo() == 4 && (!StrUtils.isEmpty(item
					.getRevisedAnswer()) || !StrUtils.isEmpty(item
					.getAnswerLocalImg())))) {
				viewHolder.sumbit_bt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.sumbit_bt.setVisibility(View.GONE);
			}
		}
		// Effective status for this row. Example: Status -1 with StatusInfo 4 gives mStatus 4,
		// while Status 3 gives 3 whatever the item holds.
		int mStatus = Status;
		if (Status == -1) {
			mStatus = item.getStatusInfo();
		}
		// The right rate line (label "正确率", right rate) appears from status 3 on, and only when a
		// rate string is present.
		if (mStatus >= 3 && !StrUtils.isEmpty(item.getRightRate())) {
			viewHolder.rightrate_tv.setVisibility(View.VISIBLE);
			viewHolder.rightrate_tv.setText("正确率:"
					+ StringUtil.isNull1(item.getRightRate()));
		} else {
			viewHolder.rightrate_tv.setVisibility(View.GONE);
		}
		// The collection toggle shows only on top-level rows past the answering stage. The
		// drawable and listener are swapped together: an item with IsCollection 1 is removed on
		// click, and any other value is added.
		if (mStatus > 1 && fatherPos == -1) {
			viewHolder.collection_ib.setVisibility(View.VISIBLE);
			if (item.getIsCollection() == 1) {
				viewHolder.collection_ib
						.setBackgroundResource(R.drawable.document_collect_n);
				viewHolder.collection_ib.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 100 is sent before the request, and every outcome of the request sends
						// -100.
						hand.sendEmptyMessage(100);
						DeleteStudyMaterialsCollection(item, position);
					}
				});
			} else {
				viewHolder.collection_ib
						.setBackgroundResource(R.drawable.document_collect_y);
				viewHolder.collection_ib.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hand.sendEmptyMessage(100);
						AddStudyMaterialsCollection(item, position);
					}
				});
			}

		} else {
			viewHolder.collection_ib.setVisibility(View.GONE);
		}
		// Top-level rows number from 1; child rows prefix the parent's number. Example: parent
		// index 2 and child position 0 give "3.1 ".
		if (fatherPos == -1) {
			viewHolder.num_tv.setText((position + 1) + ".");
		} else {
			viewHolder.num_tv.setText((fatherPos + 1) + "." + (position + 1) + " ");
		}
		// The labels read "Question type:", "Difficulty:", "Knowledge points:" and "Score: n
		// points"; knowledge points show only on top-level rows that have some.
		viewHolder.type_tv.setText("题型:"
				+ StringUtil.isNull(item.getQuestionExtendTypeName()));
		viewHolder.difficulty_tv.setText("难度:"
				+ StringUtil.isNull(item.getDifficultyLevelName()));
		if (!StrUtils.isEmpty(item.getKnowledgePointNames()) && fatherPos == -1) {
			viewHolder.points_tv.setVisibility(View.VISIBLE);
			viewHolder.points_tv.setText("知识点:"
					+ StringUtil.isNull(item.getKnowledgePointNames()));
		} else {
			viewHolder.points_tv.setVisibility(View.GONE);
		}
		// A score of zero or less clears the text. Statuses 3 to 6 rewrite it further down with
		// the earned score when StudentScore is not negative.
		if (item.getScore() > 0) {
			viewHolder.score_tv.setText("分值:" + item.getScore() + "分");
		} else {
			viewHolder.score_tv.setText("");
		}
		// Any non-zero IsText shows text, and zero shows the content image. The image loads only
		// when AppUtils.legalPicAddress accepts the path; otherwise the ImageView keeps whatever
		// it last displayed.
		if (item.getIsText() != 0) {
			viewHolder.content_tv.setVisibility(View.VISIBLE);
			viewHolder.content_iv.setVisibility(View.GONE);
			if (!StrUtils.isEmpty(item.getContent())) {
				viewHolder.content_tv.setText(StringUtil.isNull1(item
						.getContent()));
			} else {
				viewHolder.content_tv.setText("");
			}
		} else {
			viewHolder.content_tv.setVisibility(View.GONE);
			viewHolder.content_iv.setVisibility(View.VISIBLE);
			if (AppUtils.legalPicAddress(item.getContentImage())) {
				// Stored image paths are relative. The storage base URL is prepended here and at
				// every other image load in this adapter.
				GlideUtils.load(context, "https://cos-storage.example/"
						+ item.getContentImage(), viewHolder.content_iv);
			}
		}
		// 答案与解析
		if (mStatus == 3 || mStatus == 6
				|| (mStatus == 5 && item.getRevisedCheckType() == 1)) {
			// The answer button appears only when a text or image answer exists.
			if ((item.getAnswer() != null && item.getAnswer().length() > 0)
					|| (item.getAnswerContentImage() != null && item
					.getAnswerContentImage().length() > 0)) {
				viewHolder.answer_bt.setVisibility(View.VISIBLE);
				if (item.getIsExistsMicroClass() == 1) {
					viewHolder.microclass_bt.setVisibility(View.VISIBLE);
				} else {
					viewHolder.microclass_bt.setVisibility(View.GONE);
				}
				// Top-level rows flip the item's expend flag themselves. Child rows send what 3
				// with fatherPos, pos and the new value instead and leave the flag alone. Both
				// then call notifyDataSetChanged on this adapter.
				viewHolder.answer_bt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (item.isExpend()) {
							if (fatherPos == -1) {
								item.setExpend(false);
							} else {
								Message msg = new Message();
								msg.what = 3;
								Bundle bundle = new Bundle();
								bundle.putInt("fatherPos", fatherPos);
								bundle.putInt("pos", position);
								bundle.putBoolean("Expend", false);
								msg.setData(bundle);
								hand.sendMessage(msg);
							}
						} else {
							if (fatherPos == -1) {
								item.setExpend(true);
							} else {
								Message msg = new Message();
								msg.what = 3;
								Bundle bundle = new Bundle();
								bundle.putInt("fatherPos", fatherPos);
								bundle.putInt("pos", position);
								bundle.putBoolean("Expend", true);
								msg.setData(bundle);
								hand.sendMessage(msg);
							}
						}
						notifyDataSetChanged();
					}
				});
			} else {
				viewHolder.microclass_bt.setVisibility(View.GONE);
				viewHolder.answer_bt.setVisibility(View.GONE);
				viewHolder.microclass_bt.setVisibility(View.GONE);
			}
			// A text answer takes precedence over an answer image when both exist.
			if (item.isExpend()) {
				viewHolder.answer_ll.setVisibility(View.VISIBLE);
				if (item.getAnswer() != null && item.getAnswer().length() > 0) {
					viewHolder.answer_tv.setVisibility(View.VISIBLE);
					viewHolder.answer_iv.setVisibility(View.GONE);
					// Choice answers are stored as option numbers, and each digit 1 to 7 is
					// swapped for a letter. Example: "1,3" becomes "A,C". Each replace inserts
					// only letters, so later replaces never alter earlier results.
					if (item.getQuestionBasicTypeID() == 1
							|| item.getQuestionBasicTypeID() == 2) {
						viewHolder.answer_tv.setText(StringUtil
								.isNull1(item.getAnswer()).replace("1", "A")
								.replace("2", "B").replace("3", "C")
								.replace("4", "D").replace("5", "E")
								.replace("6", "F").replace("7", "G"));
					} else if (item.getQuestionBasicTypeID() == 5) {
						// True-or-false answers map 1 to 对 (true) and 0 to 错 (false).
						viewHolder.answer_tv.setText(StringUtil
								.isNull1(item.getAnswer()).replace("1", "对")
								.replace("0", "错"));
					} else {
						viewHolder.answer_tv.setText(StringUtil.isNull1(item
								.getAnswer()));
					}
				} else if (item.getAnswerContentImage() != null
						&& item.getAnswerContentImage().length() > 0) {
					viewHolder.answer_tv.setVisibility(View.GONE);
					viewHolder.answer_iv.setVisibility(View.VISIBLE);
					if (AppUtils.legalPicAddress(item.getAnswerContentImage())) {
						GlideUtils.load(context, "https://cos-storage.example/"
								+ item.getAnswerContentImage(), viewHolder.answer_iv);
					}
				}
				// IsAnalysisText 1 shows the analysis as text; any other value treats the analysis
				// field as an image path.
				if (item.getIsAnalysisText() == 1) {
					viewHolder.Analysis_tv.setVisibility(View.VISIBLE);
					viewHolder.Analysis_iv.setVisibility(View.GONE);
					viewHolder.Analysis_tv.setText(StringUtil.isNull1(item
							.getAnalysis()));
				} else {
					viewHolder.Analysis_tv.setVisibility(View.GONE);
					viewHolder.Analysis_iv.setVisibility(View.VISIBLE);
					if (AppUtils.legalPicAddress(item.getAnalysis())) {
						GlideUtils.load(context, "https://cos-storage.example/"
								+ item.getAnalysis(), viewHolder.Analysis_iv);
					}
				}
			} else {
				viewHolder.answer_ll.setVisibility(View.GONE);
			}
		} else {
			viewHolder.answer_ll.setVisibility(View.GONE);
			viewHolder.answer_bt.setVisibility(View.GONE);
			viewHolder.microclass_bt.setVisibility(View.GONE);
		}

		// All three answer areas start hidden, and the sections below turn on only the one that
		// fits the type and status. Without this reset, recycled rows would keep areas from their
		// previous item.
		viewHolder.other_ll_answers.setVisibility(View.GONE);
		viewHolder.ll_answers.setVisibility(View.GONE);
		viewHolder.correct_ll_answers.setVisibility(View.GONE);

		boolean dotIsShow = false;

		// dotIsShow is true while answering (status 1), and in status 4 when the first answer was
		// not fully correct. Every other status leaves the editable answer area hidden.
		switch (mStatus) {
			// Answering: the prompt reads "Please answer:", the simulation button shows, and
			// marks, notes and proofreading stay hidden.
			case 1:
				viewHolder.title_answer_tv.setText("请作答：");
				dotIsShow = true;
				viewHolder.note_bt.setVisibility(View.GONE);
				viewHolder.simulation_bt.setVisibility(View.VISIBLE);
				viewHolder.other_right_iv.setVisibility(View.GONE);
				viewHolder.correct_right_iv.setVisibility(View.GONE);
				viewHolder.proofread_bt.setVisibility(View.GONE);
				break;
			case 2:
				dotIsShow = false;
				viewHolder.note_bt.setVisibility(View.VISIBLE);
				// Note text longer than one character gives a green background with gray text,
				// otherwise a gray background with green text. The same check repeats in statuses
				// 3 to 6.
				if (item.getExerciseNotes() != null
						&& item.getExerciseNotes().length() > 1) {
					viewHolder.note_bt
							.setBackgroundResource(com.tencent.tic.R.color.color_common_green);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
				} else {
					viewHolder.note_bt.setBackgroundResource(R.color.color_gray);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(com.tencent.tic.R.color.color_common_green));
				}
				viewHolder.simulation_bt.setVisibility(View.GONE);
				viewHolder.other_right_iv.setVisibility(View.GONE);
				viewHolder.correct_right_iv.setVisibility(View.GONE);
				// Proofreading in status 2 needs per-item mode and a type 3 or 4 question whose
				// StatusInfo is 2 or 7.
				if (Status == -1
						&& (item.getQuestionBasicTypeID() == 3 || item
						.getQuestionBasicTypeID() == 4)
						&& (item.getStatusInfo() == 2 || item.getStatusInfo() == 7)) {
					viewHolder.proofread_bt.setVisibility(View.VISIBLE);
				} else {
					viewHolder.proofread_bt.setVisibility(View.GONE);
				}
				break;
			case 3:
				dotIsShow = false;
				viewHolder.note_bt.setVisibility(View.VISIBLE);
				if (item.getExerciseNotes() != null
						&& item.getExerciseNotes().length() > 1) {
					viewHolder.note_bt
							.setBackgroundResource(com.tencent.tic.R.color.color_common_green);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
				} else {
					viewHolder.note_bt.setBackgroundResource(R.color.color_gray);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(com.tencent.tic.R.color.color_common_green));
				}
				viewHolder.simulation_bt.setVisibility(View.GONE);
				viewHolder.proofread_bt.setVisibility(View.GONE);
				viewHolder.other_right_iv.setVisibility(View.VISIBLE);
				viewHolder.correct_right_iv.setVisibility(View.GONE);
				// IsCorrect 1 shows the right mark, 2 the half-right mark, and any other value the
				// wrong mark. The same mapping repeats in statuses 4 to 6.
				if (item.getIsCorrect() == 1) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_right);
				} else if (item.getIsCorrect() == 2) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_wrong);
				}
				// A negative StudentScore leaves the plain score text set earlier.
				if (item.getStudentScore() >= 0) {
					viewHolder.score_tv.setText("分值:" + item.getScore() + "分   得分:"
							+ item.getStudentScore());
				}
				break;
			case 4:
				// A fully right first answer (IsCorrect 1) keeps the editable area hidden.
				// Otherwise the area opens with the prompt "Please correct:".
				if (item.getIsCorrect() == 1) {
					dotIsShow = false;
				} else {
					dotIsShow = true;
					viewHolder.title_answer_tv.setText("请订正：");
				}
				viewHolder.note_bt.setVisibility(View.VISIBLE);
				if (item.getExerciseNotes() != null
						&& item.getExerciseNotes().length() > 1) {
					viewHolder.note_bt
							.setBackgroundResource(com.tencent.tic.R.color.color_common_green);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
				} else {
					viewHolder.note_bt.setBackgroundResource(R.color.color_gray);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(com.tencent.tic.R.color.color_common_green));
				}
				viewHolder.simulation_bt.setVisibility(View.VISIBLE);
				viewHolder.proofread_bt.setVisibility(View.GONE);
				viewHolder.other_right_iv.setVisibility(View.VISIBLE);
				viewHolder.correct_right_iv.setVisibility(View.GONE);
				if (item.getIsCorrect() == 1) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_right);
				} else if (item.getIsCorrect() == 2) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_wrong);
				}
				if (item.getStudentScore() >= 0) {
					viewHolder.score_tv.setText("分值:" + item.getScore() + "分   得分:"
							+ item.getStudentScore());
				}
				break;
			case 5:
				dotIsShow = false;
				viewHolder.note_bt.setVisibility(View.VISIBLE);
				if (item.getExerciseNotes() != null
						&& item.getExerciseNotes().length() > 1) {
					viewHolder.note_bt
							.setBackgroundResource(com.tencent.tic.R.color.color_common_green);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
				} else {
					viewHolder.note_bt.setBackgroundResource(R.color.color_gray);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(com.tencent.tic.R.color.color_common_green));
				}
				viewHolder.simulation_bt.setVisibility(View.GONE);
				viewHolder.proofread_bt.setVisibility(View.GONE);
				viewHolder.other_right_iv.setVisibility(View.VISIBLE);
				viewHolder.correct_right_iv.setVisibility(View.GONE);
				if (item.getIsCorrect() == 1) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_right);
				} else if (item.getIsCorrect() == 2) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_wrong);
				}
				// Proofreading in status 5 needs RevisedCheckType 2 and a type 3 or 4 question
				// whose StatusInfo is 2 or 5.
				if (item.getRevisedCheckType() == 2) {
					if ((item.getQuestionBasicTypeID() == 3 || item
							.getQuestionBasicTypeID() == 4)
							&& (item.getStatusInfo() == 2 || item.getStatusInfo() == 5)) {
						viewHolder.proofread_bt.setVisibility(View.VISIBLE);
					} else {
						viewHolder.proofread_bt.setVisibility(View.GONE);
					}
				} else {
					viewHolder.proofread_bt.setVisibility(View.GONE);
				}
				break;
			case 6:
				dotIsShow = false;
				viewHolder.note_bt.setVisibility(View.VISIBLE);
				if (item.getExerciseNotes() != null
						&& item.getExerciseNotes().length() > 1) {
					viewHolder.note_bt
							.setBackgroundResource(com.tencent.tic.R.color.color_common_green);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
				} else {
					viewHolder.note_bt.setBackgroundResource(R.color.color_gray);
					viewHolder.note_bt.setTextColor(context.getResources()
							.getColor(com.tencent.tic.R.color.color_common_green));
				}
				viewHolder.simulation_bt.setVisibility(View.GONE);
				viewHolder.proofread_bt.setVisibility(View.GONE);
				viewHolder.other_right_iv.setVisibility(View.VISIBLE);
				// Status 6 shows two marks: one for the first answer from IsCorrect, one for the
				// correction from IsRevisedCorrect, each mapped as above.
				viewHolder.correct_right_iv.setVisibility(View.VISIBLE);
				if (item.getIsCorrect() == 1) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_right);
				} else if (item.getIsCorrect() == 2) {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					viewHolder.other_right_iv
							.setBackgroundResource(R.drawable.answer_wrong);
				}
				if (item.getIsRevisedCorrect() == 1) {
					viewHolder.correct_right_iv
							.setBackgroundResource(R.drawable.answer_right);
				} else if (item.getIsRevisedCorrect() == 2) {
					viewHolder.correct_right_iv
							.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					viewHolder.correct_right_iv
							.setBackgroundResource(R.drawable.answer_wrong);
				}
				if (item.getStudentScore() >= 0) {
					viewHolder.score_tv.setText("分值:" + item.getScore() + "分   得分:"
							+ item.getStudentScore());
				}
				break;
		}

		// Compound question: its own option area is hidden, and a new child adapter is built on
		// every bind. The child gets this row's position as fatherPos, the same Status and
		// IsFromParent, this adapter as exercisesAdapter, and the parent's text or image as
		// fatherUrl.
		if (item.getQuestionBasicTypeID() == 6) {
			viewHolder.option_rl.setVisibility(View.GONE);
			viewHolder.child_lv.setVisibility(View.VISIBLE);
			List<Exercises> childquestion = item.getChildQuestionInfoList();
			String url;
			if (item.getIsText() == 1) {
				url = item.getContent();
			} else {
				url = item.getContentImage();
			}
			ExercisesAdapter adapter = new ExercisesAdapter(context,
					childquestion, hand, position, Status, IsFromParent, this,
					url, item.getIsText());
			viewHolder.child_lv.setAdapter(adapter);
		} else {
			viewHolder.child_lv.setVisibility(View.GONE);
			viewHolder.option_rl.setVisibility(View.VISIBLE);
		}

		// Class-mode selection icon; see setCbCheck.
		setCbCheck(position, viewHolder, item);

		// Runs after the status switch and overrides the simulation visibility it set. Only types
		// 1, 2 and 5 in status 1 or 4 keep the button.
		if ((item.getQuestionBasicTypeID() == 1
				|| item.getQuestionBasicTypeID() == 2 || item
				.getQuestionBasicTypeID() == 5)
				&& (mStatus == 1 || mStatus == 4)) {
			viewHolder.simulation_bt.setVisibility(View.VISIBLE);
		} else {
			viewHolder.simulation_bt.setVisibility(View.GONE);
		}
		// Final so that the click listeners below can capture the arrays and the list built for
		// this bind.
		final CheckBox[] optionList;
		final CheckBox[] boxs;
		final ArrayList<Integer> mArrayList;

		// 作答或订正区域
		if (dotIsShow) {
			// The editable area takes the first answer in status 1 and the revised answer in
			// status 4, the only statuses where dotIsShow is true.
			String content_str = "";
			if (mStatus == 1) {
				content_str = item.getStudentAnswer();
			} else {
				content_str = item.getRevisedAnswer();
			}
			switch (item.getQuestionBasicTypeID()) {
				case 1:
					viewHolder.ll_answers.setVisibility(View.VISIBLE);
					viewHolder.option_rg.setVisibility(View.VISIBLE);
					viewHolder.check_ll.setVisibility(View.GONE);
					viewHolder.image_ll.setVisibility(View.GONE);
					viewHolder.judge_rg.setVisibility(View.GONE);
					optionList = new CheckBox[] { viewHolder.option_0,
							viewHolder.option_1, viewHolder.option_2,
							viewHolder.option_3, viewHolder.option_4,
							viewHolder.option_5, viewHolder.option_6 };
					// The stored answer is a 1-based option number. menuInt is its 0-based index,
					// or -1 when the answer is empty or not a number. Example: "3" checks
					// option_2.
					int menuInt = -1;
					try {
						if (!StrUtils.isEmpty(content_str)) {
							menuInt = Integer.valueOf(content_str) - 1;
						}
					} catch (Exception e) {
					}
					// Boxes beyond the option count are hidden and unchecked. A count above seven
					// would index past the seven boxes and throw, and getView catches and logs
					// that.
					for (int a = item.getQuestionOptionCount(); a < optionList.length; a++) {
						optionList[a].setVisibility(View.GONE);
						optionList[a].setChecked(false);
					}
					for (int i1 = 0; i1 < item.getQuestionOptionCount(); i1++) {
						if (menuInt == i1) {
							optionList[i1].setChecked(true);
						} else {
							optionList[i1].setChecked(false);
						}
						optionList[i1].setVisibility(View.VISIBLE);
						// The tag holds the 1-based option number that the listener sends as str.
						optionList[i1].setTag(i1 + 1);
						optionList[i1].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// These CheckBoxes act as radio buttons by hand. A check clears
								// all boxes, rechecks this one and sends its tag; an uncheck sends
								// an empty string. Both send what 1 with fatherPos and pos.
								CompoundButton mCompoundButton = (CompoundButton) v;
								if (mCompoundButton.isChecked()) {
									for (int j = 0; j < optionList.length; j++) {
										optionList[j].setChecked(false);
									}
									mCompoundButton.setChecked(true);
									Message msg = new Message();
									msg.what = 1;
									Bundle bundle = new Bundle();
									bundle.putInt("fatherPos", fatherPos);
									bundle.putInt("pos", position);
									bundle.putString("str", v.getTag() + "");
									msg.setData(bundle);
									hand.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 1;
									Bundle bundle = new Bundle();
									bundle.putInt("fatherPos", fatherPos);
									bundle.putInt("pos", position);
									bundle.putString("str", "");
									msg.setData(bundle);
									hand.sendMessage(msg);
								}
							}
						});
					}
					break;
				case 2:
					viewHolder.ll_answers.setVisibility(View.VISIBLE);
					viewHolder.option_rg.setVisibility(View.GONE);
					viewHolder.check_ll.setVisibility(View.VISIBLE);
					viewHolder.image_ll.setVisibility(View.GONE);
					viewHolder.judge_rg.setVisibility(View.GONE);
					boxs = new CheckBox[] { viewHolder.cb_0, viewHolder.cb_1,
							viewHolder.cb_2, viewHolder.cb_3, viewHolder.cb_4,
							viewHolder.cb_5, viewHolder.cb_6, };
					// Parsed from a comma-separated list of 1-based option numbers; unparseable
					// parts are skipped. The listener below keeps editing this same list, so it
					// follows the selection until the row is bound again.
					mArrayList = new ArrayList<Integer>();
					if (!StrUtils.isEmpty(content_str)) {
						String[] mStr = content_str.split(",");
						for (int i1 = 0; i1 < mStr.length; i1++) {
							try {
								mArrayList.add(Integer.valueOf(mStr[i1]));
							} catch (Exception e) {
							}
						}
					}
					for (int checkindex = 0; checkindex < item
							.getQuestionOptionCount(); checkindex++) {
						if (mArrayList.contains(checkindex + 1)) {
							boxs[checkindex].setChecked(true);
						} else {
							boxs[checkindex].setChecked(false);
						}
						boxs[checkindex].setVisibility(View.VISIBLE);
						boxs[checkindex].setTag(checkindex + 1);
						boxs[checkindex].setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// mInt is an Integer, so remove(Object) is chosen, and the value
								// is removed rather than the element at that index.
								Integer mInt = (Integer) v.getTag();
								if (mArrayList.contains(mInt)) {
									mArrayList.remove(mInt);
								} else {
									mArrayList.add(mInt);
								}
								// Sorted so the sent string does not depend on click order.
								// Example: list [1, 3] plus a click on box 2 gives [1, 2, 3] and
								// str "1,2,3". Unchecking every box sends "".
								Collections.sort(mArrayList);
								String strs = "";
								for (int i = 0; i < mArrayList.size(); i++) {
									strs += "," + mArrayList.get(i).toString();
								}
								// Drops the leading comma added by the loop.
								if (strs.length() > 0) {
									strs = strs.substring(1);
								}
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putInt("fatherPos", fatherPos);
								bundle.putInt("pos", position);
								bundle.putString("str", strs);
								msg.setData(bundle);
								hand.sendMessage(msg);
							}
						});
					}
					for (int a = item.getQuestionOptionCount(); a < boxs.length; a++) {
						boxs[a].setVisibility(View.GONE);
						boxs[a].setChecked(false);
					}
					break;
				case 5:
					viewHolder.ll_answers.setVisibility(View.VISIBLE);
					viewHolder.option_rg.setVisibility(View.GONE);
					viewHolder.check_ll.setVisibility(View.GONE);
					viewHolder.image_ll.setVisibility(View.GONE);
					viewHolder.judge_rg.setVisibility(View.VISIBLE);
					// -1 covers an empty or unparseable answer and leaves both boxes unchecked. 0
					// checks judge_0, and 1 checks judge_1.
					int tf = -1;
					if (content_str != null && content_str.length() > 0) {
						try {
							tf = Integer.valueOf(content_str);
						} catch (Exception e) {
						}
					}
					if (tf == 0) {
						viewHolder.judge_0.setChecked(true);
						viewHolder.judge_1.setChecked(false);
					} else if (tf == 1) {
						viewHolder.judge_0.setChecked(false);
						viewHolder.judge_1.setChecked(true);
					} else {
						viewHolder.judge_0.setChecked(false);
						viewHolder.judge_1.setChecked(false);
					}
					// Each judge box sends a fixed value, "0" or "1", without reading its own
					// checked state.
					viewHolder.judge_0.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putInt("fatherPos", fatherPos);
							bundle.putInt("pos", position);
							bundle.putString("str", "0");
							msg.setData(bundle);
							hand.sendMessage(msg);
						}
					});
					viewHolder.judge_1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = 1;
							Bundle bundle = new Bundle();
							bundle.putInt("fatherPos", fatherPos);
							bundle.putInt("pos", position);
							bundle.putString("str", "1");
							msg.setData(bundle);
							hand.sendMessage(msg);
						}
					});
					break;
				case 3:
					viewHolder.ll_answers.setVisibility(View.VISIBLE);
					viewHolder.option_rg.setVisibility(View.GONE);
					viewHolder.check_ll.setVisibility(View.GONE);
					viewHolder.image_ll.setVisibility(View.VISIBLE);
					viewHolder.judge_rg.setVisibility(View.GONE);
					// The hint "Tap, then answer by handwriting or photo" shows only when there is
					// neither a stored answer nor a local image; otherwise the text reads
					// "Answered" in black.
					if (StrUtils.isEmpty(content_str)
							&& StrUtils.isEmpty(item.getAnswerLocalImg())) {
						viewHolder.image_et.setText("点击后，手写或拍照作答");
						viewHolder.image_et.setTextColor(context
								.getResources().getColor(R.color.text_gray));
					} else {
						viewHolder.image_et.setText("已作答");
						viewHolder.image_et
								.setTextColor(context.getResources().getColor(
										com.miratra.R.color.black));
					}

					// Opens WritingActivity with request code 100. inList comes from
					// exercisesAdapter, which is the root for children and this adapter for
					// top-level rows. A local image goes in as filePathLoad; otherwise filePath is
					// the answer for the current status. When neither applies, no path extra is
					// set.
					viewHolder.image_ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									WritingActivity.class);
							if (exercisesAdapter == null) {
								intent.putExtra("inList", (Serializable) inList);
							} else {
								intent.putExtra("inList",
										(Serializable) exercisesAdapter
												.getInList());
							}
							intent.putExtra("fatherPos", fatherPos);
							intent.putExtra("fatherUrl", fatherUrl);
							intent.putExtra("fatherTxt", fatherTxt);
							intent.putExtra("pos", position);
							intent.putExtra("QuestionBasicTypeID",
									item.getQuestionBasicTypeID());
							intent.putExtra("isText", item.getIsText());
							if (item.getIsText() == 1) {
								intent.putExtra("question", item.getContent());
							} else {
								intent.putExtra("question",
										item.getContentImage());
							}
							intent.putExtra("urlTile", "student/");
							intent.putExtra("HomeworkObjectQuestionID",
									item.getHomeworkObjectQuestionID());
							if (!StrUtils.isEmpty(item.getAnswerLocalImg())) {
								intent.putExtra("filePathLoad",
										item.getAnswerLocalImg());
							} else if (Status == 1
									|| (Status == -1 && item.getStatusInfo() == 1)) {
								intent.putExtra("filePath",
										item.getStudentAnswer());
							} else if (Status == 4
									|| (Status == -1 && item.getStatusInfo() == 4)) {
								intent.putExtra("filePath",
										item.getRevisedAnswer());
							}
							((FragmentActivity) context).startActivityForResult(
									intent, 100);
						}
					});
					break;
				case 4:
					// Type 4 binds exactly as type 3 above.
					viewHolder.ll_answers.setVisibility(View.VISIBLE);
					viewHolder.option_rg.setVisibility(View.GONE);
					viewHolder.check_ll.setVisibility(View.GONE);
					viewHolder.image_ll.setVisibility(View.VISIBLE);
					viewHolder.judge_rg.setVisibility(View.GONE);
					if (StrUtils.isEmpty(content_str)
							&& StrUtils.isEmpty(item.getAnswerLocalImg())) {
						viewHolder.image_et.setText("点击后，手写或拍照作答");
						viewHolder.image_et.setTextColor(context
								.getResources().getColor(R.color.text_gray));
					} else {
						viewHolder.image_et.setText("已作答");
						viewHolder.image_et
								.setTextColor(context.getResources().getColor(
										com.miratra.R.color.black));
					}
					viewHolder.image_ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									WritingActivity.class);
							if (exercisesAdapter == null) {
								intent.putExtra("inList", (Serializable) inList);
							} else {
								intent.putExtra("inList",
										(Serializable) exercisesAdapter
												.getInList());
							}
							intent.putExtra("fatherPos", fatherPos);
							intent.putExtra("fatherUrl", fatherUrl);
							intent.putExtra("fatherTxt", fatherTxt);
							intent.putExtra("pos", position);
							intent.putExtra("QuestionBasicTypeID",
									item.getQuestionBasicTypeID());
							intent.putExtra("isText", item.getIsText());
							if (item.getIsText() == 1) {
								intent.putExtra("question", item.getContent());
							} else {
								intent.putExtra("question",
										item.getContentImage());
							}
							intent.putExtra("urlTile", "student/");
							intent.putExtra("HomeworkObjectQuestionID",
									item.getHomeworkObjectQuestionID());
							if (!StrUtils.isEmpty(item.getAnswerLocalImg())) {
								intent.putExtra("filePathLoad",
										item.getAnswerLocalImg());
							} else if (Status == 1
									|| (Status == -1 && item.getStatusInfo() == 1)) {
								intent.putExtra("filePath",
										item.getStudentAnswer());
							} else if (Status == 4
									|| (Status == -1 && item.getStatusInfo() == 4)) {
								intent.putExtra("filePath",
										item.getRevisedAnswer());
							}
							((FragmentActivity) context).startActivityForResult(
									intent, 100);
						}
					});
					break;
			}
		}

		// 已提交的答案（只读）
		if (mStatus >= 2 && mStatus <= 6) {
			switch (item.getQuestionBasicTypeID()) {
				case 1:
					viewHolder.other_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.other_option_rg.setVisibility(View.VISIBLE);
					viewHolder.other_check_ll.setVisibility(View.GONE);
					viewHolder.other_image_ll.setVisibility(View.GONE);
					viewHolder.other_judge_rg.setVisibility(View.GONE);
					RadioButton[] mOtherOptionList = { viewHolder.other_option_0,
							viewHolder.other_option_1, viewHolder.other_option_2,
							viewHolder.other_option_3, viewHolder.other_option_4,
							viewHolder.other_option_5, viewHolder.other_option_6 };
					// Cleared first, because a recycled RadioGroup may still hold its previous
					// item's choice.
					viewHolder.other_option_rg.clearCheck();
					for (int i1 = 0; i1 < item.getQuestionOptionCount(); i1++) {
						mOtherOptionList[i1].setVisibility(View.VISIBLE);
					}
					for (int i1 = item.getQuestionOptionCount(); i1 < mOtherOptionList.length; i1++) {
						mOtherOptionList[i1].setVisibility(View.GONE);
					}
					LogUtil.e("pos@@@##" + position + "##StudentAnswer###"
							+ JSON.toJSONString(list.get(position)));
					try {
						if (item.getStudentAnswer() != null
								&& item.getStudentAnswer().length() > 0) {
							// Checks the button at the 1-based answer minus one, so "2" checks
							// other_option_1.
							mOtherOptionList[Integer.valueOf(item
									.getStudentAnswer()) - 1].setChecked(true);
						}
					} catch (Exception e) {
					}
					break;
				case 2:
					viewHolder.other_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.other_option_rg.setVisibility(View.GONE);
					viewHolder.other_check_ll.setVisibility(View.VISIBLE);
					viewHolder.other_image_ll.setVisibility(View.GONE);
					viewHolder.other_judge_rg.setVisibility(View.GONE);
					CheckBox[] mOtherBoxs = { viewHolder.other_cb_0,
							viewHolder.other_cb_1, viewHolder.other_cb_2,
							viewHolder.other_cb_3, viewHolder.other_cb_4,
							viewHolder.other_cb_5, viewHolder.other_cb_6, };
					for (int checkindex = 0; checkindex < item
							.getQuestionOptionCount(); checkindex++) {
						mOtherBoxs[checkindex].setVisibility(View.VISIBLE);
						// Unchecked before the answer is applied, so boxes left over from a
						// recycled row are cleared.
						mOtherBoxs[checkindex].setChecked(false);
					}
					for (int i1 = item.getQuestionOptionCount(); i1 < mOtherBoxs.length; i1++) {
						mOtherBoxs[i1].setVisibility(View.GONE);
					}
					if (item.getStudentAnswer() != null
							&& item.getStudentAnswer().length() > 0) {
						String[] mStr = item.getStudentAnswer().split(",");
						for (int i1 = 0; i1 < mStr.length; i1++) {
							try {
								mOtherBoxs[Integer.valueOf(mStr[i1]) - 1]
										.setChecked(true);
							} catch (Exception e) {
							}
						}
					}
					break;
				case 5:
					viewHolder.other_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.other_option_rg.setVisibility(View.GONE);
					viewHolder.other_check_ll.setVisibility(View.GONE);
					viewHolder.other_image_ll.setVisibility(View.GONE);
					viewHolder.other_judge_rg.setVisibility(View.VISIBLE);
					viewHolder.other_judge_rg.clearCheck();
					try {
						if (item.getStudentAnswer() != null
								&& item.getStudentAnswer().length() > 0) {
							// Only the number 1 checks judge_1; any other number checks judge_0.
							if (Integer.valueOf(item.getStudentAnswer()) == 1) {
								viewHolder.other_judge_1.setChecked(true);
							} else {
								viewHolder.other_judge_0.setChecked(true);
							}
						}
					} catch (Exception e) {
					}
					break;
				case 3:
					viewHolder.other_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.other_option_rg.setVisibility(View.GONE);
					viewHolder.other_check_ll.setVisibility(View.GONE);
					viewHolder.other_image_ll.setVisibility(View.VISIBLE);
					viewHolder.other_judge_rg.setVisibility(View.GONE);
					viewHolder.other_image_et.setTextColor(context.getResources()
							.getColor(com.miratra.R.color.black));
					// Shows "Answered (tap to view)" or "No answer". Tapping does nothing when
					// there is no answer.
					if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
						viewHolder.other_image_et.setText("已作答(点击查看)");
					} else {
						viewHolder.other_image_et.setText("无答案");
					}
					viewHolder.other_image_ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (item.getStudentAnswer() != null
									&& item.getStudentAnswer().length() > 0) {
								Intent intent = new Intent(context,
										PhotoGuideActivity.class);
								intent.putExtra("urlTile", "student/");
								// In per-item mode, StatusInfo 2 or less gives an empty end, and
								// above 2 gives "(3)" with isMyself true. With a fixed Status, 2
								// or less gives an empty end, and above 2 gives "(3)" with
								// isMyself false for IsMerge 1 and true otherwise. At 2 or less,
								// isMyself is not set.
								if (Status == -1) {
									if (item.getStatusInfo() <= 2) {
										intent.putExtra("end", "");
									} else {
										intent.putExtra("end", "(3)");
										intent.putExtra("isMyself", true);
									}
								} else {
									if (Status <= 2) {
										intent.putExtra("end", "");
									} else {
										intent.putExtra("end", "(3)");
										if (item.getIsMerge() == 1) {
											intent.putExtra("isMyself", false);
										} else {
											intent.putExtra("isMyself", true);
										}
									}
								}
								// IsFromParent 2 overrides the choice above: end is "(3)" only
								// when Status is -1 and StatusInfo is 3, and isMyself is true.
								// putExtra with an existing key replaces the earlier value.
								if (IsFromParent == 2) {
									if (Status == -1
											&& item.getStatusInfo() == 3) {
										intent.putExtra("end", "(3)");
									} else {
										intent.putExtra("end", "");
									}
									intent.putExtra("isMyself", true);
								}
								intent.putExtra("filePath",
										item.getStudentAnswer());
								intent.putExtra("score", item.getScore());
								// The earned score is passed once StatusInfo is past 2; otherwise
								// studentscore is -1.
								if (item.getStatusInfo() > 2) {
									intent.putExtra("studentscore",
											item.getStudentScore());
								} else {
									intent.putExtra("studentscore", -1);
								}
								intent.putExtra("correct", item.getIsCorrect());
								context.startActivity(intent);
							}
						}
					});
					break;
				case 4:
					// Same viewer launch as type 3; filePath is added after the score extras and
					// also logged.
					viewHolder.other_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.other_option_rg.setVisibility(View.GONE);
					viewHolder.other_check_ll.setVisibility(View.GONE);
					viewHolder.other_image_ll.setVisibility(View.VISIBLE);
					viewHolder.other_judge_rg.setVisibility(View.GONE);
					viewHolder.other_image_et.setTextColor(context.getResources()
							.getColor(com.miratra.R.color.black));
					if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
						viewHolder.other_image_et.setText("已作答(点击查看)");
					} else {
						viewHolder.other_image_et.setText("无答案");
					}
					viewHolder.other_image_ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (item.getStudentAnswer() != null
									&& item.getStudentAnswer().length() > 0) {
								Intent intent = new Intent(context,
										PhotoGuideActivity.class);
								intent.putExtra("urlTile", "student/");
								if (Status == -1) {
									if (item.getStatusInfo() <= 2) {
										intent.putExtra("end", "");
									} else {
										intent.putExtra("end", "(3)");
										intent.putExtra("isMyself", true);
									}
								} else {
									if (Status <= 2) {
										intent.putExtra("end", "");
									} else {
										intent.putExtra("end", "(3)");
										if (item.getIsMerge() == 1) {
											intent.putExtra("isMyself", false);
										} else {
											intent.putExtra("isMyself", true);
										}
									}
								}
								if (IsFromParent == 2) {
									if (Status == -1
											&& item.getStatusInfo() == 3) {
										intent.putExtra("end", "(3)");
									} else {
										intent.putExtra("end", "");
									}
									intent.putExtra("isMyself", true);
								}
								intent.putExtra("score", item.getScore());
								if (item.getStatusInfo() > 2) {
									intent.putExtra("studentscore",
											item.getStudentScore());
								} else {
									intent.putExtra("studentscore", -1);
								}
								intent.putExtra("correct", item.getIsCorrect());
								LogUtil.e("ExercisesAdapter###filePath###",
										item.getStudentAnswer());
								intent.putExtra("filePath",
										item.getStudentAnswer());
								context.startActivity(intent);
							}
						}
					});
					break;
			}
		}

		// 订正后的答案（只读）
		boolean isCorrect = false;
		if (mStatus == 5) {
			isCorrect = item.getIsCorrect() != 1;
		} else if (mStatus == 6) {
			isCorrect = item.getIsCorrect() != 1 && item.getStatusInfo() > 4;
		}
		if (isCorrect) {
			LogUtil.e("isCorrect##########" + isCorrect);
			switch (item.getQuestionBasicTypeID()) {
				case 1:
					viewHolder.correct_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.correct_option_rg.setVisibility(View.VISIBLE);
					viewHolder.correct_check_ll.setVisibility(View.GONE);
					viewHolder.correct_image_ll.setVisibility(View.GONE);
					viewHolder.correct_judge_rg.setVisibility(View.GONE);
					RadioButton[] mCorrectOptionList = {
							viewHolder.correct_option_0,
							viewHolder.correct_option_1,
							viewHolder.correct_option_2,
							viewHolder.correct_option_3,
							viewHolder.correct_option_4,
							viewHolder.correct_option_5,
							viewHolder.correct_option_6 };
					// Cleared for the same recycled-row reason as the submitted set.
					viewHolder.correct_option_rg.clearCheck();
					for (int i1 = 0; i1 < item.getQuestionOptionCount(); i1++) {
						mCorrectOptionList[i1].setVisibility(View.VISIBLE);
					}
					for (int i1 = item.getQuestionOptionCount(); i1 < mCorrectOptionList.length; i1++) {
						mCorrectOptionList[i1].setVisibility(View.GONE);
					}
					try {
						if (item.getRevisedAnswer() != null
								&& item.getRevisedAnswer().length() > 0) {
							mCorrectOptionList[Integer.valueOf(item
									.getRevisedAnswer()) - 1].setChecked(true);
						}
					} catch (Exception e) {
					}
					break;
				case 2:
					viewHolder.correct_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.correct_option_rg.setVisibility(View.GONE);
					viewHolder.correct_check_ll.setVisibility(View.VISIBLE);
					viewHolder.correct_image_ll.setVisibility(View.GONE);
					viewHolder.correct_judge_rg.setVisibility(View.GONE);
					CheckBox[] mCorrectBoxs = { viewHolder.correct_cb_0,
							viewHolder.correct_cb_1, viewHolder.correct_cb_2,
							viewHolder.correct_cb_3, viewHolder.correct_cb_4,
							viewHolder.correct_cb_5, viewHolder.correct_cb_6, };
					for (int checkindex = 0; checkindex < item
							.getQuestionOptionCount(); checkindex++) {
						mCorrectBoxs[checkindex].setVisibility(View.VISIBLE);
						// Every visible box is unchecked before the revised answer is applied, as
						// in the submitted set.
						mCorrectBoxs[checkindex].setChecked(false);
					}
					for (int i1 = item.getQuestionOptionCount(); i1 < mCorrectBoxs.length; i1++) {
						mCorrectBoxs[i1].setVisibility(View.GONE);
					}
					if (item.getRevisedAnswer() != null
							&& item.getRevisedAnswer().length() > 0) {
						String[] mStr = item.getRevisedAnswer().split(",");
						for (int i1 = 0; i1 < mStr.length; i1++) {
							try {
								mCorrectBoxs[Integer.valueOf(mStr[i1]) - 1]
										.setChecked(true);
							} catch (Exception e) {
							}
						}
					}
					break;
				case 5:
					viewHolder.correct_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.correct_option_rg.setVisibility(View.GONE);
					viewHolder.correct_check_ll.setVisibility(View.GONE);
					viewHolder.correct_image_ll.setVisibility(View.GONE);
					viewHolder.correct_judge_rg.setVisibility(View.VISIBLE);
					viewHolder.correct_judge_rg.clearCheck();
					try {
						if (item.getRevisedAnswer() != null
								&& item.getRevisedAnswer().length() > 0) {
							if (Integer.valueOf(item.getRevisedAnswer()) == 1) {
								viewHolder.correct_judge_1.setChecked(true);
							} else {
								viewHolder.correct_judge_0.setChecked(true);
							}
						}
					} catch (Exception e) {
					}
					break;
				case 3:
					viewHolder.correct_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.correct_option_rg.setVisibility(View.GONE);
					viewHolder.correct_check_ll.setVisibility(View.GONE);
					viewHolder.correct_image_ll.setVisibility(View.VISIBLE);
					viewHolder.correct_judge_rg.setVisibility(View.GONE);
					viewHolder.correct_image_et.setTextColor(context.getResources()
							.getColor(com.miratra.R.color.black));
					// Shows "Corrected (tap to view)" or "No answer". Tapping does nothing without
					// a revised answer.
					if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
						viewHolder.correct_image_et.setText("已订正(点击查看)");
					} else {
						viewHolder.correct_image_et.setText("无答案");
					}
					viewHolder.correct_image_ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (item.getRevisedAnswer() != null
									&& item.getRevisedAnswer().length() > 0) {
								Intent intent = new Intent(context,
										PhotoGuideActivity.class);
								intent.putExtra("urlTile", "student/");
								// Status or StatusInfo 5 gives an empty end and no isMyself.
								// Otherwise end is "(3)", and isMyself is true in per-item mode,
								// false for IsMerge 1, and true for the rest.
								if (Status == 5 || item.getStatusInfo() == 5) {
									intent.putExtra("end", "");
								} else {
									if (Status == -1) {
										intent.putExtra("isMyself", true);
									} else {
										if (item.getIsMerge() == 1) {
											intent.putExtra("isMyself", false);
										} else {
											intent.putExtra("isMyself", true);
										}
									}
									intent.putExtra("end", "(3)");
								}
								// Same IsFromParent 2 override as for the first answer, keyed on
								// StatusInfo 6 instead of 3.
								if (IsFromParent == 2) {
									if (Status == -1
											&& item.getStatusInfo() == 6) {
										intent.putExtra("end", "(3)");
									} else {
										intent.putExtra("end", "");
									}
									intent.putExtra("isMyself", true);
								}
								intent.putExtra("filePath",
										item.getRevisedAnswer());
								intent.putExtra("score", item.getScore());
								// The revised score is passed once StatusInfo is past 5; otherwise
								// -1. correct carries IsRevisedCorrect rather than IsCorrect.
								if (item.getStatusInfo() > 5) {
									intent.putExtra("studentscore",
											item.getRevisedScore());
								} else {
									intent.putExtra("studentscore", -1);
								}
								intent.putExtra("correct", item.getIsRevisedCorrect());
								context.startActivity(intent);
							}
						}
					});
					break;
				case 4:
					// Same launch as type 3, with urlTile set after the end and isMyself extras.
					viewHolder.correct_ll_answers.setVisibility(View.VISIBLE);
					viewHolder.correct_option_rg.setVisibility(View.GONE);
					viewHolder.correct_check_ll.setVisibility(View.GONE);
					viewHolder.correct_image_ll.setVisibility(View.VISIBLE);
					viewHolder.correct_judge_rg.setVisibility(View.GONE);
					viewHolder.correct_image_et.setTextColor(context.getResources()
							.getColor(com.miratra.R.color.black));
					if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
						viewHolder.correct_image_et.setText("已订正(点击查看)");
					} else {
						viewHolder.correct_image_et.setText("无答案");
					}
					viewHolder.correct_image_ll.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (item.getRevisedAnswer() != null
									&& item.getRevisedAnswer().length() > 0) {
								Intent intent = new Intent(context,
										PhotoGuideActivity.class);
								if (Status == 5 || item.getStatusInfo() == 5) {
									intent.putExtra("end", "");
								} else {
									if (Status == -1) {
										intent.putExtra("isMyself", true);
									} else {
										if (item.getIsMerge() == 1) {
											intent.putExtra("isMyself", false);
										} else {
											intent.putExtra("isMyself", true);
										}
									}
									intent.putExtra("end", "(3)");
								}
								if (IsFromParent == 2) {
									if (Status == -1
											&& item.getStatusInfo() == 6) {
										intent.putExtra("end", "(3)");
									} else {
										intent.putExtra("end", "");
									}
									intent.putExtra("isMyself", true);
								}
								intent.putExtra("urlTile", "student/");
								intent.putExtra("filePath",
										item.getRevisedAnswer());
								intent.putExtra("score", item.getScore());
								if (item.getStatusInfo() > 5) {
									intent.putExtra("studentscore",
											item.getRevisedScore());
								} else {
									intent.putExtra("studentscore", -1);
								}
								intent.putExtra("correct", item.getIsRevisedCorrect());
								context.startActivity(intent);
							}
						}
					});
					break;
			}
		}

		// The remark area is reset first: the note image is hidden, and any Slate added in an
		// earlier bind is detached from this row.
		viewHolder.slate_iv.setVisibility(View.GONE);
		viewHolder.slate_ll.removeAllViews();
		// Remark mode follows the item's own Status field, not the adapter's. -1 shows the Slate
		// with cancel, eraser and save; any other value shows the remark button and the saved note
		// image.
		if (item.getStatus() == -1) {
			viewHolder.remark_bt.setVisibility(View.GONE);
			viewHolder.cancle_bt.setVisibility(View.VISIBLE);
			viewHolder.clean_rb.setVisibility(View.VISIBLE);
			// This runs before the new listener is attached further down, so on a recycled row the
			// listener from the previous bind, if any, receives this change.
			viewHolder.clean_rb.setChecked(false);
			viewHolder.save_bt.setVisibility(View.VISIBLE);
			viewHolder.slate_ll.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams0 = viewHolder.slate_ll
					.getLayoutParams();
			LogUtil.e("getHeight" + item.getHeight());
			// The height was stored by the remark button from content_rl, so the Slate area
			// matches the question content.
			layoutParams0.height = item.getHeight();
			viewHolder.slate_ll.setLayoutParams(layoutParams0);
			// The slate field is shared by the whole adapter. A new Slate is created when an item
			// enters remark mode, and later binds of the same item reuse it. The cancel, save and
			// eraser listeners read the field when
			// clicked, not when bound. They therefore act on whichever Slate was created most
			// recently, so keep only one row in remark mode at a time.
			boolean newSlate = exercisesAdapter.slate == null
					|| exercisesAdapter.slateItem != item;
			if (newSlate) {
				slate = new Slate(context);
				// New slates start in pen mode with the same size and color that setClean restores
				// when the eraser is turned off.
				slate.setPenSize(2, 2f);
				slate.setPenColor(context.getResources().getColor(
						R.color.text_content_black));
				exercisesAdapter.slate = slate;
				exercisesAdapter.slateItem = item;
			} else {
				slate = exercisesAdapter.slate;
				// A view can have only one parent, and addView throws if it still has one, so a
				// reused Slate is first detached from the row that last showed it.
				if (slate.getParent() != null) {
					((ViewGroup) slate.getParent()).removeView(slate);
				}
			}
			slate.postInvalidate();
			viewHolder.slate_ll.addView(slate);

			// The saved note is painted in only when the Slate is new, so a reused Slate keeps the
			// strokes drawn since. Width and height 0 ask Volley not to scale the bitmap. No error
			// listener is given, so a failed load leaves the Slate as it is.
			if (newSlate && AppUtils.legalPicAddress(item.getStudentNote())) {
				ImageRequest localImageRequest3 = new ImageRequest(
						"https://cos-storage.example/" + item.getStudentNote(),
						new Response.Listener<Bitmap>() {

							@Override
							public void onResponse(Bitmap bbb) {
								slate.paintBitmap2(bbb);
							}
						}, 0, 0, Bitmap.Config.ARGB_8888, null);
				MyApplication.getInstance().addToRequestQueue(
						localImageRequest3);
			}

		} else {
			// Leaving remark mode releases this item's claim on the shared Slate. Entering remark
			// mode again then builds a new Slate and reloads the saved note.
			if (exercisesAdapter.slateItem == item) {
				exercisesAdapter.slateItem = null;
			}
			viewHolder.remark_bt.setVisibility(View.VISIBLE);
			viewHolder.clean_rb.setVisibility(View.GONE);
			viewHolder.cancle_bt.setVisibility(View.GONE);
			viewHolder.save_bt.setVisibility(View.GONE);
			viewHolder.slate_ll.setVisibility(View.GONE);
			// Without an accepted note path, slate_iv stays hidden from the reset above.
			if (AppUtils.legalPicAddress(item.getStudentNote())) {
				viewHolder.slate_iv.setVisibility(View.VISIBLE);
				GlideUtils.load(context, "https://cos-storage.example/"
						+ item.getStudentNote(), viewHolder.slate_iv);
			}
		}
		viewHolder.material_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showMaterial gets StudyMaterialsSum1 for both of its counts and the
				// QuestionInfoID used by the file screen.
				showMaterial(item.getStudyMaterialsSum1(),
						item.getStudyMaterialsSum1(), item.getQuestionInfoID());
			}
		});

		viewHolder.simulation_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts WritingActivity with isSimulation true and request code 300, passing the
				// basic type and option count with the question.
				Intent intent = new Intent(context, WritingActivity.class);
				intent.putExtra("isText", item.getIsText());
				if (item.getIsText() == 1) {
					intent.putExtra("question", item.getContent());
				} else {
					intent.putExtra("question", item.getContentImage());
				}
				intent.putExtra("fatherPos", fatherPos);
				intent.putExtra("pos", position);
				intent.putExtra("QuestionBasicTypeID",
						item.getQuestionBasicTypeID());
				intent.putExtra("QuestionOptionCount",
						item.getQuestionOptionCount());
				intent.putExtra("isSimulation", true);
				// The simulation starts from the corrected answer while correcting (status 4), and
				// from the first answer otherwise. Nothing is passed if that answer is empty.
				if (Status == 4
						|| (Status == -1 && item.getStatusInfo() == 4)) {
					if (item.getRevisedAnswer() != null
							&& item.getRevisedAnswer().length() > 0) {
						intent.putExtra("answer", item.getRevisedAnswer());
					}
				} else {
					if (item.getStudentAnswer() != null
							&& item.getStudentAnswer().length() > 0) {
						intent.putExtra("answer", item.getStudentAnswer());
					}
				}
				((FragmentActivity) context)
						.startActivityForResult(intent, 300);
			}
		});
		viewHolder.note_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Notes need a connection. Offline, a toast ("Notes cannot be used offline!")
				// shows and nothing else happens.
				if (!NetworkUtil.isAvailable(context)) {
					IToast.showToast("离线状态不能使用笔记功能！");
					return;
				}
				Intent intent = new Intent(context, WritingActivity.class);
				intent.putExtra("fatherPos", fatherPos);
				intent.putExtra("pos", position);
				// isText is -1 here, unlike the answer launches, and the prefix is ExerciseNotes/.
				// The existing note path is passed when there is one, and the request code is 200.
				intent.putExtra("isText", -1);
				intent.putExtra("HomeworkObjectQuestionID",
						item.getHomeworkObjectQuestionID());
				intent.putExtra("urlTile", "ExerciseNotes/");
				if (item.getExerciseNotes() != null
						&& item.getExerciseNotes().length() > 0) {
					intent.putExtra("filePath", item.getExerciseNotes());
				}
				((FragmentActivity) context).startActivityForResult(intent, 200);
			}
		});
		viewHolder.proofread_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens ProofreadActivity with request code 400. IsAnswerText is parsed from a
				// string and defaults to 1 when empty or unparseable. 1 passes the teacher's
				// answer text as question; any other value passes the answer image path.
				Intent intent = new Intent(context,
						ProofreadActivity.class);
				intent.putExtra("HomeworkObjectQuestionID",
						item.getHomeworkObjectQuestionID());
				intent.putExtra("score", item.getScore());
				intent.putExtra("urlTile", "student/");
				int mIsAnswerText = 1;
				try {
					if (item.getIsAnswerText() != null
							&& item.getIsAnswerText().length() > 0) {
						mIsAnswerText = Integer.valueOf(item.getIsAnswerText());
					}
				} catch (Exception e) {
				}
				intent.putExtra("isText", mIsAnswerText);
				intent.putExtra("position", position);
				intent.putExtra("fatherPos", fatherPos);
				if (mIsAnswerText == 1) {
					intent.putExtra("question", item.getAnswer());
				} else {
					intent.putExtra("question", item.getAnswerContentImage());
				}
				// StatusInfo 5 proofreads the revised answer and sets isStatus7. Every other state
				// uses the first answer. No filePath is set when that answer is empty.
				if (item.getStatusInfo() == 5) {
					if (item.getRevisedAnswer() != null
							&& item.getRevisedAnswer().length() > 0) {
						intent.putExtra("filePath", item.getRevisedAnswer());
					}
					intent.putExtra("isStatus7", true);
				} else {
					if (item.getStudentAnswer() != null
							&& item.getStudentAnswer().length() > 0) {
						intent.putExtra("filePath", item.getStudentAnswer());
					}
					intent.putExtra("isStatus7", false);
				}
				((FragmentActivity) context).startActivityForResult(intent, 400);
			}
		});
		viewHolder.online_tv.setVisibility(View.VISIBLE);
		viewHolder.online_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The help screen gets either the question text or the full image URL under a
				// different key. context must be an Activity for this call.
				Bundle bundle=new Bundle();
				if (item.getIsText() == 1) {
					bundle.putString("QuestionText", item.getContent());
				} else {
					bundle.putString("QuestionUrl", "https://cos-storage.example/" + item.getContentImage());
				}
				ActivityUtils.goActivity((Activity) context, QuestionHelpActivity_re.class,bundle);
			}
		});
		viewHolder.sumbit_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what 55 with fatherPos and pos. This adapter changes nothing itself.
				Message msg = new Message();
				msg.what = 55;
				Bundle bundle = new Bundle();
				bundle.putInt("fatherPos", fatherPos);
				bundle.putInt("pos", position);
				msg.setData(bundle);
				hand.sendMessage(msg);
			}
		});

		viewHolder.remark_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, this shows a toast and stops. Otherwise the content height is saved on
				// the item before what 66 goes out, because the remark-mode bind sizes the Slate
				// from it. This message uses the key position, not pos.
				if (!NetworkUtil.isAvailable(context)) {
					IToast.showToast("离线状态不能使用备注功能！");
					return;
				}
				item.setHeight(content_rl.getMeasuredHeight());
				Message msg = new Message();
				msg.what = 66;
				Bundle bundle = new Bundle();
				bundle.putInt("fatherPos", fatherPos);
				bundle.putInt("position", position);
				msg.setData(bundle);
				hand.sendMessage(msg);
			}
		});
		viewHolder.cancle_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the strokes on the adapter's current Slate and sends what -66, the same
				// message a successful save sends.
				slate.clear();
				Message msg = new Message();
				msg.what = -66;
				Bundle bundle = new Bundle();
				bundle.putInt("fatherPos", fatherPos);
				bundle.putInt("position", position);
				msg.setData(bundle);
				hand.sendMessage(msg);
			}
		});
		viewHolder.save_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 100 goes out before saving; saveFile and HttpRemarkRequest send -100 on each
				// path that ends the save.
				hand.sendEmptyMessage(100);
				saveFile(slate, position, item.getHomeworkObjectQuestionID());
			}
		});
		// The eraser toggle switches the Slate between normal pen strokes and transparent wide
		// strokes.
		viewHolder.clean_rb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						setClean(slate, arg1);
					}
				});
		// This runs after the answer section, so each row ends with the micro-class button hidden.
		viewHolder.microclass_bt.setVisibility(View.GONE);

		// Class mode hides help, remark, the option area and collection, overriding every
		// visibility set above.
		if (MyApplication.ISClassing) {
			viewHolder.online_tv.setVisibility(View.GONE);
			viewHolder.remark_bt.setVisibility(View.GONE);
			viewHolder.option_rl.setVisibility(View.GONE);
			viewHolder.collection_ib.setVisibility(View.GONE);
		}

	}

	/**
	 * In class mode, each item gets a selection icon, and tapping it flips item.check. Child rows
	 * redraw through the root adapter, which rebinds the parent row and so builds a fresh child
	 * adapter.
	 */
	private void setCbCheck(final int position, final ViewUnit viewHolder,
							final Exercises item) {
		if (MyApplication.ISClassing) {
			viewHolder.cb_check.setVisibility(View.VISIBLE);
			if (item.isCheck()) {
				viewHolder.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
			} else {
				viewHolder.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
			}
			viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.isCheck()) {
						item.setCheck(false);
					} else {
						item.setCheck(true);
					}
					if (fatherPos == -1) {
						notifyDataSetChanged();
					} else {
						exercisesAdapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			viewHolder.cb_check.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the question id with the token. On Code 1, the row at the position captured at bind
	 * time is marked as collected and redrawn. A response without Code counts as failure because
	 * Code stays 0. -100 is sent before the toast on every outcome.
	 */
	protected void AddStudyMaterialsCollection(final Exercises item,
											   final int position) {
		JSONObject params = new JSONObject();
		try {
			// The id is sent as a string, not a number.
			params.put("HomeworkObjectQuestionID",
					"" + item.getHomeworkObjectQuestionID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.ClassWorkAddQuestionCollection, params,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonResult) {
						int Code = 0;
						try {
							Code = jsonResult.getInt("Code");
						} catch (JSONException e11) {
							e11.printStackTrace();
						}
						hand.sendEmptyMessage(-100);
						if (Code == 1) {
							list.get(position).setIsCollection(1);
							notifyDataSetChanged();
							IToast.showToast("收入收藏本成功！");
						} else {
							IToast.showToast("收入收藏本失败，请稍后重试！");
						}
					}

					@Override
					public void onFailure(String msg) {
						hand.sendEmptyMessage(-100);
						IToast.showToast("收入收藏本失败，请稍后重试！");
					}
				});
	}

	/**
	 * Mirror of AddStudyMaterialsCollection that sets IsCollection back to 0 on Code 1 and uses
	 * the remove endpoint and messages.
	 */
	protected void DeleteStudyMaterialsCollection(final Exercises item,
												  final int position) {
		JSONObject params = new JSONObject();
		try {
			params.put("HomeworkObjectQuestionID",
					"" + item.getHomeworkObjectQuestionID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.ClassWorkDeleteQuestionCollection, params,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonResult) {
						int Code = 0;
						try {
							Code = jsonResult.getInt("Code");
						} catch (JSONException e11) {
							e11.printStackTrace();
						}
						hand.sendEmptyMessage(-100);
						if (Code == 1) {
							list.get(position).setIsCollection(0);
							notifyDataSetChanged();
							IToast.showToast("移出收藏本成功！");
						} else {
							IToast.showToast("移出收藏本失败，请稍后重试！");
						}
					}

					@Override
					public void onFailure(String msg) {
						hand.sendEmptyMessage(-100);
						IToast.showToast("移出收藏本失败，请稍后重试！");
					}
				});
	}

	/**
	 * The Slate this adapter created or reused most recently. The cancel, save and eraser
	 * listeners read this field when clicked.
	 */
	private Slate slate;
	/**
	 * Item that currently owns the shared Slate; it is read and written on the root adapter
	 * through exercisesAdapter.
	 */
	private Exercises slateItem;

	/**
	 * Lists two entries, "related knowledge material [n]" and "related question explanation [n]".
	 * The first opens ExercisesCorrelationFileActivity with the question id as a string when its
	 * count is positive; otherwise a long toast says there is no material.
	 */
	private void showMaterial(int StudyConcept, int AnswerAnalysis,
							  final int QuestionInfoID) {
		final String[] str = new String[] {
				"相关知识点素材[" + StudyConcept + "]",
				"相关试题讲解[" + AnswerAnalysis + "]" };
		new AlertDialog.Builder(context).setTitle("选择")
				.setItems(str, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						switch (which) {
							case 0:
								if (StudyConcept > 0) {
									intent.setClass(context,
											ExercisesCorrelationFileActivity.class);
									intent.putExtra("QuestionInfoID", ""
											+ QuestionInfoID);
									context.startActivity(intent);
								} else {
									Toast.makeText(context, "没有相关知识点素材",
											Toast.LENGTH_LONG).show();
								}
								break;
							case 1:
								if (AnswerAnalysis <= 0) {
									Toast.makeText(context, "没有相关试题讲解",
											Toast.LENGTH_LONG).show();
								}
								break;
						}
					}

				}).show();
	}

	private void saveFile(final Slate slate, final int position,
						  final int HomeworkObjectQuestionID) {
		// A null bitmap from the Slate sends -100 and the toast "You have not noted anything yet!"
		// without starting a thread.
		final Bitmap localBits = slate.copyBitmap(false);
		if (localBits == null) {
			LogUtil.e("save: null bitmap");
			hand.sendEmptyMessage(-100);
			IToast.showToast("你还未备注任何内容！");
			return;
		}
		// Writing and uploading run off the main thread. An exception while writing the file sends
		// -100. An upload failure shows a toast and also sends -100.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The upload prefix joins a student folder with the account id read from
					// preferences.
					String urlTile = "student\\"
							+ PreferencesUtils.getString(KeysPref.AccountID);
					// The file is named from the current time in milliseconds. PNG is lossless, so
					// the quality value 100 has no effect on the output.
					File picturefile = new File(FileUtil.getTempCacheDir()
							+ "/" + System.currentTimeMillis() + ".jpg");
					FileOutputStream localFileOutputStream = new FileOutputStream(
							picturefile);
					localBits.compress(Bitmap.CompressFormat.PNG, 100,
							localFileOutputStream);
					localFileOutputStream.close();
					// onFinish posts the upload URL built from the same prefix, file and suffix,
					// then recycles localBits, which must not be drawn after that. onFinishFail
					// sends -100 and asks the user to retry.
					UploadMultiImageUtils.getInstance().uploadSinglePic(context,
							urlTile, picturefile, ".png",
							new UploadMultiImageUtils.OnUploadMultiImageListener() {

								@Override
								public void onFinish() {
									HttpRemarkRequest(
											CosUploadType.GetUploadUrl(urlTile, picturefile, ".png"),
											position, HomeworkObjectQuestionID);
									localBits.recycle();
								}

								@Override
								public void onFinishFail() {
									hand.sendEmptyMessage(-100);
									IToast.showToast("图片保存失败，请重试！");
								}
							});
				} catch (Exception e) {
					hand.sendEmptyMessage(-100);
				}
			}
		}).start();
	}

	/**
	 * Saves the uploaded note path for the question. -100 goes out before Code is read, so a
	 * response without Code still sends it but skips handRemarkData. A failure shows the server
	 * message as a toast.
	 */
	protected void HttpRemarkRequest(final String fileName, final int position,
									 int HomeworkObjectQuestionID) {
		JSONObject params = new JSONObject();
		try {
			params.put("HomeworkObjectQuestionID", ""
					+ HomeworkObjectQuestionID);
			params.put("StudentNote", "" + fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.e("params#############" + params);
		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.ClassWorkUpdateStudentNote, params,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonRe) {
						try {
							hand.sendEmptyMessage(-100);
							int code = jsonRe.getInt("Code");
							handRemarkData(code, fileName, position);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						IToast.showToast(msg);
						hand.sendEmptyMessage(-100);
					}
				});
	}

	/**
	 * On Code 1, stores the note path in the item at the given position and sends what -66 with
	 * the key position, the same message cancel sends. Any other code only shows a toast saying
	 * the note was not saved.
	 */
	private void handRemarkData(int code, String fileName, int position) {
		if (code == 1) {
			list.get(position).setStudentNote(fileName);
			Message msg = new Message();
			msg.what = -66;
			Bundle bundle = new Bundle();
			bundle.putInt("fatherPos", fatherPos);
			bundle.putInt("position", position);
			msg.setData(bundle);
			hand.sendMessage(msg);
		} else {
			IToast.showToast("批注保存失败，请重试！");
		}
	}

	/**
	 * Reads the whole resource behind the URL into memory and decodes it. It blocks on the
	 * network, so it must run off the main thread, where Android rejects network access. Returns
	 * null on IOException, and BitmapFactory returns null for data it cannot decode.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		InputStream in = null;
		try {
			BufferedOutputStream out;
			in = new BufferedInputStream(new URL(url).openStream());
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream);
			copy(in, out);
			// Flushed before toByteArray so the buffered tail reaches dataStream.
			out.flush();
			byte[] data = dataStream.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here.
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Eraser on widens the pen to sizes 18 and 48 and paints transparent. Eraser off restores
	 * sizes 2 and 2 in the text color, matching a new Slate.
	 */
	public void setClean(Slate slate, boolean isClean) {
		LogUtil.e("isClean########" + isClean);
		if (isClean) {
			slate.setPenSize(18.0f, 48f);
			slate.setPenColor(Color.TRANSPARENT);
		} else {
			slate.setPenSize(2f, 2f);
			slate.setPenColor(context.getResources().getColor(
					R.color.text_content_black));
		}
	}

	/**
	 * Holder for one row's widgets, filled once in getView and reused when the row is recycled.
	 * The prefixes split the controls into three sets: none for the editable answer, other_ for
	 * the submitted answer, and correct_ for the revised one.
	 */
	class ViewUnit {
		private TextView num_tv;
		private TextView type_tv;
		private TextView difficulty_tv;
		private TextView score_tv;
		private TextView points_tv;
		private TextView content_tv;
		private ImageView content_iv;
		private RelativeLayout content_rl;
		private LinearLayoutForListView child_lv;
		private Button material_bt;
		private Button simulation_bt;
		private Button note_bt;
		private Button proofread_bt;
		private Button answer_bt;
		private RelativeLayout option_rl;
		private ImageView other_right_iv;
		private ImageView correct_right_iv;
		private LinearLayout ll_answers;
		private LinearLayout check_ll;
		private LinearLayout image_ll;
		private RadioGroup option_rg;
		private RadioGroup judge_rg;
		private TextView image_et;
		private CheckBox cb_0;
		private CheckBox cb_1;
		private CheckBox cb_2;
		private CheckBox cb_3;
		private CheckBox cb_4;
		private CheckBox cb_5;
		private CheckBox cb_6;
		/**
		 * judge_ and option_ are CheckBoxes in the editable set but RadioButtons in the other_ and
		 * correct_ sets. The layouts must match these types, or the casts in getView fail.
		 */
		private CheckBox judge_0;
		private CheckBox judge_1;
		private CheckBox option_0;
		private CheckBox option_1;
		private CheckBox option_2;
		private CheckBox option_3;
		private CheckBox option_4;
		private CheckBox option_5;
		private CheckBox option_6;
		private LinearLayout other_ll_answers;
		private LinearLayout other_check_ll;
		private LinearLayout other_image_ll;
		private RadioGroup other_option_rg;
		private RadioGroup other_judge_rg;
		private TextView other_image_et;
		private CheckBox other_cb_0;
		private CheckBox other_cb_1;
		private CheckBox other_cb_2;
		private CheckBox other_cb_3;
		private CheckBox other_cb_4;
		private CheckBox other_cb_5;
		private CheckBox other_cb_6;
		private RadioButton other_judge_0;
		private RadioButton other_judge_1;
		private RadioButton other_option_0;
		private RadioButton other_option_1;
		private RadioButton other_option_2;
		private RadioButton other_option_3;
		private RadioButton other_option_4;
		private RadioButton other_option_5;
		private RadioButton other_option_6;
		private LinearLayout correct_ll_answers;
		private LinearLayout correct_check_ll;
		private LinearLayout correct_image_ll;
		private RadioGroup correct_option_rg;
		private RadioGroup correct_judge_rg;
		private TextView correct_image_et;
		private CheckBox correct_cb_0;
		private CheckBox correct_cb_1;
		private CheckBox correct_cb_2;
		private CheckBox correct_cb_3;
		private CheckBox correct_cb_4;
		private CheckBox correct_cb_5;
		private CheckBox correct_cb_6;
		private RadioButton correct_judge_0;
		private RadioButton correct_judge_1;
		private RadioButton correct_option_0;
		private RadioButton correct_option_1;
		private RadioButton correct_option_2;
		private RadioButton correct_option_3;
		private RadioButton correct_option_4;
		private RadioButton correct_option_5;
		private RadioButton correct_option_6;
		private TextView rightrate_tv;
		private LinearLayout answer_ll;
		private TextView answer_tv;
		private TextView Analysis_tv;
		private ImageView answer_iv;
		private ImageView Analysis_iv;
		private TextView title_answer_tv;
		private ImageButton collection_ib;
		private ImageView online_tv;
		private ImageView cb_check;
		private Button sumbit_bt;
		private Button remark_bt;
		private Button cancle_bt;
		private CheckBox clean_rb;
		private Button save_bt;
		private ImageView slate_iv;
		private LinearLayout slate_ll;
		private Slate slate;
		private Button microclass_bt;
	}

}
