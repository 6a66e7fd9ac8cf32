package it.sydevex.app;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class act_eventi_dettaglio extends Activity implements B4AActivity{
    public static boolean _sono_un_capogita;
    public static act_eventi_dettaglio mostCurrent;
    public static BA processBA;
    public ButtonWrapper _btn_iscrivimi = null;
    public B4XViewWrapper.XUI _xui = null;
    public act_messaggi _act_messaggi = null;

    /**
     * Downloads the image at _link and shows it in _iv only if the job succeeds; a failed download
     * leaves the view as it was.
     */
    public static class ResumableSub_DownloadImage extends BA.ResumableSub {
        public ResumableSub_DownloadImage(act_eventi_dettaglio parent,String _link,ImageViewWrapper _iv) {
            this.parent = parent;
            this._link = _link;
            this._iv = _iv;
        }
        httpjob _j = null;
        act_eventi_dettaglio parent;
        String _link;
        ImageViewWrapper _iv;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

// A "break" only leaves the switch, so the loop keeps running states until one returns: either to
// wait for an event or at -1 when done.
while (true) {
    switch (state) {
        case -1:
            return;
        case 0:
            state = 1;
            // Start the download and wait for the job to finish
            _j = new httpjob();
            _j._initialize(act_eventi_dettaglio.processBA,"",act_eventi_dettaglio.getObject());
            _j._download(_link);
            Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _j);
            // The resume after the download lands in state 5, which takes the finished job from
            // result[0] before state 1 checks success.
            state = 5;
            return;
        case 1:
            state = 4;
            if (_j._success) {
                state = 3;
            }
            if (true) break;

        case 3:
            state = 4;
            _iv.setBitmap(_j._getbitmap().getObject());
            if (true) break;

        case 4:
            state = -1;
            // Both the success and the failure paths end here, so the job is always released once
            // it has finished.
            _j._release();
            if (true) break;

        case 5:
            state = 1;
            _j = (httpjob) result[0];
;
            if (true) break;
        }
    }
        }
    }
    public static class ResumableSub_img_messaggi_Click extends BA.ResumableSub {
        public ResumableSub_img_messaggi_Click(act_eventi_dettaglio parent) {
            this.parent = parent;
        }
        int _result = 0;
        act_eventi_dettaglio parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

while (true) {
    switch (state) {
        case -1:
            return;
        case 0:
            state = 1;
            if (true) break;

        case 1:
            state = 6;
            // Only registered members or trip leaders may open the event board
            if (parent.mostCurrent._btn_iscrivimi.getText().equals("CANCELLAMI") || parent._sono_un_capogita) {
                state = 3;
            } else {
                state = 5;
            }
            if (true) break;

        case 3:
            state = 6;
            Common.StartActivity(processBA,(Object)(act_messaggi.getObject()));
            if (true) break;

        case 5:
            state = 6;
            Common.WaitFor("msgbox_result", processBA, this, parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("PER VISUALIZZARE LA BACHECA DELL'EVENTO DEVI ESSERE ISCRITTO!"), BA.ObjectToCharSequence("INFORMAZIONI")));
            // After the dialog closes, the resume runs state 7, which stores the chosen button
            // from result[0] and then ends through state 6.
            state = 7;
            return;
        case 6:
            state = -1;
;
            if (true) break;

        case 7:
            state = 6;
            _result = (Integer) result[0];
            ;
            if (true) break;
        }
    }
        }
    }
    public static class ResumableSub_registrati_nella_gita extends BA.ResumableSub {
        public ResumableSub_registrati_nella_gita(act_eventi_dettaglio parent) {
            this.parent = parent;
        }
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
        act_eventi_dettaglio parent;
    }
}
