/*
 * IntentService that reports one course play interval. It reads CourseID, BeginDate and EndDate
 * from the start intent and posts them to the course-study endpoint as a token-authenticated
 * request. It calls stopSelf whether the request succeeds or fails.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.app.IntentService;
import android.content.Intent;

import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeService extends IntentService {

	public PlayTimeService() {
		super("PlayTimeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing extra arrives as null, and JSONObject.put with a null value leaves that key
		// out of the body.
		playingTimes(intent.getStringExtra("CourseID"), intent.getStringExtra("BeginDate"),
				intent.getStringExtra("EndDate"));
	}

	private void playingTimes(String CourseID, String BeginDate,
			String EndDate) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CourseID", CourseID);
			jsonObj.put("BeginDate", BeginDate);
			jsonObj.put("EndDate", EndDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.ExcCourseStudy, jsonObj, new VolleyClient.IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject result) {
						// The response body is not inspected; reaching the server is enough to end
						// the service.
						stopSelf();
					}

					@Override
					public void onFailure(String errorInfo) {
						stopSelf();
					}
				});
	}

	@Override
	public void onDestroy() {
		// Logs to standard output when the service is torn down.
		System.out.println("--onDestroy--stopSelf--");
		super.onDestroy();
	}

}
