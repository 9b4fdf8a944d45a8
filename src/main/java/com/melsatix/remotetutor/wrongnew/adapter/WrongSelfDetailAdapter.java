/*
 * Adapter that fills a list of wrong-question review rows and lets the student answer them in
 * place or open full-screen answer, scratch and proofread screens. setDataList flattens composite
 * questions (type 6) into a parent row followed by one row per child, numbering each, and then
 * rebuilds inList, a parallel list of WritingInDto for every answerable item. getView inflates a
 * fresh per-type layout into a recycled container row; bindBaseData fills the parts common to all
 * types, and a per-type handler binds the answer controls. Each tap writes the new answer into the
 * bean and, through changeInList, into the matching inList entry, which is passed whole to
 * WritingActivity. The adapter-wide statusInfo selects answering mode (1) or review mode (any
 * other value).
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.WritingInDto;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongSelfDetailBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.activity.PhotoGuideActivity;
import com.melsatix.remotetutor.activity.homework.activity.ProofreadActivity;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * Holds a BaseWorkActivity rather than a plain Context so that startActivityForResult results
 * (request codes 800 and 400) come back to that activity.
 */
public class WrongSelfDetailAdapter extends BaseAdapter {
    private BaseWorkActivity context;
    private List<WrongSelfDetailBean> list;
    /**
     * One entry per row whose own statusInfo is 1 and whose type is 1 to 5, in list order.
     * setInList rebuilds it, changeInList updates answers in place, and WritingActivity receives
     * it whole.
     */
    private List<WritingInDto> inList = new ArrayList<>();
    /**
     * Adapter-wide mode, separate from each bean's own statusInfo: 1 means answering (the "please
     * answer" header and the scratch button), and other values mean review; handTianData also
     * splits review into at most 2 and above 2.
     */
    private final int statusInfo;

    public WrongSelfDetailAdapter(BaseWorkActivity context, List<WrongSelfDetailBean> list, int statusInfo) {
        this.statusInfo = statusInfo;
        this.list = list;
        this.context = context;
    }

    /**
     * Rebuilds inList from the current list. It must run after changeFuList so that child
     * questions of composites get their own entries.
     */
    private void setInList() {
        inList.clear();
        for (int i = 0; i < list.size(); i++) {
            setInLists(list.get(i));
        }
    }

