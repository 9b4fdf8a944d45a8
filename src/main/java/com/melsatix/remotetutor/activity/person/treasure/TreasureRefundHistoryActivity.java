/*
 * Shows a paged pull-to-refresh list of income records under the refund-history title and the
 * shared person-info header, with phone or tablet layouts picked from MyApplication.IsPhone.
 * onCreate shows a loading indicator, then initView builds the list and gives it a listener whose
 * getData sends the page number and size to NetUrls.TreasureIncomeList with the token. Each
 * response stores TotalAmount under KeysPref.IncomeAmount and redraws the person-center title. It
 * then hands the page count and IncomeListInfoDto rows to the list. A failure hands over zero
 * pages and an empty list, and getItemView binds each record into a recycled row with an
 * expandable title.
 */
package com.melsatix.remotetutor.activity.person.treasure;

import android.os.Bundle;
import android.util.Log;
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
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.IncomeListInfoDto;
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

//财宝记录
public class TreasureRefundHistoryActivity extends BaseActivity {
	private com.pulltorefresh.MyPullToRefresh listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(MyApplication.IsPhone){
			setContentView(R.layout.activity_treasure_common_history_s);
		}else{
			setContentView(R.layout.activity_treasure_common_history);
		}
		
		TitleUtils.initTitle(this, "退款记录");
		// The indicator stays up until a response arrives; onSuccess and onFailure both end by
		// hiding it.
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
			// All rows share this single field, and each getItemView call reassigns it before
			// using it.
			ViewHolder holder = null;

			@Override
			public void getData(Page page, final PullToRefreshInterf pullInterf) {
				JSONObject jsonUrl = new JSONObject();

				try {
					jsonUrl.put("PageIndex", page.getPageNo());
					jsonUrl.put("PageSize", page.getPageSize());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureIncomeList, jsonUrl, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						// Code, Message and TotalAmount are all read before Code is checked. A
						// missing key throws and skips to the catch, and the list gets an empty
						// result for that call.
						try {
							//判断是否成功
							int Code = jsonObject.getInt("Code");
							//返回信息						
							String Message = jsonObject.getString("Message");
							//总鱼丸
							String TotalAmount = jsonObject.getString("TotalAmount");
							Log.i(">>> TotalAmount",TotalAmount+"");
							// TotalAmount is already a String from getString, so prefixing ""
							// stores it as read. The recharge screen, by contrast, passes its
							// total through StringUtil.isNull0 first.
							PreferencesUtils.putString(KeysPref.IncomeAmount, ""+TotalAmount);
							// The title is redrawn with argument 3 before Code is checked, so it
							// changes even when Code is not 1.
							TitleUtils.initPersonCenterTitle(TreasureRefundHistoryActivity.this,3);
							if(Code == 1){
								//总页数
								int PageCount = jsonObject.getInt("PageCount");
								//记录数
								int RowsCount = jsonObject.getInt("RowsCount");
								JSONArray List = jsonObject.getJSONArray("IncomeListInfoDto");
								List<IncomeListInfoDto> list = GsonHelper.fromJsonList(List.toString(), IncomeListInfoDto.class);
								// The server's page count and this page's parsed rows go to the
								// list together.
								pullInterf.onSuccess(PageCount, list);
							}else{
								// Any Code other than 1 gives an empty page rather than an error.
								pullInterf.onSuccess(0, new ArrayList<Object>());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pullInterf.onSuccess(0, new ArrayList<Object>());
						}
						// This runs after both the success branch and the catch, so the indicator
						// closes either way.
						hideLoadingProgress();
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
						// The error is shown as a toast, and the pull still completes with zero
						// pages and no rows.
						pullInterf.onSuccess(0, new ArrayList<Object>());
						hideLoadingProgress();
					}
				});

			}

			@Override
			public View getItemView(int index, View convertView, ViewGroup parent, Object value) {
				// The cast depends on getData having supplied IncomeListInfoDto items.
				IncomeListInfoDto info = (IncomeListInfoDto) value;
				if (convertView == null) {
					holder = new ViewHolder();
					if(MyApplication.IsPhone){
						convertView = LayoutInflater.from(context).inflate(R.layout.activity_treasure_refund_history_s, null);
					}else{
						convertView = LayoutInflater.from(context).inflate(R.layout.activity_treasure_refund_history, null);
					}
					//鱼丸
					holder.refund_Amount = (TextView) convertView.findViewById(R.id.refund_Amount);
					//日期
					holder.refund_CreateDate = (TextView) convertView.findViewById(R.id.refund_CreateDate);
					//交易方式
					holder.refund_PayTypeName = (TextView) convertView.findViewById(R.id.refund_PayTypeName);
					//内容
					holder.refund_Title = (ExpandableTextView) convertView.findViewById(R.id.refund_Title);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// If StringUtil.isNull0 returns 30, the amount shows as "+30鱼丸". The pay type gets
				// a trailing colon, as in "X:", and the title is set with no extra text.
				holder.refund_Amount.setText("+"+StringUtil.isNull0(info.getAmount())+"鱼丸");
				holder.refund_CreateDate.setText(DateConverterUtils.getStrDateByType0(info.getCreateDate()));
				holder.refund_PayTypeName.setText(StringUtil.isNull1(info.getPayTypeName())+":");
				holder.refund_Title.setText(StringUtil.isNull1(info.getTitle()));
				return convertView;
			}
		});
	}

	/**
	 * refund_Title is cast to ExpandableTextView in getItemView, so R.id.refund_Title in both row
	 * layouts must be that widget or the cast fails.
	 */
	private class ViewHolder {
		TextView refund_Amount;
		TextView refund_CreateDate;
		TextView refund_PayTypeName;
		//内容扩展显示
		ExpandableTextView refund_Title;
	}
	

}
