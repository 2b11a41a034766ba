/*
 * Shows the details of one patent, named by the "npinfo_sqh" extra. An AsyncTask loads the record
 * off the main thread through DbToPatentinfo and stores it in the fields. onPostExecute then
 * copies six values into the text views on the main thread. If the load fails, the views stay as
 * the layout defines them.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.db.DbToPatentinfo;
import com.calnovex.pm.npm.tool.NewPatentInfo;

import org.json.JSONException;

public class RecordingActivity extends Activity{

	private NewPatentInfo npinfo;
	private DbToPatentinfo dtp;
	private String sqh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording);
		Button btn_recording_back=(Button)findViewById(R.id.recording_biaotilan_back);
		final TextView tv_sqh=(TextView)findViewById(R.id.tv_recording_sqh);
		final TextView tv_zlname=(TextView)findViewById(R.id.tv_recording_zlname);
		final TextView tv_sqdate=(TextView)findViewById(R.id.tv_recording_sqdate);
		final TextView tv_flh=(TextView)findViewById(R.id.tv_recording_flh);
		final TextView tv_sqr=(TextView)findViewById(R.id.tv_recording_sqr);
		final TextView tv_fmr=(TextView)findViewById(R.id.tv_recording_fmr);
		// Cast from a serializable extra; it is null when the caller sends no such extra, and it
		// is passed on to DbToPatentinfo as it is.
		sqh = (String) getIntent().getSerializableExtra("npinfo_sqh");
		btn_recording_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new AsyncTask<String, Integer, NewPatentInfo>(){   //异步方法
			@Override
			protected NewPatentInfo doInBackground(String... params) { 
				try {
					// A JSONException from the constructor or from getPatentinfo is caught,
					// leaving npinfo null.
					dtp = new DbToPatentinfo(sqh,RecordingActivity.this);
					npinfo = dtp.getPatentinfo();
				} catch (JSONException e1) {
					e1.printStackTrace();
					System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
				}
				return npinfo;
			}
			
			@Override
			protected void onPostExecute(NewPatentInfo result) {   //回调方法
				// Reads the field npinfo rather than result; both refer to the same object
				// returned by doInBackground. It is null when the lookup failed or found no row,
				// and the fields then stay empty.
				if (npinfo == null) {
					return;
				}
				// Each view takes one getter's value, in the order the layout defines them.
				tv_sqh.setText(npinfo.getShenQingHaoDian());
				tv_zlname.setText(npinfo.getFaMingMingCheng());
				tv_sqdate.setText(npinfo.getShenQingRi());
				tv_flh.setText(npinfo.getFenLeiHao());
				tv_sqr.setText(npinfo.getShenQingRen());
				tv_fmr.setText(npinfo.getFaMingRen());
			}
		}.execute();
	}
}
