/*
 * Lists the knowledge points that have wrong questions for one course and the host activity's date
 * range, and opens the wrong-question screen for the point chosen. onCreateView marks the fragment
 * prepared and calls LazyLoad, which runs init once when the fragment is also visible. init builds
 * the adapter in find and then sends the request. The response fills the adapter through
 * pointList, and onLook starts WrongActivityNew for a result with request code 100.
 */
package com.melsatix.remotetutor.wrongnew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.ActivityUtils;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongKnowledgePoint;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew;
import com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity;
import com.melsatix.remotetutor.wrongnew.adapter.WrongTreeAdapter;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongKnowPointsFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private WrongTreeAdapter knowPointsAdapter;
    /**
     * Read from the "CourseInfoID" argument in find; used in the request body and passed on under
     * the key "courseInfoID".
     */
    private String courseInfoID;
    /**
     * Handed to the adapter after every response; handData replaces it with a newly parsed list.
     */
    private List<WrongKnowledgePoint> pointList = new ArrayList<>();

    @Override
    protected void LazyLoad() {
        // Loads once per created view, and only when the view exists and the fragment is visible;
        // onCreateView clears isHasLoad, so a recreated view loads again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        } else {
            init();
            isHasLoad = true;
        }
    }

    private void init() {
        // find must come first: the request reads courseInfoID, and the callbacks use
        // knowPointsAdapter, which find creates.
        find();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.activity_wordknowpoints, container, false);
        isPrepared = true;
        isHasLoad = false;
        // Returns without loading if the fragment is not yet visible.
        LazyLoad();
        return view;
    }

    private void find() {
        courseInfoID = getArguments().getString("CourseInfoID");
        System.out.println(">>>courseInfoID:" + courseInfoID);
        knowPointsAdapter = new WrongTreeAdapter(getActivity());
        knowPointsAdapter.setOnWrongTreeAdapterListener(new WrongTreeAdapter.OnWrongTreeAdapterListener() {
            @Override
            public void onLook(WrongKnowledgePoint knowledgePoint) {
                Bundle bundle = new Bundle();
                bundle.putString("courseInfoID", courseInfoID);
                bundle.putString("KnowledgePointID", knowledgePoint.getKnowledgePointID());
                // The dates are read at click time from the host, which must be a
                // WrongKnowPointsActivity or the cast throws.
                bundle.putString("startDate", ((WrongKnowPointsActivity) getActivity()).getStartDate());
                bundle.putString("endDate", ((WrongKnowPointsActivity) getActivity()).getEndDate());
                bundle.putString("IsMark", "1");
                // Request code 100 lets the host tell this screen's result apart from others.
                ActivityUtils.goActivityForResult(getActivity(), WrongActivityNew.class, bundle, 100);
            }
        });
        ListView mainELV = (ListView) view.findViewById(R.id.main_elv);
        mainELV.setAdapter(knowPointsAdapter);
    }

    public void initData() {
        httpWrongRequest();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 错题知识点接口
     */
    private void httpWrongRequest() {
        showDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("CourseInfoID", courseInfoID);
            // The same host cast as in onLook; the date range sent here limits which points come
            // back.
            json.put("StartDate", ((WrongKnowPointsActivity) getActivity()).getStartDate());
            json.put("EndDate", ((WrongKnowPointsActivity) getActivity()).getEndDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetInsystemWrongQuestionKnowledgePoint, json, new
                VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            int code = object.getInt("Code");
                            String message = object.getString("Message");
                            // Any code other than 1 empties the list, so points from an earlier
                            // response are not left on screen.
                            if (code == 1) {
                                handData(object.getJSONArray("KnowledgePointInfoDto").toString());
                            } else {
                                pointList.clear();
                                knowPointsAdapter.setDataList(pointList);
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pointList.clear();
                            knowPointsAdapter.setDataList(pointList);
                            ToastUtil.showToast("数据解析失败");
                        }
                        // Closes the dialog on both success paths; onFailure closes it too.
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtil.showToast(error);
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
        // Binds pointList to the list fastjson returns, so a later clear() acts on this new list.
        pointList = JSON.parseArray(json, WrongKnowledgePoint.class);
        knowPointsAdapter.setDataList(pointList);
    }
}
