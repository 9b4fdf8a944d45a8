/*
 * Renders a list of collected homework questions as rows and handles the actions on each row.
 * getView fills a recycled row from one Exercises item. StatusInfo decides which parts appear: the
 * answer and analysis panel, the student's own answer, the revised answer, the right/half/wrong
 * marks and the score line. Question type 6 nests a second adapter of this class for its child
 * questions, passing the row position as fatherPos and sharing the same Handler. Child rows report
 * expand toggles through that Handler instead of changing the item themselves. Collect and
 * uncollect clicks flip the item's flag at once and call the Volley helpers, which undo the flag
 * if the request fails.
 */
package com.melsatix.remotetutor.activity.homework.collection.other;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * 收藏习题适配器
 */
public class CollectionExercisesAdapter_re extends BaseAdapter {

    /**
     * Used to inflate rows, read colours and start activities; the note, help and dialog actions
     * cast it to Activity, so those clicks need an Activity here.
     */
    private Context context;
    /**
     * Held by reference; getView changes the collection, expand and check flags of these items in
     * place, so the owner sees them without copying.
     */
    private List<Exercises> list;
    /**
     * The parent row's position for a nested adapter; it sets the "2.1 " style numbering, hides
     * the collect button and knowledge points, and routes expand clicks to the Handler.
     */
    private int fatherPos;    //父题位置，-1 表示顶层题目
    /**
     * Gets messages with what 3 (expand request from a child row) and what -111 (uncollect
     * succeeded); nested adapters get the same instance.
     */
    private Handler hand;

