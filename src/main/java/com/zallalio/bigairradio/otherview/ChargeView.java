/*
 * Battery icon drawn entirely in onDraw from three fields, with each setter triggering a redraw.
 * It draws an outlined rounded body, a filled cap on the right, and a bar whose width follows the
 * clamped level.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池：外框加正极帽，框内按电量 progress（0-100）填满相应宽度。
 * 充电时填充为绿色，离线时整只电池画成灰色。
 */
public class ChargeView extends View {
	private Paint mPaint = new Paint();
	private RectF rectF = new RectF();
	// 电量
	private int progress;
	private boolean isCharge;
	private boolean isOnline = true;

	public ChargeView(Context context) {
		this(context, null);
	}

	public ChargeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 正极帽宽为宽度的 1/12，框线粗为高度的 1/12
		float capWidth = width / 12f;
		float stroke = height / 12f;
		int color = isOnline ? Color.WHITE : Color.GRAY;

		// 外框
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		// Each edge is inset by half the stroke so the frame line stays inside the view, and the
		// body ends where the cap begins.
		rectF.set(stroke / 2, stroke / 2, width - capWidth - stroke / 2, height - stroke / 2);
		canvas.drawRoundRect(rectF, stroke, stroke, mPaint);

		// 正极帽
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(width - capWidth, height / 3f, width, height * 2 / 3f, mPaint);

		// 电量
		int value = progress > 100 ? 100 : (progress < 0 ? 0 : progress);
		// The bar sits one stroke inside the frame line. For width 120 and height 48 (stroke 4,
		// cap 10) it spans x 8 to 102, so level 50 fills 8 to 55.
		float left = stroke * 2;
		float right = width - capWidth - stroke * 2;
		// The bar keeps the frame color unless the battery is online and charging; when offline,
		// charging is ignored.
		if (isOnline && isCharge) {
			mPaint.setColor(Color.rgb(0, 228, 0));
		}
		canvas.drawRect(left, stroke * 2, left + (right - left) * value / 100, height - stroke * 2, mPaint);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setIsCharge(boolean isCharge) {
		this.isCharge = isCharge;
		invalidate();
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
		invalidate();
	}
}
