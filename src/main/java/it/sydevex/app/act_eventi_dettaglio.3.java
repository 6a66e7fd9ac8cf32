package it.sydevex.app;

import android.app.Activity;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class act_eventi_dettaglio extends Activity implements B4AActivity {
    public static int _abilito_cancellazione;
    public static int _cancellazione_libera;
    public static boolean _esiste_la_lista_attesa;
    public static String _se_per_giovani = "";
    public static int _stato_attuale_lista;
    public static String _apiuser = "";
    public static String _apipassword = "";
    public static act_eventi_dettaglio mostCurrent;
    public static BA processBA;
    ActivityWrapper _activity;
    public ButtonWrapper _btn_iscrivimi = null;
    public LabelWrapper _lbl_crediti = null;
    public LabelWrapper _lbl_punti_dettagli = null;
    public LabelWrapper _lbl_titolo_dettagli = null;
    public B4XViewWrapper.XUI _xui = null;
    public starter appStarter = null;

    // Register/cancel button: cancels a registration (refunding points and promoting a
    // waiting-list member by e-mail), books a cancellation, or registers to the trip.
    public static class ResumableSub_btn_iscrivimi_Click extends BA.ResumableSub {
        int _costo_gita = 0;
        int _result = 0;
        Object _sf = null;
        httpjob _cancellogita = null;
        int _punti_reinseriti = 0;
        httpjob _acquistagita = null;
        httpjob _prelevapunti = null;
        String _res1 = "";
        JSONParser _parser1 = null;
        List _verifica1 = null;
        Map _m1 = null;
        httpjob _prelevadati = null;
        int _idsocio = 0;
        String _email_invio = "";
        String _nome_cognome = "";
        String _nomeevento = "";
        String _dataevento = "";
        String _orarioevento = "";
        String _ritrovo = "";
        httpjob _salvadati = null;
        String _testohtml_formattato = "";
        Map _mappa = null;
        JSONParser.JSONGenerator _jg = null;
        String _invio = "";
        httpjob _job2 = null;
        String _userpwd = "";
        StringUtils _su = null;
        byte[] _byt = null;
        String _suuserpwd = "";
        String _res = "";
        JSONParser _parser = null;
        Map _root = null;
        List _messages = null;
        Map _colmessages = null;
        String _status = "";
        httpjob _prenotacancellazione = null;
        BA.IterableList msgGroupA;
        int msgGroupLenA;
        int msgIndexA;
        BA.IterableList msgGroupB;
        int msgGroupLenB;
        int msgIndexB;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().equals("TITOLO")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        return;
                    case 4:
                        state = 144;
                        if (act_eventi_dettaglio.mostCurrent._btn_iscrivimi.getText().equals("CANCELLAMI")) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 10;
                        if (act_eventi_dettaglio._abilito_cancellazione == 1
                                && act_eventi_dettaglio._stato_attuale_lista == 1) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("Ciao! Purtroppo il termine per potersi cancellare \u00e8 scaduto. \nSu Profilo - Documenti - Informazioni funzionamento App trovi tutte le informazioni sulle cancellazioni"),
                                BA.ObjectToCharSequence("INFORMAZIONI"));
                        return;
                    case 10:
                        state = 11;
                        _costo_gita = (int) Double.parseDouble(act_eventi_dettaglio.mostCurrent._lbl_punti_dettagli.getText());
                        continue;
                    case 11:
                        state = 14;
                        if (act_eventi_dettaglio._stato_attuale_lista == 0) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 14;
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("SEI IN LISTA COME GUIDA. SE VUOI CANCELLARTI CONTATTA L'ASSOCIAZIONE. GRAZIE!"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 156;
                        return;
                    case 14:
                        state = 81;
                        if (act_eventi_dettaglio._stato_attuale_lista == 2 || act_eventi_dettaglio._cancellazione_libera == 1) {
                            state = 16;
                        }
                        continue;
                    case 16:
                        state = 17;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("SEI SICURO DI VOLER ELIMINARE LA TUA PRENOTAZIONE.\nPROCEDO ALLA CANCELLAZIONE ?"),
                                BA.ObjectToCharSequence("INFORMAZIONE"), "Si", "", "Annulla",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
                        state = 157;
                        return;
                    case 17:
                        state = 80;
                        // -1 is the positive button
                        if (_result == -1) {
                            state = 19;
                        }
                        continue;
                    case 19:
                        state = 20;
                        _cancellogita = new httpjob();
                        _cancellogita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _cancellogita._postparams(starter.pendingMessage, new String[]{"Action", "12", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _cancellogita);
                        state = 158;
                        return;
                    case 20:
                        state = 79;
                        if (_cancellogita._success) {
                            state = 22;
                        }
                        continue;
                    case 22:
                        state = 23;
                        continue;
                    case 23:
                        state = 28;
                        if (act_eventi_dettaglio._cancellazione_libera == 1) {
                            state = 25;
                        } else {
                            state = 27;
                        }
                        continue;
                    case 25:
                        state = 28;
                        _punti_reinseriti = (int) (_costo_gita - 1);
                        continue;
                    case 27:
                        state = 28;
                        _punti_reinseriti = (int) (_costo_gita - 1);
                        continue;
                    case 28:
                        state = 31;
                        if (act_eventi_dettaglio._stato_attuale_lista == 2) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 31;
                        _punti_reinseriti = (int) (_costo_gita);
                        continue;
                    case 31:
                        state = 32;
                        _acquistagita = new httpjob();
                        _acquistagita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _acquistagita._postparams(starter.pendingMessage, new String[]{"Action", "11", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "punti", "" + Common.SmartStringFormatter("", _punti_reinseriti), "note", "CANCELLAZIONE: " + Common.SmartStringFormatter("", act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _acquistagita);
                        state = 159;
                        return;
                    case 32:
                        state = 78;
                        if (_acquistagita._success) {
                            state = 34;
                        }
                        continue;
                    case 34:
                        state = 35;
                        _prelevapunti = new httpjob();
                        _prelevapunti._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _prelevapunti._postparams(starter.pendingMessage, new String[]{"Action", "10", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevapunti);
                        state = 160;
                        return;
                    case 35:
                        state = 77;
                        if (_prelevapunti._success) {
                            state = 37;
                        }
                        continue;
                    case 37:
                        state = 38;
                        _res1 = "";
                        _res1 = _prelevapunti._getstring();
                        _res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
                        _parser1 = new JSONParser();
                        _parser1.Initialize(_res1);
                        _verifica1 = new List();
                        _m1 = new Map();
                        _m1.Initialize();
                        _verifica1 = _parser1.NextArray();
                        continue;
                    case 38:
                        state = 76;
                        if (_verifica1.getSize() > 0) {
                            state = 40;
                        }
                        continue;
                    case 40:
                        state = 41;
                        _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
                        starter._extracounter = (int) BA.ObjectToNumber(_m1.Get("punti"));
                        act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._extracounter));
                        continue;
                    case 41:
                        state = 75;
                        if (act_eventi_dettaglio._stato_attuale_lista == 1) {
                            state = 43;
                        } else {
                            state = 74;
                        }
                        continue;
                    case 43:
                        state = 44;
                        _prelevadati = new httpjob();
                        _prelevadati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _prelevadati._postparams(starter.pendingMessage, new String[]{"Action", "13", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevadati);
                        state = 161;
                        return;
                    case 44:
                        state = 72;
                        if (_prelevadati._success) {
                            state = 46;
                        } else {
                            state = 71;
                        }
                        continue;
                    case 46:
                        state = 47;
                        _res1 = "";
                        _res1 = _prelevadati._getstring();
                        _res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
                        _parser1 = new JSONParser();
                        _parser1.Initialize(_res1);
                        _verifica1 = new List();
                        _m1 = new Map();
                        _m1.Initialize();
                        _verifica1 = _parser1.NextArray();
                        continue;
                    case 47:
                        state = 69;
                        if (_verifica1.getSize() > 0) {
                            state = 49;
                        } else {
                            state = 68;
                        }
                        continue;
                    case 49:
                        state = 50;
                        _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
                        _idsocio = (int) (BA.ObjectToNumber(_m1.Get("id_socio")));
                        _email_invio = BA.ObjectToString(_m1.Get("mail"));
                        _nome_cognome = BA.ObjectToString(_m1.Get("nome_cognome"));
                        _nomeevento = Common.SmartStringFormatter("", _m1.Get("titolo")) + " - " + Common.SmartStringFormatter("", _m1.Get("sottotitolo"));
                        _dataevento = BA.ObjectToString(_m1.Get("data_evento"));
                        _orarioevento = BA.ObjectToString(_m1.Get("orario"));
                        _ritrovo = BA.ObjectToString(_m1.Get("luogo_ritrovo"));
                        _salvadati = new httpjob();
                        _salvadati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _salvadati._postparams(starter.pendingMessage, new String[]{"Action", "14", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita), "idsocio", "" + Common.SmartStringFormatter("", _idsocio)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _salvadati);
                        state = 162;
                        return;
                    case 50:
                        state = 66;
                        if (_salvadati._success) {
                            state = 52;
                        }
                        continue;
                    case 52:
                        state = 53;
                        _testohtml_formattato = "";
                        _testohtml_formattato = "<html dir=\"ltr\"><head></head><body contenteditable=\"true\"><p><span style=\"font-family: &quot;Arial Black&quot;;\">Gentilissimo Socio.</span></p><p><font face=\"Segoe UI\"><b>Abbiamo il piacere di comunicarti che sei passato da LISTA DI ATTESA a ISCRITTO.</b>&nbsp;</font></p><p><font face=\"Segoe UI\">Ti aspettiamo per l'evento " + Common.SmartStringFormatter("", _nomeevento) + " che si terrà in data " + Common.SmartStringFormatter("", _dataevento) + "&nbsp;</font></p><p><font face=\"Segoe UI\">Luogo di ritrovo " + Common.SmartStringFormatter("", _ritrovo) + " alle ore " + Common.SmartStringFormatter("", _orarioevento) + "</font></p><p><font face=\"Segoe UI\">Grazie e Buona giornata.</font></p><p><font face=\"Segoe UI\"><b>Trekking APP</b></font></p></body></html>";
                        _testohtml_formattato = _testohtml_formattato.replace("\"", "'");
                        _mappa = new Map();
                        _mappa = Common.createMap(new Object[]{"Messages", new Object[]{Common.createMap(new Object[]{"From", Common.createMap(new Object[]{"Email", "noreply@hiking-club.example", "Name", "Trekking App"}).getObject(), "To", new Object[]{Common.createMap(new Object[]{"Email", "" + Common.SmartStringFormatter("", _email_invio), "Name", "" + Common.SmartStringFormatter("", _nome_cognome)}).getObject()}, "Subject", "My Trekking App", "HTMLPart", "<h3>Email da Trekking APP. Per rispondere a questa email <a href='mailto:app@hiking-club.example'>CLICCA QUI</a></h3><br/>" + Common.SmartStringFormatter("", _testohtml_formattato), "CustomID", "TrekkingAppCambio"}).getObject()}});
                        _jg = new JSONParser.JSONGenerator();
                        _jg.Initialize(_mappa);
                        Common.LogImpl("510158212", _jg.ToPrettyString(4), 0);
                        _invio = _jg.ToPrettyString(4);
                        _job2 = new httpjob();
                        _userpwd = Common.SmartStringFormatter("", act_eventi_dettaglio._apiuser) + ":" + Common.SmartStringFormatter("", act_eventi_dettaglio._apipassword);
                        _su = new StringUtils();
                        _byt = _userpwd.getBytes("UTF8");
                        _suuserpwd = _su.EncodeBase64(_byt);
                        _job2._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _job2._postbody("https://api.mailjet.com/v3.1/send", _invio);
                        _job2._getrequest().SetHeader("Authorization", "Basic " + Common.SmartStringFormatter("", _suuserpwd));
                        _job2._getrequest().SetContentType("application/json");
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _job2);
                        state = 163;
                        return;
                    case 53:
                        state = 65;
                        if (_job2._success) {
                            state = 55;
                        }
                        continue;
                    case 55:
                        state = 56;
                        Common.LogImpl("510158232", _job2._getstring(), 0);
                        _res = _job2._getstring();
                        _parser = new JSONParser();
                        _parser.Initialize(_res);
                        _root = new Map();
                        _root = _parser.NextObject();
                        _messages = new List();
                        _messages = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _root.Get("Messages"));
                        continue;
                    case 56:
                        state = 59;
                        _colmessages = new Map();
                        msgGroupA = _messages;
                        msgIndexA = 0;
                        msgGroupLenA = msgGroupA.getSize();
                        state = 164;
                        continue;
                    case 58:
                        state = 165;
                        _status = BA.ObjectToString(_colmessages.Get("Status"));
                        continue;
                    case 59:
                        state = 64;
                        if (_status.equals("success")) {
                            state = 61;
                        } else {
                            state = 63;
                        }
                        continue;
                    case 61:
                        state = 64;
                        Common.LogImpl("510158243", "OK SEND", 0);
                        act_eventi_dettaglio._carica_iscritti();
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("CANCELLAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 166;
                        return;
                    case 63:
                        state = 64;
                        Common.LogImpl("510158248", "PROBLEM", 0);
                        continue;
                    case 64:
                        state = 65;
                        continue;
                    case 65:
                        state = 66;
                        _job2._release();
                        continue;
                    case 66:
                        state = 69;
                        _salvadati._release();
                        continue;
                    case 68:
                        state = 69;
                        Common.LogImpl("510158256", "OK SEND", 0);
                        act_eventi_dettaglio._carica_iscritti();
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("CANCELLAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 167;
                        return;
                    case 69:
                        state = 72;
                        continue;
                    case 71:
                        state = 72;
                        Common.LogImpl("510158262", "OK SEND", 0);
                        act_eventi_dettaglio._carica_iscritti();
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("CANCELLAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 168;
                        return;
                    case 72:
                        state = 75;
                        _prelevadati._release();
                        continue;
                    case 74:
                        state = 75;
                        Common.LogImpl("510158269", "OK SEND", 0);
                        act_eventi_dettaglio._carica_iscritti();
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("CANCELLAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 169;
                        return;
                    case 75:
                        state = 76;
                        continue;
                    case 76:
                        state = 77;
                        continue;
                    case 77:
                        state = 78;
                        _prelevapunti._release();
                        continue;
                    case 78:
                        state = 79;
                        _acquistagita._release();
                        return;
                    case 79:
                        state = 80;
                        _cancellogita._release();
                        continue;
                    case 80:
                        state = 81;
                        return;
                    case 81:
                        state = 143;
                        if (act_eventi_dettaglio._stato_attuale_lista == 1) {
                            state = 83;
                        }
                        continue;
                    case 83:
                        state = 84;
                        continue;
                    case 84:
                        state = 142;
                        if (act_eventi_dettaglio._esiste_la_lista_attesa) {
                            state = 86;
                        } else {
                            state = 133;
                        }
                        continue;
                    case 86:
                        state = 87;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("SEI SICURO DI VOLER ELIMINARE LA TUA PRENOTAZIONE.\nI SOCI CHE SONO IN LISTA DI ATTESA PRENDERANNO IL TUO POSTO. \nPROCEDO ALLA CANCELLAZIONE ?"),
                                BA.ObjectToCharSequence("INFORMAZIONE"), "Si", "", "Annulla",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
                        state = 170;
                        return;
                    case 87:
                        state = 131;
                        // -1 is the positive button
                        if (_result == -1) {
                            state = 89;
                        }
                        continue;
                    case 89:
                        state = 90;
                        _cancellogita = new httpjob();
                        _cancellogita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _cancellogita._postparams(starter.pendingMessage, new String[]{"Action", "12", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _cancellogita);
                        state = 171;
                        return;
                    case 90:
                        state = 130;
                        if (_cancellogita._success) {
                            state = 92;
                        }
                        continue;
                    case 92:
                        state = 93;
                        _punti_reinseriti = (int) (_costo_gita - 0);
                        _acquistagita = new httpjob();
                        _acquistagita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _acquistagita._postparams(starter.pendingMessage, new String[]{"Action", "11", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "punti", "" + Common.SmartStringFormatter("", _punti_reinseriti), "note", "CANCELLAZIONE: " + Common.SmartStringFormatter("", act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _acquistagita);
                        state = 172;
                        return;
                    case 93:
                        state = 129;
                        if (_acquistagita._success) {
                            state = 95;
                        }
                        continue;
                    case 95:
                        state = 96;
                        _prelevapunti = new httpjob();
                        _prelevapunti._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _prelevapunti._postparams(starter.pendingMessage, new String[]{"Action", "10", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevapunti);
                        state = 173;
                        return;
                    case 96:
                        state = 128;
                        if (_prelevapunti._success) {
                            state = 98;
                        }
                        continue;
                    case 98:
                        state = 99;
                        _res1 = "";
                        _res1 = _prelevapunti._getstring();
                        _res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
                        _parser1 = new JSONParser();
                        _parser1.Initialize(_res1);
                        _verifica1 = new List();
                        _m1 = new Map();
                        _m1.Initialize();
                        _verifica1 = _parser1.NextArray();
                        continue;
                    case 99:
                        state = 127;
                        if (_verifica1.getSize() > 0) {
                            state = 101;
                        }
                        continue;
                    case 101:
                        state = 102;
                        _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
                        starter._extracounter = (int) BA.ObjectToNumber(_m1.Get("punti"));
                        act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._extracounter));
                        _prelevadati = new httpjob();
                        _prelevadati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _prelevadati._postparams(starter.pendingMessage, new String[]{"Action", "13", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevadati);
                        state = 174;
                        return;
                    case 102:
                        state = 126;
                        if (_prelevadati._success) {
                            state = 104;
                        }
                        continue;
                    case 104:
                        state = 105;
                        _res1 = "";
                        _res1 = _prelevadati._getstring();
                        _res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
                        _parser1 = new JSONParser();
                        _parser1.Initialize(_res1);
                        _verifica1 = new List();
                        _m1 = new Map();
                        _m1.Initialize();
                        _verifica1 = _parser1.NextArray();
                        continue;
                    case 105:
                        state = 125;
                        if (_verifica1.getSize() > 0) {
                            state = 107;
                        }
                        continue;
                    case 107:
                        state = 108;
                        _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
                        _idsocio = (int) (BA.ObjectToNumber(_m1.Get("id_socio")));
                        _email_invio = BA.ObjectToString(_m1.Get("mail"));
                        _nome_cognome = BA.ObjectToString(_m1.Get("nome_cognome"));
                        _nomeevento = Common.SmartStringFormatter("", _m1.Get("titolo")) + " - " + Common.SmartStringFormatter("", _m1.Get("sottotitolo"));
                        _dataevento = BA.ObjectToString(_m1.Get("data_evento"));
                        _orarioevento = BA.ObjectToString(_m1.Get("orario"));
                        _ritrovo = BA.ObjectToString(_m1.Get("luogo_ritrovo"));
                        _salvadati = new httpjob();
                        _salvadati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _salvadati._postparams(starter.pendingMessage, new String[]{"Action", "14", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita), "idsocio", "" + Common.SmartStringFormatter("", _idsocio)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _salvadati);
                        state = 175;
                        return;
                    case 108:
                        state = 124;
                        if (_salvadati._success) {
                            state = 110;
                        }
                        continue;
                    case 110:
                        state = 111;
                        _testohtml_formattato = "";
                        _testohtml_formattato = "<html dir=\"ltr\"><head></head><body contenteditable=\"true\"><p><span style=\"font-family: &quot;Arial Black&quot;;\">Gentilissimo Socio.</span></p><p><font face=\"Segoe UI\"><b>Abbiamo il piacere di comunicarti che sei passato da LISTA DI ATTESA a ISCRITTO.</b>&nbsp;</font></p><p><font face=\"Segoe UI\">Ti aspettiamo per l'evento " + Common.SmartStringFormatter("", _nomeevento) + " che si terrà in data " + Common.SmartStringFormatter("", _dataevento) + "&nbsp;</font></p><p><font face=\"Segoe UI\">Luogo di ritrovo " + Common.SmartStringFormatter("", _ritrovo) + " alle ore " + Common.SmartStringFormatter("", _orarioevento) + "</font></p><p><font face=\"Segoe UI\">Grazie e Buona giornata.</font></p><p><font face=\"Segoe UI\"><b>Trekking APP</b></font></p></body></html>";
                        _testohtml_formattato = _testohtml_formattato.replace("\"", "'");
                        _mappa = new Map();
                        _mappa = Common.createMap(new Object[]{"Messages", new Object[]{Common.createMap(new Object[]{"From", Common.createMap(new Object[]{"Email", "noreply@hiking-club.example", "Name", "Trekking App"}).getObject(), "To", new Object[]{Common.createMap(new Object[]{"Email", "" + Common.SmartStringFormatter("", _email_invio), "Name", "" + Common.SmartStringFormatter("", _nome_cognome)}).getObject()}, "Subject", "My Trekking App", "HTMLPart", "<h3>Email da Trekking APP. Per rispondere a questa email <a href='mailto:app@hiking-club.example'>CLICCA QUI</a></h3><br/>" + Common.SmartStringFormatter("", _testohtml_formattato), "CustomID", "TrekkingAppCambio"}).getObject()}});
                        _jg = new JSONParser.JSONGenerator();
                        _jg.Initialize(_mappa);
                        Common.LogImpl("510158390", _jg.ToPrettyString(4), 0);
                        _invio = _jg.ToPrettyString(4);
                        _job2 = new httpjob();
                        _userpwd = Common.SmartStringFormatter("", act_eventi_dettaglio._apiuser) + ":" + Common.SmartStringFormatter("", act_eventi_dettaglio._apipassword);
                        _su = new StringUtils();
                        _byt = _userpwd.getBytes("UTF8");
                        _suuserpwd = _su.EncodeBase64(_byt);
                        _job2._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _job2._postbody("https://api.mailjet.com/v3.1/send", _invio);
                        _job2._getrequest().SetHeader("Authorization", "Basic " + Common.SmartStringFormatter("", _suuserpwd));
                        _job2._getrequest().SetContentType("application/json");
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _job2);
                        state = 176;
                        return;
                    case 111:
                        state = 123;
                        if (_job2._success) {
                            state = 113;
                        }
                        continue;
                    case 113:
                        state = 114;
                        Common.LogImpl("510158410", _job2._getstring(), 0);
                        _res = _job2._getstring();
                        _parser = new JSONParser();
                        _parser.Initialize(_res);
                        _root = new Map();
                        _root = _parser.NextObject();
                        _messages = new List();
                        _messages = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _root.Get("Messages"));
                        continue;
                    case 114:
                        state = 117;
                        _colmessages = new Map();
                        msgGroupB = _messages;
                        msgIndexB = 0;
                        msgGroupLenB = msgGroupB.getSize();
                        state = 177;
                        continue;
                    case 116:
                        state = 178;
                        _status = BA.ObjectToString(_colmessages.Get("Status"));
                        continue;
                    case 117:
                        state = 122;
                        if (_status.equals("success")) {
                            state = 119;
                        } else {
                            state = 121;
                        }
                        continue;
                    case 119:
                        state = 122;
                        Common.LogImpl("510158421", "OK SEND", 0);
                        act_eventi_dettaglio._carica_iscritti();
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("CANCELLAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 179;
                        return;
                    case 121:
                        state = 122;
                        Common.LogImpl("510158426", "PROBLEM", 0);
                        continue;
                    case 122:
                        state = 123;
                        continue;
                    case 123:
                        state = 124;
                        _job2._release();
                        continue;
                    case 124:
                        state = 125;
                        _salvadati._release();
                        continue;
                    case 125:
                        state = 126;
                        continue;
                    case 126:
                        state = 127;
                        _prelevadati._release();
                        continue;
                    case 127:
                        state = 128;
                        continue;
                    case 128:
                        state = 129;
                        _prelevapunti._release();
                        continue;
                    case 129:
                        state = 130;
                        _acquistagita._release();
                        return;
                    case 130:
                        state = 131;
                        _cancellogita._release();
                        continue;
                    case 131:
                        state = 142;
                        continue;
                    case 133:
                        state = 134;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("NON CI SONO SOCI IN LISTA DI ATTESA.\nAL MOMENTO NON PUOI ELIMINARE LA TUA PRENOTAZIONE.\nE' POSSIBILE PRENOTARE LA CANCELLAZIONE. QUESTO VUOL DIRE CHE NEL CASO IN CUI CI SARA' UN SOCIO CHE VUOLE ISCRIVERSI A QUESTO EVENTO, PRENDERA' IL TUO POSTO.\nVUOI PRENOTARE LA CANCELLAZIONE ?"),
                                BA.ObjectToCharSequence("INFORMAZIONI"), "Prenota", "", "Annulla",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
                        state = 180;
                        return;
                    case 134:
                        state = 141;
                        // -1 is the positive button
                        if (_result == -1) {
                            state = 136;
                        }
                        continue;
                    case 136:
                        state = 137;
                        _prenotacancellazione = new httpjob();
                        _prenotacancellazione._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _prenotacancellazione._postparams(starter.pendingMessage, new String[]{"Action", "5b", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prenotacancellazione);
                        state = 181;
                        return;
                    case 137:
                        state = 140;
                        if (_prenotacancellazione._success) {
                            state = 139;
                        }
                        continue;
                    case 139:
                        state = 140;
                        act_eventi_dettaglio._carica_iscritti();
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("PRENOTAZIONE CANCELLAZIONE EFFETTUATA CON SUCCESSO"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 182;
                        return;
                    case 140:
                        state = 141;
                        continue;
                    case 141:
                        state = 142;
                        return;
                    case 142:
                        state = 143;
                        continue;
                    case 143:
                        state = 144;
                        continue;
                    case 144:
                        state = 155;
                        if (act_eventi_dettaglio._se_per_giovani.equals("Giovani")) {
                            state = 146;
                        } else {
                            state = 154;
                        }
                        continue;
                    case 146:
                        state = 147;
                        continue;
                    case 147:
                        state = 152;
                        if (starter._eta_utente >= 18 && starter._eta_utente <= 39) {
                            state = 149;
                        } else {
                            state = 151;
                        }
                        continue;
                    case 149:
                        state = 152;
                        act_eventi_dettaglio._registrati_nella_gita();
                        continue;
                    case 151:
                        state = 152;
                        Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
                                BA.ObjectToCharSequence("Ciao! Questa gita è dedicata ai soci dai 18 ai 39 anni. \nNella sezione Eventi troverai tante gite aperte a tutti i soci"),
                                BA.ObjectToCharSequence("INFORMAZIONI")));
                        state = 183;
                        return;
                    case 152:
                        state = 155;
                        continue;
                    case 154:
                        state = 155;
                        act_eventi_dettaglio._registrati_nella_gita();
                        continue;
                    case 155:
                        state = -1;
                        continue;
                    case 156:
                        state = 14;
                        _result = (Integer) result[0];
                        return;
                    case 157:
                        state = 17;
                        _result = (Integer) result[0];
                        continue;
                    case 158:
                        state = 20;
                        _cancellogita = (httpjob) result[0];
                        continue;
                    case 159:
                        state = 32;
                        _acquistagita = (httpjob) result[0];
                        continue;
                    case 160:
                        state = 35;
                        _prelevapunti = (httpjob) result[0];
                        continue;
                    case 161:
                        state = 44;
                        _prelevadati = (httpjob) result[0];
                        continue;
                    case 162:
                        state = 50;
                        _salvadati = (httpjob) result[0];
                        continue;
                    case 163:
                        state = 53;
                        _job2 = (httpjob) result[0];
                        continue;
                    case 164:
                        state = 59;
                        if (msgIndexA < msgGroupLenA) {
                            state = 58;
                            _colmessages = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (Map.MyMap) msgGroupA.Get(msgIndexA));
                        }
                        continue;
                    case 165:
                        state = 164;
                        msgIndexA++;
                        continue;
                    case 166:
                        state = 64;
                        _result = (Integer) result[0];
                        act_eventi_dettaglio.mostCurrent._activity.Finish();
                        continue;
                    case 167:
                        state = 69;
                        _result = (Integer) result[0];
                        act_eventi_dettaglio.mostCurrent._activity.Finish();
                        continue;
                    case 168:
                        state = 72;
                        _result = (Integer) result[0];
                        act_eventi_dettaglio.mostCurrent._activity.Finish();
                        continue;
                    case 169:
                        state = 75;
                        _result = (Integer) result[0];
                        act_eventi_dettaglio.mostCurrent._activity.Finish();
                        continue;
                    case 170:
                        state = 87;
                        _result = (Integer) result[0];
                        continue;
                    case 171:
                        state = 90;
                        _cancellogita = (httpjob) result[0];
                        continue;
                    case 172:
                        state = 93;
                        _acquistagita = (httpjob) result[0];
                        continue;
                    case 173:
                        state = 96;
                        _prelevapunti = (httpjob) result[0];
                        continue;
                    case 174:
                        state = 102;
                        _prelevadati = (httpjob) result[0];
                        continue;
                    case 175:
                        state = 108;
                        _salvadati = (httpjob) result[0];
                        continue;
                    case 176:
                        state = 111;
                        _job2 = (httpjob) result[0];
                        continue;
                    case 177:
                        state = 117;
                        if (msgIndexB < msgGroupLenB) {
                            state = 116;
                            _colmessages = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                    (Map.MyMap) msgGroupB.Get(msgIndexB));
                        }
                        continue;
                    case 178:
                        state = 177;
                        msgIndexB++;
                        continue;
                    case 179:
                        state = 122;
                        _result = (Integer) result[0];
                        act_eventi_dettaglio.mostCurrent._activity.Finish();
                        continue;
                    case 180:
                        state = 134;
                        _result = (Integer) result[0];
                        continue;
                    case 181:
                        state = 137;
                        _prenotacancellazione = (httpjob) result[0];
                        continue;
                    case 182:
                        state = 140;
                        _result = (Integer) result[0];
                        return;
                    case 183:
                        state = 152;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
