/*
 * Shows the online guide layout, and its title-bar back button just finishes the screen, returning
 * to whichever screen opened it.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calnovex.pm.npm.R;

public class OnlineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_online);
        Button btn_guide_back=(Button)findViewById(R.id.online_biaotilan_back);
        btn_guide_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
