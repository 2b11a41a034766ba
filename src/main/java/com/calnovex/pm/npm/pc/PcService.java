/*
 * A background service that refreshes stored records. On each start command it reads the stored
 * sqh list, asks the server which entries need refreshing, and runs a PaChong for each returned
 * value. Every broadcast result is turned into a ContentValues row and handed to InfoToDbThread.
 * All network work for one start runs on a single worker thread. Because PaChong.go blocks, the
 * returned entries are processed one after another, while each database write gets a thread of its
 * own.
 */
package com.calnovex.pm.npm.pc;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.calnovex.pm.npm.db.InfoToDbThread;
import com.calnovex.pm.npm.db.NewDbTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台刷新专利信息的服务
 *
 */
public class PcService extends Service {

    /**
     * sqhs is read on the calling thread, but the network calls run on a spawned thread, since
     * Android rejects network access on the main thread. Exceptions are printed and the method
     * returns normally.
     */
    private void refreshPats(){
        try {
            final String sqhs = NewDbTool.getSqhs(this);
            Log.d("MM", sqhs);
            final ConnectivityManager mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Only a null NetworkInfo skips the refresh; the connected state of the network is not
            // consulted.
            if(mNetworkInfo != null)
            {
                System.out.println("有网");
                new Thread(new Runnable(){
                    @Override
                    public void run() {

                        String pamSelectByWord = "dowhat=GETSQHS&sqhs="+sqhs;
                        String res = HttpRequest.sendPost("http://api.example/app/Api", pamSelectByWord);

                        try {
                            JSONObject job = new JSONObject(res);
                            if(job.getString("backcode").equals("OK")){
                                JSONArray rjsonArray = job.getJSONArray("rsqhs");

                                // The worker waits five seconds after an OK reply before the first
                                // PaChong run. A non-OK backcode skips the loop entirely.
                                Thread.sleep(5000);

                                for(int i =0;i<rjsonArray.length();i++){
                                    // opt(i).toString() turns any element, string or number, into
                                    // the text given to go.
                                    final String rsqh =rjsonArray.opt(i).toString();
                                    Log.d("MM",rsqh);
                                    //逐个申请号查询专利
                                    PaChong paChong = new PaChong(){
                                        @Override
                                        public void broadcast(String content) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(content);
                                                ContentValues cv = new ContentValues();
                                                // The row key is the first 12 characters of rsqh,
                                                // although go received the full value; for example
                                                // abcdefghijklmn is stored as abcdefghijkl. A value
                                                // shorter than 12 characters throws, PaChong's try
                                                // around broadcast catches it, and no row is
                                                // written.
                                                cv.put("sqh",rsqh.substring(0,12));
                                                cv.put("zlname",jsonObject.getString("zlname"));
                                                cv.put("zlzt",jsonObject.getString("zlzt"));
                                                cv.put("bsf",jsonObject.getString("bsf"));
                                                cv.put("sqhdian",jsonObject.getString("sqhdian"));
                                                cv.put("zllx",jsonObject.getString("zllx"));
                                                cv.put("sqdate",jsonObject.getString("sqdate"));
                                                cv.put("dqzt",jsonObject.getString("dqzt"));
                                                // sqr, fmr and flh are optional, but a missing one
                                                // ends this inner block, so an absent sqr also skips
                                                // fmr and flh while the row is still saved. The keys
                                                // outside this block are required: a missing one
                                                // throws JSONException and drops the whole row.
                                                try {
                                                    cv.put("sqr",jsonObject.getString("sqr"));
                                                    cv.put("fmr",jsonObject.getString("fmr"));
                                                    cv.put("flh",jsonObject.getString("flh"));
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                                // Both lists are stored as JSON text in single
                                                // columns.
                                                cv.put("fytxlist",jsonObject.getJSONArray("fytxlist").toString());
                                                cv.put("lsjllist",jsonObject.getJSONArray("lsjllist").toString());
                                                // Each broadcast starts its own write thread, so
                                                // writes can overlap with the next go run.
                                                new Thread(new InfoToDbThread(cv,PcService.this,rsqh.substring(0,12))).start();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    paChong.go(rsqh);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command launches a fresh refresh, even while an earlier one is still
        // running; the return value is Service's default.
        refreshPats();

        return super.onStartCommand(intent, flags, startId);
    }


}
