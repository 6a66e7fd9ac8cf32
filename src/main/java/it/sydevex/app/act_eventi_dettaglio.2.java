package it.sydevex.app;

import android.app.Activity;
import android.view.MenuItem;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;

public class act_eventi_dettaglio extends Activity implements B4AActivity{
public static int _abilito_cancellazione = 0;
public static int _cancellazione_libera = 0;
public static boolean _esiste_la_lista_attesa = false;
public static int _posti_disponibili = 0;
public static String _se_per_giovani = "";
public static boolean _sono_un_capogita = false;
public static int _stato_attuale_lista = 0;
public static String _decoded_value_one = "";
public static String _decoded_value_two = "";
public static boolean _closing = false;
	static boolean afterFirstLayout;
	public static act_eventi_dettaglio mostCurrent;
	public static BA processBA;
	ActivityWrapper _activity;
	BALayout layout;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_iscrivimi = null;
public customlistview _clv_dettagli = null;
public customlistview _clv_iscritti = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_classifica = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_dettagli = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_eventi = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_indietro = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_messaggi = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_profilo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_cerchio_difficolta_dettagli = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_classifica = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_crediti = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_eventi = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_livello = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_lunghezza_dislivello = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_profilo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_punti_dettagli = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titolo_dettagli = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_classifica = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_eventi = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_profilo = null;
public B4XViewWrapper.XUI _xui = null;
public TTS _tts = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _img_nome_iscritto = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_nome_iscritto = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_attendi = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_visualizza_eventi_img = null;
public starter _starter = null;
public act_iscrivi_online _act_iscrivi_online = null;
public act_profilo _act_profilo = null;

// Builds the panel of one registered member and links its image to the member's user id
public static anywheresoftware.b4a.objects.PanelWrapper  _crea_pannello_iscritto(String _nome_cognome,String _user_id,int _w,int _h,String _richiesta_cancellazione_sqlv) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.SetLayout((int) (0),(int) (0),_w,_h);
_p.LoadLayout("lay_iscritti_foto_nome",mostCurrent.activityBA);
if (_richiesta_cancellazione_sqlv.equals("null") == false) {
mostCurrent._lbl_nome_iscritto.setText(BA.ObjectToCharSequence(_nome_cognome +"\nRichiesta Cancellazione: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_richiesta_cancellazione_sqlv))+" "));
}else {
mostCurrent._lbl_nome_iscritto.setText(BA.ObjectToCharSequence(_nome_cognome));
};
mostCurrent._starter._mappa_iscritti.Put(mostCurrent._img_nome_iscritto.getObject(),(Object)(_user_id));
return _p;
}
public static void  _download_image(String _url,anywheresoftware.b4a.objects.ImageViewWrapper _imv) throws Exception{
ResumableSub_DownloadImage rsub = new ResumableSub_DownloadImage(null,_url,_imv);
rsub.resume(processBA, null);
}
public static String  _globals() throws Exception{
mostCurrent._btn_iscrivimi = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._clv_dettagli = new customlistview();
mostCurrent._clv_iscritti = new customlistview();
mostCurrent._img_classifica = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._img_dettagli = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._img_eventi = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._img_indietro = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._img_messaggi = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._img_profilo = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_cerchio_difficolta_dettagli = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_classifica = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_crediti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_eventi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_livello = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_lunghezza_dislivello = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_profilo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_punti_dettagli = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_titolo_dettagli = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl_classifica = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_eventi = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_profilo = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._tts = new TTS();
_closing = false;
mostCurrent._img_nome_iscritto = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_nome_iscritto = new anywheresoftware.b4a.objects.LabelWrapper();
_posti_disponibili = 0;
_se_per_giovani = "";
_esiste_la_lista_attesa = false;
_stato_attuale_lista = 0;
mostCurrent._pnl_attendi = new anywheresoftware.b4a.objects.PanelWrapper();
_abilito_cancellazione = 0;
_cancellazione_libera = 0;
mostCurrent._btn_visualizza_eventi_img = new anywheresoftware.b4a.objects.ButtonWrapper();
_sono_un_capogita = false;
return "";
}
public static String  _img_classifica_click() throws Exception{
_pnl_classifica_click();
return "";
}
public static String  _img_eventi_click() throws Exception{
_pnl_eventi_click();
return "";
}
public static String  _img_indietro_click() throws Exception{
if (mostCurrent._tts.IsInitialized()) {
mostCurrent._tts.Stop();
};
_closing = false;
mostCurrent._activity.Finish();
return "";
}
public static void  _img_messaggi_click() throws Exception{
ResumableSub_img_messaggi_Click rsub = new ResumableSub_img_messaggi_Click(null);
rsub.resume(processBA, null);
}
public static String  _img_profilo_click() throws Exception{
_pnl_profilo_click();
return "";
}
public static String  _lbl_classifica_click() throws Exception{
_pnl_classifica_click();
return "";
}
public static String  _lbl_eventi_click() throws Exception{
_pnl_eventi_click();
return "";
}
public static String  _lbl_profilo_click() throws Exception{
_pnl_profilo_click();
return "";
}
public static String  _pnl_attendi_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Pannello wait",0);
return "";
}
public static String  _pnl_classifica_click() throws Exception{
mostCurrent._pnl_eventi.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (71),(int) (125),(int) (127)));
mostCurrent._pnl_classifica.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (116),(int) (23),(int) (25)));
mostCurrent._pnl_profilo.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (71),(int) (125),(int) (127)));
if (mostCurrent._starter._provengo_da_non_socio==anywheresoftware.b4a.keywords.Common.True) {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_iscrivi_online.getObject()));
mostCurrent._activity.Finish();
}else {
};
return "";
}
public static String  _pnl_eventi_click() throws Exception{
mostCurrent._pnl_eventi.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (116),(int) (23),(int) (25)));
mostCurrent._pnl_classifica.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (71),(int) (125),(int) (127)));
mostCurrent._pnl_profilo.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (71),(int) (125),(int) (127)));
if (mostCurrent._starter._provengo_da_non_socio==anywheresoftware.b4a.keywords.Common.True) {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_iscrivi_online.getObject()));
mostCurrent._activity.Finish();
}else {
};
return "";
}
public static String  _pnl_profilo_click() throws Exception{
mostCurrent._pnl_eventi.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (71),(int) (125),(int) (127)));
mostCurrent._pnl_classifica.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (71),(int) (125),(int) (127)));
mostCurrent._pnl_profilo.setColor(mostCurrent._xui.Color_ARGB((int) (255),(int) (116),(int) (23),(int) (25)));
if (mostCurrent._starter._provengo_da_non_socio==anywheresoftware.b4a.keywords.Common.True) {
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_iscrivi_online.getObject()));
mostCurrent._activity.Finish();
return "";
}else {
};
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._act_profilo.getObject()));
mostCurrent._activity.Finish();
return "";
}
// Decodes the process-wide strings
public static String  _process_globals() throws Exception{
_decoded_value_one = main.decodeString(new byte[]{}, 183370);
_decoded_value_two = main.decodeString(new byte[]{}, 588685);
return "";
}
public static void  _registrati_nella_gita() throws Exception{
ResumableSub_registrati_nella_gita rsub = new ResumableSub_registrati_nella_gita(null);
rsub.resume(processBA, null);
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _jobdone(httpjob _j) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
        }
    }
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
     	private final String eventName;
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
    	public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
    		return true;
    	}
    }
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
    	public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, 
		       "activity_keypress", false, keyCode);
    		if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
            }
            return false;
    	}
    	
    }
private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            act_eventi_dettaglio mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (act_eventi_dettaglio) Resume **");
		    if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
        }
    }
}
