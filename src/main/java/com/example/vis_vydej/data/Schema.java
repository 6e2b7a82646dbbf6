/*
 * Holds one display scheme: five text colors plus image paths for buttons and backgrounds, which
 * the screen code reads through getters. The first constructor builds the built-in scheme, which
 * always draws images from the app's bundled drawables. The second builds an external scheme from
 * strings, parses its colors and points every image at a file in the scheme's own folder under
 * cestaSD. Each image getter loads its file again on every call; if the file yields no drawable,
 * it logs the path and returns the bundled drawable of the same name. So an external scheme may
 * supply only some of its images.
 */
package com.example.vis_vydej.data;

import static com.example.vis_vydej.activity.MainActivity.cestaSD;
import static com.example.vis_vydej.activity.MainActivity.zapisProtokol;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.example.vis_vydej.R;
import com.example.vis_vydej.activity.MainActivity;

/** Objekt schéma obsahuje barvy pro text v tlačítkách
 * A barvy pro text okna hlavního
 * A cesty k obrázkům tlačítek. Pokud obrázek není k dispozici je použit obrázek defaultního schématu.
 */
public class Schema {
    /**
     * Chooses where every image getter loads from: true means the bundled R.drawable resources,
     * false means the files whose paths the second constructor builds.
     */
    boolean isDefault=false;
    String popis=""; // Popisný název schématu
    String nazevAdresare=""; // Název adresáře na SD kartě! Adresář je v adresáři Vydej/Schemata
    /**
     * These initializers run before either constructor body, so they are also the values left in
     * place when an external scheme's color string fails to parse.
     */
    int barvaTextuTlacitka=Color.parseColor("#ffffff");
    int barvaTextuPopisky=Color.parseColor("#373737");
    int barvaTextuHodnoty1=Color.parseColor("#000000");
    int barvaTextuHodnoty2=Color.parseColor("#335cba");
    int barvaTextuNadpisy=Color.parseColor("#0d4c86");
    /**
     * Needed only for getResources() when a getter falls back to a bundled drawable.
     */
    MainActivity ctx;

    /**
     * Image file paths, set only by the external-scheme constructor; the built-in scheme leaves
     * them null and its getters never read them.
     */
    String imgBjidlo;
    String imgBjidlo2;
    String imgBnastaveni;
    String imgBpoctyJidel;
    String imgBpoctyPorci;
    String imgBpokracuj;
    String imgBpokracujVyd;
    String imgBpozastavit;
    String imgBvpred;
    String imgBvyhledat;
    String imgBvzad;
    String imgCidle43;
    String imgDidle43;
    String imgEidle43;
    String imgPorce1;
    String imgPorce2;
    String imgPorce3;
    String imgPorce4;
    String imgPorce5;
    String imgPrehled3b43;
    String imgPrehled343;
    String imgToastBack;
    String imgVydej043;
    String imgVydej143;
    String imgVydej343;
    String imgZavolat;
    String imgZrusit;

    /** Vnitřní schéma */
    public Schema(MainActivity ctx) {
        // Built-in scheme: it has an empty directory name and no image paths, and its colors are
        // the same as the field defaults.
        this.ctx=ctx;
        isDefault=true;
        // The description comes from a static text in MainActivity, so it must be set before this
        // runs.
        popis=MainActivity.textVychoziSchema;
        nazevAdresare="";
        barvaTextuTlacitka=Color.parseColor("#ffffff");
        barvaTextuPopisky=Color.parseColor("#373737");
        barvaTextuHodnoty1=Color.parseColor("#000000");
        barvaTextuHodnoty2=Color.parseColor("#335cba");
        barvaTextuNadpisy=Color.parseColor("#0d4c86");
    }

