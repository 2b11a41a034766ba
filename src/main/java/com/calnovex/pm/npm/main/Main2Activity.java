/*
 * Shows the locally stored patent entries in a list and lets the user filter it, open the add and
 * settings screens, and see an optional server-supplied dialog. DbToMainList reads the rows, and
 * PrivateListingAdapter binds them to the ListView. initView builds a fresh adapter, while refresh
 * and initViewFilter only swap its items. A "Refresh" broadcast, which SettingActivity sends after
 * saving, reloads the rows. The static isExit flag and a Timer make a second back press within two
 * seconds unregister the receiver and end the process.
 */
package com.calnovex.pm.npm.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.adapter.PrivateListingAdapter;
import com.calnovex.pm.npm.db.DbToMainList;
import com.calnovex.pm.npm.db.GetDataFromDb;
import com.calnovex.pm.npm.db.MessageBean;
import com.calnovex.pm.npm.db.NewDbTool;
import com.calnovex.pm.npm.pc.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity {

	/**
	 * Last text of the search box: null until the first edit, and an empty value means no filter.
	 */
	private String filterString;
	private ListView mListView;
	private PrivateListingAdapter mAdapter;
	/**
	 * Reassigned by initView and initViewFilter; refresh reads into a local of the same name, so
	 * this field keeps the older list there.
	 */
	private List<MessageBean> listmain;

	/**
	 * Static, so it is shared by every instance of this screen. It is set true on the main thread
	 * and reset on the Timer's own thread.
	 */
	private static Boolean isExit = false;
	private ReceiveBroadCast receiveBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		Button btn_main_add = (Button) findViewById(R.id.btn_main_add);
		// Final because the menu listener anchors its popup to this button.
		final Button btn_main_menu = (Button) findViewById(R.id.main_biaotilan_menu);
		Button btn_main_search = (Button) findViewById(R.id.main_biaotilan_search);
		// Final because both the text watcher and the search button's listener use it.
		final EditText search_edittext = (EditText) findViewById(R.id.search_edittext);
		// The receiver is unregistered on the second back press, or in onDestroy when the screen
		// goes any other way.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		// Matches SettingActivity's broadcast by action; onReceive then also checks the "data"
		// extra.
		filter.addAction("Refresh");
		registerReceiver(receiveBroadCast, filter);
		// Runs after initView, so the database is created before the request's background task
		// opens it, and the list is already bound when the dialog appears.
		initView();
		showAdAlertDialog();
		btn_main_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAdd();
			}
		});
		// 添加搜索框监听
		search_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole box rather than the edited range, so each keystroke reloads
				// every row from the database and filters it again.
				filterString = search_edittext.getText().toString();
				System.out.println(">>>>>>>>>>filterString:" + filterString);
				initViewFilter();
			}
		});

		// 点击搜索
		btn_main_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				search_edittext
						.setVisibility(search_edittext.getVisibility() == View.VISIBLE ? View.GONE
								: View.VISIBLE);
				// Clearing the text fires afterTextChanged with an empty filter, which goes
				// through initView, so each toggle shows the full list again.
				search_edittext.setText("");
			}
		});
		// 点击菜单
		btn_main_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View view = LayoutInflater.from(Main2Activity.this)
						.inflate(R.layout.item_menu, null);
				// A new view and popup are inflated on every menu click, so the two button
				// listeners below are attached again each time.
				final PopupWindow pop = new PopupWindow(view,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, false);
				pop.setBackgroundDrawable(new BitmapDrawable());
				// Together with the background drawable, this lets a touch outside the popup close
				// it.
				pop.setOutsideTouchable(true);
				pop.setFocusable(true);
				pop.showAsDropDown(btn_main_menu);
				Button btn_fankui = (Button) view
						.findViewById(R.id.Button_menu_yijianfankui);
				btn_fankui.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(Main2Activity.this,
								ReadmeActivity.class);
						intent.putExtra("url",
								"http://patent-app.example/app/yjfk.html");
						intent.putExtra("title", "意见反馈");
						startActivity(intent);
						// Dismissed after startActivity, so the popup is gone when the user comes
						// back.
						pop.dismiss();
					}
				});
				Button btn_service = (Button) view
						.findViewById(R.id.Button_menu_rengong);
				btn_service.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(Main2Activity.this,
								SettingActivity.class);
						startActivity(intent);
						pop.dismiss();
					}
				});
			}
		});
	}

	private void clickAdd() {
		Intent intent = new Intent();
		intent.setClass(this, KeyActivity.class);
		startActivity(intent);
	}

	private class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Needs a "data" extra equal to "Refresh"; a broadcast with only the action does not
			// reload the list.
			if (intent.getStringExtra("data").equals("Refresh")) {
				refresh();
			}
		}
	}

	/**
	 * Reuses the current adapter, so whatever search text is typed is not reapplied and all rows
	 * are shown.
	 */
	private void refresh() {
		DbToMainList dtml = new DbToMainList(Main2Activity.this);
		List<MessageBean> listmain = dtml.getPatentinfoList();
		mAdapter.setmMessageItems(listmain);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * For the back key, the first press only arms isExit and returns; the second press within the
	 * window unregisters the receiver, finishes and exits the process. Every key returns false
	 * without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast toast = Toast.makeText(this, "再按一次退出",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 300);
				toast.show();
				// Cancels any earlier reset before the new one is scheduled.
				if (task != null) {
					task.cancel();
				}
				task = new MyTimerTask();
				// Example: a press at 0 ms arms the flag, and a press at 1500 ms exits; if the
				// second press comes at 2500 ms, the task has already cleared the flag, so that
				// press only arms it again.
				tExit.schedule(task, 2000); // 2秒后重置退出标志
			} else {
				unregisterReceiver(receiveBroadCast);
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	/**
	 * Builds a new adapter each time, with a dialog builder and the clipboard service. This runs
	 * from onCreate and again whenever the filter becomes empty.
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.listView_main);
		DbToMainList dtml = new DbToMainList(Main2Activity.this);
		listmain = dtml.getPatentinfoList();
		AlertDialog.Builder adb = new AlertDialog.Builder(Main2Activity.this);
		ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		mAdapter = new PrivateListingAdapter(this, adb, myClipboard);
		mListView.setAdapter(mAdapter);
		mAdapter.setmMessageItems(listmain);
	}

	/**
	 * Runs on tExit's background thread, not the UI thread.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			isExit = false;
		}
	}

	/**
	 * One timer serves every back press; onDestroy cancels it, and after that it takes no further
	 * tasks.
	 */
	Timer tExit = new Timer();
	MyTimerTask task;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
		tExit.cancel();
	}

	/**
	 * Only fetches the dialog data when getActiveNetworkInfo returns a network; a null result
	 * gives the toast instead.
	 */
	private void showAdAlertDialog() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) Main2Activity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			System.out.println("有网");
			new AsyncTask<String, Integer, Map>() { // 异步方法
				@Override
				protected Map doInBackground(String... params) {
					// Runs off the main thread, so the user id and the sqhs value are read from
					// the database there.
					String userid = new GetDataFromDb()
							.getUserid(Main2Activity.this);
					String sqhs = NewDbTool.getSqhs(Main2Activity.this);
					String param = "dowhat=SHOWAD&userid=" + userid + "&sqhs="
							+ sqhs + "&version=4.0";
					String res = HttpRequest.sendPost(
							"http://patent-app.example/app/Api", param);
					Map<String, String> map = new HashMap<String, String>();
					// If the response is not JSON or lacks backcode, the map stays empty and
					// onPostExecute shows nothing.
					try {
						JSONObject jo = new JSONObject(res);
						System.out.println(">>>>>>>>>>>>>jo" + jo.toString());
						String backcode = jo.getString("backcode");
						if (backcode.equals("ok")) {
							map.put("backcode", "ok");
							map.put("adtitle", jo.getString("adtitle"));
							map.put("title", jo.getString("title"));
							map.put("text", jo.getString("text"));
							map.put("url", jo.getString("url"));
						} else {
							map.put("backcode", "no");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return map;
				}

				@Override
				protected void onPostExecute(final Map map) { // 回调方法
					// No dialog once the screen is finishing or gone, as it has no window then.
					if ("ok".equals(map.get("backcode")) && !isFinishing() && !isDestroyed()) {
						AlertDialog.Builder ad2 = new AlertDialog.Builder(
								Main2Activity.this);
						// Not cancelable, so only the two buttons close the dialog.
						ad2.setCancelable(false);
						ad2.setTitle(map.get("adtitle").toString());
						ad2.setMessage(map.get("text").toString());
						ad2.setPositiveButton("前往",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface,
											int i) {
										Intent intent = new Intent(
												Main2Activity.this,
												ReadmeActivity.class);
										// The title and url come straight from the server response
										// stored in the map.
										intent.putExtra("title", map.get(
												"title")
												.toString());
										intent.putExtra("url",
												map.get("url").toString());
										startActivity(intent);
									}
								});
						// Empty handler: the button only closes the dialog.
						ad2.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						ad2.show();
					}
				}
			}.execute();
		} else {
			System.out.println("没有网");
			Toast toast = Toast.makeText(this, "没有网络，请检查网络连接",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 0, 300);
			toast.show();
		}
	}

	/**
	 * Rereads every row, then keeps those where the name, either application-number form or the
	 * type contains the text. The match is a case-sensitive substring test. Example: the filter
	 * "abc" keeps a row whose type is "xabcx" and drops one whose fields hold only "ABC".
	 */
	private void initViewFilter() {
		DbToMainList dtml = new DbToMainList(Main2Activity.this);
		listmain = dtml.getPatentinfoList();
		System.out.println(">>>>>>>>>>>>>listmainSize:" + listmain.size());
		if (filterString == null || filterString.equals("")) {
			initView();
		} else {
			List<MessageBean> filterList = new ArrayList<MessageBean>();
			for (int i = 0; i < listmain.size(); i++) {
				System.out.println(">>>>mb.getZlname:"
						+ listmain.get(i).getZlname().contains(filterString));
				// Each of the four getters must return non-null text for contains to run.
				if (listmain.get(i).getZlname().contains(filterString)
						|| listmain.get(i).getSqh().contains(filterString)
						|| listmain.get(i).getSqhdian().contains(filterString)
						|| listmain.get(i).getZltype().contains(filterString)) {
					filterList.add(listmain.get(i));
				}

			}
			if (filterList != null) {
				System.out.println("filterList:" + filterList.size());
				for (MessageBean mb : filterList) {
					System.out.println(mb.getZlname());
					System.out.println(mb.getZltype());
					System.out.println(mb.getBsf());
					System.out.println(mb.getIconColor());
					System.out.println(mb.getSqh());
					System.out.println(mb.getSqhdian());
					System.out.println(mb.getZlsqr());
				}
				// Keeps the same adapter and binds it again, so the list redraws with only the
				// matches.
				mAdapter.setmMessageItems(filterList);
				mListView.setAdapter(mAdapter);
			} else {
				System.out.println("listFilterSize: 0 ");
				mAdapter.setmMessageItems(null);
				mListView.setAdapter(mAdapter);
			}
		}

	}
}
