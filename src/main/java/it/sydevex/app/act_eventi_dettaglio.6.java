package it.sydevex.app;

import android.app.Activity;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class act_eventi_dettaglio extends Activity implements B4AActivity {
	public static int _posti_disponibili;
	public static act_eventi_dettaglio mostCurrent;
	public static BA processBA;
	public LabelWrapper _lbl_crediti = null;
	public LabelWrapper _lbl_punti_dettagli = null;
	public LabelWrapper _lbl_titolo_dettagli = null;
	public B4XViewWrapper.XUI _xui = null;
	public starter _starter = null;

	public static class ResumableSub_registrati_nella_gita extends BA.ResumableSub {
		int _costo_gita = 0;
		int _result = 0;
		httpjob _cancellazionirichieste = null;
		String _res1 = "";
		JSONParser _parser1 = null;
		List _verifica1 = null;
		Map _m1 = null;
		Object _sf = null;
		int _id_iscrizione = 0;
		int _id_socio_che_cancello = 0;
		httpjob _updategita = null;
		int _punti_reinseriti = 0;
		httpjob _acquistagita = null;
		httpjob _contopunti = null;
		httpjob _prelevapunti = null;
		httpjob _iscrizionegita = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						_costo_gita = (int) Double.parseDouble(act_eventi_dettaglio.mostCurrent._lbl_punti_dettagli.getText());
						break;

					case 1:
						// not enough credit for the trip
						this.state = 4;
						if (_costo_gita > starter._punti_socio) {
							this.state = 3;
						}
						break;

					case 3:
						this.state = 4;
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("Ciao! Il credito a tua disposizione purtroppo non \u00e8 sufficiente per iscriverti alla gita. Vai su Profilo e clikka su \"Ricarica Crediti\" per leggere come ricaricare."),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 99;
						return;

					case 4:
						this.state = 41;
						if (act_eventi_dettaglio._posti_disponibili <= 0) {
							this.state = 6;
						}
						break;

					case 6:
						// look for pending cancellations on this trip
						this.state = 7;
						(_cancellazionirichieste = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_cancellazionirichieste._postparams(starter._url_server, new String[]{
								"Action", "6a",
								"idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _cancellazionirichieste);
						this.state = 100;
						return;

					case 7:
						this.state = 40;
						if (_cancellazionirichieste._success) {
							this.state = 9;
						}
						break;

					case 9:
						this.state = 10;
						_res1 = "";
						_res1 = _cancellazionirichieste._getstring();
						_res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
						(_parser1 = new JSONParser()).Initialize(_res1);
						_verifica1 = new List();
						(_m1 = new Map()).Initialize();
						_verifica1 = _parser1.NextArray();
						break;

					case 10:
						this.state = 39;
						if (_verifica1.getSize() > 0) {
							this.state = 12;
						}
						break;

					case 12:
						this.state = 13;
						_sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("MOLTO BENE.\nI POSTI SONO ANCORA DISPONIBILI PERCHE' ALCUNI SOCI VORREBBERO RINUNCIARE ALL'EVENTO.\nPRENDERAI IL POSTO DEL SOCIO RINUNCIATARIO.\n\nVUOI CONFERMARE LA TUA ISCRIZIONE ?"),
								BA.ObjectToCharSequence("INFORMAZIONE"), "Si", "Annulla", "",
								(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
								(Bitmap) Common.Null));
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
						this.state = 101;
						return;

					case 13:
						// -1 is the positive dialog response
						this.state = 38;
						if (_result == -1) {
							this.state = 15;
							break;
						}
						this.state = 37;
						break;

					case 15:
						// take over the place of the member who cancelled
						this.state = 16;
						_m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
						_id_iscrizione = (int) BA.ObjectToNumber(_m1.Get("id_iscrizione"));
						_id_socio_che_cancello = (int) BA.ObjectToNumber(_m1.Get("id_socio"));
						(_updategita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_updategita._postparams(starter._url_server, new String[]{
								"Action", "6b",
								"idiscrizione", "" + Common.SmartStringFormatter("", _id_iscrizione),
								"userid", "" + Common.SmartStringFormatter("", starter._id_socio)});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _updategita);
						this.state = 102;
						return;

					case 16:
						this.state = 35;
						if (_updategita._success) {
							this.state = 18;
						}
						break;

					case 18:
						// refund the member who cancelled
						this.state = 19;
						_punti_reinseriti = _costo_gita - 0;
						(_acquistagita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_acquistagita._postparams(starter._url_server, new String[]{
								"Action", "11",
								"idsocio", "" + Common.SmartStringFormatter("", _id_socio_che_cancello),
								"punti", "" + Common.SmartStringFormatter("", _punti_reinseriti),
								"note", "CANCELLAZIONE: " + Common.SmartStringFormatter("",
										act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _acquistagita);
						this.state = 103;
						return;

					case 19:
						this.state = 34;
						if (_acquistagita._success) {
							this.state = 21;
						}
						break;

					case 21:
						// charge the current member
						this.state = 22;
						(_contopunti = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_contopunti._postparams(starter._url_server, new String[]{
								"Action", "11",
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio),
								"punti", "-" + Common.SmartStringFormatter("", _costo_gita),
								"note", "PRENOTAZIONE: " + Common.SmartStringFormatter("",
										act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _contopunti);
						this.state = 104;
						return;

					case 22:
						this.state = 33;
						if (_contopunti._success) {
							this.state = 24;
						}
						break;

					case 24:
						// read back the remaining points
						this.state = 25;
						(_prelevapunti = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_prelevapunti._postparams(starter._url_server, new String[]{
								"Action", "10",
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevapunti);
						this.state = 105;
						return;

					case 25:
						this.state = 32;
						if (_prelevapunti._success) {
							this.state = 27;
						}
						break;

					case 27:
						this.state = 28;
						_res1 = "";
						_res1 = _prelevapunti._getstring();
						_res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
						(_parser1 = new JSONParser()).Initialize(_res1);
						_verifica1 = new List();
						(_m1 = new Map()).Initialize();
						_verifica1 = _parser1.NextArray();
						break;

					case 28:
						this.state = 31;
						if (_verifica1.getSize() > 0) {
							this.state = 30;
						}
						break;

					case 30:
						this.state = 31;
						_m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
						starter._punti_socio = (int) BA.ObjectToNumber(_m1.Get("punti"));
						act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(Integer.valueOf(starter._punti_socio)));
						act_eventi_dettaglio._carica_iscritti();
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("PRENOTAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 106;
						return;

					case 31:
						this.state = 32;
						break;

					case 32:
						this.state = 33;
						_prelevapunti._release();
						break;

					case 33:
						this.state = 34;
						_contopunti._release();
						break;

					case 34:
						this.state = 35;
						_acquistagita._release();
						break;

					case 35:
						this.state = 38;
						_updategita._release();
						break;

					case 37:
						this.state = 38;
						return;

					case 38:
						this.state = 39;
						break;

					case 39:
						this.state = 40;
						break;

					case 40:
						this.state = 41;
						_cancellazionirichieste._release();
						break;

					case 41:
						this.state = 98;
						if (act_eventi_dettaglio._posti_disponibili <= 0) {
							this.state = 43;
							break;
						}
						this.state = 71;
						break;

					case 43:
						this.state = 44;
						break;

					case 44:
						this.state = 47;
						if (_costo_gita > starter._punti_socio) {
							this.state = 46;
						}
						break;

					case 46:
						this.state = 47;
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("Ciao! Il credito a tua disposizione purtroppo non \u00e8 sufficiente per iscriverti alla gita. Vai su Profilo e clikka su \"Ricarica Crediti\" per leggere come ricaricare."),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 107;
						return;

					case 47:
						// no places left: offer the waiting list
						this.state = 48;
						_sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("I posti disponibili sono terminati. \nSe vuoi puoi metterti in lista d'attesa. \nNel caso uno o pi\u00f9 soci dovessero rinunciare al loro posto verranno automaticamente inseriti i soci in lista d'attesa secondo l'ordine cronologico di iscrizione. \nSe dovessi rientrare tra i partecipanti verrai avvertito tramite email.\n\nVUOI CONFERMARE LA TUA ISCRIZIONE ?"),
								BA.ObjectToCharSequence("INFORMAZIONE"), "Si", "Annulla", "",
								(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
								(Bitmap) Common.Null));
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
						this.state = 108;
						return;

					case 48:
						this.state = 69;
						if (_result == -1) {
							this.state = 50;
						}
						break;

					case 50:
						// subscribe as waiting-list member (type 2)
						this.state = 51;
						(_iscrizionegita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_iscrizionegita._postparams(starter._url_server, new String[]{
								"Action", "9",
								"idgita", "" + Common.SmartStringFormatter("", starter._id_gita),
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio),
								"idtiposocio", "2"});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _iscrizionegita);
						this.state = 109;
						return;

					case 51:
						this.state = 68;
						if (_iscrizionegita._success) {
							this.state = 53;
							break;
						}
						this.state = 67;
						break;

					case 53:
						this.state = 54;
						(_acquistagita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_acquistagita._postparams(starter._url_server, new String[]{
								"Action", "11",
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio),
								"punti", "-" + Common.SmartStringFormatter("", _costo_gita),
								"note", "PRENOTAZIONE: " + Common.SmartStringFormatter("",
										act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _acquistagita);
						this.state = 110;
						return;

					case 54:
						this.state = 65;
						if (_acquistagita._success) {
							this.state = 56;
						}
						break;

					case 56:
						this.state = 57;
						(_prelevapunti = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_prelevapunti._postparams(starter._url_server, new String[]{
								"Action", "10",
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevapunti);
						this.state = 111;
						return;

					case 57:
						this.state = 64;
						if (_prelevapunti._success) {
							this.state = 59;
						}
						break;

					case 59:
						this.state = 60;
						_res1 = "";
						_res1 = _prelevapunti._getstring();
						_res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
						(_parser1 = new JSONParser()).Initialize(_res1);
						_verifica1 = new List();
						(_m1 = new Map()).Initialize();
						_verifica1 = _parser1.NextArray();
						break;

					case 60:
						this.state = 63;
						if (_verifica1.getSize() > 0) {
							this.state = 62;
						}
						break;

					case 62:
						this.state = 63;
						_m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
						starter._punti_socio = (int) BA.ObjectToNumber(_m1.Get("punti"));
						act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(Integer.valueOf(starter._punti_socio)));
						act_eventi_dettaglio._carica_iscritti();
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("PRENOTAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 112;
						return;

					case 63:
						this.state = 64;
						break;

					case 64:
						this.state = 65;
						_prelevapunti._release();
						break;

					case 65:
						this.state = 68;
						_acquistagita._release();
						break;

					case 67:
						this.state = 68;
						break;

					case 68:
						this.state = 69;
						_iscrizionegita._release();
						break;

					case 69:
						this.state = 98;
						break;

					case 71:
						this.state = 72;
						break;

					case 72:
						this.state = 75;
						if (_costo_gita > starter._punti_socio) {
							this.state = 74;
						}
						break;

					case 74:
						this.state = 75;
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("Ciao! Il credito a tua disposizione purtroppo non \u00e8 sufficiente per iscriverti alla gita. Vai su Profilo e clikka su \"Ricarica Crediti\" per leggere come ricaricare."),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 113;
						return;

					case 75:
						// places still available
						this.state = 76;
						_sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("MOLTO BENE.\nI POSTI SONO ANCORA DISPONIBILI. \n\nVUOI CONFERMARE LA TUA ISCRIZIONE ?"),
								BA.ObjectToCharSequence("INFORMAZIONE"), "Si", "Annulla", "",
								(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
								(Bitmap) Common.Null));
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
						this.state = 114;
						return;

					case 76:
						this.state = 97;
						if (_result == -1) {
							this.state = 78;
						}
						break;

					case 78:
						// subscribe as participant (type 1)
						this.state = 79;
						(_iscrizionegita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_iscrizionegita._postparams(starter._url_server, new String[]{
								"Action", "9",
								"idgita", "" + Common.SmartStringFormatter("", starter._id_gita),
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio),
								"idtiposocio", "1"});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _iscrizionegita);
						this.state = 115;
						return;

					case 79:
						this.state = 96;
						if (_iscrizionegita._success) {
							this.state = 81;
							break;
						}
						this.state = 95;
						break;

					case 81:
						this.state = 82;
						act_eventi_dettaglio._carica_iscritti();
						(_acquistagita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_acquistagita._postparams(starter._url_server, new String[]{
								"Action", "11",
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio),
								"punti", "-" + Common.SmartStringFormatter("", _costo_gita),
								"note", "" + Common.SmartStringFormatter("",
										act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _acquistagita);
						this.state = 116;
						return;

					case 82:
						this.state = 93;
						if (_acquistagita._success) {
							this.state = 84;
						}
						break;

					case 84:
						this.state = 85;
						(_prelevapunti = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						_prelevapunti._postparams(starter._url_server, new String[]{
								"Action", "10",
								"idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
						Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevapunti);
						this.state = 117;
						return;

					case 85:
						this.state = 92;
						if (_prelevapunti._success) {
							this.state = 87;
						}
						break;

					case 87:
						this.state = 88;
						_res1 = "";
						_res1 = _prelevapunti._getstring();
						_res1 = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _res1));
						(_parser1 = new JSONParser()).Initialize(_res1);
						_verifica1 = new List();
						(_m1 = new Map()).Initialize();
						_verifica1 = _parser1.NextArray();
						break;

					case 88:
						this.state = 91;
						if (_verifica1.getSize() > 0) {
							this.state = 90;
						}
						break;

					case 90:
						this.state = 91;
						_m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
						starter._punti_socio = (int) BA.ObjectToNumber(_m1.Get("punti"));
						act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(Integer.valueOf(starter._punti_socio)));
						act_eventi_dettaglio._carica_iscritti();
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("PRENOTAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 118;
						return;

					case 91:
						this.state = 92;
						break;

					case 92:
						this.state = 93;
						_prelevapunti._release();
						break;

					case 93:
						this.state = 96;
						_acquistagita._release();
						break;

					case 95:
						this.state = 96;
						break;

					case 96:
						this.state = 97;
						_iscrizionegita._release();
						break;

					case 97:
						this.state = 98;
						break;

					case 98:
						this.state = -1;
						break;

					case 99:
						this.state = 4;
						_result = (Integer) result[0];
						return;

					case 100:
						this.state = 7;
						_cancellazionirichieste = (httpjob) result[0];
						break;

					case 101:
						this.state = 13;
						_result = (Integer) result[0];
						break;

					case 102:
						this.state = 16;
						_updategita = (httpjob) result[0];
						break;

					case 103:
						this.state = 19;
						_acquistagita = (httpjob) result[0];
						break;

					case 104:
						this.state = 22;
						_contopunti = (httpjob) result[0];
						break;

					case 105:
						this.state = 25;
						_prelevapunti = (httpjob) result[0];
						break;

					case 106:
						this.state = 31;
						_result = (Integer) result[0];
						return;

					case 107:
						this.state = 47;
						_result = (Integer) result[0];
						return;

					case 108:
						this.state = 48;
						_result = (Integer) result[0];
						break;

					case 109:
						this.state = 51;
						_iscrizionegita = (httpjob) result[0];
						break;

					case 110:
						this.state = 54;
						_acquistagita = (httpjob) result[0];
						break;

					case 111:
						this.state = 57;
						_prelevapunti = (httpjob) result[0];
						break;

					case 112:
						this.state = 63;
						_result = (Integer) result[0];
						break;

					case 113:
						this.state = 75;
						_result = (Integer) result[0];
						return;

					case 114:
						this.state = 76;
						_result = (Integer) result[0];
						break;

					case 115:
						this.state = 79;
						_iscrizionegita = (httpjob) result[0];
						break;

					case 116:
						this.state = 82;
						_acquistagita = (httpjob) result[0];
						break;

					case 117:
						this.state = 85;
						_prelevapunti = (httpjob) result[0];
						break;

					case 118:
						this.state = 91;
						_result = (Integer) result[0];
						break;

					default:
						break;
				}
			}
		}
	}
}
