/*
 * A comment-composer bar that inflates a text box, a send button, an emoticon panel (add_tool) and
 * a picture panel (add_pictool) holding a grid of uploaded image URLs. The two panels toggle so
 * that at most one is open, tracked by isVisbilityFace and isVisbilityPic, and touching the text
 * box closes both. Image results reach setActivityResult from the host activity: gallery or camera
 * paths go to a cropper, and the cropped file is uploaded to COS with its URL appended to
 * dataList. The host must call initView before the picture button is used and
 * setOnSendEditMsgListenter to wire sending, which hands the text and image URLs to the listener
 * and then clears both.
 */
package com.melsatix.remotetutor.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.R;
import com.miratra.util.InputMethodUtils;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.eva.SelectFaceHelper;
import com.melsatix.remotetutor.activity.adapter.ImagePublishAdapter;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendEditMessageView extends LinearLayout {


    private EditText mEditMessageEt;
    private Button mSentBtn;
    private View view;
    private ImageView mFaceBtn;
    private View add_tool;
    private View add_pictool;
    private SelectFaceHelper mFaceHelper;
    /**
     * Snapshots of the whole text taken before and during each edit; onTextChanged compares them
     * to spot a lone "]" removed from the end.
     */
    private String beforeTextChanged = "";
    private String afterTextChanged = "";
    private GridView gridview;
    private boolean isVisbilityFace;
    private boolean isVisbilityPic;
    private boolean textFlag = true;
    private ImagePublishAdapter adapter;
    private FragmentActivity activity;
    /**
     * Holds the uploaded image URLs and starts as the list the grid adapter is built on, but
     * sending replaces it, so the picture button re-reads it from the adapter.
     */
    private List<String> dataList = new ArrayList<>();
    private int max_size = 3;
    private ImageView btn_to_pic;

    public void setBtnPic(boolean show) {
        if (show) {
            btn_to_pic.setVisibility(VISIBLE);
        } else {
            btn_to_pic.setVisibility(GONE);
        }
    }

    public void initView() {
        initGridView();
    }

    public SendEditMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because of this cast, only a FragmentActivity context works; any other context throws
        // ClassCastException here.
        activity = (FragmentActivity) context;
        init();
    }

    public SendEditMessageView(Context context) {
        super(context);
        activity = (FragmentActivity) context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With this as root, the layout's children are attached to this view and this is returned,
        // so every findViewById below searches those children.
        view = View.inflate(activity, R.layout.eva_sendmsg_view, this);
        add_tool = view.findViewById(R.id.add_tool);
        add_pictool = view.findViewById(R.id.add_pictool);
        mEditMessageEt = (EditText) view.findViewById(R.id.txtMessage);
        mSentBtn = (Button) view.findViewById(R.id.btnSend);
        mFaceBtn = (ImageView) view.findViewById(R.id.btn_to_face);
        mFaceBtn.setOnClickListener(faceClick);
        mEditMessageEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                isVisbilityPic = false;
                add_tool.setVisibility(View.GONE);
                add_pictool.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch for focus, cursor and
                // keyboard after both panels close.
                return false;
            }
        });
        mEditMessageEt.addTextChangedListener(onTextChange());
        btn_to_pic = (ImageView) view.findViewById(R.id.btn_to_pic);
        btn_to_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pointing dataList back at the adapter's list makes later uploads in
                // setActivityResult land in the list the grid shows. adapter is only set by
                // initView, so initView must run before this button is tapped.
                dataList = adapter.getDataList();
                if (isVisbilityPic) {
                    isVisbilityPic = false;
                    add_pictool.setVisibility(View.GONE);
                } else {
                    isVisbilityPic = true;
                    add_pictool.setVisibility(View.VISIBLE);
                    InputMethodUtils.hideInputMethod(activity);
                }
                add_tool.setVisibility(View.GONE);
                isVisbilityFace = false;
            }
        });
        gridview = (GridView) view.findViewById(R.id.gridview);
    }

    private TextWatcher onTextChange() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afterTextChanged = s.toString();

                // a trailing "]" was removed: delete the rest of the emoticon code too
                if ((afterTextChanged + "]").equals(beforeTextChanged)) {
                    // Whole strings are compared, so this only fires when the removed "]" was the
                    // last character of the text. Example: "hi[smile]" becomes "hi[smile" with the
                    // cursor at 8 and "[" at 2, giving a length of 6, so indices 2 to 8 are
                    // deleted and "hi" remains.
                    String comparison = mEditMessageEt.getText().toString();
                    int selectionStart = mEditMessageEt.getSelectionStart();
                    if (selectionStart > 0) {
                        String body = comparison;
                        String tempStr = body.substring(0, selectionStart);
                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                        int tempLength = selectionStart - i;
                        if (i >= 0) {
                            // Only codes whose "[" sits 5 or 6 characters before the cursor are
                            // removed; other codes keep their partial text. The delete fires this
                            // watcher again, but "hi" plus "]" no longer equals "hi[smile", so it
                            // stops there.
                            switch (tempLength) {
                                case 5:
                                case 6:
                                    mEditMessageEt.getText().delete(i, selectionStart);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextChanged = s.toString() + "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    View.OnClickListener faceClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The helper is built on the first tap, bound to add_tool as its panel, and reused
            // afterwards.
            if (mFaceHelper == null) {
                mFaceHelper = new SelectFaceHelper(activity, add_tool);
                mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
            }
            // Toggles the emoticon panel and hides the keyboard only when opening it; the picture
            // panel is closed either way.
            if (isVisbilityFace) {
                isVisbilityFace = false;
                add_tool.setVisibility(View.GONE);
            } else {
                isVisbilityFace = true;
                add_tool.setVisibility(View.VISIBLE);
                InputMethodUtils.hideInputMethod(activity);
            }
            add_pictool.setVisibility(View.GONE);
            isVisbilityPic = false;
        }
    };

    // 监听表情操作
    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmoticon) {
            int selectionStart = mEditMessageEt.getSelectionStart();// 获取光标所在位置
            if (spanEmoticon != null) {
                // 编辑框设置数据
                mEditMessageEt.getText().insert(selectionStart, spanEmoticon);
            }
        }

        @Override
        public void onFaceDeleted() {
            // Deleting from the emoticon panel works like backspace at the cursor, removing a
            // whole "[...]" code at once.
            onDelete();
        }
    };


    /**
     * The host activity must forward its onActivityResult here. Gallery (1) and camera (2) results
     * both pass an image path to the cropper, while a crop result (14) carries the cropped file
     * path in the "path" extra and is uploaded.
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://从相册加载照片
                // The gallery branch checks only that data is present, not resultCode.
                if (null != data) {
                    Uri uri = data.getData();
                    String path = UriUtils.getPath(activity, uri);
                    CropImageUtils.startEvaPicCroper(activity, path);
                }
                break;
            case 2:// 拍照返回
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // The camera branch reads the static PictureUtil.mpath, so that field must already
                // hold the photo path set when the camera was started.
                String path = PictureUtil.mpath;
                Log.i(">>>mpath", path);
                CropImageUtils.startEvaPicCroper(activity, path);
                break;
            case 14:// 裁切返回
                if (resultCode == Activity.RESULT_OK && requestCode == 14 && data != null) {
                    String file_path = data.getStringExtra("path");
                    // The cropped local file is deleted after the upload, whether it succeeds or
                    // fails.
                    CosHelper.getInstance(activity)
                            .CommonUpload(CosUploadType.GetUploadUrl("Evaluate", "jpg"),
                                    file_path, new CosHelper.UploadListener() {

                                        @Override
                                        public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                            FileUtil.deleteFile(new File(file_path));
                                            // The list change and notifyDataSetChanged are posted
                                            // to the UI thread because the adapter reads the list there.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dataList.add("https://" + result.accessUrl);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                            FileUtil.deleteFile(new File(file_path));
                                        }

                                        @Override
                                        public void onProgress(long complete, long target) {

                                        }
                                    });
                }
                break;
        }
    }

    private void initGridView() {
        // The adapter wraps dataList with max_size, so both fields refer to one list until a send
        // replaces dataList.
        adapter = new ImagePublishAdapter(activity, dataList, max_size, 0);
        gridview.setAdapter(adapter);
    }

    /**
     * 监听发送消息事件及发送文本消息
     */
    public void setOnSendEditMsgListenter(final OnSendEditMsgListenter listenter) {
        mSentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either check returns true, nothing is sent and the typed text stays, yet
                // both panels still close below.
                if (listenter.isZeroRat() || listenter.ratLimit()) {

                } else {
                    String msgStr = mEditMessageEt.getText().toString();


                    // Only an exactly empty string is rejected; text made only of whitespace is
                    // sent.
                    if (msgStr.equals("")) {
                        ToastUtil.showToast("评论内容不能为空,请重新输入!");
                        return;
                    }
                    msgStr = mEditMessageEt.getText().toString();
                    System.out.println("SendEditMsg==msgStr" + msgStr);
                    mEditMessageEt.setText("");
                    InputMethodUtils.hideInputMethod(activity);
                    // onMessage runs before the adapter is reset so it receives the current image
                    // URLs. dataList then gets a fresh list until the picture button re-links it
                    // to the adapter.
                    listenter.onMessage(msgStr, adapter.getDataList());
                    adapter.setDataList(null);
                    dataList = new ArrayList<>();
                }
                isVisbilityFace = false;
                isVisbilityPic = false;
                add_tool.setVisibility(View.GONE);
                add_pictool.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works like backspace: if the text before the cursor ends with "]" and contains "[",
     * everything from the last "[" to the cursor is deleted, otherwise one character. Example:
     * "ok[smile]" with the cursor at 9 loses indices 2 to 9, while "ab]" with no "[" loses only
     * "]". A cursor at 0 or -1 deletes nothing.
     */
    private void onDelete() {
        int selectionStart = mEditMessageEt.getSelectionStart();// 获取光标所在位置
        String body = mEditMessageEt.getText().toString();
        if (selectionStart > 0) {
            String tempStr = body.substring(0, selectionStart);
            if (tempStr.endsWith("]") && tempStr.lastIndexOf("[") >= 0) {
                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                mEditMessageEt.getText().delete(i, selectionStart);
            } else {
                mEditMessageEt.getText().delete(selectionStart - 1, selectionStart);
            }
        }
    }

    /**
     * Only the emoticon flag is checked, so when just the picture panel is open the flag is false
     * and the activity finishes.
     */
    public void onBackPressed() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            add_tool.setVisibility(View.GONE);
            add_pictool.setVisibility(View.GONE);
        } else {
            activity.finish();
        }
    }

    /**
     * Callbacks for the send button: returning true from isZeroRat or ratLimit blocks sending, and
     * onMessage receives the text with the list of image URLs.
     */
    public interface OnSendEditMsgListenter {
        void onMessage(String message, List<String> dataList);

        boolean isZeroRat();

        boolean ratLimit();
    }

}
