/*
 * Holds the app's shared constants and process-wide mutable state, plus static helpers that sort a
 * sensor, weather or air-quality reading into a band and return something to show for it: a
 * Chinese or English label, an HTML font snippet, an R.color or R.drawable id, a loaded Drawable,
 * or an RGB int. Most helpers set a default and then run independent range tests, so the last
 * matching range decides the result. A reading outside every range keeps the default, which may be
 * "--", the empty string, transparent, 0 or null. Helpers for the same quantity mostly share
 * boundaries, though some variants use their own. City lookups parse the PINYIN table:
 * getCityPinyin fills the cached CITY_PINYIN map, while getLocEnName scans the table directly;
 * getNameById pairs the device code and name lists by index.
 */
package com.zallalio.bigairradio.constant;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zallalio.bigairradio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract and holding only static members, so every helper and field is reached through the class
 * name, and each mutable field has one copy shared by the whole process.
 */
public abstract class GlobalConsts {

	public final static int SHARE_VALIDATE = 300;
	
	public final static boolean DEBUG = false; // 是否开启调试模式

	public final static String ROOT_PATH = "/";// 根目录

	public final static String SDCARD_PATH = "/sdcard";// sdCard卡目录
	
	public static final int AirradioListRankInterval = 6000;
	public static final int PM25ListRankInterval = 5000;
	public static final int RequestPM25RankInterval = 900000;
	
	/**
	 * Newline-separated records, each a Chinese place name, a comma, then a lowercase key.
	 * getCityPinyin and getLocEnName split on "\n" and then on ",", so every record needs a comma
	 * before its key or reading index 1 fails. Keys are returned exactly as stored, and some are
	 * shared by two names, e.g. 苏州 and 宿州 both map to suzhou, so a key cannot be turned back into
	 * a unique place.
	 */
	public static final String PINYIN = "唐山,tangshan\n沧州,cangzhou\n太原,taiyuan\n晋城,jincheng\n晋中,jinzhong\n包头,baotou\n呼伦贝尔,hulunbeier\n阿拉善盟,alashanmeng\n本溪,benxi\n辽阳,liaoyang\n长春,changchun\n白山,baishan\n齐齐哈尔,qiqihaer\n大庆,daqing\n绥化,suihua\n连云港,lianyungang\n镇江,zhenjiang\n杭州,hangzhou\n嘉兴,jiaxing\n丽水,lishui\n淮南,huainan\n滁州,chuzhou\n池州,chizhou\n福州,fuzhou\n漳州,zhangzhou\n九江,jiujiang\n赣州,ganzhou\n济南,jinan\n潍坊,weifang\n威海,weihai\n滨州,binzhou\n开封,kaifeng\n平顶山,pingdingshan\n北京,beijing\n三门峡,sanmenxia\n漯河,luohe\n十堰,shiyan\n黄冈,huanggang\n株洲,zhuzhou\n衡阳,hengyang\n怀化,huaihua\n汕尾,shanwei\n钦州,qinzhou\n乐山,leshan\n贵阳,guiyang\n毕节,bijie\n曲靖,qujing\n铜川,tongchuan\n榆林,yulin\n平凉,pinliang\n中卫,zhongwei\n喀什,kashi\n保定,baoding\n张家口,zhangjiakou\n临汾,linfen\n吕梁,luliang\n通辽,tongliaobinguan\n兴安盟,xinganmeng\n鞍山,anshan\n营口,yingkou\n朝阳,chaoyang\n辽源,huanbaoju\n延边州,yanbian\n鹤岗,hegang\n七台河,xinjian\n苏州,suzhou\n无锡,wuxi\n绍兴,shaoxing\n马鞍山,maanshan\n安庆,anqing\n六安,luan\n莆田,putian\n宁德,ningde\n新余,xinyu\n抚州,fuzhoushi\n枣庄,zaozhuang\n日照,rizhao\n德州,dezhou\n洛阳,luoyang\n濮阳,puyang\n信阳,xinyang\n荆州,jingzhou\n荆门,jingmen\n恩施州,enshi\n重庆,chongqing\n常德,changde\n郴州,chenzhou\n广州,guangzhou\n湛江,zhanjiang\n惠州,huizhou\n清远,qingyuan\n云浮,yunfu\n梧州,longxu\n三亚,sanya\n遂宁,suining\n黔南州,qiannanzhou\n山南地区,shannanjiancezhan\n兰州,lanzhou\n海东地区,pinganxian\n吴忠,wuzhong\n中山,zhongshan\n德阳,deyang\n那曲地区,naqujiancezhan\n昌吉州,zhoujiancezhan\n秦皇岛,qinhuangdao\n衡水,hengshui\n大同,datong\n朔州,shuozhou\n运城,yuncheng\n赤峰,chifeng\n巴彦淖尔,fuzhong\n沈阳,shenyang\n锦州,jinzhou\n盘锦,panjin\n吉林,jilin\n松原,jiangbei\n牡丹江,mudanjiang\n伊春,yichun\n大兴安岭地区,huanbaoju\n徐州,xuzhou\n淮安,huaian\n宁波,ningbo\n金华,jinhua\n合肥,hefei\n淮北,huaibei\n阜阳,kaifaqu\n厦门,xiamen\n南平,nanping\n景德镇,jingdezhen\n吉安,jian\n青岛,qingdao\n济宁,jining\n莱芜,laiwu\n天津,tianjin\n咸宁,xianning\n娄底,loudi\n茂名,maoming\n北海,beihai\n宜宾,yibin\n眉山,meishan\n遵义,zunyi\n黔西南州,qianxinanzhou\n西双版纳州,xishuangbanna\n拉萨,lhasa\n延安,yanan\n银川,yinchuan\n博尔塔拉州,boertalazhou\n和田地区,hetian\n深圳,shenzhen\n桂林,guilin\n文山州,zhoushuiwuju\n临夏州,huanbaoju\n达州,fenghuangxiaoqu\n塔城地区,tacheng\n承德,chengde\n廊坊,langfang\n阳泉,yangquan\n鄂尔多斯,eerduosi\n锡林郭勒盟,xilin\n抚顺,fushun\n阜新,fuxin\n葫芦岛,huludao\n通化,tonghua\n哈尔滨,haerbin\n黑河,heihe\n常州,changzhou\n台州,taizhou\n亳州,bozhou\n南昌,nanchang\n烟台,yantai\n安阳,anyang\n黄石,huangshi\n张家界,zhangjiajie\n韶关,shaoguan\n东莞,dongguan\n贺州,huanbaoxiaoqu\n自贡,zigong\n铜仁,tongren\n昆明,kunming\n红河州,honghe\n咸阳,xianyang\n玉树州,yushuxianjieguzhen\n克孜勒苏柯尔克孜州,kezilesukeerkezizhou\n五家渠,nongshuidaxia\n江门,jiangmen\n雅安,yaan\n迪庆州,diqingzhou\n汉中,hanzhong\n石河子,shihezi\n泸州,luzhou\n昭通,zhaotong\n西安,xian\n武威,wuwei\n吐鲁番地区,tulufan\n焦作,jiaozuo\n鹤壁,hebi\n邵阳,shaoyang\n珠海,zhuhai\n河源,heyuan\n崇左,chengnanxinqu\n邯郸,handan\n邢台,xingtai\n长治,changzhi\n忻州,xinzhou\n乌海,wuhai\n乌兰察布,wulanchabu\n大连,dalian\n丹东,dandong\n铁岭,tieling\n四平,siping\n佳木斯,jiamusi\n盐城,yancheng\n芜湖,wuhu\n龙岩,longyan\n宜春,yichun\n郑州,zhengzhou\n宜昌,yichang\n随州,suizhou\n益阳,yiyang\n湘西州,xiangxizhou\n阳江,yangjiang\n海口,haikou\n广元,guangyuan\n阿坝州,aba-zong\n楚雄州,chuxiongzhou\n宝鸡,baoji\n天水,tianshui\n石嘴山,shizuishan\n克拉玛依,kelamayi\n绵阳,mianyang\n巴中,bazhong\n嘉峪关,jiayuguan\n海西州,haixi\n百色,baise\n德宏州,dehongzhoujiancezhan\n渭南,weinan\n定西,jiancezhanyuanliangshiju\n阿克苏地区,akesu\n武汉,wuhan\n湘潭,xiangtan\n潮州,chaozhou\n贵港,guigang\n南充,nanchong\n资阳,ziyang\n玉溪,yuxi\n临沧,lincang\n安康,ankang\n三明,sanming\n许昌,xuchang\n佛山,foshan\n阿勒泰地区,aletai\n扬州,yangzhou\n宿州,suzhou\n临沂,linyi\n岳阳,yueyang\n昌都地区,changdujiancezhan\n舟山,zhoushan\n襄阳,xiangyang\n新乡,xinxiang\n甘孜州,ganzi\n海南州,hananzhou\n巴音郭楞州,bayinguolengzhou\n白银,baiyin\n石家庄,shijiazhuang\n梅州,meizhou\n内江,neijiang\n丽江,lijiang\n泉州,quanzhou\n攀枝花,panzhihua\n林芝地区,linzhijiancezhan\n甘南州,gannanzhou\n固原,guyuan\n六盘水,liupanshui\n普洱,puer\n商丘,shangqiu\n酒泉,jiuquan\n双鸭山,shuangyashan\n鹰潭,yingtan\n凉山州,liangshanzhouzhengfu\n汕头,shantou\n黄南州,huangnanzhou\n菏泽,heze\n上饶,shangrao\n孝感,xiaogan\n南宁,nanning\n萍乡,pingxiang\n肇庆,zhaoqing\n广安,guangan\n商洛,jshangluo\n乌鲁木齐,wulumuqi\n南通,nantong\n长沙,changsha\n防城港,shawan\n怒江,nujiang\n张掖,kewei\n白城,baicheng\n温州,wenzhou\n呼和浩特,huhehaote\n周口,zhoukou\n安顺,anshun\n黔东南州,qiandongnanzhou\n伊犁州,yilizhou\n蚌埠,bangbu\n东营,dongying\n日喀,rika\n鸡西,jixi\n衢州,quzhou\n淄博,zibo\n揭阳,jieyang\n保山,baoshan\n庆阳,qingyang\n驻马店,zhumadian\n来宾,laibin\n阿里,ali\n宿迁,suqian\n黄山,huangshan\n聊城,liaocheng\n永州,yongzhou\n河池,hechi\n哈密,hami\n泰安,taian\n鄂州,ezhou\n柳州,liuzhou\n果洛州,guoluozhou\n南阳,nanyang\n陇南,longnan\n西宁,xining\n湖州,huzhou\n宣城,xuancheng\n成都,chengdu\n金昌,jinchang\n海北州,haiyanxianxihaizhen\n南京,nanjing\n铜陵,tongling\n上海,shanghai\n玉林,yulin\n大理州,dalizhou\n泰州,taizhou";
	public static final String AROUND_CITY = "北京,石家庄,郑州,新乡";//附近城市
	
