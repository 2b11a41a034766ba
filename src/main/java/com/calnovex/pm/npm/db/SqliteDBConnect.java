/*
 * Opens, and creates on first use, a SQLite database file named "db" at schema version 4 through
 * SQLiteOpenHelper. onCreate runs only when the file does not yet exist: it builds six tables and
 * seeds a news row, a dbt row, a matching mingxi row stamped with the current time, a sample
 * patentinfo row and a userinfo row whose username comes from getOutTradeNo. Exceptions during
 * seeding are caught and logged rather than rethrown, so creation finishes with whatever rows were
 * written. onUpgrade only prints a message, so raising the version changes no tables.
 */
package com.calnovex.pm.npm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class SqliteDBConnect extends SQLiteOpenHelper
{
	/*
	 * 构造函数--打开数据库，没有则创建
	 * */
	public SqliteDBConnect( Context context)
	{
		// Passing null selects the default cursor factory; the file is actually opened or created
		// later, on the first getReadableDatabase or getWritableDatabase call, so the log below
		// runs before any table exists.
		super(context, "db", null, 4);
		//执行成功，打印日志
		Log.d("DDD", ">>>>>>>>>>数据库创建成功"); 
	}	

	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		//1、创建dbt（用户）表：id INT（id）、jine INT（余额）
		db.execSQL("create table dbt (id INT NOT NULL, jine INT NOT NULL)");
		
		//2、创建mingxi（明细）表：id INT（id）、name varchar(10)（名称）、time varchar(20)（时间）、jine INT（金额）
		db.execSQL("create table mingxi (id INT auto_increment, name varchar(10) NOT NULL, time varchar(20) NOT NULL, jine INT NOT NULL, PRIMARY KEY (id))");
		
		//3、创建patentinfo（专利）表  ；“[{},{}]”
		db.execSQL("create table patentinfo (sqh char(12) primary key, sqdate varchar(20), bsf varchar(10), sqhdian varchar(20), zlname varchar(100), zllx varchar(10), zlzt varchar(50), tx varchar(10), sfgk varchar(10), dqzt varchar(50), sqr varchar(100), fmr varchar(100), flh varchar(50), fytxlist varchar(5000), lsjllist varchar(6000), beiwang varchar(5000))");
		//4、创建beiwang（备忘）表
		db.execSQL("create table beiwang (sqh char(12) primary key, beiwang varchar(6000))");		
		//5、创建userinfo(用户)表
		db.execSQL("create table userinfo (id char(12) primary key, username varchar(20))");
		
		//6、创建news（新消息数）表：
		try
		{
			// The news table sits in its own try block so that a failure here does not skip
			// seeding dbt, mingxi, patentinfo and userinfo below.
			db.execSQL("create table news (id INT NOT NULL, month INT NOT NULL, newsone INT, newstwo INT, newsthree INT, newsfour INT)");
			//初始化值
	        ContentValues cv = new ContentValues();
	        cv.put("id", 1);
	        cv.put("month", 12);
	        cv.put("newsone", 0);
	        cv.put("newstwo", 0);
	        cv.put("newsthree", 0);
	        cv.put("newsfour", 0);
	        db.insert("news", null, cv);
	        cv.clear();			
		}catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("news 数据库创建或初始化失败！");
		}		

		//初始化值
		try
		{
	        // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so
	        // this catch mostly sees errors thrown outside the inserts themselves.
	        ContentValues cv = new ContentValues();			
	        cv.put("id", 1);
	        cv.put("jine", 20);			//初始化余额，赠送20个
	        db.insert("dbt", null, cv);
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            Date curDate = new Date(System.currentTimeMillis());  //获取当前日期
            String time = df.format(curDate);
	        // Clearing is needed because cv is reused; without it the id and jine keys from the
	        // dbt row would be carried into the mingxi insert.
	        cv.clear();
	        cv.put("name", "免费赠送");
	        cv.put("time", time);		//初始化，当前日期
	        // This amount must equal the jine seeded into dbt above, so that the single mingxi row
	        // accounts for the whole starting value.
	        cv.put("jine", 20);			//初始化，赠送20个
	        db.insert("mingxi", null, cv);
	        cv.clear();

			// sqh is the primary key of patentinfo, so a second insert with this value would be
			// rejected.
			cv.put("sqh", "201510430080");		//设置申请号【初始化】
			cv.put("zlname", "重叠图案投影仪【示例】");	//设置专利名称【初始化】
			cv.put("zlzt",  "1");      			    //设置专利状态【初始化】
			cv.put("bsf", "211");				//设置标识符【初始化】
			cv.put("sqhdian", "201510430080.9");//设置申请点【初始化】
			cv.put("zllx", "发");                //设置专利类型【初始化】
			cv.put("tx", "1");					//设置提醒【初始化，提醒】
			cv.put("sqdate", "2015-07-21");		 //设置申请日期【初始化】
	        cv.put("beiwang", ""); //初始化
	        // fytxlist holds a JSON array stored as text; each object carries daiJiaoRiQi,
	        // daiJiaoJinE and daiJiaoMingCheng, listed from the latest date to the earliest.
	        cv.put("fytxlist", "[{\"daiJiaoRiQi\":\"2034-08-21\",\"daiJiaoJinE\":\"8000\",\"daiJiaoMingCheng\":\"发明专利第20年年费\"},{\"daiJiaoRiQi\":\"2033-08-22\",\"daiJiaoJinE\":\"8000\",\"daiJiaoMingCheng\":\"发明专利第19年年费\"},{\"daiJiaoRiQi\":\"2032-08-23\",\"daiJiaoJinE\":\"8000\",\"daiJiaoMingCheng\":\"发明专利第18年年费\"},{\"daiJiaoRiQi\":\"2031-08-21\",\"daiJiaoJinE\":\"8000\",\"daiJiaoMingCheng\":\"发明专利第17年年费\"},{\"daiJiaoRiQi\":\"2030-08-21\",\"daiJiaoJinE\":\"8000\",\"daiJiaoMingCheng\":\"发明专利第16年年费\"},{\"daiJiaoRiQi\":\"2029-08-21\",\"daiJiaoJinE\":\"6000\",\"daiJiaoMingCheng\":\"发明专利第15年年费\"},{\"daiJiaoRiQi\":\"2028-08-21\",\"daiJiaoJinE\":\"6000\",\"daiJiaoMingCheng\":\"发明专利第14年年费\"},{\"daiJiaoRiQi\":\"2027-08-23\",\"daiJiaoJinE\":\"6000\",\"daiJiaoMingCheng\":\"发明专利第13年年费\"},{\"daiJiaoRiQi\":\"2026-08-21\",\"daiJiaoJinE\":\"4000\",\"daiJiaoMingCheng\":\"发明专利第12年年费\"},{\"daiJiaoRiQi\":\"2025-08-21\",\"daiJiaoJinE\":\"4000\",\"daiJiaoMingCheng\":\"发明专利第11年年费\"},{\"daiJiaoRiQi\":\"2024-08-21\",\"daiJiaoJinE\":\"4000\",\"daiJiaoMingCheng\":\"发明专利第10年年费\"},{\"daiJiaoRiQi\":\"2023-08-21\",\"daiJiaoJinE\":\"2000\",\"daiJiaoMingCheng\":\"发明专利第9年年费\"},{\"daiJiaoRiQi\":\"2022-08-22\",\"daiJiaoJinE\":\"2000\",\"daiJiaoMingCheng\":\"发明专利第8年年费\"},{\"daiJiaoRiQi\":\"2021-08-23\",\"daiJiaoJinE\":\"2000\",\"daiJiaoMingCheng\":\"发明专利第7年年费\"},{\"daiJiaoRiQi\":\"2020-08-21\",\"daiJiaoJinE\":\"1200\",\"daiJiaoMingCheng\":\"发明专利第6年年费\"},{\"daiJiaoRiQi\":\"2019-08-21\",\"daiJiaoJinE\":\"1200\",\"daiJiaoMingCheng\":\"发明专利第5年年费\"},{\"daiJiaoRiQi\":\"2018-08-21\",\"daiJiaoJinE\":\"1200\",\"daiJiaoMingCheng\":\"发明专利第4年年费\"}]");
			db.insert("patentinfo", null, cv);
			cv.clear();
			
	        cv.put("id", "001");	//设置用户id号【初始化】仅仅为了添加数据到数据库中
	        cv.put("username", getOutTradeNo());
			db.insert("userinfo", null, cv);
			cv.clear();
			
			System.out.println(">>>>>>>>>>数据表写入成功");
			//执行成功，打印日志
			Log.d("DDD", ">>>>>>>>>>数据表写入成功"); 
		}catch (Exception e)
		{
			e.printStackTrace();
			Log.d("DDD", ">>>>>>>>>>数据表写入失败"); 
		}
		
	}

	/**
	 * Because onCreate never runs again on an existing file, tables added to onCreate would not
	 * reach databases that were created at an older version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		System.out.println(">>>>>>>>>>执行更新");
	}
	/**
	 * Builds a key of at most 15 characters from a 10-digit MMddHHmmss time plus a random int; for
	 * example, "0721143005" + "-1838405012" is cut to "0721143005-1838", and the sign can appear
	 * because nextInt may be negative.
	 */
	private String getOutTradeNo()
	{
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, Math.min(key.length(), 15));
		return key;
	}
	
}
