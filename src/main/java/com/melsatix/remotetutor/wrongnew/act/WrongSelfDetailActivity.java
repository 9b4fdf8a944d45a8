/*
 * Shows the self-study questions for one autoLearningID, keeps the student's answers locally and
 * submits them to the server. onCreate reads the intent extras. find attaches pull-to-refresh and
 * an adapter that shares the list field. initData fills that list from a per-account
 * SharedPreferences cache when statusInfo is 1, then from the server, and handData merges cached
 * answers into fresh data. Results from other screens update entries in the list. saveListValue
 * writes the list back after each change and on destroy, and the title's submit action flattens
 * all answers, posts them, then returns a result and finishes.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.WritingOutDto;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongSelfDetailBean;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongSubmitBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.wrongnew.adapter.WrongSelfDetailAdapter;
import com.melsatix.remotetutor.wrongnew.utils.DialogUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every step shares the list field: the adapter, the cache, the merge in handData and the submit
 * builder all read or replace its contents.
 */
public class WrongSelfDetailActivity extends BaseWorkActivity {

    private List<WrongSelfDetailBean> list = new ArrayList<WrongSelfDetailBean>();

    private SwipeRefreshLayout refresh;//下拉刷新

    private MyListView list_view;
    private WrongSelfDetailAdapter adapter;

    private SharedPreferences sp;
    /**
     * Only the value 1 is treated specially: it enables the local cache and, while hasSubmit is
     * false, the submit button.
     */
    private int statusInfo;//作业状态
    private String autoLearningID;//作业自助学习ID
    private boolean hasSubmit;//是否提交

