/*
 * Lets the user pick a city as the current location from a grid of saved cities whose last cell, "
 * + ", opens a full city list instead of naming a city. init loads the grid list from shared
 * preferences or a default set, and initLocationExpand builds an expandable list from a built-in
 * table, grouped by the first letter of each city's romanized name. Tapping a grid city stores it
 * in GlobalConsts.LOCATION and the "location" preference, then closes the screen. Choosing from
 * the expandable list sets GlobalConsts.LOCATION, inserts the city before the " + " cell if it is
 * missing, and swaps back to the grid. The back key first hides the list panel and only then
 * closes the screen, a rightward swipe closes it directly, and onPause writes the grid list back
 * to preferences.
 */
package com.zallalio.bigairradio.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.adapter.LocListAdapter;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.beier.otherview.ExpandAdapter;
import com.zallalio.bigairradio.otherview.CustomGridview;
import com.zallalio.bigairradio.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * hotCityList, adapter and GlobalConsts.LOCATION are shared by the grid listeners, the child-click
 * listener and onKeyUp, all of which run on the UI thread.
 */
public class Location_Activity extends Activity{

    /**
     * Panel holding the expandable city list; the code always sets it and the grid to opposite
     * visibilities, one VISIBLE and the other GONE.
     */
    private LinearLayout location_view;
    private ExpandableListView locationPlaceListView;
    private Context mContext;

