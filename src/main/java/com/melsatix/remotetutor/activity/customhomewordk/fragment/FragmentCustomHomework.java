/*
 * Shows the student's custom homework as a paged pull-to-refresh list that can be filtered by a
 * subject dropdown and a status dropdown. onCreateView inflates the layout and calls LazyLoad,
 * which runs initView only once, when the fragment is prepared and visible. initView reads the
 * WorkType argument and builds both popups, then starts the list; the subject items come from the
 * network and the status items are fixed. initListView wires the list: getData posts the current
 * filters (mSubjectID, mCategory, mWorkType) and the page to the server, and getItemView binds
 * each CustomHw row. A row click opens one of three activities, and setActivityResult reloads the
 * list when that activity returns RESULT_OK.
 */
package com.melsatix.remotetutor.activity.customhomewordk.fragment;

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
import com.melsatix.remotetutor.activity.customhomewordk.activity.CustomHwCorrectActivity;
import com.melsatix.remotetutor.activity.customhomewordk.activity.CustomHwRecordActivity;
import com.melsatix.remotetutor.activity.customhomewordk.activity.CustomHwUploadActivity;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHw;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function：自定义作业列表 Fragment
 */
public class FragmentCustomHomework extends BaseFragment {

    /**
     * Each label shows the name of the current filter and opens its dropdown when tapped.
     */
    private TextView tv_state, tv_subject;//状态、科目
    private LinearLayout ll_title;
    /**
     * Sent as CourseInfoID through Integer.parseInt, so it must hold a numeric string; "0" matches
     * the "不限" entry that is put at the head of the subject list.
     */
    private String mSubjectID = "0";//学科ID
    /**
     * Sent as Category; the values match the ids built in getStateChildItem.
     */
    private String  mCategory = "0";//0 不限，1 待完成，2 待批，3：已批

    /**
     * Both popups are anchored below ll_title when shown.
     */
    private CascadingMenuPopWindow optionsPop_state, optionsPop_subject;//下拉框
    private MyPullToRefresh lv_homeworklist;//作业列表
    /**
     * Root view inflated in onCreateView; initView looks up every child inside it, so the view
     * must exist before initView runs.
     */
    private View view;

    /**
     * Kept in a field so the positive-button listener can dismiss the dialog it belongs to.
     */
    private AlertDialog mClearDialog;

    /**
     * Read from the "WorkType" argument; values 0 to 3 map to TypeID "1" to "4" in each request.
     */
    private int mWorkType;

    /**
     * Request code used when opening a homework activity and checked again in setActivityResult.
     */
    private static final int CUSTOM_HOMEWORK_JUMP_RESULT = 100;

    @Override
    protected void LazyLoad() {
        // Builds the screen only when the view exists, the fragment is visible and nothing has
        // been loaded yet, so repeated calls are harmless.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }
        initView();
        // Set after initView so that later calls do not create the popups and listeners a second
        // time.
        isHasLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Phone and tablet use different layouts, but both must contain the view ids that initView
        // looks up.
        if (MyApplication.IsPhone) {
            view = View.inflate(getActivity(), R.layout.common_fragment_my_study_s, null);
        } else {
            view = View.inflate(getActivity(), R.layout.common_fragment_my_study, null);
        }
        isPrepared = true;
        // A freshly inflated view has no listeners yet, so the loaded flag is cleared before
        // LazyLoad decides whether to build it.
        isHasLoad = false;
        LazyLoad();
        return view;
    }



