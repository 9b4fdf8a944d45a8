/*
 * Binds a list of Exercises into recycled row views, choosing for each row which question content,
 * answer panels and status icons to show from its statusInfo and question type. A row of type 6
 * nests a new instance of this adapter, with the row's position passed as fatherPos. Top-level
 * rows (fatherPos -1) change their own expand and collection flags and call notifyDataSetChanged.
 * Nested rows report expand taps to the shared Handler as message 3, and a successful un-collect
 * posts message -111 to the same Handler. Several taps cast the context to Activity, so the
 * adapter must be built with an Activity context; a static helper downloads a URL into a Bitmap,
 * and setClean switches a Slate pen between two settings.
 */
package com.melsatix.remotetutor.activity.homework.collection.other;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.brushes.Slate;
import com.miratra.util.ActivityUtils;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.activity.ExercisesCorrelationFileActivity;
import com.melsatix.remotetutor.activity.homework.activity.PhotoGuideActivity;
import com.melsatix.remotetutor.activity.homework.activity.QuestionHelpActivity;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.homework.bean.Exercises;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.LinearLayoutForListView;
import com.melsatix.remotetutorapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the top-level list with fatherPos -1, and each composite row builds another
 * instance over its child list every time it is bound, so nested adapters hold no state between
 * binds.
 */
