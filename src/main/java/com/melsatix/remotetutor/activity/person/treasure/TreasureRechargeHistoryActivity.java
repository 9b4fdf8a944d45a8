/*
 * Shows the recharge history as a paged pull-to-refresh list under a person-info header, with
 * phone or tablet layouts picked from MyApplication.IsPhone. onCreate shows a loading indicator,
 * then initView builds the list and gives it a listener. That listener's getData sends the page
 * number and size to NetUrls.TreasureRechargeList with the token. Each response stores the
 * recharge total in preferences and redraws the person-center title, then hands the page count and
 * parsed RechargeListInfoDto rows to the list. A failed request or parse hands over zero pages and
 * an empty list instead, and getItemView binds each record into a recycled row.
 */
package com.melsatix.remotetutor.activity.person.treasure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.TimePopupWindow;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.RechargeListInfoDto;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值记录
public class TreasureRechargeHistoryActivity extends BaseActivity {
	private com.pulltorefresh.MyPullToRefresh listView;
	private TextView common_txt_date;
	private TimePopupWindow timePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.IsPhone){
			setContentView(R.layout.activity_treasure_common_history_s);
		}else{
			setContentView(R.layout.activity_treasure_common_history);
		}
		TitleUtils.initTitle(this, "充值记录");
		// The indicator stays up until the first response, because every path through onSuccess
		// and onFailure ends with hideLoadingProgress.
		showLoadingProgress();
		initView();
	}

	private void initView() {
		listView = (com.pulltorefresh.MyPullToRefresh) findViewById(R.id.treasure_common_listview);
		listView.setPageSize(23);
		View view = null;
		if(MyApplication.IsPhone){
			view = LayoutInflater.from(context).inflate(R.layout.common_person_info_title_s, null);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.common_person_info_title, null);
		}
		
		listView.addHeaderView(view);
		refreshView();

	}

	private void refreshView() {
		listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
			// One holder field is shared by all rows, and getItemView overwrites it on every call,
			// so it only refers to the row being bound at that moment.
			ViewHolder holder = null;

			//获取数据放这里
			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				JSONObject jsonUrl = new JSONObject();

				try {
					jsonUrl.put("PageIndex", page.getPageNo());
					jsonUrl.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureRechargeList, jsonUrl, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							// A missing Code, RechargeAmount, PageCount or RechargeListInfoDto key
							// throws JSONException, and the catch then gives the list zero pages
							// and no rows.
							int code = jsonObject.getInt("Code");
							
							String RechargeAmount = jsonObject.getString("RechargeAmount");
							//充值总额
							PreferencesUtils.putString(KeysPref.RechargeAmount, StringUtil.isNull0(RechargeAmount));
							// The stored total and the title change before Code is checked, so
							// they are updated even when Code is not 1.
							TitleUtils.initPersonCenterTitle(TreasureRechargeHistoryActivity.this,1);
							if (code == 1) {
								//总页数
								int PageCount = jsonObject.getInt("PageCount");
								JSONArray List = jsonObject.getJSONArray("RechargeListInfoDto");
								List<RechargeListInfoDto> list = GsonHelper.fromJsonList(List.toString(), RechargeListInfoDto.class);
								// The server's page count goes to the list together with this
								// page's rows.
								pullInterf.onSuccess(PageCount, list);
							} else {
								// Any Code other than 1 is shown as an empty result, not as an
								// error.
								pullInterf.onSuccess(0, new ArrayList<Object>());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pullInterf.onSuccess(0, new ArrayList<Object>());
						}
						// This runs after both the success branch and the catch, so the indicator
						// closes whether or not parsing worked.
						hideLoadingProgress();
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
						// A failed request shows the error as a toast and then completes the pull
						// with zero pages and no rows, the same as a failed parse.
						pullInterf.onSuccess(0, new ArrayList<Object>());
						hideLoadingProgress();
					}
				});

			}

			@Override
			public View getItemView(int index, View convertView, ViewGroup parent, Object value) {
				// The cast depends on getData having supplied RechargeListInfoDto items.
				RechargeListInfoDto info = (RechargeListInfoDto) value;
				if (convertView == null) {
					holder = new ViewHolder();
					if(MyApplication.IsPhone){
						// The row is inflated with no parent, so layout parameters on the XML root
						// are not applied.
						convertView = LayoutInflater.from(context).inflate(R.layout.activity_treasure_recharge_history_listview_item_s, null);
					}else{
						convertView = LayoutInflater.from(context).inflate(R.layout.activity_treasure_recharge_history_listview_item, null);
					}
					//金额
					holder.recharge_TrueMoney = (TextView) convertView.findViewById(R.id.recharge_TrueMoney);
					//鱼丸
					holder.recharge_Amount = (TextView) convertView.findViewById(R.id.recharge_Amount);
					//日期
					holder.recharge_CreateDate = (TextView) convertView.findViewById(R.id.recharge_CreateDate);
					//交易方式
					holder.recharge_Name = (TextView) convertView.findViewById(R.id.recharge_Name);
					//充值
					holder.recharge_Type = (TextView)convertView.findViewById(R.id.recharge_Type);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Each value is wrapped in fixed text: if StringUtil.isNull returns 50 for
				// TrueMoney and 500 for Amount, the row shows "+50元" and "+500鱼丸", and a Type of X
				// shows as "X-转账".
				holder.recharge_TrueMoney.setText("+"+StringUtil.isNull(info.getTrueMoney())+"元");
				holder.recharge_Amount.setText("+"+StringUtil.isNull(info.getAmount())+"鱼丸");
				holder.recharge_CreateDate.setText(DateConverterUtils.getStrDateByType0(info.getCreateDate()));
				holder.recharge_Name.setText(StringUtil.isNull(info.getName()));
				holder.recharge_Type.setText(StringUtil.isNull(info.getType())+"-转账");
				
				return convertView;
			}
		});
	}



	/**
	 * Holds the five TextViews of one row, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView recharge_TrueMoney;
		TextView recharge_Amount;
		TextView recharge_CreateDate;
		TextView recharge_Name;
		TextView recharge_Type;
	}

}
