/*
 * Carries one event as a type string paired with an untyped payload object, and declares the type
 * strings as public constants so senders and receivers can match on the same values. The
 * constructor sets both fields, and the setters can change them later, so an instance handed to
 * several receivers is shared mutable state. Nothing here checks that a type is one of the
 * constants or that the payload suits it.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * Description：EventBus 事件
 */
public class EventBusModel {
    private String type;
    private Object object;

    /**
     * Either argument may be null because nothing is checked, so receivers that call equals on
     * getType() must expect a null type.
     */
    public EventBusModel(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returned as Object, so a receiver must cast it to the class the sender used for this type; a
     * wrong cast fails only at run time.
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /** 将要上传的视频分类和描述传到VideoDiscribeFragment页面 */
    public static final String ChangeVideo = "changeVideo";
    /** 课程视频列表点击的播放类型和时间传到PlayerActivity页面 */
    public static final String VideoPrice = "videoPrice";
    /** VideoCourseDetailActivity页面的数据传到VideoDiscribeFragment页面 */
    public static final String VideoCourseDetail = "VideoCourseDetail";
    /** liveClassDetailActivity页面的数据传到PlayerActivity页面 */
    public static final String HasBuy = "hasBuy";
    /** 微信支付结果回调 */
    public static final String WXPayEntryActivityPayResult = "wXPayEntryActivityPayResult";
    /** 视屏播放 */
    public static final String PlayTime = "playTime";
    /** 视屏状态暂停 */
    public static final String IsPlaying = "isPlaying";
    /** 支付宝支付结果回调 */
    public static final String AliPaySuccess = "aliPaySuccess";
    /** 微信支付结果回调 */
    public static final String WeiXinPaySuccess = "weiXinPaySuccess";

    /**
     * An event type with no description here; matching is by the exact, case-sensitive value.
     */
    public static final String Update_videodetail_list = "update_videodetail_list";
    /**
     * The value starts with a lower-case letter while the constant name does not, so receivers
     * must match the value, not the name.
     */
    public static final String ClassCourseDetailUpdateState = "classCourseDetailUpdateState";
    /**
     * 直播课程列表部分购买
     */
    public static final String ClassCourseLessonListToBuyList = "classCourseLessonListToBuyList";
    /**
     * 直播课程列表部分购买
     */
    public static final String ClassCourseLessonListSelectValue = "classCourseLessonListSelectValue";
    /**
     * 直播课程列表部分选择课程后列表
     */
    public static final String ClassCourseLessonListSelectLessonList = "classCourseLessonListSelectLessonList";
    /**
     * 更新课时折扣
     */
    public static final String UpdateClassLessonDiscount = "updateClassLessonDiscount";

    /** 设置刷新当前余额 **/
    public static final String AskPageBalance = "askPageBalance";

    /** 首页搜索 **/
    public static final String HomePageSearch = "homePageSearch";

    /** 从首页我的班级课程到直播课程购买 **/
    public static final String HomePageMyClassCourseToStudyClass = "homePageMyClassCourseToStudyClass";
    /**
     * 余额支付
     */
    public static final String settlementPageBalancePay = "settlementPageBalancePay";
    /**
     * 支付宝或者微信支付
     */
    public static final String SettlementPageAliPayOrWXPay = "settlementPageAliPayOrWXPay";
}
