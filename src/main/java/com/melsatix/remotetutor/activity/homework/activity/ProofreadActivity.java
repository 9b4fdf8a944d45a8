/*
 * Lets the user self-check one answer. It shows the question as text or as an image, shows any
 * handwritten answer pages as BrushesFragment pages in a pager with undo and visibility tools, and
 * collects either a correct, partial or wrong choice or a numeric score. find and initData build
 * the views, the score list and the pages from intent extras. The submit click works out
 * IsCorrect, then saves every page; sHandler counts the page saves before HttpSaveNoteRequest
 * posts the result. The current page is held twice, in cFrag and as a zero-based index in the
 * num_tv tag, and both must be updated together. A server Code of 1 returns the outcome to the
 * caller.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.LogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.ScoreAdapter;
import com.melsatix.remotetutor.activity.bean.Score;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.fragment.BrushesFragment;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProofreadActivity extends BaseWorkActivity {

	private TextView previous_tv ,num_tv,next_tv ;
	private ImageButton undo, clear, save , visible_tv;
	private CheckBox clean_rb;
	private ViewPager mViewPager;
	
	/**
	 * The page that undo, clear and visibility act on; it is reassigned on page selection and by
	 * the next button.
	 */
	private BrushesFragment cFrag;
	private MachinePagerAdapter adapter;
	private List<Fragment> fragList;
	private AlertDialog mClearDialog;

	/**
	 * Starts as the comma-separated page paths from the intent; on submit it is rebuilt from the
	 * saved paths with a leading comma.
	 */
	private String filePath = "";	//临时存储
	private String urlTile;
	private LinearLayout menu_ll;
	private TextView content_tv;
	private ImageView content_iv;
	private LinearLayout test_ll ,correct_ll ;			//判断显示的布局
	private RadioGroup judge_rg;
	private RadioButton judge_0 ,judge_1 ,judge_2 ;
	private LinearLayout score_ll ;
	private HorizontalListView score_lv ;
	private EditText score_et;
	private TextView score_tv;
	private String question ;
	/**
	 * -1 means not yet decided; 0, 1 or 2 comes from the radio buttons or is derived from the
	 * score.
	 */
	private int IsCorrect = -1;
	/**
	 * Sentinel "-1" until a score item is tapped; it is sent to the server as is in choice mode.
	 */
	private String StudentScore = "-1" ;
	/**
	 * Maximum points for the question; 0 means choice mode (radio buttons) instead of score mode.
	 */
	private int score = 0 ;
	/**
	 * Read with a default of 1, so a missing extra is treated as plain text.
	 */
	private int isText ;				//是否是纯文本类型 纯文本 1
	private List<Score> data ;
	private ScoreAdapter scoreAdapter ;

	/**
	 * When true, the request goes to the correction check URL instead of the normal one.
	 */
	private boolean isStatus7 = false ;			//是否为重新批改
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phone flag picks the smaller layout variant.
		if(MyApplication.IsPhone){
			loadView(R.layout.activity_hardwriting_s);
		}else{
			loadView(R.layout.activity_hardwriting);
		}
	}
	@Override
	protected void find() {
		try {
			DefaultTopView defaultTopView=new DefaultTopView(findViewById(R.id.common_top));	
			defaultTopView.initTop("返回","自我校对","提交批改");
			defaultTopView.top_right_tv.setOnClickListener(this);
			defaultTopView.top_left_ll.setOnClickListener(finishlistener);
			
			previous_tv = (TextView) findViewById(R.id.previous_tv);
			num_tv = (TextView) findViewById(R.id.num_tv);
			next_tv = (TextView) findViewById(R.id.next_tv);
			undo = (ImageButton) findViewById(R.id.undo);
			clear = (ImageButton) findViewById(R.id.clear);
			save = (ImageButton) findViewById(R.id.save);
			visible_tv = (ImageButton) findViewById(R.id.visible_tv);
			clean_rb = (CheckBox) findViewById(R.id.clean_rb);
			
			// Save, clear and the checkbox start hidden, leaving undo and visibility as the page
			// tools.
			save.setVisibility(View.INVISIBLE);
			clear.setVisibility(View.INVISIBLE);
			clean_rb.setVisibility(View.INVISIBLE);
			
			mViewPager = (ViewPager) findViewById(R.id.frag_vp);
			// Keeps up to two pages on each side of the current one alive, so their drawings are
			// not rebuilt when paging.
			mViewPager.setOffscreenPageLimit(2);
			score_lv = (HorizontalListView) findViewById(R.id.score_lv);
			score = getIntent().getIntExtra("score", 0);
			isText = getIntent().getIntExtra("isText", 1);
			
			menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
			content_tv = (TextView) findViewById(R.id.content_tv);
			content_iv = (ImageView) findViewById(R.id.content_iv);
			test_ll = (LinearLayout) findViewById(R.id.test_ll);
			correct_ll = (LinearLayout) findViewById(R.id.correct_ll);
			score_ll = (LinearLayout) findViewById(R.id.score_ll);
			test_ll.setVisibility(View.VISIBLE);
			
			judge_rg = (RadioGroup) findViewById(R.id.judge_rg);
			judge_0 = (RadioButton) findViewById(R.id.judge_0);
			judge_1 = (RadioButton) findViewById(R.id.judge_1);
			judge_2 = (RadioButton) findViewById(R.id.judge_2);
			score_tv = (TextView) findViewById(R.id.score_tv);
			score_et = (EditText) findViewById(R.id.score_et);
			// Reads the same extra as the field above, so it holds the same value.
			int score = getIntent().getIntExtra("score", 0);
			if(score > 0 ){
				score_ll.setVisibility(View.VISIBLE);
				correct_ll.setVisibility(View.GONE);
				data = new ArrayList<Score>() ;
				// Builds one entry per whole point, 0 through score inclusive; for example score 5
				// gives six items "0" to "5".
				for (int i = 0; i <= score; i++) {
					Score s = new Score() ;
					s.setCilck(false);
					s.setScore(""+i);
					data.add(s); 
				}
				scoreAdapter = new ScoreAdapter(ProofreadActivity.this, data);
				score_lv.setAdapter(scoreAdapter);
				score_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Clears every flag first so only the tapped item is marked; StudentScore
						// takes that item's text.
						for (int i = 0; i < data.size(); i++) {
							data.get(i).setCilck(false);
						}
						data.get(position).setCilck(true);
						StudentScore = data.get(position).getScore() ;
						scoreAdapter.notifyDataSetChanged();
					}
				});
			}else{
				score_ll.setVisibility(View.GONE);
				correct_ll.setVisibility(View.VISIBLE);
			}
			// Type 1 shows the question as text; otherwise the question string is treated as an
			// image path and loaded only if AppUtils.legalPicAddress accepts it.
			if(isText == 1){		//显示 question
				question = getIntent().getStringExtra("question");
				content_tv.setVisibility(View.VISIBLE);
				content_iv.setVisibility(View.GONE);
				content_tv.setText(StringUtil.isNull1(question));
			}else{
				question = getIntent().getStringExtra("question");
				content_tv.setVisibility(View.GONE);
				content_iv.setVisibility(View.VISIBLE);
				if(AppUtils.legalPicAddress(question)){             //图片
	                GlideUtils.load(this, "https://files.example/" + question, content_iv) ;
	            }
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("ProofreadActivity", "find", e);
		}
	}

	@Override
	public void setListener() {
		undo.setOnClickListener(this);
    	clear.setOnClickListener(this);
    	save.setOnClickListener(this);
		previous_tv.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		visible_tv.setOnClickListener(this);

		// Keeps cFrag and the counter in step with swipes; the tag is zero-based while the text is
		// one-based.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				mViewPager.setCurrentItem(arg0);
				cFrag = (BrushesFragment) fragList.get(arg0);
				num_tv.setTag(arg0);
				num_tv.setText((arg0+1) +"/"+fragList.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	@Override
	protected void initData() {
		try {
			fragList = new ArrayList<>();
			isStatus7 = getIntent().getBooleanExtra("isStatus7", false);
			filePath = getIntent().getStringExtra("filePath");
			urlTile = getIntent().getStringExtra("urlTile");
			// A null or empty path hides the pager and menu and leaves fragList empty, so submit
			// later skips saving.
			if(filePath == null || filePath.length() <= 0 ){
				mViewPager.setVisibility(View.INVISIBLE);
				menu_ll.setVisibility(View.INVISIBLE);
			}else{
				// Splits on commas; for example "a.png,b.png" makes two pages and the counter
				// reads "1/2".
				String [] arr = filePath.split(",");
				for (int i = 0; i < arr.length; i++) {
					fragList.add(new BrushesFragment(urlTile,arr[i])) ;
				}
				adapter = new MachinePagerAdapter(getSupportFragmentManager(), fragList);
				mViewPager.setAdapter(adapter);
				mViewPager.setCurrentItem(0);
				num_tv.setText("1/"+fragList.size());
				num_tv.setTag(0);
				cFrag = (BrushesFragment) fragList.get(0);
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("ProofreadActivity", "initData", e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.undo:		//撤销
				cFrag.clickUndo();
				break;
			case R.id.clear:        //清屏
				// The dialog is kept in mClearDialog so both buttons can dismiss it; the drawing
				// is cleared only on the positive button.
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
				mBuilder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						cFrag.clickClear();
						mClearDialog.dismiss();
					}
				});
				mBuilder.setNegativeButton("不清空", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						mClearDialog.dismiss();
					}
				});
				mBuilder.setTitle("清空提示");      //对话框标题
				mBuilder.setMessage("请问你确定要清空手写板内容？"); //内容
				mClearDialog = mBuilder.create();  //建立了一个对话框
				mClearDialog.show();    //设置显示
			break;
			// The tag is the zero-based index, so the new page pos-1 is shown as pos; for example
			// tag 2 of 4 moves to item 1 and shows "2/4".
			case R.id.previous_tv://上一页
				if(num_tv.getTag() != null){
					int pos = (int) num_tv.getTag() ;
					if(pos > 0){
						mViewPager.setCurrentItem(pos-1);
						num_tv.setTag(pos-1);
						num_tv.setText(pos +"/"+fragList.size());
					}
				}
				break;
			case R.id.next_tv://下一页
				if(num_tv.getTag() != null){
					int pos = (int) num_tv.getTag() ;
					// Stops at the last index; with 3 pages and tag 2, a toast is shown instead.
					if(pos+1 >= fragList.size()){
						showToast("没有 下一页了!");
					}else{
						mViewPager.setCurrentItem(pos+1);
						num_tv.setTag(pos+1);
						// pos+2 because the new index pos+1 is shown one-based.
						num_tv.setText((pos+2) +"/"+fragList.size());
						cFrag = (BrushesFragment) fragList.get(pos+1);
					}
				}
				break;
			case R.id.visible_tv:
				cFrag.setVisible();
				break;
			// Radio mapping: judge_0 gives 0, judge_1 gives 2 and judge_2 gives 1; in score mode
			// this value is overwritten below.
			case R.id.top_right_tv://上传图片 提交答案
				//如果是选择 则有值 如果是评分也要选择一下 
				if(judge_0.isChecked()){
					IsCorrect = 0 ;
				}else if(judge_1.isChecked()){
					IsCorrect = 2 ;
				}else if(judge_2.isChecked()){
					IsCorrect = 1 ;
				}
				if(score > 0 ){
					if(StudentScore.equals("-1")){
						showToast("请先评分再提交！");
						return ;
					}else if(Double.valueOf(StudentScore) == score){
						IsCorrect = 1 ;
					}else if(0 < Double.valueOf(StudentScore) && Double.valueOf(StudentScore) < score){
						IsCorrect = 2 ;
					}else{
						IsCorrect = 0 ;
					}
				}else{
					// Choice mode cannot submit until a radio button is checked.
					if(IsCorrect == -1){
						showToast("请选择正确与否！");
						return ;
					}
				}
				// The progress dialog is dismissed by a save failure message or by the request
				// callbacks.
				showDialog();
				// With pages, every page is saved and the request waits for sHandler; without
				// pages, the request is sent at once with an empty path.
				if(fragList.size() > 0){		//说明有图片  先保存再上传
					saveBrushes(v);
				}else{
					filePath = "" ;
					saveAfter() ;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("ProofreadActivity", "onClick", e);
		}
	}
	/**
	 * Number of successful page-save messages received for the current submit.
	 */
	private int saveNum = 0 ;

	private void saveBrushes(View v ){		//保存已经添加的笔刷
		saveNum = 0 ;
		filePath = "" ;
		// Paths are returned immediately and joined with a leading comma; for example "a" and "b"
		// give ",a,b". Empty paths are skipped, while completion is counted separately through
		// messages.
		for (int i = 0; i < fragList.size(); i++) {
			String path = ((BrushesFragment) fragList.get(i)).clickSaveAdd3(v ,sHandler);
			if(path.length() > 0 ){
				filePath = filePath + "," + path ;
			}
		}
	}
	private void saveAfter(){
		// Drops the leading comma, so ",a,b" becomes "a,b"; an empty string is left alone.
		if(filePath.length() > 1){
			filePath = filePath.substring(1);
		}
		HttpSaveNoteRequest();
	}
	/**
	 * Message 222 counts one saved page, and the request starts when the count reaches the page
	 * count. Message -222 stops the progress dialog and shows a failure; saveBrushes resets the
	 * count on the next submit.
	 */
	private Handler sHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 222: //本地保存成功了
					saveNum += 1 ;
					if(saveNum == fragList.size()){
						saveAfter();
					}
					break;
				case -222:
					dismissDialog();
					showToast("保存失败！");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				LogHelper.WriteErrLog("ProofreadActivity", "sHandler", e);
			}
		}
	};
	
	
	// ///////////////////////////////// 接口请求数据
	protected void HttpSaveNoteRequest() {
		// The default URL is replaced when an autonomous-learning id above 0 is present, which
		// also adds that id. The correction flag is checked last, so it overrides both.
		String url = NetUrls.ClassWorkCheckHomeworkObjectQuestion ;//批改解答题
		JSONObject params = new JSONObject();
		try {
			if(getIntent().getIntExtra("AutoLearnObjectQuestionID", 0) > 0){            //自主学习提交
				params.put("AutoLearnObjectQuestionID", ""+getIntent().getIntExtra("AutoLearnObjectQuestionID", 0));
				url = NetUrls.WQNAutoLearningQuestionSelfCheck ;
			}
			if(isStatus7 ){      //重新批改作业上传
				url = NetUrls.ClassWorkCheckCorrectionHomeworkObjectQuestion ;
			}
			params.put("HomeworkObjectQuestionID", ""+getIntent().getIntExtra("HomeworkObjectQuestionID", 0));
			// An undecided -1 is sent as an empty string; every value is sent as a string.
			if(IsCorrect == -1){
				params.put("IsCorrect", "");
			}else{
				params.put("IsCorrect", ""+IsCorrect);
			}
			params.put("Evaluation", "");
			params.put("StudentScore", ""+StudentScore);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.e("params##############" + params);
		VolleyClient.getInstance().sendHttpRequestWithToken(url, params,
				new VolleyClient.IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject result) {
						try {
							// A Code of 1 means success; the dialog is dismissed after the result
							// is handled.
							int Code = result.getInt("Code");
							handSaveNoteData(Code);//1 成功
							dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String tips) {
						dismissDialog();
						ToastUtil.showToast(tips);
					}
				});
	}

	/**
	 * On success, returns position, fatherPos, IsCorrect and StudentScore to the caller.
	 * StudentScore is parsed as a double, so "3" becomes 3.0 and "-1" becomes -1.0. The caller
	 * gets RESULT_OK and this screen finishes; any other code only shows a toast.
	 */
	private void handSaveNoteData(int Code) {
		if (Code == 1) {//成功
			showToast("校对成功！");
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position", 0) );
			intent.putExtra("fatherPos", getIntent().getIntExtra("fatherPos", 0) );

			intent.putExtra("IsCorrect", IsCorrect );
			intent.putExtra("StudentScore", Double.valueOf(StudentScore));
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			showToast("校对失败，请检查网络后再试！");
		}
	}
	
}
