/*
 * Shows a checkable list of questions in which each composite question, basic type 6, is followed
 * directly by its child questions. setDataList flattens the incoming list and stamps every bean
 * with its own index and its parent's index, using -1 for top-level beans. getView keeps one
 * holder per row, and setItem swaps in a layout for the question type on every bind before
 * bindBaseData fills in numbering, labels and content. Check state is stored on the beans
 * themselves and can be read back through getDataList.
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutSameBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 错题集拓展
 */
public class WrongOutSameAdapter extends BaseAdapter {
    /**
     * Used by the layout inflaters and by GlideUtils when content images are loaded.
     */
    private BaseWorkActivity context;
    /**
     * Flat row list, so getCount and getItem index it directly; a list handed to the two-argument
     * constructor is used as given, without flattening.
     */
    private List<WrongOutSameBean> list = new ArrayList<>();

    public WrongOutSameAdapter(BaseWorkActivity context) {
        this(context, new ArrayList<WrongOutSameBean>());
    }

    public WrongOutSameAdapter(BaseWorkActivity context, List<WrongOutSameBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Creates an empty list if the field is null, so callers can read the beans and their check
     * flags without a null test.
     */
    public List<WrongOutSameBean> getDataList() {
        if (list == null) list = new ArrayList<>();
        return list;
    }

    /**
     * Replaces the rows with the flattened form of the given list and redraws; the list must be
     * non-null, because changeFuList reads its size.
     */
    public void setDataList(List<WrongOutSameBean> list) {
        this.list = changeFuList(list);
        notifyDataSetChanged();
    }

    /**
     * Example: [A type 1, B type 6 with children c0 and c1, C type 2] gives A(-1,0), B(-1,1),
     * c0(1,0), c1(1,1), C(-1,2) as (fuPosition, position), which bindBaseData shows as 1., 2.,
     * 2.1, 2.2 and 3.; parents keep their input index, not their output index.
     */
    private List<WrongOutSameBean> changeFuList(List<WrongOutSameBean> nlist) {
        List<WrongOutSameBean> mList = new ArrayList<>();
        for (int i = 0; i < nlist.size(); i++) {
            WrongOutSameBean bean = nlist.get(i);
            if (bean.getQuestionBasicTypeID() == 6) {
                List<WrongOutSameBean> cList = bean.getChildQuestionInfoList();
                bean.setFuPosition(-1);
                bean.setPosition(i);
                mList.add(bean);
                // A composite with a null or empty child list still gets its own row, with nothing
                // after it.
                if (cList != null && cList.size() > 0) {
                    for (int j = 0; j < cList.size(); j++) {
                        WrongOutSameBean cBean = cList.get(j);
                        cBean.setFuPosition(i);
                        cBean.setPosition(j);
                        mList.add(cBean);
                    }
                }
            } else {
                bean.setFuPosition(-1);
                bean.setPosition(i);
                mList.add(bean);
            }
        }
        return mList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * The row position doubles as the ID, so IDs change whenever the list is replaced.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Only line_parent is cached in the holder; everything else is looked up again on each
        // bind because setItem replaces the container's content.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_wrongout_adapter, null);

            vh.line_parent = (LinearLayout) convertView.findViewById(R.id.line_parent);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // An exception while binding is logged rather than thrown, so one bad bean leaves its row
        // partly bound instead of stopping the list.
        try {
            setItem(position, convertView, vh);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongOutSameAdapter", "setItem", ex);
        }
        return convertView;
    }

    private void setItem(int position, View convertView, final ViewHolder vh) {
        final WrongOutSameBean item = list.get(position);
        int type = item.getQuestionBasicTypeID();
        View view = null;
        // Types 1 to 5 share the single-question layout and type 6 uses the composite layout, each
        // in a phone or larger variant chosen by JarApplication.IsPhone; other type IDs match no
        // case.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                if (JarApplication.IsPhone)
                    view = View.inflate(context, R.layout.adapter_wrong_out_s, null);
                else view = View.inflate(context, R.layout.adapter_wrong_out, null);
                // Single questions hide the halving answer section.
                view.findViewById(R.id.line_answer_halving).setVisibility(View.GONE);
                break;
            case 6://复合
                if (JarApplication.IsPhone)
                    view = View.inflate(context, R.layout.adapter_wrong_out_fu_s, null);
                else view = View.inflate(context, R.layout.adapter_wrong_out_fu, null);
                break;
        }
        // The layout from the previous bind is dropped first, so a recycled row never holds two
        // question layouts.
        vh.line_parent.removeAllViews();
        vh.line_parent.addView(view);
        // These lookups come after addView so that views inside the newly added layout are found,
        // not views from the layout just removed.
        vh.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
        vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        vh.tv_nandu = (TextView) convertView.findViewById(R.id.tv_nandu);
        vh.tv_diff = (TextView) convertView.findViewById(R.id.tv_diff);
        vh.tv_wrongreason = (TextView) convertView.findViewById(R.id.tv_wrongreason);
        vh.tv_KnowledgePointName = (TextView) convertView.findViewById(R.id.tv_KnowledgePointName);

        vh.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        vh.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
        vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        vh.out_rl = (LinearLayout) convertView.findViewById(R.id.out_rl);
        vh.cb_check = (ImageView) convertView.findViewById(R.id.cb_check);
        bindBaseData(vh, item);
        // Only non-composite rows hide the answer area; a composite row leaves its own layout's
        // answer area as inflated.
        if (item.getQuestionBasicTypeID() != 6) {
            vh.line_answer = (LinearLayout) convertView.findViewById(R.id.line_answer);
            vh.line_answer.setVisibility(View.GONE);
        }
    }

