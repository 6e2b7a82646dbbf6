/*
 * Holds a course code and its description, and orders courses by code so that a sorted collection
 * lists them by code.
 */
package com.example.vis_vydej.data;

/**
 * třída uchovávající kód chodu a jeho popis
 */

public class ChodyJidel implements Comparable<ChodyJidel>{
    String jidlo = "";
    String popisJidla = "";

    public ChodyJidel() {
    }

    public ChodyJidel(String jidlo, String popisJidla) {
        this.jidlo = jidlo;
        this.popisJidla = popisJidla;
    }

    public String getJidlo() {
        return jidlo;
    }

    public void setJidlo(String jidlo) {
        this.jidlo = jidlo;
    }

    public String getPopisJidla() {
        return popisJidla;
    }

    public void setPopisJidla(String popisJidla) {
        this.popisJidla = popisJidla;
    }

    @Override
    public int compareTo(ChodyJidel chodyJidel) {
        // A null code on either side makes the pair compare as equal. Otherwise String.compareTo
        // gives case-sensitive lexicographic order, so "B" sorts before "a".
        if(getJidlo() == null || chodyJidel.getJidlo() == null)
            return 0;
        else
            return getJidlo().compareTo(chodyJidel.getJidlo());
    }
}
