/*
 * Shows the wrong questions of one knowledge point, for a course and the host activity's date
 * range, as a list, and saves note paths back onto single questions. onCreateView marks the
 * fragment prepared and calls LazyLoad. LazyLoad runs find once, and only when the fragment is
 * also visible; find wires up the list, the adapter and the click handler, then sends the first
 * request. httpRequest and handData share PageIndex and list: a response either replaces list
 * (page 0) or appends to it and advances PageIndex. Note saving runs setActivityResult, then
 * HttpSaveNoteRequest, then handSaveNoteData, which writes the saved path into the adapter's item
 * and redraws.
 */
package com.melsatix.remotetutor.wrongnew.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.brushes.sketchview.bean.ClassRoomBean;
import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew_re;
import com.melsatix.remotetutor.wrongnew.act.WrongCommonInActivity;
import com.melsatix.remotetutor.wrongnew.adapter.WrongCommonInAdapter;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongInFragmentNew_re extends BaseFragment {

    /**
     * Set in onCreateView; find looks up the list view through it, so find must run only after the
     * view is inflated.
     */
    private View view;
    private MyListView list_lv;

    private WrongCommonInAdapter adapter;
    /**
     * Zero-based page number sent to the server; refresh sets it back to 0, and handData raises it
     * only when a full page arrives.
     */
    private int PageIndex = 0;
    /**
     * handData treats any response with fewer than this many rows as the last page, so with 1000
     * one request usually returns everything.
     */
    private int PageSize = 1000;
    /**
     * The same list object is handed to the adapter in find and in every setDataList call, so
     * clearing or appending here changes what the adapter shows.
     */
    private List<ClassRoomBean> list = new ArrayList<ClassRoomBean>();


    /**
     * Public so the host can forward results to it; only request code 200 with RESULT_OK is
     * handled. A fatherPos of -1 marks a top-level question, otherwise fatherPos is the parent
     * index and pos the child index.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            int homeworkObjectQuestionID = data.getIntExtra("HomeworkObjectQuestionID", 0);
            String fileNet = data.getStringExtra("fileNet");
            int fatherPos = data.getIntExtra("fatherPos", -1);
            int pos = data.getIntExtra("pos", 0);

            System.out.println(">>>200In HomeworkObjectQuestionID#######" + homeworkObjectQuestionID);
            System.out.println(">>>200In fileNet#######" + fileNet);

            HttpSaveNoteRequest(homeworkObjectQuestionID, fileNet, fatherPos, pos);
        }
    }

    /**
     * Sends the question ID as a string together with the note path and passes the server's Code
     * to handSaveNoteData; the dialog is closed on success and on failure.
     */
    protected void HttpSaveNoteRequest(final int questionID, final String filePath, final int fatherPos, final int pos) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HomeworkObjectQuestionID", questionID + "");
            jsonObject.put("ExerciseNotes", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkHomeworkObjectQuestionNotesEdit,
                jsonObject, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // If Code is missing or not an integer, the JSONException skips
                            // handSaveNoteData, but the dialog below is still dismissed.
                            int code = response.getInt("Code");
                            handSaveNoteData(code, filePath, fatherPos, pos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissDialog();
                        ToastUtil.showToast(error);
                    }
                });
    }

    /**
     * Code 1 means the note was saved. With fatherPos -1 item pos gets the path; otherwise the
     * child pos of item fatherPos does, e.g. fatherPos 2, pos 0 updates the first child of the
     * third item. A bad index is caught and logged.
     */
    private void handSaveNoteData(int code, String filePath, int fatherPos, int pos) {
        try {
            if (code == 1) {
                if (fatherPos == -1) {
                    adapter.getDataList().get(pos).setExerciseNotes(filePath);
                } else {
                    adapter.getDataList().get(fatherPos).getChildQuestionInfoList().get(pos)
                            .setExerciseNotes(filePath);
                }
                // Hands the list back to the adapter so the changed note shows.
                adapter.setDataList(list);
            } else {
                // Any other code only shows a toast and leaves the data unchanged.
                IToast.showToast("笔记保存失败");
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("BookExercisesActivity", "handSaveNoteData", e);
        }
    }

    @Override
    protected void LazyLoad() {
        // Loads only once per created view, and only when the view exists and the fragment is
        // visible; onCreateView clears isHasLoad, so a recreated view loads again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        } else {
            init();
            isHasLoad = true;
        }
    }

    private void init() {
        find();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.refresh_my_list, container, false);
        isPrepared = true;
        isHasLoad = false;
        // If the fragment is not yet visible, this call returns without loading.
        LazyLoad();
        return view;
    }

    private void find() {
        list_lv = (MyListView) view.findViewById(R.id.list);
        // The cast requires the host activity to be a BaseWorkActivity, otherwise a
        // ClassCastException is thrown here.
        adapter = new WrongCommonInAdapter((BaseWorkActivity) getActivity(), list, 1);
        list_lv.setAdapter(adapter);
        // Load-more must be on for OnLoading to fire; each OnLoading calls initData, which
        // requests the current PageIndex.
        if (!list_lv.isMore())
            list_lv.setMore(true);
        list_lv.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                initData();
            }
        });

        adapter.setOnAdapterItemListener(new OnWrongAdapterItemListener() {
            @Override
            public void onItemClick(int position, int childPositon) {
                // Only the parent position picks the item; the child position is not used to build
                // the intent.
                ClassRoomBean mData = (ClassRoomBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), WrongCommonInActivity.class);
                intent.putExtra("homeWorkObjectQuestionID", mData.getHomeworkObjectQuestionID());
                // Knowledge point and course IDs come from the fragment arguments, so getArguments
                // must not be null here.
                intent.putExtra("KnowledgePointID", getArguments().getString("KnowledgePointID"));
                intent.putExtra("courseInfoID", getArguments().getString("courseInfoID"));
                intent.putExtra("QuestionExtendTypeID", mData.getQuestionExtendTypeID());
                intent.putExtra("DifficultyLevelID", mData.getDifficultyLevelID());
                startActivity(intent);
            }
        });
        // Requests the first page as soon as the list is wired up.
        initData();
    }

    /**
     * Resetting PageIndex makes handData clear list before adding, so refresh replaces the rows
     * instead of appending.
     */
    public void refresh() {
        PageIndex = 0;
        if (NetworkUtil.isAvailable(getActivity()))
            httpRequest();
        else
            showToastFailure();
    }

    /**
     * Keeps PageIndex as it is, so the response is appended as the next page.
     */
    public void initData() {
        if (NetworkUtil.isAvailable(getActivity()))
            httpRequest();
        else
            showToastFailure();
    }

    /**
     * 得到当前列表数据
     */
    public List<ClassRoomBean> getDataList() {
        // Before find has run there is no adapter, so an empty list is returned instead of null.
        if (adapter == null) {
            return new ArrayList<ClassRoomBean>();
        }
        return adapter.getDataList();
    }


    /**
     * 请求数据
     */
    private void httpRequest() {
        showDialog();
        JSONObject json = new JSONObject();
        try {
            // Page values go as strings; the dates come from the host activity, which must be a
            // WrongActivityNew_re.
            json.put("KnowledgePointID", getArguments().getString("KnowledgePointID"));
            json.put("CourseInfoID", getArguments().getString("courseInfoID"));
            json.put("PageIndex", String.valueOf(PageIndex));
            json.put("PageSize", String.valueOf(PageSize));
            json.put("StartDate", ((WrongActivityNew_re) getActivity()).getStartDate());
            json.put("EndDate", ((WrongActivityNew_re) getActivity()).getEndDate());
        } catch (JSONException e) {
            dismissDialog();
            LogHelper.WriteErrLog("WrongInFragment", "httpRequest123", e);
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetInsystemWrongQuestion, json, new VolleyClient
                .IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int code = object.getInt("Code");
                    String message = object.getString("Message");
                    // Code 1 passes the question array to handData, which also closes the dialog.
                    if (code == 1) {
                        handData(object.getJSONArray("HomeworkQuestionInfoDto").toString());
                    } else {
                        // Only a failed first page empties the list and turns off load-more; a
                        // failed later page keeps the rows already loaded.
                        if (PageIndex == 0) {
                            if (list != null) {
                                list.clear();
                            }
                            if (adapter != null) {
                                adapter.setDataList(list);
                            }
                            list_lv.setMore(false);
                            list_lv.LoadOver();
                        }
                        dismissDialog();
                        ToastUtil.showToast(message);
                    }
                } catch (Exception e) {
                    dismissDialog();
                    LogHelper.WriteErrLog("WrongInFragment", "httpRequest", e);
                }
            }

            @Override
            public void onFailure(String error) {
                IToast.showToast(error);
                dismissDialog();
            }
        });
    }

    /**
     * 处理数据
     *
     * @param json
     */
    private void handData(String json) {
        // Turns the JSON array into ClassRoomBean items.
        List<ClassRoomBean> newList = GsonHelper.fromJsonList(json, ClassRoomBean.class);

        // Page 0 replaces the old rows rather than adding to them.
        if (PageIndex == 0) {
            list.clear();
        }
        if (newList.size() > 0) {
            list.addAll(newList);
        }
        // E.g. 1000 rows raise PageIndex to 1 and leave load-more on; 300 rows turn load-more off
        // and leave PageIndex unchanged.
        if (newList.size() < PageSize) {
            if (list_lv != null && list_lv.isMore())
                list_lv.setMore(false);
        } else {
            PageIndex++;
            if (list_lv != null && !list_lv.isMore())
                list_lv.setMore(true);
        }
        // Redraws the list, ends the list's loading state and closes the dialog.
        adapter.setDataList(list);
        list_lv.LoadOver();
        dismissDialog();
    }
}
