/*
 * Fetches data for one sqh from a remote server, and scrapes and uploads pages itself when the
 * server has no ready result. go first asks for a cached "pat" object. Failing that, it downloads
 * every page the server lists, uploads each one under sqh plus its filename, then asks again, with
 * one more scrape-and-ask round if the reply is WEIGONGKAI. Downloads run on one thread per listed
 * URL, and a CountDownLatch holds go until the whole batch has finished, so go blocks its caller
 * for the entire sequence. Any result goes to broadcast, an empty hook that subclasses override;
 * failures are only printed, so a caller never sees an exception and may see no broadcast.
 */
package com.calnovex.pm.npm.pc;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

//执行抓取 和 转储云端业务
public class PaChong {

    /**
     * Runs synchronously on the calling thread. broadcast is called at most once per run, from
     * exactly one of three places: the cache hit, the second access returning OK, or the third
     * access returning OK.
     */
    public void go(final String sqh)
    {
        final long start = System.currentTimeMillis();

        // url2 serves only the cache lookup; url serves all three access steps.
        final String url = "http://api.example/app/Api";
        final String url2 = "http://api.example/app/Api2";

        // One upload endpoint is shared by every download thread in both batches.
        final String urlup = "http://api.example/app/UploadFileApi";

        // Each request body is dowhat plus sqh, for example sqh abc gives dowhat=PATHAS&sqh=abc.
        final String pamSelectCache  = "dowhat=PATHAS&sqh="+sqh;
        final String pamSelectFirst  = "dowhat=FIRSTACCESS&sqh="+sqh;
        final String pamSelectSecond = "dowhat=SECONDACCESS&sqh="+sqh;
        final String pamSelectThird  = "dowhat=THIRDACCESS&sqh="+sqh;


        /* ------------------ 访问 服务器  查询缓存  -------------------------*/

        try {
            System.out.println(">>>>>>>>>>> 查询缓存 <<<<<<<<<<<");
            String sr=HttpRequest.sendPost(url2, pamSelectCache);
            final JSONObject json = new JSONObject(sr);
            // Only backcode OK counts as a cache hit. A body that is not JSON, or that has no
            // backcode, throws into the outer catch and ends go without a broadcast.
            if(json.getString("backcode").equals("OK"))
            {
                try {
                    System.out.println(json.get("pat"));
                    Log.d("PPPP",json.get("pat").toString());
                    broadcast(json.get("pat").toString());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{

                /* ------------------ 首次访问 服务器  -------------------------*/

                    System.out.println(">>>>>>>>>>> 首次访问 <<<<<<<<<<<");
                // The latch is declared outside the try so the wait below can use it. Every
                // failure path in the try returns, so the latch is always assigned by the time
                // await runs.
                final CountDownLatch latch;
                try {
                    String first= HttpRequest.sendPost(url, pamSelectFirst);
                    JSONObject jsonFirst = new JSONObject(first);
                    // A non-OK first access ends go silently, with nothing downloaded.
                    if(!jsonFirst.getString("backcode").equals("OK")){
                        return;
                    }
                    JSONArray jsonArray = jsonFirst.getJSONArray("urls");
                    // With zero URLs the latch starts at 0 and await returns at once, moving
                    // straight on to the second access.
                    final int length = jsonArray.length();
                    System.out.println("length:>>>>"+length);
                    //需要下载的网页总数
                    latch = new CountDownLatch(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject joo= (JSONObject) jsonArray.opt(i);
                        final String filename =joo.getString("filename");
                        System.out.println("filename:"+filename);
                        // All threads are started before any waiting. They share only the latch
                        // and the captured final strings, so uploads finish in no fixed order.
                        new Thread( new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    // filename selects the LoadYuanma constructor: DZSQ passes
                                    // both url and url2, YJF passes url with 1, and any other name
                                    // passes url with 0.
                                    String yuanma ;
                                    if(filename.equals("DZSQ")){//电子申请这里通过申请号去访问这个文件
                                        yuanma = new LoadYuanma(joo.getString("url"), joo.getString("url2")).getYuanma();
                                    }else if (filename.equals("YJF")){
                                        yuanma = new LoadYuanma(joo.getString("url"),1).getYuanma();
                                    }else {
                                        yuanma = new LoadYuanma(joo.getString("url"),0).getYuanma();
                                    }
                                    // The 500-character check only affects logging; the upload
                                    // below happens whatever the length.
                                    if(yuanma.length()>=500){System.out.println("YUANMA OK");}
                                    // The page is stored under sqh followed by filename, for
                                    // example sqh abc with DZSQ gives abcDZSQ. A non-OK upload
                                    // reply is only printed and does not stop the other threads.
                                    String rstring = new UpFile().pachongUploadYuanma(yuanma,urlup,"UPLOADFILE", sqh+filename);
                                    JSONObject ujson = new JSONObject(rstring);

                                    if (!ujson.get("backcode").equals("OK")){  System.out.println("upload "+filename+": "+ujson.get("backcode"));}
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    latch.countDown();// 成败都要计数，否则等待永不结束
                                }
                            }
                        }).start();
                    }
                    System.out.println(">>> 分派完毕 等着吧 <<<");
                } catch (Exception e) {
                    // A failure while reading the list or starting threads returns before waiting.
                    // Threads already started keep running and counting down, but nothing waits
                    // for them.
                    e.printStackTrace();
                    return;
                }

                    try {
                        // If the wait is interrupted, the interrupt is printed and go moves on to
                        // the second access without waiting for the remaining uploads.
                        latch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println(">>>>>>>>>>> 首次查询+上传 执行完毕 <<<<<<<<<<<");
                    System.out.println("首次耗时（公众查询）： "+(System.currentTimeMillis()-start)+" 毫秒");

                /* ------------------ 第二次次访问 服务器  -------------------------*/

                    System.out.println(">>>>>>>>>>> 第二次访问 <<<<<<<<<<<");
                    // The second access runs without checking how many uploads succeeded.
                    String second= HttpRequest.sendPost(url, pamSelectSecond);
                    JSONObject jsonSecond = new JSONObject(second);
                // Only OK and WEIGONGKAI are handled; any other backcode ends go with no
                // broadcast.
                if(jsonSecond.getString("backcode").equals("OK"))//第二次访问即取得专利数据
                {
                    JSONObject jor = jsonSecond.getJSONObject("pat");
                    try {
                        System.out.println(jor.toString());
                        broadcast(jor.toString());

                        System.out.println("共耗时（公众查询）： "+(System.currentTimeMillis()-start)+" 毫秒");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(jsonSecond.getString("backcode").equals("WEIGONGKAI")){  // 未公开情况下需要再去访问原网站
                    //返回 所需要访问的网址列表

                    JSONArray jsonArraySecond = jsonSecond.getJSONArray("urls");
                    final int lengthSecond = jsonArraySecond.length();
                    System.out.println("lengthSecond:>>>>"+lengthSecond);
                    // This batch fans out the same way as the first, but uses its own latch so its
                    // count starts fresh at lengthSecond.
                    final CountDownLatch latchSecond = new CountDownLatch(lengthSecond);
                    //给每一段地址 开辟一个线程
                    for (int i = 0; i < lengthSecond; i++) {
                        JSONObject joo= (JSONObject) jsonArraySecond.opt(i);
                        final String filename =joo.getString("filename");
                        System.out.println("filename:"+filename);
                        new Thread( new Runnable(){
                            @Override
                            public void run() {
                                try {
                                    String yuanma ;
                                    if(filename.equals("DZSQ")){//电子申请这里通过申请号去访问这个文件
                                        yuanma = new LoadYuanma(joo.getString("url"), joo.getString("url2")).getYuanma();
                                    }else if (filename.equals("YJF")){
                                        yuanma = new LoadYuanma(joo.getString("url"),1).getYuanma();
                                    }else {
                                        yuanma = new LoadYuanma(joo.getString("url"),0).getYuanma();
                                    }
                                    if(yuanma.length()>=500){System.out.println("YUANMA OK");}
                                    String rstring = new UpFile().pachongUploadYuanma(yuanma,urlup,"UPLOADFILE", sqh+filename);
                                    JSONObject ujson = new JSONObject(rstring);
                                    if (!ujson.get("backcode").equals("OK")){  System.out.println("upload "+filename+": "+ujson.get("backcode"));}
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    latchSecond.countDown();// 成败都要计数，否则等待永不结束
                                }
                            }
                        }).start();
                    }
                    System.out.println(">>> 二次查询分派完毕 等着吧 <<<");

                    try {
                        // As with the first batch, an interrupt is printed and the third access
                        // goes ahead anyway.
                        latchSecond.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println(">>>>>>>>>>> 第二次查询+上传 执行完毕 <<<<<<<<<<<");

                    /* ------------------ 第三次访问 服务器  -------------------------*/

                    System.out.println(">>>>>>>>>>> 第三次访问 <<<<<<<<<<<");
                    // The third access happens only on the WEIGONGKAI path. A non-OK reply ends go
                    // without a broadcast.
                    String third= HttpRequest.sendPost(url, pamSelectThird);
                    JSONObject jsonThird = new JSONObject(third);

                    if(jsonThird.getString("backcode").equals("OK")){

                    System.out.println(">>>>>>>>>>> 第三次访问成功获取到专利数据 <<<<<<<<<<<");
                        try {
                            System.out.println(jsonThird.get("pat"));
                            broadcast(jsonThird.get("pat").toString());
                            System.out.println("共耗时（+电子申请）： "+(System.currentTimeMillis()-start)+" 毫秒");

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }
            }
        }catch (Exception e){
            // This catch takes JSON and network failures from the cache check and from the second
            // and third accesses, so go always returns normally.
            e.printStackTrace();
        }


    }

    //查询结果由子类处理
    public void broadcast(String content) {
    }
}
