/*
 * Shows thumbnail pictures in a grid and opens the full picture in a dialog when one is tapped.
 * Both file paths arrive as two parallel string arrays in the intent extras. The adapter reads
 * only imageThumbName, while the click listener reads imageName at the same position, so both
 * arrays must have the same length and order.
 */
package de.priderix.hmodrawing.cachedbitmaps.ui;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import de.priderix.hmodrawing.R;

/**
 * The orbital pictures as a grid of thumbnails; a tap shows the full picture.
 */
public class ImageGridActivity extends AppCompatActivity {

    /**
     * Paths of the full pictures, indexed like imageThumbName; a null entry means that position
     * has no full picture.
     */
    private String[] imageName;
    private String[] imageThumbName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_grid_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.hueckel_koeff));

        Bundle extras = getIntent().getExtras();
        imageName = extras.getStringArray("imageName");
        imageThumbName = extras.getStringArray("imageThumbName");

        GridView gridView = findViewById(R.id.gridImages);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The grid length comes from the thumbnail array alone, so imageName must have at
                // least as many entries.
                return imageThumbName.length;
            }

            @Override
            public Object getItem(int position) {
                return imageThumbName[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused; this adapter only ever returns ImageViews, so the
                // cast holds.
                ImageView imageView = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                // an orbital whose picture could not be saved has no path
                imageView.setImageBitmap(imageThumbName[position] == null ? null : BitmapFactory.decodeFile(imageThumbName[position]));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a position without a full picture does nothing.
                if (imageName[position] == null) return;
                ImageView imageView = new ImageView(ImageGridActivity.this);
                imageView.setImageBitmap(BitmapFactory.decodeFile(imageName[position]));
                new AlertDialog.Builder(ImageGridActivity.this).setView(imageView).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
