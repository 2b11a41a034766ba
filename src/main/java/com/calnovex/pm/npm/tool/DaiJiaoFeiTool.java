/*
 * Rebuilds the list of entries given to the constructor. getNewDaiJiaoFeiList copies each entry,
 * drops names holding 年费 but not 滞纳金 whose date lies past today plus month months, and passes each
 * 滞纳金 entry through ZhiNaJinTool for a new amount and date. After that, entries named with 年年费
 * that sit on the 滞纳金 entry's old date move to its new date, and the result is sorted latest
 * first.
 */
package com.calnovex.pm.npm.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DaiJiaoFeiTool {
	private String gongbujiezhiri;
	private String jisuanjiezhiri;
	private List<DaiJiaoFei> newDaiJiaoFeiList;
	private List<DaiJiaoFei> oldDaiJiaoFeiList;
	private String shenqingri;
	private int month;
	private Date date;
	private String sqhwd;
	private boolean zhina = false;
	private List<DaiJiaoFei> finallyDaiJiaoFeiList;

	/**
	 * The list is kept by reference, not copied, so each call reads its current contents, and sqr
	 * goes to every ZhiNaJinTool as its shenQingRi.
	 */
	public DaiJiaoFeiTool(List<DaiJiaoFei> olddjflist, String sqr, String sqh,
			int m) {
		this.shenqingri = sqr;
		oldDaiJiaoFeiList = olddjflist;
		this.sqhwd = sqh;
		this.month = m;
	}

	public List<DaiJiaoFei> getNewDaiJiaoFeiList() {
		newDaiJiaoFeiList = new ArrayList<DaiJiaoFei>();
		zhina = false;
		Date now = new Date();
		SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd");
		for (DaiJiaoFei djfold : oldDaiJiaoFeiList) {
			DaiJiaoFei djfnn = new DaiJiaoFei();
			String name = djfold.getDaiJiaoMingCheng();
			String jine = djfold.getDaiJiaoJinE();
			String riqi = djfold.getDaiJiaoRiQi();
			// A null name throws here, and a name holding both 年费 and 滞纳金 goes to the 滞纳金 branch.
			if (name.contains("年费") && !name.contains("滞纳金")) {
				try {
					// A riqi that fails to parse counts as due now, so the entry is kept.
					date = matter.parse(riqi);
				} catch (ParseException e) {
					e.printStackTrace();
					date = now;
				}
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(now);
				// With month 3, an entry due four months ahead is dropped and one due two months
				// ahead is kept.
				calendar.add(Calendar.MONTH, month);
				boolean butixing = calendar.getTime().before(date);
				if (!butixing) {
					djfnn.setDaiJiaoMingCheng(name);
					djfnn.setDaiJiaoJinE(jine);
					djfnn.setDaiJiaoRiQi(riqi);
					newDaiJiaoFeiList.add(djfnn);
				}
			} else {
				// With several 滞纳金 entries, each one overwrites gongbujiezhiri and jisuanjiezhiri,
				// so the second pass uses only the last one's dates.
				if (name.contains("滞纳金")) {
					zhina = true;
					gongbujiezhiri = riqi;
					ZhiNaJinTool znjtool = new ZhiNaJinTool(jine, riqi,
							shenqingri);
					djfnn.setDaiJiaoMingCheng(name);
					djfnn.setDaiJiaoJinE(znjtool.getNewZhiNaJin());
					jisuanjiezhiri = znjtool.getNewJieZhiRiQi();
					djfnn.setDaiJiaoRiQi(jisuanjiezhiri);
					newDaiJiaoFeiList.add(djfnn);
				} else {
					djfnn.setDaiJiaoMingCheng(name);
					djfnn.setDaiJiaoJinE(jine);
					djfnn.setDaiJiaoRiQi(riqi);
					newDaiJiaoFeiList.add(djfnn);
				}
			}
		}
		// zhina is set again on each call, so only a late fee in the current list takes this branch.
		if (zhina) {
			// Any exception in this pass, such as a null date on a 年年费 entry, leaves the
			// first-pass list as the result.
			try {
				finallyDaiJiaoFeiList = new ArrayList<DaiJiaoFei>();
				for (DaiJiaoFei djfnew : newDaiJiaoFeiList) {
					DaiJiaoFei djfnn = new DaiJiaoFei();
					String name = djfnew.getDaiJiaoMingCheng();
					String jine = djfnew.getDaiJiaoJinE();
					String riqi = djfnew.getDaiJiaoRiQi();
					// Only exact text equality with the old date counts, so a date written in
					// another form keeps its value.
					if (name.contains("年年费") && riqi.equals(gongbujiezhiri)) {
						djfnn.setDaiJiaoJinE(jine);
						djfnn.setDaiJiaoMingCheng(name);
						djfnn.setDaiJiaoRiQi(jisuanjiezhiri);
					} else {
						djfnn.setDaiJiaoJinE(jine);
						djfnn.setDaiJiaoMingCheng(name);
						djfnn.setDaiJiaoRiQi(riqi);
					}
					finallyDaiJiaoFeiList.add(djfnn);
				}
			} catch (Exception e) {
				finallyDaiJiaoFeiList = newDaiJiaoFeiList;
			}
		} else {
			finallyDaiJiaoFeiList = newDaiJiaoFeiList;
		}
		DateComparatorDjf comparator = new DateComparatorDjf();
		// Sorts by date text, latest first, and a null date throws here.
		Collections.sort(finallyDaiJiaoFeiList, comparator);
		return finallyDaiJiaoFeiList;
	}
}