    /**
     * Sorted first letters, one per group; the list at the same index in childArray holds that
     * letter's city names in table order.
     */
    private List<String> groupArray;
    private List<List<String>> childArray;
    private CustomGridview gridview;
    /**
     * The last entry is always the " + " add cell: long-press never deletes it, every insertion
     * goes at size()-1, and onPause saves it with the rest so it comes back on load.
     */
    private List<String> hotCityList = new ArrayList<>();
    /**
     * Wraps hotCityList itself, so every change to that list must be followed by
     * notifyDataSetChanged before the grid shows it.
     */
    LocListAdapter adapter;
    /**
     * Finger position at ACTION_UP, compared with preX to detect a swipe.
     */
    float lastX;
    float lastY;
    /**
     * Finger position at ACTION_DOWN, the start point of a possible swipe.
     */
    float preX;
    float preY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, which looks up its views with findViewById.
        setContentView(R.layout.activity_location_view);
        // Set before init, which passes it to PreferenceUtil and the grid adapter.
        mContext = this;
        init();
        // The listeners set up here write to hotCityList and call adapter and gridview, all
        // created by init.
        initLocationExpand();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is stored as its toString form without brackets, so entries are joined by ", ".
        // For example, ["北京","上海"," + "] saves as "北京, 上海,  + " and loading drops the one
        // space after each comma, giving "北京", "上海", " + ". Callers still trim before comparing or
        // using a name. City names must not contain commas.
        String temp = hotCityList.toString().replace("[", "").replace("]","");
        // Saving on every pause keeps any additions or deletions made since loading; init reads
        // this same "company"/"LOCCITYS" key back.
        PreferenceUtil.saveSharedPreferencesSingle(mContext,"company","LOCCITYS",temp);
    }

    private void init(){
        location_view = (LinearLayout)findViewById(R.id.location_view);
        // An empty value means nothing has been saved yet; any saved list holds at least the " + "
        // cell, so the value is non-empty once onPause has run.
        String locCitys = PreferenceUtil.getSharedPreferencesCompany(mContext,"company","LOCCITYS");
        if(locCitys.length()==0){
            // Default grid, used only on first start or when nothing is stored.
            hotCityList.add("北京");
            hotCityList.add("上海");
            hotCityList.add("广州");
            hotCityList.add("石家庄");
            hotCityList.add("郑州");
            hotCityList.add("保定");
            hotCityList.add("武汉");
            // Add marker, kept last; tapping it opens the list panel instead of choosing a city.
            hotCityList.add(" + ");
        }else{
            String[] locs = locCitys.split(", ?");
            hotCityList.clear();
            Collections.addAll(hotCityList,locs);
        }

        gridview = (CustomGridview) this.findViewById(R.id.gridview);
        // The adapter gets the same list object the listeners edit, not a copy made here.
        adapter = new LocListAdapter(mContext, hotCityList, R.layout.listimgitem);
        gridview.setAdapter(adapter);
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The last cell is the add marker and cannot be deleted; with 8 entries, a
                // long-press on position 7 opens no dialog.
                if(position!=(hotCityList.size()-1)){
                    new AlertDialog.Builder(mContext)
                        .setTitle("确认删除")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                // Removes the entry at the position captured when the long-press
                                // happened; the removal reaches preferences only when onPause next
                                // saves the list.
                                hotCityList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消",null).show();
                }
                // Returns true even for the marker cell, consuming the long-press so it does not
                // also count as an item click.
                return true;
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The last position is the marker, so the grid is swapped for the list panel and
                // focus moves to the list.
                if(position==(hotCityList.size()-1)){
                    location_view.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                    locationPlaceListView.requestFocus();
                }else{
                    // Trimmed because entries saved by older versions may carry leading spaces.
                    GlobalConsts.LOCATION = hotCityList.get(position).trim();
                    // Saved under "location" before the screen closes; of all the paths in this
                    // class, only a grid tap writes this preference.
                    PreferenceUtil.saveSharedPreferencesSingle(mContext,"company","location",GlobalConsts.LOCATION);
                    finish();
                }
            }
        });
    }

    /**
     * Builds groupArray and childArray from the embedded table, then wires the list's listeners
     * and adapter. Only the Chinese name is stored; the romanized part decides the group and
     * nothing more.
     */
    private void initLocationExpand(){
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
        // One city per line as "name,romanized", separated by a single comma with no trailing
        // newline. A name must not contain a comma, and the romanized part must be non-empty,
        // because the parsing below takes its first character.
        String result = "唐山,tangshan\n" +
                "沧州,cangzhou\n" +
                "太原,taiyuan\n" +
                "晋城,jincheng\n" +
                "晋中,jinzhong\n" +
                "包头,baotou\n" +
                "呼伦贝尔,hulunbeier\n" +
                "阿拉善盟,alashanmeng\n" +
                "本溪,benxi\n" +
                "辽阳,liaoyang\n" +
                "长春,changchun\n" +
                "白山,baishan\n" +
                "齐齐哈尔,qiqihaer\n" +
                "大庆,daqing\n" +
                "绥化,suihua\n" +
                "连云港,lianyungang\n" +
                "镇江,zhenjiang\n" +
                "杭州,hangzhou\n" +
                "嘉兴,jiaxing\n" +
                "丽水,lishui\n" +
                "淮南,huainan\n" +
                "滁州,chuzhou\n" +
                "池州,chizhou\n" +
                "福州,fuzhou\n" +
                "漳州,zhangzhou\n" +
                "九江,jiujiang\n" +
                "赣州,ganzhou\n" +
                "济南,jinan\n" +
                "潍坊,weifang\n" +
                "威海,weihai\n" +
                "滨州,binzhou\n" +
                "开封,kaifeng\n" +
                "平顶山,pingdingshan\n" +
                "北京,beijing\n" +
                "三门峡,sanmenxia\n" +
                "漯河,luohe\n" +
                "十堰,shiyan\n" +
                "黄冈,huanggang\n" +
                "株洲,zhuzhou\n" +
                "衡阳,hengyang\n" +
                "怀化,huaihua\n" +
                "汕尾,shanwei\n" +
                "钦州,qinzhou\n" +
                "乐山,leshan\n" +
                "贵阳,guiyang\n" +
                "毕节,bijie\n" +
                "曲靖,qujing\n" +
                "铜川,tongchuan\n" +
                "榆林,yulin\n" +
                "平凉,pinliang\n" +
                "中卫,zhongwei\n" +
                "喀什,kashi\n" +
                "保定,baoding\n" +
                "张家口,zhangjiakou\n" +
                "临汾,linfen\n" +
                "吕梁,luliang\n" +
                "通辽,tongliaobinguan\n" +
                "兴安盟,xinganmeng\n" +
                "鞍山,anshan\n" +
                "营口,yingkou\n" +
                "朝阳,chaoyang\n" +
                "辽源,liaoyuan\n" +
                "延边州,yanbian\n" +
                "鹤岗,hegang\n" +
                "七台河,qitaihe\n" +
                "苏州,suzhou\n" +
                "无锡,wuxi\n" +
                "绍兴,shaoxing\n" +
                "马鞍山,maanshan\n" +
                "安庆,anqing\n" +
                "六安,luan\n" +
                "莆田,putian\n" +
                "宁德,ningde\n" +
                "新余,xinyu\n" +
                "抚州,fuzhoushi\n" +
                "枣庄,zaozhuang\n" +
                "日照,rizhao\n" +
                "德州,dezhou\n" +
                "洛阳,luoyang\n" +
                "濮阳,puyang\n" +
                "信阳,xinyang\n" +
                "荆州,jingzhou\n" +
                "荆门,jingmen\n" +
                "恩施州,enshi\n" +
                "重庆,chongqing\n" +
                "常德,changde\n" +
                "郴州,chenzhou\n" +
                "广州,guangzhou\n" +
                "湛江,zhanjiang\n" +
                "惠州,huizhou\n" +
                "清远,qingyuan\n" +
                "云浮,yunfu\n" +
                "梧州,wuzhou\n" +
                "三亚,sanya\n" +
                "遂宁,suining\n" +
                "黔南州,qiannanzhou\n" +
                "山南地区,shannanjiancezhan\n" +
                "兰州,lanzhou\n" +
                "海东地区,haidong\n" +
                "吴忠,wuzhong\n" +
                "中山,zhongshan\n" +
                "德阳,deyang\n" +
                "那曲地区,naqujiancezhan\n" +
                "昌吉州,changjizhou\n" +
                "秦皇岛,qinhuangdao\n" +
                "衡水,hengshui\n" +
                "大同,datong\n" +
                "朔州,shuozhou\n" +
                "运城,yuncheng\n" +
                "赤峰,chifeng\n" +
                "巴彦淖尔,bayannaoer\n" +
                "沈阳,shenyang\n" +
                "锦州,jinzhou\n" +
                "盘锦,panjin\n" +
                "吉林,jilin\n" +
                "松原,songyuan\n" +
                "牡丹江,mudanjiang\n" +
                "伊春,yichun\n" +
                "大兴安岭地区,daxinganling\n" +
                "徐州,xuzhou\n" +
                "淮安,huaian\n" +
                "宁波,ningbo\n" +
                "金华,jinhua\n" +
                "合肥,hefei\n" +
                "淮北,huaibei\n" +
                "阜阳,fuyang\n" +
                "厦门,xiamen\n" +
                "南平,nanping\n" +
                "景德镇,jingdezhen\n" +
                "吉安,jian\n" +
                "青岛,qingdao\n" +
                "济宁,jining\n" +
                "莱芜,laiwu\n" +
                "天津,tianjin\n" +
                "咸宁,xianning\n" +
                "娄底,loudi\n" +
                "茂名,maoming\n" +
                "北海,beihai\n" +
                "宜宾,yibin\n" +
                "眉山,meishan\n" +
                "遵义,zunyi\n" +
                "黔西南州,qianxinanzhou\n" +
                "西双版纳州,xishuangbanna\n" +
                "拉萨,lhasa\n" +
                "延安,yanan\n" +
                "银川,yinchuan\n" +
                "博尔塔拉州,boertalazhou\n" +
                "和田地区,hetian\n" +
                "深圳,shenzhen\n" +
                "桂林,guilin\n" +
                "文山州,wenshanzhou\n" +
                "临夏州,linxiazhou\n" +
                "达州,dazhou\n" +
                "塔城地区,tacheng\n" +
                "承德,chengde\n" +
                "廊坊,langfang\n" +
                "阳泉,yangquan\n" +
                "鄂尔多斯,eerduosi\n" +
                "锡林郭勒盟,xilin\n" +
                "抚顺,fushun\n" +
                "阜新,fuxin\n" +
                "葫芦岛,huludao\n" +
                "通化,tonghua\n" +
                "哈尔滨,haerbin\n" +
                "黑河,heihe\n" +
                "常州,changzhou\n" +
                "台州,taizhou\n" +
                "亳州,bozhou\n" +
                "南昌,nanchang\n" +
                "烟台,yantai\n" +
                "安阳,anyang\n" +
                "黄石,huangshi\n" +
                "张家界,zhangjiajie\n" +
                "韶关,shaoguan\n" +
                "东莞,dongguan\n" +
                "贺州,huanbaoxiaoqu\n" +
                "自贡,zigong\n" +
                "铜仁,tongren\n" +
                "昆明,kunming\n" +
                "红河州,honghe\n" +
                "咸阳,xianyang\n" +
                "玉树州,yushuxianjieguzhen\n" +
                "克孜勒苏柯尔克孜州,kezilesukeerkezizhou\n" +
                "五家渠,wujiaqu\n" +
                "江门,jiangmen\n" +
                "雅安,yaan\n" +
                "迪庆州,diqingzhou\n" +
                "汉中,hanzhong\n" +
                "石河子,shihezi\n" +
                "泸州,luzhou\n" +
                "昭通,zhaotong\n" +
                "西安,xian\n" +
                "武威,wuwei\n" +
                "吐鲁番地区,tulufan\n" +
                "焦作,jiaozuo\n" +
                "鹤壁,hebi\n" +
                "邵阳,shaoyang\n" +
                "珠海,zhuhai\n" +
                "河源,heyuan\n" +
                "崇左,chengnanxinqu\n" +
                "邯郸,handan\n" +
                "邢台,xingtai\n" +
                "长治,changzhi\n" +
                "忻州,xinzhou\n" +
                "乌海,wuhai\n" +
                "乌兰察布,wulanchabu\n" +
                "大连,dalian\n" +
                "丹东,dandong\n" +
                "铁岭,tieling\n" +
                "四平,siping\n" +
                "佳木斯,jiamusi\n" +
                "盐城,yancheng\n" +
                "芜湖,wuhu\n" +
                "龙岩,longyan\n" +
                "宜春,yichun\n" +
                "郑州,zhengzhou\n" +
                "宜昌,yichang\n" +
                "随州,suizhou\n" +
                "益阳,yiyang\n" +
                "湘西州,xiangxizhou\n" +
                "阳江,yangjiang\n" +
                "海口,haikou\n" +
                "广元,guangyuan\n" +
                "阿坝州,aba-zong\n" +
                "楚雄州,chuxiongzhou\n" +
                "宝鸡,baoji\n" +
                "天水,tianshui\n" +
                "石嘴山,shizuishan\n" +
                "克拉玛依,kelamayi\n" +
                "绵阳,mianyang\n" +
                "巴中,bazhong\n" +
                "嘉峪关,jiayuguan\n" +
                "海西州,haixi\n" +
                "百色,baise\n" +
                "德宏州,dehongzhoujiancezhan\n" +
                "渭南,weinan\n" +
                "定西,dingxi\n" +
                "阿克苏地区,akesu\n" +
                "武汉,wuhan\n" +
                "湘潭,xiangtan\n" +
                "潮州,chaozhou\n" +
                "贵港,guigang\n" +
                "南充,nanchong\n" +
                "资阳,ziyang\n" +
                "玉溪,yuxi\n" +
                "临沧,lincang\n" +
                "安康,ankang\n" +
                "三明,sanming\n" +
                "许昌,xuchang\n" +
                "佛山,foshan\n" +
                "阿勒泰地区,aletai\n" +
                "扬州,yangzhou\n" +
                "宿州,suzhou\n" +
                "临沂,linyi\n" +
                "岳阳,yueyang\n" +
                "昌都地区,changdujiancezhan\n" +
                "舟山,zhoushan\n" +
                "襄阳,xiangyang\n" +
                "新乡,xinxiang\n" +
                "甘孜州,ganzi\n" +
                "海南州,hananzhou\n" +
                "巴音郭楞州,bayinguolengzhou\n" +
                "白银,baiyin\n" +
                "石家庄,shijiazhuang\n" +
                "梅州,meizhou\n" +
                "内江,neijiang\n" +
                "丽江,lijiang\n" +
                "泉州,quanzhou\n" +
                "攀枝花,panzhihua\n" +
                "林芝地区,linzhijiancezhan\n" +
                "甘南州,gannanzhou\n" +
                "固原,guyuan\n" +
                "六盘水,liupanshui\n" +
                "普洱,puer\n" +
                "商丘,shangqiu\n" +
                "酒泉,jiuquan\n" +
                "双鸭山,shuangyashan\n" +
                "鹰潭,yingtan\n" +
                "凉山州,liangshanzhouzhengfu\n" +
                "汕头,shantou\n" +
                "黄南州,huangnanzhou\n" +
                "荷泽,heze\n" +
                "上饶,shangrao\n" +
                "孝感,xiaogan\n" +
                "南宁,nanning\n" +
                "萍乡,pingxiang\n" +
                "肇庆,zhaoqing\n" +
                "广安,guangan\n" +
                "商洛,shangluo\n" +
                "乌鲁木齐,wulumuqi\n" +
                "南通,nantong\n" +
                "长沙,changsha\n" +
                "防城港,fangchenggang\n" +
                "怒江,nujiang\n" +
                "张掖,zhangye\n" +
                "白城,baicheng\n" +
                "温州,wenzhou\n" +
                "呼和浩特,huhehaote\n" +
                "周口,zhoukou\n" +
                "安顺,anshun\n" +
                "黔东南州,qiandongnanzhou\n" +
                "伊犁州,yilizhou\n" +
                "蚌埠,bangbu\n" +
                "东营,dongying\n" +
                "日喀则,rika\n" +
                "鸡西,jixi\n" +
                "衢州,quzhou\n" +
                "淄博,zibo\n" +
                "揭阳,jieyang\n" +
                "保山,baoshan\n" +
                "庆阳,qingyang\n" +
                "驻马店,zhumadian\n" +
                "来宾,laibin\n" +
                "阿里,ali\n" +
                "宿迁,suqian\n" +
                "黄山,huangshan\n" +
                "聊城,liaocheng\n" +
                "永州,yongzhou\n" +
                "河池,hechi\n" +
                "哈密,hami\n" +
                "泰安,taian\n" +
                "鄂州,ezhou\n" +
                "柳州,liuzhou\n" +
                "果洛州,guoluozhou\n" +
                "南阳,nanyang\n" +
                "陇南,longnan\n" +
                "西宁,xining\n" +
                "湖州,huzhou\n" +
                "宣城,xuancheng\n" +
                "成都,chengdu\n" +
                "金昌,jinchang\n" +
                "海北州,haiyanxianxihaizhen\n" +
                "南京,nanjing\n" +
                "铜陵,tongling\n" +
                "上海,shanghai\n" +
                "玉林,yulin\n" +
                "大理州,dalizhou\n" +
                "泰州,taizhou";

        // Group cities by the first letter of their pinyin name
        String[] places = result.split("\n");
        Map<String,List<String>> tempMap = new HashMap<>();
        for (int i = 0; i < places.length; i++) {
            // info[0] is the display name and info[1] the romanized name; a line without a comma
            // would make info[1] throw.
            String[] info = places[i].split(",");
            // For example, "唐山,tangshan" gives key "T" and "阿坝州,aba-zong" gives key "A".
            String key = info[1].substring(0,1).toUpperCase();
            // Get-or-create: the first city under a letter gets a new list. put stores that new
            // list; for a letter already present it stores the same object again.
            List<String> value = tempMap.get(key);
            if(value==null){
                value = new ArrayList<>();
            }
            value.add(info[0]);
            tempMap.put(key,value);
        }

        // HashMap key order is unspecified, so the letters are sorted to give the groups A, B,
        // C... in order, while cities inside a group keep table order.
        List<String> list = new ArrayList<>(tempMap.keySet());
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            groupArray.add(key);
            // Appending in the same loop keeps childArray index-aligned with groupArray.
            childArray.add(tempMap.get(key));
        }

        locationPlaceListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Picking a city adds it to the grid if it is missing, makes it the current location and
        // switches back to the grid.
        locationPlaceListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returns -1 when no trimmed grid entry equals the chosen name, so a city already
                // in the grid is not added twice.
                int position = getPositionFromList(childArray.get(groupPosition).get(childPosition));
                if(position<0){
                    // Inserted just before the marker; for example, grid [北京, 上海, " + "] plus 杭州
                    // gives [北京, 上海, 杭州, " + "].
                    hotCityList.add(hotCityList.size()-1,childArray.get(groupPosition).get(childPosition).trim());
                }
                // Sets only the in-memory location; unlike a grid tap, it neither saves the
                // "location" preference nor closes the screen.
                GlobalConsts.LOCATION = childArray.get(groupPosition).get(childPosition).trim();
                // Refreshes the grid so a newly inserted cell appears.
                adapter.notifyDataSetChanged();
                // Hides the list panel and shows the grid, then moves focus from the list to the
                // grid.
                location_view.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                locationPlaceListView.clearFocus();
                gridview.requestFocus();
                // Returns true to mark the child click as handled.
                return true;
            }
        });
        // Collapses every group except the one just expanded, so at most one letter is open at a
        // time; expanding C while B is open collapses B.
        locationPlaceListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            int count = locationPlaceListView.getExpandableListAdapter().getGroupCount();
                for(int j=0;j<count;j++){
                    if(j!=groupPosition){
                        locationPlaceListView.collapseGroup(j);
                    }
                }
            }
        });
        locationPlaceListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves group taps to the list's default expand and collapse,
                // which in turn runs the expand listener above.
                return false;
            }
        });
        // The adapter receives the same two lists the child-click listener indexes by
        // groupPosition and childPosition.
        locationPlaceListView.setAdapter(new ExpandAdapter(mContext, groupArray, childArray));
    }

    /**
     * Returns true for every key, so no key-up reaches the default handling; only BACK acts.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the list panel showing, back returns to the grid instead of closing the screen.
            if(location_view.getVisibility() == View.VISIBLE) {
                location_view.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                // Adds the current location before the marker if the grid lacks it; a city already
                // added by the child-click listener is found here and not added twice.
                if (getPositionFromList(GlobalConsts.LOCATION) < 0) {
                    hotCityList.add(hotCityList.size() - 1, GlobalConsts.LOCATION);
                }
                adapter.notifyDataSetChanged();
                locationPlaceListView.clearFocus();
                gridview.requestFocus();
            }else{
                // With the grid showing, back closes the screen, and onPause then saves the list.
                finish();
            }
        }
        return true;
    }

    /**
     * Linear scan that returns the index of the first entry whose trimmed text equals val, or -1.
     * val itself is not trimmed, so callers pass names without padding; with [北京, 上海, " + "], 上海
     * gives 1 and 杭州 gives -1.
     */
    private int getPositionFromList(String val){
        int pos = -1;
        for (int i = 0; i < hotCityList.size(); i++) {
            // Saved entries may carry a leading space from the list's toString form
            if(hotCityList.get(i).trim().equals(val)){
                pos = i;
                // Stops at the first match, so when an entry appears twice the lower index is
                // returned.
                break;
            }
        }
        return pos;
    }

    /**
     * The activity receives only touches that no view under them handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action=event.getAction();
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastX=event.getX();
                lastY=event.getY();
                // Swipe to the right closes the screen
                if(lastX - preX > 100.0F) {
                    finish();
                }
                break;
            default:
                break;
        }
        // The event is always passed to the default handling, even after finish has been called.
        return super.onTouchEvent(event);
    }
}
