/*
 * Draws a scanning radar marker over a scaled background picture and moves it between eight fixed
 * product spots, showing a callout line, a product image and intro text at each one. A ScanThread
 * started by startScan posts a tick to the main thread about every 10 ms; each tick spins the arcs
 * and counts toward the next switch. When the count passes 1000, onDraw picks the next product and
 * calls setTargetPos. That starts a chain of animators, each launched from the previous one's end
 * listener: move the marker, pull the focus brackets in, grow a diagonal line, then a horizontal
 * line, then a slanted line, and finally show the product. The fields type, mX, mY, mLineLength
 * and mSkewLineLength carry the chain's state to onDraw, which reads them on every frame.
 */
package com.zallalio.bigairradio.otherview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleAnim extends FrameLayout {
    public static final int STROKE = 0;
    public static final int FILL = 1;
    /**
     * Reticle centre (x, y), moved by drawTransXY and reset to the view centre by onMeasure;
     * (tempx, tempy) is the callout elbow where the diagonal line ends.
     */
    private float   x, y, tempx, tempy;
    private Paint paint;
    private Paint paint1;
    private Paint outArcPaint;
    private Paint textBackPaint;
    private Paint linePaint;
    private Paint trianglePaint;
    private int      mWidth;
    private int      mHeight;
    /**
     * Reused by two animators: drawSkrwLine(1) grows it from 0 to 80 for the diagonal, then
     * drawHengLine grows it again from 0 to 100 for the horizontal run.
     */
    private int      mLineLength      = 0;       //中线长度
    /**
     * Grown from 0 to 40 by drawSkrwLine(2), since 80 / 2 = 40; the slanted segment uses it for
     * both x and y, which gives a 45-degree line.
     */
    private int      mSkewLineLength      = 0;       //斜线长度
    /**
     * First holds the target point in view pixels, set by setTargetPos, then is overwritten in
     * drawSkrwLine(1) with the callout's start, half a radius up and to one side of the centre.
     */
    private float    mX, mY;
    /**
     * Ranges from 0 to 60 px and pulls the four triangles and the outer arcs toward the centre; at
     * 60 with radius 60, the outer ring radius drops from 85 to 25.
     */
    private float changeFocusRadius = 0;
    /**
     * Background scale factor, set on the first draw; setTargetPos multiplies the stored positions
     * by it.
     */
    private float scale;
    /**
     * Callout stage read by onDraw: 0 means none, 1 the diagonal growing, 2 adds the horizontal
     * run, 3 adds the slanted line, and 4 adds the end circle; only the animator listeners set it.
     */
    private int type = 0;
    /**
     * Read only by initPaint during construction, so calling setRoundWidth afterwards does not
     * change the ring strokes.
     */
    private float    roundWidth = 15;
    private int mCanvasWidth, mCanvasHeight;
    private int radius = 60;
    String testString = "淘宝为第三方交易平台及互/n/n联网信息服务提供者，";
    Rect bounds = new Rect();
    private int startAngle = 0;
    private int startAngelArc = 0;
    private ScanThread mThread;
    private boolean isShowText = false;
    /**
     * These three maps and proName use the same eight names from initData; onDraw and showText
     * look keyP up in them without null checks, so a name added to proName needs an entry in each
     * map.
     */
    private Map<String, Bitmap> bitmapList = new HashMap<>();
    private Map<String, String> introList = new HashMap<>();
    private Map<String, float[]> positionList = new HashMap<>();
    /**
     * Number of products in the cycle; it must equal proName.size(), because curTimer wraps modulo
     * this value and proName.get(curTimer) then uses it as an index.
     */
    private int bitmapNum = -1;
    private List<String> proName = new ArrayList<>();
    private View subView;
    private boolean isDrawProduct;
    private Bitmap enLargeBitmap;
    private Bitmap textBackBitmap;
    private TextPaint textPaint;
    private Bitmap productBitmap;
    /**
     * Background already scaled to cover the view; it is built on the first draw and reused by
     * every later one.
     */
    Bitmap dstbmp = null;
    /**
     * Half of twidth and all of theight give the triangle size in px; twidth / 2 is integer
     * division and equals 10.
     */
    private int twidth = 20;
    private int theight = 15;
    /**
     * Volatile because ScanThread reads it in its loop while startScan and stopScan write it from
     * the calling thread.
     */
    private volatile boolean flag = false;    //线程标志量
    /**
     * Incremented once per ScanThread tick on the main thread, and reset by onDraw when it
     * switches product.
     */
    private int timerCount = 0;    //定时切换主题
    private int curTimer = 0;    //当前产品序号
    /**
     * Name of the product currently shown; it stays empty until the first draw picks
     * proName.get(0).
     */
    private String keyP = "";
    /**
     * True only until the first draw, which uses it to build the background and to pick the first
     * product at once instead of waiting 1000 ticks.
     */
    private boolean isStart = true;
    private int textColor;
    private float textSize;
    public int getTextColor() {
        return textColor;
    }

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

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setList(View view) {
        this.subView = view;
    }
    public CircleAnim(Context context) {
        this(context, null);
    }

    public CircleAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // Giving the layout a background drawable lets Android call onDraw for this ViewGroup,
        // which otherwise skips its own drawing.
        setBackgroundColor(Color.TRANSPARENT);
    }
    /**
     * Builds every paint and decodes the fixed bitmaps once, then fills the product tables; all of
     * this must exist before the first draw, because onDraw uses it unchecked.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Colour for the bright ring quadrants; paint1 below uses the same colour at alpha 30 for
        // the faint pair.
        paint.setARGB(200, 127, 255, 212);

        paint1 = new Paint();
        paint1.setStrokeWidth(roundWidth);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setARGB(30, 127, 255, 212);

        outArcPaint = new Paint();
        outArcPaint.setStrokeWidth(3);
        outArcPaint.setAntiAlias(true);
        outArcPaint.setStyle(Paint.Style.STROKE);
        // Starts as opaque white; focusTargetAnim and enLargeTargetAnim switch this paint and
        // trianglePaint between translucent red and opaque white.
        outArcPaint.setARGB(255, 255, 255, 255);

        trianglePaint = new Paint();
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setARGB(255, 255, 255, 255);

        textBackPaint = new Paint();
        textBackPaint.setAntiAlias(true);
        textBackPaint.setStyle(Paint.Style.FILL);
        textBackPaint.setARGB(100, 0, 0, 0);

        textPaint = new TextPaint();
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_small_1));
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.getTextBounds(testString, 0, testString.length(), bounds);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setARGB(100, 255, 255, 155);

        // Bubble frame drawn behind the product image, stretched to the callout box in onDraw.
        enLargeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        textBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_back);
        productBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_device_a1);
        initData();
    }

    /**
     * Each name maps to an image, to an intro text whose first line is the name, and to an x, y
     * point in the background picture's own pixels.
     */
    private void initData() {
        bitmapNum = 8;
        proName.add("A1");proName.add("A2");proName.add("A2SE");proName.add("A6");proName.add("K1");proName.add("L3");proName.add("N1");proName.add("E3");
        bitmapList.put("A1",BitmapFactory.decodeResource(getResources(), R.drawable.product_a1));
        bitmapList.put("A2",BitmapFactory.decodeResource(getResources(), R.drawable.product_a2));
        bitmapList.put("A2SE",BitmapFactory.decodeResource(getResources(), R.drawable.product_a2se));
        bitmapList.put("A6",BitmapFactory.decodeResource(getResources(), R.drawable.product_a6));
        bitmapList.put("K1",BitmapFactory.decodeResource(getResources(), R.drawable.product_k1));
        bitmapList.put("L3",BitmapFactory.decodeResource(getResources(), R.drawable.product_l3));
        bitmapList.put("N1",BitmapFactory.decodeResource(getResources(), R.drawable.product_n1));
        bitmapList.put("E3",BitmapFactory.decodeResource(getResources(), R.drawable.product_e3));
        introList.put("A1","A1\r\n\r\n" +
                " 1. 核心器件采用高精度激光PM2.5传感器和世界上最小的红外CO2传感器；2. 外壳采用阳极氧化铝与ABS工程塑料相结合工艺；3. 检测气体种类齐全，适用多种领域；");
        introList.put("A2","A2\r\n\r\n" +
                " 小机身，大能量！高达7项参数的全能检测：PM2.5、CO2、甲醛、温度、湿度、光照、噪声、VOC、苯；联动设备，智慧治理");
        introList.put("A2SE","A2SE\r\n\r\n" +
                " 配备独立的精密物理传感器，能测量环境温度、湿度、PM2.5、PM10,可远程访问及时查看智能终端的环境数据、危害气体浓度。");
        introList.put("A6","A6\r\n\r\n" +
                " 监测PM2.5、PM10、二氧化碳、甲醛、温度、湿度等多参数组合，支持APP、微信配网和大屏显示，横竖屏切换和联动控制，本地历史记录");
        introList.put("K1","K1\r\n\r\n" +
                " 24h甲醛检测，人来灯亮，1600万种颜色可调节；除人体感应外，还可通过手机开关灯，调出自己喜欢的颜色，配置不同的场景，让卧室色彩每天不重样。");
        introList.put("L3","L3\r\n\r\n" +
                " 3.2寸彩色液晶屏，可配备检测模块，也可以扫描局域网内检测仪；具有联动功能；可选择休眠、托管、风阀、负氧离子、485通讯、无级变速、固定档分开控制；自带滤芯使用计时提醒功能");
        introList.put("N1","N1\r\n\r\n" +
                " 燃气报警，炫彩呼吸灯时刻明晰工作状态；五重报警，语音提示，安全智选");
        introList.put("E3","E3\r\n\r\n" +
                " 6项检测，抗霾保肺得力助手：可测PM2.5、PM10、甲醛、TVOC、温度、湿度等多版本，可定制；双重警报，超标提醒");
        // Coordinates are in unscaled background-image pixels; setTargetPos multiplies them by
        // scale to get view pixels.
        positionList.put("A1",new float[]{334, 894});
        positionList.put("A2",new float[]{44, 649});
        positionList.put("A2SE",new float[]{375, 432});
        positionList.put("A6",new float[]{753, 740});
        positionList.put("K1",new float[]{227, 542});
        positionList.put("L3",new float[]{684, 859});
        positionList.put("N1",new float[]{1039, 674});
        positionList.put("E3",new float[]{869, 535});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run before the product switch below, because on the first draw it computes scale,
        // which setTargetPos needs.
        drawBackGround(canvas);    //绘制背景图
        // Spinning reticle: two bright opposite quadrants and two faint ones, all rotated by
        // startAngle.
        RectF oval = new RectF(x - radius, y - radius, x + radius, y + radius);
        canvas.drawArc(oval, startAngle + 180, 90, false, paint);
        canvas.drawArc(oval, startAngle + 0, 90, false, paint);
        canvas.drawArc(oval, startAngle + 90, 90, false, paint1);
        canvas.drawArc(oval, startAngle + 270, 90, false, paint1);
        //绘制框的向内的箭头
        drawTriangle(canvas);
        //绘制雷达上面的弧线
        RectF oval2 = new RectF(x - radius + 20, y - radius + 20, x + radius - 20, y + radius - 20);
        // Inner arc of radius 40 (radius - 20), a quarter turn long; startAngelArc drops by 3 each
        // tick, so this arc turns the opposite way to the outer ring.
        canvas.drawArc(oval2, startAngelArc + 90, 90, false, outArcPaint);
        // Switches product on the first draw and then each time timerCount passes 1000 ticks; with
        // at least 10 ms of sleep per tick, that is no sooner than about ten seconds.
        if (isStart || timerCount > 1000) {
            timerCount = 0;
            isStart = false;
            keyP = proName.get(curTimer);
            // Increments, then wraps: after showing index 7 (E3), curTimer becomes 8 % 8 = 0, so
            // the cycle starts again at A1.
            curTimer = ++curTimer % bitmapNum;
            setTargetPos(canvas);
        }
        switch (type) {
            // Only stage 1 recomputes tempx and tempy, so later stages keep the elbow where the
            // diagonal stopped while mLineLength is reused. For example, mX = 300, mY = 200 and a
            // length of 80 put a right-side elbow at (380, 120).
            case 1:
                // E3, N1 and A6 have the three largest stored x values, and for them every part of
                // the callout is mirrored to extend leftward.
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    tempx = mX - mLineLength ;
                }else {
                    tempx = mX + mLineLength ;
                }
                tempy = mY - mLineLength ;
                canvas.drawLine(mX, mY, tempx, tempy, linePaint);
                break;
            // Stages 2 to 4 redraw each earlier segment and then add one more; here it is the
            // horizontal run of mLineLength from the elbow.
            case 2:
                //绘制中线
                canvas.drawLine(mX, mY, tempx, tempy, linePaint);
                //绘制差角
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    canvas.drawLine(tempx, tempy, tempx - mLineLength, tempy, linePaint);
                }else {
                    canvas.drawLine(tempx, tempy, tempx + mLineLength, tempy, linePaint);
                }
                break;
            case 3:
                //绘制中线
                canvas.drawLine(mX, mY, tempx, tempy, linePaint);
                //绘制差角
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    canvas.drawLine(tempx, tempy, tempx - mLineLength, tempy, linePaint);
                }else {
                    canvas.drawLine(tempx, tempy, tempx + mLineLength, tempy, linePaint);
                }
                //绘制底部的斜线
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    // 45-degree drop of mSkewLineLength, both outward and down, from the end of
                    // the horizontal run.
                    canvas.drawLine(tempx - mLineLength, tempy, tempx - mLineLength - mSkewLineLength, tempy + mSkewLineLength, linePaint);
                }else {
                    canvas.drawLine(tempx + mLineLength, tempy, tempx + mLineLength + mSkewLineLength, tempy + mSkewLineLength, linePaint);
                }
                break;
            case 4:
                //绘制中线
                canvas.drawLine(mX, mY, tempx, tempy, linePaint);
                //绘制差角
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    canvas.drawLine(tempx, tempy, tempx - mLineLength, tempy, linePaint);
                }else {
                    canvas.drawLine(tempx, tempy, tempx + mLineLength, tempy, linePaint);
                }
                //绘制底部的斜线
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    canvas.drawLine(tempx - mLineLength, tempy, tempx - mLineLength - mSkewLineLength, tempy + mSkewLineLength, linePaint);
                }else {
                    canvas.drawLine(tempx + mLineLength, tempy, tempx + mLineLength + mSkewLineLength, tempy + mSkewLineLength, linePaint);
                }
                if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                    // Small end circle of radius 5, centred 5 px past the slanted line's end in
                    // both directions.
                    canvas.drawCircle(tempx - mLineLength - mSkewLineLength - 5, tempy + mSkewLineLength + 5, 5, linePaint);
                }else {
                    canvas.drawCircle(tempx + mLineLength + mSkewLineLength + 5, tempy + mSkewLineLength + 5, 5, linePaint);
                }
                break;
        }
        // The box hangs from the slanted line's end and is mWidth / 5 wide (integer division), so
        // 200 px for a 1000 px view; its height is that plus 5.
        if (isDrawProduct) {
            if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                float left = tempx - mLineLength - mSkewLineLength - mWidth / 5;
                float top = tempy + mSkewLineLength - 25;
                float right = tempx - mLineLength - mSkewLineLength;
                float bottom = tempy + mSkewLineLength + mWidth / 5 - 20;
                RectF rectBlackBg = new RectF(left, top, right, bottom);
                canvas.drawBitmap(enLargeBitmap, null, rectBlackBg, null);
                //绘制图片
                Bitmap tempBitmap = bitmapList.get(keyP);
                // Fits the image with a 20 px margin and keeps its aspect ratio. A portrait or
                // square image takes the box height less 40: a 205 px box and a 100 x 200 image
                // give a height of 165 and a width of 165 * 100 / 200 = 82.5, centred
                // horizontally.
                float scalW = (bottom - top - 40) * tempBitmap.getWidth() / tempBitmap.getHeight();
                RectF rectBlackBg1 = new RectF((left + right) / 2 - scalW / 2, 20 + top, (left + right) / 2 + scalW / 2, bottom - 20);
                // An image wider than it is tall fits the width instead: a 200 px wide box and a
                // 200 x 100 image give 160 wide by 80 tall, centred vertically.
                if (tempBitmap.getWidth() > tempBitmap.getHeight()) {
                    scalW = (right - left - 40) * tempBitmap.getHeight() / tempBitmap.getWidth();
                    rectBlackBg1 = new RectF(20 + left, (top + bottom) / 2 - scalW / 2, right - 20, (top + bottom) / 2 + scalW / 2);
                }
                canvas.drawBitmap(tempBitmap, null, rectBlackBg1, null);
            }else {
                // Mirror of the branch above; this box, and its portrait image, sit 10 px left of
                // the slanted line's end.
                float left = tempx + mLineLength + mSkewLineLength - 10;
                float top = tempy + mSkewLineLength - 25;
                float right = tempx + mLineLength + mSkewLineLength + mWidth / 5 - 10;
                float bottom = tempy + mSkewLineLength + mWidth / 5 - 20;
                RectF rectBlackBg = new RectF(left, top, right, bottom);
                canvas.drawBitmap(enLargeBitmap, null, rectBlackBg, null);
                //绘制图片
                Bitmap tempBitmap = bitmapList.get(keyP);
                float scalW = (bottom - top - 40) * tempBitmap.getWidth() / tempBitmap.getHeight();
                RectF rectBlackBg1 = new RectF((left + right) / 2 - scalW / 2 - 10, 20 + top, (left + right) / 2 + scalW / 2 - 10, bottom - 20);
                if (tempBitmap.getWidth() > tempBitmap.getHeight()) {
                    scalW = (right - left - 40) * tempBitmap.getHeight() / tempBitmap.getWidth();
                    rectBlackBg1 = new RectF(20 + left, (top + bottom) / 2 - scalW / 2, right - 20, (top + bottom) / 2 + scalW / 2);
                }
                canvas.drawBitmap(tempBitmap, null, rectBlackBg1, null);
            }
        }
        // Text is turned on when the focus animation ends and turned off again when the next move
        // starts.
        if (isShowText) {
            showText(canvas);
        }
    }

    private void drawBackGround(Canvas canvas) {
        // Only the first draw decodes and scales the picture; every later draw reuses dstbmp,
        // which is drawn at the view's top-left corner.
        if (isStart) {
            //缩小背景图片
            Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.timg);
            // 获得图片的宽高
            float ow = bmp1.getWidth();
            float oh = bmp1.getHeight();
            // 计算缩放比例
            float scaleW = mWidth / ow;
            float scaleH = mHeight / oh;
            Matrix matrix = new Matrix();
            // Taking the larger factor makes the image cover both dimensions, cropping the
            // overflow. A 1440 x 1080 image in a 1080 x 1080 view gives factors 0.75 and 1.0, so
            // it is drawn at 1440 x 1080 and its right 360 px fall outside.
            scale = scaleW > scaleH ? scaleW : scaleH;
            matrix.postScale(scale, scale);
            // 得到新的图片
            dstbmp = Bitmap.createBitmap(bmp1, 0, 0, (int) ow, (int) oh, matrix, true);
        }
        if (dstbmp != null) {
            canvas.drawBitmap(dstbmp, 0, 0, null);
        }
    }

    /**
     * Draws four filled triangles pointing at the centre, each with its tip radius + 15 px from
     * the centre minus changeFocusRadius, then adds the outer bracket arcs.
     */
    private void drawTriangle(Canvas canvas) {
        float pointX = x;
        // Bottom triangle: its tip faces up and its base lies 15 px below the tip; with radius 60
        // and no focus, the tip is at y + 75.
        float pointY = y + radius + 15 - changeFocusRadius;//下
        Path path = new Path();
        path.moveTo(pointX - twidth / 2, theight + pointY);
        path.lineTo(twidth / 2 + pointX, theight + pointY);
        path.lineTo(pointX, pointY);
        path.close();
        canvas.drawPath(path, trianglePaint);
        pointX = x;
        pointY = y - radius - 15 + changeFocusRadius;//上
        path.moveTo(pointX, pointY);
        path.lineTo(twidth / 2 + pointX, pointY - theight);
        path.lineTo(pointX - twidth / 2, pointY - theight);
        path.close();
        canvas.drawPath(path, trianglePaint);

        pointX = x - radius - 15 + changeFocusRadius;//左
        pointY = y;
        path.moveTo(pointX, pointY);
        path.lineTo(pointX - theight, pointY - twidth / 2);
        path.lineTo(pointX - theight,  twidth / 2+ pointY);
        path.close();
        canvas.drawPath(path, trianglePaint);

        pointX = x + radius + 15 - changeFocusRadius;//右
        pointY = y;
        path.moveTo(pointX, pointY);
        path.lineTo(theight + pointX, pointY - twidth / 2);
        path.lineTo(theight + pointX, twidth / 2 + pointY);
        path.close();
        canvas.drawPath(path, trianglePaint);
        drawOutCircle(canvas);
    }
    /**
     * Four 70-degree arcs with 20-degree gaps, starting at 10 degrees, on a ring of radius + 25
     * that shrinks by changeFocusRadius.
     */
    private void drawOutCircle(Canvas canvas) {
        RectF oval1 = new RectF(x - radius - 25 + changeFocusRadius, y - radius - 25 + changeFocusRadius, x + radius + 25 - changeFocusRadius, y + radius + 25 - changeFocusRadius);
        canvas.drawArc(oval1, 10, 70, false, outArcPaint);
        canvas.drawArc(oval1, 100, 70, false, outArcPaint);
        canvas.drawArc(oval1, 190, 70, false, outArcPaint);
        canvas.drawArc(oval1, 280, 70, false, outArcPaint);
    }
    /**
     * Moves the reticle to (end_x, end_y) in 1500 ms, with x and y animated together at linear
     * speed. The canvas argument is only handed on to the focus animators, which do not draw with
     * it.
     */
    private void drawTransXY(final Canvas canvas, float start_x, float end_x, float start_y, float end_y) {
        Collection<Animator> collection = new ArrayList<Animator>();
        ValueAnimator canvasRotateAnim_x = ValueAnimator.ofFloat(start_x, end_x);
        canvasRotateAnim_x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                x = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator canvasRotateAnim_y = ValueAnimator.ofFloat(start_y, end_y);
        canvasRotateAnim_y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                y = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        collection.add(canvasRotateAnim_x);
        collection.add(canvasRotateAnim_y);
        // 　将动画的集合设置到动画集合中
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(collection);
        // 　动画集合的时常设置
        animationSet.setDuration(1500);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // At the start of the move, the brackets spread out, the callout stage resets to
                // 0, and the spin slows to 1 degree per tick.
                enLargeTargetAnim(canvas);
                type = 0;
                startAngelInterval = 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                focusTargetAnim(canvas);
                startAngelInterval = 3;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animationSet.start();
    }
    /**
     * Contracts the brackets from 0 to 60 px in 300 ms and tints them translucent red; when it
     * ends, the intro text appears and the diagonal callout line starts.
     */
    private void focusTargetAnim(final Canvas canvas) {
        trianglePaint.setARGB(100, 255, 0, 0);
        outArcPaint.setARGB(100, 255, 0, 0);
        ValueAnimator canvasRotateAnim = ValueAnimator.ofInt(0, 60);
        canvasRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeFocusRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        canvasRotateAnim.setRepeatCount(0);
        canvasRotateAnim.setDuration(300);
        canvasRotateAnim.setInterpolator(new AccelerateInterpolator());
        canvasRotateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowText = true;
                drawSkrwLine(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        canvasRotateAnim.start();
    }

    /**
     * Reverse of focusTargetAnim: the brackets return to opaque white and spread from 60 to 0 px,
     * and the text and product image are hidden as it starts.
     */
    private void enLargeTargetAnim(final Canvas canvas) {
        trianglePaint.setARGB(255, 255, 255, 255);
        outArcPaint.setARGB(255, 255, 255, 255);
        ValueAnimator canvasRotateAnim = ValueAnimator.ofInt(60, 0);
        canvasRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeFocusRadius = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        canvasRotateAnim.setRepeatCount(0);
        canvasRotateAnim.setDuration(300);
        canvasRotateAnim.setInterpolator(new DecelerateInterpolator());
        canvasRotateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowText = false;
                isDrawProduct = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        canvasRotateAnim.start();
    }

    /**
     * Draws keyP's intro in a translucent rounded box under the reticle; with radius 60 the box
     * spans x - 60 to x + 200 (260 px) and is 270 px tall, starting 20 px above the text origin.
     */
    private void showText(Canvas canvas) {
        float left = x - radius;
        float top = y + radius;
        float right = x + 200;
        float bottom = y + radius + 250;
        // For N1 the box moves 200 px left, so its right edge lines up with the reticle's centre.
        if (keyP.equals("N1")) {
            left = x - radius - 200;
            right = x;
        }
        RectF rectBlackBg1 = new RectF(left, top - 20, right, bottom);
        canvas.drawRoundRect(rectBlackBg1, 10, 10, textBackPaint);
        // save and restore bound the translate, so the shifted origin does not carry into later
        // drawing on this canvas.
        canvas.save();
        testString = introList.get(keyP);
        StaticLayout myStaticLayout = new StaticLayout(StringUtils.ToDBC(testString), textPaint, 220, Layout.Alignment.ALIGN_NORMAL, 1, 0.0f, false);
        canvas.translate(left + 20, top);
        myStaticLayout.draw(canvas);
        canvas.restore();
    }
    /**
     * Second callout stage: grows mLineLength again from 0 to 100 in 300 ms as the horizontal run,
     * then sets stage 3 and starts the slanted line.
     */
    private void drawHengLine() {
        ValueAnimator lineAnim = ValueAnimator.ofInt(0, 100);
        lineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLineLength = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        lineAnim.setRepeatCount(0);
        lineAnim.setDuration(300);
        lineAnim.setInterpolator(new LinearInterpolator());
        lineAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                type = 3;
                drawSkrwLine(2);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        lineAnim.start();

    }
    /**
     * Grows one callout segment over 300 ms: direction 1 drives mLineLength to 80 for the
     * diagonal, and direction 2 drives mSkewLineLength to 80 / 2 = 40 for the slanted end.
     */
    private void drawSkrwLine(final int direction) {
        ValueAnimator canvasRotateAnim = ValueAnimator.ofInt(0, 80 / direction);
        canvasRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (direction == 1) {
                    mLineLength = (int) animation.getAnimatedValue();
                }
                if (direction == 2) {
                    mSkewLineLength = (int) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        canvasRotateAnim.setRepeatCount(0);
        canvasRotateAnim.setDuration(300);
        canvasRotateAnim.setInterpolator(new LinearInterpolator());
        canvasRotateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (direction == 1) {
                    type = 1;
                    // With radius 60 the diagonal starts at (x + 30, y - 30), on the ring's upper
                    // right; radius / 2 is integer division.
                    mX = x + radius / 2;
                    mY = y - radius / 2;
                    // Mirrored products start at the upper left instead, to match their leftward
                    // callout.
                    if (keyP.equals("E3")||keyP.equals("N1")||keyP.equals("A6")) {
                        mX = x - radius / 2;
                        mY = y - radius / 2;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (direction == 1) {
                    type = 2;
                    drawHengLine();
                }
                // Last stage: the end circle and the product image switch on, and nothing else
                // starts until the next product switch.
                if (direction == 2) {
                    type = 4;
                    isDrawProduct = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        canvasRotateAnim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            // With an UNSPECIFIED width, the width counts as 0 and the side comes from the height
            // alone; the height uses its spec size in every mode.
            mWidth = 0;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.AT_MOST) {
            mHeight = heightSpecSize;
        } else {
            mHeight = heightSpecSize;
        }
        mCanvasWidth = mWidth > mHeight ? mWidth : mHeight;
        // The view is measured as a square whose side is the larger size, and each measure pass
        // moves the reticle back to its centre; a 1080 x 1920 spec gives a 1920 square with the
        // reticle at (960, 960).
        x = mCanvasWidth / 2;
        y = mCanvasWidth / 2;
        setMeasuredDimension(mCanvasWidth, mCanvasWidth);
    }
    /**
     * Degrees added to startAngle per tick: 1 while the reticle moves and 3 once it is focused.
     */
    private int startAngelInterval = 1;
    /**
     * Converts keyP's spot to view pixels and starts the move there from the current reticle
     * position; A1 at (334, 894) with scale 0.75 becomes (250.5, 670.5). This needs scale to be
     * set already, which drawBackGround does on the first draw.
     */
    public void setTargetPos(Canvas canvas) {
        float[] temp = positionList.get(keyP);
        mX = temp[0] * scale;
        mY = temp[1] * scale;
        drawTransXY(canvas, x, mX, y, mY);
    }

    /**
     * Starts the tick thread if none is running; a Thread can be started only once, so a new
     * ScanThread is made on each start after a stop.
     */
    public void startScan(){
        if (!flag) mThread = new ScanThread(this);
        if (mThread != null) {
            if (!flag){
                flag = true;
                mThread.start();
            }
        }
    }

    /**
     * Clearing flag also ends the thread's inner loop, and the pending interrupt status then ends
     * its outer loop if the interrupt arrives outside sleep.
     */
    public void stopScan(){
        if (flag){
            if (mThread != null) {
                mThread.interrupt();
            }
            mThread = null;
            flag = false;
        }
    }

    /**
     * Field reads such as startAngle resolve to the enclosing CircleAnim, while post and
     * invalidate go to view; startScan passes this, so both refer to the same view.
     */
    protected class ScanThread extends Thread {

        private CircleAnim view;

        public ScanThread(CircleAnim view) {
            this.view = view;
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                while(flag){
                    // The counters change inside a posted Runnable, so they only change on the
                    // main thread, the same thread that runs onDraw and the animators.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // startAngle grows by 1 or 3 per tick and is never wrapped; drawArc
                            // treats angles modulo 360, so only the remainder matters.
                            startAngle = startAngle + startAngelInterval;
                            startAngelArc = startAngelArc - 3;
                            timerCount++;
                            view.invalidate();
                        }
                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt during sleep ends the thread. stopScan relies on this to
                        // stop it.
                        return;
                    }
                }
            }
        }
    }
}
