/*
 * Fills the whole view grey, then draws a solid bar from the left edge over a share of the width
 * equal to currentCount / maxCount. Each setter redraws.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：灰色底上按 currentCount / maxCount 画出进度，进度颜色由调用方按颜色资源 id 给出
 * （DeviceNewPO 的 get*ColorBg）。
 */
public class ProgressView_custom_color extends View {
	private Paint mPaint = new Paint();
	// 最大值和当前值
	private float maxCount = 100;
	private float currentCount;
	private int finishColor = Color.rgb(0, 228, 0);

	public ProgressView_custom_color(Context context) {
		this(context, null);
	}

	public ProgressView_custom_color(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 底色
		mPaint.setColor(Color.rgb(0x47, 0x47, 0x47));
		// The grey fills the full view each frame, and the progress is painted over it.
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
		// 进度，超出 0..maxCount 的值画到两端为止
		float section = currentCount / maxCount;
		section = section > 1 ? 1 : (section < 0 ? 0 : section);
		mPaint.setColor(finishColor);
		// With maxCount 100, currentCount 40 and a 200 px wide view, the fill ends at 80 px.
		canvas.drawRect(0, 0, getWidth() * section, getHeight(), mPaint);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	/**
	 * @param colorRes 颜色资源 id，如 R.color.level1
	 */
	public void setFinishColor(int colorRes) {
		// The id is resolved to a colour once, here, and only the colour value is kept.
		this.finishColor = getResources().getColor(colorRes);
		invalidate();
	}
}
