/*
 * Carries one map marker entry: a corporate id, industry, title, latitude and longitude strings, a
 * map id, a type code and a user id. Accessors store and return fields unchanged with no null
 * handling.
 */
package com.zallalio.bigairradio.po;

import java.io.Serializable;

public class BigOnMapPO implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks deserialization of instances written
	 * under the old value.
	 */
	private static final long serialVersionUID = 1L;
	private String big_corp_cid;
	private String big_industry;
	private String big_title;
	/**
	 * Coordinates stay strings here, so any numeric use requires parsing them first.
	 */
	private String big_lat;
	private String big_lon;
	private String big_map_id;
	private String big_type_code;
	private String userid;

	public String getBig_corp_cid() {
		return big_corp_cid;
	}

	public void setBig_corp_cid(String big_corp_cid) {
		this.big_corp_cid = big_corp_cid;
	}

	public String getBig_industry() {
		return big_industry;
	}

	public void setBig_industry(String big_industry) {
		this.big_industry = big_industry;
	}

	public String getBig_title() {
		return big_title;
	}

	public void setBig_title(String big_title) {
		this.big_title = big_title;
	}

	public String getBig_lat() {
		return big_lat;
	}

	public void setBig_lat(String big_lat) {
		this.big_lat = big_lat;
	}

	public String getBig_lon() {
		return big_lon;
	}

	public void setBig_lon(String big_lon) {
		this.big_lon = big_lon;
	}

	public String getBig_map_id() {
		return big_map_id;
	}

	public void setBig_map_id(String big_map_id) {
		this.big_map_id = big_map_id;
	}

	public String getBig_type_code() {
		return big_type_code;
	}

	public void setBig_type_code(String big_type_code) {
		this.big_type_code = big_type_code;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
