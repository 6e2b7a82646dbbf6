/*
 * Groups helper operations for one MainActivity. It writes a number to the reader's display over
 * the serial device guarded by ctx.ftDevLock, and numbers meal kinds for that display. It keeps
 * the system key-layout file in line with the button settings, closes open overview and issue
 * screens, and unpacks colour schemes and sound sets from the storage tree under
 * MainActivity.cestaSD. It also applies MainActivity.schemaAktualni to the main screen, rewrites
 * key=value lines in the settings file and manages a marker file. Most state is static on
 * MainActivity. odzipujSchemata should run before nactiSchemata and nactiZvuky, because it decides
 * which unpacked folder ends up in which tree.
 */
package com.example.vis_vydej.methods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.vis_vydej.R;
import com.example.vis_vydej.activity.MainActivity;
import com.example.vis_vydej.activity.NastaveniActivity;
import com.example.vis_vydej.data.DruhyJidel;
import com.example.vis_vydej.data.SadaZvuku;
import com.example.vis_vydej.data.Schema;
import com.example.vis_vydej.others.UnzipUtility;
import com.stericson.RootTools.RootTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

//obsahuje ruzne vice nebo mene make-neco metody a metody ktere neco delaji v samostatnem vlakne
public class Metody {

    /**
     * Activity whose views, device handle and flags every instance method reads or changes; it is
     * set once by the constructor.
     */
    MainActivity ctx = null;

    public Metody(MainActivity ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns at once when the reader display is switched off or no device is open; otherwise
     * builds and sends the frame on its own thread so the caller never waits for the 50 ms pause.
     */
    public void zobrazCisloNaCtecce(int cislo) {
        if(!ctx.displejCtecky) return;
        synchronized (ctx.ftDevLock) {
            if(ctx.ftDev==null) {
                MainActivity.zapisProtokol("Instance zařízení čtečky je null (kód 1). Nelze zobrazit číslici", 'E');
                return;
            }
        }

        // Each call starts a new thread; the frame is built without the lock, and only the pause
        // and the write are serialized.
        Thread readerDisplayWrite = new Thread() {
            public void run() {
                // bajt - hodnota
                // 0-2   FF FF FF
                // 3     C5
                // 4     0A
                // 5     F0
                // 6     01
                // 7     zobrazovane cislo
                // 8     checksum (XOR bajtu 3 az 7)
                // 9     FF      konec
                String hexaPaket = "FFFFFFC50AF001";
                // 14 hex characters give 7 bytes, plus one free slot, so the array holds 8 bytes
                // and index 7 is left for the number.
                byte[] nastaveni = new byte[hexaPaket.length() / 2 + 1];
                for (int i = 0; i < nastaveni.length - 1; i++) {
                    nastaveni[i] = (byte) Integer.parseInt(hexaPaket.substring(2 * i, 2 * i + 2), 16);
                }

                // The cast keeps only the low 8 bits, so 5 is sent as 0x05 and 300 would be sent
                // as 44.
                nastaveni[7] = (byte) cislo;

                // XOR over indices 3 to 7, which are the four fixed bytes after the leading FF run
                // plus the number, matching the checksum row of the layout above.
                byte xorZprava = 0;
                for (int i = 3; i < 8; i++) {
                    xorZprava = (byte) (xorZprava ^ nastaveni[i]);
                }

                // Final 10-byte frame: the 8 built bytes, then the checksum at index 8 and the FF
                // terminator at index 9.
                byte[] hotoveNastaveni = new byte[10];
                for (int i = 0; i < 8; i++) {
                    hotoveNastaveni[i] = nastaveni[i];
                }
                hotoveNastaveni[8] = xorZprava;
                hotoveNastaveni[9] = (byte) Integer.parseInt("FF", 16);

                // The sleep sits inside the lock, so back-to-back calls reach the device at least
                // 50 ms apart, each thread waiting for the previous one to finish.
                synchronized (ctx.ftDevLock) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Checked again because the device handle can be cleared between the early
                    // check and the moment this thread gets the lock.
                    if (ctx.ftDev != null) {
                        try {
                            ctx.ftDev.write(hotoveNastaveni, hotoveNastaveni.length);
                        } catch (NullPointerException e) {
                            MainActivity.zapisProtokol("Ošetřená výjimka - FTDI.write(..) - Null pointer exception!", 'E');
                        }
                    } else MainActivity.zapisProtokol("Instance zařízení čtečky je null (kód 2). Nelze zobrazit číslici", 'E');
                }
            }
        };
        readerDisplayWrite.setName("readerDisplayWrite");
        readerDisplayWrite.start();
    }

