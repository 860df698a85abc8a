package com.pellemex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellemex.android.app.AppController;
import com.pellemex.android.session_manager.SessionManager;

/**
 * Lets the user pick the For Him or For Her theme. The choice is saved in the session here, because
 * the caller only reads the result code: 1 with "SELECTEDGENDER" (1 him, 2 her).
 */
public class GenderActivity extends AppCompatActivity {

    FrameLayout fl_gender_him, fl_gender_her;
    TextView tv_gender_him, tv_gender_her;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);
        sessionManager = new SessionManager(this);

        fl_gender_him = (FrameLayout) findViewById(R.id.fl_gender_him);
        fl_gender_her = (FrameLayout) findViewById(R.id.fl_gender_her);
        tv_gender_him = (TextView) findViewById(R.id.tv_gender_him);
        tv_gender_her = (TextView) findViewById(R.id.tv_gender_her);

        tv_gender_him.setText(AppController.getInstance().getKeyFromValue("k_for_him"));
        tv_gender_her.setText(AppController.getInstance().getKeyFromValue("k_for_her"));

        fl_gender_him.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedGender(true);
            }
        });
        fl_gender_her.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedGender(false);
            }
        });
    }

    /**
     * Marks the gender as set, so the question is not asked again on the next launch.
     */
    public void setSelectedGender(boolean isForHim) {
        sessionManager.setThemeForHis(isForHim);
        sessionManager.setKeyGender(true);
        Intent intent = new Intent();
        intent.putExtra("SELECTEDGENDER", isForHim ? 1 : 2);
        setResult(1, intent);
        finish();
    }
}
