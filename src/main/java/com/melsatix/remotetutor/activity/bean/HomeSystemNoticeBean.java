/*
 * Holds the title and body text of one system notice, each a string with a getter and setter and
 * no checks.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * @类介绍 系统公告
 *
 */
public class HomeSystemNoticeBean {
	/**
	 * 通知的标题
	 */
	private String Title;
	/**
	 * 内容
	 */
	private String Content;

	/**
	 * 通知的标题
	 */
	public String getTitle() {
		return Title;
	}
	/**
	 * 通知的标题
	 */
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * 内容
	 */
	public String getContent() {
		return Content;
	}
	/**
	 * 内容
	 */
	public void setContent(String content) {
		Content = content;
	}
}