	public static final String TV_TYPE = "TV_APP";
	
	public static  boolean isFanti = false;
	
	/**
	 * Not final, so code may change it at runtime; the default works out to 5 × 60 × 1000 = 300000
	 * ms.
	 */
	public static int RequestWeatherInterval = 5*60*1000;//定位和更新天气间隔（毫秒）
	
	public static int RequestServerTotal = 30;//默认接口请求的次数
	
	
	/**
	 * Starts as an empty, non-final list; every caller shares this one instance, so an entry added
	 * through any reference is seen by all readers.
	 */
	public static List<Map<String, String>> POINTLIST = new ArrayList<Map<String , String>>();//经纬度信息
	
	
	/**
	 * Session values default to empty strings rather than null, so readers can compare them or
	 * take their length before any value has been stored.
	 */
	public static String USERID = "";//登录成功的用户唯一标识
	public static String SESSIONID = "";//用户凭证
	public static String PHONE = "";//用户手机
	
	public static String CURRENT_SENSORID = "";//当前设备 的唯一标识
	public static String CURRENT_SENSORID_NAME = "";//当前设备标识(设置的名字)
	
	/**
	 * Parallel lists: getNameById finds the index of a code in DeviceCodeList and returns the
	 * entry at that same index in DeviceNameList, so both lists must be updated together and kept
	 * in the same order.
	 */
	public static List<String> DeviceNameList = new ArrayList<String>();//设备自定义名称
	public static List<String> DeviceCodeList = new ArrayList<String>();//设备编号列表
	
	public static String TV_ID = "";//电视的唯一标志
	public static String OPENID = "";//微信登录成功后的openid
	public static String WXTOKEN = "";//微信登录成功后返回的token
	
	public static boolean isAuthedByWX = false;//此用户是否被授权了
	
	public static String TOKEN = "";//接口安全验证码
	public static boolean isAuthedByTOB = false;//是否企业授权
	public static boolean isPrivateOrder = false;//是否存在私有订单
	public static boolean isSkipLogin = false;//跳过登录
	
	public static boolean isSupportVoice = true;//是否支持语音提示
	public static boolean isSupportUpdate = true;//是否支持软件更新
	
	public static boolean isLocFixed = false;//定位结果是否已返回
	public static String LOCATION = "";//定位的城市
	public static String LOCINFO = "";//定位的详细描述
	
	
	public static boolean checkMountedUSB = false;//是否连接了U盘存储设备
	
	public static final int PAGE_SIZE = 10;
	
	/**
	 * Message codes 1 to 33 each appear once; 18 is declared ahead of 14, so a new code should
	 * take the next unused number, 34, to keep every value distinct.
	 */
	public static final int MESSAGE_REAL_LOADSUCCESS = 1;//实时监测加载成功
	public static final int MESSAGE_STATE_LOADERROR = 2;//检测仪状态加载失败
	public static final int MESSAGE_DEVICE_LOADSUCCESS = 3;//检测仪加载成功
	public static final int MESSAGE_WEATHER_LOADSUCCESS = 4;//天气加载成功
	public static final int MESSAGE_PM25_RANK_LOADSUCCESS = 5;//PM2.5排行加载成功
	public static final int MESSAGE_ADVERTISE_LOADSUCCESS = 6;//广告加载成功
	public static final int MESSAGE_AUTH_LOADSUCCESS = 7;//权限验证加载成功
	public static final int MESSAGE_PM25_REAL_LOADSUCCESS = 8;//PM2.5实时监测加载成功
	public static final int MESSAGE_PM25_REAL_LOCATION_LOADSUCCESS = 9;//PM2.5当前位置实时监测加载成功
	public static final int MESSAGE_HISTORY_LOADSUCCESS = 10;//历史监测加载成功
	public static final int MESSAGE_WEATHER_DETAIL_LOADSUCCESS = 11;//天气详情加载成功
	public static final int MESSAGE_SHARE_ID_LOADSUCCESS = 12;//我的家 分享ID加载成功
	public static final int MESSAGE_WEATHER_HISTORY_LOADSUCCESS = 13;
	public static final int MESSAGE_WEATHER_FORCAST_DETAIL_LOADSUCCESS = 18;
	public static final int MESSAGE_CONTROL_LOADSUCCESS = 14;//控制设备加载成功
	public static final int MESSAGE_IN_VALUE_LOADERROR = 15;//室内数值加载失败
	public static final int MESSAGE_OUT_VALUE_LOADERROR = 16;//室外数值加载失败
	public static final int MESSAGE_PM25_USA_LOADSUCCESS = 17;//PM2.5美国标准实时值加载成功
	public static final int MESSAGE_BIND_DEVICE_LOADSUCCESS = 19;
	public static final int MESSAGE_WX_EWM_LOADSUCCESS = 20;
	public static final int MESSAGE_OUT_WEATHER_HISTORY_LOADERROR = 21;
	public static final int MESSAGE_AUTH_LOGIN_WX = 22;
	public static final int MESSAGE_AUTH_EWM_WX = 23;
	public static final int MESSAGE_OUT_WEATHER_WEEK_HISTORY_LOADERROR = 24;
	public static final int MESSAGE_DEVICE_DAYS_HISTORY_LOADERROR = 25;
	
	public static final int MESSAGE_BATCH_DEVICES_SUCCESS = 26;
	public static final int MESSAGE_PHOTO_SUCCESS = 27;//拍照回调
	
	public static final int MESSAGE_BATCH_SUCCESS = 28;

	public static final int MESSAGE_BIGMAP_ALL_SUCCESS = 29;
	public static final int MESSAGE_BIGMAP_DETAIL_SUCCESS = 30;
	public static final int MESSAGE_BIGMAP_PIC_SUCCESS = 31;
	public static final int MESSAGE_BIG_AUTH_SUCCESS = 32;
	public static final int MESSAGE_XUECHENG_SUCCESS = 33;
	
	public static String SHARE_DEVICES = "";//分享设备的设备序列号
	
	public static boolean chAndenChange = false;
	
	/**
	 * Left null until assigned, unlike the list fields above; imgPosition starts at -1, which is
	 * outside any valid list index.
	 */
	public static List<String> imgsPath;//本地图片地址
	public static int imgPosition = -1;//本地图片索引


	/**************天气相关********************/
	
	public static String getAqiState(int value) {
		// Maps an integer AQI to a Chinese grade over the bands 0–50, 51–100, 101–150, 151–200,
		// 201–300 and above 300. The bands do not overlap, so at most one assignment runs; for
		// example 120 falls in 101–150 and gives 轻度污染. A negative value matches nothing and
		// returns the empty string.
		String aqiState = "";
		if (value >= 0 && value <= 50) {
			aqiState = "优";
		}
		if (value >= 51 && value <= 100) {
			aqiState = "良";
		}
		if (value >= 101 && value <= 150) {
			aqiState = "轻度污染";
		}
		if (value >= 151 && value <= 200) {
			aqiState = "中度污染";
		}
		if (value >= 201 && value <= 300) {
			aqiState = "重度污染";
		}
		if (value > 300) {
			aqiState = "严重污染";
		}
		return aqiState;
	}
	
	/**
	 * English counterpart of getAqiState(int), with the same bands and the same empty result for
	 * negatives; for example 60 lies in 51–100 and returns Nice.
	 */
	public static String getAqiStateEn(int value) {
		String aqiState = "";
		if (value >= 0 && value <= 50) {
			aqiState = "Good";
		}
		if (value >= 51 && value <= 100) {
			aqiState = "Nice";
		}
		if (value >= 101 && value <= 150) {
			aqiState = "Light polution";
		}
		if (value >= 151 && value <= 200) {
			aqiState = "Moderate polution";
		}
		if (value >= 201 && value <= 300) {
			aqiState = "Heavy polution";
		}
		if (value > 300) {
			aqiState = "Severe polution";
		}
		return aqiState;
	}
	
	public static int getAqiStateColor(int value) {
		// Returns an R.color id, not an ARGB value, so the result must be resolved through
		// Resources before it can be drawn. Negatives keep R.color.transparent, and 301 is the
		// first value mapped to level6.
		int aqiState = R.color.transparent;
		if (value >= 0 && value <= 50) {
			aqiState = R.color.level1;
		}
		if (value >= 51 && value <= 100) {
			aqiState = R.color.level2;
		}
		if (value >= 101 && value <= 150) {
			aqiState = R.color.level3;
		}
		if (value >= 151 && value <= 200) {
			aqiState = R.color.level4;
		}
		if (value >= 201 && value <= 300) {
			aqiState = R.color.level5;
		}
		if (value >= 301) {
			aqiState = R.color.level6;
		}
		return aqiState;
	}
	
	public static String getAqiState(final String value) {
		// Takes a grade code "1" to "6" as text rather than an AQI number. Any other string,
		// including "01" or " 1", returns the empty string, and a null argument throws
		// NullPointerException at the first equals.
		String aqiState = "";
		if (value.equals("1")) {
			aqiState = "优";
		}
		if (value.equals("2")) {
			aqiState = "良";
		}
		if (value.equals("3")) {
			aqiState = "轻度污染";
		}
		if (value.equals("4")) {
			aqiState = "中度污染";
		}
		if (value.equals("5")) {
			aqiState = "重度污染";
		}
		if (value.equals("6")) {
			aqiState = "严重污染";
		}
		return aqiState;
	}
	
	public static int getAqiStateColor(final String value) {
		// Unlike getAqiStateColor(int), an unknown code falls back to R.color.half_transparent
		// rather than transparent.
		int aqiState = R.color.half_transparent;
		if (value.equals("1")) {
			aqiState = R.color.level1;
		}
		if (value.equals("2")) {
			aqiState = R.color.level2;
		}
		if (value.equals("3")) {
			aqiState = R.color.level3;
		}
		if (value.equals("4")) {
			aqiState = R.color.level4;
		}
		if (value.equals("5")) {
			aqiState = R.color.level5;
		}
		if (value.equals("6")) {
			aqiState = R.color.level6;
		}
		return aqiState;
	}
	
