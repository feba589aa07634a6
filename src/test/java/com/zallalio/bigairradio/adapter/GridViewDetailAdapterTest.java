/*
 * Checks that handing the adapter a new DeviceNewPO through setContent rebuilds its cells in
 * place: the count stays the same and the first cell's value shows the new air reading, not the
 * old one.
 */
package com.zallalio.bigairradio.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.DeviceNewPO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridViewDetailAdapterTest {

	@Test
	public void newReadingsReplaceTheOldCells() throws Exception {
		DeviceNewPO po = new DeviceNewPO();
		po.setAir_value("40");
		po.setCo2_value("600");
		GridViewDetailAdapter adapter = new GridViewDetailAdapter(RuntimeEnvironment.getApplication(), po);
		// The count from the first reading is the baseline; both readings set the same two fields.
		int cells = adapter.getCount();

		DeviceNewPO next = new DeviceNewPO();
		next.setAir_value("80");
		next.setCo2_value("900");
		adapter.setContent(next);

		assertEquals(cells, adapter.getCount());
		TextView value = (TextView) adapter.getView(0, null, null).findViewById(R.id.sensor_v);
		assertEquals("80", value.getText().toString());
	}
}
