package com.welvelix.push;

/**
 * Body of the question-list switch sent during online tutoring (300): Content is the JSON list,
 * Type the picker it came from (390 collections, 391 knowledge points, 392 homework).
 */
public class OnlineQHInfo {
	private String	Content;
	private int		Type;

	public OnlineQHInfo(String content, int type) {
		Content = content;
		Type = type;
	}
}
