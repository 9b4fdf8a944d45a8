/*
 * Runs one custom-homework attempt for a student. It first fetches the homework's attachment list
 * by CustomHomeworkID, then either shows one drawing page per question in a ViewPager or, for a
 * text-only task, lets the student pick and crop photos as answers. In drawing mode the save
 * button asks each page fragment to save, and the fragments report back through sHandler. Once
 * every question has reported, the sorted files are uploaded and their URLs submitted. In photo
 * mode the commit button uploads the chosen photos and submits them directly. statusInfo from the
 * intent picks the page mode and whether the tools and the elapsed-time counter are shown, and
 * checkType decides whether a successful submit ends the screen or opens the correction screen.
 */
package com.melsatix.remotetutor.activity.customhomewordk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.customhomewordk.adapter.CustomSelectAnswerAdapter;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwAnswer;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwDetail;
import com.melsatix.remotetutor.activity.customhomewordk.fragment.CustomBrushesFragment;
import com.melsatix.remotetutor.activity.customhomewordk.util.CustomHomeWorkUploadUtils;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.activity.MultiImageSelectorActivity;
import com.melsatix.remotetutor.activity.homework.bean.FileName;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业做题页面
 */
public class CustomHwDetailActivity extends BaseWorkActivity {
    /**
     * Request code for the multi-image picker; its result is passed on to the crop screen, whose
     * result returns under FLAG_MODIFY_FINISH.
     */
    private static final int REQUEST_IMAGE = 1000;
    //剪切后
    private static final int FLAG_MODIFY_FINISH = 1001;
    /**
     * Local paths of cropped photos chosen as answers in the text-description mode; the grid
     * adapter shows this same list, so every change to it needs a notify call.
     */
    private List<String> pictureUrls = new ArrayList<>();
    private CustomSelectAnswerAdapter mAnswerAdapter;
    private RecyclerView mAnswerRv;
    private Button mCommitBtn;

    DefaultTopView topView;

    private LinearLayout mPicLlyt;

    private RelativeLayout mSelectRlyt;
    private TextView describeTv;
    private AppCompatButton mSelectBtn;




    private CheckBox clean_rb;// 橡皮擦
    private ImageButton undo, clear, visible_tv;

    private TextView save, next_tv, previous_tv, num_tv;
    private ViewPager mViewPager;
    private List<Fragment> fragList;
    /**
     * Fragment of the page now shown; undo, clear, eraser and background toggles act on it, and it
     * is reassigned on every page selection.
     */
    private CustomBrushesFragment cFrag;
    private MachinePagerAdapter adapter;
    private AlertDialog mClearDialog, mBackDialog;
    private String customHomeworkObjectID, customHomeworkID;
    /**
     * Seconds spent on this attempt, counted by runnable and sent as ConsumptionTime on submit.
     */
    private int time;
    /**
     * Saved page files reported through sHandler, each with the page index it came from; cleared
     * before each save round so the count check against customHwList starts from zero.
     */
    private List<FileName> fileList;
    /**
     * statusInfo and checkType come from the intent with -1 as default; statusInfo 2 and 3 hide
     * the drawing tools, checkType 1 means submit and 2 means submit then proofread.
     */
    private int statusInfo, checkType;
    /**
     * Questions from the server in server order; page i of the pager is built from entry i.
     */
    private List<CustomHwDetail> customHwList;
    private String describe;


    /**
     * Request code checked in onActivityResult; a RESULT_OK under it closes this screen with
     * RESULT_OK as well.
     */
    private static final int CORRECT_RESULT = 0;

    /**
     * Formats a second count, dropping leading zero units: 45 gives 45秒, 75 gives m=1 and 1分15秒,
     * and 3725 gives m=62, hh=1 and 1时2分5秒. Zero or a negative count gives 暂无.
     */
    private String getTime(int count) {
        if (count <= 0) {
            return "暂无";
        }
        int m = count / 60;
        if (m == 0) {
            return count + "秒";
        } else if (m < 60) {
            return m + "分" + count % 60 + "秒";
        } else {
            int hh = m / 60;
            return hh + "时" + m % 60 + "分" + count % 60 + "秒";
        }
    }

