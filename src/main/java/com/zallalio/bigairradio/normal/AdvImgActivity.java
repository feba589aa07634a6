/*
 * Shows one image from the shared path list GlobalConsts.imgsPath, fading it in through an
 * ImageSwitcher, and closes itself six seconds later. Each onResume advances the shared index
 * GlobalConsts.imgPosition and wraps to the first entry after the last, so each new showing takes
 * the next image. onCreate sets up the switcher and asks for storage permission. onPause cancels
 * the pending close so it cannot fire while the screen is away, and a return to the screen posts a
 * fresh one.
 */
package com.zallalio.bigairradio.normal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AdvImgActivity extends Activity implements ViewSwitcher.ViewFactory {

	private Context mContext;

	private List<String> filePaths = new ArrayList<String>();

	private ImageSwitcher imageSwitcher;

	private Handler imageSwitcherHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv_img_main);
		mContext = this;

		// 显示宣传图片
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		// The factory must be set before any image is shown, because the switcher builds its two
		// child views through makeView.
		imageSwitcher.setFactory(this);

		// 设置进入动画
		imageSwitcher.setInAnimation(mContext, R.anim.fade_in);
		
		// 设置退出动画
		imageSwitcher.setOutAnimation(mContext, R.anim.fade_out);
		
		// 检查读写外部存储器权限
		int permission = ActivityCompat.checkSelfPermission(mContext,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// 请求用户确认申请权限
			ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
		}
	}
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onResume() {
		super.onResume();
		// Wraps the index before the increment below: with three paths and position 2, it becomes
		// -1 and then 0. When the list is null the index is still incremented.
		if (GlobalConsts.imgsPath != null && GlobalConsts.imgPosition >= GlobalConsts.imgsPath.size() - 1) {
			GlobalConsts.imgPosition = -1;
		}
		GlobalConsts.imgPosition++;
		
		// finish() does not end this method, so the block below repeats the null and size checks
		// before it reads the list.
		if(GlobalConsts.imgsPath == null || GlobalConsts.imgsPath.size() == 0){
			// 没有图片时返回
			finish();
		}

		// 显示
		if (imageSwitcher != null && GlobalConsts.imgsPath != null && GlobalConsts.imgsPath.size() > 0) {

			Bitmap bitmap = BitmapFactory.decodeFile(GlobalConsts.imgsPath
					.get(GlobalConsts.imgPosition));
			Drawable drawable = new BitmapDrawable((Bitmap) bitmap);

			// 设置显示的图片
			imageSwitcher.setImageDrawable(drawable);

			// Closing is scheduled on the handler, so onPause can cancel it.
			imageSwitcherHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 6秒后关闭
					finish();
				}
			}, 1000 * 6);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears every pending callback, including the six-second close posted in onResume.
		imageSwitcherHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(0x00000000);
		i.setAdjustViewBounds(true);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}
}
