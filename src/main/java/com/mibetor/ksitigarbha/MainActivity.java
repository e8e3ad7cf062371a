/*
 * Launcher screen that inflates activity_main and wires its two buttons, each starting one screen
 * by an explicit intent: btnChanting opens ChantingActivity and btnReading opens ReadActivity.
 */
package com.mibetor.ksitigarbha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mibetor.ksitigarbha.chanting.ChantingActivity;
import com.mibetor.ksitigarbha.reading.ReadActivity;

/**
 * The launcher screen: one button opens the chanting player, the other the book of readings.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button bChanting = (Button) findViewById(R.id.btnChanting);
        bChanting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The application context only supplies the package name for the explicit intent.
                // The launch itself goes through this activity's startActivity, so no new-task
                // flag is needed.
                startActivity(new Intent(getApplicationContext(), ChantingActivity.class));
            }
        });

        Button bReading = (Button) findViewById(R.id.btnReading);
        bReading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ReadActivity.class));
            }
        });
    }
}
