/*
 * Orders MessageBean items by getZlsqr() compared with compareTo in reverse, so larger values come
 * first.
 */
package com.calnovex.pm.npm.tool;

import com.calnovex.pm.npm.db.MessageBean;

import java.util.Comparator;

public class DateComparator implements Comparator<MessageBean> {
	public DateComparator() {
		super();
	}
	@Override
	public int compare(MessageBean lhs, MessageBean rhs) {
		return rhs.getZlsqr().compareTo(lhs.getZlsqr());// 降序
	}
}
