package it.sydevex.app;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import b4a.example3.customlistview;

// Activity for event details. This part loads the list of members registered for a trip,
// sorts them into their groups and adds each entry to the list view, then starts the
// image download.
public class act_eventi_dettaglio extends Activity implements B4AActivity{
    public static boolean _esiste_la_lista_attesa = false;
    public static boolean _sono_un_capogita = false;
public static int _stato_attuale_lista = 0;
	public static act_eventi_dettaglio mostCurrent;
	public static BA processBA;
	BA activityBA;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_iscrivimi = null;
public b4a.example3.customlistview _clv_iscritti = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_indietro = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_attendi = null;
public starter _starter = null;
public imagedownloaderround imageDownloader = null;

	// Resumable sub that fetches the registered members of the current trip and fills the list.
	public static class ResumableSub_carica_iscritti extends BA.ResumableSub {
		int limit23;
		int step23;
		httpjob _caricoiscritti = null;
		int _numera = 0;
		boolean _riporta_intestazione_guida = false;
		boolean _riporta_intestazione_iscritti = false;
		boolean _riporta_intestazione_attesa = false;
		String _res = "";
		JSONParser _parser = null;
		List _verifica = null;
		Map _m = null;
		int _i = 0;
		int _tipo_socio = 0;
		int _idsocio_check = 0;
		String _check_foto = "";
		String _immagine = "";
		act_eventi_dettaglio parent;

