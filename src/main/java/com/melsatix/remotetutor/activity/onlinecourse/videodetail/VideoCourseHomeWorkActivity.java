/*
 * Shows the homework assigned to one video course as a paged pull-to-refresh list, fetched from
 * the server by the course ID passed in the launching intent. Each fetch replaces list_homework,
 * which both the row binder and the click handler index by position. A tap either opens the
 * exercise screen with the row's fields or, when the item is not yet allowed, shows a blocking
 * dialog. When that screen returns RESULT_OK for request 1001, the list is set up again so its
 * contents reflect the finished work.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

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

public class VideoCourseHomeWorkActivity extends BaseActivity{

    /**
     * Kept as the raw string from the intent and parsed to an int only when the request body is
     * built in getData.
     */
    private String CourseID;
    /**
     * Null until the first response with Code 1; each such response replaces the whole list, and
     * rows and clicks read from it by index.
     */
    private List<Book> list_homework;
    private MyPullToRefresh lv_homeworklist;
    /**
     * Held in a field so the dialog's own button listener can dismiss it; each call of
     * showAllowAlert overwrites it with a new dialog.
     */
    private AlertDialog mClearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IsPhone selects the compact "_s" layout variants; the row layouts in getItemView follow
        // the same rule.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_class_homework_class_s);
        } else {
            setContentView(R.layout.activity_class_homework_class);
        }
        // The extras are read before the list is set up because the list's data request reads
        // CourseID.
        initBundle();
        initView();
    }

    private void initBundle() {
        // Expects the launching intent to carry a string extra named "CourseID".
        CourseID=getIntent().getExtras().getString("CourseID");
    }

    private void initView() {
        TitleUtils.initTitle(this, "视频作业");
        lv_homeworklist = (MyPullToRefresh) findViewById(R.id.homework_listview);
        lv_homeworklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println(">>>position-1:" + (position - 1));
                // The clicked position is reduced by one to index list_homework, and the same
                // shifted value is passed on as the "position" extra.
                Book tb = list_homework.get(position - 1);
                // An IsAllowDo of 0 blocks the item and only explains why in a dialog.
                if (tb.getIsAllowDo() == 0) {
                    showAllowAlert(tb);
                } else {
                    // These application-wide statics are set before launch so the exercise screen
                    // can read them; WorkType joins "2-" with the homework ID, so ID 57 gives
                    // "2-57".
                    MyApplication.WorkClassLessonID = "videowork";
                    MyApplication.WorkType = "2-" + tb.getHomeworkInfoID();
                    Intent intent = new Intent(context, BookExercisesActivity.class);
                    intent.putExtra("ID", "" + tb.getHomeworkInfoID());
                    intent.putExtra("FormType", tb.getFormType());
                    intent.putExtra("IsFromParent", tb.getIsFromParent());
                    intent.putExtra("position", position - 1);
                    intent.putExtra("StatusInfo", tb.getStatusInfo());
                    // Because && binds tighter than ||, Status becomes -1 when status is 3 or
                    // lower with WorkType 2, or above 3 with RevisedCheckType 2; for example
                    // status 2 with WorkType 2 sends -1, while status 5 with RevisedCheckType 1
                    // sends 5.
                    if (tb.getStatusInfo() <= 3 && tb.getWorkType() == 2 || tb.getStatusInfo() > 3 && tb.getRevisedCheckType() == 2) {
                        intent.putExtra("Status", -1);
                    } else {
                        intent.putExtra("Status", tb.getStatusInfo());
                    }

                    // Request code 1001 is the value onActivityResult checks before setting the
                    // list up again.
                    startActivityForResult(intent, 1001);
                }
            }
        });
        initListView();

    }

    /**
     * Builds a one-button notice naming the course whose earlier homework is unfinished.
     */
    private void showAllowAlert(Book tb) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mClearDialog.dismiss();
            }
        });
        builder.setTitle("提示");
        builder.setMessage("你的上次" + tb.getCourseInfoName() + "作业还没做完，请先完成上次作业！");
        mClearDialog = builder.create();
        mClearDialog.show();
    }

    private void initListView() {
        // Six items per page are requested from the list widget.
        lv_homeworklist.setPageSize(6);
        lv_homeworklist.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            // One holder field is shared by every getItemView call and is reassigned at the start
            // of each bind, either to a new holder or to the one tagged on the recycled view.
            ViewHolder holder=null;
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object bean) {
                View view=null;
                // A new row is inflated and its views looked up only when there is no recycled
                // view; otherwise the cached holder from the view's tag is reused.
                if (convertView==null){
                    holder=new ViewHolder();
                    if (MyApplication.IsPhone) {
                        view = LayoutInflater.from(context).inflate(R.layout.item_book_s, null);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.item_book, null);
                    }
                    holder.Name = (TextView) view.findViewById(R.id.name);
                    holder.tag = (TextView) view.findViewById(R.id.tag);
                    holder.DeadTime = (TextView) view.findViewById(R.id.deadtime);
                    holder.Summary = (TextView)view.findViewById(R.id.summary);
                    holder.lefttimes = (LinearLayout) view.findViewById(R.id.ll_lefttime);
                    holder.left_time_image = (ImageView) view.findViewById(R.id.left_time_image);
                    holder.left_time_info = (TextView) view.findViewById(R.id.lefttimetext);
                    holder.lefttime = (TextView) view.findViewById(R.id.lefttime);
                    holder.scoretext = (TextView)view.findViewById(R.id.scoretext);
                    holder.type_tv = (TextView) view.findViewById(R.id.type_tv);
                    holder.llscore = (LinearLayout) view.findViewById(R.id.ll_homeworkscore);
                    holder.horizon_listview = (HorizontalListView) view.findViewById(R.id.horizon_listview);
                    holder.ranking_tv = (TextView) view.findViewById(R.id.ranking_tv);
                    holder.fast_time_tv = (TextView) view.findViewById(R.id.fast_time_tv);
                    holder.agver_time_tv = (TextView) view.findViewById(R.id.agver_time_tv);
                    holder.me_time_tv = (TextView) view.findViewById(R.id.me_time_tv);
                    view.setTag(holder);
                }else {
                    holder= (ViewHolder) convertView.getTag();
                    view=convertView;
                }
                Book tb=list_homework.get(position);
                // Time statistics appear only from status 2 onward, once the work has been
                // submitted.
                if (tb.getStatusInfo()>=2){
                    holder.fast_time_tv.setVisibility(View.VISIBLE);
                    holder.agver_time_tv.setVisibility(View.VISIBLE);
                    holder.me_time_tv.setVisibility(View.VISIBLE);
                    holder.fast_time_tv.setText("最快用时："+getTime(tb.getMinConsumptionTime()));
                    holder.agver_time_tv.setText("平均用时："+getTime(tb.getAvgConsumptionTime()));
                    holder.me_time_tv.setText("本人用时："+getTime(tb.getSelfConsumptionTime()));
                }else {
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility(View.GONE);
                    holder.me_time_tv.setVisibility(View.GONE);
                }
                // Parent-assigned homework (IsFromParent 2) gets the parent tag and hides the
                // fastest and average times, leaving only the student's own time.
                if (tb.getIsFromParent() == 2) {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_parent);
                    holder.type_tv.setText("家");
                    holder.fast_time_tv.setVisibility(View.GONE);
                    holder.agver_time_tv.setVisibility( View.GONE);
                } else {
                    holder.type_tv.setBackgroundResource(R.drawable.tag_teacher);
                    holder.type_tv.setText("师");

                }
                // Any exception while binding shows a toast, and the row is still returned partly
                // filled.
                try{
                    holder.Name.setText(StringUtil.isNull1(tb.getName()));
                    holder.tag.setVisibility(View.GONE);
                    // The numeric status is the fallback text for values outside 1 to 8, which the
                    // branches below replace.
                    holder.tag.setText("" + tb.getStatusInfo());
                    if (tb.getStatusInfo() == 1) {
                        holder.tag.setText("待完成");
                    } else if (tb.getStatusInfo() == 2) {
                        if (tb.getWorkType() == 2) {
                            holder.tag.setText("待校对");
                        } else {
                            holder.tag.setText("待批阅");
                        }
                    } else if (tb.getStatusInfo() == 3) {
                        holder.tag.setText("已批阅");
                    } else if (tb.getStatusInfo() == 4) {
                        holder.tag.setText("待订正");
                    } else if (tb.getStatusInfo() == 5) {
                        if (tb.getRevisedCheckType() == 2) {
                            holder.tag.setText("订正待校对");
                        } else {
                            holder.tag.setText("订正待批阅");
                        }
                    } else if (tb.getStatusInfo() == 6) {
                        if (tb.getRevisedCheckType() == 2) {
                            holder.tag.setText("订正已校对");
                        } else {
                            holder.tag.setText("订正已批阅");
                        }
                    } else if (tb.getStatusInfo() == 7) {
                        holder.tag.setText("订正待校对");
                    } else if (tb.getStatusInfo() == 8) {
                        holder.tag.setText("订正已校对");
                    }
                    //设置状态顺序
                    List<Time> times = new ArrayList<>();
                    //为了对应对应的颜色
                    times.add(new Time("待做"));
                    //设置批改状态
                    if (tb.getWorkType() == 2) {
                        // WorkType 2 labels the checking steps as proofreading; any other value
                        // labels them as marking.
                        Time t1 = new Time("待校");
                        Time t2 = new Time("已校");
                        times.add(t1);
                        times.add(t2);
                    } else {
                        Time t1 = new Time("待批");
                        Time t2 = new Time("已批");
                        times.add(t1);
                        times.add(t2);
                    }

                    // Status 3 ends the chain after three steps; every other status appends a
                    // correction step and its two checking steps, six in all.
                    if (tb.getStatusInfo() != 3) {
                        times.add(new Time("待订"));
                        if (tb.getRevisedCheckType() == 2) {
                            Time t3 = new Time("待校");
                            Time t4 = new Time("已校");
                            times.add(t3);
                            times.add(t4);
                        } else {
                            Time t3 = new Time("待批");
                            Time t4 = new Time("已批");
                            times.add(t3);
                            times.add(t4);
                        }
                    }
                    // Each step is compared with the status as a 1-based position: equal marks it
                    // current (0), lower marks it done (-1), higher marks it pending (1). For
                    // status 4 with six steps, steps 1 to 3 are done, step 4 is current and steps
                    // 5 and 6 are pending; for status 7 or 8 all six are done.
                    for (int i = 0; i < times.size(); i++) {
                        if ((i + 1) == tb.getStatusInfo()) {
                            times.get(i).setStatus(0);
                        } else if ((i + 1) < tb.getStatusInfo()) {
                            times.get(i).setStatus(-1);
                        } else {
                            times.get(i).setStatus(1);
                        }
                    }

                    // A fresh adapter is built on every bind, because the step list depends on
                    // this row's status and types.
                    TimeAdapter adapter = new TimeAdapter(context, times);
                    holder.horizon_listview.setAdapter(adapter);
                    // The countdown row is shown only while the homework is waiting to be done
                    // (status 1).
                    if (tb.getStatusInfo() == 1 || (tb.getStatusInfo() == 1 && tb.getWorkType() == 2)) {
                        holder.lefttimes.setVisibility( View.VISIBLE);
                    } else {
                        holder.lefttimes.setVisibility(View.GONE);

                    }
                    // Statuses 3 to 8 have been marked, so the score block appears when a
                    // non-empty score exists and the ranking reads as "第N名".
                    if (tb.getStatusInfo() == 3 || tb.getStatusInfo() == 4 || tb.getStatusInfo() == 5 || tb.getStatusInfo() == 6 || tb.getStatusInfo() == 7  || tb.getStatusInfo() == 8) {
                        if (tb.getHomeworkScores() != null && !tb.getHomeworkScores().equals("")) {
                            holder.lefttimes.setVisibility( View.GONE);
                            holder.llscore.setVisibility( View.VISIBLE);
                            holder.scoretext.setText(StringUtil.isNull0(tb.getHomeworkScores()));
                            holder.ranking_tv.setText("第" + StringUtil.isNull0(tb.getHomeworkRanking()) + "名");
                        } else {
                            holder.lefttimes.setVisibility(View.GONE);
                            holder.llscore.setVisibility( View.GONE);
                        }

                    } else {
                        holder.llscore.setVisibility(View.GONE);
                    }
                    // The deadline block is shown only when a finish time exists.
                    if (tb.getFinishTime() != null) {
                        holder.DeadTime.setVisibility(View.VISIBLE);
                        Date date = Calendar.getInstance().getTime();
                        Date date1 = tb.getFinishTime();
                        // Milliseconds left until the deadline; zero or less counts as expired.
                        long diff = date1.getTime() - date.getTime();
                        if (diff > 0) {
                            holder.left_time_image.setVisibility( View.VISIBLE);
                            holder.left_time_info.setVisibility( View.VISIBLE);
                            // Whole days, then the leftover hours, then the leftover minutes; a
                            // difference of 90,061,000 ms gives 1 day, 1 hour and 1 minute, shown
                            // as "1天1小时1分".
                            long days = diff / (1000 * 60 * 60 * 24);
                            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                            // With less than a day left, the day part is left out, giving for
                            // example "3小时20分".
                            if (days != 0) {
                                holder.lefttime.setText(days + "天" + hours + "小时" + minutes + "分");
                                holder.lefttime.setTextColor(Color.GREEN);
                            } else {
                                holder.lefttime.setText(hours + "小时" + minutes + "分");
                                holder.lefttime.setTextColor(Color.GREEN);
                            }
                        } else {
                            // At or past the deadline the icon and label are hidden and the text
                            // reads as expired in gray.
                            holder.left_time_image.setVisibility( View.GONE);
                            holder.left_time_info.setVisibility( View.GONE);
                            holder.lefttime.setText("作业已过期");
                            holder.lefttime.setTextColor(Color.GRAY);
                        }
                        // Parent homework shows only the assignment date and hides the countdown;
                        // teacher homework shows both dates and keeps the countdown text visible.
                        if (tb.getIsFromParent() == 2) {
                            holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(tb.getAssignTime()));
                            holder.left_time_image.setVisibility(View.GONE);
                            holder.left_time_info.setVisibility( View.GONE);
                            holder.lefttime.setVisibility( View.GONE);
                        } else {
                            holder.DeadTime.setText("布置日期：" + Tool.dateFormater4.get().format(tb.getAssignTime()) + "     截止日期：" + Tool.dateFormater4.get().format(tb.getFinishTime()));
                            holder.lefttime.setVisibility( View.VISIBLE);
                        }
                    } else {
                        holder.DeadTime.setVisibility( View.GONE);
                    }

                    // The literal string "null" is treated as no description, so the row shows an
                    // empty summary instead of "描述：null".
                    if ("null".equals(tb.getQuestionInfo())) {
                        holder.Summary.setText("");
                    } else {
                        holder.Summary.setText("描述：" + StringUtil.isNull1(tb.getQuestionInfo()));
                    }
                }catch (Exception e){
                    Toast.makeText(context,"读取数据错误！",Toast.LENGTH_LONG).show();
                }
                return view;
            }

            @Override
            public void getData(Page page, final PullToRefreshInterf pullInterface) {
                // The request body carries CourseID as a JSON integer.
                JSONObject params=new JSONObject();
                try {
                    params.put("CourseID",Integer.parseInt(CourseID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetHomeworkInfoListByCourseID, params, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int code =response.getInt("Code");
                            // Code 1 means success: the parsed array replaces list_homework and is
                            // handed to the list, and any other code gives the list an empty page.
                            if (code ==1){
                                JSONArray jsonArray=response.getJSONArray("HomeworkInfoDto");
                                list_homework=JSON.parseArray(jsonArray.toString(),Book.class);
                                pullInterface.onSuccess(0,list_homework);
                            }else{
                                pullInterface.onSuccess(0,new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            // A missing "Code" or "HomeworkInfoDto" key ends here with only a
                            // printed stack trace, and the pull interface is not called on that
                            // path.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String result) {
                        ToastUtil.showToast(result);
                        pullInterface.onSuccess(0,new ArrayList<>());
                    }
                });

            }

            // Caches the row's views so recycled rows skip repeated lookups; it is kept as the tag
            // of each inflated row.
            class ViewHolder {
                //书名
                public TextView Name;
                //状态
                public TextView tag;
                //截止日期
                public TextView DeadTime;
                //简介
                public TextView Summary;
                //剩余时间
                public LinearLayout lefttimes;
                public ImageView left_time_image;
                public TextView left_time_info;
                public TextView lefttime;
                public TextView scoretext;
                public LinearLayout llscore;

                private TextView type_tv;
                private HorizontalListView horizon_listview;
                private TextView ranking_tv;

                private TextView fast_time_tv;
                private TextView agver_time_tv;
                private TextView me_time_tv;
            }
        });
    }

    /**
     * Formats a count of seconds, with 0 or negative giving "暂无"; for example 45 gives "45秒", 125
     * gives "2分5秒" and 3725 gives "1时2分5秒".
     */
    private String getTime(int time) {
        String result = "";
        if (time <= 0) {
            result = "暂无";
        } else if (time / 60 == 0) {
            result = time + "秒";
        } else if (time / 60 < 60) {
            result = time / 60 + "分" + (time % 60) + "秒";
        } else {
            result = time / 3600 + "时" + time / 60 % 60 + "分" + time % 60 + "秒";
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode#####" + requestCode + "resultCode" + resultCode);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            initListView();
        }
    }
}
