/*
 * Draws up to four concentric progress rings as a square view, from values that callers set. The
 * constructor reads styled attributes, and initPaint turns them into one track paint and four arc
 * paints. onMeasure picks the smaller side, onSizeChanged records the width, and onDraw derives
 * the centre, radius and ring spacing from that width on every draw. In four-ring mode the outer
 * ring follows progress against max, while the inner rings use progress1 on a 500 scale and
 * progress2 and progress3 on a 100 scale. Only setProgress requests a redraw; the other progress
 * setters just store clamped values for the next draw.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zallalio.bigairradio.R;


/**
 * Draws 4 or 3 concentric track rings, each with a progress arc starting at 12 o'clock and running
 * clockwise, and the progress value in the centre when textIsDisplayable. Any other circleCount draws no rings.
 */
public class CircleProgressBar extends View {

	/**
	 * Track paint for every ring outline; its colour and stroke width come from the attributes.
	 */
	private Paint paint = new Paint();
	/**
	 * paint1 to paint4 draw the arcs from outermost to innermost in four-ring mode; three-ring
	 * mode uses only paint2 to paint4.
	 */
	private Paint paint1 = new Paint();
	private Paint paint2 = new Paint();
	private Paint paint3 = new Paint();
	private Paint paint4 = new Paint();

	/**
	 * Set in onSizeChanged, and onDraw derives every radius from it. measureWidth falls back to it
	 * for an unspecified width, so that width is 0 before the first layout.
	 */
	private int mCanvasWidth;
	private int mCanvasHeight;
	float[] positions=new float[7];

	private int roundColor;

	private int roundProgressColor;

	private int textColor;

	private float textSize;

	private float roundWidth;

	/**
	 * Scale for progress only; progress1 uses a fixed 500 and progress2 and progress3 a fixed 100.
	 */
	private int  max;
	/**
	 * Only the values 4 and 3 select a layout in onDraw.
	 */
	private int circleCount;

	private int progress,progress1, progress2,progress3;
	private String sensor;

