/*
 * Robolectric test of the reminder-window setting. Choosing one month on the settings screen must
 * store it, highlight the chosen button and change which main-list rows show a reminder while the
 * main screen stays open. The selected button is recognised by the drawable resource its
 * background was created from.
 */
package com.calnovex.pm.npm;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovex.pm.npm.db.DbToMainList;
import com.calnovex.pm.npm.db.NewDbTool;
import com.calnovex.pm.npm.main.Main2Activity;
import com.calnovex.pm.npm.main.SettingActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the resource id the view's background drawable was created from, read through its
	 * Robolectric shadow.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void chosenWindowIsStoredAndTheMainListsRemindersFollowIt() throws Exception {
		String inSixWeeks = LocalDate.now().plusDays(45).toString();
		// A fee due in 45 days lies inside the default one-year window but outside one month, so
		// its reminder flips with the setting.
		Wait.storePatent(app, "201920456781", "折叠椅", "2019-10-08",
				"[{\"daiJiaoMingCheng\":\"实用新型第8年年费\",\"daiJiaoJinE\":\"1200\",\"daiJiaoRiQi\":\"" + inSixWeeks + "\"}]");
		Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
		ListView list = main.findViewById(R.id.listView_main);
		// Under the default window the new patent in row 0 shows the reminder.
		assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.main_son_remindbool).getBackground());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Button oneYear = setting.findViewById(R.id.choose_oneyear);
		Button oneMonth = setting.findViewById(R.id.choose_onemonth);
		// button_style2 marks the selected button, and one year is selected by default.
		assertEquals(R.drawable.button_style2, background(oneYear));
		assertEquals("一年", ((TextView) setting.findViewById(R.id.setting_month)).getText());
		oneMonth.performClick();
		assertEquals(R.drawable.button_style, background(oneYear));
		assertEquals(R.drawable.button_style2, background(oneMonth));
		assertEquals(Color.WHITE, oneMonth.getCurrentTextColor());
		setting.findViewById(R.id.button_settingnews_ok).performClick();
		assertTrue(setting.isFinishing());
		// After OK, both the stored month and NewDbTool.getJinE read 1.
		assertEquals(1, (int) new DbToMainList().getNews(app).get("month"));
		assertEquals(1, NewDbTool.getJinE(app));

		// The open main list must update: the new patent loses its reminder while the sample in
		// row 1 keeps one.
		Wait.until(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.main_son_remindbool).getBackground() == null);
		assertNotNull(list.getAdapter().getView(1, null, list).findViewById(R.id.main_son_remindbool).getBackground());
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A second settings screen reads the stored choice back.
		assertEquals(R.drawable.button_style2, background(again.findViewById(R.id.choose_onemonth)));
	}
}