    /**
     * Ticks once a second after handData first posts it: it adds one to time, shows the formatted
     * time in the top bar and reposts itself, so it runs until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            time++;
            topView.top_center_tv.setText(getTime(time));
            sHandler.postDelayed(this, 1000);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 222:
                    Bundle b = msg.getData();
                    String name = b.getString("filename");
                    int pos = b.getInt("pos");
                    fileList.add(new FileName(name, pos));
                    // The whole list is resorted by page index on every report, since pages can
                    // report in any order.
                    List<File> files = bubble(fileList);
                    // Upload starts only when the report count equals the question count, so a
                    // page that never reports leaves the round waiting.
                    if (fileList.size() == customHwList.size()) {
                        UpLoadNetImg(files);
                    }
                    break;
                case -222:
                    // A failure ends the round: the progress dialog closes and the reports
                    // gathered so far are dropped, so a retry starts from an empty list.
                    dismissDialog();
                    ToastUtil.showToast("保存失败，请重试");
                    fileList.clear();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView(R.layout.activity_custom_hw_detail);
    }

    @Override
    protected void find() {
        // Drawing tool ids come from the com.miratra resources, while the rest come from the app's
        // own R.
        topView = new DefaultTopView(findViewById(R.id.common_top));
        mPicLlyt=findViewById(R.id.custom_hw_pic_ly);
        mSelectRlyt=findViewById(R.id.custom_hw_select_rlyt);
        describeTv=findViewById(R.id.custom_hw_describe_tv);
        mSelectBtn=findViewById(R.id.custom_hw_select);
        mAnswerRv=findViewById(R.id.custom_hw_answer_rv);
        mCommitBtn =findViewById(R.id.custom_hw_commit_btn);

        previous_tv =findViewById(R.id.previous_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        next_tv = (TextView) findViewById(R.id.next_tv);
        clean_rb =findViewById(R.id.clean_rb);
        undo =findViewById(com.miratra.R.id.undo);
        clear = (ImageButton) findViewById(com.miratra.R.id.clear);
        save=findViewById(com.miratra.R.id.save);
        visible_tv = findViewById(R.id.visible_tv);
        mViewPager =findViewById(com.miratra.R.id.frag_vp);
    }

    @Override
    public void setListener() {
        topView.top_right_tv.setOnClickListener(this);
        topView.top_left_ll.setOnClickListener(this);

        undo.setOnClickListener(this);
        clear.setOnClickListener(this);
        save.setOnClickListener(this);
        previous_tv.setOnClickListener(this);
        next_tv.setOnClickListener(this);
        visible_tv.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mViewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Swipes and setCurrentItem both land here, so cFrag and the page label
                        // follow the visible page; the label is 1-based while the tag keeps the
                        // 0-based index read by next and previous.
                        cFrag = (CustomBrushesFragment) fragList.get(position);

                        num_tv.setTag(position);
                        num_tv.setText(position + 1 + "/" + fragList.size());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // 橡皮擦监听
        clean_rb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Turning the eraser on also forces the page background visible; turning
                        // it off only leaves eraser mode.
                        if (buttonView.isChecked()) {
                            cFrag.setVisible(isChecked);
                            cFrag.setClean(true);
                        } else {
                            cFrag.setClean(false);
                        }
                    }
                });

    }

    @Override
    protected void initData() {
        // Missing int extras fall back to -1, which matches none of the handled statusInfo or
        // checkType values.
        customHomeworkObjectID = getIntent().getStringExtra("CustomHomeworkObjectID");
        fileList = new ArrayList<>();
        customHwList = new ArrayList<>();
        customHomeworkID = getIntent().getStringExtra("CustomHomeworkID");
        statusInfo = getIntent().getIntExtra("statusInfo", -1);
        checkType = getIntent().getIntExtra("checkType", -1);
        describe=getIntent().getStringExtra("Describe");
        // Status 2 and 3 hide the same drawing tools and the save button and title the top bar;
        // any other status keeps the tools.
        if (statusInfo == 2) {
            topView.initLeftTop("返回", "作业");
            undo.setVisibility(View.INVISIBLE);
            clear.setVisibility(View.INVISIBLE);
            visible_tv.setVisibility(View.INVISIBLE);
            clean_rb.setVisibility(View.INVISIBLE);
            save.setVisibility(View.GONE);
        } else if (statusInfo == 3) {
            topView.initLeftTop("返回", "作业");
            save.setVisibility(View.GONE);
            undo.setVisibility(View.INVISIBLE);
            clear.setVisibility(View.INVISIBLE);
            visible_tv.setVisibility(View.INVISIBLE);
            clean_rb.setVisibility(View.INVISIBLE);
        } else {
            topView.initLeftTop("返回", "");
        }
        // With checkType outside 1 and 2 the save button keeps its layout text.
        if (checkType == 1) {// 提交
            save.setText("提交");
        } else if (checkType == 2) {// 校对
            save.setText("去校对");
        }
        // fragList must exist before the request returns, since handData adds to it.
        fragList = new ArrayList<>();
        // Without a homework id no request is sent and the screen stays empty after the failure
        // toast.
        if (!TextUtils.isEmpty(customHomeworkID)) {
            httpRequest();
        } else {
            showToastFailure();
        }
    }
    /**
     * 请求服务器获取数据
     */
    private void httpRequest() {
        // The progress dialog closes on both outcomes; on failure the screen also finishes, since
        // nothing can be shown without the attachment list.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomHomeworkID", customHomeworkID);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.GetCustomHomeworkAttachmentListForStudent, jsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // 业务处理
                        dismissDialog();
                        handData(obj);
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        // 业务处理
                        showToast(failMsg);
                        dismissDialog();
                        finish();
                    }
                });
    }
    /**
     * 获得服务器返回数据解析
     */
    protected void handData(JSONObject obj) {
        // Code 1 builds the drawing pager and Code 2 the photo-answer view; any other code leaves
        // both sections as the layout set them, and a JSON error is only logged.
        try {
            int state = obj.getInt("Code");
            if (state == 1) {
                mPicLlyt.setVisibility(View.VISIBLE);
                mSelectRlyt.setVisibility(View.GONE);
                JSONArray array = obj.getJSONArray("Data");
                // The org.json array is turned back into text so fastjson can map it onto
                // CustomHwDetail beans; entries are appended, so a second call would add the
                // questions again.
                customHwList.addAll(com.alibaba.fastjson.JSONArray.parseArray(array.toString(), CustomHwDetail.class));

                for (int i = 0; i < customHwList.size(); i++) {
                    // Only statusInfo 1, 2 or 3 adds a page; with any other value customHwList
                    // fills but no page is built. Status 1 always starts from the attachment,
                    // while 2 and 3 prefer the student's answer and fall back to the attachment
                    // when it is null.
                    if (statusInfo == 1) {
                        fragList.add(CustomBrushesFragment.newInstance(
                                customHwList.get(i).getAttachmentPath(), 1));
                    } else if (statusInfo == 2) {
                        if (customHwList.get(i).getStudentAnswer() == null) {
                            fragList.add(CustomBrushesFragment.newInstance(
                                    customHwList.get(i).getAttachmentPath(), 2));
                        } else {
                            fragList.add(CustomBrushesFragment.newInstance(
                                    customHwList.get(i).getStudentAnswer(), 2));
                        }
                    } else if (statusInfo == 3) {
                        if (customHwList.get(i).getStudentAnswer() == null) {
                            fragList.add(CustomBrushesFragment.newInstance(
                                    customHwList.get(i).getAttachmentPath(), 3));
                        } else {
                            fragList.add(CustomBrushesFragment.newInstance(
                                    customHwList.get(i).getStudentAnswer(), 3));
                        }
                    }

                }

                adapter = new MachinePagerAdapter(getSupportFragmentManager(),
                        fragList);
                mViewPager.setAdapter(adapter);
                mViewPager.setCurrentItem(0);
                // The offscreen limit equals the page count, so every page fragment stays created
                // and the save loop can reach each one, not just the pages next to the visible
                // one.
                mViewPager.setOffscreenPageLimit(fragList.size());
                num_tv.setText("1/" + fragList.size());
                // The tag holds the 0-based current page that the next and previous buttons read.
                num_tv.setTag(0);
                // cFrag is the page the drawing tools act on. It must start at page 0 because the
                // pager does not report the first selection. It stays null when no page was built.
                cFrag = fragList.isEmpty() ? null : (CustomBrushesFragment) fragList.get(0);
                // statusInfo below 2 covers status 1 and the default -1; only then does the timer
                // start, 100 ms after the pages are set up.
                if (statusInfo < 2) {
                    sHandler.postDelayed(runnable, 100);
                }
            }else if (state==2){//文字描述，需要进行相机选择
                mPicLlyt.setVisibility(View.GONE);
                mSelectRlyt.setVisibility(View.VISIBLE);
                describeTv.setText(describe);
                // Three photos per row; the adapter is bound to pictureUrls itself, so photos
                // added later in onActivityResult appear after a notify.
                mAnswerRv.setLayoutManager(new GridLayoutManager(this, 3));
                mAnswerAdapter=new CustomSelectAnswerAdapter(R.layout.adapter_custom_hw_select_answer_layout,pictureUrls);
                mAnswerRv.setAdapter(mAnswerAdapter);
                mAnswerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()){
                            case R.id.adapter_custom_answer_delete_iv:
                                // Deleting by adapter position works because the adapter shows
                                // pictureUrls directly, so position equals list index.
                                pictureUrls.remove(position);
                                mAnswerAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.miratra.R.id.undo:// 撤销
                cFrag.clickUndo();
                break;

            case com.miratra.R.id.clear:// 清除
                AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
                builder0.setPositiveButton("清空",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The clear gets the current question's attachment path, found
                                // through the pager's current item.
                                cFrag.clickClear(customHwList.get(
                                        mViewPager.getCurrentItem())
                                        .getAttachmentPath());
                                mClearDialog.dismiss();
                            }
                        }).setNegativeButton("不清空", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mClearDialog.dismiss();
                    }
                });
                builder0.setTitle("清空提示");
                builder0.setMessage("请问你确定要清空手写板内容？");
                mClearDialog = builder0.create();
                mClearDialog.show();
                break;
            case com.miratra.R.id.save:// 保存
                saveBrushes(v);
                break;
            case R.id.top_left_ll:// 返回
                showBack();
                break;
            case R.id.visible_tv:// 是否显示主板图片
                // Eraser mode is switched off on both the checkbox and the page before the
                // background visibility is toggled.
                if (clean_rb.isChecked()) {
                    clean_rb.setChecked(false);
                    cFrag.setClean(false);
                }
                cFrag.setVisible();
                break;

            case R.id.next_tv://下一页
                // The tag is null before data arrives, in which case both buttons do nothing.
                if (num_tv.getTag() != null){
                    int currentPage= (int) num_tv.getTag();
                    // From tag 0 with 3 pages, next moves to item 1, sets tag 1 and shows 2/3; on
                    // the last page it does nothing.
                    if (currentPage<fragList.size()-1){
                        mViewPager.setCurrentItem(currentPage+1);
                        num_tv.setTag(currentPage+1);
                        num_tv.setText(currentPage + 2 + "/" + fragList.size());
                    }
                }
                break;
            case R.id.previous_tv://上一页
                if (num_tv.getTag() != null){
                    int currentPage= (int) num_tv.getTag();
                    // From tag 2, previous moves to item 1 and shows 2/3, because the label uses
                    // currentPage, which is the new index plus one.
                    if (currentPage >0){
                        mViewPager.setCurrentItem(currentPage-1);
                        num_tv.setTag(currentPage-1);
                        num_tv.setText(currentPage + "/" + fragList.size());
                    }
                }

                break;
            case R.id.custom_hw_select://选择图片
                try {
                    // The picker allows one image with the camera shown; its result comes back in
                    // onActivityResult under REQUEST_IMAGE.
                    Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 1);
                    // 选择模式
                    intent.putExtra("select_count_mode", 0);

                    startActivityForResult(intent, REQUEST_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.custom_hw_commit_btn://提交作业
                // The chosen photos are uploaded first, and their returned URLs are submitted with
                // isFile true, so getPath numbers them by order.
                if (pictureUrls.size()>0){//已经选择 照片进行上传提交作业
                    showDialog();
                    CustomHomeWorkUploadUtils.getInstance().uploadImg(this, pictureUrls, new CustomHomeWorkUploadUtils.CustomHomeWorkUploadListenter() {
                        @Override
                        public void onFinish( List<String> objects) {
                            httpSubmitRequest(objects,null,true);
                        }

                        @Override
                        public void onFinishFail() {
                            dismissDialog();
                            ToastUtil.showToast("作业提交失败");
                        }
                    });

                }else{
                    ToastUtil.showToast("请先完成作业");
                }
                break;
            default:
                break;
        }
    }
    /**
     * 手写作业保存
     */
    private void saveBrushes(final View v) {
        // With a connection the student confirms first and each page saves through
        // clickNoNetWorkSave; without one each page saves through clickToSave at once. Either way
        // fileList is cleared first and each page gets sHandler and its index, which the handler's
        // count check relies on.
        if (NetworkUtil.isConnected(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("确定提交",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                            fileList.clear();
                            for (int i = 0; i < fragList.size(); i++) {
                                ((CustomBrushesFragment) fragList.get(i))
                                        .clickNoNetWorkSave(v, sHandler, i);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Title and message follow checkType; with any other value the dialog has only its two
            // buttons.
            if (checkType == 1) {
                builder.setTitle("提交作业");
                builder.setMessage("是否提交作业？");
            } else if (checkType == 2) {
                builder.setTitle("校对作业");
                builder.setMessage("是否去校对作业？");
            }
            builder.create().show();
        } else {
            showDialog();
            ToastUtil.showToast("保存数据中");
            fileList.clear();
            for (int i = 0; i < fragList.size(); i++) {
                ((CustomBrushesFragment) fragList.get(i)).clickToSave(sHandler,
                        i);
            }
        }
    }
    /**
     * 冒泡排序，判断顺序
     */
    public List<File> bubble(List<FileName> lstInt) {
        FileName iTemp;
        for (int i = 0; i < lstInt.size(); i++) {
            for (int j = 0; j < lstInt.size() - 1 - i; j++) {
                if (lstInt.get(j).getPos() > lstInt.get(j + 1).getPos()) {
                    iTemp = lstInt.get(j);
                    lstInt.set(j, lstInt.get(j + 1));
                    lstInt.set(j + 1, iTemp);
                }

            }
        }
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < lstInt.size(); i++) {
            if (!StrUtils.isEmpty(lstInt.get(i).getName())) {
                files.add(new File(lstInt.get(i).getName()));
            }
        }
        return files;
    }
    /**
     * 退出返回 dialog
     */
    private void showBack() {
        // Status 2 and above leave at once; lower status asks first, because unsaved drawing is
        // lost on leaving.
        if (statusInfo >= 2) {
            this.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mBackDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mBackDialog.dismiss();
                        }
                    });
            builder.setTitle("保存提示");
            builder.setMessage("您还没有保存更改，返回后将会被清空，请问是否确定退出？");
            mBackDialog = builder.create();
            mBackDialog.show();
        }

    }
    /**
     * 上传图片
     */
    protected void UpLoadNetImg(final List<File> files) {
        // Runs once every page has reported, so files holds one entry per page that saved a named
        // file; none leaves nothing to upload.
        if (files.size() == 0) {
            showToast("请先完成作业");
            dismissDialog();
        } else {
            // Fewer files than questions means some pages gave no file: 5 questions and 3 files
            // ask about 2 undone questions, and confirming uploads the partial set.
            if (files.size() != customHwList.size()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                upLoadRequest(files);
                                dialog.dismiss();
                                // The progress dialog closes right after the upload starts, so the
                                // upload continues without it.
                                dismissDialog();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dismissDialog();

                    }
                });
                builder.setTitle("提交作业");
                builder.setMessage("你还有" + (customHwList.size() - files.size())
                        + "道题没有做，是否提交作业？");
                builder.create().show();
            } else {
                // With a full set the connection is checked here, and the upload runs without a
                // further prompt.
                if (NetworkUtil.isConnected(this)) {
                    upLoadRequest(files);
                } else {
                    showToastFailure();
                }
            }
        }
    }

    /**
     * 上传图片请求
     */
    private void upLoadRequest(final List<File> files) {
        // URLs are submitted with isFile false, so getPath maps them to questions through
        // fileList; the local files go along to be deleted after a successful submit.
        CustomHomeWorkUploadUtils.getInstance().uploadImgFile(this, files, new CustomHomeWorkUploadUtils.CustomHomeWorkUploadListenter() {
            @Override
            public void onFinish( List<String> objects) {
                httpSubmitRequest(objects,files,false);
            }

            @Override
            public void onFinishFail() {
                dismissDialog();
                ToastUtil.showToast("作业提交失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three results are handled: OK under CORRECT_RESULT closes this screen, a picked image
        // goes on to cropping, and a cropped image is added to pictureUrls.
        if (requestCode == CORRECT_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }else if (requestCode==REQUEST_IMAGE&&resultCode==RESULT_OK){
            // 获取返回的图片列表
            List<String> picPathList = data.getStringArrayListExtra("select_result");
            // Only the first picked path is cropped, matching the picker's one-image limit.
            if (picPathList.size()>0){
                //开始剪切
                Intent intent = new Intent(context,CropImageActivity.class);
                intent.putExtra("cropParams",  "");
                intent.putExtra("path",  picPathList.get(0));
                startActivityForResult(intent ,FLAG_MODIFY_FINISH);
            }else{
                ToastUtil.showToast("图片加载失败，请重试！");
            }

        }else if (resultCode == RESULT_OK && requestCode == FLAG_MODIFY_FINISH)
        {
            if (data != null)
            {
                String path = data.getStringExtra("path");
                // The pick button sits in the section shown only for Code 2, where mAnswerAdapter
                // is created.
                pictureUrls.add(path);
                mAnswerAdapter.notifyDataSetChanged();
            }else{
                ToastUtil.showToast("图片加载失败，请重试！");
            }
        }
    }

    /**
     * Sends elapsed seconds as a string and the answers as a JSON array string from getPath.
     * dismissDialog runs as soon as sendHttpRequestWithToken returns. On Code 1, checkType 1 ends
     * with RESULT_OK, checkType 2 opens the correction screen with both ids and the Score extra,
     * and the local page files are then deleted.
     */
    protected void httpSubmitRequest( List<String> objects,final List<File> files, final boolean isFile) {
        JSONObject mJsonObject = new JSONObject();
        try {

            mJsonObject.put("CustomHomeworkID", customHomeworkID);
            mJsonObject.put("ConsumptionTime", time + "");
            mJsonObject.put("StudentAnswerJson",getPath(objects, isFile));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(
                NetUrls.SubmitCustomHomeworkAnswer, mJsonObject,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // 业务处理
                        try {
                            int code = obj.getInt("Code");
                            if (code == 1) {
                                if (checkType == 1) {
                                    showToast("作业提交成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (checkType == 2) {
                                    Intent intent = new Intent(CustomHwDetailActivity.this,
                                            CustomHwCorrectActivity.class);
                                    intent.putExtra("CustomHomeworkID", customHomeworkID);
                                    intent.putExtra("CustomHomeworkObjectID",
                                            customHomeworkObjectID);
                                    intent.putExtra("Score",
                                            getIntent().getIntExtra("Score", 0));
                                    startActivity(intent);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                                if (files!=null){
                                    for (File f : files) {
                                        f.delete();
                                    }
                                }
                            } else {
                                showToast("作业提交失败，请重试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String failMsg) {
                        // 业务处理
                        showToast("作业提交失败，请重试！");
                    }
                });
        dismissDialog();
    }

    //封装图片请求路径
    private String getPath(List<String> objects,boolean isFile){
        List<CustomHwAnswer> list = new ArrayList<>();
        // In photo mode each URL is paired with its index. In drawing mode k walks fileList from
        // -1 and skips empty names: with sorted positions 0, 1, 2, the name at 1 empty and URLs
        // u0, u1, u0 goes to question 0's attachment ID and u1 to question 2's.
        int k = -1;
        for (int i = 0; i < objects.size(); i++) {
            if (isFile){
                list.add(new CustomHwAnswer(objects.get(i), i));
            }else {
                // Pairs the i-th uploaded URL with the question of the i-th non-empty page in
                // the sorted fileList, so objects must be in the same order as the uploaded files.
                do {
                    k++;
                } while (StrUtils.isEmpty(fileList.get(k).getName()));
                list.add(new CustomHwAnswer(objects.get(i), customHwList.get(fileList.get(k).getPos()).getCustomHomeworkAttachmentID()));
            }

        }
        return JSON.toJSONString(list);
    }

    private String getNetImgs(List<File> files) {
        // Joins the names without extensions, each after a comma, then strips the first comma:
        // a.png and b.jpg give a,b, and an empty list gives an empty string.
        String path = "";
        for (int i = 0; i < files.size(); i++) {
            path += "," + getFileNameNoEx(files.get(i).getName());
        }
        if (path.length() > 1) {
            return path.substring(1);
        }
        return path;
    }

    /**
     * 根据 不带后缀名文件名 得到文件名(不带后缀 )
     **/
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Cuts at the last dot, so img.v2.png gives img.v2; a name without a dot, or a null or
            // empty one, comes back unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    @Override
    public void onBackPressed() {
        // The system back key gets the same handling as the top-left back button.
        showBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the runnable stops the timer from reposting itself after the screen is gone.
        sHandler.removeCallbacks(runnable);
    }
}
