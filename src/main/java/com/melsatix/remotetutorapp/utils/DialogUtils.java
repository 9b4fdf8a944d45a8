/*
 * Builds two modal dialogs. The first is a code-entry dialog whose confirm button passes either
 * the typed, trimmed code or, when the default-code box is ticked, an empty string to the caller's
 * listener. The second is a poster dialog whose image click notifies the caller. Each builder
 * inflates a view, wires its click handlers and calls show only when the dialog is not already
 * showing and the host activity is not finishing. show then sizes the window to a fraction of the
 * display width. The context passed in must be an Activity, since both builders cast it.
 */
package com.melsatix.remotetutorapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class DialogUtils {

    /**
     * A drawable resource id exposed for callers; no method in this class reads it.
     */
    public final static int NO_ICON = R.drawable.csdialog_item_icon;

    /**
     * str0 and str1 become the confirm and cancel labels, and the phone flag picks the smaller
     * layout. When defaultCodeEnable is false the checkbox row is hidden, so confirming always
     * needs a non-blank code. The dialog is returned even when it was not shown because the
     * activity was finishing.
     */
    public static Dialog showTextInputOrSelectDialog(Context context,String title,String str0,String str1,boolean defaultCodeEnable,OnTextInputOrSelectDialogClickListener listener){
        View view = null;
        if (JarApplication.IsPhone) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_textinput_select_layout_s, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_textinput_select_layout, null);
        }
        TextView tv_title=view.findViewById(R.id.csdialog_title);
        EditText editText=view.findViewById(R.id.et_code);
        LinearLayout ll_default_code=view.findViewById(R.id.ll_default_code);
        CheckBox cb_usedefault_code=view.findViewById(R.id.cb_usedefault_code);
        if(!defaultCodeEnable){
            ll_default_code.setVisibility(View.GONE);
        }
        TextView csdialog_sure=view.findViewById(R.id.csdialog_sure);
        TextView csdialog_cancle=view.findViewById(R.id.csdialog_cancle);
        final Dialog dialog=new Dialog(context,R.style.myDialog);
        dialog.setContentView(view);
        tv_title.setText(title);
        setListener(dialog,csdialog_sure,csdialog_cancle,str0,str1,editText,cb_usedefault_code,defaultCodeEnable,listener);
        // For a finishing activity the dialog is built and returned but never shown or sized.
        if(!dialog.isShowing()&&!((Activity) context).isFinishing()){
            show(context,dialog);
        }
        return dialog;
    }
    /**
     * Sets the button labels and attaches the three handlers, all of which capture the same
     * listener and dialog. The confirm handler calls the listener without a null check, so a
     * listener is required there.
     */
    private static void setListener(final Dialog dialog, TextView csdialog_sure, TextView csdialog_cancle,String str0,String str1,EditText et_code, CheckBox cb_usedefault_code,boolean isdefaultCodeEnable,OnTextInputOrSelectDialogClickListener listener){
        csdialog_sure.setText(str0);
        csdialog_cancle.setText(str1);
        csdialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the box ticked, the typed text is ignored. For example, text "  ab " yields
                // "" when ticked and "ab" when unticked.
                if(isdefaultCodeEnable){
                    if(cb_usedefault_code.isChecked()){
                        listener.onSure(dialog,"");
                    }else{
                        // Blank or whitespace-only input shows a toast asking for the code first
                        // and leaves the dialog open; onSure is not called.
                        if(TextUtils.isEmpty(et_code.getText().toString().trim())){
                            ToastUtil.showToast("请先输入学习码!");
                        }else{
                            // Confirm never dismisses; onSure receives the dialog so the caller
                            // closes it once the code is accepted.
                            listener.onSure(dialog,et_code.getText().toString().trim());
                        }
                    }
                }else{
                    if(TextUtils.isEmpty(et_code.getText().toString().trim())){
                        ToastUtil.showToast("请先输入学习码!");
                    }else{
                        listener.onSure(dialog,et_code.getText().toString().trim());
                    }
                }

            }
        });
        csdialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies and then dismisses, but only when a listener was supplied; with
                // null the button does nothing.
                if(null!=listener){
                    listener.onCancle();
                    dialog.dismiss();
                }
            }
        });
        // Ticking the box locks the text field, since its contents will be ignored; unticking
        // makes it typeable again.
        cb_usedefault_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    setEdittextEnable(et_code,false);
                }else{
                    setEdittextEnable(et_code,true);
                }
            }
        });
    }
    /**
     * Must run after dialog.show(), because the width is written into the live window's
     * attributes. For example, a 1080-pixel-wide display gives 864 on phones and 648 otherwise.
     */
    private static void show(Context context,Dialog dialog) {
        dialog.show();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * (JarApplication.IsPhone ? 0.80 : 0.6));
        dialog.getWindow().setAttributes(attributes);
    }
    /**
     * Turning off focus in both modes and setting TYPE_NULL stops the field from taking focus or
     * text. Enabling restores a plain TYPE_CLASS_TEXT input type, replacing whatever type the
     * layout declared.
     */
    private static void setEdittextEnable(EditText editText,boolean enable){
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setInputType(enable ?InputType.TYPE_CLASS_TEXT:InputType.TYPE_NULL);
    }
    /**
     * onSure gets the dialog still open plus either the trimmed code or "" for the default code.
     * onCancle runs just before the dialog is dismissed.
     */
    public interface OnTextInputOrSelectDialogClickListener {
        void onSure(Dialog dialog,String str);

        void onCancle();
    }

    /**
     * The poster image acts as the action button and the close icon only dismisses. The image is
     * loaded only when the dialog is actually shown.
     */
    public static Dialog showPosterDialog(Context context,String posterUrl, OnSureDialogClickListener listener){
        View view = null;
        if (JarApplication.IsPhone) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_homepage_poster_layout, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_homepage_poster_layout, null);
        }
        ImageView iv_close=view.findViewById(R.id.iv_close);
        ImageView iv_poster_bg=view.findViewById(R.id.iv_poster_bg);
        final Dialog dialog=new Dialog(context,R.style.myDialog);
        dialog.setContentView(view);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_poster_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onSure();
                    dialog.dismiss();
                }
            }
        });
        if(!dialog.isShowing()&&!((Activity) context).isFinishing()){
            // Loaded only for a screen still open: Glide throws for a destroyed activity, which a
            // reply landing after the home screen has closed would otherwise hand it.
            GlideUtils.load(context,posterUrl,iv_poster_bg);
            show(context,dialog);
        }
        // These are set after show and still apply to the visible dialog. Back presses and outside
        // touches cannot close it, so the close icon and the poster are the only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
    public interface OnSureDialogClickListener {
        void onSure();
    }
}
