/*
 * Fills two fields of EditMainInfoActivity, clicks save and expects the activity to finish with
 * the logo text stored under company/edt_logo. A second instance built afterwards must show the
 * saved address, so the fields are filled from preferences when the screen is created.
 */
package com.zallalio.bigairradio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditMainInfoActivityTest {

	/** The edited company texts are kept and shown again the next time. */
	@Test
	public void savesTheCompanyTexts() {
		EditMainInfoActivity activity = Robolectric.buildActivity(EditMainInfoActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_logo)).setText("示例科技");
		((EditText) activity.findViewById(R.id.edt_add1)).setText("郑州市高新区示例路1号");

		activity.findViewById(R.id.enter_save).performClick();

		assertTrue(activity.isFinishing());
		// The read passes a fallback default, so a missing key fails the comparison instead of
		// throwing.
		assertEquals("示例科技", PreferenceUtil.getSharedPreferencesSingle(activity, "company", "edt_logo", ""));
		// A fresh instance rather than the finishing one, so the address can only come from what
		// was saved.
		EditMainInfoActivity again = Robolectric.buildActivity(EditMainInfoActivity.class).setup().get();
		assertEquals("郑州市高新区示例路1号", ((EditText) again.findViewById(R.id.edt_add1)).getText().toString());
	}
}