	public static int getAQIStateDrawable(int value) {
		// The default and the 0–50 band are both uicornerbg_air_level1, so a negative AQI also
		// gets the lowest-level background.
		int aqiState = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value <= 50) {
			aqiState = R.drawable.uicornerbg_air_level1;
		}
		if (value >= 51 && value <= 100) {
			aqiState = R.drawable.uicornerbg_air_level2;
		}
		if (value >= 101 && value <= 150) {
			aqiState = R.drawable.uicornerbg_air_level3;
		}
		if (value >= 151 && value <= 200) {
			aqiState = R.drawable.uicornerbg_air_level4;
		}
		if (value >= 201 && value <= 300) {
			aqiState = R.drawable.uicornerbg_air_level5;
		}
		if (value >= 301) {
			aqiState = R.drawable.uicornerbg_air_level6;
		}
		return aqiState;
	}
	
	public static int getAqiStateColorRGB(final String value) {
		// Builds ARGB ints directly with Color.rgb, so the result is already a usable color for
		// codes "1" to "6". Any other code gives Color.TRANSPARENT, which is 0.
		int aqiState = Color.TRANSPARENT;
		if (value.equals("1")) {
			aqiState = Color.rgb(126, 211, 33);
		}
		if (value.equals("2")) {
			aqiState = Color.rgb(249, 230, 0);
		}
		if (value.equals("3")) {
			aqiState = Color.rgb(246, 164, 0);
		}
		if (value.equals("4")) {
			aqiState = Color.rgb(243, 27, 0);
		}
		if (value.equals("5")) {
			aqiState = Color.rgb(157, 6, 113);
		}
		if (value.equals("6")) {
			aqiState = Color.rgb(90, 0, 61);
		}
		return aqiState;
	}
	
	public static int getAqiStateColorRGB(final int value) {
		// Numeric counterpart of the string overload, using the same six RGB values on the AQI
		// bands; for example 180 falls in 151–200 and gets the fourth value. Negatives return
		// Color.TRANSPARENT.
		int aqiState = Color.TRANSPARENT;
		if (value >= 0 && value <= 50) {
			aqiState = Color.rgb(126, 211, 33);
		}
		if (value >= 51 && value <= 100) {
			aqiState = Color.rgb(249, 230, 0);
		}
		if (value >= 101 && value <= 150) {
			aqiState = Color.rgb(246, 164, 0);
		}
		if (value >= 151 && value <= 200) {
			aqiState = Color.rgb(243, 27, 0);
		}
		if (value >= 201 && value <= 300) {
			aqiState = Color.rgb(157, 6, 113);
		}
		if (value > 300) {
			aqiState = Color.rgb(90, 0, 61);
		}
		return aqiState;
	}
	
	public static String getAqiContent(int value) {
		// Returns a longer advisory sentence for the same six AQI bands as getAqiState(int); a
		// negative value yields the empty string.
		String content = "";
		if (value >= 0 && value <= 50) {
			content = "空气质量令人满意，基本无空气污染，各类人群可正常活动。";
		}
		if (value >= 51 && value <= 100) {
			content = "空气质量可接受，但某些污染物可能对极少数异常敏感人群健康有较弱影响，建议极少数异常敏感人群应减少户外活动。";
		}
		if (value >= 101 && value <= 150) {
			content = "易感人群症状有轻度加剧，健康人群出现刺激症状。建议儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。";
		}
		if (value >= 151 && value <= 200) {
			content = "进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响，建议疾病患者避免长时间、高强度的户外锻练，一般人群适量减少户外运动。";
		}
		if (value >= 201 && value <= 300) {
			content = "心脏病和肺病患者症状显著加剧，运动耐受力降低，健康人群普遍出现症状，建议儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。";
		}
		if (value > 300) {
			content = "健康人群运动耐受力降低，有明显强烈症状，提前出现某些疾病，建议儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动。";
		}
		return content;
	}

	public static String getWindDirection(float value) {
		// Splits the circle into eight 45-degree sectors centred on multiples of 45; for example
		// 90 falls in 67.5–112.5 and gives 东, while 10 and 350 both give 南. Labels are assigned as
		// written, so 45 yields 东南 and 180 yields 北. Values above 360, negative values and NaN all
		// end as 南, through either the last check or the initial value.
		String wd = "南";
		if (value >= 22.5 && value < 67.5) {
			wd = "东南";
		}
		if (value >= 67.5 && value < 112.5) {
			wd = "东";
		}
		if (value >= 112.5 && value < 157.5) {
			wd = "东北";
		}
		if (value >= 157.5 && value < 202.5) {
			wd = "北";
		}
		if (value >= 202.5 && value < 247.5) {
			wd = "西北";
		}
		if (value >= 247.5 && value < 292.5) {
			wd = "西";
		}
		if (value >= 292.5 && value < 337.5) {
			wd = "西南";
		}
		// Covers the sector that wraps around zero; because it uses OR, it also takes in every
		// negative or over-360 reading.
		if (value >= 337.5 || value < 22.5) {
			wd = "南";
		}
		return wd;
	}
	
	public static String getWindRange(float value){
		// 不在任何区间内的值按最高级处理
		String wr = "10级";

		if (value >= 0.0f && value < 0.3f) {
			wr="0级";
		}
		// The float argument is compared against a mix of float and double literals, and Java
		// widens the float to double before comparing it with a double. So 0.3f, slightly above
		// 0.3 once widened, lands in 1级. 1.6f lands in 2级, because its widened value passes >= 1.6
		// and fails < 1.6f.
		if (value >= 0.3 && value < 1.6f) {
			wr = "1级";
		}
		if (value >= 1.6 && value < 3.4f) {
			wr = "2级";
		}
		if (value >= 3.4 && value < 5.5f) {
			wr = "3级";
		}
		if (value >= 5.5 && value < 8.0f) {
			wr = "4级";
		}
		if (value >= 8.0 && value < 10.8f) {
			wr = "5级";
		}
		if(value >= 10.8 && value < 13.9f){
			wr="6级";
		}
		if(value >= 13.9f && value < 17.2f){
			wr="7级";
		}
		if(value >= 17.2 && value < 20.8f){
			wr="8级";
		}
		if(value >= 20.8f && value < 24.5f){
			wr="9级";
		}
		// This check and the next both give 10级, so the top level effectively starts at 24.5.
		if(value >= 24.5 && value <= 28.4){
			wr="10级";
		}
		if(value >= 28.5 ){
			wr="10级";
		}
		return wr;
	}
	
	
	/***************详细天气相关************************/
	public static String getPMSolution(int value){
		// Ignores its argument and always returns "--".
		String person = "--";
		return person;
	}
	
	public static String getTempSolution(int value){
		// Nine comfort labels over half-open bands (low, high]; for example 20 is in (17, 30] and
		// gives 舒适. -30 and anything colder match nothing and return "--".
		String person = "--";
		if(value > -30 && value <= -15){
			person = "极寒";
		}
		if(value > -15 && value <= -11){
			person = "寒冷";
		}
		if(value > -11 && value <= 0){
			person = "偏寒";
		}
		if(value > 0 && value <= 10){
			person = "偏冷";
		}
		if(value > 10 && value <= 17){
			person = "天凉";
		}
		if(value > 17 && value <= 30){
			person = "舒适";
		}
		if(value > 30 && value <= 36){
			person = "炎热";
		}
		if(value > 36 && value <= 39){
			person = "高温";
		}
		if(value > 39){
			person = "灼热";
		}
	
		return person;
	}
	
	public static String getTempStateHtml(int temp){
		// Uses the same nine temperature bands as getTempSolution, with each label wrapped in a
		// font tag carrying its own hex color for HTML-formatted text. -30 and colder return the
		// empty string rather than "--".
		String tempHtmls = "";
		if(temp > -30 && temp <= -15){
			tempHtmls="<font color='#0000FF'>极寒</font>";
		}
		if(temp > -15 && temp <= -11){
			tempHtmls="<font color='#0070ff'>寒冷</font>";
		}
		if(temp > -11 && temp <= 0){
			tempHtmls="<font color='#00B0ff'>偏寒</font>";
		}
		if(temp > 0 && temp <= 10){
			tempHtmls="<font color='#00FFFF'>偏冷</font>";
		}
		if(temp > 10 && temp <= 17){
			tempHtmls="<font color='#00FF00'>天凉</font>";
		}
		if(temp > 17 && temp <= 30){
			tempHtmls="<font color='#007E00'>舒适</font>";
		}
		if(temp > 30 && temp <= 36){
			tempHtmls="<font color='#A3FFFF00'>炎热</font>";
		}
		if(temp > 36 && temp <= 39){
			tempHtmls="<font color='#FF7E00'>高温</font>";
		}
		if(temp > 39){
			tempHtmls="<font color='#FF0000'>灼热</font>";
		}
		return tempHtmls;
	}
	
	public static Drawable getTempStateDrawable(Context context ,int temp){
		
		// Loads a new Drawable from the context's Resources for the matching band, using the bands
		// of getTempSolution. -30 and colder return null, so callers must handle null.
		Drawable bgColor = null;
		if(temp > -30 && temp <= -15){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level1_progressbg);
		}
		if(temp > -15 && temp <= -11){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level2_progressbg);
		}
		if(temp > -11 && temp <= 0){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level3_progressbg);
		}
		if(temp > 0 && temp <= 10){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level4_progressbg);
		}
		if(temp > 10 && temp <= 17){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level5_progressbg);
		}
		if(temp > 17 && temp <= 30){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level6_progressbg);
		}
		if(temp > 30 && temp <= 36){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level7_progressbg);
		}
		if(temp > 36 && temp <= 39){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level8_progressbg);
		}
		if(temp > 39){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level9_progressbg);
		}
		
		return bgColor;
	}
	
	public static Drawable getTempStateDrawableBG(Context context ,int temp){
		
		// Loads *_bg drawables instead of *_progressbg. The sixth band here ends at 26 rather than
		// 30, so 28 yields tmp_level7_bg, while getTempStateDrawable(int) maps 28 to
		// tmp_level6_bg. -30 and colder return null.
		Drawable bgColor = null;
		if(temp > -30 && temp <= -15){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level1_bg);
		}
		if(temp > -15 && temp <= -11){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level2_bg);
		}
		if(temp > -11 && temp <= 0){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level3_bg);
		}
		if(temp > 0 && temp <= 10){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level4_bg);
		}
		if(temp > 10 && temp <= 17){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level5_bg);
		}
		if(temp > 17 && temp <= 26){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level6_bg);
		}
		if(temp > 26 && temp <= 36){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level7_bg);
		}
		if(temp > 36 && temp <= 39){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level8_bg);
		}
		if(temp > 39){
			bgColor = context.getResources().getDrawable(R.drawable.tmp_level9_bg);
		}
		
		return bgColor;
	}
	public static int getTempStateDrawable( int temp){
		
		// Returns a resource id instead of a loaded Drawable. For -30 and colder it falls back to
		// uicornerbg_air_level1, which belongs to a different drawable family from the tmp_* set.
		int bgColor = R.drawable.uicornerbg_air_level1;
		if(temp > -30 && temp <= -15){
			bgColor = R.drawable.tmp_level1_bg;
		}
		if(temp > -15 && temp <= -11){
			bgColor = R.drawable.tmp_level2_bg;
		}
		if(temp > -11 && temp <= 0){
			bgColor = R.drawable.tmp_level3_bg;
		}
		if(temp > 0 && temp <= 10){
			bgColor = R.drawable.tmp_level4_bg;
		}
		if(temp > 10 && temp <= 17){
			bgColor = R.drawable.tmp_level5_bg;
		}
		if(temp > 17 && temp <= 30){
			bgColor = R.drawable.tmp_level6_bg;
		}
		if(temp > 30 && temp <= 36){
			bgColor = R.drawable.tmp_level7_bg;
		}
		if(temp > 36 && temp <= 39){
			bgColor = R.drawable.tmp_level8_bg;
		}
		if(temp > 39){
			bgColor = R.drawable.tmp_level9_bg;
		}
		
		return bgColor;
	}
	
	public static int getTempStateColor( int temp){
		
		// Returns R.color ids over the same bands. -30 and colder share tep_value_level_1 with the
		// (-30, -15] band, because that id is also the default.
		int bgColor = R.color.tep_value_level_1;
		if(temp > -30 && temp <= -15){
			bgColor = R.color.tep_value_level_1;
		}
		if(temp > -15 && temp <= -11){
			bgColor = R.color.tep_value_level_2;
		}
		if(temp > -11 && temp <= 0){
			bgColor = R.color.tep_value_level_3;
		}
		if(temp > 0 && temp <= 10){
			bgColor = R.color.tep_value_level_4;
		}
		if(temp > 10 && temp <= 17){
			bgColor = R.color.tep_value_level_5;
		}
		if(temp > 17 && temp <= 30){
			bgColor = R.color.tep_value_level_6;
		}
		if(temp > 30 && temp <= 36){
			bgColor = R.color.tep_value_level_7;
		}
		if(temp > 36 && temp <= 39){
			bgColor = R.color.tep_value_level_8;
		}
		if(temp > 39){
			bgColor = R.color.tep_value_level_9;
		}
		
		return bgColor;
	}
	

	
	public static String getHumSolution(int value){
		// Three humidity labels: 40 and below is 干燥, (40, 70] is 舒适, and above 70 is 潮湿. Every int
		// matches one branch, so "--" is never returned.
		String person = "--";
		if(value <= 40 ){
			person = "干燥";
		}
		if(value > 40 && value <= 70){
			person = "舒适";
		}
		if(value > 70){
			person = "潮湿";
		}
		return person;
	}
	
	public static String getHumHtml(int hum){
		// HTML variant of getHumSolution with the same 40 and 70 boundaries; negative readings
		// still count as dry because the first test has no lower bound.
		String humStateHtml = "--";
		if(hum <= 40 ){
			humStateHtml = "<font color='#A3FFFF00'>干燥</font>";
		}
		if(hum > 40 && hum <= 70){
			humStateHtml = "<font color='#00E400'>舒适</font>";
		}
		if(hum > 70){
			humStateHtml = "<font color='#FF0000'>潮湿</font>";
		}
		return humStateHtml;
	}
	
	public static Drawable getHumStateDrawable(Context context, int hum ){
		// The three tests cover every int, so unlike the temperature loaders this never returns
		// null; for example 55 loads hum_level2_progressbg.
		Drawable bgColor = null;
		if(hum <= 40 ){
			bgColor = context.getResources().getDrawable(R.drawable.hum_level1_progressbg);
		}
		if(hum > 40 && hum <= 70){
			bgColor = context.getResources().getDrawable(R.drawable.hum_level2_progressbg);
		}
		if(hum > 70){
			bgColor = context.getResources().getDrawable(R.drawable.hum_level3_progressbg);
		}
		
		return bgColor;
	}
	
	
	public static int getHumStateDrawable( int hum ){
		// Starts from 0, but the three branches cover every int, so a real R.drawable id is always
		// returned.
		int bgColor = 0;
		if(hum <= 40 ){
			bgColor = R.drawable.hum_level1_bg;
		}
		if(hum > 40 && hum <= 70){
			bgColor = R.drawable.hum_level2_bg;
		}
		if(hum > 70){
			bgColor = R.drawable.hum_level3_bg;
		}
		
		return bgColor;
	}
	
	public static Drawable getHumStateDrawableBG(Context context, int hum ){
		// Uses 60 as the upper comfort boundary instead of 70, so 65 loads hum_level3_bg here but
		// maps to hum_level2_bg in getHumStateDrawable(int).
		Drawable bgColor = null;
		if(hum <= 40 ){
			bgColor = context.getResources().getDrawable(R.drawable.hum_level1_bg);
		}
		if(hum > 40 && hum <= 60){
			bgColor = context.getResources().getDrawable(R.drawable.hum_level2_bg);
		}
		if(hum > 60){
			bgColor = context.getResources().getDrawable(R.drawable.hum_level3_bg);
		}
		
		return bgColor;
	}
	
	public static int getHumStateColor( int hum ){
		// The default hum_value_level_1 covers 40 and below. The outer hum > 40 test already
		// implies the inner one, and the else-if picks level 3 above 70.
		int bgColor = R.color.hum_value_level_1;
		if(hum > 40){
			if(hum > 40 && hum <= 70){
				bgColor = R.color.hum_value_level_2;
			}else if(hum > 70){
				bgColor = R.color.hum_value_level_3;
			}
			
		}
		return bgColor;
	}
	
	public static int getHeXiaoHumStateColor( int hum ){
		// Uses the same thresholds and colors as getHumStateColor, so both return the same id for
		// any input; for example 71 gives hum_value_level_3.
		int bgColor = R.color.hum_value_level_1;
		if(hum > 40){
			if(hum > 40 && hum <= 70){
				bgColor = R.color.hum_value_level_2;
			}else if(hum > 70){
				bgColor = R.color.hum_value_level_3;
			}
			
		}
		return bgColor;
	}
	
	public static String getCo2Solution(int value){
		// Seven CO2 grades with boundaries 485, 800, 1000, 1500, 2420 and 3500, each band
		// inclusive at its top; for example 1000 is 良 and 1001 is 轻度污染. The second label carries
		// two trailing spaces that callers receive unchanged. Every int matches one branch, so
		// "--" is never returned.
		String csState = "--";
		if (value <= 485) {
			csState = "极优";
		}
		if(value > 485 && value<= 800){
			csState = "优  ";
		}
		if (value > 800 && value <= 1000) {
			csState = "良";
		}
		if (value > 1000 && value <= 1500) {
			csState = "轻度污染";
		}
		if (value > 1500 && value <= 2420) {
			csState = "中度污染";
		}
		if (value > 2420 && value <= 3500) {
			csState = "重度污染";
		}
		if (value > 3500) {
			csState = "严重污染";
		}
		return csState;
	}
	
	public static String getCo2Html(int value){
		// HTML form of the CO2 grades with identical boundaries, but with shorter labels than
		// getCo2Solution; for example 900 gives 良好 here.
		String csState = "--";
		if (value <= 485) {
			csState = "<font color='#007E3F'>极优</font>";
		}
		if(value > 485 && value<= 800){
			csState = "<font color='#00FF00'>优</font>";
		}
		if (value > 800 && value <= 1000) {
			csState = "<font color='#FFFF00'>良好</font>";
		}
		if (value > 1000 && value <= 1500) {
			csState = "<font color='#FF7E00'>轻度</font>";
		}
		if (value > 1500 && value <= 2420) {
			csState = "<font color='#FF0000'>中度</font>";
		}
		if (value > 2420 && value <= 3500) {
			csState = "<font color='#8F3F97'>重度</font>";
		}
		if (value > 3500) {
			csState = "<font color='#7E0023'>严重</font>";
		}
		return csState;
	}
	
	public static Drawable getCo2StateDrawable(Context context, int co2 ){
		// Loads one of seven co2_level*_progressbg drawables over the same boundaries; the bands
		// cover every int, so it never returns null.
		Drawable bgColor = null;
		if(co2 <= 485){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level1_progressbg);
		}
		if(co2 > 485 && co2 <= 800){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level2_progressbg);
		}
		if(co2 > 800 && co2 <= 1000){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level3_progressbg);
		}
		if(co2 > 1000 && co2 <= 1500){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level4_progressbg);
		}
		if(co2 > 1500 && co2 <= 2420){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level5_progressbg);
		}
		if(co2 > 2420 && co2 <= 3500){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level6_progressbg);
		}
		if(co2 > 3500){
			bgColor = context.getResources().getDrawable(R.drawable.co2_level7_progressbg);
		}
		return bgColor;
	}
	
	public static int getCo2StateDrawable( int co2 ){
		// Resource-id version using co2_level*_bg; the initial 0 is always replaced because the
		// bands cover every int.
		int bgColor = 0;
		if(co2 <= 485){
			bgColor = R.drawable.co2_level1_bg;
		}
		if(co2 > 485 && co2 <= 800){
			bgColor = R.drawable.co2_level2_bg;
		}
		if(co2 > 800 && co2 <= 1000){
			bgColor = R.drawable.co2_level3_bg;
		}
		if(co2 > 1000 && co2 <= 1500){
			bgColor = R.drawable.co2_level4_bg;
		}
		if(co2 > 1500 && co2 <= 2420){
			bgColor = R.drawable.co2_level5_bg;
		}
		if(co2 > 2420 && co2 <= 3500){
			bgColor = R.drawable.co2_level6_bg;
		}
		if(co2 > 3500){
			bgColor = R.drawable.co2_level7_bg;
		}
		return bgColor;
	}
	
	public static int getCo2StateColor( int co2){
		
		// Returns R.color ids for the seven CO2 bands; the first branch repeats the default, so
		// negatives also get co2_value_level_1.
		int bgColor = R.color.co2_value_level_1;
		if(co2 <= 485){
			bgColor = R.color.co2_value_level_1;
		}
		if(co2 > 485 && co2 <= 800){
			bgColor = R.color.co2_value_level_2;
		}
		if(co2 > 800 && co2 <= 1000){
			bgColor = R.color.co2_value_level_3;
		}
		if(co2 > 1000 && co2 <= 1500){
			bgColor = R.color.co2_value_level_4;
		}
		if(co2 > 1500 && co2 <= 2420){
			bgColor = R.color.co2_value_level_5;
		}
		if(co2 > 2420 && co2 <= 3500){
			bgColor = R.color.co2_value_level_6;
		}
		if(co2 > 3500){
			bgColor = R.color.co2_value_level_7;
		}
		return bgColor;
	}
	
	public static int getCo2StateColorAlpha( int co2){
		
		// Same bands as getCo2StateColor but returns the *_alpha color ids; 3501 is the first
		// value to reach co2_value_level_7_alpha.
		int bgColor = R.color.co2_value_level_1_alpha;
		if(co2 <= 485){
			bgColor = R.color.co2_value_level_1_alpha;
		}
		if(co2 > 485 && co2 <= 800){
			bgColor = R.color.co2_value_level_2_alpha;
		}
		if(co2 > 800 && co2 <= 1000){
			bgColor = R.color.co2_value_level_3_alpha;
		}
		if(co2 > 1000 && co2 <= 1500){
			bgColor = R.color.co2_value_level_4_alpha;
		}
		if(co2 > 1500 && co2<= 2420){
			bgColor = R.color.co2_value_level_5_alpha;
		}
		if(co2 > 2420 && co2 <= 3500){
			bgColor = R.color.co2_value_level_6_alpha;
		}
		if(co2 > 3500){
			bgColor = R.color.co2_value_level_7_alpha;
		}
		return bgColor;
	}
	
	public static String getVocSolution(int value){
		// Four grades split at 10, 20 and 40, each inclusive at its top; for example 20 is 宜居 and
		// 21 is 有害. Every int matches, and negatives read as 清爽.
		String vsState = "--";
		if (value <= 10) {
			vsState = "清爽";
		}
		if (value > 10 && value <= 20) {
			vsState = "宜居";
		}
		if (value > 20 && value <= 40) {
			vsState = "有害";
		}
		if (value > 40) {
			vsState = "严重";
		}
		return vsState;
	}
	
	public static String getVocHtml(int value){
		// HTML version of getVocSolution with identical boundaries.
		String vsState = "--";
		if (value <= 10) {
			vsState = "<font color='#00FF00'>清爽</font>";
		}
		if (value > 10 && value <= 20) {
			vsState = "<font color='#A3FFFF00'>宜居</font>";
		}
		if (value > 20 && value <= 40) {
			vsState = "<font color='#FF7E00'>有害</font>";
		}
		if (value > 40) {
			vsState = "<font color='#FF0000'>严重</font>";
		}
		return vsState;
	}
	
	public static Drawable getVocStateDrawable( Context context,int voc ){
		// Never returns null, because the four VOC bands cover every int; 41 and above load
		// voc_level4_progressbg.
		Drawable bgColor = null;
		if(voc<= 10){
			bgColor = context.getResources().getDrawable(R.drawable.voc_level1_progressbg);
		}
		if(voc > 10 && voc <= 20){
			bgColor = context.getResources().getDrawable(R.drawable.voc_level2_progressbg);
		}
		if(voc > 20 && voc <= 40){
			bgColor = context.getResources().getDrawable(R.drawable.voc_level3_progressbg);
		}
		if(voc > 40){
			bgColor = context.getResources().getDrawable(R.drawable.voc_level4_progressbg);
		}

		return bgColor;
	}
	public static int getVocStateColor( int voc ){
		// The default voc_value_level_1 handles 10 and below. Inside the outer test, the else-if
		// chain picks exactly one of the upper three bands; for example 30 gives
		// voc_value_level_3.
		int bgColor = R.color.voc_value_level_1;
		if(voc > 10){
			if(voc > 10 && voc <= 20){
				bgColor = R.color.voc_value_level_2;
			}else if(voc > 20 && voc <= 40){
				bgColor = R.color.voc_value_level_3;
			}else if(voc > 40){
				bgColor = R.color.voc_value_level_4;
			}
		}
		return bgColor;
	}
	

	public static String getPm10State(int pmValue) {
		// PM10 bands are 0–50, 51–150, 151–250, 251–350, 351–420 and 421 upward. These inclusive
		// integer ranges leave no gaps for non-negative ints, so only negatives return "--".
		String pm10State = "--";
		if (pmValue >= 0 && pmValue <= 50) {
			pm10State = "优";
		}
		if (pmValue >= 51 && pmValue <= 150) {
			pm10State = "良";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm10State = "轻度污染";
		}
		if (pmValue >= 251 && pmValue <= 350) {
			pm10State = "中度污染";
		}
		if (pmValue >= 351 && pmValue <= 420) {
			pm10State = "重度污染";
		}
		if (pmValue >= 421) {
			pm10State = "严重污染";
		}
		return pm10State;
	}
	
	public static String getPm10Html(int pmValue) {
		// Colored short labels for the PM10 bands; negatives return "--", as in getPm10State.
		String pm10State = "--";
		if (pmValue >= 0 && pmValue <= 50) {
			pm10State = "<font color='#00E400'>优</font>";
		}
		if (pmValue >= 51 && pmValue <= 150) {
			pm10State = "<font color='#FFFF00'>良</font>";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm10State = "<font color='#FF7E00'>轻度</font>";
		}
		if (pmValue >= 251 && pmValue <= 350) {
			pm10State = "<font color='#FF0000'>中度</font>";
		}
		if (pmValue >= 351 && pmValue <= 420) {
			pm10State = "<font color='#8F3F97'>重度</font>";
		}
		if (pmValue >= 421) {
			pm10State = "<font color='#7E0023'>严重</font>";
		}
		return pm10State;
	}
	
	public static int getPm10StateColor(int value) {
		// Shares R.color.level1 to level6 with the AQI helpers but applies them to the PM10 bands,
		// so 120 is level2 here and level3 in getAqiStateColor(int).
		int pm10State = R.color.transparent;
		if (value >= 0 && value <= 50) {
			pm10State = R.color.level1;
		}
		if (value >= 51 && value <= 150) {
			pm10State = R.color.level2;
		}
		if (value >= 151 && value <= 250) {
			pm10State = R.color.level3;
		}
		if (value >= 251 && value <= 350) {
			pm10State = R.color.level4;
		}
		if (value >= 351 && value <= 420) {
			pm10State = R.color.level5;
		}
		if (value >= 421) {
			pm10State = R.color.level6;
		}
		return pm10State;
	}
	
	public static int getPm10StateColorAlpha(int value) {
		// Alpha variant of getPm10StateColor; negatives keep R.color.transparent.
		int pm10State = R.color.transparent;
		if (value >= 0 && value <= 50) {
			pm10State = R.color.level1_alpha;
		}
		if (value >= 51 && value <= 150) {
			pm10State = R.color.level2_alpha;
		}
		if (value >= 151 && value <= 250) {
			pm10State = R.color.level3_alpha;
		}
		if (value >= 251 && value <= 350) {
			pm10State = R.color.level4_alpha;
		}
		if (value >= 351 && value <= 420) {
			pm10State = R.color.level5_alpha;
		}
		if (value >= 421) {
			pm10State = R.color.level6_alpha;
		}
		return pm10State;
	}
	
	public static int getPM10StateDrawableInt(int value) {
		// The default equals the first band, so negatives also get uicornerbg_air_level1.
		int pm10State = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value <= 50) {
			pm10State = R.drawable.uicornerbg_air_level1;
		}
		if (value >= 51 && value <= 150) {
			pm10State = R.drawable.uicornerbg_air_level2;
		}
		if (value >= 151 && value <= 250) {
			pm10State = R.drawable.uicornerbg_air_level3;
		}
		if (value >= 251 && value <= 350) {
			pm10State = R.drawable.uicornerbg_air_level4;
		}
		if (value >= 351 && value <= 420) {
			pm10State = R.drawable.uicornerbg_air_level5;
		}
		if (value >= 421) {
			pm10State = R.drawable.uicornerbg_air_level6;
		}
		return pm10State;
	}
	
	public static String getPm25State(int pmValue) {
		// PM2.5 bands are 0–35, 36–75, 76–115, 116–150, 151–250 and 251 upward; for example 80
		// gives 轻度污染, and any negative gives "--".
		String pm25State = "--";
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = "优";
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = "良好";
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = "轻度污染";
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = "中度污染";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = "重度污染";
		}
		if (pmValue >= 251) {
			pm25State = "严重污染";
		}
		return pm25State;
	}
	public static String getPm25Html(int pmValue) {
		// HTML labels for the PM2.5 bands, using the same hex colors that getPm25StateColorHTML
		// applies to the number itself.
		String pm25State = "--";
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = "<font color='#00E400'>优</font>";
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = "<font color='#FFFF00'>良好</font>";
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = "<font color='#FF7E00'>轻度</font>";
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = "<font color='#FF0000'>中度</font>";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = "<font color='#8F3F97'>重度</font>";
		}
		if (pmValue >= 251) {
			pm25State = "<font color='#7E0023'>严重</font>";
		}
		return pm25State;
	}
	public static String getPm25StateEn(int pmValue) {
		// English labels for the PM2.5 bands, shorter than those of getAqiStateEn; negatives give
		// "--".
		String pm25State = "--";
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = "Good";
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = "Nice";
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = "Light";
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = "Moderate";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = "Heavy";
		}
		if (pmValue >= 251) {
			pm25State = "Severe";
		}
		return pm25State;
	}
	public static int getPm25StateColor(int pmValue) {
		// Maps the PM2.5 bands onto the shared level1 to level6 color ids; negatives keep
		// transparent.
		int pm25State = R.color.transparent;
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = R.color.level1;
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = R.color.level2;
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = R.color.level3;
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = R.color.level4;
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = R.color.level5;
		}
		if (pmValue >= 251) {
			pm25State = R.color.level6;
		}
		return pm25State;
	}
	
	public static int getPm25StateColorAlpha(int pmValue) {
		// Alpha counterpart of getPm25StateColor, with the same bands.
		int pm25State = R.color.transparent;
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = R.color.level1_alpha;
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = R.color.level2_alpha;
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = R.color.level3_alpha;
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = R.color.level4_alpha;
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = R.color.level5_alpha;
		}
		if (pmValue >= 251) {
			pm25State = R.color.level6_alpha;
		}
		return pm25State;
	}
	
	public static int getPm25StateColorRGB(int pmValue) {
		// Returns ARGB ints whose channels match the hex colors in getPm25Html and
		// getPm25StateColorHTML, e.g. 0, 228, 0 is #00E400, so text and graphics for the same
		// reading agree. Negatives give Color.rgb(0, 0, 0).
		int pm25State = Color.rgb(0, 0, 0);
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = Color.rgb(0, 228, 0);
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = Color.rgb(255, 255, 0);
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = Color.rgb(255, 126, 0);
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = Color.rgb(255, 0, 0);
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = Color.rgb(143, 63, 151);
		}
		if (pmValue >= 251) {
			pm25State = Color.rgb(126, 0, 35);
		}
		return pm25State;
	}
	
	public static String getPm25StateColorHTML(final String pm25Value) {
		// Parses text so that readings such as "35.9" can be colored. A string Float.parseFloat
		// rejects, or null, which makes it throw NullPointerException, is caught and returns the
		// empty string.
		String pm25State = "";
		float value = 0.0f;
		try {
			value = Float.parseFloat(pm25Value);
		} catch (Exception e) {
			return pm25State;
		}
		// The cast truncates toward zero, so "35.9" becomes 35 and stays in the first band, and
		// "-0.5" becomes 0 and also counts as the first band. The input text itself, not the
		// truncated number, goes into the markup.
		int pmValue = (int) value;
		// This white wrapper survives only for readings below 0 after truncation, e.g. "-3".
		pm25State = "<font color='#ffffff'>" + pm25Value + "</font>";
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = "<font color='#00e400'>" + pm25Value + "</font>";
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = "<font color='#ffff00'>" + pm25Value + "</font>";
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = "<font color='#ff7e00'>" + pm25Value + "</font>";
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = "<font color='#ff0000'>" + pm25Value + "</font>";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = "<font color='#8f3f97'>" + pm25Value + "</font>";
		}
		if (pmValue >= 251) {
			pm25State = "<font color='#7e0023'>" + pm25Value + "</font>";
		}

		return pm25State;
	}
	
	public static int getCo2StateColorRGB(int co2) {
		// Uses its own CO2 boundaries, 350, 450, 1000, 2000 and 5000, rather than those of
		// getCo2StateColor, so 600 gets the third color here but falls in the second band there.
		// Negatives return Color.rgb(0, 0, 0).
		int co2State = Color.rgb(0, 0, 0);
		if (co2 >= 0 && co2 <= 350) {
			co2State = Color.rgb(0, 255, 0);
		}
		if (co2 > 350 && co2 <= 450) {
			co2State = Color.rgb(0, 126, 0);
		}
		if (co2 > 450 && co2 <= 1000) {
			co2State = Color.rgb(255, 255, 0);
		}
		if (co2 > 1000 && co2 <= 2000) {
			co2State = Color.rgb(255, 126, 0);
		}
		if (co2 > 2000 && co2 <= 5000) {
			co2State = Color.rgb(255, 0, 0);
		}
		if (co2 > 5000) {
			co2State = Color.rgb(143, 63, 151);
		}
		return co2State;
	}
	
	public static Drawable getPM25StateDrawable(Context context ,int value) {
		// Loads pm25_level*_progressbg for the PM2.5 bands; negatives return null.
		Drawable pm25State = null;
		if (value >= 0 && value <= 35) {
			pm25State = context.getResources().getDrawable(R.drawable.pm25_level1_progressbg);
		}
		if (value >= 36 && value <= 75) {
			pm25State = context.getResources().getDrawable(R.drawable.pm25_level2_progressbg);
		}
		if (value >= 76 && value <= 115) {
			pm25State = context.getResources().getDrawable(R.drawable.pm25_level3_progressbg);
		}
		if (value >= 116 && value <= 150) {
			pm25State = context.getResources().getDrawable(R.drawable.pm25_level4_progressbg);
		}
		if (value >= 151 && value <= 250) {
			pm25State = context.getResources().getDrawable(R.drawable.pm25_level5_progressbg);
		}
		if (value >= 251) {
			pm25State = context.getResources().getDrawable(R.drawable.pm25_level6_progressbg);
		}
		return pm25State;
	}
	
	public static int getPM25StateDrawableInt(int value) {
		// Resource-id version of the PM2.5 background; negatives fall back to
		// uicornerbg_air_level1.
		int pm25State = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value <= 35) {
			pm25State = R.drawable.uicornerbg_air_level1;
		}
		if (value >= 36 && value <= 75) {
			pm25State = R.drawable.uicornerbg_air_level2;
		}
		if (value >= 76 && value <= 115) {
			pm25State = R.drawable.uicornerbg_air_level3;
		}
		if (value >= 116 && value <= 150) {
			pm25State = R.drawable.uicornerbg_air_level4;
		}
		if (value >= 151 && value <= 250) {
			pm25State = R.drawable.uicornerbg_air_level5;
		}
		if (value >= 251) {
			pm25State = R.drawable.uicornerbg_air_level6;
		}
		return pm25State;
	}
	
	public static int getNo2StateDrawableInt(int value) {
		// NO2 bands: the first upper bound is exclusive (below 238) and the rest are inclusive, so
		// 238 is level2 and 477 is level3. Negatives keep the level1 default.
		int no2State = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value < 238) {
			no2State = R.drawable.uicornerbg_air_level1;
		}
		if (value >= 238 && value <= 476) {
			no2State = R.drawable.uicornerbg_air_level2;
		}
		if (value > 476 && value <= 714) {
			no2State = R.drawable.uicornerbg_air_level3;
		}
		if (value > 714 && value <= 2855) {
			no2State = R.drawable.uicornerbg_air_level4;
		}
		if (value > 2855 && value <= 4759) {
			no2State = R.drawable.uicornerbg_air_level5;
		}
		if (value > 4759) {
			no2State = R.drawable.uicornerbg_air_level6;
		}
		return no2State;
	}
	
	public static int getO3StateDrawableInt(int value) {
		// O3 bands split at 161, 200, 300, 400 and 800; 161 is the first level2 value, and 800
		// still counts as level5.
		int o3State = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value < 161) {
			o3State = R.drawable.uicornerbg_air_level1;
		}
		if (value >= 161 && value <= 200) {
			o3State = R.drawable.uicornerbg_air_level2;
		}
		if (value > 200 && value <= 300) {
			o3State = R.drawable.uicornerbg_air_level3;
		}
		if (value > 300 && value <= 400) {
			o3State = R.drawable.uicornerbg_air_level4;
		}
		if (value > 400 && value <= 800) {
			o3State = R.drawable.uicornerbg_air_level5;
		}
		if (value > 800) {
			o3State = R.drawable.uicornerbg_air_level6;
		}
		return o3State;
	}
	
	public static int getO3StateColor(int value) {
		// Uses the same O3 boundaries as getO3StateDrawableInt but returns level color ids;
		// negatives default to R.color.level1, not transparent.
		int o3State = R.color.level1;
		if (value >= 0 && value < 161) {
			o3State = R.color.level1;
		}
		if (value >= 161 && value <= 200) {
			o3State = R.color.level2;
		}
		if (value > 200 && value <= 300) {
			o3State = R.color.level3;
		}
		if (value > 300 && value <= 400) {
			o3State = R.color.level4;
		}
		if (value > 400 && value <= 800) {
			o3State = R.color.level5;
		}
		if (value > 800) {
			o3State = R.color.level6;
		}
		return o3State;
	}

	public static int getSo2StateDrawableInt(int value) {
		// SO2 bands mix < and >= bounds, each tested on its own against a level1 default; for
		// example 700 is level4, and 1601 and above is level6.
		int so2State = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value < 150) {
			so2State = R.drawable.uicornerbg_air_level1;
		}
		if (value >= 151 && value <= 500) {
			so2State = R.drawable.uicornerbg_air_level2;
		}
		if (value > 500 && value <= 650) {
			so2State = R.drawable.uicornerbg_air_level3;
		}
		if (value >= 651 && value <= 800) {
			so2State = R.drawable.uicornerbg_air_level4;
		}
		if (value >= 801 && value <= 1600) {
			so2State = R.drawable.uicornerbg_air_level5;
		}
		if (value >= 1601) {
			so2State = R.drawable.uicornerbg_air_level6;
		}
		return so2State;
	}
	
	public static int getCoStateDrawableInt(float value) {
		// Takes a float so fractional CO readings map directly: 5.0 is level1, 5.1 is level2, and
		// anything above 90 is level6. NaN fails every comparison and keeps the level1 default.
		int coState = R.drawable.uicornerbg_air_level1;
		if (value >= 0f && value <= 5f) {
			coState = R.drawable.uicornerbg_air_level1;
		}
		if (value > 5f && value <= 10f) {
			coState = R.drawable.uicornerbg_air_level2;
		}
		if (value > 10f && value <= 35f) {
			coState = R.drawable.uicornerbg_air_level3;
		}
		if (value > 35f && value <= 60f) {
			coState = R.drawable.uicornerbg_air_level4;
		}
		if (value > 60f && value <= 90f) {
			coState = R.drawable.uicornerbg_air_level5;
		}
		if (value > 90f) {
			coState = R.drawable.uicornerbg_air_level6;
		}
		return coState;
	}
	
	public static int getHchoStateColor(float value) {
		// The float reading is widened to double before each comparison with a double literal, so
		// 0.04f, just under 0.04 once widened, stays in hcho_level1, and 0.08f stays in
		// hcho_level2. Negatives and NaN return transparent.
		int hchoState = R.color.transparent;
		if (value >= 0f && value <= 0.04) {
			hchoState = R.color.hcho_level1;
		}
		if (value > 0.04 && value <= 0.08) {
			hchoState = R.color.hcho_level2;
		}
		if (value > 0.08 && value <= 0.16) {
			hchoState = R.color.hcho_level3;
		}
		if (value > 0.16 && value <= 0.24) {
			hchoState = R.color.hcho_level4;
		}
		if (value > 0.24 && value <= 0.32) {
			hchoState = R.color.hcho_level5;
		}
		if (value > 0.32) {
			hchoState = R.color.hcho_level6;
		}
		return hchoState;
	}
	
	public static int getHchoStateColorAlpha(float value) {
		// Alpha counterpart of getHchoStateColor, with the same widening behavior at each
		// boundary.
		int hchoState = R.color.transparent;
		if (value >= 0f && value <= 0.04) {
			hchoState = R.color.hcho_level1_alpha;
		}
		if (value > 0.04 && value <= 0.08) {
			hchoState = R.color.hcho_level2_alpha;
		}
		if (value > 0.08 && value <= 0.16) {
			hchoState = R.color.hcho_level3_alpha;
		}
		if (value > 0.16 && value <= 0.24) {
			hchoState = R.color.hcho_level4_alpha;
		}
		if (value > 0.24 && value <= 0.32) {
			hchoState = R.color.hcho_level5_alpha;
		}
		if (value > 0.32) {
			hchoState = R.color.hcho_level6_alpha;
		}
		return hchoState;
	}
	
	public static String getHchoState(float value ) {
		// Six formaldehyde grades split at 0.04, 0.08, 0.16, 0.24 and 0.32, each inclusive at its
		// top; negatives and NaN return "--".
		String hchoState = "--";
		if (value >= 0f && value <= 0.04) {
			hchoState = "优";
		}
		if (value > 0.04 && value <= 0.08) {
			hchoState = "良";
		}
		if (value > 0.08 && value <= 0.16) {
			hchoState = "轻度污染";
		}
		if (value > 0.16 && value <= 0.24) {
			hchoState = "中度污染";
		}
		if (value > 0.24 && value <= 0.32) {
			hchoState = "重度污染";
		}
		if (value > 0.32) {
			hchoState = "严重污染";
		}
		return hchoState;
	}
	
	public static String getTVOCState(float value ) {
		// TVOC grades split at 0.3, 0.6, 1.3, 2.2 and 2.9; for example 1.0 is 轻度污染, and negatives
		// give "--".
		String tvocState = "--";
		if (value >= 0f && value <= 0.3) {
			tvocState = "优";
		}
		if (value > 0.3 && value <= 0.6) {
			tvocState = "良";
		}
		if (value > 0.6 && value <= 1.3) {
			tvocState = "轻度污染";
		}
		if (value > 1.3 && value <= 2.2) {
			tvocState = "中度污染";
		}
		if (value > 2.2 && value <= 2.9) {
			tvocState = "重度污染";
		}
		if (value > 2.9) {
			tvocState = "严重污染";
		}
		return tvocState;
	}
	
	public static Drawable getTvocStateDrawable(Context context ,float value) {
		// Reuses the pm25_level*_progressbg drawables for the TVOC boundaries of getTVOCState;
		// negatives and NaN return null.
		Drawable tvocState = null;
		if (value >= 0f && value <= 0.30) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level1_progressbg);
		}
		if (value >= 0.30 && value <= 0.60) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level2_progressbg);
		}
		if (value > 0.60 && value <= 1.30) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level3_progressbg);
		}
		if (value > 1.30 && value <= 2.20) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level4_progressbg);
		}
		if (value > 2.20 && value <= 2.90) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level5_progressbg);
		}
		if (value > 2.90) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level6_progressbg);
		}
		return tvocState;
	}
	
	public static int getTVOCStateColor(float value ) {
		// Borrows the hcho_level color ids for the TVOC bands; negatives keep transparent.
		int tvocState = R.color.transparent;
		if (value >= 0f && value <= 0.30) {
			tvocState = R.color.hcho_level1;
		}
		if (value > 0.30 && value <= 0.60) {
			tvocState = R.color.hcho_level2;
		}
		if (value > 0.60 && value <= 1.30) {
			tvocState = R.color.hcho_level3;
		}
		if (value > 1.30 && value <= 2.20) {
			tvocState = R.color.hcho_level4;
		}
		if (value > 2.20 && value <= 2.90) {
			tvocState = R.color.hcho_level5;
		}
		if (value > 2.90) {
			tvocState = R.color.hcho_level6;
		}
		return tvocState;
	}
	
	public static String getHchoHtml(float value ) {
		// Colored short labels for the formaldehyde bands of getHchoState; negatives return "--".
		String hchoState = "--";
		if (value >= 0f && value <= 0.04) {
			hchoState = "<font color='#00FF00'>优</font>";
		}
		if (value > 0.04 && value <= 0.08) {
			hchoState = "<font color='#A3FFFF00'>良</font>";
		}
		if (value > 0.08 && value <= 0.16) {
			hchoState = "<font color='#FF7E00'>轻度</font>";
		}
		if (value > 0.16 && value <= 0.24) {
			hchoState = "<font color='#FF0000'>中度</font>";
		}
		if (value > 0.24 && value <= 0.32) {
			hchoState = "<font color='#8F3F97'>重度</font>";
		}
		if (value > 0.32) {
			hchoState = "<font color='#7E0023'>严重</font>";
		}
		return hchoState;
	}
	
	public static Drawable getTVOCStateDrawable(Context context ,float value) {
		// Loads the same pm25 progress drawables as getTvocStateDrawable over the TVOC bands, with
		// a strict > at 0.3 in the second test; negatives return null.
		Drawable tvocState = null;
		if (value >= 0f && value <= 0.3) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level1_progressbg);
		}
		if (value > 0.3 && value <= 0.6) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level2_progressbg);
		}
		if (value > 0.6 && value <= 1.3) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level3_progressbg);
		}
		if (value > 1.3 && value <= 2.2) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level4_progressbg);
		}
		if (value > 2.2 && value <= 2.9) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level5_progressbg);
		}
		if (value > 2.9) {
			tvocState = context.getResources().getDrawable(R.drawable.pm25_level6_progressbg);
		}
		return tvocState;
	}
	
	public static int getHchoStateDrawable(float value) {
		// Starts from 0, which is never a valid resource id, and keeps it for negative or NaN
		// readings. Otherwise it returns uicornerbg_air_level1 to level6 over the formaldehyde
		// bands.
		int hchoState = 0;
		if (value >= 0f && value <= 0.04) {
			hchoState = R.drawable.uicornerbg_air_level1;
		}
		if (value > 0.04 && value <= 0.08) {
			hchoState = R.drawable.uicornerbg_air_level2;
		}
		if (value > 0.08 && value <= 0.16) {
			hchoState = R.drawable.uicornerbg_air_level3;
		}
		if (value > 0.16 && value <= 0.24) {
			hchoState = R.drawable.uicornerbg_air_level4;
		}
		if (value > 0.24 && value <= 0.32) {
			hchoState = R.drawable.uicornerbg_air_level5;
		}
		if (value > 0.32) {
			hchoState = R.drawable.uicornerbg_air_level6;
		}
		return hchoState;
	}
	public static Drawable getHchoStateDrawable(Context context, float value) {
		// Loads the pm25 progress drawables for the formaldehyde bands; negatives and NaN return
		// null.
		Drawable hchoState = null;
		if (value >= 0f && value <= 0.04) {
			hchoState = context.getResources().getDrawable(R.drawable.pm25_level1_progressbg);
		}
		if (value > 0.04 && value <= 0.08) {
			hchoState = context.getResources().getDrawable(R.drawable.pm25_level2_progressbg);
		}
		if (value > 0.08 && value <= 0.16) {
			hchoState = context.getResources().getDrawable(R.drawable.pm25_level3_progressbg);
		}
		if (value > 0.16 && value <= 0.24) {
			hchoState = context.getResources().getDrawable(R.drawable.pm25_level4_progressbg);
		}
		if (value > 0.24 && value <= 0.32) {
			hchoState = context.getResources().getDrawable(R.drawable.pm25_level5_progressbg);
		}
		if (value > 0.32) {
			hchoState = context.getResources().getDrawable(R.drawable.pm25_level6_progressbg);
		}
		return hchoState;
	}
	
	public static String getLightState(int value) {
		// Light levels split at 10, 50, 3000 and 30000, each inclusive at its top; for example
		// 2000 gives 舒适 and 5000 gives 正常. Negatives return "--".
		String lightState = "--";
		if (value >= 0 && value <= 10) {
			lightState = "黑暗";
		}
		if (value > 10 && value <= 50) {
			lightState = "昏暗";
		}
		if (value > 50 && value <= 3000) {
			lightState = "舒适";
		}
		if (value > 3000 && value <= 30000) {
			lightState = "正常";
		}
		if (value > 30000) {
			lightState = "强光";
		}
		return lightState;
	}
	
	public static int getLightStateDrawableInt(int value) {
		// Level numbers run opposite to brightness here: the darkest band gets level4 and
		// 3000–30000 gets level1, while anything above 30000 jumps to level5. Negatives keep the
		// level1 default.
		int lightState = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value <= 10) {
			lightState = R.drawable.uicornerbg_air_level4;
		}
		if (value > 10 && value <= 50) {
			lightState = R.drawable.uicornerbg_air_level3;
		}
		if (value > 50 && value <= 3000) {
			lightState = R.drawable.uicornerbg_air_level2;
		}
		if (value > 3000 && value <= 30000) {
			lightState =  R.drawable.uicornerbg_air_level1;
		}
		if (value > 30000 ) {
			lightState =  R.drawable.uicornerbg_air_level5;
		}
		return lightState;
	}
	
	public static int getNoiseStateDrawableInt(int value) {
		// Noise bands split at 40, 45, 50, 55 and 65 map in rising order to level1 to level6;
		// negatives fall back to level1.
		int noiseState = R.drawable.uicornerbg_air_level1;
		if (value >= 0 && value <= 40) {
			noiseState = R.drawable.uicornerbg_air_level1;
		}
		if (value > 40 && value <= 45) {
			noiseState = R.drawable.uicornerbg_air_level2;
		}
		if (value > 45 && value <= 50) {
			noiseState = R.drawable.uicornerbg_air_level3;
		}
		if (value > 50 && value <= 55) {
			noiseState = R.drawable.uicornerbg_air_level4;
		}
		if (value > 55 && value <= 65) {
			noiseState =  R.drawable.uicornerbg_air_level5;
		}
		if (value > 65 ) {
			noiseState =  R.drawable.uicornerbg_air_level6;
		}
		return noiseState;
	}
	
	public static int getLightStateColor(int value) {
		// Color ids follow the same inverted order as getLightStateDrawableInt. For ints, >= 51
		// equals > 50, so these bands match getLightState exactly.
		int lightState = R.color.transparent;
		if (value >= 0 && value <= 10) {
			lightState = R.color.level4;
		}
		if (value > 10 && value <= 50) {
			lightState = R.color.level3;
		}
		if (value >=51 && value <= 3000) {
			lightState = R.color.level2;
		}
		if (value > 3000 && value <= 30000) {
			lightState = R.color.level1;
		}
		if (value > 30000 ) {
			lightState =  R.color.level5;
		}
		return lightState;
	}
	
	public static String getNoiseState(int value) {
		// Labels for the same noise bands; for example 48 gives 影响睡眠, and a negative gives "--".
		String noiseState = "--";
		if (value >= 0 && value <= 40) {
			noiseState = "寂静";
		}
		if (value > 40 && value <= 45) {
			noiseState = "安静";
		}
		if (value > 45 && value <= 50) {
			noiseState = "影响睡眠";
		}
		if (value > 50 && value <= 55) {
			noiseState = "影响谈话";
		}
		if (value > 55 && value <= 65) {
			noiseState = "影响听力";
		}
		if (value > 65 ) {
			noiseState = "危害健康";
		}
		return noiseState;
	}
	
	public static int getNoiseStateColor(int value) {
		// The lower bounds are written as >= 46, 51, 56 and 66, which for ints equal the > 45, 50,
		// 55 and 65 tests of getNoiseState, so both classify readings alike. Negatives keep
		// transparent.
		int noiseState = R.color.transparent;
		if (value >= 0 && value <= 40) {
			noiseState = R.color.level1;
		}
		if (value > 40 && value <= 45) {
			noiseState = R.color.level2;
		}
		if (value >= 46 && value <= 50) {
			noiseState = R.color.level3;
		}
		if (value >= 51 && value <= 55) {
			noiseState = R.color.level4;
		}
		if (value >= 56 && value <= 65) {
			noiseState =  R.color.level5;
		}
		if (value >= 66 ) {
			noiseState = R.color.level6;
		}
		return noiseState;
	}
	
	public static String getPowerState(int value) {
		// Battery percentage bands are 0–20, 21–60 and 61–100, tested from the top down; anything
		// below 0 or above 100 returns the empty string.
		String powerState = "";
		if (value >= 61 && value <= 100) {
			powerState = "电量充足";
		}
		if (value > 20 && value <= 60) {
			powerState = "电量一般";
		}
		if (value >= 0 && value <= 20) {
			powerState = "需要充电";
		}
		return powerState;
	}
	
	public static int getPowerStateColor(int value) {
		// Maps the same three power bands to the level1, level2 and level4 color ids, skipping
		// level3; out-of-range values stay transparent.
		int powerState = R.color.transparent;
		if (value >= 61 && value <= 100) {
			powerState = R.color.level1;
		}
		if (value > 20 && value <= 60) {
			powerState = R.color.level2;
		}
		if (value >= 0 && value <= 20) {
			powerState = R.color.level4;
		}
		return powerState;
	}
	
	
	public static String getO2State(float value) {
		// Oxygen in percent: 19.5 and below is 缺氧, (19.5, 23.5] is 清新, and above that is 富氧. 19.5
		// is exact in binary, so 19.5f falls in the first band. Negatives return the empty string.
		String o2State = "";
		if (value >= 0 && value <= 19.5) {
			o2State = "缺氧";
		}
		if (value > 19.5 && value <= 23.5) {
			o2State = "清新";
		}
		if (value > 23.5) {
			o2State = "富氧";
		}
		return o2State;
	}
	
	public static int getO2StateColor(float value) {
		// Checks the normal band first, but the bands do not overlap, so the order has no effect.
		// The normal band gets level1 and the low band gets level2.
		int o2State = R.color.transparent;
		if (value > 19.5f && value <= 23.5) {
			o2State = R.color.level1;
		}
		if (value >= 0 && value <= 19.5) {
			o2State = R.color.level2;
		}
		if (value > 23.5) {
			o2State = R.color.level4;
		}
		return o2State;
	}
	

	public static float getFontSizeByLength(Context mContext, int length) {
		// Chooses a dimension resource and converts it to pixels with getDimension, which applies
		// the screen density. In landscape the length is ignored and text_size_middle is used. In
		// portrait each threshold overrides the previous one, so length 8 passes > 4 and > 6 and
		// ends with text_size_level2, while 4 or less keeps text_size_bigger.
		int fontSize = R.dimen.text_size_bigger;
		float px = 0f;
		int currentOrientation = mContext.getResources().getConfiguration().orientation;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			fontSize = R.dimen.text_size_middle;
			px = mContext.getResources().getDimension(fontSize);
		} else {// 竖屏
			if (length > 4) {
				fontSize = R.dimen.text_size_level1;
			}
			if (length > 6) {
				fontSize = R.dimen.text_size_level2;
			}
			if (length > 10) {
				fontSize = R.dimen.text_size_level3;
			}
			px = mContext.getResources().getDimension(fontSize);
		}
		return px;
	}
	

	
	/**
	 * Cache filled from PINYIN by getCityPinyin on first use. It is public and mutable, so entries
	 * put here by other code are also found by lookups, and a non-empty map stops the table from
	 * being loaded at all.
	 */
	public static Map<String, String> CITY_PINYIN = new HashMap<String, String>();
	public static String getCityPinyin(String city) {
		// Parses only while the map is empty, so the split work happens once. In each record, the
		// text before the comma becomes the key and the text after it the value, and a later
		// record with the same name would replace an earlier one.
		if (CITY_PINYIN.keySet().size() == 0) {
			String allData = PINYIN;
			String[] eachCity = allData.split("\n");
			for (int i = 0; i < eachCity.length; i++) {
				String ec = eachCity[i];
				String[] content = ec.split(",");
				CITY_PINYIN.put(content[0], content[1]);
			}
		}
		String pinyin = "";
		// An unknown name, or null, falls back to the key stored for 郑州, so a key is returned for
		// any input as long as that record is present.
		if (CITY_PINYIN.containsKey(city)) {
			pinyin = CITY_PINYIN.get(city);
		} else {
			pinyin = CITY_PINYIN.get("郑州");
		}
		return pinyin;
	}

	/**
	 * 根据传感器类型进行判断，获取建议
	 * @param type 传感器类型 temp hum pm25 CO2 VOC hcho tvoc noise light power o2
	 */
	
	public static String getSuggestBySensor(String type, int value){
		// Matches type case-sensitively: "CO2" and "VOC" are upper case and the rest lower case.
		// An unknown type falls through to the empty result, and a null type throws
		// NullPointerException. Each branch returns directly except o2, which assigns result.
		String result = "";
		if(type.equals("temp")){
			// Every int passes one of these three tests, so the temp branch always returns; 16
			// returns 适当加衣 and 32 returns 请开空调.
			if(value>16 && value<32){
				return "温馨舒适";
			}else if(value>=32){
				return "请开空调";
			}else if(value<=16){
				return "适当加衣";
			}
		}else if(type.equals("hum")){
			if(value>40 && value< 70){
				return "舒适";
			}else if(value>=70){
				return "谨防霉菌";
			}else if(value<=40){
				return "注意加湿";
			}
		}else if(type.equals("pm25")){
			// Uses its own thresholds, 60 and 90, so 70 gives 轻微污染 here while getPm25State calls
			// 70 良好.
			if(value>60 && value<90){
				return "轻微污染";
			}else if(value>=90){
				return "净化空气";
			}else if(value<=60){
				return "自由呼吸";
			}
		}else if(type.equals("CO2")){
			// These ifs are not chained with else, but each one returns, so the first match ends
			// the call. The final <= 485 test comes last yet covers the lowest band, and together
			// the seven tests cover every int.
			if (value > 485 && value <= 800) {
				return "空气清新";
			}  if (value > 800 && value <= 1000) {
				return "空气良好";
			} if (value > 1000 && value <= 1500) {
				return "建议通风";
			}  if (value > 1500 && value <= 2420) {
				return "憋闷烦躁";
			} if (value > 2420 && value <= 3500) {
				return "空气污浊";
			} if (value > 3500) {
				return "无法呼吸";
			} if (value <= 485) {
				return "精神爽朗";
			}
		}else if(type.equals("VOC")){
			if(value>20 && value < 40 ){
				return "净化治理";
			}else if(value>=40){
				return "紧急处理";
			}else if(value<=20){
				return "安全之家";
			}
		}else if(type.equals("hcho")){
			// The thresholds 8 and 24 are one hundred times the 0.08 and 0.24 boundaries of
			// getHchoState, so a reading of 0.12 passed as 12 gives 较为危险. Negatives return the
			// empty string.
			if(value >= 0 && value <= 8 ){
				return "健康宜居";
			}else if(value > 8 && value <= 24){
				return "较为危险";
			}else if(value >24){
				return "不易居住";
			}
		}else if(type.equals("tvoc")){
			// The thresholds 6 and 22 are ten times the 0.6 and 2.2 boundaries of getTVOCState, so
			// 1.5 passed as 15 gives 较为危险.
			if(value >= 0 && value <= 6 ){
				return "健康宜居";
			}else if(value > 6 && value <= 22){
				return "较为危险";
			}else if(value >22){
				return "不易居住";
			}
		}else if(type.equals("noise")){
			// These bands are closed at the bottom, unlike getNoiseState, so 40 gives 安静环境 here
			// but 寂静 there.
			if(value >= 0 && value < 40 ){
				return "寂静环境";
			}else if(value >= 40 && value < 45){
				return "安静环境";
			}else if(value >= 45 && value < 50){
				return "影响睡眠";
			}else if(value >= 50 && value < 55){
				return "影响谈话";
			}else if(value >= 55 && value < 65){
				return "影响听力";
			}else if(value >= 65){
				return "危害健康";
			}
		}else if(type.equals("light")){
			// Also closed at the bottom, so 10 gives 不易阅读 here while getLightState calls 10 黑暗.
			if(value >= 0 && value < 10 ){
				return "光线太暗";
			}else if(value >= 10 && value < 50){
				return "不易阅读";
			}else if(value >= 50 && value < 3000){
				return "光线舒适";
			}else if(value >= 3000 && value < 30000){
				return "光线偏亮";
			}else if(value >= 30000){
				return "保护视力";
			}
		}else if(type.equals("power")){
			// 20 gives 注意电量 and 60 gives 放心使用, one band higher than getPowerState; values outside
			// 0–100 return the empty string.
			if(value >= 0 && value < 20 ){
				return "马上充电";
			}else if(value >= 20 && value < 60){
				return "注意电量";
			}else if(value >= 60 && value <= 100){
				return "放心使用";
			}
		}else if(type.equals("o2")){
			// The thresholds 195 and 235 are ten times those of getO2State, so 20.9 percent passed
			// as 209 is 正常; readings on either side of that band get the same 异常 label.
			if(value>195&&value<=235){
				result="正常";
			}else if(value > 235){
				result="异常";
			}else if(value <= 195){
				result="异常";
			}
		}
		return result;
	}
	
	public static int getAqiStateDrawable(final String value) {
		// Code-based counterpart of getAQIStateDrawable(int). Any string other than "1" to "6"
		// keeps uicornerbg_air_level1, and a null value throws at the first equals.
		int aqiState = R.drawable.uicornerbg_air_level1;
		if (value.equals("1")) {
			aqiState = R.drawable.uicornerbg_air_level1;
		}
		if (value.equals("2")) {
			aqiState = R.drawable.uicornerbg_air_level2;
		}
		if (value.equals("3")) {
			aqiState = R.drawable.uicornerbg_air_level3;
		}
		if (value.equals("4")) {
			aqiState = R.drawable.uicornerbg_air_level4;
		}
		if (value.equals("5")) {
			aqiState = R.drawable.uicornerbg_air_level5;
		}
		if (value.equals("6")) {
			aqiState = R.drawable.uicornerbg_air_level6;
		}
		return aqiState;
	}
	
	public static String getLocEnName(String city) {
		// Rescans PINYIN on every call instead of using the CITY_PINYIN cache, and stops at the
		// first record whose name equals city. An unknown name returns the empty string rather
		// than the 郑州 fallback of getCityPinyin; for example 北京 gives BEIJING.
		String pinyin = "";
		String allData = PINYIN;
		String[] eachCity = allData.split("\n");
		Map<String,String> pinyinMap = new HashMap<String,String>();
		for (int i = 0; i < eachCity.length; i++) {
			String[] pinyinInfo = eachCity[i].split(",");
			if(pinyinInfo[0].equals(city)){
				pinyin = pinyinInfo[1];
				break;
			}
		}
		return pinyin.toUpperCase();
	}
	
	public static String getNameById(String id) {
		// Returns the name at the first index where id appears in DeviceCodeList. Either list
		// being empty, an empty id or no match returns the empty string. A null id throws once the
		// lists are non-empty, and DeviceNameList must have an entry at every index that can
		// match.
		String name = "";
		if((DeviceCodeList.size()==0)||(DeviceNameList.size()==0)){
			return name;
		}else{
			for (int i = 0; i < DeviceCodeList.size(); i++) {
				String tempId = DeviceCodeList.get(i);
				if(id.length()>0&&tempId.equals(id)){
					name = DeviceNameList.get(i);
					return name;
				}
			}
			return name;
		}
	}
	
}
