/*
 * Lists questions from outside the library that share a knowledge point with one wrong question,
 * and saves the user's picks as a named self-study set. find connects pull-to-refresh and
 * load-more to initData and then to httpRequest, which asks the shared endpoint for Category 2.
 * handData parses each page into WrongOutSameBean items, appends them to the list field and pushes
 * that list to the adapter. The title's confirm button turns the checked items into ID beans, asks
 * for a name, posts them and, on success, fetches subjects and moves to WrongSelfActivity.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.QuestionInfoIDBean;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutSameBean;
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
import com.melsatix.remotetutor.wrongnew.adapter.WrongOutSameAdapter;
import com.melsatix.remotetutor.wrongnew.utils.PopupUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 库外同类题
 */
public class WrongCommonOutActivity extends BaseWorkActivity {
    private SwipeRefreshLayout swipe_layout;
    /**
     * 加载更多的 ListView
     */
    private MyListView list_lv;
    /**
     * Created in find without any data. It receives rows only through setDataList.
     */
    private WrongOutSameAdapter adapter;

    /**
     * Zero-based index of the page to request next. It is reset by refresh and advanced by
     * handData only after a full page.
     */
    private int PageIndex = 0;
    /**
     * Page size sent to the server and used by handData as the full-page threshold.
     */
    private int PageSize = 5;
    /**
     * Holds every page received so far. The same list object is passed to the adapter on every
     * update.
     */
    private List<WrongOutSameBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Either layout must provide the swipe_layout and list ids that find looks up.
        if (JarApplication.IsPhone) {
            loadView(R.layout.activity_wrong_common_s);
        } else {
            loadView(R.layout.activity_wrong_common);
        }
    }

    @Override
    public void setListener() {
        try {
            // Only the registration of the title button is inside this try. The click body runs
            // later, when the button is pressed, outside it.
            TitleUtils.initRightTitle(this, "库外同类题选择", "确定", new TitleUtils.OnClickRightTitleListenter() {
                @Override
                public void onClick() {
                    // Local list of IDs to send. It shadows the list field and is filled only from
                    // items checked in the adapter's data.
                    List<QuestionInfoIDBean> list = new ArrayList<>();
                    for (WrongOutSameBean bean : adapter.getDataList()) {
                        if (bean.isCheck()) {
                            // Type 6 questions are sent with their children's IDs nested under the
                            // parent ID. Every other type is sent as a single ID.
                            if (bean.getQuestionBasicTypeID() == 6) {
                                QuestionInfoIDBean idBean = new QuestionInfoIDBean();
                                idBean.setQuestionInfoID(bean.getQuestionInfoID());

                                List<QuestionInfoIDBean> childList = new ArrayList<>();
                                // Children are read as the same WrongOutSameBean type as their
                                // parent, and only their IDs are kept.
                                for (WrongOutSameBean childBean : bean.getChildQuestionInfoList()) {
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

                    // With no item checked, a toast asks for a selection and the popup is not
                    // opened.
                    if (list.size() == 0) {
                        ToastUtil.showToast("请先选择需要添加的同类题");
                        return;
                    }

                    PopupUtils popupUtils = PopupUtils.getInstance();
                    popupUtils.show(WrongCommonOutActivity.this, "设置名称", "设置自主学习的名称");
                    // The popup's name field is pre-filled from Tool.StringData(), so confirming
                    // right away uses that value.
                    popupUtils.setContent(Tool.StringData());

                    popupUtils.setOnActionClickListener(new PopupUtils.OnActionClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            String name = popupUtils.getContent();
                            // An empty name keeps the popup open and sends no request.
                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.showToast("请先输入要设置的自主学习名称");
                                return;
                            }

                            //httpRequest
                            JSONObject object = new JSONObject();
                            try {
                                // The course ID comes from the launching intent's "courseInfoID"
                                // string extra. The selection travels as one JSON string in
                                // QuestionJson.
                                object.put("CourseInfoID", getIntent().getStringExtra("courseInfoID"));
                                object.put("AutoLearningName", name);
                                object.put("QuestionJson", GsonHelper.toStrJson(list));
                            } catch (JSONException e) {
                                LogHelper.WriteErrLog("WrongCommonInActivity", "setListener", e);
                            }

                            VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNAddAutoLearning,
                                    object, new VolleyClient.IProcessHttpResult() {
                                        @Override
                                        public void onSuccess(JSONObject response) {
                                            try {
                                                int code = response.getInt("Code");
                                                String msg = response.getString("Message");

                                                // Code 1 means the set was stored, so the popup
                                                // closes. Other codes show a retry toast with the
                                                // popup still open.
                                                if (code == 1) {
                                                    dialog.dismiss();
                                                    ToastUtil.showToast("自主学习同类题添加成功");

                                                    // Subjects for the saved StageID are loaded first
                                                    // because the next screen needs them in its bundle.
                                                    FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
                                                        @Override
                                                        public void commonResult(List<ChildItem> result) {
                                                            ArrayList<String> CourseList = new ArrayList<>();
                                                            String course;
                                                            for (int i = 0; i < result.size(); i++) {
                                                                ChildItem bean = result.get(i);
                                                                // Each subject is flattened to "id,name". For
                                                                // example, id 7 with name English gives "7,English".
                                                                course = bean.getId() + ",";
                                                                course += bean.getName();

                                                                CourseList.add(course);
                                                            }

                                                            Bundle bundle = new Bundle();
                                                            bundle.putStringArrayList("CourseList", CourseList);
                                                            ActivityUtils.goActivity(WrongCommonOutActivity.this,
                                                                    WrongSelfActivity.class, bundle);
                                                            finish();
                                                        }

                                                        // A failed subject fetch is ignored, so the user
                                                        // stays here although the set was already saved.
                                                        @Override
                                                        public void commonError() {

                                                        }
                                                    }, PreferencesUtils.getString(KeysPref.StageID));
                                                } else {
                                                    ToastUtil.showToast("自主学习同类题添加失败，请重试！");
                                                }
                                            } catch (JSONException e) {
                                                LogHelper.WriteErrLog("WrongCommonInActivity", "setListener", e);
                                            }
                                            // Closes the loading dialog whatever code came back,
                                            // including after a JSON error.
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
                }
            });
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInActivity", "setListener", e);
        }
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
                    // Refresh resets paging to page 0, re-enables load-more and empties the
                    // collected list before requesting the first page again.
                    PageIndex = 0;
                    if (!list_lv.isMore()) {
                        list_lv.setMore(true);
                    }
                    list.clear();
                    // Pushing the emptied list clears the old rows right away, before the new page
                    // arrives.
                    adapter.setDataList(list);
                    initData();
                }
            });

            // Unlike the list field, the adapter starts empty here and is filled later by
            // handData.
            adapter = new WrongOutSameAdapter(this);
            list_lv.setAdapter(adapter);

            // Load-more is on at start and is switched off by handData after a short page.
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
        // Without a network, only a failure toast appears. Nothing is requested and paging state
        // is untouched.
        if (NetworkUtil.isAvailable(this)) {
            //httpRequest
            httpRequest();
        } else {
            showToastFailure();
        }
    }

    private void httpRequest() {
        showDialog();

        // The question ID comes from the intent. It defaults to 0 when the extra is absent.
        int questionID = getIntent().getIntExtra("homeWorkObjectQuestionID", 0);

        JSONObject object = new JSONObject();
        try {
            // Category 2 picks this screen's set on the shared endpoint. WrongCommonInActivity
            // sends Category 1 to the same URL.
            object.put("Category", "2");
            //QuestionID
            object.put("InfoID", String.valueOf(questionID));
            // Both paging values go out as strings. For example, the third page of five is
            // PageSize "5" and PageIndex "2".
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

                            // A code other than 1 stops the spinner and closes the dialog without
                            // any message, leaving the list and PageIndex as they were.
                            if (code == 1) {
                                handData(response.getJSONArray("com_QuestionInfoDto").toString());
                            } else {
                                swipe_layout.setRefreshing(false);
                                dismissDialog();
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
            // Parsing happens before the spinner stops, so on a parse failure the catch stops it,
            // closes the dialog and ends the load.
            List<WrongOutSameBean> result = GsonHelper.fromJsonList(data,
                    WrongOutSameBean.class);

            swipe_layout.setRefreshing(false);
            list.addAll(result);
            // With PageSize 5: five items move PageIndex from 0 to 1, and a later page of two
            // turns load-more off with PageIndex kept at 1. Zero items also counts as a short
            // page.
            if (result.size() < PageSize) {
                list_lv.setMore(false);
            } else {
                PageIndex++;
            }
            adapter.setDataList(list);
            // LoadOver clears the list's loading state so the next scroll to the end can fire
            // OnLoading again.
            list_lv.LoadOver();
            dismissDialog();
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongCommonInActivity", "handData", e);
            swipe_layout.setRefreshing(false);
            list_lv.LoadOver();
            dismissDialog();
        }
    }

}
