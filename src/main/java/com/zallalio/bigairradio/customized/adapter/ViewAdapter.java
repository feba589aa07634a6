/*
 * Binds devices from a map to grid cells that show the name plus air quality, temperature, CO2 and
 * humidity, each with a value, a state text and a colour swatch supplied by the device object.
 * Rows follow the map's key iteration order, which for a HashMap is unspecified. setSelectedCount
 * picks the cell painted with the highlight colour on the next bind. Neither setDataList nor
 * setSelectedCount refreshes the view, so the caller must notify the adapter afterwards.
 */
package com.zallalio.bigairradio.customized.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.po.BeierDevicePO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewAdapter extends BaseAdapter
{
    private Context context;
    private List<BeierDevicePO> list = new ArrayList<>();
    private Handler ewmAuthHandler = new Handler();
    /**
     * -1 matches no position, so no cell is highlighted until a count is set.
     */
    private int selectedCount = -1;
    private String currentSensor = "";
    
    /**
     * Copies every map value in key iteration order, including any null values.
     */
    public ViewAdapter(Context cxt, Map<String, BeierDevicePO> maps)
    {
        this.context = cxt;
        Iterator<String> iter = maps.keySet().iterator();  
        while (iter.hasNext()) {
            String key = iter.next();
            BeierDevicePO beierDevicePO = maps.get(key);
            list.add(beierDevicePO);
        }
    }

    /**
     * Replaces all rows. Clearing after the iterator is created is harmless because the iterator
     * walks the map, not the list.
     */
    public void setDataList(Map<String, BeierDevicePO> maps)
    {
        Iterator<String> iter = maps.keySet().iterator();
        this.list.clear();
        while (iter.hasNext()) {
            String key = iter.next();
            list.add(maps.get(key));
        }
    }
    
    public void setSelectedCount(int count)
    {
        selectedCount = count;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Map<String, BeierDevicePO> getItem(int position) {
        Map<String, BeierDevicePO> tempMap = new HashMap<>();
        BeierDevicePO po = list.get(position);
        tempMap.put(po.getDeviceId(), po);
        return tempMap;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.beier_gridview_item, null);
            viewholder = new ViewHolder();
            viewholder.current_air_quantity = convertView.findViewById(R.id.current_air_quantity);
            viewholder.current_air_state = convertView.findViewById(R.id.current_air_state);
            viewholder.air_state_color = convertView.findViewById(R.id.air_state_color);
            viewholder.current_temp_value = convertView.findViewById(R.id.current_temp_value);
            viewholder.current_temp_state = convertView.findViewById(R.id.current_temp_state);
            viewholder.temp_state_color = convertView.findViewById(R.id.temp_state_color);
            viewholder.current_co2_value = convertView.findViewById(R.id.current_co2_value);
            viewholder.current_co2_state = convertView.findViewById(R.id.current_co2_state);
            viewholder.co2_state_color = convertView.findViewById(R.id.co2_state_color);
            viewholder.current_hum_value = convertView.findViewById(R.id.current_hum_value);
            viewholder.current_hum_state = convertView.findViewById(R.id.current_hum_state);
            viewholder.hum_state_color = convertView.findViewById(R.id.hum_state_color);
            viewholder.device_name = convertView.findViewById(R.id.device_name);
            viewholder.frmlayout_device = convertView.findViewById(R.id.frmlayout_device);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        BeierDevicePO po = list.get(position);
        viewholder.device_name.setText(po.getDeviceName());
        viewholder.current_air_quantity.setText(po.getAir_value());
        viewholder.current_air_state.setText(po.getAirQuantityState());
        // The colour getters return drawable resource ids, which ContextCompat turns into the
        // swatch background. An invalid id would make getDrawable throw.
        viewholder.air_state_color.setBackground(ContextCompat.getDrawable(context,po.getAirQuantityColors()));

        viewholder.current_temp_value.setText(po.getTemp_value());
        viewholder.current_temp_state.setText(po.getTempState());
        viewholder.temp_state_color.setBackground(ContextCompat.getDrawable(context,po.getTempStateColors()));

        viewholder.current_co2_value.setText(po.getCo2_value());
        viewholder.current_co2_state.setText(po.getCo2State());
        viewholder.co2_state_color.setBackground(ContextCompat.getDrawable(context,po.getCo2StateColors()));

        viewholder.current_hum_value.setText(po.getHum_value());
        viewholder.current_hum_state.setText(po.getHumState());
        viewholder.hum_state_color.setBackground(ContextCompat.getDrawable(context,po.getHumStateColors()));

        // Both branches set a colour, so a recycled cell never keeps the highlight from another
        // position.
        if(selectedCount == position)
        {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.ui_pager_value_progress_1));
        }
        else
        {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }


        return convertView;
    }

    /**
     * Caches the cell's child views so findViewById runs only when a cell is first inflated.
     */
    private class ViewHolder {
        FrameLayout frmlayout_device;
        LinearLayout air_state_color;
        TextView device_name;
        TextView current_air_quantity;
        TextView current_air_state;
        LinearLayout temp_state_color;
        TextView current_temp_value;
        TextView current_temp_state;
        LinearLayout co2_state_color;
        TextView current_co2_value;
        TextView current_co2_state;
        LinearLayout hum_state_color;
        TextView current_hum_value;
        TextView current_hum_state;
    }

}
