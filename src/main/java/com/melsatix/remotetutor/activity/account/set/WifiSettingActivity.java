/*
 * Lists nearby Wi-Fi networks and lets the user connect, driving all Wi-Fi work through a
 * WifiAdmin created in initView. onCreate builds the views, then registers the activity as
 * WifiAdmin's listener for scan results, signal strength, supplicant state, password errors and
 * connection success. The scan, strength and state callbacks each rebuild the list through
 * sortByConnect and hand it to the adapter, together with the saved configurations and the current
 * connection info. The refresh title button and onRestart switch Wi-Fi on and start a scan behind
 * a progress dialog, which every callback dismisses. Tapping a row either creates a configuration
 * directly or, for type 3, opens a password dialog.
 */
package com.melsatix.remotetutor.activity.account.set;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.account.set.adapter.WifiSettingAdapter;
import com.melsatix.remotetutor.activity.account.set.bean.WifiBean;
import com.melsatix.remotetutor.activity.account.set.utils.WifiAdmin;
import com.melsatix.remotetutor.activity.account.set.view.WifiConnectDialog;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiSettingActivity extends BaseActivity implements WifiAdmin.OnWifiScanResultsListener, WifiAdmin.OnWifiRSSIListener, WifiAdmin.OnWifiSupplicantStateChangeListener, WifiAdmin.OnWifiPWDErrorListener, WifiAdmin.OnWifiConnectSuccessListener {

	ListView listView;
	// 显示可用wifi列表的适配器
	private WifiSettingAdapter adapter;
	// 网络连接管理类
	private WifiAdmin wifiAdmin;

	// 注册各类wifi监听
	private void initListener() {
		// 扫描
		wifiAdmin.setOnScanResultsListener(this);
		// 信号强度变化
		wifiAdmin.setOnRSSIListener(this);
		// 连接状态
		wifiAdmin.setOnWifiSupplicantStateChangeListener(this);
		// 密码错误
		wifiAdmin.setOnWifiPWDErrorListener(this);
		// 连接成功
		wifiAdmin.setOnWifiConnectSuccessListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The phone layout is chosen when JarApplication.IsPhone is set; otherwise the other
		// layout is used.
		if(JarApplication.IsPhone){
			setContentView(R.layout.activity_wifi_s);
		}else {
			setContentView(R.layout.activity_wifi);
		}
		TitleUtils.initRightTitle(WifiSettingActivity.this, "Wifi列表",
				"刷新", new TitleUtils.OnClickRightTitleListenter() {
					@Override
					public void onClick() {
						showDialog();
						wifiAdmin.openWifi();
						wifiAdmin.startScan();
					}
				});
		// initView must run before initListener, because initListener calls methods on wifiAdmin
		// and only initView creates it.
		initView();
		initListener();
	}

	@Override
	protected void onRestart() {
		// Rescans each time the activity comes back to the foreground, so the list reflects the
		// current surroundings.
		showDialog();
		wifiAdmin.openWifi();
		wifiAdmin.startScan();
		super.onRestart();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		// The adapter starts empty; real rows arrive through setData when WifiAdmin reports
		// results.
		List<ScanResult> scanResults = new ArrayList<ScanResult>();
		wifiAdmin = new WifiAdmin(getApplicationContext());
		wifiAdmin.openWifi();
		adapter = new WifiSettingAdapter(WifiSettingActivity.this,
				scanResults, new WifiSettingAdapter.OnWifiSettingInterface() {

			@Override
			public void getWifiBean(WifiBean wifiBean) {
				// States 1, 2 and 3 fall through to the same handling; rows in any other state
				// ignore the tap.
				switch (wifiBean.getState()) {
				case 1:
				case 2:
				case 3:
					// Any type other than 3 gets a configuration built from the SSID alone, with
					// no password prompt.
					if (wifiBean.getType() != 3) {
						wifiAdmin.createConfig(wifiBean.getScanResult().SSID);
					} else {
						// 加密的必须输入密码
						WifiConnectDialog.showDialog(
								WifiSettingActivity.this,
								wifiBean.getScanResult(), wifiAdmin);
					}
					break;
				}
			}
		});
		listView.setAdapter(adapter);
	}

	// 扫描结果的回调
	@Override
	public void onWifiScanResults(List<ScanResult> scanResults,
			List<WifiConfiguration> configuration) {
		dismissDialog();
		adapter.setData(sortByConnect(scanResults), configuration, wifiAdmin.getConnectInfo());
	}

	// 网络信号强度变化的回调
	@Override
	public void onWifiRSSI(List<ScanResult> scanResults,
			List<WifiConfiguration> configuration) {
		dismissDialog();
		adapter.setData(sortByConnect(scanResults), configuration, wifiAdmin.getConnectInfo());
	}

	// 连接状态
	@Override
	public void OnWifiSupplicantStateChange(List<ScanResult> scanResults,
			List<WifiConfiguration> configuration) {
		dismissDialog();
		adapter.setData(sortByConnect(scanResults), configuration, wifiAdmin.getConnectInfo());
	}

	// 密码错误的回调
	@Override
	public void onWifiPWDError(WifiConfiguration wifiConfiguration) {
		dismissDialog();
		// Only a toast is shown here; the password dialog is not reopened automatically.
		Toast.makeText(WifiSettingActivity.this, "连接失败了，请重新输入密码",
				Toast.LENGTH_SHORT).show();
	}

	// 连接成功回调
	@Override
	public void onWifiSuccess(WifiInfo wifiInfo, boolean flag) {
		dismissDialog();
	}

	// 根据连接状态，把连接成功的WIFI放在第一位
	private List<ScanResult> sortByConnect(List<ScanResult> datas) {
		List<ScanResult> scanResults = new ArrayList<ScanResult>();
		Collections.sort(datas, new MyComparator());
		if (datas != null && datas.size() > 0) {
			List<ScanResult> filterResults = new ArrayList<ScanResult>();
			for (int i = 0; i < datas.size(); i++) {
				if (!StringUtil.isEmpty(datas.get(i).SSID)) {
					boolean ok = false;
					// Keeps only the first entry for each SSID. Because the sort is stable and
					// runs first, that entry is the strongest; on a tie it is whichever came
					// earlier in the scan. For example, two "Home" entries in buckets 3 and 1
					// leave only the bucket-3 entry.
					for (int j = 0; j < filterResults.size(); j++) {
						if (filterResults.get(j).SSID
								.equals(datas.get(i).SSID)) {
							ok = true;
						}
					}
					if (!ok) {
						filterResults.add(datas.get(i));
					}
				}
			}
			for (int i = 0; i < filterResults.size(); i++) {
				// 获取连接wifi信息
				if (wifiAdmin.getConnectInfo() != null && wifiAdmin.getConnectInfo().getSSID()
						.equals("\"" + filterResults.get(i).SSID + "\"")) {
					SupplicantState supState = wifiAdmin.getConnectInfo()
							.getSupplicantState();
					// These supplicant states count as connected or connecting. Only a match in
					// one of them goes to index 0; all other rows keep their sorted order.
					if (supState.equals(SupplicantState.ASSOCIATING)
							|| supState.equals(SupplicantState.COMPLETED)
							|| supState.equals(SupplicantState.AUTHENTICATING)
							|| supState.equals(SupplicantState.FOUR_WAY_HANDSHAKE)
							|| supState.equals(SupplicantState.GROUP_HANDSHAKE)) {
						scanResults.add(0, filterResults.get(i));
					} else {
						scanResults.add(filterResults.get(i));
					}
				} else {
					scanResults.add(filterResults.get(i));
				}
			}
		}

		return scanResults;
	}

	// 对获取的wifi信号强度排序
	class MyComparator implements Comparator<ScanResult> {

		@Override
		public int compare(ScanResult o1, ScanResult o2) {
			// Both levels are bucketed into 5 steps, and o2's bucket minus o1's gives descending
			// order. For buckets 4 and 2 this returns 2 - 4 = -2, so the stronger entry sorts
			// first; equal buckets compare as 0.
			return WifiManager.calculateSignalLevel(o2.level, 5) - WifiManager.calculateSignalLevel(o1.level, 5);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes WifiAdmin's receiver once the activity is destroyed.
		wifiAdmin.closeReceiver();
	}
}
