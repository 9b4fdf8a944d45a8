/*
 * Drives a calendar-style PendingCourseView through two independent requests. getPendingList sends
 * the day picked on a calendar and delivers that day's lessons to onPendingList. getHaveLessonDays
 * sends the first and last day of a month and reports the dates that have lessons, or an error
 * message. Unlike the list presenters there is no paging state, and each call stands alone.
 */
package com.melsatix.remotetutorapp.presenter;

import com.alibaba.fastjson.JSON;
import com.haibin.calendarview.Calendar;
import com.miratra.util.GsonHelper;
import com.miratra.util.MonthDateUtils;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.ToadyClassLessonInfoDto;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.model.LessonDayInfoDto;
import com.melsatix.remotetutorapp.view.PendingCourseView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingCoursePresenter extends BasePresenter<PendingCourseView> {
    public void getPendingList(Calendar calendar) {
        // A null calendar returns at once, without a request and without any view callback.
        if(calendar == null) return;
        String year = calendar.getYear() +"";
        String month = calendar.getMonth() + "";
        String day = calendar.getDay() + "";
        // The parts are joined without zero padding, so month 3 and day 7 appear as "3" and "7"
        // rather than "03" and "07".
        String chooseDate = year + "-" + month + "-" + day;

        JSONObject json = new JSONObject();
        try {
            // StageID is sent empty in both requests of this presenter.
            json.put("StageID", "");
            json.put("chooseDate", chooseDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PsyGetTodayClassLessons, json,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject msg) {
                        if (getView() == null) return;
                        try {
                            int Code = msg.getInt("Code");
                            String Message = msg.getString("Message");
                            if (Code == 1) {
                                // The reply is read under the key ToadyClassLessonInfoDto exactly
                                // as spelled here, so renaming the key breaks parsing.
                                String dataListJson = msg.getString("ToadyClassLessonInfoDto");
                                List<ToadyClassLessonInfoDto> data =
                                        GsonHelper.fromJsonList(dataListJson, ToadyClassLessonInfoDto.class);
                                getView().onPendingList(data);
                            } else {
                                // On a non-success code the view only gets loadError, along with a
                                // toast; onPendingList is not called.
                                getView().loadError();
                                ToastUtil.showToast("没有数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("解析出错了");
                            getView().loadError();
                        }
                    }

                    @Override
                    public void onFailure(String Message) {
                        // The toast shows before the view check, so it appears even after the view
                        // is gone.
                        ToastUtil.showToast("网络错误");
                        if (getView() == null) return;
                        getView().loadError();
                    }
                });
    }


    /**
     * 获取可上课的日期
     *
     * @param year  年
     * @param month 月
     */
    public void getHaveLessonDays(int year, int month) {
        // The range start is built by string concatenation with an unpadded month, while the range
        // end below comes from SimpleDateFormat and is zero-padded.
        String beginDateStr = year + "-" + month + "-01";
        // Despite its name, this Date is the value formatted into dt_end, and it comes from
        // MonthDateUtils for the given year and month.
        Date beginDate = MonthDateUtils.getSupportEndDayofMonth(year, month);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String endDateStr = sdf.format(beginDate);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("StageID", "");
            jsonObject.put("dt_begin", beginDateStr);
            jsonObject.put("dt_end", endDateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetHaveLessonDays, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject msg) {
                if (getView() == null) return;
                try {
                    int Code = msg.getInt("Code");
                    String Message = msg.getString("Message");
                    if (Code == 1) {
                        String haveLessonDays = msg.getString("LessonDayInfoDto");
                        // This reply is parsed with fastjson's JSON.parseArray, while the other
                        // lists in this presenter use GsonHelper.
                        List<LessonDayInfoDto> lessonDayInfoDtos = JSON.parseArray(haveLessonDays, LessonDayInfoDto.class);
                        getView().getHaveLesDaysSuccess(lessonDayInfoDtos);
                    } else {
                        // Every failure in this flow reaches getHaveLesDaysError with a message
                        // and no toast. That message is the server's Message, the JSONException
                        // text, or the fixed network text.
                        getView().getHaveLesDaysError(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getHaveLesDaysError(e.getMessage());
                }
            }

            @Override
            public void onFailure(String Message) {
                if (getView() == null) return;
                getView().getHaveLesDaysError("网络错误");
            }
        });
    }
}
