package com.zallalio.bigairradio.po;

/**
 * 地图上单位的详细信息 (bigscreen!retrBigInfoByTV): the BIG_CORP_INFO_VIEW record plus what the
 * map pop-up shows besides it (logo, focus count, rating). Gson fills the big_* fields by their
 * names and img, focused and tags here.
 */
public class CorpOnMapInfo extends BIG_CORP_INFO_VIEW {

	private static final long serialVersionUID = 1L;

	private String img;// logo base64
	private String focused;// 关注数
	private String tags;// 评分

	public String getImg() {
		return img;
	}

	public String getFocused() {
		return focused;
	}

	public String getTags() {
		return tags;
	}

	public String getCorpName() {
		return getBig_corp_name();
	}

	public String getCorpInfo() {
		return getBig_intr();
	}

	public String getTel() {
		return getBig_link();
	}

	public String getIndustry() {
		return getBig_industry();
	}

	public String getAddr() {
		return getBig_addr();
	}

	public String getTvos() {
		return getBig_tv_os();
	}

	public String getType() {
		return getBig_type_code();
	}

	public String getDevices() {
		return getBig_device_list();
	}

}
