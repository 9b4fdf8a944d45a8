/*
 * Wraps one Dialog built from a loading layout and shows it only while the owning Activity is
 * alive. It also exposes a hint text that stays hidden until setHint is called.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.tic.R;

public class LoadingUtils {
	private Dialog dialog;
	private Context context;
	private TextView loading_hint;

	public LoadingUtils(Context context) {
		this.context = context;
		// dialog is always null in a new instance, so each LoadingUtils builds its own dialog
		// once.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.dialog);
			View view = View.inflate(context, com.miratra.R.layout.loading_dialog_kysj,
					null);
			loading_hint = (TextView) view.findViewById(com.miratra.R.id.loading_hint);
			if (loading_hint != null) {
				loading_hint.setVisibility(View.GONE);
			}
			dialog.setContentView(view);
		}
	}

	/**
	 * 弹出Dialog
	 *
	 * @param cancelable 是否可以cancel
	 */
	public void show(boolean cancelable) {
		// A dialog already on screen is left as is, so a second call does not change its
		// cancelable setting.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			// context must be an Activity here; any other Context type throws ClassCastException.
			Activity activity = (Activity) context;
			if (activity != null && !activity.isDestroyed()
					&& !activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	/**
	 * 设置提示文字
	 *
	 * @param info
	 */
	public void setHint(String info) {
		if (loading_hint != null) {
			loading_hint.setVisibility(View.VISIBLE);
			loading_hint.setText(info);
		}
	}

	/**
	 * 是否正在显示
	 *
	 * @return
	 */
	public boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 释放Dialog
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}


}
