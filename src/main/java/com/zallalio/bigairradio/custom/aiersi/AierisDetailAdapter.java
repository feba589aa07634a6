/*
 * Shows a grid of device readings: the name, PM2.5, CO2, temperature, humidity and a PM2.5 state
 * label. It builds its row list from a map of DeviceNewPO objects, either by map iteration order
 * or by each device's order number. It then pads the list with one shared "--" placeholder row
 * until it has at least 8 rows and the count is a multiple of 4. getView fills a recycled item
 * view from the row at that position.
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
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.po.DeviceNewPO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AierisDetailAdapter extends BaseAdapter
{
    private Context context;
    
    /**
     * Rows in display order. Padding adds the same placeholder instance several times, so changing
     * one padded row changes all of them.
     */
    private List<DeviceNewPO> list = new ArrayList<DeviceNewPO>();
    
    private int selectedCount = -1;
    
    /**
     * Rows follow the map's key iteration order, not the devices' order numbers.
     */
    public AierisDetailAdapter(Context context,Map<String,DeviceNewPO> maps)
    {
        this.context = context;
            
        Iterator<String> iter = maps.keySet().iterator();
        while (iter.hasNext())
        {
            String key = iter.next();
            DeviceNewPO devicePO = maps.get(key);
            // This writes to the caller's objects, so the CO2 text of every device passed in here
            // becomes blank.
            devicePO.setCo2_value("");
            list.add(devicePO);
        }
        
        //添加一项 设备离线
        DeviceNewPO offlinePO = new DeviceNewPO();
        // This shared placeholder fills the empty cells of the grid.
        offlinePO.setDeviceName("--");
        offlinePO.setDeviceId("-1");
        offlinePO.setAir_value("--");
        // The placeholder copies the first device's CO2 style: null if that value is null, and an
        // empty string otherwise or when there are no devices.
        if(list.size()==0)
        {
            offlinePO.setCo2_value("");
        }
        else
        {
            if(list.get(0).getCo2_value()==null)
            {
                offlinePO.setCo2_value(null);
            }
            else
            {
                offlinePO.setCo2_value("");
            }
        }
        offlinePO.setTotal_clean("--");
        offlinePO.setOpen_state("0");
        //添加设备离线 并 填充到4的倍数
        while (list.size()<8 || list.size() % 4 != 0)
        {
            // Examples: 0 devices give 8 rows, 5 give 8, 8 give 8, and 9 give 12.
            list.add(offlinePO);
        }
    }
    
    /**
     * Rebuilds the rows, ordered by getOrder() instead of map order, then pads the list the same
     * way the constructor does.
     */
    public void setDataList(Map<String,DeviceNewPO> maps)
    {
        list.clear();
        for (int i = 0; i < maps.keySet().size(); i++)
        {
            Iterator<String> iter = maps.keySet().iterator();
            while (iter.hasNext())
            {
                String key = iter.next();
                DeviceNewPO devicePO = maps.get(key);
                // For slot i, only the first device found with order i is added. With n entries,
                // orders outside 0..n-1 are dropped and duplicate orders leave gaps. For example,
                // two devices with orders 0 and 2 produce one device row, followed by
                // placeholders.
                if (devicePO.getOrder() == i)
                {
                    list.add(devicePO);
                    break;
                }
            }
        }
        DeviceNewPO offlinePO = new DeviceNewPO();
        offlinePO.setDeviceName("--");
        offlinePO.setDeviceId("-1");
        offlinePO.setAir_value("--");
        if(list.size()==0)
        {
            offlinePO.setCo2_value("");
        }
        else
        {
            if(list.get(0).getCo2_value()==null)
            {
                offlinePO.setCo2_value(null);
            }
            else
            {
                offlinePO.setCo2_value("");
            }
        }
        offlinePO.setTotal_clean("--");
        offlinePO.setOpen_state("0");
        //添加设备离线 并 填充到4的倍数
        while (list.size()<8 || list.size() % 4 != 0)
        {
            list.add(offlinePO);
        }
    }
    
    public void setSelectedCount(int count)
    {
        this.selectedCount = count;
    }
    
    @Override
    public int getCount()
    {
        return this.list.size();
    }
    
    @Override
    public DeviceNewPO getItem(int position)
    {
        return this.list.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it does not identify a device once the list is rebuilt.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewholder = null;
        // A new view is inflated once and its holder is stored as the tag. Recycled views reuse
        // the holder, so every field below must be set again on each call.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.aieris_gridview_item, null);
            viewholder = new ViewHolder();
            viewholder.out_device_name = (TextView)convertView.findViewById(R.id.out_device_name);
            viewholder.out_pm25_value = (TextView)convertView.findViewById(R.id.out_pm25_value);
            viewholder.out_co2_value = (TextView)convertView.findViewById(R.id.out_co2_value);
            viewholder.out_real_temp = (TextView)convertView.findViewById(R.id.out_real_temp);
            viewholder.out_real_hum = (TextView)convertView.findViewById(R.id.out_real_hum);
            viewholder.out_pm25_state = (TextView)convertView.findViewById(R.id.out_pm25_state);
            viewholder.bg_item = (LinearLayout)convertView.findViewById(R.id.bg_item);
            viewholder.lineView = convertView.findViewById(R.id.view_line);
            viewholder.ll_co2 = convertView.findViewById(R.id.ll_co2);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder)convertView.getTag();
        }
        
        DeviceNewPO po = this.list.get(position);
        
        viewholder.out_device_name.setText(po.getDeviceName());
        // Only an isOnLine value of 1 gets the dark blue name. Any other value is shown in gray.
        if(po.getIsOnLine()==1){
            viewholder.out_device_name.setTextColor(Color.rgb(2, 32, 83));
        }else{
            viewholder.out_device_name.setTextColor(Color.GRAY);
        }
        viewholder.out_pm25_value.setText(po.getAir_value());
        viewholder.out_co2_value.setText(po.getCo2_value());
        viewholder.out_real_temp.setText(po.getTemp_value());
        viewholder.out_real_hum.setText(po.getHum_value());
        // The global flag chooses between the English state text and the default state text. Both
        // branches use the same color lookup.
        if(GlobalConsts.chAndenChange){
            // A decimal value is rounded. Parsing throws on "--", an empty value or a null value,
            // so placeholder rows land in the catch and get empty state text. The text color is
            // left as it was.
            try
            {
                // For example, an air value of "35.6" rounds to 36, which is passed to both the
                // state text lookup and the state color lookup.
                viewholder.out_pm25_state.setText(GlobalConsts.getPm25StateEn(Math.round(Float.parseFloat(po.getAir_value()))));
                viewholder.out_pm25_state.setTextColor(context.getResources().getColor(GlobalConsts.getPm25StateColor(Math.round(Float.parseFloat(po.getAir_value())))));
            }
            catch (Exception e)
            {
                viewholder.out_pm25_state.setText("");
            }
        }else{

            try
            {
                viewholder.out_pm25_state.setText(GlobalConsts.getPm25State(Math.round(Float.parseFloat(po.getAir_value()))));
                viewholder.out_pm25_state.setTextColor(context.getResources().getColor(GlobalConsts.getPm25StateColor(Math.round(Float.parseFloat(po.getAir_value())))));
            }
            catch (Exception e)
            {
                viewholder.out_pm25_state.setText("");
            }
        }
        
        return convertView;
    }
    
    private class ViewHolder
    {
        View lineView;
        TextView out_device_name, out_pm25_value, out_co2_value,
            out_real_temp, out_real_hum, out_pm25_state;
        LinearLayout bg_item;
        View ll_co2;
    }
}
