package com.welvelix.bean;

/**
 * One point of a handwriting track (HandWriteBean.pots).
 */
public class HandWritePoint {
	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
