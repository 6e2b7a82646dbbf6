/*
 * Builds and hands out full file paths for one named set of sounds. The constructor gives each of
 * the sound fields the same directory prefix: the storage root MainActivity.cestaSD, then
 * /Vydej/Zvuky/, then the set's directory name and a closing slash. Each getter joins that prefix
 * with the file name held in the MainActivity static field of the same name. The directory part is
 * fixed per instance when it is built, and the file-name part is read again on every getter call,
 * so a change to a MainActivity name field shows at once in every set.
 */
package com.example.vis_vydej.data;

import com.example.vis_vydej.activity.MainActivity;

/**
 * Pairs a description and a directory name with one path prefix per sound slot, so several sets
 * can share file names and differ only in their directory.
 */
public class SadaZvuku {
    /**
     * Each of these slot fields holds only a directory prefix, never a whole path; the matching
     * getter adds the file name.
     */
    String zPorce1;
    String zPorce2;
    String zPorce3;
    String zPorce4;
    String zPorce5;
    String pPorce1;
    String pPorce2;
    String pPorce3;
    String pPorce4;
    String pPorce5;
    String zPocet1;
    String zPocet2;
    String zPocet3;
    String zPocet4;
    String zPocet5;
    String zPocet6;
    String zPocet7;
    String zPocet8;
    String zPocet9;
    String pPocet1;
    String pPocet2;
    String pPocet3;
    String pPocet4;
    String pPocet5;
    String pPocet6;
    String pPocet7;
    String pPocet8;
    String pPocet9;
    String zAlarm;
    String pAlarm;
    String zDruhSeNevydava;
    String zNeniObjednano;
    String zOpakovanyVydej;
    String zNeznameMedium;
    String zPokusODruhyVydej;
    String pDruhSeNevydava;
    String pNeniObjednano;
    String pNeznameMedium;
    String pOpakovanyVydej;
    String zChybnaSerie;
    String pChybnaSerie;
    String zChybaCteni;
    String pChybaCteni;
    String zPoslatDoKancelare;
    String pPoslatDoKancelare;
    String pPokusODruhyVydej;
    String zJineVydejniMisto;
    String pJineVydejniMisto;
    String zVicenasobnyVydej;
    String pVicenasobnyVydej;
    /**
     * The empty-string defaults are always replaced by the constructor, which assigns both fields
     * before any prefix is built.
     */
    String popis = "";
    String nazevAdresare = "";
    /**
     * Stored and returned by its accessors only; nothing else in this class reads it.
     */
    boolean jePipani = false;
    /**
     * Kept from the constructor; no method here reads it.
     */
    MainActivity ctx;

    /**
     * The arguments are stored first so that the prefix lines below read the new nazevAdresare
     * field rather than the empty default.
     */
    public SadaZvuku(MainActivity ctx, String popis, String nazevAdresare, boolean pipani) {
        this.ctx = ctx;
        this.popis = popis;
        this.nazevAdresare = nazevAdresare;
        jePipani = pipani;


        // Prefix example: with cestaSD "/sd" and nazevAdresare "A" this gives
        // "/sd/Vydej/Zvuky/A/". If either value is null, string concatenation inserts the text
        // "null" instead of failing. cestaSD is read only here, so changing it later leaves this
        // instance's prefixes unchanged.
        zPorce1 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPorce2 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPorce3 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPorce4 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPorce5 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";

        // The p-slots get exactly the same prefix as the z-slots; only the file names added in the
        // getters tell them apart.
        pPorce1 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPorce2 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPorce3 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPorce4 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPorce5 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";

        // Nine zPocet and nine pPocet slots, each with the same shared prefix as every other slot.
        zPocet1 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet2 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet3 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet4 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet5 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet6 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet7 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet8 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPocet9 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";

        pPocet1 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet2 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet3 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet4 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet5 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet6 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet7 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet8 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPocet9 = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";

        // The remaining single-purpose slots also start from that one shared directory, so all
        // files of a set must sit in the same folder.
        zAlarm = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pAlarm = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zDruhSeNevydava = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zNeniObjednano = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zOpakovanyVydej = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zNeznameMedium = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPokusODruhyVydej = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pDruhSeNevydava = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pNeniObjednano = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pNeznameMedium = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pOpakovanyVydej = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zChybnaSerie = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pChybnaSerie = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zChybaCteni = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pChybaCteni = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zPoslatDoKancelare = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPoslatDoKancelare = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pPokusODruhyVydej = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zJineVydejniMisto = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pJineVydejniMisto = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        zVicenasobnyVydej = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";
        pVicenasobnyVydej = MainActivity.cestaSD+"/Vydej/"+"Zvuky"+"/"+nazevAdresare+"/";


    }