    /**
     * Stores the arguments as given; pass -1 as fatherPos for a top-level list, or the parent's
     * row position when building a child list.
     */
    public CollectionExercisesAdapter_re(Context context, List<Exercises> list, Handler hand, int fatherPos) {
        this.context = context;
        this.list = list;
        this.fatherPos = fatherPos;
        this.hand = hand;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so a caller can add items to
     * the returned list and then call notifyDataSetChanged.
     */
    public List<Exercises> getDataList() {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        return this.list;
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
        return position;
    }

    /**
     * Works in fixed stages: bind or reuse the holder, then the header, the content, the answer
     * panel, the status switch, the child list or option area, the student and revised answers,
     * the note image, the click listeners and finally the class-mode checkbox. Later stages can
     * overwrite what earlier ones set, for example the score text and the collect button's
     * visibility.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewUnit viewUnit;
        // A null convertView means no recycled row, so the layout is inflated once and every view
        // is looked up once into a new ViewUnit; recycled rows skip straight to binding.
        if (convertView == null) {
            viewUnit = new ViewUnit();
            // Phones use item_exercise_s and other devices item_exercise_re; both layouts must
            // hold every id looked up below, or the casts and later calls fail.
            if (MyApplication.IsPhone) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_exercise_s, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_exercise_re, null);
            }
            viewUnit.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            viewUnit.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            viewUnit.difficulty_tv = (TextView) convertView.findViewById(R.id.difficulty_tv);
            viewUnit.score_tv = (TextView) convertView.findViewById(R.id.score_tv);
            viewUnit.points_tv = (TextView) convertView.findViewById(R.id.points_tv);
            viewUnit.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            viewUnit.content_iv = (ImageView) convertView.findViewById(R.id.content_iv);
            viewUnit.child_lv = (LinearLayoutForListView) convertView.findViewById(R.id.child_lv);
            viewUnit.material_bt = (TextView) convertView.findViewById(R.id.material_bt);
            viewUnit.simulation_bt = (TextView) convertView.findViewById(R.id.simulation_bt);
            viewUnit.note_bt = (TextView) convertView.findViewById(R.id.note_bt);
            viewUnit.answer_bt = (TextView) convertView.findViewById(R.id.answer_bt);
            viewUnit.option_rl = (RelativeLayout) convertView.findViewById(R.id.option_rl);
            viewUnit.other_right_iv = (ImageView) convertView.findViewById(R.id.other_right_iv);
            viewUnit.correct_right_iv = (ImageView) convertView.findViewById(R.id.correct_right_iv);

            viewUnit.ll_answers = (LinearLayout) convertView.findViewById(R.id.ll_answers);
            viewUnit.check_ll = (LinearLayout) convertView.findViewById(R.id.check_ll);
            viewUnit.image_ll = (LinearLayout) convertView.findViewById(R.id.image_ll);
            viewUnit.option_rg = (RadioGroup) convertView.findViewById(R.id.option_rg);
            viewUnit.judge_rg = (RadioGroup) convertView.findViewById(R.id.judge_rg);
            viewUnit.image_et = (TextView) convertView.findViewById(R.id.image_et);
            viewUnit.cb_0 = (CheckBox) convertView.findViewById(R.id.cb_0);
            viewUnit.cb_1 = (CheckBox) convertView.findViewById(R.id.cb_1);
            viewUnit.cb_2 = (CheckBox) convertView.findViewById(R.id.cb_2);
            viewUnit.cb_3 = (CheckBox) convertView.findViewById(R.id.cb_3);
            viewUnit.cb_4 = (CheckBox) convertView.findViewById(R.id.cb_4);
            viewUnit.cb_5 = (CheckBox) convertView.findViewById(R.id.cb_5);
            viewUnit.cb_6 = (CheckBox) convertView.findViewById(R.id.cb_6);
            viewUnit.judge_0 = (CheckBox) convertView.findViewById(R.id.judge_0);
            viewUnit.judge_1 = (CheckBox) convertView.findViewById(R.id.judge_1);
            viewUnit.option_0 = (CheckBox) convertView.findViewById(R.id.option_0);
            viewUnit.option_1 = (CheckBox) convertView.findViewById(R.id.option_1);
            viewUnit.option_2 = (CheckBox) convertView.findViewById(R.id.option_2);
            viewUnit.option_3 = (CheckBox) convertView.findViewById(R.id.option_3);
            viewUnit.option_4 = (CheckBox) convertView.findViewById(R.id.option_4);
            viewUnit.option_5 = (CheckBox) convertView.findViewById(R.id.option_5);
            viewUnit.option_6 = (CheckBox) convertView.findViewById(R.id.option_6);
            //其他
            viewUnit.other_ll_answers = (LinearLayout) convertView.findViewById(R.id.other_ll_answers);
            viewUnit.other_check_ll = (LinearLayout) convertView.findViewById(R.id.other_check_ll);
            viewUnit.other_image_ll = (LinearLayout) convertView.findViewById(R.id.other_image_ll);
            viewUnit.other_option_rg = (RadioGroup) convertView.findViewById(R.id.other_option_rg);
            viewUnit.other_judge_rg = (RadioGroup) convertView.findViewById(R.id.other_judge_rg);
            viewUnit.other_image_et = (TextView) convertView.findViewById(R.id.other_image_et);
            viewUnit.other_cb_0 = (CheckBox) convertView.findViewById(R.id.other_cb_0);
            viewUnit.other_cb_1 = (CheckBox) convertView.findViewById(R.id.other_cb_1);
            viewUnit.other_cb_2 = (CheckBox) convertView.findViewById(R.id.other_cb_2);
            viewUnit.other_cb_3 = (CheckBox) convertView.findViewById(R.id.other_cb_3);
            viewUnit.other_cb_4 = (CheckBox) convertView.findViewById(R.id.other_cb_4);
            viewUnit.other_cb_5 = (CheckBox) convertView.findViewById(R.id.other_cb_5);
            viewUnit.other_cb_6 = (CheckBox) convertView.findViewById(R.id.other_cb_6);
            viewUnit.other_judge_0 = (RadioButton) convertView.findViewById(R.id.other_judge_0);
            viewUnit.other_judge_1 = (RadioButton) convertView.findViewById(R.id.other_judge_1);
            viewUnit.other_option_0 = (RadioButton) convertView.findViewById(R.id.other_option_0);
            viewUnit.other_option_1 = (RadioButton) convertView.findViewById(R.id.other_option_1);
            viewUnit.other_option_2 = (RadioButton) convertView.findViewById(R.id.other_option_2);
            viewUnit.other_option_3 = (RadioButton) convertView.findViewById(R.id.other_option_3);
            viewUnit.other_option_4 = (RadioButton) convertView.findViewById(R.id.other_option_4);
            viewUnit.other_option_5 = (RadioButton) convertView.findViewById(R.id.other_option_5);
            viewUnit.other_option_6 = (RadioButton) convertView.findViewById(R.id.other_option_6);
            //订正
            viewUnit.correct_ll_answers = (LinearLayout) convertView.findViewById(R.id.correct_ll_answers);
            viewUnit.correct_check_ll = (LinearLayout) convertView.findViewById(R.id.correct_check_ll);
            viewUnit.correct_image_ll = (LinearLayout) convertView.findViewById(R.id.correct_image_ll);
            viewUnit.correct_option_rg = (RadioGroup) convertView.findViewById(R.id.correct_option_rg);
            viewUnit.correct_judge_rg = (RadioGroup) convertView.findViewById(R.id.correct_judge_rg);
            viewUnit.correct_image_et = (TextView) convertView.findViewById(R.id.correct_image_et);
            viewUnit.correct_cb_0 = (CheckBox) convertView.findViewById(R.id.correct_cb_0);
            viewUnit.correct_cb_1 = (CheckBox) convertView.findViewById(R.id.correct_cb_1);
            viewUnit.correct_cb_2 = (CheckBox) convertView.findViewById(R.id.correct_cb_2);
            viewUnit.correct_cb_3 = (CheckBox) convertView.findViewById(R.id.correct_cb_3);
            viewUnit.correct_cb_4 = (CheckBox) convertView.findViewById(R.id.correct_cb_4);
            viewUnit.correct_cb_5 = (CheckBox) convertView.findViewById(R.id.correct_cb_5);
            viewUnit.correct_cb_6 = (CheckBox) convertView.findViewById(R.id.correct_cb_6);
            viewUnit.correct_judge_0 = (RadioButton) convertView.findViewById(R.id.correct_judge_0);
            viewUnit.correct_judge_1 = (RadioButton) convertView.findViewById(R.id.correct_judge_1);
            viewUnit.correct_option_0 = (RadioButton) convertView.findViewById(R.id.correct_option_0);
            viewUnit.correct_option_1 = (RadioButton) convertView.findViewById(R.id.correct_option_1);
            viewUnit.correct_option_2 = (RadioButton) convertView.findViewById(R.id.correct_option_2);
            viewUnit.correct_option_3 = (RadioButton) convertView.findViewById(R.id.correct_option_3);
            viewUnit.correct_option_4 = (RadioButton) convertView.findViewById(R.id.correct_option_4);
            viewUnit.correct_option_5 = (RadioButton) convertView.findViewById(R.id.correct_option_5);
            viewUnit.correct_option_6 = (RadioButton) convertView.findViewById(R.id.correct_option_6);

            viewUnit.answer_ll = (LinearLayout) convertView.findViewById(R.id.answer_ll);
            viewUnit.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
            viewUnit.Analysis_tv = (TextView) convertView.findViewById(R.id.Analysis_tv);
            viewUnit.answer_iv = (ImageView) convertView.findViewById(R.id.answer_iv);
            viewUnit.Analysis_iv = (ImageView) convertView.findViewById(R.id.Analysis_iv);
            viewUnit.title_answer_tv = (TextView) convertView.findViewById(R.id.title_answer_tv);
            // Captured before any binding changes the title, so a recycled row can get the
            // layout's own text back when it moves to a status other than 1.
            viewUnit.title_answer_default = viewUnit.title_answer_tv.getText();
            viewUnit.collection_ib = (ImageButton) convertView.findViewById(R.id.collection_ib);
            viewUnit.online_tv = (ImageView) convertView.findViewById(R.id.online_tv);
            viewUnit.cb_check = (ImageView) convertView.findViewById(R.id.cb_check);
            viewUnit.rightrate_tv = (TextView) convertView.findViewById(R.id.rightrate_tv);
            viewUnit.slate_iv = (ImageView) convertView.findViewById(R.id.slate_iv);


            // The holder rides on the row as its tag; the else branch reads it back and casts it,
            // so no other code may put a different tag on these rows.
            convertView.setTag(viewUnit);
        } else {
            viewUnit = (ViewUnit) convertView.getTag();
        }
        // Declared final because the click listeners below close over the item and its status;
        // they act on this item even if the list changes later.
        final Exercises item = list.get(position);
        final int StatusInfo = item.getStatusInfo();

        // The rate appears only from status 3 up and only when the text isn't empty; for example
        // status 2 hides it even when a rate exists.
        if (StatusInfo >= 3 && !StrUtils.isEmpty(item.getRightRate())) {
            viewUnit.rightrate_tv.setVisibility(View.VISIBLE);
            viewUnit.rightrate_tv.setText("正确率:" + StringUtil.isNull1(item.getRightRate()));
        } else {
            viewUnit.rightrate_tv.setVisibility(View.GONE);
        }

        // Status 0 or 1 and every child row hide the button, so only top-level questions with
        // status 2 or more can be collected or uncollected here.
        if (StatusInfo <= 1 || fatherPos != -1) {
            viewUnit.collection_ib.setVisibility(View.GONE);
        } else {
            viewUnit.collection_ib.setVisibility(View.VISIBLE);

            // A flag of 1 shows document_collect_n and wires an uncollect click; any other value
            // shows document_collect_y and wires a collect click.
            if(item.getIsCollection()==1){
                //收藏
                viewUnit.collection_ib.setBackgroundResource(R.drawable.document_collect_n);
                // The collected flag flips and the row redraws right away, before the request
                // returns. A failed request changes the flag back.
                viewUnit.collection_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消收藏
                        DeleteStudyMaterialsCollection(item, position);
                        item.setIsCollection(0);
                        notifyDataSetChanged();
                    }
                });

            }else {
                //未收藏
                viewUnit.collection_ib.setBackgroundResource(R.drawable.document_collect_y);
                viewUnit.collection_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //收藏
                        AddStudyMaterialsCollection(item);
                        item.setIsCollection(1);
                        notifyDataSetChanged();
                    }
                });
            }

        }

        // Top-level rows show "3." for position 2. A child at position 1 under a parent at
        // position 2 shows "3.2 " with a trailing space.
        if (fatherPos == -1) {
            viewUnit.num_tv.setText((position + 1) + ".");
        } else {
            viewUnit.num_tv.setText((fatherPos + 1) + "." + (position + 1) + " ");
        }
        viewUnit.type_tv.setText(StringUtil.isNull1(item.getQuestionExtendTypeName()));
        // The span starts at index 3, the space after the colon, and runs to the end. For "难度: 中"
        // (length 5) it colours the range 3 to 5, so the level name shows in orange.
        String Difficulty = "难度: " + StringUtil.isNull1(item.getDifficultyLevelName());
        SpannableString msp = new SpannableString(Difficulty);
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.re_colorPrimary_orange)), 3, msp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewUnit.difficulty_tv.setText(msp);
        // Child rows never show knowledge points, even when the item has them.
        if (StrUtils.isEmpty(item.getKnowledgePointNames()) || fatherPos != -1) {
            viewUnit.points_tv.setVisibility(View.GONE);
        } else {
            viewUnit.points_tv.setVisibility(View.VISIBLE);
            viewUnit.points_tv.setText("知识点:" + StringUtil.isNull1(item.getKnowledgePointNames()));
        }
        // A score of 0 or less clears the text; statuses 3, 4 and 6 can replace it below with a
        // line that also shows the student's score.
        if (item.getScore() > 0) {
            viewUnit.score_tv.setText("分值:" + item.getScore() + "分");
        } else {
            viewUnit.score_tv.setText("");
        }
        // Any non-zero isText counts as text, and text content that is empty hides both views.
        // isText 0 shows the image view and loads it only when legalPicAddress accepts the stored
        // path.
        if (item.getIsText() != 0) {
            if (!StrUtils.isEmpty(item.getContent())) {
                viewUnit.content_tv.setVisibility(View.VISIBLE);
                viewUnit.content_iv.setVisibility(View.GONE);
                viewUnit.content_tv.setText(StringUtil.isNull1(item.getContent()));
            } else {
                viewUnit.content_tv.setText("");
                viewUnit.content_tv.setVisibility(View.GONE);
                viewUnit.content_iv.setVisibility(View.GONE);
            }
        } else {
            viewUnit.content_tv.setVisibility(View.GONE);
            viewUnit.content_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getContentImage()))
                GlideUtils.load(context, "https://files.example/" + item.getContentImage(), viewUnit.content_iv);
        }

        // The answer panel is possible only for status 3, status 6, or status 5 with
        // RevisedCheckType 1. For example, status 5 with type 2 hides both the panel and its
        // button, while status 3 reaches the else branch.
        if ((StatusInfo != 3 && StatusInfo != 6) && (StatusInfo != 5 || item.getRevisedCheckType() != 1)) {
            viewUnit.answer_ll.setVisibility(View.GONE);
            viewUnit.answer_bt.setVisibility(View.GONE);
        } else {
            // The toggle button is shown only when there is a text answer or an answer image; with
            // neither, the panel can still appear if the item's expand flag is already set.
            if ((item.getAnswer() != null && item.getAnswer().length() > 0)
                    || (item.getAnswerContentImage() != null && item.getAnswerContentImage().length() > 0)) {
                viewUnit.answer_bt.setVisibility(View.VISIBLE);
                viewUnit.answer_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Top-level rows flip the item's expand flag directly. Child rows leave
                        // the flag alone and send what 3 with fatherPos, pos and the new Expend
                        // value, so the Handler's owner makes the change.
                        if (item.isExpend()) {
                            if (fatherPos == -1) {
                                item.setExpend(false);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putInt("fatherPos", fatherPos);
                                bundle.putInt("pos", position);
                                bundle.putBoolean("Expend", false);
                                message.setData(bundle);
                                hand.sendMessage(message);
                            }
                        } else {
                            if (fatherPos == -1) {
                                item.setExpend(true);
                            } else {
                                Message message = new Message();
                                message.what = 3;
                                Bundle bundle = new Bundle();
                                bundle.putInt("fatherPos", fatherPos);
                                bundle.putInt("pos", position);
                                bundle.putBoolean("Expend", true);
                                message.setData(bundle);
                                hand.sendMessage(message);
                            }
                        }
                        // Redraws this adapter's rows; for a child row that sent a message, the
                        // flag is unchanged at this point.
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewUnit.answer_bt.setVisibility(View.GONE);
            }
            // The answer text wins over the answer image when both exist; the image is loaded only
            // when legalPicAddress accepts the path.
            if (item.isExpend()) {
                viewUnit.answer_ll.setVisibility(View.VISIBLE);
                if (item.getAnswer() != null && item.getAnswer().length() > 0) {
                    viewUnit.answer_tv.setVisibility(View.VISIBLE);
                    viewUnit.answer_iv.setVisibility(View.GONE);
                    // For single and multiple choice, digits 1 to 7 become letters A to G. For
                    // example the stored answer "1,3" shows as "A,C".
                    if (item.getQuestionBasicTypeID() == 1 || item.getQuestionBasicTypeID() == 2) {
                        viewUnit.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D").replace("5", "E").replace("6", "F").replace("7", "G"));
                    } else if (item.getQuestionBasicTypeID() == 5) {
                        // For true/false questions "1" shows as 对 and "0" as 错, so "1" shows as 对.
                        viewUnit.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "对").replace("0", "错"));
                    } else {
                        viewUnit.answer_tv.setText(StringUtil.isNull1(item.getAnswer()));
                    }
                } else if (item.getAnswerContentImage() != null && item.getAnswerContentImage().length() > 0) {
                    viewUnit.answer_tv.setVisibility(View.GONE);
                    viewUnit.answer_iv.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(item.getAnswerContentImage()))
                        GlideUtils.load(context, "https://files.example/" + item.getAnswerContentImage(), viewUnit.answer_iv);
                }
                // An isAnalysisText of 1 shows the analysis as text. Any other value treats
                // getAnalysis() as an image path and loads it if the path passes legalPicAddress.
                if (item.getIsAnalysisText() == 1) {
                    viewUnit.Analysis_tv.setVisibility(View.VISIBLE);
                    viewUnit.Analysis_iv.setVisibility(View.GONE);
                    viewUnit.Analysis_tv.setText(StringUtil.isNull1(item.getAnalysis()));
                } else {
                    viewUnit.Analysis_tv.setVisibility(View.GONE);
                    viewUnit.Analysis_iv.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(item.getAnalysis()))
                        GlideUtils.load(context, "https://files.example/" + item.getAnalysis(), viewUnit.Analysis_iv);
                }
            } else {
                viewUnit.answer_ll.setVisibility(View.GONE);
            }
        }


        // All three answer areas start hidden so a recycled row carries nothing over; only the
        // type switches below make one visible again.
        viewUnit.other_ll_answers.setVisibility(View.GONE);
        viewUnit.ll_answers.setVisibility(View.GONE);
        viewUnit.correct_ll_answers.setVisibility(View.GONE);
        //类型
        //true显示订正
        boolean isCorrect = false;
        //true显示其他
        boolean isOther = false;
        // Restores the layout's title before the switch; only status 1 writes a different title.
        viewUnit.title_answer_tv.setText(viewUnit.title_answer_default);
        // Status 1 is unanswered. Statuses 2 to 6 show the student's answer and the note button,
        // from 3 up with a mark. Values outside 1 to 6 keep only the resets above.
        switch (StatusInfo) {
            case 1://未作答
                viewUnit.title_answer_tv.setText("请作答：");
                viewUnit.note_bt.setVisibility(View.GONE);
                viewUnit.other_right_iv.setVisibility(View.GONE);
                viewUnit.correct_right_iv.setVisibility(View.GONE);
                break;
            case 2:
                isOther = true;
                viewUnit.note_bt.setVisibility(View.VISIBLE);
                viewUnit.other_right_iv.setVisibility(View.GONE);
                viewUnit.correct_right_iv.setVisibility(View.GONE);
                break;
            // IsCorrect 1 shows the right mark, 2 the half-right mark and any other value the
            // wrong mark; the same mapping repeats in cases 4, 5 and 6.
            case 3:
                isOther = true;
                viewUnit.note_bt.setVisibility(View.VISIBLE);
                viewUnit.other_right_iv.setVisibility(View.VISIBLE);
                viewUnit.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                // Overwrites the score line set earlier. For example a score of 10 and a student
                // score of 6 give "分值:10分   得分:6"; a student score of 0 keeps the earlier text.
                if (item.getStudentScore() > 0) {
                    viewUnit.score_tv.setText("分值:" + item.getScore() + "分   得分:" + item.getStudentScore());
                }
                break;
            case 4:
                isOther = true;
                viewUnit.note_bt.setVisibility(View.VISIBLE);
                viewUnit.other_right_iv.setVisibility(View.VISIBLE);
                viewUnit.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                if (item.getStudentScore() > 0) {
                    viewUnit.score_tv.setText("分值:" + item.getScore() + "分   得分:" + item.getStudentScore());
                }
                break;
            case 5:
                // Any result other than fully right (IsCorrect 1) shows the revised answer,
                // including half right (2). Case 5 shows no revised mark and doesn't change the
                // score line.
                isCorrect = item.getIsCorrect() != 1;
                isOther = true;
                viewUnit.note_bt.setVisibility(View.VISIBLE);
                viewUnit.other_right_iv.setVisibility(View.VISIBLE);
                viewUnit.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                break;
            case 6:
                // Here StatusInfo is 6, so the second test holds and only the IsCorrect flag
                // decides whether the revised area shows.
                isCorrect = item.getIsCorrect() != 1 && item.getStatusInfo() > 4;
                isOther = true;
                viewUnit.note_bt.setVisibility(View.VISIBLE);
                viewUnit.other_right_iv.setVisibility(View.VISIBLE);
                viewUnit.correct_right_iv.setVisibility(View.VISIBLE);
                if (item.getIsCorrect() == 1) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    viewUnit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                // The revised mark uses the same 1/2/other mapping as the first mark, but reads
                // IsRevisedCorrect.
                if (item.getIsRevisedCorrect() == 1) {
                    viewUnit.correct_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsRevisedCorrect() == 2) {
                    viewUnit.correct_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    viewUnit.correct_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }

                if (item.getStudentScore() > 0) {
                    viewUnit.score_tv.setText("分值:" + item.getScore() + "分   得分:" + item.getStudentScore());
                }
                break;
        }
        //子题或普通题目
        if (item.getQuestionBasicTypeID() == 6) {
            //子题目
            viewUnit.option_rl.setVisibility(View.GONE);
            viewUnit.child_lv.setVisibility(View.VISIBLE);
            // Type 6 is a composite question. Its child list gets a new adapter each time the row
            // is bound, with this row's position as fatherPos and the shared Handler, so child
            // rows number under this one.
            List<Exercises> childQuestionInfoList = item.getChildQuestionInfoList();
            CollectionExercisesAdapter_re adapter = new CollectionExercisesAdapter_re(context, childQuestionInfoList, hand, position);
            viewUnit.child_lv.setAdapter(adapter);
        } else {
            //普通题目
            viewUnit.child_lv.setVisibility(View.GONE);
            // Non-composite questions show the option area and hide the child list that a recycled
            // composite row may have left visible.
            viewUnit.option_rl.setVisibility(View.VISIBLE);
        }
        //其他
        if (isOther) {
            // The basic type picks one answer widget: 1 single choice, 2 multiple choice, 3 and 4
            // answer image, 5 true/false. Any other type leaves the student area hidden.
            switch (item.getQuestionBasicTypeID()) {
                case 1://单选
                    viewUnit.other_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.other_option_rg.setVisibility(View.VISIBLE);
                    viewUnit.other_check_ll.setVisibility(View.GONE);
                    viewUnit.other_image_ll.setVisibility(View.GONE);
                    viewUnit.other_judge_rg.setVisibility(View.GONE);

                    // Seven buttons, so getQuestionOptionCount must be between 0 and 7. Buttons
                    // past the count are hidden, for example count 4 shows buttons 0 to 3.
                    RadioButton[] radios = {viewUnit.other_option_0, viewUnit.other_option_1, viewUnit.other_option_2, viewUnit.other_option_3, viewUnit.other_option_4, viewUnit.other_option_5, viewUnit.other_option_6};
                    // Clears any selection a recycled row kept before the stored answer is
                    // applied.
                    viewUnit.other_option_rg.clearCheck();
                    for (int k = 0; k < item.getQuestionOptionCount(); k++) {
                        radios[k].setVisibility(View.VISIBLE);
                    }
                    for (int k = item.getQuestionOptionCount(); k < radios.length; k++) {
                        radios[k].setVisibility(View.GONE);
                    }

                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        // The answer is a 1-based option number, so "3" checks other_option_2. It
                        // must parse as an integer from 1 to the option count.
                        radios[Integer.valueOf(item.getStudentAnswer()) - 1].setChecked(true);
                    }
                    break;
                case 2://多选
                    viewUnit.other_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.other_option_rg.setVisibility(View.GONE);
                    viewUnit.other_check_ll.setVisibility(View.VISIBLE);
                    viewUnit.other_image_ll.setVisibility(View.GONE);
                    viewUnit.other_judge_rg.setVisibility(View.GONE);

                    CheckBox[] cbs = {viewUnit.other_cb_0, viewUnit.other_cb_1, viewUnit.other_cb_2, viewUnit.other_cb_3, viewUnit.other_cb_4, viewUnit.other_cb_5, viewUnit.other_cb_6};
                    // Only the visible boxes are unchecked here; the hidden ones keep their old
                    // state but stay out of view.
                    for (int k = 0; k < item.getQuestionOptionCount(); k++) {
                        cbs[k].setVisibility(View.VISIBLE);
                        cbs[k].setChecked(false);
                    }
                    for (int k = item.getQuestionOptionCount(); k < cbs.length; k++) {
                        cbs[k].setVisibility(View.GONE);
                    }

                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        // The answer is a comma list of 1-based numbers, so "1,3" checks
                        // other_cb_0 and other_cb_2. Each number must parse and fall within 1 to
                        // 7.
                        String[] ids = item.getStudentAnswer().split(",");
                        for (int k = 0; k < ids.length; k++) {
                            cbs[Integer.valueOf(ids[k]) - 1].setChecked(true);
                        }
                    }
                    break;
                case 3://图片作答
                    viewUnit.other_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.other_option_rg.setVisibility(View.GONE);
                    viewUnit.other_check_ll.setVisibility(View.GONE);
                    viewUnit.other_image_ll.setVisibility(View.VISIBLE);
                    viewUnit.other_judge_rg.setVisibility(View.GONE);

                    // Text colour is reset each bind because the same TextView is reused across
                    // rows.
                    viewUnit.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        viewUnit.other_image_et.setText("已作答(点击查看)");
                    } else {
                        viewUnit.other_image_et.setText("无答案");
                    }
                    // The listener is set on every bind so it holds this row's item; clicks on an
                    // empty answer return at once.
                    viewUnit.other_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStudentAnswer() == null || item.getStudentAnswer().length() <= 0)
                                return;
                            Intent intent = new Intent(context, PhotoGuideActivity.class);
                            intent.putExtra("urlTile", "student/");
                            // Statuses 0 to 2 open the viewer with end "". Later statuses pass end
                            // "(3)" and isMyself, which is false only when IsMerge is 1.
                            if (StatusInfo <= 2) {
                                intent.putExtra("end", "");
                            } else {
                                intent.putExtra("end", "(3)");
                                if (item.getIsMerge() == 1) {
                                    intent.putExtra("isMyself", false);
                                } else {
                                    intent.putExtra("isMyself", true);
                                }
                            }
                            intent.putExtra("filePath", item.getStudentAnswer());
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Type 4 opens the image answer the same way as type 3; it also logs the file path
                // before starting the viewer.
                case 4://图片作答
                    viewUnit.other_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.other_option_rg.setVisibility(View.GONE);
                    viewUnit.other_check_ll.setVisibility(View.GONE);
                    viewUnit.other_image_ll.setVisibility(View.VISIBLE);
                    viewUnit.other_judge_rg.setVisibility(View.GONE);

                    viewUnit.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        viewUnit.other_image_et.setText("已作答(点击查看)");
                    } else {
                        viewUnit.other_image_et.setText("无答案");
                    }
                    viewUnit.other_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStudentAnswer() == null || item.getStudentAnswer().length() <= 0)
                                return;
                            Intent intent = new Intent(context, PhotoGuideActivity.class);
                            intent.putExtra("urlTile", "student/");
                            if (StatusInfo <= 2) {
                                intent.putExtra("end", "");
                            } else {
                                intent.putExtra("end", "(3)");
                                if (item.getIsMerge() == 1) {
                                    intent.putExtra("isMyself", false);
                                } else {
                                    intent.putExtra("isMyself", true);
                                }
                            }
                            LogUtil.e("ExercisesAdapter###filePath###", item.getStudentAnswer());
                            intent.putExtra("filePath", item.getStudentAnswer());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 5://判断
                    viewUnit.other_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.other_option_rg.setVisibility(View.GONE);
                    viewUnit.other_check_ll.setVisibility(View.GONE);
                    viewUnit.other_image_ll.setVisibility(View.GONE);
                    viewUnit.other_judge_rg.setVisibility(View.VISIBLE);
                    // Clears the group so a recycled row keeps no check. An answer that parses to
                    // 1 checks other_judge_1, any other number checks other_judge_0, and text that
                    // isn't a number throws.
                    viewUnit.other_judge_rg.clearCheck();
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        if (Integer.valueOf(item.getStudentAnswer()) == 1) {
                            viewUnit.other_judge_1.setChecked(true);
                        } else {
                            viewUnit.other_judge_0.setChecked(true);
                        }
                    }
                    break;
            }
        }
        //订正
        if (isCorrect) {
            LogUtil.e("isCorrect##########" + isCorrect);

            // Mirrors the student-answer switch on the correct_ widgets, reading getRevisedAnswer
            // instead and using the same 1-based number formats.
            switch (item.getQuestionBasicTypeID()) {
                case 1://单选
                    viewUnit.correct_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.correct_option_rg.setVisibility(View.VISIBLE);
                    viewUnit.correct_check_ll.setVisibility(View.GONE);
                    viewUnit.correct_image_ll.setVisibility(View.GONE);
                    viewUnit.correct_judge_rg.setVisibility(View.GONE);

                    RadioButton[] radios = {viewUnit.correct_option_0, viewUnit.correct_option_1, viewUnit.correct_option_2, viewUnit.correct_option_3, viewUnit.correct_option_4, viewUnit.correct_option_5, viewUnit.correct_option_6};
                    viewUnit.correct_option_rg.clearCheck();
                    for (int k = 0; k < item.getQuestionOptionCount(); k++) {
                        radios[k].setVisibility(View.VISIBLE);
                    }
                    for (int k = item.getQuestionOptionCount(); k < radios.length; k++) {
                        radios[k].setVisibility(View.GONE);
                    }

                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        // Same rule as the student answer: "2" checks correct_option_1, and the
                        // value must lie within 1 to 7.
                        radios[Integer.valueOf(item.getRevisedAnswer()) - 1].setChecked(true);
                    }
                    break;
                case 2://多选
                    viewUnit.correct_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.correct_option_rg.setVisibility(View.GONE);
                    viewUnit.correct_check_ll.setVisibility(View.VISIBLE);
                    viewUnit.correct_image_ll.setVisibility(View.GONE);
                    viewUnit.correct_judge_rg.setVisibility(View.GONE);

                    CheckBox[] cbs = {viewUnit.correct_cb_0, viewUnit.correct_cb_1, viewUnit.correct_cb_2, viewUnit.correct_cb_3, viewUnit.correct_cb_4, viewUnit.correct_cb_5, viewUnit.correct_cb_6};
                    for (int k = 0; k < item.getQuestionOptionCount(); k++) {
                        cbs[k].setVisibility(View.VISIBLE);
                        cbs[k].setChecked(false);
                    }
                    for (int k = item.getQuestionOptionCount(); k < cbs.length; k++) {
                        cbs[k].setVisibility(View.GONE);
                    }

                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        String[] ids = item.getRevisedAnswer().split(",");
                        for (int k = 0; k < ids.length; k++) {
                            cbs[Integer.valueOf(ids[k]) - 1].setChecked(true);
                        }
                    }
                    break;
                case 3://图片作答
                    viewUnit.correct_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.correct_option_rg.setVisibility(View.GONE);
                    viewUnit.correct_check_ll.setVisibility(View.GONE);
                    viewUnit.correct_image_ll.setVisibility(View.VISIBLE);
                    viewUnit.correct_judge_rg.setVisibility(View.GONE);

                    viewUnit.correct_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        viewUnit.correct_image_et.setText("已订正(点击查看)");
                    } else {
                        viewUnit.correct_image_et.setText("无答案");
                    }
                    viewUnit.correct_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRevisedAnswer() == null || item.getRevisedAnswer().length() <= 0)
                                return;
                            Intent intent = new Intent(context, PhotoGuideActivity.class);
                            intent.putExtra("urlTile", "student/");
                            // Status 5 opens the revised image with end "" and no isMyself extra.
                            // Any other status passes end "(3)" and isMyself, which is false only
                            // when IsMerge is 1.
                            if (item.getStatusInfo() == 5) {
                                intent.putExtra("end", "");
                            } else {
                                if (item.getIsMerge() == 1) {
                                    intent.putExtra("isMyself", false);
                                } else {
                                    intent.putExtra("isMyself", true);
                                }
                                intent.putExtra("end", "(3)");
                            }
                            intent.putExtra("filePath", item.getRevisedAnswer());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 4://图片作答
                    viewUnit.correct_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.correct_option_rg.setVisibility(View.GONE);
                    viewUnit.correct_check_ll.setVisibility(View.GONE);
                    viewUnit.correct_image_ll.setVisibility(View.VISIBLE);
                    viewUnit.correct_judge_rg.setVisibility(View.GONE);

                    viewUnit.correct_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        viewUnit.correct_image_et.setText("已订正(点击查看)");
                    } else {
                        viewUnit.correct_image_et.setText("无答案");
                    }
                    viewUnit.correct_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRevisedAnswer() == null || item.getRevisedAnswer().length() <= 0)
                                return;
                            Intent intent = new Intent(context, PhotoGuideActivity.class);
                            if (item.getStatusInfo() == 5) {
                                intent.putExtra("end", "");
                            } else {
                                if (item.getIsMerge() == 1) {
                                    intent.putExtra("isMyself", false);
                                } else {
                                    intent.putExtra("isMyself", true);
                                }
                                intent.putExtra("end", "(3)");
                            }
                            intent.putExtra("urlTile", "student/");
                            intent.putExtra("filePath", item.getRevisedAnswer());
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 5://判断
                    viewUnit.correct_ll_answers.setVisibility(View.VISIBLE);
                    viewUnit.correct_option_rg.setVisibility(View.GONE);
                    viewUnit.correct_check_ll.setVisibility(View.GONE);
                    viewUnit.correct_image_ll.setVisibility(View.GONE);
                    viewUnit.correct_judge_rg.setVisibility(View.VISIBLE);
                    viewUnit.correct_judge_rg.clearCheck();
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        // A revised answer that parses to 1 checks correct_judge_1; any other
                        // number checks correct_judge_0.
                        if (Integer.valueOf(item.getRevisedAnswer()) == 1) {
                            viewUnit.correct_judge_1.setChecked(true);
                        } else {
                            viewUnit.correct_judge_0.setChecked(true);
                        }
                    }
                    break;
            }
        }


        // Hidden first so a recycled row drops an old note image. It shows again only when a note
        // path exists, and loads only when legalPicAddress accepts the path.
        viewUnit.slate_iv.setVisibility(View.GONE);
        if (!StrUtils.isEmpty(item.getStudentNote())) {
            viewUnit.slate_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getStudentNote()))
                GlideUtils.load(context, "https://files.example/" + item.getStudentNote(), viewUnit.slate_iv);
        } else {
            viewUnit.slate_iv.setVisibility(View.GONE);
        }

        //打开相关素材相关讲解
        viewUnit.material_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser dialog with the item's material count for both labels and the
                // question id for the material screen.
                showMaterial(item.getStudyMaterialsSum1(), item.getStudyMaterialsSum1(), item.getQuestionInfoID());
            }
        });

        //笔记
        viewUnit.note_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline use stops here with a toast before any activity starts.
                if (!NetworkUtil.isAvailable(context)) {
                    IToast.showToast("离线状态不能使用笔记功能！");
                    return;
                }
                // Opens the writing screen for a result with request code 200. fatherPos and pos
                // let the result handler find the row again. isText is always -1, and filePath is
                // added only when the item already has notes.
                Intent intent = new Intent(context, WritingActivity.class);
                intent.putExtra("fatherPos", fatherPos);
                intent.putExtra("pos", position);
                intent.putExtra("isText", -1);
                intent.putExtra("HomeworkObjectQuestionID", item.getHomeworkObjectQuestionID());
                intent.putExtra("urlTile", "ExerciseNotes/");
                if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 0) {
                    intent.putExtra("filePath", item.getExerciseNotes());
                }
                ((Activity) context).startActivityForResult(intent, 200);
            }
        });

        // Builds the help screen's bundle: text questions (isText 1) pass the text under
        // QuestionText, all others pass the image URL under QuestionUrl.
        viewUnit.online_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (item.getIsText() == 1) {
                    bundle.putString("QuestionText", item.getContent());
                } else {
                    bundle.putString("QuestionUrl", "https://files.example/" + item.getContentImage());
                }
                ActivityUtils.goActivity((Activity) context, QuestionHelpActivity.class, bundle);
            }
        });


        //上课时显示勾选框
        if (MyApplication.ISClassing) {
            viewUnit.online_tv.setVisibility(View.GONE);
            viewUnit.collection_ib.setVisibility(View.GONE);
            viewUnit.cb_check.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                viewUnit.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
            } else {
                viewUnit.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
            }
            viewUnit.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the item's check flag and redraws, so the box image follows the flag
                    // on the next bind.
                    if (item.isCheck()) {
                        item.setCheck(false);
                    } else {
                        item.setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            viewUnit.cb_check.setVisibility(View.GONE);
        }

        // The simulation button is hidden on every row regardless of item data.
        viewUnit.simulation_bt.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * The id is sent as a string. The caller has already flipped the local flag, and a failure
     * changes it back.
     */
    protected void AddStudyMaterialsCollection(final Exercises item) {
        // The id is placed as a string by concatenating it with an empty string; a JSONException
        // is only printed, and the request is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("HomeworkObjectQuestionID", "" + item.getHomeworkObjectQuestionID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through the token-bearing Volley request; success needs nothing further because the
        // flag was already set to 1 before the call.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkAddQuestionCollection, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                    }

                    @Override
                    public void onFailure(String jsonObject) {
                        item.setIsCollection(0);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Posts the same string id body to the delete endpoint; the caller has already set the flag to
     * 0 and redrawn.
     */
    protected void DeleteStudyMaterialsCollection(final Exercises item, final int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("HomeworkObjectQuestionID", "" + item.getHomeworkObjectQuestionID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkDeleteQuestionCollection, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // On success, tells the Handler's owner with what -111 and the row
                        // position under pos; the adapter doesn't remove the item itself.
                        Message message = new Message();
                        message.what = -111;
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", position);
                        message.setData(bundle);
                        hand.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String jsonObject) {
                        // On failure the flag goes back to 1 and the rows redraw with the
                        // collected image.
                        item.setIsCollection(1);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * 选择相关知识点素材或试题讲解
     */
    private void showMaterial(final int materialData, final int explainData, final int ID) {
        // The two labels show their counts in brackets, for example "相关知识点素材[2]"; which 0 is the
        // first label and which 1 the second.
        String[] aryStrings = {"相关知识点素材[" + materialData + "]", "相关试题讲解[" + explainData + "]",};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择").setItems(aryStrings, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                switch (which) {
                    case 0:
                        // With a count above 0, the material screen opens with the question id as
                        // a string; a count of 0 shows a long toast instead.
                        if (materialData > 0) {
                            intent.setClass(context, ExercisesCorrelationFileActivity.class);
                            intent.putExtra("QuestionInfoID", "" + ID);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "没有相关知识点素材", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        if (explainData > 0) {
                        } else {
                            // A count of 0 or less for the second choice shows a long toast.
                            Toast.makeText(context, "没有相关试题讲解", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the whole stream at the URL into memory and decodes it with BitmapFactory. It returns
     * null on an IOException, and decodeByteArray returns null when the bytes aren't an image. The
     * call blocks on network I/O, so Android rejects it on the main thread.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream());
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream);
            // Copies through a buffered stream into the byte array; the flush is needed because
            // toByteArray only sees bytes that have reached dataStream.
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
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
     * Moves the data in blocks of up to 1024 bytes until read returns -1 at end of stream; it
     * doesn't close or flush either stream.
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
     * Holder for one inflated row, stored as its tag so a recycled row needs no findViewById. The
     * other_ views show the student's own answer and the correct_ views the revised one.
     */
    class ViewUnit {
        private TextView num_tv;
        private TextView type_tv;
        private TextView points_tv;
        private TextView score_tv;
        private TextView difficulty_tv;

        private TextView content_tv;
        private ImageView content_iv;

        private TextView material_bt;
        private TextView simulation_bt;
        private TextView note_bt;
        private TextView answer_bt;

        private RelativeLayout option_rl;
        private ImageView other_right_iv;
        private ImageView correct_right_iv;
        private LinearLayout ll_answers;
        private LinearLayout check_ll;
        private LinearLayout image_ll;
        private RadioGroup option_rg;
        private RadioGroup judge_rg;
        private TextView image_et;
        private CheckBox option_0;
        private CheckBox option_1;
        private CheckBox option_2;
        private CheckBox option_3;
        private CheckBox option_4;
        private CheckBox option_5;
        private CheckBox option_6;
        private CheckBox cb_0;
        private CheckBox cb_1;
        private CheckBox cb_2;
        private CheckBox cb_3;
        private CheckBox cb_4;
        private CheckBox cb_5;
        private CheckBox cb_6;
        private CheckBox judge_0;
        private CheckBox judge_1;
        private LinearLayout answer_ll;
        private TextView answer_tv;
        private ImageView answer_iv;
        private TextView Analysis_tv;
        private ImageView Analysis_iv;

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
        private TextView title_answer_tv;
        /**
         * The title text read from the layout at inflate time; bind restores it before the status
         * switch changes it.
         */
        private CharSequence title_answer_default;
        private ImageButton collection_ib;
        private ImageView online_tv;
        /**
         * The class-mode selection box; its image follows item.isCheck and a click flips that
         * flag.
         */
        private ImageView cb_check;//多选
        private TextView rightrate_tv;
        private ImageView slate_iv;
        /**
         * Holds the nested adapter built for type-6 questions; each bind replaces its adapter.
         */
        private LinearLayoutForListView child_lv;

    }

    /**
     * Switches a Slate pen: isClean sets pen size arguments 18f and 48f with a transparent colour,
     * otherwise 2f and 2f in text_content_black. The context must still be valid because the dark
     * colour comes from its resources.
     */
    public void setClean(Slate slate_iv, boolean isClean) {
        LogUtil.e("isClean########" + isClean);
        if (isClean) {
            slate_iv.setPenSize(18f, 48f);
            slate_iv.setPenColor(Color.TRANSPARENT);
        } else {
            slate_iv.setPenSize(2f, 2f);
            slate_iv.setPenColor(context.getResources().getColor(R.color.text_content_black));
        }
    }
}
