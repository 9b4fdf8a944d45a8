/*
 * Builds a classroom toolbar around a whiteboard. It inflates a phone or tablet layout, wires
 * click handlers, and embeds the render view of a TEduBoardController once one is supplied.
 * Whether the toolbar is usable comes from isClassing and isTryStu, which setCanDraw and
 * initCurData set. The pen, eraser, only-pen and import buttons act only while classing is on, the
 * user is not a trial student, and the listener's onSpeakStatus(true) returns true. Tool choice is
 * shared between isErase, lastPaintType and the board's own tool type. Exit, speak, picture and
 * material actions go to the HandWriteWidgetMultIntef listener.
 */
package com.melsatix.remotetutor.tencent.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.miratra.util.DialogUtil;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutorapp.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 画板控制布局
 */
public class HandWriteWidgetMultiply extends LinearLayout implements View.OnClickListener {

    private static final int GONE = View.GONE;
    private static final int VISIBLE = View.VISIBLE;
    private boolean isErase;//是否为橡皮模式
    /**
     * Holds the board's render view once setTEduBoardController adds it; setWhiteboardView shows
     * or hides this container as a whole.
     */
    FrameLayout mBoardContainer;
    private TEduBoardController mBoard;
    private ImageView mPenSettingImg;
    private TextView mMoudeSettingTv;
    private ImageView mMoudeSettingImg;
    private ImageView mHandWritLeadImg;
    private LinearLayout mRequestSpeakLine, mOnlyPenLine;
    private ImageView mRequestSpeakImg, mOnlyPenImg;
    private TextView mRequestSpeak, mOnlyPen;
    private TextView mPenSetting;
    private TextView mHandWriteLead;
    /**
     * Gets exit, speak, picture and material callbacks, and is also asked through onSpeakStatus
     * before each pen, eraser, only-pen or import action, so it must be set before those buttons
     * are pressed.
     */
    private HandWriteWidgetMultIntef listener;
    /**
     * Created in initDialog, so it exists only after setTEduBoardController has run; the pen
     * button needs it.
     */
    private WhiteboardDrawToolBarDialog drawParamsDialog;
    private LinearLayout mPenLine;
    private TextView mTitle;
    private RelativeLayout mInfoRel,mulRelTitle ;
    private TextView mNoticeTipsTxt;
    private TextView mAssignTxt, mNetStatus;
    /**
     * isTryStu comes from initCurData and isClassing from setCanDraw; isOnlyPen starts true and is
     * written only through setOnlyPen, so setCanDraw can restore its look later.
     */
    private boolean isTryStu, isClassing, isOnlyPen = true;
    // 上次使用的绘制工具类型，默认画笔
    int lastPaintType = 1;
    private LinearLayout mHint;
    private RelativeLayout mReLPop;
    /**
     * The camera view found in the inflated layout; this class changes only its visibility.
     */
    private TXCloudVideoView videoView;

