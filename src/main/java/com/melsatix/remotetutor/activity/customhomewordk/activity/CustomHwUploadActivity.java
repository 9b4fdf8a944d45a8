/*
 * Runs the student screen for a photo homework: it loads the assignment's attachments by
 * CustomHomeworkID, collects the student's answer images, uploads them and submits the result. The
 * server reply decides the layout. With statusInfo 1 (or reply code 2) the attachments fill a
 * three-column question grid; otherwise a ViewPager shows one CustomBrushesFragment per
 * attachment. New answers come from the image picker, then the crop screen, and are appended to
 * uploadUrls, which backs a draggable grid with per-item delete. Commit sends uploadUrls to
 * CustomHomeWorkUploadUtils and posts the returned answers; checkType then chooses between
 * finishing and opening CustomHwCorrectActivity.
 */
package com.melsatix.remotetutor.activity.customhomewordk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.android.apps.brushes.MachinePagerAdapter;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.customhomewordk.adapter.CustomHwContentAdapter;
import com.melsatix.remotetutor.activity.customhomewordk.adapter.CustomHwQuestionAdapter;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwAnswer;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwDetail;
import com.melsatix.remotetutor.activity.customhomewordk.fragment.CustomBrushesFragment;
import com.melsatix.remotetutor.activity.customhomewordk.util.CustomHomeWorkUploadUtils;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.activity.MultiImageSelectorActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutor.activity.widget.NoScrollRecyclerView;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomHwUploadActivity extends BaseWorkActivity {

    private RelativeLayout mContentRlyt;
    private RelativeLayout mPreviewRlyt;
    private TextView mCommitTv;
    private TextView mDescribeTv;
    private NoScrollRecyclerView mContentRv;
    private NoScrollRecyclerView mUploadRv;
    private ViewPager mViewPager;
    private CustomHwQuestionAdapter mContentAdapter;
    private CustomHwContentAdapter mUploadAdapter;

    /**
     * Request codes that tell onActivityResult which step returned: REQUEST_IMAGE is the picker,
     * whose result starts the crop request FLAG_MODIFY_FINISH.
     */
    private static final int REQUEST_IMAGE = 1000;
    private static final int FLAG_MODIFY_FINISH = 1001;

    private String customHomeworkID;
    private String customHomeworkObjectID;
    /**
     * Read from the intent, -1 when absent; 1 makes commit submit and finish, 2 labels commit
     * "去校对" and opens the correction screen on success, and any other value keeps the layout's
     * label and does nothing after a successful submit.
     */
    private int checkType;
    /**
     * Read from the intent, -1 when absent; 1 shows the question grid, 2 or 3 builds preview pages
     * in that mode, and any other value shows the preview area with no pages.
     */
    private int statusInfo;
    private List<CustomHwDetail> customHwList;
    /**
     * Attachment paths shown in the question grid; filled from the server reply only when
     * statusInfo is 1.
     */
    private ArrayList<String> contentUrls;
    /**
     * Local paths of cropped answer images in display order; getPath numbers them by this order
     * when submitting.
     */
    private ArrayList<String> uploadUrls;//存放本地裁剪图片路径
    /**
     * Preview pages indexed the same as the ViewPager, one per attachment when statusInfo is 2 or
     * 3.
     */
    private List<Fragment> fragList;
    private TextView mNumTv;


    private MachinePagerAdapter adapter;
    /**
     * Fragment of the currently selected page, set on load and on every page change; null when no
     * page exists.
     */
    private CustomBrushesFragment cFrag;
    private String describe;
    private DefaultTopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView(R.layout.activity_custom_hw_upload_layout);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void find() {
        mContentRlyt = findViewById(R.id.custom_hw_upload_content_rlyt);
        mPreviewRlyt = findViewById(R.id.custom_hw_upload_preview_rlyt);
        topView = new DefaultTopView(findViewById(R.id.common_top));
        topView.top_left_ll.setOnClickListener(finishlistener);
        mCommitTv = findViewById(R.id.custom_upload_commit_tv);
        mCommitTv.setOnClickListener(mOnClickListener);
        mDescribeTv = findViewById(R.id.custom_hw_upload_describe_tv);
        mContentRv = findViewById(R.id.custom_hw_upload_content_rv);
        mUploadRv = findViewById(R.id.custom_hw_upload_upload_rv);

        // Question grid: three columns, and a tap opens the full-size viewer over the whole list,
        // starting at the tapped image.
        mContentRv.setItemAnimator(new DefaultItemAnimator());
        mContentRv.setLayoutManager(new GridLayoutManager(this, 3));
        mContentAdapter = new CustomHwQuestionAdapter(R.layout.adapter_custom_hw_select_answer_layout, contentUrls);
        mContentRv.setAdapter(mContentAdapter);
        mContentAdapter.setOnItemClickListener((adapter, view, position) -> showPreview(contentUrls, position));


        mUploadRv.setItemAnimator(new DefaultItemAnimator());
        mUploadRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Answer grid: ItemTouchHelper with the library's drag callback lets the student reorder
        // images by dragging.
        mUploadAdapter = new CustomHwContentAdapter(R.layout.adapter_custom_hw_select_answer_layout, uploadUrls);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mUploadAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mUploadRv);
        mUploadAdapter.enableDragItem(itemTouchHelper);
        // The footer carries the add-image button; flow mode places it in the grid as the cell
        // after the last image instead of a full row.
        View footerView = LayoutInflater.from(context).inflate(R.layout.activity_custom_upload_fotter_layout, null);
        ImageView addImg = footerView.findViewById(R.id.custom_hw_add_img_iv);
        addImg.setOnClickListener(mOnClickListener);
        mUploadAdapter.setFooterViewAsFlow(true);
        mUploadAdapter.addFooterView(footerView);
        mUploadRv.setAdapter(mUploadAdapter);
        mUploadRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showPreview(uploadUrls, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only plays the delete animation, and the handler clears it after
                // 500 ms; removal itself happens through the delete icon's child click.
                Animation alphaAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.custom_hw_delete_anim);
                view.startAnimation(alphaAnimation);
                new Handler().postDelayed(view::clearAnimation, 500);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.adapter_custom_answer_delete_iv) {
                    // Removes by adapter position from uploadUrls, then redraws the whole grid so
                    // later positions shift down by one.
                    uploadUrls.remove(position);
                    mUploadAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        //图片预览
        mViewPager = findViewById(R.id.custom_hw_upload_preview_viewpager);
        mNumTv = findViewById(R.id.custom_hw_upload_preview_num_tv);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps cFrag, the counter tag and the counter text on the selected page, e.g.
                // page index 1 of 5 shows "2/5".
                cFrag = (CustomBrushesFragment) fragList.get(i);
                mNumTv.setTag(i);
                mNumTv.setText((i + 1) + "/" + fragList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Starts ShowBigPictureActivity with the list under "urls" and the start index under
     * "position", the two keys that screen reads.
     */
    private void showPreview(ArrayList<String> data, int position) {
        Intent intent = new Intent(context, ShowBigPictureActivity.class);
        intent.putStringArrayListExtra("urls", data);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    public void setListener() {

    }

    @Override
    protected void initData() {
        // All setup comes from intent extras; without a CustomHomeworkID no request is sent and
        // only a failure toast appears.
        customHomeworkObjectID = getIntent().getStringExtra("CustomHomeworkObjectID");
        customHwList = new ArrayList<>();
        contentUrls = new ArrayList<>();
        uploadUrls = new ArrayList<>();
        fragList = new ArrayList<>();
        customHomeworkID = getIntent().getStringExtra("CustomHomeworkID");
        statusInfo = getIntent().getIntExtra("statusInfo", -1);
        checkType = getIntent().getIntExtra("checkType", -1);
        describe = getIntent().getStringExtra("Describe");
        mDescribeTv.setText(describe);
        topView.initLeftTop("返回", "拍照作业");
        if (!TextUtils.isEmpty(customHomeworkID)) {
            httpRequest();
        } else {
            showToastFailure();
        }

        // Commit label depends on checkType; an "isEnd" extra of true hides commit entirely.
        if (checkType == 1) {
            mCommitTv.setText("提交");
        } else if (checkType == 2) {
            mCommitTv.setText("去校对");
        }

        if (getIntent().getBooleanExtra("isEnd", false)) {
            mCommitTv.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the submit body from the uploaded answers: homework ID, an empty ConsumptionTime and
     * the answers serialized by getPath; reply code 1 counts as success, and anything else or a
     * failure shows a retry toast.
     */
    protected void httpSubmitRequest(List<String> answers) {
        JSONObject object1 = new JSONObject();
        try {
            object1.put("CustomHomeworkID", customHomeworkID);
            object1.put("ConsumptionTime", "");
            object1.put("StudentAnswerJson", getPath(answers));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SubmitCustomHomeworkAnswer, object1, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    if (code == 1) {
                        if (checkType == 1) {
                            showToast("作业提交成功");
                            setResult(RESULT_OK);
                            finish();
                        } else if (checkType == 2) {
                            Intent intent1 = new Intent(CustomHwUploadActivity.this, CustomHwCorrectActivity.class);
                            intent1.putExtra("CustomHomeworkID", customHomeworkID);
                            intent1.putExtra("CustomHomeworkObjectID", customHomeworkObjectID);
                            // The score received by this screen is forwarded unchanged, 0 when it
                            // was not supplied.
                            intent1.putExtra("Score", getIntent().getIntExtra("Score", 0));
                            startActivity(intent1);
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        showToast("作业提交失败，请重试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                showToast("作业提交失败，请重试！");
            }
        });
        dismissDialog();
    }

    /**
     * Fetches the assignment's attachment list, shows the progress dialog until the reply, and
     * builds either the question grid or the preview pager from it.
     */
    private void httpRequest() {
        showDialog();
        JSONObject object1 = new JSONObject();
        try {
            object1.put("CustomHomeworkID", customHomeworkID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCustomHomeworkAttachmentListForStudent, object1, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                try {
                    int code = result.getInt("Code");
                    if (code == 1) {
                        JSONArray data = result.getJSONArray("Data");
                        // The Data array is parsed with fastjson into CustomHwDetail objects and
                        // appended to customHwList.
                        customHwList.addAll(com.alibaba.fastjson.JSONArray.parseArray(data.toString(), CustomHwDetail.class));
                        if (statusInfo == 1) {
                            mContentRlyt.setVisibility(View.VISIBLE);
                            mPreviewRlyt.setVisibility(View.GONE);
                            //展示在未作答区域
                            for (int i = 0; i < customHwList.size(); i++) {
                                contentUrls.add(customHwList.get(i).getAttachmentPath());
                            }
                            mContentAdapter.setNewData(contentUrls);
                        } else {
                            mContentRlyt.setVisibility(View.GONE);
                            mPreviewRlyt.setVisibility(View.VISIBLE);
                            //展示在预览区域，可以选择预览
                            if (CustomHwUploadActivity.this.statusInfo == 2) {
                                for (int i = 0; i < customHwList.size(); i++) {
                                    if (customHwList.get(i).getStudentAnswer() == null) {
                                        fragList.add(CustomBrushesFragment.newInstance(customHwList.get(i).getAttachmentPath(), 2));
                                    } else {
                                        fragList.add(CustomBrushesFragment.newInstance(customHwList.get(i).getStudentAnswer(), 2));
                                    }
                                }
                            } else if (CustomHwUploadActivity.this.statusInfo == 3) {
                                for (int i = 0; i < customHwList.size(); i++) {
                                    if (customHwList.get(i).getStudentAnswer() == null) {
                                        fragList.add(CustomBrushesFragment.newInstance(customHwList.get(i).getAttachmentPath(), 3));
                                    } else {
                                        fragList.add(CustomBrushesFragment.newInstance(customHwList.get(i).getStudentAnswer(), 3));
                                    }
                                }
                            }
                            adapter = new MachinePagerAdapter(getSupportFragmentManager(), fragList);
                            mViewPager.setAdapter(adapter);
                            mViewPager.setCurrentItem(0);
                            // The limit equals the page count so every page stays alive; ViewPager
                            // raises a value below 1 to 1.
                            mViewPager.setOffscreenPageLimit(fragList.size());
                            mNumTv.setText("1/" + fragList.size());
                            mNumTv.setTag(0);
                            // The counter tag and cFrag start on the first page. cFrag stays null
                            // when no page was built.
                            cFrag = fragList.isEmpty() ? null : (CustomBrushesFragment) fragList.get(0);
                        }

                    } else if (code == 2) {
                        mContentRlyt.setVisibility(View.VISIBLE);
                        mPreviewRlyt.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed load shows the error text and closes the screen.
                showToast(error);
                dismissDialog();
                finish();
            }
        });
    }


    /**
     * Pairs each answer with its list index, e.g. ["a","b"] becomes CustomHwAnswer("a",0) and
     * CustomHwAnswer("b",1), and serializes the list with fastjson.
     */
    private String getPath(List<String> data) {
        List<CustomHwAnswer> answerList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            answerList.add(new CustomHwAnswer(data.get(i), i));
        }
        return JSON.toJSONString(answerList);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Opens the picker with camera enabled and at most one image, so each add returns
                // a single photo.
                case R.id.custom_hw_add_img_iv:
                    try {
                        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 1);
                        intent.putExtra("select_count_mode", 0);
                        startActivityForResult(intent, REQUEST_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.custom_upload_commit_tv:
                    // Commit needs at least one answer image; the dialog opened here is closed by
                    // the upload failure callback or by the submit step.
                    if (uploadUrls.size() > 0) {
                        showDialog();
                        CustomHomeWorkUploadUtils.getInstance().uploadImg(CustomHwUploadActivity.this, uploadUrls, new CustomHomeWorkUploadUtils.CustomHomeWorkUploadListenter() {
                            @Override
                            public void onFinish(List<String> answers) {
                                httpSubmitRequest(answers);
                            }

                            @Override
                            public void onFinishFail() {
                                dismissDialog();
                                ToastUtil.showToast("作业提交失败");
                            }
                        });
                    } else {
                        ToastUtil.showToast("请先完成作业");
                    }

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first selected image goes to the crop screen with empty crop parameters; an empty
        // selection only shows a toast.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath.size() > 0) {
                Intent intent = new Intent(context, CropImageActivity.class);
                intent.putExtra("cropParams", "");
                intent.putExtra("path", mSelectPath.get(0));
                startActivityForResult(intent, FLAG_MODIFY_FINISH);
            } else {
                ToastUtil.showToast("图片加载失败，请重试！");
            }
        } else if (resultCode == RESULT_OK && requestCode == FLAG_MODIFY_FINISH) {//剪切完成
            if (data != null) {
                String newPath = data.getStringExtra("path");
                //改变后的path
                uploadUrls.add(newPath);
                mUploadAdapter.setNewData(uploadUrls);
            } else {
                ToastUtil.showToast("图片加载失败，请重试！");
            }
        }
    }
}