    @Override
    public void setListener() {
        try {
            // With a status other than 1, or after a successful submit, only a plain title is
            // shown and no answers can be sent.
            if (statusInfo != 1 || hasSubmit) { //不显示提交按钮
                TitleUtils.initTitle(this, "自助学习试题");
            } else {
                TitleUtils.initRightTitle(this, "自助学习试题", "提交", new TitleUtils.OnClickRightTitleListenter() {
                    @Override
                    public void onClick() {
                        // Builds a flat list of answers. A question with children adds one entry
                        // with an empty answer for the parent, then one entry for each child. Only
                        // leaf questions count as unanswered. Example: parent A has children A1
                        // (answered) and A2 (empty), and B has no children and is empty.
                        // submitList gets four entries (A "", A1, A2, B) and notSubmitNum is 2.
                        ArrayList<WrongSubmitBean> submitList = new ArrayList<>();
                        int notSubmitNum = 0;
                        //组装提交数据，并统计未作答的数量
                        for (WrongSelfDetailBean bean : list) {
                            if (bean.getChildQuestionInfoList() != null && bean.getChildQuestionInfoList().size() > 0) {
                                WrongSubmitBean submitBean1 = new WrongSubmitBean();
                                submitBean1.setAnswer("");
                                submitBean1.setAutoLearnObjectQuestionID(bean.getAutoLearnObjectQuestionID());
                                submitList.add(submitBean1);

                                for (WrongSelfDetailBean childBean : bean.getChildQuestionInfoList()) {
                                    if (TextUtils.isEmpty(childBean.getStudentAnswer())) {
                                        notSubmitNum += 1;
                                    }

                                    WrongSubmitBean submitBean = new WrongSubmitBean();
                                    submitBean.setAnswer(childBean.getStudentAnswer());
                                    submitBean.setAutoLearnObjectQuestionID(childBean.getAutoLearnObjectQuestionID());
                                    submitList.add(submitBean);
                                }
                            } else {
                                if (TextUtils.isEmpty(bean.getStudentAnswer())) {
                                    notSubmitNum += 1;
                                }
                                WrongSubmitBean submitBean = new WrongSubmitBean();
                                submitBean.setAnswer(bean.getStudentAnswer());
                                submitBean.setAutoLearnObjectQuestionID(bean.getAutoLearnObjectQuestionID());
                                submitList.add(submitBean);
                            }
                        }

                        // Answers go straight to the server only when every leaf is answered.
                        // Otherwise the student confirms first, and the dialog shows the
                        // unanswered count.
                        if (notSubmitNum == 0) { //全部已作答
                            submitAnswer(submitList);
                        } else { //有未作答的
                            DialogUtils.getInstance().show(WrongSelfDetailActivity.this, "提示", "你还有" + notSubmitNum + "道题未做，是否提交？")
                                    .setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {
                                        @Override
                                        public void onConfimClick(DialogInterface dialog) {
                                            //调用提交方法
                                            submitAnswer(submitList);
                                        }

                                        @Override
                                        public void onCancelClick(DialogInterface dialog) {
                                            // Cancelling only closes the dialog. The answers stay
                                            // in the list and can be submitted later.
                                            dismissDialog();
                                        }
                                    });
                        }
                    }
                });
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "setListener", ex);
        }
    }

    //提交方法
    private void submitAnswer(ArrayList<WrongSubmitBean> submitList) {
        LoadingUtils loading = new LoadingUtils(this);
        loading.setHint("正在处理");
        loading.show(false);

        JSONObject jsonObject = new JSONObject();
        try {
            // The answer list is serialised to JSON text by GsonHelper and stored as the string
            // value of "Answers", not as a nested array.
            jsonObject.put("Answers", GsonHelper.toStrJson(submitList));
        } catch (JSONException e) {
            loading.dismiss();
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNSubmitAutoLearningQuestionAnswer, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                loading.dismiss();
                try {
                    int status = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    // Code 1 means the server accepted the answers. The list is saved, hasSubmit
                    // is set, and the right-hand title button is hidden before returnData finishes
                    // the screen. Any other code keeps the screen open and still saves the list,
                    // so local answers are not lost.
                    if (status == 1) { //提交成功
                        showToast("答案提交成功");
                        saveListValue();
                        hasSubmit = true;
                        // 隐藏提交按钮
                        findViewById(R.id.txtRight).setVisibility(View.GONE);
                        returnData();
                    } else { //提交失败
                        showToast("答案提交失败，请稍后再试");
                        saveListValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "handSubmitData", e);
                }
            }

            @Override
            public void onFailure(String error) {
                // On a transport failure the loading view is closed and the error text is shown.
                // The list and hasSubmit are left unchanged.
                loading.dismiss();
                ToastUtil.showToast(error);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle runs before loadView, so statusInfo and autoLearningID are set from the
        // intent before the layout is loaded.
        initBundle();
        if (JarApplication.IsPhone) {
            loadView(R.layout.activity_wrong_self_detail_s);
        } else {
            loadView(R.layout.activity_wrong_self_detail);
        }
    }

    private void initBundle() {
        // statusInfo arrives as a string extra and is parsed to an int here. The parsed value then
        // decides caching, the title and the adapter mode.
        statusInfo = Integer.parseInt(StringUtil.isNull0(getIntent().getStringExtra("statusInfo")));
        System.out.println(">>>initBundle statusInfo:" + statusInfo);
        //作业自助学习ID
        autoLearningID = getIntent().getStringExtra("autoLearningID");
    }

    @Override
    protected void find() {
        try {
            //下拉刷新
            refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
            refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            // A pull-down runs the whole initData flow again, including the cache check.
            refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initData();
                }
            });
            list_view = (MyListView) findViewById(R.id.base_lv);
            // The adapter gets the same list instance and the status value, so later setDataList
            // calls pass this shared list back to it.
            adapter = new WrongSelfDetailAdapter(this, list, statusInfo);
            list_view.setAdapter(adapter);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "find", ex);
        }
    }

    @Override
    protected void initData() {
        try {
            // sp is assigned only in this branch, and the cache file name includes the current
            // account ID, so different accounts keep separate answers. saveListValue checks the
            // same statusInfo == 1 condition before it touches sp.
            if (statusInfo == 1) { //先从当前账号下的缓存中取保存的数据
                sp = getSharedPreferences("sjkj_wrong_self" + PreferencesUtils.getString(KeysPref.AccountID), MODE_PRIVATE);
                // The cache key is autoLearningID. An absent entry reads as "", so a length of 0
                // means there is no cache.
                String content = getStrValue(autoLearningID);
                //根据autoLearningID判断是否有缓存
                if (content.length() > 0) {
                    //有缓存，添加到页面去
                    List<WrongSelfDetailBean> storeList = JSON.parseArray(content, WrongSelfDetailBean.class);
                    if (!list_view.isMore()) {
                        list_view.setMore(true);
                    }
                    // The cached questions and answers are shown at once, before any network call.
                    list.clear();
                    list.addAll(storeList);
                    adapter.setDataList(list);
                    // 网络可用时再从网络刷新，并保留缓存中的答案
                    if (NetworkUtil.isAvailable(context)) {
                        httpRequest(true);
                    }
                    return;
                }
            }
            // 无缓存，从网络获取
            if (!list_view.isMore()) {
                list_view.setMore(true);
            }
            // With no cache, the list is emptied before the request, so the screen is blank until
            // the response arrives.
            list.clear();
            adapter.setDataList(list);
            httpRequest(false);
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "initData", ex);
        }
    }

    //网络请求
    private void httpRequest(final boolean hasStore) {
        showDialog();

        JSONObject jsonObject = new JSONObject();
        try {
            // String.valueOf turns a null autoLearningID into the text "null" instead of failing.
            jsonObject.put("AutoLearningID", String.valueOf(autoLearningID));
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetAutoLearningQuestion, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("Code");
                    String message = jsonObject.getString("Message");
                    // Only Code 1 replaces the list with server data. With a cache and any other
                    // code, nothing is changed and the cached list stays on screen.
                    if (code == 1) {
                        List<WrongSelfDetailBean> temp = JSON.parseArray(jsonObject.getJSONArray("AutoLearnObjectQuestionInfoDto").toString(), WrongSelfDetailBean.class);
                        //需要判断是否有本地保存的答案并添加到数据中
                        handData(temp, hasStore);
                    } else if (!hasStore) {
                        // Without a cache, a non-success Code is treated as an empty result. The shown list is then
                        // emptied, and saveListValue stores "" for this autoLearningID.
                        handData(new ArrayList<WrongSelfDetailBean>(), hasStore);
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("系统数据异常");
                    e.printStackTrace();
                }

                // The refresh spinner and the dialog are cleared on every onSuccess path,
                // including a JSON parse error.
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String error) {
                if (refresh != null) {
                    refresh.setRefreshing(false);
                }
                dismissDialog();
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * When hasStore is true, list must still hold the cached questions on entry, because the merge
     * looks up cached answers there before list is replaced.
     */
    private void handData(List<WrongSelfDetailBean> temp, boolean hasStore) {
        try {
            // 有缓存时，将缓存中的答案合并到网络数据中
            if (temp.size() > 0 && hasStore) {
                for (int j = 0; j < temp.size(); j++) {
                    int num = isPos(temp.get(j).getAutoLearnObjectQuestionID());
                    if (num != -1) {
                        List<WrongSelfDetailBean> tempList = temp.get(j).getChildQuestionInfoList();
                        if (tempList != null && tempList.size() > 0) {
                            List<WrongSelfDetailBean> storeList = list.get(num).getChildQuestionInfoList();
                            if (storeList != null && storeList.size() > 0) {
                                for (int k = 0; k < tempList.size() && k < storeList.size(); k++) {
                                    if (!StrUtils.isEmpty(storeList.get(k).getStudentAnswer())) {
                                        tempList.get(k).setStudentAnswer(storeList.get(k).getStudentAnswer());
                                    }
                                }
                            }
                        } else {
                            if (!StrUtils.isEmpty(list.get(num).getStudentAnswer())) {
                                temp.get(j).setStudentAnswer(list.get(num).getStudentAnswer());
                            }
                        }
                    }
                }
            }
            // The merged server list replaces the whole cache-backed list and is then written to
            // the cache, so the next open starts from the merged data.
            refresh.setRefreshing(false);
            list.clear();
            list.addAll(temp);
            list_view.setMore(false);
            adapter.setDataList(list);
            list_view.LoadOver();
            //答案保存到缓存
            saveListValue();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "handData", ex);
        }
    }

    /**
     * Returns the index of the first entry in list with the given ID, or -1 when none matches. A
     * thrown exception is logged and also yields -1.
     */
    private int isPos(int autoLearnObjectQuestionID) {
        int result = -1;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAutoLearnObjectQuestionID() == autoLearnObjectQuestionID) {
                    result = i;
                    break;
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "isPos", ex);
        }
        return result;
    }

    private void returnData() {
        try {
            Intent it = new Intent();
            // The caller gets back the autoLearningID and position it passed in (position defaults
            // to 0), plus whether a submit succeeded.
            it.putExtra("autoLearningID", getIntent().getStringExtra("autoLearningID"));
            it.putExtra("position", getIntent().getIntExtra("position", 0));
            it.putExtra("hasSubmit", hasSubmit);
            setResult(RESULT_OK, it);
            finish();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "returnData", ex);
        }
    }

    /**
     * A fatherPos of -1 addresses a top-level question at pos. Any other value addresses child pos
     * of the question at fatherPos. The answer is written only if the ID at that position matches,
     * so an entry that has shifted position is left untouched. An empty fileNet is ignored.
     */
    private void handSaveNoteData(int autoLearnObjectQuestionID, String fileNet, int fatherPos, int pos) {
        try {
            if (!TextUtils.isEmpty(fileNet)) {
                if (fatherPos == -1) {
                    WrongSelfDetailBean mwrong = list.get(pos);
                    if (autoLearnObjectQuestionID == mwrong.getAutoLearnObjectQuestionID()) {
                        mwrong.setStudentAnswer(fileNet);
                    }
                } else {
                    WrongSelfDetailBean mwrong = list.get(fatherPos).getChildQuestionInfoList().get(pos);
                    if (autoLearnObjectQuestionID == mwrong.getAutoLearnObjectQuestionID()) {
                        mwrong.setStudentAnswer(fileNet);
                    }
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "handSaveNoteData", ex);
        }
    }

    private void saveListValue() {
        try {
            //statusInfo为1时才做缓存
            if (statusInfo == 1) {
                // An empty list is stored as "", which initData reads as having no cache.
                if (list.size() > 0) {
                    saveValue(autoLearningID, JSON.toJSONString(list));
                } else {
                    saveValue(autoLearningID, "");
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "saveListValue", ex);
        }
    }

    public void saveValue(String key, String value) {
        try {
            // commit writes synchronously, so the value is on disk before this call returns.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception ex) {
            LogHelper.WriteErrLog("BookExercisesActivity", "saveValue", ex);
        }
    }

    public String getStrValue(String key) {
        // Requires sp to be set, which happens only in initData when statusInfo is 1.
        return sp.getString(key, "");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 800 carries handwriting results. Types 1, 2 and 5 store the typed
            // answer, and types 3 and 4 store the file reference. Any other type is skipped. Each
            // result's getHomeworkObjectQuestionID is compared with the question's
            // autoLearnObjectQuestionID.
            if (requestCode == 800 && resultCode == RESULT_OK) {//手写数据返回
                List<WritingOutDto> temp = (List<WritingOutDto>) data.getSerializableExtra("outList");
                System.out.println(">>>WritingActivity saveAfterOutList onActivityResult:" + temp.toString());
                for (int i = 0; i < temp.size(); i++) {
                    WritingOutDto mBack = temp.get(i);
                    switch (mBack.getQuestionBasicTypeID()) {
                        case 1:
                        case 2:
                        case 5:
                            handSaveNoteData(mBack.getHomeworkObjectQuestionID(), mBack.getAnswer(), mBack.getFatherPos(), mBack.getPos());
                            break;
                        case 3:
                        case 4:
                            handSaveNoteData(mBack.getHomeworkObjectQuestionID(), mBack.getFileNet(), mBack.getFatherPos(), mBack.getPos());
                            break;
                    }
                }
                // After all results are applied, the adapter is refreshed once and the list is
                // cached once.
                adapter.setDataList(list);
                saveListValue();
            } else if (requestCode == 400 && resultCode == RESULT_OK) {
                if (data != null) {
                    int position = data.getIntExtra("position", 0);
                    int fatherPos = data.getIntExtra("fatherPos", -1);
                    int IsCorrect = data.getIntExtra("IsCorrect", 0);

                    // Nothing is changed while the list is empty.
                    if (list.size() > 0) {
                        if (fatherPos == -1) {
                            list.get(position).setStatusInfo(3);
                            list.get(position).setIsCorrect(IsCorrect);
                            adapter.setDataList(list);
                        } else {
                            list.get(fatherPos).getChildQuestionInfoList().get(position).setStatusInfo(3);
                            list.get(fatherPos).getChildQuestionInfoList().get(position).setIsCorrect(IsCorrect);
                            adapter.setDataList(list);
                        }
                        saveListValue();
                    }
                }
            }
        } catch (Exception ex) {
            LogHelper.WriteErrLog("WrongSelfDetailActivity", "onActivityResult", ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving on destroy keeps any in-memory answer changes for the next visit, as long as
        // statusInfo is 1.
        saveListValue();
    }
}
