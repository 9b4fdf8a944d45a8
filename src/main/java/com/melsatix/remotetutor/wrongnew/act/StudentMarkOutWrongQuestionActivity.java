/*
 * Lets a student classify one wrong question by choosing knowledge points, a category, a status, a
 * reason and a difficulty, then submits all the choices in one request. Loading is a chain of
 * network calls started by initData: first the knowledge-point tree, then the category, status,
 * reason and difficulty lists, with each response building an adapter and requesting the next
 * list. The right title button gathers the checked IDs through the get...Id helpers and sends
 * them. Leaving through back or the left title button sends an unlock request for the question's
 * mark record.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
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
 * 学生错题标注
 */
public class StudentMarkOutWrongQuestionActivity extends BaseWorkActivity {

    private HorizontalListView category_rv, status_rv, reason_rv, diff_rv;
    private InsideListView know_rv;
    /**
     * Each adapter stays null until its list has loaded; until then its get...Id helper returns an
     * empty string for that field.
     */
    private WrongCategoryAdapter reasonAdapter, statusAdapter, categoryAdapter, difAdapter;
    /**
     * Order matters: index i holds the URL for type i+1 in getRequest, so urls[type] is always the
     * next list in the chain.
     */
    private String[] urls = new String[]{
            NetUrls.WQNGetWrongQuestionCategory,
            NetUrls.WQNGetWrongQuestionStatus,
            NetUrls.WQNGetWrongReason,
            NetUrls.WQNGetDifficultyLevel};
    /**
     * This list is handed to WrongTreeAdapter2 in handKnowData, and getKnowId joins whatever it
     * holds at submit time.
     */
    private List<String> idList = new ArrayList<String>();
    /**
     * Set in find from the CourseInfoID extra and sent with every list request, so find must have
     * run before initData.
     */
    private String courseInfoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JarApplication.IsPhone) {
            loadView(R.layout.activity_wrong_add_detail_s);
        } else {
            loadView(R.layout.activity_wrong_add_detail);
        }

    }

    @Override
    public void onBackPressed() {
        // The superclass call comes first, so the unlock request goes out as the screen is already
        // closing, and its result is never awaited.
        super.onBackPressed();
        try {
            // This check skips only a blank ID; unLocked repeats it and also skips the value "0".
            String WrongOutsideQuestionMarkID = StringUtil.isNull1(getIntent().getStringExtra("WrongOutsideQuestionMarkID"));
            if (!WrongOutsideQuestionMarkID.equals("")) {
                unLocked();
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "onBackPressed", e);
        }
    }

    /**
     * Sends the mark ID with Type "2" to the WrongOutsideQuestionLockAndUnLock URL. Both success
     * and failure callbacks are empty, so nothing on screen depends on the reply.
     */
    private void unLocked() {
        String wrongOutsideQuestionMarkID = getIntent().getStringExtra("WrongOutsideQuestionMarkID");
        // Returns early for a blank or "0" ID, so no request goes out in those cases.
        if (StringUtil.isNull1(wrongOutsideQuestionMarkID).equals("") || StringUtil.isNull1(wrongOutsideQuestionMarkID).equals("0"))
            return;
        JSONObject jobj = new JSONObject();
        try {
            // The raw extra is sent here, not the isNull1 result checked above.
            jobj.put("WrongOutsideQuestionMarkID", getIntent().getStringExtra("WrongOutsideQuestionMarkID"));
            jobj.put("Type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WrongOutsideQuestionLockAndUnLock,
                jobj, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jobj) {

                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

    @Override
    protected void find() {
        try {
            // The left title button unlocks the same way as back, then finishes the activity
            // itself.
            findViewById(R.id.ActionBarLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String WrongOutsideQuestionMarkID = StringUtil.isNull1(getIntent().getStringExtra("WrongOutsideQuestionMarkID"));
                    if (!WrongOutsideQuestionMarkID.equals("")) {
                        unLocked();
                    }
                    StudentMarkOutWrongQuestionActivity.this.finish();
                }
            });
            category_rv = (HorizontalListView) findViewById(R.id.category_rv);
            status_rv = (HorizontalListView) findViewById(R.id.status_rv);
            reason_rv = (HorizontalListView) findViewById(R.id.reason_rv);
            diff_rv = (HorizontalListView) findViewById(R.id.diff_rv);
            know_rv = (InsideListView) findViewById(R.id.rv);
            courseInfoID = getIntent().getStringExtra("CourseInfoID");
        } catch (Exception e) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "find", e);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setListener() {
        try {
            // The right title button submits the current selections.
            TitleUtils.initRightTitle(this, "错题归类", "完成", new TitleUtils.OnClickRightTitleListenter() {
                @Override
                public void onClick() {
                    studentMarkWrongRequest();
                }
            });
        } catch (Exception e) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "setListener", e);
        }
    }

    @Override
    protected void initData() {
        // Starts the load chain; every later list request is issued from a callback of the one
        // before it.
        getKnowRequest();
    }

    /**
     * 先查询所有的知识点
     */
    private void getKnowRequest() {
        // Whatever the outcome (success, a non-1 Code, bad JSON or a network failure), the dialog
        // is dismissed and handKnowData runs, so the category chain always starts. On failure it
        // gets an empty string instead of the array.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips a null value, so a null courseInfoID sends the request without that
            // key; getRequest builds its body the same way.
            jsonObject.putOpt("CourseInfoID", courseInfoID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.WQNGetKnowledgePointTreeListByUserID, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jobj) {
                        try {
                            int code = jobj.getInt("Code");
                            String message = jobj.getString("Message");
                            if (code == 1) {
                                dismissDialog();
                                String knowPoints = jobj.getJSONArray("KnowledgePointInfoDto").toString();
                                handKnowData(knowPoints, courseInfoID);
                            } else {
                                ToastUtil.showToast(message);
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
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                        dismissDialog();
                        handKnowData("", courseInfoID);
                    }
                });
    }

    private void handKnowData(String knowPoints, String courseInfoID) {
        //解析知识点树
        List<WrongKnowledgePoint> list = GsonHelper.fromJsonList(knowPoints, WrongKnowledgePoint.class);
        // The tree adapter receives idList itself, which is the same list getKnowId reads when the
        // form is submitted.
        WrongTreeAdapter2 wrongTreeAdapter = new WrongTreeAdapter2(this, idList);
        know_rv.setAdapter(wrongTreeAdapter);
        // The data is set after the adapter is attached, so the tree fills an adapter the view
        // already holds.
        wrongTreeAdapter.setDataList(list);

        /**
         * 请求分类列表
         */
        getRequest(urls[0], 1);
    }

    /**
     * type picks which JSON array is read and which adapter is filled: 1 category, 2 status, 3
     * reason, 4 difficulty. If Code is not 1, the message is shown and the next list is still
     * requested. If parsing fails, handData is not called; the chain stops there, and the later
     * adapters stay null.
     */
    private void getRequest(String url, final int type) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("CourseInfoID", courseInfoID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(url, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jobj) {
                try {
                    int code = jobj.getInt("Code");
                    String message = jobj.getString("Message");
                    if (code == 1) {
                        String dataJson = "";
                        // A type outside 1 to 4 leaves dataJson empty and still reaches handData,
                        // whose switch ignores it.
                        switch (type) {
                            case 1: //1错题类别
                                dataJson = jobj.getJSONArray("WrongQuestionCategoryInfoDto").toString();
                                break;
                            case 2: //2错题状态
                                dataJson = jobj.getJSONArray("WrongQuestionStatusInfoDto").toString();
                                break;
                            case 3: //3错因
                                dataJson = jobj.getJSONArray("WrongReasonInfoDto").toString();
                                break;
                            case 4: //4难度
                                dataJson = jobj.getJSONArray("GetDifficultyLevelInfoDto").toString();
                                break;
                        }

                        handData(dataJson, type);
                    } else {
                        ToastUtil.showToast(message);
                        // Trace for a non-1 Code: with type 2, the message is shown and urls[2] is
                        // requested as type 3. With type 4, the test 4 < urls.length (4) fails and
                        // the chain ends.
                        if (type < urls.length) {
                            getRequest(urls[type], type + 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both the success path and the parsing-error path; onFailure dismisses
                // separately.
                dismissDialog();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
                dismissDialog();
            }
        });
    }

    private void handData(String dataJson, int type) {
        try {
            List<WrongCategoryBean> list = GsonHelper.fromJsonList(dataJson, WrongCategoryBean.class);
            // Callers only pass types 1 to 4, so the first item of any non-empty list is
            // preselected. An empty list leaves nothing checked, and that field is then submitted
            // as an empty string.
            if (list.size() > 0 && type != 5) {
                list.get(0).setChecked(true);
            }
            // Each case installs its adapter and then requests the next list, so category, status,
            // reason and difficulty load strictly in that order; case 4 ends the chain.
            switch (type) {
                case 1:
                    categoryAdapter = new WrongCategoryAdapter(context, list, type);
                    category_rv.setAdapter(categoryAdapter);
                    // Only the category adapter gets a rename listener; renames are sent through
                    // editorCategoryName.
                    categoryAdapter.setOnEditorCategoryNameListener(new WrongCategoryAdapter.OnEditorCategoryNameListener() {
                        @Override
                        public void OnEditorCategoryName(final WrongCategoryBean item, final String name) {
                            editorCategoryName(item, name);
                        }
                    });
                    getRequest(urls[1], 2);
                    break;
                case 2:
                    statusAdapter = new WrongCategoryAdapter(context, list, type);
                    status_rv.setAdapter(statusAdapter);
                    getRequest(urls[2], 3);
                    break;
                case 3:
                    // The reason and difficulty adapters get 7 and 8 as their third argument,
                    // rather than the type numbers 3 and 4.
                    reasonAdapter = new WrongCategoryAdapter(context, list, 7);
                    reason_rv.setAdapter(reasonAdapter);
                    getRequest(urls[3], 4);
                    break;
                case 4:
                    difAdapter = new WrongCategoryAdapter(context, list, 8);
                    diff_rv.setAdapter(difAdapter);
                    break;
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "handData", ex);
        }
    }

    //编辑名字
    private void editorCategoryName(final WrongCategoryBean item, final String name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WrongQuestionCategoryID", item.getWrongQuestionCategoryID());
            jsonObject.put("WrongQuestionCategoryName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.EditWrongQuestionCategory, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jobj) {
                        try {
                            int code = jobj.getInt("Code");
                            // The adapter shows the new name only when the server returns Code 1.
                            // Other codes, bad JSON and network failure all leave the old name
                            // with no notice.
                            if (code == 1) {
                                categoryAdapter.setWrongCategoryBean(item, name);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }


    private void studentMarkWrongRequest() {
        // Every ID goes out as a string. A list that never loaded or has nothing checked sends an
        // empty string, and KnowledgeID may hold several comma-separated IDs.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // The question ID comes from the WrongOutsideQuestionID extra, not the mark ID used
            // for unlocking.
            jsonObject.put("WrongOutsideQuestionID", getIntent().getStringExtra("WrongOutsideQuestionID"));
            jsonObject.put("WrongReasonID", getReasonId());
            jsonObject.put("DifficultyLevelID", getDiffId());
            jsonObject.put("KnowledgeID", getKnowId());
            jsonObject.put("WrongQuestionCategoryID", getCategoryId());
            jsonObject.put("WrongQuestionStatusID", getStatusId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TaggingWrongOutsideQuestion2, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject jobj) {
                        try {
                            int code = jobj.getInt("Code");
                            String message = jobj.getString("Message");
                            // On Code 1 the caller gets RESULT_OK and the screen closes. Any other
                            // outcome keeps the screen open with a failure toast.
                            if (code == 1) {
                                ToastUtil.showToast("归类成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showToast("归类失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("归类失败");
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                        dismissDialog();
                    }
                });
    }

    /**
     * Scans the whole list and keeps the ID of the last checked item, so with two checked items
     * the later one wins. With nothing checked, or no adapter yet, it returns an empty string.
     * getDiffId, getStatusId and getCategoryId follow the same rule for their own adapter and ID
     * field.
     */
    private String getReasonId() {
        String id = "";
        try {
            if (reasonAdapter != null) {
                for (WrongCategoryBean item : reasonAdapter.getDataList()) {
                    if (item.isChecked())
                        id = String.valueOf(item.getWrongReasonID());
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "getReasonId", ex);
        }
        return id;
    }

    private String getDiffId() {
        String id = "";
        try {
            if (difAdapter != null) {
                for (WrongCategoryBean item : difAdapter.getDataList()) {
                    if (item.isChecked())
                        id = String.valueOf(item.getDifficultyLevelID());
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "getDiffId", ex);
        }
        return id;
    }

    /**
     * Puts a comma before every ID and then drops the first character. For idList ["12", "15"] the
     * builder gives ",12,15" and the result is "12,15"; an empty list gives an empty string.
     */
    private String getKnowId() {
        String id = "";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (String a : idList) {
                stringBuilder.append(",");
                stringBuilder.append(a);
            }
            id = stringBuilder.toString();
            // For a single ID "7" the string is ",7" with length 2, so it becomes "7".
            if (!TextUtils.isEmpty(id) && id.length() > 1) {
                id = id.substring(1);
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "getKnowId", ex);
        }
        return id;
    }

    private String getStatusId() {
        String id = "";
        try {
            if (statusAdapter != null) {
                for (WrongCategoryBean item : statusAdapter.getDataList()) {
                    if (item.isChecked())
                        id = String.valueOf(item.getWrongQuestionStatusID());
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "getStatusId", ex);
        }
        return id;
    }

    private String getCategoryId() {
        String id = "";
        try {
            if (categoryAdapter != null) {
                for (WrongCategoryBean item : categoryAdapter.getDataList()) {
                    if (item.isChecked())
                        id = String.valueOf(item.getWrongQuestionCategoryID());
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("StudentMarkOutWrongQuestionActivity", "getCategoryId", ex);
        }
        return id;
    }


}
