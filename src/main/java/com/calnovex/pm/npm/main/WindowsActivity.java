/*
 * Shows a screen of 32 office buttons plus a back button. onCreate binds each office button from
 * the layout into a fixed array, and one shared listener opens DaibanchuActivity with the tapped
 * button's label as the "nameofdaibanchu" extra. The back button finishes this activity and
 * returns to whatever started it.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calnovex.pm.npm.R;

public class WindowsActivity extends Activity {
	/**
	 * Size 32 matches the assignments to indices 0 to 31 in onCreate; a slot left unassigned stays
	 * null and makes the listener loop below throw.
	 */
	private Button[] btnDaiBanChu = new Button[32];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_guide_windows);
		
		Button btn_guide_back = (Button) findViewById(R.id.windows_biaotilan_back);
		// findViewById returns null for an id missing from activity_guide_windows, so every id
		// here must exist in that layout.
		btnDaiBanChu[0] = (Button) findViewById(R.id.btn_daibanchu_beijing);
		btnDaiBanChu[1] = (Button) findViewById(R.id.btn_daibanchu_changchun);
		btnDaiBanChu[2] = (Button) findViewById(R.id.btn_daibanchu_changsha);
		btnDaiBanChu[3] = (Button) findViewById(R.id.btn_daibanchu_chengdu);
		btnDaiBanChu[4] = (Button) findViewById(R.id.btn_daibanchu_fuzhou);
		btnDaiBanChu[5] = (Button) findViewById(R.id.btn_daibanchu_guangzhou);
		btnDaiBanChu[6] = (Button) findViewById(R.id.btn_daibanchu_guiyang);
		btnDaiBanChu[7] = (Button) findViewById(R.id.btn_daibanchu_haerbin);
		btnDaiBanChu[8] = (Button) findViewById(R.id.btn_daibanchu_hangzhou);
		btnDaiBanChu[9] = (Button) findViewById(R.id.btn_daibanchu_jinan);
		btnDaiBanChu[10] = (Button) findViewById(R.id.btn_daibanchu_kunming);
		btnDaiBanChu[11] = (Button) findViewById(R.id.btn_daibanchu_nanjing);
		btnDaiBanChu[12] = (Button) findViewById(R.id.btn_daibanchu_nanning);
		btnDaiBanChu[13] = (Button) findViewById(R.id.btn_daibanchu_shanghai);
		btnDaiBanChu[14] = (Button) findViewById(R.id.btn_daibanchu_shenzhen);
		btnDaiBanChu[15] = (Button) findViewById(R.id.btn_daibanchu_shenyang);
		btnDaiBanChu[16] = (Button) findViewById(R.id.btn_daibanchu_shijiazhuang);
		btnDaiBanChu[17] = (Button) findViewById(R.id.btn_daibanchu_tianjin);
		btnDaiBanChu[18] = (Button) findViewById(R.id.btn_daibanchu_wulumuqi);
		btnDaiBanChu[19] = (Button) findViewById(R.id.btn_daibanchu_wuhan);
		btnDaiBanChu[20] = (Button) findViewById(R.id.btn_daibanchu_xian);
		btnDaiBanChu[21] = (Button) findViewById(R.id.btn_daibanchu_zhengzhou);
		btnDaiBanChu[22] = (Button) findViewById(R.id.btn_daibanchu_chongqing);
		btnDaiBanChu[23] = (Button) findViewById(R.id.btn_daibanchu_nanchang);
		btnDaiBanChu[24] = (Button) findViewById(R.id.btn_daibanchu_yinchuan);
		btnDaiBanChu[25] = (Button) findViewById(R.id.btn_daibanchu_suzhou);
		btnDaiBanChu[26] = (Button) findViewById(R.id.btn_daibanchu_hefei);
		btnDaiBanChu[27] = (Button) findViewById(R.id.btn_daibanchu_lanzhou);
		btnDaiBanChu[28] = (Button) findViewById(R.id.btn_daibanchu_haikou);
		btnDaiBanChu[29] = (Button) findViewById(R.id.btn_daibanchu_taiyuan);
		btnDaiBanChu[30] = (Button) findViewById(R.id.btn_daibanchu_xining);
		btnDaiBanChu[31] = (Button) findViewById(R.id.btn_daibanchu_huhehaote);
		
		
		btn_guide_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// One listener instance serves all 32 buttons and tells them apart only by the view passed
		// to onClick.
		DaiBanChuButtonAction dbcba = new DaiBanChuButtonAction();
		for (Button bc : btnDaiBanChu) {
			bc.setOnClickListener(dbcba);
		}
	}

	private class DaiBanChuButtonAction implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The cast holds because this listener is attached only to the Button entries of
			// btnDaiBanChu.
			Button btn = (Button) v;
			// The visible label text, not the view id, identifies the office to the next screen,
			// so changing a button's text in the layout changes what DaibanchuActivity receives.
			String nameofdaibanchu = btn.getText().toString();

			Intent intent = new Intent();
			intent.putExtra("nameofdaibanchu", nameofdaibanchu);
			intent.setClass(WindowsActivity.this, DaibanchuActivity.class);
			startActivity(intent);
		}
	}
}
