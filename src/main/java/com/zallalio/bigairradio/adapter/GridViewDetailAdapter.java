/*
 * Turns one DeviceNewPO into a list of sensor cells, one map per reading whose value is non-null,
 * and shows each cell as a grid item with name, value, unit in parentheses and state. Cells keep a
 * fixed order: PM25, CO2, VOC, temperature, humidity, formaldehyde, noise, light, power, CO. Each
 * map holds NAME, VALUE, UNIT and STATE; from temperature onward it also holds BACK, a background
 * resource for the value. setContent clears the list and rebuilds it from another object, and
 * getCount returns the number of cells, which DeviceNewListAdapter uses as the grid's column
 * count.
 */
package com.zallalio.bigairradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.DeviceNewPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> sensors = new ArrayList<Map<String, Object>>();
    /**
     * Counts only PM25, CO2 and VOC cells and is reset on each rebuild; getCount uses
     * sensors.size() instead. A po with PM25, temperature and humidity gives sensorNum 1 but a
     * count of 3.
     */
    private int sensorNum = 0;

    public GridViewDetailAdapter(Context context, DeviceNewPO po) {
        this.context = context;
        initData(po);
    }

    public void setContent(DeviceNewPO po) {
        // initData only appends, so without this clear each call would add a second set of cells.
        sensors.clear();
        initData(po);
    }

    private void initData(DeviceNewPO po) {
        sensorNum = 0;
        // A reading is shown only when its value is non-null. Unit and state are taken from the PO
        // without a null check.
        if (po.getAir_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "PM25");
            tempMap.put("VALUE", po.getAir_value());
            tempMap.put("UNIT", po.getPm25Unit());
            tempMap.put("STATE", po.getAirQuantityState());
            sensors.add(tempMap);
            sensorNum++;
        }

        if (po.getCo2_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "CO2");
            tempMap.put("VALUE", po.getCo2_value());
            tempMap.put("UNIT", po.getCo2Unit());
            tempMap.put("STATE", po.getCo2State());
            sensors.add(tempMap);
            sensorNum++;
        }

        if (po.getVoc_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "VOC");
            tempMap.put("VALUE", po.getVoc_value());
            tempMap.put("UNIT", po.getVocUnit());
            tempMap.put("STATE", po.getVocState());
            sensors.add(tempMap);
            sensorNum++;
        }
        // Temperature and the cells after it carry BACK, the PO's state color resource, which
        // getView sets as the value's background.
        if (po.getTemp_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "温度");
            tempMap.put("VALUE", po.getTemp_value());
            tempMap.put("UNIT", po.getTempUnit());
            tempMap.put("STATE", po.getTempState());
            tempMap.put("BACK", po.getTempStateColors());
            sensors.add(tempMap);
        }
        if (po.getHum_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "湿度");
            tempMap.put("VALUE", po.getHum_value());
            tempMap.put("UNIT", po.getHumUnit());
            tempMap.put("STATE", po.getHumState());
            tempMap.put("BACK", po.getHumStateColors());
            sensors.add(tempMap);
        }
        if (po.getHcho_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "甲醛");
            tempMap.put("VALUE", po.getHcho_value());
            tempMap.put("UNIT", po.getHchoUnit());
            tempMap.put("STATE", po.getHchoState());
            tempMap.put("BACK", po.getHchoStateColors());
            sensors.add(tempMap);
        }
        if (po.getNoise_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "噪音");
            tempMap.put("VALUE", po.getNoise_value());
            tempMap.put("UNIT", po.getNoiseUnit());
            tempMap.put("STATE", po.getNoiseState());
            tempMap.put("BACK", po.getNoiseStateColors());
            sensors.add(tempMap);
        }
        if (po.getLight_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "光照");
            tempMap.put("VALUE", po.getLight_value());
            tempMap.put("UNIT", po.getLightUnit());
            tempMap.put("STATE", po.getLightState());
            tempMap.put("BACK", po.getLightStateColors());
            sensors.add(tempMap);
        }
        // The power cell has an empty unit, so it shows "()", and BACK 0, which removes any
        // background from the value.
        if (po.getPower_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "电量");
            tempMap.put("VALUE", po.getPower_value());
            tempMap.put("UNIT", "");
            tempMap.put("STATE", po.getPowerState());
            tempMap.put("BACK", 0);
            sensors.add(tempMap);
        }
        // CO also uses BACK 0, so its value has no background color.
        if (po.getCo_value() != null) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("NAME", "CO");
            tempMap.put("VALUE", po.getCo_value());
            tempMap.put("UNIT", po.getCoUnit());
            tempMap.put("STATE", po.getCoState());
            tempMap.put("BACK", 0);
            sensors.add(tempMap);
        }

    }

    @Override
    public int getCount() {
        return sensors.size();
    }

    @Override
    public Object getItem(int position) {
        return sensors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Only new views are inflated; the tag keeps the four TextViews for reuse.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.choice_device_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.sensor_n = (TextView) convertView
                    .findViewById(R.id.sensor_n);
            viewHolder.sensor_u = (TextView) convertView
                    .findViewById(R.id.sensor_u);
            viewHolder.sensor_v = (TextView) convertView
                    .findViewById(R.id.sensor_v);
            viewHolder.sensor_s = (TextView) convertView
                    .findViewById(R.id.sensor_s);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // NAME is always a literal and VALUE is non-null by the checks in initData. UNIT is used
        // outside the try, so it must be non-null for every cell.
        viewHolder.sensor_n.setText(sensors.get(position).get("NAME")
                .toString());
        viewHolder.sensor_v.setText(sensors.get(position).get("VALUE")
                .toString());
        // Example: a UNIT of "ppm" is shown as "(ppm)".
        viewHolder.sensor_u.setText("("
                + sensors.get(position).get("UNIT").toString() + ")");
        // PM25, CO2 and VOC cells have no "BACK", so unboxing the null throws. This catch absorbs
        // that after STATE has been set and clears the value's background.
        try {
            viewHolder.sensor_s.setText(sensors.get(position).get("STATE")
                    .toString());
            viewHolder.sensor_v.setBackgroundResource((Integer) sensors.get(position)
                    .get("BACK"));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Clearing the background also matters for recycled views, which would otherwise keep
            // the color of the cell they showed before.
            viewHolder.sensor_v.setBackgroundResource(0);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView sensor_n;
        public TextView sensor_v;
        public TextView sensor_u;
        public TextView sensor_s;

    }
}
