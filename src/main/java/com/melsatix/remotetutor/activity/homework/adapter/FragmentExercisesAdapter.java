/*
 * Binds homework questions to list rows: a header (number, type, difficulty, knowledge points),
 * the question as text or image, and up to three answer panels. The panels are the learner's
 * editable answer, a submitted answer with a grade mark, and a revised answer, picked by the
 * StatusInfo mode and the question's basic type. A composite question (type 6) nests a new adapter
 * of this class for its children and passes its own row index, so numbers and messages carry both
 * indices. Answer edits are not written into the items here; they go as Messages to the shared
 * Handler (what 1, 2 or 3). Other taps open activities, and the submit button posts one answer and
 * removes the item on success.
 */
package com.melsatix.remotetutor.activity.homework.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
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
import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.activity.ExercisesCorrelationFileActivity;
import com.melsatix.remotetutor.activity.homework.activity.HardWritingActivity;
import com.melsatix.remotetutor.activity.homework.activity.PhotoGuideActivity;
import com.melsatix.remotetutor.activity.homework.activity.ProofreadActivity;
import com.melsatix.remotetutor.activity.homework.activity.QuestionHelpActivity;
import com.melsatix.remotetutor.activity.homework.bean.Exercises0;
import com.melsatix.remotetutor.activity.homework.bean.HomeworkQuestionAnswer;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.LinearLayoutForListView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentExercisesAdapter extends BaseAdapter {
    /**
     * Display mode that drives setItem. Modes 0 and 1 show the editable answer panel. Modes 2 to 6
     * show the submitted answer. Modes 3 to 6 add a grade mark. Modes 5 and 6 can add the
     * revised-answer panel. Any other value hides all three panels. The value is passed unchanged
     * to every nested child adapter.
     */
    private int StatusInfo = 0;
    /**
     * Only read in mode 1: when true, the submit button stays hidden even on top-level rows.
     */
    private boolean isBeforeClass = false;
    /**
     * Held by reference, not copied. A successful submit removes an item from this same list
     * object, so the caller's list shrinks as well.
     */
    private List<Exercises0> list;
    /**
     * Used for inflating, resources, dialogs and starting activities. The question-help tap casts
     * it to Activity, so that path needs an Activity here.
     */
    private Context context;
    /**
     * -1 marks a top-level adapter. A child adapter holds its parent row's position, which shapes
     * the numbering, the points label, and how answer expansion is handled.
     */
    private int fatherPos;
    /**
     * Shared by the top-level adapter and all nested ones. It receives what=1 (new answer string),
     * what=2 (open handwriting/photo answering) and what=3 (sub-question expand flag), each keyed
     * by fatherPos and pos.
     */
    private Handler hand;
    /**
     * Progress dialog of the latest submit, kept in a field so the request callbacks can dismiss
     * it.
     */
    private ProgressDialog dialog;

    /**
     * Stores its arguments as given. For a top-level list, pass fatherPos -1; a nested adapter is
     * built by setItem with the parent's row position.
     */
    public FragmentExercisesAdapter(Context context, List<Exercises0> list, Handler hand, int fatherPos, int StatusInfo, boolean isBeforeClass) {
        this.context = context;
        this.list = list;
        this.fatherPos = fatherPos;
        this.StatusInfo = StatusInfo;
        this.hand = hand;
        this.isBeforeClass = isBeforeClass;
    }

    /**
     * Reads the live list size, so items removed after a successful submit drop out on the next
     * refresh.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row position doubles as the id. Ids are not stable across removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Pass-through to BaseAdapter, adding no behaviour.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Inflates without a parent (hence the InflateParams suppression), caches every child view in
     * a ViewUnit stored as the row's tag, then delegates all binding to setItem.
     */
    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewUnit unit = null;
        // Lookups run only for a fresh row. A recycled row reuses its cached holder, so any state
        // setItem does not reset carries over from the question shown before.
        if (convertView == null) {
            unit = new ViewUnit();
            // Picks the phone or tablet layout. Both layouts must define every id looked up below,
            // or the holder gets null fields and setItem fails on them.
            if (MyApplication.IsPhone) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_exercise_s, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_exercise, null);
            }
            // Header views: number, type, difficulty, score, knowledge points, and the question
            // body as text or image. The nested child list sits alongside them.
            unit.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            unit.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            unit.difficulty_tv = (TextView) convertView.findViewById(R.id.difficulty_tv);
            unit.score_tv = (TextView) convertView.findViewById(R.id.score_tv);
            unit.points_tv = (TextView) convertView.findViewById(R.id.points_tv);
            unit.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            unit.content_iv = (ImageView) convertView.findViewById(R.id.content_iv);
            unit.child_lv = (LinearLayoutForListView) convertView.findViewById(R.id.child_lv);

            // Action buttons: related material, simulated answering, submit (labelled "提交" in mode
            // 1) and proofread.
            unit.material_bt = (Button) convertView.findViewById(R.id.material_bt);
            unit.simulation_bt = (Button) convertView.findViewById(R.id.simulation_bt);
            unit.note_bt = (Button) convertView.findViewById(R.id.note_bt);
            unit.proofread_bt = (Button) convertView.findViewById(R.id.proofread_bt);

            /*************考生答案栏 start*********************/
            unit.option_rl = (RelativeLayout) convertView.findViewById(R.id.option_rl);
            unit.other_right_iv = (ImageView) convertView.findViewById(R.id.other_right_iv);
            unit.correct_right_iv = (ImageView) convertView.findViewById(R.id.correct_right_iv);
            //考生填写答案
            unit.ll_answers = (LinearLayout) convertView.findViewById(R.id.ll_answers);
            //多选
            unit.check_ll = (LinearLayout) convertView.findViewById(R.id.check_ll);
            //拍照上传
            unit.image_ll = (LinearLayout) convertView.findViewById(R.id.image_ll);
            //单选
            unit.option_rg = (RadioGroup) convertView.findViewById(R.id.option_rg);
            //判断
            unit.judge_rg = (RadioGroup) convertView.findViewById(R.id.judge_rg);
            //拍照上传文本框
            unit.image_et = (TextView) convertView.findViewById(R.id.image_et);
            //多选
            //多选A
            unit.cb_0 = (CheckBox) convertView.findViewById(R.id.cb_0);
            //多选B
            unit.cb_1 = (CheckBox) convertView.findViewById(R.id.cb_1);
            //多选C
            unit.cb_2 = (CheckBox) convertView.findViewById(R.id.cb_2);
            //多选D
            unit.cb_3 = (CheckBox) convertView.findViewById(R.id.cb_3);
            //多选E
            unit.cb_4 = (CheckBox) convertView.findViewById(R.id.cb_4);
            //多选F
            unit.cb_5 = (CheckBox) convertView.findViewById(R.id.cb_5);
            //多选G
            unit.cb_6 = (CheckBox) convertView.findViewById(R.id.cb_6);
            //错
            unit.judge_0 = (CheckBox) convertView.findViewById(R.id.judge_0);
            //对
            unit.judge_1 = (CheckBox) convertView.findViewById(R.id.judge_1);
            //单选A
            unit.option_0 = (CheckBox) convertView.findViewById(R.id.option_0);
            //单选B
            unit.option_1 = (CheckBox) convertView.findViewById(R.id.option_1);
            //单选C
            unit.option_2 = (CheckBox) convertView.findViewById(R.id.option_2);
            //单选D
            unit.option_3 = (CheckBox) convertView.findViewById(R.id.option_3);
            //单选E
            unit.option_4 = (CheckBox) convertView.findViewById(R.id.option_4);
            //单选F
            unit.option_5 = (CheckBox) convertView.findViewById(R.id.option_5);
            //单选G
            unit.option_6 = (CheckBox) convertView.findViewById(R.id.option_6);
            /*************考生答案栏 end*********************/

            /**************其他学生答案栏 start****************/
            //考生填写答案
            unit.other_ll_answers = (LinearLayout) convertView.findViewById(R.id.other_ll_answers);
            //多选
            unit.other_check_ll = (LinearLayout) convertView.findViewById(R.id.other_check_ll);
            //拍照上传
            unit.other_image_ll = (LinearLayout) convertView.findViewById(R.id.other_image_ll);
            //单选
            unit.other_option_rg = (RadioGroup) convertView.findViewById(R.id.other_option_rg);
            //判断
            unit.other_judge_rg = (RadioGroup) convertView.findViewById(R.id.other_judge_rg);
            //拍照上传文本框
            unit.other_image_et = (TextView) convertView.findViewById(R.id.other_image_et);
            //多选
            //多选A
            unit.other_cb_0 = (CheckBox) convertView.findViewById(R.id.other_cb_0);
            //多选B
            unit.other_cb_1 = (CheckBox) convertView.findViewById(R.id.other_cb_1);
            //多选C
            unit.other_cb_2 = (CheckBox) convertView.findViewById(R.id.other_cb_2);
            //多选D
            unit.other_cb_3 = (CheckBox) convertView.findViewById(R.id.other_cb_3);
            //多选E
            unit.other_cb_4 = (CheckBox) convertView.findViewById(R.id.other_cb_4);
            //多选F
            unit.other_cb_5 = (CheckBox) convertView.findViewById(R.id.other_cb_5);
            //多选G
            unit.other_cb_6 = (CheckBox) convertView.findViewById(R.id.other_cb_6);
            //错
            unit.other_judge_0 = (RadioButton) convertView.findViewById(R.id.other_judge_0);
            //对
            unit.other_judge_1 = (RadioButton) convertView.findViewById(R.id.other_judge_1);
            //单选A
            unit.other_option_0 = (RadioButton) convertView.findViewById(R.id.other_option_0);
            //单选B
            unit.other_option_1 = (RadioButton) convertView.findViewById(R.id.other_option_1);
            //单选C
            unit.other_option_2 = (RadioButton) convertView.findViewById(R.id.other_option_2);
            //单选D
            unit.other_option_3 = (RadioButton) convertView.findViewById(R.id.other_option_3);
            //单选E
            unit.other_option_4 = (RadioButton) convertView.findViewById(R.id.other_option_4);
            //单选F
            unit.other_option_5 = (RadioButton) convertView.findViewById(R.id.other_option_5);
            //单选G
            unit.other_option_6 = (RadioButton) convertView.findViewById(R.id.other_option_6);
            /*************其他学生答案栏 end***************/

            /*******************批改后答案栏 start******************/
            //考生填写答案
            unit.correct_ll_answers = (LinearLayout) convertView.findViewById(R.id.correct_ll_answers);
            //多选
            unit.correct_check_ll = (LinearLayout) convertView.findViewById(R.id.correct_check_ll);
            //拍照上传
            unit.correct_image_ll = (LinearLayout) convertView.findViewById(R.id.correct_image_ll);
            //单选
            unit.correct_option_rg = (RadioGroup) convertView.findViewById(R.id.correct_option_rg);
            //判断
            unit.correct_judge_rg = (RadioGroup) convertView.findViewById(R.id.correct_judge_rg);
            //拍照上传文本框
            unit.correct_image_et = (TextView) convertView.findViewById(R.id.correct_image_et);
            //多选
            //多选A
            unit.correct_cb_0 = (CheckBox) convertView.findViewById(R.id.correct_cb_0);
            //多选B
            unit.correct_cb_1 = (CheckBox) convertView.findViewById(R.id.correct_cb_1);
            //多选C
            unit.correct_cb_2 = (CheckBox) convertView.findViewById(R.id.correct_cb_2);
            //多选D
            unit.correct_cb_3 = (CheckBox) convertView.findViewById(R.id.correct_cb_3);
            //多选E
            unit.correct_cb_4 = (CheckBox) convertView.findViewById(R.id.correct_cb_4);
            //多选F
            unit.correct_cb_5 = (CheckBox) convertView.findViewById(R.id.correct_cb_5);
            //多选G
            unit.correct_cb_6 = (CheckBox) convertView.findViewById(R.id.correct_cb_6);
            //错
            unit.correct_judge_0 = (RadioButton) convertView.findViewById(R.id.correct_judge_0);
            //对
            unit.correct_judge_1 = (RadioButton) convertView.findViewById(R.id.correct_judge_1);
            //单选A
            unit.correct_option_0 = (RadioButton) convertView.findViewById(R.id.correct_option_0);
            //单选B
            unit.correct_option_1 = (RadioButton) convertView.findViewById(R.id.correct_option_1);
            //单选C
            unit.correct_option_2 = (RadioButton) convertView.findViewById(R.id.correct_option_2);
            //单选D
            unit.correct_option_3 = (RadioButton) convertView.findViewById(R.id.correct_option_3);
            //单选E
            unit.correct_option_4 = (RadioButton) convertView.findViewById(R.id.correct_option_4);
            //单选F
            unit.correct_option_5 = (RadioButton) convertView.findViewById(R.id.correct_option_5);
            //单选G
            unit.correct_option_6 = (RadioButton) convertView.findViewById(R.id.correct_option_6);
            /*************批改后答案栏 end******************/

            //答案栏
            unit.answer_ll = (LinearLayout) convertView.findViewById(R.id.answer_ll);
            unit.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
            unit.Analysis_tv = (TextView) convertView.findViewById(R.id.Analysis_tv);
            unit.answer_iv = (ImageView) convertView.findViewById(R.id.answer_iv);
            unit.Analysis_iv = (ImageView) convertView.findViewById(R.id.Analysis_iv);
            unit.answer_bt = (Button) convertView.findViewById(R.id.answer_bt);

            unit.collection_ib = (ImageButton) convertView.findViewById(R.id.collection_ib);
            unit.online_tv = (ImageView) convertView.findViewById(R.id.online_tv);
            // The holder rides on the view's tag so recycled rows skip all findViewById calls.
            convertView.setTag(unit);

        } else {
            // Assumes every convertView passed back came from this adapter and carries a ViewUnit
            // tag.
            unit = (ViewUnit) convertView.getTag();
        }

        // Any runtime failure while binding, such as a bad index or a null field, is logged and
        // swallowed. The row is still returned, possibly half-bound with the previous question's
        // state.
        try {
            setItem(position, unit);
        } catch (Exception e) {
            LogHelper.WriteErrLog("FragmentExercisesAdapter", "setItem", e);
        }
        return convertView;
    }

    /**
     * 设置item参数
     *
     * @param position
     * @param unit
     */
    private void setItem(int position, ViewUnit unit) {
        // The item is captured as final by every listener built below. Each bind replaces the
        // listeners on the recycled views, so taps always act on the question now shown.
        final Exercises0 item = list.get(position);
        // Debug output of the row position and the two question ids to standard out on every bind.
        System.out.println(">>>item position ClassroomTeachingObjectQuestionID:" + position + "  " + item.getClassroomTeachingObjectQuestionID());
        System.out.println(">>>item position QuestionInfoID:" + position + "  " + item.getQuestionInfoID());

        //隐藏分值和收藏
        unit.score_tv.setVisibility(View.GONE);
        // Score and favourite are hidden at the start of every bind. Later branches may set the
        // score text but never make the view visible again.
        unit.collection_ib.setVisibility(View.GONE);

        // Top-level rows number as "n." and show knowledge points. Sub-questions number as parent
        // and child. For example, fatherPos 1 and position 2 give "2.3 ".
        if (fatherPos == -1) {//大题
            unit.points_tv.setVisibility(View.VISIBLE);
            unit.num_tv.setText((position + 1) + ".");
        } else {//小题
            unit.num_tv.setText((fatherPos + 1) + "." + (position + 1) + " ");
            unit.points_tv.setVisibility(View.GONE);
        }

        // The null-guarding helper wraps each header value, so a missing name still yields a label
        // after the prefix.
        unit.type_tv.setText("题型:" + StringUtil.isNull(item.getQuestionExtendTypeName()));
        unit.difficulty_tv.setText("难度:" + StringUtil.isNull(item.getDifficultyLevelName()));
        unit.points_tv.setText("知识点:" + StringUtil.isNull(item.getKnowledgePointNames()));
        // Score text is set only for a non-null positive score. Otherwise the text from the
        // previous question on this recycled row remains.
        if (item.getScore() != null && item.getScore() > 0) {
            unit.score_tv.setText("分值:" + item.getScore() + "分");
        }

        // Any non-zero isText shows the text body, and an empty content string clears the text.
        // Zero shows the image, loaded from the file host only when the helper accepts the path;
        // otherwise the image view keeps what it had.
        if (item.getIsText() != 0) {
            unit.content_tv.setVisibility(View.VISIBLE);
            unit.content_iv.setVisibility(View.GONE);
            if (!StrUtils.isEmpty(item.getContent())) {
                unit.content_tv.setText(StringUtil.isNull1(item.getContent()));
            } else {
                unit.content_tv.setText("");
            }
        } else {
            unit.content_tv.setVisibility(View.GONE);
            unit.content_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getContentImage())) {
                GlideUtils.load(context, "https://files.example/" + item.getContentImage(), unit.content_iv);
            }
        }

        //答案和解析
        if (StatusInfo == 3) {
            // Mode 3 is the only mode that offers the answer/analysis section. The toggle button
            // appears only if there is a text answer or an answer image.
            if (StrUtils.isEmpty(item.getAnswer()) && StrUtils.isEmpty(item.getAnswerContentImage())) {
                unit.answer_bt.setVisibility(View.GONE);
            } else {
                unit.answer_bt.setVisibility(View.VISIBLE);
                unit.answer_bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Top-level rows flip the item's expand flag directly. Sub-question rows
                        // instead send what=3 with fatherPos, pos and the new flag value, leaving
                        // the change to the handler's owner. Both paths then refresh this adapter.
                        if (item.isExpend()) {
                            if (fatherPos == -1) {
                                item.setExpend(false);
                            } else {
                                // The message carries the target value, not a toggle: "Expend" is
                                // false when the row is currently expanded.
                                Message ms = new Message();
                                ms.what = 3;
                                Bundle b = new Bundle();
                                b.putInt("fatherPos", fatherPos);
                                b.putInt("pos", position);
                                b.putBoolean("Expend", false);
                                ms.setData(b);
                                hand.sendMessage(ms);
                            }
                        } else {
                            if (fatherPos == -1) {
                                item.setExpend(true);
                            } else {
                                Message ms = new Message();
                                ms.what = 3;
                                Bundle b = new Bundle();
                                b.putInt("fatherPos", fatherPos);
                                b.putInt("pos", position);
                                b.putBoolean("Expend", true);
                                ms.setData(b);
                                hand.sendMessage(ms);
                            }
                        }
                        // Rebinds every row of this adapter. For top-level rows, the flipped flag
                        // takes effect at that point.
                        notifyDataSetChanged();
                    }
                });
            }
            // Expansion is read from the item on each bind, so it survives recycling and
            // rebinding.
            if (item.isExpend()) {
                unit.answer_ll.setVisibility(View.VISIBLE);

                // A text answer wins over an answer image. If both are empty, neither view's
                // visibility is changed here.
                if (item.getAnswer() != null && item.getAnswer().length() > 0) {
                    unit.answer_tv.setVisibility(View.VISIBLE);
                    unit.answer_iv.setVisibility(View.GONE);

                    // Choice answers are stored as 1-based option numbers and shown as letters.
                    // For example, "1,3" becomes "A,C". Later replacements cannot touch earlier
                    // output, because each one only adds letters.
                    if (item.getQuestionBasicTypeID() == 1 || item.getQuestionBasicTypeID() == 2) {
                        unit.answer_tv.setText(StringUtil.isNull1(item.getAnswer())
                                .replace("1", "A").replace("2", "B")
                                .replace("3", "C").replace("4", "D")
                                .replace("5", "E").replace("6", "F")
                                .replace("7", "G"));
                    } else if (item.getQuestionBasicTypeID() == 5) {
                        // True/false answers map "1" to 对 and "0" to 错. Any other characters are
                        // shown as stored.
                        unit.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "对").replace("0", "错"));
                    } else {
                        unit.answer_tv.setText(StringUtil.isNull1(item.getAnswer()));
                    }

                } else if (item.getAnswerContentImage() != null && item.getAnswerContentImage().length() > 0) {

                    unit.answer_tv.setVisibility(View.GONE);
                    unit.answer_iv.setVisibility(View.VISIBLE);

                    if (AppUtils.legalPicAddress(item.getAnswerContentImage())) {
                        GlideUtils.load(context, "https://files.example/" + item.getAnswerContentImage(), unit.answer_iv);
                    }

                }
                // Only a value of 1 means text analysis. Any other value treats the analysis
                // string as an image path under the file host.
                if (item.getIsAnalysisText() == 1) {
                    unit.Analysis_tv.setVisibility(View.VISIBLE);
                    unit.Analysis_iv.setVisibility(View.GONE);
                    unit.Analysis_tv.setText(StringUtil.isNull1(item.getAnalysis()));
                } else {
                    unit.Analysis_tv.setVisibility(View.GONE);
                    unit.Analysis_iv.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(item.getAnalysis())) {
                        GlideUtils.load(context, "https://files.example/" + item.getAnalysis(), unit.Analysis_iv);
                    }
                }

            } else {
                // The section collapses whenever the item is not expanded, hiding answer and
                // analysis together.
                unit.answer_ll.setVisibility(View.GONE);
            }
        } else {
            // Outside mode 3, both the section and its toggle are hidden, so recycled rows from
            // mode-3 lists cannot leak them.
            unit.answer_ll.setVisibility(View.GONE);
            unit.answer_bt.setVisibility(View.GONE);
        }

        //考生答案
        boolean showMine = false;
        // Three flags pick which answer panels get filled below: mine (editable), other
        // (submitted) and corrected (revised). All three panels are hidden first, and a panel only
        // becomes visible if its flag and the question type both match.
        boolean showOther = false;
        boolean showCorrected = false;
        unit.other_ll_answers.setVisibility(View.GONE);
        unit.ll_answers.setVisibility(View.GONE);
        unit.correct_ll_answers.setVisibility(View.GONE);
        // Each mode also sets the action-button visibility and grade icons for the row. The
        // branches set these explicitly rather than relying on earlier state, because views are
        // recycled.
        switch (StatusInfo) {
            // Mode 0 is answering only: no submit or proofread button, no grade marks, simulated
            // answering allowed.
            case 0:
                showMine = true;
                showOther = false;
                showCorrected = false;
                unit.note_bt.setVisibility(View.GONE);
                unit.simulation_bt.setVisibility(View.VISIBLE);
                unit.other_right_iv.setVisibility(View.GONE);
                unit.correct_right_iv.setVisibility(View.GONE);
                unit.proofread_bt.setVisibility(View.GONE);
                break;
            case 1:
                showMine = true;
                showOther = false;
                showCorrected = false;
                // The submit button appears only on top-level rows, and only when isBeforeClass is
                // false. Sub-questions never submit on their own.
                if (fatherPos == -1 && !isBeforeClass) {
                    unit.note_bt.setVisibility(View.VISIBLE);
                    unit.note_bt.setText("提交");
                } else {
                    unit.note_bt.setVisibility(View.GONE);
                }
                unit.simulation_bt.setVisibility(View.VISIBLE);
                unit.other_right_iv.setVisibility(View.GONE);
                unit.correct_right_iv.setVisibility(View.GONE);
                unit.proofread_bt.setVisibility(View.GONE);
                break;
            case 2:
                showMine = false;
                showOther = true;
                showCorrected = false;
                unit.note_bt.setVisibility(View.GONE);
                unit.simulation_bt.setVisibility(View.GONE);
                unit.other_right_iv.setVisibility(View.GONE);
                unit.correct_right_iv.setVisibility(View.GONE);
                unit.proofread_bt.setVisibility(View.GONE);
                break;
            // Mode 3 shows the submitted answer read-only with a grade mark. isCorrect 1 is right,
            // 2 is half right, and any other value, including 0, is wrong.
            case 3:
                showMine = false;
                showOther = true;
                showCorrected = false;
                unit.note_bt.setVisibility(View.GONE);
                unit.simulation_bt.setVisibility(View.GONE);
                unit.proofread_bt.setVisibility(View.GONE);
                unit.other_right_iv.setVisibility(View.VISIBLE);
                unit.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                // Score and the learner's score are concatenated as they are, so a null score
                // prints as "null".
                unit.score_tv.setText("分值:" + item.getScore() + "分   得分:" + item.getStudentScore());
                break;
            case 4:
                //未答对时才显示作答栏
                showMine = item.getIsCorrect() != 1;
                // In mode 4 the submitted answer and its mark are shown, and the editable panel is
                // added only when isCorrect is not 1. That lets wrong or half-right answers be
                // answered again beside the original.
                showOther = true;
                showCorrected = false;
                unit.note_bt.setVisibility(View.GONE);
                unit.simulation_bt.setVisibility(View.VISIBLE);
                unit.proofread_bt.setVisibility(View.GONE);
                unit.other_right_iv.setVisibility(View.VISIBLE);
                unit.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }

                unit.score_tv.setText("分值:" + item.getScore() + "分   得分:" + item.getStudentScore());
                break;
            // In mode 5 the revised panel appears only for answers not marked fully right. Only
            // the original answer gets a grade mark, and no score text is set.
            case 5:
                //未答对时才显示订正栏
                showMine = false;
                showOther = true;
                showCorrected = item.getIsCorrect() != 1;
                unit.note_bt.setVisibility(View.GONE);
                unit.simulation_bt.setVisibility(View.GONE);
                unit.proofread_bt.setVisibility(View.GONE);
                unit.other_right_iv.setVisibility(View.VISIBLE);
                unit.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                break;
            // Mode 6 is like mode 5 but also marks the revision itself. isRevisedCorrect uses the
            // same 1/2/other scale as isCorrect.
            case 6:
                //未答对时才显示订正栏
                showMine = false;
                showOther = true;
                showCorrected = item.getIsCorrect() != 1;
                unit.note_bt.setVisibility(View.GONE);
                unit.simulation_bt.setVisibility(View.GONE);
                unit.proofread_bt.setVisibility(View.GONE);
                unit.other_right_iv.setVisibility(View.VISIBLE);
                unit.correct_right_iv.setVisibility(View.VISIBLE);
                if (item.getIsCorrect() == 1) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    unit.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }

                // The second mark grades the revised answer, independent of the original's mark
                // above.
                if (item.getIsRevisedCorrect() == 1) {
                    unit.correct_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsRevisedCorrect() == 2) {
                    unit.correct_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    unit.correct_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                unit.score_tv.setText("分值:" + item.getScore() + "分   得分:" + item.getStudentScore());
                break;
            // Unknown modes, including 7, fall here: all three panels stay hidden, and the button
            // visibilities are left as the recycled row had them.
            default:
                showMine = false;
                showOther = false;
                showCorrected = false;
                break;
        }

        // Basic type 6 is a composite question. Its option area is hidden, and its children are
        // shown in a nested list instead of answer controls.
        if (item.getQuestionBasicTypeID() == 6) {
            unit.option_rl.setVisibility(View.GONE);
            unit.child_lv.setVisibility(View.VISIBLE);
            List<Exercises0> mlist = item.getChildQuestionInfoList();
            // A fresh child adapter is built on every bind. Passing this row's position as
            // fatherPos makes the children number as "parent.child", route their answer messages
            // through the same handler with both indices, and inherit the same mode.
            FragmentExercisesAdapter mAdapter = new FragmentExercisesAdapter(context, mlist, hand, position, StatusInfo, isBeforeClass);
            unit.child_lv.setAdapter(mAdapter);
        } else {
            // Non-composite rows hide the child list, which may still hold a previous composite
            // question's children when the view is recycled.
            unit.option_rl.setVisibility(View.VISIBLE);
            unit.child_lv.setVisibility(View.GONE);
        }

        // The editable panel has one branch per basic type: 1 single choice, 2 multiple choice, 3
        // fill-in, 4 calculation or essay, 5 true/false. Other type ids, including composite 6,
        // fill nothing here.
        if (showMine) {//我的作答
            // The learner's working answer. It is a 1-based option number, a comma list, a file
            // path, or "0"/"1" depending on type.
            String answerStr = item.getAnswerStr();
            switch (item.getQuestionBasicTypeID()) {
                case 1://单选
                    unit.ll_answers.setVisibility(View.VISIBLE);
                    unit.option_rg.setVisibility(View.VISIBLE);
                    unit.check_ll.setVisibility(View.GONE);
                    unit.image_ll.setVisibility(View.GONE);
                    unit.judge_rg.setVisibility(View.GONE);

                    // Single choice is built from CheckBoxes, not RadioButtons, so exclusivity is
                    // enforced by hand in the click handler. The option count must not exceed the
                    // seven boxes here.
                    final CheckBox option[] = new CheckBox[]{
                            unit.option_0, unit.option_1, unit.option_2, unit.option_3,
                            unit.option_4, unit.option_5, unit.option_6};

                    // Converts the stored 1-based answer to a box index. For example, "3" gives 2,
                    // which ticks option_2. Empty or non-numeric text leaves -1, so no box is
                    // ticked.
                    int checkedIndex = -1;
                    if (answerStr != null && answerStr.length() > 0) {
                        try {
                            checkedIndex = Integer.valueOf(answerStr).intValue() - 1;
                        } catch (Exception e) {

                        }
                    }
                    // Every visible box gets its checked state set explicitly, because a recycled
                    // row may carry ticks from another question.
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        if (checkedIndex == i) {
                            option[i].setChecked(true);
                        } else {
                            option[i].setChecked(false);
                        }
                        option[i].setVisibility(View.VISIBLE);
                        // The tag holds the 1-based option number sent to the handler as the new
                        // answer.
                        option[i].setTag(i + 1);
                        option[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CompoundButton cb = (CompoundButton) v;
                                // By onClick time the box has already toggled. If it is now
                                // unchecked, the learner cleared their choice, and an empty answer
                                // string is sent.
                                if (!cb.isChecked()) {
                                    Message ms = new Message();
                                    ms.what = 1;
                                    Bundle b = new Bundle();
                                    b.putInt("fatherPos", fatherPos);
                                    b.putInt("pos", position);
                                    b.putString("str", "");
                                    ms.setData(b);
                                    hand.sendMessage(ms);
                                    return;
                                }
                                // Unticks all seven boxes, then re-ticks the clicked one, which
                                // keeps a single choice. The tag of the clicked box becomes the
                                // new answer, for example "2" for B.
                                for (int i = 0; i < option.length; i++) {
                                    option[i].setChecked(false);
                                }
                                cb.setChecked(true);

                                Message ms = new Message();
                                ms.what = 1;
                                Bundle b = new Bundle();
                                b.putInt("fatherPos", fatherPos);
                                b.putInt("pos", position);
                                b.putString("str", v.getTag().toString());
                                ms.setData(b);
                                hand.sendMessage(ms);
                            }
                        });
                    }
                    // Boxes past the option count are hidden and unticked, so a four-option
                    // question never shows E to G.
                    for (int i = item.getQuestionOptionCount(); i < option.length; i++) {
                        option[i].setVisibility(View.GONE);
                        option[i].setChecked(false);
                    }
                    break;
                case 2://多选
                    unit.ll_answers.setVisibility(View.VISIBLE);
                    unit.option_rg.setVisibility(View.GONE);
                    unit.check_ll.setVisibility(View.VISIBLE);
                    unit.image_ll.setVisibility(View.GONE);
                    unit.judge_rg.setVisibility(View.GONE);

                    // Multiple choice is built from seven CheckBoxes. The option count must not
                    // exceed this array's length.
                    final CheckBox cb[] = new CheckBox[]{
                            unit.cb_0, unit.cb_1, unit.cb_2, unit.cb_3,
                            unit.cb_4, unit.cb_5, unit.cb_6};
                    // Parsed selection, shared by all box listeners of this bind. It is the
                    // running state for successive clicks until the row is rebound from the item's
                    // answer again. Non-numeric parts of the stored string are skipped.
                    final ArrayList<Integer> mArrayList = new ArrayList<Integer>();
                    if (answerStr != null && answerStr.length() > 0) {
                        String[] strs = answerStr.split(",");
                        for (int i = 0; i < strs.length; i++) {
                            try {
                                mArrayList.add(Integer.valueOf(strs[i]));
                            } catch (Exception e) {

                            }
                        }
                    }
                    // A box is ticked when its 1-based number is in the parsed list. For example,
                    // "1,3" ticks cb_0 and cb_2.
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        if (mArrayList.contains(i + 1)) {
                            cb[i].setChecked(true);
                        } else {
                            cb[i].setChecked(false);
                        }
                        cb[i].setVisibility(View.VISIBLE);
                        cb[i].setTag(i + 1);
                        cb[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is a boxed Integer, so remove takes it as an object,
                                // dropping that value rather than the element at that index.
                                Integer num = (Integer) v.getTag();
                                if (mArrayList.contains(num)) {
                                    mArrayList.remove(num);
                                } else {
                                    mArrayList.add(num);
                                }
                                // Sorting keeps the answer in option order whatever the click
                                // order. Ticking C and then A still yields "1,3".
                                Collections.sort(mArrayList);

                                // Joins with a leading comma, and the substring step removes it:
                                // [1,3] builds ",1,3" and becomes "1,3". An empty selection stays
                                // "", which sends an empty answer.
                                String str = "";
                                for (int i = 0; i < mArrayList.size(); i++) {
                                    str += ("," + mArrayList.get(i).toString());
                                }
                                if (str.length() > 0) {
                                    str = str.substring(1);
                                }

                                //发送新的答案
                                Message ms = new Message();
                                // what=1 is the same answer-change message the single-choice and
                                // true/false branches use. Only the "str" format differs by type.
                                ms.what = 1;
                                Bundle b = new Bundle();
                                b.putInt("fatherPos", fatherPos);
                                b.putInt("pos", position);
                                b.putString("str", str);
                                ms.setData(b);
                                hand.sendMessage(ms);
                            }
                        });
                    }
                    // Hides and unticks boxes beyond the option count so recycled rows do not show
                    // leftover ticks.
                    for (int i = item.getQuestionOptionCount(); i < cb.length; i++) {
                        cb[i].setVisibility(View.GONE);
                        cb[i].setChecked(false);
                    }

                    break;
                case 3://填空
                    unit.ll_answers.setVisibility(View.VISIBLE);
                    unit.option_rg.setVisibility(View.GONE);
                    unit.check_ll.setVisibility(View.GONE);
                    unit.image_ll.setVisibility(View.VISIBLE);
                    unit.judge_rg.setVisibility(View.GONE);
                    // For fill-in questions the answer string is a file path, so any non-empty
                    // value is shown as answered, with the hint to tap and redo.
                    if (item.getAnswerStr() != null && item.getAnswerStr().length() > 0) {
                        unit.image_et.setText("已作答，点击后可重新作答");
                        unit.image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    } else {
                        unit.image_et.setText("点击后，手写或拍照作答");
                        unit.image_et.setTextColor(context.getResources().getColor(R.color.text_gray));
                    }

                    // Tapping sends what=2 instead of opening a screen here. The bundle carries
                    // the question (text or image path, chosen by isText==1), both indices, the
                    // question id and the current answer path, or "" when there is none.
                    unit.image_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开拍照
                            Message ms = new Message();
                            ms.what = 2;
                            Bundle b = new Bundle();
                            b.putInt("isText", item.getIsText());
                            if (item.getIsText() == 1) {
                                b.putString("question", item.getContent());
                            } else {
                                b.putString("question", item.getContentImage());
                            }
                            b.putInt("fatherPos", fatherPos);
                            b.putInt("pos", position);
                            // The id sent is the classroom-teaching question id, the same id the
                            // submit request uses.
                            b.putInt("QuestionID", item.getClassroomTeachingObjectQuestionID());

                            if (item.getAnswerStr() != null && item.getAnswerStr().length() > 0) {
                                b.putString("filePath", item.getAnswerStr());
                            } else {
                                b.putString("filePath", "");
                            }

                            ms.setData(b);
                            hand.sendMessage(ms);
                        }
                    });

                    break;
                case 4://计算/问答
                    unit.ll_answers.setVisibility(View.VISIBLE);
                    unit.option_rg.setVisibility(View.GONE);
                    unit.check_ll.setVisibility(View.GONE);
                    unit.image_ll.setVisibility(View.VISIBLE);
                    unit.judge_rg.setVisibility(View.GONE);
                    // Same flow as fill-in above. Only the answered hint differs, with no redo
                    // prompt.
                    if (item.getAnswerStr() != null && item.getAnswerStr().length() > 0) {
                        unit.image_et.setText("已作答");
                        unit.image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    } else {
                        unit.image_et.setText("点击后，手写或拍照作答");
                        unit.image_et.setTextColor(context.getResources().getColor(R.color.text_gray));
                    }

                    // Same what=2 message layout as the fill-in branch, so the handler cannot tell
                    // types 3 and 4 apart except through its own data.
                    unit.image_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //打开拍照
                            Message ms = new Message();
                            ms.what = 2;
                            Bundle b = new Bundle();
                            b.putInt("isText", item.getIsText());
                            if (item.getIsText() == 1) {
                                b.putString("question", item.getContent());
                            } else {
                                b.putString("question", item.getContentImage());
                            }
                            b.putInt("fatherPos", fatherPos);
                            b.putInt("pos", position);
                            b.putInt("QuestionID", item.getClassroomTeachingObjectQuestionID());

                            if (item.getAnswerStr() != null && item.getAnswerStr().length() > 0) {
                                b.putString("filePath", item.getAnswerStr());
                            } else {
                                b.putString("filePath", "");
                            }

                            ms.setData(b);
                            hand.sendMessage(ms);
                        }
                    });

                    break;
                case 5://判断
                    unit.ll_answers.setVisibility(View.VISIBLE);
                    unit.option_rg.setVisibility(View.GONE);
                    unit.check_ll.setVisibility(View.GONE);
                    unit.image_ll.setVisibility(View.GONE);
                    unit.judge_rg.setVisibility(View.VISIBLE);


                    // True/false answers are stored as "0" (错) or "1" (对). Anything unparsable
                    // stays -1, and both boxes are cleared.
                    int judge = -1;
                    if (answerStr != null && answerStr.length() > 0) {
                        try {
                            judge = Integer.valueOf(answerStr);
                        } catch (Exception e) {

                        }
                    }

                    // The two CheckBoxes are set as a pair so exactly one, or neither, is ticked
                    // after binding.
                    if (judge == 0) {
                        unit.judge_0.setChecked(true);
                        unit.judge_1.setChecked(false);
                    } else if (judge == 1) {
                        unit.judge_1.setChecked(true);
                        unit.judge_0.setChecked(false);
                    } else {
                        unit.judge_0.setChecked(false);
                        unit.judge_1.setChecked(false);
                    }

                    // Sends "0" on every tap without changing the boxes here. The displayed ticks
                    // follow the item only after the handler's owner updates it and the row is
                    // rebound.
                    unit.judge_0.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message ms = new Message();
                            ms.what = 1;
                            Bundle b = new Bundle();
                            b.putInt("fatherPos", fatherPos);
                            b.putInt("pos", position);
                            b.putString("str", "0");
                            ms.setData(b);
                            hand.sendMessage(ms);
                        }
                    });

                    // Mirror of the 错 listener, sending "1".
                    unit.judge_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message ms = new Message();
                            ms.what = 1;
                            Bundle b = new Bundle();
                            b.putInt("fatherPos", fatherPos);
                            b.putInt("pos", position);
                            b.putString("str", "1");
                            ms.setData(b);
                            hand.sendMessage(ms);
                        }
                    });
                    break;
            }
        }

        // The submitted-answer panel is read-only and uses studentAnswer. Each branch clears or
        // sets every state it shows, because rows are recycled.
        if (showOther) {
            switch (item.getQuestionBasicTypeID()) {
                case 1:
                    unit.other_ll_answers.setVisibility(View.VISIBLE);
                    unit.other_option_rg.setVisibility(View.VISIBLE);
                    unit.other_check_ll.setVisibility(View.GONE);
                    unit.other_image_ll.setVisibility(View.GONE);
                    unit.other_judge_rg.setVisibility(View.GONE);

                    final RadioButton other_option[] = new RadioButton[]{
                            unit.other_option_0, unit.other_option_1, unit.other_option_2, unit.other_option_3,
                            unit.other_option_4, unit.other_option_5, unit.other_option_6};
                    // The RadioGroup is cleared first so a previous question's choice cannot stay
                    // checked. A studentAnswer of "2" then checks other_option_1. Out-of-range or
                    // non-numeric values are swallowed, leaving nothing checked.
                    unit.other_option_rg.clearCheck();
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        other_option[i].setChecked(false);
                        other_option[i].setVisibility(View.VISIBLE);
                    }
                    for (int i = item.getQuestionOptionCount(); i < other_option.length; i++) {
                        other_option[i].setVisibility(View.GONE);
                    }
                    try {
                        if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                            other_option[Integer.valueOf(item.getStudentAnswer()).intValue() - 1].setChecked(true);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    unit.other_ll_answers.setVisibility(View.VISIBLE);
                    unit.other_option_rg.setVisibility(View.GONE);
                    unit.other_check_ll.setVisibility(View.VISIBLE);
                    unit.other_image_ll.setVisibility(View.GONE);
                    unit.other_judge_rg.setVisibility(View.GONE);

                    final CheckBox other_cb[] = new CheckBox[]{
                            unit.other_cb_0, unit.other_cb_1, unit.other_cb_2, unit.other_cb_3,
                            unit.other_cb_4, unit.other_cb_5, unit.other_cb_6};

                    // Boxes within the option count are unticked and then re-ticked from the comma
                    // list, so "2,4" ticks B and D. Bad entries are skipped one at a time.
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        other_cb[i].setVisibility(View.VISIBLE);
                        other_cb[i].setChecked(false);
                    }
                    for (int i = item.getQuestionOptionCount(); i < other_cb.length; i++) {
                        other_cb[i].setVisibility(View.GONE);
                    }
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        String[] strs = item.getStudentAnswer().split(",");
                        for (int i = 0; i < strs.length; i++) {
                            try {
                                other_cb[Integer.valueOf(strs[i]).intValue() - 1].setChecked(true);
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                case 3:
                    unit.other_ll_answers.setVisibility(View.VISIBLE);
                    unit.other_option_rg.setVisibility(View.GONE);
                    unit.other_check_ll.setVisibility(View.GONE);
                    unit.other_image_ll.setVisibility(View.VISIBLE);
                    unit.other_judge_rg.setVisibility(View.GONE);
                    // Text colour is forced to black on each bind, since the editable panel's hint
                    // uses gray on the same kind of view.
                    unit.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));

                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        unit.other_image_et.setText("已作答(点击查看)");
                    } else {
                        unit.other_image_et.setText("无答案");
                    }

                    unit.other_image_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an empty answer does nothing. Otherwise the submitted image
                            // path opens in the photo viewer with the "student/" url prefix.
                            if (item.getStudentAnswer() == null || item.getStudentAnswer().length() <= 0) {
                                return;
                            }
                            Intent it = new Intent(context, PhotoGuideActivity.class);
                            it.putExtra("urlTile", "student/");
                            // Modes 0 to 2 open the viewer with an empty "end" suffix. Graded
                            // modes pass "(3)" and an isMyself flag: true for workType 2,
                            // otherwise false only when isMerge is 1.
                            if (StatusInfo <= 2) {
                                it.putExtra("end", "");
                            } else {
                                if (item.getWorkType() == 2) {//自己作业
                                    it.putExtra("isMyself", true);
                                } else {
                                    if (item.getIsMerge() == 1) {
                                        it.putExtra("isMyself", false);
                                    } else {
                                        it.putExtra("isMyself", true);
                                    }
                                }
                                // The "(3)" suffix is sent only in graded modes, together with
                                // isMyself. The viewer receives no isMyself extra at all in modes
                                // 0 to 2.
                                it.putExtra("end", "(3)");
                            }
                            it.putExtra("filePath", item.getStudentAnswer());
                            context.startActivity(it);
                        }
                    });

                    break;
                case 4:
                    unit.other_ll_answers.setVisibility(View.VISIBLE);
                    unit.other_option_rg.setVisibility(View.GONE);
                    unit.other_check_ll.setVisibility(View.GONE);
                    unit.other_image_ll.setVisibility(View.VISIBLE);
                    unit.other_judge_rg.setVisibility(View.GONE);
                    unit.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));

                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        unit.other_image_et.setText("已作答(点击查看)");
                    } else {
                        unit.other_image_et.setText("无答案");
                    }

                    unit.other_image_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStudentAnswer() == null || item.getStudentAnswer().length() <= 0) {
                                return;
                            }
                            Intent it = new Intent(context, PhotoGuideActivity.class);
                            it.putExtra("urlTile", "student/");
                            if (StatusInfo <= 2) {
                                it.putExtra("end", "");
                            } else {
                                if (item.getWorkType() == 2) {//自己作业
                                    it.putExtra("isMyself", true);
                                } else {
                                    if (item.getIsMerge() == 1) {
                                        it.putExtra("isMyself", false);
                                    } else {
                                        it.putExtra("isMyself", true);
                                    }
                                }
                                it.putExtra("end", "(3)");
                            }
                            it.putExtra("filePath", item.getStudentAnswer());
                            context.startActivity(it);
                        }
                    });
                    break;
                case 5:
                    unit.other_ll_answers.setVisibility(View.VISIBLE);
                    unit.other_option_rg.setVisibility(View.GONE);
                    unit.other_check_ll.setVisibility(View.GONE);
                    unit.other_image_ll.setVisibility(View.GONE);
                    unit.other_judge_rg.setVisibility(View.VISIBLE);
                    // Cleared before checking. Index 1 checks 对, any other number checks 错, and a
                    // non-numeric answer leaves both unchecked.
                    unit.other_judge_rg.clearCheck();
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        try {
                            int index = Integer.valueOf(item.getStudentAnswer()).intValue();
                            if (index == 1) {
                                unit.other_judge_1.setChecked(true);
                            } else {
                                unit.other_judge_0.setChecked(true);
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }

        // The revised panel mirrors the submitted one but reads revisedAnswer. It is reached only
        // in modes 5 and 6 for answers not marked fully right.
        if (showCorrected) {
            switch (item.getQuestionBasicTypeID()) {
                case 1:
                    unit.correct_ll_answers.setVisibility(View.VISIBLE);
                    unit.correct_option_rg.setVisibility(View.VISIBLE);
                    unit.correct_check_ll.setVisibility(View.GONE);
                    unit.correct_image_ll.setVisibility(View.GONE);
                    unit.correct_judge_rg.setVisibility(View.GONE);

                    final RadioButton correct_option[] = new RadioButton[]{
                            unit.correct_option_0, unit.correct_option_1, unit.correct_option_2, unit.correct_option_3,
                            unit.correct_option_4, unit.correct_option_5, unit.correct_option_6};
                    // Relies on clearCheck alone to reset the group. A revisedAnswer of "1" checks
                    // correct_option_0, and invalid text leaves nothing checked.
                    unit.correct_option_rg.clearCheck();
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        correct_option[i].setVisibility(View.VISIBLE);
                    }
                    for (int i = item.getQuestionOptionCount(); i < correct_option.length; i++) {
                        correct_option[i].setVisibility(View.GONE);
                    }
                    // The 1-based to 0-based conversion is done inside the try, so an out-of-range
                    // number is swallowed like a parse error.
                    try {
                        if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                            correct_option[Integer.valueOf(item.getRevisedAnswer()).intValue() - 1].setChecked(true);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    unit.correct_ll_answers.setVisibility(View.VISIBLE);
                    unit.correct_option_rg.setVisibility(View.GONE);
                    unit.correct_check_ll.setVisibility(View.VISIBLE);
                    unit.correct_image_ll.setVisibility(View.GONE);
                    unit.correct_judge_rg.setVisibility(View.GONE);

                    final CheckBox correct_cb[] = new CheckBox[]{
                            unit.correct_cb_0, unit.correct_cb_1, unit.correct_cb_2, unit.correct_cb_3,
                            unit.correct_cb_4, unit.correct_cb_5, unit.correct_cb_6};

                    // Same reset-then-tick pattern as the submitted multiple-choice panel, applied
                    // to the revised comma list.
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        correct_cb[i].setVisibility(View.VISIBLE);
                        correct_cb[i].setChecked(false);
                    }
                    for (int i = item.getQuestionOptionCount(); i < correct_cb.length; i++) {
                        correct_cb[i].setVisibility(View.GONE);
                    }
                    // Each revised entry n ticks box n-1. For example, "1,2" ticks A and B.
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        String[] strs = item.getRevisedAnswer().split(",");
                        for (int i = 0; i < strs.length; i++) {
                            try {
                                correct_cb[Integer.valueOf(strs[i]).intValue() - 1].setChecked(true);
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
                case 3:
                    unit.correct_ll_answers.setVisibility(View.VISIBLE);
                    unit.correct_option_rg.setVisibility(View.GONE);
                    unit.correct_check_ll.setVisibility(View.GONE);
                    unit.correct_image_ll.setVisibility(View.VISIBLE);
                    unit.correct_judge_rg.setVisibility(View.GONE);
                    unit.correct_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));

                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        unit.correct_image_et.setText("已订正(点击查看)");
                    } else {
                        unit.correct_image_et.setText("无答案");
                    }
                    unit.correct_image_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRevisedAnswer() == null || item.getRevisedAnswer().length() <= 0) {
                                return;
                            }
                            Intent it = new Intent(context, PhotoGuideActivity.class);
                            it.putExtra("urlTile", "student/");
                            // Mode 5 sends an empty suffix and no isMyself, so only mode 6 sends
                            // "(3)". There the flag depends on revisedCheckType instead of
                            // workType.
                            if (StatusInfo == 5 || StatusInfo == 7) {
                                it.putExtra("end", "");
                            } else {
                                // A revisedCheckType of 2 marks the learner's own check. Otherwise
                                // a merged item (isMerge 1) opens as not the learner's own.
                                if (item.getRevisedCheckType() == 2) {//自己作业
                                    it.putExtra("isMyself", true);
                                } else {
                                    if (item.getIsMerge() == 1) {
                                        it.putExtra("isMyself", false);
                                    } else {
                                        it.putExtra("isMyself", true);
                                    }
                                }
                                it.putExtra("end", "(3)");
                            }
                            it.putExtra("filePath", item.getRevisedAnswer());
                            context.startActivity(it);
                        }
                    });

                    break;
                case 4:
                    unit.correct_ll_answers.setVisibility(View.VISIBLE);
                    unit.correct_option_rg.setVisibility(View.GONE);
                    unit.correct_check_ll.setVisibility(View.GONE);
                    unit.correct_image_ll.setVisibility(View.VISIBLE);
                    unit.correct_judge_rg.setVisibility(View.GONE);
                    unit.correct_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));

                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        unit.correct_image_et.setText("已订正(点击查看)");
                    } else {
                        unit.correct_image_et.setText("无答案");
                    }
                    unit.correct_image_ll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRevisedAnswer() == null || item.getRevisedAnswer().length() <= 0) {
                                return;
                            }
                            Intent it = new Intent(context, PhotoGuideActivity.class);
                            // Same extras as the fill-in branch, with the "student/" prefix put
                            // after the mode branch instead of before it.
                            if (StatusInfo == 5 || StatusInfo == 7) {
                                it.putExtra("end", "");
                            } else {
                                if (item.getRevisedCheckType() == 2) {//自己作业
                                    it.putExtra("isMyself", true);
                                } else {
                                    if (item.getIsMerge() == 1) {
                                        it.putExtra("isMyself", false);
                                    } else {
                                        it.putExtra("isMyself", true);
                                    }
                                }
                                it.putExtra("end", "(3)");
                            }
                            // The viewer gets the revised answer's file path, not the original
                            // submission's.
                            it.putExtra("urlTile", "student/");
                            it.putExtra("filePath", item.getRevisedAnswer());
                            context.startActivity(it);
                        }
                    });
                    break;
                case 5:
                    unit.correct_ll_answers.setVisibility(View.VISIBLE);
                    unit.correct_option_rg.setVisibility(View.GONE);
                    unit.correct_check_ll.setVisibility(View.GONE);
                    unit.correct_image_ll.setVisibility(View.GONE);
                    unit.correct_judge_rg.setVisibility(View.VISIBLE);
                    // Same parsing as the submitted true/false panel: 1 checks 对, any other number
                    // checks 错.
                    unit.correct_judge_rg.clearCheck();
                    try {
                        if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                            int index = Integer.valueOf(item.getRevisedAnswer()).intValue();
                            if (index == 1) {
                                unit.correct_judge_1.setChecked(true);
                            } else {
                                unit.correct_judge_0.setChecked(true);
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        }

        // Opens the material chooser with the question's material count and its info id.
        unit.material_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaterial(item.getStudyMaterialsSum1(), item.getStudyMaterialsSum1(), item.getQuestionInfoID());
            }
        });

        // Opens the handwriting screen in simulation mode with the question as text or image path.
        // The result is not sent back through the handler.
        unit.simulation_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, HardWritingActivity.class);
                it.putExtra("isText", item.getIsText());
                if (item.getIsText() == 1) {
                    it.putExtra("question", item.getContent());
                } else {
                    it.putExtra("question", item.getContentImage());
                }
                it.putExtra("isSimulation", true);
                context.startActivity(it);
            }
        });

        // Submits only this one question's current answer. The button is visible only in mode 1 on
        // top-level rows, when isBeforeClass is false.
        unit.note_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save(item);
            }
        });

        // Opens proofreading for the homework-object question with its score and reference answer.
        // The reference answer is text or an image path, chosen by isAnswerText.
        unit.proofread_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ProofreadActivity.class);
                it.putExtra("HomeworkObjectQuestionID", item.getHomeworkObjectQuestionID());
                it.putExtra("urlTile", "student/");
                // isAnswerText is a string. An empty or non-numeric value keeps the default of 1,
                // which picks the text answer as the reference.
                int isText = 1;
                try {
                    if (item.getIsAnswerText() != null && item.getIsAnswerText().length() > 0) {
                        isText = Integer.valueOf(item.getIsAnswerText());
                    }
                } catch (Exception e) {

                }
                it.putExtra("isText", isText);
                it.putExtra("score", item.getScore());
                if (isText == 1) {
                    it.putExtra("question", item.getAnswer());
                } else {
                    it.putExtra("question", item.getAnswerContentImage());
                }
                // Mode 7 proofreads the revised answer and every other mode proofreads the
                // submitted answer. When the chosen answer is empty, no filePath extra is sent.
                if (StatusInfo == 7) {
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        it.putExtra("filePath", item.getRevisedAnswer());
                    }
                } else {
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        it.putExtra("filePath", item.getStudentAnswer());
                    }
                }
                context.startActivity(it);
            }
        });

        //问题题目 --根据作业类型显示
        if (MyApplication.ISClassing) {
            // While a class is running, the help icon is always hidden, whatever the mode.
            unit.online_tv.setVisibility(View.GONE);
        } else {
            // Outside class, help is offered only in mode 1. It passes either the question text or
            // a full image URL built on the file host.
            if (StatusInfo == 1) {
                unit.online_tv.setVisibility(View.VISIBLE);
                unit.online_tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        if (item.getIsText() == 1) {
                            bundle.putString("QuestionText", item.getContent());
                        } else {
                            bundle.putString("QuestionUrl", "https://files.example/" + item.getContentImage());
                        }
                        // The context is cast to Activity here, so building this adapter with a
                        // non-Activity context fails on this tap.
                        ActivityUtils.goActivity((Activity) context, QuestionHelpActivity.class, bundle);
                    }
                });
            } else {
                unit.online_tv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 常规提交
     *
     * @param item
     */
    public void save(final Exercises0 item) {
        // A cancellable indeterminate dialog is stored in the shared field so the request
        // callbacks can dismiss it. Cancelling it does not cancel the request.
        dialog = new ProgressDialog(context, com.tencent.tic.R.style.dialog);
        dialog.setTitle("");
        dialog.setMessage("请稍等");
        // 设置ProgressDialog 是否可以按退回按键取消
        dialog.setCancelable(true);
        // 设置ProgressDialog 的进度条是否不明确 false 就是不设置为不明确
        dialog.setIndeterminate(true);
        dialog.show();

        // Wraps the one answer in a list, as the request field expects. An empty or null answer is
        // sent as an empty string rather than being skipped.
        List<HomeworkQuestionAnswer> list = new ArrayList<HomeworkQuestionAnswer>();
        if (item.getAnswerStr() != null && item.getAnswerStr().length() > 0) {
            list.add(new HomeworkQuestionAnswer(item.getClassroomTeachingObjectQuestionID(), item.getAnswerStr()));
        } else {
            list.add(new HomeworkQuestionAnswer(item.getClassroomTeachingObjectQuestionID(), ""));
        }

        JSONObject obj = new JSONObject();
        try {
            // The list is turned into JSON text and placed as a string under
            // sHomeworkObjectQuestionJson. The name filter rewrites the lowercase key spellings
            // into the capitalized ones.
            obj.put("sHomeworkObjectQuestionJson", JSON.toJSONString(list, HomeworkQuestionAnswer.CAPITALIZED_KEYS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts with the stored token via the app's HTTP client. Exactly one of the two callbacks
        // runs and dismisses the dialog if it is still showing.
        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.ClassWorkSubmitClassroomTeachingQuestionAnswer, obj,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // A reply without an integer "Code" raises JSONException. That is
                            // printed and neither removes the item nor shows a toast, though the
                            // dialog is still dismissed.
                            int Code = result.getInt("Code");
                            handSubmitData(Code, item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        // Shows the client's failure text as given, then closes the dialog.
                        IToast.showToast(info);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Only Code 1 counts as success. Any other code leaves the list unchanged and shows a retry
     * toast.
     */
    private void handSubmitData(int Code, Exercises0 item) {
        if (Code == 1) {//提交成功后移除
            // Removes by equality from the shared list and refreshes. On a nested adapter this
            // changes the child list of the composite item.
            list.remove(item);
            notifyDataSetChanged();
        } else {
            IToast.showToast("提交失败，请稍后重试");
        }
    }

    /**
     * Builds a two-entry chooser whose labels show the counts in brackets. For example, a count of
     * 3 gives "相关知识点素材[3]".
     */
    private void showMaterial(int material, int solve, final int QuestionInfoID) {
        // Index 0 in this array is the material entry and index 1 the explanation entry. The which
        // switch below depends on that order.
        final String[] datas = {"相关知识点素材[" + material + "]", "相关试题讲解[" + solve + "]"};
        new AlertDialog.Builder(context).setTitle("选择")
                .setItems(datas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent();
                        switch (which) {
                            case 0:
                                // Entry 0 opens the related-files screen only for a positive
                                // count, passing the question id as a string. A count of zero or
                                // less shows a toast instead.
                                if (material > 0) {
                                    it.setClass(context, ExercisesCorrelationFileActivity.class);
                                    it.putExtra("QuestionInfoID", "" + QuestionInfoID);
                                    context.startActivity(it);
                                } else {
                                    Toast.makeText(context, "没有相关知识点素材", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                // Entry 1 only reports a missing explanation for a count of zero
                                // or less. A positive count leaves the dialog closed with nothing
                                // opened.
                                if (solve <= 0) {
                                    Toast.makeText(context, "没有相关试题讲解", Toast.LENGTH_LONG).show();
                                }

                                break;
                        }
                    }
                }).show();
    }

    /**
     * View holder cached as each row's tag, so recycled rows skip repeated lookups. Its fields are
     * filled once in getView and read by setItem.
     */
    class ViewUnit {
        /**
         * Header text views. score_tv is hidden on every bind, and points_tv is shown only on
         * top-level rows.
         */
        private TextView num_tv, type_tv, score_tv,
                points_tv, difficulty_tv, content_tv;
        private ImageView content_iv, online_tv;
        private Button material_bt, simulation_bt;
        private Button note_bt;
        private Button proofread_bt;

        //我的作答
        private LinearLayout ll_answers;
        private LinearLayout check_ll;
        private LinearLayout image_ll;
        /**
         * The editable true/false and single-choice controls are CheckBoxes, even inside the
         * RadioGroups, so the click handlers keep one choice at a time.
         */
        private CheckBox judge_0;
        private CheckBox judge_1;
        private RadioGroup option_rg, judge_rg;
        private TextView image_et;
        private CheckBox cb_0;
        private CheckBox cb_1;
        private CheckBox cb_2;
        private CheckBox cb_3;
        private CheckBox cb_4;
        private CheckBox cb_5;
        private CheckBox cb_6;
        /**
         * Single-choice boxes A to G, addressed as a 0-based array in setItem. Their tags hold
         * 1-based option numbers.
         */
        private CheckBox option_0;
        private CheckBox option_1;
        private CheckBox option_2;
        private CheckBox option_3;
        private CheckBox option_4;
        private CheckBox option_5;
        private CheckBox option_6;


        //其他人作答
        private LinearLayout other_ll_answers;
        private LinearLayout other_check_ll;
        private LinearLayout other_image_ll;
        private RadioGroup other_option_rg, other_judge_rg;
        private TextView other_image_et;
        /**
         * Read-only multiple-choice boxes for the submitted answer. They are reset and re-ticked
         * on every bind.
         */
        private CheckBox other_cb_0;
        private CheckBox other_cb_1;
        private CheckBox other_cb_2;
        private CheckBox other_cb_3;
        private CheckBox other_cb_4;
        private CheckBox other_cb_5;
        private CheckBox other_cb_6;
        /**
         * The submitted single-choice and true/false controls are RadioButtons, so their groups'
         * clearCheck resets them.
         */
        private RadioButton other_judge_0, other_judge_1, other_option_0, other_option_1, other_option_2, other_option_3, other_option_4, other_option_5, other_option_6;

        //批改订正
        private LinearLayout correct_ll_answers;
        private LinearLayout correct_check_ll;
        private LinearLayout correct_image_ll;
        private RadioGroup correct_option_rg, correct_judge_rg;
        private TextView correct_image_et;
        private CheckBox correct_cb_0;
        private CheckBox correct_cb_1;
        private CheckBox correct_cb_2;
        private CheckBox correct_cb_3;
        private CheckBox correct_cb_4;
        private CheckBox correct_cb_5;
        private CheckBox correct_cb_6;
        /**
         * Revised-answer RadioButtons, reset through their groups' clearCheck before each bind.
         */
        private RadioButton correct_judge_0, correct_judge_1, correct_option_0,
                correct_option_1, correct_option_2, correct_option_3,
                correct_option_4, correct_option_5, correct_option_6;

        /**
         * Grade marks: other_right_iv grades the submitted answer in modes 3 to 6, and
         * correct_right_iv grades the revision in mode 6 only.
         */
        private ImageView other_right_iv;
        private ImageView correct_right_iv;
        /**
         * Nested list that holds a composite question's children. It gets a new child adapter on
         * every bind of a type 6 row.
         */
        private LinearLayoutForListView child_lv;
        private RelativeLayout option_rl;
        /**
         * Answer and analysis section, shown only in mode 3 while the item is expanded.
         */
        private LinearLayout answer_ll;
        private ImageView answer_iv;
        private Button answer_bt;
        private TextView answer_tv;
        private ImageView Analysis_iv;
        private TextView Analysis_tv;
        /**
         * Hidden at the start of every bind and never shown again by setItem.
         */
        private ImageButton collection_ib;
    }
}
