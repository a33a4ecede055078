package nordetix.com.base_datosz;

public final class R {
    private R() {
    }

    public static final class array {
        public static int departamentos = 2130903040;
        public static int tipo_cuenta = 2130903041;
        public static int tipo_documento = 2130903042;
        public static int tipo_documentoz = 2130903043;
        public static int tipo_status = 2130903044;

        private array() {
        }
    }

    public static final class attr {
        public static int allowed_chars = 2130968623;
        public static int backgroundColor = 2130968652;
        public static int char_representation = 2130968763;
        public static int denied_chars = 2130968968;
        public static int enableSignature = 2130969013;
        public static int enable_ime_action = 2130969014;
        public static int keep_hint = 2130969211;
        public static int mask = 2130969333;
        public static int penColor = 2130969497;
        public static int penSize = 2130969498;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int penRoyalBlue = 2131100411;
        public static int white = 2131100434;

        private color() {
        }
    }

    public static final class dimen {
        public static int margen = 2131165729;
        public static int pen_size = 2131165980;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int adjunto_archivo = 2131230840;
        public static int archivosn = 2131230841;
        public static int borde_rectangulo = 2131230844;
        public static int busqueda32 = 2131230853;
        public static int camara16 = 2131230854;
        public static int camara24 = 2131230855;
        public static int colegion = 2131230856;
        public static int copiar24 = 2131230876;
        public static int copiar32 = 2131230877;
        public static int datos_generales = 2131230878;
        public static int detective = 2131230884;
        public static int detective24 = 2131230885;
        public static int divisanet = 2131230886;
        public static int editar24 = 2131230887;
        public static int editar32 = 2131230888;
        public static int fichas32 = 2131230889;
        public static int firman = 2131230890;
        public static int ic_launcher_background = 2131230903;
        public static int ic_launcher_foreground = 2131230904;
        public static int imagen24 = 2131230913;
        public static int login = 2131230915;
        public static int logo1 = 2131230916;
        public static int logo2 = 2131230917;
        public static int maps = 2131230929;
        public static int mas24 = 2131230930;
        public static int mas32 = 2131230931;
        public static int micro1 = 2131230942;
        public static int micro2 = 2131230943;
        public static int micro3 = 2131230944;
        public static int microfono32 = 2131230945;
        public static int microfono50 = 2131230946;
        public static int pantalla = 2131230998;
        public static int peru = 2131230999;
        public static int preguntas = 2131231000;
        public static int preguntasn = 2131231001;
        public static int ubicacionn = 2131231005;
        public static int vene = 2131231006;
        public static int voucher = 2131231007;

        private drawable() {
        }
    }

