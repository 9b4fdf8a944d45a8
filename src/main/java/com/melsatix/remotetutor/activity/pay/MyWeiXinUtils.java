/*
 * Starts a payment through the WeChat SDK from a JSON string of payment fields. pay parses the
 * string with fastjson and copies seven fields into a WXAPIDto. A new thread then copies those
 * fields into a PayReq and passes it to IWXAPI.sendReq.
 */
package com.melsatix.remotetutor.activity.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class MyWeiXinUtils {


	public void pay(final IWXAPI wxapi,String dataStr) {
		// The JSON keys must match the names read below; for a missing key, fastjson's getString
		// returns null, and that null is copied into the request.
		JSONObject jsonObject = JSON.parseObject(dataStr);
		final WXAPIDto dto = new WXAPIDto();
		dto.setAppId(jsonObject.getString("appid"));
		dto.setNoncestr(jsonObject.getString("noncestr"));
		dto.setPackageValue(jsonObject.getString("package"));
		dto.setPartnerid(jsonObject.getString("partnerid"));
		dto.setPrepayid(jsonObject.getString("prepayid"));
		dto.setSign(jsonObject.getString("sign"));
		dto.setTimestamp(jsonObject.getString("timestamp"));
		System.out.println(">>>dot："+dto.toString());

		// The request is sent from a new thread, so pay returns before sendReq is called.
		Runnable payRunnable = new Runnable() {  
			@Override  
			public void run() {  
				PayReq req = new PayReq();  
				req.appId=dto.getAppId();
				req.partnerId = dto.getPartnerid();
				req.prepayId = dto.getPrepayid();
				req.nonceStr = dto.getNoncestr();
				req.timeStamp = dto.getTimestamp();
				req.packageValue = dto.getPackageValue();
				req.sign = dto.getSign();
				wxapi.sendReq(req);//发起微信支付请求
			}  
		};
		Thread toAlipayPaythread = new Thread(payRunnable);  
		toAlipayPaythread.start();  
		
	}
}
