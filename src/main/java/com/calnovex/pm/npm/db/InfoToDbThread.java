/*
 * A Runnable that updates or inserts one patentinfo row. run() queries by the given key, updates
 * the matching row with the supplied ContentValues or inserts them as a new row when none matches,
 * and then closes the cursor, the database and the helper.
 */
package com.calnovex.pm.npm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class InfoToDbThread implements Runnable{
    private ContentValues cv;
    private Context context;
    private String sqh12;
    public InfoToDbThread(ContentValues cv, Context context, String sqh12){
        this.cv=cv;
        this.context=context;
        this.sqh12=sqh12;
    }
    @Override
    public void run() {
        SqliteDBConnect sdbc = new SqliteDBConnect(context);
        SQLiteDatabase db = sdbc.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM patentinfo WHERE sqh=?", new String[] { sqh12});
        // Updating a found row keeps repeated runs for the same key from adding rows. With no
        // match, cv is inserted as is and must carry the sqh value for later lookups to match it.
        if(cursor.getCount() != 0)
        {
            String  args[] = new String[]{sqh12}; //查询的条件
            db.update("patentinfo", cv, "sqh=?", args);
            System.out.println("数据更新成功");
        }else {
            db.insert("patentinfo",null,cv);
            System.out.println("数据插入成功");
        }
        cursor.close();
        db.close();
        sdbc.close();
    }

}
