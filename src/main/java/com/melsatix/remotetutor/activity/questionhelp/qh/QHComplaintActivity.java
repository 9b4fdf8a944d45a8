/*
 * Shows a summary of one question, passed as a QuestionListInfoDto under "info", and lets the user
 * send a complaint text about its teacher. onCreate chooses the phone or default layout, sets the
 * title and reads the DTO. initView then binds the views, loads the user's stored avatar and fills
 * the question fields, hiding optional ones that are empty. When the submit button is pressed,
 * non-empty text goes to submitComplaint. That method builds a JSON body and sends it through
 * VolleyClient with the user's token. A Code of 1 shows a confirmation, returns RESULT_OK and
 * closes the page; any other code shows the server's Message.
 */
package com.melsatix.remotetutor.activity.questionhelp.qh;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.QuestionListInfoDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名称：QHComplaintActivity
 * 类描述：问题投诉Activity
 *
 */
public class QHComplaintActivity extends BaseActivity implements View.OnClickListener,
                RadioGroup.OnCheckedChangeListener
{

    /**
     * Required for the whole page; it is read from the intent in onCreate and dereferenced
     * immediately in the log call and in initView.
     */
    private QuestionListInfoDto mInfo;

    /** 头像 */
    private CircleImageView iv_student_img;

    /** 问题标题 */
    private TextView tv_question_title;

    /** 上下线状态 */
    private TextView tv_line_status;

    /** 描述 */
    private TextView tv_question_desc;

    /** 科目 */
    private TextView tv_subject;

    /** 知识点 */
    private TextView tv_knowledge;

    /** 时间 */
    private TextView tv_createtime;

    /** 剩余时间 */
    private TextView tv_surplus_time;

    /** 价格 */
    private TextView tv_price;

    /** 投诉内容 */
    private EditText et_complaint;

    /** 单选按钮选项 */
    private RadioGroup rg_ask_target;

    /** 退款 */
    private RadioButton rb_return_money;

    /** 退讲 */
    private RadioButton rb_return_teach;

    /** 提交 */
    private Button bt_submit;

    /**
     * Captured from the EditText in onClick and read by submitComplaint as the request's Content.
     */
    private String mComplaintContent;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if (MyApplication.IsPhone)
        {
            setContentView( R.layout.activity_question_help_complaint_s );
        }
        else
        {
            setContentView( R.layout.activity_question_help_complaint );
        }
        TitleUtils.initTitle( QHComplaintActivity.this, "问题投诉" );
        // The launching intent must carry extras with a Serializable QuestionListInfoDto under
        // "info"; nothing here checks for its absence.
        mInfo = (QuestionListInfoDto)getIntent().getExtras().getSerializable( "info" );
        Log.i( "bundle", "我的问题投诉页面问题-->" + mInfo.toString() );
        initView();
    }

    private void initView()
    {
        iv_student_img = (CircleImageView)findViewById( R.id.iv_question_help_complaint_student_img );
        tv_question_title = (TextView)findViewById( R.id.tv_question_help_complaint_question_title );
        tv_line_status = (TextView)findViewById( R.id.tv_question_help_complaint_online_status );
        tv_question_desc = (TextView)findViewById( R.id.tv_question_help_complaint_detail );
        tv_subject = (TextView)findViewById( R.id.tv_question_help_complaint_subject );
        tv_knowledge = (TextView)findViewById( R.id.tv_question_help_complaint_knowledge );
        tv_createtime = (TextView)findViewById( R.id.tv_question_help_complaint_time );
        tv_surplus_time = (TextView)findViewById( R.id.tv_question_help_complaint_surplus_time );
        tv_price = (TextView)findViewById( R.id.tv_question_help_complaint_price );

        et_complaint = (EditText)findViewById( R.id.et_question_help_complaint_input_evaluate );

        bt_submit = (Button)findViewById( R.id.bt_question_help_complaint_submit );
        bt_submit.setOnClickListener( this );

        rg_ask_target = (RadioGroup)findViewById( R.id.rg_question_help_complaint_target );
        rb_return_money = (RadioButton)findViewById( R.id.rb_question_help_complaint_return_money );
        rb_return_teach = (RadioButton)findViewById( R.id.rb_question_help_complaint_return_tech );
        rg_ask_target.setOnCheckedChangeListener( this );

        //用户图片头像
        String url = PreferencesUtils.getString( KeysPref.HeadImage );
        // The image is loaded only when AppUtils.legalPicAddress accepts the stored URL; otherwise
        // the view keeps the image from the layout.
        if (AppUtils.legalPicAddress( url ))
        {
            GlideUtils.load( this, ""+url, iv_student_img, R.drawable.ic_head_default );
        }
        // Optional fields such as the title, description and knowledge points are hidden when
        // empty, rather than showing a label with no value.
        if (TextUtils.isEmpty( mInfo.getTutorTitle() ))
        {
            tv_question_title.setVisibility( View.GONE );
        }
        else
        {
            tv_question_title.setVisibility( View.VISIBLE );
            tv_question_title.setText( "问题标题: " + StringUtil.isNull1( mInfo.getTutorTitle() ) );
        }
        // Only a category of exactly "1" is labelled as an online question; every other value is
        // labelled as offline.
        tv_line_status.setText( "1".equals( StringUtil.isNull1( mInfo.getTutorCategory() ) ) ? "在线问题" : "离线问题" );
        if (TextUtils.isEmpty( mInfo.getTutorDescription() ))
        {
            tv_question_desc.setVisibility( View.GONE );
        }
        else
        {
            tv_question_desc.setVisibility( View.VISIBLE );
            tv_question_desc.setText( "问题描述: " + StringUtil.isNull1( mInfo.getTutorDescription() ) );
        }
        tv_subject.setText( ""+ StringUtil.isNull1( mInfo.getCourseInfoName() ) );
        if (TextUtils.isEmpty( mInfo.getKnowledgeNames() ))
        {
            tv_knowledge.setVisibility( View.GONE );
        }
        else
        {
            tv_knowledge.setText( "知识点: " + StringUtil.isNull1( mInfo.getKnowledgeNames() ) );
            tv_knowledge.setVisibility( View.VISIBLE );
        }
        String createDate = mInfo.getCreateDate();
        // A null or empty creation date clears the field instead of being formatted.
        if (StringUtil.isNotNullOrEmpty( createDate ))
        {
            tv_createtime.setText( "提问时间: "
                            + DateConverterUtils.getStrDateByType0( createDate ) );
        }
        else
        {
            tv_createtime.setText( "" );
        }
        // A null category matches neither value below. "1"
        // shows the duration in minutes, "2" shows the time limit, and any other value leaves the
        // layout's text.
        if ("1".equals( mInfo.getTutorCategory() ))
        {
            // The duration is shown as stored, followed by a minutes suffix, and is not parsed
            // here.
            tv_surplus_time.setText( "时长: " + StringUtil.isNull1( mInfo.getDuration() ) + "分钟" );
        }
        else if ("2".equals( mInfo.getTutorCategory() ))
        {
            // For category "2", the limit time is parsed with Long.parseLong, so it must hold a
            // decimal integer string before DateUtil.formatAllDate0 formats it.
            tv_surplus_time.setText( "限时: "
                            + DateUtil.formatAllDate0( Long.parseLong( mInfo.getLimitTime() ) ) );
        }
        tv_price.setText( StringUtil.isNull1( mInfo.getTutorCost() ) + "鱼丸" );
    }

    @Override
    public void onClick( View v )
    {
        // Only the submit button has this activity as its click listener.
        switch (v.getId())
        {
            case R.id.bt_question_help_complaint_submit:
                mComplaintContent = et_complaint.getText().toString();
                // TextUtils.isEmpty checks only for null or zero length, so text made of spaces
                // still passes and is submitted.
                if (!TextUtils.isEmpty( mComplaintContent ))
                {
                    submitComplaint();
                }
                else
                {
                    ToastUtil.showToast( "投诉内容不能为空" );
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId )
    {
        // Logs the group id, the newly checked id, the group's current selection and the ids of
        // both options, so they can be compared.
        Log.i( "check", group.getId() + "--" + checkedId + "--"
                        + group.getCheckedRadioButtonId()
                        + "--money--" + R.id.rb_question_help_complaint_return_money + "-teach-"
                        + R.id.rb_question_help_complaint_return_tech );
    }

    /** 提交 */
    private void submitComplaint()
    {
        // The key names in this JSON body are the field names of the complaint request, and the
        // teacher and question ids come from mInfo.
        JSONObject object = new JSONObject();
        try
        {
            object.put( "TeacherAccountID", mInfo.getTeacherAccountID() );//  投诉的老师帐号ID
            object.put( "PayID", "1" );//订单ID
            object.put( "InfoID", mInfo.getQuestionID() );//问题ID
            object.put( "Content", mComplaintContent );//投诉内容
            Log.i( "params", "问题投诉提交参数-->" + object.toString() );
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The request is sent with the user's token via the VolleyClient singleton, and the result
        // arrives in one of the two callbacks below.
        VolleyClient.getInstance().sendHttpRequestWithToken( NetUrls.CommonQuestionComplain, object,
                        new VolleyClient.IProcessHttpResult() {
                            @Override
                            public void onSuccess( JSONObject response )
                            {
                                Log.i( "response", "问题投诉返回-->" + response.toString() );
                                try
                                {
                                    // Both Code and Message are read before branching, so a
                                    // response missing either key goes to the catch block and
                                    // nothing is shown to the user.
                                    int code = response.getInt( "Code" );
                                    String message = response
                                                    .getString( "Message" );
                                    if (code == 1)
                                    {
                                        ToastUtil.showToast( "投诉成功,等待审核" );
                                        // Disables further editing before the page closes, and
                                        // RESULT_OK tells the caller that the complaint was
                                        // accepted.
                                        et_complaint.setEnabled( false );
                                        setResult( Activity.RESULT_OK );
                                        finish();
                                    }
                                    else
                                    {
                                        ToastUtil.showToast( message );
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure( String error )
                            {
                                // On failure the error text is shown and the page stays open with
                                // the input intact, so the user can press submit again.
                                ToastUtil.showToast( error );

                            }
                        } );
    }
}
