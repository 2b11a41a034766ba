/*
 * Stand-in for the support library's AppCompatActivity (appcompat-v7). That aar is served, but not
 * the android.arch.lifecycle libraries it needs, so it can't run whole. The screens that extend it
 * draw their own title bars and use nothing of it beyond a plain Activity.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Empty, unlike appcompat's class, which adds an action bar and themed views.
 */
public class AppCompatActivity extends Activity {
}