    /** Vnější schéma  */
    public Schema(MainActivity ctx, String popis, String nazevAdresare, String barvaTextuTlacitka, String barvaTextuPopisky,
                  String barvaTextuHodnoty1, String barvaTextuHodnoty2, String barvaTextuNadpisy) {
        // External scheme: each color string is parsed on its own, so one bad color does not stop
        // the others from loading.
        this.ctx=ctx;
        isDefault=false;
        this.popis=popis;
        this.nazevAdresare=nazevAdresare;
        // A string that Color.parseColor rejects or cannot read (empty or null) is logged with
        // category 'T' and the field keeps its default, so a faulty color never stops the scheme
        // from being built.
        try {this.barvaTextuTlacitka=Color.parseColor(barvaTextuTlacitka);} catch (RuntimeException e) {zapisProtokol("Barva textu tlacitka ve schéma = "+nazevAdresare+" je zadána ve špatném formátu",'T');}
        try {this.barvaTextuPopisky=Color.parseColor(barvaTextuPopisky);} catch (RuntimeException e) {zapisProtokol("Barva textu popisky ve schéma = "+nazevAdresare+" je zadána ve špatném formátu",'T');}
        try {this.barvaTextuHodnoty1=Color.parseColor(barvaTextuHodnoty1);} catch (RuntimeException e) {zapisProtokol("Barva textu hodnoty1 ve schéma = "+nazevAdresare+" je zadána ve špatném formátu",'T');}
        try {this.barvaTextuHodnoty2=Color.parseColor(barvaTextuHodnoty2);} catch (RuntimeException e) {zapisProtokol("Barva textu hodnoty2 ve schéma = "+nazevAdresare+" je zadána ve špatném formátu",'T');}
        try {this.barvaTextuNadpisy=Color.parseColor(barvaTextuNadpisy);} catch (RuntimeException e) {zapisProtokol("Barva textu nadpis ve schéma = "+nazevAdresare+" je zadána ve špatném formátu",'T');}
        // Every path is cestaSD + "/Vydej/Schemata/" + directory name + a fixed file name; with
        // directory "Modre", this one is cestaSD/Vydej/Schemata/Modre/Bjidlo.png. File names
        // differ in case from the field names, e.g. Bpoctyjidel.png.
        imgBjidlo=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bjidlo.png";
        imgBjidlo2=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bjidlo2.png";
        imgBnastaveni=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bnastaveni.png";
        imgBpoctyJidel=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bpoctyjidel.png";
        imgBpoctyPorci=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bpoctyporci.png";
        imgBpokracuj=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bpokracuj.png";
        imgBpokracujVyd=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bpokracujvyd.png";
        imgBpozastavit=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bpozastavit.png";
        imgBvpred=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bvpred.png";
        imgBvyhledat=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bvyhledat.png";
        imgBvzad=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/Bvzad.png";
        imgCidle43=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/cidle43.png";
        imgDidle43=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/didle43.png";
        imgEidle43=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/eidle43.png";
        imgPorce1=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/porce1.png";
        imgPorce2=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/porce2.png";
        imgPorce3=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/porce3.png";
        imgPorce4=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/porce4.png";
        imgPorce5=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/porce5.png";
        imgPrehled3b43=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/prehled3b43.png";
        imgPrehled343=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/prehled343.png";
        imgToastBack=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/toastback.png";
        imgVydej043=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/vydej043.png";
        imgVydej143=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/vydej143.png";
        imgVydej343=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/vydej343.png";
        imgZavolat=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/zavolat.png";
        imgZrusit=cestaSD+"/Vydej/Schemata/"+nazevAdresare+"/zrusit.png";
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The getters read this flag on every call, so changing it takes effect on the next image
     * lookup without rebuilding the object.
     */
    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getPopis() {
        return popis;
    }

    public void setPopis(String popis) {
        this.popis = popis;
    }

    public String getNazevAdresare() {
        return nazevAdresare;
    }

    /**
     * Only the name changes: the image paths were built from the directory name in the
     * constructor, so they still point at the old folder.
     */
    public void setNazevAdresare(String nazevAdresare) {
        this.nazevAdresare = nazevAdresare;
    }

    public int getBarvaTextuTlacitka() {
        return barvaTextuTlacitka;
    }

    /**
     * Unlike the constructor, this setter does not catch the IllegalArgumentException from
     * Color.parseColor, so an invalid string reaches the caller and the old color stays.
     */
    public void setBarvaTextuTlacitka(String barva) {
        this.barvaTextuTlacitka = Color.parseColor(barva);
    }

    public int getBarvaTextuPopisky() {
        return barvaTextuPopisky;
    }

    public void setBarvaTextuPopisky(String barva) {
        this.barvaTextuPopisky = Color.parseColor(barva);
    }

    public int getBarvaTextuHodnoty1() {
        return barvaTextuHodnoty1;
    }

    public void setBarvaTextuHodnoty1(String barva) {
        this.barvaTextuHodnoty1 = Color.parseColor(barva);
    }

    public int getBarvaTextuHodnoty2() {
        return barvaTextuHodnoty2;
    }

    public void setBarvaTextuHodnoty2(String barva) {
        this.barvaTextuHodnoty2 = Color.parseColor(barva);
    }

    public int getBarvaTextuNadpisy() {
        return barvaTextuNadpisy;
    }

    public void setBarvaTextuNadpisy(String barva) {
        this.barvaTextuNadpisy = Color.parseColor(barva);
    }

    /**
     * Every image getter below follows this pattern: an external scheme tries its file first and
     * falls back to the bundled drawable of the same name, while the built-in scheme goes straight
     * to the bundled one.
     */
    public Drawable getImgBjidlo() {
        Drawable d;
        if (isDefault!=true) {
            // Drawable.createFromPath decodes the file on each call and returns null when the file
            // is missing or cannot be decoded as an image.
            d = Drawable.createFromPath(imgBjidlo);
            if (d == null) {
                // A missing file is logged with category 'S' on every call, so a scheme without
                // this image logs again each time the button is drawn.
                zapisProtokol("Obrázek schéma:" + imgBjidlo + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bjidlo);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bjidlo);
        return d;
    }

    /**
     * Same file-then-bundled lookup as getImgBjidlo, for Bjidlo2.png and R.drawable.bjidlo2.
     */
    public Drawable getImgBjidlo2() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBjidlo2);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBjidlo2 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bjidlo2);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bjidlo2);
        return d;
    }

    /**
     * Falls back to R.drawable.bnastaveni when Bnastaveni.png in the scheme folder cannot be
     * loaded.
     */
    public Drawable getImgBnastaveni() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBnastaveni);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBnastaveni + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bnastaveni);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bnastaveni);
        return d;
    }

    /**
     * The file is Bpoctyjidel.png in lowercase; a scheme folder holding BpoctyJidel.png would fall
     * back to the bundled image on a case-sensitive file system.
     */
    public Drawable getImgBpoctyJidel() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBpoctyJidel);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBpoctyJidel + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bpoctyjidel);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bpoctyjidel);
        return d;
    }

    /**
     * The file is Bpoctyporci.png in lowercase, with the fallback R.drawable.bpoctyporci.
     */
    public Drawable getImgBpoctyPorci() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBpoctyPorci);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBpoctyPorci + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bpoctyporci);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bpoctyporci);
        return d;
    }

    /**
     * Falls back to R.drawable.bpokracuj when Bpokracuj.png cannot be loaded.
     */
    public Drawable getImgBpokracuj() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBpokracuj);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBpokracuj + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bpokracuj);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bpokracuj);
        return d;
    }

    /**
     * Loads Bpokracujvyd.png and falls back to R.drawable.bpokracujvyd.
     */
    public Drawable getImgBpokracujVyd() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBpokracujVyd);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBpokracujVyd + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bpokracujvyd);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bpokracujvyd);
        return d;
    }

    /**
     * Loads Bpozastavit.png and falls back to R.drawable.bpozastavit.
     */
    public Drawable getImgBpozastavit() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBpozastavit);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBpozastavit + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bpozastavit);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bpozastavit);
        return d;
    }


    /**
     * Loads Bvpred.png and falls back to R.drawable.bvpred; getImgBvzad has the same shape.
     */
    public Drawable getImgBvpred() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBvpred);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBvpred + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bvpred);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bvpred);
        return d;
    }

    /**
     * Loads Bvyhledat.png and falls back to R.drawable.bvyhledat.
     */
    public Drawable getImgBvyhledat() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBvyhledat);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBvyhledat + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bvyhledat);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bvyhledat);
        return d;
    }

    /**
     * Loads Bvzad.png and falls back to R.drawable.bvzad.
     */
    public Drawable getImgBvzad() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgBvzad);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgBvzad + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.bvzad);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.bvzad);
        return d;
    }

    /**
     * Unlike the button images, this file name starts in lowercase: cidle43.png, falling back to
     * R.drawable.cidle43.
     */
    public Drawable getImgCidle43() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgCidle43);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgCidle43 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.cidle43);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.cidle43);
        return d;
    }

    /**
     * Loads didle43.png and falls back to R.drawable.didle43.
     */
    public Drawable getImgDidle43() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgDidle43);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgDidle43 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.didle43);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.didle43);
        return d;
    }

    /**
     * Loads eidle43.png and falls back to R.drawable.eidle43.
     */
    public Drawable getImgEidle43() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgEidle43);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgEidle43 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.eidle43);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.eidle43);
        return d;
    }

    /**
     * One of five portion images that getImgPorceX picks from; it is also what getImgPorceX
     * returns for any count below 1.
     */
    public Drawable getImgPorce1() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPorce1);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPorce1 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.porce1);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.porce1);
        return d;
    }

    public Drawable getImgPorce2() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPorce2);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPorce2 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.porce2);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.porce2);
        return d;
    }

    public Drawable getImgPorce3() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPorce3);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPorce3 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.porce3);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.porce3);
        return d;
    }

    public Drawable getImgPorce4() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPorce4);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPorce4 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.porce4);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.porce4);
        return d;
    }

    /**
     * getImgPorceX returns this for any count above 5.
     */
    public Drawable getImgPorce5() {
        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPorce5);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPorce5 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.porce5);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.porce5);
        return d;
    }

    /**
     * Maps a portion count to one of the five portion images, so callers can pass a raw count
     * without checking it.
     */
    public Drawable getImgPorceX(int porce) {
        // Counts outside 1..5 are clamped to the nearest end: 7 becomes 5 and returns
        // getImgPorce5(), while 0 or -3 becomes 1 and returns getImgPorce1().
        if ( porce>5 ) porce=5;
        else if (porce<1) porce=1;
        Drawable d;
        // Each case calls the matching getter, so the file-then-bundled fallback and its logging
        // apply here too.
        switch (porce) {
            case 1: {d = getImgPorce1(); break;}
            case 2: {d = getImgPorce2(); break;}
            case 3: {d = getImgPorce3(); break;}
            case 4: {d = getImgPorce4(); break;}
            case 5: {d = getImgPorce5(); break;}
            default: d = getImgPorce1();
        }
        return d;
    }

    /**
     * Loads prehled3b43.png and falls back to R.drawable.prehled3b43.
     */
    public Drawable getImgPrehled3b43() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPrehled3b43);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPrehled3b43 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.prehled3b43);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.prehled3b43);
        return d;
    }

    /**
     * Loads prehled343.png and falls back to R.drawable.prehled343.
     */
    public Drawable getImgPrehled343() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgPrehled343);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgPrehled343 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.prehled343);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.prehled343);
        return d;
    }

    /**
     * Loads toastback.png from the scheme folder, and otherwise uses R.drawable.toastback.
     */
    public Drawable getImgToastBack() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgToastBack);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgToastBack + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.toastback);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.toastback);
        return d;
    }

    /**
     * Loads vydej043.png and falls back to R.drawable.vydej043.
     */
    public Drawable getImgVydej043() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgVydej043);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgVydej043 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.vydej043);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.vydej043);
        return d;
    }

    /**
     * Loads vydej143.png and falls back to R.drawable.vydej143.
     */
    public Drawable getImgVydej143() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgVydej143);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgVydej143 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.vydej143);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.vydej143);
        return d;
    }

    /**
     * Loads vydej343.png and falls back to R.drawable.vydej343.
     */
    public Drawable getImgVydej343() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgVydej343);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgVydej343 + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.vydej343);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.vydej343);
        return d;
    }

    /**
     * Loads zavolat.png and falls back to R.drawable.zavolat.
     */
    public Drawable getImgZavolat() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgZavolat);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgZavolat + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.zavolat);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.zavolat);
        return d;
    }

    /**
     * Loads zrusit.png and falls back to R.drawable.zrusit, the last of the image getters that
     * share the lookup pattern of getImgBjidlo.
     */
    public Drawable getImgZrusit() {

        Drawable d;
        if (isDefault!=true) {
            d = Drawable.createFromPath(imgZrusit);
            if (d == null) {
                zapisProtokol("Obrázek schéma:" + imgZrusit + " není dostupný", 'S');
                d = ctx.getResources().getDrawable(R.drawable.zrusit);
            }
        } else d=ctx.getResources().getDrawable(R.drawable.zrusit);
        return d;
    }
}
