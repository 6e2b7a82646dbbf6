/*
 * Represents one meal order: its record number, kind code, count, timestamp text, serving place,
 * ordering place and portion size. Android components can pass it as a Parcelable through
 * writeToParcel and CREATOR, and it also supports Java serialization. Sorting follows the order of
 * the matching kind in the shared static list MainActivity.kolDruhyJid. Orders of the same kind
 * compare as equal, and an empty list makes every pair equal.
 */
package com.example.vis_vydej.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.vis_vydej.activity.MainActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * objekt udržující jednotlivé objednávky stravy — jako parcel a serializovatelný zároveň.
 */

public class ObjednavkyStrav implements Parcelable, Serializable, Comparable<ObjednavkyStrav> {
    long evCislo = -1;
    String druh = ""; // kód druhu jídla
    int pocet = -1;
    String datCasObjednani = "";    // datum a čas objednání ve formátu yyyyMMddHHmmss
    String vydMisto = "";   // kód místa výdeje
    String objMisto = "";   // kód objednacího místa
    int velikostPorce = 1;

    public ObjednavkyStrav() {
    }

    public ObjednavkyStrav(long evCislo,
                           String druh,
                           int pocet,
                           String datCasObjednani,
                           String vydMisto,
                           String objMisto,
                           int velikostPorce) {
        this.evCislo = evCislo;
        this.druh = druh;
        this.pocet = pocet;
        this.datCasObjednani = datCasObjednani;
        this.vydMisto = vydMisto;
        this.objMisto = objMisto;
        this.velikostPorce = velikostPorce;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, string, int, string,
     * string, string, int. Changing one method without the other shifts every later field.
     */
    public ObjednavkyStrav(Parcel in) {
        this.evCislo = in.readLong();
        this.druh = in.readString();
        this.pocet = in.readInt();
        this.datCasObjednani = in.readString();
        this.vydMisto = in.readString();
        this.objMisto = in.readString();
        this.velikostPorce = in.readInt();
    }

    public long getEvCislo() {
        return evCislo;
    }

    public void setEvCislo(long evCislo) {
        this.evCislo = evCislo;
    }

    public String getDruh() {
        return druh;
    }

    public void setDruh(String druh) {
        this.druh = druh;
    }

    public int getPocet() {
        return pocet;
    }

    public void setPocet(int pocet) {
        this.pocet = pocet;
    }

    /**
     * Parses the stored text on each call with a new formatter rather than returning a stored
     * Date. Non-lenient parsing rejects out-of-range fields, such as a month of 13, instead of
     * rolling them into the next year. On a ParseException it prints the stack trace and returns
     * null, so callers must handle null.
     */
    public Date getDatCasObjednani() {
        Date datCas;
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        timeStampFormat.setLenient(false);

        try {
            datCas = timeStampFormat.parse(datCasObjednani);
        } catch (ParseException e) {
            e.printStackTrace();
            datCas = null;
        }
        return datCas;
    }

    public void setDatCasObjednani(String datCasObjednani) {
        this.datCasObjednani = datCasObjednani;
    }

    public String getVydMisto() {
        return vydMisto;
    }

    public void setVydMisto(String vydMisto) {
        this.vydMisto = vydMisto;
    }

    public String getObjMisto() {
        return objMisto;
    }

    public void setObjMisto(String objMisto) {
        this.objMisto = objMisto;
    }

    public int getVelikostPorce() {
        return velikostPorce;
    }

    public void setVelikostPorce(int velikostPorce) {
        this.velikostPorce = velikostPorce;
    }

    @Override
    public int describeContents() {
        return 0; // no file descriptors
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.evCislo);
        out.writeString(this.druh);
        out.writeInt(this.pocet);
        out.writeString(this.datCasObjednani);
        out.writeString(this.vydMisto);
        out.writeString(this.objMisto);
        out.writeInt(this.velikostPorce);
    }

    /**
     * Android uses this creator to rebuild orders from a Parcel through the Parcel constructor and
     * to allocate typed arrays of orders.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ObjednavkyStrav createFromParcel(Parcel in) {
            return new ObjednavkyStrav(in);
        }

        @Override
        public ObjednavkyStrav[] newArray(int size) {
            return new ObjednavkyStrav[size];
        }
    };

    // řazení podle pořadí druhu v MainActivity.kolDruhyJid; nenalezený druh má pořadí 255
    @Override
    public int compareTo(ObjednavkyStrav objednavkyStrav) {
        // Each call scans the list from its start until both kinds are found, taking the first
        // case-insensitive match for each. Example: this order's kind matches an entry with order
        // 2 and the other kind matches nothing, so 2 is compared with 255 and the result is -1.
        int prevod = 0;
        int prvniShodaDruh = 0;
        int druhaShodaDruh = 0;
        int prvniPoradiDruh = 255;
        int druhePoradiDruh = 255;

        for (int i = 0; i < MainActivity.kolDruhyJid.size(); i++) {
            if (prvniShodaDruh == 0 && MainActivity.kolDruhyJid.get(i).getDruh().equalsIgnoreCase(this.getDruh())) {
                prvniPoradiDruh = MainActivity.kolDruhyJid.get(i).getPoradiDruhu();
                prvniShodaDruh = 1;
            }
            if (druhaShodaDruh == 0 && MainActivity.kolDruhyJid.get(i).getDruh().equalsIgnoreCase(objednavkyStrav.getDruh())) {
                druhePoradiDruh = MainActivity.kolDruhyJid.get(i).getPoradiDruhu();
                druhaShodaDruh =1;
            }

            // Ends the scan once both orders are known. A kind listed twice keeps the order of its
            // first entry.
            if(prvniShodaDruh !=0 && druhaShodaDruh != 0)
                break;
        }

        if (prvniPoradiDruh > druhePoradiDruh)
            prevod = 1;
        else if (prvniPoradiDruh < druhePoradiDruh)
            prevod = -1;
        else
            prevod = 0;

        return prevod;
    }
}
