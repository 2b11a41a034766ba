/*
 * Holds one entry as three strings, which DaiJiaoFeiTool uses as a name, an amount and a date. The
 * values are stored as given, with no parsing or checks.
 */
package com.calnovex.pm.npm.tool;

public class DaiJiaoFei {
	String daiJiaoMingCheng;
	String daiJiaoJinE;
	String daiJiaoRiQi;
	
	public DaiJiaoFei() {
		super();
	}
	
	/**
	 * Arguments are stored in order with no null checks, and a null date later makes
	 * DateComparatorDjf throw during a sort.
	 */
	public DaiJiaoFei(String diname, String dijine,String diriqi ) {
		daiJiaoMingCheng = diname;
		daiJiaoJinE = dijine;
		daiJiaoRiQi = diriqi;
	}

	public String getDaiJiaoMingCheng() {
		return daiJiaoMingCheng;
	}

	public void setDaiJiaoMingCheng(String daiJiaoMingCheng) {
		this.daiJiaoMingCheng = daiJiaoMingCheng;
	}

	public String getDaiJiaoJinE() {
		return daiJiaoJinE;
	}

	public void setDaiJiaoJinE(String daiJiaoJinE) {
		this.daiJiaoJinE = daiJiaoJinE;
	}

	public String getDaiJiaoRiQi() {
		return daiJiaoRiQi;
	}

	public void setDaiJiaoRiQi(String daiJiaoRiQi) {
		this.daiJiaoRiQi = daiJiaoRiQi;
	}
}