    public static final class id {
        public static int b_croquis = 2131296345;
        public static int b_mostrar = 2131296346;
        public static int baceptar = 2131296347;
        public static int bcancelar = 2131296350;
        public static int bdni = 2131296351;
        public static int bgaleria = 2131296355;
        public static int bguardar = 2131296356;
        public static int blimpiar = 2131296357;
        public static int bsiguiente = 2131296364;
        public static int btomar_foto = 2131296365;
        public static int button19 = 2131296366;
        public static int button20 = 2131296367;
        public static int button21 = 2131296368;
        public static int button6 = 2131296369;
        public static int checkBox = 2131296383;
        public static int e_correo_recupera = 2131296440;
        public static int editDate = 2131296446;
        public static int editText2 = 2131296447;
        public static int editTextText25 = 2131296448;
        public static int editTextText27 = 2131296449;
        public static int editTextText29 = 2131296450;
        public static int editTextText3 = 2131296451;
        public static int editTextTextMultiLine = 2131296452;
        public static int edit_area = 2131296453;
        public static int edit_comentarios = 2131296454;
        public static int edit_contenido_ficha = 2131296455;
        public static int edit_correo = 2131296456;
        public static int edit_cuenta = 2131296457;
        public static int edit_documento = 2131296458;
        public static int edit_ficha = 2131296459;
        public static int edit_fnombre = 2131296460;
        public static int edit_titular = 2131296463;
        public static int editdni_firma = 2131296464;
        public static int fab = 2131296475;
        public static int fechaf = 2131296477;
        public static int fechai = 2131296478;
        public static int fragmento_inicial = 2131296493;
        public static int gradio_solicitud = 2131296499;
        public static int icuentasTransferir = 2131296516;
        public static int id_bcuentas = 2131296517;
        public static int id_inicio = 2131296518;
        public static int id_maps = 2131296519;
        public static int id_mdatos = 2131296520;
        public static int id_rsolicitudes = 2131296521;
        public static int id_solicitud = 2131296522;
        public static int idcerrar = 2131296523;
        public static int idcuentas = 2131296524;
        public static int iddatosu = 2131296525;
        public static int idhistorico_solicitud = 2131296526;
        public static int idnueva_solicitud = 2131296527;
        public static int idwhatsapp = 2131296528;
        public static int imageButton1 = 2131296533;
        public static int imageView = 2131296534;
        public static int imageView2 = 2131296535;
        public static int imageView3 = 2131296536;
        public static int imageView4 = 2131296537;
        public static int imageView5 = 2131296538;
        public static int imageView6 = 2131296539;
        public static int imageView7 = 2131296540;
        public static int imageView8 = 2131296541;
        public static int imageView9 = 2131296542;
        public static int imagenc = 2131296543;
        public static int item_imagen = 2131296551;
        public static int item_layout1 = 2131296552;
        public static int item_layout2 = 2131296553;
        public static int item_subtitulo = 2131296554;
        public static int item_titulo = 2131296555;
        public static int ivFirma = 2131296557;
        public static int ivdni = 2131296558;
        public static int layout_aprincipal = 2131296563;
        public static int layout_datos_usuario = 2131296564;
        public static int lblListHeader = 2131296565;
        public static int lblListItem = 2131296566;
        public static int lgrupo_expand = 2131296570;
        public static int linearlayout_spinner_dropdown_item = 2131296575;
        public static int lista_general = 2131296578;
        public static int ltablad = 2131296579;
        public static int m_imagen1 = 2131296581;
        public static int m_listado = 2131296582;
        public static int m_sonido1 = 2131296583;
        public static int m_video1 = 2131296584;
        public static int progressBar = 2131296698;
        public static int radiogroup1 = 2131296702;
        public static int rapafa = 2131296703;
        public static int rapafa_comunidad = 2131296704;
        public static int rbad = 2131296706;
        public static int rcod = 2131296707;
        public static int rcomunidad = 2131296708;
        public static int rdirector = 2131296709;
        public static int rdirector_inspector = 2131296710;
        public static int rgrupo_vistaf = 2131296714;
        public static int rinspector = 2131296719;
        public static int rsab = 2131296722;
        public static int rved = 2131296723;
        public static int sbancos = 2131296728;
        public static int signature_croquis = 2131296755;
        public static int signature_view = 2131296756;
        public static int smonto_destino = 2131296761;
        public static int smonto_origen = 2131296762;
        public static int soperacion = 2131296767;
        public static int sp_cuentasd = 2131296769;
        public static int sp_status = 2131296770;
        public static int spinner_banco = 2131296773;
        public static int spinner_tdocumento = 2131296774;
        public static int spinner_tipo_cuenta = 2131296775;
        public static int textView = 2131296819;
        public static int textView10 = 2131296820;
        public static int textView11 = 2131296821;
        public static int textView12 = 2131296822;
        public static int textView13 = 2131296823;
        public static int textView14 = 2131296824;
        public static int textView15 = 2131296825;
        public static int textView16 = 2131296826;
        public static int textView17 = 2131296827;
        public static int textView18 = 2131296828;
        public static int textView19 = 2131296829;
        public static int textView2 = 2131296830;
        public static int textView20 = 2131296831;
        public static int textView21 = 2131296832;
        public static int textView22 = 2131296833;
        public static int textView23 = 2131296834;
        public static int textView24 = 2131296835;
        public static int textView25 = 2131296836;
        public static int textView26 = 2131296837;
        public static int textView27 = 2131296838;
        public static int textView28 = 2131296839;
        public static int textView29 = 2131296840;
        public static int textView3 = 2131296841;
        public static int textView30 = 2131296842;
        public static int textView31 = 2131296843;
        public static int textView32 = 2131296844;
        public static int textView33 = 2131296845;
        public static int textView34 = 2131296846;
        public static int textView35 = 2131296847;
        public static int textView36 = 2131296848;
        public static int textView37 = 2131296849;
        public static int textView38 = 2131296850;
        public static int textView39 = 2131296851;
        public static int textView4 = 2131296852;
        public static int textView40 = 2131296853;
        public static int textView41 = 2131296854;
        public static int textView42 = 2131296855;
        public static int textView5 = 2131296856;
        public static int textView6 = 2131296857;
        public static int textView61 = 2131296858;
        public static int textView7 = 2131296859;
        public static int textView8 = 2131296860;
        public static int textView9 = 2131296861;
        public static int text_titulofra = 2131296865;
        public static int textdnid = 2131296866;
        public static int textdocumento = 2131296867;
        public static int textmontob = 2131296874;
        public static int textotals = 2131296875;
        public static int textsaldob = 2131296876;
        public static int texttc = 2131296877;
        public static int toolbar = 2131296883;
        public static int toolbar2 = 2131296884;
        public static int toolbar_tab = 2131296885;
        public static int ttasa_cambio = 2131296900;
        public static int tv_spinner_list_name = 2131296901;
        public static int uapellidos = 2131296902;
        public static int ubancos = 2131296903;
        public static int uclave = 2131296904;
        public static int uclave1 = 2131296905;
        public static int ucorreo = 2131296906;
        public static int ucuenta = 2131296907;
        public static int udocumento = 2131296908;
        public static int unombre = 2131296912;
        public static int utdocumento = 2131296915;
        public static int utelefono = 2131296916;
        public static int uusuario = 2131296917;

