/*
 * One row of the served-portions overview: a meal kind with its ordered, served and remaining
 * counts. The remaining count is stored as passed and is not derived here from the other two.
 */
package com.example.vis_vydej.data;

/**
 * Třída jedné položky přehledu vydaných porcí
 */

public class DruhyPrehledJid
{
    DruhyJidel druh;
    /**
     * The -1 defaults never survive construction, because the only constructor assigns all four
     * fields.
     */
    int objednano = -1;
    int vydano = -1;
    int zbyva = -1;

    public DruhyPrehledJid(DruhyJidel druh, int objednano, int vydano, int zbyva) {
        this.druh = druh;
        this.objednano = objednano;
        this.vydano = vydano;
        this.zbyva = zbyva;
    }

    public DruhyJidel getDruh() {
        return druh;
    }

    public void setDruh(DruhyJidel druh) {
        this.druh = druh;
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

    public int getZbyva() {
        return zbyva;
    }

    public void setZbyva(int zbyva) {
        this.zbyva = zbyva;
    }
}
