/*
 * Shows a grid of device readings from a map of DeviceNewPO objects, with no placeholder padding,
 * so the grid has exactly one cell per device. Each cell shows a 1-based index before the device
 * name, along with PM2.5, PM10 (in the CO2 view), temperature, humidity and a power value. Rows
 * come from map order in the constructor, or from each device's order number in setDataList.
 */
package com.zallalio.bigairradio.custom.aiersi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.DeviceNewPO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AierisDetailAdapter_zonghui extends BaseAdapter {
    private Context context;

    private List<DeviceNewPO> list = new ArrayList<>();

    private int selectedCount = -1;

    /**
     * Rows follow the map's key iteration order. The CO2 value of each device is cleared to an
     * empty string, which changes the caller's objects.
     */
    public AierisDetailAdapter_zonghui(Context context, Map<String, DeviceNewPO> maps) {
        this.context = context;
        Iterator<String> iter = maps.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            DeviceNewPO devicePO = maps.get(key);
            devicePO.setCo2_value("");
            list.add(devicePO);
        }
    }

    public void setDataList(Map<String, DeviceNewPO> maps) {
        list.clear();
        // The map is scanned once per slot i, and the first device whose getOrder() equals i is
        // taken. Devices with an order outside 0..n-1, or with a repeated order, are dropped, so
        // the list can end up shorter than the map.
        for (int i = 0; i < maps.keySet().size(); i++) {
            Iterator<String> iter = maps.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                DeviceNewPO devicePO = maps.get(key);
                if (devicePO.getOrder() == i) {
                    list.add(devicePO);
                    break;
                }
            }
        }
    }

    public void setSelectedCount(int count) {
        this.selectedCount = count;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public DeviceNewPO getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position and does not identify a device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // A new view is inflated once and its holder is stored as the tag. Recycled views reuse
        // that holder, so all the text below is set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.aieris_gridview_item, null);
            viewholder = new ViewHolder();
            viewholder.out_device_name = (TextView) convertView.findViewById(R.id.out_device_name);
            viewholder.out_pm25_value = (TextView) convertView.findViewById(R.id.out_pm25_value);
            viewholder.out_co2_value = (TextView) convertView.findViewById(R.id.out_co2_value);
            viewholder.out_real_temp = (TextView) convertView.findViewById(R.id.out_real_temp);
            viewholder.out_real_hum = (TextView) convertView.findViewById(R.id.out_real_hum);
            viewholder.out_pm25_state = (TextView) convertView.findViewById(R.id.out_pm25_state);
            viewholder.bg_item = (LinearLayout) convertView.findViewById(R.id.bg_item);
            viewholder.lineView = convertView.findViewById(R.id.view_line);
            viewholder.ll_co2 = convertView.findViewById(R.id.ll_co2);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        DeviceNewPO po = this.list.get(position);
        // The index shown is the position plus one, so the device in position 2 appears as "3:"
        // followed by its name.
        viewholder.out_device_name.setText((position+1)+":"+po.getDeviceName());
        // Only an isOnLine value of 1 gives a white name. Any other value is shown in gray.
        if (po.getIsOnLine() == 1) {
            viewholder.out_device_name.setTextColor(Color.WHITE);
        } else {
            viewholder.out_device_name.setTextColor(Color.GRAY);
        }
        viewholder.out_pm25_value.setText(po.getAir_value());
        // The view with the CO2 id shows the PM10 value in this grid.
        viewholder.out_co2_value.setText(po.getPm10_value());
        viewholder.out_real_temp.setText(po.getTemp_value());
        viewholder.out_real_hum.setText(po.getHum_value());
        // The state view shows a fixed label followed by the power value, in place of a PM2.5
        // state.
        viewholder.out_pm25_state.setText("电量："+po.getPower_value());

        return convertView;
    }

    private class ViewHolder {
        View lineView;
        TextView out_device_name, out_pm25_value, out_co2_value,
                out_real_temp, out_real_hum, out_pm25_state;
        LinearLayout bg_item;
        View ll_co2;
    }
}
