/*
 * A Runnable that updates or inserts one memo row. run() opens the database and looks for a
 * beiwang row whose sqh equals the given key. If one exists, it writes the supplied ContentValues
 * into it; otherwise it inserts them as a new row. It then closes the cursor, the database and the
 * helper.
 */
package com.calnovex.pm.npm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//备忘录数据更新和插入线程
public class BeiwangToDbThread implements Runnable{
    private ContentValues cv;
    private Context context;
    private String sqh12;
    public BeiwangToDbThread(ContentValues cv,Context context,String sqh12){
        this.cv=cv;
        this.context=context;
        this.sqh12=sqh12;
    }
    @Override
    public void run() {
        SqliteDBConnect sdbc = new SqliteDBConnect(context);
        SQLiteDatabase db = sdbc.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM beiwang WHERE sqh=?", new String[] { sqh12});
        if(cursor.getCount() != 0)
        {
            String  args[] = new String[]{sqh12}; //查询的条件
            db.update("beiwang", cv, "sqh=?", args);
            System.out.println("数据更新成功");
        }else {
            // The insert stores cv exactly as given, so cv must itself contain an sqh equal to
            // sqh12 for a later run to find and update this row instead of inserting again.
            db.insert("beiwang",null,cv);
            System.out.println("数据插入成功");
        }
        cursor.close();
        db.close();
        sdbc.close();
    }

}