    public String getPopis() {
        return popis;
    }

    public void setPopis(String popis) {
        this.popis = popis;
    }

    /**
     * Returns the name stored at construction or by the setter below; the prefixes may still hold
     * a different name.
     */
    public String getNazevAdresare() {
        return nazevAdresare;
    }

    /**
     * Changes only this field and does not rebuild any slot prefix, so getters keep using the
     * directory name that was given to the constructor. To move a set, the slot setters must be
     * called as well.
     */
    public void setNazevAdresare(String nazevAdresare) {
        this.nazevAdresare = nazevAdresare;
    }

    /**
     * Reports the flag passed to the constructor, or the value set later by setJePipani.
     */
    public boolean jePipani() {
        return jePipani;
    }

    public void setJePipani(boolean pipani) {
        jePipani = pipani;
    }

    /**
     * Full-path pattern used by every slot getter: the prefix plus MainActivity.zPorce1. With
     * prefix "/sd/Vydej/Zvuky/A/" and a name "f1" the result is "/sd/Vydej/Zvuky/A/f1". A null
     * name gives a path ending in "null".
     */
    public String getzPorce1() {
        return zPorce1+MainActivity.zPorce1;
    }

    /**
     * Replaces the directory prefix, not the full path. The getter adds no separator, so a value
     * without a trailing slash runs straight into the file name: "/x" plus "f1" gives "/xf1".
     */
    public void setzPorce1(String zPorce1) {
        this.zPorce1 = zPorce1;
    }

    public String getzPorce2() {
        return zPorce2+MainActivity.zPorce2;
    }

    public void setzPorce2(String zPorce2) {
        this.zPorce2 = zPorce2;
    }

    public String getzPorce3() {
        return zPorce3+MainActivity.zPorce3;
    }

    public void setzPorce3(String zPorce3) {
        this.zPorce3 = zPorce3;
    }

    public String getzPorce4() {
        return zPorce4+MainActivity.zPorce4;
    }

    public void setzPorce4(String zPorce4) {
        this.zPorce4 = zPorce4;
    }

    public String getzPorce5() {
        return zPorce5+MainActivity.zPorce5;
    }

    public void setzPorce5(String zPorce5) {
        this.zPorce5 = zPorce5;
    }

    /**
     * Same join as getzPorce1, with the p-side file name taken from MainActivity.pPorce1.
     */
    public String getpPorce1() {
        return pPorce1+MainActivity.pPorce1;
    }

    /**
     * Like every slot setter, this sets only this one slot's prefix; the other slots keep theirs.
     */
    public void setpPorce1(String pPorce1) {
        this.pPorce1 = pPorce1;
    }

    public String getpPorce2() {
        return pPorce2+MainActivity.pPorce2;
    }

    public void setpPorce2(String pPorce2) {
        this.pPorce2 = pPorce2;
    }

    public String getpPorce3() {
        return pPorce3+MainActivity.pPorce3;
    }

    public void setpPorce3(String pPorce3) {
        this.pPorce3 = pPorce3;
    }

    public String getpPorce4() {
        return pPorce4+MainActivity.pPorce4;
    }

    public void setpPorce4(String pPorce4) {
        this.pPorce4 = pPorce4;
    }

    public String getpPorce5() {
        return pPorce5+MainActivity.pPorce5;
    }

    public void setpPorce5(String pPorce5) {
        this.pPorce5 = pPorce5;
    }

    /**
     * The file name comes from MainActivity.zPocet1, read fresh on each call.
     */
    public String getzPocet1() {
        return zPocet1+MainActivity.zPocet1;
    }

    public void setzPocet1(String zPocet1) {
        this.zPocet1 = zPocet1;
    }

    public String getzPocet2() {
        return zPocet2+MainActivity.zPocet2;
    }

    public void setzPocet2(String zPocet2) {
        this.zPocet2 = zPocet2;
    }

    public String getzPocet3() {
        return zPocet3+MainActivity.zPocet3;
    }

    public void setzPocet3(String zPocet3) {
        this.zPocet3 = zPocet3;
    }

    public String getzPocet4() {
        return zPocet4+MainActivity.zPocet4;
    }

    public void setzPocet4(String zPocet4) {
        this.zPocet4 = zPocet4;
    }

    public String getzPocet5() {
        return zPocet5+MainActivity.zPocet5;
    }

    public void setzPocet5(String zPocet5) {
        this.zPocet5 = zPocet5;
    }

    public String getzPocet6() {
        return zPocet6+MainActivity.zPocet6;
    }

