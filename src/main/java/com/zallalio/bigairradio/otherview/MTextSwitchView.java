/*
 * Rolls this single-line switcher only when the new text differs from the line on show, so setting
 * the same value again starts no animation.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单个字符的翻滚显示（如计数器的一位）：内容变了才滚动到新内容。
 */
public class MTextSwitchView extends TextSwitchView {

    public MTextSwitchView(Context context) {
        this(context, null);
    }

    public MTextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(String text) {
        // Compares with the child on show; a null text throws here.
        if (!text.equals(((TextView) getCurrentView()).getText().toString())) {
            setText(text);
        }
    }
}
