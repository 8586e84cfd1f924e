/*
 * Carries the detail fields of one asset as text, all kept in private String fields with a getter
 * and setter beside each. Nothing is parsed, checked or derived, so every value reads back exactly
 * as last set and starts as null. Several names mirror fields of AssetsInfoListInfo.ResultsBean,
 * such as astName, astCatalogCode, astAddr, astManageDept, astManager, standard and notes.
 * Implementing Serializable lets an instance be serialized with Java's built-in mechanism.
 */
package com.welvitor.jsdx.webview.model;

import java.io.Serializable;

public class AssetsDetailInfo implements Serializable{
    private String ass_detail_astName;//资产名称
	public String getAss_detail_astName() {
		return ass_detail_astName;
	}
	public void setAss_detail_astName(String ass_detail_astName) {
		this.ass_detail_astName = ass_detail_astName;
	}
	/**
	 * The catalog code is stored apart from ass_detail_astCatalog, and no setter keeps the two in
	 * step, so a caller that changes one must update the other.
	 */
	private String ass_detail_astCatalogCode;
	public String getAss_detail_astCatalogCode() {
		return ass_detail_astCatalogCode;
	}
	public void setAss_detail_astCatalogCode(String ass_detail_astCatalogCode) {
		this.ass_detail_astCatalogCode = ass_detail_astCatalogCode;
	}
	private String ass_detail_astCatalog;//资产目录
	public String getAss_detail_astCatalog() {
		return ass_detail_astCatalog;
	}
	public void setAss_detail_astCatalog(String ass_detail_astCatalog) {
		this.ass_detail_astCatalog = ass_detail_astCatalog;
	}
	private String ass_detail_astAddr;//地址
	public String getAss_detail_astAddr() {
		return ass_detail_astAddr;
	}
	public void setAss_detail_astAddr(String ass_detail_astAddr) {
		this.ass_detail_astAddr = ass_detail_astAddr;
	}
	private String ass_detail_astManageDept;//管理部门/B列
	public String getAss_detail_astManageDept() {
		return ass_detail_astManageDept;
	}
	public void setAss_detail_astManageDept(String ass_detail_astManageDept) {
		this.ass_detail_astManageDept = ass_detail_astManageDept;
	}
	private String ass_detail_astManager;//管理人员
	public String getAss_detail_astManager() {
		return ass_detail_astManager;
	}
	public void setAss_detail_astManager(String ass_detail_astManager) {
		this.ass_detail_astManager = ass_detail_astManager;
	}
	private String ass_detail_buMen;//部门/C列
	public String getAss_detail_buMen() {
		return ass_detail_buMen;
	}
	public void setAss_detail_buMen(String ass_detail_buMen) {
		this.ass_detail_buMen = ass_detail_buMen;
	}
	private String ass_detail_bgy;//保管员/D列
	public String getAss_detail_bgy() {
		return ass_detail_bgy;
	}
	public void setAss_detail_bgy(String ass_detail_bgy) {
		this.ass_detail_bgy = ass_detail_bgy;
	}
	/**
	 * The quantity is a String, not a number: "3" stays the text "3", nothing rejects a
	 * non-numeric value, and any arithmetic needs the caller to parse it first.
	 */
	private String ass_detail_number;//数量
	public String getAss_detail_number() {
		return ass_detail_number;
	}
	public void setAss_detail_number(String ass_detail_number) {
		this.ass_detail_number = ass_detail_number;
	}
	/**
	 * The field name is spelled namberUnit here, while ResultsBean uses namberUint; any code
	 * copying between them must use each spelling as it stands.
	 */
	private String ass_detail_namberUnit;//单位
	public String getAss_detail_namberUnit() {
		return ass_detail_namberUnit;
	}
	public void setAss_detail_namberUnit(String ass_detail_namberUnit) {
		this.ass_detail_namberUnit = ass_detail_namberUnit;
	}
	/**
	 * This flag is a String rather than a boolean, so the setter accepts any text and the getter
	 * returns null until it is set; which values mean which state is up to the callers.
	 */
	private String ass_detail_isLeavenused_switch;//闲置状态切换
	public String getAss_detail_isLeavenused_switch() {
		return ass_detail_isLeavenused_switch;
	}
	public void setAss_detail_isLeavenused_switch(String ass_detail_isLeavenused_switch) {
		this.ass_detail_isLeavenused_switch = ass_detail_isLeavenused_switch;
	}
	private String ass_detail_standard;//规格
	public String getAss_detail_standard() {
		return ass_detail_standard;
	}
	public void setAss_detail_standard(String ass_detail_standard) {
		this.ass_detail_standard = ass_detail_standard;
	}
	private String ass_detail_userPeople;//使用人/E列
	public String getAss_detail_userPeople() {
		return ass_detail_userPeople;
	}
	public void setAss_detail_userPeople(String ass_detail_userPeople) {
		this.ass_detail_userPeople = ass_detail_userPeople;
	}
	/**
	 * Like the idle flag above, the lost flag is free text with no default, so null, "" and any
	 * other value all stay distinct.
	 */
	private String ass_detail_isLossed_switch;//是否丢失切换
	public String getAss_detail_isLossed_switch() {
		return ass_detail_isLossed_switch;
	}
	public void setAss_detail_isLossed_switch(String ass_detail_isLossed_switch) {
		this.ass_detail_isLossed_switch = ass_detail_isLossed_switch;
	}
	/**
	 * The error type is held as given; nothing here links it to the two switch fields, so a caller
	 * can store an error type whatever those flags say.
	 */
	private String ass_detail_errorType;//异常类型
	public String getAss_detail_errorType() {
		return ass_detail_errorType;
	}
	public void setAss_detail_errorType(String ass_detail_errorType) {
		this.ass_detail_errorType = ass_detail_errorType;
	}
	private String ass_detail_notes;//备注
	public String getAss_detail_notes() {
		return ass_detail_notes;
	}
	public void setAss_detail_notes(String ass_detail_notes) {
		this.ass_detail_notes = ass_detail_notes;
	}
}
