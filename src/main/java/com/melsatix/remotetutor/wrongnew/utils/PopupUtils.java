/*
 * Shows a dialog that holds one EditText and reports confirm or cancel to an
 * OnActionClickListener. The layout is chosen by JarApplication.IsPhone. The EditText is kept in a
 * field, so setContent and getContent act on the dialog this object showed last; both need show to
 * have run on the same object first. getInstance returns a new object on each call, since instance
 * is never assigned.
 */
package com.melsatix.remotetutor.wrongnew.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutorapp.R;

public class PopupUtils {

    private static PopupUtils instance;

    private EditText nameEt;
    private OnActionClickListener onActionClickListener;

    private PopupUtils() {
    }

    public static PopupUtils getInstance() {
        if (instance == null) {
            return new PopupUtils();
        }
        return instance;
    }

    /**
     * The hint is applied to the text field. The title and a fixed confirm label are handed to
     * DialogUtil.showCustomViewDialog.
     */
    public void show(final Activity activity, String title, String hint) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = null;
        if (JarApplication.IsPhone) {
            layout = inflater.inflate(R.layout.popup_modify_classroom_s,
                    (ViewGroup) activity.findViewById(R.id.dialog));
        } else {
            layout = inflater.inflate(R.layout.popup_modify_classroom,
                    (ViewGroup) activity.findViewById(R.id.dialog));
        }

        nameEt = (EditText) layout.findViewById(R.id.name_et);
        nameEt.setHint(hint);

        DialogUtil.showCustomViewDialog(activity, title, layout, "确认", new DialogUtil.OnDialogClickListener() {

            @Override
            public void onDialogResult(int resultCode, final Dialog dialog, int arg) {

                // 0: confirm, 2: cancel
                switch (resultCode) {
                    // The listener runs before dismiss, so it can still read getContent while the
                    // dialog is open.
                    case 0:
                        if (onActionClickListener != null) {
                            onActionClickListener.onConfirm(dialog);
                        }
                        dialog.dismiss();
                        break;
                    // Codes other than 0 and 2 are ignored here and leave the dialog open.
                    case 2:
                        if (onActionClickListener != null) {
                            onActionClickListener.onCancel(dialog);
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * The cursor is placed after the text set by StringUtil.isNull1(content), the same value put
     * in the field.
     */
    public void setContent(String content) {
        nameEt.setText(StringUtil.isNull1(content));
        nameEt.setSelection(StringUtil.isNull1(content).length());
    }

    /**
     * Returns the text as typed, with no trimming.
     */
    public String getContent() {
        return nameEt.getText().toString();
    }

    public interface OnActionClickListener {

        public void onConfirm(Dialog dialog);

        public void onCancel(Dialog dialog);

    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

}
