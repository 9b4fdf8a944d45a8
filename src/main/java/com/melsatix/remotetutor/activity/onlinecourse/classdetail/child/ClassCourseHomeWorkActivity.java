/*
 * Shows the homework assigned to one class lesson as a pull-to-refresh list, and opens the
 * exercise screen when an item is tapped. onCreate reads the lesson and type ids from the intent,
 * then initView wires the click handler and initListView. initListView's listener fetches the list
 * from the server into list_homework and binds each row from that same field. Rows show a status
 * tag, a stage timeline, timing stats, scores and a deadline countdown. After the exercise screen
 * returns RESULT_OK for request 1001, the list is set up again so it reflects the new state.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.child;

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
import com.miratra.util.Tool;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.TimeAdapter;
import com.melsatix.remotetutor.activity.bean.Time;
import com.melsatix.remotetutor.activity.homework.activity.BookExercisesActivity;
import com.melsatix.remotetutor.activity.homework.bean.Book;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassCourseHomeWorkActivity extends BaseActivity
{
    /**
     * Null until the first successful load in getData. Both getItemView and the item click handler
     * index into this field, so they always see the most recently parsed server list.
     */
    private List<Book> list_homework;

    /**
     * Both ids come from the intent extras and are sent unchanged as the request body for every
     * list load.
     */
    private String mClassLessonID;
    private String mTypeID;

    private MyPullToRefresh lv_homeworklist;

    /**
     * Kept as a field so the positive-button listener can dismiss it; each call to showAllowAlert
     * replaces it with a new dialog.
     */
    private AlertDialog mClearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The static IsPhone flag picks the compact layout variant; the same flag later picks the
        // row layout.
        if (MyApplication.IsPhone)
        {
            setContentView(R.layout.activity_class_homework_class_s);
        }
        else
        {
            setContentView(R.layout.activity_class_homework_class);
        }
        // initBundle must run before initView, because the list loader set up there sends
        // mClassLessonID and mTypeID.
        initBundle();
        initView();
    }

    /**
     * Assumes the activity was started with extras; Intent.getExtras() returns null when none were
     * put, and the getString calls would then throw.
     */
    private void initBundle()
    {
        mClassLessonID = getIntent().getExtras().getString("ClassLessonID");
        mTypeID = getIntent().getExtras().getString("TypeID");
    }

    private void initView()
    {
        TitleUtils.initTitle(this, "课后作业");

        lv_homeworklist = findViewById(R.id.homework_listview);
        lv_homeworklist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {

                System.out.println(">>>position-1:" + (position - 1));


                Book book = list_homework.get(position - 1); // 点击位置比数据位置多一
                // An IsAllowDo value of 0 stops here with a prompt, so the exercise screen is
                // never opened for that item.
                if (book.getIsAllowDo() == 0)          //不允许做
                {
                    showAllowAlert(book);
                    return;
                }
                // Sets app-wide static fields before launching. WorkType joins "2-" with the
                // homework id, so id 57 gives "2-57".
                MyApplication.WorkClassLessonID = "myhomework";
                MyApplication.WorkType = "2-" + book.getHomeworkInfoID();
                Intent intent = new Intent(context, BookExercisesActivity.class);
                intent.putExtra("ID", book.getHomeworkInfoID() + "");
                intent.putExtra("FormType", book.getFormType());
                intent.putExtra("IsFromParent", book.getIsFromParent());
                intent.putExtra("position", position - 1);
                intent.putExtra("StatusInfo", book.getStatusInfo());
                // The check type depends on the phase: statuses up to 3 use WorkType, later
                // (correction) statuses use RevisedCheckType. When that type is 2, Status is sent
                // as -1 rather than the real status. For example, status 4 with RevisedCheckType 2
                // sends -1, while status 4 with type 1 sends 4.
                if (
                        (book.getStatusInfo() <= 3 && book.getWorkType() == 2)
                                || (book.getStatusInfo() > 3 && book.getRevisedCheckType() == 2)
                )
                {
                    intent.putExtra("Status", -1);
                }
                else
                {
                    intent.putExtra("Status", book.getStatusInfo());
                }
                // Request code 1001 is matched in onActivityResult, which rebuilds the list only
                // when the result is RESULT_OK.
                startActivityForResult(intent, 1001);
            }
        });
        initListView();
    }

    /**
     * Builds a single-button notice naming the blocked item's course; the button only dismisses
     * the dialog.
     */
    private void showAllowAlert(Book book)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mClearDialog.dismiss();
            }
        });
        Book item = book;
        builder.setTitle("提示").setMessage("你的上次" + item.getCourseInfoName() + "作业还没做完，请先完成上次作业！");
        mClearDialog = builder.create();
        mClearDialog.show();
    }

    private void initListView()
    {
        // Six rows per page are configured, but getData below ignores the Page argument and sends
        // the same request each time.
        lv_homeworklist.setPageSize(6);
        lv_homeworklist.initView(new MyPullToRefresh.IExiuPullToRefreshListener()
        {
            // One holder reference shared by every getItemView call; each call reassigns it, from
            // a new ViewHolder or from the recycled view's tag, before reading it.
            ViewHolder holder = null;

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent,
                                    Object data)
            {
                View view = convertView;
                // A null convertView means no recycled row, so the layout is inflated and its
                // child views are cached in a new holder stored with setTag. Recycled rows reuse
                // that holder, which is why every branch below sets visibility explicitly rather
                // than relying on layout defaults.
                if (view == null)
                {
                    holder = new ViewHolder();

                    if (MyApplication.IsPhone)
                    {
                        view = LayoutInflater.from(context)
                                .inflate(R.layout.item_book_s, null);
                    }
                    else
                    {
                        view = LayoutInflater.from(context)
                                .inflate(R.layout.item_book, null);
                    }
                    holder.Name = (TextView) view.findViewById(R.id.name);
                    holder.tag = (TextView) view.findViewById(R.id.tag);
                    holder.DeadTime = (TextView) view.findViewById(R.id.deadtime);
                    holder.Summary = (TextView) view.findViewById(R.id.summary);
                    holder.lefttimes =  view.findViewById(R.id.ll_lefttime);
                    holder.left_time_image =  view.findViewById(R.id.left_time_image);
                    holder.left_time_info =  view.findViewById(R.id.lefttimetext);
                    holder.lefttime = (TextView) view.findViewById(R.id.lefttime);
                    holder.scoretext =  view.findViewById(R.id.scoretext);
                    holder.type_tv =  view.findViewById(R.id.type_tv);
                    holder.llscore =  view.findViewById(R.id.ll_homeworkscore);
                    holder.horizon_listview =  view.findViewById(R.id.horizon_listview);
                    holder.ranking_tv =  view.findViewById(R.id.ranking_tv);
                    holder.fast_time_tv =  view.findViewById(R.id.fast_time_tv);
                    holder.agver_time_tv =  view.findViewById(R.id.agver_time_tv);
                    holder.me_time_tv =  view.findViewById(R.id.me_time_tv);
                    view.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) view.getTag();
                }
                // Unlike the click handler, position here is already the data index, so there is
                // no offset of one.
                Book item = list_homework.get(position);
                System.out.println(">>>item:" + item.toString());
                // Timing stats are shown from status 2 on, when there is a submission to time. For
                // parent-assigned items, lines further down hide the fastest and average times
                // again, leaving only the user's own time. That order matters.
                if (item.getStatusInfo() >= 2)
                {
                    holder.fast_time_tv.setVisibility(View.VISIBLE);
                    holder.agver_time_tv.setVisibility(View.VISIBLE);
                    holder.me_time_tv.setVisibility(View.VISIBLE);
                    holder.fast_time_tv.setText("最快用时：" + getTime(item.getMinConsumptionTime()));
                    holder.agver_time_tv.setText("平均用时：" + getTime(item.getAvgConsumptionTime()));
                    holder.me_time_tv.setText("本人用时：" + getTime(item.getSelfConsumptionTime()));
                }
                else
                {
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility(View.GONE);
                    holder.me_time_tv.setVisibility(View.GONE);
                }


                if (item.getIsFromParent() == 2)
                {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_parent);
                    holder.type_tv.setText("家");
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility(View.GONE);
                }
                else
                {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_teacher);
                    holder.type_tv.setText("师");
                }
                try
                {
                    holder.Name.setText(StringUtil.isNull1(item.getName()));
                    LogUtil.i("status", item.getStatusInfo() + "");
                    LogUtil.i("type", item.getWorkType() + "");
                    // The tag starts with the raw status number, so a status outside 1 to 8 keeps
                    // that number as its text.
                    holder.tag.setVisibility(View.GONE);
                    holder.tag.setText(item.getStatusInfo() + "");
                    if (item.getStatusInfo() == 1)
                    {
                        holder.tag.setText("待完成");
                    }
                    else if (item.getStatusInfo() == 2)
                    {
                        if (item.getWorkType() == 2)
                        {
                            holder.tag.setText("待校对");
                        }
                        else
                        {
                            holder.tag.setText("待批阅");
                        }
                    }
                    else if (item.getStatusInfo() == 3)
                    {
                        holder.tag.setText("已批阅");
                    }
                    else if (item.getStatusInfo() == 4)
                    {
                        holder.tag.setText("待订正");
                    }
                    else if (item.getStatusInfo() == 5)
                    {
                        if (item.getRevisedCheckType() == 2)
                        {
                            holder.tag.setText("订正待校对");
                        }
                        else
                        {
                            holder.tag.setText("订正待批阅");
                        }
                    }
                    else if (item.getStatusInfo() == 6)
                    {
                        if (item.getRevisedCheckType() == 2)
                        {
                            holder.tag.setText("订正已校对");
                        }
                        else
                        {
                            holder.tag.setText("订正已批阅");
                        }
                    }
                    else if (item.getStatusInfo() == 7)
                    {
                        holder.tag.setText("订正待校对");
                    }
                    else if (item.getStatusInfo() == 8)
                    {
                        holder.tag.setText("订正已校对");
                    }


                    // The timeline always starts with a to-do stage, followed by a pending and a
                    // done stage for checking or grading, depending on WorkType. Unless the status
                    // is 3, four correction stages are added. That gives 7 entries normally and 4
                    // when the status is 3.
                    List<Time> times = new ArrayList<>();
                    times.add(new Time("待做"));
                    if (item.getWorkType() == 2)   //校对
                    {
                        Time t = new Time("待校");
                        Time d = new Time("已校");
                        times.add(t);
                        times.add(d);
                    }
                    else
                    {
                        Time t = new Time("待批");
                        Time d = new Time("已批");
                        times.add(t);
                        times.add(d);
                    }


                    if (item.getStatusInfo() != 3)   //已批阅时不显示订正环节
                    {
                        times.add(new Time("待订"));
                        if (item.getRevisedCheckType() == 2)   //校对
                        {
                            Time t = new Time("待校");
                            Time d = new Time("已校");
                            times.add(t);
                            times.add(d);
                        }
                        else  //批阅
                        {
                            Time t = new Time("待批");
                            Time d = new Time("已批");
                            times.add(t);
                            times.add(d);
                        }
                    }


                    // Stage p is compared with status minus one. For status 2: entry 0 gets -1
                    // (passed), entry 1 gets 0 (current), and the rest get 1 (upcoming). For
                    // status 8 all seven entries are marked passed, since none equals or exceeds
                    // it.
                    for (int p = 0; p < times.size(); p++)      //状态
                    {
                        if ((p + 1) == item.getStatusInfo())       //正在的状态
                        {
                            times.get(p).setStatus(0);
                        }
                        else if ((p + 1) < item.getStatusInfo())   //已经通过的状态
                        {
                            times.get(p).setStatus(-1);
                        }
                        else
                        {
                            times.get(p).setStatus(1);         //未到的状态
                        }
                    }

                    // A new adapter is built on every bind, so a recycled row never keeps the
                    // previous item's timeline.
                    TimeAdapter te = new TimeAdapter(context, times);
                    holder.horizon_listview.setAdapter(te);


                    // The countdown block is visible only for status 1; every other status hides
                    // it.
                    if (item.getStatusInfo() == 1 || (item.getStatusInfo() == 1 && item.getWorkType() == 2))
                    {
                        holder.lefttimes.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.lefttimes.setVisibility(View.GONE);
                    }

                    // Statuses 3 through 8 mean grading has happened. A non-empty score then shows
                    // the score and ranking box, and with no score both the box and the countdown
                    // stay hidden.
                    if (item.getStatusInfo() == 3 || item.getStatusInfo() == 4 || item.getStatusInfo() == 5 || item.getStatusInfo() == 6 || item.getStatusInfo() == 7 || item.getStatusInfo() == 8)  //批改完
                    {
                        if (item.getHomeworkScores() != null && !item.getHomeworkScores().equals(""))
                        {
                            holder.lefttimes.setVisibility(View.GONE);
                            holder.llscore.setVisibility(View.VISIBLE);
                            holder.scoretext.setText(StringUtil.isNull0(item.getHomeworkScores()));
                            holder.ranking_tv.setText("第" + StringUtil.isNull0(item.getHomeworkRanking()) + "名");
                        }
                        else              //无成绩   隐藏
                        {
                            holder.lefttimes.setVisibility(View.GONE);
                            holder.llscore.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        holder.llscore.setVisibility(View.GONE);
                    }
                    // Without a finish time the whole date line is hidden and the countdown text
                    // is left as it was.
                    if (item.getFinishTime() != null)
                    {
                        holder.DeadTime.setVisibility(View.VISIBLE);
                        // Millisecond sizes of a day, an hour and a minute, used to split the
                        // remaining time.
                        long nd = 1000 * 24 * 60 * 60;
                        long nh = 1000 * 60 * 60;
                        long nm = 1000 * 60;
                        Calendar calendar = Calendar.getInstance();
                        // 获得当前时间
                        Date date1 = calendar.getTime();
                        long diff = item.getFinishTime().getTime() - date1.getTime();// 获得两个时间的毫秒时间差异
                        if (diff > 0)
                        {
                            holder.left_time_image.setVisibility(View.VISIBLE);
                            holder.left_time_info.setVisibility(View.VISIBLE);

                            // Whole days are taken first, then hours from the remainder, then
                            // minutes, and seconds are dropped. For example, 90,061,000 ms gives 1
                            // day, leaving 3,661,000. That gives 1 hour, leaving 61,000, which
                            // gives 1 minute.
                            long day = diff / nd;// 计算差多少天
                            diff = diff - day * nd;
                            long hour = diff / nh;// 计算差多少小时
                            diff = diff - hour * nh;
                            long min = diff / nm;
                            // When under a day remains, the day part is left out of the text.
                            if (day != 0)
                            {
                                holder.lefttime.setText(day + "天" + hour + "小时"
                                        + min + "分");
                                holder.lefttime.setTextColor(Color.GREEN);
                            }
                            else
                            {
                                holder.lefttime.setText(hour + "小时"
                                        + min + "分");
                                holder.lefttime.setTextColor(Color.GREEN);
                            }
                        }
                        else
                        {
                            holder.left_time_image.setVisibility(View.GONE);
                            holder.left_time_info.setVisibility(View.GONE);
                            holder.lefttime.setText("作业已过期");
                            holder.lefttime.setTextColor(Color.GRAY);
                        }
                        // Parent-assigned items show only the assign date and hide the countdown
                        // completely. Teacher items show both dates and make lefttime visible
                        // again, which a recycled parent row may have hidden.
                        if (item.getIsFromParent() == 2)
                        {
                            holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(item.getAssignTime()));
                            holder.left_time_image.setVisibility(View.GONE);
                            holder.left_time_info.setVisibility(View.GONE);
                            holder.lefttime.setVisibility(View.GONE);
                        }
                        else
                        {
                            holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(item.getAssignTime())
                                    + "     截止日期：" + Tool.dateFormater4.get().format(item.getFinishTime()));
                            holder.lefttime.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        holder.DeadTime.setVisibility(View.GONE);
                    }

                    // Compares against the literal four-letter text "null", not a null reference,
                    // and leaves the summary blank in that case.
                    if ("null".equals(item.getQuestionInfo()))
                    {
                        holder.Summary.setText("");
                    }
                    else
                    {
                        holder.Summary.setText("描述：" + StringUtil.isNull1(
                                item.getQuestionInfo()));
                    }


                }
                catch (Exception ex)
                {

                    Toast.makeText(context, "读取数据错误！", Toast.LENGTH_LONG).show();
                }

                return view;
            }

            @Override
            public void getData(Page page,
                                final PullToRefreshInterf pullInterf)
            {
                // A JSONException here is only printed, and the request is still sent with
                // whatever fields were added.
                JSONObject params = new JSONObject();
                try
                {
                    params.put("ClassLessonID", mClassLessonID);
                    params.put("TypeID", mTypeID);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetHomeworkInfoListByClassLessonID, params, new VolleyClient.IProcessHttpResult()
                {
                    @Override
                    public void onSuccess(JSONObject jsonObject)
                    {
                        try
                        {
                            // Only Code 1 is treated as success. The HomeworkInfoDto array is
                            // parsed into Book objects with fastjson and replaces list_homework
                            // before it is handed to the list.
                            int result = jsonObject.getInt("Code");
                            if (result == 1)
                            {
                                JSONArray array = jsonObject.getJSONArray("HomeworkInfoDto");
                                list_homework = JSON.parseArray(array.toString(), Book.class);

                                pullInterf.onSuccess(0, list_homework);
                            }
                            else
                            {
                                // Any other Code gives the list an empty result while
                                // list_homework keeps its previous contents.
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        // On a network failure the message is shown and the list still gets an
                        // empty result, so the pull-to-refresh state can finish.
                        ToastUtil.showToast(msg);
                        pullInterf.onSuccess(0, new ArrayList<>());
                    }
                });

            }

            // Cached child views of one row, stored as the row's tag so a recycled convertView
            // skips the findViewById lookups.
            class ViewHolder
            {
                public TextView lefttime;
                public TextView Name;
                public TextView tag;
                public TextView DeadTime;
                public TextView Summary;
                public LinearLayout lefttimes;
                public TextView left_time_info;
                public ImageView left_time_image;
                public TextView scoretext;
                public LinearLayout llscore;

                private HorizontalListView horizon_listview;
                private TextView ranking_tv;
                private TextView type_tv;
                private TextView agver_time_tv;
                private TextView fast_time_tv;
                private TextView me_time_tv;

            }
        });
    }

    /**
     * Takes a duration in seconds; zero or negative gives the placeholder text. The local named
     * second holds time / 60. For example, 45 gives "45秒", 125 gives second 2 and "2分5秒", and 3725
     * gives second 62 and "1时2分5秒".
     */
    private String getTime(int time)
    {
        if (time <= 0)   //无用时
        {
            return "暂无";
        }
        else
        {
            int second = time / 60;
            if (second == 0)
            {
                return time + "秒";
            }
            else if (second < 60)
            {
                return second + "分" + (time % 60) + "秒";
            }
            else
            {
                return (second / 60) + "时" + (second % 60) + "分" + (time % 60) + "秒";
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.out.println("requestCode#####" + requestCode + "resultCode" + resultCode);
        // Only a RESULT_OK from the exercise screen started with 1001 triggers a reload. Calling
        // initListView again re-initializes the list, which fetches fresh data.
        if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            initListView();
        }
    }
}
