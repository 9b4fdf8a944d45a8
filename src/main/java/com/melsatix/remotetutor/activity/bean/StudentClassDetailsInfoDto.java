/*
 * Holds one student's class application record as three strings and turns the status code into
 * display text. The four derived getters each compare Status against the codes "-2" through "7"
 * with String.equals. A null or unknown Status therefore skips every branch and yields "" without
 * throwing. getReasonType and getReasonContent pick out the same five codes, getStatusName labels
 * every known code, and getStatusDate formats CreateDate only for a known code. Fields are set
 * through either constructor or the setters, and no getter changes state.
 */
package com.melsatix.remotetutor.activity.bean;

import com.miratra.util.DateConverterUtils;

// 学生的审批信息
public class StudentClassDetailsInfoDto {
	// 学生状态（-2：被老师移除班级  -1：退出班级  1：申请报班中  2：报班通过  3：报班被拒  4:申请退班中     5:退班通过     6:退班被拒  7:班级完成）
	private String Status;//状态
	private String CreateDate;//日期
	/**
	 * getReason returns this for any status, while getReasonContent hides it for codes that carry
	 * no reason.
	 */
	private String Reason;//内容
	
	/**
	 * Leaves all three fields null, so until Status is set every derived getter returns "".
	 */
	public StudentClassDetailsInfoDto() {
		super();
	}

	public StudentClassDetailsInfoDto(String status, String createDate,
			String reason) {
		super();
		Status = status;
		CreateDate = createDate;
		Reason = reason;
	}
	
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	} 

	
	/**
	 * -2 gets its own label, -1 and 4 share one, and 3 and 6 share another. 1, 2, 5, 7 or any
	 * other code give "". The non-empty cases are exactly the codes for which getReasonContent
	 * returns Reason.
	 */
	public String getReasonType(){
		// 根据不同的 Status 对应不同的ReasonType
		String res = "";
		
		if("-2".equals(Status)){
			res = "移除原因";
		}else if("-1".equals(Status)){
			res = "退班原因";
		}else if("1".equals(Status)){
			res = "";
		}else if("2".equals(Status)){
			res = "";
		}else if("3".equals(Status)){
			res = "被拒原因";
		}else if("4".equals(Status)){
			res = "退班原因";
		}else if("5".equals(Status)){
			res = "";
		}else if("6".equals(Status)){
			res = "被拒原因";
		}else if("7".equals(Status)){
			res = "";
		}
		
		return res;
	}
	/**
	 * Reason is passed through unchanged, so it is null if it was never set. Example: Status "6"
	 * with Reason "full" returns "full", while Status "5" returns "".
	 */
	public String getReasonContent(){
		
		// 只有带原因的 Status 才返回 Reason
		String res = "";
		
		if("-2".equals(Status)){
			res = Reason;
		}else if("-1".equals(Status)){
			res = Reason;
		}else if("1".equals(Status)){
			res = "";
		}else if("2".equals(Status)){
			res = "";
		}else if("3".equals(Status)){
			res = Reason;
		}else if("4".equals(Status)){
			res = Reason;
		}else if("5".equals(Status)){
			res = "";
		}else if("6".equals(Status)){
			res = Reason;
		}else if("7".equals(Status)){
			res = "";
		}
		
		return res;
	}
	/**
	 * The labels for -1 to 7 end in runs of spaces that are part of the returned string; the label
	 * for -2 has none.
	 */
	public String getStatusName(){
		
		String res = "";
		
		if("-2".equals(Status)){
			res = "被老师移除班级";
		}else if("-1".equals(Status)){
			res = "主动退班           ";
		}else if("1".equals(Status)){
			res = "申请报班中       ";
		}else if("2".equals(Status)){
			res = "报班通过           ";
		}else if("3".equals(Status)){
			res = "报班被拒          ";
		}else if("4".equals(Status)){
			res = "申请退班中       ";
		}else if("5".equals(Status)){
			res = "退班通过          ";
		}else if("6".equals(Status)){
			res = "退班被拒         ";
		}else if("7".equals(Status)){
			res = "班级完成         ";
		}
		
		return res;
	}
	
	/**
	 * All nine branches make the same call, so any known code, e.g. "4", returns the converter's
	 * output for CreateDate. "8" or null returns "" and the converter is never called.
	 */
	public String getStatusDate(){

		String res = "";
		
		if("-2".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("-1".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("1".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("2".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("3".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("4".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("5".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("6".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}else if("7".equals(Status)){
			res = DateConverterUtils.getStrDateByType0(CreateDate);
		}
		
		return res;
	}

	/**
	 * Prints the raw fields, not the derived labels or the formatted date.
	 */
	@Override
	public String toString() {
		return "StudentClassDetailsInfoDto [Status=" + Status
				+ ", CreateDate=" + CreateDate + ", Reason=" + Reason + "]";
	}
	
	
}
