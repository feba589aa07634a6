/*
 * A plain GridView subclass with the code and layout-inflation constructors, adding no behavior of
 * its own.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 布局中使用的网格（城市选择页的常用城市）。
 */
public class CustomGridview extends GridView {

    public CustomGridview(Context context) {
        super(context);
    }

    public CustomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
