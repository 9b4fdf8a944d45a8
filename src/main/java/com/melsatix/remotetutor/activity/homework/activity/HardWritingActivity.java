/*
 * Hosts a handwriting pad whose pages are BrushesFragment instances in a ViewPager, above an
 * optional question shown as text or as a loaded image. Pages are built from intent extras, and
 * cFrag always points at the page the toolbar buttons act on. Saving asks each page to save,
 * collects the paths they return, and lets sHandler count completion messages before the
 * comma-joined paths go back to the caller. In scratch mode (isSimulation) the save button is
 * hidden, and an answer panel for single-choice, multi-choice or true/false questions keeps an
 * answer string that is returned on exit. The photo button runs an image picker, then a crop step,
 * then loads the result into the current page.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.fragment.BrushesFragment;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class HardWritingActivity extends BaseWorkActivity {
	private RelativeLayout main_rl;
	private TextView content_tv;
	private PhotoView content_iv;
	private TextView previous_tv;
	private TextView next_tv;
	private TextView num_tv;
    private CheckBox clean_rb;
	private ImageButton undo;
	private ImageButton clear;
	private ImageButton save;
	private ImageButton visible_tv;
    private ViewPager mViewPager;
    /**
     * Page list shared by the adapter, the page counter and the save loop; initData always puts at
     * least one page in it.
     */
    private List<Fragment> fragList;//ViewPager的数据源  

    /**
     * Current page; onPageSelected and initData keep it in step with the ViewPager, and the undo,
     * clear, visibility and photo actions all act on it.
     */
    private BrushesFragment cFrag;
	private MachinePagerAdapter adapter;
	/**
	 * Comma-separated page paths: read from the intent on entry, then rebuilt by saveBrushes with
	 * a leading comma that saveAfter strips.
	 */
	private String filePath="";
	private String filePathLoad="";
	private String urlTile;
	private String question;
	private int isText;
	private AlertDialog mBackDialog;
	private AlertDialog mClearDialog;
	private boolean isNetWork;

	private LinearLayout ll_answers;
	private LinearLayout check_ll;
	private RadioGroup option_rg;
	private RadioGroup answer_judge_rg;
	private CheckBox cb_0;
	private CheckBox cb_1;
	private CheckBox cb_2;
	private CheckBox cb_3;
	private CheckBox cb_4;
	private CheckBox cb_5;
	private CheckBox cb_6;
	private RadioButton answer_judge_0;
	private RadioButton answer_judge_1;
	private RadioButton option_0;
	private RadioButton option_1;
	private RadioButton option_2;
	private RadioButton option_3;
	private RadioButton option_4;
	private RadioButton option_5;
	private RadioButton option_6;

	private boolean isSimulation=false;//是否为演草
	private int QuestionBasicTypeID=1;
	private int QuestionOptionCount=1;
	/**
	 * Scratch-mode answer: one 1-based option number for single choice, a comma list such as "1,3"
	 * for multi choice, or "0"/"1" for true/false.
	 */
	private String answer="";
	/**
	 * Request codes that chain picking (REQUEST_IMAGE) and cropping (FLAG_MODIFY_FINISH) in
	 * onActivityResult.
	 */
	private static int REQUEST_IMAGE = 2;
	private static int FLAG_MODIFY_FINISH = 3;
	/**
	 * 1-based numbers of the checked multi-choice options, in the order they were checked;
	 * getAnswer joins them.
	 */
	private ArrayList<Integer> mArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.IsPhone){
			loadView(R.layout.activity_hardwriting_s);
		}else{
			loadView(R.layout.activity_hardwriting);
		}
	}

	@Override
	protected void find() {
		// isText -1 hides the question area, 1 shows the question as text, and any other value
		// treats it as an image path.
		isText=getIntent().getIntExtra("isText",-1);
		isSimulation=getIntent().getBooleanExtra("isSimulation", false);
		DefaultTopView top=new DefaultTopView(findViewById(R.id.common_top));
		// In scratch mode the top bar gets only a back button, so top_right_tv has no listener and
		// the photo flow cannot start.
		if(isSimulation) top.initLeftTop("返回", "演草");
		else{
			top.initTop("返回", " ", "拍照");
			top.top_right_tv.setOnClickListener(this);
		}
		top.top_left_ll.setOnClickListener(this);
		previous_tv=(TextView) findViewById(R.id.previous_tv);
		num_tv=(TextView) findViewById(R.id.num_tv);
		next_tv=(TextView) findViewById(R.id.next_tv);
		clean_rb=(CheckBox) findViewById(R.id.clean_rb);
		clean_rb.setVisibility(View.VISIBLE);
		undo=(ImageButton) findViewById(R.id.undo);
		clear=(ImageButton) findViewById(R.id.clear);
		save=(ImageButton) findViewById(R.id.save);
		visible_tv=(ImageButton) findViewById(R.id.visible_tv);
		if(isSimulation) save.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.frag_vp);
        // Keeps two pages on each side alive, which covers the full three-page limit set in the
        // next_tv handler.
        mViewPager.setOffscreenPageLimit(2);
        
		content_tv=(TextView) findViewById(R.id.content_tv);
		content_iv=(PhotoView) findViewById(R.id.content_iv);
		main_rl=(RelativeLayout) findViewById(R.id.main_rl);
		if(isText==-1){
			main_rl.setVisibility(View.GONE);
		}else if(isText==1){
			main_rl.setVisibility(View.VISIBLE);
			question=getIntent().getStringExtra("question");
			content_tv.setVisibility(View.VISIBLE);
			content_iv.setVisibility(View.GONE);
			content_tv.setText(StringUtil.isNull1(question));
		}else{
			main_rl.setVisibility(View.VISIBLE);
			question=getIntent().getStringExtra("question");
			content_tv.setVisibility(View.GONE);
			content_iv.setVisibility(View.VISIBLE);
			// The image loads only when AppUtils accepts the path; otherwise the image view stays
			// visible but empty.
			if(AppUtils.legalPicAddress(question))
				GlideUtils.load(context, "https://files.example/"+question, content_iv);
		}

		ll_answers=(LinearLayout) findViewById(R.id.ll_answers);
		check_ll=(LinearLayout) findViewById(R.id.check_ll);
		option_rg=(RadioGroup) findViewById(R.id.option_rg);
		answer_judge_rg=(RadioGroup) findViewById(R.id.answer_judge_rg);
		cb_0=(CheckBox) findViewById(R.id.cb_0);
		cb_1=(CheckBox) findViewById(R.id.cb_1);
		cb_2=(CheckBox) findViewById(R.id.cb_2);
		cb_3=(CheckBox) findViewById(R.id.cb_3);
		cb_4=(CheckBox) findViewById(R.id.cb_4);
		cb_5=(CheckBox) findViewById(R.id.cb_5);
		cb_6=(CheckBox) findViewById(R.id.cb_6);
		answer_judge_0=(RadioButton) findViewById(R.id.answer_judge_0);
		answer_judge_1=(RadioButton) findViewById(R.id.answer_judge_1);
		option_0=(RadioButton) findViewById(R.id.option_0);
		option_1=(RadioButton) findViewById(R.id.option_1);
		option_2=(RadioButton) findViewById(R.id.option_2);
		option_3=(RadioButton) findViewById(R.id.option_3);
		option_4=(RadioButton) findViewById(R.id.option_4);
		option_5=(RadioButton) findViewById(R.id.option_5);
		option_6=(RadioButton) findViewById(R.id.option_6);
	}

	@Override
	public void setListener() {
		undo.setOnClickListener(this);
		clear.setOnClickListener(this);
		save.setOnClickListener(this);
	    previous_tv.setOnClickListener(this);
	    next_tv.setOnClickListener(this);
		visible_tv.setOnClickListener(this);
	    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The cast assumes every page is a BrushesFragment; the tag set here is the
				// current index that the previous and next buttons read.
				cFrag=(BrushesFragment) fragList.get(position);
				num_tv.setTag(position);
		        num_tv.setText((position+1)+"/"+fragList.size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		clean_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

	        @Override
	        public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
	            // Checking the box also passes true to setVisible before turning clean mode on;
	            // unchecking only turns clean mode off.
	            if(btn.isChecked()){
					cFrag.setVisible(isCheck);
					cFrag.setClean(true);
	            }else{
					cFrag.setClean(false);
	            }
	        }
	     });

	}


	@Override
	protected void initData() {
		try{
			isNetWork=NetworkUtil.isAvailable(this);
			fragList = new ArrayList<>();
			filePath=getIntent().getStringExtra("filePath");
			filePathLoad=getIntent().getStringExtra("filePathLoad");
			urlTile=getIntent().getStringExtra("urlTile");
			// filePath wins over filePathLoad; each comma-separated entry becomes one page, e.g.
			// "a.png,b.png" gives two pages and "1/2". With neither extra, one blank page is made.
			if(filePath!=null&&filePath.length()>0){
		        String[] p=filePath.split(",");
		        for(int i=0;i<p.length;i++){
					fragList.add(new BrushesFragment(urlTile,p[i]));
		        }
			}else if(filePathLoad!=null&&filePathLoad.length()>0){
		        String[] p=filePathLoad.split(",");
		        for(int i=0;i<p.length;i++){
					fragList.add(new BrushesFragment(p[i],true));
		        }
			}else{
				fragList.add(new BrushesFragment(urlTile,""));
			}
			adapter=new MachinePagerAdapter(getSupportFragmentManager(), fragList);
	        mViewPager.setAdapter(adapter);
	        mViewPager.setCurrentItem(0);
	        num_tv.setText("1/"+fragList.size());
	        num_tv.setTag(0);
	        // Set by hand because onPageSelected does not fire for the first page shown.
	        cFrag=(BrushesFragment) fragList.get(0);
			if(isSimulation){
				QuestionBasicTypeID=getIntent().getIntExtra("QuestionBasicTypeID", 0);
				QuestionOptionCount=getIntent().getIntExtra("QuestionOptionCount", 0);
				answer=getIntent().getStringExtra("answer");
				switch (QuestionBasicTypeID){
					case 1://单选
						ll_answers.setVisibility(View.VISIBLE);
						option_rg.setVisibility(View.VISIBLE);
						check_ll.setVisibility(View.GONE);
						answer_judge_rg.setVisibility(View.GONE);
						RadioButton[] rbs={option_0,option_1,option_2,option_3,option_4,option_5,option_6};
						// Buttons past the option count are hidden and unchecked, so a count of 4
						// leaves option_0 to option_3.
						for(int i=QuestionOptionCount;i<rbs.length;i++){
							rbs[i].setVisibility(View.GONE);
							rbs[i].setChecked(false);
						}
						for(int i=0;i<QuestionOptionCount;i++){
							rbs[i].setVisibility(View.VISIBLE);
						}
						if(answer!=null&&answer.length()>0){
							// The stored answer is 1-based, so "3" checks option_2.
							rbs[Integer.valueOf(answer)-1].setChecked(true);
						}
						option_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								// Maps the checked button back to its 1-based number string, the
								// inverse of the lookup above.
								switch (checkedId){
									case R.id.option_0:
										answer="1";
										break;
									case R.id.option_1:
										answer="2";
										break;
									case R.id.option_2:
										answer="3";
										break;
									case R.id.option_3:
										answer="4";
										break;
									case R.id.option_4:
										answer="5";
										break;
									case R.id.option_5:
										answer="6";
										break;
									case R.id.option_6:
										answer="7";
										break;
								}
							}
						});
						break;
					case 2://多选
						ll_answers.setVisibility(View.VISIBLE);
						option_rg.setVisibility(View.GONE);
						check_ll.setVisibility(View.VISIBLE);
						answer_judge_rg.setVisibility(View.GONE);
						CheckBox[] cbs={cb_0,cb_1,cb_2,cb_3,cb_4,cb_5,cb_6};
						mArrayList=new ArrayList<Integer>();
						if(answer!=null&&answer.length()>0){
							// Parses the stored answer, e.g. "1,3" becomes [1, 3], so cb_0 and
							// cb_2 start checked.
							String[] as=answer.split(",");
							for(int i=0;i<as.length;i++){
								Integer k=Integer.valueOf(as[i]);
								mArrayList.add(k);
							}
						}
						for(int i=0;i<QuestionOptionCount;i++){
							// contains(i+1) autoboxes to Integer, so it matches values parsed from
							// the answer.
							if(mArrayList.contains(i+1)){
								cbs[i].setChecked(true);
							}else{
								cbs[i].setChecked(false);
							}
							cbs[i].setVisibility(View.VISIBLE);
							// The tag holds the 1-based option number the listener reads; the
							// listener is attached after setChecked, so the initial state does not
							// rewrite the answer.
							cbs[i].setTag(i+1);
							cbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									Integer k=(Integer) buttonView.getTag();
									if(isChecked){
										if(!mArrayList.contains(k)){
											mArrayList.add(k);
											answer=getAnswer();
										}
									}else{
										if(mArrayList.contains(k)){
											// k is an Integer, so this calls remove(Object) and
											// drops the value, not the item at that index.
											mArrayList.remove(k);
											answer=getAnswer();
										}
									}
								}
							});
						}
						for(int i=QuestionOptionCount;i<cbs.length;i++){
							cbs[i].setVisibility(View.GONE);
							cbs[i].setChecked(false);
						}
						break;
					case 5://判断
						ll_answers.setVisibility(View.VISIBLE);
						option_rg.setVisibility(View.GONE);
						check_ll.setVisibility(View.GONE);
						answer_judge_rg.setVisibility(View.VISIBLE);
						if(answer!=null&&answer.length()>0){
							// Only 0 and 1 select a button; any other number leaves both
							// unchecked.
							int a=Integer.valueOf(answer);
							if(a==0){
								answer_judge_0.setChecked(true);
							}else if(a==1){
								answer_judge_1.setChecked(true);
							}else{
								answer_judge_0.setChecked(false);
								answer_judge_1.setChecked(false);
							}
						}
						// Click listeners instead of a group listener, so the answer changes only
						// on a user tap, not on the setChecked calls above.
						answer_judge_0.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								answer="0";
							}
						});
						answer_judge_1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								answer="1";
							}
						});
						break;
				}
			}
		}catch(Exception e){
			LogHelper.WriteErrLog("HardWritingActivity", "initData",e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.undo:
			try{
				cFrag.clickUndo();
			}catch(Exception e){
				LogHelper.WriteErrLog("HardWritingActivity", "onClick-onClick",e);
			}
			break;
		case R.id.save:
			// The dialog opened here is closed by sHandler once every page reports, or at once on
			// a failure message.
			showDialog();
			// An empty page list skips saving and returns an empty path straight away.
			if(fragList.size()>0) saveBrushes(v);
			else{
				filePath="";
				saveAfter();
			}
			break;
		case R.id.clear:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Only the current page is cleared; other pages keep their strokes.
					cFrag.clickClear();
					mClearDialog.dismiss();
				}
			}).setNegativeButton("不清空", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					mClearDialog.dismiss();
				}
			});
			builder.setTitle("清空提示");
			builder.setMessage("请问你确定要清空手写板内容？");
			mClearDialog=builder.create();
			mClearDialog.show();
			break;
		case R.id.previous_tv:
			try{
				if(num_tv.getTag()!=null){
					// The tag holds the zero-based index, so moving from p to p-1 shows p as the
					// one-based number, e.g. index 2 shows "2/3".
					int p=(Integer) num_tv.getTag();
			        if(p>0){
						mViewPager.setCurrentItem(p-1);
						num_tv.setTag(p-1);
				        num_tv.setText(p+"/"+fragList.size());
			        }
				}
			}catch(Exception e){
				LogHelper.WriteErrLog("HardWritingActivity", "onClick-previous_tv",e);
			}
			break;
		case R.id.next_tv:
			try{
				if(num_tv.getTag()!=null){
					int p=(Integer) num_tv.getTag();
					// Caps the pad at three pages: on the third page (index 2) next does nothing.
					if(p>=2){
						return;
					}
					// Moving past the last page adds a blank page, e.g. index 0 of one page adds a
					// second and shows "2/2".
					if(p+1>=fragList.size()){
						fragList.add(new BrushesFragment(urlTile,""));
						adapter.notifyDataSetChanged();
					}
					mViewPager.setCurrentItem(p+1);
					num_tv.setTag(p+1);
					num_tv.setText((p+2)+"/"+fragList.size());
				}
			}catch(Exception e){
				LogHelper.WriteErrLog("HardWritingActivity", "onClick-next_tv",e);
			}
			break;
		case R.id.visible_tv:
			try{
				// Turning visibility on clears clean mode first, so the checkbox and the page stay
				// in step.
				if(clean_rb.isChecked()){
					clean_rb.setChecked(false);
					cFrag.setClean(false);
				}
				cFrag.setVisible();
			}catch(Exception e){
				LogHelper.WriteErrLog("HardWritingActivity", "onClick-visible_tv",e);
			}
			break;
		case R.id.top_left_ll:
			try{
				// An answer is returned only if it is non-empty; otherwise the caller gets no
				// result data.
				if(isSimulation&&answer!=null&&answer.length()>0){
					Intent intent=new Intent();
					intent.putExtra("str", answer);
					intent.putExtra("fatherPos", getIntent().getIntExtra("fatherPos",-1));
					intent.putExtra("pos", getIntent().getIntExtra("pos",0));
					intent.putExtra("QuestionID", getIntent().getIntExtra("QuestionID",-1));
					setResult(RESULT_OK, intent);
				}
				if(!isSimulation){
					showBack();
				}else{
					finish();
				}
			}catch(Exception e){
				LogHelper.WriteErrLog("HardWritingActivity", "onClick-top_left_ll",e);
			}
			break;
		case R.id.top_right_tv:
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// The picker shows the camera unless JarApplication.isAllInOne is set, and allows one
			// image.
			boolean showCamera = JarApplication.isAllInOne ? false : true;
			intent.putExtra("show_camera", showCamera);
			intent.putExtra("max_select_count", 1);
			intent.putExtra("select_count_mode", 0);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		}

	}
	
	private void saveBrushes(View v){
		try{
			// The counter is reset before any save starts, so sHandler counts only this round's
			// completion messages.
			saveNum=0;
			filePath="";
			for(int i=0;i<fragList.size();i++){
				String p="";
				// Network state is checked again for each page, and the last value checked is the
				// one saveAfter reports.
				isNetWork=NetworkUtil.isAvailable(this);
				if(isNetWork){
					p=((BrushesFragment) fragList.get(i)).clickSave(v, sHandler);
				}else{
					p=((BrushesFragment) fragList.get(i)).clickNoNetWorkSave(v, sHandler);
				}
				// Pages that return an empty path add nothing; each other path is added with a
				// leading comma, e.g. ",a.png,b.png".
				if(p.length()>0) filePath+=","+p;
			}
		}catch(Exception e){
			LogHelper.WriteErrLog("HardWritingActivity", "saveBrushes",e);
		}
	}

	private void saveAfter(){
		try{
			// Drops the leading comma, e.g. ",a.png,b.png" becomes "a.png,b.png"; an empty string
			// stays empty.
			if(filePath.length()>1) filePath=filePath.substring(1);
			Intent data=new Intent();
			data.putExtra("filePath", filePath);
			data.putExtra("isNetWork", isNetWork);
			// Echoes the caller's position and question IDs so it can tell which question the
			// paths belong to.
			data.putExtra("fatherPos", getIntent().getIntExtra("fatherPos",-1));
			data.putExtra("pos", getIntent().getIntExtra("pos",0));
			data.putExtra("QuestionID", getIntent().getIntExtra("QuestionID",-1));
			data.putExtra("HomeworkObjectQuestionID",getIntent().getIntExtra("HomeworkObjectQuestionID",0));
			setResult(RESULT_OK,data);
			LogUtil.e("mFilePath#######" + filePath);
			finish();
		}catch(Exception e){
			LogHelper.WriteErrLog("HardWritingActivity", "saveAfter",e);
		}
	}
	
	private int saveNum=0;
	// 222: one page saved, -222: saving failed
	private Handler sHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 222:
				saveNum++;
				if(saveNum==fragList.size()){
					dismissDialog();
					saveAfter();
				}
				break;
			case -222:
				// A failure closes the dialog but leaves the activity open, so the user can save
				// again.
				dismissDialog();
				showToast("保存失败！");
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			ArrayList<String> path = data.getStringArrayListExtra("select_result");
			if(path.size()>0){
				// Only the first selected image is cropped; the crop result comes back under
				// FLAG_MODIFY_FINISH.
				startCroper(path.get(0));
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				LogUtil.e("拍照或者相册选择的路径", path);
				// The cropped image is drawn into the page that is current when the result
				// arrives.
				cFrag.loadDrawing(path);
			}
		}
	}

	private void startCroper(String path){
		CropImageUtils.startCroper0(HardWritingActivity.this, path, FLAG_MODIFY_FINISH);
	}

	/**
	 * Joins the list in the order options were checked, e.g. [3, 1] gives "3,1", not sorted; an
	 * empty list gives "".
	 */
	private String getAnswer() {
		String an = "";
		for (int i = 0; i < mArrayList.size(); i++) {
			an += "," + mArrayList.get(i);
		}
		if (an.length() > 0) {
			an = an.substring(1);
		}
		return an;
	}

	@Override
	public void onBackPressed() {
		try{
			// Same exit rules as the top-left back button: scratch mode returns a non-empty answer
			// and closes, while other modes ask for confirmation first.
			if(isSimulation&&answer!=null&&answer.length()>0){
				Intent intent=new Intent();
				intent.putExtra("str", answer);
				intent.putExtra("fatherPos", getIntent().getIntExtra("fatherPos",-1));
				intent.putExtra("pos", getIntent().getIntExtra("pos",0));
				intent.putExtra("QuestionID", getIntent().getIntExtra("QuestionID",-1));
				setResult(RESULT_OK, intent);
			}
			if(!isSimulation){
				showBack();
			}else{
				finish();
			}
		}catch(Exception e){
			LogHelper.WriteErrLog("HardWritingActivity", "onBackPressed",e);
		}
	}


	private void showBack(){
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button, labelled cancel, only closes the dialog; the negative button,
			// labelled confirm, leaves without saving.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					mBackDialog.dismiss();
				}
			}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
					mBackDialog.dismiss();
				}
			});
			builder.setTitle("保存提示");
			builder.setMessage("当前内容未进行保存，确定要退出吗？");
			mBackDialog=builder.create();
			mBackDialog.show();
		} catch (Exception e) {
			LogHelper.WriteErrLog("HardWritingActivity", "showBack",e);
		}
	}
}
