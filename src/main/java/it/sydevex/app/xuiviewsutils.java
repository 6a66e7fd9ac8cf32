/*
 * Static helpers for views: they set a bitmap, alpha or text, build a b4ximageview or a label in
 * code, pad the end of a customlistview with a coloured panel, and trigger haptic feedback. The
 * shared xui instance is created only in _process_globals, and _createroundimageview and
 * _addbottomfiller use it to create panels. _process_globals must therefore run before those two,
 * or xui is still null. _initialize only sets the isInitialized flag, and _performhapticfeedback
 * calls it first.
 */
package it.sydevex.app;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class xuiviewsutils {
private static xuiviewsutils mostCurrent = new xuiviewsutils();
	/**
	 * Reset to false by _process_globals and set to true by the first _initialize call.
	 */
	public static boolean isInitialized=false;
    public static B4XViewWrapper.XUI xui= null;
	/**
	 * Always throws, because this module is used only through its static methods.
	 */
	static public Object getObject() {
		throw new RuntimeException("Code module does not support this method.");}
	public static String  _process_globals() throws Exception{
		isInitialized = false;
		 xui = new B4XViewWrapper.XUI();
		
		return "";
	}
/**
 * References to other app modules, all null here; none of the static methods below read them.
 */
public Common __c = null;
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
public act_eventi_dettaglio _act_eventi_dettaglio = null;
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
public static String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
if (isInitialized) { 
// Any repeated call returns at once, so calling it again is harmless.
return "";}
isInitialized = true;
return "";
}
public static String  _setviewbitmap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _view,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
ImageViewWrapper _iv = null;
_view.SetBitmap((java.lang.Object)(_bmp.getObject()));
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
// The cast assumes the view wraps an Android ImageView; any other view type makes it throw
// ClassCastException after the bitmap is already set.
_iv.setObject((android.widget.ImageView)(_view.getObject()));
// FILL gravity is applied after the bitmap, on a fresh wrapper around the same underlying view.
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
return "";
}
public static String  _setviewalpha(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _view,float _alpha) throws Exception{
JavaObject _c = null;
_c = new JavaObject();
_c.setObject((java.lang.Object)(_view.getObject()));
// Calls Android's View.setAlpha by reflection, where 0 is fully transparent and 1 is opaque.
_c.RunMethod("setAlpha",new Object[]{(Object)(_alpha)});
return "";
}
public static String  _setviewtext(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _view,Object _text) throws Exception{
// Any object is accepted and converted to a CharSequence before being set as the text.
_view.setText(BA.ObjectToCharSequence(_text));
return "";
}
public static b4ximageview  _createroundimageview(anywheresoftware.b4a.BA _ba) throws Exception{
b4ximageview _brc = null;
anywheresoftware.b4a.objects.B4XViewWrapper _edit = null;
_brc = new b4ximageview();
// Initialized with a null callback and an empty event name, so the view raises no events.
_brc._initialize(_ba,Common.Null,"");
_edit = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Uses the process-level BA when one exists and otherwise the BA passed in.
_edit = xui.CreatePanel((_ba.processBA != null) ? _ba.processBA : _ba,"");
// A 100 by 100 dip base panel at 0,0, laid out with zero animation duration.
_edit.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
// Builds the view as the visual designer would, with a null label wrapper and a property map: not
// round, FIT resize mode, a fixed background colour and zero corner radius.
_brc._designercreateview(_edit.getObject(),(LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) Common.Null),anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("Round"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("ResizeMode"),(Object)("FIT"),(Object)("BackgroundColor"),(Object)(0xffaaaaaa),(Object)("CornersRadius"),(Object)(0)}));
return _brc;
}
public static anywheresoftware.b4a.objects.B4XViewWrapper  _createlabelview(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(_ba,"");
// Rewraps the native label as a B4XViewWrapper so callers get the cross-platform view API.
return (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_lbl.getObject()));
}
public static String  _addbottomfiller(anywheresoftware.b4a.BA _ba,b4a.example3.customlistview _clv,int _color) throws Exception{
b4a.example3.customlistview._clvitem _last = null;
anywheresoftware.b4a.objects.B4XViewWrapper _bottomfiller = null;
int _h = 0;
// An empty list has no last item to measure from, so nothing is added.
if (_clv._getsize()==0) { 
return "";}
_last = _clv._getrawlistitem((int) (_clv._getsize()-1));
// fill the space left below the last item, if any
if (_last.Offset+_last.Panel.getHeight()<_clv._asview().getHeight()) { 
_bottomfiller = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bottomfiller = xui.CreatePanel((_ba.processBA != null) ? _ba.processBA : _ba,"stub");
_bottomfiller.setColor(_color);
// Example: list height 800, last offset 600 and panel height 150, with 3 dip converting to 6
// pixels, gives h = 800-600-150-6 = 44, or 49 on B4J.
_h = (int) (_clv._asview().getHeight()-_last.Offset-_last.Panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
if (xui.getIsB4J()) { 
_h = (int) (_h+5);};
_bottomfiller.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_clv._asview().getWidth(),_h);
_clv._add(_bottomfiller,"");
// Reduces the scroll content height by one divider size after the filler is added; it must follow
// _add because it reads the height _add left.
_clv._sv.setScrollViewContentHeight((int) (_clv._sv.getScrollViewContentHeight()-_clv._getdividersize()));
 };
return "";
}
public static String  _performhapticfeedback(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _view) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// Sets isInitialized if it is not set yet; it does not create xui.
_initialize(_ba);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((java.lang.Object)(_view.getObject()));
// Passes the integer feedback constant 1 unchanged to the view's performHapticFeedback.
_jo.RunMethod("performHapticFeedback",new Object[]{(Object)(1)});
return "";
}
}
