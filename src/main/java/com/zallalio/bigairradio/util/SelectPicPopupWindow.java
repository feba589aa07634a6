/*
 * Popup that shows two images and a line of text, sliding in from the side or the bottom. The
 * constructor inflates R.layout.popupwindow and binds its three views to fields. The setters only
 * swap content in those views, so they can be called at any time after construction.
 */
package com.zallalio.bigairradio.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalio.bigairradio.R;

public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;
	private ImageView ewmImg;
	private ImageView wxImg;
	private TextView scan;

	public void setEwmImg(Bitmap qrCodeBitmap) {
		ewmImg.setImageBitmap(qrCodeBitmap);
	}

	public  void  setEwmWxImg(Bitmap qrCodeBitmap) {
		wxImg.setImageBitmap(qrCodeBitmap);
	}
	public  void  setEwmWxImgDrawable(Drawable qrCodeBitmap) {
		wxImg.setImageDrawable(qrCodeBitmap);
	}

	public void setHint(String content) {
		scan.setText(content);
	}

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent because the popup window hosts it rather than a
		// view tree; setContentView below attaches it.
		mMenuView = inflater.inflate(R.layout.popupwindow, null);

		ewmImg = (ImageView) mMenuView.findViewById(R.id.img_ewm);
		wxImg = (ImageView) mMenuView.findViewById(R.id.img_wx_ewm);
		scan = (TextView) mMenuView.findViewById(R.id.scan_btn);

		setContentView(mMenuView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Landscape gets the AnimRight style and every other orientation gets AnimBottom. The
		// choice is made once, at construction, so a later rotation keeps the first style.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setAnimationStyle(R.style.AnimRight);
		}else {
			this.setAnimationStyle(R.style.AnimBottom);
		}
		ColorDrawable dw = new ColorDrawable(0x2000000);
		this.setBackgroundDrawable(dw);

	}

}
