/*
 * Drives a key-operated air-quality dashboard: it loads the bound devices, polls each device's
 * live readings in turn, and shows the selected device's values with a rotating pointer, a
 * two-series history chart, outdoor weather for a chosen city and a clock. Worker threads, Timers
 * and Handler loops all send Messages to the single main-thread handler, and only that handler
 * writes device data into views. Device rows keep the order field set from the server list, and
 * both lists and the id list are rebuilt by that order. onResume starts the clock, history,
 * weather, polling and grid-roll loops, and onPause stops them. D-pad keys move the selection or
 * toggle the city picker, MENU swaps to a compact layout for 16 s, and BACK pressed twice exits.
 */
package com.zallalio.bigairradio.custom.beier;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.custom.beier.otherview.BeierGridview;
import com.zallalio.bigairradio.custom.beier.otherview.BeierSiteListAdapter;
import com.zallalio.bigairradio.custom.beier.otherview.ExpandAdapter;
import com.zallalio.bigairradio.custom.util.DeviceTransUtils;
import com.zallalio.bigairradio.customized.adapter.BeirDetailAdapter;
import com.zallalio.bigairradio.home.NetAccessUtil;
import com.zallalio.bigairradio.otherview.SpringProgressView;
import com.zallalio.bigairradio.po.BeierDevicePO;
import com.zallalio.bigairradio.po.ChkPointAQI;
import com.zallalio.bigairradio.po.DevicePO;
import com.zallalio.bigairradio.po.HistoryAqiPO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.DateUtils;
import com.zallalio.bigairradio.util.PreferenceUtil;
import com.zallalio.bigairradio.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Fields are read and written from worker threads, Timer threads and the main thread; every view
 * update goes through handler, which is created on the main thread and so runs there.
 */
public class BeierDetailNewActivity extends  Activity {

	/**
	 * Several of these views have their text sizes captured in initView and rewritten by the MENU
	 * layout switch and by the TRANSFER_OVER message.
	 */
	private TextView select_location_title, current_loc, indoor_title, indoor_air_title, current_temp_value, current_co2_value,
			current_hum_value, current_air_value, current_air_state;
	/**
	 * groupArray holds sorted initials and childArray holds the city names for each initial; index
	 * i of one always matches index i of the other, and both ExpandAdapter and the child-click
	 * listener rely on that.
	 */
	private List<String> groupArray;
	private List<List<String>> childArray;
	// weather details
	private TextView airAqi;
	private TextView airAqiState;
	private TextView airTemp;
	private TextView airHum;
	/**
	 * Rotated by handler case 1; angleStart keeps the last end angle so each animation starts
	 * where the previous one stopped.
	 */
	private ImageView beier_pointer;
	/**
	 * MENU and TRANSFER_OVER move major_display_change and ll_history_chart_change between
	 * major_display and ll_history_chart, so their parents change at runtime.
	 */
	private LinearLayout major_display, weather_view, location_view, ll_history_chart, bottom_detail,
			ll_history_chart_change, major_display_change, ll_grid;

	private ExpandableListView locationPlaceListView;

	BeirDetailAdapter adapter;

	private LineChart historyChart,historyChartCo2;
	

	/**
	 * Next grid position for the auto roll; airradioRollRunnable wraps it to 0 once it passes the
	 * last item.
	 */
	int index = 0;
	int step = 1;
	private String historyCo2;

	Timer autoUpdateDateTime = new Timer();
	/**
	 * Replaced by a new Timer in InitWeatherDetail each time, because onPause cancels it and a
	 * cancelled Timer cannot take new tasks.
	 */
	Timer autoWeatherDetail = new Timer();

	private SpringProgressView progressView;
	/**
	 * Points per chart series and number of x labels; getData returns no points when a history
	 * string has fewer fields than this.
	 */
	private int chartDataNum = 12, value;
	/**
	 * onResume sets this to 1 s so the first history request comes quickly, and historyRunnable
	 * raises it to 60 s once a sensor is selected.
	 */
	private int historyIntervalTime = 60 * 1000;
	private Handler historyAuthHandler = new Handler();
	private Handler airradioRollHandler = new Handler();
	private boolean resumed = false;
	private Handler transferHandler = new Handler();
	/**
	 * currentSensor is the device id shown in the panel; while it is empty, runnable and
	 * historyRunnable request nothing.
	 */
	private String strRecDate, currentSensor = "";
	private Handler ewmAuthHandler = new Handler();
	private String historyPm25 = "";
	/**
	 * Both the delay before round-robin polling starts and the step between two device loads.
	 */
	private int ewmIntervalTime = 2 * 1000;
	private List<HistoryAqiPO> historyAqiPOList = new ArrayList<HistoryAqiPO>();
	private Context mContext;
	private Handler allDeviceHandler = new Handler();
	private Handler DateTimeHandler = new Handler();
	/**
	 * Server DevicePO per device id; loadReal copies the name from here into each new result.
	 */
	private Map<String, DevicePO> deviceData = new ConcurrentHashMap<String, DevicePO>();

	/**
	 * Written by the loadDevices and loadReal threads while the main thread reads it, so a
	 * concurrent map is used; each entry's order is its index in the server device list.
	 */
	private Map<String, BeierDevicePO> beierDeviceMaps = new ConcurrentHashMap<>();

	/**
	 * Replaced whole by loadReal with an ordered list; the handler passes it to both adapters.
	 */
	List<BeierDevicePO> beierDevicePOs = new ArrayList<BeierDevicePO>();

	private Random random = new Random(System.currentTimeMillis());

	/**
	 * Static, so the two-press exit window is shared by all instances; true only during the 2 s
	 * after a first BACK.
	 */
	private static Boolean isExit = false;
	
