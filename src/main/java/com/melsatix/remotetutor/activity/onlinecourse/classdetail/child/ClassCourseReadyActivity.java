/*
 * Shows the pre-lesson screen for one lesson. It reads a ClassCourseReadyDto from the launching
 * intent, labels the action button from that dto, loads the class's student list into a grid, and
 * runs a countdown to the begin date when one is given. The button's visible text also serves as
 * its state: a click acts on "签到", "已签到" or "上课", so anything that relabels the button changes
 * what the next click does. Push messages arriving in onIMReceive update the same dto and label
 * when the teacher signs in or starts the lesson. onCreate calls initBundle before initView and
 * initMember because both read dto.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.child;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.miratra.util.GsonHelper;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.adapter.ReadyMemberAdapter;
import com.melsatix.remotetutor.activity.bean.ClassCourseReadyDto;
import com.melsatix.remotetutor.activity.bean.ClassStudentInfoDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TimerUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 预备上课
 */
public class ClassCourseReadyActivity extends OnSdkReceiverActivity {

    private ReadyMemberAdapter adapter;

    private Button btn_goclass;
    private GridView grid_ready;
    private TextView ready_time;
    private TextView txt_hint;
    private ClassCourseReadyDto dto;

    /**
     * Timer shared with TimerUtils; the getTimer callback can replace it, and onDestroy cancels
     * whichever instance the field holds at that moment.
     */
    public Timer mTimer = new Timer();

