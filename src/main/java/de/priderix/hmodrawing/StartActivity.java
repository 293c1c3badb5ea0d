/*
 * Shows the start screen and sends each of its four buttons to another screen. onCreate makes this
 * activity the click listener of all four buttons. onClick then picks the target activity from the
 * id of the clicked view.
 */
package de.priderix.hmodrawing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import de.priderix.hmodrawing.dynwertecalc.CalcActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawMolekueleActivity;
import de.priderix.hmodrawing.pdfcreator.PDFShowAllActivity;
import de.priderix.hmodrawing.statistik.StatistikActivity;

/**
 * The start screen: one button for each part of the app.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The activity itself is the one listener for every button, so onClick has to tell them
        // apart by view id, and a new button needs both a registration here and a case there.
        findViewById(R.id.buttonDraw).setOnClickListener(this);
        findViewById(R.id.buttonCalc).setOnClickListener(this);
        findViewById(R.id.buttonStats).setOnClickListener(this);
        findViewById(R.id.buttonPdfs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no case falls through the switch and starts nothing.
        switch (v.getId()) {
            case R.id.buttonDraw:
                startActivity(new Intent(this, DrawMolekueleActivity.class));
                break;
            case R.id.buttonCalc:
                // an empty Bundle, so that CalcActivity takes its default range
                startActivity(new Intent(this, CalcActivity.class).putExtras(new Bundle()));
                break;
            case R.id.buttonStats:
                startActivity(new Intent(this, StatistikActivity.class));
                break;
            case R.id.buttonPdfs:
                startActivity(new Intent(this, PDFShowAllActivity.class));
                break;
        }
    }
}
