/*
 * Draws a round dial: a background image stretched over the view, a pointer image rotated about
 * the view centre by an angle derived from the current value, and text for the score and, once a
 * level is known, the current value. setMaxCount sets the ceiling that setCurrentCount clamps to,
 * so it must be called first. setScore stores the score, maps it to one of five ALARM_LEVEL labels
 * and redraws. Height falls back to 15dp unless the parent sets it exactly.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;

import java.math.BigDecimal;

public class ProgressView_leti extends View {
	// 画圆圆弧，写字的画笔
	private Paint mPaint;
	private Paint mTextPaint;
	// 控件的宽高
	private int mWidth;
	private int mHeight;

	// 定义渐变颜色数组
	private static final int[] SECTION_COLORS = { Color.rgb(0, 228, 0),
			Color.rgb(255, 255, 0), Color.rgb(73, 155, 247),
			Color.rgb(255, 126, 0), Color.rgb(126, 0, 35) };

	/**
	 * Indexed by setScore's five bands: 0-50, 51-100, 101-150, 151-199 and 200 up.
	 */
	private static final String ALARM_LEVEL[] = { "优", "良", "轻度污染", "中度污染",
			"重度污染" };
	// 最大值和当前值
	private float maxCount;
	private float currentCount;

	/**
	 * Shown as text at the centre; it is independent of currentCount, which drives the pointer.
	 */
	private int score;
	private String currentLevel;

	private Bitmap pointer;
	private Bitmap backgroundBitmap;
	private Matrix mMatrix = new Matrix();

	public ProgressView_leti(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ProgressView_leti(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView_leti(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		// 初始化画圆画笔
		mPaint = new Paint();
		// 初始化写字画笔
		mTextPaint = new Paint();
		pointer = BitmapFactory.decodeResource(getResources(),
				R.drawable.leti_pointer);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.leti_chrome);
	}

	/**
	 * 绘制 包括分数、表盘背景、指针和当前值
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initPaint();
		// 设置底色
		mPaint.setColor(Color.BLACK);
		// Centre alignment from initPaint puts the middle of the text at mWidth / 2. The score is
		// drawn before the background bitmap, which is painted over the same area.
		canvas.drawText(score + "", mWidth / 2, mHeight / 2, mTextPaint);
		// initPaint restores size 50 on each draw, so the score is drawn at 50 and only the
		// current-value text later in this draw uses 40.
		mTextPaint.setTextSize(40);
		// 设置渐变色
		int[] colors = new int[SECTION_COLORS.length];
		System.arraycopy(SECTION_COLORS, 0, colors, 0, colors.length);

		int startX = 0;
		int startY = 0;
		int radius = mWidth / 4;
		// Values up to 125 map linearly onto 30 to 180 degrees: 0 gives 30, 62.5 gives 105 and 125
		// gives 180.
		if (currentCount <= 125) {
			double degr = Math.toRadians((150 / 125f) * currentCount + 30);
			startX = (int) (-1 * radius * numtochange(Math.sin(degr)));
			startY = (int) (radius * numtochange(Math.cos(degr)));
		}
		// Above 125 the angle continues from 180 at the same 1.2 degrees per unit, so 150 gives
		// 210; abs keeps startX non-negative.
		if (currentCount > 125) {
			double degr = Math
					.toRadians(180 + (150 / 125f) * (currentCount - 125));
			startX = (int) (Math.abs(radius * numtochange(Math.sin(degr))));
			startY = (int) (1 * radius * numtochange(Math.cos(degr)));
		}
		Rect sourceR = new Rect();
		Rect targetR = new Rect();
		sourceR.left = 0;
		sourceR.top = 0;
		// The source covers the whole bitmap and the target the whole view, so the dial image is
		// stretched to the view's size whatever its aspect ratio.
		sourceR.right = backgroundBitmap.getWidth() + 0;
		sourceR.bottom = backgroundBitmap.getHeight() + 0;
		targetR.left = 0;
		targetR.top = 0;
		targetR.right = mWidth + 0;
		targetR.bottom = mHeight + 0;
		canvas.drawBitmap(backgroundBitmap, sourceR, targetR, null);
		// Draws the pointer unrotated at the centre; the rotated copy below is drawn on top of it.
		canvas.drawBitmap(pointer, mWidth / 2 - pointer.getWidth() / 2,
				mHeight / 2 - pointer.getHeight() / 2, null);
		canvas.save();
		// The matrix is rebuilt on each draw: the pointer is centred, then turned about the view
		// centre by the angle that the current value maps to.
		mMatrix.reset();
		mMatrix.postTranslate(mWidth / 2 - pointer.getWidth() / 2,
				mHeight / 2 - pointer.getHeight() / 2);
		// Applies 1.2 degrees per unit plus 30 to every value with no split at 125, so a value of
		// 100 turns the pointer 150 degrees clockwise about the centre.
		mMatrix.postRotate((150 / 125f) * currentCount + 30, mWidth / 2,
				mHeight / 2);
		canvas.drawBitmap(pointer, mMatrix, null);
		canvas.restore();

		// currentLevel stays null until setScore receives a score of 0 or more.
		if (currentLevel != null) {

			// Drawn 50px below the centre at size 40. Float concatenation keeps a trailing .0, so
			// a value of 80 shows as 80.0.
			canvas.drawText("" + currentCount, mWidth / 2,
					(mHeight / 2) + 50, mTextPaint);// 绘制当前值
		}

	}

	/**
	 * 设置画笔
	 */
	private void initPaint() {
		// 设置画圆画笔属性
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(30);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(Color.TRANSPARENT);
		// 设置写字的画笔属性
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStrokeWidth(3);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(50);
		mTextPaint.setColor(Color.BLACK);
	}
    
	/**
	 * Builds a rotation of degr degrees plus a shift of (x, y) as one row-major affine matrix for
	 * setValues. Math.PI / (180 / degr) is degr in radians; for degr 0 the float division gives
	 * infinity, the angle becomes 0 and the matrix is a pure translation.
	 */
	private Matrix getMyMatrix(Matrix matrix1, float degr, int x, int y) {
		matrix1.reset(); // 重置

		float cos = (float) Math.cos(Math.PI / (180 / degr));
		float sin = (float) Math.sin(Math.PI / (180 / degr));

		matrix1.setValues(new float[] { cos, -sin, x, sin, cos, y, 0, 0, 1 });
		return matrix1;
	}

	private double numtochange(double mValue) {
		// Parses the double's decimal string as a BigDecimal and back, so the result equals the
		// input; here it is applied to sin and cos before scaling by radius.
		BigDecimal b1 = new BigDecimal(String.valueOf(mValue));
		String s = b1.toPlainString();
		return Double.parseDouble(s);
	}

	private int dipToPx(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;

		// Rounds half away from zero, as in 15dp at density 1.5 giving 23px.
		return (int) (density * dip + 0.5f * (dip >= 0 ? 1 : -1));
	}

	public int getScore() {
		return score;
	}

	public String getCurrentLevel() {
		return currentLevel;
	}

	/**
	 * Sets the label directly, bypassing setScore's band mapping, and does not redraw.
	 */
	public void setCrrentLevel(String currentLevel) {
		this.currentLevel = currentLevel;
	}

	public float getMaxCount() {
		return maxCount;
	}

	public float getCurrentCount() {
		return currentCount;
	}

	public void setScore(int score) {
		this.score = score;
		// A negative score matches no band and keeps the previous label, which stays null if none
		// was ever set.
		if (score >= 0 && score <= 50) {
			this.currentLevel = ALARM_LEVEL[0];
		}
		if (score >= 51 && score <= 100) {
			this.currentLevel = ALARM_LEVEL[1];
		}
		if (score >= 101 && score <= 150) {
			this.currentLevel = ALARM_LEVEL[2];
		}
		if (score >= 151 && score < 200) {
			this.currentLevel = ALARM_LEVEL[3];
		}
		if (score >= 200) {
			this.currentLevel = ALARM_LEVEL[4];
		}

		invalidate();
	}

	/**
	 * Returns the 1-based band for the same ranges setScore uses, so 150 gives 3 and 200 gives 5;
	 * negative counts give 0.
	 */
	public int getSection(int count) {
		int score = count;
		if (score >= 0 && score <= 50) {
			return 1;
		}
		if (score >= 51 && score <= 100) {
			return 2;
		}
		if (score >= 101 && score <= 150) {
			return 3;
		}
		if (score >= 151 && score < 200) {
			return 4;
		}
		if (score >= 200) {
			return 5;
		}
		return 0;

	}

	/**
	 * Must precede setCurrentCount, since maxCount starts at 0 and would clamp any positive value
	 * to 0. It neither re-clamps the stored value nor redraws.
	 */
	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * 设置当前进度值
	 * 
	 * @param currentCount
	 */
	public void setCurrentCount(float currentCount) {
		// Only the upper end is clamped; negative values turn the pointer below 30 degrees.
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

		if (widthSpecMode == MeasureSpec.EXACTLY
				|| widthSpecMode == MeasureSpec.AT_MOST) {
			width = widthSpecSize;
		} else {
			width = 0;
		}

		// Any height not given as EXACTLY becomes 15dp, so the dial needs an exact height from its
		// layout to show at full size.
		if (heightSpecMode == MeasureSpec.AT_MOST
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			height = dipToPx(15);
		} else {
			height = heightSpecSize;
		}

		setMeasuredDimension(width, height);
		this.mWidth = width;
		this.mHeight = height;
	}

}