    /**
     * Finds the first inList entry with the same question ID and overwrites its answer, storing ""
     * when the bean's answer is null or empty. If no entry matches, for example because the item
     * is not in answering status, the call does nothing.
     */
    private void changeInList(WrongSelfDetailBean item) {
        String filePath = "";
        if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0)
            filePath = item.getStudentAnswer();
        for (int i = 0; i < inList.size(); i++) {
            WritingInDto writingInDto = inList.get(i);
            if (writingInDto.getHomeworkObjectQuestionID() == item.getAutoLearnObjectQuestionID()) {
                writingInDto.setAnswer(filePath);
                return;
            }
        }
    }

    /**
     * Only items in answering status (1) produce an entry. The question is the text content when
     * isText is 1, otherwise the image path.
     */
    private void setInLists(WrongSelfDetailBean item) {
        if (item.getStatusInfo() == 1) {
            String question = "";
            if (item.getIsText() == 1)
                question = item.getContent();
            else question = item.getContentImage();
            String filePath = "";
            if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0)
                filePath = item.getStudentAnswer();

            int QuestionBasicTypeId = item.getQuestionBasicTypeID();
            // Handwritten types (3, 4) pass the answer in the filePath slot and "" as the last
            // argument; choice and true/false types (1, 2, 5) do the reverse. Type 6 and unknown
            // types add nothing, so composite parents never appear in inList.
            switch (QuestionBasicTypeId) {
                case 3:
                case 4:
                    WritingInDto writingInDto = new WritingInDto(item.getFatherUrl(), item.getFatherTxt(), item.getFuPosition(), item.getPosition(), item.getIsText(), question, item.getAutoLearnObjectQuestionID(), "student/", filePath, QuestionBasicTypeId, item.getQuestionOptionCount(), "");
                    inList.add(writingInDto);
                    break;

                case 5:
                case 1:
                case 2:
                    WritingInDto w = new WritingInDto(item.getFatherUrl(), item.getFatherTxt(), item.getFuPosition(), item.getPosition(), item.getIsText(), question, item.getAutoLearnObjectQuestionID(), "student/", "", QuestionBasicTypeId, item.getQuestionOptionCount(), filePath);
                    inList.add(w);
                    break;
            }
        }
    }


    /**
     * Returns the live backing list, creating an empty one if none was set, so callers that add to
     * it change the adapter's data directly.
     */
    public List<WrongSelfDetailBean> getDataList() {
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * The argument must be non-null, because changeFuList calls size() on it. The flattened copy
     * replaces the stored list before the rows are redrawn and inList is rebuilt from it.
     */
    public void setDataList(List<WrongSelfDetailBean> list) {
        this.list = changeFuList(list);
        notifyDataSetChanged();
        setInList();
    }

    /**
     * Builds a new list but changes the beans in place. Position is the index in the input, not
     * the output: input [A, B(type 6 with c0, c1), D] gives A(fu -1, pos 0), B(fu -1, pos 1),
     * c0(fu 1, pos 0), c1(fu 1, pos 1), D(fu -1, pos 2).
     */
    private List<WrongSelfDetailBean> changeFuList(List<WrongSelfDetailBean> list) {
        List<WrongSelfDetailBean> al = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WrongSelfDetailBean wrongSelfDetailBean = list.get(i);
            if (wrongSelfDetailBean.getQuestionBasicTypeID() == 6) {
                List<WrongSelfDetailBean> childs = wrongSelfDetailBean.getChildQuestionInfoList();
                wrongSelfDetailBean.setFuPosition(-1);
                wrongSelfDetailBean.setPosition(i);
                al.add(wrongSelfDetailBean);
                if (childs != null && childs.size() > 0)
                    for (int x = 0; x < childs.size(); x++) {
                        WrongSelfDetailBean wrongSelfDetailBeanChild = childs.get(x);
                        wrongSelfDetailBeanChild.setFuPosition(i);
                        wrongSelfDetailBeanChild.setPosition(x);
                        // Each child receives the parent's text or image (depending on the
                        // parent's isText) as fatherUrl, and the parent's isText flag as
                        // fatherTxt, so the parent can be shown alongside a child when it is
                        // answered.
                        if (wrongSelfDetailBean.getIsText() == 1)
                            wrongSelfDetailBeanChild.setFatherUrl(wrongSelfDetailBean.getContent());
                        else
                            wrongSelfDetailBeanChild.setFatherUrl(wrongSelfDetailBean.getContentImage());
                        wrongSelfDetailBeanChild.setFatherTxt(wrongSelfDetailBean.getIsText());
                        al.add(wrongSelfDetailBeanChild);
                    }
            } else {
                wrongSelfDetailBean.setFuPosition(-1);
                wrongSelfDetailBean.setPosition(i);
                al.add(wrongSelfDetailBean);
            }

        }
        return al;
    }

    /**
     * Counts flattened rows, so a composite with two children counts as three rows.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Uses the row position as the ID, so IDs are not stable when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A recycled row keeps only its outer container; every bind inflates a new per-type layout
     * into it. Any exception while binding is logged and the partly bound row is still returned.
     */
    @Override
    public View getView(final int postion, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_wrongin_adapter, null);
            holder.line_parent = convertView.findViewById(R.id.line_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            setItem(postion, convertView, holder);
        } catch (Exception ex) {

            LogHelper.WriteErrLog("WrongSelfDetailAdapter", "setItem", ex);
        }
        return convertView;
    }

    /**
     * line_parent is set once per row; answer_ll is looked up again on each bind because the inner
     * layout is replaced each time.
     */
    public class ViewHolder {
        private LinearLayout line_parent;
        private LinearLayout answer_ll;
    }

    /**
     * These view fields are shared by all rows and reassigned on every setItem call, so they are
     * only valid during the binding of one row. The click listeners set during binding use locals
     * or the holder instead of these fields.
     */
    private TextView tv_content, tv_status, tv_submit, tv_position, tv_diff, tv_type, tv_know, tv_answer, answer_tv, ana_tv;
    private ImageView iv_content, answer_iv, ana_iv, right_iv;

    /**
     * Picks the layout by question type and by whether the device is a phone (the _s layouts).
     * Types outside 1 to 6 inflate nothing.
     */
    private void setItem(final int i, View convertView, ViewHolder holder) {
        final WrongSelfDetailBean item = list.get(i);
        int QuestionBasicTypeId = item.getQuestionBasicTypeID();
        View resultView = null;
        switch (QuestionBasicTypeId) {
            case 1://单选题
                if (JarApplication.IsPhone) {
                    resultView = View.inflate(context, R.layout.item_classroom_dan_1_s, null);
                } else {
                    resultView = View.inflate(context, R.layout.item_classroom_dan_1, null);
                }
                break;
            case 2://多选题
                if (JarApplication.IsPhone) {
                    resultView = View.inflate(context, R.layout.item_classroom_duo_1_s, null);
                } else {
                    resultView = View.inflate(context, R.layout.item_classroom_duo_1, null);
                }
                break;
            case 3://填空转手写
            case 4:
                if (JarApplication.IsPhone) {
                    resultView = View.inflate(context, R.layout.item_classroom_tian_1_s, null);
                } else {
                    resultView = View.inflate(context, R.layout.item_classroom_tian_1, null);
                }
                break;
            case 5://判断题
                if (JarApplication.IsPhone) {
                    resultView = View.inflate(context, R.layout.item_classroom_pan_1_s, null);
                } else {
                    resultView = View.inflate(context, R.layout.item_classroom_pan_1, null);
                }
                break;

            case 6://复合题
                if (JarApplication.IsPhone) {
                    resultView = View.inflate(context, R.layout.item_classroom_fu_1_s, null);
                } else {
                    resultView = View.inflate(context, R.layout.item_classroom_fu_1, null);
                }
                break;
        }

        // Clears the previous inner layout first so a recycled row does not stack the old type's
        // views under the new one.
        holder.line_parent.removeAllViews();
        holder.line_parent.addView(resultView);

        // These lookups search through the inner layout just added. If that layout lacks an ID,
        // findViewById returns null and binding stops at the first use, with the exception logged
        // by getView.
        tv_content = convertView.findViewById(R.id.tv_content);
        tv_status = convertView.findViewById(R.id.tv_status);
        tv_submit = convertView.findViewById(R.id.tv_submit);
        tv_position = convertView.findViewById(R.id.tv_position);
        tv_diff = convertView.findViewById(R.id.tv_diff);
        tv_type = convertView.findViewById(R.id.tv_type);
        tv_know = convertView.findViewById(R.id.tv_know);
        iv_content = convertView.findViewById(R.id.iv_content);
        answer_iv = convertView.findViewById(R.id.answer_iv);
        ana_iv = convertView.findViewById(R.id.Analysis_iv);
        right_iv = convertView.findViewById(R.id.right_iv);
        tv_answer = convertView.findViewById(R.id.tv_answer);
        answer_tv = convertView.findViewById(R.id.answer_tv);
        ana_tv = convertView.findViewById(R.id.Analysis_tv);


        holder.answer_ll = convertView.findViewById(R.id.answer_ll);

        setItem(holder, convertView, item);

    }

    /**
     * Binds the common parts first, then the answer controls for the type. A composite parent (6)
     * gets only the common parts, because its children were flattened into their own rows.
     */
    private void setItem(final ViewHolder holder, View convertView, final WrongSelfDetailBean item) {
        bindBaseData(holder, item);
        int QuestionBasicTypeId = item.getQuestionBasicTypeID();
        switch (QuestionBasicTypeId) {
            case 1://单选题
                handDanData(holder, convertView, item);
                break;
            case 2://多选题
                handDuoData(holder, convertView, item);
                break;
            case 3://填空转手写
            case 4:
                handTianData(holder, convertView, item);
                break;
            case 5://判断题
                handPanData(holder, convertView, item);
                break;
            case 6://复合题
                break;
        }
    }

    /**
     * True/false answers are stored as "0" or "1"; null or empty means unanswered. A non-numeric
     * stored value throws here, and the row binding stops.
     */
    private void handPanData(ViewHolder holder, View convertView, final WrongSelfDetailBean item) {

        final RadioButton judge_0 = convertView.findViewById(R.id.judge_0);
        final RadioButton judge_1 = convertView.findViewById(R.id.judge_1);
        String s = item.getStudentAnswer();
        int studentAnswer = -1;
        if (s != null && s.length() > 0)
            studentAnswer = Integer.valueOf(s);
        // Uses the item's own statusInfo, like the choice handlers.
        if (item.getStatusInfo() != 1) {
            judge_0.setEnabled(false);
            judge_1.setEnabled(false);
        }
        if (studentAnswer == 0) {
            judge_0.setChecked(true);
            judge_1.setChecked(false);
        } else if (studentAnswer == 1) {
            judge_1.setChecked(true);
            judge_0.setChecked(false);
        } else {
            judge_0.setChecked(false);
            judge_1.setChecked(false);
        }
        // The buttons are set directly after notifyDataSetChanged so they respond at once, before
        // the list rebinds from the updated bean on its next layout pass.
        judge_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setStudentAnswer("0");
                notifyDataSetChanged();
                judge_0.setChecked(true);
                judge_1.setChecked(false);
                changeInList(item);
            }
        });
        judge_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setStudentAnswer("1");
                notifyDataSetChanged();
                judge_0.setChecked(false);
                judge_1.setChecked(true);
                changeInList(item);
            }
        });
    }

    /**
     * The label has three states: answered (tap to view), unanswered in answering status (tap to
     * handwrite or photograph an answer), and unanswered otherwise (grey, not tappable).
     */
    private void handTianData(ViewHolder holder, View convertView, final WrongSelfDetailBean item) {
        LinearLayout ll_info = convertView.findViewById(R.id.ll_info);
        TextView tv_info = convertView.findViewById(R.id.tv_info);
        if (!TextUtils.isEmpty(item.getStudentAnswer())) {
            tv_info.setText("已做答(点击查看)");
            tv_info.setTextColor(context.getResources().getColor(R.color.text_content_black));
        } else {

            if (item.getStatusInfo() == 1) {
                tv_info.setText("点击后，手写或拍照作答");
                tv_info.setTextColor(context.getResources().getColor(R.color.text_content_black));
            } else {
                tv_info.setText("未做答(不可点击)");
                tv_info.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
        // The branch uses the item's own status. In answering status it opens WritingActivity with
        // request code 800. Otherwise it only opens a read-only photo viewer when an answer
        // exists, so a tap on an unanswered review row does nothing.
        ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getStatusInfo() == 1) {
                    Intent intent = new Intent(context, WritingActivity.class);
                    // WritingActivity receives the whole inList, together with this item's parent
                    // and child coordinates, so it can locate the current question within it.
                    intent.putExtra("inList", (Serializable) inList);
                    intent.putExtra("fatherPos", item.getFuPosition());
                    intent.putExtra("fatherUrl", item.getFatherUrl());
                    intent.putExtra("fatherTxt", item.getFatherTxt());
                    intent.putExtra("pos", item.getPosition());
                    intent.putExtra("QuestionBasicTypeID", item.getQuestionBasicTypeID());
                    intent.putExtra("isText", item.getIsText());
                    if (item.getIsText() == 1)
                        intent.putExtra("question", item.getContent());
                    else
                        intent.putExtra("question", item.getContentImage());

                    intent.putExtra("urlTile", "student/");
                    intent.putExtra("HomeworkObjectQuestionID", item.getAutoLearnObjectQuestionID());
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0)
                        intent.putExtra("filePath", item.getStudentAnswer());
                    context.startActivityForResult(intent, 800);
                } else {
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        Intent intent = new Intent(context, PhotoGuideActivity.class);
                        intent.putExtra("urlTile", "student/");
                        // This check uses the adapter-wide statusInfo, not the item's: at most 2
                        // sends an empty "end" suffix, and above 2 sends "(3)" together with
                        // isMyself, which is false only when the item's isMerge is 1.
                        if (statusInfo <= 2) {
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
            }
        });


    }

    /**
     * Multiple-choice answers are stored as comma-separated 1-based option numbers; for example
     * "1,3" checks A and C. Seven checkboxes exist, so the option count must not exceed seven.
     * Boxes beyond the count are hidden and unchecked.
     */
    private void handDuoData(ViewHolder holder, View convertView, final WrongSelfDetailBean item) {
        final CheckBox r1 = convertView.findViewById(R.id.rb_a);
        final CheckBox r2 = convertView.findViewById(R.id.rb_b);
        final CheckBox r3 = convertView.findViewById(R.id.rb_c);
        final CheckBox r4 = convertView.findViewById(R.id.rb_d);
        final CheckBox r5 = convertView.findViewById(R.id.rb_e);
        final CheckBox r6 = convertView.findViewById(R.id.rb_f);
        final CheckBox r7 = convertView.findViewById(R.id.rb_g);
        String s = item.getStudentAnswer();
        final CheckBox[] optionList = new CheckBox[]{
                r1, r2, r3, r4, r5, r6, r7
        };
        if (item.getStatusInfo() != 1) {
            for (CheckBox checkBox : optionList) {
                checkBox.setEnabled(false);
            }
        } else
            for (CheckBox checkBox : optionList) {
                checkBox.setEnabled(true);
            }


        // A raw list of Integer shared by every option's listener in this bind, so successive taps
        // add to and remove from the same selection.
        final ArrayList mArrayList = new ArrayList();

        if (s != null && s.length() > 0) {
            String[] ss = s.split(",");
            for (String s1 : ss) {
                mArrayList.add(Integer.valueOf(s1));
            }
        }
        for (int x = 0; x < item.getQuestionOptionCount(); x++) {
            if (mArrayList.contains(x + 1))
                optionList[x].setChecked(true);
            else
                optionList[x].setChecked(false);
            optionList[x].setVisibility(View.VISIBLE);
            optionList[x].setTag(x + 1);
            optionList[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is an Integer object, so remove() below removes by value, not by
                    // index. For [1, 3], tapping C removes the value 3 and leaves [1].
                    Integer position = (Integer) view.getTag();

                    if (mArrayList.contains(position)) {
                        mArrayList.remove(position);
                    } else
                        mArrayList.add(position);
                    // Sorts and joins the selection: taps C then A give [3, 1], sorted to [1, 3],
                    // built as ",1,3", and stripped of the leading comma to "1,3". An empty
                    // selection stores "".
                    Collections.sort(mArrayList);
                    StringBuilder sb = new StringBuilder();
                    String adStr;
                    if (mArrayList != null && mArrayList.size() > 0) {
                        for (int i = 0; i < mArrayList.size(); i++) {
                            sb.append(",").append(mArrayList.get(i).toString());
                        }
                        if (sb.length() > 0) {
                            adStr = sb.substring(1);
                            sb = new StringBuilder(adStr);
                        }
                    }
                    item.setStudentAnswer(sb.toString());
                    notifyDataSetChanged();
                    for (int i = 0; i < item.getQuestionOptionCount(); i++) {
                        if (mArrayList.contains(i + 1))
                            optionList[i].setChecked(true);
                        else
                            optionList[i].setChecked(false);
                    }

                    changeInList(item);
                }
            });
        }
        for (int x = item.getQuestionOptionCount(); x < optionList.length; x++) {
            optionList[x].setVisibility(View.GONE);
            optionList[x].setChecked(false);
        }

    }

    /**
     * Single-choice answers are stored as a 1-based option number. The stored "2" becomes index 1
     * here, so B is checked. A non-numeric value throws, and the row binding stops.
     */
    private void handDanData(ViewHolder holder, View convertView, final WrongSelfDetailBean item) {
        final CheckBox r1 = convertView.findViewById(R.id.rb_a);
        final CheckBox r2 = convertView.findViewById(R.id.rb_b);
        final CheckBox r3 = convertView.findViewById(R.id.rb_c);
        final CheckBox r4 = convertView.findViewById(R.id.rb_d);
        final CheckBox r5 = convertView.findViewById(R.id.rb_e);
        final CheckBox r6 = convertView.findViewById(R.id.rb_f);
        final CheckBox r7 = convertView.findViewById(R.id.rb_g);
        String s = item.getStudentAnswer();
        final CheckBox[] optionList = new CheckBox[]{
                r1, r2, r3, r4, r5, r6, r7
        };

        if (item.getStatusInfo() != 1) {
            for (CheckBox checkBox : optionList) {
                checkBox.setEnabled(false);
            }
        } else
            for (CheckBox checkBox : optionList) {
                checkBox.setEnabled(true);
            }

        int studentAnswer = -1;
        if (s != null && s.length() > 0)
            studentAnswer = Integer.valueOf(s) - 1;
        for (int x = 0; x < item.getQuestionOptionCount(); x++) {
            if (studentAnswer == x)
                optionList[x].setChecked(true);
            else
                optionList[x].setChecked(false);
            optionList[x].setVisibility(View.VISIBLE);
            optionList[x].setTag(x + 1);
            optionList[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CompoundButton checkBox = (CompoundButton) view;
                    if (checkBox.isChecked()) {
                        for (CheckBox optionListView : optionList) {
                            optionListView.setChecked(false);
                        }
                        item.setStudentAnswer(view.getTag().toString());
                    } else {
                        item.setStudentAnswer("");
                    }
                    notifyDataSetChanged();
                    checkBox.setChecked(true);
                    changeInList(item);
                }
            });
        }
        for (int x = item.getQuestionOptionCount(); x < optionList.length; x++) {
            optionList[x].setVisibility(View.GONE);
            optionList[x].setChecked(false);
        }


    }

    /**
     * The header and answer-button text depend on the adapter-wide mode. In review mode, the
     * self-proofread button appears only when the item's own status is 2 and either the adapter
     * status is 2 with type 3, or the type is 4 under any non-answering adapter status, because &&
     * binds before ||.
     */
    private void bindBaseData(final ViewHolder holder, final WrongSelfDetailBean item) {

        if (statusInfo == 1) {
            tv_status.setText("请作答");
            tv_answer.setText("演草");
        } else {
            tv_status.setText("已做答");
            tv_answer.setText("答案");
            if ((statusInfo == 2 && item.getQuestionBasicTypeID() == 3) || item.getQuestionBasicTypeID() == 4) {
                if (item.getStatusInfo() == 2) {
                    tv_submit.setText("自我校对");
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the proofreading screen with request code 400. The "question"
                            // extra carries the reference answer, as text or as an image path
                            // depending on isAnswerText, plus the student's answer path when there
                            // is one.
                            Intent intent = new Intent(context, ProofreadActivity.class);
                            intent.putExtra("AutoLearnObjectQuestionID", item.getAutoLearnObjectQuestionID());
                            intent.putExtra("score", item.getScore());
                            intent.putExtra("urlTile", "student/");
                            int isAnswerText = 1;
                            if (item.getIsAnswerText() != null && item.getIsAnswerText().length() > 0)
                                isAnswerText = Integer.valueOf(item.getIsAnswerText());
                            intent.putExtra("isText", isAnswerText);
                            intent.putExtra("position", item.getPosition());
                            intent.putExtra("fatherPos", item.getFuPosition());
                            if (isAnswerText == 1) {
                                intent.putExtra("question", item.getAnswer());
                            } else
                                intent.putExtra("question", item.getAnswerContentImage());
                            if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0)
                                intent.putExtra("filePath", item.getStudentAnswer());
                            intent.putExtra("isStatus7", false);

                            context.startActivityForResult(intent, 400);
                        }
                    });
                } else tv_submit.setVisibility(View.GONE);
            } else tv_submit.setVisibility(View.GONE);
        }
        // Question content is text when isText is 1, otherwise an image that is loaded only if
        // AppUtils accepts the path. Because the inner layout is newly inflated on each bind, a
        // rejected path leaves the ImageView empty rather than showing an image from another row.
        if (item.getIsText() == 1) {
            iv_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(StringUtil.isNull1(item.getContent()));
        } else {
            tv_content.setVisibility(View.GONE);
            iv_content.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getContentImage())) {
                GlideUtils.load(context, "https://media.example/" + item.getContentImage(), iv_content);
            }
        }
        // Like the proofread path, an empty or missing isAnswerText defaults to text (1). A
        // non-numeric value skips the rest of this row's binding, and getView logs it.
        int answerIsText = 1;
        if (item.getIsAnswerText() != null && item.getIsAnswerText().length() > 0)
            answerIsText = Integer.valueOf(item.getIsAnswerText());
        if (1 == answerIsText) {
            answer_tv.setVisibility(View.VISIBLE);
            answer_iv.setVisibility(View.GONE);
            switch (item.getQuestionBasicTypeID()) {
                case 1://单选题
                    // Maps option digits to letters, so the answer "2" is shown as "B".
                    answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D").replace("5", "E").replace("6", "F").replace("7", "G"));
                    break;
                case 2://多选题
                    // Each comma-separated digit is mapped to a letter and joined with ", ", and
                    // the first character is then dropped: "1,3" gives ", A, C", then " A, C". An
                    // empty answer leaves the layout's default text.
                    if (item.getAnswer() != null && item.getAnswer().length() > 0) {
                        String[] ss = item.getAnswer().split(",");
                        String[] ss1 = new String[ss.length];
                        for (int i = 0; i < ss.length; i++) {

                            ss1[i] = ss[i].replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D").replace("5", "E").replace("6", "F").replace("7", "G");
                        }
                        StringBuilder sb = new StringBuilder();
                        for (String s1 : ss1) {
                            sb.append(", ").append(s1);
                        }
                        if (1 == answerIsText)
                            answer_tv.setText(StringUtil.isNull1(sb.toString().substring(1)));

                    }
                    break;
                case 3://填空转手写
                case 4:
                    answer_tv.setText(StringUtil.isNull1(item.getAnswer()));
                    break;
                case 5://判断题
                    // Shows "1" as 对 (right) and "0" as 错 (wrong).
                    answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "对").replace("0", "错"));
                    break;
                case 6://复合题
                    break;
            }
        } else {
            answer_tv.setVisibility(View.GONE);
            answer_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getAnswerContentImage()))
                GlideUtils.load(context, "https://media.example/" + item.getAnswerContentImage(), answer_iv);

        }
        // Analysis follows the same text-or-image rule, except that the analysis string itself is
        // used as the image path when isAnalysisText is not 1.
        if (1 == item.getIsAnalysisText()) {
            ana_tv.setVisibility(View.VISIBLE);
            ana_iv.setVisibility(View.GONE);
            ana_tv.setText(StringUtil.isNull1(item.getAnalysis()));
        } else {
            ana_tv.setVisibility(View.GONE);
            ana_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(item.getAnalysis()))
                GlideUtils.load(context, "https://media.example/" + item.getAnalysis(), ana_iv);

        }
        right_iv.setVisibility(View.VISIBLE);
        // isCorrect 1, 2 and 0 select the right, half-right and wrong icons; any other value
        // leaves the layout's own drawable in the visible view.
        if (item.getIsCorrect() == 1) {
            right_iv.setImageResource(R.drawable.answer_right);
        } else if (item.getIsCorrect() == 2) {
            right_iv.setImageResource(R.drawable.answer_halfright);
        } else if (item.getIsCorrect() == 0) {
            right_iv.setImageResource(R.drawable.answer_wrong);
        }
        // Top-level rows are numbered "3.  " for position 2; child rows combine parent and child
        // positions, so fuPosition 1 with position 0 gives "2.1  ".
        if (item.getFuPosition() == -1)
            tv_position.setText(String.format("%s%s", (item.getPosition() + 1), (".  ")));
        else tv_position.setText(String.format("%d.%d  ", (item.getFuPosition() + 1), (item.getPosition() + 1)));
        tv_diff.setText(StringUtil.isNull1(item.getDifficultyLevelName()));
        tv_type.setText(StringUtil.isNull1(item.getQuestionExtendTypeName()));
        tv_know.setText(StringUtil.isNull1(item.getKnowledgePointNames()));

        // In answering mode, the button opens WritingActivity as a scratch pad (isSimulation)
        // without waiting for a result. In review mode, it toggles the answer panel. isShown also
        // requires every ancestor to be visible, so a hidden ancestor makes the tap show the
        // panel.
        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusInfo == 1) {
                    Intent intent = new Intent(context, WritingActivity.class);
                    intent.putExtra("isText", item.getIsText());
                    if (item.getIsText() == 1)
                        intent.putExtra("question", item.getContent());
                    else
                        intent.putExtra("question", item.getContentImage());
                    intent.putExtra("fatherPos", item.getFuPosition());
                    intent.putExtra("pos", item.getPosition());
                    intent.putExtra("QuestionBasicTypeID", item.getQuestionBasicTypeID());
                    intent.putExtra("QuestionOptionCount", item.getQuestionOptionCount());
                    intent.putExtra("isSimulation", true);
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0)
                        intent.putExtra("answer", item.getStudentAnswer());
                    context.startActivity(intent);
                } else {
                    if (holder.answer_ll.isShown()) {
                        holder.answer_ll.setVisibility(View.GONE);
                    } else {
                        holder.answer_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
