/*
 * Describes one meal kind that is served: its code, description, abbreviation, linked course code,
 * two sound strings, a tone, a sort-order number and a reader number. Instances sort by the
 * sort-order number alone, so two kinds with the same order compare as equal whatever their codes.
 */
package com.example.vis_vydej.data;

/**
 * třída uchovávající kódy vydávaných druhů a jejich pořadí
 */

public class DruhyJidel implements Comparable<DruhyJidel> {
    String druh = "";
    String popisDruhu = "";
    String zkratkaDruhu = "";
    String jidlo = "";
    String [] zvuk = {"",""};
    String ton = "";
    /**
     * ObjednavkyStrav.compareTo also gives 255 to a kind it cannot find. Unset and unknown kinds
     * therefore sort together, after any kind with a smaller order.
     */
    int poradiDruhu = 255;  // pořadí druhu pro řazení
    int cisloProCtecku = 15;

    public DruhyJidel() {
    }

    /**
     * Sort order and reader number are not parameters here, so they keep their defaults of 255 and
     * 15 until a setter changes them. The zvuk array reference is stored as passed, not copied.
     */
    public DruhyJidel(String druh, String popisDruhu, String zkratkaDruhu, String jidlo, String[] zvuk, String ton) {
        this.druh = druh;
        this.popisDruhu = popisDruhu;
        this.zkratkaDruhu = zkratkaDruhu;
        this.jidlo = jidlo;
        this.zvuk = zvuk;
        this.ton = ton;
    }

    public String getDruh() {
        return druh;
    }

    public void setDruh(String druh) {
        this.druh = druh;
    }

    public String getPopisDruhu() {
        return popisDruhu;
    }

    public void setPopisDruhu(String popisDruhu) {
        this.popisDruhu = popisDruhu;
    }

    public String getZkratkaDruhu() {
        return zkratkaDruhu;
    }

    public void setZkratkaDruhu(String zkratkaDruhu) {
        this.zkratkaDruhu = zkratkaDruhu;
    }

    public String getJidlo() {
        return jidlo;
    }

    public void setJidlo(String jidlo) {
        this.jidlo = jidlo;
    }

    public String[] getZvuk() {
        return zvuk;
    }

    public void setZvuk(String[] zvuk) {
        this.zvuk = zvuk;
    }

    public String getTon() {
        return ton;
    }

    public void setTon(String ton) {
        this.ton = ton;
    }

    public int getPoradiDruhu() {
        return poradiDruhu;
    }

    public void setPoradiDruhu(int poradiDruhu) {
        this.poradiDruhu = poradiDruhu;
    }

    public void setPoradiDruhu(String poradiDruhu) {
        try {
            // Text such as "3" sets order 3. Text that Integer.parseInt rejects, including null,
            // throws an exception that is caught here.
            this.poradiDruhu = Integer.parseInt(poradiDruhu);
        } catch (Exception e) {
            // neplatná hodnota - pořadí zůstává beze změny
        }
    }

    public int getCisloProCtecku() {
        return cisloProCtecku;
    }

    public void setCisloProCtecku(int cisloProCtecku) {
        this.cisloProCtecku = cisloProCtecku;
    }

    @Override
    public int compareTo(DruhyJidel druhyJidel) {
        // Sorts ascending by order. Comparing order 3 with 255 returns -1, so the kind with order
        // 3 comes first.
        if(getPoradiDruhu() > druhyJidel.getPoradiDruhu())
            return 1;
        else if(getPoradiDruhu() < druhyJidel.getPoradiDruhu())
            return -1;
        else
            return 0;
    }
}