        private id() {
        }
    }

    public static final class layout {
        public static int actividad_principal = 2131492892;
        public static int activity_grabar_audio = 2131492893;
        public static int activity_pantalla_inicial = 2131492894;
        public static int cargar_definicion_ficha = 2131492895;
        public static int content_grabar_audio = 2131492896;
        public static int fragment_fragmento_inicial = 2131492913;
        public static int fragment_fragmento_ubicacion = 2131492914;
        public static int fragmento_datos_generales = 2131492915;
        public static int fragmento_solicitud = 2131492916;
        public static int fragmento_solicitud2 = 2131492917;
        public static int fragmento_tabla_dinamica = 2131492918;
        public static int item_lista_busqueda = 2131492921;
        public static int item_lista_busquedas = 2131492922;
        public static int layout_datos_cuentas_destino = 2131492923;
        public static int layout_datos_registro_usuarios = 2131492924;
        public static int layout_datos_usuario = 2131492925;
        public static int layout_recuperar_clave = 2131492926;
        public static int layout_spinner_dropdown_item = 2131492927;
        public static int list_group = 2131492928;
        public static int list_item = 2131492929;
        public static int list_itemc = 2131492930;
        public static int list_itemlt = 2131492931;
        public static int list_itemr = 2131492932;
        public static int spinner_list = 2131492993;
        public static int validacion_firma = 2131492995;
        public static int w_croquis = 2131492996;
        public static int w_observaciones = 2131492997;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class menu {
        public static int menu_archivo = 2131623936;
        public static int menu_principal = 2131623937;
        public static int menu_tab = 2131623938;

        private menu() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int hello_blank_fragment = 2131820615;
        public static int servidor_app = 2131820734;
        public static int servidor_recuperacion = 2131820735;
        public static int titulo_cuenta = 2131820733;

        private string() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017154;
        public static int ruta_archivos = 2132017155;

        private xml() {
        }
    }

    public static final class style {
        public static int Base_Theme_Base_datosz = 2131886169;
        public static int Theme_Base_datosz = 2131886626;

        private style() {
        }
    }

    public static final class styleable {
        public static int MaskedEditText_allowed_chars = 0;
        public static int MaskedEditText_char_representation = 1;
        public static int MaskedEditText_denied_chars = 2;
        public static int MaskedEditText_enable_ime_action = 3;
        public static int MaskedEditText_keep_hint = 4;
        public static int MaskedEditText_mask = 5;
        public static int signature_backgroundColor = 0;
        public static int signature_enableSignature = 1;
        public static int signature_penColor = 2;
        public static int signature_penSize = 3;
        public static int[] MaskedEditText = {R.attr.allowed_chars, R.attr.char_representation, R.attr.denied_chars, R.attr.enable_ime_action, R.attr.keep_hint, R.attr.mask};
        public static int[] signature = {R.attr.backgroundColor, R.attr.enableSignature, R.attr.penColor, R.attr.penSize};

        private styleable() {
        }
    }
}
