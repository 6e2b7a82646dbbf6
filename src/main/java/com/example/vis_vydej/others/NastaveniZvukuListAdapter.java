/*
 * Adapter that lists SadaZvuku items. Each row shows the item's getPopis text, styled like the
 * rows of the Schema list.
 */
package com.example.vis_vydej.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.activity.MainActivity;
import com.example.vis_vydej.data.SadaZvuku;

public class NastaveniZvukuListAdapter extends ArrayAdapter<SadaZvuku> {

    private final Context context;
    private final SadaZvuku[] sadyZvuku;

    public NastaveniZvukuListAdapter(Context context, SadaZvuku[] sadyZvuku) {
        // The layout given to super is only what ArrayAdapter keeps; visible rows come from the
        // listview_row_nastaveni_vzhledu layout inflated in getView.
        super(context, R.layout.list_vydej_na_jmeno, sadyZvuku);
        this.context = context;
        this.sadyZvuku = sadyZvuku;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call builds a fresh row instead of recycling convertView, so background and text
        // colour are always applied anew.
        View rowView = inflater.inflate(R.layout.listview_row_nastaveni_vzhledu, parent, false);

        rowView.setBackgroundResource(R.drawable.nastaveni_list_bg);

        TextView textView = (TextView) rowView.findViewById(R.id.rowTextViewNastaveni);

        // The text colour is read from MainActivity.schemaAktualni each time a row is drawn, and
        // that field must be non-null by then.
        textView.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());

        textView.setText(sadyZvuku[position].getPopis());

        return rowView;
    }
}
