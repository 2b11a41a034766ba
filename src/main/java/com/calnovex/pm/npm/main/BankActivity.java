/*
 * Shows the activity_guide_bank layout and closes the screen when its back button is tapped; it
 * has no other behaviour.
 */
package com.calnovex.pm.npm.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calnovex.pm.npm.R;

public class BankActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_bank);
		
		Button btn_guide_back = (Button) findViewById(R.id.bank_biaotilan_back);

	    //返回   
	    btn_guide_back.setOnClickListener(new View.OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				// finish() returns the user to the previous activity on the back stack.
				BankActivity.this.finish();
			}
	    });
	}
	
}
