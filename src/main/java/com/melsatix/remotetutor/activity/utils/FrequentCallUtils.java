/*
 * Checks whether the user's balance covers a call to a teacher and reports the outcome through an
 * OnResultBackInterface. CheckSufficientBalance requests the balance from AppUtils.getBalance,
 * caches it in preferences, then hands the JSON response to initRemind. initRemind turns the
 * balance into callable minutes at the teacher's price, stores them and compares them with two
 * thresholds from the response. Depending on the result it succeeds at once, fails with a toast,
 * or shows a dialog whose buttons decide the callback.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miratra.util.ActivityUtils;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequentCallUtils {
	/**
	 * tP is parsed before any request, so a non-numeric price throws NumberFormatException to the
	 * caller. A network failure or a missing "Balance" key reaches the listener as onFailure.
	 */
	public static void CheckSufficientBalance(final Context context, String tP,final OnResultBackInterface listener){
		final Double teaPrice=Double.parseDouble(tP);
		 System.out.println(">>>getBalance teaP:" + teaPrice);
		//获取余额
		AppUtils.getBalance(new OnResultListener() {
			
			@Override
			public void onSuccess(JSONObject data) {
				 try {
					 String mBSt=data.getString("Balance");
			        PreferencesUtils.putString(KeysPref.Balance,mBSt+"");
			       
			        initRemind(listener,context,teaPrice,data,mBSt);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onFailure();
				}
				
			}
			
			@Override
			public void onFailure(String message) {
				ToastUtil.showToast(message);
				listener.onFailure();
			}
		});
	}
	
	private static void initRemind(final OnResultBackInterface listener,final Context context, Double teaPrice, JSONObject data,
			String mBSt) throws JSONException {
		// The thresholds arrive in seconds and are divided by 60 to get minutes; integer division
		// truncates, so 150 becomes 2.
		int remindNotaccessible=Integer.parseInt(data.getString("remindNotaccessible"))/60;//分钟单位
		int remindAccessible=Integer.parseInt(data.getString("remindAccessible"))/60;
		System.out.println(">>>getBalance remindNotaccessible remindAccessible:" + remindNotaccessible+" "+ remindAccessible);
		PreferencesUtils.putInt(KeysPref.RemindAfterInto,Integer.parseInt(StringUtil.isNull0(data.getString("remindAfterinto")))/60);
		// A free teacher stores -1 as remaining time and skips every balance check.
		if(teaPrice==0){
			PreferencesUtils.putInt(KeysPref.RemainingTime,-1);//老师不收费
			listener.onSuccess();
		}else{
			Double mBal=Double.parseDouble(mBSt);
			System.out.println(">>>getBalance mBal:"+mBal);
			// A balance of 50 at a price of 2 gives 25 minutes; with thresholds of 5 and 30
			// minutes this falls in the warning band and opens the dialog.
			int remainingTime=(int)(mBal/teaPrice);//最后求得可提问分钟数
			System.out.println(">>>getBalance remainingTime:" + remainingTime);
			//写入可提问时长
			PreferencesUtils.putInt(KeysPref.RemainingTime,remainingTime);
			if(remainingTime<remindNotaccessible){
				ToastUtil.showToast("你的鱼丸不足支付此次呼叫,请充值后重试");
				listener.onFailure();
			}else if(remainingTime>=remindNotaccessible &&remainingTime<=remindAccessible){
				//弹出提示
				final Dialog dialog = NatureDialogUtils.showNeutralDialog(context,"提示","你当前鱼丸可以向老师提问("+remainingTime+")分钟,为了不影响你的正常使用,建议你去充值或继续呼叫","充值","取消","继续呼叫",new NatureDialogUtils.OnDialogClickListener() {
						@Override
						public void onDialogResult(int result, DialogInterface dialog, int which) {
							// Result 0 opens the recharge screen and fails, 1 lets the call
							// continue, and 2 fails.
							if(result==0){
								ActivityUtils.goActivity(context, RechargeActivity.class);
								listener.onFailure();
								dialog.dismiss();
							}else if(result==1){
								listener.onSuccess();
								dialog.dismiss();
							}else if(result==2){
								listener.onFailure();
								dialog.dismiss();
							}
						}
					}
				);
				// The dialog can't be cancelled by back or by touching outside, so it only closes
				// through a button that also fires a callback.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}else{
				//remindAccessible以上说明,可以到上课时长以上了,不用提示
				listener.onSuccess();
			}
		}
	}
}