    public HandWriteWidgetMultiply(Context context, AttributeSet attrs) {

        super(context, attrs);

        // The compact layout is used on phones; both layouts must supply every id looked up below,
        // or findViewById returns null and later calls fail.
        if (JarApplication.IsPhone)
            LayoutInflater.from(context).inflate(R.layout.handwrite_multiply_layout_s, this, true);
        else
            LayoutInflater.from(context).inflate(R.layout.handwrite_multiply_layout, this, true);
        mBoardContainer = findViewById(R.id.board_view_container);
        findViewById(R.id.mul_tablet_request_assign_line).setOnClickListener(this);
        findViewById(R.id.mul_tablet_wangluo_line).setOnClickListener(this);
        mPenLine = findViewById(R.id.mul_tablet_pen_line);
        mPenLine.setOnClickListener(this);
        findViewById(R.id.mul_tablet_rubber_line).setOnClickListener(this);
        findViewById(R.id.mul_tablet_lead_line).setOnClickListener(this);

        mAssignTxt = findViewById(R.id.mul_tablet_request_assign_txt);
        mPenSetting = findViewById(R.id.mul_tablet_pen);
        mHandWriteLead = findViewById(R.id.mul_tablet_lead);

        mPenSettingImg = findViewById(R.id.mul_tablet_pen_img);
        mMoudeSettingTv = findViewById(R.id.mul_tablet_rubber);
        mMoudeSettingImg = findViewById(R.id.mul_tablet_rubber_img);
        mHandWritLeadImg = findViewById(R.id.mul_tablet_lead_img);

        mRequestSpeakLine = findViewById(R.id.mul_tablet_request_speak_line);
        mRequestSpeakLine.setOnClickListener(this);
        mRequestSpeakImg = findViewById(R.id.mul_tablet_request_speak_img);
        mRequestSpeak = findViewById(R.id.mul_tablet_request_speak);

        mOnlyPenLine = findViewById(R.id.mul_tablet_onlyPen_line);
        mOnlyPenImg = findViewById(R.id.mul_tablet_onlyPen_img);
        mOnlyPenLine.setOnClickListener(this);
        mOnlyPen = findViewById(R.id.mul_tablet_onlyPen);
        // Sets the initial only-pen label and icon, or hides that button entirely on phones.
        setOnlyPen(true);

        mRequestSpeakLine.setVisibility(VISIBLE);
        mTitle = findViewById(R.id.mul_title);
        mNetStatus = findViewById(R.id.mul_txt_netStatus);
        // The network label stays hidden until setNetStatus supplies text for the first time.
        mNetStatus.setVisibility(GONE);
        findViewById(R.id.mul_exsit_class).setOnClickListener(this);

        mInfoRel = findViewById(R.id.mul_information_rel);
        mNoticeTipsTxt = findViewById(R.id.mul_information);
        findViewById(R.id.mul_del).setOnClickListener(this);

        // Runs after all labels and icons are found, since it recolors them; the toolbar starts in
        // the grey, disabled look with isClassing false.
        setCanDraw(false);
        mulRelTitle = findViewById(R.id.mul_rel_title);

        mHint = findViewById(R.id.mul_tablet_hint);
        mHint.setOnClickListener(this);
        mReLPop = findViewById(R.id.mul_line_pop);
        videoView = findViewById(R.id.trtc_tc_camera_view_main);
        // The info popup starts hidden; mReLPop must be looked up before this call.
        showRelPopStatus(true);
    }

    /**
     * Detaches the board's render view from the container; before a board is set this does
     * nothing.
     */
    public void removeBoardView() {
        if (mBoard != null) {
            View boardRenderView = mBoard.getBoardRenderView();
            if (mBoardContainer != null && boardRenderView != null){
                mBoardContainer.removeView(boardRenderView);
            }
        }
    }

    public void setHandMultListener(HandWriteWidgetMultIntef listener) {
        this.listener = listener;
    }

    /**
     * Must run before the pen, eraser or import buttons are used, because those read mBoard and
     * the dialog created here. Drawing stays off until setWhiteboardEnable(true).
     */
    public void setTEduBoardController(TEduBoardController board) {
        this.mBoard = board;
        // 获取白板渲染view，并将其添加到视图树中
        View boardRenderView = board.getBoardRenderView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(boardRenderView, layoutParams);
        // 初始化时先关闭白板的可操作性
        board.setDrawEnable(false);
        // 设置白板高宽比
        board.setBoardRatio("16:8");
        // Needs mBoard already assigned, because the dialog is given the board and its dismiss
        // handler reads the board's tool type.
        initDialog();
    }

    /**
     * Goes straight to the board, so it requires setTEduBoardController to have run first.
     */
    public void setWhiteboardEnable(boolean isEnable) {
        mBoard.setDrawEnable(isEnable);
    }

    /**
     * Reports isClassing, which only setCanDraw changes; it is false from construction until
     * setCanDraw(true).
     */
    public boolean getCanDraw() {
        return isClassing;
    }

    /**
     * Applies one of three looks. If drawing is off, everything is grey with inactive icons. A
     * trial student gets grey labels, a white title and inactive icons. A regular student gets a
     * black speak label, selector icons for speak, pen and import, an eraser icon that follows
     * isErase, and the saved only-pen state.
     */
    public void setCanDraw(boolean canDraw) {
        if (!canDraw) {
            isClassing = false;
            mRequestSpeak.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mPenSetting.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mHandWriteLead.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mMoudeSettingTv.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mOnlyPen.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mTitle.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));

