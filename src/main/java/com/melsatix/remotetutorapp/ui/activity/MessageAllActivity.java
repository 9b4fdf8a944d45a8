/*
 * Shows a paged message list with an ignore-all action, tap-to-open navigation, and an edit mode
 * for deleting several messages at once. initData asks the presenter for page 0, and scrolling to
 * the end asks for the next page. The presenter reports back through getAllMessageSuccess,
 * setAllMessageReadSuccess and deleteMessageSuccess, each of which changes the shared mDatas list
 * that backs the adapter. isEdit, isSelectAll and deleteCount hold the edit-mode state, and
 * setBtnState resets them. deleteMessage keeps the joined ids in deleteMessageId so the delete
 * callback can find which rows to drop.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.welvelix.push.ClassJoinVoice;
import com.welvelix.push.MessageDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.MessageAllAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseMvpActivity;
import com.melsatix.remotetutorapp.model.MessageAllBean;
import com.melsatix.remotetutorapp.presenter.MessageAllPresenter;
import com.melsatix.remotetutorapp.view.MessageAllView;

import java.util.ArrayList;
import java.util.List;

/**
 * description 消息列表
 */
public class MessageAllActivity extends BaseMvpActivity<MessageAllPresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, MessageAllView {

    @BindView(R.id.message_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.message_select_all_tv)
    TextView mSelectAllTv;
    @BindView(R.id.message_delete_tv)
    TextView mDeleteTv;
    @BindView(R.id.message_edit_tv)
    TextView mEditTv;

    /**
     * When true, a tap on an item toggles its checkbox instead of opening the message.
     */
    private boolean isEdit = false;
    private boolean isSelectAll = false;
    /**
     * Number of checked rows; it feeds the "删除(n)" label and must be above zero before the confirm
     * dialog opens.
     */
    private int deleteCount = 0;

    private MessageAllAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so changes made here in place, followed by
     * a notify call, are what the screen shows.
     */
    private List<MessageAllBean> mDatas = new ArrayList<>();
    /**
     * Zero-based page index, incremented before each load-more request, so the first load-more
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Comma-joined ids from the last delete request, kept until deleteMessageSuccess splits them.
     */
    private String deleteMessageId;

