/*
 * Lets the user choose one of seven time spans and saves it. The stored span is read through
 * DbToMainList.getNews and shown by highlighting one button and setting the label. Clicking a
 * button only changes the highlight and the label. OK maps the label back to a number, stores it
 * with NewsToDb, broadcasts "Refresh" so the main list reloads, and closes; back closes without
 * saving.
 */
package com.calnovex.pm.npm.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnovex.pm.npm.R;
import com.calnovex.pm.npm.db.DbToMainList;
import com.calnovex.pm.npm.db.NewsToDb;

import java.util.Map;

public class SettingActivity extends AppCompatActivity {
    /**
     * The span in months: 1, 2, 3, 6, 12, 24 or 500 for every entry. It stays 0 if loading fails.
     */
    private int month;
    /**
     * The array order must match the indices chosen in the switch below, from 0 for one month up
     * to 6 for all.
     */
    private Button[] btns = new Button[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Button btn_back = (Button) findViewById(R.id.btn_msetting_back);
        btns[0] = (Button) findViewById(R.id.choose_onemonth);
        btns[1] = (Button) findViewById(R.id.choose_twomonth);
        btns[2] = (Button) findViewById(R.id.choose_threemonth);
        btns[3] = (Button) findViewById(R.id.choose_sixmonth);
        btns[4] = (Button) findViewById(R.id.choose_oneyear);
        btns[5] = (Button) findViewById(R.id.choose_twoyear);
        btns[6] = (Button) findViewById(R.id.choose_alldjf);
        final TextView tv_show_month = (TextView) findViewById(R.id.setting_month);
        Button btn_setting_ok = (Button) findViewById(R.id.button_settingnews_ok);

        try {
            Map<String, Integer> map = new DbToMainList().getNews(SettingActivity.this);
            // Unboxing throws if the map has no "month" entry; the catch then leaves month at 0.
            month = map.get("month");
            System.out.println("========2=========");
            System.out.println("month=" + month);
            System.out.println("=================");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Default index 3 highlights the six-month button and labels it, so an unknown value
        // shows, and saves, six months.
        int btnindex = 3;
        String mon = "六个月";
        switch (month) {
            case 1:
                btnindex = 0;
                mon = "一个月";
                break;
            case 2:
                btnindex = 1;
                mon = "两个月";
                break;
            case 3:
                btnindex = 2;
                mon = "三个月";
                break;
            case 6:
                btnindex = 3;
                mon = "六个月";
                break;
            case 12:
                btnindex = 4;
                mon = "一年";
                break;
            case 24:
                btnindex = 5;
                mon = "两年";
                break;
            case 500:
                btnindex = 6;
                mon = "全部";
                break;
        }
        btns[btnindex].setBackgroundResource(R.drawable.button_style2); // 默认六个月
        btns[btnindex].setTextColor(Color.WHITE);
        tv_show_month.setText(mon);
        // Each click resets all seven buttons and then highlights the pressed one, so only one
        // button is highlighted at a time. The label takes that button's text, which OK must match
        // exactly. Example: pressing the one-year button sets the label to "一年", and OK stores 12.
        for (Button btn : btns) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Button button = (Button) view;
                    //重置所有按钮的点击状态
                    for (Button btn : btns) {
                        btn.setBackgroundResource(R.drawable.button_style);
                        btn.setTextColor(Color.BLACK);
                    }
                    // 按下后的性质
                    button.setBackgroundResource(R.drawable.button_style2);
                    button.setTextColor(Color.WHITE);
                    tv_show_month.setText(button.getText());
                }
            });
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_setting_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is what decides the saved value, not which button is highlighted.
                String stringMonth = (String) tv_show_month.getText();
                // When the label matches none of these, month keeps its loaded value.
                if (stringMonth.equals("一个月")) {
                    month = 1;
                } else if (stringMonth.equals("两个月")) {
                    month = 2;
                } else if (stringMonth.equals("三个月")) {
                    month = 3;
                } else if (stringMonth.equals("六个月")) {
                    month = 6;
                } else if (stringMonth.equals("一年")) {
                    month = 12;
                } else if (stringMonth.equals("两年")) {
                    month = 24;
                } else if (stringMonth.equals("全部")) {
                    month = 500;
                }
                System.out.println(">>>>>month:" + month);

                // The result is only printed, and the broadcast and finish below happen whatever
                // it is.
                int r = new NewsToDb().insertNewsOfMonth(month,
                        SettingActivity.this);
                System.out.println(r);
                Intent intent = new Intent();
                // Both the action and the "data" extra must be "Refresh" for Main2Activity's
                // receiver to reload its list.
                intent.putExtra("data", "Refresh");
                intent.setAction("Refresh");
                sendBroadcast(intent);
                finish();
            }
        });
    }
}
