/*
 * Builds a table from six double arrays passed in the intent extras. It adds a header row of
 * titles, then one row for each entry of the x column. Each row shows the x value as a whole
 * number, then each series value followed by the beta string.
 */
package de.priderix.hmodrawing.dynwertecalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.priderix.hmodrawing.R;

/**
 * The values of the ring and chain chart as a table: n, then one column per series. The arrays
 * are missing while the calculation still runs; then only the header is shown.
 */
public class CalcTableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_table_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.ring_kette_tabelle));

        Bundle b = getIntent().getExtras();
        String ringe = getResources().getString(R.string.ringe), ketten = getResources().getString(R.string.ketten);
        String hmo = getResources().getString(R.string.hmo), moebius = getResources().getString(R.string.moebius);
        String[] titles = {getResources().getString(R.string.zentren), ringe + " " + hmo, ringe + " " + moebius,
                ketten + " " + hmo, ketten + " " + moebius, getResources().getString(R.string.antiPauli)};
        // The order here must match titles: column 0 holds the x values and the other five hold
        // one series each.
        double[][] columns = {b.getDoubleArray("xValues"), b.getDoubleArray("ringHmo"), b.getDoubleArray("ringMoeb"),
                b.getDoubleArray("ketteHmo"), b.getDoubleArray("ketteMoeb"), b.getDoubleArray("antiPauli")};

        TableLayout table = findViewById(R.id.tableCalc);
        table.addView(makeRow(titles));
        // The x array alone sets the row count, so when it is missing only the header is shown;
        // every series that is present must be at least as long as x, or reading index i throws.
        int rows = columns[0] == null ? 0 : columns[0].length;
        for (int i = 0; i < rows; i++) {
            String[] cells = new String[columns.length];
            // The cast cuts off the fraction, so 6.0 is shown as "6".
            cells[0] = "" + (int) columns[0][i];
            for (int j = 1; j < columns.length; j++) {
                // A missing series still fills its cells with "", which keeps the later columns
                // under their titles.
                cells[j] = columns[j] == null ? "" : columns[j][i] + " " + Html.fromHtml(getResources().getString(R.string.beta));
            }
            table.addView(makeRow(cells));
        }
    }

    private TableRow makeRow(String[] cells) {
        TableRow row = new TableRow(this);
        for (String cell : cells) {
            TextView textView = new TextView(this);
            textView.setText(cell);
            // The padding is in raw pixels and is not scaled by density.
            textView.setPadding(8, 4, 8, 4);
            row.addView(textView);
        }
        return row;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
