package com.calnovex.pm.npm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.calnovex.pm.npm.db.SqliteDBConnect;
import com.calnovex.pm.npm.tool.Sqh12to13;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: waiting on the app's threads, and storing a patent row as the app does. */
final class Wait {

	/** Idles the main looper until done holds, while the app's threads work. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 50 ms, about 15 seconds, before the assertion below fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Runs the callbacks that the app's threads posted to the main thread, so done can see
			// their results.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void storePatent(Context context, String sqh12, String name, String sqdate, String fytxlist) {
		ContentValues cv = new ContentValues();
		cv.put("sqh", sqh12);
		cv.put("zlname", name);
		cv.put("zlzt", "2");
		cv.put("bsf", "211");
		// The dotted column is derived from the same number, so the two columns agree.
		cv.put("sqhdian", new Sqh12to13(sqh12).getSqhDian());
		cv.put("zllx", "实");
		cv.put("tx", "0");
		cv.put("sqdate", sqdate);
		cv.put("fytxlist", fytxlist);
		SQLiteDatabase db = new SqliteDBConnect(context).getWritableDatabase();
		db.insert("patentinfo", null, cv);
		db.close();
	}
}
