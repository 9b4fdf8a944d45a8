/*
 * Describes one handwritten stroke: a pen color, a boxed Float width that can be null, and the
 * list of points the stroke passes through.
 */
package com.welvelix.bean;

import java.util.List;

public class HandWriteBean {
	//画笔颜色
	private int color;
	//画笔粗细
	private Float size;
	//画笔轨迹
	public List<HandWritePoint> pots;
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public Float getSize() {
		return size;
	}
	public void setSize(Float size) {
		this.size = size;
	}
	public List<HandWritePoint> getPots() {
		return pots;
	}
	public void setPots(List<HandWritePoint> pots) {
		this.pots = pots;
	}
	/**
	 * Prints the point list through its own toString, so the output grows with the number of
	 * points.
	 */
	@Override
	public String toString() {
		return "HandWriteBean [color=" + color + ", size=" + size + ", pots="
				+ pots + "]";
	}
	
}
