/*
 * One row of the served-portions overview, keyed by kind code and portion size, with counts of
 * ordered and served portions. Rows sort by kind code first and by portion size second.
 */
package com.example.vis_vydej.data;

/**
 * třída reprezentující jednu položku přehledu vydaných porcí
 */

public class PrehledPorciRadek implements Comparable<PrehledPorciRadek>{
    String druh = "";
    int velikostPorce = -1;
    int objednano = 0;
    int vydano = 0;

    /**
     * Both counts start at zero, so the row reports nothing ordered or served until a setter
     * changes them.
     */
    public PrehledPorciRadek(String druh, int velikostPorce) {
        this.druh = druh;
        this.velikostPorce = velikostPorce;
    }

    public PrehledPorciRadek(String druh, int velikostPorce, int objednano, int vydano) {
        this.druh = druh;
        this.velikostPorce = velikostPorce;
        this.objednano = objednano;
        this.vydano = vydano;
    }

    public String getDruh() {
        return druh;
    }

    public void setDruh(String druh) {
        this.druh = druh;
    }

    public int getVelikostPorce() {
        return velikostPorce;
    }

    public void setVelikostPorce(int velikostPorce) {
        this.velikostPorce = velikostPorce;
    }

    public int getObjednano() {
        return objednano;
    }

    public void setObjednano(int objednano) {
        this.objednano = objednano;
    }

    public int getVydano() {
        return vydano;
    }

    public void setVydano(int vydano) {
        this.vydano = vydano;
    }

    @Override
    public int compareTo(PrehledPorciRadek prehledPorciRadek) {
        // A null code on either side makes the rows equal. Example: ("A", 2) against ("A", 1) has
        // equal codes, so the sizes decide and the result is 1. ("B", 1) against ("A", 2) returns
        // the positive code comparison without looking at the sizes.
        if(getDruh() == null || prehledPorciRadek.getDruh() == null)
            return 0;
        else{ // řadí podle druhu, při shodě druhů podle velikosti porce
            if(getDruh().compareTo(prehledPorciRadek.getDruh()) == 0) {
                if (getVelikostPorce() > prehledPorciRadek.getVelikostPorce())
                    return 1;
                else if (getVelikostPorce() < prehledPorciRadek.getVelikostPorce())
                    return -1;
                else
                    return 0;
            } else
                return getDruh().compareTo(prehledPorciRadek.getDruh());
        }
    }
}
