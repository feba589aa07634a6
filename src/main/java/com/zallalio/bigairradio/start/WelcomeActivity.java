/*
 * Shows the splash screen and, when its text animation finishes, waits five seconds before opening
 * LoginActivity and closing itself. The sequence is onCreate, then findView, which sets up the
 * views and animation listener, then init, which posts the delayed runnable once the animation
 * ends. onDestroy removes that runnable so a splash closed early does not start the login screen
 * later. It also optionally speaks a greeting and shows the app version.
 */
package com.zallalio.bigairradio.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.application.HomeApplication;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.otherview.HightLightTextView;
import com.zallalio.bigairradio.util.SoftUtil;
import com.zallalio.bigairradio.util.SpUtil;
import com.zallalio.bigairradio.util.movieeffect.MatchTextView;
import com.zallalio.bigairradio.util.movieeffect.util.MatchView;
import com.zallalio.bigairradio.util.patheffect.PathTextView;

public class WelcomeActivity extends Activity{
    protected static final String TAG = "WelcomeActivity";
    
    private ImageView mImageView;

	private SharedPreferences sp;
	private Context mContext;
	private TextView versionText;

	private PathTextView mPathTextView;
	private MatchTextView mMatchTextView;
	/**
	 * Saved so onDestroy can remove the delayed callback; it stays null until the animation has
	 * finished.
	 */
	private Runnable mLoginRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_welcome_activity);
        mContext = this;
        findView();
    }

    @Override
    protected void onDestroy() {
        // Without this, the posted runnable could still fire after the activity is gone and open
        // LoginActivity.
        mImageView.removeCallbacks(mLoginRunnable);
        super.onDestroy();
    }

	private void findView() {
		mImageView = (ImageView) this.findViewById(R.id.iv_welcome);
		mMatchTextView = (MatchTextView) findViewById(R.id.mMatchTextView);
		// In private-order builds, the company text is replaced by a fixed name.
		if (GlobalConsts.isPrivateOrder) {
			HightLightTextView company = (HightLightTextView) findViewById(R.id.company);
			company.setText("示例企业");
		}
		mMatchTextView.setLineWidth(5);
        mMatchTextView.setMatchInListener(new MatchView.MatchInListener() {
			
			@Override
			public void onProgressUpdate(float progress) {
				
			}
			
			@Override
			public void onFinish() {
				// The delayed navigation is scheduled only after the text animation reports it has
				// finished.
				init();
			}
			
			@Override
			public void onBegin() {
				
			}
		});
        // Speaks the greeting only when voice is enabled in GlobalConsts and HomeApplication
        // reports that speech synthesis is available.
        if(GlobalConsts.isSupportVoice && HomeApplication.isSurpportTTS){
        	//语音合成
            HomeApplication.mSpeechSynthesizer.speak("空气电台  不止于检测");
        }
        versionText = (TextView) findViewById(R.id.version);
        versionText.setText("V " + SoftUtil.getVersionName(mContext));
	}
    
    /**
     * 初始化启动项
     */
    private void init() {
        // The 5000 ms delay counts from the end of the animation, not from activity creation.
        mImageView.postDelayed(mLoginRunnable = new Runnable() { 
            @Override
            public void run() {
        		sp = SpUtil.getInstance().getSharePerference(mContext);
                // When isFirst reports false, the isFirst preference is set to true before
                // navigating; both branches then open the login screen.
                if(!SpUtil.getInstance().isFirst(sp)){
                	SpUtil.getInstance().setBooleanSharedPerference(sp, "isFirst", true);
                	loginNextActivity();
                }else{
                	loginNextActivity();
                }
            }
        }, 5000);
    }
    
	/**
	 * 进入登录页面
	 */
	private void loginNextActivity() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
		// Finishing the splash keeps it out of the back stack, so Back from the login screen does
		// not return here.
		this.finish();
	}
}
