/*
 * Lists self-study entries as rows with a numbered title, a description, a status-driven progress
 * strip and buttons to delete or modify. getView reuses a holder stored on the row view and builds
 * a TimeAdapterNew_re from the entry's status for the strip. Taps on the row or on modify are
 * passed with the position and the tapped view's ID to the listener from setOnAdapterItemListener
 * and are ignored while none is set. Delete runs through a confirm dialog and a server request,
 * and the entry leaves the list only after the reply reports success.
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.AutoLearningInfoDto;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.Time;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongSelfAdapter_re extends BaseAdapter {

    private Context context;
    /**
     * Display order of rows; a successful delete removes the entry from this same object, which
     * may be the caller's list.
     */
    private List<AutoLearningInfoDto> list;

    public WrongSelfAdapter_re(Context context, List<AutoLearningInfoDto> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Never returns null: an empty list is created and kept if the field is unset.
     */
    public List<AutoLearningInfoDto> getDataList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Stores the caller's list by reference, without a copy, and redraws.
     */
    public void setDataList(List<AutoLearningInfoDto> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the ID, so IDs move after a deletion.
        return i;
    }

    private OnWrongAdapterItemListener listener;

    public void setOnAdapterItemListener(OnWrongAdapterItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        View view = null;
        // New rows inflate the phone or larger layout by JarApplication.IsPhone and cache their
        // views in a holder tagged onto the row.
        if (convertView == null) {
            mHolder = new ViewHolder();
            if (JarApplication.IsPhone) {
                view = LayoutInflater.from(context).inflate(R.layout.item_wrong_self_s_re, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_wrong_self_re, null);
            }
            mHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            mHolder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            mHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            mHolder.tv_modify = (TextView) view.findViewById(R.id.tv_modify);
            mHolder.rv_progress = (HorizontalListView) view.findViewById(R.id.rv_progress);
            mHolder.action_click = (LinearLayout) view.findViewById(R.id.action_click);

            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final AutoLearningInfoDto item = list.get(position);
        // Numbering counts from one, so position 0 shows "1. "; remaining rows renumber on the
        // next redraw after a delete.
        mHolder.tv_title.setText((position + 1) + ". " + StringUtil.isNull1(item.getAutoLearningName()));
        mHolder.tv_info.setText("自主学习描述：" + StringUtil.isNull1(item.getQuestionInfo()));
        // Each bind sets fresh listeners so a recycled row acts on its current position and entry.
        mHolder.action_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, R.id.action_click);
                }
            }
        });
        mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result 0 confirms and 2 cancels; both close the dialog, and only 0 sends the
                // delete.
                DialogUtil.showConfirmCancelDialog(context, "提示", "是否删除<" + item.getAutoLearningName() + ">？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int i, Dialog dialog, int i1) {
                        switch (i) {
                            case 0:
                                dialog.dismiss();
                                deleteRequest(item.getAutoLearningID(), position);
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }
        });
        mHolder.tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, R.id.tv_modify);
                }
            }
        });


        // Status 1, 2 or 3 gives three labels whose flags switch from 1 to -1 step by step; status
        // 3, for example, gives -1, -1, -1. Other statuses give no steps. The status must be an
        // integer string.
        ArrayList<Time> timeList = new ArrayList<>();
        if (Integer.parseInt(item.getStatusInfo()) == 1) {
            timeList.add(new Time("待做", -1));
            timeList.add(new Time("待校", 1));
            timeList.add(new Time("已校", 1));
        } else if (Integer.parseInt(item.getStatusInfo()) == 2) {
            timeList.add(new Time("待做", -1));
            timeList.add(new Time("待校", -1));
            timeList.add(new Time("已校", 1));
        } else if (Integer.parseInt(item.getStatusInfo()) == 3) {
            timeList.add(new Time("待做", -1));
            timeList.add(new Time("待校", -1));
            timeList.add(new Time("已校", -1));
        }

        // Building a new adapter per bind keeps steps from a previously bound entry out of the
        // strip.
        TimeAdapterNew_re timeAdapter = new TimeAdapterNew_re(context, timeList);
        mHolder.rv_progress.setAdapter(timeAdapter);
        return view;
    }

    /**
     * Only a Code 1 reply changes the list; any other code and a network failure both show the
     * same retry toast.
     */
    private void deleteRequest(String id, final int position) {
        JSONObject j = new JSONObject();
        try {
            j.put("AutoLearningID", String.valueOf(id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copy of the ID for use inside the response callback.
        final String targetId = id;
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNDeleteAutoLearning, j,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // Code and Message are both read first, so a reply missing either
                            // raises a JSONException and nothing is removed.
                            int code = json.getInt("Code");
                            json.getString("Message");
                            if (code == 1) {
                                // Removes the row whose id matches the deleted item, wherever it is now.
                                for (int k = 0; k < list.size(); k++) {
                                    // The search is by ID, not by the captured position, which may
                                    // be stale after earlier deletes; TextUtils.equals also treats
                                    // two nulls as equal.
                                    if (TextUtils.equals(list.get(k).getAutoLearningID(), targetId)) {
                                        list.remove(k);
                                        // The redraw happens only when an entry was removed; a
                                        // reply for an ID no longer in the list leaves the display
                                        // as it is.
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                ToastUtil.showToast("删除失败，请重试！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtil.showToast("删除失败，请重试！");
                    }
                });
    }

    /**
     * Created once per inflated row and kept as the view's tag.
     */
    public class ViewHolder {
        private TextView tv_title;
        private TextView tv_info;
        private HorizontalListView rv_progress;
        private TextView tv_delete;
        private TextView tv_modify;
        private LinearLayout action_click;
    }
}
