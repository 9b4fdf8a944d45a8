/*
 * A full-width popup listing class lessons: the constructor inflates the layout, sizes the window
 * to most of the screen, binds the lesson list to a vertical RecyclerView and shows the lesson
 * count. Showing through either overridden show method dims the host activity's window to half
 * opacity. The dismiss listener set in initView restores it, so every close path (close icon,
 * outside tap or back key) leaves the activity undimmed. The context must be an Activity, since it
 * is cast to one to reach the window.
 */
package com.melsatix.remotetutor.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.PopUpWindowLessonListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LessonListPopUpWindow extends PopupWindow {
    private Context context;
    private List<ClassLessonInfoDto> lessonInfoDtoList=new ArrayList<>();

    /**
     * The list must be non-null, because initView reads its size for the count label straight
     * away.
     */
    public LessonListPopUpWindow(Context context, List<ClassLessonInfoDto> lessonInfoDtoList){
        super(context);
        this.context=context;
        this.lessonInfoDtoList=lessonInfoDtoList;
        initView();
    }

    private void initView() {
        View view= LayoutInflater.from(context).inflate(R.layout.lessonlist_popwindow_layout,null);
        /**设置窗口的大小*/
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        Display display= ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        /**高度为屏幕高度的80%*/
        int height=display.getHeight();
        // For example, a 1920-pixel-tall display gives a popup 1536 pixels high; the cast drops
        // any fraction.
        this.setHeight((int)(height*0.8));
        // The host window is dimmed each time the popup is shown. The
        // dismiss listener restores full opacity for every way of closing.
        this.setContentView(view);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                //退出后，清除窗口透明
                setAlpha(1f);
            }
        });

        TextView tv_total=(TextView)view.findViewById(R.id.tv_total);
        tv_total.setText("共"+lessonInfoDtoList.size()+"课时");
        ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here also triggers the dismiss listener, which restores the
                // activity's opacity.
                dismiss();
            }
        });
        RecyclerView rcy_popwindow_lessonlist=(RecyclerView)view.findViewById(R.id.rcy_popwindow_lessonlist);
       //设置垂直展示数据
        rcy_popwindow_lessonlist.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        //设置适配器
        PopUpWindowLessonListAdapter adapter=new PopUpWindowLessonListAdapter(lessonInfoDtoList);
        rcy_popwindow_lessonlist.setAdapter(adapter);

        /**设置弹出窗体可触摸，点击外部可关闭，并可获取焦点*/
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Being focusable lets the popup receive key events such as back, which, together with
        // outside touches, closes it.
        this.setFocusable(true);
        /**实例化一个ColorDrawable颜色为透明*/
        ColorDrawable dw = new ColorDrawable(0x00000000);
        /**设置弹出窗体的背景*/
        this.setBackgroundDrawable(dw);
        //设置动画
        this.setAnimationStyle(R.style.anim_lessonlist_popup);

    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The activity is dimmed before the popup is shown, so it is already faded when the popup
        // appears.
        setAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setAlpha(0.5f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
//设置添加屏幕的背景透明度
    private void setAlpha(float bgAlpha) {
        /**获取屏幕信息*/
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        // The alpha applies to the whole activity window, and the change only takes effect once
        // the attributes are written back with setAttributes.
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)context).getWindow().setAttributes(lp);
    }
}
