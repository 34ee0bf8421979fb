package com.gartador.ChooseWell;

public final class R {
    public static final class anim {
        public static final int slide_in_from_left=0x7f040000;
        public static final int slide_in_from_right=0x7f040001;
        public static final int slide_out_to_left=0x7f040002;
        public static final int slide_out_to_right=0x7f040003;
        public static final int splash_logo_fade=0x7f040004;
        public static final int splash_logo_translate=0x7f040005;
        public static final int splash_welcome_fade=0x7f040006;
    }
    public static final class attr {
    }
    public static final class array {
        public static final int services_ga=0x7f090000;
    }
    public static final class bool {
        public static final int ga_anonymizeIp=0x7f060001;
        public static final int ga_reportUncaughtExceptions=0x7f060000;
    }
    public static final class color {
        public static final int nhs_wales_blue=0x7f080000;
        public static final int service_ed=0x7f080001;
        public static final int service_gp_ooh=0x7f080003;
        public static final int service_miu=0x7f080002;
        public static final int service_nhsdw=0x7f080007;
        public static final int service_opt_dent=0x7f080004;
        public static final int service_pharma=0x7f080005;
        public static final int service_self_care=0x7f080008;
        public static final int service_sh=0x7f080006;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int button_back=0x7f020002;
        public static final int button_forward=0x7f020003;
        public static final int button_refresh=0x7f020004;
        public static final int continue_button=0x7f020005;
        public static final int cross=0x7f020006;
        public static final int disclaimer=0x7f020007;
        public static final int facility_bg=0x7f020008;
        public static final int home=0x7f020009;
        public static final int i=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int info_icon=0x7f02000d;
        public static final int language=0x7f02000e;
        public static final int licensing_terms=0x7f02000f;
        public static final int list=0x7f020010;
        public static final int list_icon=0x7f020011;
        public static final int list_selected=0x7f020012;
        public static final int list_tab=0x7f020013;
        public static final int location=0x7f020014;
        public static final int map=0x7f020015;
        public static final int map_iphone=0x7f020016;
        public static final int map_old=0x7f020017;
        public static final int map_selected=0x7f020018;
        public static final int map_tab=0x7f020019;
        public static final int nhs_logo=0x7f02001a;
        public static final int nhs_logo_small=0x7f02001b;
        public static final int pin_dentist=0x7f02001c;
        public static final int pin_ed=0x7f02001d;
        public static final int pin_flu=0x7f02001e;
        public static final int pin_gp=0x7f02001f;
        public static final int pin_miu=0x7f020020;
        public static final int pin_miu24=0x7f020021;
        public static final int pin_optician=0x7f020022;
        public static final int pin_pharmacist=0x7f020023;
        public static final int pin_scl3=0x7f020024;
        public static final int pin_sh=0x7f020025;
        public static final int row0=0x7f020026;
        public static final int row1=0x7f020027;
        public static final int row2=0x7f020028;
        public static final int row3=0x7f020029;
        public static final int row4=0x7f02002a;
        public static final int row5=0x7f02002b;
        public static final int row6=0x7f02002c;
        public static final int row7=0x7f02002d;
        public static final int rowcap0=0x7f02002e;
        public static final int rowcap1=0x7f02002f;
        public static final int rowcap2=0x7f020030;
        public static final int rowcap3=0x7f020031;
        public static final int rowcap4=0x7f020032;
        public static final int rowcap5=0x7f020033;
        public static final int rowcap6=0x7f020034;
        public static final int rowcap7=0x7f020035;
        public static final int rowsel0=0x7f020036;
        public static final int rowsel1=0x7f020037;
        public static final int rowsel2=0x7f020038;
        public static final int rowsel3=0x7f020039;
        public static final int rowsel4=0x7f02003a;
        public static final int rowsel5=0x7f02003b;
        public static final int rowsel6=0x7f02003c;
        public static final int scl3_logo=0x7f02003d;
        public static final int settings=0x7f02003e;
        public static final int splash_bg=0x7f02003f;
        public static final int splash_logo=0x7f020040;
        public static final int splash_logo_small=0x7f020041;
        public static final int tick=0x7f020042;
        public static final int wg_logo_small=0x7f020043;
    }
    public static final class id {
        public static final int RowLabel0=0x7f0c0016;
        public static final int RowLabel1=0x7f0c0019;
        public static final int RowLabel2=0x7f0c001c;
        public static final int RowLabel3=0x7f0c001f;
        public static final int RowLabel4=0x7f0c0022;
        public static final int RowLabel5=0x7f0c0025;
        public static final int RowLabel6=0x7f0c0028;
        public static final int RowLabel7=0x7f0c002b;
        public static final int WebView=0x7f0c0003;
        public static final int aboutItem=0x7f0c003d;
        public static final int about_textview=0x7f0c0002;
        public static final int annotationView=0x7f0c000d;
        public static final int availability=0x7f0c0000;
        public static final int banner=0x7f0c000e;
        public static final int button=0x7f0c0006;
        public static final int continueButton=0x7f0c0037;
        public static final int disclaimerItem=0x7f0c003e;
        public static final int englishItem=0x7f0c003b;
        public static final int homeItem=0x7f0c0039;
        public static final int i0=0x7f0c0017;
        public static final int i1=0x7f0c001a;
        public static final int i2=0x7f0c001d;
        public static final int i3=0x7f0c0020;
        public static final int i4=0x7f0c0023;
        public static final int i5=0x7f0c0026;
        public static final int i6=0x7f0c0029;
        public static final int i7=0x7f0c002c;
        public static final int imageView2=0x7f0c0001;
        public static final int languageItem=0x7f0c003a;
        public static final int layout=0x7f0c0005;
        public static final int licensingTermsItem=0x7f0c003f;
        public static final int listView=0x7f0c0013;
        public static final int mapview=0x7f0c0010;
        public static final int myLocationButton=0x7f0c0011;
        public static final int nhsLogo=0x7f0c0038;
        public static final int row0=0x7f0c0015;
        public static final int row1=0x7f0c0018;
        public static final int row2=0x7f0c001b;
        public static final int row3=0x7f0c001e;
        public static final int row4=0x7f0c0021;
        public static final int row5=0x7f0c0024;
        public static final int row6=0x7f0c0027;
        public static final int row7=0x7f0c002a;
        public static final int rowcap0=0x7f0c002d;
        public static final int rowcap1=0x7f0c002e;
        public static final int rowcap2=0x7f0c002f;
        public static final int rowcap3=0x7f0c0030;
        public static final int rowcap4=0x7f0c0031;
        public static final int rowcap5=0x7f0c0032;
        public static final int rowcap6=0x7f0c0033;
        public static final int rowcap7=0x7f0c0034;
        public static final int scrollView=0x7f0c0004;
        public static final int splash_logo=0x7f0c0035;
        public static final int subtitle=0x7f0c000a;
        public static final int subtitleView=0x7f0c000c;
        public static final int tab1=0x7f0c000f;
        public static final int tab2=0x7f0c0012;
        public static final int tabHost=0x7f0c0014;
        public static final int textView=0x7f0c0009;
        public static final int title=0x7f0c0007;
        public static final int titleView=0x7f0c000b;
        public static final int value=0x7f0c0008;
        public static final int welcomeTextView=0x7f0c0036;
        public static final int welshItem=0x7f0c003c;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f070000;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int browser=0x7f030001;
        public static final int facility_info=0x7f030002;
        public static final int facility_info_button=0x7f030003;
        public static final int facility_info_item=0x7f030004;
        public static final int facility_info_section_heading=0x7f030005;
        public static final int facility_info_sh_service=0x7f030006;
        public static final int facility_row=0x7f030007;
        public static final int map=0x7f030008;
        public static final int service_finder=0x7f030009;
        public static final int service_info=0x7f03000a;
        public static final int splash=0x7f03000b;
    }
    public static final class menu {
        public static final int browser_menu=0x7f0b0000;
        public static final int main_menu=0x7f0b0001;
    }
    public static final class string {
        public static final int about=0x7f050031;
        public static final int about_text=0x7f050034;
        public static final int address=0x7f05001f;
        public static final int all=0x7f050018;
        public static final int app_name=0x7f050002;
        public static final int back=0x7f050014;
        public static final int call=0x7f050024;
        public static final int call_x=0x7f050023;
        public static final int cancel=0x7f050025;
        public static final int change4life=0x7f050007;
        public static final int choose_well=0x7f050003;
        public static final int cont_cy=0x7f05000d;
        public static final int cont_en=0x7f05000b;
        public static final int disclaimer=0x7f050030;
        public static final int disclaimer_text=0x7f050035;
        public static final int downloading_update=0x7f050037;
        public static final int english=0x7f050032;
        public static final int er1=0x7f050038;
        public static final int er2=0x7f050039;
        public static final int er3=0x7f05003a;
        public static final int er4=0x7f05003b;
        public static final int fax=0x7f05001d;
        public static final int finding_location=0x7f05000f;
        public static final int flu_immunisation=0x7f050019;
        public static final int fri=0x7f05002b;
        public static final int ga_trackingId=0x7f050000;
        public static final int get_directions=0x7f050021;
        public static final int home=0x7f050008;
        public static final int lang_name_en=0x7f050001;
        public static final int language=0x7f05002f;
        public static final int language_prompt=0x7f050009;
        public static final int licensing_terms=0x7f050036;
        public static final int list=0x7f050016;
        public static final int loading_services=0x7f050010;
        public static final int location_unavailable=0x7f050011;
        public static final int location_unavailable_msg=0x7f050012;
        public static final int map=0x7f050015;
        public static final int mon=0x7f050027;
        public static final int nearest=0x7f050017;
        public static final int nhs_direct_wales_url=0x7f050004;
        public static final int open_settings=0x7f050013;
        public static final int opening_hours=0x7f050022;
        public static final int sat=0x7f05002c;
        public static final int self_help_url=0x7f050005;
        public static final int service_finder=0x7f05000e;
        public static final int services_offered=0x7f050026;
        public static final int settings=0x7f05002e;
        public static final int show_on_map=0x7f050020;
        public static final int smoking_cessation=0x7f05001a;
        public static final int sun=0x7f05002d;
        public static final int tel=0x7f05001c;
        public static final int text=0x7f050006;
        public static final int thu=0x7f05002a;
        public static final int tue=0x7f050028;
        public static final int unnamed=0x7f05001b;
        public static final int web=0x7f05001e;
        public static final int wed=0x7f050029;
        public static final int welcome_text_cy=0x7f05000c;
        public static final int welcome_text_en=0x7f05000a;
        public static final int welsh=0x7f050033;
    }
    public static final class style {
        public static final int MyActionBar=0x7f0a0001;
        public static final int MyTheme=0x7f0a0000;
    }
}
