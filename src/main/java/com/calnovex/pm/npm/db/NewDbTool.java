/*
 * Static helpers that each read a value from the local database: the month value from the news
 * table, column 1 of the first userinfo row, and a JSON string of the application numbers of all
 * main-list entries. getSqhs builds a full DbToMainList to get those numbers, so it also runs that
 * class's per-row fee checks and its sort.
 */
package com.calnovex.pm.npm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDbTool {
    //    获取剩余可查询额度
    public static int getJinE(Context context){
        // 9999 is returned when there is no news row or the read fails; otherwise the stored
        // "month" value.
        int sy_jine = 9999;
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
                sy_jine = c.getInt(c.getColumnIndex("month"));
                Log.d("DDD", ">>>>>>>>>>剩余金额：" + sy_jine);
            }
            c.close();
            db.close();
            sdbc.close();

        }catch (Exception e){
            e.printStackTrace();
        }
        return sy_jine;
    }

    //    获取用户名
    public static String getUserName(Context context) {
        // Returns the text "null", not a null reference, when userinfo is empty. Unlike getJinE,
        // database errors here are not caught and reach the caller.
        String username = "null";
        SqliteDBConnect sdbc = new SqliteDBConnect(context);
        SQLiteDatabase db = sdbc.getReadableDatabase();
        Cursor c = db.query(
                "userinfo",  //表名
                null,
                null,
                null,
                null,
                null,
                null
        );
        if (c.moveToFirst()) {
            username = c.getString(1);
        }
        c.close();
        db.close();
        sdbc.close();
        return username;
    }

//    获取申请号
    public static String getSqhs(Context context){
        // Produces {"sqhs":[...]} with the dots removed from each number, in the sorted list
        // order. An empty list gives {"sqhs":[]}; a JSONException leaves the empty string.
        String sqhs = "";
        try {
            DbToMainList dtml = new DbToMainList(context);
            List<MessageBean> listmain = dtml.getPatentinfoList();
            JSONObject jo =new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for(MessageBean mb :listmain) {
                jsonArray.put(mb.getSqhdian().replace(".",""));
            }
            jo.put("sqhs",jsonArray);
            sqhs =jo.toString();
            Log.d("MM", sqhs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sqhs;
    }


}
