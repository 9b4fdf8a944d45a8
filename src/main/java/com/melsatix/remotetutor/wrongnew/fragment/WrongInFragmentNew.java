/*
 * Lists the in-system wrong questions for one knowledge point and course, and saves exercise notes
 * on them. The view is inflated in onCreateView, but find runs through LazyLoad only once the
 * fragment is prepared, visible and not yet loaded; find sets up the list and adapter and makes
 * the first request. httpRequest sends the IDs from the arguments, the page and the host
 * activity's date range, and handData merges the reply into the shared list. Separately, the host
 * forwards activity results to setActivityResult, which saves a note and patches the matching row.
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
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew;
import com.melsatix.remotetutor.wrongnew.act.WrongCommonInActivity;
import com.melsatix.remotetutor.wrongnew.adapter.WrongCommonInAdapter;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongInFragmentNew extends BaseFragment {
    private MyListView list_lv;
    private View view;
    private WrongCommonInAdapter adapter;
    /**
     * Page to request next; refresh resets it to 0 and handData advances it after a full page.
     */
    private int PageIndex = 0;
    /**
     * Page size sent to the server; paging continues only after a reply of at least 1000 rows.
     */
    private int PageSize = 1000;
    private List<ClassRoomBean> list = new ArrayList<>();

    /**
     * The host activity forwards its result here. Only request 200 with RESULT_OK
     * saves a note.
     */
    public void setActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Missing extras fall back to defaults. A fatherPos of -1 means the question is a
            // top-level row; otherwise pos indexes a child of the row at fatherPos.
            int HomeworkObjectQuestionID = data.getIntExtra("HomeworkObjectQuestionID", 0);
            String fileNet = data.getStringExtra("fileNet");
            int fatherPos = data.getIntExtra("fatherPos", -1);
            int pos = data.getIntExtra("pos", 0);
            System.out.println(">>>200In HomeworkObjectQuestionID#######"
                    + HomeworkObjectQuestionID);
            System.out.println(">>>200In fileNet#######" + fileNet);
            HttpSaveNoteRequest(HomeworkObjectQuestionID, fileNet, fatherPos, pos);
        }
    }

    /***
     * http保存练习笔记
     */
    protected void HttpSaveNoteRequest(final int HomeworkObjectQuestionID, final String filePath, final int fatherPos, final int pos) {
        // Both callbacks close the dialog opened here; in onSuccess, a JSON error still reaches
        // dismissDialog after the catch.
        showDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("HomeworkObjectQuestionID", HomeworkObjectQuestionID + "");
            object.put("ExerciseNotes", filePath);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkHomeworkObjectQuestionNotesEdit, object, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    handSaveNoteData(Code, filePath, fatherPos, pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Only code 1 updates the model. With fatherPos -1 the note goes on row pos; otherwise it goes
     * on child pos of row fatherPos, e.g. fatherPos 2 and pos 0 set the first child of the third
     * row. Passing list back to the adapter then redraws it. An out-of-range index is caught and
     * logged, leaving the screen unchanged.
     */
    private void handSaveNoteData(int Code, String filePath, int fatherPos, int pos) {
        try {
            if (Code == 1) {
                if (fatherPos == -1) {
                    adapter.getDataList().get(pos).setExerciseNotes(filePath);
                } else {
                    adapter.getDataList().get(fatherPos).getChildQuestionInfoList().get(pos).setExerciseNotes(filePath);
                }
                adapter.setDataList(list);
            } else {
                IToast.showToast("笔记保存失败");
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("BookExercisesActivity", "handSaveNoteData",
                    e);
        }
    }



    @Override
    protected void LazyLoad() {
        // The flags come from BaseFragment. isHasLoad makes this a one-time set-up per created
        // view, so repeated visibility changes do not add listeners or requests again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        init();
        isHasLoad = true;
    }
    private void init() {
        find();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.refresh_my_list, container,
                false);
        // isHasLoad is reset so that a view created again is wired again. LazyLoad runs now in
        // case the fragment is already visible.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    private void find() {
        list_lv = (MyListView) view.findViewById(R.id.list);
        // The host activity must be a BaseWorkActivity here and a WrongActivityNew in httpRequest;
        // otherwise the casts throw ClassCastException.
        adapter = new WrongCommonInAdapter((BaseWorkActivity) getActivity(),list,1);
        list_lv.setAdapter(adapter);
        if (!list_lv.isMore()) {
            list_lv.setMore(true);
        }
        list_lv.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                initData();
            }
        });
        adapter.setOnAdapterItemListener(new OnWrongAdapterItemListener() {
            @Override
            public void onItemClick(int fatherPos, int pos) {
                ClassRoomBean data = (ClassRoomBean) adapter.getItem(fatherPos);
                Intent intent = new Intent(getActivity(),
                        WrongCommonInActivity.class);
                intent.putExtra("homeWorkObjectQuestionID", data.getHomeworkObjectQuestionID());
                intent.putExtra("KnowledgePointID", getArguments().getString("KnowledgePointID"));
                intent.putExtra("courseInfoID", getArguments().getString("courseInfoID"));
                intent.putExtra("QuestionExtendTypeID", data.getQuestionExtendTypeID());
                intent.putExtra("DifficultyLevelID", data.getDifficultyLevelID());
                startActivity(intent);
            }
        });
        initData();
    }
    /**
     * Restarts from page 0 and re-enables load-more. The rows on screen stay until the reply
     * arrives, when handData on page 0 replaces them.
     */
    public void refresh() {
        PageIndex =0;
        if (list_lv != null && !list_lv.isMore()) {
            list_lv.setMore(true);
        }
        // Without a network the request is skipped and only showToastFailure runs, so PageIndex
        // stays 0 for the next try.
        if (NetworkUtil.isAvailable(getActivity())) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }
    /**
     * The first load and load-more go through here; unlike refresh, it keeps the current
     * PageIndex, so it asks for the next page.
     */
    public void initData() {
        if (NetworkUtil.isAvailable(getActivity())) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }
    public List<ClassRoomBean> getDataList(){
        // Before find has run there is no adapter, so callers get a new empty list rather than
        // null.
        if (adapter==null)    return new ArrayList<>();
        return adapter.getDataList();
    }

    private void httpRequest() {
        showDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("KnowledgePointID", getArguments().getString("KnowledgePointID"));
            object.put("CourseInfoID",  getArguments().getString("courseInfoID"));
            object.put("PageIndex", String.valueOf(PageIndex));
            object.put("PageSize",
                    String.valueOf(PageSize));
            // The dates are read from the host WrongActivityNew each time a request is sent, so a
            // refresh after the host changes them sends the new range.
            object.put("StartDate", ((WrongActivityNew)getActivity()).getStartDate());
            object.put("EndDate", ((WrongActivityNew)getActivity()).getEndDate());

        } catch (JSONException e) {
            dismissDialog();
            LogHelper.WriteErrLog("WrongInFragment", "httpRequest123", e);

        }
        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.WQNGetInsystemWrongQuestion, object,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            int Code = result.getInt("Code");
                            String Message = result
                                    .getString("Message");
                            if (Code == 1) {
                                String json = result.getJSONArray("HomeworkQuestionInfoDto").toString();
                                handData(json);
                            } else {
                                // A non-success reply on page 0 empties the list and stops
                                // load-more; on later pages the rows already shown are kept.
                                // Either way the server's message is shown.
                                if (PageIndex == 0) {
                                    if (list != null)
                                        list.clear();
                                    if (adapter != null)
                                        adapter.setDataList(list);
                                    list_lv.setMore(false);
                                    list_lv.LoadOver();
                                }
                                dismissDialog();
                                ToastUtil.showToast(Message);
                            }
                        } catch (Exception e) {
                            dismissDialog();
                            LogHelper.WriteErrLog("WrongInFragment", "httpRequest",
                                    e);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        IToast.showToast(message);
                        dismissDialog();
                    }

                });
    }

    /**
     * Page 0 replaces the list and later pages append. With PageSize 1000, a reply of 37 rows
     * turns load-more off and leaves PageIndex where it was. A reply of 1000 rows moves PageIndex
     * from 0 to 1 for the next load.
     */
    private void handData(String mList){
        List<ClassRoomBean> featchList = GsonHelper.fromJsonList(mList, ClassRoomBean.class);
        if (PageIndex == 0) {
            list.clear();
        }
        if (featchList.size() > 0) {
            list.addAll(featchList);
        }
        if (featchList.size() < PageSize) {
            // 当获取的数据小于PageSize时,说明没有更多数据
            if (list_lv != null && list_lv.isMore())
                list_lv.setMore(false);
        } else {
            PageIndex++;
        }
        adapter.setDataList(list);
        list_lv.LoadOver();
        dismissDialog();

    }



}
