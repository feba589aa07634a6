/*
 * A number progress bar whose reached-part colour is given as a colour resource id and whose lower
 * bound can be moved below zero.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带数值的进度条，已达部分的颜色由调用方按颜色资源 id 给出（DeviceNewPO 的 get*ColorBg），
 * 下限可调（温度条设为 -20）。
 */
public class NumProgressView_custom_color extends NumberProgressBar {

    public NumProgressView_custom_color(Context context) {
        super(context);
    }

    public NumProgressView_custom_color(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(int min) {
        // Writes the package-visible field of the base class that onDraw uses as the bottom of the
        // scale.
        this.min = min;
        invalidate();
    }

    /**
     * @param colorRes 颜色资源 id，如 R.color.level1
     */
    @Override
    public void setReachedBarColor(int colorRes) {
        // The base setter takes a colour value, so the id is resolved to a colour here before it
        // is passed up.
        super.setReachedBarColor(getResources().getColor(colorRes));
    }
}