    /**
     * Builds a one-button notice that names the course from the given Book and asks the student to
     * finish that earlier homework first.
     */
    private void showAllowAlert(Book bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mClearDialog.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setMessage("你的上次" + bean.getCourseInfoName() + "作业还没做完，请先完成上次作业！");

        // The dialog is stored before show so the button listener above can reach it through
        // mClearDialog.
        mClearDialog = builder.create();
        mClearDialog.show();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // getArguments must not be null; when the "WorkType" key is absent, getInt returns 0,
        // which selects TypeID "1".
        mWorkType = getArguments().getInt("WorkType");
        ll_title = view.findViewById(R.id.common_listview_header_me);
        tv_state = view.findViewById(R.id.course_txt_state_me);
        tv_subject = view.findViewById(R.id.course_txt_subject_me);
        lv_homeworklist = view.findViewById(R.id.mystudy_course_common_listview);

        // Both popups are created here, before the asynchronous subject callback runs, because
        // that callback fills optionsPop_subject.
        optionsPop_state = new CascadingMenuPopWindow(getActivity(), false);
        optionsPop_subject = new CascadingMenuPopWindow(getActivity(), false);
        //学科
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonError() {

            }

            @Override
            public void commonResult(final List<ChildItem> childList) {
                // A "不限" item with id "0" is put first, so choosing it returns the filter to all
                // subjects, the same as the starting mSubjectID.
                ChildItem allitemchild = new ChildItem();
                allitemchild.setId("0");
                allitemchild.setName("不限");
                childList.add(0, allitemchild);
                // Only the first level is preselected, with the current subject id; the other two
                // levels are empty because the list has a single level.
                optionsPop_subject.initCascadingMenuPop(childList, new String[]{mSubjectID, "", ""}, new CascadingMenuViewOnSelectListener() {
                    @Override
                    public void isAll() {

                    }

                    @Override
                    public void getSelectionPositon(int id1, int id2, int id3) {
                        // The selected positions are mapped back to an item; its id, read through
                        // getProvinceIDs, becomes the filter and its name becomes the label.
                        CityInfoBean o = CityUtil.getInstance(getActivity()).getExchangeInfo(childList, id1, id2, id3);
                        mSubjectID = o.getProvinceIDs();
                        tv_subject.setText(StringUtil.isNull1(o.getName()));
                        // The list is rebuilt so that the next fetch sends the new subject id.
                        initListView();
                    }
                });
            }
        }, PreferencesUtils.getString(KeysPref.StageID));

        //状态
        final List<ChildItem> stateChildItem = getStateChildItem();
        // The status popup starts on id "0", which matches the starting value of mCategory.
        optionsPop_state.initCascadingMenuPop(stateChildItem, new String[]{"0", "", ""}, new CascadingMenuViewOnSelectListener() {
            @Override
            public void isAll() {

            }

            @Override
            public void getSelectionPositon(int id1, int id2, int id3) {
                // The selected status id becomes mCategory, and the list is rebuilt below with it.
                CityInfoBean o = CityUtil.getInstance(getActivity()).getExchangeInfo(stateChildItem, id1, id2, id3);
                mCategory = o.getProvinceIDs();
                tv_state.setText(StringUtil.isNull1(o.getName()));
                initListView();
            }
        });

        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                optionsPop_state.show(ll_title);
            }
        });
        tv_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                optionsPop_subject.show(ll_title);
            }
        });

        // This listener does nothing; taps are handled by the click listener that getItemView puts
        // on each row.
        lv_homeworklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // First load, with the default filters "0" and "0".
        initListView();
    }

    private void initListView() {
        // Six rows per page; the value comes back through page.getPageSize() in each request.
        lv_homeworklist.setPageSize(6);
        lv_homeworklist.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                String url = NetUrls.ClassWorkGetCustomHomeworkInfoListForStudent;
                JSONObject params = new JSONObject();
                try {
                    // For a mWorkType outside 0 to 3, the request is sent without any TypeID.
                    if (mWorkType == 0) {
                        params.put("TypeID", "1");
                    } else if (mWorkType == 1) {
                        params.put("TypeID", "2");
                    } else if (mWorkType == 2) {
                        params.put("TypeID", "3");
                    } else if (mWorkType == 3) {
                        params.put("TypeID", "4");
                    }
                    params.put("CourseInfoID", Integer.parseInt(mSubjectID));//科目 1语文 2数学 ...
                    params.put("Category", Integer.parseInt(mCategory));//0 不限，1 待完成，2 待批，3：已批
                    // Page number and page size come from the list's own paging state, so each
                    // pull or scroll asks for the next slice.
                    params.put("PageIndex", page.getPageNo());//页码
                    params.put("PageSize", page.getPageSize());//每页条数
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(url, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Code 1 means success: the Data array is parsed into CustomHw objects
                            // with fastjson and handed to the list together with the server's
                            // PageCount.
                            if (response.getInt("Code") == 1) {
                                JSONArray jsonArray = response.getJSONArray("Data");
                                List<CustomHw> list = JSON.parseArray(jsonArray.toString(), CustomHw.class);
                                int pageCount = response.getInt("PageCount");
                                pullInterf.onSuccess(pageCount, list);
                            } else {
                                // Any other code is reported as zero pages and an empty list, so
                                // the list stops loading instead of waiting.
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On a network failure the user sees a toast and the list gets the same
                        // empty result as a failed code.
                        ToastUtil.showToast("网络错误");
                        pullInterf.onSuccess(0, new ArrayList<>());
                    }
                });
            }

            @Override
            public View getItemView(final int position, View convertView, ViewGroup parent, Object objBean) {
                View finalConvertView = null;
                ViewHolder holder = null;
                // A recycled row reuses the views cached in its tag, so findViewById runs only
                // once for each new row.
                if (convertView == null) {
                    holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        finalConvertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_book_s, null);
                    } else {
                        finalConvertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_book, null);
                    }
                    holder.Name = (TextView) finalConvertView.findViewById(R.id.name);
                    holder.DeadTime = (TextView) finalConvertView.findViewById(R.id.deadtime);
                    holder.Summary = (TextView) finalConvertView.findViewById(R.id.summary);
                    holder.lefttimes = (LinearLayout) finalConvertView.findViewById(R.id.ll_lefttime);
                    holder.left_time_image = finalConvertView.findViewById(R.id.left_time_image);
                    holder.left_time_info = finalConvertView.findViewById(R.id.lefttimetext);
                    holder.lefttime = finalConvertView.findViewById(R.id.lefttime);
                    holder.type_tv = finalConvertView.findViewById(R.id.type_tv);
                    holder.horizon_listview = finalConvertView.findViewById(R.id.horizon_listview);
                    holder.fast_time_tv = finalConvertView.findViewById(R.id.fast_time_tv);
                    holder.agver_time_tv = finalConvertView.findViewById(R.id.agver_time_tv);
                    holder.me_time_tv = finalConvertView.findViewById(R.id.me_time_tv);
                    holder.llscore = finalConvertView.findViewById(R.id.ll_homeworkscore);
                    holder.scoretext = finalConvertView.findViewById(R.id.scoretext);
                    holder.ranking_tv = finalConvertView.findViewById(R.id.ranking_tv);
                    finalConvertView.setTag(holder);
                } else {
                    finalConvertView = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }
                // objBean is one of the items passed to pullInterf.onSuccess, so it is always a
                // CustomHw.
                final CustomHw bean = (CustomHw) objBean;
                // From status 2 onward the fastest, average and own times are shown; below 2 they
                // are hidden, so a recycled row does not keep stale times.
                if (bean.getStatusInfo() >= 2) {
                    holder.fast_time_tv.setVisibility(View.VISIBLE);
                    holder.agver_time_tv.setVisibility(View.VISIBLE);
                    holder.me_time_tv.setVisibility(View.VISIBLE);
                    holder.fast_time_tv.setText("最快用时：" + getTime(bean.getMinConsumptionTime()));
                    holder.agver_time_tv.setText("平均用时：" + getTime(bean.getAvgConsumptionTime()));
                    holder.me_time_tv.setText("本人用时：" + getTime(bean.getSelfConsumptionTime()));
                } else {
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility(View.GONE);
                    holder.me_time_tv.setVisibility(View.GONE);
                }
                // CheckType 1 marks teacher-checked homework with "师" and 2 marks self-checked
                // homework with "自"; the same codes choose the step labels below.
                if (bean.getCheckType() == 1) {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_teacher);
                    holder.type_tv.setText("师");
                } else if (bean.getCheckType() == 2) {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_title);
                    holder.type_tv.setText("自");
                }

                try {
                    holder.Name.setText(bean.getCustomHomeworkName());
                    final List<Time> timeData1 = new ArrayList<>();

                    // The three steps read "to do, awaiting check, checked", with teacher wording
                    // for type 1 and self-check wording for type 2; any other type leaves the list
                    // empty.
                    if (bean.getCheckType() == 1) {
                        Time t = new Time("待做");
                        Time ts = new Time("待批");
                        Time td = new Time("已批");

                        timeData1.add(t);
                        timeData1.add(ts);
                        timeData1.add(td);
                    } else if (bean.getCheckType() == 2) {
                        Time t = new Time("待做");
                        Time ts = new Time("待校");
                        Time td = new Time("已校");

                        timeData1.add(t);
                        timeData1.add(ts);
                        timeData1.add(td);
                    }


                    // 当前步骤为 0，已完成步骤为 -1，未到步骤为 1
                    for (int i = 0; i < timeData1.size(); i++) {
                        if (i + 1 == bean.getStatusInfo()) {
                            timeData1.get(i).setStatus(0);
                        } else if (i + 1 < bean.getStatusInfo()) {
                            timeData1.get(i).setStatus(-1);
                        } else {
                            timeData1.get(i).setStatus(1);
                        }
                    }

                    TimeAdapter timeAdapter = new TimeAdapter(context, timeData1);
                    holder.horizon_listview.setAdapter(timeAdapter);

                    // Status 3 hides the countdown and shows the score as "earned/total" and the
                    // rank; every other status hides the score and shows the countdown.
                    if (bean.getStatusInfo() == 3) {
                        holder.lefttimes.setVisibility(View.GONE);
                        holder.llscore.setVisibility(View.VISIBLE);
                        holder.scoretext.setText(bean.getStudentScore() + "/" + bean.getScore());
                        holder.ranking_tv.setText("第" + bean.getHomeworkRanking() + "名");
                    } else {
                        holder.llscore.setVisibility(View.GONE);
                        holder.lefttimes.setVisibility(View.VISIBLE);
                        // A finish time of 0 or less counts as no deadline; getFinishTime must not
                        // be null, or the exception is caught below.
                        if (bean.getFinishTime().getTime() > 0) {
                            Date sysdate = Calendar.getInstance().getTime();
                            long diff = bean.getFinishTime().getTime() - sysdate.getTime();
                            if (diff > 0) {
                                holder.left_time_image.setVisibility(View.VISIBLE);
                                holder.left_time_info.setVisibility(View.VISIBLE);
                                // Whole days, then the hours and minutes left over; seconds are
                                // dropped. For example, diff 90,061,000 ms gives 1 day, 1 hour and
                                // 1 minute, shown as "1天1小时1分".
                                long days = diff / (1000 * 60 * 60 * 24);
                                long hours = (diff - days * (1000 * 60 * 60 * 24))
                                        / (1000 * 60 * 60);
                                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
                                        * (1000 * 60 * 60))
                                        / (1000 * 60);
                                // When less than a day remains, the day part is left out, so
                                // 3,661,000 ms shows as "1小时1分".
                                if (days != 0) {
                                    holder.lefttime.setText(days + "天" + hours + "小时" + minutes + "分");
                                    holder.lefttime.setTextColor(Color.GREEN);
                                } else {
                                    holder.lefttime.setText(hours + "小时" + minutes + "分");
                                    holder.lefttime.setTextColor(Color.GREEN);
                                }
                            } else {
                                // The deadline has passed: the countdown icon and caption are
                                // hidden and the text turns gray.
                                holder.left_time_image.setVisibility(View.GONE);
                                holder.left_time_info.setVisibility(View.GONE);
                                holder.lefttime.setText("作业已过期");
                                holder.lefttime.setTextColor(Color.GRAY);
                            }
                        } else {
                            // With no deadline, the countdown text is cleared so a recycled row
                            // does not show an old value.
                            holder.left_time_image.setVisibility(View.GONE);
                            holder.left_time_info.setVisibility(View.GONE);
                            holder.lefttime.setText("");
                        }
                    }

                    // Both dates go through the same formatter; a null date throws here and the
                    // catch below handles it.
                    holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(bean.getAssignTime())
                            + "     截止日期：" + Tool.dateFormater4.get().format(bean.getFinishTime()));
                    holder.Summary.setText("作业描述：" + bean.getDescribe());
                } catch (Exception e) {
                    Toast.makeText(context, "读取数据错误！", Toast.LENGTH_LONG).show();
                }
                // The listener is set again on each bind, and it reads the item at this position
                // from the list's current items, so the tap uses the current data rather than the
                // bean captured during this bind.
                finalConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomHw bean = (CustomHw) lv_homeworklist.getItems().get(position);
                        final Date sysdate = Calendar.getInstance().getTime();
                        // isEnd is worked out at tap time, so a deadline that passes while the
                        // list is open is still reported.
                        long diff = bean.getFinishTime().getTime() - sysdate.getTime();
                        Intent intent = null;
                        // Category 1 with teacher checking opens the correction screen once status
                        // is 3 and the upload screen before that; with self-checking, only status
                        // 1 opens upload and every later status opens correction. Category 2
                        // always opens the record screen.
                        if (bean.getHomeworkCategory() == 1) {
                            if (bean.getCheckType() == 1) {
                                if (bean.getStatusInfo() == 3) {//老师已批看结果
                                    intent = new Intent(getActivity(), CustomHwCorrectActivity.class);
                                } else {//做题界面
                                    intent = new Intent(getActivity(), CustomHwUploadActivity.class);
                                }
                            } else if (bean.getCheckType() == 2) {// 学生自校
                                if (bean.getStatusInfo() == 1) {
                                    intent = new Intent(getActivity(), CustomHwUploadActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), CustomHwCorrectActivity.class);
                                }
                            }
                        } else if (bean.getHomeworkCategory() == 2) {
                            intent = new Intent(getActivity(), CustomHwRecordActivity.class);
                        }
                        // Any other combination of category and check type opens nothing.
                        if (intent == null) {
                            return;
                        }
                        // The ids and the student score are sent as strings, while statusInfo,
                        // checkType and Score keep their own types; the receiving activities must
                        // read them with matching getters.
                        intent.putExtra("CustomHomeworkID", bean.getCustomHomeworkID() + "");
                        intent.putExtra("statusInfo", bean.getStatusInfo());
                        intent.putExtra("checkType", bean.getCheckType());
                        intent.putExtra("CustomHomeworkObjectID", bean.getCustomHomeworkObjectID() + "");
                        intent.putExtra("Describe", bean.getDescribe());
                        intent.putExtra("StudentScore", bean.getStudentScore() + "");
                        intent.putExtra("Score", bean.getScore());
                        intent.putExtra("isEnd", diff < 0);
                        // The activity is started through the host activity, so the result reaches
                        // the host's onActivityResult; the host has to pass it on to
                        // setActivityResult for the list to refresh.
                        getActivity().startActivityForResult(intent, CUSTOM_HOMEWORK_JUMP_RESULT);
                    }
                });
                return finalConvertView;
            }
        });
    }

    /**
     * Caches the views of one row so that a recycled row can be rebound without looking its
     * children up again.
     */
    class ViewHolder {
        private TextView fast_time_tv, agver_time_tv, me_time_tv;
        public TextView Name, DeadTime, lefttime, Summary, tag, scoretext;
        public ImageView left_time_image;
        public TextView left_time_info;
        public LinearLayout lefttimes, llscore;
        private HorizontalListView horizon_listview;
        private TextView type_tv;
        private TextView ranking_tv;
    }

    /**
     * Formats a duration in seconds. For example, 45 gives "45秒", 75 gives "1分15秒", 3725 gives
     * "1时2分5秒", and 0 or a negative value gives "暂无".
     */
    private String getTime(int time) {
        if (time <= 0) {
            return "暂无";
        }
        int mins = time / 60;
        if (mins == 0) {
            return time + "秒";
        } else if (mins < 60) {
            return mins + "分" + time % 60 + "秒";
        } else {
            int hours = mins / 60;
            return hours + "时" + mins % 60 + "分" + time % 60 + "秒";
        }
    }

    /**
     * Reloads the list only when the homework activity returns RESULT_OK for this request code;
     * cancelled results and other request codes leave the list unchanged.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("setActivityResult:" + requestCode + " " + resultCode);
        switch (requestCode) {
            case CUSTOM_HOMEWORK_JUMP_RESULT:
                if (resultCode == getActivity().RESULT_OK) {
                    initListView();
                }
                break;
        }
    }

    /**
     * Builds the status filter items; ids "0" to "3" become mCategory and are sent as Category:
     * all, pending, awaiting check, and checked.
     */
    private List<ChildItem> getStateChildItem() {
        List<ChildItem> list = new ArrayList<>();
        ChildItem item = new ChildItem();
        item.setId("0");
        item.setName("全    部");
        list.add(item);

        ChildItem item1 = new ChildItem();
        item1.setId("1");
        item1.setName("待 完 成");
        list.add(item1);

        ChildItem item2 = new ChildItem();
        item2.setId("2");
        item2.setName("待批/待校");
        list.add(item2);

        ChildItem item3 = new ChildItem();
        item3.setId("3");
        item3.setName("已批/已校");
        list.add(item3);
        return list;
    }

}
