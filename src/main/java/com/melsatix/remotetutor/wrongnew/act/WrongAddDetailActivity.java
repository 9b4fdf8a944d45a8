/*
 * Collects the classification for a new wrong-answer entry and submits it together with the images
 * and IDs passed in by the launching screen. After the knowledge point tree loads, the category,
 * mastery status, wrong reason and difficulty lists are fetched one at a time, and each response
 * handler starts the next request. Each list is shown in its own horizontal adapter, and the tree
 * adapter shares idList with this class. Tapping 完成 reads the checked item from each adapter and
 * idList, sends them to the add endpoint, and on success finishes with RESULT_OK.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.InsideListView;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongKnowledgePoint;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.adapter.WrongCategoryAdapter;
import com.melsatix.remotetutor.wrongnew.adapter.WrongTreeAdapter2;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题添加分类
 */
public class WrongAddDetailActivity extends BaseWorkActivity {
    /**
     * Endpoints in the order they are fetched; getRequest's type is one more than its URL's index,
     * so urls[type] is always the next list (type 1 uses urls[0], and its non-1 Code path moves on
     * to urls[1] with type 2).
     */
    private String[] urls = new String[]{NetUrls.WQNGetWrongQuestionCategory, //获取错题的错题分类
            NetUrls.WQNGetWrongQuestionStatus, //获取错题的掌握程度
            NetUrls.WQNGetWrongReason, //获取错题的错误原因
            NetUrls.WQNGetDifficultyLevel}; //获取错题的难度