    public void setzPocet6(String zPocet6) {
        this.zPocet6 = zPocet6;
    }

    public String getzPocet7() {
        return zPocet7+MainActivity.zPocet7;
    }

    public void setzPocet7(String zPocet7) {
        this.zPocet7 = zPocet7;
    }

    public String getzPocet8() {
        return zPocet8+MainActivity.zPocet8;
    }

    public void setzPocet8(String zPocet8) {
        this.zPocet8 = zPocet8;
    }

    public String getzPocet9() {
        return zPocet9+MainActivity.zPocet9;
    }

    public void setzPocet9(String zPocet9) {
        this.zPocet9 = zPocet9;
    }

    /**
     * pPocet getters follow the zPocet ones, but each reads its own p-named static file name.
     */
    public String getpPocet1() {
        return pPocet1+MainActivity.pPocet1;
    }

    public void setpPocet1(String pPocet1) {
        this.pPocet1 = pPocet1;
    }

    public String getpPocet2() {
        return pPocet2+MainActivity.pPocet2;
    }

    public void setpPocet2(String pPocet2) {
        this.pPocet2 = pPocet2;
    }

    public String getpPocet3() {
        return pPocet3+MainActivity.pPocet3;
    }

    public void setpPocet3(String pPocet3) {
        this.pPocet3 = pPocet3;
    }

    public String getpPocet4() {
        return pPocet4+MainActivity.pPocet4;
    }

    public void setpPocet4(String pPocet4) {
        this.pPocet4 = pPocet4;
    }

    public String getpPocet5() {
        return pPocet5+MainActivity.pPocet5;
    }

    public void setpPocet5(String pPocet5) {
        this.pPocet5 = pPocet5;
    }

    public String getpPocet6() {
        return pPocet6+MainActivity.pPocet6;
    }

    public void setpPocet6(String pPocet6) {
        this.pPocet6 = pPocet6;
    }

    public String getpPocet7() {
        return pPocet7+MainActivity.pPocet7;
    }

    public void setpPocet7(String pPocet7) {
        this.pPocet7 = pPocet7;
    }

    public String getpPocet8() {
        return pPocet8+MainActivity.pPocet8;
    }

    public void setpPocet8(String pPocet8) {
        this.pPocet8 = pPocet8;
    }

    public String getpPocet9() {
        return pPocet9+MainActivity.pPocet9;
    }

    public void setpPocet9(String pPocet9) {
        this.pPocet9 = pPocet9;
    }

    /**
     * Joins the shared prefix with MainActivity.zAlarm; if a setter left the prefix null, the
     * result starts with "null".
     */
    public String getzAlarm() {
        return zAlarm+MainActivity.zAlarm;
    }

    public void setzAlarm(String zAlarm) {
        this.zAlarm = zAlarm;
    }

    /**
     * Same join, using the pAlarm prefix and MainActivity.pAlarm.
     */
    public String getpAlarm() {
        return pAlarm+MainActivity.pAlarm;
    }

    public void setpAlarm(String pAlarm) {
        this.pAlarm = pAlarm;
    }

    /**
     * Each getter in this group pairs a field with the MainActivity static field of the identical
     * name, so a rename on either side has to be matched on the other.
     */
    public String getzDruhSeNevydava() {
        return zDruhSeNevydava+MainActivity.zDruhSeNevydava;
    }

    public void setzDruhSeNevydava(String zDruhSeNevydava) {
        this.zDruhSeNevydava = zDruhSeNevydava;
    }

    public String getzNeniObjednano() {
        return zNeniObjednano+MainActivity.zNeniObjednano;
    }

    public void setzNeniObjednano(String zNeniObjednano) {
        this.zNeniObjednano = zNeniObjednano;
    }

    public String getzOpakovanyVydej() {
        return zOpakovanyVydej+MainActivity.zOpakovanyVydej;
    }

    public void setzOpakovanyVydej(String zOpakovanyVydej) {
        this.zOpakovanyVydej = zOpakovanyVydej;
    }

    public String getzNeznameMedium() {
        return zNeznameMedium+MainActivity.zNeznameMedium;
    }

    public void setzNeznameMedium(String zNeznameMedium) {
        this.zNeznameMedium = zNeznameMedium;
    }

    /**
     * The z and p variants of this slot live far apart in the field list, but they follow the same
     * prefix-plus-name rule as every other slot.
     */
    public String getzPokusODruhyVydej() {
        return zPokusODruhyVydej+MainActivity.zPokusODruhyVydej;
    }

    public void setzPokusODruhyVydej(String zPokusODruhyVydej) {
        this.zPokusODruhyVydej = zPokusODruhyVydej;
    }

