package com.ixririo.carclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixririo.carclient.comm.utils.PreferenceUtils;

/**
 * First-launch intro: one screen with the app's title and a button. The button marks the intro
 * as seen (pref "splash") and goes back through SplashActivtiy, which then opens the login or the
 * home screen.
 */
public class GuideActivity extends android.app.Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        Button next = new Button(this);
        next.setId(R.id.btn_ok);
        next.setText(R.string.next_step);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
        root.addView(next);
        setContentView(root);
    }

    void finishGuide() {
        PreferenceUtils.saveBoolean(getApplicationContext(), "splash", true);
        Intent intent = new Intent(this, SplashActivtiy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
