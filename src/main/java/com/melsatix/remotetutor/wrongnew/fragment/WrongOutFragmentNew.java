/*
 * Shows a paged list of outside wrong questions under a drop-down menu with five filter panels,
 * and lets the user delete rows or save notes on them. Loading runs as a chain: one category
 * request per filter type from 0 to 4, each started only after the previous one parsed
 * successfully, and after the fifth the first list page is fetched. Each list request reads the
 * selected IDs from the per-type filter adapters, so those adapters must all exist first.
 * PageIndex is the shared paging cursor: a filter change, the query button, refresh or result 666
 * reset it to 0, and only a full page advances it.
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
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew;
import com.melsatix.remotetutor.wrongnew.adapter.WrongDropAdapter;
import com.melsatix.remotetutor.wrongnew.adapter.WrongOutAdapter;
import com.melsatix.remotetutor.wrongnew.utils.OnWrongAdapterItemListener;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongOutFragmentNew extends BaseFragment implements View.OnClickListener {
    private DropDownMenu dropDownMenu;
    /**
     * The order of these headers matches the urls array and the type values 0 to 4, because each
     * panel is appended to views in the same sequence as the chained requests.
     */
    private String[] headers = {"错题分类", "错题状态", "错题类型", "错误原因", "错题难度"};
    private List<View> views = new ArrayList<>();
    private MyListView listView;
    private View contentView;
    private WrongOutAdapter adapter;
    private View view;
    /**
     * Filter panel adapters keyed by type 0 to 4. httpRequest reads all five entries, so it can
     * only run once every panel has been built.
     */
    private SparseArray<WrongDropAdapter> adapters = new SparseArray<>();
    private String[] urls = {NetUrls.WQNGetWrongQuestionCategory,
            NetUrls.WQNGetWrongQuestionStatus,
            NetUrls.WQNGetWrongQuestionType,
            NetUrls.WQNGetWrongReason,
            NetUrls.WQNGetDifficultyLevel};
    /**
     * Zero-based page to request next. It grows only when a full page comes back: with PageSize 5,
     * a reply of 5 rows moves it from 0 to 1, while a reply of 3 rows leaves it unchanged and
     * turns off load-more.
     */
    private int PageIndex = 0;
    private int PageSize = 5;

    /**
     * The host forwards results here. Request 200 carries an edited note for one row. Request 666
     * reloads the list from its first page and keeps the current filters.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            int HomeworkObjectQuestionID = data.getIntExtra("HomeworkObjectQuestionID", 0);
            String fileNet = data.getStringExtra("fileNet");
            // A missing fatherPos becomes -1, which is the only value for which handSaveNoteData
            // writes the note into a row.
            int fatherPos = data.getIntExtra("fatherPos", -1);
            int pos = data.getIntExtra("pos", 0);
            System.out.println(">>>200Out HomeworkObjectQuestionID#######" + HomeworkObjectQuestionID);
            System.out.println(">>>200Out fileNet#######" + fileNet);
            // fatherPos arrives as pos and pos arrives as posC. For example, fatherPos absent and
            // pos 2 updates the note of row 2.
            HttpSaveNoteRequest(HomeworkObjectQuestionID, fileNet, fatherPos, pos);
        }

        if (requestCode == 666 && resultCode == Activity.RESULT_OK) {
            PageIndex = 0;
            httpRequest();
        }
    }

    /**
     * Sends the question ID as a string along with the note. The spinner shown here is dismissed
     * in both callbacks, even when the reply has no Code field.
     */
    protected void HttpSaveNoteRequest(int id, String fileNet, int pos, int posC) {
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("WrongOutsideQuestionID", "" + id);
            params.put("ExerciseNotes", fileNet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNWrongOutsideQuestionNotesEdit, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject bean) {
                try {
                    int Code = bean.getInt("Code");
                    // 操作解析结果
                    handSaveNoteData(Code, fileNet, pos, posC);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                ToastUtil.showToast( msg);
            }
        });
    }

    /**
     * Code 1 means the save succeeded. Any exception, such as posC beyond the list size, is logged
     * and not thrown, so the list simply keeps its old note.
     */
    private void handSaveNoteData(int Code, String fileNet, int pos, int posC) {
        try {
            if (Code == 1) {
                if (pos == -1) {
                    adapter.getDataList().get(posC).setExerciseNotes(fileNet);
                }
                adapter.notifyDataSetChanged();
            } else {
                IToast.showToast("笔记保存失败");
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("BookExercisesActivity", "handSaveNoteData", e);
        }
    }

    @Override
    protected void LazyLoad() {
        // Runs init at most once per created view, and only when the view is prepared and the
        // fragment is visible. onCreateView clears isHasLoad, so a recreated view loads again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        System.out.println("FragmentQHQuestionList LazyLoad进入在刷新");
        init();
        isHasLoad = true;
    }

    private void init() {
        // Cleared so that a repeated init does not add new filter panels after the ones from an
        // earlier view.
        views.clear();
        find();
        setListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The phone flag picks the compact layout. The same choice is made for each filter panel.
        if (JarApplication.IsPhone) {
            view = inflater.inflate(R.layout.fragment_wrong_out_s, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_wrong_out, container, false);
        }
        // view must be assigned before LazyLoad, because find reads the menu from it.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    private void find() {
        dropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);
        // Inflated without a parent. It is handed to the drop-down menu as its content only after
        // the first list reply.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_my_list, null);
        listView = (MyListView) contentView.findViewById(R.id.list);
        // The arguments must hold IsMark and courseInfoID. The same values are sent again in every
        // list request.
        adapter = new WrongOutAdapter((BaseWorkActivity) getActivity(), 1, getArguments().getString("IsMark"), getArguments().getString("courseInfoID"));
        listView.setAdapter(adapter);
        listView.setMore(true);
        // Load-more fetches the page at the current PageIndex, which handData has already advanced
        // after the last full page.
        listView.setOnListViewLoadListening(new OnListViewLoadListening() {
            @Override
            public void OnLoading() {
                initData();
            }
        });
        if (NetworkUtil.isAvailable(getActivity())) {
            // Starts the filter chain with type 0. Each later type is requested from
            // handCategoryData.
            getCategoryRequest(urls[0], 0);
        } else {
            showToastFailure();
        }
    }

    public void refresh() {
        // Only the index is reset here. handData clears the old rows when the first page arrives,
        // so they stay visible until then.
        PageIndex = 0;
        if (NetworkUtil.isAvailable(getActivity())) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }

    public void initData() {
        if (NetworkUtil.isAvailable(getActivity())) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }

    public List<WrongOutBean> getDataList() {
        // An empty list is returned before find has created the adapter.
        if (adapter == null) {
            return new ArrayList<>();
        }
        return adapter.getDataList();
    }

    private void setListener() {
        // Only the delete action is handled. In the confirm dialog, resId 0 confirms and 2
        // cancels, and any other resId leaves the dialog open.
        adapter.setOnAdapterItemListener(new OnWrongAdapterItemListener() {
            @Override
            public void onItemClick(final int position, int id) {
                switch (id) {
                    case R.id.action_delete:
                        DialogUtil.showConfirmCancelDialog(getActivity(), "删除库外错题", "是否删除库外错题？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int resId, Dialog dialog, int requestCode) {
                                switch (resId) {
                                    case 0:
                                        dialog.dismiss();
                                        // The row is looked up by position when the user confirms,
                                        // not when the dialog opens.
                                        WrongOutBean item = adapter.getDataList().get(position);
                                        deleteRequest(item, position);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    // 获取各个分类的数据
    private void getCategoryRequest(String url, final int type) {
        // type selects both the JSON array read from the reply and the next request that
        // handCategoryData starts. A Code other than 1 or a transport failure ends the chain here,
        // so the list is never fetched.
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("CourseInfoID", getArguments().getString("courseInfoID"));
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(url, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject bean) {
                try {
                    int Code = bean.getInt("Code");
                    String Message = bean.getString("Message");
                    //操作解析结果
                    if (Code == 1) {
                        String str = "";
                        JSONArray jsonArray = null;
                        // Each filter type returns its items under its own key. For a type outside
                        // 0 to 4 no array is read.
                        switch (type) {
                            case 0:
                                jsonArray = bean.getJSONArray("WrongQuestionCategoryInfoDto");
                                break;
                            case 1:
                                jsonArray = bean.getJSONArray("WrongQuestionStatusInfoDto");
                                break;
                            case 2:
                                jsonArray = bean.getJSONArray("WrongQuestionTypeInfoDto");
                                break;
                            case 3:
                                jsonArray = bean.getJSONArray("WrongReasonInfoDto");
                                break;
                            case 4:
                                jsonArray = bean.getJSONArray("GetDifficultyLevelInfoDto");
                                break;
                        }
                        if (jsonArray != null) {
                            str = jsonArray.toString();
                        }
                        handCategoryData(str, type);
                    } else {
                        ToastUtil.showToast( Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast( msg);
                dismissDialog();
            }
        });
    }

    /**
     * The reply is parsed twice to get two separate lists. The panel list gets an "all" entry with
     * ID 0 placed first and checked, while the status list sent to the row adapter does not. For
     * example, 3 statuses from the server give a panel of 4 items with "all" selected.
     */
    private void handCategoryData(String data, final int type) {
        try {
            List<WrongCategoryBean> list = GsonHelper.fromJsonList(data, WrongCategoryBean.class);
            List<WrongCategoryBean> list2 = GsonHelper.fromJsonList(data, WrongCategoryBean.class);
            WrongCategoryBean bean = new WrongCategoryBean();
            switch (type) {
                case 0:
                    bean.setWrongQuestionCategoryID(0);
                    bean.setWrongQuestionCategoryName("全部");
                    break;
                case 1:
                    adapter.setStatusData(list2);
                    bean.setWrongQuestionStatusID(0);
                    bean.setWrongQuestionStatusName("全部");
                    break;
                case 2:
                    bean.setWrongQuestionTypeID(0);
                    bean.setWrongQuestionTypeName("全部");
                    break;
                case 3:
                    bean.setWrongReasonID(0);
                    bean.setWrongReasonName("全部");
                    break;
                case 4:
                    bean.setDifficultyLevelID(0);
                    bean.setName("全部");
                    break;
            }
            bean.setChecked(true);
            list.add(0, bean);
            // If the fragment has been detached, the method stops here and the rest of the chain
            // never starts.
            if (getActivity() == null) {
                return;
            }
            View view;
            if (JarApplication.IsPhone) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wrong_drop_s, null);
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wrong_drop, null);
            }
            Button action_query = (Button) view.findViewById(R.id.action_query);
            HorizontalListView drop_rv = (HorizontalListView) view.findViewById(R.id.drop_rv);
            // Every panel's query button shares this fragment's onClick, which reloads with all
            // current selections.
            action_query.setOnClickListener(this);
            // This local adapter hides the list adapter field, so the callback below reaches the
            // list through WrongOutFragmentNew.this.
            WrongDropAdapter adapter = new WrongDropAdapter(getActivity(), list, type, new WrongDropAdapter.MyRongDropAdapterListener() {
                @Override
                public void onChoice() {
                    PageIndex = 0;
                    if (!listView.isMore()) {
                        listView.setMore(true);
                    }
                    WrongOutFragmentNew.this.adapter.getDataList().clear();
                    WrongOutFragmentNew.this.adapter.notifyDataSetChanged();
                    initData();
                    dropDownMenu.closeMenu();
                }
            });
            // Stored under its type so that httpRequest can read the selected ID of each filter.
            adapters.put(type, adapter);
            drop_rv.setAdapter(adapter);
            views.add(view);
            // Each type starts the request for the next one. This sequencing is what keeps views
            // in header order.
            switch (type) {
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
                    // The last panel is ready, so the first list page is fetched. httpRequest
                    // shows no spinner itself, so it is shown here and dismissed by the reply
                    // handling.
                    showDialog();
                    httpRequest();
                    break;
            }
        } catch (Exception e) {
        }
    }

    //删除库外错题
    private void deleteRequest(final WrongOutBean item, int pos) {
        showDialog();
        JSONObject params = new JSONObject();
        try {
            // The spinner is dismissed in both callbacks, even when the reply cannot be parsed.
            params.put("WrongOutsideQuestionID", String.valueOf(item.getWrongOutsideQuestionID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNDeleteOutsideWrongQuestion, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject bean) {
                try {
                    int Code = bean.getInt("Code");
                    bean.getString("Message");
                    //操作解析结果
                    if (Code == 1) {
                        ToastUtil.showToast( "删除成功");
                        // The row is removed by its bean object rather than by index, so the right
                        // row goes even if positions have shifted since the dialog opened.
                        adapter.getDataList().remove(item);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast( "删除失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast( msg);
                dismissDialog();
            }
        });
    }

    /**
     * Every value is sent as a string. The date range comes from the host, which must be a
     * WrongActivityNew. IsMark and courseInfoID come from the arguments, and the five filter IDs
     * come from the panel adapters, where 0 means "all".
     */
    protected void httpRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("KnowledgePointID", getArguments().getString("KnowledgePointID"));
            params.put("CourseInfoID", getArguments().getString("courseInfoID"));
            params.put("WrongQuestionCategoryID", String.valueOf(adapters.get(0).getWrongQuestionCategoryID()));
            params.put("WrongQuestionStatusID", String.valueOf(adapters.get(1).getWrongQuestionStatusID()));
            params.put("WrongQuestionTypeID", String.valueOf(adapters.get(2).getWrongQuestionTypeID()));
            params.put("WrongReasonID", String.valueOf(adapters.get(3).getWrongReasonID()));
            params.put("DifficultyLevelID", String.valueOf(adapters.get(4).getDifficultyLevelID()));
            params.put("StartDate", ((WrongActivityNew) getActivity()).getStartDate());
            params.put("EndDate", ((WrongActivityNew) getActivity()).getEndDate());
            params.put("IsMark", getArguments().getString("IsMark"));
            params.put("PageIndex", String.valueOf(PageIndex));
            params.put("PageSize", String.valueOf(PageSize));
            params.put("IsClassify", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNGetOutsideWrongQuestion, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject bean) {
                try {
                    int Code = bean.getInt("Code");
                    String Message = bean.getString("Message");
                    //操作解析结果
                    if (Code == 1) {
                        JSONArray jsonArray = bean.getJSONArray("WrongOutsideQuestionInfoDto");
                        handData(jsonArray.toString());
                    } else {
                        // A Code other than 1 on the first page is treated as no results: rows are
                        // cleared, load-more ends, and the menu is still attached so the filters
                        // stay reachable. On a later page only the message is shown.
                        if (PageIndex == 0) {
                            adapter.dataListClear();
                            adapter.notifyDataSetChanged();
                            listView.setMore(false);
                            listView.LoadOver();
                            if (dropDownMenu.getContentView() == null) {
                                dropDownMenu.setDropDownMenu(Arrays.asList(headers), views, contentView);
                            }
                        }
                        dismissDialog();
                        ToastUtil.showToast( Message);
                    }
                } catch (JSONException e) {
                    // A malformed reply only dismisses the spinner. Paging state stays as it was.
                    e.printStackTrace();
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast( msg);
                dismissDialog();
            }
        });
    }

    // 解析错题列表数据
    private void handData(String data) {
        // Page 0 replaces the rows and re-enables load-more, while later pages append. A page
        // shorter than PageSize ends paging. For example, 5 then 2 rows give PageIndex 1, and then
        // load-more stops.
        try {
            List<WrongOutBean> list = GsonHelper.fromJsonList(data, WrongOutBean.class);
            if (PageIndex == 0) {
                adapter.dataListClear();
                if (!listView.isMore()) {
                    listView.setMore(true);
                }
            }
            adapter.getDataList().addAll(list);
            if (list.size() < PageSize) {
                listView.setMore(false);
            } else {
                PageIndex++;
            }
            adapter.notifyDataSetChanged();
            listView.LoadOver();
            dismissDialog();
            // The menu has no content until the first list reply arrives, so it is attached
            // exactly once with the panels collected by then.
            if (dropDownMenu.getContentView() == null) {
                dropDownMenu.setDropDownMenu(Arrays.asList(headers), views, contentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure still ends the loading state and the spinner, so the list does not
            // stay stuck on loading.
            listView.LoadOver();
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Pressing the query button on any panel does the same work as choosing a filter: it
        // resets paging, clears the rows, reloads and closes the menu.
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
