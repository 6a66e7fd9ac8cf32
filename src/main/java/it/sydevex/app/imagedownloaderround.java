/*
 * Runs an Android background service that fetches images by URL and shows each one as a round
 * avatar with a ring in the ImageView that asked for it. A caller passes a map of ImageView to URL
 * to _download. Each link is recorded in _imageviewurls, and a URL already in _bitmapcache is
 * drawn at once. Otherwise an httpjob is started, unless _pendingurls shows one is already
 * running. _jobdone takes the finished job, caches the bitmap and draws it into every view linked
 * to that URL. The three static maps are created in _process_globals and must be initialized by
 * _service_create before either sub runs.
 */
package it.sydevex.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * The Service lifecycle callbacks do no work of their own: they forward to subs looked up by name
 * in processBA, such as service_create, service_start and service_destroy.
 */
public class imagedownloaderround extends  android.app.Service{
	/**
	 * Starts the service when a broadcast arrives, so the service can be woken by the system as
	 * well as by direct calls.
	 */
	public static class imagedownloaderround_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (imagedownloaderround) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, imagedownloaderround.class);
			// A null broadcast intent is not wrapped, so the service then starts with no inner
			// intent under this key.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    static imagedownloaderround mostCurrent;
	/**
	 * Static, so it outlives a single service instance; onCreate builds it only when it is still
	 * null.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    /**
     * Keyed by the view, so asking for a new URL on the same ImageView replaces its old link
     * instead of adding a second one.
     */
    public static Map _imageviewurls;
    /**
     * Holds the raw downloaded bitmap, not the circular one, so each render crops and resizes it
     * again.
     */
    public static Map _bitmapcache;
    /**
     * URL to an empty-string marker for downloads in flight; it stops two jobs being started for
     * the same URL.
     */
    public static Map _pendingurls;
    public static Class<?> getObject() {
		return imagedownloaderround.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds the runtime, runs main's process globals
        // by reflection and loads the subs. If that reflection fails, a RuntimeException is thrown
        // and the service is not created.
        if (processBA == null) {
			processBA = new BA(this, null, null, "it.sydevex.app", "it.sydevex.app.imagedownloaderround");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
		}
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
		processBA.service = this;
		
        if (BA.isShellModeRuntimeCheck(processBA)) {   
			processBA.raiseEvent2(null, true, "CREATE", true, "it.sydevex.app.imagedownloaderround", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter helper does not allow service_create to be raised here, onStartCommand
        // raises it later in its fallback runnable.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (imagedownloaderround) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper does not run the start handler itself, the runnable queued below waits
    	// for layout and then raises service_create before the start, so create always comes
    	// before start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
    		public void run() {
    			handleStart(intent);
    		}})) {
    		ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (imagedownloaderround) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();   
				}});
    	}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
    	// START_NOT_STICKY tells Android not to recreate the service by itself after the process
    	// is killed.
    	return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (imagedownloaderround) Start **");
    	// Subs are looked up by lower-case name. The intent is wrapped and passed only when the
    	// sub takes a parameter, as _service_start here does.
    	java.lang.reflect.Method startEvent =	processBA.htSubs.get("service_start"); 
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (imagedownloaderround) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}


public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public it.sydevex.app.main _main = null;
public it.sydevex.app.starter _starter = null;
public it.sydevex.app.act_paga_online _act_paga_online = null;
public it.sydevex.app.act_paga_online_iscrizione _act_paga_online_iscrizione = null;
public it.sydevex.app.act_iscrivi_online _act_iscrivi_online = null;
public it.sydevex.app.act_login _act_login = null;
public it.sydevex.app.act_classifica _act_classifica = null;
public it.sydevex.app.act_classifica_km_anno_e_km_storico _act_classifica_km_anno_e_km_storico = null;
public it.sydevex.app.act_classifica_main _act_classifica_main = null;
public it.sydevex.app.act_eventi _act_eventi = null;
public it.sydevex.app.act_eventi_ai_quale_sono_iscritto _act_eventi_ai_quale_sono_iscritto = null;
public it.sydevex.app.act_eventi_dettaglio _act_eventi_dettaglio = null;
public it.sydevex.app.act_impostazioni _act_impostazioni = null;
public it.sydevex.app.act_iscriviti _act_iscriviti = null;
public it.sydevex.app.act_messaggi _act_messaggi = null;
public it.sydevex.app.act_non_socio _act_non_socio = null;
public it.sydevex.app.act_profilo _act_profilo = null;
public it.sydevex.app.act_registrazione _act_registrazione = null;
public it.sydevex.app.act_ricarica_crediti_msg _act_ricarica_crediti_msg = null;
public it.sydevex.app.act_seconda _act_seconda = null;
public it.sydevex.app.act_storico_ricariche _act_storico_ricariche = null;
public it.sydevex.app.firebasemessaging _firebasemessaging = null;
public it.sydevex.app.imagedownloaderoriginal _imagedownloaderoriginal = null;
public it.sydevex.app.b4xcollections _b4xcollections = null;
public it.sydevex.app.httputils2service _httputils2service = null;
public it.sydevex.app.xuiviewsutils _xuiviewsutils = null;
/**
 * Removes only the view links; the cache and pending markers stay. A job that finishes afterwards
 * still fills the cache but updates no view.
 */
