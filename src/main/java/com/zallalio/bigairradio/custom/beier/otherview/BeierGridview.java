/*
 * A GridView that draws a separator bitmap on each middle-column cell after its children are
 * drawn, so the lines sit on top of the cell contents. It assumes three items per row.
 */
package com.zallalio.bigairradio.custom.beier.otherview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.zallalio.bigairradio.R;

public class BeierGridview extends GridView {

	private Paint mPaint = new Paint();
	private Bitmap splitBitmap;
	
	public BeierGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Decoded once here and reused on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.beier_bottom_line);
		splitBitmap = bitmap;
    }
 
    public BeierGridview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public BeierGridview(Context context) {
    	this(context, null);
    }
    
    @Override  
    protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int hang = 3;
		//不加这句,线条会像被蛇咬（颜色深浅不一）
		mPaint.setAntiAlias(true);

		//根据条目个数 画线。
    	int childCount = getChildCount();
    	for (int i = 0; i < childCount; i++) {
    		View cellView = getChildAt(i);
    		//只画第二列(三个中间那个）
			if(i%hang == 1){			
				canvas.drawBitmap(splitBitmap, cellView.getLeft(), cellView.getTop()-25, mPaint);
				
				// The right-edge line, 25 px above the cell top like the left one, is drawn only
				// if another child follows. With five children, i = 1 gets both lines, but i = 4
				// (4 % 3 = 1) gets only the left line, since 5 is not below 5.
				if (i + 1 < childCount) {
					canvas.drawBitmap(splitBitmap, cellView.getRight(), cellView.getTop()-25, mPaint);
				} 
			}
		}
    }
}
