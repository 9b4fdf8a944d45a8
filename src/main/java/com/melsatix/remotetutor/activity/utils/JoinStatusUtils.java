/*
 * Interprets numeric enrolment status codes passed as strings. Predicates test a code against
 * fixed sets, and two switch methods turn a code into a display label. canJoinStatus0 also shows a
 * toast explaining a refusal. The int-parsing methods throw NumberFormatException for null or
 * non-numeric input, while getClassStatus compares strings directly. getStuClsType is separate and
 * shifts a one-based type number to a zero-based one.
 */
package com.melsatix.remotetutor.activity.utils;

import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;

public class JoinStatusUtils {
	/**
	 * 判断班级结束
	 * @param status
	 * @return
     */
	public static boolean isLesFinish(String status){
		boolean isQuit=false;
		// Returns true only when the parsed code is 4; every other code gives false.
		int int_status= Integer.parseInt(status);
		if(int_status==4 ){
			isQuit=true;
		}
		return isQuit;
	}

	/**
	 * 状态码对应的含义
	 *
	 * @param status
	 */
	public static String getJoinStatus0(String status) {
		return getJoinStatus0(status,false);
	}

	/**
	 * Codes outside -4..7 fall through the switch and return an empty string; needPay only changes
	 * the wording for code 1.
	 */
	public static String getJoinStatus0(String status,boolean needPay) {
		String isJoin = "";
		int int_status = Integer.parseInt(status);
		switch (int_status) {
			case -4:
				isJoin = "已取消报班";
				break;
			case -3:
				isJoin = "申请报班超时";
				break;
			case -2:
				isJoin = "被强制退班";
				break;
			case -1:
				isJoin = "主动退班";
				break;
			case 0:
				isJoin = "申请报班";
				break;
			case 1:
				isJoin = needPay ? "报名成功,请支付" : "报名成功,待支付";
				break;
			case 2:
				isJoin = "申请通过";
				break;
			case 3:
				isJoin = "报班被拒";
				break;
			case 4:
				isJoin = "退班申请中";
				break;
			case 5:
				isJoin = "退班通过";
				break;
			case 6:
				isJoin = "申请通过";
				break;
			case 7:
				isJoin = "班级完成";
				break;
		}
		return isJoin;
	}

	/**
	 * 判断是否已经报班
	 * @param status
	 * @return
	 */
	public static boolean hasJoinStatus(String status) {
		boolean hasJoin = false;
		int int_status = Integer.parseInt(status);
		// Codes 2, 4, 6 and 7 count as joined; for example "4" returns true and "1" returns false.
		if (int_status == 2 || int_status == 4 || int_status == 6 || int_status == 7) {
			hasJoin = true;
		}
		return hasJoin;
	}

	/**
	 * 判断是否报过该班，但由于各种原因报班失败，可再报班
	 * @param status
	 * @return
	 */
	public static boolean isQuitClass(String status){
		boolean quitClass=false;
		int int_status = Integer.parseInt(status);
		// Only codes 5, -1 and -2 count as quit; any other parsed code returns false.
		if (int_status == 5 || int_status == -1 || int_status == -2) {
			quitClass = true;
		}
		return quitClass;
	}

	/**
	 * 判断是否是报名状态
	 * @param status
     * @return
     */
	public static boolean isJoiningStatus(String status){
		boolean joining=false;
		int int_status = Integer.parseInt(status);
		if (int_status == 1) {
			joining=true;
		}
		return joining;
	}

	/**
	 *是否可再报名
	 * @return
     */
	public static boolean canJoinStatus0(String status) {
		boolean canApply = true;
		MyApplication.getInstance();
		int int_status = Integer.parseInt(status);
		// Only 0, -4 and -3 allow a new application. Any other code returns false. Codes 7, 5, 3,
		// -1 and -2 each get their own toast, code 1 is refused silently, and anything else, such
		// as "2", gets the generic already-applied toast.
		if (int_status != 0 && int_status != -4 && int_status != -3) {
			if (int_status == 7) {
				ToastUtil.showToast("课时已完成,不能再申请了!");
			} else if (int_status == 5) {
				ToastUtil.showToast("曾经申请退班了,不能再申请了!");
			} else if (int_status == 3) {
				ToastUtil.showToast("曾经报过该班,不能再申请了!");
			} else if (int_status == -1) {
				ToastUtil.showToast("曾经主动退班了,不能再申请了!");
			} else if (int_status == -2) {
				ToastUtil.showToast("你已被老师强制退班,不能再重复申请了!");
			} else if (int_status != 1) {
				ToastUtil.showToast("已经申请过了,请勿重复申请!");
			}
			canApply = false;
		}
		return canApply;
	}

	/***
	 * 可退班
	 * @return
	 */
	public static boolean canQuitClass(String status) {
		boolean canQuit = false;
		int int_status = Integer.parseInt(status);
		if (int_status == 1) {
			canQuit = true;
		}
		return canQuit;
	}


	/**
	 * 班级状态码对应的含义
	 */
	public static String getClassStatus(String status) {
		String isJoin = "";
		// Switches on the raw string, so " 1" or "01" match no case and yield an empty string, and
		// a null status throws NullPointerException.
		switch (status) {
			case "-4":
				isJoin = "已取消报班";
				break;
			case "-3":
				isJoin = "申请报班超时";
				break;
			case "-2":
				isJoin = "被强制退班";
				break;
			case "-1":
				isJoin = "主动退班";
				break;
			case "0":
				isJoin = "未报班";
				break;
			case "1":
				isJoin = "报名成功,待支付";
				break;
			case "2":
				isJoin = "报班通过";
				break;
			case "3":
				isJoin = "报班被拒";
				break;
			case "4":
				isJoin = "退班申请中";
				break;
			case "5":
				isJoin = "退班通过";
				break;
			case "6":
				isJoin = "退班被拒";
				break;
			case "7":
				isJoin = "班级完成";
				break;
		}
		return isJoin;
	}

	/**
	 * 获取学生班级类型
	 *
	 * @return
	 */
	public static int getStuClsType(int stuClsType) {
		int StuClsType = -1;
		// Maps 1, 2, 3 to 0, 1, 2; any other value, such as 0 or 4, returns -1.
		switch (stuClsType) {
			case 1:
				StuClsType = 0;
				break;
			case 2:
				StuClsType = 1;
				break;
			case 3:
				StuClsType = 2;
				break;
		}
		return StuClsType;
	}


}