	/**
	 * Filled by getDeviceNames so that index equals a device's order; a list position maps
	 * straight to a device id in deviceCodeList.
	 */
	private List<String> deviceNameList = new ArrayList<String>();
	private List<String> deviceCodeList = new ArrayList<String>();
	/**
	 * isChange is true while the compact MENU layout is shown; isAlter is true while the city
	 * picker is shown.
	 */
	private boolean isChange=false,isAlter=false;
	/**
	 * Message code sent by transferRunnable to undo the compact layout.
	 */
	private static final int TRANSFER_OVER = 115;		                 // 传递状态
	/**
	 * Halves of the original text sizes in pixels, taken once in initView and reused to set and
	 * restore sizes.
	 */
	private float chartTitleTextSize=0,indoor_title_float=0,indoor_air_float=0,indoor_airstate_float=0;
   //默认选项的位置
	private int choiceFocusCount=0;
	/**
	 * -1 until a device is chosen; the key handlers clamp it into deviceCodeList's range before
	 * using it.
	 */
	private int currentPosition=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before any lookup, initLocationExpand must fill
		// the city arrays before initView hands them to ExpandAdapter, and initChart needs
		// historyChart from initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_bigscreen_beier_new);
		mContext = this;
		initLocationExpand();
		initView();
		initChart();
	}

	ListView sensorListView;
	BeierSiteListAdapter deviceAdapter;
	private BeierGridview sensorGridView;

	private TextView chart_title;
	private TextView current_temp_hint,current_hum_hint,current_co2_hint;
	private void initView() {
		weather_view = (LinearLayout) findViewById(R.id.weather_view);
		location_view = (LinearLayout) findViewById(R.id.location_view);
		bottom_detail=(LinearLayout) findViewById(R.id.bottom_detail);
		current_temp_hint=(TextView) findViewById(R.id.current_temp_hint);
		current_hum_hint=(TextView) findViewById(R.id.current_hum_hint);
		current_co2_hint=(TextView) findViewById(R.id.current_co2_hint);
		ll_grid=(LinearLayout) findViewById(R.id.ll_grid);
		select_location_title = (TextView) findViewById(R.id.select_location_title);
		select_location_title.setText("当前城市 : " + GlobalConsts.LOCATION);
		locationPlaceListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// Picking a city stores it globally, shows it in both titles and restarts the weather
		// fetch for it.
		locationPlaceListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// childArray is indexed by group then child, the same layout ExpandAdapter
				// receives.
				select_location_title
						.setText("当前城市 : " + childArray.get(groupPosition).get(childPosition));
				GlobalConsts.LOCATION =  childArray.get(groupPosition).get(childPosition);
				current_loc.setText(GlobalConsts.LOCATION);
				// purge only drops cancelled tasks; InitWeatherDetail then cancels the old Timer
				// and schedules a new task with delay 0, so the new city is fetched at once.
				autoWeatherDetail.purge();
				InitWeatherDetail();
				return true;
			}
		});
		locationPlaceListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group keeps at most one initial open at a time.
				int count = locationPlaceListView.getExpandableListAdapter().getGroupCount();
				for (int j = 0; j < count; j++) {
					if (j != groupPosition) {
						locationPlaceListView.collapseGroup(j);
					}
				}
			}
		});
		locationPlaceListView.setAdapter(new ExpandAdapter(mContext, groupArray, childArray));
		sensorListView = (ListView) findViewById(R.id.sensorList);
		sensorListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sensorListView.setFocusable(true);
		sensorListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// isFirstInit is set in onResume, so the first selection event after a resume
				// leaves currentSensor alone and handler case 1 can choose the first online device
				// instead.
				if(!isFirstInit){
				// Clamps into the list: with 5 devices a position of 7 becomes 4, and a negative
				// position becomes 0.
				if(position>=deviceCodeList.size()-1){
					position=deviceCodeList.size()-1;
				}
				if(position<=0){
					position=0;
				}
				currentSensor =deviceCodeList.get(position);
				currentPosition=position;
				deviceAdapter.setSelectedCount(position);
				deviceAdapter.notifyDataSetChanged();
				}	
				// Removing before posting means that during quick movement only the last row
				// reached is loaded, 1 s after the movement stops.
				ewmAuthHandler.removeCallbacks(runnable);
				ewmAuthHandler.postDelayed(runnable, 1000);
				sensorListView.requestFocus();
				isFirstInit=false;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	
		sensorGridView = (BeierGridview) findViewById(R.id.gridview);
		
		sensorGridView.clearFocus();
		// Focus chain: moving right from the device list goes to the city list, and right from the
		// city list returns to the device list.
		sensorListView.setNextFocusRightId(R.id.expandableListView);
		locationPlaceListView.setNextFocusRightId(R.id.sensorList);
		airTemp = (TextView) findViewById(R.id.current_out_temp);
		airHum = (TextView) findViewById(R.id.current_out_hum);
		airAqi = (TextView) findViewById(R.id.current_out_aqi);
		airAqiState = (TextView) findViewById(R.id.current_out_aqi_state);
        // A saved non-empty location replaces GlobalConsts.LOCATION before current_loc shows it.
        if(PreferenceUtil.getLoc(mContext).length()>0){
        	GlobalConsts.LOCATION=PreferenceUtil.getLoc(mContext);
        }	
		current_loc = (TextView) findViewById(R.id.current_loc);
		current_loc.setText(GlobalConsts.LOCATION);
		historyChart = (LineChart) findViewById(R.id.chart_history);
		historyChartCo2 = (LineChart) findViewById(R.id.chart_co2_history);
	
		current_air_state = (TextView) findViewById(R.id.current_air_state);
		current_air_value = (TextView) findViewById(R.id.current_air_value);
        current_co2_value=(TextView) findViewById(R.id.current_co2_value);
        current_temp_value=(TextView) findViewById(R.id.current_temp_value);
        current_hum_value=(TextView) findViewById(R.id.current_hum_value);
		beier_pointer=(ImageView) findViewById(R.id.beier_pointer);
		// 处理显示状态
		major_display = (LinearLayout) findViewById(R.id.major_display);
		major_display_change = (LinearLayout) findViewById(R.id.major_display_change);
		ll_history_chart = (LinearLayout) findViewById(R.id.ll_history_chart);
		ll_history_chart_change = (LinearLayout) findViewById(R.id.ll_history_chart_change);

		chart_title = (TextView) findViewById(R.id.chart_title);
		
		// getTextSize returns pixels, and the halved value is later passed to setTextSize(float),
		// which takes sp; a 40 px title is stored as 20.
		chartTitleTextSize=chart_title.getTextSize()/2;
		indoor_air_title = (TextView) findViewById(R.id.indoor_air_title);
		indoor_title=(TextView) findViewById(R.id.indoor_title);
		indoor_title_float=indoor_title.getTextSize()/2;
		indoor_air_float=current_air_value.getTextSize()/2;
		indoor_airstate_float=current_air_state.getTextSize()/2;
	}

	private void initLocationExpand() {
		groupArray = new ArrayList<String>();
		childArray = new ArrayList<List<String>>();
		// Each line is "name,pinyin"; the name is shown and the second field only picks the group.
		String lc = "唐山,tangshan\n沧州,cangzhou\n太原,taiyuan\n晋城,jincheng\n晋中,jinzhong\n包头,baotou\n呼伦贝尔,hulunbeier\n阿拉善盟,alashanmeng\n本溪,benxi\n辽阳,liaoyang\n长春,changchun\n白山,baishan\n齐齐哈尔,qiqihaer\n大庆,daqing\n绥化,suihua\n连云港,lianyungang\n镇江,zhenjiang\n杭州,hangzhou\n嘉兴,jiaxing\n丽水,lishui\n淮南,huainan\n滁州,chuzhou\n池州,chizhou\n福州,fuzhou\n漳州,zhangzhou\n九江,jiujiang\n赣州,ganzhou\n济南,jinan\n潍坊,weifang\n威海,weihai\n滨州,binzhou\n开封,kaifeng\n平顶山,pingdingshan\n北京,beijing\n三门峡,sanmenxia\n漯河,luohe\n十堰,shiyan\n黄冈,huanggang\n株洲,zhuzhou\n衡阳,hengyang\n怀化,huaihua\n汕尾,shanwei\n钦州,qinzhou\n乐山,leshan\n贵阳,guiyang\n毕节,bijie\n曲靖,qujing\n铜川,tongchuan\n榆林,yulin\n平凉,pinliang\n中卫,zhongwei\n喀什,kashi\n保定,baoding\n张家口,zhangjiakou\n临汾,linfen\n吕梁,luliang\n通辽,tongliaobinguan\n兴安盟,xinganmeng\n鞍山,anshan\n营口,yingkou\n朝阳,chaoyang\n辽源,huanbaoju\n延边州,yanbian\n鹤岗,hegang\n七台河,xinjian\n苏州,suzhou\n无锡,wuxi\n绍兴,shaoxing\n马鞍山,maanshan\n安庆,anqing\n六安,luan\n莆田,putian\n宁德,ningde\n新余,xinyu\n抚州,fuzhoushi\n枣庄,zaozhuang\n日照,rizhao\n德州,dezhou\n洛阳,luoyang\n濮阳,puyang\n信阳,xinyang\n荆州,jingzhou\n荆门,jingmen\n恩施州,enshi\n重庆,chongqing\n常德,changde\n郴州,chenzhou\n广州,guangzhou\n湛江,zhanjiang\n惠州,huizhou\n清远,qingyuan\n云浮,yunfu\n梧州,longxu\n三亚,sanya\n遂宁,suining\n黔南州,qiannanzhou\n山南地区,shannanjiancezhan\n兰州,lanzhou\n海东地区,pinganxian\n吴忠,wuzhong\n中山,zhongshan\n德阳,deyang\n那曲地区,naqujiancezhan\n昌吉州,zhoujiancezhan\n秦皇岛,qinhuangdao\n衡水,hengshui\n大同,datong\n朔州,shuozhou\n运城,yuncheng\n赤峰,chifeng\n巴彦淖尔,fuzhong\n沈阳,shenyang\n锦州,jinzhou\n盘锦,panjin\n吉林,jilin\n松原,jiangbei\n牡丹江,mudanjiang\n伊春,yichun\n大兴安岭地区,huanbaoju\n徐州,xuzhou\n淮安,huaian\n宁波,ningbo\n金华,jinhua\n合肥,hefei\n淮北,huaibei\n阜阳,kaifaqu\n厦门,xiamen\n南平,nanping\n景德镇,jingdezhen\n吉安,jian\n青岛,qingdao\n济宁,jining\n莱芜,laiwu\n天津,tianjin\n咸宁,xianning\n娄底,loudi\n茂名,maoming\n北海,beihai\n宜宾,yibin\n眉山,meishan\n遵义,zunyi\n黔西南州,qianxinanzhou\n西双版纳,xishuangbanna\n拉萨,lhasa\n延安,yanan\n银川,yinchuan\n博尔塔拉州,boertalazhou\n和田地区,hetian\n深圳,shenzhen\n桂林,guilin\n文山州,zhoushuiwuju\n临夏州,huanbaoju\n达州,fenghuangxiaoqu\n塔城地区,tacheng\n承德,chengde\n廊坊,langfang\n阳泉,yangquan\n鄂尔多斯,eerduosi\n锡林郭勒盟,xilin\n抚顺,fushun\n阜新,fuxin\n葫芦岛,huludao\n通化,tonghua\n哈尔滨,haerbin\n黑河,heihe\n常州,changzhou\n台州,taizhou\n亳州,bozhou\n南昌,nanchang\n烟台,yantai\n安阳,anyang\n黄石,huangshi\n张家界,zhangjiajie\n韶关,shaoguan\n东莞,dongguan\n贺州,huanbaoxiaoqu\n自贡,zigong\n铜仁,tongren\n昆明,kunming\n红河州,honghe\n咸阳,xianyang\n玉树州,yushuxianjieguzhen\n克孜勒苏柯尔克孜州,kezilesukeerkezizhou\n五家渠,nongshuidaxia\n江门,jiangmen\n雅安,yaan\n迪庆州,diqingzhou\n汉中,hanzhong\n石河子,shihezi\n泸州,luzhou\n昭通,zhaotong\n西安,xian\n武威,wuwei\n吐鲁番地区,tulufan\n焦作,jiaozuo\n鹤壁,hebi\n邵阳,shaoyang\n珠海,zhuhai\n河源,heyuan\n崇左,chengnanxinqu\n邯郸,handan\n邢台,xingtai\n长治,changzhi\n忻州,xinzhou\n乌海,wuhai\n乌兰察布,wulanchabu\n大连,dalian\n丹东,dandong\n铁岭,tieling\n四平,siping\n佳木斯,jiamusi\n盐城,yancheng\n芜湖,wuhu\n龙岩,longyan\n宜春,yichun\n郑州,zhengzhou\n宜昌,yichang\n随州,suizhou\n益阳,yiyang\n湘西州,xiangxizhou\n阳江,yangjiang\n海口,haikou\n广元,guangyuan\n阿坝州,aba-zong\n楚雄州,chuxiongzhou\n宝鸡,baoji\n天水,tianshui\n石嘴山,shizuishan\n克拉玛依,kelamayi\n绵阳,mianyang\n巴中,bazhong\n嘉峪关,jiayuguan\n海西州,haixi\n百色,baise\n德宏州,dehongzhoujiancezhan\n渭南,weinan\n定西,jiancezhanyuanliangshiju\n阿克苏地区,akesu\n武汉,wuhan\n湘潭,xiangtan\n潮州,chaozhou\n贵港,guigang\n南充,nanchong\n资阳,ziyang\n玉溪,yuxi\n临沧,lincang\n安康,ankang\n三明,sanming\n许昌,xuchang\n佛山,foshan\n阿勒泰地区,aletai\n扬州,yangzhou\n宿州,suzhou\n临沂,linyi\n岳阳,yueyang\n昌都地区,changdujiancezhan\n舟山,zhoushan\n襄阳,xiangyang\n新乡,xinxiang\n甘孜州,ganzi\n海南州,hananzhou\n巴音郭楞州,bayinguolengzhou\n白银,baiyin\n石家庄,shijiazhuang\n梅州,meizhou\n内江,neijiang\n丽江,lijiang\n泉州,quanzhou\n攀枝花,panzhihua\n林芝地区,linzhijiancezhan\n甘南州,gannanzhou\n固原,guyuan\n六盘水,liupanshui\n普洱,puer\n商丘,shangqiu\n酒泉,jiuquan\n双鸭山,shuangyashan\n鹰潭,yingtan\n凉山州,liangshanzhouzhengfu\n汕头,shantou\n黄南州,huangnanzhou\n荷泽,heze\n上饶,shangrao\n孝感,xiaogan\n南宁,nanning\n萍乡,pingxiang\n肇庆,zhaoqing\n广安,guangan\n商洛,jshangluo\n乌鲁木齐,wulumuqi\n南通,nantong\n长沙,changsha\n防城港,shawan\n怒江,nujiang\n张掖,kewei\n白城,baicheng\n温州,wenzhou\n呼和浩特,huhehaote\n周口,zhoukou\n安顺,anshun\n黔东南州,qiandongnanzhou\n伊犁州,yilizhou\n蚌埠,bangbu\n东营,dongying\n日喀,rika\n鸡西,jixi\n衢州,quzhou\n淄博,zibo\n揭阳,jieyang\n保山,baoshan\n庆阳,qingyang\n驻马店,zhumadian\n来宾,laibin\n阿里,ali\n宿迁,suqian\n黄山,huangshan\n聊城,liaocheng\n永州,yongzhou\n河池,hechi\n哈密,hami\n泰安,taian\n鄂州,ezhou\n柳州,liuzhou\n果洛州,guoluozhou\n南阳,nanyang\n陇南,longnan\n西宁,xining\n湖州,huzhou\n宣城,xuancheng\n成都,chengdu\n金昌,jinchang\n海北州,haiyanxianxihaizhen\n南京,nanjing\n铜陵,tongling\n上海,shanghai\n玉林,yulin\n大理州,dalizhou\n泰州,taizhou";
		String[] placeInfo = lc.split("\n");
		String[] info;
		Map<String, List<String>> tempMap = new HashMap<String, List<String>>();
		List<String> value;
		String key;
		for (int i = 0; i < placeInfo.length; i++) {
			info = placeInfo[i].split(",");
			// The group key is the upper-cased first letter of the second field, so "北京,beijing"
			// lands in group "B"; a line without a comma would throw here.
			key = info[1].substring(0, 1).toUpperCase();
			value = tempMap.get(key);
			// The first line for a letter creates its list and later lines append, so names keep
			// the string's order inside each group.
			if (null == value) {
				value = new ArrayList<String>();
			}
			value.add(info[0]);
			tempMap.put(key, value);
		}

		// Sorting the keys gives A to Z groups, and childArray is filled in the same loop so both
		// lists stay parallel.
		List<String> list = new ArrayList<String>(tempMap.keySet());
		Collections.sort(list);
		for (int i = 0; i < list.size(); i++) {
			key = list.get(i);
			groupArray.add(key);
			childArray.add(tempMap.get(key));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				&& location_view.getVisibility() == View.GONE) {
			sensorListView.requestFocus();
		}
		// isAlter picks the direction and is flipped at the end, so each RIGHT press toggles
		// between city picker and device panel.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (!isAlter) {
				location_view.setVisibility(View.VISIBLE);
				weather_view.setVisibility(View.GONE);
				// While the picker is shown, the highlight is cleared and the round-robin polling
				// and grid roll are stopped.
				if(deviceAdapter!=null){
				deviceAdapter.setSelectedCount(-1);
				deviceAdapter.notifyDataSetChanged();
				}
				location_view.requestFocus();
				allDeviceHandler.removeCallbacks(devicerunnable);
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			} else {
				weather_view.setVisibility(View.VISIBLE);
				location_view.setVisibility(View.GONE);
				sensorListView.requestFocus();
				if(deviceAdapter!=null){
				// Back on the panel, the highlight returns to currentPosition, polling restarts
				// after 2 s and the grid roll after 6 s.
				deviceAdapter.setSelectedCount(currentPosition);
				deviceAdapter.notifyDataSetChanged();
				}
				allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
				airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
			}
			isAlter = !isAlter;
		}

		// A manual step pushes the next round-robin load and grid roll 20 s away and cancels a
		// pending single load.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && location_view.getVisibility() == View.GONE) {
			sensorListView.requestFocus();
			allDeviceHandler.removeCallbacks(devicerunnable);
			ewmAuthHandler.removeCallbacks(runnable);
			airradioRollHandler.removeCallbacks(airradioRollRunnable);
			allDeviceHandler.postDelayed(devicerunnable, 20000);
			airradioRollHandler.postDelayed(airradioRollRunnable, 20000);
			// Clamp trace with 3 devices: position 2 becomes 3, then 2; with no devices, -1
			// becomes 0 and the empty-list check skips the lookup.
			currentPosition++;
			if(currentPosition>=deviceCodeList.size()-1){
			   currentPosition=deviceCodeList.size()-1;
			}
			if(currentPosition<0){
			   currentPosition=0;
			}
			if(deviceCodeList.size()>0){
			   currentSensor =deviceCodeList.get(currentPosition);
			}
			if(deviceAdapter!=null){
				deviceAdapter.setSelectedCount(currentPosition);
				deviceAdapter.notifyDataSetChanged();
				
			}	
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && location_view.getVisibility() == View.GONE) {
			sensorListView.requestFocus();
			allDeviceHandler.removeCallbacks(devicerunnable);
			ewmAuthHandler.removeCallbacks(runnable);
			airradioRollHandler.removeCallbacks(airradioRollRunnable);
			allDeviceHandler.postDelayed(devicerunnable, 20000);
			airradioRollHandler.postDelayed(airradioRollRunnable, 20000);
			// Stepping up from 0 stays at 0.
			currentPosition--;
			if(currentPosition<=0){
				currentPosition=0;
			}
			if(deviceCodeList.size()>0){
				currentSensor =deviceCodeList.get(currentPosition);
			}
			if(deviceAdapter!=null){
				deviceAdapter.setSelectedCount(currentPosition);
				deviceAdapter.notifyDataSetChanged();
				
			}	
		}
		// Compact mode hides the hints, swaps the two inner layouts between their parents and
		// shrinks the text; the other branch undoes exactly these steps.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			if (!isChange) {
			   current_hum_hint.setVisibility(View.GONE);
			   current_temp_hint.setVisibility(View.GONE);
			   current_co2_hint.setVisibility(View.GONE);
			   major_display.removeView(major_display_change);
		   	   ll_history_chart.removeView(ll_history_chart_change);
		       // Margins are in pixels; the same params object is then given weight 3 and set on
		       // bottom_detail, so both views share it.
		       lp.setMargins(0, 0, 0, 15);
			   major_display_change.setLayoutParams(lp);
			   ll_history_chart.addView(major_display_change);
			   major_display.addView(ll_history_chart_change);
			   // Size trace with stored halves of 20 for the title and 30 for the air value: the
			   // chart title becomes 24, the indoor values 10, and the air value 10.
			   chart_title.setTextSize(chartTitleTextSize+4);
			   indoor_title.setTextSize(indoor_title_float/2);
			   indoor_air_title.setTextSize(indoor_title_float/2);
			   current_temp_value.setTextSize(indoor_title_float/2);
			   current_co2_value.setTextSize(indoor_title_float/2);
			   current_hum_value.setTextSize(indoor_title_float/2);
			   current_air_value.setTextSize(indoor_air_float/3);
			   current_air_state.setTextSize(indoor_airstate_float/3);
			   lp.weight=3;
			   bottom_detail.setLayoutParams(lp);
			   // Removing first means repeated entries keep a single pending revert, which fires
			   // 16 s later as TRANSFER_OVER.
			   transferHandler.removeCallbacks(transferRunnable);
		       transferHandler.postDelayed(transferRunnable, 16000);
			} else {
				current_hum_hint.setVisibility(View.VISIBLE);
    			current_temp_hint.setVisibility(View.VISIBLE);
    			current_co2_hint.setVisibility(View.VISIBLE);
				major_display.removeView(ll_history_chart_change);
				ll_history_chart.removeView(major_display_change);
				ll_history_chart.addView(ll_history_chart_change);
				major_display.addView(major_display_change);
				chart_title.setTextSize(chartTitleTextSize);
				 indoor_title.setTextSize(indoor_title_float);
				   indoor_air_title.setTextSize(indoor_title_float);
				   current_temp_value.setTextSize(indoor_title_float);
				   current_co2_value.setTextSize(indoor_title_float);
				   current_hum_value.setTextSize(indoor_title_float);
				   current_air_value.setTextSize(indoor_air_float);
				   current_air_state.setTextSize(indoor_airstate_float);
				   lp.weight=4;
				   bottom_detail.setLayoutParams(lp);
				// Leaving compact mode by key cancels the pending automatic revert.
				transferHandler.removeCallbacks(transferRunnable);
			}
			// Plain toggle of isChange.
			isChange = !isChange ? true : false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
        // The pointer animation restarts from 0 and the next first selection event is ignored
        // again.
        angleStart=0;
        isFirstInit=true;
		InitNowDateTime();
		InitWeatherDetail();
		// The clock ticks first after 1 s and then every second; the history loop starts after 1
		// s.
		DateTimeHandler.postDelayed(dateTimeRunnable, 1000);
		historyIntervalTime = 1000;
		historyAuthHandler.postDelayed(historyRunnable, historyIntervalTime);
		airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
		// Both maps are cleared on the main thread before the loading thread starts, so they are
		// rebuilt from the fresh device list.
		deviceData.clear();
		beierDeviceMaps.clear();
	    loadDevices();
	}
	
	/**
	 * Fetches one device's live data on a new thread, merges it into a new BeierDevicePO that
	 * keeps the stored order and name, rebuilds the ordered list and always sends one message to
	 * handler.
	 */
	public void loadReal(final String deviceId) {
		new Thread() {
			public void run() {
				// Sent after the try block: what 1 with the merged object, or what 2 with the
				// exception, which handler has no case for and ignores.
				Message msg = new Message();
				try {

					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					DevicePO realResult = NetAccessUtil.requestReal(params);
					BeierDevicePO tempBeiDevice=new BeierDevicePO();
					if (realResult != null && realResult.getParam() != null ) {
						// The live result carries no usable name here, so the name of the earlier
						// DevicePO is copied in.
						DevicePO oldPo=deviceData.get(realResult.getDeviceId());
						realResult.setName(oldPo.getName());
						deviceData.put(realResult.getDeviceId(), realResult);
						BeierDevicePO oldPO=beierDeviceMaps.get(realResult.getDeviceId());												
						// Keeping the old order keeps the ordered rebuild below and deviceCodeList
						// positions stable across updates.
						tempBeiDevice.setOrder(oldPO.getOrder());
						tempBeiDevice.setDeviceId(realResult.getDeviceId());
						tempBeiDevice.setDeviceName(realResult.getName());
						tempBeiDevice.setIsOnLine(realResult.getIsOnline());
						Map<String, String> realData = realResult.getParam();
						tempBeiDevice.setCreateTime(realResult.getCreateTime());
						if(realResult.getParam().size()>0){
							Map<String, Map<String, String>> sensors = DeviceTransUtils.getSensors(realResult.getParam());
							Iterator<Map.Entry<String, Map<String, String>>> it = sensors.entrySet().iterator();
							Map.Entry<String, Map<String, String>> entry;
							int sensorType;
							while (it.hasNext()) {
								entry = it.next();
								// SensorType is parsed as hex, so "D8" gives 216, the same code
								// the history request uses for the air-quality series.
								sensorType = Integer.valueOf(entry.getValue().get("SensorType"), 16);
								if (sensorType == 216) {
									tempBeiDevice.setAir_value(entry.getValue().get("SensorData"));
								}
								if (sensorType == 201) {
									tempBeiDevice.setTemp_value(entry.getValue().get("SensorData"));
								}
								if (sensorType == 202) {
									tempBeiDevice.setHum_value(entry.getValue().get("SensorData"));
								}
								if (sensorType == 48) {
									tempBeiDevice.setCo2_value(entry.getValue().get("SensorData"));
								}
							}
							Map<String, Map<String, String>> ctrls = DeviceTransUtils.getCtrls(realResult.getParam());
							List<Map<String, String>> deviceList = DeviceTransUtils.getParamList(ctrls);
							String reverse6 = "";
							String type="";
							reverse6 = realData.get("Reserve6");
							// Reserve6 is a JSON string; the literal text "null" is treated as
							// absent.
							if (reverse6 != null && (!reverse6.equals("null")) && reverse6.length() > 0) {
								JSONObject jo = new JSONObject(reverse6);
								if (jo.has("DEVICE_NO")) {
									type = jo.getString("DEVICE_NO");
									// Each kind keeps its other stored open state from the
									// previous entry, and the control loop below refreshes its own
									// one; "E0" and a hex zero such as "0" or "00" are the two
									// kinds handled.
									if(type.equals("E0")){
										tempBeiDevice.setDeviceType("FC1");
										tempBeiDevice.setOpen_state(oldPO.getOpen_state());
									}
									// A DEVICE_NO that is not hex throws here, and the whole load
									// then sends message 2 instead of 1.
									if(Integer.parseInt(type, 16)==0){
										tempBeiDevice.setDeviceType("CLEANER");
										tempBeiDevice.setFc1_open_state(oldPO.getFc1_open_state());
									}
								}
								if (jo.has("ALARM_STATUS")) {
									tempBeiDevice.setClean_state(jo.getString("ALARM_STATUS"));
								}
							}
							// Only CtrlType 2 is read; when DEVICE_NO is absent, type stays empty
							// and the hex parse at the second check throws for any such control.
							for (Map<String, String> ctrl : deviceList) {
								int ctrlType = Integer.valueOf(ctrl.get("CtrlType"), 16);
								if (2 == ctrlType) {
									String s = ctrl.get("CtrlAmount");
									if(type.equals("E0")){
										tempBeiDevice.setFc1_open_state(ctrl.get("CtrlAmount"));
									}
									if(Integer.parseInt(type, 16)==0){
										tempBeiDevice.setOpen_state(ctrl.get("CtrlAmount"));
									}
								}
							}
							  // The RUN_TIME field of the JSON in SensorNo_0_Unit becomes the
							  // total clean value.
							  String runTimeString = realData.get("SensorNo_0_Unit");
				                if (runTimeString != null && runTimeString.length() > 0) {
									JSONObject jo = new JSONObject(runTimeString);
									if (jo.has("RUN_TIME")) {
										tempBeiDevice.setTotal_clean(jo.getString("RUN_TIME"));
							}
				           }
					}
					  else
					  { tempBeiDevice.setAir_value(null);
						tempBeiDevice.setCo2_value(null);
						tempBeiDevice.setTemp_value(null);
						tempBeiDevice.setHum_value(null);
					    }
					    // Replaces the whole map entry; fields not set above are lost from the
					    // stored object.
					    beierDeviceMaps.put(deviceId, tempBeiDevice);
					
						// Rebuild beierDevicePOs in the order set by loadDevices: for each i, take
						// the entry whose order equals i. Orders 0..n-1 give n entries in server
						// order, and an order no entry holds is skipped. The cost is quadratic in
						// the device count. The list is built apart and then swapped in, so the
						// handler never copies a half-built one.
						List<BeierDevicePO> orderedPOs = new ArrayList<BeierDevicePO>();
						for (int i = 0; i < beierDeviceMaps.keySet().size(); i++) {
							Iterator<String> it = beierDeviceMaps.keySet().iterator();
							while (it.hasNext()) {
								String key = it.next();
								BeierDevicePO beierDevicePO = beierDeviceMaps.get(key);
								if (beierDevicePO.getOrder() == i) {
									orderedPOs.add(beierDevicePO);
									break;
								}
							}
						}
						beierDevicePOs = orderedPOs;
					}
					// Message 1 also goes out when the request returned nothing, carrying a blank
					// object with no device id.
					msg.what = 1;
					msg.obj = tempBeiDevice;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Re-reads only the open states of one device, for the control confirmation; replies with
	 * message 100, or 101 on any exception.
	 */
	public void loadControlState(final String deviceId) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("DEVICEID", deviceId);
					DevicePO realResult = NetAccessUtil.requestReal(params);
					BeierDevicePO tempBeiDevice=new BeierDevicePO();
					if (realResult != null && realResult.getParam() != null ) {
						 if(realResult.getParam().size()>0){
						 tempBeiDevice.setDeviceId(realResult.getDeviceId());
						 // The name is taken from the stored entry for the requested id.
						 tempBeiDevice.setDeviceName(beierDeviceMaps.get(deviceId).getDeviceName());
						 tempBeiDevice.setIsOnLine(realResult.getIsOnline());
						Map<String, Map<String, String>> ctrls = DeviceTransUtils.getCtrls(realResult.getParam());
						List<Map<String, String>> deviceList = DeviceTransUtils.getParamList(ctrls);
						Map<String, String> realData = realResult.getParam();
						String reverse6 = "";
						String type="";
						reverse6 = realData.get("Reserve6");
					if (reverse6 != null && (!reverse6.equals("null")) && reverse6.length() > 0) {
						JSONObject jo = new JSONObject(reverse6);
						if (jo.has("DEVICE_NO")) {
							type = jo.getString("DEVICE_NO");
							}							
						}
					for (Map<String, String> ctrl : deviceList) {
						int ctrlType = Integer.valueOf(ctrl.get("CtrlType"), 16);
						if (2 == ctrlType) {
							if(type.equals("E0")){
								 tempBeiDevice.setFc1_open_state(ctrl.get("CtrlAmount"));
							}
							if(Integer.parseInt(type, 16)==0){
								 tempBeiDevice.setOpen_state(ctrl.get("CtrlAmount"));
							}
						}
					 }
					}
				  }
					
					msg.what = 100;
					msg.obj = tempBeiDevice;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 101;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void loadDevices() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// Two messages go out from one thread in order, 3 then 99, so the main handler
				// builds the id lists and list adapter before it handles the grid message.
				Message msgd = new Message();
				try {
					List<DevicePO> deviceList = NetAccessUtil.requestBindDevice(mContext);
					if (deviceList != null && deviceList.size() > 0) {
						for (int i = 0; i < deviceList.size(); i++) {
							DevicePO po = deviceList.get(i);
							BeierDevicePO beierDevicePO = new BeierDevicePO();
							beierDevicePO.setDeviceName(po.getName());
							beierDevicePO.setDeviceId(po.getDeviceId());
							beierDevicePO.setIsOnLine(po.getIsOnline());
							// The order is the device's index in the server list, which every
							// later ordered rebuild depends on.
							beierDevicePO.setOrder(i);
							deviceData.put(po.getDeviceId(), po);
							beierDeviceMaps.put(po.getDeviceId(), beierDevicePO);
						}
					}
					msg.what = 3;
					msg.obj = deviceList;
					msgd.what = 99;
					// The message carries the live map itself, which later loads keep changing.
					msgd.obj = beierDeviceMaps;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
					msgd.what = 2;
					msgd.obj = e;
				}
				handler.sendMessage(msg);
				handler.sendMessage(msgd);
			}
		}.start();
	}
	
	private final int MESSAGE_DATETIME_SUC = 1000;
	public static final int MESSAGE_DEEVICE_GRIDVIEW_LOADSUCCESS = 99;
	public static final int MESSAGE_DEEVICE_CONTROL_SUCCESS = 100;
	public static final int MESSAGE_DEEVICE_CONTROL_FAIL = 101;
	/**
	 * Re-posts itself every second and asks handler to redraw the clock.
	 */
	Runnable dateTimeRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			 try{
			msg.what = MESSAGE_DATETIME_SUC;
			DateTimeHandler.postDelayed(this, 1000);
			 }catch(Exception e){
		        	e.printStackTrace();
		        	DateTimeHandler.removeCallbacks(this);
		        }
			 handler.sendMessage(msg);
		}
	};
	
	/**
	 * One-shot load of the selected device; callers post it again for each selection change.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (currentSensor.length() > 0) {
					loadReal(currentSensor);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ewmAuthHandler.removeCallbacks(this);
			}
		}
	};
	private int deviceCurrentOrder = 0;
	/**
	 * Round-robin polling: each run loads one device and reposts after 2 s, so with 3 devices the
	 * orders go 0, 1, 2, 0 and each device is refreshed every 6 s.
	 */
	Runnable devicerunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (deviceCodeList.size() > 0) {
					// The modulo keeps the counter inside the list even if the list got shorter
					// since the last run.
					deviceCurrentOrder = deviceCurrentOrder % deviceCodeList.size();
					if (deviceCurrentOrder < deviceCodeList.size()) {
						String key = deviceCodeList.get(deviceCurrentOrder);
						loadReal(key);
						deviceCurrentOrder = deviceCurrentOrder + 1;
					}
				}
				allDeviceHandler.postDelayed(this, ewmIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				deviceCurrentOrder = 0;
			}
		}
	};
	
	/**
	 * Pixel offset of the grid: first visible position 4, child height 100 and top -30 give 4 ×
	 * 100 + 30 = 430.
	 */
	public int getScrollY() {
		int i = 0;
		View c = sensorGridView.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = sensorGridView.getFirstVisiblePosition();
			int top = c.getTop();
			i = -top + firstVisiblePosition * c.getHeight();
		}
		return i;
	}
	
	/**
	 * Every 6 s selects the next grid item and wraps to the first one after the last.
	 */
	Runnable airradioRollRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						int count = sensorGridView.getCount() - 1;
						if (count >= 0) {
							if (index > count) {
								index = 0;
							}
							// Every third position (0, 3, 6 …) also scrolls the grid by the
							// current offset from getScrollY.
							if (index % 3 == 0) {
								int distance = getScrollY();
								sensorGridView.smoothScrollBy(distance, 0);
							}
							sensorGridView.clearFocus();
							sensorGridView.setSelection(index);
							index++;
						}
					}
				});
				// The runnable reposts itself, so one removeCallbacks stops the whole roll.
				airradioRollHandler.postDelayed(airradioRollRunnable, 6000);
			} catch (Exception e) {
				e.printStackTrace();
				airradioRollHandler.removeCallbacks(airradioRollRunnable);
			}
		}
	};
	
	@Override
	protected void onPause() {
		// Stops every main-thread loop; removeCallbacksAndMessages(null) also drops the delayed
		// CO2 request queued by historyRunnable, and the weather Timer is cancelled and replaced
		// on resume.
		super.onPause();
		resumed = false;
		DateTimeHandler.removeCallbacks(dateTimeRunnable);
		ewmAuthHandler.removeCallbacks(runnable);
		allDeviceHandler.removeCallbacks(devicerunnable);
		airradioRollHandler.removeCallbacks(airradioRollRunnable);
		historyAuthHandler.removeCallbacksAndMessages(null);
		autoWeatherDetail.cancel();
	}

	private TextView timeTextView; // 时间
    private TextView dateTextView; // 日期
	/**
	 * Called in onResume before the first clock message can reach handler.
	 */
	private void InitNowDateTime() {
		timeTextView = (TextView) findViewById(R.id.current_time);// 当前时间
		dateTextView = (TextView) findViewById(R.id.current_date);// 当前日期
	}
	
	
	/**
	 * Runs on the main thread and is the only place the device panel, lists, grid and chart get
	 * new data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 查询单个设备最新数据
					BeierDevicePO po = (BeierDevicePO) msg.obj;
					// 格网状态刷新
					if (adapter != null) {
						// An empty ordered list keeps the grid's previous data rather than
						// clearing it.
						if (beierDevicePOs.size() > 0) {
							adapter.setDataList(beierDevicePOs);
						}
						adapter.notifyDataSetChanged();
						sensorGridView.clearFocus();
					}
					if (po != null) {
						// Auto-pick: when nothing is selected, the first reading with an air value
						// from an online device, where getIsOnLine() is 1, becomes currentSensor.
						if(po!=null&&po.getAir_value()!=null&&po.getAir_value().length()>0 && currentSensor.length()==0){
							if(currentSensor.length()==0 && po.getIsOnLine()==1){
								currentSensor = po.getDeviceId();
							}
							// A matching key gives its stored order as the list position.
							Iterator<String> it = beierDeviceMaps.keySet().iterator();
							int i = 0;							
							while (it.hasNext()) {
								String key = it.next();
								if (key.equals(currentSensor)) {
									BeierDevicePO beierDevicePODefault = beierDeviceMaps.get(key);
									i=beierDevicePODefault.getOrder();
									break;
								}
								i++;
							}
							currentPosition=i;
							deviceAdapter.setSelectedCount(currentPosition);
						}
						
					    if(deviceAdapter!=null){
					    	deviceAdapter.setDataList(beierDevicePOs);
							deviceAdapter.notifyDataSetChanged();
							sensorListView.requestFocus();
						}
					// Only results for the selected device, or results with no id, reach the
					// panel.
					if (po != null
							&& (currentSensor == null || po.getDeviceId() == null || po.getDeviceId().equals(currentSensor))) {				
						if(po.getAir_value()!=null&&po.getAir_value().length()>0){
							current_air_value.setText(po.getAir_value());
							try{
							// The air value is rounded, so "75.4" gives 75 for the grade text and
							// the pointer angle.
							int pmV =Math.round(Float.parseFloat(po.getAir_value()));           
							String	soluContent= BeierDetailNewActivity.getAqiState(pmV);
							current_air_state.setText(soluContent);
							 // calXdDegree returns the value capped at 300, so 75 turns the
							 // pointer to 75 degrees, animated over 1 s from the last angle.
							 angleEnd = calXdDegree(pmV);	
								RotateAnimation animation = new RotateAnimation(angleStart, angleEnd,
										RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
										0.5f);
								animation.setDuration(1000);// 设置动画持续时间
								animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
								beier_pointer.startAnimation(animation);
								angleStart = angleEnd;
							   }catch(Exception e){}
						}
					   // A missing air value clears the text and animates the pointer back to 0.
					   if(po.getAir_value()==null || po.getAir_value().length()==0){
						   current_air_value.setText("");
						   try{
							   current_air_state.setText("");
							   angleEnd = calXdDegree(0f);	
								RotateAnimation animation = new RotateAnimation(angleStart, angleEnd,
										RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
										0.5f);
								animation.setDuration(1000);// 设置动画持续时间
								animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
								animation.setInterpolator(new AccelerateDecelerateInterpolator());
								beier_pointer.startAnimation(animation);
								angleStart = angleEnd;
							   }catch(Exception e){}
					   }
						// Each reading is shown when present and cleared when empty, so stale
						// values from another device never remain.
						if(po.getTemp_value()!=null&&po.getTemp_value().length()>0){
							current_temp_value.setText(po.getTemp_value());
						}
						if(po.getTemp_value()==null || po.getTemp_value().length()==0){
							 current_temp_value.setText("");
						}
						if(po.getHum_value()!=null&&po.getHum_value().length()>0){
							current_hum_value.setText(po.getHum_value());
						}
						if(po.getHum_value()==null || po.getHum_value().length()==0){
							current_hum_value.setText("");
						}
						if(po.getCo2_value()!=null&&po.getCo2_value().length()>0){
							current_co2_value.setText(po.getCo2_value());
						}
						if(po.getCo2_value()==null || po.getCo2_value().length()==0){
							current_co2_value.setText("");
						}
						}
					}
					break;
				case 3:
					// Builds the ordered name and id lists before creating the list adapter, then,
					// while resumed, starts round-robin polling after 2 s.
					List<DevicePO> poList = (List<DevicePO>) msg.obj;
					// Builds the ordered name and id lists from the map the loader just filled.
					if (poList != null && poList.size() > 0) {
						getDeviceNames(beierDeviceMaps);
						deviceAdapter = new BeierSiteListAdapter(mContext, beierDeviceMaps, R.layout.beier_listitem);
						sensorListView.setAdapter(deviceAdapter);
						if (resumed)
							allDeviceHandler.postDelayed(devicerunnable, ewmIntervalTime);
					}
					break;
				case 11:		
					// Weather result; any exception from initWeather is dropped and the old values
					// stay.
					ChkPointAQI mChkPointAqi=(ChkPointAQI) msg.obj;
					if(mChkPointAqi!=null){
						try {
							initWeather(mChkPointAqi);
						}catch (Exception e) {	
						}
					}
					break;
				case 10:
					// History reply with keys REC_DATE, REC_DATA and SENSOR.
					HashMap<String, String> mHashMap = (HashMap<String, String>) msg.obj;
					if (mHashMap != null && mHashMap.containsKey("REC_DATE")) {
						strRecDate = mHashMap.get("REC_DATE");
						String recData = mHashMap.get("REC_DATA");
						String sensorType = mHashMap.get("SENSOR");						
						// "D8" feeds the left series and "30" the right one; each reply redraws
						// both from the latest stored strings, and a string not yet received gives
						// an empty series.
						if (sensorType.equals("D8")) {
							historyPm25 = "";
							historyPm25 = recData;							
							historyChart.setData(generateDataBar(historyPm25, historyCo2, strRecDate, Color.rgb(255, 126, 0), Color.rgb(255, 126, 0), Color.rgb(0, 255, 0), Color.rgb(0, 255, 0)));
							historyChart.invalidate();

						}
						if (sensorType.equals("30")) {							
							historyCo2 = "";
							historyCo2 = recData;
							historyChart.setData(generateDataBar(historyPm25, historyCo2, strRecDate, Color.rgb(255, 126, 0), Color.rgb(255, 126, 0), Color.rgb(0, 255, 0), Color.rgb(0, 255, 0)));
							historyChart.invalidate();
						}
				
					}
					break;
				case 99:
					Map<String, BeierDevicePO> beierDeviceMapsTemp = (Map<String, BeierDevicePO>) msg.obj;
					if (beierDeviceMapsTemp != null) {
						// The first message builds the grid adapter from the map with no
						// highlight; later ones pass the ordered list and refresh the device list.
						if (adapter == null) {
							adapter = new BeirDetailAdapter(mContext, beierDeviceMapsTemp);
							adapter.setSelectedCount(-1);
							sensorGridView.setAdapter(adapter);
						}
						else{
						  adapter.setDataList(beierDevicePOs);
						  adapter.notifyDataSetChanged();
						  if (deviceAdapter != null) {
						  deviceAdapter.setDataList(beierDeviceMapsTemp);
						  deviceAdapter.notifyDataSetInvalidated();
						  }
						}
						sensorGridView.clearFocus();
					}
					break;
				case MESSAGE_DATETIME_SUC:					
					// The current date-time string is split on its space: the first part is the
					// date, the second the time.
					String[] current = DateUtils.getCurrentDateTime2().split(" ");
					timeTextView.setText(current[1]);					
				    dateTextView.setText(current[0]);
				    break;
				case MESSAGE_DEEVICE_CONTROL_SUCCESS:	
						BeierDevicePO vo =(BeierDevicePO)msg.obj;
						// Confirms when either the re-read state or the stored state equals
						// settingState, then toasts success for "1" or "0".
						if((vo!=null&&vo.getOpen_state()!=null&&vo.getOpen_state().equals(settingState)) || (beierDeviceMaps.get(currentSensor).getOpen_state().equals(settingState))){
							if(settingState.equals("1")){
								UIUtil.ToastMessage(mContext,"[ "+currentCtrlName+" ] 开启成功",5000);
							}
							if(settingState.equals("0")){
								UIUtil.ToastMessage(mContext,"[ "+currentCtrlName+" ] 关闭成功",5000);
							}
							delayTimes=1;
						}
						else{
							// Retry trace from delayTimes 1: mismatches raise it to 2, 3 and 4,
							// each re-reading after 5 s; at 5 a failure toast shows and the count
							// resets to 1.
							delayTimes++;
							if(delayTimes%5!=0){
							// 开启失败，重新获取状态
							handler.postDelayed(new Runnable() {
			                    @Override
			                    public void run() {
			                       loadControlState(currentSensor);
			                    }
							}, 5000);
							}
							else{
								if(vo!=null&&settingState.equals("1")){
									UIUtil.ToastMessage(mContext,"[ "+currentCtrlName+" ] 开启失败",5000);
								}
								if(vo!=null&&settingState.equals("0")){
									UIUtil.ToastMessage(mContext,"[ "+currentCtrlName+" ] 关闭失败",5000);
								}
								delayTimes=1;
							}
					     }
							// Both control strings are reset after every control message, whatever
							// the outcome.
							controlState="0";
							settingState="-1";
					     break;
				case MESSAGE_DEEVICE_CONTROL_FAIL:
						UIUtil.ToastMessage(mContext,"设置异常",5000);
						controlState="0";
						settingState="-1";
						delayTimes=1;
						break;
				case 14:
					String dre = (String) msg.obj;
					// Send result codes: "0" and "2" report a problem and reset the control state,
					// while "1" re-reads the device state after 10 s.
					if(dre.equals("0")){
						UIUtil.ToastMessage(mContext,"发送中断");
						controlState="0";
						settingState="-1";
					}
					if(dre.equals("1")){
						//等等10s钟重新加载
						handler.postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                       loadControlState(currentSensor);
		                    }
					    }, 10000);
						
					}
					if(dre.equals("2")){
						UIUtil.ToastMessage(mContext,"发送失败");
						controlState="0";
						settingState="-1";
					}
					break;
				case TRANSFER_OVER:  
					  // Reverts the compact layout like the MENU restore branch; it is posted only
					  // from compact mode and cancelled when MENU leaves it, so the flip returns
					  // isChange to false.
					  LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
					    current_hum_hint.setVisibility(View.VISIBLE);
		    			current_temp_hint.setVisibility(View.VISIBLE);
		    			current_co2_hint.setVisibility(View.VISIBLE);
						major_display.removeView(ll_history_chart_change);
						ll_history_chart.removeView(major_display_change);
						ll_history_chart.addView(ll_history_chart_change);
						major_display.addView(major_display_change);
						chart_title.setTextSize(chartTitleTextSize);
						 indoor_title.setTextSize(indoor_title_float);
						   indoor_air_title.setTextSize(indoor_title_float);
						   current_temp_value.setTextSize(indoor_title_float);
						   current_co2_value.setTextSize(indoor_title_float);
						   current_hum_value.setTextSize(indoor_title_float);
						   current_air_value.setTextSize(indoor_air_float);
						   current_air_state.setTextSize(indoor_airstate_float);
						   lp.weight=4;
						   bottom_detail.setLayoutParams(lp);
                          isChange=!isChange;
					break;
				default:
					break;
				}
		}
	};

	private void InitWeatherDetail() {
		// A cancelled Timer throws on schedule, so each call cancels the old one and builds a new
		// one.
		autoWeatherDetail.cancel();
		autoWeatherDetail = new Timer();
		autoWeatherDetail.schedule(new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer thread, so the request and the text update are
				// handed to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							HashMap<String, Object> params = new HashMap<String, Object>();
							current_loc.setText(GlobalConsts.LOCATION);
							params.put("CITY", GlobalConsts.LOCATION);
							NetAccessUtil.getWeatherDetailInfo(params, handler);

						} catch (AppException e) {
							e.printStackTrace();
						}
					}
				});
			}

		}, 0, 600 * 1000);
	}

	private void initWeather(ChkPointAQI chkPointAQI) {
		Map<String, String> map = chkPointAQI.getAqis();
		// d8 must be present for anything to show; e0 feeds the AQI, and c9 and ca feed
		// temperature and humidity. Only the first comma-separated field is shown, with a trailing
		// ".0" stripped, so "75.0,..." shows "75".
		if (map!=null&&map.containsKey("d8")) {
			String pm25 = chkPointAQI.getAqis().get("d8").toString().split(",")[0].replaceAll("\\.0$", "");
			if (map.containsKey("e0")) {
				String aqi = chkPointAQI.getAqis().get("e0").toString().split(",")[0].replaceAll("\\.0$", "");
				airAqi.setText(aqi);
				try{
					// The AQI text is rounded for the grade and colour, so "152.6" gives 153 and
					// the third-level colour.
					int aqiV =Math.round(Float.parseFloat(aqi));
					airAqiState.setBackgroundResource(getAqiStateColor(aqiV));
					airAqiState.setText(getAqiState(aqiV));
				}catch(Exception e){}			
			}
			if (map.containsKey("c9")) {
				String temp = chkPointAQI.getAqis().get("c9").toString().split(",")[0].replaceAll("\\.0$", "");
				// Humidity under "ca" is read whenever "c9" is present.
				String hum = chkPointAQI.getAqis().get("ca").toString().split(",")[0].replaceAll("\\.0$", "");
			    airHum.setText(hum);
				airTemp.setText(temp);
			}
		}
	}

	/**
	 * Sets up the history chart once: the left axis, in orange, serves the first series and the
	 * right axis, in green, the second, and both start at 0.
	 */
	private void initChart() {
		historyChart.setDrawGridBackground(false);
		historyChart.setDescription("");
		historyChart.setNoDataText("检测中...");
		historyChart.setExtraBottomOffset(5f);
		Legend l = historyChart.getLegend();
		l.setForm(Legend.LegendForm.SQUARE);
		l.setTextSize(11f);
		l.setTextColor(Color.WHITE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		historyChart.setBackgroundColor(getResources().getColor(R.color.transparent));// 设置背景颜色
		XAxis xl = historyChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small))); // 刻度上方标签
		xl.setDrawGridLines(true);// 是否绘制网格线
		xl.setDrawAxisLine(false);// 是否绘制轴线
		xl.setTextColor(Color.WHITE);
		xl.setGridColor(Color.argb(60, 1, 204, 255));
		xl.setGridLineWidth(2f);
		// Granularity 1 keeps x labels on whole indexes, matching the integer x values from
		// getData.
		xl.setGranularity(1f);
		xl.setDrawLabels(true);// 是否绘制标签
		YAxis yl = historyChart.getAxisLeft();
		yl.setTextColor(Color.rgb(255, 126, 0));
		yl.setLabelCount(3);
		yl.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small))); // 左侧标签
		yl.setDrawGridLines(true);
		yl.setDrawAxisLine(false);
		yl.setGranularityEnabled(true);
		yl.setGridColor(Color.argb(60, 1, 204, 255));
		yl.setAxisMinValue(0);
		yl.setDrawZeroLine(true);
		yl.setZeroLineColor(Color.WHITE);
		YAxis yr = historyChart.getAxisRight();
		yr.setTextColor(Color.rgb(0, 255, 0));// 设置轴文字颜色
		yr.setLabelCount(3);
		yr.setTextSize(UIUtil.px2sp(mContext, getResources().getDimension(R.dimen.text_size_small))); // 右侧标签
		yr.setDrawGridLines(false);
		yr.setDrawAxisLine(false);
		yr.setGridColor(Color.argb(60, 1, 204, 255));

		yr.setAxisMinValue(0);// 最小值
		historyChart.animateY(700);
	}

	/**
	 * Builds both history series for one redraw and installs an x formatter over the matching time
	 * labels.
	 */
	private LineData generateDataBar(String dataPm25, String dataOutPm25, String strdate, int lineColor, int circleColor,int outlineColor,int outcircleColor) {
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		final ArrayList<String> labls = getXLabels(strdate);
		historyChart.getXAxis().setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				if (labls.isEmpty())
					return "";
				// Clamps the axis value into the label list: with 12 labels, -1 gives label 0 and
				// 20 gives label 11.
				return labls.get(Math.min(Math.max((int) value, 0), labls.size() - 1));
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}
		});
		// The second string is the CO2 history stored by handler case 10.
		ArrayList<Entry> entries = getData(dataPm25);
		ArrayList<Entry> entries1 = getData(dataOutPm25);
		int[] is = new int[chartDataNum];
		LineDataSet d = new LineDataSet(entries, "空气质量");
		d.setAxisDependency(YAxis.AxisDependency.LEFT);
		d.setCubicIntensity(0.2f);
		d.setDrawCircles(true);
		d.setLineWidth(2f);
		d.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
		d.setDrawCircleHole(false);
		d.setHighLightColor(circleColor);
		d.setCircleColor(circleColor);
		d.setColor(lineColor);
		d.setDrawValues(false);
		sets.add(d);

		LineDataSet d1 = new LineDataSet(entries1, "CO2");
		// The second series is bound to the right axis, so its scale is separate from the first
		// series.
		d1.setAxisDependency(YAxis.AxisDependency.RIGHT);
		d1.setCubicIntensity(0.2f);
		d1.setDrawCircles(true);
		d1.setLineWidth(2f);
		d1.setCircleRadius(getResources().getDimension(R.dimen.chunqin_history_circle_size));
		d1.setDrawCircleHole(false);
		d1.setHighLightColor(outcircleColor);
		d1.setCircleColor(outcircleColor);
		d1.setColor(outlineColor);

		d1.setDrawValues(false);
		sets.add(d1);
		LineData cd = new LineData(sets);
		return cd;
	}

	/**
	 * Turns a comma-separated history string into at most chartDataNum points, taken from the end
	 * of the string.
	 */
	private ArrayList<Entry> getData(String data) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		int i ;
		int j = 0;
		String[] chartData = (data == null ? "" : data).split(",");
		// With 14 fields the loop reads indexes 2 to 13 as x 0 to 11; fewer than 12 fields give no
		// points.
		if (chartData.length >= chartDataNum) {
			for (i= chartData.length - chartDataNum; i < chartData.length; i++) {
				// "x" and empty fields plot as 0, so gaps still take their x slot.
				if (chartData[i].equals("x")) {
					entries.add(new Entry(j, 0));
				} else {
					if (chartData[i].length() == 0) {
						entries.add(new Entry(j, 0));
						j++;
						continue;
					}
					int dataValue = 0;
					try {
						// A trailing ".0" is removed first, so "75.0" gives 75, while "75.5" fails
						// to parse and plots 0.
						dataValue = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					entries.add(new Entry(j, dataValue));
				}
				j++;
			}
		}
		return entries;
	}
	/**
	 * Same windowing as getData, but it passes the value as the first Entry argument and the index
	 * as the second, and also fills colors with one grade colour per point.
	 */
	private ArrayList<Entry> getData(int type, String data, int[] colors) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		int i, j = 0;
		String[] chartData = (data == null ? "" : data).split(",");
		if (chartData.length >= chartDataNum) {			
			
			for ( i= chartData.length - chartDataNum; i < chartData.length; i++) {
				if (chartData[i].equals("x")) {
					entries.add(new Entry(0, j));
					if (type == 1) {
						colors[j] = GlobalConsts.getPm25StateColorRGB(0);
					}
					if (type == 2) {
						colors[j] = GlobalConsts.getCo2StateColorRGB(0);
					}
				} else {
					int dataValue = 0;
					try {
						dataValue = Integer.parseInt(chartData[i].replaceAll("\\.0$", ""));
					} catch (Exception e) {
					}
					entries.add(new Entry(dataValue, j));
					if (type == 1) {
						colors[j] = GlobalConsts.getAqiStateColorRGB(dataValue);
					}
					if (type == 2) {
						colors[j] = GlobalConsts.getCo2StateColorRGB(dataValue);
					}
				}
				j++;
			}
		}
		return entries;
	}
	/**
	 * Builds up to chartDataNum weather points from the list, reading indexes chartDataNum down to
	 * 1, so the points come in reverse list order.
	 */
	private ArrayList<Entry> getWeatherData(List<HistoryAqiPO> data, int[] colors, ArrayList<String> xlabel) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		int  j = 0;
		if (data == null) {
			data = new ArrayList<HistoryAqiPO>();
		}
		if (data.size() >= chartDataNum) {		
			HistoryAqiPO historyAqiPO;
			int aqiValue=0;			
			for (int i = chartDataNum; i >=1; i--) {
				historyAqiPO = data.get(i);
				try {
					int tempAqiValue = Integer.parseInt(historyAqiPO.getAqi());
					xlabel.add(DateUtils.getWeatherChart(historyAqiPO.getHistoryTime()));
					// A -99 value or a failed parse repeats the previous point's value, e.g. 80
					// then -99 plots 80 twice; a failed parse also adds no label.
					if(tempAqiValue!=-99){
				    	aqiValue=tempAqiValue;
				    }
					
				} catch (Exception e) {
				}
				entries.add(new Entry(aqiValue, j));
				colors[j] = GlobalConsts.getPm25StateColorRGB(aqiValue);
				j++;
			}
		}
		return entries;
	}

	private ArrayList<String> getXLabels(String strDate) {
		ArrayList<String> m = new ArrayList<String>();
		try {
			// Asks DateUtils for chartDataNum labels with step 5 ending at strDate; any exception
			// gives an empty list, and the formatter then prints empty labels.
			String[] str = DateUtils.getNMinitueBefore(strDate, chartDataNum, 5);
			for (int i = 0; i < str.length; i++) {
				m.add(str[i]);
			}
		} catch (Exception e) {
		}
		return m;
	}

	private int getLast2Char(String strdate) {
		int i = 0;
		try {
			// Parses the last two characters, so a string ending in "09" gives 9; a shorter string
			// or non-digits give 0.
			String last2 = strdate.substring(strdate.length() - 2);
			i = Integer.parseInt(last2);
		} catch (Exception e) {
		}
		return i;
	}

	private void getDeviceNames(Map<String, BeierDevicePO> maps) {
		// Rebuilds both lists in order: for each i it takes the entry whose order is i, the same
		// quadratic pass as in loadReal.
		deviceNameList.clear();
		deviceCodeList.clear();
		for (int i = 0; i < maps.keySet().size(); i++) {
			Iterator<String> it = maps.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				BeierDevicePO beierDevicePO = maps.get(key);
				if (beierDevicePO.getOrder() == i) {
					deviceNameList.add(beierDevicePO.getDeviceName());
					deviceCodeList.add(key);
					break;
				}
			}
		}
	}


	private String controlState="0",settingState="-1";
	private int delayTimes=1;
	private String currentCtrlName="";
	private boolean isFirstInit=true;
	/**
	 * angleStart persists between animations; onResume resets it to 0.
	 */
	private float angleStart = 0,angleEnd=0, angleStartOut = 0, angleEndOut=0;

	/**
	 * 计算空气质量表指针更新角度
	 */
	private float calXdDegree(float value) {
		float degree = 0f;		
		// Caps at 300 and maps 0 to 300 onto 0 to 300 degrees, so the angle equals the value: 420
		// gives 300.
		if (value>300f) {
			value=300f;
		}
		degree = (300f)*value/300f;		
		return degree;
	}
	
	private static int delayControlTime = 30000;
	/**
	 * Posted 16 s after entering compact mode; tells handler to restore the normal layout.
	 */
	Runnable transferRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = TRANSFER_OVER;
			handler.sendMessage(msg);
		}
	};
	/**
	 * History loop: retries every second until a sensor is selected, then requests the air-quality
	 * series, the CO2 series 1 s later, and repeats every 60 s.
	 */
	Runnable historyRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (currentSensor.length() > 0) {
                   final Map<String, Object> paramMap = new HashMap<String, Object>();
                   paramMap.put("DEVICEID", currentSensor);
    				
    				paramMap.put("TYPE", "D8");
    				try{
    				NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
    				} catch (AppException e) {
    					    UIUtil.ToastMessage(mContext,"网络请求异常");
    				} 
    				// The queued request reuses the same map with TYPE changed to "30"; onPause
    				// drops it with the rest of this handler's queue.
    				historyAuthHandler.postDelayed(new Runnable() {
    					@Override
    					public void run() {
    						paramMap.put("TYPE", "30");
    						try{
    						NetAccessUtil.DeviceHistory24Hour(paramMap, handler);
    						} catch (AppException e) {
    							    UIUtil.ToastMessage(mContext,"网络请求异常");
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
    					}
    				}, 1000);
					historyIntervalTime = 60 * 1000;
				}
				// Reposted on both paths, so a failure keeps the loop running at the current
				// interval.
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			} catch (Exception e) {
				e.printStackTrace();
				historyAuthHandler.postDelayed(this, historyIntervalTime);
			}
		}
	};
	
	/**
	 * 再按一次退出程序
	 */
	private void exitBy2Click() {
		// The first press opens a 2 s window and a second press inside it ends the app; the Timer
		// thread closes the window after 2 s.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			final Timer exitTimer = new Timer();
			exitTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					exitTimer.cancel();
				}
			}, 2000);// 如果2000ms内没有再次点击，就将状态恢复
		} else {
			finish();
			// System.exit ends the whole process, not only this activity.
			System.exit(0);
		}
	}
	/**
	 * 根据AQI数值返回空气质量等级（分为<50, 51-100, 101-150, 151-200, 201-300, >300）
	 */
	public static String getAqiState(int aqiValue) {		
		// Grade bands: 0–50, 51–100, 101–150, 151–200, 201–300 and above 300; 75 gives the second
		// grade, and a negative value gives "".
		String aqiStateID = "";
		if (aqiValue >= 0 && aqiValue <= 50) {
			aqiStateID ="优";
		} else if (aqiValue >= 51 && aqiValue <= 100) {
			aqiStateID = "良";
		} else if (aqiValue >= 101 && aqiValue <= 150) {
			aqiStateID = "轻度污染";
		} else if (aqiValue >= 151 && aqiValue <= 200) {
			aqiStateID = "中度污染";
		} else if (aqiValue >= 201 && aqiValue <= 300) {
			aqiStateID = "重度污染";
		} else if (aqiValue > 300) {
			aqiStateID = "严重污染";
		}
		return aqiStateID;
	}
	public static int getAqiStateColor(int aqiValue) {
		// Same bands as getAqiState, each with its own background drawable; a value outside every
		// earlier band falls to the final else-if.
		int aqiStateColor = R.drawable.uicornerbg_air_red;
		if (aqiValue >= 0 && aqiValue <= 50) {
			aqiStateColor = R.drawable.uicornerbg_air_level1;
		} else if (aqiValue >= 51 && aqiValue <= 100) {
			aqiStateColor = R.drawable.uicornerbg_air_blue;
		} else if (aqiValue >= 101 && aqiValue <= 150) {
			aqiStateColor = R.drawable.uicornerbg_air_yellow;
		} else if (aqiValue >= 151 && aqiValue <= 200) {
			aqiStateColor = R.drawable.uicornerbg_air_orange;
		} else if (aqiValue >= 201 && aqiValue <= 300) {
			aqiStateColor = R.drawable.uicornerbg_air_red;
		} else if (aqiValue > 300) {
			aqiStateColor = R.drawable.uicornerbg_air_red;
		} else if (aqiValue <= 300) {
			aqiStateColor = R.drawable.uicornerbg_air_green;
		}
		return aqiStateColor;
	}
	//动态设置listView的高度 
	public static void setListViewHeightBasedOnChildren(GridView listView) { 
		// 获取ListView对应的Adapter 
		ListAdapter listAdapter = listView.getAdapter(); 
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) { 
			return; 
		}
		int col=listView.getNumColumns();
		int totalHeight = 0; 
		// Measures only the first item of each row: 7 items in 3 columns measure items 0, 3 and 6,
		// so three row heights are summed.
		for (int i = 0; i < listAdapter.getCount(); i+=col) { 
			// listAdapter.getCount()返回数据项的数目 
			View listItem = listAdapter.getView(i, null, listView); 
			listItem.measure(0, 0); 
			// 计算子项View 的宽高 
			totalHeight += listItem.getMeasuredHeight(); 
			// 统计所有子项的总高度 
		} 

		ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		params.height = totalHeight; 
		// The cast needs the GridView's params to be margin params; the 10 px margins on each side
		// are set on the same object before it is applied.
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		// 设置上下左右的边距
		mlp.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params); 
		// params.height最后得到整个ListView完整显示需要的高度 
		} 
}