public static String  _clearimageviewurls() throws Exception{
_imageviewurls.Clear();
return "";
}
/**
 * Each key must be an ImageView, since it is cast to one below, and each value is used as the URL
 * string. The maps must already be initialized by _service_create.
 */
public static String  _download(anywheresoftware.b4a.objects.collections.Map _imageviewtoaddress) throws Exception{
int _i = 0;
String _u = "";
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _originalbmp = null;
int _size = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _circleavatar = null;
anywheresoftware.b4a.objects.B4XCanvas _c = null;
anywheresoftware.b4a.objects.B4XViewWrapper _v = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _path = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _resizedbmp = null;
float _x = 0f;
float _y = 0f;
float _diameter = 0f;
it.sydevex.app.httpjob _j = null;
{
final int step3 = 1;
// For an empty map the limit is -1, so the loop body never runs.
final int limit3 = (int) (_imageviewtoaddress.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// The link is recorded before the cache check, so a download that finishes later can still find
// this view in _jobdone.
_imageviewurls.Put(_imageviewtoaddress.GetKeyAt(_i),_imageviewtoaddress.GetValueAt(_i));
_u = BA.ObjectToString(_imageviewtoaddress.GetValueAt(_i));
// A cache hit is drawn straight away on the calling thread, with no download.
if (_bitmapcache.ContainsKey((Object)(_u))) {
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_imageviewtoaddress.GetKeyAt(_i)));
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_originalbmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_originalbmp = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_bitmapcache.Get((Object)(_u))));
// crop to a centered square
if (_originalbmp.getWidth()!=_originalbmp.getHeight()) { 
_size = (int) (anywheresoftware.b4a.keywords.Common.Min(_originalbmp.getWidth(),_originalbmp.getHeight()));
// Centered square crop, for example a 300x200 bitmap gives size 200 and a crop at (150-100,
// 100-100) = (50, 0) of 200x200.
_originalbmp = _originalbmp.Crop((int) (_originalbmp.getWidth()/(double)2-_size/(double)2),(int) (_originalbmp.getHeight()/(double)2-_size/(double)2),_size,_size);
 };
