/*
 * Holds a list of PrehledPorciRadek rows that starts empty; the setter replaces the list reference
 * rather than copying it, so caller and holder share one list.
 */
package com.example.vis_vydej.activity;

import com.example.vis_vydej.data.PrehledPorciRadek;

import java.util.ArrayList;

public class StrankaPrehleduPorci {

    ArrayList<PrehledPorciRadek> kolRadekData =  new ArrayList<>();

    public ArrayList<PrehledPorciRadek> getKolRadekData() {
        return kolRadekData;
    }

    public void setKolRadekData(ArrayList<PrehledPorciRadek> kolRadekData) {
        this.kolRadekData = kolRadekData;
    }


}
