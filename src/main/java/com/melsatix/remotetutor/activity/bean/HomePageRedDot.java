/*
 * Holds the count, explanation and type of one home-page badge entry as strings with plain
 * accessors.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * Description：首页红点数量Model
 */
public class HomePageRedDot {
    private String InfoExplain;//消息说明
    /**
     * The count is text, so showing or hiding a badge by its value needs parsing, and an unset
     * count is null rather than "0".
     */
    private String InfoCount;//消息数量
    private String InfoType;//类型

    public String getInfoCount() {
        return InfoCount;
    }

    public void setInfoCount(String infoCount) {
        InfoCount = infoCount;
    }

    public String getInfoExplain() {
        return InfoExplain;
    }

    public void setInfoExplain(String infoExplain) {
        InfoExplain = infoExplain;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String infoType) {
        InfoType = infoType;
    }
}