    @Override
    protected void onIMReceive(Bundle bundle) {
        super.onIMReceive(bundle);
        // A bundle without "Type" yields -1, which matches neither 411 nor 106, so such messages
        // change nothing here.
        int type = bundle.getInt("Type", -1);
        System.out.println(">>>ClassCourseDetailActivity:onIMReceive type-ClassID:" + type + "-" + dto.getClassID());
        if (type == 411) {// 老师开始上课
            String clid = bundle.getString("ClassLessonID", "");
            // Messages without a lesson id are dropped, and the equals check below ignores
            // messages about other lessons.
            if (TextUtils.isEmpty(clid))
                return;
            if (clid.equals(dto.getClassLessonID())) {
                // Status "2" with IsTeaching "1" is the same in-class condition initView tests,
                // and the "上课" label sends the next button click to startClass.
                btn_goclass.setText("上课");
                dto.setStatus("2");
                dto.setIsTeaching("1");
                NatureDialogUtils.showConfirmCancleDialog(context, "提示", "老师已开始上课,确定进入吗?", "进入", "取消", new NatureDialogUtils.OnDialogClickListener() {

                    @Override
                    public void onDialogResult(int which, DialogInterface dialog, int tag) {
                        // Choice 0 enters the classroom and then dismisses; choice 2 only
                        // dismisses; any other value leaves the dialog showing.
                        switch (which) {
                            case 0:
                                startClass();
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        } else if (type == 106) {// 老师签到
            String clid = bundle.getString("ClassLessonID", "");
            if (TextUtils.isEmpty(clid))
                return;
            if (clid.equals(dto.getClassLessonID())) {
                String names = bundle.getString("Title", "");
                // Only the hint text changes; the button label and dto stay as they were, so the
                // teacher's sign-in does not alter what the button does.
                txt_hint.setText("报班学生(老师已签到)");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the field is set to null here; cancelling stops the
        // countdown so it stops feeding ready_time once the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            System.out.println(">>>mTimer onDestroy cancel");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phone and tablet layouts are chosen here, and both must contain every id that initView
        // looks up.
        if (com.melsatix.remotetutor.activity.MyApplication.IsPhone == true) {
            setContentView(R.layout.activity_class_ready_class_s);
        } else {
            setContentView(R.layout.activity_class_ready_class);
        }
        initBundle();
        initView();
        initMember();
        // The countdown starts only for a non-empty begin date; otherwise the time view is hidden
        // and the timer is never handed to TimerUtils.
        String timeStr = dto.getBeginDate();
        if (StringUtil.isNotNullOrEmpty(timeStr)) {
            TimerUtils.startTimer0(mTimer, dto.getLessonTitle(), timeStr, new TimerUtils.OnTimerLis() {

                @Override
                public void getTime(String time) {
                    ready_time.setText(StringUtil.isNull1(time));
                }

                @Override
                public void getTimer(Timer mTimer) {
                    // Keeps the field on the timer TimerUtils is actually using, so onDestroy
                    // cancels the live one.
                    ClassCourseReadyActivity.this.mTimer = mTimer;
                    System.out.println(">>>mTimer getTimer对象重新获取了");
                }
            });
        } else {
            ready_time.setVisibility(View.GONE);
        }

    }

    // 返回后结束监控并退出上课状态
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result from any child screen, ending monitoring and clearing the
        // application-wide in-class flag so startClass can be entered again.
        MyApplication.monitorEnd();
        MyApplication.ISClassing = false;
    }

    private void initBundle() {
        // Precondition: the intent must carry extras with the dto under "ClassCourseReadyDto";
        // every other method here reads this field.
        dto = ((ClassCourseReadyDto) getIntent().getExtras().getSerializable("ClassCourseReadyDto"));
    }

    private void initView() {
        TitleUtils.initTitle(this, "预备上课");
        btn_goclass = (Button) findViewById(R.id.ready_goclass);
        // Status goes through StringUtil.isNull0 before parsing. Example: status "2" with
        // IsTeaching "0" is not in class, so the label falls to "签到" or "已签到" depending on
        // IsStudentReady.
        if (Integer.parseInt(StringUtil.isNull0(dto.getStatus())) == 2 && dto.getIsTeaching().equals("1")) {// 上课中

            btn_goclass.setText("上课");
        } else {
            if (dto.getIsStudentReady().equals("1")) {// 已签到
                btn_goclass.setText("已签到");
            } else {// 未签到
                btn_goclass.setText("签到");
            }
        }
        txt_hint = (TextView) findViewById(R.id.ready_hint);
        txt_hint.setText("报班学生");
        ready_time = (TextView) findViewById(R.id.ready_time);
        grid_ready = (GridView) findViewById(R.id.ready_member);
        adapter = new ReadyMemberAdapter(this);
        grid_ready.setAdapter(adapter);
        btn_goclass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click branches on the current label text; a label other than the three
                // handled ones makes the click do nothing.
                String action = btn_goclass.getText().toString().trim();

                if (action.equals("签到")) {// 签到
                    joinReady();
                } else if (action.equals("已签到")) {// 已签到
                    ToastUtil.showToast("已签到");
                } else if (action.equals("上课")) {
                    startClass();// 开始上课
                }
            }

        });
    }

    /**
     * 进入教室
     */
    private void startClass() {
        // Enters the lesson as the class's lesson list does for the same lesson.
        if (MyApplication.ISClassing) {
            // ISClassing is application-wide; on this screen it is cleared only in
            // onActivityResult, so repeated entry is refused until a child screen returns.
            ToastUtil.showToast("已经开始上课,不能重复进入");
            return;
        }
        // Copies the lesson's ids, title, teacher, dates and price from the dto into the model
        // handed to JoinClassUtils; class type is fixed at 0.
        GoToClassModel gtcModel = new GoToClassModel();
        gtcModel.setClassID(dto.getClassID());
        gtcModel.setClassLessonID(dto.getClassLessonID());
        gtcModel.setClassName(dto.getClassID());
        gtcModel.setLessonTitle(dto.getLessonTitle());
        gtcModel.setStudentNumber(dto.getStudentNumber());
        gtcModel.setClassType(0);
        gtcModel.setTxAccount(dto.getTeacherAccountID());
        gtcModel.setTeacher(dto.getTeacher());
        gtcModel.setBeginDate(dto.getBeginDate());
        gtcModel.setEndDate(dto.getEndDate());
        gtcModel.setLessonPrice(dto.getLessonPrice());
        JoinClassUtils.startClass(this, gtcModel);
    }

    /*
     * 签到
     */
    private void joinReady() {
        try {
            JSONObject obj = new JSONObject();
            // Sign-in sends only the lesson id; the server identifies the student from the token
            // added by sendHttpRequestWithToken.
            obj.putOpt("ClassLessonID", dto.getClassLessonID());
            VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CSClasslessonForReady, obj, new VolleyClient.IProcessHttpResult() {

                @Override
                public void onSuccess(JSONObject res) {
                    try {
                        int code = res.getInt("Code");
                        String mess = res.getString("Message");
                        // On Code 1 the label becomes "已签到", so later clicks only toast; RESULT_OK
                        // tells the caller something changed while this screen stays open.
                        if (code == 1) { // 签到成功
                            ToastUtil.showToast("签到成功!");
                            btn_goclass.setText("已签到");
                            setResult(RESULT_OK);
                        } else {
                            ToastUtil.showToast("签到失败，请重试!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtil.showToast("网络错误");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the students of the dto's class and, on Code 1, hands the parsed list to the grid's
     * adapter.
     */
    private void initMember() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt("ClassID", dto.getClassID());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CSGetStudentListByClassID, obj, new VolleyClient.IProcessHttpResult() {

            @Override
            public void onSuccess(JSONObject res) {
                try {
                    int code = res.getInt("Code");
                    String mess = res.getString("Message");
                    // The array is read and parsed before Code is checked, so a reply without
                    // "ClassStudentInfoDto" throws JSONException and lands in the catch below
                    // without any toast.
                    JSONArray array = res.getJSONArray("ClassStudentInfoDto");
                    List<ClassStudentInfoDto> members = GsonHelper.fromJsonList(array.toString(), ClassStudentInfoDto.class);
                    if (code == 1) { // 获取数据成功
                        adapter.setMembers(members);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("网络错误");
            }
        });

    }
}
