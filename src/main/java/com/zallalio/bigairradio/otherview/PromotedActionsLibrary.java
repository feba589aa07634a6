/*
 * Builds a dashboard pop-out menu inside a given FrameLayout. setup has to run first, because it
 * stores the context and layout and works out the button size and margin that every button needs.
 * Each button sits in the same bottom-right spot, and opening the menu animates the items upward
 * by translationY so that they form a column above the main button. isMenuOpened records whether
 * the column is out. Remote up and down keys move between buttons by the ids given when each
 * button is added.
 */
package com.zallalio.bigairradio.otherview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘的弹出菜单：右下角一个主按钮，点击后各菜单项从主按钮向上弹出排成一列，再点击收回。
 * 菜单项按加入的顺序自上而下排列，最后加入的一项紧挨主按钮；遥控器上下键按给定的 id 在各项间移动。
 */
public class PromotedActionsLibrary {
    /**
     * true while the menu (the main button) is on screen.
     */
    public boolean isViewShow = false;

    /**
     * Context, layout and sizes are set in setup; addItem and addMainItem read them in
     * createButton.
     */
    private Context context;
    private FrameLayout frameLayout;
    private ImageButton mainButton;
    private List<ImageButton> itemButtons = new ArrayList<ImageButton>();
    private boolean isMenuOpened = false;
    private int buttonSize;
    private int margin;

    public void setup(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.frameLayout = frameLayout;
        float density = context.getResources().getDisplayMetrics().density;
        // A 56 dp button and a 16 dp margin, in pixels: 112 and 32 at density 2.
        buttonSize = (int) (56 * density);
        margin = (int) (16 * density);
    }

    /**
     * Adds a menu item. nextId is the view below it and previousId the one above it (-1 for
     * none).
     */
    public void addItem(Drawable drawable, View.OnClickListener onClickListener, int id, int nextId, int previousId) {
        ImageButton button = createButton(drawable, id, nextId, previousId);
        button.setOnClickListener(onClickListener);
        // Items stay hidden until openMenu shows them.
        button.setVisibility(View.GONE);
        // List order sets the position in the column, as worked in openMenu.
        itemButtons.add(button);
        frameLayout.addView(button);
    }

    public void addMainItem(Drawable drawable, int id, int previousId) {
        // The main button has no down neighbour; up goes to previousId.
        mainButton = createButton(drawable, id, -1, previousId);
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMenuOpened) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
        frameLayout.addView(mainButton);
    }

    /**
     * Shows the main button with the items popped out, and gives the main button the focus.
     */
    public void setViewVisible() {
        // addMainItem has to be called before this method and before setViewGone, since both use
        // mainButton.
        mainButton.setVisibility(View.VISIBLE);
        openMenu();
        mainButton.requestFocus();
        isViewShow = true;
    }

    /**
     * Hides the main button and all items at once.
     */
    public void setViewGone() {
        for (ImageButton button : itemButtons) {
            // Resetting the offset without animation puts every item back on the main button, so
            // the next open starts from there.
            button.setTranslationY(0);
            button.setVisibility(View.GONE);
        }
        isMenuOpened = false;
        mainButton.setVisibility(View.GONE);
        isViewShow = false;
    }

    private ImageButton createButton(Drawable drawable, int id, int nextId, int previousId) {
        ImageButton button = new ImageButton(context);
        button.setId(id);
        button.setImageDrawable(drawable);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setFocusable(true);
        if (nextId != -1) {
            button.setNextFocusDownId(nextId);
        }
        if (previousId != -1) {
            button.setNextFocusUpId(previousId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonSize, buttonSize,
                Gravity.BOTTOM | Gravity.RIGHT);
        // Every button gets the same gravity and margins, so before any translation they all
        // overlap at one spot.
        params.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(params);
        return button;
    }

    // 各项从主按钮处向上弹出，第 i 项停在主按钮上方 (总数 - i) 个按钮高的位置
    private void openMenu() {
        int count = itemButtons.size();
        for (int i = 0; i < count; i++) {
            ImageButton button = itemButtons.get(i);
            button.setVisibility(View.VISIBLE);
            // With 3 items, a size of 112 and a margin of 32, the items move up by 432, 288 and
            // 144 px. The last item added ends up one step above the main button.
            ObjectAnimator.ofFloat(button, "translationY", 0, -(count - i) * (buttonSize + margin)).start();
        }
        isMenuOpened = true;
    }

    private void closeMenu() {
        for (final ImageButton button : itemButtons) {
            // The animation starts from the current offset, so a close during an opening animation
            // goes back smoothly from wherever the item is.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationY", button.getTranslationY(), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // If the menu was opened again before this animation finished, the item stays
                    // visible.
                    if (!isMenuOpened) {
                        button.setVisibility(View.GONE);
                    }
                }
            });
            animator.start();
        }
        // Set right away, before the animations end, so that a quick second click opens the menu
        // again.
        isMenuOpened = false;
    }
}
