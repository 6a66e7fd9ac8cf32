package it.sydevex.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Downloads pictures for image views: each address once, then the picture is set on every view
 * mapped to it, as it is (imagedownloaderround makes them round).
 */
public class imagedownloaderoriginal extends  android.app.Service{
	public static class imagedownloaderoriginal_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (imagedownloaderoriginal) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, imagedownloaderoriginal.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			// The received intent travels as an extra so the service start handler can read the
			// original broadcast.
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    static imagedownloaderoriginal mostCurrent;
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Map _imageviewurls;
    public static Map _bitmapcache;
    public static Map _pendingurls;
    public static Class<?> getObject() {
		return imagedownloaderoriginal.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The BA and process globals are set up once per process. Later service creations reuse
        // them and skip this block.
        if (processBA == null) {
			processBA = new BA(this, null, null, "it.sydevex.app", "it.sydevex.app.imagedownloaderoriginal");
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
			processBA.raiseEvent2(null, true, "CREATE", true, "it.sydevex.app.imagedownloaderoriginal", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (imagedownloaderoriginal) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand so both paths share the same
		// start logic.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper does not run the start at once, the create event and the start are
    	// queued together and run later, in that order.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
    		public void run() {
    			handleStart(intent);
    		}})) {
    		ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (imagedownloaderoriginal) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();   
				}});
    	}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
    	// The system is not asked to recreate the service after it is killed.
    	return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (imagedownloaderoriginal) Start **");
    	java.lang.reflect.Method startEvent =	processBA.htSubs.get("service_start"); 
    	if (startEvent != null) {
    		// The start intent is wrapped and passed only when Service_Start declares a parameter.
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
		BA.LogInfo("** Service (imagedownloaderoriginal) Destroy **");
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

/**
 * Keys of the map are ImageView objects and values are image addresses. Each view gets its picture
 * at once from the cache, or when the download of its address ends; an address already being
 * downloaded is not asked for again.
 */
public static String  _download(Map _imageviewtoaddress) throws Exception{
int _i = 0;
String _u = "";
ImageViewWrapper _iv = null;
httpjob _j = null;
{
final int step3 = 1;
final int limit3 = (int) (_imageviewtoaddress.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
// Putting the same view again replaces its address, so a view reused for another picture is not
// painted by the older download.
_imageviewurls.Put(_imageviewtoaddress.GetKeyAt(_i),_imageviewtoaddress.GetValueAt(_i));
_u = BA.ObjectToString(_imageviewtoaddress.GetValueAt(_i));
if (_bitmapcache.ContainsKey((Object)(_u))) {
_iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (android.widget.ImageView)(_imageviewtoaddress.GetKeyAt(_i)));
_iv.setBitmap((android.graphics.Bitmap)(_bitmapcache.Get((Object)(_u))));
 }else 
if (_pendingurls.ContainsKey((Object)(_u))==anywheresoftware.b4a.keywords.Common.False) { 
_pendingurls.Put((Object)(_u),(Object)(""));
_j = new httpjob();
// The address is the job's name; the service is the job's target, so JobDone runs here.
_j._initialize /*String*/ (processBA,_u,imagedownloaderoriginal.getObject());
_j._download /*String*/ (_u);
 };
 }
};
return "";
}
public static String  _jobdone(httpjob _j) throws Exception{
CanvasWrapper.BitmapWrapper _bmp = null;
int _i = 0;
String _u = "";
ImageViewWrapper _iv = null;
// The pending mark is cleared whether or not the download succeeded, so a failed address is
// tried again on the next Download call.
_pendingurls.Remove((Object)(_j._url /*String*/ ));
if (_j._success /*boolean*/ ) {
_bmp = _j._getbitmap /*CanvasWrapper.BitmapWrapper*/ ();
_bitmapcache.Put((Object)(_j._url /*String*/ ),(Object)(_bmp.getObject()));
{
final int step4 = 1;
final int limit4 = (int) (_imageviewurls.getSize()-1);
_i = (int) (0) ;
// Every view linked to this address gets the picture, so one download serves several views.
for (;_i <= limit4 ;_i = _i + step4 ) {
_u = BA.ObjectToString(_imageviewurls.GetValueAt(_i));
if ((_u).equals(_j._url /*String*/ )) {
_iv = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(), (android.widget.ImageView)(_imageviewurls.GetKeyAt(_i)));
_iv.setBitmap((android.graphics.Bitmap)(_bmp.getObject()));
 };
 }
};
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","Error downloading image: "+_j._url /*String*/ +anywheresoftware.b4a.keywords.Common.CRLF+_j._errormessage /*String*/ ,0);
 };
_j._release /*String*/ ();
return "";
}
public static String  _process_globals() throws Exception{
_imageviewurls = new Map();
_bitmapcache = new Map();
_pendingurls = new Map();
return "";
}
public static String  _service_create() throws Exception{
_imageviewurls.Initialize();
_bitmapcache.Initialize();
_pendingurls.Initialize();
return "";
}
}
