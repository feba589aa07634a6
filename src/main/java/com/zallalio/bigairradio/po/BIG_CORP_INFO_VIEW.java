/*
 * Holds one corporate record as a serializable bean: identifiers, name, industry, introduction,
 * link, short and full address, coordinates, a device list, type code, region names, tv type and
 * OS, a state and a creation date. Every getter returns its field as stored and every setter
 * overwrites it with no check, so null and empty values pass through unchanged and fields left
 * unset stay null.
 */
package com.zallalio.bigairradio.po;

import java.io.Serializable;
import java.util.Date;

public class BIG_CORP_INFO_VIEW implements Serializable {

	/**
	 * Fixed serialization version id; changing it makes instances serialized under the old value
	 * fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 4824490555684360560L;

	private String big_corp_cid;
	private String big_uid;
	private String big_corp_name;
	private String big_industry;
	private String big_intr;// 单位简介
	private String big_link;
	private String big_addr;// 短地址
	private String big_address;// 工作地址 (全地址)
	/**
	 * Longitude and latitude are kept as strings, so any caller needing numbers has to parse them
	 * and handle blank or malformed text itself.
	 */
	private String big_lon;// 经度
	private String big_lat;// 纬度
	/**
	 * The device list is one string; this class neither splits nor validates it.
	 */
	private String big_device_list;
	/**
	 * The type code is stored as given; nothing here restricts its values.
	 */
	private String big_type_code;
	private String big_province;
	private String big_city;
	private String big_area;
	private String big_tv_type;
	private String big_tv_os;
	private String big_state;
	/**
	 * The getter and setter hand over the same Date reference, so mutating the returned object
	 * changes this record's creation time too.
	 */
	private Date big_create_time;

	public String getBig_corp_cid() {
		return big_corp_cid;
	}

	public void setBig_corp_cid(String big_corp_cid) {
		this.big_corp_cid = big_corp_cid;
	}

	public String getBig_uid() {
		return big_uid;
	}

	public void setBig_uid(String big_uid) {
		this.big_uid = big_uid;
	}

	public String getBig_corp_name() {
		return big_corp_name;
	}

	public void setBig_corp_name(String big_corp_name) {
		this.big_corp_name = big_corp_name;
	}

	public String getBig_industry() {
		return big_industry;
	}

	public void setBig_industry(String big_industry) {
		this.big_industry = big_industry;
	}

	public String getBig_intr() {
		return big_intr;
	}

	public void setBig_intr(String big_intr) {
		this.big_intr = big_intr;
	}

	public String getBig_link() {
		return big_link;
	}

	public void setBig_link(String big_link) {
		this.big_link = big_link;
	}

	public String getBig_addr() {
		return big_addr;
	}

	public void setBig_addr(String big_addr) {
		this.big_addr = big_addr;
	}

	public String getBig_address() {
		return big_address;
	}

	public void setBig_address(String big_address) {
		this.big_address = big_address;
	}

	public String getBig_lon() {
		return big_lon;
	}

	public void setBig_lon(String big_lon) {
		this.big_lon = big_lon;
	}

	public String getBig_lat() {
		return big_lat;
	}

	public void setBig_lat(String big_lat) {
		this.big_lat = big_lat;
	}

	public String getBig_device_list() {
		return big_device_list;
	}

	public void setBig_device_list(String big_device_list) {
		this.big_device_list = big_device_list;
	}

	public String getBig_type_code() {
		return big_type_code;
	}

	public void setBig_type_code(String big_type_code) {
		this.big_type_code = big_type_code;
	}

	public String getBig_province() {
		return big_province;
	}

	public void setBig_province(String big_province) {
		this.big_province = big_province;
	}

	public String getBig_city() {
		return big_city;
	}

	public void setBig_city(String big_city) {
		this.big_city = big_city;
	}

	public String getBig_area() {
		return big_area;
	}

	public void setBig_area(String big_area) {
		this.big_area = big_area;
	}

	public String getBig_tv_type() {
		return big_tv_type;
	}

	public void setBig_tv_type(String big_tv_type) {
		this.big_tv_type = big_tv_type;
	}

	public String getBig_tv_os() {
		return big_tv_os;
	}

	public void setBig_tv_os(String big_tv_os) {
		this.big_tv_os = big_tv_os;
	}

	public String getBig_state() {
		return big_state;
	}

	public void setBig_state(String big_state) {
		this.big_state = big_state;
	}

	public Date getBig_create_time() {
		return big_create_time;
	}

	public void setBig_create_time(Date big_create_time) {
		this.big_create_time = big_create_time;
	}

}
