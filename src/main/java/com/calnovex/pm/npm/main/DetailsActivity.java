/*
 * Shows the details of one patent application. It turns the number from the launching Intent into
 * a 12-character and a 13-character form, asks MsgService for data with the 13-character form, and
 * waits for a broadcast with the MyRefresh action. While it waits, a Timer puts a new message into
 * the prompt every five seconds. When a reply arrives, the receiver parses the JSON into a
 * NewPatentInfo for the list adapter and into a ContentValues row keyed by the 12-character
 * number. It then stops the timer, broadcasts Refresh and stores the row on a background thread.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.adapter.DetailsAdapter;
import com.calnovex.pm.npm.db.DbToMainList;
import com.calnovex.pm.npm.db.InfoToDbThread;
import com.calnovex.pm.npm.db.SqliteDBConnect;
import com.calnovex.pm.npm.pc.MsgService;
import com.calnovex.pm.npm.tool.DaiJiaoFei;
import com.calnovex.pm.npm.tool.DaiJiaoFeiTool;
import com.calnovex.pm.npm.tool.LiShi;
import com.calnovex.pm.npm.tool.NewPatentInfo;
import com.calnovex.pm.npm.tool.Sqh12to13;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivity extends Activity {
    private TextView tv_prompt;
    private ProgressBar progress_bar_center;
    private Button btn_details_back;
    private Button btn_details_menu;
    private Button btn_details_refresh;
    private Button go_again;
    private Button go_again_no;
    /**
     * Read from the mark extra. It stays 0 when the extra is missing or is not an Integer, because
     * the failed cast or unboxing is caught.
     */
    private int mark;
    private String sqh;
    private String sqr;
    private String fmr;
    private String flh;
    /**
     * The 12-character form is the database key (the sqh column) and the NewPatentInfo key. The
     * 13-character sqh13 goes to MsgService and to DaiJiaoFeiTool.
     */
    private String sqh12;
    private String sqh13;
    private ListView listView;
    private DetailsAdapter adapter;
    private NewPatentInfo npinfo;
    private List<DaiJiaoFei> djflist;
    private Intent startIntent;
    /**
     * Row built by the receiver from a reply, then handed whole to InfoToDbThread.
     */
    protected ContentValues cv;
    private AlertDialog.Builder mAdb_del;// 提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The receiver is registered before init() runs, so it is in place before the first
        // request is sent. onDestroy unregisters it.
        receiveBroadCast = new ReceiveBroadCast();
        // 注册一个广播接收器，用于客户端监听服务端发送的广播信息
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        registerReceiver(receiveBroadCast, filter);
        btn_details_back = (Button) findViewById(R.id.details_biaotilan_back);
        btn_details_menu = (Button) findViewById(R.id.details_biaotilan_menu);
        btn_details_refresh = (Button) findViewById(R.id.details_biaotilan_refresh);
        progress_bar_center = (ProgressBar) findViewById(R.id.progressBar_details_center);
        tv_prompt = (TextView) findViewById(R.id.tv_details_prompt);
        go_again = (Button) findViewById(R.id.btn_goagain_yes);
        go_again_no = (Button) findViewById(R.id.btn_goagain_no);
        listView = (ListView) findViewById(R.id.list_view);
        // The extra is named sqh13 but may hold either 12 or 13 or more characters; the branch
        // below handles both.
        sqh = (String) this.getIntent().getSerializableExtra("sqh13");
        System.out.println(">>>>>>>>>>>>>>>sqh=" + sqh);
        try {
            mark = (Integer) this.getIntent().getSerializableExtra("mark");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a 12-character extra stays as sqh12, and Sqh12to13 derives sqh13 from it. A
        // 13-character extra stays as sqh13, and its first 12 characters become sqh12. Shorter
        // values match neither branch.
        if (sqh.length() == 12) {
            sqh12 = sqh;
            Sqh12to13 bsqh = new Sqh12to13(sqh);
            sqh13 = bsqh.getSqh();
        } else if (sqh.length() >= 13) {
            sqh12 = sqh.substring(0, 12);
            sqh13 = sqh;
        }
        init();
        btn_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_details_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming deletes the stored row for sqh12 and then closes the page. The
                // negative button only dismisses the dialog.
                mAdb_del = new AlertDialog.Builder(DetailsActivity.this);
                mAdb_del.setTitle("真的要删除吗？");
                mAdb_del.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                mAdb_del.setNeutralButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCurrentPatent();
                                try {
                                    // The delete runs on its own thread, so this short pause on
                                    // the UI thread gives it a head start before finish().
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        });
                mAdb_del.show();
            }
        });
        btn_details_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh and the retry button both rerun init(), which restarts the reminder and
                // sends a new request.
                init();
            }
        });

        go_again.setOnClickListener(new View.OnClickListener() {// 重试按钮

            @Override
            public void onClick(View arg0) {
                init();

            }
        });
        go_again_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

    }

    /**
     * Checks for an active network before sending a request. Without one it only shows a toast and
     * leaves the current views as they are.
     */
    private void init() {
        // 检测网络
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // Resetting the counter makes every retry or refresh start again from the first
            // reminder message. The list stays hidden until a reply is parsed.
            times = 0;
            listView.setVisibility(View.GONE);
            progress_bar_center.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.VISIBLE);
            go_again.setVisibility(View.GONE);
            go_again_no.setVisibility(View.GONE);
            tv_prompt.setText("管家出发了……");
            // The reminder starts before the request, so the timer exists by the time the receiver
            // cancels it.
            Reminder();// 开始提示进度

            getHttpData();

        } else {
            Toast toast = Toast.makeText(DetailsActivity.this, "没有网络，请检查网络连接",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 300);
            toast.show();
        }

    }

    // 进度和提醒****************************************************************************************
    private int times = 0;
    private TimerTask task;
    private Timer timer;
    private int month = 500;

    /**
     * The first tick comes 5 seconds after the call and then one every 5 seconds. Each tick raises
     * times and posts the matching text to the prompt.
     */
    private void Reminder() {

        // init() is called from onCreate and click handlers, so this Handler is made on the UI
        // thread and handleMessage runs there. That lets it update tv_prompt, while the TimerTask
        // itself runs on the Timer's own thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 102:
                        tv_prompt.setText(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        };
        task = new TimerTask() {
            public void run() {
                times++;
                String content;
                // Example: the tick at 15 s makes times 3 and shows the third message. From the
                // fifth tick, at 25 s, the last message repeats.
                if (times == 1) {
                    content = "路上人好多";
                } else if (times == 2) {
                    content = "排队中，我得加个塞儿";
                } else if (times == 3) {
                    content = "马上到我了，哈哈";
                } else if (times == 4) {
                    content = "我在用尽洪荒之力，挤挤挤";
                } else {
                    content = "情况不妙，我要被赶出队伍了";

                }
                Message message = new Message();
                message.what = 102;
                message.obj = content;
                handler.sendMessage(message);
            }
        };

        if (timer != null) {
            timer.cancel();// 重试或刷新时停掉上一次的提醒
        }
        timer = new Timer();
        timer.schedule(task, 5000, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Cancelling the timer stops its thread from
        // posting after the activity is gone.
        unregisterReceiver(receiveBroadCast);
        if (timer != null) {
            timer.cancel();
        }
    }

    // 进度和提醒****************************************************************************************

    // 删除当前申请号
    private void deleteCurrentPatent() {
        // Runs off the UI thread. It removes the patentinfo row whose sqh equals the 12-character
        // number, then broadcasts Refresh.
        new Thread() {
            @Override
            public void run() {
                SqliteDBConnect dbc = new SqliteDBConnect(DetailsActivity.this);
                SQLiteDatabase db = dbc.getReadableDatabase();
                db.delete("patentinfo", "sqh=?", new String[] { sqh12 });
                dbc.close();
                db.close();
                refresh();
            }
        }.start();

    }

    /**
     * Only starts MsgService with the 13-character number. The result comes back later through
     * ReceiveBroadCast.
     */
    private void getHttpData() {
        startIntent = new Intent(this, MsgService.class);
        startIntent.putExtra("sqh", sqh13);
        startService(startIntent);

    }

    // 接收网络服务的广播****************************************************************************************
    private ReceiveBroadCast receiveBroadCast;
    /**
     * This action differs from the Refresh action sent by refresh(), so this activity's own
     * Refresh broadcasts never reach its receiver.
     */
    private static final String BROADCAST_ACTION = "MyRefresh";

    // **************************内部私有类
    private class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null or empty data is ignored: the timer keeps running and the prompt is left as it
            // is.
            String patinfo_str = intent.getStringExtra("data");
            if ((patinfo_str != null) && (!patinfo_str.equals(""))) {
                // JSON处理数据
                try {
                    // A missing required key throws and lands in the outer catch, which shows the
                    // retry buttons. The required keys are zlname through dqzt, fytxlist,
                    // lsjllist, and the keys of each fee and history entry.
                    JSONObject jsonObject = new JSONObject(patinfo_str);
                    // 开始组装patinfo
                    npinfo = new NewPatentInfo(sqh12);

                    // Each field goes both to npinfo for display and to cv for storage, so the two
                    // hold the same values.
                    cv = new ContentValues();
                    // 取出申请号*******************************************************************
                    cv.put("sqh", sqh12);
                    // 取出专利名程*****************************************************************
                    String zlname = jsonObject.getString("zlname");
                    npinfo.setFaMingMingCheng(zlname);
                    cv.put("zlname", zlname);

                    // 取出专利状态********************************************************************
                    String zlzt = jsonObject.getString("zlzt");
                    npinfo.setZhuanLiZhuangTai(zlzt);
                    cv.put("zlzt", zlzt);

                    // 取出标识符*********************************************************************
                    String bsf = jsonObject.getString("bsf");
                    npinfo.setBiaoShiFu(bsf);
                    cv.put("bsf", bsf);

                    // 取出申请号点********************************************************************
                    String sqhdian = jsonObject.getString("sqhdian");
                    npinfo.setShenQingHaoDian(sqhdian);
                    cv.put("sqhdian", sqhdian);

                    // 取出专利类型********************************************************************
                    String zllx = jsonObject.getString("zllx");
                    npinfo.setZhuanLiLeiXing(zllx);
                    cv.put("zllx", zllx);

                    // 取出申请日期*******************************************************************
                    String sqdate = jsonObject.getString("sqdate");
                    npinfo.setShenQingRi(sqdate);
                    cv.put("sqdate", sqdate);

                    // 取出当前状态*****************************************************************
                    String dqzt = jsonObject.getString("dqzt");
                    npinfo.setDangQianZhuangTai(dqzt);
                    cv.put("dqzt", dqzt);

                    // 取出申请人、发明人和分类号*************************************************************
                    try {
                        sqr = jsonObject.getString("sqr");
                        npinfo.setShenQingRen(sqr);
                        cv.put("sqr", sqr);

                        fmr = jsonObject.getString("fmr");
                        npinfo.setFaMingRen(fmr);
                        cv.put("fmr", fmr);

                        flh = jsonObject.getString("flh");
                        npinfo.setFenLeiHao(flh);
                        cv.put("flh", flh);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 取出费用列表List<DaiJiaoFei> ********************************************

                    JSONArray jsonfytxlist = jsonObject.getJSONArray("fytxlist");
                    Log.d("PPPP", "jsonfytxlist.toString()"
                            + jsonfytxlist.toString());
                    // The raw JSON text of the fee list is stored as received. The list built
                    // below only goes into npinfo.
                    cv.put("fytxlist", jsonfytxlist.toString());
                    djflist = new ArrayList<DaiJiaoFei>();

                    for (int i = 0; i < jsonfytxlist.length(); i++) {
                        JSONObject bean = (JSONObject) jsonfytxlist.opt(i);
                        DaiJiaoFei item = new DaiJiaoFei(
                                bean.getString("daiJiaoMingCheng"),
                                bean.getString("daiJiaoJinE"),
                                bean.getString("daiJiaoRiQi"));
                        djflist.add(item);
                    }
                    // Reads the stored month setting. If the lookup or unboxing fails, month keeps
                    // its last value, which starts at 500.
                    try {
                        // 关于代缴费Tool
                        Map<String, Integer> map = new DbToMainList()
                                .getNews(DetailsActivity.this);
                        month = map.get("month");
                        System.out.println(">>>>>>>>>>>>month:" + month);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // DaiJiaoFeiTool builds a new fee list from the parsed entries, the
                    // application date, the 13-character number and month, and that list replaces
                    // djflist.
                    DaiJiaoFeiTool djftool = new DaiJiaoFeiTool(djflist, sqdate, sqh13,
                            month);
                    djflist = djftool.getNewDaiJiaoFeiList();
                    Log.d("PPP", String.valueOf(djflist.size()));
                    npinfo.setFeiYongTiXing(djflist);

                    String tx;
                    // tx is "1" when at least one fee is left after DaiJiaoFeiTool, otherwise "0".
                    // The same flag goes to npinfo and to cv.
                    if (djflist.size() > 0) {
                        tx = "1";
                    } else {
                        tx = "0";
                    }
                    npinfo.setTiXing(tx);
                    cv.put("tx", tx);

                    // 取出历史记录List<LiShi> ********************************************

                    JSONArray jsonlsjllist = jsonObject.getJSONArray("lsjllist");
                    // The raw history JSON text is stored as received, and the parsed LiShi items
                    // go only to npinfo.
                    cv.put("lsjllist", jsonlsjllist.toString());
                    List<LiShi> lslist = new ArrayList<LiShi>();

                    for (int i = 0; i < jsonlsjllist.length(); i++) {
                        JSONObject bean = (JSONObject) jsonlsjllist.opt(i);
                        LiShi item = new LiShi(bean.getString("liShiBiaoQian"),
                                bean.getString("liShiRiQi"),
                                bean.getString("liShiShiJian"));
                        lslist.add(item);
                        npinfo.setLiShiJiLu(lslist);
                    }

                    // On success the reminder stops, the progress views give way to the list, and
                    // a new adapter is bound to npinfo.
                    timer.cancel();// 取消提醒
                    progress_bar_center.setVisibility(View.GONE);
                    tv_prompt.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    adapter = new DetailsAdapter(DetailsActivity.this,
                            npinfo);
                    listView.setAdapter(adapter);

                    // 数据更新，发出广播刷新主页
                    refresh();

                    // The database write comes after the Refresh broadcast and runs on its own
                    // thread, keyed by sqh12.
                    Log.d("DDD", "要更新或插入数据了，我是申请号=" + sqh12);

                    // 数据插入或更新*********************************************************************************
                    new Thread(new InfoToDbThread(cv,
                            DetailsActivity.this, sqh12)).start();
                } catch (Exception e) {
                    // Any parse failure stops the reminder and shows two buttons: one runs init()
                    // again, the other calls finish().
                    e.printStackTrace();
                    timer.cancel();
                    progress_bar_center.setVisibility(View.GONE);
                    tv_prompt.setText("查询失败，请重试");
                    go_again.setVisibility(View.VISIBLE);
                    go_again_no.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Broadcasts the Refresh action with data "Refresh" so the home list reloads. Both a parsed
     * reply and a delete call it.
     */
    private void refresh() {
        Intent intent = new Intent();
        intent.putExtra("data", "Refresh");
        intent.setAction("Refresh");
        sendBroadcast(intent);
    }

}