	private boolean textIsDisplayable;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private int style;

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.CircleProgressBar);

		roundColor = mTypedArray.getColor(R.styleable.CircleProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.CircleProgressBar_roundProgressColor, Color.BLUE);
		textColor = mTypedArray.getColor(R.styleable.CircleProgressBar_textColor, Color.WHITE);
		// The fallbacks 15 and 5 are raw pixels, because getDimension returns its default value
		// unconverted.
		textSize = mTypedArray.getDimension(R.styleable.CircleProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.CircleProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.CircleProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.CircleProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.CircleProgressBar_style, 0);
		circleCount=mTypedArray.getInt(R.styleable.CircleProgressBar_circle_count,4);

		mTypedArray.recycle();
		initPaint();

	}

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}



	/**
	 * Runs only from the constructor, so paint takes roundColor and all five paints take
	 * roundWidth as read from the attributes. paint1 to paint4 get fixed colours and round caps,
	 * so their arc ends are rounded.
	 */
	private void initPaint() {
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		
		paint1.setColor(Color.rgb(165, 220, 55));
		paint1.setStrokeCap(Paint.Cap.ROUND);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(roundWidth);
		paint1.setAntiAlias(true);

		paint2.setColor(Color.rgb(91, 212, 224));
		paint2.setStrokeCap(Paint.Cap.ROUND);
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(roundWidth);
		paint2.setAntiAlias(true);

		paint3.setColor(Color.rgb(255, 221, 122));
		paint3.setStrokeCap(Paint.Cap.ROUND);
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setStrokeWidth(roundWidth);
		paint3.setAntiAlias(true);

		paint4.setColor(Color.rgb(187, 225, 247));
		paint4.setStrokeCap(Paint.Cap.ROUND);
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setStrokeWidth(roundWidth);
		paint4.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the width is used, and onMeasure keeps the view square. E.g. width 200 and
		// roundWidth 10 give centre 100 and radius 100 - 5 - 5 = 90, so the outer stroke ends 5 px
		// inside the edge.
		int centre = mCanvasWidth / 2;
		int radius = (int) (centre - roundWidth / 2-5);


		if(circleCount==4){
			// With radius 90, interval is 11 and the rings sit at radii 90, 79, 68 and 57; integer
			// division drops the remainder.
			int interval = (int)(radius/8);
			canvas.drawCircle(centre, centre, radius, paint);

			canvas.drawCircle(centre, centre, radius-interval*1, paint);
			canvas.drawCircle(centre, centre, radius-interval*2, paint);
			canvas.drawCircle(centre, centre, radius-interval*3, paint);

			Log.e("log", centre+"");
			RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
			// The outer arc's full circle is max units, so max / 2 draws 180°. progress1 uses 500
			// units, and progress2 and progress3 use 100.
			canvas.drawArc(oval, -90, progress * 360 / (float) max, false, paint1);
			int radius1=radius-interval*1;
			RectF oval1 = new RectF(centre - radius1, centre - radius1, centre + radius1, centre + radius1);
			// E.g. progress1 250 gives 250 * 360 / 500 = 180°, half the ring.
			float dd=progress1 * 360 / 500.0f;
			canvas.drawArc(oval1, -90, dd, false, paint2);

			int radius2=radius-interval*2;
			RectF oval2 = new RectF(centre - radius2, centre - radius2, centre + radius2, centre + radius2);
			float degree2=progress2 * 360 / 100.0f;
			canvas.drawArc(oval2, -90, degree2, false, paint3);

			int radius3=radius-interval*3;
			RectF oval3 = new RectF(centre - radius3, centre - radius3, centre + radius3, centre + radius3);
			canvas.drawArc(oval3, -90, progress3 * 360 / 100.0f, false, paint4);
		}
		if(circleCount==3){
			// Three rings are spaced by radius / 7, so radius 90 puts them at 90, 78 and 66, and
			// here the outer one shows progress1 rather than progress.
			int interval = (int)(radius/7);
			canvas.drawCircle(centre, centre, radius, paint);

			canvas.drawCircle(centre, centre, radius-interval*1, paint);
			canvas.drawCircle(centre, centre, radius-interval*2, paint);

			RectF oval1 = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
			canvas.drawArc(oval1, -90, progress1 * 360 / 500.0f, false, paint2);
			int radius1=radius-interval*1;
			RectF oval2 = new RectF(centre - radius1, centre - radius1, centre + radius1, centre + radius1);
			float degree2=progress2 * 360 / 100.0f;
			canvas.drawArc(oval2, -90, degree2, false, paint3);

			int radius2=radius-interval*2;
			RectF oval3 = new RectF(centre - radius2, centre - radius2, centre + radius2, centre + radius2);
			canvas.drawArc(oval3, -90, progress3 * 360 / 100.0f, false, paint4);
		}
		if(textIsDisplayable){
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(textColor);
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Paint.Align.CENTER);
			// Subtracting the mean of ascent (negative) and descent puts the middle of the text on
			// the centre rather than its baseline.
			canvas.drawText(String.valueOf(progress), centre, centre - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
		}
	}
	/**
	 * Returns an x, y point on a circle of radius radus around (cen, cen), measured clockwise from
	 * 12 o'clock through prog * 2 / sumAngle half turns. E.g. prog 25 and sumAngle 100 give 0.5, a
	 * quarter turn, so the point is (cen + radus, cen).
	 */
	private  float[] getLittleCirclePos(int prog,float sumAngle,int cen,int radus ){
		float[] dd=new float[2];
		float degree=(int)(prog*2)/sumAngle;
		float x=(float) (cen+radus * Math.sin(Math.PI * degree));
		float y=(float) (cen-radus * Math.cos(Math.PI * degree));
		dd[0]=x;
		dd[1]=y;
		return dd;
	}
	public synchronized int getMax() {
		return max;
	}

	/**
	 * Zero is accepted, and the current progress is neither reclamped nor redrawn here.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Negative values throw, and values above max are clamped, so the outer arc reaches at most
	 * 360°. Callers animate it from worker threads, hence postInvalidate.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// After this clamp progress is at most max, so the check below passes for every
		// non-negative value.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}
	/**
	 * Clamps to 0..500 and stores without redrawing, so the arc changes at the next draw, such as
	 * one requested by setProgress.
	 */
	public void setProgress1(int progress1){
		if(progress1>500){
			progress1=500;
		}
		progress1=progress1<0?0:progress1;
		this.progress1 = progress1;
	}
	public void setProgress2(int progress2){
		// Adds 30 before clamping to 0..100, so 80 becomes 100 and -40 becomes 0; no redraw is
		// requested.
		progress2=progress2+30;
		if(progress2>100){
			progress2=100;
		}
		progress2=progress2<0?0:progress2;
		this.progress2 = progress2;
	}
	/**
	 * Clamps to 0..100 without redrawing.
	 */
	public void setProgress3(int progress3){
		if(progress3>100){
			progress3=100;
		}
		progress3=progress3<0?0:progress3;
		this.progress3 = progress3;
	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * Text colour and size go into a new paint on each draw, so a change shows at the next redraw.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	/**
	 * onDraw's radius picks up the new width at the next draw, while the paints keep the stroke
	 * width set in initPaint.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. EXACTLY 400 by 300 measures to 400 and 302, and since 400 >= 302 the view becomes
		// 302 square. With equal specs of 300 the height measures 302, so the width of 300 is
		// kept.
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		if (width >= height) {
			width = height;
		}
		setMeasuredDimension(width, width);
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			// An unspecified width falls back to the last laid-out width, which is 0 on the first
			// pass.
			result = mCanvasWidth;
		}
		return result;
	}

	private int measureHeight(int measureSpecHeight) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpecHeight);
		int specSize = MeasureSpec.getSize(measureSpecHeight);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
		} else {
			// An unspecified height places no limit, so the width decides the size.
			return Integer.MAX_VALUE;
		}
		// Adds 2 px to a bounded height before onMeasure compares it with the width.
		return result + 2;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Of the two sizes, only mCanvasWidth feeds onDraw.
		mCanvasWidth = w;
		mCanvasHeight = h;
	}
}
