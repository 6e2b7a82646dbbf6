/*
 * Adapter that shows an array of Schema objects as list rows. Each row shows only the item's
 * getPopis text, coloured by the currently active schema.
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
import com.example.vis_vydej.data.Schema;

public class NastaveniVzhleduListAdapter extends ArrayAdapter<Schema> {

    private final Context context;
    private final Schema[] schemata;

    /**
     * The layout passed to super is not the one rows are built from, because getView inflates its
     * own row layout for every position.
     */
    public NastaveniVzhleduListAdapter(Context context, Schema[] schemata) {
        super(context, R.layout.list_vydej_na_jmeno, schemata);
        this.context = context;
        this.schemata = schemata;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row gets a
        // fresh background and colour.
        View rowView = inflater.inflate(R.layout.listview_row_nastaveni_vzhledu, parent, false);

        rowView.setBackgroundResource(R.drawable.nastaveni_list_bg);

        TextView textView = (TextView) rowView.findViewById(R.id.rowTextViewNastaveni);

        // The colour comes from the static MainActivity.schemaAktualni, so that field must be set
        // before the list draws, and a later change appears only on rows drawn afterwards.
        textView.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());

        textView.setText(schemata[position].getPopis());

        return rowView;
    }
}
