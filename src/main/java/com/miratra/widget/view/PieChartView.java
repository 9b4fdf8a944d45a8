/*
 * Draws a pie chart of labelled values inside a fixed square whose size depends on
 * JarApplication.IsPhone, and colors each wedge from a nine-color palette by item index.
 * setPieItems stores the items, sums their values into totalValue and requests a redraw. onDraw
 * then gives each item a share of 360 degrees in proportion to its value, draws a leader line from
 * inside the wedge along its middle angle, and writes the item type and its percentage at the
 * line's end. Only setPieItems assigns the items and the total, so changing a value through
 * setItemValue leaves totalValue stale until setPieItems runs again.
 */
package com.miratra.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.R;

/**
 * 饼型图
 */
public class PieChartView extends View {

	/** 绘图宽 **/
	private int screenW;
	/** 绘图高 **/
	private int screenH;
	private int titleH;
	/** 绘制文字 **/
	private Paint textPaint;
	private Paint textPaint1;

	/** 绘制线条 **/
	private Paint linePaint;
	/** 饼图区域 **/
	private RectF pieOval;
	/** 饼图中心 **/
	private int pieCenterX, pieCenterY;
	/** 饼图半径 **/
	private int pieRadius;
	private float totalValue;
	/** 饼图画笔 **/
	private Paint piePaint;
	/** 饼图颜色 **/
	private int mPieColors[] = {
		Color.LTGRAY,Color.GREEN,Color.DKGRAY, Color.GRAY, Color.RED, Color.BLUE,
		Color.YELLOW, Color.CYAN, Color.MAGENTA
	};
	/**
	 * Middle angle of the previously drawn wedge, plus a count of successive wedges whose middles
	 * lie within 30 degrees of it; neither is reset when onDraw starts, so both carry over between
	 * draws.
	 */
	private float lastDegree = 0;
	private int addTimes=0;
	
	private PieItemBean[] mPieItems;

	public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PieChartView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// All geometry is fixed here from sizes passed through Tool.dip2px: phones get a 150
		// square, a 50 radius and 12 text, others get 300, 80 and 16; pieOval is the circle's
		// bounding square, so onDraw never reads the view's laid-out size.
		if(JarApplication.IsPhone){
			screenW=Tool.dip2px(context, 150f);
			screenH=Tool.dip2px(context, 150f);
			titleH=Tool.dip2px(context, 10f);
			pieCenterX = screenW / 2;
			pieCenterY = screenH / 2;
			pieRadius = Tool.dip2px(context, 50f);
			pieOval = new RectF();
			pieOval.left = pieCenterX - pieRadius;
			pieOval.top = pieCenterY - pieRadius;
			pieOval.right = pieCenterX + pieRadius;
			pieOval.bottom = pieCenterY + pieRadius;
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(Tool.dip2px(context, 12f));
			// This second paint, in the common green color, draws the percentage line, while
			// textPaint draws the type label.
			textPaint1 = new Paint();
			textPaint1.setAntiAlias(true);
			textPaint1.setColor(getResources().getColor(R.color.color_common_green));
			textPaint1.setTextSize(Tool.dip2px(context, 12f));
		}else{
			screenW=Tool.dip2px(context, 300f);
			screenH=Tool.dip2px(context, 300f);
			titleH=Tool.dip2px(context, 10f);
			pieCenterX = screenW / 2;
			pieCenterY = screenH / 2;
			pieRadius = Tool.dip2px(context, 80f);
			pieOval = new RectF();
			pieOval.left = pieCenterX - pieRadius;
			pieOval.top = pieCenterY - pieRadius;
			pieOval.right = pieCenterX + pieRadius;
			pieOval.bottom = pieCenterY + pieRadius;
			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(Tool.dip2px(context, 16f));
			textPaint1 = new Paint();
			textPaint1.setAntiAlias(true);
			textPaint1.setColor(getResources().getColor(R.color.color_common_green));
			textPaint1.setTextSize(Tool.dip2px(context, 16f));
		}
		
