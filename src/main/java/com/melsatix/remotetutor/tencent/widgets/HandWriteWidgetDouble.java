/*
 * Toolbar layout that hosts a whiteboard's render view and turns button taps into board actions:
 * pen and eraser tool changes, clearing, an only-pen label toggle, and material import choices
 * forwarded to the listener. setTEduBoardController must run before any pen, eraser or clear tap,
 * since those paths use mBoard and the draw-params dialog it builds. lastPaintType is shared by
 * the pen, eraser and dialog paths so the last drawing tool comes back after erasing. Clear and
 * material choices go through single-choice dialogs, and one reused MediaPlayer plays asset
 * sounds.
 */
package com.melsatix.remotetutor.tencent.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.teduboard.TEduBoardController;
import com.miratra.util.NatureDialogUtils;
import com.melsatix.remotetutorapp.R;

import java.io.IOException;

public class HandWriteWidgetDouble extends LinearLayout implements View.OnClickListener{
    private HandWriteWidgetDoubleIntef listener;
    /**
     * Eraser mode flag; the mode button flips it and the pen button forces it back to false.
     */
    private boolean isErase = false;
    /**
     * Only-pen toggle state; the constructor applies its initial false value so the label and icon
     * match from the start.
     */
    private boolean isOnlyPen = false;
    private ImageView hand_write_onlypen_iv;
    private LinearLayout mHandWriteClearLine;
    private TextView mHandWriteClear;
    private TextView mHandWritMaterial;
    private TextView mPenSetting;
    private TextView mMoudeSetting;
    private TextView mHandWriteOnlyPen;
    private TEduBoardController mBoard;
    private WhiteboardDrawToolBarDialog drawParamsDialog;
    private MediaPlayer mediaPlayer;
    /**
     * Drawing tool to restore after erasing; starts as tool type 1 and is updated when the eraser
     * is picked from a drawing tool and whenever the draw-params dialog closes.
     */
    int lastPaintType = 1;
    FrameLayout mBoardContainer;
    public HandWriteWidgetDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        //通过布局文件，创建控件实例
        try {
            // IsPhone selects the compact layout; both layouts are expected to provide every id
            // looked up below.
            if (JarApplication.IsPhone){
                LayoutInflater.from(context).inflate(R.layout.handwrite_single_layout_s,
                        this, true);
            }else {
                LayoutInflater.from(context).inflate(R.layout.handwrite_single_layout,
                        this, true);
            }

            mBoardContainer = (FrameLayout) this.findViewById(R.id.board_view_container);
            hand_write_onlypen_iv = (ImageView) this.findViewById(R.id.hand_write_onlypen_iv);


            this.findViewById(R.id.hand_write_set_line).setOnClickListener(this);
            this.findViewById(R.id.hand_write_checkPing).setOnClickListener(this);
            this.findViewById(R.id.hand_write_onlypen_line).setOnClickListener(this);
            this.findViewById(R.id.hand_write_moude_line).setOnClickListener(this);

            mMoudeSetting = findViewById(R.id.hand_write_moude);
            mHandWriteOnlyPen = findViewById(R.id.hand_write_onlypen);
            mHandWriteOnlyPen.setOnClickListener(this);
            this.findViewById(R.id.hand_write_material_line).setOnClickListener(this);
            mHandWriteClearLine = findViewById(R.id.hand_write_clear_line);
            mHandWriteClearLine.setOnClickListener(this);
            mHandWriteClear = findViewById(R.id.hand_write_clear);
            mHandWritMaterial = findViewById(R.id.hand_write_material);
            mPenSetting = findViewById(R.id.hand_write_set);
            mHandWriteClear.setOnClickListener(this);
            mPenSetting.setOnClickListener(this);
            mHandWritMaterial.setOnClickListener(this);
            setOnlyPen(isOnlyPen);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no controller is set or when the container or render view is missing.
     */
    public void removeBoardView(){
        if(mBoard != null){
            View board_SurfaceView = mBoard.getBoardRenderView();
            if(mBoardContainer != null && board_SurfaceView != null)
                mBoardContainer.removeView(board_SurfaceView);
        }
    }

    /**
     * Ignored until a controller has been set.
     */
    public void setWhiteboardEnable(boolean enable){
        if(mBoard != null){
            mBoard.setDrawEnable(enable);
        }
    }

    public void setHandMultListener(HandWriteWidgetDoubleIntef listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-null board: its render view is added to fill the container, drawing starts
     * disabled, and the draw-params dialog that pen taps open is created here.
     */
    public void setTEduBoardController(TEduBoardController board){
        this.mBoard =  board;
        View board_SurfaceView = mBoard.getBoardRenderView();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(board_SurfaceView,layoutParams);
        mBoard.setDrawEnable(false);//默认不可涂写白板
        initDialog();
    }

    /**
     * INVISIBLE keeps the clear button's layout space, so the rest of the toolbar does not shift.
     */
    public void hintHandWriteClear(){
        if(mHandWriteClearLine != null)
            mHandWriteClearLine.setVisibility(INVISIBLE);
    }




    @Override
    public void onClick(View v) {
        // Both a text view and its enclosing line view are registered for most buttons, so either
        // id triggers the same action.
        int id = v.getId();
        if(id == R.id.hand_write_checkPing){
            beginNetStatus();
        }else if(id == R.id.hand_write_set || id == R.id.hand_write_set_line){

            // isErase is cleared first so setIsErase takes the non-eraser branch without changing
            // the tool; onPenClick then restores lastPaintType and opens the dialog.
            isErase = false;
            setIsErase(false);
            onPenClick();

        }else if(id == R.id.hand_write_moude || id == R.id.hand_write_moude_line){

            // Toggle trace: from false, isErase becomes true, the current drawing tool is saved
            // and tool 2 is selected; a second tap makes it false and, because true is passed as
            // isSetPen, lastPaintType is set back on the board.
            isErase = !isErase;
            setIsErase(true);

        }else if(id == R.id.hand_write_clear || id == R.id.hand_write_clear_line){

            clear();

        }else if(id == R.id.hand_write_material || id == R.id.hand_write_material_line){

            // The chosen index is passed unchanged as the onPicClick type, so the order of these
            // labels must match the listener's type codes.
            String btnTxt[] = {"拍    照", "相    册", "收藏本", "错题本", "课后作业"};
            NatureDialogUtils.showSingleChoiceDialog(getContext(), "请选择导入方式",
                    btnTxt, "确认", "取消", 0, new NatureDialogUtils.OnDialogClickListener()
                    {
                        @Override
                        public void onDialogResult(int result, DialogInterface dialog, int checked)
                        {
                            // Only result 0 is acted on, and the listener must already be set or a
                            // confirmed choice throws.
                            if (result == 0)
                            {
                                switch (checked)
                                {
                                    case 0:
                                        dialog.dismiss();
                                        listener.onPicClick(0);
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        listener.onPicClick(1);
                                        break;
                                    case 2:
                                        dialog.dismiss();
                                        listener.onPicClick(2);
                                        break;
                                    case 3:
                                        dialog.dismiss();
                                        listener.onPicClick(3);
                                        break;
                                    case 4:
                                        dialog.dismiss();
                                        listener.onPicClick(4);
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }

                            }
                        }
                    });

        }else if(id == R.id.hand_write_onlypen || id == R.id.hand_write_onlypen_line){
            setOnlyPen(!isOnlyPen);
        }
    }

    /**
     * Only the label and icon change; no board setting is touched here.
     */
    private void setOnlyPen(boolean isOnlyPen) {
        this.isOnlyPen = isOnlyPen;
        if(isOnlyPen){
            mHandWriteOnlyPen.setText("不可手写");
            hand_write_onlypen_iv.setImageResource(com.miratra.R.drawable.icon_tablet_onlypen);
        }else {
            mHandWriteOnlyPen.setText("可手写");
            hand_write_onlypen_iv.setImageResource(com.miratra.R.drawable.icon_tablet_onlypens);
        }
    }

    public void beginNetStatus(){
    }

    /**
     * Option 0 calls onClearClick, which clears with false, and option 1 calls onClearAllClick,
     * which clears with true; any other index just dismisses.
     */
    private void clear() {
        String btnTxt[] = {"清空笔迹","清空所有"};
        NatureDialogUtils.showSingleChoiceDialog(getContext(), "请选择清空方式,并清空", btnTxt,
                "清空", "取消", 0, new NatureDialogUtils.OnDialogClickListener()
                {
                    @Override
                    public void onDialogResult(int result, DialogInterface dialog, int checked)
                    {
                        if (result == 0)
                        {
                            switch (checked)
                            {
                                case 0:
                                    dialog.dismiss();
                                    onClearClick();
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    onClearAllClick();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }

                        }
                    }
                });

    }

    /**
     * Branches on the isErase field, not on its argument; the argument only decides whether
     * leaving eraser mode restores lastPaintType.
     */
    private void setIsErase(boolean isSetPen) {
        if (isErase) {
            mMoudeSetting.setSelected(true);
            onPointSelectClick();
            mBoard.setToolType(2); // 橡皮擦
        } else {
            mMoudeSetting.setSelected(false);
            if(isSetPen)
                mBoard.setToolType(lastPaintType);
        }
    }

    // 记住当前的绘图工具类型，以便退出橡皮擦后恢复
    private void onPointSelectClick() {
        // Only drawing tools 1 and 4 through 8 are remembered; any other type, such as eraser 2,
        // leaves lastPaintType unchanged, so toggling the eraser twice never makes the eraser the
        // restored tool.
        int tmp = mBoard.getToolType();
        switch (tmp) {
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

    private void onPenClick() {
        mBoard.setToolType(lastPaintType);
        showDrawParamsDialog();
    }

    /**
     * Avoids a second show while the dialog is open; drawParamsDialog stays null until
     * setTEduBoardController runs.
     */
    private void showDrawParamsDialog() {
        if (drawParamsDialog.isShowing()) {
            return;
        }
        drawParamsDialog.show();
    }

    private void initDialog(){
        drawParamsDialog = new WhiteboardDrawToolBarDialog(getContext(),R.style.invitedialog,mBoard);
        Window window =  drawParamsDialog.getWindow();
        Display d = drawParamsDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值
        // Example: on a 1280-pixel-wide display the width becomes (int)(1280 * 0.8f) = 1024.
        p.width = (int) (d.getWidth() * 0.8f);    //宽度为屏幕的80%
        drawParamsDialog.getWindow().setAttributes(p);
        drawParamsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Whatever tool was chosen in the dialog becomes the one the eraser toggle later
                // restores.
                lastPaintType = mBoard.getToolType();
            }
        });
    }

    public void onClearClick() {
        mBoard.clear(false);
    }

    public void onClearAllClick() {
        mBoard.clear(true);
    }

    public void openAssetMusics(String name,boolean looping) {
        AssetManager assetManager = getContext().getAssets();
        // Any earlier player is released first, so only one is kept at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = assetManager.openFd(name);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            // Closing the descriptor here is allowed once setDataSource has returned.
            descriptor.close();
            // prepare is synchronous, so the calling thread waits until the asset is loaded.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(looping);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("GsonUtils", "IOException" +e.toString());
        }
    }

    /**
     * Does nothing when no player is open.
     */
    public void closeAssetMusics() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field lets a later openAssetMusics skip its release step.
            mediaPlayer = null;
        }
    }

}
