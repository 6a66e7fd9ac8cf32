package it.sydevex.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class act_eventi_dettaglio extends Activity implements B4AActivity {

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (act_eventi_dettaglio.afterFirstLayout) {
                return;
            }
            if (act_eventi_dettaglio.mostCurrent == null) {
                return;
            }
            // Retry until the layout has been measured
            if (act_eventi_dettaglio.mostCurrent.layout.getWidth() == 0) {
                // Polls every 5 ms until the root layout has a nonzero width. No code runs before
                // that, so nothing sees a zero-sized layout.
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Pins the layout params to the first measured size, so later layouts keep these
            // dimensions.
            act_eventi_dettaglio.mostCurrent.layout.getLayoutParams().height = act_eventi_dettaglio.mostCurrent.layout.getHeight();
            act_eventi_dettaglio.mostCurrent.layout.getLayoutParams().width = act_eventi_dettaglio.mostCurrent.layout.getWidth();
            act_eventi_dettaglio.afterFirstLayout = true;
            act_eventi_dettaglio.mostCurrent.afterFirstLayout();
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

        public boolean runDirectly(int i) {
            Boolean b = (Boolean) act_eventi_dettaglio.processBA.raiseEvent2(act_eventi_dettaglio.this._activity, false,
                    "activity_keypress", false, i);
            // A null result counts as handled. Only an explicit false lets keycode 4 (back) finish
            // the activity or other keys fall through to the default handling.
            if (b != null && !b) {
                // Unhandled back key closes the activity
                if (i == 4) {
                    act_eventi_dettaglio.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            act_eventi_dettaglio mostCurrent = act_eventi_dettaglio.mostCurrent;
            // The weak reference does not keep a closed activity alive. The resume is dropped if
            // another instance has since become current or this one was collected.
            if (mostCurrent != null && mostCurrent == activity.get()) {
                act_eventi_dettaglio.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (act_eventi_dettaglio) Resume **");
                // Compares against the static again just before raising activity_resume, so the
                // event only reaches the instance that is still current.
                if (mostCurrent != act_eventi_dettaglio.mostCurrent) {
                    return;
                }
                act_eventi_dettaglio.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }
    public static int _abilito_cancellazione;
    public static int _cancellazione_libera;
    public static boolean _esiste_la_lista_attesa;
    public static int _posti_disponibili;
    public static String _se_per_giovani = "";
    public static boolean _sono_un_capogita;
    public static int _stato_attuale_lista;
    public static String _testo_condiviso = "";
    public static String _testo_condiviso_2 = "";
    public static boolean _sta_parlando;
    static boolean afterFirstLayout;
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    static boolean isFirst = true;
    public static act_eventi_dettaglio mostCurrent;
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ButtonWrapper _btn_iscrivimi = null;
    public customlistview _clv_dettagli = null;
    public customlistview _clv_iscritti = null;
    public ImageViewWrapper _img_classifica = null;
    public ImageViewWrapper _img_dettagli = null;
    public ImageViewWrapper _img_eventi = null;
    public ImageViewWrapper _img_indietro = null;
    public ImageViewWrapper _img_messaggi = null;
    public ImageViewWrapper _img_profilo = null;
    public LabelWrapper _lbl_cerchio_difficolta_dettagli = null;
    public LabelWrapper _lbl_classifica = null;
    public LabelWrapper _lbl_crediti = null;
    public LabelWrapper _lbl_eventi = null;
    public LabelWrapper _lbl_livello = null;
    public LabelWrapper _lbl_lunghezza_dislivello = null;
    public LabelWrapper _lbl_profilo = null;
    public LabelWrapper _lbl_punti_dettagli = null;
    public LabelWrapper _lbl_titolo_dettagli = null;
    public PanelWrapper _pnl_classifica = null;
    public PanelWrapper _pnl_eventi = null;
    public PanelWrapper _pnl_profilo = null;
    public B4XViewWrapper.XUI _xui = null;
    public TTS _tts1 = null;
    public ImageViewWrapper _img_nome_iscritto = null;
    public LabelWrapper _lbl_nome_iscritto = null;
    public PanelWrapper _pnl_attendi = null;
    public ButtonWrapper _btn_visualizza_eventi_img = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public act_paga_online _act_paga_online = null;
    public act_paga_online_iscrizione _act_paga_online_iscrizione = null;
    public act_iscrivi_online _act_iscrivi_online = null;
    public act_login _act_login = null;
    public act_classifica _act_classifica = null;
    public act_classifica_km_anno_e_km_storico _act_classifica_km_anno_e_km_storico = null;
    public act_classifica_main _act_classifica_main = null;
    public act_eventi _act_eventi = null;
    public act_eventi_ai_quale_sono_iscritto _act_eventi_ai_quale_sono_iscritto = null;
    public act_impostazioni _act_impostazioni = null;
    public act_iscriviti _act_iscriviti = null;
    public act_messaggi _act_messaggi = null;
    public act_non_socio _act_non_socio = null;
    public act_profilo _act_profilo = null;
    public act_registrazione _act_registrazione = null;
    public act_ricarica_crediti_msg _act_ricarica_crediti_msg = null;
    public act_seconda _act_seconda = null;
    public act_storico_ricariche _act_storico_ricariche = null;
    public firebasemessaging _firebasemessaging = null;
    public imagedownloaderoriginal _imagedownloaderoriginal = null;
    public imagedownloaderround _imagedownloaderround = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA is created once per process and shared by every instance through the static
        // field.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "it.sydevex.app",
                    "it.sydevex.app.act_eventi_dettaglio")).loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previousOne = act_eventi_dettaglio.previousOne;
            if (previousOne != null) {
                Activity activity = previousOne.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (act_eventi_dettaglio).");
                    activity.finish();
                }
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is FLAG_FULLSCREEN, matching
        // includeTitle and fullScreen. requestFeature must come before setContentView.
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        // Clears the old activity reference until afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        afterFirstLayout = false;
        WaitForLayout layout = new WaitForLayout();
        // The layout wait is scheduled here only when the starter helper returns true. The
        // runnable is handed to the helper either way, and WaitForLayout ignores any extra run
        // once afterFirstLayout is set.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, layout, false)) {
            BA.handler.postDelayed(layout, 5L);
        }
    }

    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, act_eventi_dettaglio.processBA, "it.sydevex.app",
                "it.sydevex.app.act_eventi_dettaglio");
        act_eventi_dettaglio.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Resets view id numbering before the layout for this instance is loaded.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(act_eventi_dettaglio.processBA)) {
            if (isFirst) {
                act_eventi_dettaglio.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            BA processBA = act_eventi_dettaglio.processBA;
            processBA.raiseEvent2(null, true, "CREATE", true, "it.sydevex.app.act_eventi_dettaglio", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (act_eventi_dettaglio) Create, isFirst = " + isFirst + " **");
        act_eventi_dettaglio.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // isFirst is true only for the first creation in the process, and it stays false after
        // that.
        isFirst = false;
        // activity_create runs app code. If a different instance became current meanwhile, this
        // one does not resume.
        if (this != mostCurrent) {
            return;
        }
        act_eventi_dettaglio.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_eventi_dettaglio) Resume **");
        act_eventi_dettaglio.processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu by reflection so menu items added during create are picked
        // up. Failures are only logged.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first add. Until then onCreateOptionsMenu treats the menu as
        // empty.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over the whole menu. With no items the method returns false,
        // so Android shows no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        ArrayList<B4AMenuItem> menuItems = this.menuItems;
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem item1 = menu.add(item.title);
            if (item.drawable != null) {
                item1.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (item.addToBar) {
                        // 1 is SHOW_AS_ACTION_IF_ROOM. The item goes on the action bar only if it
                        // fits.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(item1, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul, so "Save" raises "save_click".
            item1.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, z);
        }
    }

    public static Class<?> getObject() {
        return act_eventi_dettaglio.class;
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            return true;
        }
        // Whether the keypress sub exists is looked up once and cached for the life of this
        // instance.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later, back is posted and consumed at once. The keypress event runs
            // later, and an unhandled result then calls finish() instead of the default back
            // handling.
            if (kc == 4 && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = kc;
                BA.handler.post(delayed);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(kc)) {
                return true;
            }
        }
        return super.onKeyDown(kc, event);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{i, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, i);
            // As with keypress, a null result counts as handled and the key is consumed.
            if (b == null || b) {
                return true;
            }
        }
        return super.onKeyUp(i, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls return the newest one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null) {
            return;
        }
        // Skips an instance that never finished its first layout, or that a newer instance has
        // replaced.
        if (this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (act_eventi_dettaglio) Pause, UserClosed = " + activityBA.activity.isFinishing()
                    + " **");
        } else {
            BA.LogInfo("** Activity (act_eventi_dettaglio) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // With dontPause the pause event is still raised, but the activity stays current and
        // unpaused.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is remembered. The next onCreate can then finish
        // it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the remembered instance so onCreate has nothing to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until the first layout has run. In that case afterFirstLayout raises
        // activity_resume itself, so posting here would fire it twice.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        processBA.onActivityResult(i, i1, intent);
        processBA.runHook("onactivityresult", this, new Object[]{i, i1});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] ss, int[] is) {
        // Raises one event per permission. A result of 0 (PERMISSION_GRANTED) is passed as true.
        // Both arrays are read with the same index, so they must be the same length.
        for (int i1 = 0; i1 < ss.length; i1++) {
            Object[] os = {ss[i1], is[i1] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Invokes the main class's initializer by reflection. Any failure, including a missing
            // method, is rethrown unchecked and stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean z) throws Exception {
        act_eventi_dettaglio mostCurrent = act_eventi_dettaglio.mostCurrent;
        // Loads the layout before initializing TTS. Events from the engine arrive under the "TTS1"
        // prefix.
        mostCurrent._activity.LoadLayout("lay_eventi_dettaglio_senza_menu", mostCurrent.activityBA);
        act_eventi_dettaglio.mostCurrent._tts1.Initialize(processBA, "TTS1");
        return "";
    }

    public static void _activity_resume() throws Exception {
        // Each call starts a new resumable instance. Calls that overlap run independently.
        new ResumableSub_Activity_Resume(null).resume(processBA, null);
    }

    public static void _btn_iscrivimi_click() throws Exception {
        new ResumableSub_btn_iscrivimi_Click(null).resume(processBA, null);
    }

    public static void _carica_iscritti() throws Exception {
        new ResumableSub_carica_iscritti(null).resume(processBA, null);
    }

    // A long click reads the item's value aloud; a second long click stops the speech
    public static String _clv_dettagli_itemlongclick(int i, Object o) throws Exception {
        if (!_sta_parlando) {
            // Any current speech is stopped first, so a new item never queues behind the previous
            // one.
            mostCurrent._tts1.Stop();
            mostCurrent._tts1.SetLanguage("it", "");
            mostCurrent._tts1.Speak(BA.ObjectToString(o), true);
            _sta_parlando = true;
        } else {
            mostCurrent._tts1.Stop();
            // This method is the only place here that sets _sta_parlando. It can stay true after
            // speech ends, in which case the next long click only resets it.
            _sta_parlando = false;
        }
        return "";
    }

    public static PanelWrapper _createAttesaPanel(int i, int i1) throws Exception {
        PanelWrapper wrapper = new PanelWrapper();
        wrapper.Initialize(mostCurrent.activityBA, "");
        // The size is set before the layout is loaded, so the layout fills a panel already at its
        // final width i and height i1.
        wrapper.SetLayout(0, 0, i, i1);
        wrapper.LoadLayout("lay_iscritti_attesa_clv", mostCurrent.activityBA);
        return wrapper;
    }

    public static PanelWrapper _createGuidaPanel(int i, int i1) throws Exception {
        PanelWrapper wrapper = new PanelWrapper();
        wrapper.Initialize(mostCurrent.activityBA, "");
        wrapper.SetLayout(0, 0, i, i1);
        wrapper.LoadLayout("lay_iscritti_guida_clv", mostCurrent.activityBA);
        return wrapper;
    }

    public static PanelWrapper _createIscrittiPanel(int i, int i1) throws Exception {
        PanelWrapper wrapper = new PanelWrapper();
        wrapper.Initialize(mostCurrent.activityBA, "");
        wrapper.SetLayout(0, 0, i, i1);
        wrapper.LoadLayout("lay_iscritti_iscritti_clv", mostCurrent.activityBA);
        return wrapper;
    }
}
