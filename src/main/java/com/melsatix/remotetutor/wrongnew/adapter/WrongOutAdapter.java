/*
 * Binds a list of WrongOutBean records to ListView rows and runs the actions each row offers.
 * getView inflates a phone or tablet layout, caches its child views in a ViewHolder and passes the
 * row to convert. convert fills the labels and wires click handlers according to tag and
 * MyApplication.ISClassing. Two handwriting layers, one over the question image and one over the
 * answer, are opened by the position fields showSlatePosition and showSlatePositionAns, and the
 * live drawing views are held in slate and slate_ans. Saving uploads the drawn bitmap through
 * BitmapUtils and then posts the returned URL with VolleyClient; the status, collect and lock
 * requests also check for Code 1 in the reply and refresh rows with notifyDataSetChanged.
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.Slate;
import com.google.android.apps.brushes.view.popup.ListPopup;
import com.miratra.util.ActivityUtils;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.activity.QuestionHelpActivity;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.act.StudentMarkOutWrongQuestionActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongCommonOutActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongQuestionMarkActivity;
import com.melsatix.remotetutor.wrongnew.utils.BitmapUtils;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every state change a row needs (open slate, checked box, new note URL, new status) is written
 * either to the WrongOutBean or to an adapter field and then shown by calling
 * notifyDataSetChanged, which rebinds all visible rows. Listeners are therefore set again on each
 * bind, because row views are recycled between positions.
 */
public class WrongOutAdapter extends BaseAdapter {
    /**
     * Picks the row mode in convert. With 1 and no class in progress, rows show the full action
     * bar. With 2, or whenever MyApplication.ISClassing is true whatever tag is, rows show a
     * selection checkbox. Any other value outside class binds neither set of controls.
     */
    private final int tag;
    /**
     * Backing data, indexed by ListView position. setDataList stores the caller's list object
     * itself, so addDataList and dataListClear change that same list.
     */
    private List<WrongOutBean> list = new ArrayList<>();
    /**
     * Held as BaseWorkActivity rather than a plain Context because the code calls its showDialog,
     * dismissDialog and startActivityForResult.
     */
    private BaseWorkActivity context;
    /**
     * The single drawing view for the question layer of the row at showSlatePosition. It is kept
     * across rebinds while that row is open. tv_mark sets it to null so that the next bind creates
     * a new one and loads the saved note into it.
     */
    private Slate slate;
    /**
     * Same role as slate, but for the answer layer of the row at showSlatePositionAns.
     */
    private Slate slate_ans;
    /**
     * Receives delete taps. The collect handler also runs only when a listener is set.
     */
    private OnWrongAdapterItemListener listener;
    private String IsMark;
    /**
     * One uploader for the whole adapter, shared by question and answer note saves. They are told
     * apart by the type argument, 1 or 2, passed to saveToNet.
     */
    private final BitmapUtils bitmapUtils;
    /**
     * Passed unchanged as an extra to the common-question and student-mark activities.
     */
    private String CourseInfoID = "";
    /**
     * Position whose question slate is open, or -1 when none is. Because it is a single int,
     * opening the layer on one row closes it on any other at the next bind.
     */
    private int showSlatePosition = -1;
    /**
     * Position whose answer slate is open, or -1. It is independent of showSlatePosition, so one
     * row can have its question layer open while another row has its answer layer open.
     */
    private int showSlatePositionAns = -1;

    public WrongOutAdapter(BaseWorkActivity context, int tag,
        String IsMark, String CourseInfoID1) {
        this.tag = tag;
        this.context = context;
        this.IsMark = IsMark;
        this.CourseInfoID = CourseInfoID1;
        // The uploader is created once per adapter. Its listener is set on each save in submitMark
        // and submitMarkAns.
        bitmapUtils = BitmapUtils.create();
    }

