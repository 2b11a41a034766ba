/*
 * Reads the user id from column 1 of the first userinfo row, returning an empty string when the
 * table is empty or any step throws.
 */
package com.calnovex.pm.npm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//从数据库中获取并返回数据
public class GetDataFromDb {

    //    获取用户信息
    public String getUserid(Context context){
        String userid = "";
        try{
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
            // Only the first row is read; any further rows are ignored.
            if(c.moveToFirst()){
                userid = c.getString(1);
            }
            c.close();
            db.close();
            sdbc.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return userid;
    }

}
