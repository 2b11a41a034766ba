/*
 * Appends a check character to a 12-digit number, either plain or after a dot. The constructor
 * does all the computing, and the getters only concatenate. Input shorter than 12 characters, or
 * with a non-digit in it, throws from the constructor, and characters after the eleventh are all
 * parsed together as the last digit.
 */
package com.calnovex.pm.npm.tool;

public class Sqh12to13 {
	private String sqh13;
	private String sqh12;
	private String sqh_jisuan13;

	public Sqh12to13(String sqh12) {
		super();
		this.sqh12 = sqh12;
		int digit1 = Integer.parseInt(sqh12.substring(0, 1));
		int digit2 = Integer.parseInt(sqh12.substring(1, 2));
		int digit3 = Integer.parseInt(sqh12.substring(2, 3));
		int digit4 = Integer.parseInt(sqh12.substring(3, 4));
		int digit5 = Integer.parseInt(sqh12.substring(4, 5));
		int digit6 = Integer.parseInt(sqh12.substring(5, 6));
		int digit7 = Integer.parseInt(sqh12.substring(6, 7));
		int digit8 = Integer.parseInt(sqh12.substring(7, 8));
		int digit9 = Integer.parseInt(sqh12.substring(8, 9));
		int digit10 = Integer.parseInt(sqh12.substring(9, 10));
		int digit11 = Integer.parseInt(sqh12.substring(10, 11));
		int digit12 = Integer.parseInt(sqh12.substring(11));
		// 加权求和后模 11 得到校验位，余数 10 记为 X
		int he = digit1 * 2 + digit2 * 3 + digit3 * 4 + digit4 * 5 + digit5 * 6
				+ digit6 * 7 + digit7 * 8 + digit8 * 9 + digit9 * 2 + digit10
				* 3 + digit11 * 4 + digit12 * 5;
		// For 123456789012 the weighted sum is 272, and 272 mod 11 gives 8, so getSqh returns
		// 1234567890128 and getSqhDian returns 123456789012.8.
		int yu = he % 11;
		if (yu == 10) {
			sqh_jisuan13 = "X";
		} else {
			sqh_jisuan13 = Integer.toString(yu);
		}
	}

	public String getSqh() {
		sqh13 = sqh12 + sqh_jisuan13;
		return sqh13;
	}
	
	public String getSqhDian() {
		sqh13 = sqh12 + "." +sqh_jisuan13;
		return sqh13;
	}
}
