package com.welvelix.push.eventbus;

/**
 * EventBus event: the teacher left the live screen; msg is the text to show.
 */
public class LiveQuitMsg {
	public final String	msg;

	public LiveQuitMsg(String msg) {
		this.msg = msg;
	}
}
