/*
 * Builds the main-screen list of MessageBean items from every patentinfo row, then sorts them with
 * DateComparator. For each row it copies columns into a bean, picks an icon colour from the status
 * column and sets a reminder flag from column 7. When the date has no 年 in it, it parses column 13
 * as a JSON fee list and recomputes the reminder through DaiJiaoFeiTool, using the month value
 * that getNews reads from the news table. The no-argument constructor leaves list null; it exists
 * so getNews can be called without loading the list.
 */
package com.calnovex.pm.npm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnovex.pm.npm.adapter.PrivateListingAdapter;
import com.calnovex.pm.npm.tool.DaiJiaoFei;
import com.calnovex.pm.npm.tool.DaiJiaoFeiTool;
import com.calnovex.pm.npm.tool.DateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//数据库内容转换为主界面视图
public class DbToMainList {
    /**
     * Filled only by the Context constructor, in row order and then sorted; stays null after the
     * no-argument constructor.
     */
    private List<MessageBean> list;
    public DbToMainList(){

    }

    public DbToMainList(Context context){
        SqliteDBConnect sdb = new SqliteDBConnect(context);
        SQLiteDatabase db = sdb.getReadableDatabase();
        Cursor cursor = db.query(
                "patentinfo",  //表名
                null,
                null,
                null,
                null,
                null,
                null
        );
        list = new ArrayList<>();
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            MessageBean mb;
            // The loop walks getCount() rows by index and advances with moveToNext at the end of
            // each pass, which is why moveToFirst must run before it.
            for(int i=0;i<cursor.getCount();i++){

                mb = new MessageBean();
                mb.setSqh(cursor.getString(0));
                mb.setBsf(cursor.getString(2));
                String zlzt = cursor.getString(6);
                // Column 6 maps to an icon colour: "1" gives YOUQUAN, "2" gives WUQUAN, and any other
                // text gives SHENZHONG.
                if(zlzt.equals("1")){
                    mb.setIconColor(PrivateListingAdapter.YOUQUAN);
                }else if(zlzt.equals("2")){
                    mb.setIconColor(PrivateListingAdapter.WUQUAN);
                }else {
                    mb.setIconColor(PrivateListingAdapter.SHENZHONG);
                }
                mb.setSqhdian(cursor.getString(3));
                mb.setZlname(cursor.getString(4));
                // A value of exactly four characters is taken as a bare year and gets 年 appended,
                // so 2015 becomes 2015年; longer values are kept as stored and go on to the fee
                // check below.
                if(cursor.getString(1).length()==4){
                    mb.setZlsqr(cursor.getString(1)+"年");
                }else {
                    mb.setZlsqr(cursor.getString(1));
                }
                mb.setZltype(cursor.getString(5));
                // Column 7 equal to "1" sets the stored reminder flag; for rows that pass the
                // check below, this flag is replaced.
                if(cursor.getString(7).equals("1")){
                    mb.setIcontixing(true);
                }else {
                    mb.setIcontixing(false);
                }
                // Any failure in this block, such as bad JSON, a missing key or a null column, is
                // printed, and the row keeps the flag taken from column 7.
                try{
                    // Rows whose date contains 年, including every four-character year from above,
                    // never have their reminder recomputed.
                    if(!mb.getZlsqr().contains("年")){
                        JSONArray jsonArrayNew = new JSONArray(cursor.getString(13));
                        List<DaiJiaoFei> djflist = new ArrayList<>();
                        DaiJiaoFei djf;
                        JSONObject bean;
                        for(int k = 0;k<jsonArrayNew.length();k++){
                            bean = (JSONObject)jsonArrayNew.opt(k);
                            djf = new DaiJiaoFei(bean.getString("daiJiaoMingCheng"),bean.getString("daiJiaoJinE"),bean.getString("daiJiaoRiQi"));
                            djflist.add(djf);
                        }
                        // The default of 12 is kept when the news table is empty: map.get then
                        // returns null, unboxing it throws, and the inner catch leaves month at
                        // 12.
                        int month = 12;
                        try{
                            DbToMainList dbtml = new DbToMainList();
                            Map<String, Integer> map = dbtml.getNews(context);
                            month = map.get("month");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        String sqdate = mb.getZlsqr();
                        // DaiJiaoFeiTool receives the dotted application number with its dots
                        // removed.
                        String sqh = mb.getSqhdian().replace(".","");
                        DaiJiaoFeiTool daijiaofeitool = new DaiJiaoFeiTool(djflist,sqdate,sqh,month);
                        List<DaiJiaoFei> newdaijiaofei = daijiaofeitool.getNewDaiJiaoFeiList();
                        // Any fee returned by DaiJiaoFeiTool turns the reminder on; an empty
                        // result turns it off.
                        if(newdaijiaofei.size()>0){
                            mb.setIcontixing(true);
                        }else {
                            mb.setIcontixing(false);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                list.add(mb);
                cursor.moveToNext();
            }

        }
        cursor.close();
        // A failure while sorting is printed and does not stop the list from being returned.
        try {
            DateComparator dc = new DateComparator();
            Collections.sort(list, dc);
        }catch (Exception e){
            e.printStackTrace();
        }

        db.close();
        sdb.close();
    }

    public List<MessageBean> getPatentinfoList(){
        return list;
    }

    /**
     * Needs the Context constructor, since list is null after the no-argument one.
     */
    public int getMainListNum(){
        return list.size();
    }


    /**
     * Reads the first news row into a map keyed month and newsone to newsfour. An empty table
     * gives an empty map. On an error the map keeps only the keys put before the failure.
     */
    public Map<String,Integer> getNews(Context context){
        Map<String, Integer> map = new HashMap<String, Integer>();
        try{
            SqliteDBConnect sdbc = new SqliteDBConnect(context);
            SQLiteDatabase db = sdbc.getReadableDatabase();
            Cursor c = db.query(
                    "news",  //表名
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            );
            if(c.moveToFirst()){
                map.put("month",c.getInt(c.getColumnIndex("month")));
                map.put("newsone",c.getInt(c.getColumnIndex("newsone")));
                map.put("newstwo",c.getInt(c.getColumnIndex("newstwo")));
                map.put("newsthree",c.getInt(c.getColumnIndex("newsthree")));
                map.put("newsfour",c.getInt(c.getColumnIndex("newsfour")));
            }
            c.close();
            db.close();
            sdbc.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

}