    /**
     * Each adapter stays null until its list arrives; the get...Id methods then return an empty
     * string, so tapping 完成 early sends empty IDs.
     */
    private WrongCategoryAdapter categoryAdapter, statusAdapter, reasonAdapter, difAdapter;
    private HorizontalListView category_rv, status_rv, reason_rv, diff_rv;
    private InsideListView know_rv;
    private String courseInfoID;
    /**
     * This same list object is handed to WrongTreeAdapter2; this class only reads it in getKnowId,
     * so the submitted knowledge point IDs are whatever that adapter leaves in it.
     */
    private List<String> idList = new ArrayList<>();//获取的选中的知识点id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone layout and the tablet layout must both define every view ID that find looks
        // up.
        if (JarApplication.IsPhone) {
            loadView(R.layout.activity_wrong_add_detail_s);
        } else {
            loadView(R.layout.activity_wrong_add_detail);
        }
    }

    @Override
    protected void find() {
        try {
            category_rv = (HorizontalListView) findViewById(R.id.category_rv);
            status_rv = findViewById(R.id.status_rv);
            reason_rv = findViewById(R.id.reason_rv);
            diff_rv = findViewById(R.id.diff_rv);
            know_rv = (InsideListView) findViewById(R.id.rv);
            // Every request in this class sends courseInfoID, so it has to be set before initData
            // runs; if the extra is missing, putOpt skips the null value and the key is left out.
            courseInfoID = getIntent().getStringExtra("CourseInfoID");
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "find", e);
        }

    }

    @Override
    public void setListener() {
        TitleUtils.initRightTitle(this, "错题添加分类", "完成", new TitleUtils.OnClickRightTitleListenter() {
            @Override
            public void onClick() {
                // Can run before all lists have loaded; missing selections are sent as empty
                // strings.
                addWrongRequest();
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the chain knowledge tree, category, status, reason, difficulty; each step
        // requests the next only after its own result is handled.
        getKnowRequest(); //请求知识点
    }

    /**
     * 获取知识点树
     */
    private void getKnowRequest() {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("CourseInfoID", courseInfoID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // handKnowData runs on every outcome, with an empty string on a non-1 Code, a JSON error
        // or a transport failure, so the category list is still requested when the tree cannot
        // load.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetKnowledgePointTreeListByUserID, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("Code");
                            String emsg = jsonObject.getString("Message");
                            if (code == 1) {
                                dismissDialog();
                                handKnowData(jsonObject.getJSONArray("KnowledgePointInfoDto").toString(), courseInfoID);
                            } else {
                                ToastUtil.showToast(emsg);
                                dismissDialog();
                                handKnowData("", courseInfoID);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                            handKnowData("", courseInfoID);
                        }
                    }

                    @Override
                    public void onFailure(String volleyError) {
                        ToastUtil.showToast(volleyError);
                        dismissDialog();
                        handKnowData("", courseInfoID);
                    }
                });
    }


    /**
     * 处理树结构
     */
    private void handKnowData(String data, String courseInfoID) {
        try {
            // If parsing or adapter setup throws, the error is logged and getRequest is never
            // reached, so none of the four lists load.
            List<WrongKnowledgePoint> list = GsonHelper.fromJsonList(data, WrongKnowledgePoint.class);
            WrongTreeAdapter2 treeAdapter = new WrongTreeAdapter2(this, idList);
            know_rv.setAdapter(treeAdapter);
            treeAdapter.setDataList(list);
            // Hands off to the list chain; handData for each type requests the following one.
            getRequest(urls[0], 1); //错题分类
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "handKnowData", e);
        }
    }

    /**
     * 1.得到后台接口分错题分类
     * 2.掌握程度
     * 3.错误原因
     * 4.难度
     */
    private void getRequest(String url, final int type) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("CourseInfoID", courseInfoID);
        } catch (JSONException e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "getRequest", e);
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(url, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            int code = jsonObject.getInt("Code");
                            String emsg = jsonObject.getString("Message");
                            if (code == 1) {
                                String res = "";
                                // Each type reads its own array key; an unknown type leaves res
                                // empty.
                                switch (type) {
                                    case 1:
                                        res = jsonObject.getJSONArray("WrongQuestionCategoryInfoDto").toString();
                                        break;
                                    case 2:
                                        res = jsonObject.getJSONArray("WrongQuestionStatusInfoDto").toString();
                                        break;
                                    case 3:
                                        res = jsonObject.getJSONArray("WrongReasonInfoDto").toString();
                                        break;
                                    case 4:
                                        res = jsonObject.getJSONArray("GetDifficultyLevelInfoDto").toString();
                                        break;
                                    default:
                                        break;
                                }
                                handData(res, type);
                            } else {
                                ToastUtil.showToast(emsg);
                                // For type 4 the test fails because 4 is not less than 4, so the
                                // chain ends after difficulty.
                                if (type < urls.length) {
                                    getRequest(urls[type], type + 1);
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or Code ends the chain here: handData is not called
                            // and no further list is requested.
                            LogHelper.WriteErrLog("WrongAddDetailActivity", "getRequest", e);
                        }
                        // Runs on success and on a non-1 Code alike; on a non-1 Code the message is
                        // shown and the next list is still requested.
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String volleyError) {
                        // A transport failure also ends the chain; later lists stay without an
                        // adapter and submit empty IDs.
                        ToastUtil.showToast(volleyError);
                        dismissDialog();
                    }
                });
    }

    /**
     * 处理数据
     */
    private void handData(String dataStr, int type) {
        try {
            List<WrongCategoryBean> categoryBeans = GsonHelper.fromJsonList(dataStr, WrongCategoryBean.class);

            // Pre-checking the first item gives each list a default selection; an empty list has
            // nothing checked and its ID is sent as an empty string.
            if (categoryBeans.size() > 0 && type != 5) { //默认选中第一个
                categoryBeans.get(0).setChecked(true);
            }
            // Each case attaches its adapter and requests the next list, except type 4, which ends
            // the chain; the third constructor argument is the type for category and status but 7
            // and 8 for reason and difficulty.
            switch (type) {
                case 1: //错题分类
                    categoryAdapter = new WrongCategoryAdapter(context, categoryBeans, type);
                    category_rv.setAdapter(categoryAdapter);
                    getRequest(urls[1], 2); //状态
                    break;
                case 2: //状态
                    statusAdapter = new WrongCategoryAdapter(context, categoryBeans, type);
                    status_rv.setAdapter(statusAdapter);
                    getRequest(urls[2], 3); //错误原因
                    break;
                case 3:  //错误原因
                    reasonAdapter = new WrongCategoryAdapter(context, categoryBeans, 7);
                    reason_rv.setAdapter(reasonAdapter);
                    getRequest(urls[3], 4); //错题难度
                    break;
                case 4: //错题难度
                    difAdapter = new WrongCategoryAdapter(context, categoryBeans, 8);
                    diff_rv.setAdapter(difAdapter);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "handData", e);
        }
    }

    /**
     * 添加错题
     */
    private void addWrongRequest() {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing extra is left out of
            // the body rather than sent as null.
            jsonObject.put("QuestionImage", getIntent().getStringExtra("QuestionImage"));
            jsonObject.put("AnswerImage",  getIntent().getStringExtra("AnswerImage"));
            jsonObject.put("CourseInfoID", courseInfoID);
            jsonObject.put("QuestionExtendTypeID", getIntent().getStringExtra("QuestionExtendTypeID"));
            jsonObject.put("WrongQuestionCategoryID", getCategoryId());
            jsonObject.put("WrongQuestionStatusID", getStatusId());
            jsonObject.put("WrongQuestionTypeID", getIntent().getStringExtra("WrongQuestionTypeID"));
            jsonObject.put("WrongReasonID", getReasonId());
            jsonObject.put("DifficultyLevelID", getDiffId());
            jsonObject.put("KnowledgePointIDs", getKnowId());
            jsonObject.put("OptionCount", getIntent().getStringExtra("OptionCount"));

        } catch (JSONException e) {
            // If a put throws, the object built so far is still sent.
            e.printStackTrace();
        }
        VolleyClient.getInstance()
                .sendHttpRequestWithToken(
                        NetUrls.WQNAddOutsideWrongQuestion,
                        jsonObject,
                        new VolleyClient.IProcessHttpResult() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    int code = jsonObject.getInt("Code");
                                    String emsg = jsonObject.getString("Message");
                                    // Only Code 1 closes the screen; on any other result the
                                    // selections stay as they are and 完成 can be tapped again.
                                    if (code == 1) {
                                        ToastUtil.showToast("添加成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        ToastUtil.showToast("添加失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("添加失败");
                                }
                                dismissDialog();
                            }

                            @Override
                            public void onFailure(String volleyError) {
                                ToastUtil.showToast(volleyError);
                                dismissDialog();
                            }
                        });
    }

    /**
     * 获取得到选择的reason的ID
     */
    private String getReasonId() {
        try {
            String value = "";
            if (null != reasonAdapter) {
                // Keeps the ID of the last checked item, so if several are checked the later one
                // wins; with none checked or a null adapter the result is an empty string. The
                // status, difficulty and category getters follow the same rule.
                for (WrongCategoryBean categoryBean : reasonAdapter.getDataList()) {
                    if (categoryBean.isChecked()) {
                        value = String.valueOf(categoryBean.getWrongReasonID());
                    }
                }
            }
            return value;
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "handData", e);
        }
        return "";
    }

    /**
     * 获取得到选择的dif的ID
     */
    private String getDiffId() {
        try {
            String value = "";
            if (null != difAdapter) {
                for (WrongCategoryBean categoryBean : difAdapter.getDataList()) {
                    if (categoryBean.isChecked()) {
                        value = String.valueOf(categoryBean.getDifficultyLevelID());
                    }
                }
            }
            return value;
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "handData", e);
        }
        return "";
    }

    /**
     * 获取得到选择的KnowId的ID
     */
    private String getKnowId() {
        try {
            StringBuilder value = new StringBuilder();
            // Each ID is prefixed with a comma, so ["12", "34"] builds ",12,34".
            for (String id : idList) {
                value.append(",");
                value.append(id);
            }
            // Drops the leading comma, turning ",12,34" into "12,34"; an empty idList yields an
            // empty string.
            if (!TextUtils.isEmpty(value.toString()) && value.toString().length() > 1) {
                return value.toString().substring(1);
            } else {
                return value.toString();
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "handData", e);
        }
        return "";
    }

    /**
     * 获取得到选择的status的ID
     */
    private String getStatusId() {
        try {
            String value = "";
            if (null != statusAdapter) {
                for (WrongCategoryBean categoryBean : statusAdapter.getDataList()) {
                    if (categoryBean.isChecked()) {
                        value = String.valueOf(categoryBean.getWrongQuestionStatusID());
                    }
                }
            }
            return value;
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "getStatusId", e);
        }
        return "";
    }

    /**
     * 获取得到选择的category的ID
     */
    private String getCategoryId() {
        try {
            String value = "";
            if (null != categoryAdapter) {
                for (WrongCategoryBean categoryBean : categoryAdapter.getDataList()) {
                    if (categoryBean.isChecked()) {
                        value = String.valueOf(categoryBean.getWrongQuestionCategoryID());
                    }
                }
            }
            return value;
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongAddDetailActivity", "getCategoryId", e);
        }
        return "";
    }

    @Override
    public void onClick(View v) {

    }
}
