/*
 * Holds one payment list entry as eleven private Strings with plain accessors. Amounts, dates and
 * refund flags stay as unparsed text, and each value is null until its setter runs.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 支付相关实体类
 */
public class PayListInfoDto {
    /**
     * week is the only lowercase field, so its setter needs this. to reach the field, while each
     * other field differs from its parameter by case alone.
     */
    private String PayTypeName, TotalAmount, PayID, PayTypeID, InfoID, Title, Amount, CreateDate, week, IsRefund, RefundDate;

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    /**
     * TotalAmount and Amount are separate values, and nothing here sums them or derives one from
     * the other.
     */
    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getPayID() {
        return PayID;
    }

    public void setPayID(String payID) {
        PayID = payID;
    }

    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String payTypeID) {
        PayTypeID = payTypeID;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String infoID) {
        InfoID = infoID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * IsRefund and RefundDate are set independently, and nothing ties one to the other.
     */
    public String getIsRefund() {
        return IsRefund;
    }

    public void setIsRefund(String isRefund) {
        IsRefund = isRefund;
    }

    public String getRefundDate() {
        return RefundDate;
    }

    public void setRefundDate(String refundDate) {
        RefundDate = refundDate;
    }
}
