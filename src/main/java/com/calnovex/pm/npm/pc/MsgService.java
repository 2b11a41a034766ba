package com.calnovex.pm.npm.pc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MsgService extends Service {
	
	/**
	 * One Intent is reused for every broadcast, so each message overwrites the previous data
	 * extra; crawls lock it from setting the extra until the broadcast is sent.
	 */
	private Intent intent = new Intent();
	
    public void startDownLoad(final String sqh) { 
        // A Service runs on the main thread, so the crawl runs on its own thread.
        new Thread(new Runnable() { 
            public void run(){ 
    			PaChong paChong=new PaChong (){
    				//重写监听方法
    			    @Override
    			    public void broadcast(String msg) {
    			    	synchronized (MsgService.this.intent) {
    			    		MsgService.this.intent.putExtra("data", msg);
    			    		MsgService.this.intent.setAction("MyRefresh");
    			    		// Receivers filter on the action MyRefresh and read the message from the
    			    		// data extra.
    			    		sendBroadcast(MsgService.this.intent); 
    			    	}
    			    }
    			};
    			paChong.go(sqh);
            } 
        }).start(); 
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
        // A restart after the process was killed brings a null intent and no number to crawl.
        if (intent != null) {
            String sqh=intent.getStringExtra("sqh");//申请号 
            startDownLoad(sqh); 
        }
        return super.onStartCommand(intent, flags, startId); 
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
