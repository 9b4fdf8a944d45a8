/*
 * Holds one recharge record as nine private Strings with plain accessors. Besides the fields
 * listed in the class comment it adds TrueMoney, and every value stays as unparsed text that is
 * null until set.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 充值相关列表实体类
 * RechargeID，Amount，Type，Name，Bank，BankAccount，Status，CreateDate
 */
public class RechargeListInfoDto {
    private String TrueMoney,RechargeID,Amount,Type,Name,Bank,BankAccount,Status,CreateDate;

    /**
     * TrueMoney is stored separately from Amount, and neither is computed from the other, so both
     * must be set from the source.
     */
    public String getTrueMoney() {
        return TrueMoney;
    }

    public void setTrueMoney(String trueMoney) {
        TrueMoney = trueMoney;
    }

    public String getRechargeID() {
        return RechargeID;
    }

    public void setRechargeID(String rechargeID) {
        RechargeID = rechargeID;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Type is a String, not an enum, so any value is accepted.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    /**
     * Status is text, so compare it with equals rather than ==.
     */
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
}