    private void bindBaseData(ViewHolder mHolder, final WrongOutSameBean item) {
        // fuPosition -1 marks a top-level row, which gets a plain number and a checkbox; child
        // rows get a two-part number and no checkbox, so only top-level questions can be selected.
        if (item.getFuPosition() == -1) {
            // For position 2 this gives "3.  ".
            mHolder.tv_position.setText(String.format("%s%s", (item.getPosition() + 1), ".  "));
            mHolder.cb_check.setVisibility(View.VISIBLE);
            if (item.isCheck()) {
                mHolder.cb_check.setImageResource(R.drawable.ic_checkbox_clicked);
            } else {
                mHolder.cb_check.setImageResource(R.drawable.ic_checkbox_empty);
            }
            // Toggles the flag on the bean, not on the view, then redraws so the next bind resets
            // the image from that flag; the listener is replaced on every bind, so it always
            // refers to the bean now shown.
            mHolder.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.isCheck()) {
                        item.setCheck(false);
                    } else {
                        item.setCheck(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // fuPosition 1 and position 0 give "2.1  ", under parent row 2.
            mHolder.tv_position.setText(String.format("%d.%d  ", (item.getFuPosition() + 1), (item.getPosition() + 1)));
            mHolder.cb_check.setVisibility(View.GONE);
        }
        // The type and difficulty labels appear only when their names are non-empty and are hidden
        // otherwise.
        if (!TextUtils.isEmpty(item.getQuestionExtendTypeName())) {
            mHolder.tv_type.setVisibility(View.VISIBLE);
            mHolder.tv_type.setText("题型:" + StringUtil.isNull1(item.getQuestionExtendTypeName()));
        } else mHolder.tv_type.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getDifficultyLevelName())) {
            mHolder.tv_nandu.setVisibility(View.VISIBLE);
            mHolder.tv_nandu.setText("难度:" + StringUtil.isNull1(item.getDifficultyLevelName()));
        } else mHolder.tv_nandu.setVisibility(View.GONE);

        // Difference, wrong reason, knowledge point and out_rl stay hidden in every row of this
        // list.
        mHolder.tv_diff.setVisibility(View.GONE);
        mHolder.tv_wrongreason.setVisibility(View.GONE);
        mHolder.tv_KnowledgePointName.setVisibility(View.GONE);
        mHolder.out_rl.setVisibility(View.GONE);
        // IsText "1" shows text content; any other value shows the image view, which is loaded
        // only when AppUtils.legalPicAddress accepts the address.
        if (item.getIsText().equals("1")) {
            mHolder.iv_content.setVisibility(View.GONE);
            mHolder.tv_content.setVisibility(View.VISIBLE);
            mHolder.tv_content.setText(StringUtil.isNull1(item.getContent()));
        } else {
            mHolder.iv_content.setVisibility(View.VISIBLE);
            mHolder.tv_content.setVisibility(View.GONE);
            if (AppUtils.legalPicAddress(item.getContentImage())) {
                GlideUtils.load(context, item.getContentImage(),mHolder.iv_content);
            }
        }
    }

    /**
     * Only line_parent lasts across recycling; setItem reassigns the other fields on every bind.
     */
    public class ViewHolder {
        private LinearLayout ll_content;//内容

        private LinearLayout line_answer;//答案布局
        private TextView tv_position;//编号
        private TextView tv_type;//题型
        private TextView tv_nandu;//难度
        private TextView tv_diff;
        private TextView tv_wrongreason;//错误原因
        private TextView tv_KnowledgePointName;//知识点名称
        private TextView tv_content;

        private LinearLayout line_parent;//外部布局
        private ImageView cb_check;//选择框
        //图片
        private ImageView iv_content;
        private LinearLayout out_rl;
    }
}
