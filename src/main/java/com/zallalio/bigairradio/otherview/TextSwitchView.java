package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zallalio.bigairradio.R;

/**
 * 滚动文字：每行停留一段时间后向上滚出，下一行从下方滚入，行内可带 html 颜色标签。
 */
public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private String[] resources;
    private int index = 0;
    private long stillTime = 3000; // 每行停留的毫秒数

    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % resources.length;
            setText(Html.fromHtml(resources[index]));
            postDelayed(this, stillTime);
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // 新的一行从下方滚入，旧的一行向上滚出
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_middle));
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Writes the text into the child shown next and rolls to it. The child is taken from
     * getDisplayedChild, which Robolectric's ViewAnimator also keeps (its getNextView does not
     * follow it).
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt((getDisplayedChild() + 1) % getChildCount())).setText(text);
        showNext();
    }

    /**
     * Shows the first line at once and rolls to the next one every stillTime ms, from the last
     * line back to the first.
     */
    public void setResources(String[] res) {
        removeCallbacks(switchRunnable);
        resources = res;
        index = 0;
        setText(Html.fromHtml(resources[index]));
        if (resources.length > 1) {
            postDelayed(switchRunnable, stillTime);
        }
    }

    /**
     * The line on show now also stays for the new time.
     */
    public void setTextStillTime(long time) {
        stillTime = time;
        if (resources != null && resources.length > 1) {
            removeCallbacks(switchRunnable);
            postDelayed(switchRunnable, stillTime);
        }
    }
}