		public ResumableSub_carica_iscritti(act_eventi_dettaglio parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								return;
							case 0:
								{
									state = 1;
									act_eventi_dettaglio.mostCurrent._pnl_attendi.setVisible(true);
									(_caricoiscritti = new httpjob())
											._initialize(act_eventi_dettaglio.processBA, "",
											act_eventi_dettaglio.getObject());
									String[] params = new String[4];
									params[0] = "Action";
									params[1] = "7";
									params[2] = "idgita";
									params[3] = "" + Common.SmartStringFormatter("", starter._id_gita);
									_caricoiscritti._download2(starter._api_url, params);
									// Suspends until jobdone fires for this job; execution resumes
									// in state 98, which stores the completed job from os[0].
									Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _caricoiscritti);
									state = 98;
									return;
								}
							case 1:
								state = 97;
								// When the job fails, the flow goes straight to state 97, which
								// only releases the job. The wait panel and the disabled controls
								// are not touched on this path.
								if (_caricoiscritti._success) {
									state = 3;
									continue;
								}
								state = 96;
								continue;
							case 3:
								{
									state = 4;
									act_eventi_dettaglio.mostCurrent._clv_iscritti._clear();
									_numera = 0;
									_riporta_intestazione_guida = false;
									_riporta_intestazione_iscritti = false;
									_riporta_intestazione_attesa = false;
									// Reinitialized on every load, so entries from an earlier trip
									// are not carried over; the same map is later handed to the
									// image downloader.
									starter._mappa_iscritti.Initialize();
									_res = "";
									_res = _caricoiscritti._getstring();
									// The raw response is passed through the Starter sub first,
									// and the JSON parser reads only the string it returns.
									_res = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA,
											"Starter", "Ad", _res));
									(_parser = new JSONParser()).Initialize(_res);
									_verifica = new List();
									(_m = new Map()).Initialize();
									// The response must be a top-level JSON array; each element is
									// read as a map in state 9.
									_verifica = _parser.NextArray();
									continue;
								}
							case 4:
								state = 94;
								// An empty array shows a single placeholder text item and
								// re-enables the controls at once, without the one-second wait
								// used after a non-empty list.
								if (_verifica.getSize() > 0) {
									state = 6;
									continue;
								}
								state = 93;
								continue;
							case 6:
								state = 7;
								continue;
							case 7:
								state = 86;
								step23 = 1;
								// Loop bounds run from 0 to size - 1 inclusive; state 99 checks
								// the bound and state 100 advances _i by step23.
								limit23 = _verifica.getSize() - 1;
								_i = 0;
								state = 99;
								continue;
							case 9:
								state = 10;
								_tipo_socio = (int) BA.ObjectToNumber((_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
										(Map.MyMap) _verifica.Get(_i))).Get("id_tipo_socio"));
								continue;
							case 10:
								state = 17;
								// Any non-guide record matching the logged-in member turns the
								// button into a cancel button and stores that member's group in
								// _stato_attuale_lista.
								if (_tipo_socio != 0) {
									state = 12;
								}
								continue;
							case 12:
								state = 13;
								_idsocio_check = (int) BA.ObjectToNumber(_m.Get("id_socio"));
								continue;
							case 13:
								state = 16;
								if (_idsocio_check == starter._id_socio) {
									state = 15;
								}
								continue;
							case 15:
								// the current user is registered: the button becomes a cancel button
								state = 16;
								// This runs after the guide check of any earlier record, so a
								// later non-guide record for the same member clears a flag set by
								// an earlier guide record.
								act_eventi_dettaglio._sono_un_capogita = false;
								act_eventi_dettaglio.mostCurrent._btn_iscrivimi.setText(BA.ObjectToCharSequence("CANCELLAMI"));
								act_eventi_dettaglio._stato_attuale_lista = (int) BA.ObjectToNumber(_m.Get("id_tipo_socio"));
								continue;
							case 16:
								state = 17;
								continue;
							case 17:
								state = 24;
								if (_tipo_socio == 0) {
									state = 19;
								}
								continue;
							case 19:
								state = 20;
								_idsocio_check = (int) BA.ObjectToNumber(_m.Get("id_socio"));
								continue;
							case 20:
								state = 23;
								if (_idsocio_check == starter._id_socio) {
									state = 22;
								}
								continue;
							case 22:
								state = 23;
								// Set only when the logged-in member appears as a guide
								// (id_tipo_socio 0).
								act_eventi_dettaglio._sono_un_capogita = true;
								continue;
							case 23:
								state = 24;
								continue;
							case 24:
								// 0 = guide, 1 = registered, 2 = waiting list
								state = 85;
								// A record whose id_tipo_socio is not 0, 1 or 2 adds no entry to
								// the list.
								if (_tipo_socio == 0) {
									state = 26;
								} else if (_tipo_socio == 1) {
									state = 46;
								} else if (_tipo_socio == 2) {
									state = 66;
								}
								continue;
							case 26:
								state = 27;
								continue;
							case 27:
								state = 44;
								// Each group header is added once, before the first member of that
								// group. The flags are reset in state 3, so headers appear again
								// on every reload. Headers use the value "0" instead of a member
								// id.
								if (!_riporta_intestazione_guida) {
									state = 29;
									continue;
								}
								state = 37;
								continue;
							case 29:
								state = 30;
								// Guides pass the string "null" as the last argument, while the
								// other groups pass data_richiesta_cancellazione.
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildGuidaHeader(act_eventi_dettaglio.mostCurrent._clv_iscritti._asview()
										.getWidth(), Common.DipToCurrent(40)).getObject()), "0");
								_riporta_intestazione_guida = true;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 30:
								state = 35;
								// A photo value counts only if it is not "-" and has at least 5
								// characters; anything else gets the placeholder image.
								if (!_check_foto.equals("-") && _check_foto.length() >= 5) {
									state = 34;
									continue;
								}
								state = 32;
								continue;
							case 32:
								state = 35;
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_iscritti.png";
								continue;
							case 34:
								state = 35;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 35:
								state = 44;
								// Numbering of the guide group starts at 1, but only its first
								// guide gets the "1. " prefix; later guides (case 43) raise
								// _numera without showing it. The registered group keeps counting
								// from there: with two guides, the first registered member is
								// shown as "3. name".
								_numera = 1;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildPersonItem(Common.SmartStringFormatter("",
										_numera) + ". " + Common.SmartStringFormatter("", _m.Get("nome_cognome")),
										_immagine,
										act_eventi_dettaglio.mostCurrent._clv_iscritti._asview().getWidth(),
										Common.DipToCurrent(60), "null").getObject()), _m.Get("id_socio"));
								continue;
							case 37:
								state = 38;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 38:
								state = 43;
								if (!_check_foto.equals("-") && _check_foto.length() >= 5) {
									state = 42;
									continue;
								}
								state = 40;
								continue;
							case 40:
								state = 43;
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_iscritti.png";
								continue;
							case 42:
								state = 43;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 43:
								state = 44;
								_numera++;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildPersonItem(BA.ObjectToString(_m.Get("nome_cognome")),
										_immagine,
										act_eventi_dettaglio.mostCurrent._clv_iscritti._asview().getWidth(),
										Common.DipToCurrent(60), "null").getObject()), _m.Get("id_socio"));
								continue;
							case 44:
								state = 85;
								continue;
							case 46:
								state = 47;
								continue;
							case 47:
								state = 64;
								if (!_riporta_intestazione_iscritti) {
									state = 49;
									continue;
								}
								state = 57;
								continue;
							case 49:
								state = 50;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildIscrittiHeader(act_eventi_dettaglio.mostCurrent._clv_iscritti._asview()
										.getWidth(), Common.DipToCurrent(40)).getObject()), "0");
								_riporta_intestazione_iscritti = true;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 50:
								state = 55;
								if (!_check_foto.equals("-") && _check_foto.length() >= 5) {
									state = 54;
									continue;
								}
								state = 52;
								continue;
							case 52:
								state = 55;
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_iscritti.png";
								continue;
							case 54:
								state = 55;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 55:
								state = 64;
								_numera++;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildPersonItem(Common.SmartStringFormatter("",
										_numera) + ". " + Common.SmartStringFormatter("", _m.Get("nome_cognome")),
										_immagine,
										act_eventi_dettaglio.mostCurrent._clv_iscritti._asview().getWidth(),
										Common.DipToCurrent(60),
										BA.ObjectToString(_m.Get("data_richiesta_cancellazione"))).getObject()),
										_m.Get("id_socio"));
								continue;
							case 57:
								state = 58;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 58:
								state = 63;
								if (!_check_foto.equals("-") && _check_foto.length() >= 5) {
									state = 62;
									continue;
								}
								state = 60;
								continue;
							case 60:
								state = 63;
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_iscritti.png";
								continue;
							case 62:
								state = 63;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 63:
								state = 64;
								_numera++;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildPersonItem(Common.SmartStringFormatter("",
										_numera) + ". " + Common.SmartStringFormatter("", _m.Get("nome_cognome")),
										_immagine,
										act_eventi_dettaglio.mostCurrent._clv_iscritti._asview().getWidth(),
										Common.DipToCurrent(60),
										BA.ObjectToString(_m.Get("data_richiesta_cancellazione"))).getObject()),
										_m.Get("id_socio"));
								continue;
							case 64:
								state = 85;
								continue;
							case 66:
								state = 67;
								continue;
							case 67:
								state = 84;
								if (!_riporta_intestazione_attesa) {
									state = 69;
									continue;
								}
								state = 77;
								continue;
							case 69:
								state = 70;
								act_eventi_dettaglio._esiste_la_lista_attesa = true;
								// Marks the activity as having a waiting list. It is set only here
								// and is never reset back to false in this sub.
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildAttesaHeader(act_eventi_dettaglio.mostCurrent._clv_iscritti._asview()
										.getWidth(), Common.DipToCurrent(40)).getObject()), "0");
								_riporta_intestazione_attesa = true;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 70:
								state = 75;
								if (!_check_foto.equals("-") && _check_foto.length() >= 5) {
									state = 74;
									continue;
								}
								state = 72;
								continue;
							case 72:
								state = 75;
								// The waiting list uses its own placeholder image, different from
								// the one used for guides and registered members.
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_lista.png";
								continue;
							case 74:
								state = 75;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 75:
								state = 84;
								// The waiting list restarts its numbering at 1, unlike the
								// registered group, which continues from the guides.
								_numera = 1;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildPersonItem(Common.SmartStringFormatter("",
										_numera) + ". " + Common.SmartStringFormatter("", _m.Get("nome_cognome")),
										_immagine,
										act_eventi_dettaglio.mostCurrent._clv_iscritti._asview().getWidth(),
										Common.DipToCurrent(60),
										BA.ObjectToString(_m.Get("data_richiesta_cancellazione"))).getObject()),
										_m.Get("id_socio"));
								continue;
							case 77:
								state = 78;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 78:
								state = 83;
								if (!_check_foto.equals("-") && _check_foto.length() >= 5) {
									state = 82;
									continue;
								}
								state = 80;
								continue;
							case 80:
								state = 83;
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_lista.png";
								continue;
							case 82:
								state = 83;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 83:
								state = 84;
								_numera++;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio.buildPersonItem(Common.SmartStringFormatter("",
										_numera) + ". " + Common.SmartStringFormatter("", _m.Get("nome_cognome")),
										_immagine,
										act_eventi_dettaglio.mostCurrent._clv_iscritti._asview().getWidth(),
										Common.DipToCurrent(60),
										BA.ObjectToString(_m.Get("data_richiesta_cancellazione"))).getObject()),
										_m.Get("id_socio"));
								continue;
							case 84:
								state = 85;
								continue;
							case 85:
								state = 100;
								continue;
							case 86:
								// Protected region: if the download call throws, state 90 logs the
								// exception instead of ending the sub, and the flow continues to
								// the sleep.
								state = 91;
								catchState = 90;
								state = 88;
								continue;
							case 88:
								state = 91;
								catchState = 90;
								// Delayed call: the downloader runs after this sub yields, with
								// the map that was reinitialized in state 3.
								Common.CallSubDelayed2(act_eventi_dettaglio.processBA, imagedownloaderround.getObject(), "Download", starter._mappa_iscritti);
								continue;
							case 90:
								state = 91;
								catchState = 0;
								Common.LogImpl("59437321",
										BA.ObjectToString(Common.LastException(act_eventi_dettaglio.mostCurrent.activityBA)),
										0);
								continue;
							case 91:
								state = 94;
								catchState = 0;
								// A one-second pause before the wait panel is hidden and the
								// controls are re-enabled in state 101.
								Common.Sleep(act_eventi_dettaglio.mostCurrent.activityBA, this, 1000);
								state = 101;
								return;
							case 93:
								state = 94;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._addtextitem("AL MOMENTO NON CI SONO PRENOTAZIONI",
										"0");
								act_eventi_dettaglio.mostCurrent._btn_iscrivimi.setEnabled(true);
								act_eventi_dettaglio.mostCurrent._pnl_attendi.setVisible(false);
								act_eventi_dettaglio.mostCurrent._img_indietro.setEnabled(true);
								continue;
							case 94:
								state = 97;
								continue;
							case 96:
								state = 97;
								continue;
							case 97:
								state = -1;
								// Reached on every path, whether success, empty list or failure,
								// so the job is always released.
								_caricoiscritti._release();
								continue;
							case 98:
								state = 1;
								_caricoiscritti = (httpjob) os[0];
								continue;
							case 99:
								state = 86;
								if (step23 > 0 && _i <= limit23 || step23 < 0 && _i >= limit23) {
									state = 9;
								}
								continue;
							case 100:
								state = 99;
								_i = _i + 0 + step23;
								continue;
							case 101:
								state = 94;
								act_eventi_dettaglio.mostCurrent._btn_iscrivimi.setEnabled(true);
								act_eventi_dettaglio.mostCurrent._pnl_attendi.setVisible(false);
								act_eventi_dettaglio.mostCurrent._img_indietro.setEnabled(true);
								continue;
							default:
								continue;
						}
					}
				} catch (Exception e) {
					// A catchState of 0 means no protected region is active, so the exception
					// leaves resume.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					act_eventi_dettaglio.processBA.setLastException(e);
				}
			}
		}
	}
}
