/*
 * Drives a once-per-second countdown text toward a lesson start time. Each start method parses the
 * class time, cancels the caller's previous Timer and hands a new Timer to the listener through
 * getTimer. It then schedules a task that splits the remaining milliseconds into days, hours,
 * minutes and seconds. The task runs on the Timer's background thread, so each update is posted to
 * the main looper before getTime is called. The two getTimeStr variants differ only in whether the
 * countdown text includes the lesson title.
 */
package com.melsatix.remotetutor.activity.utils;

import android.os.Handler;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.melsatix.remotetutor.activity.MyApplication;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：倒计时工具类
 */
public class TimerUtils {

    public static void startTimer(final Timer timer, final String lesTitle, String classTime, final OnTimerLis lis) {
        String timeStr = DateConverterUtils.getStrDateByType0(classTime);
        Date date = DateUtil.parseDate(timeStr, "yyyy-MM-dd HH:mm");
        // The countdown runs only when DateUtil.isDateBefore returns true for the class time
        // against now. Otherwise the listener gets the overdue text once, synchronously, and no
        // Timer is created or handed back.
        if (DateUtil.isDateBefore(date, DateUtil.getNowDate())) {
            final long end = date.getTime();
            if (timer != null) {
                timer.cancel();
            }
            Timer timer1 = new Timer();
            // The new Timer is reported before scheduling so the caller can store it and pass it
            // back as timer on the next call, which is how the previous countdown gets cancelled.
            lis.getTimer(timer1);
            timer1.schedule(new TimerTask() {
                private long day;
                private long hour;
                private long min;
                private long sec;
                private long diff;

                @Override
                public void run() {
                    diff = end - System.currentTimeMillis();
                    // Once the start time passes, the overdue text is posted every second; nothing
                    // here cancels the Timer, so only the caller's cancel stops it.
                    if (diff <= 0) {
                        Handler mHandler = new Handler(MyApplication.getInstance().getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                lis.getTime(lesTitle + "超时未上课");
                            }
                        });
                    } else {
                        // Each unit subtracts the larger ones already taken. For example, diff
                        // 90,061,000 ms gives day 1, hour 25−24=1, min 1501−1440−60=1 and sec
                        // 90061−86400−3600−60=1, shown as 1天1时1分1秒.
                        day = diff / (24 * 60 * 60 * 1000);
                        hour = (diff / (60 * 60 * 1000) - day * 24);
                        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                        final String showTime = getTimeStr(lesTitle, day, hour, min, sec);
                        Handler mHandler = new Handler(MyApplication.getInstance().getMainLooper());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                lis.getTime(showTime);
                            }
                        });
                    }
                }
            }, 0, 1000);
        } else {
            lis.getTime(lesTitle + "超时未上课");
        }
    }

    /**
     * 倒计时文字（带课时名称）
     */
    public static String getTimeStr(String lesTitle, long day, long hour, long min, long sec) {
        // Leading zero units are dropped, so 0 days, 0 hours, 5 min and 3 sec reads "…5分3秒". Zero
        // units after the first shown one are kept, as in "1时0分7秒". Only all zeros gives the
        // started text, which the countdown reaches when less than a second remains.
        String showTime;
        if (day == 0) {
            if (hour == 0) {
                if (min == 0) {
                    if (sec == 0) {
                        showTime = lesTitle + "已开课";
                    } else {
                        showTime = "离最近课时 [" + lesTitle + "] 开课还有:" + sec + "秒";
                    }
                } else {
                    showTime = "离最近课时 [" + lesTitle + "] 开课还有:" + min + "分" + sec + "秒";
                }
            } else {
                showTime = "离最近课时 [" + lesTitle + "] 开课还有:" + hour + "时" + min + "分" + sec + "秒";
            }

        } else {
            showTime = "离最近课时 [" + lesTitle + "] 开课还有:" + day + "天" + hour + "时" + min + "分" + sec + "秒";
        }
        return showTime;
    }

    /**
     * 倒计时文字（不带课时名称）
     */
    public static String getTimeStr0(String lesTitle, long day, long hour, long min, long sec) {
        // Same branching as getTimeStr, but the countdown text leaves out the lesson title; the
        // started text still includes it.
        String showTime;
        if (day == 0) {
            if (hour == 0) {
                if (min == 0) {
                    if (sec == 0) {
                        showTime = lesTitle + "已开课";
                    } else {
                        showTime = "离开课还有:" + sec + "秒";
                    }
                } else {
                    showTime = "离开课还有:" + min + "分" + sec + "秒";
                }
            } else {
                showTime = "离开课还有:" + hour + "时" + min + "分" + sec + "秒";
            }

        } else {
            showTime = "离开课还有:" + day + "天" + hour + "时" + min + "分" + sec + "秒";
        }
        return showTime;
    }

    /**
     * 倒计时，到时后不再回调
     */
    public static void startTimer0(final Timer timer, final String lesTitle, String classTime, final OnTimerLis lis) {
        String timeStr = DateConverterUtils.getStrDateByType0(classTime);
        Date date = DateUtil.parseDate(timeStr, "yyyy-MM-dd HH:mm");

        if (DateUtil.isDateBefore(date, DateUtil.getNowDate())) {

        }
        // Unlike startTimer, the countdown is scheduled whatever the comparison above returns, so
        // a past class time still starts a timer at once.
        final long end = date.getTime();
        if (timer != null) {
            timer.cancel();
        }
        Timer timer1 = new Timer();
        lis.getTimer(timer1);
        timer1.schedule(new TimerTask() {
            private long day;
            private long hour;
            private long min;
            private long sec;
            private long diff;

            @Override
            public void run() {
                diff = end - System.currentTimeMillis();
                // After the start time the posted runnable is empty, so the listener gets no more
                // text, but the Timer keeps firing each second until the caller cancels it.
                if (diff <= 0) {
                    Handler mHandler = new Handler(MyApplication.getInstance().getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    day = diff / (24 * 60 * 60 * 1000);
                    hour = (diff / (60 * 60 * 1000) - day * 24);
                    min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                    sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                    final String showTime = getTimeStr0(lesTitle, day, hour, min, sec);
                    Handler mHandler = new Handler(MyApplication.getInstance().getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lis.getTime(showTime);
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * getTimer receives each new Timer. getTime receives each text update on the main thread,
     * except startTimer's immediate overdue call, which runs on the caller's thread.
     */
    public interface OnTimerLis {
        void getTime(String showTime);

        void getTimer(Timer timer1);
    }

    public interface OnClassCourseHeaderLis {

        void getTimer(Timer timer1);
    }
}
