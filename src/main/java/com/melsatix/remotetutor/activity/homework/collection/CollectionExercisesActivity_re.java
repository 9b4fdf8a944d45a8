/*
 * Shows a knowledge point's collected exercises page by page, with pull-to-refresh and load-more,
 * using CollectionExercisesAdapter_re and a back/confirm menu instead of a top bar helper.
 * HttpRequest posts PageIndex and PageSize, and handData appends each page to list, which the
 * adapter reads directly. A refresh clears list, resets page and increments requestSeq, so a reply
 * from any request sent earlier is thrown away. Handler messages from the adapter delete rows or
 * toggle child expansion. The confirm action returns the checked items to the caller, and a note
 * result with request code 200 is saved remotely and then copied into the item.
 */
package com.melsatix.remotetutor.activity.homework.collection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.LogUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.bean.Exercises;
import com.melsatix.remotetutor.activity.homework.collection.other.CollectionExercisesAdapter_re;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutorapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏本下的试题--新版
 */
public class CollectionExercisesActivity_re extends BaseWorkActivity {

    /**
     * Same instance the adapter displays; only this activity's handler, handData and refresh
     * change it.
     */
    private List<Exercises> list;
    private CollectionExercisesAdapter_re exercisesAdapter;
    private MyListView list_lv;
    private SwipeRefreshLayout swipe_layout;

    /**
     * PageIndex to request next (from 0) and items per page; a reply with fewer than pagesize
     * items means no more pages.
     */
    private int page = 0, pagesize = 10;
    /**
     * Incremented only on refresh; requests remember the value they were sent with.
     */
    private int requestSeq = 0;

    /**
     * Adapter callbacks: what -111 deletes row pos, and what 3 sets the Expend flag of child pos
     * under row fatherPos.
     */
    private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {
                // Positions at or beyond the list end are skipped, but the adapter is still
                // refreshed.
                case -111:
                    int pos = b.getInt("pos", 0);
                    if (pos < list.size()) {
                        list.remove(pos);
                    }
                    exercisesAdapter.notifyDataSetChanged();
                    break;
                // fatherPos 1 with pos 3 changes the fourth child of the second exercise; the
                // adapter redraw then shows or hides its content.
                case 3:
                    LogUtil.e(b.getInt("fatherPos", 0) + "###" + b.getInt("pos", 0) + "##" + b.getString("str"));
                    int fatherPos = b.getInt("fatherPos", -1);
                    int pos2 = b.getInt("pos", 0);
                    boolean Expend = b.getBoolean("Expend");
                    list.get(fatherPos).getChildQuestionInfoList().get(pos2).setExpend(Expend);
                    exercisesAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private TextView menuYes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets use activity_note_re, which must contain the menu_back and menu_yes ids used in
        // find.
        if (MyApplication.IsPhone)
            loadView(R.layout.activity_note_s);
        else
            loadView(R.layout.activity_note_re);
    }

    //上课模式---设置作业中展示的试题
    private void setCheckResult() {
        // Collects every adapter item flagged by isCheck, in list order, and hands them back as
        // colCheckList with RESULT_OK before finishing.
        List<Exercises> dataList = exercisesAdapter.getDataList();
        List<Exercises> catList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++)
            if (dataList.get(i).isCheck())
                catList.add(dataList.get(i));

