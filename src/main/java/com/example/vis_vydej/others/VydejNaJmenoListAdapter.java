/*
 * Adapter that lists diners (Stravnik) as rows. Each row shows a name and a class or
 * distinguishing label, with the current search term highlighted in blue inside the name. The term
 * is held in the public vyhledavany field and is located in each diner's diacritic-free name.
 */
package com.example.vis_vydej.others;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.activity.MainActivity;
import com.example.vis_vydej.data.Stravnik;

public class VydejNaJmenoListAdapter extends ArrayAdapter<Stravnik> {

    private final Context context;
    private final Stravnik[] stravnici;
    public String vyhledavany = "";

    public VydejNaJmenoListAdapter(Context context, Stravnik[] stravnici, String vyhledavany) {
        super(context, R.layout.list_vydej_na_jmeno, stravnici);
        this.context = context;
        this.stravnici = stravnici;
        this.vyhledavany = vyhledavany;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_vydej_na_jmeno, parent, false);

        rowView.setBackgroundResource(R.drawable.nastaveni_list_bg);

        TextView jmeno = (TextView) rowView.findViewById(R.id.jmeno);
        TextView trida = (TextView) rowView.findViewById(R.id.trida);

        jmeno.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        trida.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        // A non-empty getRozlisInfo takes precedence over getTrida as the row's second text.
        if(!stravnici[position].getRozlisInfo().equals(""))
            trida.setText(stravnici[position].getRozlisInfo());
        else
            trida.setText(stravnici[position].getTrida());

        // Dots, commas, underscores and hyphens are removed from the name that is displayed.
        String jmenoCisteni = stravnici[position].getJmeno().replaceAll("[.,_-]", "");

        // The match is found in getJmenoBezDiakritiky but cut from the cleaned name, so the two
        // strings must line up. For example, Novák Jan, its form Novak Jan and the term vak give
        // positions 2 and 5, which yields No, then a blue vák, then Jan. The term must occur in
        // the name, because -1 would make substring throw. An empty term gives an empty highlight.
        int vyrazPozice = stravnici[position].getJmenoBezDiakritiky().indexOf(vyhledavany);
        int vyrazDelka = vyrazPozice + vyhledavany.length();

        // zvýraznění hledaného výrazu ve jméně
        jmeno.setText(Html.fromHtml(jmenoCisteni.substring(0, vyrazPozice)
                + "<font color=#1B49FD>" + jmenoCisteni.substring(vyrazPozice, vyrazDelka) + "</font>"
                + jmenoCisteni.substring(vyrazDelka, jmenoCisteni.length())));

        return rowView;
    }
}
