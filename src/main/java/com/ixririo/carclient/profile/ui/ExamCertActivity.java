/*
 * A static certificate-exam screen with no title bar and a back text that closes it.
 */
package com.ixririo.carclient.profile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.BaseActivity;

public class ExamCertActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Allows the layout to extend past the screen's system-bar limits.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_exam_cert);
        ((TextView) findViewById(R.id.tv_go_back)).setText(R.string.back_view_string);
        findViewById(R.id.tv_go_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(R.string.exam_cert_title);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is routed here, and any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_go_back:
                finish();
                break;
        }
    }
}
