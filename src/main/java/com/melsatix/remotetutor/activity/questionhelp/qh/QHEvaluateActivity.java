/*
 * Hosts a RatingControlView for rating the teacher of one question. initBundle reads the
 * QuestionListInfoDto under "info" and takes the teacher account id and question id from it.
 * onCreate then passes both ids to the view with the type "1" (the existing comment marks this as
 * a question rating) and the flag true. Activity results are forwarded to the view, since a view
 * cannot receive onActivityResult on its own.
 */
package com.melsatix.remotetutor.activity.questionhelp.qh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.QuestionListInfoDto;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.widget.RatingControlView;
import com.melsatix.remotetutorapp.R;

/**
 * 
 * 类名称：QHEvaluateActivity
 * 类描述：问题评价
 *
 */
public class QHEvaluateActivity extends BaseActivity
{
    private QuestionListInfoDto info;
    private String TeacherAccountID;
    private String QuestionID;
    private RatingControlView ratView;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if (MyApplication.IsPhone)
        {
            setContentView( R.layout.activity_question_help_evaluate_s );
        }
        else
        {
            setContentView( R.layout.activity_question_help_evaluate );
        }
        // Must run before refreshData, because it sets the QuestionID and TeacherAccountID fields
        // that call passes to the view.
        initBundle();
        TitleUtils.initTitle( QHEvaluateActivity.this, "问题评价" );
        ratView = (RatingControlView)findViewById( R.id.qhelp_ratingControlView );
        // "1" selects question rating, as the trailing comment states; the final true is passed as
        // given.
        ratView.refreshData( "1", QuestionID, TeacherAccountID, true );//1 表示问题评价
    }

    private void initBundle()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must contain a Serializable QuestionListInfoDto under "info", because its ids
        // are read right away.
        info = (QuestionListInfoDto) bundle.getSerializable( "info" );
        TeacherAccountID = info.getTeacherAccountID();
        QuestionID = info.getQuestionID();
        Log.i( ">>>initBundle info", info.toString() );
        Log.i( ">>>TeacherAccountID FragmentQHEvaluate", TeacherAccountID );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if (ratView != null)
        {
            // Results of activities started on behalf of the rating view come back to this
            // activity, so they are handed on to the view here.
            ratView.setActivityResult( requestCode, resultCode, data );
        }
    }
}
