/*
 * Robolectric tests that drive the app's screens and services end to end against a PatentServer
 * started fresh for every test. They check what the screens show and the order of request kinds
 * the server logs in server.calls. A details screen asks for its query service, but Robolectric
 * only records that request, so the helpers run MsgService by hand. They then read rows out of the
 * list's adapter and flatten their text for substring checks. Expected fee dates are computed from
 * today, so the assertions hold on any run day.
 */
package com.calnovex.pm.npm;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovex.pm.npm.db.DbToMainList;
import com.calnovex.pm.npm.db.DbToPatentinfo;
import com.calnovex.pm.npm.db.NewsToDb;
import com.calnovex.pm.npm.main.DetailsActivity;
import com.calnovex.pm.npm.main.Main2Activity;
import com.calnovex.pm.npm.main.ReadmeActivity;
import com.calnovex.pm.npm.main.RecordingActivity;
import com.calnovex.pm.npm.pc.DoPost;
import com.calnovex.pm.npm.pc.MsgService;
import com.calnovex.pm.npm.pc.PcService;
import com.calnovex.pm.npm.tool.MyDate;
import com.calnovex.pm.npm.tool.NewPatentInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.PatentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
	/**
	 * The Robolectric application context, used by the intents and the database helpers each test
	 * builds.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Its calls list is compared against expected request sequences, and one test sets its
	 * refuseUploads switch.
	 */
	private PatentServer server;

	@Before
	public void startServer() throws Exception {
		// A new server per test means each asserted call list starts with that test's own
		// requests.
		server = PatentServer.start(PatentServer.DATA);
	}

	@After
	public void stopServer() {
		// JUnit runs @After even when a test fails, so a failing test does not leave its server
		// running into the next one.
		server.stop();
	}

	/** Opens the details of sqh and does the host's part for the query service it starts. */
	private DetailsActivity open(String sqh) {
		// setup() takes the activity through create, start and resume, so its request to start the
		// query service has already been recorded when this returns.
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(app, DetailsActivity.class).putExtra("sqh13", sqh)).setup().get();
		runService(details);
		return details;
	}

	private static void runService(DetailsActivity details) {
		// Robolectric records startService calls instead of running them; this takes the oldest
		// recorded one not yet taken.
		Intent service = shadowOf(details).getNextStartedService();
		// Creates a new MsgService and delivers the recorded intent with flags 0 and start id 1;
		// each call uses a new instance, which is why a refresh needs another runService.
		Robolectric.buildService(MsgService.class, service).create().startCommand(0, 1);
	}

	private static ListView shown(DetailsActivity details) throws Exception {
		ListView list = details.findViewById(R.id.list_view);
		// The list stays hidden until a result arrives, so becoming VISIBLE marks the query's rows
		// as ready to read.
		Wait.until(() -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	private static View row(ListView list, int position) {
		// A null view to reuse makes the adapter build the row itself, so rows can be read whether
		// or not the list has laid them out.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Flattens text depth-first: a TextView (EditText and Button included) gives its text plus a
	 * newline, a LinearLayout gives its children's results in order, and any other view gives an
	 * empty string. A layout holding TextViews "2000" and "" yields "2000\n\n", which is where
	 * blank lines in the expected strings come from.
	 */
	private static String all(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof LinearLayout && i < ((LinearLayout) view).getChildCount(); i++) {
			sb.append(all(((LinearLayout) view).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void queryShowsTheFiveRowsSavesThePatentAndRefreshesTheMainList() throws Exception {
		// The main screen is created first so the test can watch its already-open list pick up the
		// newly saved patent.
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		DetailsActivity details = open("2016102877534");
		// At this point the prompt still shows its first progress message; the rows are only
		// waited for afterwards.
		assertEquals("管家出发了……", text(details.getWindow().getDecorView(), R.id.tv_details_prompt));
		ListView list = shown(details);

		View basic = row(list, 0);
		assertEquals("201610287753.4", text(basic, R.id.textview_position0_sqh));
		assertEquals("一种可折叠的太阳能充电支架", text(basic, R.id.textview_position0_name));
		assertEquals("有\t权", text(basic, R.id.textview_position0_status));
		// The basic-info row's icon background is a plain ColorDrawable, and a patent in force
		// expects the oldgreen colour.
		assertEquals(app.getColor(R.color.oldgreen), ((android.graphics.drawable.ColorDrawable)
				basic.findViewById(R.id.relativelayout_position0_icon).getBackground()).getColor());
		// Row 2 lists the fees to pay: the tenth-year fee due 20 days ago is marked overdue with
		// its late fee listed, and the eleventh-year fee is due 345 days ahead, 20 + 345 = 365
		// days after the tenth.
		String fees = all(row(list, 2).findViewById(R.id.linearlayout_add_daijiao));
		assertTrue(fees, fees.contains(java.time.LocalDate.now().minusDays(20) + "(逾期)\n\n发明专利第10年年费\n2000"));
		assertTrue(fees, fees.contains("发明专利第10年年费滞纳金"));
		assertTrue(fees, fees.contains(java.time.LocalDate.now().plusDays(345) + "\n\n发明专利第11年年费\n4000"));
		// Row 3 is the timeline, whose current state waits for the late fee and is dated today.
		assertEquals("等年费滞纳金", text(row(list, 3), R.id.tv_sjz_event_dangqianzt));
		assertEquals(MyDate.getTodayStr(), text(row(list, 3), R.id.tv_sjz_time_dangqian));
		// Row 4 is the history, grouped under bracketed headings; it must open with the
		// issued-documents group and also hold the payment and announcement groups, the latter
		// with the grant and its date.
		String history = all(row(list, 4).findViewById(R.id.linearlayout_add_lishi));
		assertTrue(history, history.startsWith("[发文]\n") && history.contains("[交费]\n") && history.contains("[公告]\n2018-06-12\n发明专利权授权公告"));

		ListView mainList = main.findViewById(R.id.listView_main);
		// Two rows means the seeded sample plus this patent, and the new one sorts first because
		// its filing date is newer.
		Wait.until(() -> mainList.getAdapter().getCount() == 2);
		assertEquals("一种可折叠的太阳能充电支架", text(row(mainList, 0), R.id.main_son_name_zl));
		// Patents are stored under the twelve-digit number without the check digit, and the
		// applicant is read straight from the database.
		assertEquals("南岭新能源科技有限公司", new DbToPatentinfo("201610287753", app).getPatentinfo().getShenQingRen());
	}

	@Test
	public void detailsFeeListFollowsTheMonthSetting() throws Exception {
		// Sets the reminder window to one month before the details open, so the fee list is built
		// under that setting.
		new NewsToDb().insertNewsOfMonth(1, app);
		String fees = all(row(shown(open("2016102877534")), 2).findViewById(R.id.linearlayout_add_daijiao));
		// The overdue tenth-year fee stays, but the eleventh-year fee 345 days away lies outside
		// one month and is dropped.
		assertTrue(fees, fees.contains("发明专利第10年年费\n2000"));
		assertFalse(fees, fees.contains("第11年年费"));
	}

	@Test
	public void refreshQueriesAgainAndIsAnsweredFromTheServersCache() throws Exception {
		DetailsActivity details = open("2015104300809");
		shown(details);
		// Refreshing hides the list at once, before any new answer, and asks for the query service
		// again.
		details.findViewById(R.id.details_biaotilan_refresh).performClick();
		assertEquals(View.GONE, details.findViewById(R.id.list_view).getVisibility());
		// The refresh recorded a second service start, which must be run by hand like the first.
		runService(details);
		assertEquals("重叠图案投影仪", text(row(shown(details), 0), R.id.textview_position0_name));
		// The first query goes through PATHAS and both access steps, while the refresh stops after
		// a single PATHAS, so its answer comes from what the server already holds.
		assertEquals(Arrays.asList("PATHAS", "FIRSTACCESS", "SECONDACCESS", "PATHAS"), server.calls);
	}

	@Test
	public void unpublishedPatentIsReadFromTheEFilingPageBehindItsLogin() throws Exception {
		// This unpublished number takes the longer path that ends in THIRDACCESS.
		ListView list = shown(open("2013101598681"));
		View basic = row(list, 0);
		assertEquals("一种新型节水灌溉喷头", text(basic, R.id.textview_position0_name));
		assertEquals("审\t中", text(basic, R.id.textview_position0_status));
		// A pending application hides the button that opens the stored record.
		assertEquals(View.GONE, basic.findViewById(R.id.details_background_more).getVisibility());
		assertEquals(Arrays.asList("PATHAS", "FIRSTACCESS", "SECONDACCESS", "THIRDACCESS"), server.calls);
		assertTrue(all(row(list, 4).findViewById(R.id.linearlayout_add_lishi)).startsWith("[提交文件]\n2013-05-03"));
		String fees = all(row(list, 2).findViewById(R.id.linearlayout_add_daijiao));
		// The unpublished case lists the substantive examination fee and the publication printing
		// fee with a total line: 2500 + 50 = 2550.
		assertTrue(fees, fees.endsWith("\n发明专利申请实质审查费\n2500\n公布印刷费\n50\n合计：\n2550\n"));
	}

	@Test
	public void numberTheServerDoesNotKnowSavesNothing() throws Exception {
		// The server does not know this number, so the query gets as far as the first access step
		// and the screen must stay empty.
		DetailsActivity details = open("2018100000029");
		Wait.until(() -> server.calls.contains("FIRSTACCESS"));
		// The sleep lets the background query finish in real time, and idle() then runs whatever
		// it posted to the main looper, so a late result would have shown before the checks.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, details.findViewById(R.id.list_view).getVisibility());
		// Nothing may be stored under the twelve-digit form of the number.
		assertFalse(new DbToPatentinfo("201810000002", app).getPatentinfoOk());

		// A refresh while waiting starts the progress messages over, from one timer.
		details.findViewById(R.id.details_biaotilan_refresh).performClick();
		TextView prompt = details.findViewById(R.id.tv_details_prompt);
		// No runService follows the refresh: the prompt must leave the first message by itself.
		Wait.until(() -> !"管家出发了……".equals(prompt.getText().toString()));
		// After two more seconds of real time, idle() runs the posted updates and the prompt is
		// pinned to one exact message.
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("路上人好多", prompt.getText().toString());
	}

	@Test
	public void crawlEndsWhenUploadsAreRefusedAndTheServiceTakesARestart() throws Exception {
		// Set before the query, so uploads are refused for the whole test.
		server.refuseUploads = true;
		open("2013101598681");
		Wait.until(() -> server.calls.contains("THIRDACCESS"));
		// The details query still runs its full three-step path.
		assertEquals(Arrays.asList("PATHAS", "FIRSTACCESS", "SECONDACCESS", "THIRDACCESS"), server.calls);
		// Cleared so the next assertion sees only DoPost's requests.
		server.calls.clear();
		// DoPost.main runs on a daemon thread and join waits at most 20 seconds, so a crawl that
		// never ends cannot hang the run or keep the JVM alive.
		Thread doPost = new Thread(() -> DoPost.main(new String[0]));
		doPost.setDaemon(true);
		doPost.start();
		doPost.join(20000);
		// DoPost goes straight to the access steps without PATHAS and makes no request after
		// THIRDACCESS once uploads are refused.
		assertEquals(Arrays.asList("FIRSTACCESS", "SECONDACCESS", "THIRDACCESS"), server.calls);
		// The platform passes a null intent when it restarts a sticky service; this call has no
		// assertion, so it only has to return without throwing.
		Robolectric.buildService(MsgService.class).create().get().onStartCommand(null, 0, 2);
	}

	@Test
	public void withoutNetworkTheQueryIsNotSent() {
		// Clearing the active network makes the app see no connection before the details screen is
		// created.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(app, DetailsActivity.class).putExtra("sqh13", "2015104300809")).setup().get();
		assertEquals("没有网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
		// With no network, not even the query service start is recorded.
		assertNull(shadowOf(details).getNextStartedService());
	}

	@Test
	public void deleteFromTheDetailsAsksThenDeletesAndRefreshesTheMainList() throws Exception {
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		// Built directly instead of through open() because deleting needs no service run; the
		// extra carries the twelve-digit number of the seeded sample.
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(app, DetailsActivity.class).putExtra("sqh13", "201510430080")).setup().get();
		details.findViewById(R.id.details_biaotilan_menu).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("真的要删除吗？", shadowOf(dialog).getTitle().toString());
		// In this dialog the neutral button deletes, while in the main list's long-press dialog
		// the positive button does.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ListView mainList = main.findViewById(R.id.listView_main);
		// The main list, still open, must drop to zero rows, showing that the deletion reached it
		// without a restart.
		Wait.until(() -> mainList.getAdapter().getCount() == 0);
		assertTrue(details.isFinishing());
		assertEquals(0, new DbToMainList(app).getMainListNum());
	}

	@Test
	public void memoIsSavedAndShownWhenThePatentIsOpenedAgain() throws Exception {
		// Row 1 holds the memo box, and setText alone, with no save button pressed, is expected to
		// store the memo.
		EditText memo = row(shown(open("2015104300809")), 1).findViewById(R.id.et_beiwang);
		memo.setText("下月初缴年费");
		// Waits until the memo is in the database before reopening, so the second screen has the
		// stored value to read.
		Wait.until(() -> "下月初缴年费".equals(beiwang("201510430080")));
		EditText again = row(shown(open("2015104300809")), 1).findViewById(R.id.et_beiwang);
		assertEquals("下月初缴年费", again.getText().toString());
	}

	/**
	 * Turns the checked exception into an unchecked one so the lookup can be used inside the
	 * Wait.until lambda.
	 */
	private String beiwang(String sqh12) {
		try {
			return new DbToPatentinfo(sqh12, app, 2).getBeiwang();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void moreButtonOpensTheStoredRecord() throws Exception {
		DetailsActivity details = open("2015104300809");
		// Row 0's more button starts the record screen, which Robolectric only records.
		row(shown(details), 0).findViewById(R.id.details_background_more).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(RecordingActivity.class.getName(), intent.getComponent().getClassName());
		// Waits until the query's data, inventors included, is stored, because an unstored number
		// leaves the record screen empty.
		Wait.until(() -> "林晓; 周明远".equals(stored("201510430080").getFaMingRen()));
		RecordingActivity record = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
		View screen = record.getWindow().getDecorView();
		// The record screen fills its fields after creation, so the test waits for the inventor
		// field before reading them all.
		Wait.until(() -> text(screen, R.id.tv_recording_fmr).length() > 0);
		assertEquals(Arrays.asList("201510430080.9", "重叠图案投影仪", "2015-07-21", "G03B21/00", "星河光学仪器有限公司", "林晓; 周明远"),
				Arrays.asList(text(screen, R.id.tv_recording_sqh), text(screen, R.id.tv_recording_zlname),
						text(screen, R.id.tv_recording_sqdate), text(screen, R.id.tv_recording_flh),
						text(screen, R.id.tv_recording_sqr), text(screen, R.id.tv_recording_fmr)));

		// A number never stored still gives an empty record screen after a second of real time and
		// an idle().
		RecordingActivity unstored = Robolectric.buildActivity(RecordingActivity.class,
				new Intent(app, RecordingActivity.class).putExtra("npinfo_sqh", "2018100000029")).setup().get();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(unstored.getWindow().getDecorView(), R.id.tv_recording_sqh));
	}

	private NewPatentInfo stored(String sqh12) {
		try {
			return new DbToPatentinfo(sqh12, app).getPatentinfo();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void noticeDialogOpensTheNoticePage() throws Exception {
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		// The notice dialog appears by itself after the main screen starts, so the test waits for
		// it instead of opening it.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("公告", shadowOf(dialog).getTitle().toString());
		assertEquals("年费请在缴费期限内缴纳，逾期将产生滞纳金。", shadowOf(dialog).getMessage().toString());
		// Positive opens the payment guide in ReadmeActivity; idle() runs the click's posted work
		// before the started activity is read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent readme = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadmeActivity.class.getName(), readme.getComponent().getClassName());
		assertEquals("缴费指南", readme.getStringExtra("title"));
		assertEquals("http://patent-app.example/app/guide.html", readme.getStringExtra("url"));
	}

	@Test
	public void backgroundRefreshQueriesEachNumberTheServerReturnsAndStoresIt() throws Exception {
		// Runs PcService by hand with start id 1; it first asks the server for the numbers and
		// then queries each one.
		Robolectric.buildService(PcService.class, new Intent(app, PcService.class)).create().startCommand(0, 1);
		Wait.until(() -> "专利权维持".equals(stored("201510430080").getDangQianZhuangTai()));
		// GETSQHS must come before any per-number request.
		assertEquals("GETSQHS", server.calls.get(0));
		assertEquals("星河光学仪器有限公司", stored("201510430080").getShenQingRen());
	}

	@Test
	public void doPostCrawlsTheUnpublishedNumberAndPrintsItsData() throws Exception {
		// System.out is swapped for a UTF-8 buffer so the Chinese output can be read back, and
		// restored in finally so a failing run does not leave later tests printing into the
		// buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			DoPost.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		// Expects the message printed when the third access step gets data, and the patent name in
		// the printed JSON.
		assertTrue(text, text.contains("第三次访问成功获取到专利数据"));
		assertTrue(text, text.contains("\"zlname\":\"一种新型节水灌溉喷头\""));
	}
}