    public void setOnAdapterItemListener(OnWrongAdapterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Never returns null. If setDataList stored null, this replaces it with an empty list before
     * returning.
     */
    public List<WrongOutBean> getDataList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Keeps the reference rather than copying it, then rebinds every visible row.
     */
    public void setDataList(List<WrongOutBean> dataList) {
        list = dataList;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a list passed earlier to setDataList is emptied for its owner
     * as well.
     */
    public void dataListClear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after any existing items. A null list is replaced with an empty one first, so the
     * first page can be added without calling setDataList.
     */
    public void addDataList(List<WrongOutBean> dataList) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is not null-checked here, so getDataList or addDataList must have run if
        // setDataList was given null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return i;
    }

    /**
     * Builds or reuses a row view, marks the bean as having an open question or answer slate
     * according to the two position fields, resets the pen-colour handlers and hands off to
     * convert. Slate state is derived again on every bind, so it follows showSlatePosition rather
     * than any flag left on the bean.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        View view = null;
        // A recycled view already carries its ViewHolder as its tag. Only a new view needs
        // inflating and its findViewById lookups done.
        if (convertView == null) {
            holder = new ViewHolder();
            // Phone and tablet layouts must both define every id looked up below, because the
            // holder is filled the same way for either.
            if (JarApplication.IsPhone) {
                view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_wrong_out_s, null);
            } else {
                view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_wrong_out, null);
            }

            holder.cb_eraser = view.findViewById(R.id.cb_eraser);
            holder.cb_eraser_answer = view.findViewById(R.id.cb_eraser_answer);
            // 错题状态
            holder.tv_question_status = view.findViewById(R.id.tv_question_status);
            holder.tv_cancel = view.findViewById(R.id.tv_cancel);
            holder.tv_cancel_answer = view.findViewById(R.id.tv_cancel_answer);
            holder.tv_save = view.findViewById(R.id.tv_save);
            holder.tv_save_answer = view.findViewById(R.id.tv_save_answer);
            holder.tv_common = view.findViewById(R.id.tv_common);
            holder.cb_check = view.findViewById(R.id.cb_check);
            holder.ll_content = view.findViewById(R.id.ll_content);
            holder.tv_call = view.findViewById(R.id.tv_call);
            holder.tv_teaMark = view.findViewById(R.id.tv_teaMark);
            holder.tv_stuMark = view.findViewById(R.id.tv_stuMark);
            holder.tv_Markstatus = view.findViewById(R.id.tv_Markstatus);
            holder.line_answer = view.findViewById(R.id.line_answer);
            holder.tv_answer = view.findViewById(R.id.tv_answer);
            holder.tv_position = view.findViewById(R.id.tv_position);
            holder.tv_diff = view.findViewById(R.id.tv_diff);
            holder.tv_type = view.findViewById(R.id.tv_type);
            holder.iv_content = view.findViewById(R.id.iv_content);
            holder.slate_ll = view.findViewById(R.id.slate_ll);
            holder.slate_ll_answer = view.findViewById(R.id.slate_ll_answer);
            holder.iv_slate = view.findViewById(R.id.iv_slate);
            holder.iv_slate_answer = view.findViewById(R.id.iv_slate_answer);
            holder.iv_answer = view.findViewById(R.id.iv_answer);
            holder.tv_mark = view.findViewById(R.id.tv_mark);
            holder.tv_mark_answer = view.findViewById(R.id.tv_mark_answer);
            holder.out_rl = view.findViewById(R.id.out_rl);
            holder.action_delete = view.findViewById(R.id.action_delete);
            holder.tv_biji = view.findViewById(R.id.tv_biji);
            holder.tv_KnowledgePointName = view.findViewById(R.id.tv_KnowledgePointName);
            holder.tv_wrongreason = view.findViewById(R.id.tv_wrongreason);
            holder.tv_nandu = view.findViewById(R.id.tv_nandu);

            holder.content_rl = view.findViewById(R.id.content_rl);
            holder.content_rl_answer = view.findViewById(R.id.content_rl_answer);
            holder.choose_pen_colors = view.findViewById(R.id.choose_pen_colors);
            holder.pen_color0 = view.findViewById(R.id.pen_color0);
            holder.pen_color1 = view.findViewById(R.id.pen_color1);
            holder.pen_color2 = view.findViewById(R.id.pen_color2);
            holder.pen_color3 = view.findViewById(R.id.pen_color3);
            holder.pen_color4 = view.findViewById(R.id.pen_color4);
            holder.choose_pen_colors_1 = view.findViewById(R.id.choose_pen_colors_1);
            holder.pen_color0_1 = view.findViewById(R.id.pen_color0_1);
            holder.pen_color1_1 = view.findViewById(R.id.pen_color1_1);
            holder.pen_color2_1 = view.findViewById(R.id.pen_color2_1);
            holder.pen_color3_1 = view.findViewById(R.id.pen_color3_1);
            holder.pen_color4_1 = view.findViewById(R.id.pen_color4_1);

            holder.tv_yancao = view.findViewById(R.id.tv_yancao);
            // 收藏
            holder.tv_shoucang = view.findViewById(R.id.tv_shoucang);

            // Storing the holder as the tag lets later binds of this view skip all the lookups
            // above.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Any exception while binding is logged and the view is still returned, so one bad record
        // leaves a partly filled row instead of stopping the list.
        try {
            final WrongOutBean item = list.get(i);
            System.out.println(">>>WrongOutAdapter WrongOutBean setItem item:" + item.toString());

            // The open slate is sized to the question area. The height read here comes from the
            // last layout pass of this row view, and initSlate later copies it into the slate
            // container's layout height.
            if (showSlatePosition == i) {
                int measuredHeight = holder.content_rl.getMeasuredHeight();
                System.out.println(">>>measuredHeight:" + measuredHeight);
                item.setContentHeight(measuredHeight);
                item.setSlate(true);
                holder.choose_pen_colors.setVisibility(View.VISIBLE);
            } else {
                item.setSlate(false);
                holder.choose_pen_colors.setVisibility(View.GONE);
            }

            // Same sizing for the answer slate, using the answer container's last measured height.
            if (showSlatePositionAns == i) {
                int measuredHeight = holder.content_rl_answer.getMeasuredHeight();
                System.out.println(">>>measuredHeight_ans:" + measuredHeight);
                item.setContentHeightAns(measuredHeight);
                item.setSlateAns(true);
                holder.choose_pen_colors_1.setVisibility(View.VISIBLE);
            } else {
                item.setSlateAns(false);
                holder.choose_pen_colors_1.setVisibility(View.GONE);
            }
            // Colour handlers are attached again on each bind because the holder may now belong to
            // another position. They act on the adapter-wide slate fields, not on the row.
            initColorClick(holder);
            initColorClick_1(holder);
            convert(holder, item, i);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongCommonInAdapter", "convert", ex);
        }

        return view;
    }

    /**
     * Wires the five colour swatches of the question toolbar. Each tap does nothing until a
     * question slate exists.
     */
    private void initColorClick(ViewHolder holder) {
        holder.pen_color0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate == null) {
                    return;
                }
                // Unchecking the eraser first matters. If it was checked, its change listener
                // resets the pen to size 2 and black, and the chosen colour set on the next line
                // then overrides that. In the reverse order the tap would end in black.
                holder.cb_eraser.setChecked(false);
                slate.setPenColor(context.getResources().getColor(R.color.color_0));
            }
        });

        holder.pen_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate == null) {
                    return;
                }
                holder.cb_eraser.setChecked(false);
                slate.setPenColor(context.getResources().getColor(R.color.color_1));
            }
        });

        holder.pen_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate == null) {
                    return;
                }
                holder.cb_eraser.setChecked(false);
                slate.setPenColor(context.getResources().getColor(R.color.color_2));
            }
        });

        holder.pen_color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate == null) {
                    return;
                }
                holder.cb_eraser.setChecked(false);
                slate.setPenColor(context.getResources().getColor(R.color.color_3));
            }
        });

        holder.pen_color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate == null) {
                    return;
                }
                holder.cb_eraser.setChecked(false);
                slate.setPenColor(context.getResources().getColor(R.color.color_4));
            }
        });
    }


    /**
     * Mirror of initColorClick for the answer toolbar. It acts on slate_ans and cb_eraser_answer,
     * with the same uncheck-then-colour order.
     */
    private void initColorClick_1(ViewHolder holder) {
        holder.pen_color0_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate_ans == null) {
                    return;
                }
                holder.cb_eraser_answer.setChecked(false);
                slate_ans.setPenColor(context.getResources().getColor(R.color.color_0));
            }
        });

        holder.pen_color1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate_ans == null) {
                    return;
                }
                holder.cb_eraser_answer.setChecked(false);
                slate_ans.setPenColor(context.getResources().getColor(R.color.color_1));
            }
        });

        holder.pen_color2_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate_ans == null) {
                    return;
                }
                holder.cb_eraser_answer.setChecked(false);
                slate_ans.setPenColor(context.getResources().getColor(R.color.color_2));
            }
        });

        holder.pen_color3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate_ans == null) {
                    return;
                }
                holder.cb_eraser_answer.setChecked(false);
                slate_ans.setPenColor(context.getResources().getColor(R.color.color_3));
            }
        });

        holder.pen_color4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slate_ans == null) {
                    return;
                }
                holder.cb_eraser_answer.setChecked(false);
                slate_ans.setPenColor(context.getResources().getColor(R.color.color_4));
            }
        });
    }


    /**
     * Fills every label, then branches on the row mode. The action mode wires all buttons and both
     * slates and the answer block; the selection mode wires only the checkbox. The question image
     * and its tap-to-gallery are set up last for both modes.
     */
    private void convert(final ViewHolder holder, final WrongOutBean item,
        final int position) {
        // isNull1 is compared with the empty string to choose the branch, so a missing name leaves
        // only the bare label prefix.
        if (!StringUtil.isNull1(item.getDifficultyLevelName()).equals("")) {
            holder.tv_nandu.setText("难度:" + StringUtil.isNull1(item.getDifficultyLevelName()));
        } else {
            holder.tv_nandu.setText("难度:");
        }

        if (!StringUtil.isNull1(item.getKnowledgePointName()).equals("")) {
            holder.tv_KnowledgePointName.setText(
                "知识点:" + StringUtil.isNull1(item.getKnowledgePointName()));
        } else {
            holder.tv_KnowledgePointName.setText("知识点:");
        }


        // IsMark "1" shows the classified label and the common button and hides both mark buttons.
        // IsMark "0" with IsSubmission "1" shows the in-progress label and only the student mark
        // button. IsMark "0" otherwise hides the label and shows both mark buttons. Any other
        // IsMark value leaves these views as the recycled row last had them.
        if (StringUtil.isNull1(item.getIsMark()).equals("1")) {
            holder.tv_Markstatus.setVisibility(View.VISIBLE);
            holder.tv_Markstatus.setText("已归类");
            holder.tv_common.setVisibility(View.VISIBLE);
            holder.tv_Markstatus.setSelected(true);
            holder.tv_teaMark.setVisibility(View.GONE);
            holder.tv_stuMark.setVisibility(View.GONE);
        } else if (StringUtil.isNull1(item.getIsMark()).equals("0")) {
            if (StringUtil.isNull1(item.getIsSubmission()).equals("1")) {
                holder.tv_Markstatus.setVisibility(View.VISIBLE);
                holder.tv_Markstatus.setText("归类中");
                holder.tv_Markstatus.setSelected(true);
                holder.tv_teaMark.setVisibility(View.GONE);
                holder.tv_stuMark.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Markstatus.setVisibility(View.GONE);
                holder.tv_teaMark.setVisibility(View.VISIBLE);
                holder.tv_stuMark.setVisibility(View.VISIBLE);
            }
            holder.tv_common.setVisibility(View.GONE);
        }

        if (StringUtil.isNull1(item.getWrongReasonName()).equals("")) {
            holder.tv_wrongreason.setText("错误原因:无");
        } else {
            holder.tv_wrongreason.setText("错误原因:" + StringUtil.isNull1(item.getWrongReasonName()));
        }

        // Numbering is one-based from the list position, e.g. position 0 shows "1. " and position
        // 9 shows "10. ".
        holder.tv_position.setText(String.format("%d. ", position + 1));
        if (StringUtil.isNull1(item.getQuestionExtendTypeName()).equals("")) {
            holder.tv_type.setText("题型:无");
        } else {
            holder.tv_type.setText("题型:" + StringUtil.isNull1(item.getQuestionExtendTypeName()));
        }
        if (StringUtil.isNull1(item.getWrongQuestionCategoryName()).equals("")) {
            holder.tv_diff.setText("类别:无");
        } else {
            holder.tv_diff.setText("类别:" + StringUtil.isNull1(item.getWrongQuestionCategoryName()));
        }

        // Both branches also reset out_rl visibility, which a recycled row may carry over from the
        // other mode.
        if (tag == 1 && !MyApplication.ISClassing) {
            holder.out_rl.setVisibility(View.VISIBLE);
            // Opens the common view for this question, passing its outside-question ID under the
            // homework key name together with its extend type and course.
            holder.tv_common.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                        WrongCommonOutActivity.class);
                    intent.putExtra("homeWorkObjectQuestionID",
                        item.getWrongOutsideQuestionID());
                    intent.putExtra("QuestionExtendTypeID", item
                        .getQuestionExtendTypeID());
                    intent.putExtra("courseInfoID", CourseInfoID);
                    context.startActivity(intent);
                }
            });

            holder.tv_call.setVisibility(View.VISIBLE);
            // Builds the full image URL from the storage base and the question path, then passes
            // it in a Bundle to the help screen.
            holder.tv_call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("QuestionUrl",
                        "https://question-storage.example/"
                        + item.getQuestionImage());
                    ActivityUtils.goActivity(context,
                        QuestionHelpActivity.class, bundle);
                }
            });

            // Refuses a second request once IsSubmission is "1". Otherwise it opens the mark
            // screen with request code 333, so the host activity's onActivityResult can tell this
            // result apart.
            holder.tv_teaMark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil.isNull1(item.getIsSubmission()).equals("1")) {
                        ToastUtil.showToast("已提交过了归类申请，请不要重复提交");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("WrongOutsideQuestionID", ""
                            + item.getWrongOutsideQuestionID());
                        bundle.putString("QuestionImage", "https://question-storage.example/"
                            + item.getQuestionImage());
                        ActivityUtils.goActivityForResult(context,
                            WrongQuestionMarkActivity.class, bundle, 333);

                    }

                }
            });

            // When a request was already submitted, the record is locked on the server first and
            // addLock opens the screen only after Code 1. Otherwise the same screen opens at once.
            // Both paths use request code 666 and the same three extras.
            holder.tv_stuMark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtil.isNull1(item.getIsSubmission()).equals("1")) {
                        addLock(item);

                    } else {
                        Intent intent = new Intent(context,
                            StudentMarkOutWrongQuestionActivity.class);
                        intent.putExtra("CourseInfoID", CourseInfoID);
                        intent.putExtra("WrongOutsideQuestionMarkID", ""
                            + item.getWrongOutsideQuestionMarkID());
                        intent.putExtra("WrongOutsideQuestionID", ""
                            + item.getWrongOutsideQuestionID());
                        context.startActivityForResult(intent, 666);

                    }

                }
            });

            // Opens WritingActivity for a draft with the question image, option data and this
            // row's position. The answer extra is added only when an answer exists, so the
            // activity can tell a question with no answer from one with an empty answer. Request
            // code 300.
            holder.tv_yancao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent1 = new Intent(context,
                        WritingActivity.class);
                    intent1.putExtra("isText", 0);
                    intent1.putExtra("question", item.getQuestionImage());
                    intent1.putExtra("fatherPos", -1);
                    intent1.putExtra("pos", position);
                    intent1.putExtra("QuestionBasicTypeID",
                        item.getQuestionBasicTypeID());
                    intent1.putExtra("QuestionOptionCount",
                        item.getOptionCount());
                    intent1.putExtra("isSimulation", true);

                    if (item.getAnswerImage() != null
                        && item.getAnswerImage().length() > 0) {
                        intent1.putExtra("answer", item.getAnswerImage());
                    }
                    context.startActivityForResult(intent1, 300);
                }
            });

            // The button is hidden but still wired. Its current text decides the request: the
            // collect caption sends a collect request, and any other text sends a cancel.
            holder.tv_shoucang.setVisibility(View.GONE);
            holder.tv_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (holder.tv_shoucang.getText().toString().equals("收藏")) {
                            collectRequest(item, true);
                        } else {
                            collectRequest(item, false);
                        }
                    }
                }
            });

            // Both layers are bound on every pass. Each call reads the isSlate or isSlateAns flag
            // that getView just derived from the position fields.
            initSlate(holder, item, position, true);
            initSlate(holder, item, position, false);
            // Removal is left to the host. The listener receives the position together with the
            // delete view id as the action key.
            holder.action_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, R.id.action_delete);
                    }
                }
            });

            // A row with saved notes gets the filled gray background and white text, and a row
            // without notes gets the selector background, which tells the two apart at a glance.
            if (item.getExerciseNotes() != null
                && item.getExerciseNotes().length() > 0) {
                holder.tv_biji.setBackgroundResource(R.drawable.shape_gray);
                holder.tv_biji.setTextColor(context.getResources().getColor(
                    com.miratra.R.color.white));
            } else {
                holder.tv_biji
                    .setBackgroundResource(R.drawable.selector_gray_green_selected);
                holder.tv_biji
                    .setTextColor(context.getResources().getColor(R.color.color_green_gray));
            }
            holder.tv_biji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Notes need the network, so offline taps show a toast and stop. Otherwise
                    // WritingActivity opens with isText -1 and, when a note exists, its path so
                    // the saved note is loaded. Request code 200.
                    if (!NetworkUtil.isAvailable(context)) {
                        IToast.showToast("离线状态不能使用笔记功能！");
                        return;
                    }
                    Intent intent1 = new Intent(context,
                        WritingActivity.class);
                    intent1.putExtra("fatherPos", -1);
                    intent1.putExtra("pos", position);
                    intent1.putExtra("isText", -1);
                    intent1.putExtra("HomeworkObjectQuestionID",
                        item.getWrongOutsideQuestionID());
                    intent1.putExtra("urlTile", "ExerciseNotes/");
                    if (item.getExerciseNotes() != null
                        && item.getExerciseNotes().length() > 0) {
                        intent1.putExtra("filePath", item.getExerciseNotes());
                    }
                    context.startActivityForResult(intent1, 200);
                }
            });

            // An empty status name falls back to the first wrong-status string resource, so a row
            // never shows a blank status.
            String wrongQuestionStatusName = item.getWrongQuestionStatusName();
            if (!TextUtils.isEmpty(wrongQuestionStatusName)) {
                holder.tv_question_status.setText(StringUtil.isNull1(wrongQuestionStatusName));
            } else {
                holder.tv_question_status.setText(context.getString(R.string.wrong_status_1));
            }

            // The popup is built by initListPopupIfNeed with this item and position, so the choice
            // made in it updates the row that was tapped.
            holder.tv_question_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initListPopupIfNeed(item, position);
                    mListPopup.setAnimStyle(3);
                    mListPopup.setPreferredDirection(1);
                    mListPopup.show(view);
                }
            });

            // The answer block shows only when isNullbool accepts the answer field. Otherwise it
            // is hidden, and a recycled row cannot carry over an earlier answer.
            if (StringUtil.isNullbool(item.getAnswerImage())) {
                holder.line_answer.setVisibility(View.VISIBLE);

                // Basic types 1 and 2 store option numbers as text, 3, 4 and 6 store an image
                // path, and 5 stores a judgement digit. Other types leave the answer block visible
                // with whatever the recycled views last held.
                switch (item.getQuestionBasicTypeID()) {
                    case 1:
                    case 2:
                        holder.iv_answer.setVisibility(View.GONE);
                        holder.tv_mark_answer.setVisibility(View.GONE);
                        holder.tv_answer.setVisibility(View.VISIBLE);
                        // Each digit becomes a letter with spacing, e.g. "13" becomes "A  3" after
                        // the first replace and "A    C  " after the third. The letters hold no
                        // digits, so later replaces never touch earlier output.
                        holder.tv_answer.setText(StringUtil
                            .isNull1(item.getAnswerImage())
                            .replace("1", "A  ").replace("2", "  B  ")
                            .replace("3", "  C  ").replace("4", "  D  ")
                            .replace("5", "  E  ").replace("6", "  F  ")
                            .replace("7", "  G  "));
                        break;
                    case 3:
                    case 6:
                    case 4:
                        holder.iv_answer.setVisibility(View.VISIBLE);
                        holder.tv_answer.setVisibility(View.GONE);

                        // Glide loads only a path that legalPicAddress accepts, yet the tap
                        // handler below still opens the gallery with whatever path is stored.
                        if (AppUtils.legalPicAddress(item.getAnswerImage()))
                            GlideUtils
                                .load(context,
                                    "https://question-storage.example/"
                                        + item.getAnswerImage(),
                                    holder.iv_answer);

                        // The gallery gets a one-item list starting at index 0.
                        holder.iv_answer
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {

                                    ArrayList<String> pictures = new ArrayList<>();

                                    pictures.add("https://question-storage.example/"
                                        + item.getAnswerImage());

                                    EvaulateUtils.goToGallay(context, pictures,
                                        0);

                                }
                            });
                        break;

                    case 5:

                        holder.iv_answer.setVisibility(View.GONE);
                        holder.tv_mark_answer.setVisibility(View.GONE);
                        holder.tv_answer.setVisibility(View.VISIBLE);
                        // Maps the digits 1 and 2 to the two judgement characters. Any other
                        // characters are shown as stored.
                        holder.tv_answer.setText(StringUtil
                            .isNull1(item.getAnswerImage()).replace("1", "对")
                            .replace("2", "错"));
                        break;
                    default:
                        break;
                }
            } else {
                holder.line_answer.setVisibility(View.GONE);
            }

        } else if (tag == 2 || MyApplication.ISClassing) {
            // Selection mode shows only the checkbox and hides the action bar at the end of this
            // branch. No slate, mark or answer handlers are set here.
            holder.cb_check.setVisibility(View.VISIBLE);

            // The check state lives on the bean, so the gray background and checked icon follow
            // the item rather than the recycled view.
            if (item.isCheck()) {
                holder.ll_content.setBackgroundColor(context.getResources()
                    .getColor(com.miratra.R.color.bg_gray));
                holder.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
            } else {
                holder.ll_content.setBackgroundColor(context.getResources()
                    .getColor(com.miratra.R.color.white));
                holder.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
            }

            // Flips the bean's flag and rebinds everything. The icon and background are then
            // redrawn by the branch above, not here.
            holder.cb_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                    } else {
                        item.setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.out_rl.setVisibility(View.GONE);
        }

        // Runs in every mode, so even a row that bound neither mode's controls still shows its
        // question image.
        holder.iv_content.setVisibility(View.VISIBLE);
        if (AppUtils.legalPicAddress(item.getQuestionImage()))
            GlideUtils.load(context,
                "https://question-storage.example/" + item.getQuestionImage(),
                holder.iv_content);

        // Tapping the question opens the gallery on the full URL of the question image. The URL is
        // built again from the bean at tap time.
        holder.iv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ArrayList<String> pictures = new ArrayList<>();

                pictures.add("https://question-storage.example/" + item.getQuestionImage());

                EvaulateUtils.goToGallay(context, pictures, 0);

            }
        });

    }

    /**
     * Binds one handwriting layer of a row. The flag is true for the question layer and false for
     * the answer layer. An open layer hosts the shared Slate, sized to the content, with save,
     * cancel and eraser controls. A closed layer shows the saved note image, if any, and a mark
     * button that opens it.
     */
    private void initSlate(final ViewHolder holder, final WrongOutBean item,
        final int position, boolean ISQusetion) {
        if (ISQusetion) {
            holder.iv_slate.setVisibility(View.GONE);
            // A recycled row may still hold the shared slate or another row's slate, so the
            // container is emptied before anything is added.
            holder.slate_ll.removeAllViews();
            if (item.isSlate()) {
                holder.tv_save.setVisibility(View.VISIBLE);
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.cb_eraser.setVisibility(View.VISIBLE);
                holder.tv_mark.setVisibility(View.GONE);
                holder.slate_ll.setVisibility(View.VISIBLE);

                // Sets the container to the height recorded in getView. For example, a question
                // area measured at 480 px gives a 480 px drawing surface over it.
                ViewGroup.LayoutParams lp = holder.slate_ll.getLayoutParams();
                lp.height = item.getContentHeight();
                holder.slate_ll.setLayoutParams(lp);

                // The Slate made when tv_mark was tapped is kept across rebinds while this row's
                // editor is open, so a notifyDataSetChanged while drawing keeps the strokes; the
                // pen is reset like the new eraser box, which is unchecked.
                boolean isNewSlate = slate == null;
                if (isNewSlate) {
                    slate = new Slate(context);
                } else if (slate.getParent() != null) {
                    ((ViewGroup) slate.getParent()).removeView(slate);
                }
                // Pen size 2 in black matches an unchecked eraser box. Size and colour are set
                // again on every bind, even when the slate is reused.
                slate.setPenSize(2.0F, 2.0F);
                slate.setPenColor(context.getResources().getColor(
                    R.color.text_content_black));
                slate.postInvalidate();
                holder.slate_ll.addView(slate);
                final Slate noteSlate = slate;
                // The saved note is fetched with Volley. 0, 0 as the size limits leaves the bitmap
                // at its decoded size, and ARGB_8888 keeps transparency. The image is painted onto
                // the new slate when it arrives.
                if (isNewSlate && AppUtils.legalPicAddress(item.getStudentNote())) {
                    ImageRequest request = new ImageRequest(
                        "https://question-storage.example/" + item.getStudentNote(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                noteSlate.paintBitmap2(bitmap);
                            }
                        }, 0, 0, Bitmap.Config.ARGB_8888, null);
                    MyApplication.getInstance().addToRequestQueue(request);
                }

                // Cancel just closes the layer. The strokes stay in the slate field until tv_mark
                // sets it to null on the next open.
                holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSlatePosition = -1;
                        WrongOutAdapter.this.notifyDataSetChanged();
                    }
                });
                // Checked sets pen size 18 to 48 and colour 0, which as an ARGB int is fully
                // transparent. Unchecked goes back to size 2 and black. The listener reads the
                // field slate when it fires, so it acts on whichever slate is current at that
                // time.
                holder.cb_eraser
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                slate.setPenSize(18.0F, 48.0F);
                                slate.setPenColor(0);
                            } else {
                                slate.setPenSize(2.0F, 2.0F);
                                slate.setPenColor(context.getResources()
                                    .getColor(R.color.text_content_black));
                            }
                        }
                    });

                // The layer is marked closed before the upload starts. If the upload fails, the
                // next rebind closes the editor and the drawing stays only in the slate field
                // until a new open sets it to null.
                holder.tv_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSlatePosition = -1;
                        holder.cb_eraser.setChecked(false);
                        submitMark(slate, item, position);

                    }
                });
            } else {
                // Closed state. Only the mark button and, when the stored path passes
                // legalPicAddress, the saved note image are visible.
                holder.tv_mark.setVisibility(View.VISIBLE);
                holder.tv_save.setVisibility(View.GONE);
                holder.tv_cancel.setVisibility(View.GONE);
                holder.cb_eraser.setVisibility(View.GONE);
                holder.slate_ll.setVisibility(View.GONE);
                if (AppUtils.legalPicAddress(item.getStudentNote())) {
                    holder.iv_slate.setVisibility(View.VISIBLE);
                    GlideUtils.load(context, "https://question-storage.example/"
                        + item.getStudentNote(), holder.iv_slate);
                } else
                    holder.iv_slate.setVisibility(View.GONE);
                // Opening requires the network because saving uploads. Setting slate to null makes
                // the next bind build a new Slate and fetch the stored note into it. The rebind
                // then opens this row and closes any other.
                holder.tv_mark
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NetworkUtil.isAvailable(context)) {
                                IToast.showToast("离线状态不能使用备注功能！");
                                return;
                            }
                            showSlatePosition = position;
                            slate = null;
                            WrongOutAdapter.this.notifyDataSetChanged();

                        }
                    });
            }
        } else {
            // Answer layer, same flow as the question layer but with slate_ans,
            // showSlatePositionAns and the bean's AnswerNotes path.
            holder.iv_slate_answer.setVisibility(View.GONE);
            holder.slate_ll_answer.removeAllViews();
            if (item.isSlateAns()) {
                holder.tv_save_answer.setVisibility(View.VISIBLE);
                holder.tv_cancel_answer.setVisibility(View.VISIBLE);
                holder.cb_eraser_answer.setVisibility(View.VISIBLE);
                holder.tv_mark_answer.setVisibility(View.GONE);
                holder.slate_ll_answer.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams lp = holder.slate_ll_answer.getLayoutParams();
                lp.height = item.getContentHeightAns();
                holder.slate_ll_answer.setLayoutParams(lp);

                // A new answer slate is created only after tv_mark_answer has set the field to
                // null. Otherwise the one in use is moved out of its old parent into this row.
                boolean isNewSlateAns = slate_ans == null;
                if (isNewSlateAns) {
                    slate_ans = new Slate(context);
                } else if (slate_ans.getParent() != null) {
                    ((ViewGroup) slate_ans.getParent()).removeView(slate_ans);
                }
                slate_ans.setPenSize(2.0F, 2.0F);
                slate_ans.setPenColor(context.getResources().getColor(
                    R.color.text_content_black));
                slate_ans.postInvalidate();
                holder.slate_ll_answer.addView(slate_ans);
                final Slate noteSlateAns = slate_ans;
                // The stored answer note is fetched only into a new slate, so rebinds while
                // drawing do not paint it over the strokes again.
                if (isNewSlateAns && AppUtils.legalPicAddress(item.getAnswerNotes())) {
                    ImageRequest request = new ImageRequest(
                        "https://question-storage.example/" + item.getAnswerNotes(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                noteSlateAns.paintBitmap2(bitmap);
                            }
                        }, 0, 0, Bitmap.Config.ARGB_8888, null);
                    MyApplication.getInstance().addToRequestQueue(request);
                }

                // Closes the answer layer only. An open question layer on any row is not affected.
                holder.tv_cancel_answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSlatePositionAns = -1;
                        WrongOutAdapter.this.notifyDataSetChanged();

                    }
                });
                holder.cb_eraser_answer
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                slate_ans.setPenSize(18.0F, 48.0F);
                                slate_ans.setPenColor(0);
                            } else {
                                slate_ans.setPenSize(2.0F, 2.0F);
                                slate_ans.setPenColor(context.getResources()
                                    .getColor(R.color.text_content_black));
                            }
                        }
                    });

                // Same order as the question save: close, reset the eraser, then upload the answer
                // slate's bitmap.
                holder.tv_save_answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSlatePositionAns = -1;
                        holder.cb_eraser_answer.setChecked(false);
                        submitMarkAns(slate_ans, item, position);

                    }
                });
            } else {
                // Closed answer state. It shows the stored answer note image when its path passes
                // legalPicAddress and hides the image otherwise.
                holder.tv_mark_answer.setVisibility(View.VISIBLE);
                holder.tv_save_answer.setVisibility(View.GONE);
                holder.tv_cancel_answer.setVisibility(View.GONE);
                holder.cb_eraser_answer.setVisibility(View.GONE);
                holder.slate_ll_answer.setVisibility(View.GONE);
                if (AppUtils.legalPicAddress(item.getAnswerNotes())) {
                    holder.iv_slate_answer.setVisibility(View.VISIBLE);
                    GlideUtils.load(context, "https://question-storage.example/"
                        + item.getAnswerNotes(), holder.iv_slate_answer);
                } else
                    holder.iv_slate_answer.setVisibility(View.GONE);
                // Needs the network like tv_mark. It records this position, sets slate_ans to null
                // so a new slate is built, and rebinds.
                holder.tv_mark_answer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isAvailable(context)) {
                            IToast.showToast("离线状态不能使用备注功能！");
                            return;
                        }
                        showSlatePositionAns = position;
                        slate_ans = null;
                        WrongOutAdapter.this.notifyDataSetChanged();

                    }
                });
            }
        }

    }

    /**
     * Caches one row's child views. Fields ending in _1 or _answer belong to the answer layer, and
     * the unsuffixed ones to the question layer.
     */
    class ViewHolder {
        public TextView pen_color0;
        public TextView pen_color0_1;
        public TextView pen_color1;
        public TextView pen_color1_1;
        public TextView pen_color2;
        public TextView pen_color2_1;
        public TextView pen_color3;
        public TextView pen_color3_1;
        public TextView pen_color4;
        public TextView pen_color4_1;
        public TextView tv_KnowledgePointName;
        public TextView tv_wrongreason;
        public TextView tv_nandu;
        public TextView tv_shoucang;
        public TextView tv_common, tv_biji;
        public ImageView cb_check;
        public LinearLayout ll_content;
        public TextView tv_call;
        public TextView tv_teaMark, tv_stuMark, tv_Markstatus;
        public TextView tv_answer;
        public LinearLayout line_answer;
        public TextView tv_position, tv_type, tv_diff, tv_yancao;
        public ImageView iv_content, iv_answer;
        public LinearLayout slate_ll, slate_ll_answer;
        public ImageView iv_slate, iv_slate_answer;
        public TextView tv_mark, tv_mark_answer, tv_cancel, tv_save, tv_cancel_answer, tv_save_answer;
        public LinearLayout out_rl;
        public TextView action_delete;
        public CheckBox cb_eraser, cb_eraser_answer;
        // 错题状态
        public TextView tv_question_status;
        public RelativeLayout content_rl;
        public RelativeLayout content_rl_answer;
        public LinearLayout choose_pen_colors;
        public LinearLayout choose_pen_colors_1;
    }

    /**
     * 提交备注到服务器
     */
    private void submitMark(final Slate slate, final WrongOutBean item, final int pos) {
        // Flow: copy the slate bitmap, upload it as type 1, and on upload success send the
        // returned URL as StudentNote for this question. Only a reply with Code 1 stores the URL
        // on the bean and rebinds, so the closed layer shows the new note image.
        try {
            // A null copy ends the save silently. The layer is already closed by tv_save, so
            // nothing is uploaded.
            Bitmap bitmap = slate.copyBitmap(false);
            if (bitmap == null) {
                return;
            }
            bitmapUtils.saveToNet(context, bitmap, 1);
            bitmapUtils.setOnUpLoadListener(new BitmapUtils.OnUpLoadListener() {
                @Override
                public void upLoadSuccess(final String url, int type) {
                    // The ID is sent as a string. A JSONException here is only printed and the
                    // request still goes out with whatever keys were added.
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("WrongOutsideQuestionID", String.valueOf(item.getWrongOutsideQuestionID()));
                        jsonobject.put("StudentNote", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNUpdateOutsideWrongQuestionNote, jsonobject, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                int code = jsonObject.getInt("Code");
                                jsonObject.getString("Message");
                                // Only Code 1 counts as success. Any other code shows the retry
                                // toast and leaves the old note on the bean. A reply without Code
                                // or Message throws and is only printed.
                                if (code == 1) {
                                    item.setSlate(false);
                                    item.setStudentNote(url);
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast("备注保存失败，请重试！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }

                @Override
                public void upLoadError() {
                    ToastUtil.showToast("备注保存失败，请重试！");
                }

                @Override
                public void upLoadBefore() {
                    context.showDialog();
                }

                @Override
                public void upLoadAfter() {
                    context.dismissDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交备注到服务器
     */
    private void submitMarkAns(final Slate slate_ans, final WrongOutBean item, final int pos) {
        // Same sequence as submitMark for the answer layer. The upload is type 2, the URL goes
        // under AnswerNotes to the answer-notes endpoint, and success stores it with
        // setAnswerNotes.
        try {
            Bitmap bitmap = slate_ans.copyBitmap(false);
            if (bitmap == null) {
                return;
            }
            bitmapUtils.saveToNet(context, bitmap, 2);
            bitmapUtils.setOnUpLoadListener(new BitmapUtils.OnUpLoadListener() {
                @Override
                public void upLoadSuccess(final String url, int type) {
                    JSONObject jsonobject = new JSONObject();
                    try {
                        jsonobject.put("WrongOutsideQuestionID", String.valueOf(item.getWrongOutsideQuestionID()));
                        jsonobject.put("AnswerNotes", url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNWrongOutsideQuestionAnswerNotesEdit, jsonobject, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                int code = jsonObject.getInt("Code");
                                jsonObject.getString("Message");
                                if (code == 1) {
                                    item.setSlateAns(false);
                                    item.setAnswerNotes(url);
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast("备注保存失败，请重试！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }

                @Override
                public void upLoadError() {
                    ToastUtil.showToast("备注保存失败，请重试！");
                }

                @Override
                public void upLoadBefore() {
                    context.showDialog();
                }

                @Override
                public void upLoadAfter() {
                    context.dismissDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 错题状态
     */
    private ListPopup mListPopup;
    /**
     * Status options for the popup. setStatusData fills them once, and their order matches the
     * popup rows.
     */
    private List<WrongCategoryBean> statusList;

    /**
     * Builds the status popup for the row just tapped. The click handler captures item and
     * posadapter, so a reused popup would send an earlier row's status change. The popup is
     * therefore built anew whenever a status list is present.
     */
    private void initListPopupIfNeed(final WrongOutBean item, final int posadapter) {
        // Returns early only when a popup already exists and no status list has been set. When
        // statusList is set, the popup is rebuilt on every call, e.g. tapping row 4 after row 1
        // gives a popup whose choice updates row 4.
        if (mListPopup != null && statusList == null) {
            return;
        }
        List<String> mPriorities = new ArrayList<>();
        // Labels are added in statusList order, so the index clicked in the popup maps straight
        // back to statusList.get(position).
        for (WrongCategoryBean bean : statusList) {
            mPriorities.add(bean.getWrongQuestionStatusName());
        }
        ArrayAdapter adapter = null;
        if (JarApplication.IsPhone) {
            adapter = new ArrayAdapter<String>(context, com.miratra.R.layout.item_popup_s, mPriorities);
        } else {
            adapter = new ArrayAdapter<String>(context, com.miratra.R.layout.item_popup, mPriorities);
        }
        mListPopup = new ListPopup(context, 2, adapter);
        mListPopup.create(250, 200, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the request is sent. The row's label changes only
                // after the server answers with Code 1.
                mListPopup.dismiss();
                setOutsideWrongQuestionStatus(item, statusList.get(position), posadapter);
            }
        });
    }


    /**
     * Sends a lock request for this mark record. Only a Code 1 reply opens the student mark screen
     * with request code 666, the same result path as an unsubmitted tap. Any other code shows the
     * server's message.
     */
    private void addLock(final WrongOutBean item) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("WrongOutsideQuestionMarkID", item.getWrongOutsideQuestionMarkID());
            jsonobject.put("Type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WrongOutsideQuestionLockAndUnLock, jsonobject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    if (code == 1) {
                        Intent intent = new Intent(context,
                            StudentMarkOutWrongQuestionActivity.class);
                        intent.putExtra("CourseInfoID", CourseInfoID);
                        intent.putExtra("WrongOutsideQuestionMarkID", "" + item.getWrongOutsideQuestionMarkID());
                        intent.putExtra("WrongOutsideQuestionID", "" + item.getWrongOutsideQuestionID());
                        context.startActivityForResult(intent, 666);
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, and the screen is not opened.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 设置错题状态
     */
    private void setOutsideWrongQuestionStatus(final WrongOutBean item, final WrongCategoryBean itemQuestionStatus, final int pos) {

        // Sends the question ID and the chosen status ID as strings. On Code 1 both the status ID
        // and the name are copied onto the bean, and the rebind shows the new name in
        // tv_question_status.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("WrongOutsideQuestionID", String.valueOf(item.getWrongOutsideQuestionID()));
            jsonobject.put("WrongQuestionStatusID", String.valueOf(itemQuestionStatus.getWrongQuestionStatusID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNSetOutsideWrongQuestionStatus, jsonobject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    jsonObject.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("错题状态设置成功");
                        // 更新数据
                        item.setWrongQuestionStatusID(itemQuestionStatus.getWrongQuestionStatusID());
                        item.setWrongQuestionStatusName(itemQuestionStatus.getWrongQuestionStatusName());
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("错题状态设置失败，请重试！");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed after both success and failure replies, and also after a
                // reply that fails to parse, since this call sits outside the try.
                context.dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                context.dismissDialog();

            }
        });
    }

    /**
     * 设置错题状态数据
     */
    public void setStatusData(List<WrongCategoryBean> list) {
        // Only the first list is kept. Later calls are ignored while statusList is set, so the
        // popup keeps its first set of options.
        if (statusList == null) {
            statusList = list;
        }
    }

    /**
     * 试题收藏
     */
    private void collectRequest(final WrongOutBean item, final boolean isCollect) {
        // Sends a collect or cancel request for the question and reports the result in a toast.
        // The bean and the button text are not changed here, so the button's caption stays as it
        // was after a successful request.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("WrongOutsideQuestionID", String.valueOf(item.getWrongOutsideQuestionID()));
            // A collect request sends "0" and a cancel sends "1" under the WrongOutsideCollectTtpe
            // key.
            if (isCollect) {
                jsonobject.put("WrongOutsideCollectTtpe", "0");
            } else {
                jsonobject.put("WrongOutsideCollectTtpe", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNCollectionWrongQuestion, jsonobject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    jsonObject.getString("Message");
                    // Code 1 chooses the success toast and any other code the failure toast, each
                    // worded for a collect or a cancel according to isCollect.
                    if (code == 1) {
                        if (isCollect) {
                            ToastUtil.showToast("收藏成功");
                        } else {
                            ToastUtil.showToast("取消收藏成功");
                        }

                    } else {
                        if (isCollect) {
                            ToastUtil.showToast("收藏失败");
                        } else {
                            ToastUtil.showToast("取消收藏失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }
}
