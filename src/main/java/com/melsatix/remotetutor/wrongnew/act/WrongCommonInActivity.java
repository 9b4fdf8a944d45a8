/*
 * Shows a pageable list of questions on the same knowledge point as one wrong question, and lets
 * the user pick some and save them as a named self-study set. find wires pull-to-refresh and
 * load-more to initData, which calls httpRequest. The response goes to handData, which appends to
 * the shared list field and advances PageIndex. The title's confirm button collects the checked
 * items from the adapter and asks for a name in a popup. It then posts the selection and, on
 * success, loads the subject list and opens WrongSelfActivity before finishing.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.sketchview.bean.ClassRoomBean;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.QuestionInfoIDBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutor.wrongnew.adapter.WrongCommonInAdapter;
import com.melsatix.remotetutor.wrongnew.utils.PopupUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 库内同类题
 */
public class WrongCommonInActivity extends BaseWorkActivity {
    private SwipeRefreshLayout swipe_layout;
    /**
     * 加载更多的 ListView
     */
    private MyListView list_lv;
    private WrongCommonInAdapter adapter;

    /**
     * Zero-based page that the next request asks for. handData advances it only after a full page,
     * so a short page leaves it unchanged and loading stops.
     */
    private int PageIndex = 0;
    /**
     * Items requested per page. handData also compares each response against it to decide whether
     * more pages exist.
     */
    private int PageSize = 5;
    /**
     * Collects every page received. The same list object is handed to the adapter, cleared on
     * refresh and appended to in handData.
     */
    private List<ClassRoomBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must supply the swipe_layout and list ids, because find looks them up
        // whichever layout was loaded.
        if (JarApplication.IsPhone) {
            loadView(R.layout.activity_wrong_common_s);
        } else {
            loadView(R.layout.activity_wrong_common);
        }
    }

    @Override
    public void setListener() {
        TitleUtils.initRightTitle(this, "库内同类题选择", "确定", new TitleUtils.OnClickRightTitleListenter() {
            @Override
            public void onClick() {
                try {
                    // This local list shadows the field of the same name. It holds only the IDs to
                    // send, built from the items checked in the adapter's data.
                    List<QuestionInfoIDBean> list = new ArrayList<>();
                    for (ClassRoomBean bean : adapter.getDataList()) {
                        if (bean.isCheck()) {
                            // Questions with basic type 6 are sent with their child question IDs
                            // nested under the parent ID. Every other type is sent as a bare ID.
                            if (bean.getQuestionBasicTypeID() == 6) {
                                QuestionInfoIDBean idBean = new QuestionInfoIDBean();
                                idBean.setQuestionInfoID(bean.getQuestionInfoID());

                                List<QuestionInfoIDBean> childList = new ArrayList<>();
                                for (ClassRoomBean childBean : bean.getChildQuestionInfoList()) {
                                    QuestionInfoIDBean childIdBean = new QuestionInfoIDBean();
                                    childIdBean.setQuestionInfoID(childBean.getQuestionInfoID());

                                    childList.add(childIdBean);
                                }
                                idBean.setChildQuestionInfoList(childList);
                                list.add(idBean);
                            } else {
                                QuestionInfoIDBean idBean = new QuestionInfoIDBean();
                                idBean.setQuestionInfoID(bean.getQuestionInfoID());
                                list.add(idBean);
                            }
                        }
                    }

                    // With nothing checked, the name popup is not shown and no request is made.
                    if (list.size() == 0) {
                        ToastUtil.showToast("请先选择需要添加的同类题");
                        return;
                    }

                    PopupUtils popupUtils = PopupUtils.getInstance();
                    popupUtils.show(WrongCommonInActivity.this, "设置名称", "设置自主学习的名称");
                    // The name field starts pre-filled with the value from Tool.StringData(), so
                    // the user can confirm without typing.
                    popupUtils.setContent(Tool.StringData());

                    popupUtils.setOnActionClickListener(new PopupUtils.OnActionClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            String name = popupUtils.getContent();
                            // An empty name shows a toast, keeps the popup open and sends nothing.
                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.showToast("请先输入要设置的自主学习名称");
                                return;
                            }

                            //httpRequest
                            JSONObject object = new JSONObject();
                            try {
                                // CourseInfoID comes from the launching intent as a string extra.
                                // QuestionJson carries the selection serialized to a JSON string
                                // rather than as a nested array.
                                object.put("CourseInfoID", getIntent().getStringExtra("courseInfoID"));
                                object.put("AutoLearningName", name);
                                object.put("QuestionJson", GsonHelper.toStrJson(list));
                            } catch (JSONException e) {
                                LogHelper.WriteErrLog("WrongCommonInActivity", "onConfirm", e);
                            }

                            VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNAddAutoLearning,
                                    object, new VolleyClient.IProcessHttpResult() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            try {
                                                int code = response.getInt("Code");
                                                String msg = response.getString("Message");

                                                // Code 1 means the set was saved. Any other code
                                                // shows a failure toast and leaves the popup open so
                                                // the user can retry.
                                                if (code == 1) {
                                                    dialog.dismiss();
                                                    ToastUtil.showToast("自主学习同类题添加成功");

                                                    // After saving, the subject list for the stored
                                                    // StageID is fetched before navigating, because
                                                    // WrongSelfActivity receives it in the bundle.
                                                    FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
                                                        @Override
                                                        public void commonResult(List<ChildItem> result) {
                                                            ArrayList<String> CourseList = new ArrayList<>();
                                                            String course;
                                                            for (int i = 0; i < result.size(); i++) {
                                                                ChildItem bean = result.get(i);
                                                                // Each subject becomes one "id,name" string. For
                                                                // example, an item with id 3 and name Math gives
                                                                // "3,Math".
                                                                course = bean.getId() + ",";
                                                                course += bean.getName();

                                                                CourseList.add(course);
                                                            }

                                                            Bundle bundle = new Bundle();
                                                            bundle.putStringArrayList("CourseList", CourseList);
                                                            ActivityUtils.goActivity(WrongCommonInActivity.this,
                                                                    WrongSelfActivity.class, bundle);
                                                            finish();
                                                        }

                                                        // If the subject request fails, nothing happens
                                                        // here, so the user stays on this screen even though
                                                        // the set was saved.
                                                        @Override
                                                        public void commonError() {

                                                        }
                                                    }, PreferencesUtils.getString(KeysPref.StageID));
                                                } else {
                                                    ToastUtil.showToast("自主学习同类题添加失败，请重试！");
                                                }
                                            } catch (JSONException e) {
                                                LogHelper.WriteErrLog("WrongCommonInActivity", "onConfirm", e);
                                            }
                                            // Runs for code 1, for other codes and after a JSON
                                            // error, so the loading dialog is closed on every
                                            // response path.
                                            dismissDialog();
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            ToastUtil.showToast(error);
                                            dismissDialog();
                                        }
                                    });
                        }
                    });
                } catch (Exception e) {
                    LogHelper.WriteErrLog("WrongCommonInActivity", "setListener", e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void find() {
        try {
            swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
            list_lv = (MyListView) findViewById(R.id.list);

            swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Refresh restarts paging: the page index goes back to 0, load-more is
                    // re-enabled and the collected list is emptied before the first page is
                    // requested again.
                    PageIndex = 0;
                    if (!list_lv.isMore()) {
                        list_lv.setMore(true);
                    }
                    list.clear();
                    // The adapter gets the emptied list first, so the old rows disappear while the
                    // new first page loads.
                    adapter.setDataList(list);
                    initData();
                }
            });

            // The adapter is built over the same list field that handData appends to.
            adapter = new WrongCommonInAdapter(this, list, 2);
            list_lv.setAdapter(adapter);

            // Load-more starts enabled. handData turns it off once a page comes back shorter than
            // PageSize.
            list_lv.setMore(true);
            list_lv.setOnListViewLoadListening(new OnListViewLoadListening() {
                @Override
                public void OnLoading() {
                    initData();
                }
            });
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInActivity", "find", e);
        }
    }

    @Override
    protected void initData() {
        // Without a network, only a failure toast is shown. No request is sent and PageIndex stays
        // unchanged.
        if (NetworkUtil.isAvailable(this)) {
            //httpRequest
            httpRequest();
        } else {
            showToastFailure();
        }
    }

    private void httpRequest() {
        // showDialog is matched by a dismissDialog call on each response path below and in
        // handData.
        showDialog();

        // InfoID is the question ID passed in the intent. A missing extra sends 0.
        int questionID = getIntent().getIntExtra("homeWorkObjectQuestionID", 0);

        JSONObject object = new JSONObject();
        try {
            // Category 1 selects this screen's question set. WrongCommonOutActivity calls the same
            // endpoint with Category 2.
            object.put("Category", "1");
            //QuestionID
            object.put("InfoID", String.valueOf(questionID));
            // Paging values are sent as strings. For example, the second page of five goes out as
            // PageSize "5" and PageIndex "1".
            object.put("PageSize", String.valueOf(PageSize));
            object.put("PageIndex", String.valueOf(PageIndex));
        } catch (JSONException e) {
            LogHelper.WriteErrLog("WrongCommonInActivity", "httpRequest", e);
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetSameKnowledgePointQuestionByWrongQuestionInfoID,
                object, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String msg = response.getString("Message");

                            // Only code 1 reads the com_QuestionInfoDto array. Other codes stop
                            // the spinner and show a no-data toast, leaving the list and PageIndex
                            // as they were.
                            if (code == 1) {
                                handData(response.getJSONArray("com_QuestionInfoDto").toString());
                            } else {
                                swipe_layout.setRefreshing(false);
                                dismissDialog();
                                ToastUtil.showToast("没有数据");
                            }
                        } catch (JSONException e) {
                            LogHelper.WriteErrLog("WrongCommonInActivity", "httpRequest", e);
                            swipe_layout.setRefreshing(false);
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
                        swipe_layout.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    private void handData(String data) {
        try {
            // The spinner is stopped before parsing, so it is already off if parsing throws. The
            // catch still ends the load and closes the dialog.
            swipe_layout.setRefreshing(false);
            List<ClassRoomBean> result = GsonHelper.fromJsonList(data, ClassRoomBean.class);

            list.addAll(result);
            // Paging trace with PageSize 5: a first response of 5 items moves PageIndex to 1 for
            // the next load. A later response of 3 items disables load-more and leaves PageIndex
            // at 1. An empty page also counts as short.
            if (result.size() < PageSize) {
                list_lv.setMore(false);
            } else {
                PageIndex++;
            }
            adapter.setDataList(list);
            // LoadOver ends the list's loading state so a later scroll can trigger OnLoading
            // again.
            list_lv.LoadOver();
            dismissDialog();
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInActivity", "httpRequest", e);
            list_lv.LoadOver();
            dismissDialog();
        }
    }

}
