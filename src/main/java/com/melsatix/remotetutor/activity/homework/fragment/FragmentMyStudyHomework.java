/*
 * Shows a paged, filterable list of the student's homework and opens the exercise screen for a
 * chosen row. The fragment inflates a phone or tablet layout, then builds its content only once,
 * on the first pass through LazyLoad where the view is prepared and visible. Two cascading pop-up
 * menus set the subject ID and the status category, and each selection calls initListView again.
 * Its getData callback posts these filters, the work type from the fragment arguments and the page
 * number to the homework endpoint. Each row shows a status tag, a step strip, timings, score and a
 * deadline countdown. Tapping a row either shows a warning or starts BookExercisesActivity for
 * request 1001, and setActivityResult reloads the list on RESULT_OK.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.LogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.timepicker.selector.CascadingMenuPopWindow;
import com.miratra.widget.timepicker.selector.CascadingMenuViewOnSelectListener;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.TimeAdapter;
import com.melsatix.remotetutor.activity.bean.Time;
import com.melsatix.remotetutor.activity.homework.activity.BookExercisesActivity;
import com.melsatix.remotetutor.activity.homework.bean.Book;
import com.melsatix.remotetutor.activity.homework.util.Tool;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的作业列表
 */
public class FragmentMyStudyHomework extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView looks up the header, filter labels and list in
     * it, so initView must not run before this field is set.
     */
    private View view;
    private LinearLayout ll_title;
    private TextView tv_state;
    private TextView tv_subject;
    private MyPullToRefresh lv_homeworklist;
    /**
     * Subject filter sent as CourseInfoID; getData parses it with Integer.parseInt, so it must
     * stay a numeric string. The starting "0" matches the "不限" entry prepended to the subject
     * menu.
     */
    private String mSubjectID = "0";//课程科目ID
    /**
     * Status filter sent as Category; it is also parsed as an int, and the starting "0" matches
     * the "全  部" entry built by getStateChildItem.
     */
    private String mCategory = "0";//类目ID
    private CascadingMenuPopWindow optionsPop_state;
    private CascadingMenuPopWindow optionsPop_subject;
    /**
     * Read from the "WorkType" fragment argument in initView; values 0 to 3 map to TypeID "1" to
     * "4" in the request, and any other value leaves TypeID out of the request.
     */
    private int mWorkType;
    /**
     * Holds the most recently built warning dialog so its positive button can dismiss it; each
     * call to showAllowAlert replaces it.
     */
    private AlertDialog mClearDialog;

    @Override
    protected void LazyLoad() {
        // initView runs only when the view exists (isPrepared), the fragment is visible
        // (isVisible) and nothing has loaded yet; otherwise it returns, so a later visibility
        // change can call this again.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        initView();
        // Set after initView so repeated calls from onCreateView or visibility changes do not
        // rebuild the menus and the list.
        isHasLoad = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The global flag picks the phone or tablet layout; both must contain the header, the two
        // filter labels and the MyPullToRefresh IDs that initView looks up.
        if (MyApplication.IsPhone) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.common_fragment_my_study_s, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.common_fragment_my_study, null);
        }

        // Marks the new view as ready and clears the loaded flag before calling LazyLoad, so a
        // recreated view is initialised again instead of relying on the previous view's state.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    /**
     * Builds a one-button dialog telling the student to finish the earlier homework for this
     * book's course first; rows whose IsAllowDo is 0 open it instead of the exercise screen.
     */
    private void showAllowAlert(Book book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field rather than the callback's dialog argument; the
                // field is assigned before show, so it refers to this dialog when the button is
                // pressed.
                mClearDialog.dismiss();
            }
        });
        builder.setTitle("提示");

        String msg;

        msg = "你的上次" + book.getCourseInfoName() + "作业还没做完，请先完成上次作业！";

        builder.setMessage(msg);
        mClearDialog = builder.create();
        mClearDialog.show();
    }

    /**
     * Reads the work type, binds the filter views, builds both filter menus with their selection
     * listeners, wires the filter labels to open them, and finally loads the list.
     */
    private void initView() {
        //拿到fragment的值
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments bundle; Bundle.getInt returns 0 when
        // "WorkType" is absent, which selects TypeID "1".
        mWorkType = arguments.getInt("WorkType");

        ll_title = ((LinearLayout) view.findViewById(R.id.common_listview_header_me));
        tv_state = ((TextView) view.findViewById(R.id.course_txt_state_me));
        tv_subject = ((TextView) view.findViewById(R.id.course_txt_subject_me));
        lv_homeworklist = (MyPullToRefresh) view.findViewById(R.id.mystudy_course_common_listview);
        optionsPop_state = new CascadingMenuPopWindow(getActivity(), false);
        optionsPop_subject = new CascadingMenuPopWindow(getActivity(), false);
        // Subject options are fetched for the stored StageID through a callback; the subject menu
        // is only filled when commonResult runs, and commonError leaves it unfilled.
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                // Adds an "unlimited" entry with ID "0" at index 0 of the returned list, so the
                // initial mSubjectID of "0" preselects it and the user can clear the subject
                // filter.
                ChildItem item = new ChildItem();
                item.setId("0");
                item.setName("不限");
                childList.add(0, item);
                // Preselects the current mSubjectID at the first level; the two empty strings fill
                // the second and third levels, which this menu does not use.
                optionsPop_subject.initCascadingMenuPop(childList, new String[]{mSubjectID, "", ""}, new CascadingMenuViewOnSelectListener() {

                    @Override
                    public void isAll() {
                    }

                    @Override
                    public void getSelectionPositon(int province,
                                                    int city, int county) {
                        // Turns the selected positions back into the chosen entry; its ID becomes
                        // the CourseInfoID filter and its name, passed through StringUtil.isNull1,
                        // becomes the label text.
                        CityInfoBean info = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, province, city, county);
                        mSubjectID = info.getProvinceIDs();
                        tv_subject.setText(StringUtil.isNull1(info.getName()));
                        // Calls initListView again so the list is set up anew with the updated
                        // mSubjectID.
                        initListView();
                    }
                });
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));
        // Fixed local option list; it is final because the selection listener below reads it to
        // map positions back to IDs.
        final List<ChildItem> stateChildItem = getStateChildItem();
        optionsPop_state.initCascadingMenuPop(stateChildItem, new String[]{"0", "", ""}, new CascadingMenuViewOnSelectListener() {

            @Override
            public void isAll() {
            }

            @Override
            public void getSelectionPositon(int province,
                                            int city, int county) {
                CityInfoBean info = CityUtil.getInstance(getActivity()).getExchangeInfo(stateChildItem, province, city, county);
                // The chosen status ID becomes mCategory, which getData sends as Category before
                // the list is set up again.
                mCategory = info.getProvinceIDs();
                tv_state.setText(StringUtil.isNull1(info.getName()));
                initListView();
            }
        });

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menus are shown anchored to the header bar ll_title.
                optionsPop_state.show(ll_title);
            }
        });
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPop_subject.show(ll_title);
            }
        });
        // Row taps are handled by the click listener attached to each row view in getItemView, not
        // by this listener.
        lv_homeworklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        initListView();
    }

    /**
     * Sets pages of six rows and supplies the fetch and row-rendering callbacks; it runs at start,
     * after each filter change and after a successful return from the exercise screen.
     */
    private void initListView() {
        lv_homeworklist.setPageSize(6);
        lv_homeworklist.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            /**
             * 1.设置获取数据的方法
             */

            public void getData(final Page page, final PullToRefreshInterf pullInterf) {
                final String url = NetUrls.ClassWorkGetHomeworkInfoListByStudentID;
                final JSONObject params = new JSONObject();
                try {
                    if(mWorkType == 0)
                        params.put("TypeID", "1");
                    else if (mWorkType == 1)
                        params.put("TypeID", "2");
                    else if (mWorkType == 2)
                        params.put("TypeID", "3");
                    else if (mWorkType == 3)
                        params.put("TypeID", "4");
                    // Both filter IDs are parsed to ints; a non-numeric ID throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    params.put("CourseInfoID", Integer.parseInt(mSubjectID));
                    params.put("Category", Integer.parseInt(mCategory));
                    // PageIndex and PageSize come from the Page object that the list passes in, so
                    // paging is driven by MyPullToRefresh.
                    params.put("PageIndex", page.getPageNo());
                    params.put("PageSize", page.getPageSize());
                } catch (JSONException e) {
                    // A JSONException is only logged; the request is still sent with whatever
                    // fields were put before it.
                    e.printStackTrace();
                }
                // The request is sent with the stored token; both callbacks report back to the
                // list through pullInterf.
                VolleyClient.getInstance().sendHttpRequestWithToken(url, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int pageNum = 0;
                            // Code 1 means success; the "HomeworkInfoDto" array is parsed by
                            // fastjson into Book objects, and any other code is handled as an
                            // empty result.
                            if (response.getInt("Code") == 1) {
                                List<Book> items = JSON.parseArray(response.getJSONArray("HomeworkInfoDto").toString(), Book.class);
                                // For a null or empty list pageNum stays 0; an error while reading
                                // the first item's RowsCount is only logged and also leaves it at
                                // 0.
                                if (items != null) {
                                    try {
                                        if (items.size() > 0) {
                                            // The total row count is read from the first item. For
                                            // example, RowsCount 14 with page size 6 gives
                                            // (14 + 5) / 6 = 3 pages.
                                            pageNum = (items.get(0).getRowsCount() + page.getPageSize() - 1) / page.getPageSize();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reports the total page count together with this page's rows.
                                pullInterf.onSuccess(pageNum, items);
                            } else {
                                // A non-success code yields zero pages and an empty list.
                                pullInterf.onSuccess(0, new ArrayList<Book>());
                            }
                        } catch (JSONException e) {
                            // A missing "Code" or "HomeworkInfoDto" key lands here; it is only
                            // logged and pullInterf is not called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure shows a toast and reports an empty page, the same as a
                        // non-success code.
                        ToastUtil.showToast("网络错误");
                        pullInterf.onSuccess(0, new ArrayList<Book>());
                    }
                });
            }

            @Override
            public View getItemView(final int position, View view, ViewGroup parent, Object object) {//对项的显示进行设置
                // When the recycled view is null a new row is inflated and its child views are
                // cached in a ViewHolder stored as the tag; otherwise the holder is read back from
                // the tag.
                final View item = view;
                final ViewHolder holder;
                if (item == null) {
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_book_s, null);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_book, null);
                    }

                    holder.Name = (TextView) view.findViewById(com.tencent.tic.R.id.name);
                    holder.tag = (TextView) view.findViewById(R.id.tag);
                    holder.DeadTime = (TextView) view.findViewById(R.id.deadtime);
                    holder.Summary = (TextView) view.findViewById(R.id.summary);
                    holder.lefttimes = (LinearLayout) view.findViewById(R.id.ll_lefttime);
                    holder.left_time_image = (ImageView) view.findViewById(R.id.left_time_image);
                    holder.left_time_info = (TextView) view.findViewById(R.id.lefttimetext);
                    holder.lefttime = (TextView) view.findViewById(R.id.lefttime);
                    holder.scoretext = (TextView) view.findViewById(R.id.scoretext);
                    holder.type_tv = (TextView) view.findViewById(R.id.type_tv);
                    holder.llscore = (LinearLayout) view.findViewById(R.id.ll_homeworkscore);
                    holder.horizon_listview = (HorizontalListView) view.findViewById(R.id.horizon_listview);
                    holder.ranking_tv = (TextView) view.findViewById(R.id.ranking_tv);
                    holder.fast_time_tv = (TextView) view.findViewById(R.id.fast_time_tv);
                    holder.agver_time_tv = (TextView) view.findViewById(R.id.agver_time_tv);
                    holder.me_time_tv = (TextView) view.findViewById(R.id.me_time_tv);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) item.getTag();
                }
                // The item the list supplies for this position, cast to Book.
                Book mHomework = (Book) object;

                //是否完成
                if (mHomework.getStatusInfo() >= 2) {
                    // From status 2 upward the fastest, average and own times are shown, each
                    // formatted by getTime; below 2 all three are hidden.
                    holder.fast_time_tv.setVisibility(View.VISIBLE);
                    holder.agver_time_tv.setVisibility(View.VISIBLE);
                    holder.me_time_tv.setVisibility(View.VISIBLE);
                    holder.fast_time_tv.setText("最快用时：" + getTime(mHomework.getMinConsumptionTime()));
                    holder.agver_time_tv.setText("平均用时：" + getTime(mHomework.getAvgConsumptionTime()));
                    holder.me_time_tv.setText("本人用时：" + getTime(mHomework.getSelfConsumptionTime()));
                } else {
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility(View.GONE);
                    holder.me_time_tv.setVisibility(View.GONE);
                }

                //IsFromParent为2时是家长布置
                if (mHomework.getIsFromParent() == 2) {
                    // Parent-assigned homework gets the "家" tag and also hides the fastest and
                    // average times shown above, leaving only the student's own time; this block
                    // must therefore come after the timing block.
                    holder.type_tv.setBackgroundResource(R.drawable.tag_parent);
                    holder.type_tv.setText("家");
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility(View.GONE);
                } else {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_teacher);
                    holder.type_tv.setText("师");
                }
                // Any exception while filling the row is caught below and shown as a toast; the
                // row keeps whatever was set before the failure.
                try {
                    holder.Name.setText(StringUtil.isNull1(mHomework.getName()));
                    LogUtil.i("status", "" + mHomework.getStatusInfo());
                    LogUtil.i("type", "" + mHomework.getWorkType());
                    // The tag view is hidden, yet its text is still set: first to the raw status
                    // number, then to a label for statuses 1 to 8, so other values keep the
                    // number.
                    holder.tag.setVisibility(View.GONE);
                    holder.tag.setText("" + mHomework.getStatusInfo());
                    if (mHomework.getStatusInfo() == 1) {
                        holder.tag.setText("待完成");
                    } else if (mHomework.getStatusInfo() == 2) {
                        // WorkType 2 uses proofreading wording (校对) instead of marking wording
                        // (批阅); for statuses 5 and 6 RevisedCheckType 2 plays the same role.
                        if (mHomework.getWorkType() == 2) {
                            holder.tag.setText("待校对");
                        } else {
                            holder.tag.setText("待批阅");
                        }
                    } else if (mHomework.getStatusInfo() == 3) {
                        holder.tag.setText("已批阅");
                    } else if (mHomework.getStatusInfo() == 4) {
                        holder.tag.setText("待订正");
                    } else if (mHomework.getStatusInfo() == 5) {
                        if (mHomework.getRevisedCheckType() == 2) {
                            holder.tag.setText("订正待校对");
                        } else
                            holder.tag.setText("订正待批阅");
                    } else if (mHomework.getStatusInfo() == 6) {
                        if (mHomework.getRevisedCheckType() == 2) {
                            holder.tag.setText("订正已校对");
                        } else {
                            holder.tag.setText("订正已批阅");
                        }
                    }else if(mHomework.getStatusInfo() == 7){
                        holder.tag.setText("订正待校对");
                    }else if(mHomework.getStatusInfo() == 8){
                        holder.tag.setText("订正已校对");
                    }
                    // Builds the step strip: "待做" followed by a waiting and a done step in
                    // proofreading or marking wording chosen by WorkType; unless the status is 3,
                    // three correction steps follow in wording chosen by RevisedCheckType. Status
                    // 3 thus gives three steps and every other status six.
                    List<Time> mList = new ArrayList<>();
                    mList.add(new Time("待做"));
                    if (mHomework.getWorkType() == 2) {
                        Time s = new Time("待校");
                        Time s2 = new Time("已校");
                        mList.add(s);
                        mList.add(s2);
                    } else {
                        Time s3 = new Time("待批");
                        Time s4 = new Time("已批");
                        mList.add(s3);
                        mList.add(s4);
                    }
                    if (mHomework.getStatusInfo() != 3) {
                        mList.add(new Time("待订"));
                        if (mHomework.getRevisedCheckType() == 2) {
                            Time s5 = new Time("待校");
                            Time s6 = new Time("已校");
                            mList.add(s5);
                            mList.add(s6);
                        } else {
                            Time s5 = new Time("待批");
                            Time s6 = new Time("已批");
                            mList.add(s5);
                            mList.add(s6);
                        }
                    }
                    // Step i compares i + 1 with StatusInfo: equal marks the current step (0),
                    // earlier steps get -1 and later steps 1. Example: status 4 with six steps
                    // gives -1, -1, -1, 0, 1, 1; for status 7 or 8 all six steps get -1.
                    for (int i = 0; i < mList.size(); i++) {
                        if (i + 1 == mHomework.getStatusInfo()) {
                            mList.get(i).setStatus(0);
                        } else if (i + 1 < mHomework.getStatusInfo()) {
                            mList.get(i).setStatus(-1);
                        } else if (i + 1 > mHomework.getStatusInfo()) {
                            mList.get(i).setStatus(1);
                        }
                    }
                    // A new TimeAdapter is built and set on every bind, so recycled rows never
                    // keep the previous item's steps.
                    TimeAdapter timeAdapter = new TimeAdapter(getActivity(), mList);
                    holder.horizon_listview.setAdapter(timeAdapter);
                    // The remaining-time block is shown only for status 1 and hidden otherwise;
                    // the deadline code below still changes lefttime's own visibility.
                    if (mHomework.getStatusInfo() == 1 || (mHomework.getStatusInfo() == 1 && mHomework.getWorkType() == 2)) {
                        holder.lefttimes.setVisibility(View.VISIBLE);
                    } else {
                        holder.lefttimes.setVisibility(View.GONE);
                    }
                    // For statuses 3 to 8 a non-empty score shows the score block with the
                    // ranking; a null or empty score hides it, and statuses 1 and 2 hide it too.
                    if (mHomework.getStatusInfo() == 3 || mHomework.getStatusInfo() == 4 || mHomework.getStatusInfo() == 5 || mHomework.getStatusInfo() == 6 || mHomework.getStatusInfo() == 7 || mHomework.getStatusInfo() == 8) {
                        if (mHomework.getHomeworkScores() != null && !mHomework.getHomeworkScores().equals("")) {
                            holder.lefttimes.setVisibility(View.GONE);
                            holder.llscore.setVisibility(View.VISIBLE);
                            holder.scoretext.setText(StringUtil.isNull0(mHomework.getHomeworkScores()));
                            holder.ranking_tv.setText("第" + mHomework.getHomeworkRanking() + "名");
                        } else {
                            /**没有作业得分*/
                            holder.lefttimes.setVisibility(View.GONE);
                            holder.llscore.setVisibility(View.GONE);
                        }


                    } else {
                        holder.llscore.setVisibility(View.GONE);
                    }


                    // With a finish time the row shows its dates and a countdown; without one only
                    // the date line is hidden.
                    if (mHomework.getFinishTime() != null) {
                        holder.DeadTime.setVisibility(View.VISIBLE);
                        Calendar ca = Calendar.getInstance();
                        //2获取系统时间
                        Date curDate = ca.getTime();
                        //3通过未来时间获取时间差
                        long diff = mHomework.getFinishTime().getTime() - curDate.getTime();
                        // diff is the finish time minus the current time, in milliseconds; zero or
                        // less counts as expired.
                        if (diff > 0) {
                            //设置倒计时
                            holder.left_time_image.setVisibility(View.VISIBLE);
                            holder.left_time_info.setVisibility(View.VISIBLE);
                            // Integer division splits diff into days, then hours and minutes of
                            // the remainder; seconds are dropped. Example: 90,061,000 ms gives 1
                            // day with 3,661,000 ms left, so 1 hour and 1 minute, shown as
                            // "1天1小时1分" in green.
                            long mDay = diff / (24 * 60 * 60 * 1000);
                            long mHour = diff - mDay * (24 * 60 * 60 * 1000);

                            long dhour = mHour / (60 * 60 * 1000);
                            long mMin = (mHour - dhour * (60 * 60 * 1000)) / (60 * 1000);

                            // Less than a day left shows only hours and minutes, in gray.
                            if (mDay != 0) {
                                holder.lefttime.setText(mDay + "天" + dhour + "小时" + mMin + "分");
                                holder.lefttime.setTextColor(Color.GREEN);
                            } else {
                                holder.lefttime.setText(dhour + "小时" + mMin + "分");
                                holder.lefttime.setTextColor(Color.GRAY);
                            }
                        } else {
                            // A passed deadline hides the countdown icon and label and shows the
                            // expired text in gray.
                            holder.left_time_image.setVisibility(View.GONE);
                            holder.left_time_info.setVisibility(View.GONE);
                            holder.lefttime.setText("作业已过期");
                            holder.lefttime.setTextColor(Color.GRAY);
                        }
                        // Parent homework shows only the assign date and hides the whole
                        // countdown; other homework shows the assign and finish dates and makes
                        // lefttime visible again.
                        if (mHomework.getIsFromParent() == 2) {
                            holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(mHomework.getAssignTime()));
                            holder.left_time_image.setVisibility(View.GONE);
                            holder.left_time_info.setVisibility(View.GONE);
                            holder.lefttime.setVisibility(View.GONE);
                        } else {
                            holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(mHomework.getAssignTime()) + "     截止日期：" + Tool.dateFormater4.get().format(mHomework.getFinishTime()));
                            holder.lefttime.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.DeadTime.setVisibility(View.GONE);
                    }
                    // A question info equal to the literal string "null" clears the summary; any
                    // other value is shown after StringUtil.isNull1 with a prefix.
                    if ("null".equals(mHomework.getQuestionInfo())) {
                        holder.Summary.setText("");
                    } else {
                        holder.Summary.setText("描述：" + StringUtil.isNull1(mHomework.getQuestionInfo()));
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "读取数据错误！", Toast.LENGTH_LONG).show();
                }
                // A new click listener is attached on every bind, so each row's listener uses the
                // position it was last bound to.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println(">>>position:" + position);
                        // Looks the homework up again by position in the list's current items.
                        Book mHomework = (Book) lv_homeworklist.getItems().get(position);
                        // IsAllowDo 0 blocks opening the homework and shows the warning dialog.
                        if (mHomework.getIsAllowDo() == 0) {
                            showAllowAlert(mHomework);
                        } else {
                            // Global MyApplication fields are set before launching; WorkType
                            // becomes "2-" plus the homework ID, so ID 57 gives "2-57".
                            MyApplication.WorkClassLessonID = "myhomework";
                            MyApplication.WorkType = "2-" + mHomework.getHomeworkInfoID();
                            Intent intent = new Intent(getActivity(), BookExercisesActivity.class);
                            intent.putExtra("ID", "" + mHomework.getHomeworkInfoID());
                            intent.putExtra("FormType", mHomework.getFormType());
                            intent.putExtra("IsFromParent", mHomework.getIsFromParent());
                            intent.putExtra("position", position);
                            intent.putExtra("StatusInfo",mHomework.getStatusInfo());
                            // Status is -1 when the current phase is proofread: status 3 or lower
                            // with WorkType 2, or above 3 with RevisedCheckType 2; otherwise the
                            // raw status is sent. Example: status 5 with RevisedCheckType 2 sends
                            // -1, while status 5 with type 1 sends 5.
                            if ((mHomework.getStatusInfo() <= 3 && mHomework.getWorkType() == 2) || (mHomework.getStatusInfo() > 3 && mHomework.getRevisedCheckType() == 2))
                                intent.putExtra("Status", -1);
                            else
                                intent.putExtra("Status", mHomework.getStatusInfo());
                            // Started through the host activity with request code 1001, so the
                            // result arrives there and must be forwarded to setActivityResult for
                            // the list to refresh.
                            getActivity().startActivityForResult(intent, 1001);
                        }
                    }
                });
                return view;
            }
        });
    }

    /**
     * 将秒转换为时间单位
     *
     * @param second 秒数
     * @return 时间文字
     */
    private String getTime(int second) {
        // Formats seconds as text: zero or less gives "暂无", under a minute seconds only, under an
        // hour minutes and seconds, otherwise hours, minutes and seconds. Example: 3725 gives 62
        // minutes, so 1 hour, 2 minutes and 5 seconds, "1时2分5秒".
        String time = "暂无";
        if (second <= 0) {
            return time;
        }

        int minute = second / 60;
        if (minute == 0) {
            time = second + "秒";
        } else if (minute < 60) {
            time = minute + "分" + second % 60 + "秒";
        } else {
            int hour = minute / 60;
            time = hour + "时" + minute % 60 + "分" + second % 60 + "秒";
        }
        return time;
    }

    /**
     * Must be called by the host activity; only request 1001 with RESULT_OK sets the list up
     * again, and any other request or result code is ignored.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("setActivityResult:" + requestCode + " " + resultCode);
        switch (requestCode) {
            case 1001:
                //返回成功则刷新列表
                if (getActivity().RESULT_OK == resultCode) {
                    initListView();
                }
                break;
        }
    }

    /**
     * 状态选择
     *
     * @return 状态选项
     */
    private List<ChildItem> getStateChildItem() {
        // Builds the five fixed status filter options in menu order; their IDs "0" to "4" are sent
        // as Category, with "0" meaning no status filter.
        List<ChildItem> stateList = new ArrayList<>();
        ChildItem item0 = new ChildItem();
        item0.setId("0");
        item0.setName("全  部");
        stateList.add(item0);

        ChildItem item1 = new ChildItem();
        item1.setId("1");
        item1.setName("待完成");
        stateList.add(item1);

        ChildItem item2 = new ChildItem();
        item2.setId("2");
        item2.setName("自校对");
        stateList.add(item2);

        ChildItem item3 = new ChildItem();
        item3.setId("3");
        item3.setName("待订正");
        stateList.add(item3);

        ChildItem item4 = new ChildItem();
        item4.setId("4");
        item4.setName("已批阅");
        stateList.add(item4);

        return stateList;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; one is created
     * only when getItemView inflates a new row.
     */
    class ViewHolder {
        public TextView Name;
        public TextView tag;
        public TextView DeadTime;
        public TextView Summary;
        public TextView lefttime;
        public TextView left_time_info;
        public ImageView left_time_image;
        public LinearLayout lefttimes;
        public TextView scoretext;//得分
        public LinearLayout llscore;
        private TextView type_tv;
        private HorizontalListView horizon_listview;
        private TextView ranking_tv;
        private TextView fast_time_tv;
        private TextView agver_time_tv;
        private TextView me_time_tv;
    }
}
