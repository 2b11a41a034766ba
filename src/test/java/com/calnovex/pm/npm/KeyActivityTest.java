/*
 * Robolectric tests for the number keypad. Digits go into thirteen one-character boxes, search
 * opens the details only for a full number whose check digit matches, and paste fills the boxes
 * from the clipboard. JUnit creates a new test instance per test method, so every test gets a
 * fresh KeyActivity.
 */
package com.calnovex.pm.npm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calnovex.pm.npm.main.DetailsActivity;
import com.calnovex.pm.npm.main.KeyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyActivityTest {
	private final KeyActivity activity = Robolectric.buildActivity(KeyActivity.class).setup().get();
	/**
	 * KEYS[d] is the key for digit d, so '7' - '0' = 7 picks num7.
	 */
	private static final int[] KEYS = { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
			R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 };

	private void type(String keys) {
		for (char c : keys.toCharArray()) {
			activity.findViewById(c == 'X' ? R.id.numX : KEYS[c - '0']).performClick();
		}
	}

	private String boxes() {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.sqh01, R.id.sqh02, R.id.sqh03, R.id.sqh04, R.id.sqh05, R.id.sqh06,
				R.id.sqh07, R.id.sqh08, R.id.sqh09, R.id.sqh10, R.id.sqh11, R.id.sqh12, R.id.sqh13 }) {
			sb.append(((TextView) activity.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private void search() {
		activity.findViewById(R.id.chaxun).performClick();
	}

	@Test
	public void typedNumberWithItsCheckDigitOpensTheDetails() {
		type("20151043008");
		search();
		// Eleven digits are refused as incomplete; typing 07 then fills all thirteen boxes, and
		// backspace removes the last, leaving twelve.
		assertEquals("申请号不完整", ShadowToast.getTextOfLatestToast());
		type("07");
		activity.findViewById(R.id.tuige).performClick();
		assertEquals("201510430080", boxes());
		type("9");
		search();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		// The intent carries the full thirteen-character number, check digit included.
		assertEquals("2015104300809", details.getStringExtra("sqh13"));
	}

	@Test
	public void wrongCheckDigitIsRefusedAndXIsTyped() {
		type("2015104300801");
		// The last digit is not the check digit 9, so the number is refused and no screen starts.
		search();
		assertEquals("申请号输入有误，请核对", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.qingkong).performClick();
		assertEquals("", boxes());
		// X stands for check value ten and is accepted as the last character.
		type("201810000018X");
		search();
		assertEquals("201810000018X", shadowOf(activity).getNextStartedActivity().getStringExtra("sqh13"));
	}

	@Test
	public void pasteReplacesTheBoxesWithTheClipboardsDigitsAndX() {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// With nothing on the clipboard, paste only shows a toast.
		activity.findViewById(R.id.zhantie).performClick();
		assertEquals("粘贴板为空", ShadowToast.getTextOfLatestToast());
		type("20151043");
		clipboard.setPrimaryClip(ClipData.newPlainText("sqh", "第12号"));
		// Paste replaces what was typed instead of appending: from 第12号 only the digits 12 remain.
		activity.findViewById(R.id.zhantie).performClick();
		assertEquals("12", boxes());
		clipboard.setPrimaryClip(ClipData.newPlainText("sqh", "无"));
		// A clip with no digits or X must leave at most one character, because a single backspace
		// then empties the boxes.
		activity.findViewById(R.id.zhantie).performClick();
		activity.findViewById(R.id.tuige).performClick();
		assertEquals("", boxes());
		clipboard.setPrimaryClip(ClipData.newPlainText("sqh", "申请号: 2018-1000-0018.X 2015"));
		// Digits and X are kept in order and only the first thirteen are used, so the trailing
		// 2015 is dropped.
		activity.findViewById(R.id.zhantie).performClick();
		assertEquals("201810000018X", boxes());
		search();
		assertEquals(DetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
