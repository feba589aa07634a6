/*
 * Draws a horizontal level bar for one sensor reading. A dark grey strip covers the whole view,
 * and a filled part takes the reading's share of a per-sensor maximum, coloured from that sensor's
 * state scale. The sensor name is drawn right-aligned over the bar. setSensorType picks the
 * maximum, name and colour scale, and must come before setCurrentCount, which clamps to that
 * maximum and redraws.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;

import java.math.BigDecimal;

public class ProgressView_lanshe extends View {
	// 画进度条，写字的画笔
	private Paint mPaint;
	private Paint mTextPaint;
	// 控件的宽高
	private int mWidth;
	private int mHeight;
	// 定义颜色数组
	private int[] SECTION_COLORS_PM25 = { Color.rgb(0, 228, 0),
			Color.rgb(255, 255, 0), Color.rgb(73, 155, 247),
			Color.rgb(255, 126, 0), Color.rgb(126, 0, 35) };

	private static final String ALARM_LEVEL[] = { "优", "良", "轻度污染", "中度污染",
			"重度污染" };
	// 最大值和当前值
	private float maxCount = 0f;
	private float currentCount = 0;
	private String currentLevel;
	/**
	 * Any code other than the four known ones leaves maxCount unchanged, gives an empty name and
	 * uses the PM2.5 colour scale.
	 */
	private String sensorType = "PM25";//默认PM2.5
	private Bitmap pointer;

	public ProgressView_lanshe(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ProgressView_lanshe(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView_lanshe(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		// 初始化画进度条画笔
		mPaint = new Paint();
		// 初始化写字画笔
		mTextPaint = new Paint();
		pointer = BitmapFactory.decodeResource(getResources(),
				R.drawable.beier_pointer);
	}

	/**
	 * 绘制 包括底色、进度条和传感器名称
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// initPaint runs on every draw and resets this paint to a transparent stroke, so the
		// colour and FILL style must be set after it.
		initPaint();
		// 设置底色
		mPaint.setColor(Color.rgb(0x47, 0x47, 0x47));
		RectF rectBlackBg = new RectF(0, 0, mWidth, mHeight);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rectBlackBg, mPaint);
		// 绘制进度条
		float section = currentCount / maxCount;
		// section is the filled fraction: for PM2.5 (max 500), a reading of 125 gives 0.25, so on
		// a 400px-wide view the bar ends at x = 100.
		RectF progressBg = new RectF(0, 0, mWidth * section, mHeight);
		mPaint.setStyle(Paint.Style.FILL);
		// The reading is truncated to int before the colour lookup, so 35.9 is looked up as 35.
		mPaint.setColor(getSensorState((int) currentCount));
		canvas.drawRect(progressBg, mPaint);
		// ascent is negative, so baseY is negative. With ascent -20 and descent 5 it is -15, and
		// on a 40px view the baseline lands at (40 + 15) / 2 = 27.5, which centres the glyphs
		// vertically.
		float baseY = mTextPaint.descent() + mTextPaint.ascent();
		String sensorName = getSensorName();
		// Subtracting the measured width makes the name end flush with the right edge.
		canvas.drawText(sensorName, mWidth - mTextPaint.measureText(sensorName),
				(mHeight - baseY) / 2, mTextPaint);

	}

	/**
	 * 设置画笔
	 */
	private void initPaint() {
		// 设置进度条画笔属性
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(30);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(Color.TRANSPARENT);
		// 设置写字的画笔属性
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(getResources().getDimension(
				R.dimen.text_size_small_1));
		mTextPaint.setColor(Color.WHITE);
	}

	private double numtochange(double mValue) {
		// Round-trips the value through BigDecimal's plain decimal string and parses it back as a
		// double.
		BigDecimal b1 = new BigDecimal(String.valueOf(mValue));
		String s = b1.toPlainString();
		return Double.parseDouble(s);
	}

	private int dipToPx(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;

		// Rounds half away from zero: at density 1.5, 15dp gives 22.5 + 0.5 = 23px and -15dp gives
		// -23px.
		return (int) (density * dip + 0.5f * (dip >= 0 ? 1 : -1));
	}

	/**
	 * The codes are distinct, so at most one branch matches; an unknown code returns the empty
	 * string.
	 */
	public String getSensorName() {
		String sensorName = "";
		if (sensorType.equals("PM25")) {
			sensorName = "PM2.5";
		}
		if (sensorType.equals("TEMP")) {
			sensorName = "温度";
		}
		if (sensorType.equals("HUM")) {
			sensorName = "湿度";
		}
		if (sensorType.equals("CO2")) {
			sensorName = "CO₂";
		}
		return sensorName;
	}

	/**
	 * 各个传感器状态显示颜色（PM25、TEMP、HUM、CO2，默认按PM2.5）
	 */
	private int getSensorState(int value) {
		// GlobalConsts gives a colour resource id that getColor resolves; the PM2.5 lookup is the
		// default for unknown types.
		int bgColor = this.getResources().getColor(
				GlobalConsts.getPm25StateColor(value));
		if (sensorType.equals("PM25")) {
			bgColor = this.getResources().getColor(
					GlobalConsts.getPm25StateColor(value));
		}
		if (sensorType.equals("TEMP")) {
			bgColor = this.getResources().getColor(
					GlobalConsts.getTempStateColor(value));
		}
		if (sensorType.equals("HUM")) {
			bgColor = this.getResources().getColor(
					GlobalConsts.getHumStateColor(value));
		}
		if (sensorType.equals("CO2")) {
			bgColor = this.getResources().getColor(
					GlobalConsts.getCo2StateColor(value));
		}
		return bgColor;
	}

	public void setSensorType(String type) {
		sensorType = type;
		if (type.equals("PM25")) {
			maxCount = 500;
		}
		if (type.equals("TEMP")) {
			maxCount = 100;
		}
		if (type.equals("HUM")) {
			maxCount = 100;
		}
		if (type.equals("CO2")) {
			maxCount = 5000;
		}

	}

	/**
	 * 设置当前进度值
	 * 
	 * @param currentCount
	 */
	public void setCurrentCount(float currentCount) {
		// Only the upper end is clamped, and negative values pass through. maxCount starts at 0,
		// so a value set before setSensorType is clamped to 0.
		this.currentCount = currentCount > this.maxCount ? this.maxCount
				: currentCount;
		invalidate();
	}

	/**
	 * 对控件进行初始化，确定控件的高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// Width takes the parent's size for EXACTLY or AT_MOST and is 0 when UNSPECIFIED.
		if (widthSpecMode == MeasureSpec.EXACTLY
				|| widthSpecMode == MeasureSpec.AT_MOST) {
			width = widthSpecSize;
		} else {
			width = 0;
		}

		// Only an EXACTLY height keeps the parent's size; otherwise the bar is 15dp tall.
		if (heightSpecMode == MeasureSpec.AT_MOST
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			height = dipToPx(15);
		} else {
			height = heightSpecSize;
		}

		setMeasuredDimension(width, height);
		// Cached for onDraw, which sizes the strip and the bar from these values.
		mWidth = width;
		mHeight = height;
	}

}
