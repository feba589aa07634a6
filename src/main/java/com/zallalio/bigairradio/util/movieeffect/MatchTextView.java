/*
 * Reads android:text from the layout attributes and passes it to MatchView, whose constructor has
 * already set up the paint.
 */
package com.zallalio.bigairradio.util.movieeffect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zallalio.bigairradio.util.movieeffect.util.MatchView;

/**
 * 拼合动画显示布局中 android:text 给出的文字。
 */
public class MatchTextView extends MatchView {

    public MatchTextView(Context context) {
        this(context, null);
    }

    public MatchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
        String text = a.getString(0);
        a.recycle();
        // During construction the view has no size yet, so the strokes are built later in
        // onSizeChanged; a missing attribute leaves the text empty.
        if (text != null) {
            setText(text);
        }
    }
}
