/*
 * Robolectric tests for the fee guide screens. Every office button on the offices screen must open
 * a screen titled for that city whose text includes fee hours, and every guide screen's back
 * button must finish it. Buttons are found by walking the whole view tree, so adding or removing
 * one in the layout changes the expected count of 32.
 */
package com.calnovex.pm.npm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calnovex.pm.npm.main.BankActivity;
import com.calnovex.pm.npm.main.DaibanchuActivity;
import com.calnovex.pm.npm.main.OnlineActivity;
import com.calnovex.pm.npm.main.WindowsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	/**
	 * A Button is not a ViewGroup, so the back button falls through both branches and is neither
	 * collected nor searched.
	 */
	private static void officeButtons(View view, List<Button> found) {
		if (view instanceof Button && view.getId() != R.id.windows_biaotilan_back) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				officeButtons(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void eachOfficeButtonOpensThatOfficesContactsAndHours() {
		WindowsActivity windows = Robolectric.buildActivity(WindowsActivity.class).setup().get();
		List<Button> buttons = new ArrayList<>();
		officeButtons(windows.getWindow().getDecorView(), buttons);
		assertEquals(32, buttons.size());
		for (Button button : buttons) {
			button.performClick();
			Intent intent = shadowOf(windows).getNextStartedActivity();
			// The office screen is built from the recorded intent, since Robolectric does not
			// launch it.
			Activity office = Robolectric.buildActivity(DaibanchuActivity.class, intent).setup().get();
			String city = button.getText().toString();
			String title = ((TextView) office.findViewById(R.id.daibanchu_biaotilan_name)).getText().toString();
			// The one exception is 苏州, whose title ends in 分理处 instead of 代办处.
			assertEquals(city.equals("苏州") ? "苏州分理处" : city + "代办处", title);
			assertTrue(((TextView) office.findViewById(R.id.tv_daibanchu_content)).getText().toString().contains("【收费时间】"));
			office.findViewById(R.id.daibanchu_biaotilan_back).performClick();
			assertTrue(office.isFinishing());
		}
		windows.findViewById(R.id.windows_biaotilan_back).performClick();
		assertTrue(windows.isFinishing());
	}

	@Test
	public void bankAndOnlineGuidesOpenAndClose() {
		Activity bank = Robolectric.buildActivity(BankActivity.class).setup().get();
		bank.findViewById(R.id.bank_biaotilan_back).performClick();
		assertTrue(bank.isFinishing());
		Activity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		online.findViewById(R.id.online_biaotilan_back).performClick();
		assertTrue(online.isFinishing());
	}
}
