package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.TextView;

public class Launcher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate so the splash layout uses the saved font size.
        getTheme().applyStyle(new Preferences(this).getFontStyle().getResId(), true);

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);
        if(findViewById(R.id.versionName) != null){
            String version = "Version 1.4.2";
            ((TextView) findViewById(R.id.versionName)).setText(version);
        }

        // Waits 500 ms off the main thread, then opens MainActivity unless the user left the
        // splash meanwhile (a rotation still opens it); the finally block opens it even if the
        // sleep is interrupted.
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    Intent main = new Intent(Launcher.this, MainActivity.class);
                    if (!isFinishing() || isChangingConfigurations()) {
                        startActivity(main);
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {

        // Finishing on pause drops the splash screen from the back stack once MainActivity covers
        // it.
        finish();
        super.onPause();

    }
}