        Bundle bundle = new Bundle();
        bundle.putSerializable("colCheckList", (Serializable) catList);
        Intent mIntent = new Intent();
        mIntent.putExtras(bundle);
        // 设置结果，并进行传送
        this.setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void find() {
        // Back simply finishes; it does not go through onClick or open MainActivity.
        findViewById(R.id.menu_back).setOnClickListener((View v) -> finish());
        menuYes = (TextView) findViewById(R.id.menu_yes);
        // The confirm label is visible and active only in class mode; otherwise it is GONE, so
        // setCheckResult cannot be reached.
        if (MyApplication.ISClassing) {
            menuYes.setVisibility(View.VISIBLE);
            menuYes.setOnClickListener((View v) -> setCheckResult());
        } else {
            menuYes.setVisibility(View.GONE);
        }

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        list_lv = (MyListView) findViewById(R.id.list);
        // 设置下拉刷新的按钮的颜色
        swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters: the seq bump makes pending replies stale, re-enabling more undoes
                // a previous short page, and clearing with a redraw empties the view before the
                // first page is requested again.
                page = 0;
                requestSeq++;
                if (!list_lv.isMore())
                    list_lv.setMore(true);
                list.clear();
                exercisesAdapter.notifyDataSetChanged(); //必须有,否则无数据，或者只有下拉刷新的图标
                HttpRequest();      //请求网络,刷新数据
            }
        });

        // Enabled from the start; handData disables it when a page returns fewer than pagesize
        // items.
        list_lv.setMore(true);
        list_lv.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                LogUtil.e("OnListViewLoadListening###########");
                // The load-more request keeps the current requestSeq, so a later refresh still
                // invalidates its reply.
                HttpRequest();
            }
        });
    }

    @Override
    protected void initData() {
        // Runs after find, since list_lv must already exist to receive the adapter.
        list = new ArrayList<>();
        exercisesAdapter = new CollectionExercisesAdapter_re(this, list, hand, -1);
        list_lv.setAdapter(exercisesAdapter);

        // The blocking dialog covers only the first load; each reply path dismisses it.
        showDialog();
        page = 0;
        list.clear();
        HttpRequest();      //请求网络,刷新数据
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        // For the top_left_ll id this opens MainActivity via jump and closes the current screen.
        switch (v.getId()) {
            case R.id.top_left_ll:
                jump(MainActivity.class);
                finish();
                break;
        }
    }

    /**
     * 请求网络.
     */
    protected void HttpRequest() {
        // Snapshot of the generation at send time, compared again when the success reply arrives.
        final int seq = requestSeq;
        JSONObject json = new JSONObject();
        try {
            json.put("PageSize", "" + pagesize);
            json.put("PageIndex", "" + page);
            // Needs KnowledgePointID in the intent extras; it selects which collected questions
            // the server returns.
            json.put("KnowledgePointID", getIntent().getExtras().getString("KnowledgePointID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetCollectionQuestionByUserID, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                // Stale reply: a refresh happened after this request was sent, so appending it
                // would mix an old page into the new list.
                if (seq != requestSeq)
                    return;
                dismissDialog();
                // The spinner stops on every parsed response, including non-success codes, which
                // are shown as a toast. The load-more state ends with it.
                swipe_layout.setRefreshing(false);
                list_lv.LoadOver();
                try {
                    int code = result.getInt("Code");
                    // Message is read before Code is checked, so a reply without a Message field
                    // ends in the catch even when Code is 1, and no rows are added.
                    String msg = result.getString("Message");
                    if (code == 1) {
                        handData(result.getJSONArray("HomeworkQuestionInfoDto").toString());
                    } else {
                        IToast.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network failure ends the dialog, spinner and load-more state and shows the
                // error; page is not advanced, so retrying fetches the same page.
                dismissDialog();
                swipe_layout.setRefreshing(false);
                list_lv.LoadOver();
                IToast.showToast(msg);
            }
        });
    }

    /**
     * fastjson turns the array into Exercises that are appended in order. Example: 10 items raise
     * page from 2 to 3; 7 items keep page at 2 and disable further loading.
     */
    private void handData(String json) {
        swipe_layout.setRefreshing(false);
        List<Exercises> list2 = JSON.parseArray(json, Exercises.class);
        list.addAll(list2);
        if (list2.size() < pagesize) {
            list_lv.setMore(false);
        } else {
            page++;
        }
        exercisesAdapter.notifyDataSetChanged();
        list_lv.LoadOver();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // Result of a note edit opened with request code 200; fatherPos -1 means a top-level
            // exercise and pos defaults to 0.
            int HomeworkObjectQuestionID = data.getIntExtra("HomeworkObjectQuestionID", 0);
            String fileNet = data.getStringExtra("fileNet");
            int fatherPos = data.getIntExtra("fatherPos", -1);
            int pos = data.getIntExtra("pos", 0);
            LogUtil.e("200#######" + fileNet);
            HttpSaveNoteRequest(HomeworkObjectQuestionID, fileNet, fatherPos, pos);
        }
    }

    /**
     * 请求网络,保存笔记
     */
    protected void HttpSaveNoteRequest(final int HomeworkObjectQuestionID, final String filePath, final int fatherPos, final int pos) {
        // Posts the note path for HomeworkObjectQuestionID; a successful Code then updates the
        // local item, so no reload is needed.
        showDialog();
        JSONObject json = new JSONObject();
        try {
            json.put("HomeworkObjectQuestionID", HomeworkObjectQuestionID + "");
            json.put("ExerciseNotes", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkHomeworkObjectQuestionNotesEdit, json, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                // An unreadable Code leaves 0, which is reported as a failed note save.
                int code = 0;
                try {
                    code = result.getInt("Code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handSaveNoteData(code, filePath, fatherPos, pos);
                dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                IToast.showToast(msg);
            }
        });
    }

    private void handSaveNoteData(int code, String filePath, int fatherPos, int pos) {
        // On Code 1 the note goes into the top-level item when fatherPos is -1, otherwise into
        // child pos of item fatherPos, and the list is redrawn.
        if (code == 1) {
            if (fatherPos == -1)
                list.get(pos).setExerciseNotes(filePath);
            else
                list.get(fatherPos).getChildQuestionInfoList().get(pos).setExerciseNotes(filePath);
            exercisesAdapter.notifyDataSetChanged();
        } else {
            IToast.showToast("笔记保存失败");
        }
    }
}
