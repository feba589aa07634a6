/*
 * Shows a popup of white text on a half-transparent background under an anchor view and closes it
 * after a given time. The popup's own text view carries the close timer: showPop cancels any close
 * still queued on it before queueing a new one. Only the latest call's duration counts.
 */
package com.zallalio.bigairradio.otherview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

/**
 * 推送消息弹窗：在指定控件下方显示“标题+内容”，到时自动关闭。
 */
public class NotificationPop extends PopupWindow {
    private TextView messageText;

    /**
     * Kept in a field so that the same instance can be removed from the text view's queue on the
     * next showPop.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public NotificationPop(Context context) {
        super(context);
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_middle));
        // 10 dp in pixels, so at density 2 the padding is 20 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        messageText.setPadding(padding, padding, padding, padding);
        setContentView(messageText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
        setAnimationStyle(R.style.AnimRight);
    }

    /**
     * Shows title and msg under anchor for duration ms. A new message while one is on show
     * replaces it and starts the time again.
     */
    public void showPop(View anchor, String title, String msg, int duration) {
        // Title and message are joined with no separator between them.
        messageText.setText(title + msg);
        messageText.removeCallbacks(dismissRunnable);
        // An open popup is not anchored again; it keeps its place and only its text changes.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
        messageText.postDelayed(dismissRunnable, duration);
    }
}