    @Override
    protected MessageAllPresenter createPresenter() {
        return new MessageAllPresenter();
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_all_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The "忽略" title action marks every message read on the server; the rows change only once
        // setAllMessageReadSuccess arrives.
        TitleUtils.initRightTitle(this, "消息", "忽略", new TitleUtils.OnClickRightTitleListenter() {
            @Override
            public void onClick() {
                mPresenter.setAllMessageRead();
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        mAdapter = new MessageAllAdapter(R.layout.adapter_message_all_layout, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        //不满一屏时禁用加载更多
        mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap flips the row's check flag and moves deleteCount by one, e.g.
                // checking a third row turns "删除(2)" into "删除(3)".
                if (isEdit) {
                    if (mDatas.get(position).isCheck()) {
                        mDatas.get(position).setCheck(false);
                        deleteCount--;
                    } else {
                        mDatas.get(position).setCheck(true);
                        deleteCount++;
                    }
                    mAdapter.notifyDataSetChanged();
                    mDeleteTv.setText(String.valueOf("删除(" + deleteCount + ")"));
                } else {
                    // Outside edit mode the row is marked read and redrawn locally before the
                    // server call and navigation; "2" is the same status the ignore-all path
                    // writes.
                    mDatas.get(position).setMsgStatus("2");
                    mAdapter.notifyItemChanged(position);
                    //设置消息已读
                    mPresenter.setMessageReaded(mDatas.get(position).getMsgID());
                    //跳转逻辑
                    switch (mDatas.get(position).getMsgType()) {
                        // Type "411" holds a JSON MessageDto whose body is itself JSON for
                        // ClassJoinVoice; parsing twice gives the ClassID passed to the class
                        // detail screen.
                        case "411":
                            //跳转课堂详情
                            ClassJoinVoice classJoinVoice = GsonHelper.fromJson(
                                    GsonHelper.fromJson(mDatas.get(position).getMsgBody(), MessageDto.class).getBody(),
                                    ClassJoinVoice.class
                            );
                            Intent intent = new Intent();
                            intent.putExtra("ClassID", classJoinVoice.getClassID());
                            intent.setClass(context, ClassCourseDetailActivity.class);
                            startActivity(intent);
                            break;
                        // Types "501" and "512" both open the homework screen with no extras; any
                        // other type is only marked read.
                        case "501":
                        case "512":
                            //跳转作业页面
                            Intent intent1 = new Intent(context, ActivityWorkSelect_re.class);
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getMessageList(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the call, so page 0 from initData is not fetched twice.
        mPresenter.getMessageList(++page);
    }

    @Override
    public void getAllMessageSuccess(List<MessageAllBean> messageAllBeans) {
        // A non-empty page is appended and the list is set on the adapter again; an empty page
        // ends load-more.
        if (messageAllBeans.size() > 0) {
            mDatas.addAll(messageAllBeans);
            mAdapter.setNewData(mDatas);
        } else {
            mAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void setAllMessageReadSuccess() {
        //将列表所有消息置为已读
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setMsgStatus("2");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteMessageSuccess() {
        //将列表对应删除项移除
        String[] deleteId = deleteMessageId.split(",");
        // Matching rows are gathered first and removed in one removeAll, so mDatas is never
        // changed while it is being indexed; ids with no matching row are skipped.
        List<MessageAllBean> mNewDatas = new ArrayList<>();
        for (String aDeleteId : deleteId) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (aDeleteId.equals(mDatas.get(i).getMsgID())) {
                    mNewDatas.add(mDatas.get(i));
                }
            }
        }
        mDatas.removeAll(mNewDatas);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.message_select_all_tv, R.id.message_delete_tv, R.id.message_edit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_select_all_tv:
                // The first press checks every row and sets deleteCount to the list size; the next
                // press clears every check, resets the count to 0 and restores the plain "删除"
                // label.
                if (!isSelectAll) {
                    deleteCount = mDatas.size();
                    mSelectAllTv.setText("取消全选");
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setCheck(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    mDeleteTv.setText(String.valueOf("删除(" + mDatas.size() + ")"));
                    isSelectAll = true;
                } else {
                    deleteCount = 0;
                    mSelectAllTv.setText("全选");
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setCheck(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    mDeleteTv.setText("删除");
                    isSelectAll = false;
                }
                break;
            case R.id.message_delete_tv:
                // With nothing checked, the delete button does nothing.
                if (deleteCount > 0) {
                    DialogUtil.showConfirmCancelDialog(context, "提示", "确认要删除吗？",
                            "确认", "取消", new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onDialogResult(int which, Dialog dialog, int select) {
                                    // Per the inline labels, which 0 is confirm and 2 is cancel;
                                    // any other value leaves the dialog open.
                                    switch (which) {
                                        case 0: //确认
                                            dialog.dismiss();
                                            deleteMessage();
                                            break;
                                        case 2: //取消
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.message_edit_tv:
                setBtnState();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles edit mode. Entering it shows the select-all and delete buttons, relabels edit as
     * "完成", shows an unchecked box on every row and zeroes the count. Leaving it hides the two
     * buttons with INVISIBLE, which keeps their layout space, and clears both the checks and the
     * checkbox display.
     */
    private void setBtnState() {
        if (!isEdit) {
            mSelectAllTv.setVisibility(View.VISIBLE);
            mDeleteTv.setVisibility(View.VISIBLE);

            mEditTv.setText("完成");
            mSelectAllTv.setText("全选");
            mDeleteTv.setText("删除");
            isEdit = true;
            isSelectAll = false;
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setShowCheck(true);
                mDatas.get(i).setCheck(false);
            }
            deleteCount = 0;
            mAdapter.notifyDataSetChanged();
        } else {
            mSelectAllTv.setVisibility(View.INVISIBLE);
            mDeleteTv.setVisibility(View.INVISIBLE);

            mEditTv.setText("编辑");
            isEdit = false;
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setShowCheck(false);
                mDatas.get(i).setCheck(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the checked ids as "a,b," and cuts the trailing comma, e.g. ids 7 and 9 give "7,9". It
     * is reached only from the confirm dialog, after deleteCount > 0 was checked.
     */
    private void deleteMessage() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck()) {
                sb.append(mDatas.get(i).getMsgID()).append(",");
            }
        }
        String messageId = sb.substring(0, sb.length() - 1);
        deleteMessageId = messageId;
        mPresenter.deleteMessage(messageId);
        // Setting isEdit to true makes setBtnState take its leaving branch, so edit mode ends as
        // soon as the request is sent, whatever the server answers.
        isEdit = true;
        setBtnState();
    }
}
