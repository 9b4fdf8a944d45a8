/*
 * Plain holder for a canvas payload string and an int Size, filled through the two-argument
 * constructor or the setters.
 */
package com.welvelix.bean;

/**  
 * 学生端画布；当要获取的画布不存在时，Size=-1,Dto=NULL  
 */     
public class BitmapStrDto {
	private String dto;
	private int Size;

	public BitmapStrDto() {
		super();
	}

	public BitmapStrDto(String dto, int size) {
		super();
		this.dto = dto;
		Size = size;
	}


	public String getDto() {
		return dto;
	}
	public void setDto(String dto) {
		this.dto = dto;
	}
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		Size = size;
	}
	
}
