/*
 * Bundles one record's values as plain fields with getters and setters, and has no logic beyond
 * storage. Every String field starts empty except beiwang, which starts null, and both lists start
 * null, so callers reading them before a setter must handle null. Lists are stored and returned by
 * reference, so changes made through a returned list change this object's list.
 */
package com.calnovex.pm.npm.tool;

import java.util.List;

public class NewPatentInfo {
	/**
	 * Starts empty and changes only through setBiaoShiFu.
	 */
	String biaoShiFu = "";
	String shenQingHao = "";// 申请号
	/**
	 * Not derived from shenQingHao here, so the two can disagree unless the caller sets both.
	 */
	String shenQingHaoDian = "";// 申请号带点
	String faMingMingCheng = "";// 发明名称
	String zhuanLiLeiXing = "";// 专利类型
	String zhuanLiZhuangTai = "";// 专利状态
	String shenQingRi = "";// 申请日
	String tiXing = "";
	/**
	 * The only String field that starts null rather than empty, so readers must check for null as
	 * well as for empty text.
	 */
	String beiwang = null;// 备忘录
	/**
	 * Null until set; holds DaiJiaoFei entries, kept by reference.
	 */
	List<DaiJiaoFei> feiYongTiXing = null;
	String dangQianZhuangTai = "";// 当前状态
	/**
	 * Null until set; holds LiShi entries, kept by reference.
	 */
	List<LiShi> liShiJiLu = null;
	String shouQuanGongGaoHao = "";// 授权公告号
	String shouQuanGongGaoRi = "";// 授权公告日
	String shenQingRen = "";// 申请人
	String faMingRen = "";// 发明人
	String fenLeiHao = "";
	String daiLiJiGou = "";
	String daiLiRen = "";
	String youXianQuan = "";

	public NewPatentInfo() {
		super();
	}

	/**
	 * Sets only shenQingHao, so shenQingHaoDian and every other field keep their defaults.
	 */
	public NewPatentInfo(String sqh) {
		super();
		shenQingHao = sqh;
	}

	public String getShenQingHaoDian() {
		return shenQingHaoDian;
	}

	public void setShenQingHaoDian(String shenQingHaoDian) {
		this.shenQingHaoDian = shenQingHaoDian;
	}

	public String getBiaoShiFu() {
		return biaoShiFu;
	}

	public void setBiaoShiFu(String biaoShiFu) {
		this.biaoShiFu = biaoShiFu;
	}

	public String getShenQingHao() {
		return shenQingHao;
	}

	public void setShenQingHao(String shenQingHao) {
		this.shenQingHao = shenQingHao;
	}

	public String getFaMingMingCheng() {
		return faMingMingCheng;
	}

	public void setFaMingMingCheng(String faMingMingCheng) {
		this.faMingMingCheng = faMingMingCheng;
	}

	public String getZhuanLiLeiXing() {
		return zhuanLiLeiXing;
	}

	public void setZhuanLiLeiXing(String zhuanLiLeiXing) {
		this.zhuanLiLeiXing = zhuanLiLeiXing;
	}

	public String getZhuanLiZhuangTai() {
		return zhuanLiZhuangTai;
	}

	public void setZhuanLiZhuangTai(String zhuanLiZhuangTai) {
		this.zhuanLiZhuangTai = zhuanLiZhuangTai;
	}

	public String getShenQingRi() {
		return shenQingRi;
	}

	public void setShenQingRi(String shenQingRi) {
		this.shenQingRi = shenQingRi;
	}

	public String getTiXing() {
		return tiXing;
	}

	public void setTiXing(String tiXing) {
		this.tiXing = tiXing;
	}

	public List<DaiJiaoFei> getFeiYongTiXing() {
		return feiYongTiXing;
	}

	/**
	 * Stores the list itself, not a copy, so later changes the caller makes to it show here too.
	 */
	public void setFeiYongTiXing(List<DaiJiaoFei> feiYongTiXing) {
		this.feiYongTiXing = feiYongTiXing;
	}

	public String getDangQianZhuangTai() {
		return dangQianZhuangTai;
	}

	public void setDangQianZhuangTai(String dangQianZhuangTai) {
		this.dangQianZhuangTai = dangQianZhuangTai;
	}

	public List<LiShi> getLiShiJiLu() {
		return liShiJiLu;
	}

	public void setLiShiJiLu(List<LiShi> liShiJiLu) {
		this.liShiJiLu = liShiJiLu;
	}

	public String getShouQuanGongGaoHao() {
		return shouQuanGongGaoHao;
	}

	public void setShouQuanGongGaoHao(String shouQuanGongGaoHao) {
		this.shouQuanGongGaoHao = shouQuanGongGaoHao;
	}

	public String getShouQuanGongGaoRi() {
		return shouQuanGongGaoRi;
	}

	public void setShouQuanGongGaoRi(String shouQuanGongGaoRi) {
		this.shouQuanGongGaoRi = shouQuanGongGaoRi;
	}

	public String getShenQingRen() {
		return shenQingRen;
	}

	public void setShenQingRen(String shenQingRen) {
		this.shenQingRen = shenQingRen;
	}

	public String getFaMingRen() {
		return faMingRen;
	}

	public void setFaMingRen(String faMingRen) {
		this.faMingRen = faMingRen;
	}

	public String getFenLeiHao() {
		return fenLeiHao;
	}

	public void setFenLeiHao(String fenLeiHao) {
		this.fenLeiHao = fenLeiHao;
	}

	public String getDaiLiJiGou() {
		return daiLiJiGou;
	}

	public void setDaiLiJiGou(String daiLiJiGou) {
		this.daiLiJiGou = daiLiJiGou;
	}

	public String getDaiLiRen() {
		return daiLiRen;
	}

	public void setDaiLiRen(String daiLiRen) {
		this.daiLiRen = daiLiRen;
	}

	public String getYouXianQuan() {
		return youXianQuan;
	}

	public void setYouXianQuan(String youXianQuan) {
		this.youXianQuan = youXianQuan;
	}

	public String getBeiwang() {
		return beiwang;
	}

	public void setBeiwang(String beiwang) {
		this.beiwang = beiwang;
	}
}
