/*
 * Fetches a page's source as a string with up to four attempts, chosen by constructor. contype 1
 * uses Jsoup and keeps the body HTML, any other contype reads the raw stream over
 * HttpURLConnection as UTF-8, and the two-URL form requests the first URL for cookies, then
 * fetches the second with them. All work happens in the constructor; getYuanma returns the result,
 * which stays empty when every attempt fails.
 */
package com.calnovex.pm.npm.pc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LoadYuanma {
	private String yuanma = "";
	private HttpURLConnection connection = null;
	private InputStream is = null;
	private InputStreamReader isr = null;
	private BufferedReader br = null;
	private String temp = "";
	private StringBuilder sb;

	public LoadYuanma(String url,int contype){
    	if (contype == 1){
    		for (int i = 0;i < 4;i++){
				try {
					// Timeouts step 0, 5000, 10000, 15000 ms; Jsoup treats 0 as no timeout, so the
					// first try can wait indefinitely.
					Document doc = Jsoup.connect(url).timeout(i*5000).get();
					if (doc != null){
						yuanma = doc.body().toString();
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
		}else{
			try {
				for (int i = 0; i < 4; i++) {
					URL pageUrl = new URL(url);
					connection = (HttpURLConnection) pageUrl.openConnection();
					is = connection.getInputStream();
					isr = new InputStreamReader(is, "UTF-8");
					br = new BufferedReader(isr);
					sb = new StringBuilder();
					// readLine drops line breaks, so the stored source is all lines joined with no
					// separator.
					while ((temp = br.readLine()) != null) {
						sb.append(temp);
					}
					yuanma = sb.toString();
					// Only an empty body leads to a retry; a thrown exception leaves the loop at
					// once through the outer catch.
					if (yuanma.length() <= 0) {
						sb = null;
						br.close();
						isr.close();
						is.close();
						connection.disconnect();
						System.out.println("第" + i + "次查询失败！过5秒再试试");
						Thread.sleep(5000);
					} else {
						break;
					}
				}
				sb = null;
				br.close();
				isr.close();
				is.close();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
				if (connection != null) {
					connection.disconnect();// 中途出错也关闭连接和它的流
				}
			}
		}
    }


	public LoadYuanma(String url,String urlhome) {
		
///////////////////////////// 先访问登陆路径  获取 Cookie ////////////////////////////////
		Connection.Response res = null;
		for(int i=0;i<4;i++){
			try {
				// Retries only after an exception, sleeping 2 seconds between failures.
				res = Jsoup.connect(url).timeout(i*5000).execute();
				if (res != null) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
		        try {
					Thread.sleep(2000);
		        } catch (Exception e2) {
					e2.printStackTrace();
		        }
			}
	    }
///////////////////////////// 拿到Cookie 抓取源码 ////////////////////////////////
		if (res != null) {
			try {
				Map<String, String> cookies = res.cookies();
				for(int i=0;i<4;i++){
			        try {
			        	// Timeouts here step 0, 10000, 20000, 30000 ms, and the whole document is
			        	// kept rather than just the body.
			        	Document doc = Jsoup.connect(urlhome).cookies(cookies).timeout(i*10000).get();
						if (doc != null) {
							yuanma = doc.toString();
							break;
						}
					} catch (Exception e) {
						System.err.println("电子申请正式登录 第 "+i+" 次失败！");
						try {
							Thread.sleep(2000);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	
    public String getYuanma(){
  		return yuanma;
  	}
}
