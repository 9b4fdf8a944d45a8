package com.miratra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * App dialogs. Buttons do not close the dialog: the listener gets 0 for the confirm button,
 * 2 for the cancel button, and decides whether to dismiss.
 */
public class DialogUtil {

    public static final int RESULT_CONFIRM = 0;
    public static final int RESULT_CANCEL = 2;

    public interface OnDialogClickListener {
        /**
         * @param result 0 confirm, 2 cancel
         * @param which  the checked row for list dialogs, otherwise -1
         */
        void onDialogResult(int result, Dialog dialog, int which);
    }

    /** Shows the dialog unless its activity is finishing. */
    public static void show(Context context, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /** A null cancelText leaves out the cancel button. */
    public static Dialog showConfirmCancelDialog(Context context, String title, String message,
                                                 String confirmText, String cancelText,
                                                 OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        return showWithButtons(context, builder, confirmText, cancelText, listener, null);
    }

    /** A custom view with a confirm button and a "取消" button. */
    public static Dialog showCustomViewDialog(Context context, String title, View view,
                                              String confirmText, OnDialogClickListener listener) {
        return showCustomViewDialog(context, title, view, confirmText, true, listener);
    }

    /** With showCancel false the dialog has only the one button, reported as 0. */
    public static Dialog showCustomViewDialog(Context context, String title, View view,
                                              String confirmText, boolean showCancel,
                                              OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(view);
        return showWithButtons(context, builder, confirmText, showCancel ? "取消" : null, listener, null);
    }

    /** A single-choice list; the listener gets the checked row as which. */
    public static Dialog showSingleListDialog(Context context, String title, String[] items,
                                              String confirmText, String cancelText, int checkedItem,
                                              OnDialogClickListener listener) {
        final int[] checked = {checkedItem};
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                });
        return showWithButtons(context, builder, confirmText, cancelText, listener, checked);
    }

    private static Dialog showWithButtons(Context context, AlertDialog.Builder builder,
                                          String confirmText, String cancelText,
                                          final OnDialogClickListener listener, final int[] checked) {
        // Placeholders; the real handlers are set after show() so clicks do not auto-dismiss.
        builder.setPositiveButton(confirmText, null);
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.create();
        show(context, dialog);
        bind(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), RESULT_CONFIRM, listener, checked);
        bind(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), RESULT_CANCEL, listener, checked);
        return dialog;
    }

    private static void bind(final AlertDialog dialog, Button button, final int result,
                             final OnDialogClickListener listener, final int[] checked) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogResult(result, dialog, checked == null ? -1 : checked[0]);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
