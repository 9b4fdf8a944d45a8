/*
 * Holds one income record as twelve string fields with plain getters and setters. The fields cover
 * the item bought, how it was paid, the amount, the share earned and whether it was refunded.
 * Amounts, the ratio and the flags all stay text, so any arithmetic or check on them is done by
 * the code that reads them.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 收益Model
 * 
 */
public class IncomeListInfoDto {
	private String Title;//标题
	private String IncomeID;//收益编号
	private String PayType;//支付类型(2零售 1班级)
	private String PayTypeName;//支付类型名称
	private String PayId;//支付编号
	/**
	 * Amount, IncomeRatio and IncomeAmount are set separately; nothing here derives IncomeAmount
	 * from Amount and IncomeRatio, so whatever value each setter receives is kept as is.
	 */
	private String Amount;//购买金额
	private String IncomeRatio;//收益比例
	private String IncomeAmount;//收益金额
	private String CreateDate;//创建时间
	/**
	 * Held as the text "0" or "1", so refund checks are string comparisons, and an unset flag
	 * reads as null.
	 */
	private String IsRefund;//是否退款(0否 1是)
	private String RefundDate;//退款时间
	/**
	 * Unlike the other fields, this name starts in lower case, so any lookup by field name must
	 * use week.
	 */
	private String week;

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String sAmount) {
		this.Amount = sAmount;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String sCreateDate) {
		this.CreateDate = sCreateDate;
	}

	public String getIncomeAmount() {
		return IncomeAmount;
	}

	public void setIncomeAmount(String sIncomeAmount) {
		this.IncomeAmount = sIncomeAmount;
	}

	public String getIncomeID() {
		return IncomeID;
	}

	public void setIncomeID(String sIncomeID) {
		this.IncomeID = sIncomeID;
	}

	public String getIncomeRatio() {
		return IncomeRatio;
	}

	public void setIncomeRatio(String sIncomeRatio) {
		this.IncomeRatio = sIncomeRatio;
	}

	public String getIsRefund() {
		return IsRefund;
	}

	public void setIsRefund(String sIsRefund) {
		this.IsRefund = sIsRefund;
	}

	public String getPayId() {
		return PayId;
	}

	public void setPayId(String sPayId) {
		this.PayId = sPayId;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String sPayType) {
		this.PayType = sPayType;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public void setPayTypeName(String sPayTypeName) {
		this.PayTypeName = sPayTypeName;
	}

	public String getRefundDate() {
		return RefundDate;
	}

	public void setRefundDate(String sRefundDate) {
		this.RefundDate = sRefundDate;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String sTitle) {
		this.Title = sTitle;
	}

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
