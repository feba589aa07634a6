/*
 * Draws one growing circle at a fixed point, advancing its radius by a random step on each
 * drawSelf call and wrapping it back after it reaches maxRadius.
 */
package com.zallalio.bigairradio.po;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Bubble {
	public float x = 0;
	public float y = 0;
	public int alpha = 100;
	public int color = Color.argb(155, 255, 108, 56);
	public float radius = 0f;
	public float maxRadius = 8;
	public float step = 0.6f;
	public Paint mPaint;

	public Bubble(float x, float y) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		Random random = new Random();
		// A random step in [0, 1) replaces the 0.6 default.
		step = random.nextFloat();
		this.x = x;
		this.y = y;
	}

	public void drawSelf(Canvas canvas) {
		mPaint.setColor(color);
		mPaint.setAlpha(alpha);
		radius = radius + step;
		canvas.drawCircle(x, y, radius + step, mPaint);
		// restart the growth once the bubble reaches its maximum size
		if (radius >= maxRadius) {
			// The next frame then grows from -1 plus step.
			radius = -1;
		}
	}

}
