/*
 * Adapter that turns a list of PSEAtom objects into list rows. getCount and getItem read straight
 * from the list handed to the constructor. getView reuses a recycled row, or inflates pse_layout
 * when there is none, then fills in number, symbol, name and hint, and hides the hint and its
 * title when the hint is empty.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.pse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.priderix.hmodrawing.R;

import java.util.List;

/**
 * Adapter für die PSE-Liste
 */
public class PSEAdapter extends BaseAdapter {
    static final String TAG = "PSEAdapter";

    //aktuelles PSE-Atom des Adapters
    private PSEAtom pseAtom;

    //Liste mit PSE-Atomen
    private List<PSEAtom> daten;

    //Kontext des Adapters (Activity)
    private Context context;

    //Konstruktor
    public PSEAdapter(Context context, List<PSEAtom> daten) {
        //Liste mit PSE-Atomen
        this.context = context;
        // Keeps the caller's list itself, so the rows follow whatever that list holds when they
        // are drawn.
        this.daten = daten;
    }

    @Override
    public int getCount() {
        return daten.size();
    }

    @Override
    public Object getItem(int position) {
        return daten.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the row position: row 5 gets ID 5, whatever the atom's number is.
        return position;
    }

    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //wenn View noch nicht erstellt wurde
        if (convertView == null) {

            //findet Kontext des Adapters...
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //holt aus pse_layout.xml eine Zeile
            convertView = inflater.inflate(R.layout.pse_layout, null);

        }

        //aktuelle Element
        pseAtom = daten.get(position);

        //TextViews für Nummer, Symbol, Name und Hinweis
        TextView tvPSE_id = (TextView) convertView.findViewById(R.id.tvPSE_id);
        TextView tvPse_Symbol = (TextView) convertView.findViewById(R.id.tvPse_Symbol);
        TextView tvPse_name = (TextView) convertView.findViewById(R.id.tvPse_name);
        TextView tvPse_hint = (TextView) convertView.findViewById(R.id.tvPse_hint);
        TextView tvPse_hint_title = (TextView) convertView.findViewById(R.id.tvPse_HintTitle);

        // Shows both views again first, because a recycled row may still have them hidden from an
        // earlier atom with an empty hint.
        tvPse_hint.setVisibility(View.VISIBLE);
        tvPse_hint_title.setVisibility(View.VISIBLE);





        //Set Text an den TextViews

        tvPSE_id.setText(pseAtom.getNumber()+"");
        tvPse_Symbol.setText(pseAtom.getSymbol());
        tvPse_name.setText(pseAtom.getName());
        tvPse_hint.setText(pseAtom.getHint());

        // Only an exactly empty hint hides the views; a hint made of spaces is still shown.
        if(pseAtom.getHint().equals("")) {
            tvPse_hint.setVisibility(View.GONE);
            tvPse_hint_title.setVisibility(View.GONE);
        }





        // When a recycled view was passed in, that same view is returned, now refilled.
        return convertView;
    }
}
