/*
 * A thermometer-style variant of the vertical bar maps currentCount from -20 upward onto the bar
 * height. It keeps a 25 px strip on the left for tick marks, fills the rest with a
 * temperature-colour gradient and prints the value in that right-hand area. Above 37 it also draws
 * bubbles, and below 0 it draws snow, through helper managers created on first use. setStart runs
 * a thread that requests a redraw about every 80 ms while flag is true; setStop clears flag and
 * calls Chunqing_bubble_manager's class-level clearList.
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
import com.zallalio.bigairradio.custom.chunqing.Chunqing_bubble_manager;
import com.zallalio.bigairradio.custom.chunqing.Chunqing_snow_manager;
import com.zallalio.bigairradio.util.UIUtil;

public class VerticalProgressBar_temp extends View {
	private Thread thread = null;
	/**
	 * 最大数
	 */
	private float maxCount = 120;
	/**
	 * 当前进度
	 */
	private float currentCount=-20;
	/**
	 * The defaults maxCount 120 and currentCount -20 describe the range -20..100, with the bar
	 * empty at start.
	 */
	private float x = 0;
	int alpha = 200;
	int interval = 20;
	boolean upFlag =true;
	
	Chunqing_bubble_manager bubble_manager=null;
	Chunqing_snow_manager snow_manager=null;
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

	public VerticalProgressBar_temp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setAntiAlias(true);
		mBackPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mBackPaint.setAntiAlias(true);
		
		mBackPaint.setColor(Color.rgb(30, 35, 47));
		mTextPaint.setColor(Color.WHITE);
		flag = false;
	}

	public VerticalProgressBar_temp(Context context) {
		this(context, null);
	}

	public VerticalProgressBar_temp(Context context, AttributeSet attrs) {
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
		//绘制背景杆的遮罩
		mPaint.setColor(Color.argb(255, 51, 255, 255));
		for(int i=1;i<=200;i++){
			if(i<=100)
				mBackPaint.setAlpha(i);
			else{
				int dd=100-i%100;
				if(dd>=0)
					mBackPaint.setAlpha(100-i%100);
			}
			canvas.drawLine(25, (mHeight/200f)*i, mWidth, (mHeight/200f)*(i+1), mBackPaint);
		}
		//绘制已完成进度在进度条上的遮罩
		// x,y是矩形左上角坐标,x1,y1是矩形右下角坐标
		RectF rectBg = new RectF(25, mHeight - mHeight * (currentCount+20) / maxCount, mWidth, mHeight);
		//设置线性渐变
		LinearGradient lg = new LinearGradient(25, mHeight - mHeight * (currentCount+20) / maxCount, 
				25, mHeight,ChunqingUtil.getTempStateColors((int) currentCount), null, Shader.TileMode.MIRROR);
		mPaint.setShader(lg);
		canvas.drawRect(rectBg, mPaint);
		
		
		//绘制Scale刻度
		mPaint.setStrokeWidth(3);
		mPaint.setAlpha(50);
		//最中间粗一点的
		canvas.drawLine(2, mHeight/2, 25, mHeight/2, mPaint);
		float mMiddleHeight=mHeight/2;
		// Ticks sit every 5 px above and below the centre and stop once they pass mHeight. Alpha
		// is 65 - 4j, clamped to 0 from j=17. Every 15th tick starts at x=2, every 5th at x=10,
		// and the rest at x=15.
		for(int j=1;j<40;j++){
			mPaint.setStrokeWidth(1);
			float m1=mMiddleHeight+j*5;
			float m2=mMiddleHeight-j*5;
			if(m1>mHeight)
				break;
			int alp=65-j*4;
			if(alp>=0)
				mPaint.setAlpha(alp);
			if(alp<0)
				mPaint.setAlpha(0);
			if(j%15==0){
				canvas.drawLine(2, m1, 25, m1, mPaint);
				canvas.drawLine(2, m2, 25, m2, mPaint);
			}else if(j%5==0){
				canvas.drawLine(10, m1, 25, m1, mPaint);
				canvas.drawLine(10, m2, 25, m2, mPaint);
			}else{
				canvas.drawLine(15, m1, 25, m1, mPaint);
				canvas.drawLine(15, m2, 25, m2, mPaint);
			}
			
		}
	
		
		//绘制数字文本
		String text=""+(int) currentCount;
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.text_size_middle));
		float textHeight=mTextPaint.descent()+mTextPaint.ascent();
		// The value is centred horizontally within the area right of the 25 px tick strip.
		canvas.drawText(text, 25+(mWidth-25-mTextPaint.measureText(text))/2, (mHeight-textHeight)/2, mTextPaint);
		
		// Bubbles appear only above 37, snow only below 0, and values 0..37 get neither.
		if(currentCount>37)
			drawBubbles(canvas);
		if(currentCount<0)
			drawSnow(canvas);
	}

	/**
	 * 绘制气泡
	 * @param canvas
	 */
	private void drawBubbles(Canvas canvas){
		// The manager is built once, with the size the view had at that moment; later size changes
		// do not reach it.
		if(bubble_manager==null){
			bubble_manager=new Chunqing_bubble_manager(0, mHeight*2/5, mWidth);
		}
		bubble_manager.drawBubble(canvas);
		
	}
	
	private void drawSnow(Canvas canvas){
		if(snow_manager==null){
			snow_manager=new Chunqing_snow_manager(0, mHeight, mWidth);
		}
		snow_manager.drawSnow(canvas);
		
	}
	public void setStart(boolean op) {
		flag = op;
		
		// A finished Thread cannot be started again, so a dead thread is replaced as well as a
		// missing one.
		if (thread == null) {
			thread = new Thread(new MyThread());
			thread.start();
		}else if(!thread.isAlive()){
			// 已结束的线程不能再次start，需新建
			thread = new Thread(new MyThread());
			thread.start();
		}
	}
	
	public void setStop(boolean op) {
		flag = op;
		Chunqing_bubble_manager.clearList();
	}
	public boolean isStarted() {
		return flag;
	}
	
	/**
	 * 设置所显示sensor类型
	 * @param type
	 */
	public void setSensorType(String type){
		// This version has no VOC case, and TEMP sets maxCount to 100, which with the +20 offset
		// narrows the scale to -20..80.
		this.sensorType=type;
		if(type.equals("PM25"))
			maxCount=500;
		if(type.equals("TEMP"))
			maxCount=100;
		if(type.equals("HUM"))
			maxCount=100;
		if(type.equals("CO2"))
			maxCount=5000;
	}
	
	/**
	 * 
	 * 自定义线程
	 * 
	 */
	class MyThread implements Runnable {
		
		@Override
		public void run() {
			x=mHeight;
			// Each wake-up triggers onDraw, which calls the bubble or snow manager again, so those
			// effects keep being redrawn between value updates.
			while (flag) {
				if (x < -120) {
					x = mHeight;
				}
				try {
					Thread.sleep(80);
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

		// As in the plain bar, AT_MOST takes the full offered width and UNSPECIFIED gives 0.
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
			// A 15 dp default height applies unless the parent specifies an exact height.
			this.mHeight = UIUtil.dip2px(getContext(), 15);
		} else if (heightSpecMode == MeasureSpec.EXACTLY) {
			this.mHeight = heightSpecSize;
		}
		// 储存测量好的宽高 
		setMeasuredDimension(mWidth, mHeight);
	}
}
