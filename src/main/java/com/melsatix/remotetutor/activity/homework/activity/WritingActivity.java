/*
 * Shows one homework question (text or image, plus an optional parent question) above a pager of
 * handwriting pads, and collects a choice answer for single-choice, multiple-choice and true/false
 * types. Results go back to the caller as drawings, answers or both. Launch data comes either from
 * single intent extras or from an inList plus curPos. In the inList case each save appends a
 * WritingOutDto to outList and starts a new WritingActivity for the next question with request
 * code 155; each finished activity hands the whole outList back down the chain. Saving drawings
 * runs saveBrushes, then per-page messages to sHandler, then bubble to restore page order, then
 * UpLoadNetImg, then saveAfterFilter.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.WritingInDto;
import com.melsatix.remotetutor.activity.bean.WritingOutDto;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.adapter.NoMachinePagerAdapter;
import com.melsatix.remotetutor.activity.homework.bean.FileName;
import com.melsatix.remotetutor.activity.homework.fragment.NewBrushesFragment;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.UploadMultiImageUtils;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class WritingActivity extends BaseWorkActivity {

	private int isText;//-1：没内容，0：图片，1：文字
	/**
	 * Position of this question inside its parent. It is echoed back in every result and, together
	 * with fatherPos, is matched to find curPos.
	 */
	private int pos;
	/**
	 * question holds the text or, when isText is 0, a relative image path. filePath holds
	 * comma-separated saved drawings and filePathLoad comma-separated paths to load; initData
	 * checks them in that order.
	 */
	private String question,filePath="",filePathLoad="";
    /**
     * Simulation mode: the top right button gets no listener, save is hidden, and leaving returns
     * only the chosen answer under "str".
     */
    private boolean isSimulation=false;
    private int fatherPos=-1,fatherTxt=-1;//fatherTxt：-1未设置，0：图片，1：文字
    /**
     * Parent question content: text when fatherTxt is 1, otherwise a relative image path; when
     * empty, the parent panel is left as the layout defines it.
     */
    private String fatherUrl="";
	private LinearLayout main_sv_line2;
	private TextView content_tv,content_tvs;
	private PhotoView content_iv,content_ivs;
	private RelativeLayout main_rl;

	private TextView previous_tv,num_tv,next_tv;
	/**
	 * Request codes: REQUEST_IMAGE for the image picker and FLAG_MODIFY_FINISH for the cropper;
	 * 155, used inline, is for the next chained question.
	 */
	private static int REQUEST_IMAGE = 2;
	private static int FLAG_MODIFY_FINISH=3;
	private ImageButton undo, clear, save,visible_tv;
	private CheckBox clean_rb;
	/**
	 * Upload folder prefix, passed to each pad fragment and used to build the upload path; the
	 * value "ExerciseNotes/" blocks offline saving.
	 */
	private String urlTile;

	private ViewPager mViewPager;
	private List<Fragment> fragList;
	private NoMachinePagerAdapter adapter;
	/**
	 * Pad of the page currently shown. Undo, clear, visibility, clean mode and loaded photos act
	 * only on it, and onPageSelected keeps it current.
	 */
	private NewBrushesFragment cFrag;
    private AlertDialog mClearDialog,mBackDialog;

	/*选择题目始*/
	private LinearLayout ll_answers,check_ll;
	private RadioGroup option_rg,answer_judge_rg;
	private CheckBox cb_0,cb_1,cb_2,cb_3,cb_4,cb_5,cb_6;
	private RadioButton answer_judge_0,answer_judge_1,option_0,option_1,option_2,option_3,option_4,option_5,option_6;
	/*没有机房传过来的list始*/
	private List<WritingInDto> inList;//传进来的题目信息，包括答案
	private List<WritingOutDto> outList=new ArrayList<>();//返回的结果数据，其中，包括答案
	/**
	 * curPos is this question's index in inList. Type IDs: 1 single choice, 2 multiple choice, 5
	 * true/false; 3 and 4 get no choice panel; -1 means unset.
	 */
	private int HomeworkObjectQuestionID=-1,QuestionBasicTypeID=-1, QuestionOptionCount=-1,curPos;
	/*没有机房传过来的list止*/
	private String answer="";
	/**
	 * Number of pads that have reported a successful local save in the current round; sHandler
	 * compares it with fragList.size().
	 */
	private int saveNum = 0;
	/**
	 * Saved image names with their page index, added by sHandler in arrival order and then sorted
	 * by bubble.
	 */
	private List<FileName> fileList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A curPos extra marks a chained launch from saveAfterFilter. Everything about the
        // question is read from inList[curPos], and outList carries the answers already collected.
        if (getIntent().hasExtra("curPos")){
			curPos=getIntent().getIntExtra("curPos",0);
			inList= (List<WritingInDto>) getIntent().getSerializableExtra("inList");
			outList= (List<WritingOutDto>) getIntent().getSerializableExtra("outList");
			initBundle(null,inList.get(curPos));
		}else{
			// Direct launch: fields come from single extras, and curPos is then recovered from an
			// optional inList.
			initBundle(getIntent(),null);
            getInListCurPos();
		}
		if (MyApplication.IsPhone)
			loadView(R.layout.activity_hardwriting_s);
		else
			loadView(R.layout.activity_hardwriting);
	}

	/**
	 * Matches fatherPos and pos against each entry. When several match, the last one wins; with no
	 * match, curPos keeps its default 0.
	 */
	private void getInListCurPos() {//在传入的列表中找出当前题目的位置
		if (getIntent().hasExtra("inList")) {
			inList = (List<WritingInDto>) getIntent().getSerializableExtra("inList");
			for (int i = 0; i < inList.size(); i++) {
				WritingInDto in = inList.get(i);
				if (in.getFatherPos()==fatherPos && in.getPos()==pos )
					curPos=i;
			}
		}
	}

	/**
	 * Only one of intent and in is read: a non-null intent means a direct launch, otherwise every
	 * field is copied from in.
	 */
	private void initBundle(Intent intent,WritingInDto in) {
		if (intent!=null){
			isText = intent.getIntExtra("isText", -1);
			isSimulation=intent.getBooleanExtra("isSimulation",false);
			fatherPos=intent.getIntExtra("fatherPos",-1);
			if (intent.hasExtra("fatherUrl")){
				fatherUrl=intent.getStringExtra("fatherUrl");
				fatherTxt=intent.getIntExtra("fatherTxt",-1);
			}
			pos = intent.getIntExtra("pos", 0);
			if (isText!=-1) {
				if (isText == 1)
					question = intent.getStringExtra("question");
				else
					question = intent.getStringExtra("question");
			}
			filePath = intent.getStringExtra("filePath");
			filePathLoad = intent.getStringExtra("filePathLoad");
			urlTile = intent.getStringExtra("urlTile");
			HomeworkObjectQuestionID = intent.getIntExtra("HomeworkObjectQuestionID", 0);
			// Simulation takes the type, option count and answer unfiltered. A normal direct
			// launch passes only the type through setTypeId, so the option count becomes -1 and
			// the answer empty for every type.
			if (isSimulation){
				QuestionBasicTypeID = intent.getIntExtra("QuestionBasicTypeID", 0);
				QuestionOptionCount=intent.getIntExtra("QuestionOptionCount",0);
				answer=intent.getStringExtra("answer");
			}else if (intent.hasExtra("QuestionBasicTypeID")){
				QuestionBasicTypeID = intent.getIntExtra("QuestionBasicTypeID", 0);
				setTypeId(QuestionBasicTypeID,-1,"");
			}
		}else{
			isText=in.getIsText();
			isSimulation=false;
			fatherPos=in.getFatherPos();
			pos=in.getPos();
			if (isText==-1)
				question="";
			else if (isText==1)
				question=in.getQuestion();
			else
				question=in.getQuestion();
			filePath=in.getFilePath();
			filePathLoad=in.getFilePathLoad();
			urlTile=in.getUrlTile();
			fatherUrl=in.getFatherUrl();
			fatherTxt=in.getFatherTxt();
			HomeworkObjectQuestionID=in.getHomeworkObjectQuestionID();
			// A chained launch, unlike a direct one, keeps the option count and the stored answer
			// for choice types.
			setTypeId(in.getQuestionBasicTypeID(),in.getQuestionOptionCount(),in.getAnswer());
		}
	}

	/**
	 * Normalizes type, option count and answer. Choice types 1, 2 and 5 keep all three; 3 and 4
	 * keep only the type. Any other ID resets everything to -1 with an empty answer, so initData
	 * builds no choice panel and save goes straight to saving drawings.
	 */
	private void setTypeId(int questionBasicTypeID,int questionOptionCount,String answer) {
		switch (questionBasicTypeID) {
			case 1://单选
			case 2://多选
			case 5://判断
				QuestionBasicTypeID = questionBasicTypeID;
				QuestionOptionCount=questionOptionCount;
				this.answer=answer;
				break;
			case 3:
			case 4:
				QuestionBasicTypeID = questionBasicTypeID;
				QuestionOptionCount=-1;
				this.answer="";
				break;
			default:
				QuestionBasicTypeID=-1;
				QuestionOptionCount=-1;
				this.answer="";
		}
	}

	@Override
	protected void find() {
		DefaultTopView topView = new DefaultTopView(findViewById(R.id.common_top));
		// Outside simulation, the right button opens the image picker through onClick.
		if (isSimulation)
			topView.initLeftTop("返回", "演草");
		else {
			topView.initTop("返回", " ", "拍照");
			topView.top_right_tv.setOnClickListener(this);
		}
		topView.top_left_ll.setOnClickListener(this);
		previous_tv= (TextView) findViewById(R.id.previous_tv);
		num_tv= (TextView) findViewById(R.id.num_tv);
		next_tv= (TextView) findViewById(R.id.next_tv);
		clean_rb= (CheckBox) findViewById(R.id.clean_rb);
		clean_rb.setVisibility(View.VISIBLE);
		undo = (ImageButton) findViewById(com.miratra.R.id.undo);
		clear = (ImageButton) findViewById(com.miratra.R.id.clear);
		save = (ImageButton) findViewById(com.miratra.R.id.save);
		visible_tv= (ImageButton) findViewById(R.id.visible_tv);
		// Without a save button, simulation results leave only through back.
		if (isSimulation)
			save.setVisibility(View.GONE);

		mViewPager = (ViewPager) findViewById(com.miratra.R.id.frag_vp);
		// Keeps pads up to two positions from the current one alive, so a three-page set (the most
		// next_tv creates) stays alive while the user switches pages.
		mViewPager.setOffscreenPageLimit(2);

        content_tv= (TextView) findViewById(R.id.content_tv);
        content_iv= (PhotoView) findViewById(R.id.content_iv);
        main_rl= (RelativeLayout) findViewById(R.id.main_rl);
        main_sv_line2= (LinearLayout) findViewById(R.id.main_sv_line2);
        content_tvs= (TextView) findViewById(R.id.content_tvs);
        content_ivs= (PhotoView) findViewById(R.id.content_ivs);

        // isText -1 hides the question panel and 1 shows text. Any other value treats question as
        // a relative image path, loaded only when AppUtils.legalPicAddress accepts it.
        if (isText==-1)
            main_rl.setVisibility(View.GONE);
        else if (isText==1){
            main_rl.setVisibility(View.VISIBLE);
            content_tv.setVisibility(View.VISIBLE);
            content_iv.setVisibility(View.GONE);
            content_tv.setText(StringUtil.isNull1(question));
        }else {
            main_rl.setVisibility(View.VISIBLE);
            content_tv.setVisibility(View.GONE);
            content_iv.setVisibility(View.VISIBLE);
            if (AppUtils.legalPicAddress(question))
                GlideUtils.load(this,"https://storage.example/"+question,content_iv);
        }
        // The parent panel is touched only when fatherUrl is non-empty; fatherTxt follows the same
        // -1 / 1 / other scheme as isText.
        if (!TextUtils.isEmpty(fatherUrl)){
            if (fatherTxt==-1)
                main_sv_line2.setVisibility(View.GONE);
            else if (fatherTxt==1) {
                main_sv_line2.setVisibility(View.VISIBLE);
                content_tvs.setVisibility(View.VISIBLE);
                content_ivs.setVisibility(View.GONE);
                content_tvs.setText(StringUtil.isNull1(fatherUrl));
            }else {
                main_sv_line2.setVisibility(View.VISIBLE);
                content_tvs.setVisibility(View.GONE);
                content_ivs.setVisibility(View.VISIBLE);
                if (AppUtils.legalPicAddress(fatherUrl))
                    GlideUtils.load(this, "https://storage.example/"+fatherUrl, content_ivs);
            }
        }
		ll_answers= (LinearLayout) findViewById(R.id.ll_answers);
		check_ll= (LinearLayout) findViewById(R.id.check_ll);
		option_rg= (RadioGroup) findViewById(R.id.option_rg);
		answer_judge_rg= (RadioGroup) findViewById(R.id.answer_judge_rg);
		cb_0= (CheckBox) findViewById(R.id.cb_0);
		cb_1= (CheckBox) findViewById(R.id.cb_1);
		cb_2= (CheckBox) findViewById(R.id.cb_2);
		cb_3= (CheckBox) findViewById(R.id.cb_3);
		cb_4= (CheckBox) findViewById(R.id.cb_4);
		cb_5= (CheckBox) findViewById(R.id.cb_5);
		cb_6= (CheckBox) findViewById(R.id.cb_6);
		answer_judge_0= (RadioButton) findViewById(R.id.answer_judge_0);
		answer_judge_1= (RadioButton) findViewById(R.id.answer_judge_1);
		option_0= (RadioButton) findViewById(R.id.option_0);
		option_1= (RadioButton) findViewById(R.id.option_1);
		option_2= (RadioButton) findViewById(R.id.option_2);
		option_3= (RadioButton) findViewById(R.id.option_3);
		option_4= (RadioButton) findViewById(R.id.option_4);
		option_5= (RadioButton) findViewById(R.id.option_5);
		option_6= (RadioButton) findViewById(R.id.option_6);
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
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Swipes and button presses both end here, keeping cFrag and the index in num_tv's
				// tag in step with the visible page.
				cFrag = (NewBrushesFragment) fragList.get(i);
				num_tv.setTag(i);
				num_tv.setText((i+1)+"/"+fragList.size());
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		clean_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Checking passes b (true here) to setVisible and turns clean mode on; unchecking
				// only turns clean mode off. Both act on whichever pad cFrag holds at that moment.
				if (compoundButton.isChecked()){
					cFrag.setVisible(b);
					cFrag.setClean(true);
				}else{
					cFrag.setClean(false);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// fileList is created once here and reused, after clearing, by every save round.
		fileList = new ArrayList<>();
		fragList = new ArrayList<>();
		// Pages are rebuilt from filePath first, then from filePathLoad, one pad per
		// comma-separated path; e.g. "a.png,b.png" gives two pages. Only when both are empty does
		// a single blank pad appear.
		if (filePath != null && filePath.length() > 0) {
			String[] split = filePath.split(",");
			for (int i = 0; i < split.length; i++) {
				fragList.add(new NewBrushesFragment(urlTile, split[i]));
			}
		} else if (filePathLoad != null && filePathLoad.length() > 0) {
			String[] split = filePathLoad.split(",");
			for (int i = 0; i < split.length; i++) {
				fragList.add(new NewBrushesFragment(split[i], true));
			}
		} else {//没有任何之前保存的路径，直接新增笔记
			NewBrushesFragment fragment = new NewBrushesFragment(urlTile, "");
			fragList.add(fragment);
		}
		adapter = new NoMachinePagerAdapter(getSupportFragmentManager(), fragList);
		mViewPager.setAdapter(adapter);
		// Starts on page one; num_tv's tag holds the zero-based page index that previous_tv and
		// next_tv read.
		mViewPager.setCurrentItem(0);
		num_tv.setText("1/"+ fragList.size());
		num_tv.setTag(0);
		cFrag = (NewBrushesFragment) fragList.get(0);
        // Simulation always builds the choice panel. Otherwise the panel is built only when inList
        // exists and the type is a choice type, and types 3 and 4 hide every choice widget.
        // Without inList, the panels stay as the layout defines them.
        if (isSimulation) {
			setDanDuoPan();
		}else{
			if (inList!=null){//有外层列表，有题目类型，就要进行单多判再显示
				switch (QuestionBasicTypeID){
					case 1://单选
					case 2://多选
					case 5://判断
						setDanDuoPan();
						break;
					case 3:
					case 4:
						ll_answers.setVisibility(View.GONE);
						option_rg.setVisibility(View.GONE);
						check_ll.setVisibility(View.GONE);
						answer_judge_rg.setVisibility(View.GONE);
						break;
				}
			}
		}
	}

	/**
	 * Builds the choice panel for QuestionBasicTypeID, restores the stored answer into it, and
	 * attaches listeners that rewrite answer on every change; other types leave the panels
	 * untouched.
	 */
	private void setDanDuoPan() {
		switch (QuestionBasicTypeID){
			case 1://单选
                ll_answers.setVisibility(View.VISIBLE);
				option_rg.setVisibility(View.VISIBLE);
				check_ll.setVisibility(View.GONE);
				answer_judge_rg.setVisibility(View.GONE);
				// Only seven options exist, so QuestionOptionCount must lie within -1..7 for these
				// index loops; -1 hides every button through Math.max.
				RadioButton[] rbs=new RadioButton[]{option_0,option_1,option_2,option_3,option_4,option_5,option_6};
				for (int i = Math.max(0, QuestionOptionCount); i < rbs.length; i++) {
					rbs[i].setVisibility(View.GONE);
					rbs[i].setChecked(false);
				}
				for (int i = 0; i < QuestionOptionCount; i++) {
					rbs[i].setVisibility(View.VISIBLE);
					rbs[i].setChecked(false);
				}
                // The stored answer is 1-based: "3" checks option_2. It is restored before the
                // group listener is attached.
                if (answer!=null && answer.length()>0){
                    rbs[Integer.valueOf(answer) - 1].setChecked(true);
                }
                option_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        // Maps the checked button's ID back to its 1-based number.
                        switch (i) {
                            case R.id.option_0:// 1
                                answer = "1";
                                break;
                            case R.id.option_1:// 2
                                answer = "2";
                                break;
                            case R.id.option_2:// 3
                                answer = "3";
                                break;
                            case R.id.option_3:// 4
                                answer = "4";
                                break;
                            case R.id.option_4:// 5
                                answer = "5";
                                break;
                            case R.id.option_5:// 6
                                answer = "6";
                                break;
                            case R.id.option_6:// 7
                                answer = "7";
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
				CheckBox[] cbs=new CheckBox[]{cb_0,cb_1,cb_2,cb_3,cb_4,cb_5,cb_6};
				// mArrayList is the live set of selected 1-based options, kept in the order they
				// were selected.
				mArrayList = new ArrayList<>();
                if (answer!=null && answer.length()>0){
                    // "1,3" becomes [1, 3], which checks cb_0 and cb_2 below.
                    String[] split = answer.split(",");
                    for (int i = 0; i < split.length; i++) {
                        Integer integer = Integer.valueOf(split[i]);
                        mArrayList.add(integer);
                    }
                }
                // Each box is set checked before its listener is attached, so restoring the answer
                // adds no entries twice; the tag holds the box's 1-based option number.
                for (int i = 0; i < QuestionOptionCount; i++) {
                    if (mArrayList.contains(i + 1)) {
                        cbs[i].setChecked(true);
                    } else {
                        cbs[i].setChecked(false);
                    }
                    cbs[i].setVisibility(View.VISIBLE);
                    cbs[i].setTag(i + 1);
                    cbs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            Integer mInteger = (Integer) compoundButton.getTag();
                            if (b) {
                                if (!mArrayList.contains(mInteger)) {
                                    mArrayList.add(mInteger);
                                    // The order follows clicks: ticking 3 and then 1 gives "3,1",
                                    // not a sorted list.
                                    answer = getAnswer();
                                }
                            } else {
                                if (mArrayList.contains(mInteger)) {
                                    // mInteger is an Integer, so remove(Object) drops that value,
                                    // not the element at that index.
                                    mArrayList.remove(mInteger);
                                    answer = getAnswer();
                                }
                            }
                        }
                    });
                }
                // Boxes past the option count are hidden and cleared; with a count of -1, Math.max
                // starts at 0 and all seven are hidden.
                for (int i = Math.max(0, QuestionOptionCount); i < cbs.length; i++) {
                    cbs[i].setVisibility(View.GONE);
                    cbs[i].setChecked(false);
                }
				break;
			case 5://判断
                ll_answers.setVisibility(View.VISIBLE);
				option_rg.setVisibility(View.GONE);
				check_ll.setVisibility(View.GONE);
				answer_judge_rg.setVisibility(View.VISIBLE);
                answer_judge_0.setChecked(false);
                answer_judge_1.setChecked(false);
				// Only "0" and "1" restore a check; any other number leaves both buttons cleared.
				if (answer!=null && answer.length()>0) {
					int isAnswer = Integer.valueOf(answer);
					if (isAnswer == 0)
						answer_judge_0.setChecked(true);
					else if (isAnswer == 1)
						answer_judge_1.setChecked(true);
					else {
						answer_judge_0.setChecked(false);
						answer_judge_1.setChecked(false);
					}
				}
                // answer follows clicks rather than check changes, so the restore above never
                // rewrites it.
                answer_judge_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        answer="0";
                    }
                });
                answer_judge_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        answer="1";
                    }
                });
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back arrow behaves exactly like onBackPressed.
			case R.id.top_left_ll:
				if (isSimulation){
					// In simulation the result carries the answer under "str" plus fatherPos and
					// pos; with no answer, no result is set before finishing.
					if (answer!=null && answer.length()>0){
						Intent intent=new Intent();
						intent.putExtra("str",answer);
						intent.putExtra("fatherPos",fatherPos);
						intent.putExtra("pos",pos);
						setResult(RESULT_OK,intent);
					}
				}
				if (!isSimulation)
					showBack();
				else
					finish();
				break;
			case R.id.top_right_tv:
				// The picker allows one image, and the camera option is hidden when
				// JarApplication.isAllInOne is set. Its result goes through onActivityResult and
				// the cropper, and ends on the current pad via loadDrawing.
				Intent intent = new Intent(this, MultiImageSelectorActivity.class);
				if (JarApplication.isAllInOne)
					intent.putExtra("show_camera", false);
				else
					intent.putExtra("show_camera", true);
				intent.putExtra("max_select_count", 1);//设置最大可选择照片
				intent.putExtra("select_count_mode", 0);//设置单选模式
				startActivityForResult(intent, REQUEST_IMAGE);
				break;
			case com.miratra.R.id.undo:
				cFrag.clickUndo();
				break;
			case com.miratra.R.id.clear:
                // Clearing needs confirmation, and only the current pad is cleared.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cFrag.clickClear();
                        mClearDialog.dismiss();
                    }
                }).setNegativeButton("不清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClearDialog.dismiss();
                    }
                });
                builder.setTitle("清空提示");
                builder.setMessage("请问你确定要清空手写板内容？");
                mClearDialog=builder.create();
                mClearDialog.show();
				break;
			case R.id.previous_tv:
				if (num_tv.getTag() != null) {
					// The tag holds the zero-based index, so after moving to mCur - 1 the
					// one-based label is mCur; e.g. from index 2 of 3 it shows "2/3".
					int mCur = (int) num_tv.getTag();
					if (mCur > 0) {
						mViewPager.setCurrentItem(mCur - 1);
						num_tv.setTag(mCur - 1);
						num_tv.setText(mCur + "/" + fragList.size());
					}
				}
				break;
			case R.id.next_tv:
				if (num_tv.getTag() != null) {
					int mCur = (int) num_tv.getTag();
					// Index 2 is the last page next_tv moves from, so the pages it adds stop at
					// three.
					if (mCur >= 2)
						return;
					// Moving past the last page appends a blank pad; e.g. from a single page at
					// index 0, the list grows to two and the label reads "2/2".
					if (mCur + 1 >= fragList.size()) {
						NewBrushesFragment fragment = new NewBrushesFragment(urlTile, "");
						fragList.add(fragment);
						adapter.notifyDataSetChanged();
					}
					mViewPager.setCurrentItem(mCur + 1);
					num_tv.setTag(mCur + 1);
					num_tv.setText((mCur + 2) + "/" + fragList.size());
				}
				break;
			case com.miratra.R.id.save:
                // In an inList flow, choice types save only the answer, with empty paths recorded
                // and the drawings skipped. Other types, and any launch without inList, save every
                // pad first.
                if (inList!=null){//有外层列表，有题目类型，就要进行提交答案判断
                    switch (QuestionBasicTypeID){
                        case 1://单选
                        case 2://多选
                            // An empty answer stops the save with a hint; no dialog is shown.
                            if (TextUtils.isEmpty(answer)){
                                showToast("请选择答案后，再点击完成！");
                                return;
                            }
                            saveAfterFilter("","");
                            break;
                        case 5://判断
                            if (TextUtils.isEmpty(answer)){
                                showToast("请选择答案后，再点击完成！");
                                return;
                            }
                            saveAfterFilter("","");
                            break;
                        case 3:
                        case 4:
                        default:
                            showDialog();
                            saveBrushes(v);
                            break;
                    }
                }else{
                    showDialog();
                    saveBrushes(v);
                }
				break;
            case R.id.visible_tv:
                // The toggle always leaves clean mode by unchecking clean_rb, whose listener also
                // turns clean mode off, before calling setVisible().
                if (clean_rb.isChecked()){
                    clean_rb.setChecked(false);
                    cFrag.setClean(false);
                }
                cFrag.setVisible();
                break;
			default:
				break;
		}
	}

	/**
	 * 冒泡排序，按pos大小正序排列
	 * @param fileList
	 */
	public List<File> bubble(List<FileName> fileList) {
		// Sorts fileList in place by pos, ascending; e.g. pos 2, 0, 1 becomes 0, 1, 2. This
		// restores page order, since sHandler adds entries as pads report. Equal pos values keep
		// their order, because only a strictly greater key swaps.
		for (int i = 0; i < fileList.size(); i++) {
			for (int j = 0; j < fileList.size()-1-i; j++) {
				//相邻元素两两对比
				int key = fileList.get(j).getPos();//当前元素
				int nextKey = fileList.get(j+1).getPos();//后一个元素
				if (key>nextKey){//大于，交换位置，小于不换
					FileName tempVal = fileList.get(j);
					fileList.set(j,fileList.get(j+1));
					fileList.set(j+1,tempVal);
				}
			}
		}
		// Entries whose name StrUtils.isEmpty accepts are left out, so the result can be shorter
		// than the page count, or empty.
		List<File > list = new ArrayList<>();
		for (int i =0;i<fileList.size();i++) {
			if (!StrUtils.isEmpty(fileList.get(i).getName())) {
				File file = new File(fileList.get(i).getName());
				list.add(file);
			}
		}
		return list;
	}

	/**
	 * Receives the per-page save results posted by clickNoNetWorkSave: 222 carries a filename and
	 * page index, and -222 reports a failure.
	 */
	private Handler sHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 222://将图片保存本地成功后，再上传到服务器，
					Bundle bundle = msg.getData();
					fileList.add(new FileName(bundle.getString("filename"), bundle.getInt("pos")));
					saveNum++;
					// The round completes only when every pad has reported; e.g. three pages need
					// three 222 messages before the upload starts.
					if (saveNum == fragList.size()) {
						List<File> fileArrayList = bubble(fileList);
						// An empty file list means no page produced a named file, so nothing is
						// uploaded.
						if (fileArrayList.size() > 0)
							UpLoadNetImg(fileArrayList);
						else {
                            dismissDialog();
                            showToast("请先作答，再保存答案！");
                        }
					}
					break;
				case -222:
					dismissDialog();
					showToast("图片保存失败，请重试！");
					// A failure resets the round so the next save counts from zero.
					saveNum = 0;
					fileList.clear();
					break;
			}
		}
	};

	/**
	 * The counters are reset before dispatching so that only this round's replies are counted.
	 * Each pad gets its index i, which comes back as pos for sorting.
	 */
	private void saveBrushes(View v) {
		saveNum = 0;
		fileList.clear();
		for (int i = 0; i < fragList.size(); i++){
			((NewBrushesFragment)fragList.get(i)).clickNoNetWorkSave(v, sHandler, i);
		}
	}

	/**
	 * Online, the files are uploaded and both local and network paths are recorded. Offline, only
	 * local paths are recorded, and nothing is saved for note uploads.
	 */
	protected void UpLoadNetImg(List<File> fileArrayList) {
		// 上传判断
		if (NetworkUtil.isAvailable(this)) {//在线
			if (StrUtils.isNull(urlTile)) {
				ToastUtil.showToast("上传文件路径出现异常，请联系管理员!");
				dismissDialog();
				return;
			}
			// The folder is urlTile plus the account ID, with forward slashes turned into
			// backslashes; e.g. "Homework/" and "42" give "Homework\42".
			final String urlPath = (urlTile+ PreferencesUtils.getString(KeysPref.AccountID)).replace("/", "\\");
			// Network paths are computed before the upload starts and passed on once it finishes.
			final String filePathAll = UploadMultiImageUtils.getInstance().getNetImgs(fileArrayList);
			UploadMultiImageUtils.getInstance().uploadMulPic(this, urlPath, fileArrayList, ".jpg", new UploadMultiImageUtils.OnUploadMultiImageListener() {
				@Override
				public void onFinish() {
					saveAfterFilter(UploadMultiImageUtils.getInstance().getLocalImgs(fileArrayList), filePathAll);
				}

				@Override
				public void onFinishFail() {
					dismissDialog();
					showToast("上传失败");
				}
			});
		} else {//离线
			// Offline saving is refused only for the "ExerciseNotes/" folder; anything else
			// continues with an empty network path.
			if (urlTile.equals("ExerciseNotes/")){
				dismissDialog();
				showToast("离线状态不能保存笔记！");
			}else{
				saveAfterFilter(UploadMultiImageUtils.getInstance().getLocalImgs(fileArrayList), "");
			}
		}
	}

    /**
     * Routes the paths to the caller. In an inList flow this question's result is appended to
     * outList. Unless this is the last question, a WritingActivity for curPos + 1 starts with
     * request code 155, and this one stays open to relay its result. E.g. with three questions,
     * the third activity returns outList to the second, which returns it to the first.
     */
    private void saveAfterFilter(String filePathAll, String filePathAll1) {
        if (inList!=null){//有外层列表，有题目类型，就要进行提交答案判断
            if (curPos<inList.size()-1){//外层列表，没有到底，就要进行下一题拉取
				WritingOutDto out =new WritingOutDto(filePathAll, filePathAll1,fatherPos,pos,HomeworkObjectQuestionID,QuestionBasicTypeID, QuestionOptionCount,answer);
				outList.add(out);
                // The next activity gets both lists, and the curPos extra sends its onCreate down
                // the chained branch.
                Intent intent = new Intent(context, WritingActivity.class);
				intent.putExtra("inList", (Serializable) inList);
				intent.putExtra("outList",(Serializable) outList);
                intent.putExtra("curPos", curPos + 1);
				((FragmentActivity)context).startActivityForResult(intent,155);
				ToastUtil.showToast("已自动为你切换到下一题");
			}else{//外层列表，直接返回结果数据
				WritingOutDto out =new WritingOutDto(filePathAll, filePathAll1,fatherPos,pos,HomeworkObjectQuestionID,QuestionBasicTypeID, QuestionOptionCount,answer);
				outList.add(out);
				// Last question: every collected result is handed back.
				saveAfterOutList();
			}
        }else{//没有外层列表，直接返回结果数据
            // Single-question launch: the result goes back as separate extras.
            saveAfter(filePathAll,filePathAll1);
        }
    }

	/**
	 * Returns outList to whatever started this activity: the original caller, or the previous
	 * activity in the chain, which relays it through request code 155.
	 */
	private void saveAfterOutList() {
		Intent intent = new Intent();
		intent.putExtra("outList",(Serializable) outList);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * fileLocal and fileNet carry the local and network paths; fatherPos, pos and
	 * HomeworkObjectQuestionID let the caller place them.
	 */
	private void saveAfter(String filePathAll, String filePathAll1) {
		Intent intent = new Intent();
		intent.putExtra("fileLocal", filePathAll);
		intent.putExtra("fileNet", filePathAll1);
        intent.putExtra("fatherPos",fatherPos);
        intent.putExtra("pos",pos);
		intent.putExtra("HomeworkObjectQuestionID",HomeworkObjectQuestionID);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the first selected path is cropped, matching the single-selection request.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// 获取返回的图片列表
			List<String> path = data.getStringArrayListExtra("select_result");
			// 处理选中过的图片
            if (path.size() > 0) {
                startCroper(path.get(0));
            }
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			// The cropped image path is loaded into the pad currently shown.
			if (data != null) {
				String path = data.getStringExtra("path");
				LogUtil.e("拍照或者相册选择的路径", path);
				cFrag.loadDrawing(path);
			}
		}else if (requestCode == 155 && resultCode == RESULT_OK) {
			outList= (List<WritingOutDto>) data.getSerializableExtra("outList");
			saveAfterOutList();
		}
	}

	private void startCroper(String path) {
		CropImageUtils.startCroper0(this, path, FLAG_MODIFY_FINISH);
	}

	/*多项列表增加逗号*/
	private ArrayList<Integer> mArrayList;
	/**
	 * Joins mArrayList by prefixing each number with a comma and then dropping the first
	 * character; e.g. [3, 1] builds ",3,1" and returns "3,1", and an empty list returns "".
	 */
	private String getAnswer() {
		String answers = "";
		for (int i = 0; i < mArrayList.size(); i++) {
			answers = answers + "," + String.valueOf(mArrayList.get(i));
		}
		if (answers.length() > 0)
			answers = answers.substring(1);
		return answers;
	}

    @Override
    public void onBackPressed() {
        if (isSimulation){
            if (answer!=null && answer.length()>0){
                Intent intent=new Intent();
                intent.putExtra("str",answer);
                intent.putExtra("fatherPos",fatherPos);
                intent.putExtra("pos",pos);
                setResult(RESULT_OK,intent);
            }
        }
        if (!isSimulation)
            showBack();
        else
            finish();
    }

    /**
     * Confirms leaving without saving. The button labelled 取消 only closes the dialog. The one
     * labelled 确定 leaves; in an inList flow it returns outList as collected so far, so the answers
     * to earlier questions still reach the caller.
     */
    private void showBack() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBackDialog.dismiss();
            }
        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBackDialog.dismiss();
                if (inList!=null)
					saveAfterOutList();
				else
                	finish();
            }
        });
        builder.setTitle("保存提示");
        builder.setMessage("当前内容未进行保存，确定要退出吗？");
        mBackDialog=builder.create();
        mBackDialog.show();
    }
}
