/*
 * Shows a list of question beans as rows, choosing a layout for each question type and filling in
 * the content, answer, analysis, correctness and the student's recorded answer. setDataList
 * flattens compound questions (basic type 6), so each child becomes its own row tagged with its
 * parent's index, and every row label is built from those indices. With type 1 outside class, rows
 * offer help, notes, scratch work, a status popup fetched once from the server, and an in-row
 * drawing Slate for marks. Only one row at a time can hold the Slate, tracked by showSlatePosition
 * and the single slate field. With type 2, or during class, top-level rows show a toggleable
 * selection box instead. Server calls go through VolleyClient and refresh the rows with
 * notifyDataSetChanged when they succeed.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.Slate;
import com.google.android.apps.brushes.sketchview.bean.ClassRoomBean;
import com.google.android.apps.brushes.view.popup.ListPopup;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.activity.PhotoGuideActivity;
import com.melsatix.remotetutor.activity.homework.activity.QuestionHelpActivity;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.utils.BitmapUtils;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passed in supplies the loading dialog (showDialog/dismissDialog) and
 * startActivityForResult, so results with request codes 200 and 300 return to that activity rather
 * than to this adapter.
 */
public class WrongCommonInAdapter extends BaseAdapter {

    /**
     * Rows in display order. After setDataList this is the flattened list, in which the children
     * of a compound question follow their parent. The constructor stores its argument as it is, so
     * there the positions match the caller's list one to one.
     */
    private List<ClassRoomBean> list;

    private BaseWorkActivity mCtx;

    /**
     * Selects the mode. Value 1 enables the note, mark and status tools while
     * MyApplication.ISClassing is false. Value 2, or any value while ISClassing is true, enables
     * the selection box. Any other value outside class gets neither set of tools.
     */
    private int type;

    /**
     * Uploads a drawn mark bitmap in submitMark. One instance serves every row, and its upload
     * listener is replaced on each save.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Optional. It receives the row position and R.id.tv_common when that button is tapped. While
     * it is null, tv_common taps do nothing and tv_shoucang taps send no request.
     */
    private OnWrongAdapterItemListener listener;

    /**
     * The single drawing surface shared by the whole adapter. tv_mark sets it to null, so the next
     * bind of the marked row builds a fresh Slate; later rebinds of that row reattach the same
     * instance. The pen colour buttons act on it only when it is non-null.
     */
    private Slate slate;

    /**
     * Status choices cached after the first successful fetch. Null means getWrongQuestionStatus
     * must ask the server.
     */
    private List<WrongCategoryBean> statusList;

    /**
     * Popup of status names. initListPopupIfNeed rebuilds it on every status tap, so it always
     * carries the position of the row that opened it.
     */
    private ListPopup mListPopup;

    /**
     * Row index whose marking panel is open, or -1 for none. setItem compares each row against it,
     * so setting it and calling notifyDataSetChanged opens the panel in exactly one row and closes
     * it in all the others.
     */
    private int showSlatePosition = -1;

    /**
     * Does not call changeFuList, so compound children appear as rows only after setDataList is
     * used.
     */
    public WrongCommonInAdapter(BaseWorkActivity mCtx, List<ClassRoomBean> list, int type) {
        this.mCtx = mCtx;
        this.type = type;
        this.list = list;
        // 初始化
        bitmapUtils = BitmapUtils.create();
    }

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    public void setOnAdapterItemListener(OnWrongAdapterItemListener listener) {
        this.listener = listener;
    }

