/*
 * Builds a full-width, content-height popup from the mapinfo_popupwindow layout that shows a
 * QR-code image and a hint text. Callers fill these in with setEwmImg and setHint after
 * construction. The popup slides in from the right in landscape and from the bottom otherwise,
 * over a nearly transparent background.
 */
package com.zallalio.bigairradio.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

/*
 * 自定义弹出窗体类
 * 
 */
public class MapInfoPopupWindow extends PopupWindow {
	private View   mMenuView;
	private ImageView ewmImg;
	private TextView  scan,scan_btn;
	private ImageView wxImg;
    public void setEwmImg(Bitmap qrCodeBitmap){
        ewmImg.setImageBitmap(qrCodeBitmap);
    }
	public void setHint(String content){
		// The hint text goes into the view with id scan_btn, which is held in the field scan.
		scan.setText(content);
	}

public MapInfoPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
	super(context);
	LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// The layout is inflated with a null parent, so its root layout params are not applied; width
	// and height are set explicitly below instead.
	mMenuView = inflater.inflate(R.layout.mapinfo_popupwindow, null);
	ewmImg = (ImageView) mMenuView.findViewById(R.id.img_ewm);
	scan = (TextView) mMenuView.findViewById(R.id.scan_btn);

    // 设置弹出窗体的View
    this.setContentView(mMenuView);
    // 设置弹出窗体的宽
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    // 设置弹出窗体的高
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    //动画效果：横屏从右侧弹出，否则从底部弹出
	if (context.getResources().getConfiguration().orientation == 2) {
		this.setAnimationStyle(R.style.AnimRight);
	} else {
		this.setAnimationStyle(R.style.AnimBottom);
	}
    // 实例化一个近乎透明的ColorDrawable
    ColorDrawable dw = new ColorDrawable(0x02000000);
    // 设置弹出窗体的背景
    this.setBackgroundDrawable(dw);

}



}
