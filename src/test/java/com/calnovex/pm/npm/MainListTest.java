/*
 * Robolectric tests for the main patent list. A fresh install lists one seeded sample, patents
 * sort with the newest filing date first, and the search box filters rows as text changes. A tap
 * opens the details and a long press offers copy, cancel and delete. The tests also cover the
 * menu's feedback page and settings link, the back-press prompt and the no-network toast. Rows are
 * read by asking the adapter for a new view, so they reflect its data without layout.
 */
package com.calnovex.pm.npm;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnovex.pm.npm.db.DbToMainList;
import com.calnovex.pm.npm.main.DetailsActivity;
import com.calnovex.pm.npm.main.Main2Activity;
import com.calnovex.pm.npm.main.ReadmeActivity;
import com.calnovex.pm.npm.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call builds a new activity, which reads the list from the database again.
	 */
	private Main2Activity start() {
		return Robolectric.buildActivity(Main2Activity.class).setup().get();
	}

	private static View row(Main2Activity activity, int position) {
		ListView list = activity.findViewById(R.id.listView_main);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the adapter's rows, which the search filter changes.
	 */
	private static int rows(Main2Activity activity) {
		return ((ListView) activity.findViewById(R.id.listView_main)).getAdapter().getCount();
	}

	@Test
	public void startListsTheSeededSampleAndNewestFilingFirst() {
		// Before anything is stored, the only row is the sample, with the invention type letter, a
		// green type icon and the reminder icon.
		View sample = row(start(), 0);
		assertEquals("201510430080.9", text(sample, R.id.main_son_sqh_dian));
		assertEquals("重叠图案投影仪【示例】", text(sample, R.id.main_son_name_zl));
		assertEquals("2015-07-21", text(sample, R.id.main_son_date_sq));
		assertEquals("发", text(sample, R.id.main_son_typeandstate));
		assertEquals(R.drawable.icon_type_green, shadowOf(sample.findViewById(R.id.main_son_typeandstate).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tixing, shadowOf(sample.findViewById(R.id.main_son_remindbool).getBackground()).getCreatedFromResId());

		// Stores a patent with an empty fee list, whose row gets the grey type icon and no
		// reminder background.
		Wait.storePatent(app, "201920456781", "折叠椅", "2019-10-08", "[]");
		// A new activity is needed because the first one read the list before this store.
		Main2Activity activity = start();
		// The 2019 filing sorts above the 2015 sample.
		assertEquals("折叠椅", text(row(activity, 0), R.id.main_son_name_zl));
		assertEquals(R.drawable.icon_type_grey, shadowOf(row(activity, 0).findViewById(R.id.main_son_typeandstate).getBackground()).getCreatedFromResId());
		assertNull(row(activity, 0).findViewById(R.id.main_son_remindbool).getBackground());
		assertEquals("201510430080.9", text(row(activity, 1), R.id.main_son_sqh_dian));
	}

	@Test
	public void searchFiltersByNameNumberOrTypeAndClears() {
		Wait.storePatent(app, "201920456781", "折叠椅", "2019-10-08", "[]");
		Main2Activity activity = start();
		EditText box = activity.findViewById(R.id.search_edittext);
		// The search button toggles the box, and this first click shows it.
		activity.findViewById(R.id.main_biaotilan_search).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		// Filtering runs on each text change with no submit; this name fragment matches only the
		// sample.
		box.setText("投影");
		assertEquals(1, rows(activity));
		// The dotted thirteen-character number matches the stored patent as well.
		box.setText("201920456781.3");
		assertEquals("折叠椅", text(row(activity, 0), R.id.main_son_name_zl));
		// 实 appears in neither name, so its single match comes from the patent type.
		box.setText("实");
		assertEquals(1, rows(activity));
		box.setText("无此专利");
		assertEquals(0, rows(activity));
		box.setText("");
		assertEquals(2, rows(activity));
		box.setText("实");
		// Closing the box clears the text and restores the full list, even with a filter still
		// typed.
		activity.findViewById(R.id.main_biaotilan_search).performClick();
		assertEquals(View.GONE, box.getVisibility());
		assertEquals("", box.getText().toString());
		assertEquals(2, rows(activity));
	}

	@Test
	public void tapOpensDetailsAndLongPressCopiesOrDeletes() {
		Main2Activity activity = start();
		row(activity, 0).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		// A tap passes the twelve-digit number, without its check digit, under the sqh13 extra.
		assertEquals("201510430080", details.getStringExtra("sqh13"));

		row(activity, 0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press dialog's title shows the full number, and its neutral button copies that
		// number to the clipboard.
		assertEquals("       申请号：2015104300809", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("2015104300809", clipboard.getText().toString());

		row(activity, 0).performLongClick();
		// Negative dismisses the dialog and keeps the row.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, rows(activity));
		row(activity, 0).performLongClick();
		// Positive deletes the row from the list and from the database.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(activity));
		assertEquals(0, new DbToMainList(app).getMainListNum());
	}

	@Test
	public void menuOpensFeedbackPageAndSettings() {
		Main2Activity activity = start();
		activity.findViewById(R.id.main_biaotilan_menu).performClick();
		// The menu is a PopupWindow, found through the application's shadow rather than the
		// activity's.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.Button_menu_yijianfankui).performClick();
		Intent feedback = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadmeActivity.class.getName(), feedback.getComponent().getClassName());
		// The feedback page is built from the recorded intent; its title and loaded URL are
		// checked before back finishes it.
		ReadmeActivity readme = Robolectric.buildActivity(ReadmeActivity.class, feedback).setup().get();
		assertEquals("意见反馈", text(readme.getWindow().getDecorView(), R.id.readme_biaotilan_name));
		assertEquals("http://patent-app.example/app/yjfk.html",
				shadowOf((android.webkit.WebView) readme.findViewById(R.id.webview_readme)).getLastLoadedUrl());
		readme.findViewById(R.id.readme_biaotilan_back).performClick();
		assertEquals(true, readme.isFinishing());

		activity.findViewById(R.id.main_biaotilan_menu).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.Button_menu_rengong).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstBackPressAsksForASecond() {
		// Calls onKeyDown directly, and the first back press only shows a toast asking for a
		// second.
		start().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkTheNoticeIsNotAskedAndAToastSaysSo() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		assertEquals("没有网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}
}
