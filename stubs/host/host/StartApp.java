/*
 * Stand-in for the Android host: runs the app in Robolectric the way a launcher starts it. It
 * starts the activity that the manifest names for MAIN/LAUNCHER and prints the rows that its main
 * list shows (dotted number, name, filing date, type). With the backend stand-in (stubs/backend)
 * up, it points the app's URLs at it through the JVM's proxy settings.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovex.pm.npm.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PatentServer;

public class StartApp {

	@RunWith(RobolectricTestRunner.class)
	public static class Launcher {
		@Test
		public void launch() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			ListView list = (ListView) activity.findViewById(R.id.listView_main);
			ListAdapter adapter = list.getAdapter();
			System.out.println("== " + activity.getClass().getSimpleName() + ": " + adapter.getCount() + " row(s)");
			for (int i = 0; i < adapter.getCount(); i++) {
				android.view.View row = adapter.getView(i, null, list);
				System.out.println(text(row, R.id.main_son_sqh_dian) + " | " + text(row, R.id.main_son_name_zl)
						+ " | " + text(row, R.id.main_son_date_sq) + " | " + text(row, R.id.main_son_typeandstate));
			}
		}

		private static String text(android.view.View row, int id) {
			return ((TextView) row.findViewById(id)).getText().toString();
		}
	}

	public static void main(String[] args) throws Exception {
		PatentServer server = PatentServer.start(args.length > 0 ? args[0] : PatentServer.DATA);
		Result result = new JUnitCore().run(Launcher.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
