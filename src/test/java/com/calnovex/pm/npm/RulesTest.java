/*
 * Plain JUnit tests of the number and fee rules, with no Android runtime. They cover the check
 * digit of an application number, which fees a reminder window of some months keeps, and how late
 * fees and deadlines shift as months pass. Expected dates are computed from today, so each
 * assertion holds on any run day.
 */
package com.calnovex.pm.npm;

import com.calnovex.pm.npm.tool.DaiJiaoFei;
import com.calnovex.pm.npm.tool.DaiJiaoFeiTool;
import com.calnovex.pm.npm.tool.Sqh12to13;
import com.calnovex.pm.npm.tool.ZhiNaJinTool;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RulesTest {
	private static final LocalDate TODAY = LocalDate.now();

	private static String day(LocalDate date) {
		return date.toString();
	}

	private static List<String> shown(List<DaiJiaoFei> fees) {
		List<String> shown = new ArrayList<>();
		for (DaiJiaoFei fee : fees) {
			shown.add(fee.getDaiJiaoMingCheng() + " " + fee.getDaiJiaoJinE() + " " + fee.getDaiJiaoRiQi());
		}
		return shown;
	}

	@Test
	public void checkDigitIsTheWeightedSumModuloElevenWithTenAsX() {
		// Worked: weights 2,3,4,5,6,7,8,9,2,3,4,5 on 201510430080 sum to 130, and 130 mod 11 = 9;
		// for 201810000018 the sum is 98, and 98 mod 11 = 10, written X.
		assertEquals("2015104300809", new Sqh12to13("201510430080").getSqh());
		assertEquals("201510430080.9", new Sqh12to13("201510430080").getSqhDian());
		assertEquals("201810000018X", new Sqh12to13("201810000018").getSqh());
		assertEquals("2018100000029", new Sqh12to13("201810000002").getSqh());
	}

	@Test
	public void annualFeesShowOnlyWithinTheMonthWindowOthersAlwaysNewestFirst() {
		String past = day(TODAY.minusDays(30)), soon = day(TODAY.plusDays(45)), late = day(TODAY.plusDays(400));
		List<DaiJiaoFei> fees = Arrays.asList(new DaiJiaoFei("发明专利第6年年费", "900", past),
				new DaiJiaoFei("发明专利第7年年费", "1200", soon), new DaiJiaoFei("发明专利第8年年费", "1200", late),
				new DaiJiaoFei("实质审查费", "2500", day(TODAY.plusDays(500))));
		// With a one-month window only the overdue sixth-year fee and the non-annual examination
		// fee remain, the later date listed first.
		assertEquals(Arrays.asList("实质审查费 2500 " + day(TODAY.plusDays(500)), "发明专利第6年年费 900 " + past),
				shown(new DaiJiaoFeiTool(fees, "2015-07-21", "2015104300809", 1).getNewDaiJiaoFeiList()));
		// Twelve months add the fee 45 days away, and 500 months add the one 400 days away too.
		assertEquals(3, new DaiJiaoFeiTool(fees, "2015-07-21", "2015104300809", 12).getNewDaiJiaoFeiList().size());
		assertEquals(4, new DaiJiaoFeiTool(fees, "2015-07-21", "2015104300809", 500).getNewDaiJiaoFeiList().size());
	}

	@Test
	public void lateFeeGrowsAFifthPerOverdueMonthAndItsAnnualFeeMovesToTheNewDeadline() {
		// Three months into the late period: the anniversary was the first of the month three months ago.
		LocalDate anniversary = TODAY.withDayOfMonth(1).minusMonths(3);
		// Filing five years before that anniversary makes the sixth-year fee the one in its late
		// period.
		String sqdate = day(anniversary.minusYears(5)), published = day(TODAY.plusDays(100));
		String deadline = day(TODAY.withDayOfMonth(1).plusMonths(1));
		List<DaiJiaoFei> fees = Arrays.asList(new DaiJiaoFei("发明专利第6年年费", "1200", published),
				new DaiJiaoFei("发明专利第6年年费滞纳金", "500", published));
		// Both fees move to the first of next month, and the late fee is three fifths of the 500
		// given: 500 / 5 × 3 = 300.
		assertEquals(Arrays.asList("发明专利第6年年费 1200 " + deadline, "发明专利第6年年费滞纳金 300 " + deadline),
				shown(new DaiJiaoFeiTool(fees, sqdate, "2016102877534", 12).getNewDaiJiaoFeiList()));

		// A deadline already past keeps the late fee at its full 500, decimals dropped, and keeps
		// that deadline.
		ZhiNaJinTool passed = new ZhiNaJinTool("500.00", day(TODAY.minusDays(3)), sqdate);
		assertEquals("500", passed.getNewZhiNaJin());
		assertEquals(day(TODAY.minusDays(3)), passed.getNewJieZhiRiQi());
	}
}
