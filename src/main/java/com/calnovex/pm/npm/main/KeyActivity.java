/*
 * Gives an on-screen keypad for typing a patent application number into 13 display cells, then
 * opens DetailsActivity with it. The digit and X keys, backspace, clear and paste all edit the
 * same state: the cells in sqh, the string sqh13, and inputCount, the number of filled cells. When
 * the 12th character is entered, Sqh12to13 works out the expected 13-character form. A search goes
 * ahead only when all 13 cells are filled and sqh13 matches that form exactly.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.tool.Sqh12to13;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyActivity extends Activity {
	/**
	 * Indexes 0 to 9 are the digit keys and 10 is the X key; all of them share one NumberAction.
	 */
	private Button[] btnNum = new Button[11];
	private TextView[] sqh = new TextView[13];
	private String sqh13 = "";
	/**
	 * Number of filled cells, from 0 to 13, kept equal to the length of sqh13.
	 */
	private int inputCount = 0;
	/**
	 * Expected 13-character number worked out from the first 12. It is null until 12 characters
	 * have been entered.
	 */
	private String sqh_jisuan_13;
	private Button btn_search_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key);
		Button btn_jianpan_back = (Button) findViewById(R.id.jianpan_biaotilan_back);
		btn_search_result = (Button) findViewById(R.id.chaxun);
		btnNum[0] = (Button) findViewById(R.id.num0);
		btnNum[1] = (Button) findViewById(R.id.num1);
		btnNum[2] = (Button) findViewById(R.id.num2);
		btnNum[3] = (Button) findViewById(R.id.num3);
		btnNum[4] = (Button) findViewById(R.id.num4);
		btnNum[5] = (Button) findViewById(R.id.num5);
		btnNum[6] = (Button) findViewById(R.id.num6);
		btnNum[7] = (Button) findViewById(R.id.num7);
		btnNum[8] = (Button) findViewById(R.id.num8);
		btnNum[9] = (Button) findViewById(R.id.num9);
		btnNum[10] = (Button) findViewById(R.id.numX);
		Button btntuige = (Button) findViewById(R.id.tuige);
		Button btnqingkong = (Button) findViewById(R.id.qingkong);
		Button btnzhantie = (Button) findViewById(R.id.zhantie);
		sqh[0] = (TextView) findViewById(R.id.sqh01);
		sqh[1] = (TextView) findViewById(R.id.sqh02);
		sqh[2] = (TextView) findViewById(R.id.sqh03);
		sqh[3] = (TextView) findViewById(R.id.sqh04);
		sqh[4] = (TextView) findViewById(R.id.sqh05);
		sqh[5] = (TextView) findViewById(R.id.sqh06);
		sqh[6] = (TextView) findViewById(R.id.sqh07);
		sqh[7] = (TextView) findViewById(R.id.sqh08);
		sqh[8] = (TextView) findViewById(R.id.sqh09);
		sqh[9] = (TextView) findViewById(R.id.sqh10);
		sqh[10] = (TextView) findViewById(R.id.sqh11);
		sqh[11] = (TextView) findViewById(R.id.sqh12);
		sqh[12] = (TextView) findViewById(R.id.sqh13);
		NumberAction na = new NumberAction();
		for (Button bc : btnNum) {
			bc.setOnClickListener(na);
		}

		btn_jianpan_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btntuige.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the last cell and drops the last character, and does nothing when nothing
				// is entered. sqh_jisuan_13 is left as it is and is worked out again when a 12th
				// character is entered.
				if (inputCount >= 1) {
					inputCount = inputCount - 1;
					sqh[inputCount].setText("");
					sqh13 = sqh13.substring(0, inputCount);
				}
			}
		});

		btnqingkong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int k = 0; k < inputCount; k++) {
					sqh[k].setText("");
					sqh13 = "";
				}
				inputCount = 0;
			}
		});

		btnzhantie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData.Item item = myClipboard.getPrimaryClip().getItemAt(
							0);
					String clipText = item.getText().toString();
					String regEx = "[^0-9X]"; // 除数字和X以外的字符
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(clipText);
					// Example: clipboard text "CN 2016 1234 5678.X" becomes "201612345678X" once
					// everything but digits and X is dropped; anything past 13 characters is cut
					// off.
					String sqhh = m.replaceAll("").trim();
					if (sqhh.length() > 13) {
						sqhh = sqhh.substring(0, 13);
					}
					// Earlier input is cleared first. The cells are then filled one by one, and
					// the expected number is worked out at the 12th character, as typing does.
					for (int k = 0; k < inputCount; k++) {
						sqh[k].setText("");
					}
					inputCount = 0;
					sqh13 = "";
					for (int y = 0; y < sqhh.length(); y++) {
						String digit = sqhh.substring(y, y + 1);
						sqh[y].setText(digit);
						inputCount = y + 1;
						sqh13 = sqh13 + digit;
						if (inputCount == 12) {
							try {
								Sqh12to13 sqh_12_to_13 = new Sqh12to13(sqh13);
								sqh_jisuan_13 = sqh_12_to_13.getSqh();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					// Any failure while reading the clipboard, such as no clip or a clip without
					// text, is reported as an empty clipboard.
					Toast toast = Toast.makeText(KeyActivity.this, "粘贴板为空",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 400);
					toast.show();
				}

			}
		});

		btn_search_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes ahead only with 13 characters equal to the derived form. It passes the
				// derived number as the sqh13 extra and closes the keypad.
				if (inputCount == 13) {
					if (sqh13.equals(sqh_jisuan_13)) {
						Intent intent = new Intent();
						intent.putExtra("sqh13", sqh_jisuan_13);
						intent.setClass(KeyActivity.this, DetailsActivity.class);
						startActivity(intent);
						KeyActivity.this.finish();
					} else {
						Toast toast = Toast.makeText(KeyActivity.this,
								"申请号输入有误，请核对", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, 400);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(KeyActivity.this, "申请号不完整",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 400);
					toast.show();
				}
			}
		});

	}

	private class NumberAction implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			String input = btn.getText().toString();
			// The guard keeps the index inside the 13 cells. Once all 13 are filled, further key
			// presses are ignored.
			if (inputCount <= 12) {
				sqh[inputCount].setText(input);
				sqh13 = sqh13 + input;
				inputCount = inputCount + 1;
				if (inputCount == 12) {
					try {
						Sqh12to13 sqh_12_to_13 = new Sqh12to13(sqh13);
						sqh_jisuan_13 = sqh_12_to_13.getSqh();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
