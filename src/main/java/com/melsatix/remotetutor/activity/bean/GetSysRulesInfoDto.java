/*
 * Holds three rule texts as plain strings, for transfer, withdrawal and teaching, behind getters
 * and setters. Nothing here formats or checks them, and each reads back null until set.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 
 * @Describe 支付页面信息解析
 * 
 */
public class GetSysRulesInfoDto {

    /**
     * 转让规则
     */
    private String TransferRule;
    /**
     * 退课规则
     */
    private String QuitRule;
    /**
     * 授课规则
     */
    private String TeachingRule;

    public String getTransferRule() {
        return TransferRule;
    }

    public void setTransferRule(String transferRule) {
        TransferRule = transferRule;
    }

    public String getQuitRule() {
        return QuitRule;
    }

    public void setQuitRule(String quitRule) {
        QuitRule = quitRule;
    }

    public String getTeachingRule() {
        return TeachingRule;
    }

    public void setTeachingRule(String teachingRule) {
        TeachingRule = teachingRule;
    }
}
