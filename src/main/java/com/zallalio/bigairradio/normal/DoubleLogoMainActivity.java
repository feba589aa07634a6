/*
 * Activity that shows the double_logo_main layout and takes its other behavior from BaseActivity.
 */
package com.zallalio.bigairradio.normal;

import android.os.Bundle;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.home.BaseActivity;

public class DoubleLogoMainActivity extends BaseActivity {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Android throws SuperNotCalledException if super.onCreate is skipped.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_logo_main);

	}

}
