/*
 * Binds a list of LoadMolecule entries to the rows of the load screen, showing the name, the save
 * date and, for imported entries, the import date. Each row gets delete and export icons whose
 * clicks carry the molecule id back to the hosting activity through LoadListenerActivity; the
 * autosave entry hides both icons. Row views are recycled, so every bind resets the texts and
 * visibilities.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.priderix.hmodrawing.R;

import java.util.List;

public class LoadMoleculeAdapter extends BaseAdapter {
    static final String TAG = "LoadMoleculeAdapter";
    private Context context;
    /**
     * Held by reference; the activity builds a new adapter whenever its list changes.
     */
    private List<LoadMolecule> daten;
    /**
     * Overwritten on each getView call; click listeners capture the id at bind time, so later
     * binds do not change them.
     */
    private LoadMolecule molecule;
    private LoadListenerActivity listenerActivity;

    public LoadMoleculeAdapter(Context context, List<LoadMolecule> daten) {
        this.context = context;
        this.daten = daten;
        // The cast requires the context to be a LoadMoleculeOverviewActivity; any other context
        // throws ClassCastException here.
        this.listenerActivity = (LoadMoleculeOverviewActivity) context;
    }

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it draws the drawable into a
     * new ARGB_8888 bitmap at its intrinsic size, or at 1x1 when either size is not positive.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        // Bitmap pueden ser dibujados en un Canvas
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, since draw paints into whatever bounds the drawable
        // currently has.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public int getCount() {
        return daten.size();
    }

    @Override
    public Object getItem(int position) {
        return daten.get(position);
    }

    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the list offers one, so every field below must be set on each
        // call, not only on first inflation.
        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.molecule_layout, null);

        }

        molecule = (LoadMolecule) daten.get(position);

        //Texte bearbeiten
        TextView textViewName = (TextView) view.findViewById(R.id.textViewMoleculeName);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewMoleculeTime);

        textViewName.setText("" + molecule.getName());
        textViewTime.setText("" + molecule.getDate());

        TextView textViewTimeImportTitle = (TextView) view.findViewById(R.id.textViewMoleculeTimeImportTitle);
        TextView textViewTimeImport = (TextView) view.findViewById(R.id.textViewMoleculeTimeImport);
        // INVISIBLE keeps the space of the import lines, unlike GONE, which is used for the
        // autosave icons below.
        if (molecule.getImported() == 1) {
            textViewTimeImportTitle.setVisibility(View.VISIBLE);
            textViewTimeImport.setVisibility(View.VISIBLE);
            textViewTimeImport.setText("" + molecule.getImportedDate());
        } else {
            textViewTimeImportTitle.setVisibility(View.INVISIBLE);
            textViewTimeImport.setVisibility(View.INVISIBLE);
        }


        //delete button
        ImageView imageViewDelete = (ImageView) view.findViewById(R.id.imageViewMoleculeDelete);
        Drawable mDrawable = ContextCompat.getDrawable(context, R.drawable.trash);
        Bitmap mBitmap = drawableToBitmap(mDrawable);
        // The delete icon is scaled to 60 by 60 pixels; the export icon keeps its own size.
        Bitmap mScaledBitmap = Bitmap.createScaledBitmap(mBitmap, 60, 60, false);
        imageViewDelete.setImageBitmap(mScaledBitmap);
        imageViewDelete.setOnClickListener(new imageViewClickListene(molecule.getId()));
        // Reset to VISIBLE because a recycled view may come from the autosave row, where both
        // icons were set GONE.
        imageViewDelete.setVisibility(View.VISIBLE);

        //export button
        ImageView imageViewExport = (ImageView) view.findViewById(R.id.imageViewMoleculeExport);
        Drawable mexportDrawable = ContextCompat.getDrawable(context, R.drawable.ic_export50);
        Bitmap mexportBitmap = drawableToBitmap(mexportDrawable);
        imageViewExport.setImageBitmap(mexportBitmap);
        imageViewExport.setOnClickListener(new imageViewClickListene(molecule.getId()));
        imageViewExport.setVisibility(View.VISIBLE);

        if (molecule.isAutosaved()) {
            imageViewDelete.setVisibility(View.GONE);
            imageViewExport.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the molecule id; the activity's item click maps the position
        // through its own list.
        return position;
    }

    /**
     * One listener class serves both icons: the field called position holds the molecule id, and
     * onClick picks the action by the clicked view's id.
     */
    private class imageViewClickListene implements View.OnClickListener {
        int position;

        public imageViewClickListene(int value) {
            position = value;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageViewMoleculeDelete:
                    listenerActivity.remove(position);
                    break;
                case R.id.imageViewMoleculeExport:
                    listenerActivity.export(position);
                    break;
            }
        }


    }

}