    /**
     * Gives each meal kind a reader number that counts from 1 within its group of kinds with the
     * same meal name (compared case-insensitively). For example, sorted names "Gulas", "gulas",
     * "Rizek" get 1, 2, 1. Numbers are written into the same objects, and the caller's list is
     * left sorted.
     */
    public void priradCislaCteckyDruhum(ArrayList<DruhyJidel> seznam) {

        // An empty list returns early; the seeding below reads element 0.
        if (seznam.size() == 0) return;

        //nejdriv se razi podle jmen
        Collections.sort(seznam);

        //vytvori nove pole, ze ktereho vznikne n poli podle potrebneho poctu objednavek
        ArrayList<ArrayList<DruhyJidel>> roztrizeneJidla = new ArrayList<>();
        // The first group is seeded with the first sorted element, so the inner loop always has at
        // least one group to compare against.
        roztrizeneJidla.add(new ArrayList<DruhyJidel>());
        roztrizeneJidla.get(roztrizeneJidla.size() - 1).add(seznam.get(0));

        //projde celej seznam a roztridi ho do zvlastnich poli podle nazvu objednavky
        for (int i = 1; i < seznam.size(); i++) {
            for (int j = 0; j < roztrizeneJidla.size(); j++) {
                // Each item is compared only with the first member of every group; a match joins
                // that group and stops the search.
                if (roztrizeneJidla.get(j).get(0) != null && seznam.get(i).getJidlo().equalsIgnoreCase(roztrizeneJidla.get(j).get(0).getJidlo())) {
                    roztrizeneJidla.get(j).add(seznam.get(i));
                    break;
                } else if (j == roztrizeneJidla.size() - 1) {
                    roztrizeneJidla.add(new ArrayList<DruhyJidel>());
                    roztrizeneJidla.get(roztrizeneJidla.size() - 1).add(seznam.get(i));
                    break;
                }
            }
        }

        // Numbering follows the sorted order inside each group, starting at 1.
        for (int i = 0; i < roztrizeneJidla.size(); i++) {
            for (int j = 0; j < roztrizeneJidla.get(i).size(); j++) {
                roztrizeneJidla.get(i).get(j).setCisloProCtecku(j + 1);
            }
        }
    }

    //vraci: 1-layout je prekopirovan, 0-je OK 2-neco se nepovedlo
    public int jeKeyLayoutAktualni() {
        DataOutputStream os = null;
        Process process = null;

        // Mounts /system writable first; the chmod and the overwrite further down depend on it.
        RootTools.remount("/system/", "rw") ;

        // Hands the layout file to the app's own user through su, readable by all and writable by
        // the app alone, so the app can rewrite it; any error here is swallowed and the checks
        // below decide the result.
        try {
            // Preauthorize
            // -----------------------------
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());

            os.writeBytes("chown " + android.os.Process.myUid() + " /system/usr/keylayout/Vendor_0001_Product_0001.kl\n");
            os.writeBytes("chmod 644 /system/usr/keylayout/Vendor_0001_Product_0001.kl\n");

            os.writeBytes("exit\n");
            os.flush();

            process.waitFor();
        } catch (Exception e) {
        } finally {
            try {
                if(os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }

        // Without the folder or the file there is nothing to compare or rewrite, so the method
        // reports 2 and copies nothing.
        File slozka = new File("/system/usr/keylayout/");
        if(!slozka.exists()) return 2;

        File souborExternal = new File("/system/usr/keylayout/Vendor_0001_Product_0001.kl");

        if(!souborExternal.exists())
            return 2;

        InputStream keyLayoutS;
        try {
            keyLayoutS = ctx.getResources().openRawResource(R.raw.vendor_0001_product_0001);
        }catch (Exception e) {
            Log.d("Interni soubor KeyLaout", "nenalezen soubor a proto nebylo mozne ho kopirovat");
            return 2;
        }

        FileInputStream inFStream;
        try {
            inFStream = new FileInputStream(souborExternal);
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            return 2;
        }

        // Both texts are rebuilt line by line with "\n", so a file saved with CRLF endings still
        // compares equal to the resource text.
        StringBuilder externiSoubor = new StringBuilder();
        StringBuilder interSoubor = new StringBuilder();

        //interni soubor aplikace
        {
            String radek;
            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(keyLayoutS, "windows-1250"));
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
                return 2;
            }

            // A read error here only prints a trace, and the partly read resource text is still
            // used in the comparison below.
            try {
                while ((radek = reader.readLine()) != null) {
                    interSoubor.append(radek + "\n");
                }

                reader.close();
                keyLayoutS.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }

        //externi soubor v systemu
        {
            String radek;
            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(inFStream, "windows-1250"));
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
                return 2;
            }

