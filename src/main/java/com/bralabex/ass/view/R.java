package com.bralabex.ass.view;

public final class R {
    public static final class anim {
        public static final int slide_left_enter=0x7f040000;
        public static final int slide_left_leave=0x7f040001;
        public static final int slide_right_enter=0x7f040002;
        public static final int slide_right_leave=0x7f040003;
        public static final int zoom_enter=0x7f040004;
        public static final int zoom_exit=0x7f040005;
    }
    public static final class array {
        /**  Sélection d'images 
     */
        public static final int choix_photo=0x7f0c0000;
        public static final int sexe=0x7f0c0001;
    }
    public static final class attr {
        public static final int confirm_logout=0x7f01000c;
        public static final int done_button_background=0x7f010006;
        public static final int done_button_text=0x7f010004;
        public static final int extra_fields=0x7f010001;
        public static final int fetch_user_info=0x7f01000d;
        public static final int is_cropped=0x7f010011;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int multi_select=0x7f010007;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_pictures=0x7f010000;
        public static final int show_search_box=0x7f01000b;
        public static final int show_title_bar=0x7f010002;
        public static final int title_bar_background=0x7f010005;
        public static final int title_text=0x7f010003;
        public static final int preset_size=0x7f010010;
    }
    public static final class color {
        public static final int black=0x7f090009;
        public static final int blue=0x7f09000f;
        public static final int com_facebook_blue=0x7f090002;
        public static final int com_facebook_loginview_text_color=0x7f090006;
        public static final int com_facebook_picker_search_bar_background=0x7f090000;
        public static final int com_facebook_picker_search_bar_text=0x7f090001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f090004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f090003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f090005;
        public static final int green=0x7f090007;
        public static final int little_gray=0x7f09000c;
        public static final int red=0x7f09000b;
        public static final int redSpecial=0x7f09000a;
        public static final int splash_gray=0x7f09000e;
        public static final int strong_gray=0x7f09000d;
        public static final int white=0x7f090008;
        public static final int yellow=0x7f090010;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f080008;
        public static final int com_facebook_loginview_padding_bottom=0x7f080007;
        public static final int com_facebook_loginview_padding_left=0x7f080004;
        public static final int com_facebook_loginview_padding_right=0x7f080005;
        public static final int com_facebook_loginview_padding_top=0x7f080006;
        public static final int com_facebook_loginview_text_size=0x7f080009;
        public static final int com_facebook_picker_divider_width=0x7f080001;
        public static final int com_facebook_picker_place_image_size=0x7f080000;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f08000c;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f08000b;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f08000a;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f08000d;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f080003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f080002;
    }
    public static final class drawable {
        public static final int add_auto=0x7f020000;
        public static final int add_fav_poi=0x7f020001;
        public static final int arrow_down=0x7f020002;
        public static final int arrow_up=0x7f020003;
        public static final int at=0x7f020004;
        public static final int au=0x7f020005;
        public static final int back=0x7f020006;
        public static final int balloon_overlay_bg_selector=0x7f020007;
        public static final int balloon_overlay_close=0x7f020008;
        public static final int balloon_overlay_close_fake=0x7f020009;
        public static final int balloon_overlay_focused=0x7f02000a;
        public static final int balloon_overlay_unfocused=0x7f02000b;
        public static final int be=0x7f02000c;
        public static final int big_star=0x7f02000d;
        public static final int black=0x7f0200a4;
        public static final int br=0x7f02000e;
        public static final int button_bleu_off=0x7f02000f;
        public static final int button_bleu_on=0x7f020010;
        public static final int button_carte_off=0x7f020011;
        public static final int button_carte_on=0x7f020012;
        public static final int button_infos=0x7f020013;
        public static final int button_liste_off=0x7f020014;
        public static final int button_liste_on=0x7f020015;
        public static final int button_orange_off=0x7f020016;
        public static final int button_orange_on=0x7f020017;
        public static final int button_search_off=0x7f020018;
        public static final int button_search_on=0x7f020019;
        public static final int ca=0x7f02001a;
        public static final int cgu_bkg=0x7f02001b;
        public static final int cgu_title=0x7f02001c;
        public static final int ch=0x7f02001d;
        public static final int cn=0x7f02001e;
        public static final int com_facebook_button_blue=0x7f02001f;
        public static final int com_facebook_button_blue_focused=0x7f020020;
        public static final int com_facebook_button_blue_normal=0x7f020021;
        public static final int com_facebook_button_blue_pressed=0x7f020022;
        public static final int com_facebook_button_check=0x7f020023;
        public static final int com_facebook_button_check_off=0x7f020024;
        public static final int com_facebook_button_check_on=0x7f020025;
        public static final int com_facebook_button_grey_focused=0x7f020026;
        public static final int com_facebook_button_grey_normal=0x7f020027;
        public static final int com_facebook_button_grey_pressed=0x7f020028;
        public static final int com_facebook_close=0x7f020029;
        public static final int com_facebook_inverse_icon=0x7f02002a;
        public static final int com_facebook_list_divider=0x7f02002b;
        public static final int com_facebook_list_section_header_background=0x7f02002c;
        public static final int com_facebook_loginbutton_silver=0x7f02002d;
        public static final int com_facebook_logo=0x7f02002e;
        public static final int com_facebook_picker_default_separator_color=0x7f0200a2;
        public static final int com_facebook_picker_item_background=0x7f02002f;
        public static final int com_facebook_picker_list_focused=0x7f020030;
        public static final int com_facebook_picker_list_longpressed=0x7f020031;
        public static final int com_facebook_picker_list_pressed=0x7f020032;
        public static final int com_facebook_picker_list_selector=0x7f020033;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020034;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020035;
        public static final int com_facebook_picker_magnifier=0x7f020036;
        public static final int com_facebook_picker_top_button=0x7f020037;
        public static final int com_facebook_place_default_icon=0x7f020038;
        public static final int com_facebook_profile_default_icon=0x7f020039;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02003a;
        public static final int com_facebook_profile_picture_blank_square=0x7f02003b;
        public static final int com_facebook_tooltip_black_background=0x7f02003c;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f02003d;
        public static final int com_facebook_tooltip_black_topnub=0x7f02003e;
        public static final int com_facebook_tooltip_black_xout=0x7f02003f;
        public static final int com_facebook_tooltip_blue_background=0x7f020040;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020041;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020042;
        public static final int com_facebook_tooltip_blue_xout=0x7f020043;
        public static final int com_facebook_top_background=0x7f020044;
        public static final int com_facebook_top_button=0x7f020045;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020046;
        public static final int de=0x7f020047;
        public static final int dk=0x7f020048;
        public static final int edit_text=0x7f020049;
        public static final int en_savoir_player=0x7f02004a;
        public static final int es=0x7f02004b;
        public static final int fav_item_bg=0x7f02004c;
        public static final int favoris_off=0x7f02004d;
        public static final int favoris_on=0x7f02004e;
        public static final int favoris_title=0x7f02004f;
        public static final int fleche_list=0x7f020050;
        public static final int fr=0x7f020051;
        public static final int header_logo=0x7f020052;
        public static final int help_button=0x7f020053;
        public static final int hk=0x7f020054;
        public static final int ic_contact_picture=0x7f020055;
        public static final int ic_contact_picture_2=0x7f020056;
        public static final int ic_menu_blocked_user=0x7f020057;
        public static final int ic_menu_close_clear_cancel=0x7f020058;
        public static final int ic_menu_info_details=0x7f020059;
        public static final int ic_popup_sync_1=0x7f02005a;
        public static final int icon=0x7f02005b;
        public static final int id=0x7f02005c;
        public static final int in=0x7f02005d;
        public static final int indisp_service=0x7f02005e;
        public static final int it=0x7f02005f;
        public static final int item_bkg=0x7f020060;
        public static final int kr=0x7f020061;
        public static final int lieux_bkg=0x7f020062;
        public static final int lieux_bkg2=0x7f020063;
        public static final int lieux_bkg3=0x7f020064;
        public static final int lieux_confirm=0x7f020065;
        public static final int lieux_off=0x7f020066;
        public static final int lieux_on=0x7f020067;
        public static final int lieux_part=0x7f020068;
        public static final int login=0x7f020069;
        public static final int login_button=0x7f02006a;
        public static final int login_savoir=0x7f02006b;
        public static final int login_title=0x7f02006c;
        public static final int logout=0x7f02006d;
        public static final int logout_button=0x7f02006e;
        public static final int map_item=0x7f02006f;
        public static final int map_item_park=0x7f020070;
        public static final int map_item_station=0x7f020071;
        public static final int map_item_station_details=0x7f020072;
        public static final int nl=0x7f020073;
        public static final int no=0x7f020074;
        public static final int note1=0x7f020075;
        public static final int note2=0x7f020076;
        public static final int note3=0x7f020077;
        public static final int parking_off=0x7f020078;
        public static final int parking_on=0x7f020079;
        public static final int part_total=0x7f02007a;
        public static final int pdf_logo=0x7f02007b;
        public static final int places_icon=0x7f02007c;
        public static final int poi_background=0x7f02007d;
        public static final int poi_info=0x7f02007e;
        public static final int profil_off=0x7f02007f;
        public static final int profil_on=0x7f020080;
        public static final int profil_pic=0x7f020081;
        public static final int profil_sup=0x7f020082;
        public static final int profil_sup_bkg=0x7f020083;
        public static final int profil_title=0x7f020084;
        public static final int pt=0x7f020085;
        public static final int refresh_off=0x7f020086;
        public static final int refresh_on=0x7f020087;
        public static final int remove_fav=0x7f020088;
        public static final int savoir_player=0x7f020089;
        public static final int savoir_title=0x7f02008a;
        public static final int se=0x7f02008b;
        public static final int select_list=0x7f02008c;
        public static final int select_list_place=0x7f02008d;
        public static final int separator=0x7f02008e;
        public static final int sg=0x7f02008f;
        public static final int skip_auto=0x7f020090;
        public static final int splash_bkg=0x7f020091;
        public static final int splash_proxima=0x7f020092;
        public static final int splash_title=0x7f020093;
        public static final int star=0x7f020094;
        public static final int statut1_2_4=0x7f020095;
        public static final int statut31=0x7f020096;
        public static final int statut32=0x7f020097;
        public static final int statut5=0x7f020098;
        public static final int tab_background=0x7f020099;
        public static final int total_icon=0x7f02009a;
        public static final int triangle=0x7f02009b;
        public static final int tw=0x7f02009c;
        public static final int type_parking=0x7f02009d;
        public static final int type_pompe=0x7f02009e;
        public static final int uk=0x7f02009f;
        public static final int us=0x7f0200a0;
        public static final int white=0x7f0200a3;
        public static final int x=0x7f0200a1;
    }
    public static final class id {
        public static final int ButtonAsk=0x7f07006d;
        public static final int ButtonCarte=0x7f070038;
        public static final int ButtonFavoris=0x7f0700c1;
        public static final int ButtonInscrire=0x7f0700ce;
        public static final int ButtonLieux=0x7f0700bf;
        public static final int ButtonListe=0x7f07003a;
        public static final int ButtonProfil=0x7f0700c3;
        public static final int ButtonRefresh=0x7f070089;
        public static final int ButtonRenew=0x7f070077;
        public static final int ButtonRetry=0x7f070084;
        public static final int ButtonSearch=0x7f070039;
        public static final int ButtonValider=0x7f07009b;
        public static final int CGU_check=0x7f070099;
        public static final int CodeLyt=0x7f0700bb;
        public static final int EditTextAnnee=0x7f0700a6;
        public static final int EditTextCouleur=0x7f0700a9;
        public static final int EditTextDateDeNaissance=0x7f070095;
        public static final int EditTextEmail=0x7f070091;
        public static final int EditTextImmat=0x7f0700b1;
        public static final int EditTextMarque=0x7f0700a1;
        public static final int EditTextModele=0x7f0700a3;
        public static final int EditTextNom=0x7f07008c;
        public static final int EditTextPMR=0x7f070093;
        public static final int EditTextPassword=0x7f070097;
        public static final int EditTextPays=0x7f0700ad;
        public static final int EditTextPrecision=0x7f07006c;
        public static final int EditTextPrenom=0x7f07008f;
        public static final int EditTextRecherche=0x7f0700c7;
        public static final int EditTextTypeV=0x7f07009e;
        public static final int ErrorAnnee=0x7f0700a7;
        public static final int ErrorCouleur=0x7f0700aa;
        public static final int ErrorDateDeNaissance=0x7f070096;
        public static final int ErrorEmail=0x7f070092;
        public static final int ErrorImmat=0x7f0700b2;
        public static final int ErrorMarque=0x7f0700a2;
        public static final int ErrorModele=0x7f0700a4;
        public static final int ErrorNom=0x7f07008d;
        public static final int ErrorPMR=0x7f070094;
        public static final int ErrorPassword=0x7f070098;
        public static final int ErrorPays=0x7f0700ae;
        public static final int ErrorPrenom=0x7f070090;
        public static final int ErrorTypeV=0x7f07009f;
        public static final int ImageView01=0x7f070056;
        public static final int ImageViewCat=0x7f0700b6;
        public static final int ImageViewCatLogo=0x7f070066;
        public static final int ImageViewCatLogoM=0x7f07005f;
        public static final int ImageViewType=0x7f07003e;
        public static final int ImageViewTypeM=0x7f07004b;
        public static final int ImageViewUser=0x7f0700d9;
        public static final int LinearLayout01=0x7f0700c0;
        public static final int LinearLayout02=0x7f0700c2;
        public static final int LinearLayoutContent=0x7f07002e;
        public static final int LinearLayoutDetailsContent=0x7f07005d;
        public static final int LinearLayoutListeContent=0x7f0700cb;
        public static final int LinearLayoutLoading=0x7f070030;
        public static final int LinearLayoutMapsContent=0x7f07004a;
        public static final int LinearLayoutMessage=0x7f070034;
        public static final int ListViewFavorite=0x7f07002f;
        public static final int ListViewLieux=0x7f0700cc;
        public static final int LytPoiName=0x7f0700b8;
        public static final int PartnerName=0x7f070055;
        public static final int RelativeLayout01=0x7f070037;
        public static final int RelativeLayout02=0x7f070044;
        public static final int RelativeLayoutAddFavorite=0x7f07006e;
        public static final int RelativeLayoutAlreadyUsed=0x7f070086;
        public static final int RelativeLayoutClosed=0x7f070085;
        public static final int RelativeLayoutLoginContent=0x7f0700cd;
        public static final int RelativeLayoutLoginLoading=0x7f0700d1;
        public static final int RelativeLayoutSearch=0x7f0700c6;
        public static final int RelativeLayoutStatut1=0x7f07006f;
        public static final int RelativeLayoutStatut2=0x7f070073;
        public static final int RelativeLayoutStatut3=0x7f070075;
        public static final int RelativeLayoutStatut4=0x7f07007f;
        public static final int RelativeLayoutStatut5=0x7f070081;
        public static final int Skip_auto=0x7f0700b3;
        public static final int TabDetails=0x7f07003b;
        public static final int TabHostActivites=0x7f070036;
        public static final int TabLieux=0x7f07002d;
        public static final int TabListe=0x7f0700ca;
        public static final int TabMaps=0x7f070049;
        public static final int TableLayout01=0x7f0700df;
        public static final int TableRow01=0x7f0700a0;
        public static final int TableRow02=0x7f070047;
        public static final int TableRow03=0x7f0700a5;
        public static final int TableRow04=0x7f0700a8;
        public static final int TableRow05=0x7f0700af;
        public static final int TableRow06=0x7f0700ab;
        public static final int TableRow08=0x7f0700e2;
        public static final int TextView01=0x7f070009;
        public static final int TextView02=0x7f07000c;
        public static final int TextView03=0x7f07000b;
        public static final int TextView04=0x7f07000e;
        public static final int TextView05=0x7f07000f;
        public static final int TextView06=0x7f070010;
        public static final int TextView07=0x7f07008e;
        public static final int TextView08=0x7f07009c;
        public static final int TextView09=0x7f0700b0;
        public static final int TextView11=0x7f0700ac;
        public static final int TextViewCGU=0x7f0700e4;
        public static final int TextViewCode=0x7f0700bc;
        public static final int TextViewDetails=0x7f070042;
        public static final int TextViewDetailsM=0x7f07004f;
        public static final int TextViewEmail=0x7f0700dd;
        public static final int TextViewFavorite=0x7f070035;
        public static final int TextViewHandicap=0x7f0700e0;
        public static final int TextViewHours=0x7f07005a;
        public static final int TextViewImmat=0x7f0700e3;
        public static final int TextViewLoading=0x7f0700c9;
        public static final int TextViewMessageLieux=0x7f070051;
        public static final int TextViewModif=0x7f0700db;
        public static final int TextViewNaissance=0x7f0700de;
        public static final int TextViewName=0x7f0700da;
        public static final int TextViewPartner=0x7f0700ba;
        public static final int TextViewPartnerM=0x7f070061;
        public static final int TextViewPoiAdresse=0x7f070041;
        public static final int TextViewPoiAdresseM=0x7f07004e;
        public static final int TextViewPoiCP=0x7f070040;
        public static final int TextViewPoiCPM=0x7f07004d;
        public static final int TextViewPoiCode=0x7f070057;
        public static final int TextViewPoiCodeM=0x7f070063;
        public static final int TextViewPoiDistance=0x7f0700b7;
        public static final int TextViewPoiName=0x7f07003f;
        public static final int TextViewPoiNameM=0x7f07004c;
        public static final int TextViewTitreSup=0x7f070045;
        public static final int TextViewTxt=0x7f07005b;
        public static final int TextViewVehicule=0x7f0700e1;
        public static final int backButton=0x7f070088;
        public static final int balloon_inner_layout=0x7f0700d4;
        public static final int balloon_item_title=0x7f0700d6;
        public static final int balloon_main_layout=0x7f0700d3;
        public static final int buttonClear=0x7f0700c8;
        public static final int buttonParam=0x7f070052;
        public static final int cgu_link=0x7f07009a;
        public static final int close_img_button=0x7f0700d7;
        public static final int com_facebook_body_frame=0x7f070023;
        public static final int com_facebook_button_xout=0x7f070025;
        public static final int com_facebook_login_activity_progress_bar=0x7f070013;
        public static final int com_facebook_picker_activity_circle=0x7f070012;
        public static final int com_facebook_picker_checkbox=0x7f070015;
        public static final int com_facebook_picker_checkbox_stub=0x7f070019;
        public static final int com_facebook_picker_divider=0x7f07001d;
        public static final int com_facebook_picker_done_button=0x7f07001c;
        public static final int com_facebook_picker_image=0x7f070016;
        public static final int com_facebook_picker_list_section_header=0x7f07001a;
        public static final int com_facebook_picker_list_view=0x7f070011;
        public static final int com_facebook_picker_profile_pic_stub=0x7f070017;
        public static final int com_facebook_picker_row_activity_circle=0x7f070014;
        public static final int com_facebook_picker_search_text=0x7f070022;
        public static final int com_facebook_picker_title=0x7f070018;
        public static final int com_facebook_picker_title_bar=0x7f07001f;
        public static final int com_facebook_picker_title_bar_stub=0x7f07001e;
        public static final int com_facebook_picker_top_bar=0x7f07001b;
        public static final int com_facebook_search_bar_view=0x7f070021;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f070027;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f070026;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f070024;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f07002a;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f070028;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f070029;
        public static final int copy=0x7f0700d0;
        public static final int countryLV=0x7f07002b;
        public static final int country_icon=0x7f0700b4;
        public static final int country_name=0x7f0700b5;
        public static final int deconnexion=0x7f0700e7;
        public static final int editTextEmplacement=0x7f07006b;
        public static final int errorLyt=0x7f070083;
        public static final int imageView1=0x7f070004;
        public static final int imageView2=0x7f0700be;
        public static final int imageView3=0x7f070059;
        public static final int imageView4=0x7f070071;
        public static final int imageView5=0x7f070078;
        public static final int imageViewPart=0x7f0700d5;
        public static final int imageViewPartner=0x7f070067;
        public static final int imageViewPartnerM=0x7f070062;
        public static final int imageViewPlayer=0x7f07002c;
        public static final int imageViewSavoir=0x7f0700cf;
        public static final int imageViewStar=0x7f070065;
        public static final int inc_header=0x7f070003;
        public static final int include01=0x7f07005e;
        public static final int large=0x7f070002;
        public static final int linearLayout=0x7f0700d8;
        public static final int linearLayout1=0x7f070006;
        public static final int linearLayout2=0x7f070007;
        public static final int linearLayout3=0x7f070031;
        public static final int linearLayout4=0x7f07007b;
        public static final int linearLayout5=0x7f07007d;
        public static final int linearLayoutFav=0x7f070069;
        public static final int linearLayoutNote=0x7f070079;
        public static final int loading_message=0x7f070033;
        public static final int login=0x7f07008a;
        public static final int map=0x7f0700d2;
        public static final int mapview=0x7f070050;
        public static final int myGrid=0x7f070087;
        public static final int normal=0x7f070001;
        public static final int note1=0x7f07007e;
        public static final int note2=0x7f07007c;
        public static final int note3=0x7f07007a;
        public static final int partnerLyt=0x7f0700b9;
        public static final int pdf=0x7f07005c;
        public static final int picker_subtitle=0x7f070020;
        public static final int progressBar1=0x7f070032;
        public static final int propos=0x7f0700e6;
        public static final int quitter=0x7f0700e8;
        public static final int relativeLayout01=0x7f070068;
        public static final int relativeLayout1=0x7f070043;
        public static final int relativeLayout2=0x7f070058;
        public static final int relativeLayoutContent=0x7f070054;
        public static final int relativeLayoutDetail=0x7f07003d;
        public static final int relativeLayoutHelp=0x7f07006a;
        public static final int relativeLayoutSearch=0x7f070053;
        public static final int remove_fav=0x7f0700bd;
        public static final int scrollView1=0x7f070005;
        public static final int scrollViewDetails=0x7f07003c;
        public static final int small=0x7f070000;
        public static final int switcherBtn=0x7f070064;
        public static final int tab_iradio=0x7f0700c5;
        public static final int tab_radio=0x7f0700c4;
        public static final int tableLayoutMoi=0x7f070046;
        public static final int tableLayoutVehicule=0x7f07009d;
        public static final int textView1=0x7f07000d;
        public static final int textView1M=0x7f070060;
        public static final int textView2=0x7f07000a;
        public static final int textView3=0x7f070072;
        public static final int textView4=0x7f070008;
        public static final int textViewEmplacement1=0x7f070070;
        public static final int textViewEmplacement2=0x7f070074;
        public static final int textViewEmplacement3=0x7f070076;
        public static final int textViewEmplacement4=0x7f070080;
        public static final int textViewEmplacement5=0x7f070082;
        public static final int textViewNbPlace=0x7f070048;
        public static final int textViewPseudo=0x7f0700dc;
        public static final int txt=0x7f07008b;
        public static final int webView1=0x7f0700e5;
    }
    public static final class layout {
        public static final int a_propos=0x7f030000;
        public static final int com_facebook_friendpickerfragment=0x7f030001;
        public static final int com_facebook_login_activity_layout=0x7f030002;
        public static final int com_facebook_picker_activity_circle_row=0x7f030003;
        public static final int com_facebook_picker_checkbox=0x7f030004;
        public static final int com_facebook_picker_image=0x7f030005;
        public static final int com_facebook_picker_list_row=0x7f030006;
        public static final int com_facebook_picker_list_section_header=0x7f030007;
        public static final int com_facebook_picker_search_box=0x7f030008;
        public static final int com_facebook_picker_title_bar=0x7f030009;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000a;
        public static final int com_facebook_placepickerfragment=0x7f03000b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000c;
        public static final int com_facebook_search_bar_layout=0x7f03000d;
        public static final int com_facebook_tooltip_bubble=0x7f03000e;
        public static final int com_facebook_usersettingsfragment=0x7f03000f;
        public static final int country_box=0x7f030010;
        public static final int en_savoir_plus=0x7f030011;
        public static final int favorite=0x7f030012;
        public static final int fiche_parking_globale=0x7f030013;
        public static final int fiche_poi_details=0x7f030014;
        public static final int fiche_poi_details_global=0x7f030015;
        public static final int fiche_poi_maps=0x7f030016;
        public static final int fiche_station_globale=0x7f030017;
        public static final int gallery_photo=0x7f030018;
        public static final int header=0x7f030019;
        public static final int inscription=0x7f03001a;
        public static final int inscription_suite=0x7f03001b;
        public static final int item_country=0x7f03001c;
        public static final int item_park_dist=0x7f03001d;
        public static final int item_poi_dist=0x7f03001e;
        public static final int item_poi_favorite=0x7f03001f;
        public static final int bralabex=0x7f030020;
        public static final int lieux_global=0x7f030021;
        public static final int login=0x7f030022;
        public static final int map_activity=0x7f030023;
        public static final int maps_balloon_overlay=0x7f030024;
        public static final int park_balloon_overlay=0x7f030025;
        public static final int parking_global=0x7f030026;
        public static final int pending_data=0x7f030027;
        public static final int profil=0x7f030028;
        public static final int profil_modif=0x7f030029;
        public static final int splashscreen=0x7f03002a;
        public static final int webview=0x7f03002b;
    }
    public static final class menu {
        public static final int options_menu=0x7f0d0000;
    }
    public static final class raw {
        public static final int countries=0x7f060000;
    }
    public static final class string {
        public static final int URL_VIDEO=0x7f0a004f;
        public static final int airplane_mode=0x7f0a002b;
        public static final int alert_dialog_cancel=0x7f0a001d;
        public static final int alert_dialog_close=0x7f0a002c;
        public static final int alert_dialog_delete_fav_message=0x7f0a0040;
        public static final int alert_dialog_delete_fav_title=0x7f0a003e;
        public static final int alert_dialog_ok=0x7f0a001c;
        public static final int alert_dialog_two_buttons_exit=0x7f0a001e;
        public static final int app_name=0x7f0a001f;
        public static final int button_dialog_ok=0x7f0a002d;
        public static final int button_help=0x7f0a0051;
        public static final int button_param=0x7f0a0020;
        public static final int cgu_text=0x7f0a0030;
        public static final int chargement_video=0x7f0a0027;
        public static final int com_facebook_choose_friends=0x7f0a000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f0a0000;
        public static final int com_facebook_internet_permission_error_message=0x7f0a0013;
        public static final int com_facebook_internet_permission_error_title=0x7f0a0012;
        public static final int com_facebook_loading=0x7f0a0011;
        public static final int com_facebook_loginview_cancel_action=0x7f0a0006;
        public static final int com_facebook_loginview_log_in_button=0x7f0a0002;
        public static final int com_facebook_loginview_log_out_action=0x7f0a0005;
        public static final int com_facebook_loginview_log_out_button=0x7f0a0001;
        public static final int com_facebook_loginview_logged_in_as=0x7f0a0003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f0a0004;
        public static final int com_facebook_logo_content_description=0x7f0a0007;
        public static final int com_facebook_nearby=0x7f0a0010;
        public static final int com_facebook_picker_done_button_text=0x7f0a000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f0a000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f0a000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f0a000d;
        public static final int com_facebook_requesterror_password_changed=0x7f0a0016;
        public static final int com_facebook_requesterror_permissions=0x7f0a0018;
        public static final int com_facebook_requesterror_reconnect=0x7f0a0017;
        public static final int com_facebook_requesterror_relogin=0x7f0a0015;
        public static final int com_facebook_requesterror_web_login=0x7f0a0014;
        public static final int com_facebook_tooltip_default=0x7f0a0019;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f0a0008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f0a0009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f0a000a;
        public static final int copyright=0x7f0a001b;
        public static final int delete=0x7f0a0047;
        public static final int droit=0x7f0a0035;
        public static final int droit_txt=0x7f0a0036;
        public static final int editeur=0x7f0a0033;
        public static final int editeur_txt=0x7f0a0034;
        public static final int en_savoir_plus_desc=0x7f0a003a;
        public static final int en_savoir_plus_title=0x7f0a0039;
        public static final int fb_post_caption=0x7f0a004c;
        public static final int fb_post_description=0x7f0a0049;
        public static final int fb_post_href=0x7f0a004b;
        public static final int fb_post_media_href=0x7f0a004e;
        public static final int fb_post_media_src=0x7f0a004d;
        public static final int fb_post_name=0x7f0a004a;
        public static final int header_facebook_friends=0x7f0a0048;
        public static final int hello=0x7f0a0044;
        public static final int bralabexCGU=0x7f0a005a;
        public static final int lieux_plus=0x7f0a0055;
        public static final int loading_data=0x7f0a0041;
        public static final int loading_geoloc=0x7f0a0042;
        public static final int mail_partager_body=0x7f0a002f;
        public static final int mail_partager_subject=0x7f0a002e;
        public static final int mapKey=0x7f0a005b;
        public static final int menu_deconnexion=0x7f0a0024;
        public static final int menu_partager=0x7f0a003d;
        public static final int menu_propos=0x7f0a0023;
        public static final int menu_quitter=0x7f0a0025;
        public static final int message_no_fav=0x7f0a003f;
        public static final int message_no_txt=0x7f0a0022;
        public static final int modif_txt1=0x7f0a0056;
        public static final int modif_txt2=0x7f0a0057;
        public static final int modif_txt3=0x7f0a0058;
        public static final int modif_txt4=0x7f0a0059;
        public static final int no_network_mode=0x7f0a0029;
        public static final int no_search_result=0x7f0a0021;
        public static final int partager_body=0x7f0a003c;
        public static final int partager_subject=0x7f0a003b;
        public static final int poi_define_place=0x7f0a0050;
        public static final int post=0x7f0a0046;
        public static final int prix=0x7f0a0031;
        public static final int prix_txt=0x7f0a0032;
        public static final int profil_condition=0x7f0a0054;
        public static final int profil_modif=0x7f0a0053;
        public static final int register=0x7f0a0052;
        public static final int register_infos=0x7f0a005c;
        public static final int request=0x7f0a0043;
        public static final int responsable=0x7f0a0037;
        public static final int responsable_txt=0x7f0a0038;
        public static final int service_close=0x7f0a005d;
        public static final int service_close2=0x7f0a005e;
        public static final int splachscreen_text=0x7f0a001a;
        public static final int tab_all=0x7f0a0026;
        public static final int tab_proximity=0x7f0a0028;
        public static final int title_no_network=0x7f0a002a;
        public static final int upload=0x7f0a0045;
    }
    public static final class style {
        public static final int LinkStyle=0x7f0b0004;
        public static final int NoActionBar=0x7f0b0005;
        public static final int TabStyle=0x7f0b0003;
        public static final int com_facebook_loginview_default_style=0x7f0b0000;
        public static final int com_facebook_loginview_silver_style=0x7f0b0001;
        public static final int tooltip_bubble_text=0x7f0b0002;
    }
    public static final class styleable {
        /** Includes the following attributes:
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.

          <p>Attribute name: multi_select
          */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Includes the following attributes:
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          <p>Attribute name: confirm_logout
          */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          <p>Attribute name: fetch_user_info
          */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          <p>Attribute name: login_text
          */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

