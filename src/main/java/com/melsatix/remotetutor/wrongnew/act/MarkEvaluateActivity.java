/*
 * Shows the rating screen for one wrong-question record. It takes the record from the launching
 * Intent, pulls the teacher and question IDs from it, and hands them to a RatingControlView that
 * does the rating work. Results from activities started later are forwarded to that view.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.MyWrongQuestionListDto;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.RatingControlView;
import com.melsatix.remotetutorapp.R;

//错题标注评价
public class MarkEvaluateActivity extends BaseActivity {
    private String TeacherAccountID;
    private String WrongQuestionID;
    private RatingControlView ratView;
    private MyWrongQuestionListDto info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_question_help_evaluate_s);
        } else {
            setContentView(R.layout.activity_question_help_evaluate);
        }
        // This must run before refreshData below, because it sets the two IDs passed there. If it
        // fails, they stay null and refreshData still runs with them.
        initBundle();
        TitleUtils.initTitle(this, "错题标注评价");
        ratView = (RatingControlView) findViewById(R.id.qhelp_ratingControlView);
        ratView.refreshData("9", WrongQuestionID, TeacherAccountID, true);
        }catch (Exception e){
            LogHelper.WriteErrLog("MarkEvaluateActivity", "onCreate", e);
        }
    }

    private void initBundle(){
        try{
        // Expects the launcher to put a MyWrongQuestionListDto under the key "info". An absent
        // extra or a wrong type throws, and the catch below logs it.
        info = (MyWrongQuestionListDto)getIntent().getExtras().getSerializable("info");
        TeacherAccountID = info.getTeacherAccountID();
            WrongQuestionID = info.getWrongQuestionID();
        Log.i(">>>initBundle info", info.toString());
        Log.i(">>>TeacherAccountID FragmentQHEvaluate", TeacherAccountID);
        }catch (Exception e){
            LogHelper.WriteErrLog("MarkEvaluateActivity", "initBundle", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
        // ratView is null when onCreate failed before assigning it, and results are dropped in
        // that case.
        if (ratView != null) {
            ratView.setActivityResult(requestCode, resultCode, data);
        }
        }catch (Exception e){
            LogHelper.WriteErrLog("MarkEvaluateActivity", "onActivityResult", e);
        }
    }
}
