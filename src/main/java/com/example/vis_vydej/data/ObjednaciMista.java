/*
 * Holds an ordering place as a code paired with its description. Both are empty strings after the
 * no-argument constructor, and the setters change them without any validation.
 */
package com.example.vis_vydej.data;

/**
 * uchovává informace o jednotlivých objednacích místech
 */

public class ObjednaciMista {
    String objMisto = "";
    String popisObjMista = "";

    public ObjednaciMista() {
    }

    public ObjednaciMista(String objMisto, String popisObjMista) {
        this.objMisto = objMisto;
        this.popisObjMista = popisObjMista;
    }

    public String getObjMisto() {
        return objMisto;
    }

    public void setObjMisto(String objMisto) {
        this.objMisto = objMisto;
    }

    public String getPopisObjMista() {
        return popisObjMista;
    }

    public void setPopisObjMista(String popisObjMista) {
        this.popisObjMista = popisObjMista;
    }
}
