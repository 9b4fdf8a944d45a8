/*
 * Builds and shows platform AlertDialogs with one, two or three buttons, a custom view, radio rows
 * or a plain list. Each click goes to an optional listener as a result code plus an index. Plain
 * buttons go through buttonListener, which passes the platform's own button id as which. The list
 * variants pass a row index instead. Every builder ends in show, which creates the dialog and
 * displays it at once. The returned Dialog lets the caller dismiss it later.
 */
package com.miratra.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Plain platform AlertDialogs; a button click closes the dialog. The listener gets 0 for the
 * positive button, 1 for the neutral one and 2 for the negative one.
 */
public class NatureDialogUtils {

    /**
     * These codes differ from the platform's BUTTON_* constants, which are negative. Listeners
     * should compare result against these codes, not against which.
     */
    public static final int RESULT_POSITIVE = 0;
    public static final int RESULT_NEUTRAL = 1;
    public static final int RESULT_NEGATIVE = 2;

    public interface OnDialogClickListener {
        /**
         * @param result 0 positive, 1 neutral, 2 negative; 0 also for a tapped list row
         * @param which  the chosen row for list dialogs, otherwise the platform button id
         */
        void onDialogResult(int result, DialogInterface dialog, int which);
    }

    public static Dialog showConfirmCancleDialog(Context context, String title, String message,
                                                 String confirmText, String cancelText,
                                                 OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, buttonListener(RESULT_POSITIVE, listener))
                .setNegativeButton(cancelText, buttonListener(RESULT_NEGATIVE, listener));
        return show(builder);
    }

    /** Only a positive button. */
    public static Dialog showConfirmCancleDialog(Context context, String title, String message,
                                                 String confirmText, OnDialogClickListener listener) {
        // Delegates, so it builds exactly the one-button dialog of showConfirmDialog.
        return showConfirmDialog(context, title, message, confirmText, listener);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           String confirmText, OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, buttonListener(RESULT_POSITIVE, listener));
        return show(builder);
    }

    public static Dialog showNeutralDialog(Context context, String title, String message,
                                           String confirmText, String cancelText, String neutralText,
                                           OnDialogClickListener listener) {
        // Each button gets its own fixed code, so the listener tells them apart by result wherever
        // the theme places them.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(confirmText, buttonListener(RESULT_POSITIVE, listener))
                .setNeutralButton(neutralText, buttonListener(RESULT_NEUTRAL, listener))
                .setNegativeButton(cancelText, buttonListener(RESULT_NEGATIVE, listener));
        return show(builder);
    }

    /** A custom view with one button, reported as 0. */
    public static Dialog showOnlyCustomViewDialog(Context context, View view, String buttonText,
                                                  String title, OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(buttonText, buttonListener(RESULT_POSITIVE, listener));
        return show(builder);
    }

    /** Radio rows with confirm/cancel; on confirm which is the checked row. */
    public static void showSingleChoiceDialog(Context context, String title, String[] items,
                                              String confirmText, String cancelText, int checkedItem,
                                              final OnDialogClickListener listener) {
        // A one-element array lets the anonymous listeners update and read the checked row. It
        // starts at checkedItem, so confirming without tapping a row reports that value; e.g.
        // checkedItem -1 with no tap gives which -1.
        final int[] checked = {checkedItem};
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A row tap only records the choice; the dialog stays open until a button
                        // is pressed.
                        checked[0] = which;
                    }
                })
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogResult(RESULT_POSITIVE, dialog, checked[0]);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Cancel also passes the checked row rather than the platform button
                            // id, unlike buttonListener.
                            listener.onDialogResult(RESULT_NEGATIVE, dialog, checked[0]);
                        }
                    }
                });
        // The dialog is not returned, so callers cannot dismiss it from outside.
        show(builder);
    }

    /** A plain list; tapping a row reports 0 with the row as which. */
    public static void showSingleListDialog(Context context, String title, String[] items,
                                            final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Row taps reuse the positive code with the tapped index as which, and
                            // the platform closes a plain list dialog after the tap.
                            listener.onDialogResult(RESULT_POSITIVE, dialog, which);
                        }
                    }
                });
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        show(builder);
    }

    private static DialogInterface.OnClickListener buttonListener(final int result,
                                                                  final OnDialogClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the click then only closes the dialog.
                if (listener != null) {
                    listener.onDialogResult(result, dialog, which);
                }
            }
        };
    }

    private static Dialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        // The dialog is already visible when returned.
        dialog.show();
        return dialog;
    }
}
