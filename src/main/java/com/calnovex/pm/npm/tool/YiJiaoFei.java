/*
 * Holds four strings: yiJiaoMingCheng, yiJiaoJinE, yiJiaoRiQi and yiJiaoFeiRen. Plain accessors
 * read and write them, with no parsing, checks or ordering.
 */
package com.calnovex.pm.npm.tool;

public class YiJiaoFei {
	String yiJiaoMingCheng;
	String yiJiaoJinE;
	String yiJiaoRiQi;
	String yiJiaoFeiRen;
	
	/**
	 * Leaves all four fields null until a setter runs.
	 */
	public  YiJiaoFei() {
		super();
	}

	/**
	 * Assigns yiname, yijine, yiriqi and yiren to the matching fields in order, with no null
	 * checks.
	 */
	public YiJiaoFei(String yiname,String yijine, String yiriqi, String yiren) {
		this.yiJiaoMingCheng = yiname;
		this.yiJiaoJinE = yijine;
		this.yiJiaoRiQi = yiriqi;
		this.yiJiaoFeiRen = yiren;
	}

	public String getYiJiaoFeiRen() {
		return yiJiaoFeiRen;
	}

	public void setYiJiaoFeiRen(String yiJiaoFeiRen) {
		this.yiJiaoFeiRen = yiJiaoFeiRen;
	}

	public String getYiJiaoMingCheng() {
		return yiJiaoMingCheng;
	}

	public void setYiJiaoMingCheng(String yiJiaoMingCheng) {
		this.yiJiaoMingCheng = yiJiaoMingCheng;
	}

	public String getYiJiaoJinE() {
		return yiJiaoJinE;
	}

	public void setYiJiaoJinE(String yiJiaoJinE) {
		this.yiJiaoJinE = yiJiaoJinE;
	}

	public String getYiJiaoRiQi() {
		return yiJiaoRiQi;
	}

	public void setYiJiaoRiQi(String yiJiaoRiQi) {
		this.yiJiaoRiQi = yiJiaoRiQi;
	}
}
