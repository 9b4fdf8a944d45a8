/*
 * Shows a paged, filterable list of wrong questions kept outside the question bank, and lets the
 * user delete them or save notes on them. Once the fragment is prepared and visible, LazyLoad runs
 * init a single time. find builds the list adapter and starts a chain of five filter requests
 * (index 0 to 4). Each reply is turned by handCategoryData into a drop-down panel, and its adapter
 * is stored in adapters before the next request goes out. After the fifth panel, httpRequest loads
 * the first page, and handData installs the drop-down menu. Paging state lives in PageIndex, which
 * refresh, filter choices and the query buttons reset to 0.
 */
package com.melsatix.remotetutor.wrongnew.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongOutBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DropDownMenu;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew_re;
import com.melsatix.remotetutor.wrongnew.adapter.WrongDropAdapter;
import com.melsatix.remotetutor.wrongnew.adapter.WrongOutAdapter;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment：错题重做中题目库外错题Fragment
 *   类说明： 继承BaseFragment父类，以便实现ViewPager懒加载，以便切换不同的Tab刷新不同的内容
 */
public class WrongOutFragmentNew_re extends BaseFragment implements View.OnClickListener{
    /**
     * List adapter that holds every row loaded so far. It is created in find, so it is null until
     * the first lazy load.
     */
    private WrongOutAdapter adapter;
    private DropDownMenu dropDownMenu;  //顶部选择框
    private View contentView; //内容View
    private MyListView listView;
    private View view;

    /**
     * Header order must match the urls indices, the ContentID values 0 to 4 and the order in which
     * panels are added to views. The drop-down menu pairs headers and views by position.
     */
    private String headers[] = {"错题分类", "错题状态", "错题类型", "错误原因", "错题难度"};
    /**
     * Filter panels in the order the request chain builds them. They are handed to the drop-down
     * menu together with headers.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Filter adapters keyed by ContentID 0 to 4. httpRequest reads each key to get the selected
     * filter ID.
     */
    private SparseArray<WrongDropAdapter> adapters = new SparseArray<>();  //HorizontalListView的适配器
    /**
     * The index into this array is the ContentID passed to getCategoryRequest, which selects both
     * the endpoint and the JSON array key.
     */
    private String urls[] = new String[]{
            NetUrls.WQNGetWrongQuestionCategory, NetUrls.WQNGetWrongQuestionStatus, NetUrls.WQNGetWrongQuestionType,  //错题分类，错题状态，错题类型
            NetUrls.WQNGetWrongReason, NetUrls.WQNGetDifficultyLevel }; //错题原因，错题难度
    /**
     * Zero-based index of the next page to request. It advances only when a full page arrives and
     * goes back to 0 whenever the list is reloaded from the start.
     */
    private int PageIndex = 0;
    /**
     * A reply with fewer rows than this marks the last page. For example, 3 rows against a size of
     * 5 turns off load-more.
     */
    private int PageSize = 5;

    /**
     * 设置回调Activity结果
     **/
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 returns a saved note. fatherPos is -1 for a top-level question, and pos is
        // the row index in the list.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            int id = data.getIntExtra("HomeworkObjectQuestionID", 0);//题目id
            String fileNet = data.getStringExtra("fileNet");//保存的笔记
            int fatherPos = data.getIntExtra("fatherPos", -1);//小题排列从第0位开始，非小题默认值为-1
            int pos = data.getIntExtra("pos", 0);//大题排列从第0位开始

            System.out.println(">>>200Out HomeworkObjectQuestionID#######" +id);
            System.out.println(">>>200Out fileNet#######" + fileNet);

