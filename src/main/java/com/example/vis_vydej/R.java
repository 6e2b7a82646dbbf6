package com.example.vis_vydej;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
        public static final int buttonBarButtonStyle=0x7f010000;
        public static final int buttonBarStyle=0x7f010001;
        public static final int minTextSize=0x7f010002;
        public static final int precision=0x7f010003;
        public static final int sizeToFit=0x7f010004;
    }
    public static final class color {
        public static final int black_overlay=0x7f020000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f030000;
        public static final int activity_vertical_margin=0x7f030001;
        public static final int prehled_vydaneho_chod_min_font_size=0x7f030002;
        public static final int vydej_simple_chod_min_font_size=0x7f030003;
        public static final int vydej_triple_chod_min_font_size=0x7f030004;
    }
    public static final class drawable {
        public static final int bidle=0x7f040000;
        public static final int bidle43=0x7f040001;
        public static final int bjidlo=0x7f040002;
        public static final int bjidlo2=0x7f040003;
        public static final int bnastaveni=0x7f040004;
        public static final int bpoctyjidel=0x7f040005;
        public static final int bpoctyporci=0x7f040006;
        public static final int bpokracuj=0x7f040007;
        public static final int bpokracujvyd=0x7f040008;
        public static final int bpozastavit=0x7f040009;
        public static final int bvpred=0x7f04000a;
        public static final int bvyhledat=0x7f04000b;
        public static final int bvzad=0x7f04000c;
        public static final int cidle43=0x7f04000d;
        public static final int didle43=0x7f04000e;
        public static final int eidle43=0x7f04000f;
        public static final int fancy_list_background1=0x7f040010;
        public static final int fancy_list_background2=0x7f040011;
        public static final int icon=0x7f040012;
        public static final int idle=0x7f040013;
        public static final int idle2=0x7f040014;
        public static final int idle43=0x7f040015;
        public static final int idle432=0x7f040016;
        public static final int list_background1=0x7f040017;
        public static final int list_background2=0x7f040018;
        public static final int list_background3=0x7f040019;
        public static final int listview_border=0x7f04001a;
        public static final int nastaveni_list_bg=0x7f04001b;
        public static final int porce1=0x7f04001c;
        public static final int porce2=0x7f04001d;
        public static final int porce3=0x7f04001e;
        public static final int porce4=0x7f04001f;
        public static final int porce5=0x7f040020;
        public static final int porceb1=0x7f040021;
        public static final int porceb2=0x7f040022;
        public static final int porceb3=0x7f040023;
        public static final int porceb4=0x7f040024;
        public static final int porceb5=0x7f040025;
        public static final int prehled3=0x7f040026;
        public static final int prehled343=0x7f040027;
        public static final int prehled3b=0x7f040028;
        public static final int prehled3b43=0x7f040029;
        public static final int toastback=0x7f04002a;
        public static final int vydej043=0x7f04002b;
        public static final int vydej1=0x7f04002c;
        public static final int vydej143=0x7f04002d;
        public static final int vydej3=0x7f04002e;
        public static final int vydej343=0x7f04002f;
        public static final int zavolat=0x7f040030;
        public static final int zrusit=0x7f040031;
    }
    public static final class id {
        public static final int Button01=0x7f050000;
        public static final int Button02=0x7f050001;
        public static final int Button03=0x7f050002;
        public static final int Button04=0x7f050003;
        public static final int Button05=0x7f050004;
        public static final int Button06=0x7f050005;
        public static final int Button07=0x7f050006;
        public static final int Button08=0x7f050007;
        public static final int Button09=0x7f050008;
        public static final int Button10=0x7f050009;
        public static final int Button11=0x7f05000a;
        public static final int Button12=0x7f05000b;
        public static final int Button13=0x7f05000c;
        public static final int Button14=0x7f05000d;
        public static final int Button15=0x7f05000e;
        public static final int Button16=0x7f05000f;
        public static final int Button17=0x7f050010;
        public static final int Button18=0x7f050011;
        public static final int Button19=0x7f050012;
        public static final int Button20=0x7f050013;
        public static final int Button21=0x7f050014;
        public static final int Button22=0x7f050015;
        public static final int Button23=0x7f050016;
        public static final int ButtonSpace3=0x7f050017;
        public static final int button=0x7f050018;
        public static final int button0=0x7f050019;
        public static final int button10=0x7f05001a;
        public static final int button11=0x7f05001b;
        public static final int button12=0x7f05001c;
        public static final int button13=0x7f05001d;
        public static final int button2=0x7f05001e;
        public static final int button3=0x7f05001f;
        public static final int button4=0x7f050020;
        public static final int button5=0x7f050021;
        public static final int button6=0x7f050022;
        public static final int button7=0x7f050023;
        public static final int button8=0x7f050024;
        public static final int button9=0x7f050025;
        public static final int buttonA2=0x7f050026;
        public static final int buttonB2=0x7f050027;
        public static final int buttonBS=0x7f050028;
        public static final int buttonBackspace2=0x7f050029;
        public static final int buttonC2=0x7f05002a;
        public static final int buttonCase=0x7f05002b;
        public static final int buttonChod1=0x7f05002c;
        public static final int buttonChod2=0x7f05002d;
        public static final int buttonChod3=0x7f05002e;
        public static final int buttonChod4=0x7f05002f;
        public static final int buttonChod5=0x7f050030;
        public static final int buttonChod6=0x7f050031;
        public static final int buttonD2=0x7f050032;
        public static final int buttonDel=0x7f050033;
        public static final int buttonE2=0x7f050034;
        public static final int buttonF2=0x7f050035;
        public static final int buttonG2=0x7f050036;
        public static final int buttonH2=0x7f050037;
        public static final int buttonHidden=0x7f050038;
        public static final int buttonI2=0x7f050039;
        public static final int buttonJ2=0x7f05003a;
        public static final int buttonJidla=0x7f05003b;
        public static final int buttonK2=0x7f05003c;
        public static final int buttonL2=0x7f05003d;
        public static final int buttonM2=0x7f05003e;
        public static final int buttonN2=0x7f05003f;
        public static final int buttonNaJmeno=0x7f050040;
        public static final int buttonNastaveni=0x7f050041;
        public static final int buttonO2=0x7f050042;
        public static final int buttonOK=0x7f050043;
        public static final int buttonP2=0x7f050044;
        public static final int buttonPokracuj=0x7f050045;
        public static final int buttonPorce=0x7f050046;
        public static final int buttonPoslat1=0x7f050047;
        public static final int buttonPoslat2=0x7f050048;
        public static final int buttonPoslat3=0x7f050049;
        public static final int buttonPozastavit=0x7f05004a;
        public static final int buttonQ=0x7f05004b;
        public static final int buttonQ2=0x7f05004c;
        public static final int buttonR2=0x7f05004d;
        public static final int buttonS2=0x7f05004e;
        public static final int buttonSpace=0x7f05004f;
        public static final int buttonSpace1=0x7f050050;
        public static final int buttonSpace2=0x7f050051;
        public static final int buttonT2=0x7f050052;
        public static final int buttonU2=0x7f050053;
        public static final int buttonUkoncitApk=0x7f050054;
        public static final int buttonUkoncitServis=0x7f050055;
        public static final int buttonUlozBranu=0x7f050056;
        public static final int buttonUlozMasku=0x7f050057;
        public static final int buttonUlozPozast=0x7f050058;
        public static final int buttonUlozServis=0x7f050059;
        public static final int buttonUlozUdaje=0x7f05005a;
        public static final int buttonV2=0x7f05005b;
        public static final int buttonVpred=0x7f05005c;
        public static final int buttonVpredObj=0x7f05005d;
        public static final int buttonVzad=0x7f05005e;
        public static final int buttonVzadObj=0x7f05005f;
        public static final int buttonVzhled=0x7f050060;
        public static final int buttonW2=0x7f050061;
        public static final int buttonX2=0x7f050062;
        public static final int buttonY2=0x7f050063;
        public static final int buttonZ2=0x7f050064;
        public static final int buttonZobrazUdaje=0x7f050065;
        public static final int buttonZrusit=0x7f050066;
        public static final int buttonZvuk=0x7f050067;
        public static final int cipPozastNacist=0x7f050068;
        public static final int cipServisNacist=0x7f050069;
        public static final int custom_toast=0x7f05006a;
        public static final int editTextHeslo=0x7f05006b;
        public static final int editTextHesloPotv=0x7f05006c;
        public static final int editTextHledany=0x7f05006d;
        public static final int editTextJmeno=0x7f05006e;
        public static final int editTextPozastCip=0x7f05006f;
        public static final int editTextServisCip=0x7f050070;
        public static final int imagePorce1=0x7f050071;
        public static final int imagePorce12=0x7f050072;
        public static final int imagePorce13=0x7f050073;
        public static final int imagePorce2=0x7f050074;
        public static final int imagePorce22=0x7f050075;
        public static final int imagePorce23=0x7f050076;
        public static final int imagePorce3=0x7f050077;
        public static final int imagePorceVyd1=0x7f050078;
        public static final int imagePorceVyd2=0x7f050079;
        public static final int imagePorceVyd3=0x7f05007a;
        public static final int jmeno=0x7f05007b;
        public static final int klavesniceTable=0x7f05007c;
        public static final int layoutNastaveniAct=0x7f05007d;
        public static final int layoutNastaveniVzhledu=0x7f05007e;
        public static final int layoutNastaveniZvuku=0x7f05007f;
        public static final int layoutPrehlJidel=0x7f050080;
        public static final int layoutPrehlPorci=0x7f050081;
        public static final int layoutPrehlVyd=0x7f050082;
        public static final int layoutVydej1=0x7f050083;
        public static final int layoutVydej3=0x7f050084;
        public static final int layoutVydejNaJmeno=0x7f050085;
        public static final int listJmena=0x7f050086;
        public static final int listViewNastaveni=0x7f050087;
        public static final int mainLayout=0x7f050088;
        public static final int mainlayout=0x7f050089;
        public static final int poslVydBody1=0x7f05008a;
        public static final int poslVydBody1Rad1=0x7f05008b;
        public static final int poslVydBody1Rad2=0x7f05008c;
        public static final int poslVydBody1Rad3=0x7f05008d;
        public static final int poslVydBody2=0x7f05008e;
        public static final int poslVydBody2Rad1=0x7f05008f;
        public static final int poslVydBody2Rad2=0x7f050090;
        public static final int poslVydBody2Rad3=0x7f050091;
        public static final int poslVydBody3=0x7f050092;
        public static final int poslVydHeader1=0x7f050093;
        public static final int poslVydHeader2=0x7f050094;
        public static final int poslVydHeader3=0x7f050095;
        public static final int poslVydLayout=0x7f050096;
        public static final int poslVydMezera1=0x7f050097;
        public static final int poslVydMezera2=0x7f050098;
        public static final int radio0=0x7f050099;
        public static final int radio1=0x7f05009a;
        public static final int radioGroup1=0x7f05009b;
        public static final int rowTextViewNastaveni=0x7f05009c;
        public static final int spaceChod1=0x7f05009d;
        public static final int spaceChod2=0x7f05009e;
        public static final int spaceChod3=0x7f05009f;
        public static final int spaceChod4=0x7f0500a0;
        public static final int spaceChod5=0x7f0500a1;
        public static final int spaceChod6=0x7f0500a2;
        public static final int spaceDruh1=0x7f0500a3;
        public static final int textCas=0x7f0500a4;
        public static final int textCasObj=0x7f0500a5;
        public static final int textCasObjPop=0x7f0500a6;
        public static final int textDatObj=0x7f0500a7;
        public static final int textDatObjPop=0x7f0500a8;
        public static final int textDatum=0x7f0500a9;
        public static final int textDatumPop=0x7f0500aa;
        public static final int textDatumPrehl=0x7f0500ab;
        public static final int textDatumVydeje1=0x7f0500ac;
        public static final int textDatumVydeje2=0x7f0500ad;
        public static final int textDen=0x7f0500ae;
        public static final int textDruh1=0x7f0500af;
        public static final int textDruh2=0x7f0500b0;
        public static final int textDruh3=0x7f0500b1;
        public static final int textDruh4=0x7f0500b2;
        public static final int textDruh5=0x7f0500b3;
        public static final int textDruh6=0x7f0500b4;
        public static final int textDruhJidla=0x7f0500b5;
        public static final int textDruhJidla31=0x7f0500b6;
        public static final int textDruhJidla32=0x7f0500b7;
        public static final int textDruhJidla33=0x7f0500b8;
        public static final int textDruhPop=0x7f0500b9;
        public static final int textHesloPop=0x7f0500ba;
        public static final int textHesloPotvrPop=0x7f0500bb;
        public static final int textHodiny=0x7f0500bc;
        public static final int textIP=0x7f0500bd;
        public static final int textJidlo=0x7f0500be;
        public static final int textJidlo1=0x7f0500bf;
        public static final int textJidlo12=0x7f0500c0;
        public static final int textJidlo13=0x7f0500c1;
        public static final int textJidlo2=0x7f0500c2;
        public static final int textJidlo22=0x7f0500c3;
        public static final int textJidlo23=0x7f0500c4;
        public static final int textJidlo3=0x7f0500c5;
        public static final int textJidloVyd1=0x7f0500c6;
        public static final int textJidloVyd2=0x7f0500c7;
        public static final int textJidloVyd3=0x7f0500c8;
        public static final int textJmeno=0x7f0500c9;
        public static final int textJmeno1=0x7f0500ca;
        public static final int textJmeno2=0x7f0500cb;
        public static final int textJmeno3=0x7f0500cc;
        public static final int textJmenoPop=0x7f0500cd;
        public static final int textLabel=0x7f0500ce;
        public static final int textNasobekVyd1=0x7f0500cf;
        public static final int textNasobekVyd2=0x7f0500d0;
        public static final int textNasobekVyd3=0x7f0500d1;
        public static final int textObj1=0x7f0500d2;
        public static final int textObj2=0x7f0500d3;
        public static final int textObj3=0x7f0500d4;
        public static final int textObj4=0x7f0500d5;
        public static final int textObj5=0x7f0500d6;
        public static final int textObj6=0x7f0500d7;
        public static final int textObjMisto=0x7f0500d8;
        public static final int textObjMistoPop=0x7f0500d9;
        public static final int textObjPop=0x7f0500da;
        public static final int textPocet1=0x7f0500db;
        public static final int textPocet12=0x7f0500dc;
        public static final int textPocet13=0x7f0500dd;
        public static final int textPocet2=0x7f0500de;
        public static final int textPocet22=0x7f0500df;
        public static final int textPocet23=0x7f0500e0;
        public static final int textPocet3=0x7f0500e1;
        public static final int textPopTrida1=0x7f0500e2;
        public static final int textPopTrida2=0x7f0500e3;
        public static final int textPopTrida3=0x7f0500e4;
        public static final int textPorcPop=0x7f0500e5;
        public static final int textPorce1=0x7f0500e6;
        public static final int textPorce2=0x7f0500e7;
        public static final int textPorce3=0x7f0500e8;
        public static final int textPorce4=0x7f0500e9;
        public static final int textPorce5=0x7f0500ea;
        public static final int textPorce6=0x7f0500eb;
        public static final int textPozCipPop=0x7f0500ec;
        public static final int textPozastObrazovka=0x7f0500ed;
        public static final int textServisCipPop=0x7f0500ee;
        public static final int textTrida=0x7f0500ef;
        public static final int textTrida1=0x7f0500f0;
        public static final int textTrida2=0x7f0500f1;
        public static final int textTrida3=0x7f0500f2;
        public static final int textTridaPop=0x7f0500f3;
        public static final int textVydMisto=0x7f0500f4;
        public static final int textVydMistoPop=0x7f0500f5;
        public static final int textVydano1=0x7f0500f6;
        public static final int textVydano2=0x7f0500f7;
        public static final int textVydano3=0x7f0500f8;
        public static final int textVydano4=0x7f0500f9;
        public static final int textVydano5=0x7f0500fa;
        public static final int textVydano6=0x7f0500fb;
        public static final int textVydanoPop=0x7f0500fc;
        public static final int textVydavane1=0x7f0500fd;
        public static final int textVydavane2=0x7f0500fe;
        public static final int textZbyva1=0x7f0500ff;
        public static final int textZbyva2=0x7f050100;
        public static final int textZbyva3=0x7f050101;
        public static final int textZbyva4=0x7f050102;
        public static final int textZbyva5=0x7f050103;
        public static final int textZbyva6=0x7f050104;
        public static final int textZbyvaPop=0x7f050105;
        public static final int toastText=0x7f050106;
        public static final int trida=0x7f050107;
    }
    public static final class layout {
        public static final int activity_main=0x7f060000;
        public static final int activity_main43=0x7f060001;
        public static final int activity_nastaveni=0x7f060002;
        public static final int activity_nastaveni_vzhledu=0x7f060003;
        public static final int activity_nastaveni_zvuku=0x7f060004;
        public static final int activity_prehled_jid=0x7f060005;
        public static final int activity_prehled_jid43=0x7f060006;
        public static final int activity_prehled_por=0x7f060007;
        public static final int activity_prehled_por43=0x7f060008;
        public static final int activity_prehled_vydaneho=0x7f060009;
        public static final int activity_prehled_vydaneho43=0x7f06000a;
        public static final int activity_vydej1=0x7f06000b;
        public static final int activity_vydej143=0x7f06000c;
        public static final int activity_vydej3=0x7f06000d;
        public static final int activity_vydej343=0x7f06000e;
        public static final int activity_vydej_na_jmeno=0x7f06000f;
        public static final int keyboard=0x7f060010;
        public static final int keyboard_qwertz_upper=0x7f060011;
        public static final int list_vydej_na_jmeno=0x7f060012;
        public static final int listview_row_nastaveni_vzhledu=0x7f060013;
        public static final int servis_activity=0x7f060014;
        public static final int toast_layout=0x7f060015;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f070000;
    }
    public static final class raw {
        public static final int index=0x7f080000;
        public static final int vendor_0001_product_0001=0x7f080001;
    }
    public static final class string {
        public static final int action_settings=0x7f090000;
        public static final int app_name=0x7f090001;
        public static final int dummy_button=0x7f090002;
        public static final int dummy_content=0x7f090003;
        public static final int hello_world=0x7f090004;
        public static final int title_activity_nastaveni=0x7f090005;
        public static final int title_activity_nastaveni_vzhledu=0x7f090006;
        public static final int title_activity_prehl_porci=0x7f090007;
        public static final int title_activity_servis=0x7f090008;
        public static final int title_activity_vydej=0x7f090009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int ButtonBar=0x7f0a0002;
        public static final int ButtonBarButton=0x7f0a0003;
        public static final int FullscreenTheme=0x7f0a0004;
    }
    public static final class styleable {
        /**
         * Contains {@link #AutofitTextView_minTextSize},
         * {@link #AutofitTextView_precision},
         * {@link #AutofitTextView_sizeToFit}.
         *
         * @see #AutofitTextView_minTextSize
         * @see #AutofitTextView_precision
         * @see #AutofitTextView_sizeToFit
         */
        public static final int[] AutofitTextView = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        public static final int[] ButtonBarContainerTheme = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.example.vis_vydej.R.attr#buttonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr name com.example.vis_vydej:buttonBarButtonStyle
        */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.vis_vydej.R.attr#buttonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr name com.example.vis_vydej:buttonBarStyle
        */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.vis_vydej.R.attr#minTextSize}
          attribute's value can be found in the {@link #AutofitTextView} array.


          @attr name com.example.vis_vydej:minTextSize
        */
        public static final int AutofitTextView_minTextSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.vis_vydej.R.attr#precision}
          attribute's value can be found in the {@link #AutofitTextView} array.


          @attr name com.example.vis_vydej:precision
        */
        public static final int AutofitTextView_precision = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.vis_vydej.R.attr#sizeToFit}
          attribute's value can be found in the {@link #AutofitTextView} array.


          @attr name com.example.vis_vydej:sizeToFit
        */
        public static final int AutofitTextView_sizeToFit = 2;
    }
    public static final class xml {
        public static final int device_filter=0x7f0c0000;
    }
}
