/*
 * Loads the stored details for one application number from the local database. The two-argument
 * constructor reads the patentinfo row into a NewPatentInfo, including a fee-reminder list and a
 * history list parsed from JSON columns. The three-argument constructor reads only the memo text
 * from the beiwang table. Both match on the first 12 characters of sqh and record whether a row
 * was found; callers check getPatentinfoOk before using getPatentinfo or getBeiwang.
 */
package com.calnovex.pm.npm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnovex.pm.npm.tool.DaiJiaoFei;
import com.calnovex.pm.npm.tool.LiShi;
import com.calnovex.pm.npm.tool.NewPatentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbToPatentinfo {
    private List<DaiJiaoFei> djflist;
    private List<LiShi> lslist;
    private String beiwang=null;
    /**
     * Set by both constructors: true when a row matched the 12-character key, false when none did.
     */
    private Boolean chaXunJieGuo;
    private NewPatentInfo npinfo;
    public DbToPatentinfo(String sqh, Context context) throws JSONException {
        SqliteDBConnect sdbc = new SqliteDBConnect(context);
        SQLiteDatabase db = sdbc.getReadableDatabase();
        // sqh needs at least 12 characters, or substring throws before the query runs; only that
        // prefix is compared with the stored sqh column.
        Cursor cursor = db.rawQuery("SELECT * FROM patentinfo WHERE sqh=?", new String[] { sqh.substring(0,12)});
        System.out.println(">>>>>>>>>>>>>>>cursor.getCount="+cursor.getCount());
        if(cursor.moveToFirst()){
            chaXunJieGuo = true;
            // Each group of columns is read in its own try block, so a failure in one group is
            // printed and the later groups are still tried. npinfo keeps the full sqh that was
            // passed in, not the 12-character key.
            try{
                // If this constructor throws, npinfo stays null, and every later block fails on it
                // and ends in its own catch.
                npinfo = new NewPatentInfo(sqh);
                npinfo.setShenQingRi(cursor.getString(1));
                npinfo.setBiaoShiFu(cursor.getString(2));
                npinfo.setShenQingHaoDian(cursor.getString(3));
                npinfo.setFaMingMingCheng(cursor.getString(4));
                npinfo.setZhuanLiLeiXing(cursor.getString(5));
                npinfo.setZhuanLiZhuangTai(cursor.getString(6));
                npinfo.setTiXing(cursor.getString(7));
                npinfo.setBeiwang(cursor.getString(15));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                npinfo.setDangQianZhuangTai(cursor.getString(9));
                npinfo.setShenQingRen(cursor.getString(10));
                npinfo.setFaMingRen(cursor.getString(11));
                npinfo.setFenLeiHao(cursor.getString(12));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Column 13 holds a JSON array of objects with daiJiaoMingCheng, daiJiaoJinE and
                // daiJiaoRiQi. One bad element abandons the whole list, and setFeiYongTiXing is
                // then not called.
                String fytxliststr = cursor.getString(13);
                JSONArray jsonfytxlist = new JSONArray(fytxliststr);
                djflist = new ArrayList<>();
                DaiJiaoFei djf;
                JSONObject bean;
                for(int i = 0;i<jsonfytxlist.length();i++){
                    bean = (JSONObject)jsonfytxlist.opt(i);
                    djf = new DaiJiaoFei(bean.getString("daiJiaoMingCheng"),bean.getString("daiJiaoJinE"),bean.getString("daiJiaoRiQi"));
                    djflist.add(djf);
                }
                npinfo.setFeiYongTiXing(djflist);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Column 14 is parsed the same way into LiShi entries built from liShiBiaoQian,
                // liShiRiQi and liShiShiJian.
                String lsjlliststr = cursor.getString(14);
                JSONArray jsonlsjllist = new JSONArray(lsjlliststr);
                lslist = new ArrayList<>();
                LiShi ls;
                JSONObject bean;
                for(int i = 0;i<jsonlsjllist.length();i++){
                    bean = (JSONObject) jsonlsjllist.opt(i);
                    ls = new LiShi(bean.getString("liShiBiaoQian"),bean.getString("liShiRiQi"),bean.getString("liShiShiJian"));
                    lslist.add(ls);
                }
                npinfo.setLiShiJiLu(lslist);
            }catch (Exception e){
                e.printStackTrace();
            }
            cursor.close();
            db.close();
            sdbc.close();
        }else {
            chaXunJieGuo = false;
            cursor.close();
            db.close();
            sdbc.close();
        }

    }

    /**
     * The int argument only selects this overload; its value is not read. A matching row fills
     * beiwang from column 1, and npinfo stays null.
     */
    public DbToPatentinfo(String sqh, Context context, int i) throws JSONException {
        SqliteDBConnect sdbc = new SqliteDBConnect(context);
        SQLiteDatabase db = sdbc.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM beiwang WHERE sqh=?", new String[] { sqh.substring(0,12)});
        System.out.println(">>>>>>>>>>>>>>>cursor.getCount="+cursor.getCount());
        if(cursor.moveToFirst()){
            chaXunJieGuo = true;
            try{
                beiwang = cursor.getString(1);
            }catch (Exception e){
                e.printStackTrace();
            }
            cursor.close();
            db.close();
            sdbc.close();
        }else {
            chaXunJieGuo = false;
            cursor.close();
            db.close();
            sdbc.close();
        }

    }

    /**
     * Null when no beiwang row matched or when the patentinfo constructor was used.
     */
    public String getBeiwang(){
        return beiwang;
    }

    public NewPatentInfo getPatentinfo() {
        return npinfo;
    }

    public Boolean getPatentinfoOk() {
        return chaXunJieGuo;
    }
}
