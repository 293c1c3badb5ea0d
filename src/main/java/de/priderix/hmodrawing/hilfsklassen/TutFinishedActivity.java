/*
 * Shows the info layout with the tutorial title and the tutorial-finished text, under a toolbar
 * whose up arrow goes back.
 */
package de.priderix.hmodrawing.hilfsklassen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import de.priderix.hmodrawing.R;

/**
 * Shown once after the first calculation that ends the tutorial.
 */
public class TutFinishedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.tutorial_title));
        TextView textView = findViewById(R.id.textViewInfo);
        textView.setText(getResources().getString(R.string.tut_finished));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key instead of opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