public class CollectionExercisesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows to display, held by reference; getCount and getItem read it directly, so it must be
	 * non-null once the adapter is attached, while getDataList replaces null with an empty list
	 * that later edits will show after notifyDataSetChanged.
	 */
	private List<Exercises> list;
	/**
	 * -1 marks the top-level list; any other value is the zero-based position of the parent row,
	 * used for numbering and put into the Handler messages and note intent so nested rows can be
	 * identified.
	 */
	private int fatherPos = -1; // 父题号

	/**
	 * Shared with every nested adapter built in getView; receives message 3 for nested expand taps
	 * and message -111 after a successful un-collect.
	 */
	private Handler hand;

	public CollectionExercisesAdapter(Context context, List<Exercises> list, Handler hand,
	                                  int fatherPos) {
		this.context = context;
		this.list = list;
		this.fatherPos = fatherPos;
		this.hand = hand;
	}

	/**
	 * Lazily creates an empty list when none was supplied, so a caller can fill it and then
	 * notify; the returned list is the same one the adapter reads.
	 */
	public List<Exercises> getDataList() {
		if (list == null) {
			list = new ArrayList<Exercises>();
		}
		return list;
	}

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
		// The position doubles as the row id, so ids shift when rows are inserted or removed.
		return position;
	}

	/**
	 * Caches the child views of one inflated row so a recycled row is rebound without repeated
	 * findViewById. The other_ group shows the student's answer and the correct_ group the revised
	 * answer, each with seven option slots, which caps how many options a question can display.
	 */
	class ViewUnit {
		private TextView num_tv;
		private TextView type_tv;
		private TextView score_tv;
		private TextView difficulty_tv;
		private TextView points_tv;
		private TextView content_tv;
		private TextView answer_tv;
		private TextView Analysis_tv;
		private ImageView content_iv;
		private ImageView answer_iv;
		private ImageView Analysis_iv;
		private LinearLayoutForListView child_lv;
		private RelativeLayout option_rl;
		private Button material_bt;
		private Button simulation_bt;
		private Button note_bt;
		private Button answer_bt;
		private LinearLayout check_ll;
		private LinearLayout image_ll;
		private TextView image_et;
		private CheckBox cb_0;
		private CheckBox cb_1;
		private CheckBox cb_2;
		private CheckBox cb_3;
		private CheckBox cb_4;
		private CheckBox cb_5;
		private CheckBox cb_6;
		private RadioGroup judge_rg;
		private RadioGroup option_rg;
		private CheckBox judge_0;
		private CheckBox judge_1;
		private CheckBox option_0;
		private CheckBox option_1;
		private CheckBox option_2;
		private CheckBox option_3;
		private CheckBox option_4;
		private CheckBox option_5;
		private CheckBox option_6;
		private ImageView other_right_iv;
		private LinearLayout ll_answers;
		private LinearLayout other_ll_answers;
		private LinearLayout other_check_ll;
		private LinearLayout other_image_ll;
		private TextView other_image_et;
		private CheckBox other_cb_0;
		private CheckBox other_cb_1;
		private CheckBox other_cb_2;
		private CheckBox other_cb_3;
		private CheckBox other_cb_4;
		private CheckBox other_cb_5;
		private CheckBox other_cb_6;
		private RadioGroup other_judge_rg;
		private RadioGroup other_option_rg;
		private RadioButton other_judge_0;
		private RadioButton other_judge_1;
		private RadioButton other_option_0;
		private RadioButton other_option_1;
		private RadioButton other_option_2;
		private RadioButton other_option_3;
		private RadioButton other_option_4;
		private RadioButton other_option_5;
		private RadioButton other_option_6;

		private ImageView correct_right_iv;
		private LinearLayout correct_ll_answers;
		private LinearLayout correct_check_ll;
		private LinearLayout correct_image_ll;
		private TextView correct_image_et;
		private CheckBox correct_cb_0;
		private CheckBox correct_cb_1;
		private CheckBox correct_cb_2;
		private CheckBox correct_cb_3;
		private CheckBox correct_cb_4;
		private CheckBox correct_cb_5;
		private CheckBox correct_cb_6;
		private RadioGroup correct_judge_rg;
		private RadioGroup correct_option_rg;
		private RadioButton correct_judge_0;
		private RadioButton correct_judge_1;
		private RadioButton correct_option_0;
		private RadioButton correct_option_1;
		private RadioButton correct_option_2;
		private RadioButton correct_option_3;
		private RadioButton correct_option_4;
		private RadioButton correct_option_5;
		private RadioButton correct_option_6;
		private LinearLayout answer_ll;

		private TextView title_answer_tv;
		private ImageButton collection_ib;
		private ImageView online_tv;
		private ImageView cb_check;
		private TextView rightrate_tv;
		private ImageView slate_iv;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ViewUnit vu;
		View view;
		// Only a new row inflates and looks up views. The layout is chosen by
		// MyApplication.IsPhone at inflation time, so a recycled view keeps the layout it was
		// created with.
		if (v == null) {
			vu = new ViewUnit();
			if (MyApplication.IsPhone) {
				view = LayoutInflater.from(context).inflate(R.layout.item_exercise_s, null);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.item_exercise, null);
			}

			vu.num_tv = view.findViewById(R.id.num_tv);
			vu.type_tv = view.findViewById(R.id.type_tv);
			vu.difficulty_tv = view.findViewById(R.id.difficulty_tv);
			vu.score_tv = view.findViewById(R.id.score_tv);
			vu.points_tv = view.findViewById(R.id.points_tv);
			vu.content_tv = view.findViewById(R.id.content_tv);
			vu.content_iv = view.findViewById(R.id.content_iv);
			vu.child_lv = view.findViewById(R.id.child_lv);
			vu.material_bt = view.findViewById(R.id.material_bt);
			vu.simulation_bt = view.findViewById(R.id.simulation_bt);
			vu.note_bt = view.findViewById(R.id.note_bt);
			vu.answer_bt = view.findViewById(R.id.answer_bt);
			vu.option_rl = view.findViewById(R.id.option_rl);
			vu.other_right_iv = view.findViewById(R.id.other_right_iv);
			vu.correct_right_iv = view.findViewById(R.id.correct_right_iv);
			vu.ll_answers = view.findViewById(R.id.ll_answers);
			vu.check_ll = view.findViewById(R.id.check_ll);
			vu.image_ll = view.findViewById(R.id.image_ll);
			vu.option_rg = view.findViewById(R.id.option_rg);
			vu.judge_rg = view.findViewById(R.id.judge_rg);
			vu.image_et = view.findViewById(R.id.image_et);
			vu.cb_0 = view.findViewById(R.id.cb_0);
			vu.cb_1 = view.findViewById(R.id.cb_1);
			vu.cb_2 = view.findViewById(R.id.cb_2);
			vu.cb_3 = view.findViewById(R.id.cb_3);
			vu.cb_4 = view.findViewById(R.id.cb_4);
			vu.cb_5 = view.findViewById(R.id.cb_5);
			vu.cb_6 = view.findViewById(R.id.cb_6);
			vu.judge_0 = view.findViewById(R.id.judge_0);
			vu.judge_1 = view.findViewById(R.id.judge_1);
			vu.option_0 = view.findViewById(R.id.option_0);
			vu.option_1 = view.findViewById(R.id.option_1);
			vu.option_2 = view.findViewById(R.id.option_2);
			vu.option_3 = view.findViewById(R.id.option_3);
			vu.option_4 = view.findViewById(R.id.option_4);
			vu.option_5 = view.findViewById(R.id.option_5);
			vu.option_6 = view.findViewById(R.id.option_6);

			vu.other_ll_answers = view.findViewById(R.id.other_ll_answers);
			vu.other_check_ll = view.findViewById(R.id.other_check_ll);
			vu.other_image_ll = view.findViewById(R.id.other_image_ll);
			vu.other_option_rg = view.findViewById(R.id.other_option_rg);
			vu.other_judge_rg = view.findViewById(R.id.other_judge_rg);
			vu.other_image_et = view.findViewById(R.id.other_image_et);
			vu.other_cb_0 = view.findViewById(R.id.other_cb_0);
			vu.other_cb_1 = view.findViewById(R.id.other_cb_1);
			vu.other_cb_2 = view.findViewById(R.id.other_cb_2);
			vu.other_cb_3 = view.findViewById(R.id.other_cb_3);
			vu.other_cb_4 = view.findViewById(R.id.other_cb_4);
			vu.other_cb_5 = view.findViewById(R.id.other_cb_5);
			vu.other_cb_6 = view.findViewById(R.id.other_cb_6);
			vu.other_judge_0 = view.findViewById(R.id.other_judge_0);
			vu.other_judge_1 = view.findViewById(R.id.other_judge_1);
			vu.other_option_0 = view.findViewById(R.id.other_option_0);
			vu.other_option_1 = view.findViewById(R.id.other_option_1);
			vu.other_option_2 = view.findViewById(R.id.other_option_2);
			vu.other_option_3 = view.findViewById(R.id.other_option_3);
			vu.other_option_4 = view.findViewById(R.id.other_option_4);
			vu.other_option_5 = view.findViewById(R.id.other_option_5);
			vu.other_option_6 = view.findViewById(R.id.other_option_6);

			vu.correct_ll_answers = view.findViewById(R.id.correct_ll_answers);
			vu.correct_check_ll = view.findViewById(R.id.correct_check_ll);
			vu.correct_image_ll = view.findViewById(R.id.correct_image_ll);
			vu.correct_option_rg = view.findViewById(R.id.correct_option_rg);
			vu.correct_judge_rg = view.findViewById(R.id.correct_judge_rg);
			vu.correct_image_et = view.findViewById(R.id.correct_image_et);
			vu.correct_cb_0 = view.findViewById(R.id.correct_cb_0);
			vu.correct_cb_1 = view.findViewById(R.id.correct_cb_1);
			vu.correct_cb_2 = view.findViewById(R.id.correct_cb_2);
			vu.correct_cb_3 = view.findViewById(R.id.correct_cb_3);
			vu.correct_cb_4 = view.findViewById(R.id.correct_cb_4);
			vu.correct_cb_5 = view.findViewById(R.id.correct_cb_5);
			vu.correct_cb_6 = view.findViewById(R.id.correct_cb_6);
			vu.correct_judge_0 = view.findViewById(R.id.correct_judge_0);
			vu.correct_judge_1 = view.findViewById(R.id.correct_judge_1);
			vu.correct_option_0 = view.findViewById(R.id.correct_option_0);
			vu.correct_option_1 = view.findViewById(R.id.correct_option_1);
			vu.correct_option_2 = view.findViewById(R.id.correct_option_2);
			vu.correct_option_3 = view.findViewById(R.id.correct_option_3);
			vu.correct_option_4 = view.findViewById(R.id.correct_option_4);
			vu.correct_option_5 = view.findViewById(R.id.correct_option_5);
			vu.correct_option_6 = view.findViewById(R.id.correct_option_6);

			vu.answer_ll = view.findViewById(R.id.answer_ll);
			vu.answer_tv = view.findViewById(R.id.answer_tv);
			vu.Analysis_tv = view.findViewById(R.id.Analysis_tv);
			vu.answer_iv = view.findViewById(R.id.answer_iv);
			vu.Analysis_iv = view.findViewById(R.id.Analysis_iv);

			vu.title_answer_tv = view.findViewById(R.id.title_answer_tv);

			vu.collection_ib = view.findViewById(R.id.collection_ib);
			vu.online_tv = view.findViewById(R.id.online_tv);
			vu.cb_check = view.findViewById(R.id.cb_check);
			vu.rightrate_tv = view.findViewById(R.id.rightrate_tv);
			vu.slate_iv = view.findViewById(R.id.slate_iv);
			// Stored as the tag so the recycled branch can get the same holder back without
			// searching the tree again.
			view.setTag(vu);
		} else {
			// A recycled view still carries the text, visibility and listeners of the row it last
			// showed, which is why the code below sets both the shown and the hidden state in each
			// branch.
			view = v;
			vu = (ViewUnit) view.getTag();
		}

		// li, pos and statusInfo are captured by the listeners created below; each bind replaces
		// the previous row's listeners with new ones bound to this row.
		final Exercises li = list.get(pos);
		// statusInfo drives most choices below: from 3 upward the rate line may appear, above 1
		// the collection button, and the switch further down picks the answer panels by exact
		// value from 1 to 6.
		int statusInfo = li.getStatusInfo();
		// 根绝正确率的状态设置
		////////////////正确率
		if (statusInfo >= 3 && !StrUtils.isEmpty(li.getRightRate())) {
			// Shown only when statusInfo is at least 3 and a rate string is present; otherwise the
			// line is removed from layout.
			vu.rightrate_tv.setVisibility(View.VISIBLE);
			vu.rightrate_tv.setText("正确率:" + StringUtil.isNull1(li.getRightRate()));
		} else {
			vu.rightrate_tv.setVisibility(View.GONE);
		}
		////////////////收藏按钮
		//作答状态才显示收藏按钮
		if (statusInfo > 1 && fatherPos == -1) {
			// The collection button exists only on top-level rows with statusInfo above 1, so
			// nested rows never show it, and a later classroom check can hide it again.
			vu.collection_ib.setVisibility(View.VISIBLE);
			// isCollection 1 binds a remove action and any other value an add action. The flag is
			// flipped before the request returns and notifyDataSetChanged redraws the icon at
			// once; each request's failure callback flips the flag back.
			if (li.getIsCollection() == 1) {
				vu.collection_ib.setBackgroundResource(R.drawable.document_collect_n);
				vu.collection_ib.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row position is handed over so the delete's success message can name
						// the row; it is a top-level position because only top-level rows show
						// this button.
						DeleteStudyMaterialsCollection(li, pos);
						li.setIsCollection(0);
						CollectionExercisesAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				vu.collection_ib.setBackgroundResource(R.drawable.document_collect_y);
				vu.collection_ib.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AddStudyMaterialsCollection(li);
						li.setIsCollection(1);
						CollectionExercisesAdapter.this.notifyDataSetChanged();
					}
				});
			}
		} else {
			vu.collection_ib.setVisibility(View.GONE);
		}
		///////////////////////////////编号//////////////////////////////////////
		if (fatherPos == -1) {
			// Top-level numbering is 1-based, so position 0 shows "1.". Nested rows prefix the
			// parent's number, so fatherPos 2 and pos 0 give "3.1 ".
			vu.num_tv.setText((pos + 1) + ".");
		} else {
			vu.num_tv.setText((fatherPos + 1) + "." + (pos + 1) + " ");
		}
		vu.type_tv.setText("题型:" + StringUtil.isNull1(li.getQuestionExtendTypeName()));
		vu.difficulty_tv.setText("难度:" + StringUtil.isNull1(li.getDifficultyLevelName()));
		// Knowledge points appear only on top-level rows with a non-empty value.
		if (!StrUtils.isEmpty(li.getKnowledgePointNames()) && fatherPos == -1) {
			vu.points_tv.setVisibility(View.VISIBLE);
			vu.points_tv.setText("知识点:" + StringUtil.isNull1(li.getKnowledgePointNames()));
		} else {
			vu.points_tv.setVisibility(View.GONE);
		}
		// A score of 0 or less clears the text; cases 3, 4 and 6 below may overwrite it again to
		// add the student's score.
		if (li.getScore() > 0) {
			vu.score_tv.setText("分值:" + li.getScore() + "分");
		} else {
			vu.score_tv.setText("");
		}
		// 题目内容
		if (li.getIsText() == 0) {
			// isText 0 means the content is an image path appended to the media host prefix; Glide
			// is called only when AppUtils.legalPicAddress accepts the path.
			vu.content_tv.setVisibility(View.GONE);
			vu.content_iv.setVisibility(View.VISIBLE);
			if (AppUtils.legalPicAddress(li.getContentImage())) {
				GlideUtils.load(context,
						"https://media-bucket.example/" +
								li.getContentImage(),
						vu.content_iv);
			}
		} else {
			// Any isText other than 0 is treated as text, and empty text hides both the text and
			// the image view.
			if (!StrUtils.isEmpty(li.getContent())) {
				vu.content_tv.setVisibility(View.VISIBLE);
				vu.content_iv.setVisibility(View.GONE);
				vu.content_tv.setText(StringUtil.isNull1(li.getContent()));
			} else {
				vu.content_tv.setText("");
				vu.content_tv.setVisibility(View.GONE);
				vu.content_iv.setVisibility(View.GONE);
			}
		}
		// 显示答案
		if (statusInfo == 3 || statusInfo == 6 || (statusInfo == 5 && li.getRevisedCheckType() == 1)) {
			// The answer section applies to statusInfo 3 and 6, and to 5 only when
			// revisedCheckType is 1; the toggle button appears only when a text answer or an
			// answer image exists.
			if ((li.getAnswer() != null && li.getAnswer().length() > 0)
					|| (li.getAnswerContentImage() != null
					&& li.getAnswerContentImage().length() > 0)) {
				vu.answer_bt.setVisibility(View.VISIBLE);
				vu.answer_bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Top-level rows flip their own expand flag. Nested rows leave li
						// unchanged and instead send message 3 carrying fatherPos, pos and the
						// requested Expend value; the following notifyDataSetChanged redraws only
						// this adapter's rows.
						if (li.isExpend()) {
							if (fatherPos == -1) {
								li.setExpend(false);
							} else {
								Message ms = new Message();
								ms.what = 3;
								Bundle b = new Bundle();
								b.putInt("fatherPos", fatherPos);
								b.putInt("pos", pos);
								b.putBoolean("Expend", false);
								ms.setData(b);
								hand.sendMessage(ms);
							}
						} else {
							if (fatherPos == -1) {
								li.setExpend(true);
							} else {
								Message ms = new Message();
								ms.what = 3;
								Bundle b = new Bundle();
								b.putInt("fatherPos", fatherPos);
								b.putInt("pos", pos);
								b.putBoolean("Expend", true);
								ms.setData(b);
								hand.sendMessage(ms);
							}
						}
						CollectionExercisesAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				vu.answer_bt.setVisibility(View.GONE);
			}
			// When expanded, a non-empty text answer wins and the answer image is used only when
			// the text is empty.
			if (li.isExpend()) {
				vu.answer_ll.setVisibility(View.VISIBLE);
				if (li.getAnswer() != null && li.getAnswer().length() > 0) {
					vu.answer_tv.setVisibility(View.VISIBLE);
					vu.answer_iv.setVisibility(View.GONE);
					if (li.getQuestionBasicTypeID() == 1
							|| li.getQuestionBasicTypeID() == 2) {
						// For types 1 and 2 each digit becomes a letter, so "1,3" shows as "A,C".
						// No replacement inserts a digit, so the chained calls never rewrite an
						// earlier result.
						vu.answer_tv
								.setText(StringUtil.isNull1(li.getAnswer()).replace("1", "A")
										.replace("2",
												"B")
										.replace("3", "C").replace("4", "D").replace("5", "E")
										.replace("6", "F").replace("7", "G"));
					} else {
						if (li.getQuestionBasicTypeID() == 5) {
							// Type 5 maps "1" and "0" to the two judgment characters; other types
							// show the answer text unchanged.
							vu.answer_tv.setText(StringUtil.isNull1(li.getAnswer()).replace("1",
									"对").replace("0", "错"));
						} else {
							vu.answer_tv.setText(StringUtil.isNull1(li.getAnswer()));
						}
					}
				} else if (li.getAnswerContentImage() != null
						&& li.getAnswerContentImage().length() > 0) {
					vu.answer_tv.setVisibility(View.GONE);
					vu.answer_iv.setVisibility(View.VISIBLE);
					if (AppUtils.legalPicAddress(li.getAnswerContentImage())) {
						GlideUtils.load(context,
								"https://media-bucket.example/" +
										li.getAnswerContentImage(),
								vu.answer_iv);
					}
				}

				//解析
				if (li.getIsAnalysisText() == 1) {
					// The analysis is text when isAnalysisText is 1; any other value treats the
					// same analysis field as an image path.
					vu.Analysis_tv.setVisibility(View.VISIBLE);
					vu.Analysis_iv.setVisibility(View.GONE);
					vu.Analysis_tv.setText(StringUtil.isNull1(li.getAnalysis()));
				} else {
					vu.Analysis_tv.setVisibility(View.GONE);
					vu.Analysis_iv.setVisibility(View.VISIBLE);
					if (AppUtils.legalPicAddress(li.getAnalysis())) {
						GlideUtils.load(context,
								"https://media-bucket.example/" +
										li.getAnalysis(),
								vu.Analysis_iv);
					}
				}
			} else {
				vu.answer_ll.setVisibility(View.GONE);
			}
		} else {
			// Outside the qualifying statuses both the answer area and its toggle are hidden.
			vu.answer_ll.setVisibility(View.GONE);
			vu.answer_bt.setVisibility(View.GONE);
		}

		//显示答案的前几项隐藏掉 再根据情况显示
		vu.other_ll_answers.setVisibility(View.GONE);
		// All three answer groups start hidden on every bind so a recycled row never keeps panels
		// from its previous row; the blocks below turn on only what applies.
		vu.ll_answers.setVisibility(View.GONE);
		vu.correct_ll_answers.setVisibility(View.GONE);

		// showAnswer enables the student-answer group and isCorrect the revised-answer group; a
		// statusInfo the switch does not handle leaves both false.
		boolean showAnswer = false;
		boolean isCorrect = false;

		// Cleared first so that only status 1 shows the prompt text.
		vu.title_answer_tv.setText("");
		switch (statusInfo) {
			case 1:
				// 请作答
				vu.title_answer_tv.setText("请作答：");
				vu.note_bt.setVisibility(View.GONE);
				vu.other_right_iv.setVisibility(View.GONE);
				vu.correct_right_iv.setVisibility(View.GONE);
				break;
			case 2: // 显示作答的
				showAnswer = true;
				vu.note_bt.setVisibility(View.VISIBLE);
				// A note string longer than one character counts as present and swaps the button's
				// background and text colours; every later case repeats this same test.
				if (li.getExerciseNotes() != null && li.getExerciseNotes().length() > 1) {
					vu.note_bt.setBackgroundResource(R.color.color_homework);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
				} else {
					vu.note_bt.setBackgroundResource(R.color.color_gray);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
				}
				vu.other_right_iv.setVisibility(View.GONE);
				vu.correct_right_iv.setVisibility(View.GONE);
			break;
			case 3:
			case 4:
				showAnswer = true;
				vu.note_bt.setVisibility(View.VISIBLE);
				if (li.getExerciseNotes() != null && li.getExerciseNotes().length() > 1) {
					vu.note_bt.setBackgroundResource(R.color.color_homework);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
				} else {
					vu.note_bt.setBackgroundResource(R.color.color_gray);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
				}
				vu.other_right_iv.setVisibility(View.VISIBLE);
				vu.correct_right_iv.setVisibility(View.GONE);
				// isCorrect 1 and 2 each pick their own icon; any other value, including 0, shows
				// the wrong-answer icon.
				if (li.getIsCorrect() == 1) {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_right);
				} else if (li.getIsCorrect() == 2) {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
				}
				// The student's score is added only when positive, replacing the text set earlier
				// from getScore alone.
				if (li.getStudentScore() > 0) {
					vu.score_tv.setText("分值:" + li.getScore() + "分   得分:" + li.getStudentScore());
				}
			break;
			case 5:
				// For status 5 the revised-answer group shows whenever the original answer was not
				// marked 1.
				isCorrect = li.getIsCorrect() != 1;
				showAnswer = true;
				vu.note_bt.setVisibility(View.VISIBLE);
				if (li.getExerciseNotes() != null && li.getExerciseNotes().length() > 1) {
					vu.note_bt.setBackgroundResource(R.color.color_homework);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
				} else {
					vu.note_bt.setBackgroundResource(R.color.color_gray);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
				}
				vu.other_right_iv.setVisibility(View.VISIBLE);
				vu.correct_right_iv.setVisibility(View.GONE);
				if (li.getIsCorrect() == 1) {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_right);
				} else if (li.getIsCorrect() == 2) {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
				}
			break;
			case 6:
				// This case runs only with statusInfo 6, so the test against 4 keeps the value,
				// and the revised group shows whenever isCorrect is not 1.
				isCorrect = li.getIsCorrect() != 1;
				if (li.getStatusInfo() > 4) {
					isCorrect = isCorrect && true;
				} else {
					isCorrect = false;
				}
				showAnswer = true;
				vu.note_bt.setVisibility(View.VISIBLE);
				if (li.getExerciseNotes() != null && li.getExerciseNotes().length() > 1) {
					vu.note_bt.setBackgroundResource(R.color.color_homework);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
				} else {
					vu.note_bt.setBackgroundResource(R.color.color_gray);
					vu.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
				}
				vu.other_right_iv.setVisibility(View.VISIBLE);
				// Status 6 is the only case that shows the second icon, drawn from
				// isRevisedCorrect with the same 1, 2 and other mapping.
				vu.correct_right_iv.setVisibility(View.VISIBLE);
				if (li.getIsCorrect() == 1) {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_right);
				} else if (li.getIsCorrect() == 2) {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					vu.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
				}
				if (li.getIsRevisedCorrect() == 1) {
					vu.correct_right_iv.setBackgroundResource(R.drawable.answer_right);
				} else if (li.getIsRevisedCorrect() == 2) {
					vu.correct_right_iv.setBackgroundResource(R.drawable.answer_halfright);
				} else {
					vu.correct_right_iv.setBackgroundResource(R.drawable.answer_wrong);
				}
				if (li.getStudentScore() > 0) {
					vu.score_tv.setText("分值:" + li.getScore() + "分   得分:" + li.getStudentScore());
				}
			break;
		}

		////////////////设置子项目 需要设置一堆
		if (li.getQuestionBasicTypeID() == 6) {
			// Type 6 rows replace the option area with a nested list: a new adapter over
			// getChildQuestionInfoList, with this row's pos as its fatherPos and the same Handler,
			// is created on every bind. The child list must be non-null, since the nested getCount
			// reads its size.
			vu.option_rl.setVisibility(View.GONE);
			vu.child_lv.setVisibility(View.VISIBLE);
			List<Exercises> childList = li.getChildQuestionInfoList();
			CollectionExercisesAdapter childadapter = new CollectionExercisesAdapter(
					context, childList, hand, pos);
			vu.child_lv.setAdapter(childadapter);
		} else {
			vu.child_lv.setVisibility(View.GONE);
			vu.option_rl.setVisibility(View.VISIBLE);
		}

		////////////////////////////////////设置答案
		if (showAnswer) {
			// Only types 1 to 5 have a student-answer layout; type 6 and other values leave the
			// group hidden.
			switch (li.getQuestionBasicTypeID()) {
				case 1: { //单选
					vu.other_ll_answers.setVisibility(View.VISIBLE);
					vu.other_option_rg.setVisibility(View.VISIBLE);
					vu.other_check_ll.setVisibility(View.GONE);
					vu.other_image_ll.setVisibility(View.GONE);
					vu.other_judge_rg.setVisibility(View.GONE);

					// Seven slots fix the maximum, so getQuestionOptionCount must be at most 7 for
					// the loops below to stay inside the array.
					RadioButton[] childs = {vu.other_option_0, vu.other_option_1,
							vu.other_option_2, vu.other_option_3, vu.other_option_4,
							vu.other_option_5, vu.other_option_6};

					// Clearing the group first removes the checked button left over from a
					// recycled row.
					vu.other_option_rg.clearCheck();
					for (int i = 0; i < li.getQuestionOptionCount(); i++) {
						childs[i].setVisibility(View.VISIBLE);
					}
					// Slots below the option count are shown and the rest hidden; a count of 4
					// shows slots 0 to 3 and hides 4 to 6.
					if (li.getQuestionOptionCount() < childs.length) {
						for (int i = li.getQuestionOptionCount(); i < childs.length; i++) {
							childs[i].setVisibility(View.GONE);
						}
					}

					if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
						// The stored answer is a 1-based option number, so "3" checks slot 2; it
						// must parse as an integer between 1 and the option count.
						childs[Integer.valueOf(li.getStudentAnswer()) - 1].setChecked(true);
					}
					break;
				}
				case 2: {//多选
					vu.other_ll_answers.setVisibility(View.VISIBLE);
					vu.other_option_rg.setVisibility(View.GONE);
					vu.other_check_ll.setVisibility(View.VISIBLE);
					vu.other_image_ll.setVisibility(View.GONE);
					vu.other_judge_rg.setVisibility(View.GONE);

					CheckBox[] childs = {vu.other_cb_0, vu.other_cb_1, vu.other_cb_2,
							vu.other_cb_3, vu.other_cb_4, vu.other_cb_5, vu.other_cb_6};

					// Check boxes have no group to clear, so each visible one is unchecked here
					// before the answer is applied.
					for (int i = 0; i < li.getQuestionOptionCount(); i++) {
						childs[i].setVisibility(View.VISIBLE);
						childs[i].setChecked(false);
					}
					if (li.getQuestionOptionCount() < childs.length) {
						for (int i = li.getQuestionOptionCount(); i < childs.length; i++) {
							childs[i].setVisibility(View.GONE);
						}
					}

					if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
						// Answers are comma-separated 1-based numbers, so "1,3" checks slots 0 and
						// 2; each item must parse as an integer, so spaces or empty items between
						// commas are not accepted.
						String[] options = li.getStudentAnswer().split(",");
						for (int j = 0; j < options.length; j++) {
							childs[Integer.valueOf(options[j]) - 1].setChecked(true);
						}
					}
					break;
				}
				case 3: { //文本
					vu.other_ll_answers.setVisibility(View.VISIBLE);
					vu.other_option_rg.setVisibility(View.GONE);
					vu.other_check_ll.setVisibility(View.GONE);
					vu.other_image_ll.setVisibility(View.VISIBLE);
					vu.other_judge_rg.setVisibility(View.GONE);

					vu.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
					// Types 3 and 4 show only a status line; the answer itself is a file path that
					// a tap opens in PhotoGuideActivity.
					if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
						vu.other_image_et.setText("已作答(点击查看)");
					} else {
						vu.other_image_et.setText("无答案");
					}
					vu.other_image_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener checks the answer again, so tapping the no-answer line
							// does nothing.
							if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
								Intent mintent = new Intent(context, PhotoGuideActivity.class);
								mintent.putExtra("urlTile", "student/");
								// statusInfo is the value captured when the row was bound. Up to 2
								// the viewer gets an empty end extra and no isMyself; above 2 it
								// gets "(3)" and isMyself, which is false when isMerge is 1.
								if (statusInfo <= 2) {
									mintent.putExtra("end", "");
								} else {
									mintent.putExtra("end", "(3)");
									if (li.getIsMerge() == 1) {
										mintent.putExtra("isMyself", false);
									} else {
										mintent.putExtra("isMyself", true);
									}
								}
								mintent.putExtra("filePath", li.getStudentAnswer());
								context.startActivity(mintent);
							}
						}
					});
					break;
				}
				case 4: {//图片
					vu.other_ll_answers.setVisibility(View.VISIBLE);
					vu.other_option_rg.setVisibility(View.GONE);
					vu.other_check_ll.setVisibility(View.GONE);
					vu.other_image_ll.setVisibility(View.VISIBLE);
					vu.other_judge_rg.setVisibility(View.GONE);

					vu.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
					if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
						vu.other_image_et.setText("已作答(点击查看)");
					} else {
						vu.other_image_et.setText("无答案");
					}
					// Same flow as type 3, with the file path also written to the log before the
					// viewer starts.
					vu.other_image_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
								Intent mintent = new Intent(context, PhotoGuideActivity.class);
								mintent.putExtra("urlTile", "student/");
								if (statusInfo <= 2) {
									mintent.putExtra("end", "");
								} else {
									mintent.putExtra("end", "(3)");
									if (li.getIsMerge() == 1) {
										mintent.putExtra("isMyself", false);
									} else {
										mintent.putExtra("isMyself", true);
									}
								}
								LogUtil.e("ExercisesAdapter###filePath###", li.getStudentAnswer());
								mintent.putExtra("filePath", li.getStudentAnswer());
								context.startActivity(mintent);
							}
						}
					});
					break;
				}
				case 5: {//判断
					vu.other_ll_answers.setVisibility(View.VISIBLE);
					vu.other_option_rg.setVisibility(View.GONE);
					vu.other_check_ll.setVisibility(View.GONE);
					vu.other_image_ll.setVisibility(View.GONE);
					vu.other_judge_rg.setVisibility(View.VISIBLE);
					// After clearing, answer 1 checks other_judge_1 and any other number checks
					// other_judge_0, so "0" and "2" check the same button.
					vu.other_judge_rg.clearCheck();
					if (li.getStudentAnswer() != null && li.getStudentAnswer().length() > 0) {
						if (Integer.valueOf(li.getStudentAnswer()) == 1) {
							vu.other_judge_1.setChecked(true);
						} else {
							vu.other_judge_0.setChecked(true);
						}
					}
					break;
				}
			}
		}

		/////////////////订正后的答案
		if (isCorrect) {
			LogUtil.e("isCorrect##########" + isCorrect);
			// Mirrors the student-answer block for the correct_ views, reading getRevisedAnswer
			// with the same slot, parsing and range rules.
			switch (li.getQuestionBasicTypeID()) {
				case 1: { //单选
					vu.correct_ll_answers.setVisibility(View.VISIBLE);
					vu.correct_option_rg.setVisibility(View.VISIBLE);
					vu.correct_check_ll.setVisibility(View.GONE);
					vu.correct_image_ll.setVisibility(View.GONE);
					vu.correct_judge_rg.setVisibility(View.GONE);

					RadioButton[] childs = {vu.correct_option_0, vu.correct_option_1,
							vu.correct_option_2, vu.correct_option_3, vu.correct_option_4,
							vu.correct_option_5, vu.correct_option_6};

					vu.correct_option_rg.clearCheck();
					for (int i = 0; i < li.getQuestionOptionCount(); i++) {
						childs[i].setVisibility(View.VISIBLE);
					}
					if (li.getQuestionOptionCount() < childs.length) {
						for (int i = li.getQuestionOptionCount(); i < childs.length; i++) {
							childs[i].setVisibility(View.GONE);
						}
					}

					if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
						childs[Integer.valueOf(li.getRevisedAnswer()) - 1].setChecked(true);
					}
					break;
				}
				case 2: { //多选
					vu.correct_ll_answers.setVisibility(View.VISIBLE);
					vu.correct_option_rg.setVisibility(View.GONE);
					vu.correct_check_ll.setVisibility(View.VISIBLE);
					vu.correct_image_ll.setVisibility(View.GONE);
					vu.correct_judge_rg.setVisibility(View.GONE);

					CheckBox[] childs = {vu.correct_cb_0, vu.correct_cb_1, vu.correct_cb_2,
							vu.correct_cb_3, vu.correct_cb_4, vu.correct_cb_5, vu.correct_cb_6};

					for (int i = 0; i < li.getQuestionOptionCount(); i++) {
						childs[i].setVisibility(View.VISIBLE);
						childs[i].setChecked(false);
					}

					if (li.getQuestionOptionCount() < childs.length) {
						for (int i = li.getQuestionOptionCount(); i < childs.length; i++) {
							childs[i].setVisibility(View.GONE);
						}
					}

					if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
						String[] options = li.getRevisedAnswer().split(",");
						for (int j = 0; j < options.length; j++) {
							childs[Integer.valueOf(options[j]) - 1].setChecked(true);
						}
					}
					break;
				}
				case 3: { //文本
					vu.correct_ll_answers.setVisibility(View.VISIBLE);
					vu.correct_option_rg.setVisibility(View.GONE);
					vu.correct_check_ll.setVisibility(View.GONE);
					vu.correct_image_ll.setVisibility(View.VISIBLE);
					vu.correct_judge_rg.setVisibility(View.GONE);

					vu.correct_image_et.setTextColor(
							context.getResources().getColor(com.miratra.R.color.black));
					if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
						vu.correct_image_et.setText("已订正(点击查看)");
					} else {
						vu.correct_image_et.setText("无答案");
					}
					vu.correct_image_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
								Intent mintent = new Intent(context, PhotoGuideActivity.class);
								mintent.putExtra("urlTile", "student/");
								// Unlike the student panel, this rereads getStatusInfo() at tap
								// time: 5 gets an empty end extra and no isMyself, any other value
								// gets isMyself from isMerge and "(3)".
								if (li.getStatusInfo() == 5) {
									mintent.putExtra("end", "");
								} else {
									if (li.getIsMerge() == 1) {
										mintent.putExtra("isMyself", false);
									} else {
										mintent.putExtra("isMyself", true);
									}
									mintent.putExtra("end", "(3)");
								}
								mintent.putExtra("filePath", li.getRevisedAnswer());
								context.startActivity(mintent);
							}
						}
					});
					break;
				}
				case 4: { //图片
					vu.correct_ll_answers.setVisibility(View.VISIBLE);
					vu.correct_option_rg.setVisibility(View.GONE);
					vu.correct_check_ll.setVisibility(View.GONE);
					vu.correct_image_ll.setVisibility(View.VISIBLE);
					vu.correct_judge_rg.setVisibility(View.GONE);

					vu.correct_image_et.setTextColor(
							context.getResources().getColor(com.miratra.R.color.black));
					if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
						vu.correct_image_et.setText("已订正(点击查看)");
					} else {
						vu.correct_image_et.setText("无答案");
					}
					vu.correct_image_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
								Intent mintent = new Intent(context, PhotoGuideActivity.class);
								// Same choice as the type 3 revised panel; the order of the
								// putExtra calls does not change the intent.
								if (li.getStatusInfo() == 5) {
									mintent.putExtra("end", "");
								} else {
									if (li.getIsMerge() == 1) {
										mintent.putExtra("isMyself", false);
									} else {
										mintent.putExtra("isMyself", true);
									}
									mintent.putExtra("end", "(3)");
								}
								mintent.putExtra("urlTile", "student/");
								mintent.putExtra("filePath", li.getRevisedAnswer());
								context.startActivity(mintent);
							}
						}
					});
					break;
				}
				case 5: { //判断
					vu.correct_ll_answers.setVisibility(View.VISIBLE);
					vu.correct_option_rg.setVisibility(View.GONE);
					vu.correct_check_ll.setVisibility(View.GONE);
					vu.correct_image_ll.setVisibility(View.GONE);
					vu.correct_judge_rg.setVisibility(View.VISIBLE);

					// Answer 1 checks correct_judge_1 and any other number correct_judge_0,
					// matching the student-answer rule.
					vu.correct_judge_rg.clearCheck();
					if (li.getRevisedAnswer() != null && li.getRevisedAnswer().length() > 0) {
						if (Integer.valueOf(li.getRevisedAnswer()) == 1) {
							vu.correct_judge_1.setChecked(true);
						} else {
							vu.correct_judge_0.setChecked(true);
						}
					}
					break;
				}
			}
		}



		/////////////////草稿
		vu.slate_iv.setVisibility(View.GONE);
		// The draft image shows whenever a student note path exists, loaded from the media host
		// prefix only when the path passes legalPicAddress.
		if (!StrUtils.isEmpty(li.getStudentNote())) {
			vu.slate_iv.setVisibility(View.VISIBLE);
			if (AppUtils.legalPicAddress(li.getStudentNote())) {
				GlideUtils.load(context,
						"https://media-bucket.example/" +
								li.getStudentNote(),
						vu.slate_iv);
			}
		} else {
			vu.slate_iv.setVisibility(View.GONE);
		}

		//素材
		vu.material_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the question's QuestionInfoID so the dialog's first entry can open the
				// related files for this question.
				showMaterial(li.getStudyMaterialsSum1(), li.getStudyMaterialsSum1(),
						li.getQuestionInfoID());
			}
		});
		//笔记
		vu.note_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Notes need the network; offline it shows a toast and returns before any intent
				// is built.
				if (!NetworkUtil.isAvailable(context)) {
					IToast.showToast("离线状态不能使用笔记功能！");
					return;
				}
				// Started for result with request code 200, which needs an Activity context.
				// fatherPos and pos identify the row, nested or not; isText is always -1 here and
				// filePath is added only when a note already exists.
				Intent intent = new Intent(context, WritingActivity.class);
				intent.putExtra("fatherPos", fatherPos);
				intent.putExtra("pos", pos);
				intent.putExtra("isText", -1);
				intent.putExtra("HomeworkObjectQuestionID", li.getHomeworkObjectQuestionID());
				intent.putExtra("urlTile", "ExerciseNotes/");
				if (li.getExerciseNotes() != null && li.getExerciseNotes().length() > 0) {
					intent.putExtra("filePath", li.getExerciseNotes());
				}
				((Activity) context).startActivityForResult(intent, 200);
			}
		});
		//问号，在线答疑
		vu.online_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// isText 1 sends the question text; any other value sends the full image URL built
				// from the media host prefix and getContentImage.
				if (li.getIsText() == 1) {//文本
					bundle.putString("QuestionText", li.getContent());
				} else {//图片
					bundle.putString("QuestionUrl",
							"https://media-bucket.example/" +
									li.getContentImage());
				}

				ActivityUtils.goActivity((Activity) context,
						QuestionHelpActivity.class,
						bundle);
			}
		});

		//设置是否为课堂状态
		if (MyApplication.ISClassing) {
			// While MyApplication.ISClassing is set, the help and collection buttons are hidden,
			// overriding the earlier collection logic, and a selection box shows li.check. This
			// block must stay after the collection block for that override to hold.
			vu.online_tv.setVisibility(View.GONE);
			vu.collection_ib.setVisibility(View.GONE);
			vu.cb_check.setVisibility(View.VISIBLE);
			if (li.isCheck()) {
				vu.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
			} else {
				vu.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
			}

			vu.cb_check.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping flips li.check and redraws this adapter's rows so the box image
					// updates.
					if (li.isCheck()) {
						li.setCheck(false);
					} else {
						li.setCheck(true);
					}
					notifyDataSetChanged();
				}
			});
		} else {
			vu.cb_check.setVisibility(View.GONE);
		}
		// The simulation button is hidden on every bind.
		vu.simulation_bt.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Asks the server to collect the question identified by HomeworkObjectQuestionID, sent as a
	 * string. A failure sets the local flag set by the caller back and shows a toast.
	 */
	protected void AddStudyMaterialsCollection(Exercises item) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A failure in put is only printed, and the request is still sent with whatever the
			// object holds.
			jsonObject.put("HomeworkObjectQuestionID", "" + item.getHomeworkObjectQuestionID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success needs no action because the caller already set isCollection to 1 and redrew the
		// row.
		VolleyClient.getInstance()
				.sendHttpRequestWithToken(NetUrls.ClassWorkAddQuestionCollection, jsonObject,
						new VolleyClient.IProcessHttpResult() {
							@Override
							public void onSuccess(JSONObject response) {

							}

							@Override
							public void onFailure(String error) {
								// Resetting to 0 and notifying brings back the add icon the user
								// saw before the tap.
								item.setIsCollection(0);
								CollectionExercisesAdapter.this.notifyDataSetChanged();
								IToast.showToast("收藏失败");
							}
						});
	}

	/**
	 * Removes the question from the collection. Only on success does it post message -111 with the
	 * row position, so the handler can act on the removal. A failure posts nothing; it sets the
	 * local flag back and shows a toast.
	 */
	protected void DeleteStudyMaterialsCollection(Exercises item, final int pos0) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("HomeworkObjectQuestionID", "" + item.getHomeworkObjectQuestionID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance()
				.sendHttpRequestWithToken(NetUrls.ClassWorkDeleteQuestionCollection, jsonObject,
						new VolleyClient.IProcessHttpResult() {
							@Override
							public void onSuccess(JSONObject response) {
								// The message carries only pos0 and no fatherPos; since only
								// top-level rows show the collection button, pos0 is a position in
								// the top-level list.
								Message ms = new Message();
								ms.what = -111;
								Bundle b = new Bundle();
								b.putInt("pos", pos0);
								ms.setData(b);
								hand.sendMessage(ms);
							}

							@Override
							public void onFailure(String error) {
								// Restoring 1 and notifying brings back the remove icon.
								item.setIsCollection(1);
								CollectionExercisesAdapter.this.notifyDataSetChanged();
								IToast.showToast("取消收藏失败");
							}
						});

	}

	/**
	 * 素材
	 */
	private void showMaterial(int point, int question, final int QuestionInfoID) {
		// The two counts appear in brackets in the menu labels, and the chosen index arrives as
		// which.
		String[] array = {"相关知识点素材[" + point + "]", "相关试题讲解[" + question + "]"};
		new AlertDialog.Builder(context).setTitle("选择")
				.setItems(array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						switch (which) {
							case 0: // 相关知识点素材
								// Entry 0 opens ExercisesCorrelationFileActivity with
								// QuestionInfoID as a string when point is positive; a count of 0
								// or less shows a long toast instead.
								if (point > 0) {
									intent.setClass(context,
											ExercisesCorrelationFileActivity.class);
									intent.putExtra("QuestionInfoID", "" + QuestionInfoID);
									context.startActivity(intent);
								} else {
									Toast.makeText(context, "没有相关知识点素材", Toast.LENGTH_LONG)
											.show();
								}
								break;
							case 1: // 相关试题讲解
								// Entry 1 shows a long toast when question is 0 or less.
								if (question > 0) {
								} else {
									Toast.makeText(context, "没有相关试题讲解", Toast.LENGTH_LONG)
											.show();
								}
								break;
						}
					}
				})
				.show();
	}

	/**
	 * Reads the whole stream at url into memory through copy, then decodes it; any IOException,
	 * including a malformed URL, is printed and yields null. BitmapFactory.decodeByteArray also
	 * returns null for bytes it cannot decode. The network read runs on the calling thread, so
	 * this must not be called on the Android main thread.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream());
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream);
			copy(in, out);
			// Flushing before toByteArray is required: BufferedOutputStream keeps up to its buffer
			// size of bytes, so without it the tail of the image would be missing from data.
			out.flush();
			byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block closes both streams on success and on failure; closing out here
			// does not affect data, which was already copied out.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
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
	 * Copies in 1024-byte chunks until read returns -1, writing only the number of bytes actually
	 * read each time, so a short final read adds no stale bytes.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * isClean true sets pen sizes 18 and 48 with a transparent colour; false sets sizes 2 and 2
	 * with the text_content_black colour from resources.
	 */
	public void setClean(Slate mSlate, boolean isClean) {
		LogUtil.e("isClean########" + isClean);
		if (isClean) {
			mSlate.setPenSize(18, 48);
			mSlate.setPenColor(Color.TRANSPARENT);
		} else {
			mSlate.setPenSize(2, 2);
			mSlate.setPenColor(context.getResources().getColor(R.color.text_content_black));
		}
	}
}
