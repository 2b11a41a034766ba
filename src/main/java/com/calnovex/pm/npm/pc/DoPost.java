/*
 * Runs a three-step crawl for one application number against an HTTP API. A first POST returns a
 * list of page entries; one thread per entry fetches the page with LoadYuanma and uploads it with
 * UpFile. A CountDownLatch sized to the list blocks main until every thread has counted down. A
 * second POST then either returns the data at once (OK) or, on WEIGONGKAI, a new list that goes
 * through the same fetch-and-upload step before a third POST prints the data. The latch is the
 * only state the threads share; each builds its own loader and uploader.
 */
package com.calnovex.pm.npm.pc;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoPost {
	
	/*
	 * 本类涉及到了如下步骤
	 * 1、post 首次访问，取得待抓取的地址列表
	 * 2、并发抓取源码并 upload，锁等待全部完成
	 * 3、post 第二次访问，未公开时再抓取、上传，然后第三次访问
	*/
	public static void main(String[] args) {
		// Taken once, so both elapsed-time prints measure from the start of the run, including the
		// first access.
		final long start = System.currentTimeMillis();
		String url = "http://service.example/app/Api";
		// The three params differ only in dowhat; all carry the same application number, which
		// also prefixes every upload key.
		String param = "dowhat=FIRSTACCESS&sqh=2013101598681";
		String param2 = "dowhat=SECONDACCESS&sqh=2013101598681";
		String param3 = "dowhat=THIRDACCESS&sqh=2013101598681";
		System.out.println(">>>>>>>>>>> 首次访问 <<<<<<<<<<<");
        String string = HttpRequest.sendPost(url, param);
        try {
			final JSONObject jo2 = new JSONObject(string);
			// Any backcode other than OK ends the run silently; a missing backcode or a non-JSON
			// reply raises JSONException, caught at the bottom.
			if(jo2.getString("backcode").equals("OK")){
//////////////////////// JSONARR /////////////////////////
				final JSONArray  jsonArray = jo2.getJSONArray("urls");
				final int length = jsonArray.length();
				System.out.println("length:>>>>"+length);
//////////////////////// 同步分发 /////////////////////////
				final CountDownLatch latch = new CountDownLatch(length);
				for(int i = 0; i < length; i++){
					 final JSONObject joo = (JSONObject) jsonArray.opt(i);
					 final String filename = joo.getString("filename");
					 System.out.println("filename:"+filename);
					 
					 new Thread(new Runnable() {
						 
						public void run(){
							try{
	//////////////////////// GET 查询 ////////////////////////////////
								String yuanma = "";
								// DZSQ uses the two-URL loader, which first requests url for
								// cookies and then fetches url2 with them; YJF uses the Jsoup body
								// fetch (contype 1); every other name uses the plain stream read
								// (contype 0).
								if(filename.equals("DZSQ")){
									 yuanma = new LoadYuanma(joo.getString("url"), joo.getString("url2")).getYuanma();
								}else if(filename.equals("YJF")){
									 yuanma = new LoadYuanma(joo.getString("url"), 1).getYuanma();
								}else{
									 yuanma = new LoadYuanma(joo.getString("url"), 0).getYuanma();
								}
								// Only a log line; shorter or empty source is still uploaded,
								// keyed by number plus filename, so entry YJF goes up as
								// 2013101598681YJF.
								if(yuanma.length() >= 500){
									System.out.println("YUANMA OK");
								}
	//////////////////////// 上传upload /////////////////////////
								String rstring = new UpFile().pachongUploadYuanma(
										yuanma, "http://service.example/app/UploadFileApi", 
					    				 "UPLOADFILE", "2013101598681"+filename);
								// The reply must be JSON. A parse error lands in the catch below
								// and is only printed. The latch counts down either way, so a
								// failed page does not hold up the second access.
								final JSONObject jore = new JSONObject(rstring);
								if(!jore.get("backcode").equals("OK")){
									System.out.println("upload " + filename + ": " + jore.get("backcode"));
						        }
							}catch (Exception e){
						        e.printStackTrace();
						    }finally{
						        latch.countDown();
						    }
							
						}
					}).start();
			  }
				System.out.println(">>> 分派完毕 等着吧 <<<");
				try {
					// Blocks main until the count reaches zero; if interrupted, the stack trace is
					// printed and the second access goes ahead without waiting.
					latch.await();
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println(">>>>>>>>>>> 首次查询+上传 执行完毕 <<<<<<<<<<<");
				System.out.println("首次耗时（公众查询）： "+(System.currentTimeMillis()-start) + " 毫秒");
//////////////////////// SECOND ACCESS //////////////////////////	
				System.out.println(">>>>>>>>>>> 第二次访问 <<<<<<<<<<<");
		        // Sent only after every first-round thread has finished its upload attempt.
		        String ressecond = HttpRequest.sendPost(url, param2);
		        final JSONObject josecond = new JSONObject(ressecond);
		        if(josecond.getString("backcode").equals("OK")){
		        	// OK ends the run here: the pat object is printed and no third access is made.
		        	final JSONObject jor = josecond.getJSONObject("pat");
		        	System.out.println(jor.toString());
		        }else if(josecond.getString("backcode").equals("WEIGONGKAI")){				// 二次查询失败
//////////////////////// JSONArr 第二次 /////////////////////////
					final JSONArray  jsonArraySecond = josecond.getJSONArray("urls");
					final int lengthSecond = jsonArraySecond.length();
					System.out.println("lengthSecond:>>>>"+lengthSecond);
//////////////////////// 同步分发  第二次 /////////////////////////
					final CountDownLatch latchSecond = new CountDownLatch(lengthSecond);
					for(int i = 0; i < lengthSecond; i++){
						 final JSONObject joo = (JSONObject) jsonArraySecond.opt(i);
						 final String filename = joo.getString("filename");
						 System.out.println("filename:"+filename);
						 
						 new Thread(new Runnable() {
							 
							public void run(){
								try{
		//////////////////////// GET 查询 ////////////////////////////////
									String yuanma = "";
									if(filename.equals("DZSQ")){
										 yuanma = new LoadYuanma(joo.getString("url"), joo.getString("url2")).getYuanma();
									}else if(filename.equals("YJF")){
										 yuanma = new LoadYuanma(joo.getString("url"), 1).getYuanma();
									}else{
										 yuanma = new LoadYuanma(joo.getString("url"), 0).getYuanma();
									}
									if(yuanma.length() >= 500){
										System.out.println("YUANMA OK");
									}
		//////////////////////// 上传upload /////////////////////////
									String rstring = new UpFile().pachongUploadYuanma(
											yuanma, "http://service.example/app/UploadFileApi", 
							    		 "UPLOADFILE", "2013101598681"+filename);
									final JSONObject jore = new JSONObject(rstring);
									if(!jore.get("backcode").equals("OK")){
										System.out.println("upload " + filename + ": " + jore.get("backcode"));
							        }
								}catch (Exception e){
							        e.printStackTrace();
							    }finally{
							        latchSecond.countDown();
							    }
								
							}
						}).start();
				    }
					System.out.println(">>> 二次查询分派完毕 等着吧 <<<");
					try {
						// The third access must follow all second-round upload attempts, so main
						// waits on this latch first.
						latchSecond.await();
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println(">>>>>>>>>>> 第二次查询+上传 执行完毕 <<<<<<<<<<<");
					
					System.out.println(">>>>>>>>>>> 第三次访问 <<<<<<<<<<<");
					String resthird = HttpRequest.sendPost(url, param3);
					final JSONObject jothird = new JSONObject(resthird);
					// Only OK prints the data; any other reply ends the run without output.
					if(jothird.getString("backcode").equals("OK")){
						System.out.println(">>>>>>>>>>> 第三次访问成功获取到专利数据 <<<<<<<<<<<");
						try {
				        	// This inner try only guards the print; a missing pat shows up as a
				        	// stack trace.
				        	System.out.println(jothird.get("pat"));
				        	System.out.println("共耗时（公众查询）： "+(System.currentTimeMillis()-start) + " 毫秒");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} // 队列最外层，其他状态抛弃
	        }
        } catch (JSONException e) {
			// Catches JSON errors raised on the main thread only; errors inside worker threads go
			// to their own catch.
			e.printStackTrace();
		}
	}
}