    public String getpDruhSeNevydava() {
        return pDruhSeNevydava+MainActivity.pDruhSeNevydava;
    }

    public void setpDruhSeNevydava(String pDruhSeNevydava) {
        this.pDruhSeNevydava = pDruhSeNevydava;
    }

    public String getpNeniObjednano() {
        return pNeniObjednano+MainActivity.pNeniObjednano;
    }

    public void setpNeniObjednano(String pNeniObjednano) {
        this.pNeniObjednano = pNeniObjednano;
    }

    public String getpNeznameMedium() {
        return pNeznameMedium+MainActivity.pNeznameMedium;
    }

    public void setpNeznameMedium(String pNeznameMedium) {
        this.pNeznameMedium = pNeznameMedium;
    }

    public String getpOpakovanyVydej() {
        return pOpakovanyVydej+MainActivity.pOpakovanyVydej;
    }

    public void setpOpakovanyVydej(String pOpakovanyVydej) {
        this.pOpakovanyVydej = pOpakovanyVydej;
    }

    /**
     * The directory part comes from this instance and the file name from the shared static, so two
     * sets with different directories can return different paths for the same name.
     */
    public String getzChybnaSerie() {
        return zChybnaSerie+MainActivity.zChybnaSerie;
    }

    public void setzChybnaSerie(String zChybnaSerie) {
        this.zChybnaSerie = zChybnaSerie;
    }

    public String getpChybnaSerie() {
        return pChybnaSerie+MainActivity.pChybnaSerie;
    }

    public void setpChybnaSerie(String pChybnaSerie) {
        this.pChybnaSerie = pChybnaSerie;
    }

    public String getzChybaCteni() {
        return zChybaCteni+MainActivity.zChybaCteni;
    }

    public void setzChybaCteni(String zChybaCteni) {
        this.zChybaCteni = zChybaCteni;
    }

    public String getpChybaCteni() {
        return pChybaCteni+MainActivity.pChybaCteni;
    }

    public void setpChybaCteni(String pChybaCteni) {
        this.pChybaCteni = pChybaCteni;
    }

    /**
     * If the static name is an empty string, the result is just the directory prefix with its
     * closing slash.
     */
    public String getzPoslatDoKancelare() {
        return zPoslatDoKancelare+MainActivity.zPoslatDoKancelare;
    }

    public void setzPoslatDoKancelare(String zPoslatDoKancelare) {
        this.zPoslatDoKancelare = zPoslatDoKancelare;
    }

    public String getpPoslatDoKancelare() {
        return pPoslatDoKancelare+MainActivity.pPoslatDoKancelare;
    }

    public void setpPoslatDoKancelare(String pPoslatDoKancelare) {
        this.pPoslatDoKancelare = pPoslatDoKancelare;
    }

    /**
     * Declared apart from its z counterpart, but built by the same join as every other slot.
     */
    public String getpPokusODruhyVydej() {
        return pPokusODruhyVydej+MainActivity.pPokusODruhyVydej;
    }

    public void setpPokusODruhyVydej(String pPokusODruhyVydej) {
        this.pPokusODruhyVydej = pPokusODruhyVydej;
    }

    public String getzJineVydejniMisto() {
        return zJineVydejniMisto+MainActivity.zJineVydejniMisto;
    }

    public void setzJineVydejniMisto(String zJineVydejniMisto) {
        this.zJineVydejniMisto = zJineVydejniMisto;
    }

    /**
     * Returns the current pJineVydejniMisto prefix joined with MainActivity.pJineVydejniMisto.
     */
    public String getpJineVydejniMisto() {
        return pJineVydejniMisto+MainActivity.pJineVydejniMisto;
    }

    public void setpJineVydejniMisto(String pJineVydejniMisto) {
        this.pJineVydejniMisto = pJineVydejniMisto;
    }

    public String getzVicenasobnyVydej() {
        return zVicenasobnyVydej+MainActivity.zVicenasobnyVydej;
    }

    public void setzVicenasobnyVydej(String zVicenasobnyVydej) {
        this.zVicenasobnyVydej = zVicenasobnyVydej;
    }

    /**
     * Last slot: the same join, using the pVicenasobnyVydej prefix and the MainActivity name field
     * of that name.
     */
    public String getpVicenasobnyVydej() {
        return pVicenasobnyVydej+MainActivity.pVicenasobnyVydej;
    }

    /**
     * As with the other setters, pass a prefix ending in a slash, or the next getter call joins it
     * straight onto the file name.
     */
    public void setpVicenasobnyVydej(String pVicenasobnyVydej) {
        this.pVicenasobnyVydej = pVicenasobnyVydej;
    }

}