_c = new anywheresoftware.b4a.objects.B4XCanvas();
_iv.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_v = new anywheresoftware.b4a.objects.B4XViewWrapper();
_v = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_iv.getObject()));
// Sets the view's height to its width, so a 120x80 view becomes 120x120 and the canvas target
// below is square.
_v.SetLayoutAnimated((int) (0),_iv.getLeft(),_iv.getTop(),_iv.getWidth(),_iv.getWidth());
_c.Initialize(_v);
// draw the bitmap clipped to a circle, then a green ring around it
_path = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
// An oval in a square rectangle is a circle, so the clip cuts the bitmap into a disc.
_path.InitializeOval(_c.getTargetRect());
_c.ClipPath(_path);
_resizedbmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
// False turns off keeping the aspect ratio, which does not distort anything since the bitmap was
// cropped square above.
_resizedbmp = _originalbmp.Resize(_iv.getWidth(),_iv.getWidth(),anywheresoftware.b4a.keywords.Common.False);
_c.DrawBitmap((android.graphics.Bitmap)(_resizedbmp.getObject()),_c.getTargetRect());
_c.RemoveClip();
_x = (float) (_c.getTargetRect().getCenterX());
_y = (float) (_c.getTargetRect().getCenterY());
_diameter = (float) (_c.getTargetRect().getWidth());
// The ring is drawn as a stroke of 2 dip, not filled, with radius half the width minus 2 dip. For
// a 120 px width at density 1 the radius is 58 and the stroke covers 57 to 59, so it stays inside
// the 60 px edge.
_c.DrawCircle(_x,_y,(float) (_diameter/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_xui.Color_ARGB((int) (255),(int) (36),(int) (104),(int) (65)),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
_c.Invalidate();
_circleavatar = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_circleavatar = _c.CreateBitmap();
_c.Release();
// The avatar becomes the view's background; the foreground image of the view is not touched.
_iv.SetBackgroundImageNew((android.graphics.Bitmap)(_circleavatar.getObject()));
 }else 
if (_pendingurls.ContainsKey((Object)(_u))==anywheresoftware.b4a.keywords.Common.False) { 
_pendingurls.Put((Object)(_u),(Object)(""));
_j = new it.sydevex.app.httpjob();
// The job is given processBA and this class as its target module, which is how its result is
// routed back to this module.
_j._initialize /*String*/ (processBA,_u,imagedownloaderround.getObject());
_j._download /*String*/ (_u);
 };
 }
};
return "";
}
public static String  _jobdone(it.sydevex.app.httpjob _j) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
int _i = 0;
String _u = "";
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _originalbmp = null;
int _size = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
anywheresoftware.b4a.objects.B4XCanvas _c = null;
anywheresoftware.b4a.objects.B4XViewWrapper _v = null;
anywheresoftware.b4a.objects.B4XCanvas.B4XPath _path = null;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _resizedbmp = null;
float _x = 0f;
float _y = 0f;
float _diameter = 0f;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _circleavatar = null;
// The pending marker is removed before success is checked, so a later _download can retry a URL
// that failed.
_pendingurls.Remove((Object)(_j._url /*String*/ ));
if (_j._success /*boolean*/ ) {
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp = _j._getbitmap /*anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper*/ ();
_bitmapcache.Put((Object)(_j._url /*String*/ ),(Object)(_bmp.getObject()));
// Guards against _service_create not having run yet, when the map still exists but is not
// initialized.
if (_imageviewurls.IsInitialized()) {
{
final int step4 = 1;
final int limit4 = (int) (_imageviewurls.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_u = BA.ObjectToString(_imageviewurls.GetValueAt(_i));
// Every view linked to this URL is drawn, so views sharing one URL are all updated from a single
// download.
if ((_u).equals(_j._url /*String*/ )) {
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_originalbmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_originalbmp = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_bmp.getObject()));
// crop to a centered square
if (_originalbmp.getWidth()!=_originalbmp.getHeight()) { 
_size = (int) (anywheresoftware.b4a.keywords.Common.Min(_originalbmp.getWidth(),_originalbmp.getHeight()));
_originalbmp = _originalbmp.Crop((int) (_originalbmp.getWidth()/(double)2-_size/(double)2),(int) (_originalbmp.getHeight()/(double)2-_size/(double)2),_size,_size);
 };
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_imageviewurls.GetKeyAt(_i)));
_c = new anywheresoftware.b4a.objects.B4XCanvas();
_iv.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_v = new anywheresoftware.b4a.objects.B4XViewWrapper();
_v = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (_iv.getObject()));
_v.SetLayoutAnimated((int) (0),_iv.getLeft(),_iv.getTop(),_iv.getWidth(),_iv.getWidth());
_c.Initialize(_v);
// draw the bitmap clipped to a circle, then a green ring around it
_path = new anywheresoftware.b4a.objects.B4XCanvas.B4XPath();
_path.InitializeOval(_c.getTargetRect());
_c.ClipPath(_path);
_resizedbmp = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_resizedbmp = _originalbmp.Resize(_iv.getWidth(),_iv.getWidth(),anywheresoftware.b4a.keywords.Common.False);
_c.DrawBitmap((android.graphics.Bitmap)(_resizedbmp.getObject()),_c.getTargetRect());
_c.RemoveClip();
_x = (float) (_c.getTargetRect().getCenterX());
_y = (float) (_c.getTargetRect().getCenterY());
_diameter = (float) (_c.getTargetRect().getWidth());
_c.DrawCircle(_x,_y,(float) (_diameter/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_xui.Color_ARGB((int) (255),(int) (36),(int) (104),(int) (65)),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
_c.Invalidate();
_circleavatar = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_circleavatar = _c.CreateBitmap();
_c.Release();
_iv.SetBackgroundImageNew((android.graphics.Bitmap)(_circleavatar.getObject()));
 };
 }
};
 };
 }else {
// A failure is only logged. The URL is not cached and the views keep their current background.
anywheresoftware.b4a.keywords.Common.LogImpl("519529766","Error downloading image: "+_j._url /*String*/ +anywheresoftware.b4a.keywords.Common.CRLF+_j._errormessage /*String*/ ,0);
 };
// The job is released on both the success and the failure path.
_j._release /*String*/ ();
return "";
}
/**
 * Creates the map objects but leaves them uninitialized; _service_create must initialize them
 * before any Put or lookup.
 */
public static String  _process_globals() throws Exception{
_imageviewurls = new anywheresoftware.b4a.objects.collections.Map();
_bitmapcache = new anywheresoftware.b4a.objects.collections.Map();
_pendingurls = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
public static String  _service_create() throws Exception{
_imageviewurls.Initialize();
_bitmapcache.Initialize();
_pendingurls.Initialize();
return "";
}
/**
 * Does nothing, so on destroy the cached bitmaps and view links stay in the static maps.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Does nothing with the starting intent; the service does its work only through _download and
 * _jobdone.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
}