    /**
     * Never returns null. A null list is replaced by an empty ArrayList that becomes the adapter's
     * own list, so changes made through the returned reference show after the next
     * notifyDataSetChanged.
     */
    public List<ClassRoomBean> getDataList(){
        if(list==null){
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Flattens first and then refreshes, so the adapter switches to a new list object. The beans
     * are shared with the caller's list, and their position fields are rewritten in the process.
     */
    public void setDataList(List<ClassRoomBean> list) {
        this.list = changeFuList(list);
        notifyDataSetChanged();
    }

    //带父类的list变成临时list
    private List<ClassRoomBean> changeFuList(List<ClassRoomBean> list) {
        // Each bean gets fuPosition -1 and a position equal to its input index. The children of a
        // type-6 bean follow it, with fuPosition set to the parent's input index and position set
        // to their own index. Example: [A, B(type 6 with children C, D), E] becomes A(-1,0),
        // B(-1,1), C(1,0), D(1,1), E(-1,2), so E is labelled 3 although it is the fifth row.
        List<ClassRoomBean> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ClassRoomBean bean = list.get(i);
            if (bean.getQuestionBasicTypeID() == 6) {
                List<ClassRoomBean> childList = bean.getChildQuestionInfoList();
                bean.setFuPosition(-1);
                bean.setPosition(i);
                list2.add(bean);
                // A compound question whose child list is null or empty still appears as a single
                // row.
                if (childList != null && childList.size() > 0) {
                    for (int j = 0; j < childList.size(); j++) {
                        ClassRoomBean bean2 = childList.get(j);
                        bean2.setFuPosition(i);
                        bean2.setPosition(j);
                        list2.add(bean2);
                    }
                }

            } else {
                bean.setFuPosition(-1);
                bean.setPosition(i);
                list2.add(bean);
            }
        }
        return list2;
    }

    @Override
    public int getCount() {
        // Counts flattened rows, so a compound question with two children adds three.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so an id refers to a different bean after setDataList
        // reorders or flattens the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder caches only line_parent. Every bind replaces that container's child with a
        // fresh layout, so all the other views are looked up again in setItem.
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mCtx).inflate(R.layout.fragment_wrongin_adapter, null);
            holder.line_parent = view.findViewById(R.id.line_parent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Any exception during binding is logged, and the row view is still returned, possibly
        // only partly filled.
        try {
            setItem(i, view, holder);
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInAdapter", "setItem", e);
        }
        return view;

    }

    private void setItem(int i, View view, final ViewHolder holder) {

        // A new question layout is inflated on every bind, in the phone or tablet variant
        // depending on JarApplication.IsPhone, and chosen by basic type. Types 3 and 4 share one
        // layout. Ids outside 1 to 6 match no case and leave itemV null.
        final ClassRoomBean bean = list.get(i);
        View itemV = null;
        switch (bean.getQuestionBasicTypeID()) {
            case 1:// 单选
                itemV = JarApplication.IsPhone ?
                        View.inflate(mCtx, R.layout.item_classroom_dan_1_s, null) :
                        View.inflate(mCtx, R.layout.item_classroom_dan_1, null);
                break;
            case 2:// 多选
                itemV = JarApplication.IsPhone ?
                        View.inflate(mCtx, R.layout.item_classroom_duo_1_s, null) :
                        View.inflate(mCtx, R.layout.item_classroom_duo_1, null);
                break;
            case 3:// 填空
            case 4:// 主观
                itemV = JarApplication.IsPhone ?
                        View.inflate(mCtx, R.layout.item_classroom_tian_1_s, null) :
                        View.inflate(mCtx, R.layout.item_classroom_tian_1, null);
                break;
            case 5:// 判断
                itemV = JarApplication.IsPhone ?
                        View.inflate(mCtx, R.layout.item_classroom_pan_1_s, null) :
                        View.inflate(mCtx, R.layout.item_classroom_pan_1, null);
                break;
            case 6:// 复合
                itemV = JarApplication.IsPhone ?
                        View.inflate(mCtx, R.layout.item_classroom_fu_1_s, null) :
                        View.inflate(mCtx, R.layout.item_classroom_fu_1, null);
                break;
        }
        // Clearing first stops a recycled row from keeping the previous question's layout beside
        // the new one.
        holder.line_parent.removeAllViews();
        holder.line_parent.addView(itemV);
        // These lookups come after addView so that ids inside the newly inflated layout resolve to
        // its views and not to the removed child.
        holder.cb_eraser = view.findViewById(R.id.cb_eraser);
        holder.cb_check = view.findViewById(R.id.cb_check);
        holder.tv_content = view.findViewById(R.id.tv_content);
        holder.tv_question_status = view.findViewById(R.id.tv_question_status);
        holder.tv_cancel = view.findViewById(R.id.tv_cancel);
        holder.tv_save = view.findViewById(R.id.tv_save);
        holder.tv_common = view.findViewById(R.id.tv_common);
        holder.tv_call = view.findViewById(R.id.tv_call);
        holder.tv_position = view.findViewById(R.id.tv_position);
        holder.tv_types = view.findViewById(R.id.tv_types);
        holder.tv_nandus = view.findViewById(R.id.tv_nandus);
        holder.tv_knows = view.findViewById(R.id.tv_knows);
        holder.tv_diff = view.findViewById(R.id.tv_diff);
        holder.tv_type = view.findViewById(R.id.tv_type);
        holder.tv_know = view.findViewById(R.id.tv_know);
        holder.iv_content = view.findViewById(R.id.iv_content);
        holder.iv_slate = view.findViewById(R.id.iv_slate);
        holder.slate_ll = view.findViewById(R.id.slate_ll);
        holder.answer_iv = view.findViewById(R.id.answer_iv);
        holder.ana_iv = view.findViewById(R.id.Analysis_iv);
        holder.right_iv = view.findViewById(R.id.right_iv);
        holder.tv_answer = view.findViewById(R.id.tv_answer);
        holder.tv_status = view.findViewById(R.id.tv_status);
        holder.answer_tv = view.findViewById(R.id.answer_tv);
        holder.ana_tv = view.findViewById(R.id.Analysis_tv);
        holder.answer_ll = view.findViewById(R.id.answer_ll);
        holder.info_ll = view.findViewById(R.id.info_ll);
        holder.content_ll = view.findViewById(R.id.ll_content);
        holder.tv_mark = view.findViewById(R.id.tv_mark);
        holder.tv_biji = view.findViewById(R.id.tv_biji);
        holder.tv_yancao = view.findViewById(R.id.tv_yancao);
        holder.tv_shoucang = view.findViewById(R.id.tv_inside_shoucang);
        holder.choose_pen_colors = view.findViewById(R.id.choose_pen_colors);
        holder.pen_color0 = view.findViewById(R.id.pen_color0);
        holder.pen_color1 = view.findViewById(R.id.pen_color1);
        holder.pen_color2 = view.findViewById(R.id.pen_color2);
        holder.pen_color3 = view.findViewById(R.id.pen_color3);
        holder.pen_color4 = view.findViewById(R.id.pen_color4);
        if(bean.isPenColorShow()){
            holder.choose_pen_colors.setVisibility(View.VISIBLE);
            bean.setSlate(true);
        }else{
            holder.choose_pen_colors.setVisibility(View.GONE);
            bean.setSlate(false);
        }
        // This check runs last, so it sets the final visibility and the isSlate flag. Example:
        // with showSlatePosition 3, row 3 gets the colour bar and isSlate true, and every other
        // row gets GONE and false. bindBaseData reads isSlate to decide whether to show the
        // drawing panel.
        if(showSlatePosition==i){
            holder.choose_pen_colors.setVisibility(View.VISIBLE);
            bean.setSlate(true);
        }else{
            holder.choose_pen_colors.setVisibility(View.GONE);
            bean.setSlate(false);
        }

        initColorClick(holder);
        bindBaseData(holder, view, bean, type,i);

    }

    /**
     * Each of the five colour buttons unchecks the eraser and then sets its own colour on the
     * shared slate. The order matters: when the eraser goes from checked to unchecked, its
     * listener resets the pen to size 2 and the default colour, and the chosen colour is applied
     * after that, so it sticks. With no slate yet, taps do nothing.
     */
    private void initColorClick(final ViewHolder holder) {
        holder.pen_color0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slate!=null){
                    holder.cb_eraser.setChecked(false);
                    slate.setPenColor(mCtx.getResources().getColor(R.color.color_0));
                }
            }
        });
        holder.pen_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slate!=null){
                    holder.cb_eraser.setChecked(false);
                    slate.setPenColor(mCtx.getResources().getColor(R.color.color_1));
                }
            }
        });
        holder.pen_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slate!=null){
                    holder.cb_eraser.setChecked(false);
                    slate.setPenColor(mCtx.getResources().getColor(R.color.color_2));
                }
            }
        });
        holder.pen_color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slate!=null){
                    holder.cb_eraser.setChecked(false);
                    slate.setPenColor(mCtx.getResources().getColor(R.color.color_3));
                }
            }
        });
        holder.pen_color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slate!=null){
                    holder.cb_eraser.setChecked(false);
                    slate.setPenColor(mCtx.getResources().getColor(R.color.color_4));
                }
            }
        });
    }

    /**
     * Fills the row in a fixed order: the mode-specific tools, the question text or image with the
     * optional slate, the answer and analysis, the correctness icon, the numbering and tags, and
     * finally the per-type option widgets. position is the flattened row index used by the
     * listeners and status updates. item.getPosition and getFuPosition feed the labels and the
     * WritingActivity extras.
     */
    void bindBaseData(final ViewHolder holder, View view, final ClassRoomBean item, int type,final int position) {
        System.out.println(">>>WrongCommonInAdapter bindBaseData type item.getFuPosition():" + type + " " + item.getPosition() + " " + item.getFuPosition());
        // Its measured height is read later, when tv_mark is tapped, to size the drawing area to
        // the content shown at that moment.
        final RelativeLayout content_rl = view.findViewById(R.id.content_rl);
        // ISClassing takes precedence over type, so during class even type 1 uses the
        // selection-box branch below.
        if (type == 1 && !MyApplication.ISClassing) {

            holder.tv_answer.setText("答案");
            holder.tv_status.setText("已作答");
            holder.tv_call.setVisibility(View.VISIBLE);
            holder.tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Text questions pass their text. Image questions pass a full URL made from
                    // the files base address and the stored image path.
                    if (item.getIsText() == 1) {
                        bundle.putString("QuestionText", item.getContent());
                    } else {
                        bundle.putString("QuestionUrl", "https://files.example/" + item.getContentImage());
                    }
                    ActivityUtils.goActivity(mCtx, QuestionHelpActivity.class, bundle);
                }
            });
            // Only top-level rows (fuPosition -1) get the tv_common button and the knowledge-point
            // tags; compound children hide them.
            if (item.getFuPosition() == -1) {
                holder.tv_common.setVisibility(View.VISIBLE);
                holder.tv_common.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the flattened row index, so a listener that indexes
                        // getDataList gets this same bean.
                        if (listener != null) {
                            listener.onItemClick(position, R.id.tv_common);
                        }
                    }
                });
                holder.tv_common.setText(mCtx.getResources().getString(com.miratra.R.string.wrong_common));
                holder.tv_knows.setVisibility(View.VISIBLE);
                holder.tv_know.setVisibility(View.VISIBLE);
            } else {
                holder.tv_common.setVisibility(View.GONE);
                holder.tv_knows.setVisibility(View.GONE);
                holder.tv_know.setVisibility(View.GONE);
            }

            holder.tv_question_status.setVisibility(View.VISIBLE);
            // Tapping the status label fetches the status choices on first use and opens a popup
            // anchored to the label.
            holder.tv_question_status.setText(StringUtil.isNull1(item.getWrongQuestionStatusName()));
            holder.tv_question_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getWrongQuestionStatus(v,position);
                }
            });

            holder.tv_mark.setVisibility(View.VISIBLE);
            holder.tv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The finished mark is saved by upload, and this offline check blocks even
                    // opening the panel.
                    if (!NetworkUtil.isAvailable(mCtx)) { // 网络不可用
                        IToast.showToast("离线状态不能使用备注功能！");
                    } else {
                        // Opens the panel for this row only. The position is recorded, the shared
                        // slate is dropped so a fresh one is built on rebind, and the content
                        // height is stored on the bean so bindBaseData can size slate_ll to match.
                        // Example: content_rl measuring 640 px gives a 640 px drawing area.
                        showSlatePosition = position;
                        slate = null;
                        int measuredHeight = content_rl.getMeasuredHeight();
                        System.out.println(">>>measuredHeight:"+measuredHeight);
                        item.setContentHeight(measuredHeight);
                        notifyDataSetChanged();

                    }
                }
            });

            holder.tv_biji.setVisibility(View.VISIBLE);
            // A saved exercise note is shown by a filled gray background with white text. Without
            // one, the button uses the selectable gray-green style.
            if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 0) {
                holder.tv_biji.setBackgroundResource(R.drawable.shape_gray);
                holder.tv_biji.setTextColor(mCtx.getResources().getColor(com.miratra.R.color.white));
            } else {
                holder.tv_biji.setBackgroundResource(R.drawable.selector_gray_green_selected);
                holder.tv_biji.setTextColor(mCtx.getResources().getColor(R.color.color_green_gray));
            }
            holder.tv_biji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isAvailable(mCtx)) { // 网络不可用
                        IToast.showToast("离线状态不能使用笔记功能！");
                    } else {
                        // Opens the note editor with request code 200. fatherPos and pos identify
                        // the question for the activity's result handling, and an existing note
                        // path is passed along when present.
                        Intent intent = new Intent(mCtx, WritingActivity.class);
                        intent.putExtra("fatherPos", item.getFuPosition());
                        intent.putExtra("pos", item.getPosition());
                        intent.putExtra("isText", -1);
                        intent.putExtra("HomeworkObjectQuestionID", item.getHomeworkObjectQuestionID());
                        intent.putExtra("urlTile", "ExerciseNotes/");
                        if (item.getExerciseNotes() != null && item.getExerciseNotes().length() > 0) {
                            intent.putExtra("filePath", item.getExerciseNotes());
                        }
                        mCtx.startActivityForResult(intent, 200);
                    }
                }
            });
            holder.tv_yancao.setVisibility(View.VISIBLE);
            holder.tv_yancao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same editor with request code 300 and isSimulation true. It
                    // carries the question text or image path, the type, the option count and any
                    // existing student answer.
                    Intent intent = new Intent(mCtx, WritingActivity.class);

                    intent.putExtra("isText", item.getIsText());
                    if (1 == item.getIsText()) {
                        intent.putExtra("question", item.getContent());
                    } else {
                        intent.putExtra("question", item.getContentImage());
                    }
                    intent.putExtra("fatherPos", item.getFuPosition());
                    intent.putExtra("pos", item.getPosition());
                    intent.putExtra("QuestionBasicTypeID", item.getQuestionBasicTypeID());
                    intent.putExtra("QuestionOptionCount", item.getQuestionOptionCount());
                    intent.putExtra("isSimulation", true);
                    if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                        intent.putExtra("answer", item.getStudentAnswer());
                    }
                    mCtx.startActivityForResult(intent, 300);
                }
            });
            holder.tv_shoucang.setVisibility(View.GONE);
            holder.tv_shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's current text picks the action: exactly the collect label sends
                    // a collect request, and any other text sends a cancel. Nothing is sent while
                    // no adapter listener is set.
                    if (listener != null) {
                        String string = holder.tv_shoucang.getText().toString();
                        if (string.equals("收藏")) {
                            collectRequest(item, true);
                        } else {
                            collectRequest(item, false);
                        }
                    }
                }
            });
        } else if (type == 2 || MyApplication.ISClassing) {
            System.out.println(">>>WrongCommonInAdapter bindBaseData type == 2 || MyApplication.ISClassing:" + type + " " + item.getPosition() + " " + item.getFuPosition());
            holder.info_ll.setVisibility(View.GONE);
            // Only top-level rows get the selection box and the type, difficulty and knowledge
            // tags. The info bar is hidden for every row in this mode.
            if (item.getFuPosition() == -1) {
                holder.cb_check.setVisibility(View.VISIBLE);
                holder.tv_types.setVisibility(View.VISIBLE);
                holder.tv_nandus.setVisibility(View.VISIBLE);
                holder.tv_knows.setVisibility(View.VISIBLE);
                if (item.isCheck()) {
                    holder.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
                } else {
                    holder.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
                }
                holder.cb_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored on the bean rather than the view, so it survives
                        // view recycling; the rebind redraws the box image from isCheck.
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
                holder.tv_types.setVisibility(View.GONE);
                holder.tv_nandus.setVisibility(View.GONE);
                holder.tv_knows.setVisibility(View.GONE);
            }

        }
        // Text questions hide both the image and the drawing area.
        if (item.getIsText() == 1) {
            holder.iv_content.setVisibility(View.GONE);
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.slate_ll.setVisibility(View.GONE);

            holder.tv_content.setText(StringUtil.isNull1(item.getContent()));
        } else {
            holder.tv_content.setVisibility(View.GONE);
            holder.iv_content.setVisibility(View.VISIBLE);
            // The slate area exists only in type-1 mode outside class. In the other modes the
            // image is shown without mark controls.
            if (type == 1 && !MyApplication.ISClassing) {
                holder.iv_slate.setVisibility(View.GONE);
                // Clears whatever this container held from an earlier binding, so a recycled row
                // never shows a stale Slate.
                holder.slate_ll.removeAllViews();
                // setItem set isSlate from showSlatePosition, so only the marked row enters this
                // branch, where the save, cancel and eraser controls replace tv_mark.
                if (item.isSlate()) {
                    holder.tv_save.setVisibility(View.VISIBLE);
                    holder.tv_cancel.setVisibility(View.VISIBLE);
                    holder.cb_eraser.setVisibility(View.VISIBLE);
                    holder.tv_mark.setVisibility(View.GONE);
                    holder.slate_ll.setVisibility(View.VISIBLE);

                    // The drawing area takes the height recorded when tv_mark was tapped, so the
                    // slate spans the same height as the question content.
                    ViewGroup.LayoutParams layoutParams = holder.slate_ll.getLayoutParams();
                    layoutParams.height = item.getContentHeight();
                    holder.slate_ll.setLayoutParams(layoutParams);

                    // 初始化
                    // The slate made when tv_mark was tapped is kept across rebinds, so its
                    // strokes stay; the pen is reset like the new eraser box, which is unchecked.
                    final boolean isNewSlate = slate == null;
                    if (isNewSlate) {
                        slate = new Slate(mCtx);
                    } else if (slate.getParent() != null) {
                        ((ViewGroup) slate.getParent()).removeView(slate);
                    }
                    slate.setPenSize(2, 2.0f);
                    slate.setPenColor(mCtx.getResources().getColor(R.color.text_content_black));
                    slate.postInvalidate();
                    holder.slate_ll.addView(slate);
                    // This final local copy lets the asynchronous image callback paint onto this
                    // exact slate, even if the field is replaced before the response arrives.
                    final Slate noteSlate = slate;

                    // The previously saved mark is requested only into a newly created slate.
                    // Volley's ImageRequest with a maximum width and height of 0 keeps the image
                    // at full size. Because the error listener is null, a failed load just leaves
                    // the slate without the old mark.
                    if(isNewSlate && AppUtils.legalPicAddress(item.getStudentNote())) {
                        // 原笔记图片
                        ImageRequest imageRequest = new ImageRequest(
                                "https://files.example/" + item.getStudentNote(),
                                new Response.Listener<Bitmap>() {
                                    @Override
                                    public void onResponse(Bitmap response) {
                                        noteSlate.paintBitmap2(response);
                                    }
                                }, 0, 0, Bitmap.Config.ARGB_8888, null);
                        MyApplication.getInstance().addToRequestQueue(imageRequest);
                    }
                    holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing only clears the open position and rebinds. The slate field
                            // is kept, but tv_mark sets it to null before the next open, so the
                            // unsaved strokes are not shown again.
                            showSlatePosition = -1;
                            notifyDataSetChanged();
                        }
                    });

                    // Checking the box switches to a wide pen with colour 0, which as an Android
                    // colour int is fully transparent. Unchecking restores pen size 2 and the
                    // default text colour. The listener reads the slate field when the event
                    // fires.
                    holder.cb_eraser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                slate.setPenSize(18, 48);
                                slate.setPenColor(0);
                            } else {
                                slate.setPenSize(2, 2.0f);
                                slate.setPenColor(mCtx.getResources().getColor(R.color.text_content_black));
                            }
                        }
                    });
                    // Clears the open position, resets the eraser (which fires the listener
                    // above), and uploads the current slate. The row is not rebound here; the
                    // refresh comes from submitMark once the server accepts the note.
                    holder.tv_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSlatePosition = -1;
                            holder.cb_eraser.setChecked(false);
                            submitMark(slate, item);
                        }
                    });
                }else{
                    holder.tv_save.setVisibility(View.GONE);
                    holder.tv_cancel.setVisibility(View.GONE);
                    holder.cb_eraser.setVisibility(View.GONE);
                    holder.tv_mark.setVisibility(View.VISIBLE);
                    holder.slate_ll.setVisibility(View.GONE);

                    // Outside marking, a saved mark is shown in iv_slate when its stored path
                    // passes AppUtils.legalPicAddress.
                    if(AppUtils.legalPicAddress(item.getStudentNote())) {
                        holder.iv_slate.setVisibility(View.VISIBLE);
                        GlideUtils.load(mCtx, "https://files.example/" + item.getStudentNote(), holder.iv_slate);
                    }else {
                        holder.iv_slate.setVisibility(View.GONE);
                    }
                }
                // Tapping the question image opens the gallery with just that one image, at index
                // 0.
                holder.iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add("https://files.example/" + item.getContentImage());
                        EvaulateUtils.goToGallay(mCtx, list, 0);
                    }
                });
            }

            // The question image loads in every mode when its path is accepted; otherwise no load
            // is started.
            if(AppUtils.legalPicAddress(item.getContentImage())) {
                GlideUtils.load(mCtx, "https://files.example/" + item.getContentImage(), holder.iv_content);
            }
        }
        // For text answers, answer_tv shows, and its text is set later by the type 1, 2 and 5
        // handlers. For image answers, the picture is loaded and a tap opens it in the gallery.
        if ((1 == Integer.valueOf(item.getIsAnswerText()).intValue())) {
            holder.answer_tv.setVisibility(View.VISIBLE);
            holder.answer_iv.setVisibility(View.GONE);
        } else {
            holder.answer_tv.setVisibility(View.GONE);
            holder.answer_iv.setVisibility(View.VISIBLE);
            if(AppUtils.legalPicAddress(item.getAnswerContentImage())) {
                GlideUtils.load(mCtx, "https://files.example/" + item.getAnswerContentImage(), holder.answer_iv);
            }
            holder.answer_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("https://files.example/" + item.getAnswerContentImage());
                    EvaulateUtils.goToGallay(mCtx, list, 0);
                }
            });
        }
        // The analysis follows the same text-or-image split, but only the image case is filled in
        // here.
        if ((1 == item.getIsAnalysisText())) {
            holder.ana_tv.setVisibility(View.VISIBLE);
            holder.ana_iv.setVisibility(View.GONE);
        } else {
            holder.ana_tv.setVisibility(View.GONE);
            holder.ana_iv.setVisibility(View.VISIBLE);
            if(AppUtils.legalPicAddress(item.getAnalysis())) {
                GlideUtils.load(mCtx, "https://files.example/" + item.getAnalysis(), holder.ana_iv);
            }
        }
        holder.right_iv.setVisibility(View.VISIBLE);
        // isCorrect values 1, 2 and 0 select the right, half-right and wrong icons. Any other
        // value sets no icon in this bind.
        if ((item.getIsCorrect() == 1)) {
            holder.right_iv.setImageResource(R.drawable.answer_right);
        } else if (item.getIsCorrect() == 2) {
            holder.right_iv.setImageResource(R.drawable.answer_halfright);
        } else if (item.getIsCorrect() == 0) {
            holder.right_iv.setImageResource(R.drawable.answer_wrong);

        }

        // Top-level rows show their input index plus one. Children show their parent's index plus
        // one, a dot, and their own index plus one. Example: position 2 gives the label 3., and
        // fuPosition 1 with position 0 gives 2.1.
        if (item.getFuPosition() == -1) {
            holder.tv_position.setText(String.format("%s%s", (item.getPosition() + 1), ".  "));
        } else {
            holder.tv_position.setText(String.format("%d.%d  ", item.getFuPosition() + 1, item.getPosition() + 1));
        }
        holder.tv_diff.setText(StringUtil.isNull1(item.getDifficultyLevelName()));
        holder.tv_type.setText(StringUtil.isNull1(item.getQuestionExtendTypeName()));
        holder.tv_know.setText(StringUtil.isNull1(item.getKnowledgePointNames()));

        // Toggles the answer block. isShown is false while any ancestor is hidden, so in that case
        // a tap makes answer_ll visible.
        holder.tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.answer_ll.isShown()) {
                    holder.answer_ll.setVisibility(View.GONE);
                } else {
                    holder.answer_ll.setVisibility(View.VISIBLE);

                }
            }
        });
        // Compound rows (6) and unknown ids get no option handling; their children are bound as
        // separate rows with their own types.
        switch (item.getQuestionBasicTypeID()) {
            case 1:
                handDanData(holder, view, item);
                break;
            case 2:
                handDuoData(holder, view, item);
                break;
            case 3:
            case 4:
                handTianData(holder, view, item);
                break;
            case 5:
                handPanData(holder, view, item);
                break;
            default:
                break;
        }
    }

    /**
     * The first call shows a dialog and requests the status list. On Code 1 it parses the
     * WrongQuestionStatusInfoDto array and opens the popup; any other Code shows the server
     * message as a toast. Later calls skip the request because handStatusData caches the list. A
     * JSONException is printed, and the dialog is still dismissed.
     */
    private void getWrongQuestionStatus(final View v, final int position) {
        if(statusList == null){
            mCtx.showDialog();
            JSONObject o = new JSONObject();
            VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetWrongQuestionStatus, o, new VolleyClient.IProcessHttpResult() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        int pCode = response.getInt("Code");
                        String pMessage = response.getString("Message");
                        if (pCode == 1) {
                            String subjectsListStr = response.getJSONArray("WrongQuestionStatusInfoDto").toString();
                            List<WrongCategoryBean> plist = GsonHelper.fromJsonList(subjectsListStr, WrongCategoryBean.class);
                            handStatusData(v, position, plist);
                        } else {
                            ToastUtil.showToast(pMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCtx.dismissDialog();
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showToast(error);
                    mCtx.dismissDialog();
                }
            });
        }else{
            handStatusData(v,position,statusList);
        }
    }

    /**
     * Caches the list, then builds and shows a fresh popup anchored to the tapped view. Animation
     * style 3 and preferred direction 1 are passed through to ListPopup.
     */
    private void handStatusData(View v, final int position, List<WrongCategoryBean> list) {
        statusList = list;
        initListPopupIfNeed(list,position);
        mListPopup.setAnimStyle(3);
        mListPopup.setPreferredDirection(1);
        mListPopup.show(v);
    }

    /**
     * Builds a new popup on every call. Names are added in list order, so the tapped index i maps
     * straight back to list.get(i). Example: tapping the second name sends the second
     * WrongCategoryBean for the row at position.
     */
    private void initListPopupIfNeed(final List<WrongCategoryBean> list, final int position) {

        List<String> categoryNames = new ArrayList<>();
        for (WrongCategoryBean bean : list) {
            categoryNames.add(bean.getWrongQuestionStatusName());
        }
        ArrayAdapter<String> mAdapter ;
        if (JarApplication.IsPhone) {
            mAdapter = new ArrayAdapter<>(mCtx, com.miratra.R.layout.item_popup_s, categoryNames);
            mListPopup = new ListPopup(mCtx, 2, mAdapter);
        }else{
            mAdapter = new ArrayAdapter<>(mCtx, com.miratra.R.layout.item_popup, categoryNames);
            mListPopup = new ListPopup(mCtx, 2, mAdapter);
        }

        mListPopup.create(250, 200, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mListPopup.dismiss();
                setInsystemWrongQuestionStatus(list.get(i),position);
            }
        });
    }

    /**
     * Sends the row's question id and the chosen status id, both as strings. On Code 1, the bean
     * at adapterPosition in the flattened list takes the new id and name, and the rows rebind so
     * the status label updates. Other codes only show a toast. The dialog is dismissed in both
     * callbacks.
     */
    private void setInsystemWrongQuestionStatus(final WrongCategoryBean wrongCategoryBean, final int adapterPosition) {
        JSONObject o = new JSONObject();
        try {
            o.put("HomeworkObjectQuestionID", String.valueOf(list.get(adapterPosition).getHomeworkObjectQuestionID()));
            o.put("WrongQuestionStatusID", String.valueOf(wrongCategoryBean.getWrongQuestionStatusID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNSetInsystemWrongQuestionStatus, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int pCode = response.getInt("Code");
                    response.getString("Message");
                    if (pCode == 1) {
                        ToastUtil.showToast("错题状态设置成功");
                        System.out.println(">>>adapterPosition:"+adapterPosition);
                        list.get(adapterPosition).setWrongQuestionStatusID(wrongCategoryBean.getWrongQuestionStatusID());
                        list.get(adapterPosition).setWrongQuestionStatusName(wrongCategoryBean.getWrongQuestionStatusName());
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("错题状态设置失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCtx.dismissDialog();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
                mCtx.dismissDialog();
            }
        });
    }

    /**
     * Copies the slate's drawing; a null copy ends the save with no message. bitmapUtils uploads
     * the bitmap, and after a successful upload the returned file name is recorded with
     * WQNUpdateStudentNote. Only when that call returns Code 1 does the bean take the name and the
     * rows rebind, which then shows the mark through iv_slate. Any exception is printed, and
     * nothing further happens.
     */
    private void submitMark(Slate slate, final ClassRoomBean item) {
        try {
            final Bitmap bitmap = slate.copyBitmap(false);
            if (bitmap == null) {
                return;
            }
            bitmapUtils.saveToNet(mCtx, bitmap, 1);
            bitmapUtils.setOnUpLoadListener(new BitmapUtils.OnUpLoadListener() {
                @Override
                public void upLoadSuccess(final String fileName, int progress) {
                    JSONObject o = new JSONObject();
                    try {
                        o.put("HomeworkObjectQuestionID", String.valueOf(item.getHomeworkObjectQuestionID()));
                        o.put("StudentNote", fileName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNUpdateStudentNote, o, new VolleyClient.IProcessHttpResult() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                int pCode = response.getInt("Code");
                                if (pCode == 1) {
                                    item.setSlate(false);
                                    item.setStudentNote(fileName);
                                    notifyDataSetChanged();
                                }else{
                                    ToastUtil.showToast("标注保存失败，请重试！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(String error) {
                            ToastUtil.showToast(error);
                        }
                    });
                }
                @Override
                public void upLoadError() {
                    ToastUtil.showToast("标注保存失败，请重试！");
                }
                // upLoadBefore and upLoadAfter surround the upload with the activity's loading
                // dialog.
                @Override
                public void upLoadBefore() {
                    mCtx.showDialog();
                }
                @Override
                public void upLoadAfter() {
                    mCtx.dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored answer of 1 checks judge_1, and any other number checks judge_0; an empty answer
     * checks neither. Both buttons are made unclickable, so the row only displays the answer.
     */
    private void handPanData(ViewHolder holder, View view, ClassRoomBean item) {
        RadioButton rb0 = view.findViewById(R.id.judge_0);
        RadioButton rb1 = view.findViewById(R.id.judge_1);
        rb0.setClickable(false);
        rb1.setClickable(false);
        if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
            if (Integer.valueOf(item.getStudentAnswer()) == 1) {
                rb1.setChecked(true);
            } else {
                rb0.setChecked(true);
            }
        }
        // For text answers, the digits 1 and 0 in the key become the two judgement labels.
        if ((1 == Integer.valueOf(item.getIsAnswerText()).intValue())) {

            holder.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "对").replace("0", "错"));
        }
    }

    /**
     * Fill-in and subjective answers are kept as a file path. The row reports whether an answer
     * exists, and only then does a tap open it in PhotoGuideActivity.
     */
    private void handTianData(ViewHolder holder, View view, final ClassRoomBean item) {
        LinearLayout layout = view.findViewById(R.id.ll_info);
        TextView infoTv = view.findViewById(R.id.tv_info);
        if (TextUtils.isEmpty(item.getStudentAnswer())) {
            layout.setClickable(false);
            infoTv.setText("未作答");
        } else {
            layout.setClickable(true);
            infoTv.setText("已做答(点击查看)");
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                    Intent intent = new Intent(mCtx, PhotoGuideActivity.class);
                    intent.putExtra("urlTile", "student/");
                    // StatusInfo up to 2 sends an empty suffix. Higher values send the (3) suffix
                    // plus isMyself, which is false only when IsMerge is 1.
                    if (item.getStatusInfo() <= 2) {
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
                    mCtx.startActivity(intent);
                }
            }
        });

    }

    /**
     * Shows the first getQuestionOptionCount of seven read-only boxes, unchecked; for example, 4
     * shows A to D and hides E to G. The student answer is a comma list of 1-based option numbers,
     * so 2,4 checks B and D. Parse or index errors are logged and leave the boxes as they were set
     * up to that point.
     */
    private void handDuoData(ViewHolder holder, View view, ClassRoomBean item) {
        CheckBox rb_A = view.findViewById(R.id.rb_a);
        CheckBox rb_B = view.findViewById(R.id.rb_b);
        CheckBox rb_C = view.findViewById(R.id.rb_c);
        CheckBox rb_D = view.findViewById(R.id.rb_d);
        CheckBox rb_E = view.findViewById(R.id.rb_e);
        CheckBox rb_F = view.findViewById(R.id.rb_f);
        CheckBox rb_G = view.findViewById(R.id.rb_g);

        CheckBox[] cbList = {rb_A, rb_B, rb_C, rb_D, rb_E, rb_F, rb_G};
        for (CheckBox cb : cbList) {
            cb.setClickable(false);
        }

        for (int j = 0; j < item.getQuestionOptionCount(); j++) {
            cbList[j].setVisibility(View.VISIBLE);
            cbList[j].setChecked(false);

        }

        for (int j = item.getQuestionOptionCount(); j < cbList.length; j++) {
            cbList[j].setVisibility(View.GONE);
        }
        try {
            if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                String[] getStudentAnswer = item.getStudentAnswer().split(",");
                for (String s : getStudentAnswer) {
                    cbList[Integer.valueOf(s) - 1].setChecked(true);
                }
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInAdapter","cbList getStudentAnswer",e);
        }

        // Each key number maps to a letter, and every letter is appended after a comma and a
        // space. Example: key 1,3 gives A and C, the builder holds ", A, C", and substring(1)
        // leaves " A, C".
        if (item.getAnswer() != null && item.getAnswer().length() > 0) {
            String[] getAnswer = item.getAnswer().split(",");
            String[] getAnswerStrings = new String[getAnswer.length];

            for (int j = 0; j < getAnswer.length; j++) {
                getAnswerStrings[j] = getAnswer[j].replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D").replace("5", "E").replace("6", "F").replace("7", "G");
            }
            StringBuilder answer = new StringBuilder();
            for (String s : getAnswerStrings) {
                answer.append(", ").append(s);
            }
            if ((1 == Integer.valueOf(item.getIsAnswerText()).intValue())) {
                holder.answer_tv.setText(answer.toString().substring(1));
            }
        }

    }

    /**
     * Follows the same box rules as the multiple-choice handler, but the student answer is one
     * 1-based number: 3 checks the third box, C.
     */
    private void handDanData(ViewHolder holder, View view, ClassRoomBean item) {
        CheckBox rb_A = view.findViewById(R.id.rb_a);
        CheckBox rb_B = view.findViewById(R.id.rb_b);
        CheckBox rb_C = view.findViewById(R.id.rb_c);
        CheckBox rb_D = view.findViewById(R.id.rb_d);
        CheckBox rb_E = view.findViewById(R.id.rb_e);
        CheckBox rb_F = view.findViewById(R.id.rb_f);
        CheckBox rb_G = view.findViewById(R.id.rb_g);

        CheckBox[] optionList = {rb_A, rb_B, rb_C, rb_D, rb_E, rb_F, rb_G};
        for (CheckBox rb : optionList) {
            rb.setClickable(false);
        }
        for (int j = 0; j < item.getQuestionOptionCount(); j++) {
            optionList[j].setChecked(false);
            optionList[j].setVisibility(View.VISIBLE);
        }
        for (int j = item.getQuestionOptionCount(); j < optionList.length; j++) {
            optionList[j].setVisibility(View.GONE);
        }
        try {
            if (item.getStudentAnswer() != null && item.getStudentAnswer().length() > 0) {
                optionList[Integer.valueOf(item.getStudentAnswer()) - 1].setChecked(true);
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInAdapter","optionList getStudentAnswer",e);
        }

        // For text answers, each digit 1 to 7 in the key is replaced by the letter A to G.
        if ((1 == Integer.valueOf(item.getIsAnswerText()).intValue())) {
            holder.answer_tv.setText(StringUtil.isNull1(item.getAnswer()).replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D").replace("5", "E").replace("6", "F").replace("7", "G"));
        }

    }

    /**
     * 收藏或取消收藏题目
     */
    private void collectRequest(ClassRoomBean bean, final boolean isY) {
        // isY true sends collect type 0 and false sends type 1. The response produces only a
        // success or failure toast; no bean or view is changed.
        JSONObject o = new JSONObject();
        try {
            o.put("WrongInsideQuestionID", String.valueOf(bean.getHomeworkObjectQuestionID()));
            if (isY) {
                o.put("WrongnsideCollectTtpe", "0");
            } else {
                o.put("WrongnsideCollectTtpe", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNCollectionWrongQuestion, o, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int pCode = response.getInt("Code");
                    response.getString("Message");
                    if (pCode == 1) {
                        if (isY) {
                            ToastUtil.showToast("收藏成功");
                        } else {
                            ToastUtil.showToast("取消收藏成功");
                        }
                    } else {
                        if (isY) {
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
            public void onFailure(String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * Holds the row's views. getView fills only line_parent, once; setItem reassigns every other
     * field on each bind because the inner layout is replaced each time.
     */
    public class ViewHolder {
        private TextView tv_call, tv_shoucang, tv_position, tv_types, tv_nandus, tv_knows, tv_cancel, tv_question_status;
        private TextView tv_content, tv_common, tv_diff, tv_type, tv_know, tv_save, tv_status, tv_answer, answer_tv, ana_tv;

        private TextView tv_mark, tv_biji, tv_yancao;
        private LinearLayout content_ll, info_ll, slate_ll,line_parent;
        private LinearLayout answer_ll;
        private ImageView iv_content, iv_slate, answer_iv, ana_iv, right_iv;
        private CheckBox cb_eraser;
        private ImageView cb_check;
        private TextView pen_color0,pen_color1,pen_color2,pen_color3,pen_color4;
        private LinearLayout choose_pen_colors;

    }


}