            try {
                while ((radek = reader.readLine()) != null) {
                    externiSoubor.append(radek + "\n");
                }

                reader.close();
                inFStream.close();

            } catch (IOException e1) {
                e1.printStackTrace();
                return 2;
            }

        }

        try {
            //tady se zjistuje, jestli soubor ktery jiz v sobe obsahuje nastaveni odpovida tomu co si cte vydejna
            //z nastaveni
            int[] poleHex = {0x8B, 0x72, 0x74, 0x73, 0x9E};
            String[] poleHexNames = {"MENU", "VOLUME_DOWN", "POWER WAKE", "VOLUME_UP", "BACK"};

            // A tlacitko value of 1 to 7 or 255 maps its key to a fixed function; any other value
            // keeps the default name. For example, tlacitko[0] == 3 appends "key 139   YEN". A
            // tlacitko array longer than five entries throws, which the catch turns into 2.
            for (int i = 0; i < MainActivity.tlacitko.length; i++) {
                switch (MainActivity.tlacitko[i]) {
                    case 1:
                        interSoubor.append("key " + poleHex[i] + "   TV_POWER" + "\n");
                        break;
                    case 2:
                        interSoubor.append("key " + poleHex[i] + "   VOLUME_DOWN" + "\n");
                        break;
                    case 3:
                        interSoubor.append("key " + poleHex[i] + "   YEN" + "\n");
                        break;
                    case 4:
                        interSoubor.append("key " + poleHex[i] + "   VOLUME_UP" + "\n");
                        break;
                    case 5:
                        interSoubor.append("key " + poleHex[i] + "   MEDIA_STOP" + "\n");
                        break;
                    case 6:
                        interSoubor.append("key " + poleHex[i] + "   MUHENKAN" + "\n");
                        break;
                    case 7:
                        interSoubor.append("key " + poleHex[i] + "   MEDIA_PAUSE" + "\n");
                        break;
                    case 255:
                        interSoubor.append("key " + poleHex[i] + "   ZOOM_OUT" + "\n");
                        break;
                    default:
                        interSoubor.append("key " + poleHex[i] + "   " + poleHexNames[i] + "\n");
                }
            }

            // Equal text means the layout already matches the settings, so the file is left
            // untouched.
            if (interSoubor.toString().equals(externiSoubor.toString())) {
                return 0;
            }

        }catch (Exception e){
            return 2;
        }

            //novy obsah se zapise do systemoveho souboru
            FileOutputStream outFStream;

            try{
                // Opened with append false, so the system file is truncated and fully replaced by
                // the expected text.
                outFStream = new FileOutputStream(souborExternal, false);
            }catch (FileNotFoundException e){
                Log.e("File layout tlačítek","k souboru se nelze pripojit");
                e.printStackTrace();
                return 2;
            }

            try{
                // getBytes() with no argument encodes with the platform default charset, not
                // windows-1250 as used for reading.
                outFStream.write(interSoubor.toString().getBytes());

                outFStream.flush();
                outFStream.close();

                return 1;
            }catch (Exception e){
                Log.e("Nezdarilo se prekopirovani layout tlačítek","fail");
                e.printStackTrace();
                return 2;
            }

    }

    /**
     * Blocks its caller in 100 ms steps while any overview screen is open, or while issue screens
     * are open and their timeout is non-zero. On each pass it posts a UI-thread task that tells
     * each open screen to finish, starting from the last one in the list.
     */
    public void navratNaMainActivity() {

        //opakuje se, dokud jsou otevrene prehledy nebo vydeje s nastavenym timeoutem
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // Each pass posts a new task while the list is non-empty, so several tasks can be
                // queued before the screens actually leave the lists.
                if (MainActivity.kolAktivitPrehlJidla.size() != 0) {
                    ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            //zavira se od posledni aktivity
                            for (int i = MainActivity.kolAktivitPrehlJidla.size() - 1; i >= 0; i--) {
                                MainActivity.kolAktivitPrehlJidla.get(i).vynutitUkonceniPrehledu();
                            }
                        }
                    });
                }
                if (MainActivity.kolAktivitPrehlPorci.size() != 0) {
                    ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            for (int i = MainActivity.kolAktivitPrehlPorci.size() - 1; i >= 0; i--) {
                                MainActivity.kolAktivitPrehlPorci.get(i).vynutitUkonceniPrehledu();
                            }
                        }
                    });
                }
                if (MainActivity.kolAktivitPrehlVyd.size() != 0) {
                    ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            for (int i = MainActivity.kolAktivitPrehlVyd.size() - 1; i >= 0; i--) {
                                MainActivity.kolAktivitPrehlVyd.get(i).vynutitUkonceniPrehledu();
                            }
                        }
                    });
                }


                // Single issue screens are forced to finish only when vydTimeoutMS is non-zero;
                // with a zero timeout they are left open and do not keep the loop running.
                if (MainActivity.kolAktivitVydej1.size() != 0 && MainActivity.vydTimeoutMS != 0) {
                    ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            for (int i = MainActivity.kolAktivitVydej1.size() - 1; i >= 0; i--) {
                                MainActivity.kolAktivitVydej1.get(i).vynutitDokonceniVydeje();
                            }
                        }
                    });
                }
                // The same rule applies to the multiple-issue screens, gated by
                // timeoutVicenasobnyVyd.
                if (MainActivity.kolAktivitVydej3.size() != 0 && MainActivity.timeoutVicenasobnyVyd != 0) {
                    ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            for (int i = MainActivity.kolAktivitVydej3.size() - 1; i >= 0; i--) {
                                MainActivity.kolAktivitVydej3.get(i).vynutitDokonceniVydeje();
                            }
                        }
                    });
                }
            } catch (Exception e) {

            }
        } while (MainActivity.kolAktivitPrehlJidla.size() != 0 || MainActivity.kolAktivitPrehlPorci.size() != 0 || MainActivity.kolAktivitPrehlVyd.size() != 0 || MainActivity.kolAktivitVydej1.size() != 0 && MainActivity.vydTimeoutMS != 0 || MainActivity.kolAktivitVydej3.size() != 0 && MainActivity.timeoutVicenasobnyVyd != 0);
    }

    /**
     * Unpacks each .zip, .ZIP or .Zip file from Vydej/data into Vydej/Schemata/<name without
     * extension>. A package that contains _popis.txt is kept and its zip is deleted; if the
     * package also holds .wav or .ogg files, its whole folder moves to Vydej/Zvuky. Returns 1 if
     * any unzip threw, otherwise 0.
     */
    public int odzipujSchemata() {

        boolean chyba = false;

        File adresarSoubory = new File(MainActivity.cestaSD + "/Vydej/data");
        File dataSoubory[] = adresarSoubory.listFiles();
        ArrayList<File> zipySoubory = new ArrayList<>();

        if (dataSoubory == null) return 0;

        for (int i = 0; i < dataSoubory.length; i++) {
            if (dataSoubory[i].getName().endsWith(".zip") || dataSoubory[i].getName().endsWith(".ZIP") || dataSoubory[i].getName().endsWith(".Zip")){
                zipySoubory.add(dataSoubory[i]);
            }
        }

        String cilovyAdresar = MainActivity.cestaSD + "/Vydej/Schemata/";
        File soubor = new File(cilovyAdresar);
        if (!soubor.exists()) {
            soubor.mkdirs();
        }

        UnzipUtility unzipper = new UnzipUtility();

        for (int j = 0; j < zipySoubory.size(); j++) {
            String celeJmeno = zipySoubory.get(j).getName();
            // Strips only the last extension, so "modre.zip" unpacks into "modre"; a name starting
            // with a dot keeps its full name because pos must be above 0.
            int pos = celeJmeno.lastIndexOf(".");
            if (pos > 0) {
                celeJmeno = celeJmeno.substring(0, pos);
            }

            try {
                unzipper.unzip(zipySoubory.get(j).getAbsolutePath(), cilovyAdresar + celeJmeno);
            } catch (Exception ex) {
                // some errors occurred
                ex.printStackTrace();
                // A failed unzip is only recorded; the loop still checks for _popis.txt and may
                // keep a partly unpacked folder.
                chyba = true;

            }

            String adresaPopisu = cilovyAdresar + celeJmeno + "/_popis.txt";
            File souborPopisu = new File(adresaPopisu);

            if (souborPopisu.exists()) {

                //smazat originalni zip soubor
                zipySoubory.get(j).delete();

                String adresaKeZvukuKOdkopirovani = MainActivity.cestaSD + "/Vydej/Schemata/" + celeJmeno;
                File adresarSchematu = new File(adresaKeZvukuKOdkopirovani);
                File souborySchematu[] = adresarSchematu.listFiles();

                String adresaZvuku = MainActivity.cestaSD + "/Vydej/Zvuky/";
                File adresarZvuku = new File(adresaZvuku);
                if (!adresarZvuku.exists()) {
                    adresarZvuku.mkdirs();
                }

                //pokud schema obsahuje zvukove soubory, presune se cely adresar do slozky Zvuky
                for (int p = 0; p < souborySchematu.length; p++) {

                    // The names are matched with contains, not endsWith, so any .wav, .WAV, .ogg
                    // or .OGG anywhere in a file name marks the folder as a sound set; the first
                    // such file triggers the move and ends the scan.
                    if (souborySchematu[p].isFile() && ((souborySchematu[p].getName().contains(".wav")) || (souborySchematu[p].getName().contains(".WAV")) || (souborySchematu[p].getName().contains(".ogg")) || (souborySchematu[p].getName().contains(".OGG")))){

                        String mistoKamPresunuto = MainActivity.cestaSD + "/Vydej/Zvuky/" + celeJmeno;
                        File adresarSadyZvuku = new File(mistoKamPresunuto);
                        // An existing sound set with the same name is replaced: its direct
                        // children are deleted, then the folder itself, before the rename.
                        if (adresarSadyZvuku.exists()) {
                            if (adresarSadyZvuku.isDirectory()) {
                                File[] deti = adresarSadyZvuku.listFiles();
                                for (File dite : deti) {
                                    dite.delete();
                                }
                            }
                            if (!adresarSadyZvuku.delete())
                                Log.e("chyba","smazani složky");
                        }
                        // After this rename the package is gone from Schemata, so nactiSchemata no
                        // longer lists it and nactiZvuky picks it up instead.
                        if(adresarSchematu.renameTo(adresarSadyZvuku))
                            Log.e("Presun do slozky zvuků",MainActivity.cestaSD + "/Vydej/Zvuky/" + celeJmeno);
                        else Log.e("chyba","kopirovani složky");
                        break;
                    }
                }

            } else {

                //bez popisu se rozbaleny adresar smaze
                String odkudSmazat = cilovyAdresar + celeJmeno;
                File adresarKeSmazani = new File(odkudSmazat);
                // A folder is deleted only once empty, so its direct children go first.
                File[] rozbaleno = adresarKeSmazani.listFiles();
                if (rozbaleno != null) for (File f : rozbaleno) f.delete();
                adresarKeSmazani.delete();

            }
        }
        Log.i("Schemata ", "uspesne odzipovana");
        return chyba ? 1 : 0;
    }

    /**
     * Builds one Schema for each folder in Vydej/Schemata that holds _popis.txt; folders without
     * it are skipped. A missing Schemata folder yields an empty list.
     */
    public ArrayList<Schema> nactiSchemata() {
        ArrayList<Schema> seznam = new ArrayList<>();

        String cilovyAdresar = MainActivity.cestaSD + "/Vydej/Schemata/";
        File adresarSoubory = new File(cilovyAdresar);
        File seznamSouboru[] = adresarSoubory.listFiles();

        File soubor;

        if(seznamSouboru==null) return  seznam;

        for (int i = 0; i < seznamSouboru.length; i++) {
            String popisAdresa = seznamSouboru[i].getAbsolutePath() + "/_popis.txt";
            soubor = new File(popisAdresa);

            if (soubor.exists()) {

                String radek;
                BufferedReader reader = null;
                InputStream inputS = null;

                try {
                    inputS = new FileInputStream(soubor);
                    reader = new BufferedReader(new InputStreamReader(inputS, "windows-1250"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    continue;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }

                // Defaults for lines the file lacks; the description default appends the folder
                // index, so the third entry gets "Výchozí popis2".
                String popis = "Výchozí popis" + i;
                String adresaSlozky = seznamSouboru[i].getName();
                String barvaTextuPopisky = "#373737";
                String barvaTextuHodnoty1 = "#000000";
                String barvaTextuHodnoty2 = "#335cba";
                String barvaTextuNadpisy = "#0d4c86";
                String barvaTextuTlacitka = "#ffffff";

                int j = 0;

                // Lines are taken in order: description, then the text colours of buttons, labels,
                // values 1, values 2 and headings; j stops at 6, so any further lines are ignored.
                try {
                    while ((radek = reader.readLine()) != null) {
                        switch (j) {
                            case 0:
                                popis = radek;
                                j++;
                                break;
                            case 1:
                                barvaTextuTlacitka = radek;
                                j++;
                                break;
                            case 2:
                                barvaTextuPopisky = radek;
                                j++;
                                break;
                            case 3:
                                barvaTextuHodnoty1 = radek;
                                j++;
                                break;
                            case 4:
                                barvaTextuHodnoty2 = radek;
                                j++;
                                break;
                            case 5:
                                barvaTextuNadpisy = radek;
                                j++;
                                break;
                        }
                    }
                    reader.close();

                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                seznam.add(new Schema(ctx, popis, adresaSlozky, barvaTextuTlacitka, barvaTextuPopisky, barvaTextuHodnoty1, barvaTextuHodnoty2, barvaTextuNadpisy));
            }
        }

        return seznam;
    }

    /**
     * Builds one SadaZvuku per folder in Vydej/Zvuky. A folder without _popis.txt is accepted only
     * when its name is Zena, Muz or Pipani in any case, and only Pipani is marked as beeping;
     * other such folders are skipped.
     */
    public ArrayList<SadaZvuku> nactiZvuky() {
        ArrayList<SadaZvuku> seznam = new ArrayList<>();

        String cilovyAdresar = MainActivity.cestaSD + "/Vydej/Zvuky/";
        File adresarSoubory = new File(cilovyAdresar);
        File seznamSouboru[] = adresarSoubory.listFiles();

        File soubor;

        if(seznamSouboru==null) return  seznam;

        for (int i = 0; i < seznamSouboru.length; i++) {
            String popisAdresa = seznamSouboru[i].getAbsolutePath() + "/_popis.txt";
            soubor = new File(popisAdresa);

            if(!soubor.exists()){
                if(seznamSouboru[i].getName().equalsIgnoreCase("Zena")) {
                    seznam.add(new SadaZvuku(ctx, "Žena", "Zena", false));
                }else if(seznamSouboru[i].getName().equalsIgnoreCase("Muz")) {
                    seznam.add(new SadaZvuku(ctx, "Muž", "Muz", false));
                }else if(seznamSouboru[i].getName().equalsIgnoreCase("Pipani")) {
                    seznam.add(new SadaZvuku(ctx, "Pípání", "Pipani", true));
                }
                continue;
            }

            String radek;
            BufferedReader reader;
            InputStream inputS = null;

            try {
                inputS = new FileInputStream(soubor);
                reader = new BufferedReader(new InputStreamReader(inputS, "windows-1250"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                continue;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            // The first line of _popis.txt is the description; the second sets the beeping flag
            // when it is "P" or "p"; anything after that is ignored.
            String popis = "Výchozí popis" + i;
            String adresa = seznamSouboru[i].getName();
            int j = 0;
            boolean pipani = false;

            try {
                while ((radek = reader.readLine()) != null) {
                    switch (j) {
                        case 0:
                            popis = radek;
                            j++;
                            break;
                        case 1:
                            pipani = radek.equalsIgnoreCase("P");
                            j++;
                            break;
                    }
                }
                reader.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            seznam.add(new SadaZvuku(ctx,popis,adresa,pipani));
        }

        return seznam;
    }

    /**
     * Applies MainActivity.schemaAktualni to every main-screen view it touches, so it must run on
     * the UI thread, after schemaAktualni has been set. It always returns true.
     */
    public boolean zmenSchemaMainAct() {

        // A paused screen takes the paused background and the resume button image. Otherwise the
        // background depends on whether any of the three multiple-issue flags is set.
        if (ctx.pozastaveno) {
            ctx.mainLayout.setBackground(MainActivity.schemaAktualni.getImgDidle43());
            ctx.buttonPozastavit.setBackground(MainActivity.schemaAktualni.getImgBpokracuj());
        } else {

            if (ctx.poslStravnikVicenas[0] || ctx.poslStravnikVicenas[1] || ctx.poslStravnikVicenas[2]) {
                ctx.mainLayout.setBackground(MainActivity.schemaAktualni.getImgEidle43());
            } else {
                ctx.mainLayout.setBackground(MainActivity.schemaAktualni.getImgCidle43());
            }

            ctx.buttonPozastavit.setBackground(MainActivity.schemaAktualni.getImgBpozastavit());
        }

        ctx.buttonJidla.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        ctx.buttonPorce.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        ctx.buttonPozastavit.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        ctx.buttonNaJmeno.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());
        ctx.buttonNastaveni.setTextColor(MainActivity.schemaAktualni.getBarvaTextuTlacitka());

        ctx.buttonJidla.setBackground(MainActivity.schemaAktualni.getImgBpoctyJidel());
        ctx.buttonPorce.setBackground(MainActivity.schemaAktualni.getImgBpoctyPorci());

        ctx.buttonNaJmeno.setBackground(MainActivity.schemaAktualni.getImgBvyhledat());
        ctx.buttonNastaveni.setBackground(MainActivity.schemaAktualni.getImgBnastaveni());

        ctx.textDen.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        ctx.textDatum.setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        ctx.textHodiny.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());

        ctx.textDatumVydeje1.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        ctx.textDatumVydeje2.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());

        ctx.textVydavane1.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        ctx.textVydavane2.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());

        ctx.textZbyvaVydat1.setTextColor(MainActivity.schemaAktualni.getBarvaTextuPopisky());
        ctx.textZbyvaVydat2.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());

        ctx.textPozastObrazovka.setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());

        ctx.textJmeno[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        ctx.textJmeno[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        ctx.textJmeno[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());

        ctx.textPopTrida[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        ctx.textPopTrida[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        ctx.textPopTrida[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());

        ctx.textTridaVyd[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        ctx.textTridaVyd[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());
        ctx.textTridaVyd[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuNadpisy());

        ctx.textJidlo[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        ctx.textJidlo[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        ctx.textJidlo[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());

        ctx.textPocet[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());
        ctx.textPocet[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());
        ctx.textPocet[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());

        // These views are found by id here rather than held as fields on the activity; together
        // they are the extra slots used in the multiple-issue layout.
        TextView textJidloX[] = {(TextView) ctx.findViewById(R.id.textJidlo12), (TextView) ctx.findViewById(R.id.textJidlo13), (TextView) ctx.findViewById(R.id.textJidlo22), (TextView) ctx.findViewById(R.id.textJidlo23)};
        textJidloX[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        textJidloX[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        textJidloX[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());
        textJidloX[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty1());

        TextView textPocetX[] = {(TextView) ctx.findViewById(R.id.textPocet12), (TextView) ctx.findViewById(R.id.textPocet13), (TextView) ctx.findViewById(R.id.textPocet22), (TextView) ctx.findViewById(R.id.textPocet23)};
        textPocetX[0].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());
        textPocetX[1].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());
        textPocetX[2].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());
        textPocetX[3].setTextColor(MainActivity.schemaAktualni.getBarvaTextuHodnoty2());

        ImageView imagePorceX[] = {(ImageView) ctx.findViewById(R.id.imagePorce1), (ImageView) ctx.findViewById(R.id.imagePorce12), (ImageView) ctx.findViewById(R.id.imagePorce13), (ImageView) ctx.findViewById(R.id.imagePorce2), (ImageView) ctx.findViewById(R.id.imagePorce22), (ImageView) ctx.findViewById(R.id.imagePorce23), (ImageView) ctx.findViewById(R.id.imagePorce3)};

        // The single layout updates imagePorce1, 2 and 3 (indices 0, 3 and 6) from porceObycPamet.
        // The multiple layout updates indices 0 to 5 from porceVicenasPamet and leaves imagePorce3
        // as it was.
        if (!ctx.poslStravnikVicenas[0] && !ctx.poslStravnikVicenas[1] && !ctx.poslStravnikVicenas[2]) {
            imagePorceX[0].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceObycPamet[0]));
            imagePorceX[3].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceObycPamet[1]));
            imagePorceX[6].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceObycPamet[2]));
        } else {
            imagePorceX[0].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceVicenasPamet[0]));
            imagePorceX[1].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceVicenasPamet[1]));
            imagePorceX[2].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceVicenasPamet[2]));
            imagePorceX[3].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceVicenasPamet[3]));
            imagePorceX[4].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceVicenasPamet[4]));
            imagePorceX[5].setImageDrawable(MainActivity.schemaAktualni.getImgPorceX(ctx.porceVicenasPamet[5]));
        }

        ctx.buttonPoslat[0].setBackground(MainActivity.schemaAktualni.getImgZavolat());
        ctx.buttonPoslat[1].setBackground(MainActivity.schemaAktualni.getImgZavolat());
        ctx.buttonPoslat[2].setBackground(MainActivity.schemaAktualni.getImgZavolat());

        // The toast view is handed to the toast again after its background changes.
        ctx.toastLayout.setBackground(MainActivity.schemaAktualni.getImgToastBack());
        ctx.myToast.setView(ctx.toastLayout);

        return true;
    }

    /**
     * Asks the user, in a modal dialog on the UI thread, whether to keep the scheme now shown. Yes
     * saves its folder name under "schema" in the settings file. No restores navratoveSchema,
     * reapplies it and reopens NastaveniActivity with extra "Spust" set to s and request code 15.
     */
    public void spustDialogZmenyMotivu(final int s){
        Thread dialogSchemeChangeThread = new Thread() {
            public void run() {
                try {
                    // The 1 ms sleep only defers building the dialog to a later UI-thread pass; an
                    // interrupt skips the dialog entirely.
                    Thread.sleep(1);

                    ctx.runOnUiThread(new Runnable() {
                        public void run() {
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //zvoleny motiv se ulozi do nastaveni
                                            MainActivity.metody.aktualizujSouborNastaveni("schema",MainActivity.schemaAktualni.getNazevAdresare().trim());
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            MainActivity.schemaAktualni = MainActivity.navratoveSchema;
                                            //vrati se puvodni motiv a znovu se otevre nastaveni
                                            MainActivity.metody.zmenSchemaMainAct();
                                            Intent intentNastaveni = new Intent(ctx, NastaveniActivity.class);
                                            intentNastaveni.putExtra("Spust",s);
                                            ctx.startActivityForResult(intentNastaveni, MainActivity.REQ_NASTAVENI);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setMessage(MainActivity.textZachovatMotiv).setPositiveButton(MainActivity.textAno, dialogClickListener)
                                    .setNegativeButton(MainActivity.textNe, dialogClickListener);
                            // The dialog cannot be dismissed with Back or by touching outside it,
                            // so one of the two buttons always runs.
                            builder.setCancelable(false);

                            final AlertDialog dialog = builder.create();

                            // Sizes can be set only once the dialog is shown: the message becomes
                            // 20 sp, and both buttons become 18 sp with 19 px padding above and
                            // below.
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg0) {
                                    TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                                    textView.setTextSize(20);

                                    Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    pbutton.setTextSize(18);
                                    pbutton.setPadding(0,19,0,19);
                                    Button nbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                    nbutton.setTextSize(18);
                                    nbutton.setPadding(0,19,0,19);
                                }
                            });

                            // Clears the dimming so the newly applied scheme stays fully visible
                            // behind the question.
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            dialog.show();
                        }
                    });
                } catch (InterruptedException e) {
                }
            }
        };

        dialogSchemeChangeThread.setName("dialogSchemeChangeThread");
        dialogSchemeChangeThread.start();
    }

    /**
     * Sets key=value in Vydej/data/nastaveni.exp by copying the file into nastaveniTmp.exp,
     * rewriting every line whose part before the first "=" equals the key after trimming, ignoring
     * case. The key is appended when no line matched, then the original is deleted and the
     * temporary file renamed over it; when reading or writing failed, the original stays. For
     * example, klic "schema" turns "Schema = modre" into "schema=<hodnota>".
     */
    public void aktualizujSouborNastaveni(String klic, String hodnota){

        File dalsiTmp;
        BufferedWriter writer = null;

        String adresaTmp = MainActivity.cestaSD + "/Vydej/data/nastaveniTmp.exp";

        dalsiTmp = new File(adresaTmp);

        // Any leftover temporary file is removed first, because the stream below opens in append
        // mode.
        if(dalsiTmp.exists()){
            dalsiTmp.delete();
        }

        FileOutputStream output = null;
        OutputStreamWriter outputSW = null;
        try {
            dalsiTmp.createNewFile();
            output = new FileOutputStream(dalsiTmp,true);

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            outputSW = new OutputStreamWriter(output, "windows-1250");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        writer = new BufferedWriter(outputSW);


        // Reading the settings, the delete and the rename happen under lockNastaveniFile, so other
        // holders of that lock never see the file half replaced.
        synchronized (MainActivity.lockNastaveniFile) {

            File souborNastaveni = new File(MainActivity.cestaSD + "/Vydej/data/nastaveni.exp");
            FileInputStream inFStream = null;
            try {
                inFStream = new FileInputStream(souborNastaveni);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            BufferedReader reader = null;
            try {
                // A settings file that does not exist yet reads as empty, so the key is appended.
                reader = new BufferedReader(new InputStreamReader(inFStream != null ? inFStream : new ByteArrayInputStream(new byte[0]), "windows-1250"));

            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            String radek;

            boolean zapsano = false;
            // Set when reading or writing fails, so the original file is kept and not replaced
            // by a partial copy.
            boolean chyba = false;

            try {
                while ((radek = reader.readLine()) != null) {

                    String[] radekNastaveni = radek.split("=");
                    // split drops trailing empty parts, so a line that is only "=" gives length 0
                    // and is copied unchanged; an empty line gives one empty part that matches no
                    // non-blank key.
                    if (radekNastaveni.length > 0) {
                        if (radekNastaveni[0].trim().equalsIgnoreCase(klic.trim())) {
                            // Lines are written with CRLF endings whatever the original file used,
                            // and in windows-1250 like the reader.
                            writer.write(klic + "=" + hodnota+"\r\n");
                            zapsano = true;
                        } else {
                            writer.write(radek+"\r\n");
                        }

                    } else {
                        writer.write(radek+"\r\n");
                    }

                }

                if (!zapsano) {
                    writer.write(klic + "=" + hodnota+"\r\n");
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                chyba = true;
            }

            try {
                writer.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
                chyba = true;
            }

            try {
                writer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                chyba = true;
            }

            try {
                reader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (chyba) {
                dalsiTmp.delete();
                return;
            }
            souborNastaveni.delete();
            dalsiTmp.renameTo(souborNastaveni);
        }
    }

    /**
     * Keeps one order per key formed from getEvCislo()+getDruh(). When keys repeat, the later
     * entry replaces the earlier, so the last one wins. The new list follows HashMap iteration
     * order, not the original order, and replaces the static list object, so code holding the old
     * list reference keeps the old contents.
     */
    public void smazNeaktualniObjednavky() {
        HashMap newObjVyd = new HashMap<>();
        for (int f = 0; f < MainActivity.kolObjStravniku.size(); f++) {
            newObjVyd.put(MainActivity.kolObjStravniku.get(f).getEvCislo()+MainActivity.kolObjStravniku.get(f).getDruh(), MainActivity.kolObjStravniku.get(f));
        }
        MainActivity.kolObjStravniku = new ArrayList<>(newObjVyd.values());
    }

    //metody pro preruseni
    public boolean smazPreruseni(){

        String adresaPreruseni = MainActivity.cestaSD + "/Vydej/data/preruseni.txt";
        File souborPreruseni = new File(adresaPreruseni);
        if(souborPreruseni.exists()){

            try{
                if (!souborPreruseni.delete()) throw new IOException("preruseni.txt");
            }catch (Exception e){
                MainActivity.zapisProtokol("Soubor preruseni.txt nebylo mozno smazat.", 'S');
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Creates preruseni.txt holding the single letter "P" in windows-1250 when it does not exist;
     * an existing file is left as is and true is returned. false, plus a log entry, comes only
     * from an IOException.
     */
    public boolean vytvorPreruseni(){

        String adresaPreruseni = MainActivity.cestaSD + "/Vydej/data/preruseni.txt";
        File souborPreruseni = new File(adresaPreruseni);

        if(!souborPreruseni.exists()){

            try{

                souborPreruseni.createNewFile();

                FileOutputStream output = new FileOutputStream(souborPreruseni,true);
                OutputStreamWriter outputSW= new OutputStreamWriter(output, "windows-1250");
                BufferedWriter writer = new BufferedWriter(outputSW);

                writer.write("P");
                writer.flush();
                writer.close();
                outputSW.close();
                output.close();

            }catch (IOException e){
                MainActivity.zapisProtokol("Soubor preruseni.txt nebylo mozno vytvorit.", 'S');
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


}
