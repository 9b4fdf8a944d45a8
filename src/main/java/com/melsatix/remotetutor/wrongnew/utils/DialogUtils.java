/*
 * Shows three kinds of AlertDialog: a one-button message, a confirm/cancel message and a list
 * built from a string-array resource. Button and item taps go to a listener set beforehand. The
 * shorter overloads pass null for the missing texts, and the fullest overload fills any null with
 * a resource string. Each dialog kind has its own listener field, and those fields are called
 * without a null check, so the matching setter must run on the same object before the user taps.
 */
package com.melsatix.remotetutor.wrongnew.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.melsatix.remotetutorapp.R;

public class DialogUtils {

    private static DialogUtils instance;
    /**
     * Each of the three listeners is used by only one dialog kind: confirm/cancel, list or
     * single-button.
     */
    private OnDialogClickListener onDialogClickListener;
    private OnItemClickListener onItemClickListener;
    private OnSingleDialogClickListener onSingleDialogClickListener;

    private DialogUtils() {
    }

    /**
     * Nothing stores into instance, so every call returns a fresh object; chain the setter and
     * show on one reference.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            return new DialogUtils();
        }
        return instance;
    }

    /**
     * Returns this so a setter can follow; the dialog is already showing when the method returns.
     */
    public DialogUtils showSingle(Context context, String msg) {
        showSingle(context, null, msg);
        return this;
    }

    public DialogUtils showSingle(Context context, String title, String msg) {
        showSingle(context, title, msg, null);
        return this;
    }

    /**
     * A null title or button text is replaced by R.string.dialog_title or R.string.confirm.
     */
    public DialogUtils showSingle(Context context, String title, String msg, String cmButton) {
        if (title == null) {
            title = context.getResources().getString(R.string.dialog_title);
        }
        if (cmButton == null) {
            cmButton = context.getResources().getString(R.string.confirm);
        }
        AlertDialog.Builder tipDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(cmButton, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Throws NullPointerException if setOnSingleDialogClickListener was not
                        // called on this object.
                        onSingleDialogClickListener.onSingleClick(dialog);
                    }
                });
        tipDialog.show();
        return this;
    }

    public DialogUtils show(Context context, String msg) {
        show(context, null, msg);
        return this;
    }

    public DialogUtils show(Context context, String title, String msg) {
        show(context, title, msg, null);
        return this;
    }

    public DialogUtils show(Context context, String title, String msg, String cmButton) {
        show(context, title, msg, cmButton, null);
        return this;
    }

    /**
     * The default cancel text comes from the com.miratra resources, while the other defaults
     * come from the app's own resources.
     */
    public DialogUtils show(Context context, String title, String msg, String cmButton, String cnButton) {
        // Each null text falls back to a resource, so callers may pass null for any of the four.
        if (title == null) {
            title = context.getResources().getString(R.string.dialog_title);
        }
        if (cmButton == null) {
            cmButton = context.getResources().getString(R.string.confirm);
        }
        if (cnButton == null) {
            cnButton = context.getResources().getString(com.miratra.R.string.cancel);
        }
        AlertDialog.Builder tipDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(cmButton, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the listener runs, so the listener gets a
                        // dialog that is no longer showing.
                        dialog.dismiss();
                        onDialogClickListener.onConfimClick(dialog);
                    }
                }).setNegativeButton(cnButton, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDialogClickListener.onCancelClick(dialog);
                    }
                });
        tipDialog.show();
        return this;
    }

    public DialogUtils showList(Context context, int stringArrayResId) {
        showList(context, null, stringArrayResId);
        return this;
    }

    public DialogUtils showList(Context context, String title, int stringArrayResId) {
        // The title falls back as in the other dialogs. There are no buttons, so a tap on a row is
        // the only callback.
        if (title == null) {
            title = context.getResources().getString(R.string.dialog_title);
        }
        // Rows come straight from the string-array resource, so which matches the array index.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, stringArrayResId,
                android.R.layout.simple_spinner_dropdown_item);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setAdapter(adapter, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Gives both the row text and its index; for example, tapping the second
                        // row passes the array's element 1 and position 1.
                        onItemClickListener.onItemClick(adapter.getItem(which), which);
                    }
                }).create();
        dialog.show();
        return this;
    }

    public interface OnItemClickListener {

        public void onItemClick(CharSequence item, int position);
    }

    public interface OnDialogClickListener {

        public void onConfimClick(DialogInterface dialog);

        public void onCancelClick(DialogInterface dialog);

    }

    public interface OnSingleDialogClickListener {

        public void onSingleClick(DialogInterface dialog);

    }

    /**
     * These setters return void, so they cannot sit in the middle of a show chain; call them first
     * on the same object.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setOnSingleDialogClickListener(OnSingleDialogClickListener onSingleDialogClickListener) {
        this.onSingleDialogClickListener = onSingleDialogClickListener;
    }

}
