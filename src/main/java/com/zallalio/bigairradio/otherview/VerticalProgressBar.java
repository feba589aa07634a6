/*
 * A vertical bar view fills upward from the bottom by currentCount/maxCount and prints the integer
 * value centred. The fill uses a gradient whose colours come from ChunqingUtil for the current
 * sensorType; PM25 and unknown types get no gradient. onMeasure must run first, since onDraw works
 * entirely from the mWidth and mHeight it stores. setStart runs a Runnable that, while flag stays
 * true, sleeps 15 ms and calls postInvalidate, so the view redraws continuously until flag is
 * cleared.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.custom.chunqing.ChunqingUtil;
import com.zallalio.bigairradio.util.UIUtil;

public class VerticalProgressBar extends View {
	private Thread thread = null;
	/**
	 * 最大数
	 */
	private float maxCount = 100;
	/**
	 * 当前进度
	 */
	private float currentCount;
	
	private float x = 0;
	int alpha = 200;
	int interval = 20;
	boolean upFlag =true;
	/**
	 * 画笔
	 */
	private Paint mPaint = new Paint();
	private Paint mBackPaint;
	private Paint mTextPaint=new Paint();
	/**
	 * 宽度
	 */
	private int mWidth;
	private int mHeight;
	private boolean flag ;
	private String sensorType="PM25";

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setAntiAlias(true);
		mBackPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mBackPaint.setAntiAlias(true);
		
		mBackPaint.setColor(Color.rgb(30, 35, 47));
		mTextPaint.setColor(Color.WHITE);
		flag = false;
	}

	public VerticalProgressBar(Context context) {
		this(context, null);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置数目
	 */
	public void setMax(float max) {
		this.maxCount = max;
	}
	/**
	 * 设置当前进度
	 */
	public void setCurrentCount(float Count) {
		this.currentCount = Count;
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Draws the background as 200 thin slices, each mHeight/200 tall. Alpha rises 1..100 down
		// the top half, then falls as 100 - i%100 (i=150 gives 50).
		for(int i=1;i<=200;i++){
			if(i<=100)
				mBackPaint.setAlpha(i);
			else{
				int dd=100-i%100;
				if(dd>=0)
					mBackPaint.setAlpha(100-i%100);
			}
			canvas.drawLine(0, (mHeight/200f)*i, mWidth, (mHeight/200f)*(i+1), mBackPaint);
		}
		// x,y是矩形左上角坐标,x1,y1是矩形右下角坐标
		RectF rectBg = new RectF(0, mHeight - mHeight * currentCount / maxCount, mWidth, mHeight);
		LinearGradient lg = null;//设置线性渐变
		String text=""+(int) currentCount;
		// PM25, and any unlisted type, leaves lg null, so the bar is drawn with mPaint's plain
		// colour.
		if(sensorType.equals("PM25")){
		}
		if(sensorType.equals("TEMP")){
			lg = new LinearGradient(0, mHeight - mHeight * currentCount / maxCount, 0, mHeight ,
					ChunqingUtil.getTempStateColors((int) currentCount), null, Shader.TileMode.MIRROR);
		}
		if(sensorType.equals("HUM")){
			lg = new LinearGradient(0, mHeight - mHeight * currentCount / maxCount, 0, mHeight ,
					ChunqingUtil.getHumStateColors((int) currentCount), null, Shader.TileMode.MIRROR);
			text+="%";
		}
		if(sensorType.equals("VOC")){
			lg = new LinearGradient(0, mHeight - mHeight * currentCount / maxCount, 0, mHeight ,
					ChunqingUtil.getVocStateColors((int) currentCount), null, Shader.TileMode.MIRROR);
		}
		if(sensorType.equals("CO2")){
			lg = new LinearGradient(0, mHeight - mHeight * currentCount / maxCount, 0, mHeight ,
					ChunqingUtil.getCo2StateColors((int) currentCount), null, Shader.TileMode.MIRROR);
		}
		// Setting null clears a gradient left from an earlier draw, because mPaint is reused
		// across frames.
		mPaint.setShader(lg);
		canvas.drawRect(rectBg, mPaint);
		
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_middle));
		// ascent is negative, so this sum is usually negative; subtracting half of it from
		// mHeight/2 moves the baseline down so the glyphs sit centred vertically.
		float textHeight=mTextPaint.descent()+mTextPaint.ascent();
		canvas.drawText(text, (mWidth-mTextPaint.measureText(text))/2, (mHeight-textHeight)/2, mTextPaint);
	}

	/**
	 * Passing false makes the running loop exit after its current pass; passing true restarts it
	 * only if no thread is alive.
	 */
	public void setStart(boolean op) {
		flag = op;
		
		// A thread is created when none is running; otherwise only flag changes, which the loop
		// reads on each pass.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(new MyThread());
			thread.start();
		}
	}
	public boolean isStarted() {
		return flag;
	}
	
	/**
	 * 设置所显示sensor类型
	 * @param type
	 */
	public void setSensorType(String type){
		// Each known type resets maxCount, overriding any earlier setMax. An unknown type keeps
		// the previous maximum, and a null type throws on equals. No redraw is requested here.
		this.sensorType=type;
		if(type.equals("PM25"))
			maxCount=500;
		if(type.equals("TEMP"))
			maxCount=100;
		if(type.equals("HUM"))
			maxCount=100;
		if(type.equals("CO2"))
			maxCount=5000;
		if(type.equals("VOC"))
			maxCount=50;
	}
	
	/**
	 * 
	 * 自定义线程
	 * 
	 */
	class MyThread implements Runnable {
		
		@Override
		public void run() {
			// Interruption is only logged; the loop continues as long as flag is true.
			while (flag) {
				if (x > mHeight + 120) {
					x = 0;
				}
				try {
					Thread.sleep(15);
					x = x + 2;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//在非ui线程中采取postInvalidate方法实现view的动态改变显示
				postInvalidate();//请求重新draw
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// AT_MOST and EXACTLY both take the offered width, so wrap_content fills the parent's
		// width; UNSPECIFIED yields 0.
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			this.mWidth = widthSpecSize;
		} else if (widthSpecMode == MeasureSpec.EXACTLY) {
			// fill_parent或者精确值
			this.mWidth = widthSpecSize;
		} else {
			this.mWidth = 0;
		}
		
		// wrap_content或未指定时使用默认高度
		if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			// A height of 15 dp is used unless the parent fixes an exact height.
			this.mHeight = UIUtil.dip2px(getContext(), 15);
		} else if (heightSpecMode == MeasureSpec.EXACTLY) {
			this.mHeight = heightSpecSize;
		}
		// 储存测量好的宽高 
		setMeasuredDimension(mWidth, mHeight);
	}
}