            mRequestSpeakImg.setImageResource(com.miratra.R.drawable.icon_tablet_request_speakno);
            mPenSettingImg.setImageResource(com.miratra.R.drawable.huabino);
            mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpicano);
            mHandWritLeadImg.setImageResource(com.miratra.R.drawable.daoruno);
            mOnlyPenImg.setImageResource(com.miratra.R.drawable.icon_tablet_onlypen_no);

        } else {
            isClassing = true;
            if (isTryStu) {
                mRequestSpeak.setTextColor(Color.GRAY);
                mPenSetting.setTextColor(Color.GRAY);
                mHandWriteLead.setTextColor(Color.GRAY);
                mOnlyPen.setTextColor(Color.GRAY);
                mTitle.setTextColor(Color.WHITE);

                mRequestSpeakImg.setImageResource(com.miratra.R.drawable.icon_tablet_request_speakno);
                mPenSettingImg.setImageResource(com.miratra.R.drawable.huabino);
                mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpicano);
                mHandWritLeadImg.setImageResource(com.miratra.R.drawable.daoruno);
                mOnlyPenImg.setImageResource(com.miratra.R.drawable.icon_tablet_onlypen_no);

            } else {
                mRequestSpeak.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_black));
                mPenSetting.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
                mHandWriteLead.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
                mOnlyPen.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
                mTitle.setTextColor(Color.WHITE);

                mRequestSpeakImg.setImageResource(com.miratra.R.drawable.selector_tablet_request_speak);
                mPenSettingImg.setImageResource(com.miratra.R.drawable.selector_tablet_pen1);

                if (isErase) {
                    mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpica_hover);
                } else {
                    mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpicano);
                }

                mHandWritLeadImg.setImageResource(com.miratra.R.drawable.selector_tablet_pic1);
                // Reapplies the only-pen icon and label from the saved flag instead of resetting
                // it.
                setOnlyPen(isOnlyPen);
            }
        }
    }

    /***
     * 白板显示隐藏
     * @param isView
     */
    public void setWhiteboardView(boolean isView) {
        if (isView)
            mBoardContainer.setVisibility(VISIBLE);
        else
            mBoardContainer.setVisibility(GONE);
    }

    /**
     * The title bar and popup both end with the given visibility, because the last line sets
     * mReLPop directly; for example, GONE hides both.
     */
    public void setRelTitleVisibility(@Visibility int visibility) {
        mulRelTitle.setVisibility(visibility);

        if (visibility == VISIBLE)
            showRelPopStatus(false);
        else
            showRelPopStatus(true);
        mReLPop.setVisibility(visibility);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean getRelTitleVisibility() {
        return mulRelTitle.getVisibility() == VISIBLE;
    }

    /**
     * Kept only in source; it marks parameters that take View visibility constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }

    /**
     * Picks the toast text, button label and icon for granted or revoked speaking, then recolors
     * the drawing tools through setButtonStatus. It does not change isClassing or whether the
     * board accepts drawing.
     */
    public void changeSpreakStatus(boolean isSpeak) {
        String content = "";
        String button = "";
        int resId = 0;
        if (isSpeak) {
            content = "老师已同意了你的发言!";
            button = "发言中";
            resId = com.miratra.R.drawable.selector_tablet_begin_speak;

        } else {
            content = "老师已关闭了你的发言!";
            button = "申请发言";
            resId = com.miratra.R.drawable.selector_tablet_request_speak;
        }
        mRequestSpeak.setText(button);
        mRequestSpeakImg.setImageResource(resId);
        setButtonStatus(isSpeak);
        ToastUtil.showToast(content);
    }

    /**
     * Granted speaking gives black labels and active pen, eraser and import icons; revoked
     * speaking returns them to grey and inactive icons.
     */
    private void setButtonStatus(boolean isSpeak) {
        if (isSpeak) {
            mPenSetting.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_black));
            mHandWriteLead.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_black));
            mMoudeSettingTv.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_black));

            mPenSettingImg.setImageResource(com.miratra.R.drawable.huabi_hover);
            mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpica);
            mHandWritLeadImg.setImageResource(com.miratra.R.drawable.selector_tablet_pic);

        } else {
            mPenSetting.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mHandWriteLead.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));
            mMoudeSettingTv.setTextColor(getResources().getColor(com.miratra.R.color.color_common_font_gray));

            mPenSettingImg.setImageResource(com.miratra.R.drawable.huabino);
            mMoudeSettingImg.setImageResource(com.miratra.R.drawable.selector_tablet_rubber1);
            mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpicano);
            mHandWritLeadImg.setImageResource(com.miratra.R.drawable.daoruno);
        }
    }

    /**
     * Exposes the notice text so callers can fill it; the close button hides its container through
     * mul_del.
     */
    public TextView getNoticeTipsTxt() {
        return mNoticeTipsTxt;
    }

    public RelativeLayout getDelRel() {
        return mInfoRel;
    }

    /**
     * Stores the trial flag that setCanDraw and the click guards read, so call it before
     * setCanDraw(true) for the right look to apply. The materials label text also depends on this
     * flag.
     */
    public void initCurData(boolean isTryStu, String title) {

        this.isTryStu = isTryStu;

        System.out.println(">>>isTryStu isTryStu:" + isTryStu);

        if (mTitle != null)
            mTitle.setText(title);

        if (isTryStu) {
            mAssignTxt.setText(getContext().getResources().getString(com.miratra.R.string.class_materialclass_try));
        } else
            mAssignTxt.setText(getContext().getResources().getString(com.miratra.R.string.class_materialclass));

    }

    /**
     * Leaves isTryStu unchanged; it sets the title and hides the materials entry when
     * isOnlineAnswer is true.
     */
    public void initCurData(String title, boolean isOnlineAnswer) {

        System.out.println(">>>isOnlineAnswer isOnlineAnswer:" + isOnlineAnswer);

        if (mTitle != null)
            mTitle.setText(title);

        if (isOnlineAnswer) {
            findViewById(R.id.mul_tablet_request_assign_line).setVisibility(GONE);
        } else {
            findViewById(R.id.mul_tablet_request_assign_line).setVisibility(VISIBLE);
        }

    }

    /**
     * 网络状态
     *
     * @param status
     */
    public void setNetStatus(String status) {
        // Each call makes the label visible and replaces its text.
        if (mNetStatus != null) {
            mNetStatus.setVisibility(VISIBLE);
            mNetStatus.setText(status);
        }
    }

    /**
     * Asks the listener whether drawing actions are allowed right now; a false result makes the
     * click handlers ignore the press.
     */
    private boolean getUseStatus() {
        return listener.onSpeakStatus(true);
    }

    /**
     * 是否为橡皮
     *
     * @param isSetPaintTye 是否通过 setToolType() 恢复上次的绘制工具类型
     */
    private void setIsErase(boolean isSetPaintTye) {
        // In eraser mode, the current drawing tool is saved into lastPaintType before the board
        // switches to type 2. That order matters: after the switch, getToolType would report the
        // eraser and nothing would be saved. Example: with tool 5 active, lastPaintType becomes 5
        // and the board 2; a second eraser click flips isErase back and setToolType(5) restores
        // it.
        if (isErase) {
            mPenSettingImg.setImageResource(com.miratra.R.drawable.selector_tablet_pen);
            mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpica_hover);
            mHandWritLeadImg.setImageResource(com.miratra.R.drawable.selector_tablet_pic);
            onPointSelectClick();
            // 橡皮擦
            mBoard.setToolType(2);

        } else {
            mPenSettingImg.setImageResource(com.miratra.R.drawable.huabi_hover);
            mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpica);
            // The pen button passes false because onPenClick sets the tool type itself right
            // after.
            if (isSetPaintTye)
                mBoard.setToolType(lastPaintType);
        }
    }

    /**
     * 当前为绘制类工具时记录其类型
     */
    private void onPointSelectClick() {
        // Any type not listed, such as the eraser's 2, leaves lastPaintType unchanged, so entering
        // eraser mode from a non-drawing tool keeps the earlier remembered value.
        int pointSelectionTypeNum = mBoard.getToolType();
        switch (pointSelectionTypeNum) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                lastPaintType = mBoard.getToolType();
                break;
        }
    }

    /**
     * Restores the remembered drawing tool before opening the parameters dialog, so the dialog
     * starts on that tool.
     */
    private void onPenClick() {
        //恢复上次的画笔类型
        mBoard.setToolType(lastPaintType);
        showDrawParamsDialog();
    }

    /**
     * A second press while the dialog is open does nothing, so show is never called on a visible
     * dialog.
     */
    private void showDrawParamsDialog() {
        if (drawParamsDialog.isShowing()) {
            return;
        }
        drawParamsDialog.show();
    }

    /**
     * Sizes the dialog to 80% of the display width; on a 1920-pixel-wide display that is
     * (int)(1920 * 0.8) = 1536.
     */
    private void initDialog() {
        drawParamsDialog = new WhiteboardDrawToolBarDialog(getContext(), com.melsatix.remotetutorapp.R.style.invitedialog, mBoard);
        Window dialogWindow = drawParamsDialog.getWindow();
        Display d = drawParamsDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.8F); // 宽度为屏幕宽度的80%
        drawParamsDialog.getWindow().setAttributes(lp);
        drawParamsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Saves whatever tool type the board reports at dismissal, without the filtering
                // onPointSelectClick applies, so the tool picked in the dialog becomes the one
                // restored later.
                lastPaintType = mBoard.getToolType();
            }
        });
    }

    /**
     * true hides the popup with GONE, and false shows it.
     */
    private void showRelPopStatus(boolean isHide) {
        if (isHide)
            mReLPop.setVisibility(GONE);
        else
            mReLPop.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each branch handles one toolbar button.
        int id = view.getId();

        // Toggles the info popup between shown and hidden.
        if (id == R.id.mul_tablet_hint) {//信息栏

            if (mReLPop.getVisibility() == VISIBLE)
                showRelPopStatus(true);
            else
                showRelPopStatus(false);

        } else if (id == R.id.mul_del) {//关闭信息提示
            mInfoRel.setVisibility(GONE);
        } else if (id == R.id.mul_exsit_class) {//退出课堂

            listener.onExistClick();

        } else if (id == R.id.mul_tablet_request_speak_line) {//申请发言
            // Speak requests are ignored when not classing or for trial students; the same guard
            // appears on every drawing tool below.
            if (!isClassing || isTryStu)
                return;
            listener.onSpeakClick();

        } else if (id == R.id.mul_tablet_request_assign_line) {//课堂素材

            seeMaterialsOrWork();

        } else if (id == R.id.mul_tablet_wangluo_line) {//网络状态
            beginNetStatus();

        } else if (id == R.id.mul_tablet_rubber_line) {//是否为橡皮状态
            if (!isClassing || isTryStu)
                return;
            // The eraser toggles only when the listener allows it. true lets setIsErase restore
            // lastPaintType when leaving eraser mode.
            if (getUseStatus()) {
                isErase = !isErase;
                setIsErase(true);
            }
        } else if (id == R.id.mul_tablet_pen_line) {
            if (!isClassing || isTryStu)
                return;
            // Order of steps: eraser mode is cleared, icons switch without a tool change,
            // onPenClick restores lastPaintType and opens the dialog, then setPenSetting sets tool
            // type 1 because isErase is false. The dialog's dismiss handler records whatever type
            // the board holds when it closes.
            if (getUseStatus()) {
                isErase = false;
                setIsErase(false);
                onPenClick();
                setPenSetting();
            }
        } else if (id == R.id.mul_tablet_onlyPen_line) {
            if (!isClassing || isTryStu)
                return;
            //不可手写
            if (getUseStatus()) {
                // Toggles only the only-pen flag, icon and label; the board is not told.
                setOnlyPen(!isOnlyPen);
            }

        } else if (id == R.id.mul_tablet_lead_line) { //导入图片
            if (!isClassing || isTryStu)
                return;
            if (getUseStatus()) {
                // Sets the pen and eraser icons to their idle look while the import choice is
                // pending.
                setDaoRuImg();
                String[] items = new String[]{"拍    照", "相    册"};
                // The choice starts at position 0. Status 0 with position 0 or 1 dismisses and
                // forwards that position to onPicClick. Status 0 with any other position, or
                // status 2, only resets to the pen and dismisses. Every other status leaves the
                // dialog open. Each reset clears isErase first so setPenSetting switches the board
                // to type 1.
                NatureDialogUtils.showSingleChoiceDialog(getContext(), "请选择导入方式", items, "确认", "取消", 0, new NatureDialogUtils.OnDialogClickListener() {

                    @Override
                    public void onDialogResult(int status, DialogInterface dialog, int singlePosition) {
                        System.out.println("---- status = " + status + " -singlePosition- " + singlePosition);
                        if (status == 0) {
                            switch (singlePosition) {
                                case 0: {
                                    isErase = false;
                                    setPenSetting();
                                    dialog.dismiss();
                                    listener.onPicClick(0);
                                    break;
                                }
                                case 1: {

                                    isErase = false;
                                    setPenSetting();
                                    dialog.dismiss();
                                    listener.onPicClick(1);
                                    break;
                                }
                                default: {
                                    isErase = false;
                                    setPenSetting();
                                    dialog.dismiss();
                                    break;
                                }
                            }
                        } else if (status == 2) {
                            isErase = false;
                            setPenSetting();
                            dialog.dismiss();
                        }

                    }
                });
            }
        }
    }

    /**
     * Shows pen and eraser in their plain state; the import icon is left unchanged.
     */
    private void setDaoRuImg() {
        mPenSettingImg.setImageResource(com.miratra.R.drawable.huabi);
        mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpica);
    }

    /**
     * Every caller shown here clears isErase beforehand, so each call ends with the board on tool
     * type 1, the pen.
     */
    private void setPenSetting() {
        mPenSettingImg.setImageResource(com.miratra.R.drawable.huabi_hover);
        mMoudeSettingImg.setImageResource(com.miratra.R.drawable.xiangpica);
        mHandWritLeadImg.setImageResource(com.miratra.R.drawable.daoru);
        if (!isErase)
            // 画笔
            mBoard.setToolType(1);
    }

    public interface ImagePickerListener {
        void onImagePickerClick(int status);
    }

    /**
     * Passes the visibility value straight to the camera view.
     */
    public void setVideoViewVisVisibility(int visibility) {
        videoView.setVisibility(visibility);
    }

    /**
     * Trial students get two entries, mapped 0→0 and 1→2, so the codes line up with the four-entry
     * list, where index 2 has the same label. Others get four entries, and each position is sent
     * as its own code. A non-zero status only dismisses.
     */
    private void seeMaterialsOrWork() {
        if (isTryStu) {
            String[] items = new String[]{"预习素材", "课堂素材"};
            DialogUtil.showSingleListDialog(getContext(), "请选择素材", items, "确认", "取消", 0, new DialogUtil.OnDialogClickListener() {

                @Override
                public void onDialogResult(int status, Dialog dialog, int singlePosition) {
                    if (status == 0) {
                        switch (singlePosition) {
                            case 0: {
                                dialog.dismiss();
                                listener.onExerciseClick(0);
                                break;
                            }
                            case 1: {
                                dialog.dismiss();
                                listener.onExerciseClick(2);

                                break;
                            }
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            String[] items = new String[]{"预习素材", "预习检测", "课堂素材", "课堂检测"};
            DialogUtil.showSingleListDialog(getContext(), "请选择检测题或素材", items, "确认", "取消", 0, new DialogUtil.OnDialogClickListener() {

                @Override
                public void onDialogResult(int status, Dialog dialog, int singlePosition) {
                    if (status == 0) {
                        switch (singlePosition) {
                            case 0: {
                                dialog.dismiss();
                                listener.onExerciseClick(0);
                                break;
                            }
                            case 1: {
                                dialog.dismiss();
                                listener.onExerciseClick(1);
                                break;
                            }
                            case 2: {
                                dialog.dismiss();
                                listener.onExerciseClick(2);
                                break;
                            }
                            case 3: {
                                dialog.dismiss();
                                listener.onExerciseClick(3);
                                break;
                            }

                        }
                    } else {
                        dialog.dismiss();
                    }

                }
            });
        }
    }

    //是否可手写
    private void setOnlyPen(boolean isOnlyPen) {
        this.isOnlyPen = isOnlyPen;
        if (JarApplication.IsPhone) {
            mOnlyPenLine.setVisibility(GONE);
        } else {
            if (isOnlyPen) {
                mOnlyPenImg.setImageResource(com.miratra.R.drawable.icon_tablet_onlypen);
                mOnlyPen.setText("不可手写");
            } else {
                mOnlyPenImg.setImageResource(com.miratra.R.drawable.icon_tablet_onlypens);
                mOnlyPen.setText("可手写");
            }

        }

    }

    public void beginNetStatus() {

    }

}