		piePaint = new Paint();
		piePaint.setAntiAlias(true);
		piePaint.setStyle(Paint.Style.FILL);
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(Tool.dip2px(context, 1f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until items are set, and an empty array also draws nothing.
		if (mPieItems == null || mPieItems.length <= 0) {
			return;
		}
		float startDegrees = 0;
		for (int i = 0, len = mPieItems.length; i < len; i++) {
			// Colors cycle by index, so with nine palette entries item 9 wraps back to the first
			// color.
			piePaint.setColor(mPieColors[i % mPieColors.length]);
			// 处理映射  先将获取的整数总和映射到360度范围内然后算出具体百分比扇形的度数
			float itemDegrees = mPieItems[i].getItemValue() / totalValue * 360;
			// Example: values 1, 1 and 2 give a total of 4 and sweeps of 90, 90 and 180 degrees
			// starting at 0, 90 and 180; drawArc measures clockwise from the 3 o'clock direction,
			// and useCenter true closes each arc into a wedge.
			canvas.drawArc(pieOval, startDegrees, itemDegrees, true, piePaint);
			
			// 画中线
			float centerDegrees = startDegrees + (itemDegrees / 2);
			// Converts the middle angle to radians; because the canvas y axis points down, cos and
			// sin follow the same clockwise direction as drawArc, and the line starts at 0.7 of
			// the radius, inside the wedge.
			double currentDegrees = (float) ((centerDegrees / 180f) * Math.PI);
			float lineX = pieCenterX + ((0.7f) * pieRadius)
					* (float) Math.cos(currentDegrees);
			float lineY = pieCenterY + ((0.7f) * pieRadius)
					* (float) Math.sin(currentDegrees);
			
			// 计算文字分别向左还是向右偏移
			float offsetRadius=1;
			// getOffset gives the middle angle's distance from the horizontal axis (0 to 90), so
			// wedges pointing further up or down get a longer line: above 60 it is 1.0 of the
			// radius, above 30 it is 0.9, otherwise 0.8; middles of 45, 135 and 270 give 0.9, 0.9
			// and 1.0.
			if(getOffset(centerDegrees)>60){
				// 计算长度 
				offsetRadius = 1f;
			}else if(getOffset(centerDegrees)>30){
				offsetRadius = 0.9f;
			}else{
				offsetRadius = 0.8f;
			}
			if(centerDegrees-lastDegree<30){
				addTimes++;
			}else{
				addTimes = 0;
			}
			if(offsetRadius>1.5){
				offsetRadius = 1.5f;
			}
			
			// On phones the outer end is set to 0.1 of the radius whatever was chosen above, so
			// the line runs from 0.7 toward the center and the label sits near the middle.
			if(JarApplication.IsPhone){
				offsetRadius=0.1f;
			}
			float lineX2 = pieCenterX
					+ ((offsetRadius + 0.0f) * pieRadius * (float) Math
							.cos(currentDegrees));
			float lineY2 = pieCenterY
					+ ((offsetRadius + 0.0f) * pieRadius * (float) Math
							.sin(currentDegrees));
			canvas.drawLine(lineX, lineY, lineX2, lineY2, linePaint);
			
			String itemType = mPieItems[i].getItemType();
			// The share of totalValue times 100, formatted by Tool.getFloat with % appended;
			// values 1, 1 and 2 give raw shares of 25, 25 and 50.
			String itemValue = Tool.getFloat((mPieItems[i].getItemValue()
					/ totalValue) * 100)+ "%";
			float textWidth1 = textPaint.measureText(itemType);
			float textWidth2 = textPaint.measureText(itemValue);
			float maxWidth = Math.max(textWidth1, textWidth2);
			
			float textY2 = lineY2 + textPaint.getTextSize();
			float textX1 = 0;
			float textX2 = 0;
			// Both text lines are centered within a block maxWidth wide; on the right half the
			// block starts at lineX2, on the left it ends there. Example with widths 40 and 30:
			// right gives x 0 and +5 from lineX2, left gives -40 and -35.
			if (lineX > pieCenterX) {
				textX1 = lineX2 + Math.abs(textWidth1 - maxWidth) / 2;
				textX2 = lineX2 + Math.abs(textWidth2 - maxWidth) / 2;
			} else {
				textX1 = lineX2 - (maxWidth - Math.abs(textWidth1 - maxWidth) / 2);
				textX2 = lineX2 - (maxWidth - Math.abs(textWidth2 - maxWidth) / 2);
			}
			canvas.drawText(itemType, textX1, lineY2, textPaint);
			canvas.drawText(itemValue, textX2, textY2, textPaint1);
			
			// Underlines the type label, whose baseline is lineY2, across the block width in the
			// direction the text runs; the percentage sits one text size lower.
			canvas.drawLine(lineX2, lineY2, lineX>pieCenterX?lineX2
					+ maxWidth:lineX2 - maxWidth, lineY2, linePaint);
			lastDegree=centerDegrees;
			// 重置起始位置
			startDegrees += itemDegrees;
		}
	}

	public PieItemBean[] getPieItems() {
		return mPieItems;
	}

	/**
	 * Recomputes totalValue from zero, so a second call replaces rather than adds; the array must
	 * be non-null because the loop reads it, and invalidate() makes onDraw use the new values.
	 */
	public void setPieItems(PieItemBean[] mPieItems) {
		this.mPieItems = mPieItems;
		totalValue=0;
		for (PieItemBean pieItem : mPieItems) {
			totalValue += pieItem.getItemValue();
		}
		invalidate();
	}

	/**
	 * One slice: itemType is its label and itemValue its weight against the sum of all items.
	 */
	public static class PieItemBean {
		// 频率
		private String itemType;
		// 数量
		private float itemValue;

		public PieItemBean(String itemType, float itemValue) {
			this.itemType = itemType;
			this.itemValue = itemValue;
		}

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public float getItemValue() {
			return itemValue;
		}

		public void setItemValue(float itemValue) {
			this.itemValue = itemValue;
		}

	}
	
	/**
	 * Folds an angle into its distance from the nearest of 0 or 180 degrees by quadrant: from 0 to
	 * 90 the angle itself, from 90 to 180 its distance to 180, from 180 to 270 the angle minus
	 * 180, from 270 to 360 its distance to 360.
	 */
	private float getOffset(float degree){
		long offset=(long)(degree%360/90); 
		switch ((int)offset) {
		case 0:
			return degree;
		case 1:
			return 180-degree;
		case 2:
			return degree-180;
		case 3:
			return 360-degree;
		default:
			break;
		}
		return degree;
	}
}
