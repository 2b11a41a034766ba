/*
 * Holds three strings: liShiBiaoQian, liShiRiQi and liShiShiJian. The only constructor takes all
 * three, so every instance starts with values given, which setters can later replace, with no
 * parsing or checks.
 */
package com.calnovex.pm.npm.tool;

public class LiShi {
	String liShiBiaoQian;
	String liShiRiQi;
	String liShiShiJian;
	
	public LiShi(String liShiBiaoQian, String liShiRiQi, String liShiShiJian) {
		super();
		this.liShiBiaoQian = liShiBiaoQian;
		this.liShiRiQi = liShiRiQi;
		this.liShiShiJian = liShiShiJian;
	}

	public String getLiShiRiQi() {
		return liShiRiQi;
	}

	public void setLiShiRiQi(String liShiRiQi) {
		this.liShiRiQi = liShiRiQi;
	}

	public String getLiShiShiJian() {
		return liShiShiJian;
	}

	public void setLiShiShiJian(String liShiShiJian) {
		this.liShiShiJian = liShiShiJian;
	}

	public String getLiShiBiaoQian() {
		return liShiBiaoQian;
	}

	public void setLiShiBiaoQian(String liShiBiaoQian) {
		this.liShiBiaoQian = liShiBiaoQian;
	}
}
