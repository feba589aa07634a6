/*
 * Supplies device rows to an Android list or grid, where each row shows a device's name, PM2.5 and
 * CO2 readings with bars, total clean hours, and on/off and cleaning icons. The data arrives
 * either as a list copied in order, or as a map whose entries are ordered by each device's order
 * value. Only setDataList(Map) pads the list with "--" placeholder rows so the count is a multiple
 * of three. setMGridHeight and setSelectedCount set state that getView reads on each bind: a
 * forced row height and the position drawn in bold.
 */
package com.zallalio.bigairradio.customized.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.otherview.SpringProgressView;
import com.zallalio.bigairradio.po.BeierDevicePO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeirDetailAdapter extends BaseAdapter {
    private Context context;
    private List<BeierDevicePO> list = new ArrayList<>();
    /**
     * -1 matches no position because positions start at 0, so no row is bold until a count is set.
     */
    private int selectedCount = -1;
    /**
     * 0 or less leaves row heights as inflated; a positive value is applied to every bound row.
     */
    private int ll_height = 0;

    public BeirDetailAdapter(Context cxt, List<BeierDevicePO> maps) {
        this.context = cxt;
        this.list.clear();
        for(int i=0;i<maps.size();i++){
            list.add(maps.get(i));
        }
    }

    /**
     * For each index i from 0 to size-1, scans the keys and takes the first entry whose order
     * equals i. Entries whose order falls outside that range are never added. For example, orders
     * 0, 2 and 5 give rows for 0 and 2 only. When two entries share an order, only the first met
     * in key iteration is used. Unlike setDataList(Map), this constructor adds no padding.
     */
    public BeirDetailAdapter(Context cxt, Map<String, BeierDevicePO> maps) {
        this.context = cxt;//每顺序取出
        for (int i=0;i<maps.keySet().size();i++){
            for (String s : maps.keySet()) {
                BeierDevicePO beierDevicePO = maps.get(s);
                if (beierDevicePO.getOrder()==i){
                    list.add(beierDevicePO);
                    break;
                }
            }
        }
    }

    public void setDataList(List<BeierDevicePO> maps){
        this.list.clear();
        for(int i=0;i<maps.size();i++){
            list.add(maps.get(i));
        }
        BeierDevicePO beierDevicePO = new BeierDevicePO();
        beierDevicePO.setDeviceName("--");
        beierDevicePO.setDeviceId("-1");
        beierDevicePO.setAir_value("--");
        beierDevicePO.setCo2_value("--");
        beierDevicePO.setTotal_clean("--");
        beierDevicePO.setOpen_state("0");

        if(list.size()%3!=0){

        }
    }

    /**
     * Rebuilds the list with the same order-based selection as the map constructor, then pads it.
     */
    public void setDataList(Map<String, BeierDevicePO> maps) {
        this.list.clear();

        for (int i=0;i<maps.keySet().size();i++){
            for (String s : maps.keySet()) {
                BeierDevicePO beierDevicePO = maps.get(s);
                if (beierDevicePO.getOrder()==i){
                    list.add(beierDevicePO);
                    break;
                }
            }
        }

        BeierDevicePO beierDevicePO = new BeierDevicePO();
        beierDevicePO.setDeviceName("--");
        beierDevicePO.setDeviceId("-1");
        beierDevicePO.setAir_value("--");
        beierDevicePO.setCo2_value("--");
        beierDevicePO.setTotal_clean("--");
        beierDevicePO.setOpen_state("0");

        // The same placeholder instance fills every gap. For example, 7 devices get 2
        // placeholders, making 9 cells. An empty map gets none, because 0 % 3 is 0.
        while(list.size()%3!=0){
           list.add(beierDevicePO);
        }
    }

    public void setMGridHeight(int height){
        ll_height = height;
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
    public BeierDevicePO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            // Inflating with a null parent discards the layout's root params, so MATCH_PARENT
            // params are set explicitly below. The cast to Activity means the adapter's context
            // must be an Activity.
            convertView = LayoutInflater.from(context).inflate(R.layout.beier_listview_item_new, null);
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(lparams);

            viewholder = new ViewHolder();
            viewholder.ll_grid_item = convertView.findViewById(R.id.ll_grid_item);
            viewholder.current_air_value = convertView.findViewById(R.id.pollute_pm25_nr_txt);
            viewholder.total_clean_days = convertView.findViewById(R.id.total_clean);
            viewholder.pollute_co2_txt = convertView.findViewById(R.id.pollute_co2_txt);
            viewholder.pollute_pm25_txt = convertView.findViewById(R.id.pollute_pm25_txt);
            viewholder.total_count_txt = convertView.findViewById(R.id.total_count_txt);
            viewholder.current_co2_value = convertView.findViewById(R.id.pollute_co2_value_txt);
            viewholder.open_state = convertView.findViewById(R.id.open_state);
            viewholder.clean_state = convertView.findViewById(R.id.clean_state);
            viewholder.open_state_default = viewholder.open_state.getDrawable();
            viewholder.clean_state_default = viewholder.clean_state.getDrawable();
            viewholder.device_name = convertView.findViewById(R.id.beier_item_name);
            viewholder.pm25Progress = convertView.findViewById(R.id.progressBar_pm25);
            viewholder.co2Progress = convertView.findViewById(R.id.progressBar_co2);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // The cast only succeeds when ll_grid_item holds AbsListView.LayoutParams, meaning it must
        // be the row root that received those params at inflation.
        if(ll_height>0){
            //强制设置格子高度
            AbsListView.LayoutParams linearParams =(AbsListView.LayoutParams) viewholder.ll_grid_item.getLayoutParams();
            linearParams.height = ll_height;
            viewholder.ll_grid_item.setLayoutParams(linearParams);
        }

        BeierDevicePO po = list.get(position);
        // Placeholders (id "-1") and offline devices are greyed out. A null device id skips this
        // test, so such a row stays white even when offline.
        if(po.getDeviceId()!=null&&(po.getDeviceId().equals("-1")||po.getIsOnLine()==0)){
            viewholder.device_name.setTextColor(context.getResources().getColor(R.color.unfocused));
            viewholder.pollute_co2_txt.setTextColor(context.getResources().getColor(R.color.unfocused));
            viewholder.pollute_pm25_txt.setTextColor(context.getResources().getColor(R.color.unfocused));
            viewholder.total_count_txt.setTextColor(context.getResources().getColor(R.color.unfocused));
        }else{
            viewholder.device_name.setTextColor(context.getResources().getColor(R.color.white));
            viewholder.pollute_co2_txt.setTextColor(context.getResources().getColor(R.color.white));
            viewholder.pollute_pm25_txt.setTextColor(context.getResources().getColor(R.color.white));
            viewholder.total_count_txt.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Names longer than 9 characters are cut to 9 plus "..". For example, "LivingRoomPurifier"
        // shows as "LivingRoo..". The name must be non-null.
        if(po.getDeviceName().length()>9){
            viewholder.device_name.setText(po.getDeviceName().substring(0,9)+"..");
        }else {
            viewholder.device_name.setText(po.getDeviceName());
        }
        viewholder.current_air_value.setText(po.getAir_value());
        // For example, "120" from an online device shows as "120 h". A null value, "--", or an
        // offline device shows blank.
        if(po.getTotal_clean()!=null && !po.getTotal_clean().equals("--") && po.getIsOnLine()!=0){
            viewholder.total_clean_days.setText(po.getTotal_clean()+" h");
        }else {
            viewholder.total_clean_days.setText("");
        }
        viewholder.current_co2_value.setText(po.getCo2_value());
        // The bars are scaled so that 200 fills the PM2.5 bar and 2000 fills the CO2 bar.
        viewholder.pm25Progress.setMaxCount(200);
        // Any value that fails to parse, such as "--" (NumberFormatException) or null
        // (NullPointerException), puts the bar at 0 instead of throwing.
        try {
            viewholder.pm25Progress.setCurrentCount( Float.parseFloat(po.getAir_value()));
        }catch (Exception e){
            viewholder.pm25Progress.setCurrentCount(0);
        }
        viewholder.co2Progress.setMaxCount(2000);
        try {
            viewholder.co2Progress.setCurrentCount( Float.parseFloat(po.getCo2_value()));
        }catch (Exception e){
            viewholder.co2Progress.setCurrentCount(0);
        }

        // Views are recycled, so the icon is first reset to the layout's own drawable; otherwise a
        // previous row's icon would stay. Only FC1 devices that are online with state "1" get the
        // open icon. The offline check runs afterwards and wins for FC1 state "0" or any offline
        // device. Other online devices keep the default.
        viewholder.open_state.setImageDrawable(viewholder.open_state_default);
        //是否开关机
        if(po.getFc1_open_state()!=null &&po.getDeviceType()!=null && po.getDeviceType().equals("FC1")
                && po.getFc1_open_state().equals("1") && po.getIsOnLine()==1){
            viewholder.open_state.setImageResource(R.drawable.beier_open_state);
        }
        if((po.getFc1_open_state()!=null &&po.getDeviceType()!=null&& po.getDeviceType().equals("FC1")
                && po.getFc1_open_state().equals("0")) || po.getIsOnLine()==0){
            viewholder.open_state.setImageResource(R.drawable.beier_offline_state);
        }
        // The same reset-then-override order as the power icon, but with no device-type condition.
        viewholder.clean_state.setImageDrawable(viewholder.clean_state_default);
        //是否净化
        if(po.getClean_state()!=null && po.getClean_state().equals("1") && po.getIsOnLine()==1){
            viewholder.clean_state.setImageResource(R.drawable.beier_clean_state);
        }
        if((po.getClean_state()!=null &&po.getClean_state().equals("0"))|| po.getIsOnLine()==0){
            viewholder.clean_state.setImageResource(R.drawable.clean_offline_state);
        }

        // Bold is set off explicitly for unselected rows, because a recycled view may still carry
        // bold text from the selected row.
        TextPaint tp = viewholder.device_name.getPaint();
        //设置加粗
        if(selectedCount == position)
        {
            tp.setFakeBoldText(true);
        }
        else
        {

            tp.setFakeBoldText(false);
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views for a row. The two default drawables are captured once at
     * inflation so getView can restore them on every rebind.
     */
    private class ViewHolder {
        LinearLayout ll_grid_item;
        TextView current_air_value;
        TextView total_count_txt;
        TextView pollute_co2_txt;
        TextView pollute_pm25_txt;
        TextView current_co2_value;
        TextView total_clean_days;
        TextView device_name;
        ImageView open_state;
        ImageView clean_state;
        Drawable open_state_default;
        Drawable clean_state_default;
        SpringProgressView pm25Progress;
        SpringProgressView co2Progress;
    }




}
