package com.melsatix.remotetutor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutorapp.R;

public abstract class BaseFragment extends LazyBaseFragment {
	public Activity context;
	private LoadingUtils dialog;
	private RelativeLayout main_nonet;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	protected void showNoNet(View contentView, String text) {
		if (main_nonet == null) {
			main_nonet = (RelativeLayout) contentView.findViewById(R.id.main_nonet);
			((TextView) contentView.findViewById(R.id.main_nonet_text)).setText(StringUtil.isNull1(text));
		}
		main_nonet.setVisibility(RelativeLayout.VISIBLE);
	}

	protected void hideNoNet() {
		if (main_nonet != null) {
			main_nonet.setVisibility(RelativeLayout.GONE);
		}
	}
	
	public void dismissDialog() {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showDialog() {
		showDialog("正在加载数据");
	}
	
	public void showDialog(String hint) {
		showDialog(hint, true);
	}
	
	public void showDialog(String hint, boolean cancelable) {
		dismissDialog();
		dialog = new LoadingUtils(getActivity());
		dialog.setHint(hint);
		dialog.show(cancelable);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void showToastFailure(){
		Toast.makeText(getActivity(), "请求失败请重试", Toast.LENGTH_SHORT).show();
	}


}
