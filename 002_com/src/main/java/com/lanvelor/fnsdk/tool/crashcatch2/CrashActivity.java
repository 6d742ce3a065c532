package com.lanvelor.fnsdk.tool.crashcatch2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the player that the game stopped, with the ids of the crash report for support: the
 * extras Progress (the crashed process's pid), rid, gid and pid. A missing extra shows as empty.
 * The button closes the page.
 */
public class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("The game has stopped unexpectedly. A crash report was sent.");
        title.setTextSize(18);
        root.addView(title);

        TextView details = new TextView(this);
        details.setPadding(0, padding, 0, padding);
        details.setText("Progress: " + intent.getIntExtra("Progress", 0)
                + "\nrid: " + text(intent.getStringExtra("rid"))
                + "\ngid: " + text(intent.getStringExtra("gid"))
                + "\npid: " + text(intent.getStringExtra("pid")));
        root.addView(details);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);

        setContentView(root);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
