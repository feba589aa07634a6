/*
 * setTextString stores the text and returns the view for chaining. The text only appears once
 * startFadeInAnimation runs a linear animator from 0 to the text length, taking CHAR_DURATION per
 * character. Each frame rebuilds the visible prefix from the animated value.
 */
package com.zallalio.bigairradio.otherview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 逐字淡入的文字：一个字接一个字出现，正在出现的那个字由透明渐变到不透明。
 */
public class FadeInTextView extends TextView {
    private static final int CHAR_DURATION = 100; // 每个字淡入的毫秒数
    private String textString = "";

    public FadeInTextView(Context context) {
        this(context, null);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInTextView setTextString(String text) {
        textString = text;
        return this;
    }

    public void startFadeInAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, textString.length());
        animator.setDuration((long) CHAR_DURATION * textString.length());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The whole part of the value counts finished characters and the fraction is the
                // next one's opacity. For "abc" over 300 ms, value 1.5 shows "ab" with "b" at half
                // alpha.
                int shown = Math.min((int) value, textString.length());
                // The final frame, and an empty string, set the plain text, so no span is left
                // behind.
                if (shown == textString.length()) {
                    setText(textString);
                    return;
                }
                // 已出现的字加上正在淡入的一个字
                SpannableString span = new SpannableString(textString.substring(0, shown + 1));
                int color = getCurrentTextColor();
                int alpha = (int) (Color.alpha(color) * (value - shown));
                // The span keeps the text color's RGB and swaps in the computed alpha.
                span.setSpan(new ForegroundColorSpan((color & 0x00FFFFFF) | (alpha << 24)), shown, shown + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(span);
            }
        });
        animator.start();
    }
}