            HttpSaveNoteRequest(id, fileNet, fatherPos, pos);
        }

        //重新加载第一页
        if(requestCode == 666&&resultCode ==Activity.RESULT_OK){
            PageIndex = 0;
            httpRequest();
        }
    }

    /**
     * 保存笔记Http请求
     **/
    protected void HttpSaveNoteRequest(int questionID, String filePath, int fatherPos, int pos) {
        // The progress dialog is dismissed in both the success and the failure callback.
        showDialog();
        JSONObject params = new JSONObject();
        try {
            // The question ID is sent as a string, as in the other requests here.
            params.put("WrongOutsideQuestionID", questionID + "");
            params.put("ExerciseNotes",filePath );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNWrongOutsideQuestionNotesEdit, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    // The note path and row indexes are passed through, so the row can be updated
                    // in place without reloading the list.
                    handSaveNoteData(code,filePath,fatherPos,pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dismissal sits outside the try block, so the dialog closes even when the
                // reply has no Code field.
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
     * 处理保存笔记数据
     **/
    private void handSaveNoteData(int code,String noteFullPath, int fatherPos, int pos) {
        try {
            // Code 1 means saved. Only top-level rows (fatherPos -1) get the note stored on the
            // row at pos. For a sub-question, such as fatherPos 2, the list is only redrawn.
            if (code==1){
                if (fatherPos == -1) {
                    adapter.getDataList().get(pos).setExerciseNotes(noteFullPath);
                }
                adapter.notifyDataSetChanged();
            }else{
                IToast.showToast("笔记保存失败");
            }
        } catch (Exception e) {
            // Catches failures such as pos falling outside the loaded rows and logs them instead
            // of crashing the callback.
            LogHelper.WriteErrLog("BookExercisesActivity","handSaveNoteData",e);
        }
    }

    @Override
    protected void LazyLoad() {
        // Loads only when the view exists, the fragment is visible and nothing has been loaded
        // yet. isHasLoad is reset in onCreateView, so a recreated view loads once again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        System.out.println("FragmentQHQuestionList LazyLoad进入在刷新");
        init();
        isHasLoad = true;
    }

    private void init() {
        //页面数据初始化加载
        find();
        //页面事件监听
        setListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //页面初始化布局
        if (JarApplication.IsPhone){
            view = inflater.inflate(R.layout.fragment_wrong_out_s, container, false);
        }else {
            view = inflater.inflate(R.layout.fragment_wrong_out, container, false);
        }

        // Marks the view ready before calling LazyLoad. If the fragment is not visible yet,
        // LazyLoad returns and loading waits for a later call.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        //设置当前Fragment界面
        return view;
    }

    private void find() {
        dropDownMenu = view.findViewById(R.id.dropDownMenu);
        // The list is inflated on its own because it becomes the content area of the drop-down
        // menu, passed in with headers and views.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_my_list, null);
        listView = contentView.findViewById(R.id.list);
        // Clears panels left from an earlier view, so a reload does not add the filters twice.
        views.clear();

        // Needs the IsMark and courseInfoID arguments and a host that is a BaseWorkActivity.
        adapter = new WrongOutAdapter((BaseWorkActivity)getActivity(), 1, getArguments().getString("IsMark"), getArguments().getString("courseInfoID"));
        listView.setAdapter(adapter);
        // Turns on load-more. Each OnLoading call goes through initData and requests the page at
        // the current PageIndex.
        listView.setMore(true);
        listView.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                initData();
            }
        });

        if (NetworkUtil.isAvailable(getActivity())) {
            // Starts the filter chain with the category list (ContentID 0). The list itself is
            // fetched only after all five filters load.
            getCategoryRequest(urls[0], 0);
        } else {
            showToastFailure();
        }
    }

    /**
     * 刷新使用
     **/
    public void refresh() {
        // Unlike initData, this restarts at page 0. Existing rows stay until the first page
        // replaces them in handData.
        PageIndex = 0;
        if (NetworkUtil.isAvailable(getActivity())) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }

    /**
     * 加载使用
     **/
    public void initData() {
        // Requests the page at the current PageIndex, which handData has already advanced after
        // each full page.
        if (NetworkUtil.isAvailable(getActivity())) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }

    public List<WrongOutBean> getDataList() {
        // Before the first load there is no adapter, so callers get an empty list instead of null.
        return adapter == null ? new ArrayList<>() : adapter.getDataList();
    }

    /**
     * 设置事件监听
     **/
    private void setListener() {
        adapter.setOnAdapterItemListener(new OnWrongAdapterItemListener() {
            @Override
            public void onItemClick(int position, int pos) {
                // Here pos carries the view ID of the tapped action, and only the delete action is
                // handled.
                if (pos == R.id.action_delete) {
                        DialogUtil.showConfirmCancelDialog(getActivity(), "删除库外错题", "是否删除库外错题？",
                                "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int what, Dialog dialog, int flag) {
                                // In this switch, 0 is the confirm button and 2 is cancel. Both
                                // close the dialog.
                                switch (what) {
                                    case 0:
                                        dialog.dismiss();
                                        // The row is looked up by position when the user confirms,
                                        // not when the dialog opens.
                                        WrongOutBean Data = adapter.getDataList().get(position);
                                        deleteRequest(Data,position);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                }
            }
        });

    }


    /************************************************** 错题筛选条件网络请求  ************************************************/

    private void getCategoryRequest(String Url, int ContentID) {
        showDialog();
        JSONObject params = new JSONObject();
        try {
            // Every filter list is scoped to the same course ID argument.
            params.put("CourseInfoID", getArguments().getString("courseInfoID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(Url, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");
                    if (code == 1) {
                        String data= "";
                        // Each filter kind returns its array under a different key. Any other
                        // ContentID leaves data as an empty string.
                        switch (ContentID) {
                            case 0:
                                data = response.getJSONArray("WrongQuestionCategoryInfoDto").toString();
                                break;
                            case 1:
                                data = response.getJSONArray("WrongQuestionStatusInfoDto").toString();
                                break;
                            case 2:
                                data = response.getJSONArray("WrongQuestionTypeInfoDto").toString();
                                break;
                            case 3:
                                data = response.getJSONArray("WrongReasonInfoDto").toString();
                                break;
                            case 4:
                                data = response.getJSONArray("GetDifficultyLevelInfoDto").toString();
                                break;
                        }
                        handCategoryData(data, ContentID);

                    } else {
                        // A non-1 code shows the message and stops the chain, so the later filters
                        // and the list are not requested.
                        ToastUtil.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String error) {
                // A network failure also ends the chain at this filter.
                ToastUtil.showToast(error);
                dismissDialog();
            }
        });
    }


    /**
     *  各类型错题
     **/
    private void handCategoryData(String data,int ContentID) {
        try {
            // Datas receives the leading "all" entry. StatusData is parsed separately, so the list
            // adapter gets the status options without that entry.
            List<WrongCategoryBean> Datas = GsonHelper.fromJsonList(data, WrongCategoryBean.class);
            List<WrongCategoryBean> StatusData = GsonHelper.fromJsonList(data, WrongCategoryBean.class);
            WrongCategoryBean categoryBean = new WrongCategoryBean();
            // ID 0 with the name "全部" stands for "no filter" in whichever ID and name fields this
            // filter kind uses. The difficulty entry uses setName.
            switch (ContentID) {
                case 0:
                    categoryBean.setWrongQuestionCategoryID(0);
                    categoryBean.setWrongQuestionCategoryName("全部");
                    break;

                case 1:
                    adapter.setStatusData(StatusData);
                    categoryBean.setWrongQuestionStatusID(0);
                    categoryBean.setWrongQuestionStatusName("全部");
                    break;

                case 2:
                    categoryBean.setWrongQuestionTypeID(0);
                    categoryBean.setWrongQuestionTypeName("全部");
                    break;

                case 3:
                    categoryBean.setWrongReasonID(0);
                    categoryBean.setWrongReasonName("全部");
                    break;

                case 4:
                    categoryBean.setDifficultyLevelID(0);
                    categoryBean.setName("全部");
                    break;
            }

            // The "all" entry goes first and is pre-checked, so every filter starts out
            // unfiltered.
            categoryBean.setChecked(true);
            Datas.add(0, categoryBean);

            // If the fragment has been detached, the chain stops here and no panel is built.
            if(getActivity()==null) return;

            View view;
            if (JarApplication.IsPhone){
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wrong_drop_s, null);
            }else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wrong_drop, null);
            }

            Button btn_query = view.findViewById(R.id.action_query);
            HorizontalListView drop_rv = view.findViewById(R.id.drop_rv);
            // Each panel's query button runs this fragment's onClick, which reloads page 0.
            btn_query.setOnClickListener(this);
            // This local adapter hides the field of the same name, which is why the callback
            // reaches the list through WrongOutFragmentNew_re.this.adapter.
            WrongDropAdapter adapter = new WrongDropAdapter(getActivity(), Datas, ContentID, new WrongDropAdapter.MyRongDropAdapterListener() {
                @Override
                public void onChoice() {
                    // Choosing an option resets paging, turns load-more back on, empties the list,
                    // requests page 0 and closes the menu.
                    PageIndex = 0;
                    if (!listView.isMore()) {
                            listView.setMore(true);
                    }
                    WrongOutFragmentNew_re.this.adapter.getDataList().clear();
                    WrongOutFragmentNew_re.this.adapter.notifyDataSetChanged();
                    initData();
                    dropDownMenu.closeMenu();
                }
            });
            // Stored under its ContentID, so httpRequest can read the current choice of each
            // filter by index.
            adapters.put(ContentID, adapter);
            drop_rv.setAdapter(adapter);
            views.add(view);


            // Requests the next filter in order. For example, after status (1) finishes, type (2)
            // is requested, and after difficulty (4) the first list page is loaded.
            switch (ContentID) {
                case 0:
                    getCategoryRequest(urls[1], 1);
                    break;
                case 1:
                    getCategoryRequest(urls[2], 2);
                    break;
                case 2:
                    getCategoryRequest(urls[3], 3);
                    break;
                case 3:
                    getCategoryRequest(urls[4], 4);
                    break;
                case 4:
                    // httpRequest shows no dialog itself. This one is closed in handData or in the
                    // failure paths.
                    showDialog();
                    httpRequest();
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * 删除错题
     **/
    private void deleteRequest(WrongOutBean Data,int position) {
        showDialog();
        JSONObject params = new JSONObject();
        try {
            // The delete request identifies the row by its outside-question ID.
            params.put("WrongOutsideQuestionID", String.valueOf(Data.getWrongOutsideQuestionID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNDeleteOutsideWrongQuestion, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    String msg = result.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("删除成功");
                        // The row is removed by object rather than by index, so the right row goes
                        // even if the list has shifted since the user confirmed.
                        adapter.getDataList().remove(Data);
                        adapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.showToast("删除失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
     * Builds the page query from the arguments, the five selected filter IDs and the date range
     * from the host activity. It needs all five filter adapters in adapters and a host that is a
     * WrongActivityNew_re.
     */
    protected void httpRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("KnowledgePointID", getArguments().getString("KnowledgePointID")); //知识点ID
            params.put("CourseInfoID", getArguments().getString("courseInfoID"));//环境ID
            params.put("WrongQuestionCategoryID", String.valueOf(adapters.get(0).getWrongQuestionCategoryID()));//错题分类
            params.put("WrongQuestionStatusID", String.valueOf(adapters.get(1).getWrongQuestionStatusID()));//错题状态
            params.put("WrongQuestionTypeID", String.valueOf(adapters.get(2).getWrongQuestionTypeID()));//错题类型
            params.put("WrongReasonID", String.valueOf(adapters.get(3).getWrongReasonID()));//错题原因
            params.put("DifficultyLevelID", String.valueOf(adapters.get(4).getDifficultyLevelID()));//错题难度
            params.put("StartDate", ((WrongActivityNew_re) getActivity()).getStartDate());
            params.put("EndDate", ((WrongActivityNew_re) getActivity()).getEndDate());
            params.put("IsMark", getArguments().getString("IsMark"));
            params.put("PageIndex", String.valueOf(PageIndex));
            params.put("PageSize", String.valueOf(PageSize));
            // Always sent as "0" from this fragment.
            params.put("IsClassify", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetOutsideWrongQuestion, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String msg = response.getString("Message");

                    if (code == 1) {
                        String data=response.getJSONArray("WrongOutsideQuestionInfoDto").toString();

                        handData(data);
                    } else {
                        // A failure on the first page empties the list and turns off load-more.
                        // The menu is still installed, so the user can change filters and try
                        // again. On later pages only the message is shown.
                        if (PageIndex == 0) {
                            adapter.dataListClear();
                            adapter.notifyDataSetChanged();
                            listView.setMore(false);
                            listView.LoadOver();
                            // The menu is installed only once; a later content view means it is
                            // already set.
                            if (dropDownMenu.getContentView() == null) {
                                dropDownMenu.setDropDownMenu(Arrays.asList(headers), views, contentView);
                            }
                        }
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
                dismissDialog();
            }
        });
    }

    private void handData(String data) {
        try {
            List<WrongOutBean> Datas = GsonHelper.fromJsonList(data, WrongOutBean.class);
            // A first-page result replaces the current rows instead of appending to them.
            if (PageIndex == 0) {
                adapter.dataListClear();
                if (!listView.isMore())
                    listView.setMore(true);
            }
            adapter.getDataList().addAll(Datas);
            // With PageSize 5, a 3-row reply ends paging and PageIndex stays put. A 5-row reply
            // advances PageIndex, so the next load asks for the following page.
            if (Datas.size() < PageSize) {
                listView.setMore(false);
            } else {
                PageIndex++;

            }
            adapter.notifyDataSetChanged();
            listView.LoadOver();
            dismissDialog();
            // The menu is installed after the first list reply, when views holds all five panels
            // in header order.
            if (dropDownMenu.getContentView() == null) {
                dropDownMenu.setDropDownMenu(Arrays.asList(headers), views, contentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listView.LoadOver();
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by every panel's query button. It restarts from page 0 in the same way as
        // choosing an option.
        PageIndex = 0;
        if (!listView.isMore()) {
            listView.setMore(true);
        }
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
        initData();
        dropDownMenu.closeMenu();
    }
}
