package com.pellemex.android.errorhandling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pellemex.android.R;
import com.pellemex.android.SplashActivity;

/**
 * Shown by HandleAppCrash after an uncaught exception (extra "crash"). It runs in a new process,
 * where no language file is loaded yet, so its texts come from the app's own strings. The button
 * starts the app again from the splash screen.
 */
public class ErrorHandlerActivity extends AppCompatActivity {

    Button btn_error_restart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_handler);

        btn_error_restart = (Button) findViewById(R.id.btn_error_restart);

        btn_error_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ErrorHandlerActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
