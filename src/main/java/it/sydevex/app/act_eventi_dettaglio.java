/*
 * Shows one trip's details and its guides, participants and waiting list, and lets the member sign
 * up, join the waiting list, cancel or book a cancellation. Each of those steps is an HTTP job
 * posted to starter._url_server. onCreate waits for the first measured layout; afterFirstLayout
 * then builds the activity BA, runs the globals and raises activity_create and activity_resume.
 * Resume loads the trip into the labels and static fields, and _carica_iscritti rebuilds the
 * member list and sets _stato_attuale_lista, _sono_un_capogita and the button text, which the
 * click handlers read later. Each ResumableSub is a state machine that returns at every WaitFor
 * and continues from result[0].
 */
package it.sydevex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.obejcts.TTS;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The static fields carry state between lifecycle callbacks, the static event subs and the
 * resumable subs. mostCurrent is the instance whose views those static subs touch, so each of them
 * assumes it is non-null while it runs.
 */
public class act_eventi_dettaglio extends Activity implements B4AActivity {

    /**
     * Posted on BA.handler and re-posted every 5 ms until the root layout has a non-zero width. It
     * then fixes the root's measured size in its layout params and calls afterFirstLayout. The
     * static afterFirstLayout flag, reset in onCreate, keeps this to one call per created
     * instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // A second copy of this runnable that is still queued finds the flag set and does
            // nothing.
            if (act_eventi_dettaglio.afterFirstLayout) {
                return;
            }
            // onPause clears mostCurrent, so an activity paused before its layout was measured
            // gets no first-layout setup from this runnable.
            if (act_eventi_dettaglio.mostCurrent == null) {
                return;
            }
            // Retry until the layout has been measured
            if (act_eventi_dettaglio.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Copies the measured height and width into the layout params, so the root keeps that
            // pixel size from here on.
            act_eventi_dettaglio.mostCurrent.layout.getLayoutParams().height = act_eventi_dettaglio.mostCurrent.layout.getHeight();
            act_eventi_dettaglio.mostCurrent.layout.getLayoutParams().width = act_eventi_dettaglio.mostCurrent.layout.getWidth();
            // The flag is set before the call, so any queued runnable that runs later returns at
            // the first check.
            act_eventi_dettaglio.afterFirstLayout = true;
            act_eventi_dettaglio.mostCurrent.afterFirstLayout();
        }
    }

	 /**
	  * Turns a tap on a menu item into an event named after the item. The name arrives lower-cased
	  * from onCreateOptionsMenu and gets "_click" appended; for example, eventName "mnusave"
	  * raises "mnusave_click", with the item title as the sender.
	  */
	 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	  private final String eventName;
	  public B4AMenuItemsClickListener(String eventName) {
	   this.eventName = eventName;
	  }
	  public boolean onMenuItemClick(MenuItem item) {
	    // Returning true below tells Android the click is consumed, so no other handling follows.
	    processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
	    return true;
	  }
	}

    /**
     * Raises activity_keypress for a key code. onKeyDown calls it at once for most keys, but for
     * the back key it posts the runnable with kc set, so the event runs from the handler queue.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * Returns true when the key counts as handled. It returns false only when the event
         * explicitly answered false for a key other than back; that lets onKeyDown fall through to
         * the default handling.
         */
        public boolean runDirectly(int keyCode) {
            Boolean b = (Boolean) act_eventi_dettaglio.processBA.raiseEvent2(act_eventi_dettaglio.this._activity, false,
                    "activity_keypress", false, keyCode);
            // A null result counts as handled. Only an explicit false lets the back key finish
            // the activity or other keys fall through to the default handling.
            if (b != null && !b) {
                // Unhandled back key closes the activity
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    act_eventi_dettaglio.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Posted by onResume to raise activity_resume once the current message has been handled. It
     * holds the activity only weakly, so a queued message does not keep a replaced instance in
     * memory.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            act_eventi_dettaglio mostCurrent = act_eventi_dettaglio.mostCurrent;
            // The event goes only to the instance this message was built for, and only while that
            // instance is still current; a resume queued for an older instance is dropped.
            if (mostCurrent != null && mostCurrent == activity.get()) {
                act_eventi_dettaglio.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (act_eventi_dettaglio) Resume **");
                // mostCurrent is read again after the paused flag is cleared and the log is
                // written. If it no longer matches the captured instance, no resume event is
                // raised.
                if (mostCurrent != act_eventi_dettaglio.mostCurrent) {
                    return;
                }
                act_eventi_dettaglio.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }
    /**
     * Copied from the trip's abilito_cancellazione field on resume. In the cancel path, a value of
     * 1 together with list state 1 (participant) shows the deadline message and stops.
     */
    public static int _abilito_cancellazione;
    /**
     * Copied from the trip's cancellazione_libera field. When it is 1, a participant cancels with
     * a simple confirmation instead of going through the waiting-list or booked-cancellation
     * paths.
     */
    public static int _cancellazione_libera;
    /**
     * Set true by _carica_iscritti when it adds the waiting-list header. Only _globals sets it
     * back to false. A participant who cancels is told that waiting members take the place when it
     * is true; otherwise they can only book a cancellation.
     */
    public static boolean _esiste_la_lista_attesa;
    /**
     * Seats left: the trip's posti_disponibili minus the occupati count from Action 8a, e.g. 20 −
     * 18 = 2. A value of zero or less sends _registrati_nella_gita to the pending-cancellation and
     * waiting-list paths.
     */
    public static int _posti_disponibili;
    /**
     * The trip's chi_e_rivolto value. When it equals "Giovani", signup is limited to
     * starter._eta_utente from 18 to 39.
     */
    public static String _se_per_giovani = "";
    /**
     * True when the member appears in the list with id_tipo_socio 0. The message-board click
     * accepts it in place of a registration.
     */
    public static boolean _sono_un_capogita;
    /**
     * The member's own id_tipo_socio as found by _carica_iscritti: 1 participant, 2 waiting list.
     * It stays at 0 from _globals when the member is not found with a non-zero type. The cancel
     * path treats 0 as the guide case.
     */
    public static int _stato_attuale_lista;
    /**
     * Toggled by each long click in the details list. When false the click starts speaking; when
     * true it stops the speech.
     */
    public static boolean _sta_parlando;
    /**
     * Joined with _apipassword as "user:password" and sent Base64-encoded in the Basic
     * Authorization header of the waiting-list e-mail request.
     */
    public static String _apiuser = "";
    public static String _apipassword = "";
    public static boolean _closing = false;
    /**
     * Reset in onCreate and set by WaitForLayout, so the first-layout setup runs once for each new
     * instance.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the process unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * True until the first activity_create of the process has run. It is passed to that event as
     * its first-time argument and then cleared.
     */
    static boolean isFirst = true;
    /**
     * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. The static
     * subs reach every view through it.
     */
    public static act_eventi_dettaglio mostCurrent;
    /**
     * A weak reference to an instance that paused without finishing. The next onCreate finishes
     * it, so one instance owns the static state; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created by the first onCreate of the process and reused by later instances. Events, WaitFor
     * and the HTTP jobs all go through it.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    /**
     * Created in afterFirstLayout. onPause returns early while it is still null, that is before
     * the first layout has finished.
     */
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Caches whether an activity_keypress sub exists; null means it has not been checked yet.
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * The button's text doubles as state. _carica_iscritti sets it to "CANCELLAMI" when it finds
     * the member with a non-zero type, and both the click handler and the message-board handler
     * compare against that text.
     */
    public ButtonWrapper _btn_iscrivimi = null;
    /**
     * Text rows with the trip's subtitle, date, meeting point and description. Each row's value is
     * its own text, which the long-click reader speaks.
     */
    public customlistview _clv_dettagli = null;
    /**
     * Cleared and refilled by _carica_iscritti. Header rows carry the value "0"; member rows carry
     * the member's id_socio.
     */
    public customlistview _clv_iscritti = null;
    public ImageViewWrapper _img_classifica = null;
    public ImageViewWrapper _img_dettagli = null;
    public ImageViewWrapper _img_eventi = null;
    public ImageViewWrapper _img_indietro = null;
    public ImageViewWrapper _img_messaggi = null;
    public ImageViewWrapper _img_profilo = null;
    /**
     * Its background becomes a round coloured drawable that follows the trip's difficulty level.
     */
    public LabelWrapper _lbl_cerchio_difficolta_dettagli = null;
    public LabelWrapper _lbl_classifica = null;
    /**
     * Shows starter._punti_socio, first the cached value on resume and then the balance read back
     * from the server after each payment or refund.
     */
    public LabelWrapper _lbl_crediti = null;
    public LabelWrapper _lbl_eventi = null;
    public LabelWrapper _lbl_livello = null;
    public LabelWrapper _lbl_lunghezza_dislivello = null;
    public LabelWrapper _lbl_profilo = null;
    /**
     * The trip cost in points, as text. Both signup and cancellation parse it with
     * Double.parseDouble and truncate to int, e.g. "12.0" gives 12. Text that is not a number
     * throws.
     */
    public LabelWrapper _lbl_punti_dettagli = null;
    /**
     * The trip title. The click handler stops at once while it reads "TITOLO"; resume replaces it
     * with the trip's title, which later appears with doubled quotes in the notes of point
     * transactions.
     */
    public LabelWrapper _lbl_titolo_dettagli = null;
    public PanelWrapper _pnl_classifica = null;
    public PanelWrapper _pnl_eventi = null;
    public PanelWrapper _pnl_profilo = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Initialised in _activity_create with event prefix TTS1. Used only by the long-click reader
     * and stopped by the back image.
     */
    public TTS _tts1 = null;
    /**
     * Together with _lbl_nome_iscritto, refers to the views of the most recently loaded
     * lay_iscritti_foto_nome panel. _crea_pannello_iscritto writes through both right after
     * LoadLayout.
     */
    public ImageViewWrapper _img_nome_iscritto = null;
    public LabelWrapper _lbl_nome_iscritto = null;
    /**
     * A wait overlay shown while _carica_iscritti downloads. It is hidden again on every path that
     * ends that sub.
     */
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

    /**
     * Makes this the current instance. It creates the shared processBA on the first run, or
     * finishes a paused older instance on later runs. It then installs an empty BALayout as
     * content and starts polling for its first layout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // First creation in this process: builds the process BA, loads its event subs and records
        // the display density used for dip conversions.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "it.sydevex.app",
                    "it.sydevex.app.act_eventi_dettaglio")).loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            // A later creation: an instance that onPause left in previousOne is finished, so the
            // two do not share the static state.
            WeakReference<Activity> previousOne = act_eventi_dettaglio.previousOne;
            if (previousOne != null) {
                Activity activity = previousOne.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (act_eventi_dettaglio).");
                    activity.finish();
                }
            }
        }
        // The process stays marked paused until afterFirstLayout or a ResumeMessage clears the
        // flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // No title and full screen, as includeTitle and fullScreen say. requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the shared activityBA link until afterFirstLayout sets one for this instance.
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        // Reset so that WaitForLayout runs the first-layout setup for this new instance.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // startFromActivity receives the runnable. When it returns true, polling starts here after
        // 5 ms; when it returns false, the runnable is left with the helper that was given it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    /**
     * Runs once the root has a size. It creates the activity BA bound to the layout, wraps it as
     * _activity, initialises the globals and raises activity_create and then activity_resume. It
     * does nothing if another instance has become current in the meantime.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, act_eventi_dettaglio.processBA, "it.sydevex.app",
                "it.sydevex.app.act_eventi_dettaglio");
        act_eventi_dettaglio.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts the numbering of view ids for the views this activity's layouts create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        // Clears the dismissing flag that onPause may have left set by an earlier instance.
        Msgbox.isDismissing = false;
        // Shell-mode runtime only: announces the first run and hands the new objects to the shell
        // before the normal events.
        if (BA.isShellModeRuntimeCheck(act_eventi_dettaglio.processBA)) {
            if (isFirst) {
                act_eventi_dettaglio.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "it.sydevex.app.act_eventi_dettaglio", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals go first, through main, and then _globals creates the empty view
        // wrappers. Both must run before activity_create loads the layout.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (act_eventi_dettaglio) Create, isFirst = " + isFirst + " **");
        // activity_create loads the layout and initialises TTS. isFirst is passed before it is
        // cleared, so only the first creation in the process sees true.
        act_eventi_dettaglio.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If the create event left another instance current, no resume is raised for this one.
        if (this != mostCurrent) {
            return;
        }
        // Resume is raised here because, on a first creation, onResume ran before activityBA
        // existed and so posted no ResumeMessage.
        act_eventi_dettaglio.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (act_eventi_dettaglio) Resume **");
        act_eventi_dettaglio.processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so the code has no direct link to an API 11 method. Rebuilding
        // the options menu lets items added during create appear.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items that event code registers; the list is created lazily on the first item.
     * onCreateOptionsMenu turns them into real menu items.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * Enables the action-bar home button only when a handler for it exists, and lets a hook take
     * over completely. Otherwise it adds each collected item with its icon, bar placement and
     * click listener. It returns false when nothing was collected, so no menu is shown.
     */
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
                        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes on the
                        // action bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(item1, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            item1.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick; every other item goes to the
        // listeners set in onCreateOptionsMenu.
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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when the event code defines a handler, with the new focus state as its
        // argument.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns this activity's class. Every HTTP job in this file passes it as its target, so the
     * jobdone results come back to the resumable subs here.
     */
    public static Class<?> getObject() {
        return act_eventi_dettaglio.class;
    }

    /**
     * Order: the hook first, then activity_keypress if a sub exists, then the default handling,
     * which for back finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later, the back key is always reported handled here, and its event is
            // raised afterwards from the handler queue. HandleKeyDelayed finishes the activity if
            // the event answers false.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same rule as key down: the key-up event consumes the key unless it explicitly
     * returns false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (b == null || b) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later calls to getIntent return the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Only the current, fully created instance reports the pause. It raises activity_pause with
     * UserClosed equal to isFinishing, and, unless dontPause is set, marks the process paused and
     * clears mostCurrent. An instance that is not finishing is remembered in previousOne.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Dismisses any open modal dialog before the pause event runs.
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
        // With dontPause set, the process keeps running as if still resumed, and mostCurrent keeps
        // pointing here.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Lets the next onCreate finish this instance if it is not already closing.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once destroyed, there is no previous instance left for the next onCreate to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Becomes current again. When returning to an instance that is already set up (activityBA
     * set), the resume event is posted rather than raised inline, and ResumeMessage drops it if
     * another instance takes over first.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the process BA, which routes it to whoever started the request; the
        // hook then sees the codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult event for each permission, with its name and whether it
     * was granted. A grant result of 0 is PackageManager.PERMISSION_GRANTED, so results {0, -1}
     * give true and then false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] os = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, os);
        }
    }

    /**
     * Finds main's initializeProcessGlobals through reflection, using the package name. Any
     * failure, such as a missing class or method, is rethrown unchecked and stops the creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // Loading the layout fills the view wrappers that _globals created. The layout name is the
        // version of this screen without the menu bar.
        mostCurrent._activity.LoadLayout("lay_eventi_dettaglio_senza_menu", mostCurrent.activityBA);
        act_eventi_dettaglio.mostCurrent._tts1.Initialize(processBA, "TTS1");
        return "";
    }

    /**
     * Starts the resume sub. It runs until its first WaitFor and continues when the trip download
     * completes.
     */
    public static void _activity_resume() throws Exception {
        new ResumableSub_Activity_Resume(null).resume(processBA, null);
    }

    /**
     * A new state machine runs on each click, so its fields start fresh every time.
     */
    public static void _btn_iscrivimi_click() throws Exception {
        new ResumableSub_btn_iscrivimi_Click().resume(processBA, null);
    }

    /**
     * Each call starts its own independent download and rebuild. The signup and cancel flows call
     * it while their message boxes are shown.
     */
    public static void _carica_iscritti() throws Exception {
        new ResumableSub_carica_iscritti(null).resume(processBA, null);
    }

    // A long click reads the item's value aloud; a second long click stops the speech
    public static String _clv_dettagli_itemlongclick(int _index, Object _value) throws Exception {
        // The engine is stopped first, so speech from an earlier row never overlaps. Italian is
        // set on every start, and true flushes the speech queue.
        if (!_sta_parlando) {
            mostCurrent._tts1.Stop();
            mostCurrent._tts1.SetLanguage("it", "");
            mostCurrent._tts1.Speak(BA.ObjectToString(_value), true);
            _sta_parlando = true;
        } else {
            mostCurrent._tts1.Stop();
            _sta_parlando = false;
        }
        return "";
    }

    /**
     * Header row for the waiting-list group. _carica_iscritti adds it 40 dip tall, as wide as the
     * list, with the value "0".
     */
    public static PanelWrapper _createattesapanel(int _width, int _height) throws Exception {
        PanelWrapper wrapper = new PanelWrapper();
        wrapper.Initialize(mostCurrent.activityBA, "");
        // The size is set before the layout is loaded, so the layout fills a panel already at its
        // final width and height.
        wrapper.SetLayout(0, 0, _width, _height);
        wrapper.LoadLayout("lay_iscritti_attesa_clv", mostCurrent.activityBA);
        return wrapper;
    }

    /**
     * Header row for the guides group, built the same way as the waiting-list header.
     */
    public static PanelWrapper _createguidapanel(int _width, int _height) throws Exception {
        PanelWrapper wrapper = new PanelWrapper();
        wrapper.Initialize(mostCurrent.activityBA, "");
        wrapper.SetLayout(0, 0, _width, _height);
        wrapper.LoadLayout("lay_iscritti_guida_clv", mostCurrent.activityBA);
        return wrapper;
    }

    /**
     * Header row for the participants group, built the same way as the other headers.
     */
    public static PanelWrapper _createiscrittipanel(int _width, int _height) throws Exception {
        PanelWrapper wrapper = new PanelWrapper();
        wrapper.Initialize(mostCurrent.activityBA, "");
        wrapper.SetLayout(0, 0, _width, _height);
        wrapper.LoadLayout("lay_iscritti_iscritti_clv", mostCurrent.activityBA);
        return wrapper;
    }

// Builds the panel of one registered member and links its image view to the member's photo URL
public static anywheresoftware.b4a.objects.PanelWrapper  _crea_pannello_iscritto(String _nome_cognome,String _link_foto,int _w,int _h,String _richiesta_cancellazione_sqlv) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.SetLayout((int) (0),(int) (0),_w,_h);
_p.LoadLayout("lay_iscritti_foto_nome",mostCurrent.activityBA);
// Guide rows pass the literal string "null". Any other value is added on a second line as the
// cancellation request, e.g. "3. Name\nRichiesta Cancellazione: <date> ".
if (_richiesta_cancellazione_sqlv.equals("null") == false) {
mostCurrent._lbl_nome_iscritto.setText(BA.ObjectToCharSequence(_nome_cognome +"\nRichiesta Cancellazione: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_richiesta_cancellazione_sqlv))+" "));
}else {
mostCurrent._lbl_nome_iscritto.setText(BA.ObjectToCharSequence(_nome_cognome));
};
// Records image view → photo URL in starter's shared map. After the loop, _carica_iscritti hands
// the whole map to imagedownloaderround. This line must come after LoadLayout, because only then
// does _img_nome_iscritto refer to this panel's image view.
mostCurrent._starter._mappa_iscritti.Put(mostCurrent._img_nome_iscritto.getObject(),(Object)(_link_foto));
return _p;
}
/**
 * Starts one download that fills the image view when it finishes; the caller does not wait for it.
 */
public static void  _downloadimage(String _url,anywheresoftware.b4a.objects.ImageViewWrapper _imv) throws Exception{
ResumableSub_DownloadImage rsub = new ResumableSub_DownloadImage(null,_url,_imv);
rsub.resume(processBA, null);
}
/**
 * Creates an empty wrapper for every view field and resets the static trip and list state, e.g.
 * _stato_attuale_lista to 0 and _esiste_la_lista_attesa to false. afterFirstLayout calls it before
 * activity_create loads the layout.
 */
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
mostCurrent._tts1 = new TTS();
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
/**
 * The bottom-bar images and labels each call the matching panel handler, so a tap on the image,
 * the label or the panel behaves the same.
 */
public static String  _img_classifica_click() throws Exception{
_pnl_classifica_click();
return "";
}
public static String  _img_eventi_click() throws Exception{
_pnl_eventi_click();
return "";
}
public static String  _img_indietro_click() throws Exception{
// Checking IsInitialized avoids calling Stop on an engine that was never set up; stopping here
// keeps the long-click reader from speaking on after the screen closes.
if (mostCurrent._tts1.IsInitialized()) {
mostCurrent._tts1.Stop();
};
_closing = false;
mostCurrent._activity.Finish();
return "";
}
/**
 * A resumable sub, because the refusal message waits for the user to close it.
 */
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
/**
 * Only logs a line. Taps on the wait overlay do nothing else while it is shown.
 */
public static String  _pnl_attendi_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Pannello wait",0);
return "";
}
/**
 * Highlights the chosen tab in dark red (116,23,25) and sets the other two to teal (71,125,127). A
 * user who arrived through the non-member path is sent to act_iscrivi_online and this screen
 * closes; for everyone else nothing more happens.
 */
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
/**
 * Same tab highlighting with the events tab selected, and the same redirect for non-members.
 */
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
/**
 * Same highlighting with the profile tab selected. Non-members go to act_iscrivi_online; everyone
 * else goes to act_profilo. In both cases this screen finishes.
 */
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
// The result is read only when the mail credentials are built for the waiting-list e-mail.
_apiuser = main.decodeString(new byte[]{}, 183370);
_apipassword = main.decodeString(new byte[]{}, 588685);
return "";
}
/**
 * Called from the click handler's signup branch once the age check has passed, or for trips
 * without an age limit.
 */
public static void  _registrati_nella_gita() throws Exception{
ResumableSub_registrati_nella_gita rsub = new ResumableSub_registrati_nella_gita(null);
rsub.resume(processBA, null);
}
/**
 * Empty bodies. The jobdone and msgbox_result events are picked up by the WaitFor calls in the
 * resumable subs.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static void  _jobdone(httpjob _j) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
    // Register/cancel button: cancels a registration (refunding points and promoting a
    // waiting-list member by e-mail), books a cancellation, or registers to the trip.
    public static class ResumableSub_btn_iscrivimi_Click extends BA.ResumableSub {
        /**
         * The trip cost parsed from _lbl_punti_dettagli. Every refund in this flow is derived from
         * it.
         */
        int _costo_gita = 0;
        /**
         * The last dialog answer, stored by the resume states and compared with
         * DialogResponse.POSITIVE.
         */
        int _result = 0;
        /**
         * The dialog object returned by Msgbox2Async. WaitFor listens for msgbox_result coming
         * from that object.
         */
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
        /**
         * Iteration state for the for-each over the send response's Messages: the group, its
         * length and the current index. It is kept in fields so the loop survives across states.
         */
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
                    // While the title still reads "TITOLO", state 3 returns and the click has no
                    // effect.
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
                        // A "CANCELLAMI" button means the member is already in the list, so the
                        // cancel path starts at 6. Any other text goes to 144, the signup path.
                        if (act_eventi_dettaglio.mostCurrent._btn_iscrivimi.getText().equals("CANCELLAMI")) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 10;
                        // Cancellation closed: the trip has abilito_cancellazione 1 and the member
                        // is a participant. The deadline message is shown and the flow stops.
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
                        // Parsed before the branches, because each refund below is computed from
                        // it.
                        _costo_gita = (int) Double.parseDouble(act_eventi_dettaglio.mostCurrent._lbl_punti_dettagli.getText());
                        continue;
                    case 11:
                        state = 14;
                        // List state 0 shows the guide message: guides must contact the
                        // association to be removed. State 156 stores the answer and returns, so
                        // the flow ends there.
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
                        // Direct cancellation with a plain confirmation. It is allowed for
                        // waiting-list members (state 2) or when the trip has cancellazione_libera
                        // 1; every other case continues at 81.
                        if (act_eventi_dettaglio._stato_attuale_lista == 2 || act_eventi_dettaglio._cancellazione_libera == 1) {
                            state = 16;
                        }
                        continue;
                    case 16:
                        state = 17;
                        // Buttons: Si is positive and Annulla is negative, with no icon. Only a
                        // positive answer proceeds; any other answer goes to 80 and ends the flow.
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
                        if (_result == DialogResponse.POSITIVE) {
                            state = 19;
                        }
                        continue;
                    case 19:
                        state = 20;
                        _cancellogita = new httpjob();
                        _cancellogita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        // Action 12 with idsocio and idgita is sent first; if it fails, nothing is
                        // refunded and the job is released at 79.
                        _cancellogita._postparams(starter._url_server, new String[]{"Action", "12", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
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
                    // Refund: a participant gets the cost minus one in either branch, e.g. a cost
                    // of 10 refunds 9. State 30 then gives a waiting-list member (state 2) the
                    // full cost, e.g. 10.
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
                        // Action 11 adds the given points to idsocio, with a note. Single quotes
                        // in the title are doubled, e.g. L'Aquila becomes L''Aquila.
                        _acquistagita._postparams(starter._url_server, new String[]{"Action", "11", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "punti", "" + Common.SmartStringFormatter("", _punti_reinseriti), "note", "CANCELLAZIONE: " + Common.SmartStringFormatter("", act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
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
                        // Action 10 reads the member's balance back, so the label and
                        // starter._punti_socio show the server's value after the refund.
                        _prelevapunti._postparams(starter._url_server, new String[]{"Action", "10", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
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
                        // Each response is passed through Starter's Ad sub before it is parsed as
                        // a JSON array.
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
                        // The punti of the first row becomes the new balance. An empty array skips
                        // this step and the rest of the flow.
                        starter._punti_socio = (int) BA.ObjectToNumber(_m1.Get("punti"));
                        act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
                        continue;
                    case 41:
                        state = 75;
                        // A participant's freed seat may go to the waiting list through Action 13.
                        // A waiting-list member instead finishes at 74 with the success message.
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
                        // Action 13 with idgita returns the member to notify and the event
                        // details, and only the first row is read. An empty array goes to 68,
                        // which shows the success message.
                        _prelevadati._postparams(starter._url_server, new String[]{"Action", "13", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _prelevadati);
                        state = 161;
                        return;
                    case 44:
                        state = 72;
                        // A failed fetch still ends with the success message at 71, because the
                        // cancellation and refund have already gone through.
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
                        // Reads from the first row the member's id, e-mail, name and the event's
                        // title, subtitle, date, time and meeting place for the e-mail.
                        _idsocio = (int) (BA.ObjectToNumber(_m1.Get("id_socio")));
                        _email_invio = BA.ObjectToString(_m1.Get("mail"));
                        _nome_cognome = BA.ObjectToString(_m1.Get("nome_cognome"));
                        _nomeevento = Common.SmartStringFormatter("", _m1.Get("titolo")) + " - " + Common.SmartStringFormatter("", _m1.Get("sottotitolo"));
                        _dataevento = BA.ObjectToString(_m1.Get("data_evento"));
                        _orarioevento = BA.ObjectToString(_m1.Get("orario"));
                        _ritrovo = BA.ObjectToString(_m1.Get("luogo_ritrovo"));
                        _salvadati = new httpjob();
                        _salvadati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        // Action 14 with idgita and the fetched idsocio is posted before any
                        // e-mail; if it fails, no e-mail goes out and the flow releases its jobs.
                        _salvadati._postparams(starter._url_server, new String[]{"Action", "14", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita), "idsocio", "" + Common.SmartStringFormatter("", _idsocio)});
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
                        // The HTML body tells the member they moved from the waiting list to the
                        // participants and gives the event name, date, meeting place and time.
                        _testohtml_formattato = "<html dir=\"ltr\"><head></head><body contenteditable=\"true\"><p><span style=\"font-family: &quot;Arial Black&quot;;\">Gentilissimo Socio.</span></p><p><font face=\"Segoe UI\"><b>Abbiamo il piacere di comunicarti che sei passato da LISTA DI ATTESA a ISCRITTO.</b>&nbsp;</font></p><p><font face=\"Segoe UI\">Ti aspettiamo per l'evento " + Common.SmartStringFormatter("", _nomeevento) + " che si terrà in data " + Common.SmartStringFormatter("", _dataevento) + "&nbsp;</font></p><p><font face=\"Segoe UI\">Luogo di ritrovo " + Common.SmartStringFormatter("", _ritrovo) + " alle ore " + Common.SmartStringFormatter("", _orarioevento) + "</font></p><p><font face=\"Segoe UI\">Grazie e Buona giornata.</font></p><p><font face=\"Segoe UI\"><b>Trekking APP</b></font></p></body></html>";
                        // Every double quote in the HTML becomes a single quote before the body is
                        // placed in the JSON map.
                        _testohtml_formattato = _testohtml_formattato.replace("\"", "'");
                        _mappa = new Map();
                        // Builds the body for the Mailjet v3.1 send API: a single message from the
                        // app's no-reply sender to the fetched member, with subject, HTML part and
                        // a custom id.
                        _mappa = Common.createMap(new Object[]{"Messages", new Object[]{Common.createMap(new Object[]{"From", Common.createMap(new Object[]{"Email", "noreply@hiking-club.example", "Name", "Trekking App"}).getObject(), "To", new Object[]{Common.createMap(new Object[]{"Email", "" + Common.SmartStringFormatter("", _email_invio), "Name", "" + Common.SmartStringFormatter("", _nome_cognome)}).getObject()}, "Subject", "My Trekking App", "HTMLPart", "<h3>Email da Trekking APP. Per rispondere a questa email <a href='mailto:app@hiking-club.example'>CLICCA QUI</a></h3><br/>" + Common.SmartStringFormatter("", _testohtml_formattato), "CustomID", "TrekkingAppCambio"}).getObject()}});
                        _jg = new JSONParser.JSONGenerator();
                        _jg.Initialize(_mappa);
                        Common.LogImpl("510158212", _jg.ToPrettyString(4), 0);
                        _invio = _jg.ToPrettyString(4);
                        _job2 = new httpjob();
                        // Basic credentials: "user:password" is UTF-8 encoded and then
                        // Base64-encoded, e.g. "u:p" becomes "dTpw".
                        _userpwd = Common.SmartStringFormatter("", act_eventi_dettaglio._apiuser) + ":" + Common.SmartStringFormatter("", act_eventi_dettaglio._apipassword);
                        _su = new StringUtils();
                        _byt = _userpwd.getBytes("UTF8");
                        _suuserpwd = _su.EncodeBase64(_byt);
                        _job2._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _job2._poststring("https://api.mailjet.com/v3.1/send", _invio);
                        // The header and content type are set after _poststring, because the
                        // request object exists only once the job has been given its URL and body.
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
                        // The reply is parsed as an object, and its Messages entry is wrapped as a
                        // List for the loop that follows.
                        _messages = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _root.Get("Messages"));
                        continue;
                    // For-each over Messages: 164 checks the index, 58 reads Status and 165
                    // advances. Afterwards _status holds the last message's Status. With an empty
                    // list it stays "", which counts as a problem.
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
                    // Only a "success" status reloads the list and shows the success message; any
                    // other value logs PROBLEM and the jobs are released.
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
                        // The list reload runs on its own while the message box waits. When the
                        // message is closed (state 166), the activity finishes.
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
                    // Jobs are released in reverse order of creation. Each failed check jumps to
                    // the state that releases its own job and then walks down the chain, so every
                    // job started is released on either outcome.
                    case 65:
                        state = 66;
                        _job2._release();
                        continue;
                    case 66:
                        state = 69;
                        _salvadati._release();
                        continue;
                    // No waiting member was returned: the cancellation is complete, so the list
                    // reloads and the success message is shown.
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
                        continue;
                    case 79:
                        state = 80;
                        _cancellogita._release();
                        continue;
                    case 80:
                        state = 81;
                        return;
                    case 81:
                        state = 143;
                        // Only participants reach this part: free cancellation and the
                        // waiting-list case were handled at 14. Guides and members not found skip
                        // to 143.
                        if (act_eventi_dettaglio._stato_attuale_lista == 1) {
                            state = 83;
                        }
                        continue;
                    case 83:
                        state = 84;
                        continue;
                    case 84:
                        state = 142;
                        // With waiting members present, the participant may cancel at once.
                        // Without them, only a booked cancellation (133) is possible.
                        if (act_eventi_dettaglio._esiste_la_lista_attesa) {
                            state = 86;
                        } else {
                            state = 133;
                        }
                        continue;
                    case 86:
                        state = 87;
                        // The confirmation warns that waiting members take the place; only Si
                        // proceeds.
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
                        if (_result == DialogResponse.POSITIVE) {
                            state = 89;
                        }
                        continue;
                    case 89:
                        state = 90;
                        _cancellogita = new httpjob();
                        _cancellogita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _cancellogita._postparams(starter._url_server, new String[]{"Action", "12", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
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
                        // Here the full cost is refunded, e.g. 10 points back for a 10-point trip,
                        // unlike the direct path, where participants get the cost minus one.
                        _punti_reinseriti = (int) (_costo_gita - 0);
                        _acquistagita = new httpjob();
                        _acquistagita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _acquistagita._postparams(starter._url_server, new String[]{"Action", "11", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "punti", "" + Common.SmartStringFormatter("", _punti_reinseriti), "note", "CANCELLAZIONE: " + Common.SmartStringFormatter("", act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.getText().replace("'", "''"))});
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
                        _prelevapunti._postparams(starter._url_server, new String[]{"Action", "10", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio)});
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
                        // The balance refresh and the waiting-list fetch are in the same state, so
                        // an empty balance array skips the notification as well.
                        if (_verifica1.getSize() > 0) {
                            state = 101;
                        }
                        continue;
                    case 101:
                        state = 102;
                        _m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
                        starter._punti_socio = (int) BA.ObjectToNumber(_m1.Get("punti"));
                        act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
                        _prelevadati = new httpjob();
                        _prelevadati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        // Action 13 finds the waiting member who gets the place, as in the direct
                        // path.
                        _prelevadati._postparams(starter._url_server, new String[]{"Action", "13", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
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
                        // Action 14 for the fetched member, followed by the same e-mail as in
                        // state 52.
                        _salvadati._postparams(starter._url_server, new String[]{"Action", "14", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita), "idsocio", "" + Common.SmartStringFormatter("", _idsocio)});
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
                        // The same Basic credentials as in the direct path, taken from _apiuser
                        // and _apipassword.
                        _userpwd = Common.SmartStringFormatter("", act_eventi_dettaglio._apiuser) + ":" + Common.SmartStringFormatter("", act_eventi_dettaglio._apipassword);
                        _su = new StringUtils();
                        _byt = _userpwd.getBytes("UTF8");
                        _suuserpwd = _su.EncodeBase64(_byt);
                        _job2._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        _job2._poststring("https://api.mailjet.com/v3.1/send", _invio);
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
                        // The second copy of the Messages loop: 177 checks the index, 116 reads
                        // Status and 178 advances. An empty list leaves _status at "".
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
                        continue;
                    case 130:
                        state = 131;
                        _cancellogita._release();
                        continue;
                    case 131:
                        state = 142;
                        return;
                    case 133:
                        state = 134;
                        // Without waiting members, the participant can only book a cancellation.
                        // Buttons: Prenota is positive and Annulla is negative.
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
                        if (_result == DialogResponse.POSITIVE) {
                            state = 136;
                        }
                        continue;
                    case 136:
                        state = 137;
                        _prenotacancellazione = new httpjob();
                        _prenotacancellazione._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        // Action 5b with idsocio and idgita books the cancellation. The next
                        // person who signs up takes the place through Actions 6a and 6b in
                        // _registrati_nella_gita.
                        _prenotacancellazione._postparams(starter._url_server, new String[]{"Action", "5b", "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio), "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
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
                        // On success, the list reloads and a message is shown. State 182 then
                        // returns without finishing the activity, so the member stays on this
                        // screen.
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
                        // Signup path: trips aimed at "Giovani" check the age first; any other
                        // value goes straight to _registrati_nella_gita.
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
                        // Both bounds are included: 18 and 39 pass, while 17 and 40 get the
                        // information message and no signup.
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
                    // Resume points: each one stores the WaitFor result (a dialog answer or a
                    // finished job) from result[0] and moves to the state that checks it.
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
                    // The loop test keeps _colmessages as the current element; when the index
                    // reaches the length, the loop exits to 59.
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
                    // After the success message is closed, the activity finishes, and the release
                    // chain still runs through the remaining jobs.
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
	// Resumable sub that fetches the registered members of the current trip and fills the list.
	public static class ResumableSub_carica_iscritti extends BA.ResumableSub {
		/**
		 * Bounds of the for loop over the rows (0 to size − 1, step 1), kept in fields so the loop
		 * can continue across states.
		 */
		int limit23;
		int step23;
		httpjob _caricoiscritti = null;
		/**
		 * The running number shown before each name. The guide group sets it to 1, the
		 * participants keep counting, and the waiting group starts again at 1.
		 */
		int _numera = 0;
		/**
		 * Each flag becomes true once its group's header row is added, so each of the three groups
		 * gets one header before its first member.
		 */
		boolean _riporta_intestazione_guida = false;
		boolean _riporta_intestazione_iscritti = false;
		boolean _riporta_intestazione_attesa = false;
		String _res = "";
		JSONParser _parser = null;
		List _verifica = null;
		Map _m = null;
		int _i = 0;
		int _tipo_socio = 0;
		/**
		 * The row's id_socio, compared with starter._id_socio to find the current member's own
		 * rows.
		 */
		int _idsocio_check = 0;
		/**
		 * The row's foto_utente value. It decides whether the row shows the member's photo or a
		 * default image.
		 */
		String _check_foto = "";
		String _immagine = "";
		act_eventi_dettaglio parent;

		public ResumableSub_carica_iscritti(act_eventi_dettaglio parent) {
			this.parent = parent;
		}

		/**
		 * The switch runs inside a try. catchState 90 covers the photo-download request (86 to
		 * 90), where an exception is logged and the sub goes on; with catchState 0 the exception
		 * is rethrown.
		 */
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
									// The overlay stays up until one of states 93, 96 or 101 hides
									// it.
									act_eventi_dettaglio.mostCurrent._pnl_attendi.setVisible(true);
									(_caricoiscritti = new httpjob())
											._initialize(act_eventi_dettaglio.processBA, "",
											act_eventi_dettaglio.getObject());
									String[] params = new String[4];
									params[0] = "Action";
									params[1] = "7";
									params[2] = "idgita";
									params[3] = "" + Common.SmartStringFormatter("", starter._id_gita);
									// Action 7 for the trip is requested with GET parameters
									// through _download2.
									_caricoiscritti._download2(starter._url_server, params);
									Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _caricoiscritti);
									state = 98;
									return;
								}
							case 1:
								state = 97;
								// When the job fails, state 96 hides the wait panel and re-enables
								// the controls, and state 97 releases the job.
								if (_caricoiscritti._success) {
									state = 3;
									continue;
								}
								state = 96;
								continue;
							case 3:
								{
									state = 4;
									// The list, numbering, header flags and starter's photo map
									// are all cleared before the rebuild, so a second load does
									// not duplicate rows.
									act_eventi_dettaglio.mostCurrent._clv_iscritti._clear();
									_numera = 0;
									_riporta_intestazione_guida = false;
									_riporta_intestazione_iscritti = false;
									_riporta_intestazione_attesa = false;
									starter._mappa_iscritti.Initialize();
									_res = "";
									_res = _caricoiscritti._getstring();
									_res = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA,
											"Starter", "Ad", _res));
									(_parser = new JSONParser()).Initialize(_res);
									_verifica = new List();
									(_m = new Map()).Initialize();
									_verifica = _parser.NextArray();
									continue;
								}
							case 4:
								state = 94;
								// An empty array shows the single placeholder row at 93 and
								// re-enables the controls.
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
								// With 3 rows, limit23 is 2, and states 99 and 100 take _i through
								// 0, 1 and 2.
								limit23 = _verifica.getSize() - 1;
								_i = 0;
								state = 99;
								continue;
							case 9:
								state = 10;
								// Reads the row's id_tipo_socio: 0 guide, 1 participant, 2 waiting
								// list.
								_tipo_socio = (int) BA.ObjectToNumber((_m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
										(Map.MyMap) _verifica.Get(_i))).Get("id_tipo_socio"));
								continue;
							case 10:
								state = 17;
								// The current member's non-guide row sets the button text and the
								// list state. If there are several such rows, the last one
								// processed wins.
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
								act_eventi_dettaglio._sono_un_capogita = false;
								act_eventi_dettaglio.mostCurrent._btn_iscrivimi.setText(BA.ObjectToCharSequence("CANCELLAMI"));
								act_eventi_dettaglio._stato_attuale_lista = (int) BA.ObjectToNumber(_m.Get("id_tipo_socio"));
								continue;
							case 16:
								state = 17;
								continue;
							case 17:
								state = 24;
								// The current member's guide row sets _sono_un_capogita, which the
								// message-board click accepts.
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
								act_eventi_dettaglio._sono_un_capogita = true;
								continue;
							case 23:
								state = 24;
								continue;
							case 24:
								// 0 = guide, 1 = registered, 2 = waiting list
								state = 85;
								// A type other than 0, 1 or 2 adds no row and goes straight to the
								// next index.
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
								// The first guide adds the header, its own row and resets the
								// numbering. Later guides take states 37 to 43 and count on.
								if (!_riporta_intestazione_guida) {
									state = 29;
									continue;
								}
								state = 37;
								continue;
							case 29:
								state = 30;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio._createguidapanel(act_eventi_dettaglio.mostCurrent._clv_iscritti._asview()
										.getWidth(), Common.DipToCurrent(40)).getObject()), "0");
								_riporta_intestazione_guida = true;
								_check_foto = BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 30:
								state = 35;
								// A photo name counts only if it is not "-" and has at least 5
								// characters: "a.jpg" qualifies, while "x.jp" gets the default
								// no-photo image.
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
								// Numbering of the guide group starts at 1. The registered group
								// keeps counting from there: with two guides, the first registered
								// member is shown as "3. name".
								_numera = 1;
								// Guide rows pass "null" as the cancellation date, so they never
								// show a cancellation request line.
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio._crea_pannello_iscritto(Common.SmartStringFormatter("",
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
								// The increment comes before the row is added, so the second guide
								// is numbered 2.
								_numera++;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio._crea_pannello_iscritto(Common.SmartStringFormatter("",
										_numera) + ". " + Common.SmartStringFormatter("", _m.Get("nome_cognome")),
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
								// Participants follow the same header-then-member pattern, and
								// each row passes data_richiesta_cancellazione to the panel.
								if (!_riporta_intestazione_iscritti) {
									state = 49;
									continue;
								}
								state = 57;
								continue;
							case 49:
								state = 50;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio._createiscrittipanel(act_eventi_dettaglio.mostCurrent._clv_iscritti._asview()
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
										act_eventi_dettaglio._crea_pannello_iscritto(Common.SmartStringFormatter("",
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
										act_eventi_dettaglio._crea_pannello_iscritto(Common.SmartStringFormatter("",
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
								// The waiting group follows the same pattern, but its default
								// image is no_photo_lista instead of no_photo_iscritti.
								if (!_riporta_intestazione_attesa) {
									state = 69;
									continue;
								}
								state = 77;
								continue;
							case 69:
								state = 70;
								// This is the only place that sets _esiste_la_lista_attesa true.
								// The cancel path reads it to choose between cancelling outright
								// and booking a cancellation.
								act_eventi_dettaglio._esiste_la_lista_attesa = true;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio._createattesapanel(act_eventi_dettaglio.mostCurrent._clv_iscritti._asview()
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
								_immagine = "https://media-host.example/media-host.example/sydevex/no_photo_lista.png";
								continue;
							case 74:
								state = 75;
								_immagine = "https://media-host.example/media-host.example/sydevex/"
										+ BA.ObjectToString(_m.Get("foto_utente"));
								continue;
							case 75:
								state = 84;
								// Waiting members count again from 1. With 2 guides and 5
								// participants, those are numbered 1 to 7, and the waiting members
								// start again at 1.
								_numera = 1;
								act_eventi_dettaglio.mostCurrent._clv_iscritti._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
										act_eventi_dettaglio._crea_pannello_iscritto(Common.SmartStringFormatter("",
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
										act_eventi_dettaglio._crea_pannello_iscritto(Common.SmartStringFormatter("",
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
								state = 91;
								// Opens the protected region just before the photo request, so
								// only a failure in state 88 lands in state 90.
								catchState = 90;
								state = 88;
								continue;
							case 88:
								state = 91;
								catchState = 90;
								// Asks imagedownloaderround, through CallSubDelayed2, to download
								// every photo in starter._mappa_iscritti into its image view.
								Common.CallSubDelayed2(act_eventi_dettaglio.processBA, imagedownloaderround.getObject(), "Download", starter._mappa_iscritti);
								continue;
							case 90:
								state = 91;
								catchState = 0;
								// The failure is only logged, so the list stays usable without
								// photos.
								Common.LogImpl("59437321",
										BA.ObjectToString(Common.LastException(act_eventi_dettaglio.mostCurrent.activityBA)),
										0);
								continue;
							case 91:
								state = 94;
								catchState = 0;
								// Waits one second before hiding the overlay and re-enabling the
								// button and the back image in state 101.
								Common.Sleep(act_eventi_dettaglio.mostCurrent.activityBA, this, 1000);
								state = 101;
								return;
							case 93:
								state = 94;
								// Placeholder row with the value "0", shown when the trip has no
								// one in its list.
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
								act_eventi_dettaglio.mostCurrent._btn_iscrivimi.setEnabled(true);
								act_eventi_dettaglio.mostCurrent._pnl_attendi.setVisible(false);
								act_eventi_dettaglio.mostCurrent._img_indietro.setEnabled(true);
								continue;
							case 97:
								state = -1;
								// Every path ends here, so the download job is released whether or
								// not it succeeded.
								_caricoiscritti._release();
								continue;
							case 98:
								state = 1;
								_caricoiscritti = (httpjob) os[0];
								continue;
							case 99:
								state = 86;
								// General for-loop test for either sign of the step. With step 1
								// it reduces to _i <= limit23.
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
					// An exception outside the protected region is rethrown. Inside it, the
					// exception is stored for LastException and execution resumes at catchState.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					act_eventi_dettaglio.processBA.setLastException(e);
				}
			}
		}
	}
    /**
     * Downloads the link with GET and sets the bitmap on the given image view. If the download
     * fails, the view keeps its previous image. The job is released in both cases.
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
            state = 5;
            return;
        case 1:
            state = 4;
            if (_j._success) {
                state = 3;
            }
            // break ends only the switch; the enclosing while loop then runs the new state.
            if (true) break;

        case 3:
            state = 4;
            // The bitmap is set only after a successful job, since that is the only case in which
            // the response holds an image.
            _iv.setBitmap(_j._getbitmap().getObject());
            if (true) break;

        case 4:
            state = -1;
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
    /**
     * Opens act_messaggi for members who are registered or who lead the trip. Everyone else gets a
     * message, and the sub ends once it is closed.
     */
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
            // State 7 stores the answer and moves to 6, which ends the sub.
            Common.WaitFor("msgbox_result", processBA, this, parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("PER VISUALIZZARE LA BACHECA DELL'EVENTO DEVI ESSERE ISCRITTO!"), BA.ObjectToCharSequence("INFORMAZIONI")));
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
    /**
     * Signup flow. It checks credit first. With no seats left, it either takes over a pending
     * cancellation (6a/6b, refunding the member who is leaving) or joins the waiting list (type
     * 2). With seats left, it registers as a participant (type 1). Each path charges the cost with
     * Action 11 and refreshes the balance with Action 10.
     */
    public static class ResumableSub_registrati_nella_gita extends BA.ResumableSub {
        public ResumableSub_registrati_nella_gita(act_eventi_dettaglio parent) {
            this.parent = parent;
        }
		/**
		 * The trip cost, used for the credit checks, the refund to the member leaving and the
		 * charge to this member.
		 */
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

		@Override
		public void resume(BA ba, Object[] result) throws Exception {

			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						// Parsed from the label, e.g. "15" gives 15.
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
						// Not enough credit: after the message, state 99 returns and the flow
						// stops. For example, a cost of 15 with 10 points ends here.
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("Ciao! Il credito a tua disposizione purtroppo non \u00e8 sufficiente per iscriverti alla gita. Vai su Profilo e clikka su \"Ricarica Crediti\" per leggere come ricaricare."),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						this.state = 99;
						return;

					case 4:
						this.state = 41;
						// No seats left: first look for pending cancellations with Action 6a. With
						// seats left, the flow jumps to 41 and then to the normal signup at 71.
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
						// An empty 6a list skips the takeover and reaches 41 through 39 and 40,
						// where the waiting-list offer follows.
						if (_verifica1.getSize() > 0) {
							this.state = 12;
						}
						break;

					case 12:
						this.state = 13;
						// Buttons: Si is positive and Annulla sits in the cancel slot. Only a
						// positive answer takes over the place.
						_sf = B4XViewWrapper.XUI.Msgbox2Async(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("MOLTO BENE.\nI POSTI SONO ANCORA DISPONIBILI PERCHE' ALCUNI SOCI VORREBBERO RINUNCIARE ALL'EVENTO.\nPRENDERAI IL POSTO DEL SOCIO RINUNCIATARIO.\n\nVUOI CONFERMARE LA TUA ISCRIZIONE ?"),
								BA.ObjectToCharSequence("INFORMAZIONE"), "Si", "Annulla", "",
								(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
								(Bitmap) Common.Null));
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this, _sf);
						this.state = 101;
						return;

					case 13:
						this.state = 38;
						// Declining goes to 37, which returns with state 38, so the flow ends
						// without the waiting-list offer.
						if (_result == DialogResponse.POSITIVE) {
							this.state = 15;
							break;
						}
						this.state = 37;
						break;

					case 15:
						// take over the place of the member who cancelled
						this.state = 16;
						// Takes the first pending cancellation: its registration id and the member
						// who asked to leave.
						_m1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica1.Get(0));
						_id_iscrizione = (int) BA.ObjectToNumber(_m1.Get("id_iscrizione"));
						_id_socio_che_cancello = (int) BA.ObjectToNumber(_m1.Get("id_socio"));
						(_updategita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						// Action 6b reassigns registration idiscrizione to userid, the current
						// member.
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
						// The member leaving gets the full cost back, e.g. 12 points for a
						// 12-point trip.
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
						// The charge is posted as negative points by prefixing "-" to the cost,
						// e.g. a cost of 12 posts punti=-12.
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
						// The balance read back with Action 10 replaces starter._punti_socio and
						// the credit label.
						starter._punti_socio = (int) BA.ObjectToNumber(_m1.Get("punti"));
						act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
						// The list reload runs on its own while the success message waits.
						act_eventi_dettaglio._carica_iscritti();
						Common.WaitFor("msgbox_result", act_eventi_dettaglio.processBA, this,
								B4XViewWrapper.XUI.MsgboxAsync(act_eventi_dettaglio.processBA,
								BA.ObjectToCharSequence("PRENOTAZIONE EFFETTUATA CON SUCCESSO. GRAZIE!"),
								BA.ObjectToCharSequence("INFORMAZIONI")));
						// After the message closes, state 106 releases all five jobs and returns,
						// so the takeover path ends there.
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
						// Reached when there were no pending cancellations or the takeover did not
						// complete. With no seats, the waiting-list offer follows; with seats, the
						// normal signup at 71.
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
						// The credit is checked again; if it is too low, the message is shown and
						// state 107 returns, which ends the flow.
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
						// Buttons: Si is positive and Annulla sits in the cancel slot. Only Si
						// puts the member on the waiting list.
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
						if (_result == DialogResponse.POSITIVE) {
							this.state = 50;
						}
						break;

					case 50:
						// subscribe as waiting-list member (type 2)
						this.state = 51;
						(_iscrizionegita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						// Action 9 with idtiposocio 2 adds the member to the waiting list.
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
						// The waiting-list place is charged at once, at the same cost as a
						// participant place, e.g. -12.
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
						act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
						// The list reload starts before the success message, so the new waiting
						// row appears behind the dialog.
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
						// The credit is checked a third time on the path with free seats, so each
						// signup path checks it right before its offer.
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
						if (_result == DialogResponse.POSITIVE) {
							this.state = 78;
						}
						break;

					case 78:
						// subscribe as participant (type 1)
						this.state = 79;
						(_iscrizionegita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						// Action 9 with idtiposocio 1 registers the member as a participant.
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
						// The list reload starts before the charge and runs again after the
						// balance refresh in state 90.
						act_eventi_dettaglio._carica_iscritti();
						(_acquistagita = new httpjob())
								._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
						// The note here is the title alone, without the "PRENOTAZIONE: " prefix
						// that the other charges use.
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
						act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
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

					// Each path that does not return earlier ends the sub here.
					case 98:
						this.state = -1;
						break;

					// Resume points: each one stores the dialog answer or the finished job from
					// result[0]. Those that follow an information-only message return at once,
					// which ends the flow.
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
						_prelevapunti._release();
						_contopunti._release();
						_acquistagita._release();
						_updategita._release();
						_cancellazionirichieste._release();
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
    // Fills the trip starter._id_gita from Action 5a (the coming trips, read as act_eventi reads
    // them) and its seats left from Action 8a, then loads the people signed up. The trip's
    // cancellation rules (abilito_cancellazione, cancellazione_libera) come with it.
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        /**
         * Always null here, since the sub is created with a null parent.
         */
        act_eventi_dettaglio parent;
        httpjob _caricogita = null;
        httpjob _postiprenotati = null;
        String _res = "";
        JSONParser _parser = null;
        List _verifica = null;
        Map _m = null;
        int _i = 0;
        /**
         * The seat total from 5a, kept so that the occupied count from 8a can be subtracted from
         * it.
         */
        int _posti_dispo = 0;
        /**
         * The bounds and step of the loop over the trips, kept in fields so the loop survives the
         * WaitFor for 8a.
         */
        int limit5;
        int step5;

        public ResumableSub_Activity_Resume(act_eventi_dettaglio parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Shows the cached balance before anything is downloaded.
                        act_eventi_dettaglio.mostCurrent._lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
                        _caricogita = new httpjob();
                        _caricogita._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        // Action 5a is requested with GET. If it fails, state 19 still loads the
                        // member list.
                        _caricogita._download2(starter._url_server, new String[]{"Action", "5a"});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _caricogita);
                        state = 20;
                        return;
                    case 1:
                        state = 19;
                        if (_caricogita._success) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 21;
                        // The reply goes through Starter's Ad sub and is parsed as an array of
                        // trips. The loop then runs _i from 0 to size − 1.
                        _res = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _caricogita._getstring()));
                        _parser = new JSONParser();
                        _parser.Initialize(_res);
                        _verifica = _parser.NextArray();
                        step5 = 1;
                        limit5 = _verifica.getSize() - 1;
                        _i = 0;
                        continue;
                    case 5:
                        state = 22;
                        _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica.Get(_i));
                        // ObjectToNumber returns a double, which is compared with the int id, so
                        // 42.0 matches 42. If no trip matches, the labels are left as they are.
                        if (BA.ObjectToNumber(_m.Get("id_gita")) == starter._id_gita) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        act_eventi_dettaglio.mostCurrent._lbl_titolo_dettagli.setText(BA.ObjectToCharSequence(_m.Get("titolo")));
                        act_eventi_dettaglio.mostCurrent._lbl_punti_dettagli.setText(BA.ObjectToCharSequence(_m.Get("costo_crediti")));
                        act_eventi_dettaglio.mostCurrent._lbl_livello.setText(BA.ObjectToCharSequence(_m.Get("difficolta")));
                        // the circle colour follows the difficulty level, as in the trips list
                        int _livello = BA.switchObjectToInt(_m.Get("difficolta"), "feste-aperitivi", "facile", "media", "difficile", "molto difficile");
                        // switchObjectToInt gives the index of the first matching string, or -1.
                        // For example, "media" gives 2 and an orange circle; any other text leaves
                        // the circle unchanged.
                        if (_livello >= 0) {
                            anywheresoftware.b4a.objects.drawable.ColorDrawable _c = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
                            // Initialize2 gives a drawable of the chosen colour with a 50 dip
                            // corner radius and a 1 dip white border.
                            _c.Initialize2(new int[]{Common.Colors.White, Common.Colors.Green, Common.Colors.ARGB(255, 255, 165, 0), Common.Colors.Red, Common.Colors.Black}[_livello], Common.DipToCurrent(50), Common.DipToCurrent(1), Common.Colors.White);
                            act_eventi_dettaglio.mostCurrent._lbl_cerchio_difficolta_dettagli.setBackground((android.graphics.drawable.Drawable) (_c.getObject()));
                        }
                        act_eventi_dettaglio.mostCurrent._lbl_lunghezza_dislivello.setText(BA.ObjectToCharSequence(Common.SmartStringFormatter("", _m.Get("lunghezza")) + " km - " + Common.SmartStringFormatter("", _m.Get("dislivello_positivo")) + " m"));
                        // The photo is fetched asynchronously into _img_dettagli; it does not
                        // block the rest of this state.
                        act_eventi_dettaglio._downloadimage("https://photos.example/gallery/" + BA.ObjectToString(_m.Get("foto")), act_eventi_dettaglio.mostCurrent._img_dettagli);
                        act_eventi_dettaglio.mostCurrent._clv_dettagli._clear();
                        // Each row's value is its own text, which the long-click reader speaks
                        // aloud.
                        act_eventi_dettaglio.mostCurrent._clv_dettagli._addtextitem(_m.Get("sottotitolo"), _m.Get("sottotitolo"));
                        act_eventi_dettaglio.mostCurrent._clv_dettagli._addtextitem("Data: " + Common.SmartStringFormatter("", _m.Get("data_evento_format")), "Data: " + Common.SmartStringFormatter("", _m.Get("data_evento_format")));
                        act_eventi_dettaglio.mostCurrent._clv_dettagli._addtextitem("Ritrovo: " + Common.SmartStringFormatter("", _m.Get("luogo_ritrovo")) + " alle ore " + Common.SmartStringFormatter("", _m.Get("orario")), "Ritrovo: " + Common.SmartStringFormatter("", _m.Get("luogo_ritrovo")) + " alle ore " + Common.SmartStringFormatter("", _m.Get("orario")));
                        act_eventi_dettaglio.mostCurrent._clv_dettagli._addtextitem(_m.Get("descrizione"), _m.Get("descrizione"));
                        // The audience and cancellation rules are stored in the static fields that
                        // the click handler reads later.
                        act_eventi_dettaglio._se_per_giovani = BA.ObjectToString(_m.Get("chi_e_rivolto"));
                        act_eventi_dettaglio._abilito_cancellazione = (int) BA.ObjectToNumber(_m.Get("abilito_cancellazione"));
                        act_eventi_dettaglio._cancellazione_libera = (int) BA.ObjectToNumber(_m.Get("cancellazione_libera"));
                        // The full total is stored first; state 8 replaces it with the free seats
                        // when 8a answers.
                        _posti_dispo = (int) BA.ObjectToNumber(_m.Get("posti_disponibili"));
                        act_eventi_dettaglio._posti_disponibili = _posti_dispo;
                        _postiprenotati = new httpjob();
                        _postiprenotati._initialize(act_eventi_dettaglio.processBA, "", act_eventi_dettaglio.getObject());
                        // Action 8a with idgita is requested with GET to get the occupied count
                        // for this trip.
                        _postiprenotati._download2(starter._url_server, new String[]{"Action", "8a", "idgita", "" + Common.SmartStringFormatter("", starter._id_gita)});
                        Common.WaitFor("jobdone", act_eventi_dettaglio.processBA, this, _postiprenotati);
                        state = 24;
                        return;
                    case 8:
                        // the trip is found: Exit from the loop
                        state = 19;
                        if (_postiprenotati._success) {
                            _res = BA.ObjectToString(Common.CallSubNew2(act_eventi_dettaglio.processBA, "Starter", "Ad", _postiprenotati._getstring()));
                            _parser = new JSONParser();
                            _parser.Initialize(_res);
                            _verifica = _parser.NextArray();
                            if (_verifica.getSize() > 0) {
                                _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap) _verifica.Get(0));
                                // Free seats = total − occupati, e.g. 20 − 18 = 2. If 8a fails or
                                // returns no rows, _posti_disponibili stays at the full total.
                                act_eventi_dettaglio._posti_disponibili = (int) (_posti_dispo - BA.ObjectToNumber(_m.Get("occupati")));
                            }
                        }
                        _postiprenotati._release();
                        continue;
                    case 19:
                        state = -1;
                        _caricogita._release();
                        // Reached after the trip is found, after the loop ends without a match, or
                        // after a failed download, so the member list is loaded in every case.
                        act_eventi_dettaglio._carica_iscritti();
                        continue;
                    case 20:
                        state = 1;
                        _caricogita = (httpjob) result[0];
                        continue;
                    case 21:
                        state = 19;
                        // The general for-loop test, which with step 1 is _i <= limit5. An empty
                        // array gives limit5 = -1, so the loop does not run.
                        if (step5 > 0 && _i <= limit5 || step5 < 0 && _i >= limit5) {
                            state = 5;
                        }
                        continue;
                    case 22:
                        state = 21;
                        _i = _i + 0 + step5;
                        continue;
                    case 24:
                        state = 8;
                        _postiprenotati = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