          <p>Attribute name: logout_text
          */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Includes the following attributes:
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_text
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_done_button_background
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: show_pictures
          */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: extra_fields
          */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: show_title_bar
          */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: title_text
          */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /**
          <p>This symbol is the offset where the {@link R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: done_button_text
          */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>This symbol is the offset where the {@link R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: title_bar_background
          */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>This symbol is the offset where the {@link R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          <p>Attribute name: done_button_background
          */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /** Includes the following attributes:
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_show_search_box
           @see #com_facebook_place_picker_fragment_search_text
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          <p>Attribute name: radius_in_meters
          */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          <p>Attribute name: results_limit
          */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          <p>Attribute name: search_text
          */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          <p>Attribute name: show_search_box
          */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Includes the following attributes:
           @see #com_facebook_profile_picture_view_preset_size
           @see #com_facebook_profile_picture_view_is_cropped
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010010, 0x7f010011
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          <p>Attribute name: preset_size
          */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

          <p>Attribute name: is_cropped
          */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
    }
    public static final class xml {
        public static final int button_bleu=0x7f050000;
        public static final int button_carte=0x7f050001;
        public static final int button_liste=0x7f050002;
        public static final int button_orange=0x7f050003;
        public static final int button_refresh=0x7f050004;
        public static final int button_search=0x7f050005;
        public static final int nav_menu_favoris=0x7f050006;
        public static final int nav_menu_lieux=0x7f050007;
        public static final int nav_menu_parking=0x7f050008;
        public static final int nav_menu_profil=0x7f050009;
        public static final int selector=0x7f05000a;
    }
}
