/*
 * Builds a chat screen where each sent message is drawn as a bitmap bubble and added to a
 * scrolling list. A send starts in _lblsend_click, which calls _addmessagebubble to show the
 * message locally. That method renders the name, text and date through the BBCode view and text
 * engine (see _buildtextruns) and draws a background with the shared bitmap creator in
 * _drawbubblebitmap. It stacks both images in a transparent panel, appends the panel and calls
 * _scrolltolastitem. The send routine then posts the message to the server and waits for the job
 * before clearing the input. _initialize must run first, since it loads the layout and prepares
 * the text engine and bitmap creator.
 */
package it.sydevex.app;

import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.bcpath;
import b4a.example.bitmapcreator;
import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class chat extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    /**
     * The BA is created only on the first call, so later calls keep the same context. Every call
     * still reruns _class_globals, either directly by reflection in shell mode or through a raised
     * event, and that replaces all view and helper fields with fresh objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.sydevex.app.chat");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", chat.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xfloattextfield _textfield = null;
    public customlistview _clv = null;
    public bbcodeview _bbcodeview1 = null;
    public bctextengine _texteng1 = null;
    public bitmapcreator _bc = null;
    /**
     * Holds a value in pixels, converted from 10 dip in _class_globals, so it depends on the
     * device density at initialization.
     */
    public int _horizontalpadding = 0;
    /**
     * Holds a value in pixels, converted from 6 dip. It is used for the top margin, and three
     * times it is added to the text height for the row height.
     */
    public int _verticalpadding = 0;
    public B4XViewWrapper _pnlbottom = null;
    /**
     * Starts true and is negated before every send, so sides alternate: the first message goes on
     * the left, the second on the right, and so on.
     */
    public boolean _itemonright = false;
    public IME _ime = null;
    public LabelWrapper _lbl_crediti = null;
    public ImageViewWrapper _img_indietro = null;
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
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Sizes are derived from the rendered text bitmap. For example, a 300 by 120 bitmap with a
     * text engine scale of 2 gives _txtw 150 and _txth 60. With _verticalpadding at 12 the row
     * panel is 60 + 36 = 96 pixels high. Always returns an empty string.
     */
    public String _addmessagebubble(String _text, boolean _right, String _nomeutente, String _data) throws Exception {
        B4XViewWrapper _p = new B4XViewWrapper();
        _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
        _p.setColor(Common.Colors.Transparent);
        String _str = "" + Common.SmartStringFormatter("", _nomeutente);
        _bbcodeview1._text = _buildtextruns(_text, _str, _data);
        _bbcodeview1._render();
        B4XViewWrapper _iv = new B4XViewWrapper();
        _iv = _createimageview();
        B4XViewWrapper.B4XBitmapWrapper _bmp = new B4XViewWrapper.B4XBitmapWrapper();
        _bmp = _getbitmapfromimageview((ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) _bbcodeview1._imageview.getObject()));
        int _txtw = (int) (_bmp.getWidth() / (double) _texteng1._scale);
        int _txth = (int) (_bmp.getHeight() / (double) _texteng1._scale);
        _bc._setbitmaptoimageview(_bmp, _iv);
        B4XViewWrapper _iv_bubble = new B4XViewWrapper();
        _iv_bubble = _createimageview();
        B4XViewWrapper.B4XBitmapWrapper _bubble = new B4XViewWrapper.B4XBitmapWrapper();
        _bubble = _drawbubblebitmap(_txtw, _txth, _right);
        _bc._setbitmaptoimageview(_bubble, _iv_bubble);
        // The row is the list's content width minus 2 dip, so right-aligned positions below are
        // measured from that width.
        _p.SetLayoutAnimated(0, 0, 0, _clv._sv.getScrollViewContentWidth() - Common.DipToCurrent(2),
                _txth + _verticalpadding * 3);
        if (_right) {
            // On the right, the bubble's scaled width is subtracted from the panel width so the
            // bubble sits flush with the right edge. The text is inset from that edge by both
            // paddings.
            _p.AddView((View) _iv_bubble.getObject(),
                    (int) (_p.getWidth() - _bubble.getWidth() * B4XViewWrapper.XUI.getScale()),
                    _verticalpadding,
                    (int) (_bubble.getWidth() * B4XViewWrapper.XUI.getScale()),
                    (int) (_bubble.getHeight() * B4XViewWrapper.XUI.getScale()));
            _p.AddView((View) _iv.getObject(), _p.getWidth() - _verticalpadding - _horizontalpadding - _txtw,
                    _verticalpadding * 2, _txtw, _txth);
        } else {
            // On the left, the bubble starts at x 0 and the text is inset by _verticalpadding +
            // _horizontalpadding. That inset leaves room for the tail strip drawn on the left side
            // of the bubble.
            _p.AddView((View) _iv_bubble.getObject(), 0, _verticalpadding,
                    (int) (_bubble.getWidth() * B4XViewWrapper.XUI.getScale()),
                    (int) (_bubble.getHeight() * B4XViewWrapper.XUI.getScale()));
            _p.AddView((View) _iv.getObject(), _verticalpadding + _horizontalpadding,
                    _verticalpadding * 2, _txtw, _txth);
        }
        // Passes Null as the item value, which _clv_itemclick would receive. That handler ignores
        // it anyway.
        _clv._add(_p, Common.Null);
        _scrolltolastitem();
        return "";
    }

    /**
     * Produces three runs: the name in the default bold font followed by a newline, the message
     * followed by CRLF, and the date in a size 10 gray default font. The list is assigned as the
     * BBCode view's text in _addmessagebubble.
     */
    public List _buildtextruns(String _text, String _nomeutente, String _data) throws Exception {
        bctextengine._bctextrun _nomerun = _texteng1._addrun(_nomeutente + "\n");
        _nomerun.TextFont = _bbcodeview1._fonts.DefaultBoldFont;
        bctextengine._bctextrun _textrun = _texteng1._addrun(_text + Common.CRLF);
        bctextengine._bctextrun _datarun = _texteng1._addrun(_data);
        _datarun.TextFont = B4XViewWrapper.XUI.CreateDefaultFont(10.0F);
        _datarun.TextColor = B4XViewWrapper.XUI.Color_Gray;
        return Common.ArrayToList(new Object[]{_nomerun, _textrun, _datarun});
    }

    /**
     * Runs from innerInitialize each time the class is initialized. It resets _itemonright to true
     * and recomputes both paddings from dip.
     */
    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _textfield = new b4xfloattextfield();
        _clv = new customlistview();
        _bbcodeview1 = new bbcodeview();
        _texteng1 = new bctextengine();
        _bc = new bitmapcreator();
        _horizontalpadding = Common.DipToCurrent(10);
        _verticalpadding = Common.DipToCurrent(6);
        _pnlbottom = new B4XViewWrapper();
        _itemonright = __c.True;
        _ime = new IME();
        _lbl_crediti = new LabelWrapper();
        _img_indietro = new ImageViewWrapper();
        return "";
    }

    /**
     * Creates a plain ImageView with an empty event name and wraps it as a B4XView, so it raises
     * no events.
     */
    public B4XViewWrapper _createimageview() throws Exception {
        ImageViewWrapper _iv = new ImageViewWrapper();
        _iv.Initialize(ba, "");
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
    }

    /**
     * Takes pixel sizes and divides them by the XUI scale, rounding up so no edge is cut. At scale
     * 2 with a 150 by 60 text and paddings of 12 and 20: the text becomes 75 by 30, vpadding 6,
     * hpadding 10, so w = 75 + 12 + 10 = 97 and h = 30 + 12 = 42. The extra hpadding is the strip
     * that holds the tail.
     */
    public B4XViewWrapper.B4XBitmapWrapper _drawbubblebitmap(int _width, int _height, boolean _right) throws Exception {
        int _textwidth = (int) Common.Ceil(_width / (double) B4XViewWrapper.XUI.getScale());
        int _textheight = (int) Common.Ceil(_height / (double) B4XViewWrapper.XUI.getScale());
        int _vpadding = (int) Common.Ceil(_verticalpadding / (double) B4XViewWrapper.XUI.getScale());
        int _hpadding = (int) Common.Ceil(_horizontalpadding / (double) B4XViewWrapper.XUI.getScale());
        int _doublepadding = _vpadding * 2;
        int _w = _textwidth + _doublepadding + _hpadding;
        int _h = _textheight + _doublepadding;
        // The shared creator only grows, taking the larger of its current and needed size on each
        // axis. Every bubble reuses one buffer, which is why the whole target is cleared next.
        if (_bc._mwidth < _w || _bc._mheight < _h) {
            _bc._initialize(ba, (int) Common.Max(_bc._mwidth, _w), (int) Common.Max(_bc._mheight, _h));
        }
        // clear the whole canvas before drawing the new bubble
        _bc._drawrect(_bc._targetrect, 0, true, 0);
        B4XCanvas.B4XRect _r = new B4XCanvas.B4XRect();
        bcpath _path = new bcpath();
        int _c;
        // Picks an opaque fill color per side; both the body and the tail use the same one.
        if (_right) {
            _c = 0xFFEFEFEF;
        } else {
            _c = 0xFFC1F7A3;
        }
        // rounded body plus the small triangular tail on the top corner
        if (_right) {
            // Right-side trace with w 97 and hpadding 10. The body covers x 0 to 87. The tail runs
            // (96,1) to (76,1) to (86,10) and back to (96,1), so it sits in the top-right corner.
            _r.Initialize(0.0F, 0.0F, _w - _hpadding, _h);
            _path._initialize(ba, _w - 1, 1.0F);
            _path._lineto(_w - 1 - (_hpadding + 10), 1.0F);
            _path._lineto(_w - 1 - _hpadding, 10.0F);
            _path._lineto(_w - 1, 1.0F);
        } else {
            // Mirror of the right case. The body runs from x hpadding to w, starting at y 1, and
            // the tail occupies the top-left corner from x 1 to hpadding + 10.
            _r.Initialize(_hpadding, 1.0F, _w, _h);
            _path._initialize(ba, 1.0F, 1.0F);
            _path._lineto(_hpadding + 10, 1.0F);
            _path._lineto(_hpadding, 10.0F);
            _path._lineto(1.0F, 1.0F);
        }
        // Draws the body filled with a corner radius of 10. The tail is then filled and also
        // stroked at width 2 in the same color, so it joins the body without a seam.
        _bc._drawrectrounded(_r, _c, true, 0, 10);
        _bc._drawpath(_path, _c, true, 0);
        _bc._drawpath(_path, _c, false, 2);
        B4XViewWrapper.B4XBitmapWrapper _bmp = new B4XViewWrapper.B4XBitmapWrapper();
        // Takes a w by h region starting at row 1 out of the possibly larger shared buffer, so the
        // result holds only this bubble.
        _bmp = _bc._getbitmap().Crop(0, 1, _w, _h);
        return _bmp;
    }

    public B4XViewWrapper.B4XBitmapWrapper _getbitmapfromimageview(ImageViewWrapper _iv) throws Exception {
        return (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                _iv.getBitmap());
    }

    /**
     * Calls the sub named chiudi on the act_messaggi activity; this class does not close anything
     * itself.
     */
    public String _img_indietro_click() throws Exception {
        Common.CallSubNew(ba, (Object) (act_messaggi.getObject()), "chiudi");
        return "";
    }

    /**
     * Order matters: innerInitialize creates the BA and fresh fields before the layout is loaded
     * into them. The text engine is bound to the parent, and the bitmap creator starts at 300 by
     * 300, which _drawbubblebitmap enlarges when a bubble needs more.
     */
    public String _initialize(BA _ba, B4XViewWrapper _parent) throws Exception {
        innerInitialize(_ba);
        _parent.LoadLayout("lay_chat", ba);
        _texteng1._initialize(ba, _parent);
        _bc._initialize(ba, 300, 300);
        _ime.Initialize("");
        _textfield._setup(_textfield);
        // The credits label is filled once from starter._punti_socio and is not refreshed
        // afterwards.
        _lbl_crediti.setText(BA.ObjectToCharSequence(starter._punti_socio));
        return "";
    }

    /**
     * Starts the send state machine, which returns to the caller at its first wait.
     */
    public void _lblsend_click() throws Exception {
        new ResumableSub_lblSend_Click(this).resume(ba, null);
    }

    /**
     * State flow: state 1 checks for text; state 3 shows the bubble and posts; state 11 resumes
     * with the job; state 4 branches on success; states 6 and 8 handle the outcomes; state 9
     * cleans up; state 10 ends.
     */
    public static class ResumableSub_lblSend_Click extends BA.ResumableSub {
        public ResumableSub_lblSend_Click(chat parent) {
            this.parent = parent;
        }

        chat parent;
        String _data_ora = "";
        httpjob _memorizzomessaggi = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 10;
                        // Empty input jumps straight to state 10, so nothing is shown or posted
                        // and the date format is left alone.
                        if (parent._textfield._gettext().length() > 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        parent._itemonright = parent.__c.Not(parent._itemonright);
                        // The date format is global. It stays day-first from here until state 9
                        // sets it to month-first, including while waiting for the server, so other
                        // date formatting during that time is affected.
                        DateTime.setDateFormat("dd/MM/yyyy");
                        _data_ora = "" + Common.SmartStringFormatter("datetime", DateTime.getNow());
                        parent._addmessagebubble(parent._textfield._gettext(), parent._itemonright, starter._nome_cognome, _data_ora);
                        parent._ime.HideKeyboard(ba);
                        _memorizzomessaggi = new httpjob();
                        // The job gets an empty name and this instance as its target.
                        _memorizzomessaggi._initialize(ba, "", parent);
                        // single quotes are doubled in the message text
                        _memorizzomessaggi._postparams(starter._url_server, new String[]{
                                "Action", "16",
                                "idsocio", "" + Common.SmartStringFormatter("", starter._id_socio),
                                "idgita", "" + Common.SmartStringFormatter("", starter._id_gita),
                                "data", "" + Common.SmartStringFormatter("", _data_ora),
                                "messaggio", "" + Common.SmartStringFormatter("", parent._textfield._gettext().replace("'", "''")),
                                "nomeautore", "" + Common.SmartStringFormatter("", starter._nome_cognome)});
                        // Suspends the routine; when the job finishes, resume is called again with
                        // the job in result[0] and continues at state 11.
                        Common.WaitFor("jobdone", ba, this, _memorizzomessaggi);
                        this.state = 11;
                        return;
                    case 11:
                        this.state = 4;
                        _memorizzomessaggi = (httpjob) result[0];
                        continue;
                    case 4:
                        this.state = 9;
                        // On failure nothing is shown and the text stays in the field, but the
                        // bubble has already been added to the list.
                        if (_memorizzomessaggi._success) {
                            this.state = 6;
                        } else {
                            this.state = 8;
                        }
                        continue;
                    case 6:
                        this.state = 9;
                        parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Messaggio Memorizzato in Bacheca"), parent.__c.False);
                        parent._textfield._settext("");
                        continue;
                    case 8:
                        this.state = 9;
                        continue;
                    case 9:
                        this.state = 10;
                        // Runs after both outcomes, so the job is released and the date format
                        // restored whether or not the post succeeded.
                        _memorizzomessaggi._release();
                        DateTime.setDateFormat("MM/dd/yyyy");
                        continue;
                    case 10:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public void _scrolltolastitem() throws Exception {
        new ResumableSub_ScrollToLastItem(this).resume(ba, null);
    }

    public static class ResumableSub_ScrollToLastItem extends BA.ResumableSub {
        public ResumableSub_ScrollToLastItem(chat parent) {
            this.parent = parent;
        }

        chat parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // Waits 50 ms before measuring, so the newly added item is part of the
                        // list's content height.
                        parent.__c.Sleep(ba, this, 50);
                        this.state = 9;
                        return;
                    case 9:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 8;
                        // An empty list skips straight to the end.
                        if (parent._clv._getsize() > 0) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        continue;
                    case 4:
                        this.state = 7;
                        // Scrolls only when the content is taller than the visible area; otherwise
                        // the last item is already on screen.
                        if (parent._clv._sv.getScrollViewContentHeight() > parent._clv._sv.getHeight()) {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 7;
                        parent._clv._scrolltoitem(parent._clv._getsize() - 1);
                        continue;
                    case 7:
                        this.state = 8;
                        continue;
                    case 8:
                        this.state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public String _clv_itemclick(int _index, Object _value) throws Exception {
        return "";
    }

    /**
     * Has no body; the send routine receives its finished job through Wait For instead.
     */
    public void _jobdone(httpjob _j) throws Exception {
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
