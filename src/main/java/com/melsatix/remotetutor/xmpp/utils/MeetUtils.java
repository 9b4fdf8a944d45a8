/*
 * Wraps the classroom, lesson, audition and purchase calls to the server behind static methods.
 * Each network method builds a small JSON body, sends it through the VolleyClient singleton and
 * turns the reply, mostly by its integer "Code", into calls on a listener interface declared
 * beside it. Transport failures and unreadable replies become failure callbacks, sometimes with a
 * fixed message or a toast. requestBuy shows a confirm dialog that leads into buyCurPlay, which
 * opens RechargeActivity when the balance is short. startCountdown keeps one static Handler and
 * Runnable, so at most one countdown is pending at a time.
 */
package com.melsatix.remotetutor.xmpp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.welvelix.push.QuestionCallBean;
import com.melsatix.remotetutor.activity.bean.BuyClassLessonInfoDtoBean;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonRecordInfoDto;
import com.melsatix.remotetutor.activity.bean.TeachingLessonInfoDtoBean;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.utils.ArithUtil;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetUtils {
    /**
     * 获取老师上课方式
     *
     * @param classLessonID
     */
    public static void GetTeachingClassLessonInfo(String classLessonID, final onTeachingClassLessonInfoListener listener) {
        // Sends ClassLessonID. On Code 1 the "Data" field is parsed with fastjson into
        // TeachingLessonInfoDtoBean and handed to selectTeachingWay, which picks the jump
        // callback; any other Code passes the server Message to onFailure.
        JSONObject jo = new JSONObject();
        try {
            // The key is a literal and the value a String, so this put has nothing to reject; the
            // catch only meets the checked-exception rule. The same holds for the other put blocks
            // below.
            jo.put("ClassLessonID", classLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.GetTeachingClassLessonInfo, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getInt throws JSONException when "Code" is missing or not numeric, so a
                    // malformed reply lands in the catch and reports the parse-error text "解析出错了".
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        String Data = result.getString("Data");
                        TeachingLessonInfoDtoBean b = JSON.parseObject(Data, TeachingLessonInfoDtoBean.class);
                        selectTeachingWay(b, listener);

                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析出错了");
                }
            }

            @Override
            public void onFailure(String result) {
                // The transport's own error text is replaced by the fixed "网络异常" (network error)
                // message, so callers never see the underlying cause.
                listener.onFailure("网络异常");
            }
        });
    }

    private static void selectTeachingWay(TeachingLessonInfoDtoBean b, onTeachingClassLessonInfoListener listener) {

        // The push-stream flag is checked first and wins over TeachingWay. For example,
        // IsExistPushRTMP "1" with TeachingWay "1" calls jumpLiveRoom(DeviceCodes), and
        // jumpClsRoom is never reached.
        String isExistPushRTMP = b.getIsExistPushRTMP();
        if (!TextUtils.isEmpty(isExistPushRTMP) && isExistPushRTMP.equals("1")) {
            //跳转直播间
            listener.jumpLiveRoom(b.getDeviceCodes());
            return;
        }
        // With no push stream the choice falls to TeachingWay. "1" leads to jumpClsRoom with the
        // teaching type, and "2" leads to jumpLiveRoom with Stream_Id. Null, empty or any other
        // value, such as "3", returns without calling the listener at all.
        String teachingWay = b.getTeachingWay();
        //上课方式1：课堂教学，2：远程教学
        if (!TextUtils.isEmpty(teachingWay)) {
            if (teachingWay.equals("1")) {
                //跳转双屏课堂
                listener.jumpClsRoom(b.getTeachingType());
                return;
            }
            if (teachingWay.equals("2")) {
                listener.jumpLiveRoom(b.getStream_Id());
                return;
            }
        }

    }

    /**
     * jumpLiveRoom's argument is the device codes in the push-stream branch and the stream id in
     * the TeachingWay "2" branch, so implementations receive either kind of identifier through the
     * same parameter.
     */
    public interface onTeachingClassLessonInfoListener {
        void jumpLiveRoom(String DeviceCodes);

        void jumpClsRoom(String teachingType);

        void onFailure(String result);
    }

    /**
     * 获取回放视频地址
     */
    public static void getVideourlByClassLessonID(final String classLessonID, final onVideoUrlListener listener) {
        // putOpt leaves the key out entirely when classLessonID is null, rather than sending it
        // with an empty value.
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("ClassLessonID", classLessonID);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This request uses the VolleyClient overload without the leading boolean flag, unlike
        // most calls in this class.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetVideourlByClassLessonID, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        // The record list is read from the top level of the reply, under
                        // "ClassLessonRecordInfoDto" and not under "Data". getJSONArray throws
                        // when the key is absent, which ends in onFailure.
                        JSONArray ds = result.getJSONArray("ClassLessonRecordInfoDto");
                        List<ClassLessonRecordInfoDto> dtos = null;
                        if (ds != null) {
                            // The array is turned back into text so GsonHelper can map each
                            // element to a ClassLessonRecordInfoDto.
                            dtos = GsonHelper.fromJsonList(ds.toString(), ClassLessonRecordInfoDto.class);
                        }
                        listener.onSuccess(dtos);
                    } else {
                        // The server message is shown here as a toast because
                        // onVideoUrlListener.onFailure carries no text for the caller to display.
                        ToastUtil.showToast(Message);
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                ToastUtil.showToast(result);
                listener.onFailure();
            }
        });
    }

    public interface onVideoUrlListener {
        void onSuccess(List<ClassLessonRecordInfoDto> dtos);

        void onFailure();
    }

    /**
     * 检测老师上课状态
     *
     * @param classLessonID
     */
    public static void checkTeaClassStatus(String classLessonID, final onClassStatusListener listener) {
        // Success needs two conditions: Code 1 and IsTeaching 1. Code 1 with IsTeaching 0 reports
        // "老师还未上课" (teacher has not started class), and any other Code reports the server Message.
        JSONObject jo = new JSONObject();
        try {
            jo.put("ClassLessonID", classLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.CheckClassLessonTeaching, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        // IsTeaching is read only inside the Code 1 branch. If it is missing
                        // there, getInt throws and the parse-error message is reported.
                        int IsTeaching = result.getInt("IsTeaching");
                        if (IsTeaching == 1) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure("老师还未上课");
                        }
                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析出错了");
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure("网络异常");
            }
        });
    }

    public interface onClassStatusListener {
        void onSuccess();

        void onFailure(String result);
    }

    /**
     * 判断上课资格
     *
     * @param classLessonID
     */
    public static void checkCanStudyClassLesson(String classLessonID, final onCheckCanStudyClassLessonListener listener) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ClassLessonID", classLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 1 means the student may attend. Code -3 goes to onNeedBuyLesson with the server
        // message, which a caller can pass on to requestBuy. Code -4 and every other Code both go
        // to onFailure with the same Message.
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.CheckCanStudyClassLesson, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        listener.onSuccess();
                    } else if (Code == -3) {

                        listener.onNeedBuyLesson(Message);
                    } else if (Code == -4) {
                        listener.onFailure(Message);
                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析出错了");
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure("网络异常");
            }
        });
    }

    /**
     * Separates the purchase-needed reply from other refusals, so the caller can offer a purchase
     * instead of only showing an error.
     */
    public interface onCheckCanStudyClassLessonListener {
        void onSuccess();

        void onNeedBuyLesson(String result);

        void onFailure(String result);
    }

    public interface onLessonStatusListener {
        void onSuccess();

        void onFailure(String result);
    }

    /**
     * 查看课时状态
     *
     * @param classLessonID
     * @param listener
     */
    public static void getClassLessonStatus(String classLessonID, final onLessonStatusListener listener) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ClassLessonID", classLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only Code 1 counts as "can attend"; any other Code forwards the server Message.
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.GetClassLessonStatus, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        //可以上课学习
                        listener.onSuccess();
                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析出错了");
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure("网络异常");
            }
        });
    }

    /**
     * 获取服务器时间
     */
    public static void getServerTime(final onServerTimeListener listener) {
        // The body is empty and sent without the token. No "Code" is checked: any reply that
        // contains "ServerTime" succeeds, and its value is passed on as the raw string, unparsed.
        JSONObject jo = new JSONObject();
        VolleyClient.getInstance().sendHttpRequestNoToken(NetUrls.GetServerTime, jo, new VolleyClient.IProcessHttpResult() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String ServerTime = result.getString("ServerTime");
                    listener.onSuccess(ServerTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析出错了");
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure("网络异常");
            }
        });
    }

    public interface onServerTimeListener {
        void onSuccess(String ServerTime);

        void onFailure(String result);
    }

    /**
     * 进入房间
     *
     * @param ClassID
     * @param ClassLessonID
     */
    public static void joinMeetingRoom(String meetingRoom, String ClassID, String ClassLessonID, final boolean IsTry, final onJoinMeetingListener listener
    ) {

        // Room, class and lesson ids together identify the join request. Outcomes: Code 1 or 2
        // call onSuccess; Code -3 calls onSuccess when IsTry is true, otherwise onNeedBuy with the
        // server Message; any other Code calls onSuccess when IsTry is true, otherwise shows a
        // toast and calls onFailure.
        JSONObject jo = new JSONObject();
        try {
            jo.put("MeetingRoomID", meetingRoom);
            jo.put("ClassID", ClassID);
            jo.put("ClassLessonID", ClassLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.CSJoinMeetingRoom, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        //进入房间成功
                        listener.onSuccess();

                    } else if (Code == -3) {
                        //   需要购买 Lesson，才可以进入房间
                        if (IsTry) {
                            listener.onSuccess();
                        } else {
                            listener.onNeedBuy(Message);
                        }

                    } else if (Code == 2) {
                        listener.onSuccess();
                    } else {

                        // With IsTry true, a refused join still reports success. For example, Code
                        // -5 with IsTry true calls onSuccess, so for trial joins only parse errors
                        // and transport failures reach onFailure.
                        if (IsTry) {
                            listener.onSuccess();
                        } else {
                            ToastUtil.showToast(Message);
                            listener.onFailure();
                        }

                    }
                } catch (JSONException e) {
                    // A parse error shows a toast and fails whatever IsTry is, because the
                    // server's decision could not be read.
                    e.printStackTrace();
                    ToastUtil.showToast("解析出错了");
                    listener.onFailure();
                }
            }

            @Override

            public void onFailure(String result) {
                ToastUtil.showToast(result);
                listener.onFailure();
            }
        });
    }

    /**
     * onNeedBuy is reached only for Code -3 when IsTry is false, and it carries the server message
     * for a purchase prompt.
     */
    public interface onJoinMeetingListener {
        void onSuccess();

        void onNeedBuy(String msg);

        void onFailure();
    }

    /**
     * 退出房间
     *
     * @param ClassID
     * @param ClassLessonID
     */
    public static void exitMeetingRoom(String MeetingRoomID, String ClassID, String ClassLessonID, final onMeetingListener listener) {

        // Sends the same three ids as joinMeetingRoom. Only Code 1 counts as success, and it calls
        // onSuccess with an empty string, since this reply carries no value.
        JSONObject jo = new JSONObject();
        try {
            jo.put("MeetingRoomID", MeetingRoomID);
            jo.put("ClassID", ClassID);
            jo.put("ClassLessonID", ClassLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.CSExitMeetingRoom, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    if (Code == 1) {
                        listener.onSuccess("");
                    } else {
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed ends here without calling the listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

                listener.onFailure();
            }
        });
    }

    /**
     * Shared by exitMeetingRoom, which always passes an empty string, and
     * updatePostQuestionOnline, which passes the new StuQuestionID.
     */
    public interface onMeetingListener {
        void onSuccess(String result);

        void onFailure();//失败
    }

    /**
     * onTimeOut is kept apart from onFailure so callers can tell an audition time-out (Code -1)
     * from other refusals.
     */
    public interface onClassAuditionListener {
        void onSuccess(long AuditionLength);

        void onFailure(String Message);

        void onTimeOut();
    }

    /**
     * 查看试听时间
     */
    public static void getClassAuditionLength(final onClassAuditionListener listener
    ) {
        // The body is empty; the user is identified only by the token added by
        // sendHttpRequestWithToken.
        JSONObject jo = new JSONObject();
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.MyClassroomGetClassAuditionLength, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        // The reply key is read as spelled, "AuditionLenght". getLong throws when
                        // the key is absent, which ends in onFailure with "解析错误".
                        long AuditionLength = result.getLong("AuditionLenght");
                        listener.onSuccess(AuditionLength);
                    } else if (Code == -1) {
                        //试听超时
                        listener.onTimeOut();
                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析错误");
                }
            }

            @Override
            public void onFailure(String result) {
                // Unlike most methods here, the transport's own error text is passed through
                // unchanged.
                listener.onFailure(result);
            }
        });

    }

    public interface onJoinClassAuditionListener {
        void onSuccess(String InfoID);

        void onFailure();
    }

    /**
     * 加入试听课程
     */
    public static void joinClassAudition(String ClassLessonID, final onJoinClassAuditionListener listener
    ) {
        // Code 1 returns the server's InfoID string. Every other outcome, whether a refusal, a
        // parse error or a transport failure, collapses into the same onFailure with no detail.
        JSONObject jo = new JSONObject();
        try {
            jo.put("ClassLessonID", ClassLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.MyClassroomClassAudition, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    if (Code == 1) {
                        String InfoID = result.getString("InfoID");

                        listener.onSuccess(InfoID);
                    } else {

                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure();
            }
        });

    }

    /**
     * 退出试听课程
     *
     * @param ClassAuditionID
     * @param listener
     */
    public static void exitClassAudition(String ClassAuditionID, final OnResultBackInterface listener) {
        // Reports through the shared OnResultBackInterface: onSuccess for Code 1, and onFailure
        // with no argument for any other Code, a parse error or a transport failure.
        JSONObject jo = new JSONObject();
        try {
            jo.put("ClassAuditionID", ClassAuditionID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.MyClassroomClassExitAudition, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    if (Code == 1) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure();
            }
        });


    }

    /**
     * 保存答疑报文
     */
    public static void updatePostQuestionOnline(QuestionCallBean question, String TeacherAccountID, final onMeetingListener listener) {
        // Builds the body from the question's image and description plus the teacher id.
        // KnowledgeID and TutorTitle are always sent as empty strings, and the block comment below
        // shows the expected shape.
        JSONObject jo = new JSONObject();

	/*	{
		    "TeacherAccountID": "",
		    "KnowledgeID": "",
		    "TutorTitle": "string",
		    "TutorDescription": "string",
		    "ContentImage": "string"
		}*/

        try {
            String ContentImage = question.getQHImg();
            String TutorDescription = question.getQHDesc();
            // The JSONObject is filled inside the try, so getQHImg and getQHDesc are read before
            // any key is added.
            jo.put("TeacherAccountID", TeacherAccountID);
            jo.put("ContentImage", ContentImage);
            jo.put("TutorDescription", TutorDescription);
            jo.put("KnowledgeID", "");
            jo.put("TutorTitle", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.QHPostQuestionOnline, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        // On Code 1 the new StuQuestionID is handed to onSuccess, so the caller
                        // can update its message list with it.
                        String StuQuestionID = result.getString("StuQuestionID");
                        //更新消息列表：更新消息状态和StuQuestionID

                        listener.onSuccess(StuQuestionID);

                    } else {

                        // The server message is shown as a toast here because
                        // onMeetingListener.onFailure carries no text.
                        ToastUtil.showToast(Message);
                        listener.onFailure();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed ends here without calling the listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure();
            }
        });
    }

    /**
     * 远程点播：获取课程详情
     */
    public static void getVideoCourseDetail(String CourseID, final onVideoCourseDetailListener listener) {
        // Sends CourseID. On Code 1 the nested "InfoDto" object is serialised back to text and
        // mapped by GsonHelper into VideoCourseDetail; other codes forward the server Message.
        JSONObject jo = new JSONObject();
        try {
            jo.put("CourseID", CourseID);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.ExcMyCourseDetail, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    // InfoDto is read only when Code is 1.
                    if (Code == 1) {
                        JSONObject InfoDto = result.getJSONObject("InfoDto");
                        VideoCourseDetail bean = GsonHelper.fromJson(InfoDto.toString(), VideoCourseDetail.class);
                        listener.onSuccess(bean);

                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("解析数据异常");
                }


            }

            @Override
            public void onFailure(String result) {
                listener.onFailure(result);
            }
        });
    }

    public interface onVideoCourseDetailListener {
        void onSuccess(VideoCourseDetail bean);

        void onFailure(String result);
    }


    /**
     * 获取班级详情
     *
     * @param ClassID
     */
    public static void getClassDetail(String ClassID
            , final onClassDetailListener listener) {
        // Unlike getVideoCourseDetail, the whole reply object is mapped into ClassDetailDto, so
        // the DTO's fields correspond to top-level keys of the reply. putOpt leaves ClassID out
        // when it is null.
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("ClassID", ClassID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.MyClassroomMyClassDetails, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        ClassDetailDto bean = GsonHelper.fromJson(result.toString(), ClassDetailDto.class);
                        listener.onSuccess(bean);

                    } else {
                        listener.onFailure(Message);
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed ends here without calling the listener. The
                    // RefererCode overload below behaves the same way.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String result) {
                listener.onFailure(result);
            }
        });
    }

    /**
     * 获取班级详情
     *
     * @param ClassID
     * @param RefererCode
     */
    public static void getClassDetail(String ClassID, String RefererCode
            , final onClassDetailListener listener) {
        // Same endpoint and reply handling as the single-argument overload, plus RefererCode.
        // putOpt omits a null RefererCode, so getClassDetail(id, null, l) sends the same body as
        // getClassDetail(id, l).
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("ClassID", ClassID);
            jo.putOpt("RefererCode", RefererCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(false, NetUrls.MyClassroomMyClassDetails, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    if (Code == 1) {
                        ClassDetailDto bean = GsonHelper.fromJson(result.toString(), ClassDetailDto.class);
                        listener.onSuccess(bean);
                    } else {
                        listener.onFailure(Message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String result) {
                listener.onFailure(result);
            }
        });
    }

    public interface onClassDetailListener {
        void onSuccess(ClassDetailDto bean);

        void onFailure(String result);
    }

    /**
     * 上课提示购买提醒Dialog
     */
    public static void requestBuy(final Activity act, String message, final String mClassLessonID, final JoinClassUtils.onBuyListener listener) {
        // Shows a confirm/cancel dialog with the given message. The Activity is kept for
        // buyCurPlay, which later uses it to start RechargeActivity, so it must still be usable
        // when the purchase reply arrives.
        DialogUtil.showConfirmCancelDialog(act, "提示", message, "确认", "取消",
                new DialogUtil.OnDialogClickListener() {

                    @Override
                    public void onDialogResult(int tag, Dialog d, int arg) {
                        // Tag 0 closes the dialog and starts the purchase. Tag 2 only closes it.
                        // Any other tag is ignored, which leaves the dialog open and the listener
                        // uncalled.
                        switch (tag) {
                            case 0:
                                // The dialog is dismissed before the request is sent, so it does
                                // not stay on screen while the purchase is in flight.
                                d.dismiss();
                                buyCurPlay(act, mClassLessonID, listener);
                                break;
                            case 2:
                                d.dismiss();
                                break;
                            default:
                                break;
                        }

                    }
                });

    }

    /**
     * 购买课时，余额不足时跳转到充值界面
     */
    private static void buyCurPlay(final Activity act, final String mClassLessonID, final JoinClassUtils.onBuyListener listener
    ) {
        // Buys the lesson. Code 1 shows "购买成功" (purchase succeeded) and calls onSuccess. Code -1
        // opens RechargeActivity without calling the listener, so the flow continues on that
        // screen. Any other Code passes the server Message to onFailure.
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("ClassLessonID", mClassLessonID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CSBuyClasslesson, jo, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {

                try {
                    int Code = result.getInt("Code");
                    String Message = result.getString("Message");
                    // Data is required in every reply here. It is read before Code is examined, so
                    // if it is absent even a Code 1 reply goes to the catch and reports "网络异常".
                    String Data = result.getString("Data");
                    //Code = 1：购买成功；Code = -1：余额不足
                    if (Code == 1) {
                        ToastUtil.showToast("购买成功");
                        listener.onSuccess();

                    } else if (Code == -1) {
                        ToastUtil.showToast("账户余额不足，已为您跳转到充值界面!");

                        // Data is parsed only for the short-balance case; it supplies the lesson
                        // amount and the student balance used for the recharge extras.
                        BuyClassLessonInfoDtoBean b = JSON.parseObject(Data, BuyClassLessonInfoDtoBean.class);

                        Bundle bb = new Bundle();
                        // The lesson amount and the student balance are combined here. The result
                        // goes to RechargeActivity as "buyvideoprice", alongside ClassLessonID.
                        String buprice = ArithUtil.subGetString(b.getClassLessonAmount(), b.getStudentBalance());
                        bb.putString("buyvideoprice", buprice + "");
                        // ClassLessonID is passed along with the price so RechargeActivity knows
                        // which lesson the recharge is for.
                        bb.putString("ClassLessonID", mClassLessonID);
                        ActivityUtils.goActivity(act, RechargeActivity.class, bb);

                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    listener.onFailure("网络异常");
                }
            }

            @Override
            public void onFailure(String result) {

                // A transport failure is both shown as a toast and passed to the listener, so
                // callers should not show the same text again.
                ToastUtil.showToast(result);
                listener.onFailure(result);
            }
        });
    }

    /**
     * Created during class initialisation, so it is bound to the Looper of the thread that first
     * loads MeetUtils; Handler() throws if that thread has no Looper. All countdowns share this
     * one handler.
     */
    private static Handler hander = new Handler();
    /**
     * Holds the most recently posted countdown. It is never cleared after firing, only replaced by
     * the next startCountdown call.
     */
    static private Runnable mRunnable = null;

    /**
     * 延时c毫秒后结束倒计时
     */
    public static void startCountdown(int c, final CountdownListener listener) {
        // Any pending countdown is cancelled first, so the earlier listener never fires. For
        // example, startCountdown(5000, A) followed two seconds later by startCountdown(5000, B)
        // fires only B, seven seconds after the first call.
        if (mRunnable != null) {
            hander.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mRunnable = new Runnable() {

            @Override
            public void run() {

                // mRunnable is read from the static field, which is this runnable unless a newer
                // one has replaced it. removeCallbacks clears any other queued posts of it before
                // the listener runs.
                if (mRunnable != null) {
                    hander.removeCallbacks(mRunnable);
                }
                //倒计时结束
                listener.endCountdown();

            }
        };
        // c is a delay in milliseconds; for example, 3000 ends the countdown after three seconds.
        // Handler treats a negative delay as zero, so it then fires on the next pass of the
        // looper.
        hander.postDelayed(mRunnable, c);
    }

    public interface CountdownListener {
        void endCountdown();
    }


    /**
     * Submits a classroom test answer with the reaction time as an int. Code 1 calls onSuccess.
     * Any other Code calls onFailure with the server Message, and optString yields an empty string
     * when Message is missing instead of throwing.
     */
    public static void submitClassTest(String TestingQuestionID, String ClassLessonID, String StudentAnswer, int ReactionTime, final onAttentionTestingQuestionListener listener) {
        JSONObject j = new JSONObject();
        try {
            j.put("TestingQuestionID", TestingQuestionID);
            j.put("ClassLessonID", ClassLessonID);
            j.put("StudentAnswer", StudentAnswer);
            j.put("ReactionTime", ReactionTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.AttentionTestingQuestion, j, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    if (Code == 1) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(result.optString("Message"));
                    }
                } catch (Exception e) {
                    // The catch takes any Exception, not only JSONException, and reports "解析异常"
                    // (parse error).
                    listener.onFailure("解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure(result);

            }
        });
    }

    /**
     * 随堂测试提交课堂表现上传
     */
    public interface onAttentionTestingQuestionListener {
        void onSuccess();

        void onFailure(String result);

    }

    /**
     * Same request and reply shape as submitClassTest, but for a roll call, identified by
     * RollCallID and answered with RollCallKey plus the reaction time.
     */
    public static void submitRollCall(String RollCallID, String ClassLessonID, String RollCallKey, int ReactionTime, final onRollCallListener listener) {
        JSONObject j = new JSONObject();
        try {
            j.put("RollCallID", RollCallID);
            j.put("ClassLessonID", ClassLessonID);
            j.put("RollCallKey", RollCallKey);
            j.put("ReactionTime", ReactionTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.AttentionRollCall, j, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int Code = result.getInt("Code");
                    if (Code == 1) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(result.optString("Message"));
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply reports "解析异常"; transport failures
                    // pass their own text through unchanged.
                    listener.onFailure("解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                listener.onFailure(result);
            }
        });
    }

    /**
     * 签到课堂表现上传
     */
    public interface onRollCallListener {
        void onSuccess();

        void onFailure(String result);

    }


}
