/*
 * Writes a new month value into the news row with id 1. Returns 1, or 0 if opening the database or
 * the update throws.
 */
package com.calnovex.pm.npm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class NewsToDb {
    public int insertNewsOfMonth(int month,Context context){
        int r = 1;
        try {
            SqliteDBConnect sdbc = new SqliteDBConnect(context);
            SQLiteDatabase db = sdbc.getReadableDatabase();
            ContentValues cv = new ContentValues();
            // Only an existing row with id 1 changes. If there is none, the update affects nothing
            // and the method still returns 1.
            cv.put("id",1);
            cv.put("month",month);
            String  args[] = new String[]{String.valueOf(1)}; //查询的条件
            db.update("news", cv, "id=?", args);
            cv.clear();
            System.out.println("数据更新成功");
            db.close();
            sdbc.close();
        }catch (Exception e){
            r = 0;
        }
        return r;
    }


}
