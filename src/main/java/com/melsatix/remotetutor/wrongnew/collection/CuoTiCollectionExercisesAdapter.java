/*
 * Binds a list of Exercises to question cards, reusing one ViewUnit holder per row and choosing
 * what each card shows from the item's status number (1 to 6) and its basic question type. A row
 * of basic type 6 holds a nested adapter of this same class over its child questions, passing its
 * own position as fatherPos. Child rows number themselves as "parent.child" and send their
 * answer-expand toggles to the shared Handler as what = 3 messages instead of changing the item.
 * The collection button flips the item's flag at once, calls the add or delete endpoint, and
 * restores the flag if the request fails. Other clicks start activities for photo answers, notes,
 * related materials and online help, and two helpers download a bitmap from a URL and switch a
 * Slate between eraser and pen.
 */
package com.melsatix.remotetutor.wrongnew.collection;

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

public class CuoTiCollectionExercisesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the host's changes to this list appear after notifyDataSetChanged.
     * getCount and getItem read it directly and need it non-null; only getDataList replaces a null
     * with an empty list.
     */
    private List<Exercises> list;
    /**
     * Shared with every nested child adapter. It receives what = 3 expand requests from child rows
     * and what = -111 after a successful delete.
     */
    private Handler hand;
    /**
     * Besides marking a child list, a value other than -1 changes the number label, hides the
     * collection button and the knowledge-point line, and routes expand toggles through the
     * Handler.
     */
    private int fatherPos;//父题的位置，-1 表示非子题

    /**
     * Child adapters are built in getView with the parent row's position as fatherPos and the same
     * Handler, so one Handler owner serves the whole tree of lists.
     */
    public CuoTiCollectionExercisesAdapter(Context context, List<Exercises> list, Handler hand, int fatherPos) {
        super();
        this.context = context;
        this.list = list;
        this.fatherPos = fatherPos;
        this.hand = hand;
    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes items must call
     * notifyDataSetChanged for the rows to follow.
     */
    public List<Exercises> getDataList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public int getCount() {
        // Throws if the list was passed as null and getDataList has not been called since.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not stay with an item when items are inserted or
        // removed.
        return position;
    }

    /**
     * Builds or recycles a row, then sets every widget from the item. A recycled view still shows
     * the last row it was bound to. For that reason nearly every widget is given an explicit
     * visibility or value on each path below, and a new branch should do the same. Click listeners
     * are also attached again on every bind, so each one captures this row's item and position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewUnit holder;
        View view;
        // Phones get the compact item_exercise_s layout and other devices get item_exercise. Both
        // layouts must declare every id looked up below. Inflating with a null root means the
        // root's XML layout parameters are not resolved against the parent.
        if (convertView == null) {
            holder = new ViewUnit();
            if (MyApplication.IsPhone) {
                view = LayoutInflater.from(context).inflate(R.layout.item_exercise_s, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_exercise, null);
            }
            // Each view is looked up once per new row and cached in the holder, so recycled rows
            // skip findViewById.
            holder.num_tv = (TextView) view.findViewById(R.id.num_tv);
            holder.type_tv = (TextView) view.findViewById(R.id.type_tv);
            holder.difficulty_tv = (TextView) view.findViewById(R.id.difficulty_tv);
            holder.score_tv = (TextView) view.findViewById(R.id.score_tv);
            holder.points_tv = (TextView) view.findViewById(R.id.points_tv);
            holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            holder.content_iv = (ImageView) view.findViewById(R.id.content_iv);
            holder.child_lv = (LinearLayoutForListView) view.findViewById(R.id.child_lv);
            holder.material_bt = (Button) view.findViewById(R.id.material_bt);
            holder.simulation_bt = (Button) view.findViewById(R.id.simulation_bt);
            holder.note_bt = (Button) view.findViewById(R.id.note_bt);
            holder.answer_bt = (Button) view.findViewById(R.id.answer_bt);
            holder.option_rl = (RelativeLayout) view.findViewById(R.id.option_rl);
            holder.other_right_iv = (ImageView) view.findViewById(R.id.other_right_iv);
            holder.correct_right_iv = (ImageView) view.findViewById(R.id.correct_right_iv);
            holder.ll_answers = (LinearLayout) view.findViewById(R.id.ll_answers);
            holder.check_ll = (LinearLayout) view.findViewById(R.id.check_ll);
            holder.image_ll = (LinearLayout) view.findViewById(R.id.image_ll);
            holder.option_rg = (RadioGroup) view.findViewById(R.id.option_rg);
            holder.judge_rg = (RadioGroup) view.findViewById(R.id.judge_rg);
            holder.image_et = (TextView) view.findViewById(R.id.image_et);
            holder.cb_0 = (CheckBox) view.findViewById(R.id.cb_0);
            holder.cb_1 = (CheckBox) view.findViewById(R.id.cb_1);
            holder.cb_2 = (CheckBox) view.findViewById(R.id.cb_2);
            holder.cb_3 = (CheckBox) view.findViewById(R.id.cb_3);
            holder.cb_4 = (CheckBox) view.findViewById(R.id.cb_4);
            holder.cb_5 = (CheckBox) view.findViewById(R.id.cb_5);
            holder.cb_6 = (CheckBox) view.findViewById(R.id.cb_6);
            holder.judge_0 = (CheckBox) view.findViewById(R.id.judge_0);
            holder.judge_1 = (CheckBox) view.findViewById(R.id.judge_1);
            holder.option_0 = (CheckBox) view.findViewById(R.id.option_0);
            holder.option_1 = (CheckBox) view.findViewById(R.id.option_1);
            holder.option_2 = (CheckBox) view.findViewById(R.id.option_2);
            holder.option_3 = (CheckBox) view.findViewById(R.id.option_3);
            holder.option_4 = (CheckBox) view.findViewById(R.id.option_4);
            holder.option_5 = (CheckBox) view.findViewById(R.id.option_5);
            holder.option_6 = (CheckBox) view.findViewById(R.id.option_6);

            //批改后
            holder.other_ll_answers = (LinearLayout) view.findViewById(R.id.other_ll_answers);
            holder.other_check_ll = (LinearLayout) view.findViewById(R.id.other_check_ll);
            holder.other_image_ll = (LinearLayout) view.findViewById(R.id.other_image_ll);
            holder.other_option_rg = (RadioGroup) view.findViewById(R.id.other_option_rg);
            holder.other_judge_rg = (RadioGroup) view.findViewById(R.id.other_judge_rg);
            holder.other_image_et = (TextView) view.findViewById(R.id.other_image_et);
            holder.other_cb_0 = (CheckBox) view.findViewById(R.id.other_cb_0);
            holder.other_cb_1 = (CheckBox) view.findViewById(R.id.other_cb_1);
            holder.other_cb_2 = (CheckBox) view.findViewById(R.id.other_cb_2);
            holder.other_cb_3 = (CheckBox) view.findViewById(R.id.other_cb_3);
            holder.other_cb_4 = (CheckBox) view.findViewById(R.id.other_cb_4);
            holder.other_cb_5 = (CheckBox) view.findViewById(R.id.other_cb_5);
            holder.other_cb_6 = (CheckBox) view.findViewById(R.id.other_cb_6);
            holder.other_judge_0 = (RadioButton) view.findViewById(R.id.other_judge_0);
            holder.other_judge_1 = (RadioButton) view.findViewById(R.id.other_judge_1);
            holder.other_option_0 = (RadioButton) view.findViewById(R.id.other_option_0);
            holder.other_option_1 = (RadioButton) view.findViewById(R.id.other_option_1);
            holder.other_option_2 = (RadioButton) view.findViewById(R.id.other_option_2);
            holder.other_option_3 = (RadioButton) view.findViewById(R.id.other_option_3);
            holder.other_option_4 = (RadioButton) view.findViewById(R.id.other_option_4);
            holder.other_option_5 = (RadioButton) view.findViewById(R.id.other_option_5);
            holder.other_option_6 = (RadioButton) view.findViewById(R.id.other_option_6);
            // The correct_ widgets mirror the other_ group. They are filled from getRevisedAnswer
            // when isCorrect is set, while the other_ group shows the student's first submitted
            // answer.
            holder.correct_ll_answers = (LinearLayout) view.findViewById(R.id.correct_ll_answers);
            holder.correct_check_ll = (LinearLayout) view.findViewById(R.id.correct_check_ll);
            holder.correct_image_ll = (LinearLayout) view.findViewById(R.id.correct_image_ll);
            holder.correct_option_rg = (RadioGroup) view.findViewById(R.id.correct_option_rg);
            holder.correct_judge_rg = (RadioGroup) view.findViewById(R.id.correct_judge_rg);
            holder.correct_image_et = (TextView) view.findViewById(R.id.correct_image_et);
            holder.correct_cb_0 = (CheckBox) view.findViewById(R.id.correct_cb_0);
            holder.correct_cb_1 = (CheckBox) view.findViewById(R.id.correct_cb_1);
            holder.correct_cb_2 = (CheckBox) view.findViewById(R.id.correct_cb_2);
            holder.correct_cb_3 = (CheckBox) view.findViewById(R.id.correct_cb_3);
            holder.correct_cb_4 = (CheckBox) view.findViewById(R.id.correct_cb_4);
            holder.correct_cb_5 = (CheckBox) view.findViewById(R.id.correct_cb_5);
            holder.correct_cb_6 = (CheckBox) view.findViewById(R.id.correct_cb_6);
            holder.correct_judge_0 = (RadioButton) view.findViewById(R.id.correct_judge_0);
            holder.correct_judge_1 = (RadioButton) view.findViewById(R.id.correct_judge_1);
            holder.correct_option_0 = (RadioButton) view.findViewById(R.id.correct_option_0);
            holder.correct_option_1 = (RadioButton) view.findViewById(R.id.correct_option_1);
            holder.correct_option_2 = (RadioButton) view.findViewById(R.id.correct_option_2);
            holder.correct_option_3 = (RadioButton) view.findViewById(R.id.correct_option_3);
            holder.correct_option_4 = (RadioButton) view.findViewById(R.id.correct_option_4);
            holder.correct_option_5 = (RadioButton) view.findViewById(R.id.correct_option_5);
            holder.correct_option_6 = (RadioButton) view.findViewById(R.id.correct_option_6);
            holder.answer_ll = (LinearLayout) view.findViewById(R.id.answer_ll);
            holder.answer_tv = (TextView) view.findViewById(R.id.answer_tv);
            holder.Analysis_tv = (TextView) view.findViewById(R.id.Analysis_tv);
            holder.answer_iv = (ImageView) view.findViewById(R.id.answer_iv);
            holder.Analysis_iv = (ImageView) view.findViewById(R.id.Analysis_iv);
            holder.title_answer_tv = (TextView) view.findViewById(R.id.title_answer_tv);
            holder.collection_ib = (ImageButton) view.findViewById(R.id.collection_ib);
            holder.online_tv = (ImageView) view.findViewById(R.id.online_tv);
            holder.cb_check = (ImageView) view.findViewById(R.id.cb_check);
            holder.rightrate_tv = (TextView) view.findViewById(R.id.rightrate_tv);
            holder.slate_iv = (ImageView) view.findViewById(R.id.slate_iv);
            // The tag is how the else branch finds the holder on a recycled view. A view that
            // reaches this adapter without it would fail the cast.
            view.setTag(holder);
        } else {
            holder = (ViewUnit) convertView.getTag();
            view = convertView;
        }
        // Marked final because the anonymous listeners below read the item, and clicking them
        // changes this same object in the list.
        final Exercises item = list.get(position);
        // The status chooses the right-rate line, the collection button, the answer panel, the
        // marks and which answer groups are filled.
        int statusAnswer = item.getStatusInfo();//答案状态

        // Example: status 3 with rate "80%" shows "正确率:80%". Status 2, or any status with an empty
        // rate, hides the line.
        if (statusAnswer >= 3 && !StrUtils.isEmpty(item.getRightRate())) {
            holder.rightrate_tv.setVisibility(View.VISIBLE);
            holder.rightrate_tv.setText("正确率:" + StringUtil.isNull1(item.getRightRate()));
        } else {
            holder.rightrate_tv.setVisibility(View.GONE);
        }
        // Only top-level rows with status 2 or above can be collected. Child rows and status 1
        // never show the button, and classroom mode hides it again further down.
        if (statusAnswer > 1 && fatherPos == -1) {
            holder.collection_ib.setVisibility(View.VISIBLE);
            // A flag of 1 means collected. The click asks the server to delete, clears the flag
            // right away and rebinds, so the other drawable and the add listener take over before
            // the reply arrives. The delete failure callback sets the flag back to 1.
            if (item.getIsCollection() == 1) {
                holder.collection_ib.setBackgroundResource(R.drawable.document_collect_n);
                holder.collection_ib.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The position goes with the request so that a successful delete can tell
                        // the Handler which top-level row to drop.
                        DeleteStudyMaterialsCollection(item, position);
                        item.setIsCollection(0);
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.collection_ib.setBackgroundResource(R.drawable.document_collect_y);
                holder.collection_ib.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same optimistic pattern in reverse. The flag becomes 1 before the
                        // request finishes, and the add failure callback sets it back to 0.
                        AddStudyMaterialsCollection(item);
                        item.setIsCollection(1);
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            holder.collection_ib.setVisibility(View.GONE);
        }
        // Example: top-level position 2 shows "3.". A child at position 1 under parent position 4
        // shows "5.2 ", with a trailing space.
        if (fatherPos == -1) {
            holder.num_tv.setText((position + 1) + ".");
        } else {
            holder.num_tv.setText((fatherPos + 1) + "." + (position + 1) + " ");
        }

        holder.type_tv.setText("题型:" + StringUtil.isNull1(item.getQuestionExtendTypeName()));
        holder.difficulty_tv.setText("难度:" + StringUtil.isNull1(item.getDifficultyLevelName()));
        // Knowledge points appear only on top-level rows that have a non-empty list. Child cards
        // always hide the line.
        if (!StrUtils.isEmpty(item.getKnowledgePointNames()) && fatherPos == -1) {
            holder.points_tv.setVisibility(View.VISIBLE);
            holder.points_tv.setText("知识点:" + StringUtil.isNull1(item.getKnowledgePointNames()));
        } else {
            holder.points_tv.setVisibility(View.GONE);
        }
        // A score of 0 or less leaves the label blank. Statuses 3, 4 and 6 may later replace this
        // text with score and earned points.
        if (item.getScore() > 0) {
            holder.score_tv.setText("分值:" + item.getScore() + "分");
        } else {
            holder.score_tv.setText("");
        }
        // Any non-zero isText means a text stem. Zero means the stem is an image path loaded after
        // the fixed URL prefix. An empty text stem hides both the text and the image views.
        if (item.getIsText() != 0) {//内容为text
            if (!StrUtils.isEmpty(item.getContent())) {
                holder.content_tv.setVisibility(View.VISIBLE);
                holder.content_iv.setVisibility(View.GONE);
                holder.content_tv.setText(StringUtil.isNull1(item.getContent()));
            } else {
                holder.content_tv.setText("");
                holder.content_tv.setVisibility(View.GONE);
                holder.content_iv.setVisibility(View.GONE);
            }
        } else {//内容为图片
            holder.content_tv.setVisibility(View.GONE);
            holder.content_iv.setVisibility(View.VISIBLE);
            // The stored value is a relative path. The full URL is the hard-coded prefix plus that
            // path, and Glide loads it only when legalPicAddress accepts the path.
            if (AppUtils.legalPicAddress(item.getContentImage())) {
                String _preStr = "https://cos.example/";
                GlideUtils.load(context, _preStr + item.getContentImage(), holder.content_iv);
            }
        }

        //展开答案布局
        if (statusAnswer == 3 || statusAnswer == 6 || statusAnswer == 5 && item.getRevisedCheckType() == 1) {
            // The enclosing condition reads as status 3, status 6, or status 5 with revised check
            // type 1, because && binds tighter than ||. Inside it, the toggle button appears only
            // when there is a non-empty text answer or answer image; otherwise the button is
            // hidden, but the panel can still show if the item is already expanded.
            if (item.getAnswer() != null && item.getAnswer().length() > 0 || item.getAnswerContentImage() != null && item.getAnswerContentImage().length() > 0) {
                holder.answer_bt.setVisibility(View.VISIBLE);//展开布局按钮是否可见
                holder.answer_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Top-level rows flip the item's expend flag themselves. Child rows leave
                        // the flag alone and post what = 3 with fatherPos, pos and the wanted
                        // state to the shared Handler. The message only carries indexes and the
                        // new state, so whatever handles it must find the child item from them.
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
                        // Rebinds only the adapter that owns this row. For a child row that is the
                        // nested adapter, and the flag only changes once the Handler's owner acts
                        // on the message.
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.answer_bt.setVisibility(View.GONE);
            }
            // The panel follows the item's flag, not the button, so an item that arrives already
            // expanded opens on its first bind.
            if (item.isExpend()) {
                holder.answer_ll.setVisibility(View.VISIBLE);
                // 设置答案 为文本还是图片
                // 答案 内容为text
                if (item.getAnswer() != null && item.getAnswer().length() > 0) {
                    holder.answer_tv.setVisibility(View.VISIBLE);
                    holder.answer_iv.setVisibility(View.GONE);
                    // Single- and multiple-choice answers store 1-based option digits, and the
                    // chained replaces turn each digit into a letter. Example: "1,3" becomes "A,C"
                    // and "7" becomes "G". True/false answers map "1" to 对 and "0" to 错. Other
                    // types show the raw text.
                    if (item.getQuestionBasicTypeID() == 1 || item.getQuestionBasicTypeID() == 2) {
                        holder.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "A").replace("2", "B").replace("3",
                                "C").replace("4", "D").replace("5", "E").replace("6", "F").replace("7", "G"));
                    } else if (item.getQuestionBasicTypeID() == 5) {
                        holder.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "对").replace("0", "错"));
                    } else {
                        holder.answer_tv.setText(StringUtil.isNull1(item.getAnswer()));
                    }

                }
                // 答案 内容为图片
                else if (item.getAnswerContentImage() != null && item.getAnswerContentImage().length() > 0) {
                    holder.answer_tv.setVisibility(View.GONE);
                    holder.answer_iv.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(item.getAnswerContentImage())) {
                        String _preStr = "https://cos.example/";
                        GlideUtils.load(context, _preStr + item.getAnswerContentImage(), holder.answer_iv);
                    }
                }
                // 设置解析 为文本还是图片
                if (item.getIsAnalysisText() == 1) {
                    holder.Analysis_tv.setVisibility(View.VISIBLE);
                    holder.Analysis_iv.setVisibility(View.GONE);
                    holder.Analysis_tv.setText(StringUtil.isNull1(item.getAnalysis()));
                } else {
                    holder.Analysis_tv.setVisibility(View.GONE);
                    holder.Analysis_iv.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(item.getAnalysis())) {
                        String _preStr = "https://cos.example/";
                        GlideUtils.load(context, _preStr + item.getAnalysis(), holder.Analysis_iv);
                    }
                }
            } else {
                // Collapsed rows hide the panel but keep the toggle button when the earlier check
                // showed it.
                holder.answer_ll.setVisibility(View.GONE);
            }
        } else {
            // Statuses outside 3, 6 and status 5 with check type 1 get neither the panel nor the
            // button.
            holder.answer_ll.setVisibility(View.GONE);
            holder.answer_bt.setVisibility(View.GONE);
        }

        // 以下为批改完成的答案选项
        holder.other_ll_answers.setVisibility(View.GONE);
        // All three answer groups are hidden first, and the isOther and isCorrect branches below
        // reopen only the one for this row's type. This keeps a recycled row from showing the
        // previous row's layout.
        holder.ll_answers.setVisibility(View.GONE);
        holder.correct_ll_answers.setVisibility(View.GONE);
        // isOther shows the student's first submitted answer in the other_ group. isCorrect also
        // shows the revised answer in the correct_ group.
        boolean isOther = false;
        boolean isCorrect = false;
        // Status 1 asks for an answer with no marks. Status 2 shows the notes button with no
        // marks. Statuses 3 to 5 mark the first answer. Status 6 marks both the first and the
        // revised answer. Statuses 5 and 6 can also turn on the revised group.
        switch (statusAnswer) {
            case 1:
                holder.title_answer_tv.setText("请作答：");
                holder.note_bt.setVisibility(View.GONE);
                holder.other_right_iv.setVisibility(View.GONE);
                holder.correct_right_iv.setVisibility(View.GONE);
                break;
            case 2:
                isOther = true;
                holder.note_bt.setVisibility(View.VISIBLE);
                // The note counts as present only when its string is longer than one character.
                // Present notes get the homework background with gray text, and absent ones get
                // the reverse.
                if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 1) {
                    holder.note_bt.setBackgroundResource(R.color.color_homework);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
                } else {
                    holder.note_bt.setBackgroundResource(R.color.color_gray);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
                }
                holder.other_right_iv.setVisibility(View.GONE);
                holder.correct_right_iv.setVisibility(View.GONE);
                break;
            case 3:
                isOther = true;
                holder.note_bt.setVisibility(View.VISIBLE);
                if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 1) {
                    holder.note_bt.setBackgroundResource(R.color.color_homework);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
                } else {
                    holder.note_bt.setBackgroundResource(R.color.color_gray);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
                }
                holder.other_right_iv.setVisibility(View.VISIBLE);
                holder.correct_right_iv.setVisibility(View.GONE);
                // Marks follow one scheme: 1 is right, 2 is half right, and any other value,
                // including 0, is wrong.
                if (item.getIsCorrect() == 1) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                // Example: score 10 and studentScore 6 give "分值:10分   得分:6". A studentScore of 0
                // keeps the text set earlier from the score alone.
                if (item.getStudentScore() > 0) {
                    holder.score_tv.setText("分值:" + item.getScore() + "分" + "   得分:" + item.getStudentScore());
                }
                break;
            case 4:
                isOther = true;
                holder.note_bt.setVisibility(View.VISIBLE);
                if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 1) {
                    holder.note_bt.setBackgroundResource(R.color.color_homework);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
                } else {
                    holder.note_bt.setBackgroundResource(R.color.color_gray);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
                }
                holder.other_right_iv.setVisibility(View.VISIBLE);
                holder.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                if (item.getStudentScore() > 0) {
                    holder.score_tv.setText("分值:" + item.getScore() + "分" + "   得分:" + item.getStudentScore());
                }
                break;
            case 5:
                isOther = true;
                // Both a wrong first answer and a half-right one (isCorrect 2) turn on the revised
                // group. Status 5 never rewrites the score line.
                if (item.getIsCorrect() != 1) {   //批改前答案错误时显示订正答案
                    isCorrect = true;
                }
                holder.note_bt.setVisibility(View.VISIBLE);
                if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 1) {
                    holder.note_bt.setBackgroundResource(R.color.color_homework);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
                } else {
                    holder.note_bt.setBackgroundResource(R.color.color_gray);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
                }
                holder.other_right_iv.setVisibility(View.VISIBLE);
                holder.correct_right_iv.setVisibility(View.GONE);
                if (item.getIsCorrect() == 1) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                break;
            case 6:
                isOther = true;
                /* 批改前答案不等于1且状态大于4说明 再次批改过 有可能是 订正中也有可能是已订正 */
                if (item.getIsCorrect() != 1 && item.getStatusInfo() > 4) {
                    isCorrect = true;
                }
                holder.note_bt.setVisibility(View.VISIBLE);
                if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 1) {
                    holder.note_bt.setBackgroundResource(R.color.color_homework);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_gray));
                } else {
                    holder.note_bt.setBackgroundResource(R.color.color_gray);
                    holder.note_bt.setTextColor(context.getResources().getColor(R.color.color_homework));
                }
                holder.other_right_iv.setVisibility(View.VISIBLE);
                // Only status 6 shows the second mark, which grades the revision.
                holder.correct_right_iv.setVisibility(View.VISIBLE);
                if (item.getIsCorrect() == 1) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsCorrect() == 2) {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    holder.other_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                // Same 1 / 2 / other scheme as the first mark, read from getIsRevisedCorrect.
                if (item.getIsRevisedCorrect() == 1) {
                    holder.correct_right_iv.setBackgroundResource(R.drawable.answer_right);
                } else if (item.getIsRevisedCorrect() == 2) {
                    holder.correct_right_iv.setBackgroundResource(R.drawable.answer_halfright);
                } else {
                    holder.correct_right_iv.setBackgroundResource(R.drawable.answer_wrong);
                }
                if (item.getStudentScore() > 0) {
                    holder.score_tv.setText("分值:" + item.getScore() + "分" + "   得分:" + item.getStudentScore());
                }
                break;
            default:
                break;
        }
        // A composite question hides its own option area and lists its children instead. A new
        // child adapter is built on every bind, over the item's child list, with this row's
        // position as fatherPos and the shared Handler. The child list must be non-null because
        // the child's getCount reads it directly.
        if (item.getQuestionBasicTypeID() == 6) {//子题
            holder.option_rl.setVisibility(View.GONE);
            holder.child_lv.setVisibility(View.VISIBLE);
            List<Exercises> childlv = item.getChildQuestionInfoList();
            CuoTiCollectionExercisesAdapter childAdapter = new CuoTiCollectionExercisesAdapter(context, childlv, hand, position);
            holder.child_lv.setAdapter(childAdapter);
        } else {
            holder.child_lv.setVisibility(View.GONE);
            holder.option_rl.setVisibility(View.VISIBLE);
        }

        // The option count must be between 0 and 7, because the button and checkbox arrays hold
        // seven entries and the loops index them by that count.
        if (isOther) {
            switch (item.getQuestionBasicTypeID()) {
                case 1://单选题
                    holder.other_ll_answers.setVisibility(View.VISIBLE);
                    holder.other_option_rg.setVisibility(View.VISIBLE);
                    holder.other_check_ll.setVisibility(View.GONE);
                    holder.other_image_ll.setVisibility(View.GONE);
                    holder.other_judge_rg.setVisibility(View.GONE);
                    // Index i is option i+1. Example: a count of 4 shows buttons 0 to 3 and hides
                    // 4 to 6.
                    RadioButton[] rbs = {holder.other_option_0, holder.other_option_1, holder.other_option_2, holder.other_option_3,
                            holder.other_option_4, holder.other_option_5, holder.other_option_6};
                    // Clearing first removes the previous row's choice from a recycled group
                    // before this row's answer is checked.
                    holder.other_option_rg.clearCheck();
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        rbs[i].setVisibility(View.VISIBLE);
                    }
                    for (int i = item.getQuestionOptionCount(); i < rbs.length; i++) {
                        rbs[i].setVisibility(View.GONE);
                    }
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        // The stored answer is one 1-based option number, so "3" checks rbs[2]. It
                        // must parse as an integer from 1 up to 7.
                        rbs[Integer.valueOf(item.getStudentAnswer()) - 1].setChecked(true);
                    }
                    break;
                case 2://多选题
                    holder.other_ll_answers.setVisibility(View.VISIBLE);
                    holder.other_option_rg.setVisibility(View.GONE);
                    holder.other_check_ll.setVisibility(View.VISIBLE);
                    holder.other_image_ll.setVisibility(View.GONE);
                    holder.other_judge_rg.setVisibility(View.GONE);
                    CheckBox[] chks = {holder.other_cb_0, holder.other_cb_1, holder.other_cb_2,
                            holder.other_cb_3, holder.other_cb_4, holder.other_cb_5, holder.other_cb_6};
                    // CheckBoxes are not in a RadioGroup, so each visible one is unchecked here
                    // instead of by clearCheck.
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        chks[i].setVisibility(View.VISIBLE);
                        chks[i].setChecked(false);
                    }
                    for (int i = item.getQuestionOptionCount(); i < chks.length; i++) {
                        chks[i].setVisibility(View.GONE);
                    }
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        // A comma-separated list of 1-based options. Example: "1,3" checks
                        // other_cb_0 and other_cb_2. Each part must parse as an integer from 1 to
                        // 7, and spaces around commas are not trimmed.
                        String[] ans = item.getStudentAnswer().split(",");
                        for (int i = 0; i < ans.length; i++) {
                            chks[Integer.valueOf(ans[i]) - 1].setChecked(true);
                        }
                    }
                    break;
                case 3://图片作答
                    holder.other_ll_answers.setVisibility(View.VISIBLE);
                    holder.other_option_rg.setVisibility(View.GONE);
                    holder.other_check_ll.setVisibility(View.GONE);
                    holder.other_image_ll.setVisibility(View.VISIBLE);
                    holder.other_judge_rg.setVisibility(View.GONE);
                    // The text color is set on every bind because the same TextView may have been
                    // styled for another row.
                    holder.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));

                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        holder.other_image_et.setText("已作答(点击查看)");
                    } else {
                        holder.other_image_et.setText("无答案");
                    }
                    // The listener does nothing when there is no answer. Otherwise it opens
                    // PhotoGuideActivity on the stored path under the "student/" prefix. Inside
                    // isOther the status is at least 2, so "end" is empty only for status 2.
                    // Higher statuses send "(3)" and set isMyself to false only when isMerge is 1.
                    holder.other_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                                Intent intent = new Intent(context, PhotoGuideActivity.class);
                                intent.putExtra("urlTile", "student/");
                                if (statusAnswer <= 2) {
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
                        }
                    });
                    break;
                case 4://图片作答
                    holder.other_ll_answers.setVisibility(View.VISIBLE);
                    holder.other_option_rg.setVisibility(View.GONE);
                    holder.other_check_ll.setVisibility(View.GONE);
                    holder.other_image_ll.setVisibility(View.VISIBLE);
                    holder.other_judge_rg.setVisibility(View.GONE);
                    holder.other_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        holder.other_image_et.setText("已作答(点击查看)");
                    } else {
                        holder.other_image_et.setText("无答案");
                    }
                    // Same behaviour as the type 3 listener, except that the path is also logged
                    // before the activity starts.
                    holder.other_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                                Intent intent = new Intent(context, PhotoGuideActivity.class);
                                intent.putExtra("urlTile", "student/");
                                if (statusAnswer <= 2) {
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
                        }
                    });
                    break;
                case 5://判断题
                    holder.other_ll_answers.setVisibility(View.VISIBLE);
                    holder.other_option_rg.setVisibility(View.GONE);
                    holder.other_check_ll.setVisibility(View.GONE);
                    holder.other_image_ll.setVisibility(View.GONE);
                    holder.other_judge_rg.setVisibility(View.VISIBLE);
                    // An answer that parses to 1 checks other_judge_1, and any other number checks
                    // other_judge_0. Example: "0" selects judge_0. A null or empty answer leaves
                    // both buttons cleared.
                    holder.other_judge_rg.clearCheck();
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        if (Integer.valueOf(item.getStudentAnswer()) == 1) {
                            holder.other_judge_1.setChecked(true);
                        } else {
                            holder.other_judge_0.setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (isCorrect) {
            // isCorrect is only ever set by statuses 5 and 6, so the branches below see one of
            // those two statuses.
            LogUtil.e("isCorrect##########" + isCorrect);
            switch (item.getQuestionBasicTypeID()) {
                case 1://单选题
                    holder.correct_ll_answers.setVisibility(View.VISIBLE);
                    holder.correct_option_rg.setVisibility(View.VISIBLE);
                    holder.correct_check_ll.setVisibility(View.GONE);
                    holder.correct_image_ll.setVisibility(View.GONE);
                    holder.correct_judge_rg.setVisibility(View.GONE);
                    RadioButton[] rbs = {holder.correct_option_0, holder.correct_option_1, holder.correct_option_2, holder.correct_option_3,
                            holder.correct_option_4, holder.correct_option_5, holder.correct_option_6};
                    // Same layout rules as the first-answer single choice, but the checked option
                    // comes from the revised answer.
                    holder.correct_option_rg.clearCheck();
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        rbs[i].setVisibility(View.VISIBLE);
                    }
                    for (int i = item.getQuestionOptionCount(); i < rbs.length; i++) {
                        rbs[i].setVisibility(View.GONE);
                    }
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        rbs[Integer.valueOf(item.getRevisedAnswer()) - 1].setChecked(true);
                    }
                    break;
                case 2://多选题
                    holder.correct_ll_answers.setVisibility(View.VISIBLE);
                    holder.correct_option_rg.setVisibility(View.GONE);
                    holder.correct_check_ll.setVisibility(View.VISIBLE);
                    holder.correct_image_ll.setVisibility(View.GONE);
                    holder.correct_judge_rg.setVisibility(View.GONE);
                    CheckBox[] chks = {holder.correct_cb_0, holder.correct_cb_1, holder.correct_cb_2,
                            holder.correct_cb_3, holder.correct_cb_4, holder.correct_cb_5, holder.correct_cb_6};
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        chks[i].setVisibility(View.VISIBLE);
                        chks[i].setChecked(false);
                    }
                    for (int i = item.getQuestionOptionCount(); i < chks.length; i++) {
                        chks[i].setVisibility(View.GONE);
                    }
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        // Example: a revised answer "2,4" checks correct_cb_1 and correct_cb_3.
                        // Every entry must again be an integer from 1 to 7.
                        String[] ans = item.getRevisedAnswer().split(",");
                        for (int i = 0; i < ans.length; i++) {
                            chks[Integer.valueOf(ans[i]) - 1].setChecked(true);
                        }
                    }
                    break;
                case 3://图片作答
                    holder.correct_ll_answers.setVisibility(View.VISIBLE);
                    holder.correct_option_rg.setVisibility(View.GONE);
                    holder.correct_check_ll.setVisibility(View.GONE);
                    holder.correct_image_ll.setVisibility(View.VISIBLE);
                    holder.correct_judge_rg.setVisibility(View.GONE);
                    holder.correct_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        holder.correct_image_et.setText("已订正(点击查看)");
                    } else {
                        holder.correct_image_et.setText("无答案");
                    }
                    // For revised photo answers, "end" is empty only at status 5. Status 6 sends
                    // "(3)" and the isMyself flag based on isMerge.
                    holder.correct_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                                Intent intent = new Intent(context, PhotoGuideActivity.class);
                                intent.putExtra("urlTile", "student/");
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
                        }
                    });
                    break;
                case 4://图片作答
                    holder.correct_ll_answers.setVisibility(View.VISIBLE);
                    holder.correct_option_rg.setVisibility(View.GONE);
                    holder.correct_check_ll.setVisibility(View.GONE);
                    holder.correct_image_ll.setVisibility(View.VISIBLE);
                    holder.correct_judge_rg.setVisibility(View.GONE);
                    holder.correct_image_et.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        holder.correct_image_et.setText("已订正(点击查看)");
                    } else {
                        holder.correct_image_et.setText("无答案");
                    }
                    // Same behaviour as the type 3 revised listener. Only the order of the extras
                    // differs, and the result is the same.
                    holder.correct_image_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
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
                        }
                    });
                    break;
                case 5://判断题
                    holder.correct_ll_answers.setVisibility(View.VISIBLE);
                    holder.correct_option_rg.setVisibility(View.GONE);
                    holder.correct_check_ll.setVisibility(View.GONE);
                    holder.correct_image_ll.setVisibility(View.GONE);
                    holder.correct_judge_rg.setVisibility(View.VISIBLE);
                    holder.correct_judge_rg.clearCheck();
                    // Mirrors the first-answer true/false rule: 1 selects correct_judge_1 and any
                    // other number selects correct_judge_0.
                    if (item.getRevisedAnswer() != null && item.getRevisedAnswer().length() > 0) {
                        if (Integer.valueOf(item.getRevisedAnswer()) == 1) {
                            holder.correct_judge_1.setChecked(true);
                        } else {
                            holder.correct_judge_0.setChecked(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Hidden first so a recycled row drops the previous note. It is shown again only for a
        // non-empty student note, and the image loads only when the path passes legalPicAddress.
        holder.slate_iv.setVisibility(View.GONE);
        if (!StrUtils.isEmpty(item.getStudentNote())) {
            holder.slate_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getStudentNote())) {
                String _preStr = "https://cos.example/";
                GlideUtils.load(context, _preStr + item.getStudentNote(), holder.slate_iv);
            }
        } else {
            holder.slate_iv.setVisibility(View.GONE);
        }

        holder.material_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //相关素材点击
                // Passes one count value as both dialog counts, along with the question id that
                // the first dialog entry forwards.
                showMaterial(item.getStudyMaterialsSum1(), item.getStudyMaterialsSum1(), item.getQuestionInfoID());
            }
        });
        holder.note_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes need the network. Offline, a toast is shown and nothing starts.
                if (NetworkUtil.isAvailable(context)) {
                    Intent intent = new Intent(context, WritingActivity.class);
                    // fatherPos and pos go to WritingActivity with the question id, the
                    // "ExerciseNotes/" folder and any existing note path. The activity starts for
                    // result with request code 200, which requires the context to be an Activity.
                    intent.putExtra("fatherPos", fatherPos);
                    intent.putExtra("pos", position);
                    intent.putExtra("isText", -1);

                    intent.putExtra("HomeworkObjectQuestionID", item.getHomeworkObjectQuestionID());
                    intent.putExtra("urlTile", "ExerciseNotes/");
                    // Any non-empty note path is passed, even a one-character value that the
                    // button coloring above treats as no note.
                    if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 0) {
                        intent.putExtra("filePath", item.getExerciseNotes());
                    }
                    ((Activity) context).startActivityForResult(intent, 200);
                } else {
                    IToast.showToast("离线状态不能使用笔记功能！");
                }
            }
        });
        // 在线辅导
        holder.online_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only isText equal to exactly 1 sends the stem text. Any other value sends the
                // image URL built from the fixed prefix.
                Bundle bundle = new Bundle();
                if (item.getIsText() == 1) {
                    bundle.putString("QuestionText", item.getContent());
                } else {
                    bundle.putString("QuestionUrl", "https://cos.example/" + item.getContentImage());
                }
                ActivityUtils.goActivity((Activity) context, QuestionHelpActivity.class, bundle);
            }
        });
        // Classroom mode runs after the earlier visibility choices, so here it overrides them. It
        // hides online help and collection and shows a selection box whose click flips
        // item.isCheck and rebinds.
        if (MyApplication.ISClassing) {
            holder.online_tv.setVisibility(View.GONE);
            holder.collection_ib.setVisibility(View.GONE);
            holder.cb_check.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                holder.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
            } else {
                holder.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
            }
            holder.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                    } else {
                        item.setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.cb_check.setVisibility(View.GONE);
        }
        // The simulation button is hidden for every row.
        holder.simulation_bt.setVisibility(View.GONE);
        return view;
    }

    /**
     * Sends the row's HomeworkObjectQuestionID as a string to the add-collection endpoint. The
     * reply is ignored on success; on failure the row goes back to not collected.
     */
    protected void AddStudyMaterialsCollection(Exercises item) {
        // The id goes out as a string through concatenation. If put fails, the exception is only
        // logged and the request is still sent without the field.
        JSONObject object = new JSONObject();
        try {
            object.put("HomeworkObjectQuestionID", "" + item.getHomeworkObjectQuestionID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent with the stored token. The reply's contents are not read, and only
        // the failure path changes local state.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkAddQuestionCollection, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

            }

            @Override
            public void onFailure(String error) {
                // Undoes the click's optimistic flag of 1 and rebinds the row to its not-collected
                // drawable and listener.
                item.setIsCollection(0);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends the same ID to the delete endpoint. On success, it posts what = -111 with the row
     * position, so the host can drop the item from its list. On failure the row goes back to
     * collected.
     */
    protected void DeleteStudyMaterialsCollection(Exercises exercises, int position) {
        JSONObject object = new JSONObject();
        try {
            // Same string conversion and error handling as the add request.
            object.put("HomeworkObjectQuestionID", "" + exercises.getHomeworkObjectQuestionID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkDeleteQuestionCollection, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // No fatherPos is sent. Delete is reachable only from top-level rows, since the
                // button is shown only when fatherPos is -1, so pos indexes the top-level list as
                // it was when the row was bound.
                Message message = new Message();
                message.what = -111;
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                message.setData(bundle);
                hand.sendMessage(message);
            }

            @Override
            public void onFailure(String error) {
                // Restores the collected state cleared by the click, so the row returns to the
                // delete listener.
                exercises.setIsCollection(1);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows a two-entry dialog whose labels carry the counts. Example: mpoint 3 and mquestion 0
     * give "相关知识点素材[3]" and "相关试题讲解[0]". Choosing the first entry opens
     * ExercisesCorrelationFileActivity with the question id as a string when its count is
     * positive. Otherwise each entry only shows a toast saying nothing is available, and a
     * positive count on the second entry does nothing.
     */
    private void showMaterial(int mpoint, int mquestion, final int QuestionInfoID) {
        String[] item = {"相关知识点素材" + "[" + mpoint + "]", "相关试题讲解" + "[" + mquestion + "]"};
        new AlertDialog.Builder(context)
                .setTitle("选择")
                .setItems(item, new DialogInterface.OnClickListener() {
                    // A single Intent field is kept per dialog listener and replaced on each
                    // positive first-entry choice.
                    Intent intent;

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        switch (which) {
                            case 0:
                                if (mpoint > 0) {
                                    intent = new Intent();
                                    intent.setClass(context, ExercisesCorrelationFileActivity.class);
                                    intent.putExtra("QuestionInfoID", "" + QuestionInfoID);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "没有相关知识点素材", Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                if (mquestion > 0) {

                                } else {
                                    Toast.makeText(context, "没有相关试题讲解", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Caches one row's views. There are three parallel answer groups: the base group, which this
     * adapter only hides; other_, for the first submitted answer; and correct_, for the revised
     * answer. The other_ and correct_ groups each hold seven option slots, which sets the upper
     * limit on option counts.
     */
    class ViewUnit {
        private TextView num_tv;//题号
        private TextView type_tv;//题型
        private TextView difficulty_tv;//难度
        private TextView score_tv;//分值
        private TextView points_tv;//知识点
        private TextView content_tv;//题目
        private ImageView content_iv;
        private LinearLayoutForListView child_lv;
        private Button material_bt;//相关素材
        private Button simulation_bt;//仿真练习
        private Button note_bt;//我的笔记
        private Button answer_bt;//答案按钮
        private RelativeLayout option_rl;//答案区域布局
        /**
         * Mark for the first answer, drawn as a background from the right, half-right or wrong
         * drawable.
         */
        private ImageView other_right_iv;
        /**
         * Mark for the revised answer, visible only at status 6.
         */
        private ImageView correct_right_iv;
        private LinearLayout ll_answers;//作答布局
        private LinearLayout check_ll;//多选框选项
        private LinearLayout image_ll;//拍照题点击
        private RadioGroup option_rg;//单选题选项
        private RadioGroup judge_rg;
        private TextView image_et;//拍照题显示文字
        private CheckBox cb_0, cb_1, cb_2, cb_3, cb_4, cb_5, cb_6;//多选选项
        private CheckBox option_0, option_1, option_2, option_3, option_4, option_5, option_6;
        private CheckBox judge_0, judge_1;//判断题选项

        private LinearLayout answer_ll;//展开布局
        private TextView answer_tv;//答案
        private TextView Analysis_tv;//解析
        private ImageView answer_iv;//答案图片
        private ImageView Analysis_iv;//解析图片
        private TextView title_answer_tv;//请作答
        private ImageButton collection_ib;//题目收藏
        private ImageView online_tv;//在线辅导
        private ImageView cb_check;//选中
        private TextView rightrate_tv;//正确率


        private LinearLayout other_ll_answers;//作答布局
        private LinearLayout other_check_ll;//多选框选项
        private LinearLayout other_image_ll;//拍照题点击
        private RadioGroup other_option_rg;//单选题选项
        private RadioGroup other_judge_rg;
        private TextView other_image_et;//拍照题显示文字
        private CheckBox other_cb_0, other_cb_1, other_cb_2, other_cb_3, other_cb_4, other_cb_5, other_cb_6;//多选选项
        private RadioButton other_judge_0, other_judge_1;//判断题选项
        private RadioButton other_option_0, other_option_1, other_option_2, other_option_3, other_option_4, other_option_5, other_option_6;

        private LinearLayout correct_ll_answers;//作答布局
        private LinearLayout correct_check_ll;//多选框选项
        private LinearLayout correct_image_ll;//拍照题点击
        private RadioGroup correct_option_rg;//单选题选项
        private RadioGroup correct_judge_rg;
        private TextView correct_image_et;//拍照题显示文字
        private CheckBox correct_cb_0, correct_cb_1, correct_cb_2, correct_cb_3, correct_cb_4, correct_cb_5, correct_cb_6;//多选选项
        private RadioButton correct_judge_0, correct_judge_1;//判断题选项
        private RadioButton correct_option_0, correct_option_1, correct_option_2, correct_option_3, correct_option_4, correct_option_5, correct_option_6;
        private ImageView slate_iv;//学生笔记图片
    }

    /**
     * 从url链接中获取bitmap
     *
     * @param url
     * @return
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Blocks while reading the whole response, so it must be called off the main thread, where
        // Android refuses network access. It returns null on any IOException, and also when
        // BitmapFactory cannot decode the bytes.
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream());
            // The full body is buffered in memory before decoding, so memory use grows with the
            // size of the resource.
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream);
            copy(in, out);
            // Flushing pushes bytes still held in the BufferedOutputStream into dataStream.
            // Without it, toByteArray could return a truncated image.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Only the input stream is closed. The output side wraps an in-memory array and holds
            // no system resource.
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
     * Copies until read returns -1 and writes only the bytes actually read each pass. Example:
     * 2500 bytes arriving in full chunks are written as 1024, 1024 and 452.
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
     * 设置为橡皮擦或普通画笔
     *
     * @param boo
     */
    public void setClean(Slate slate, boolean boo) {
        // true turns the pen into an eraser: two size arguments of 18 and 48 and a transparent
        // color. false restores a normal pen with sizes 2 and 2 and the text_content_black color
        // read from this adapter's context.
        LogUtil.e("isClean########" + boo);
        if (boo) {
            slate.setPenSize(18,48);
            slate.setPenColor(Color.TRANSPARENT);
        } else {
            slate.setPenSize(2,2);
            slate.setPenColor(context.getResources().getColor(R.color.text_content_black));
        }
    }
}
