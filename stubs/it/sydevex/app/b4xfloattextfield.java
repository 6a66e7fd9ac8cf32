// Stand-in for the XUI Views B4XFloatTextField custom view (a text field on a panel), written from this app's calls.
package it.sydevex.app;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class b4xfloattextfield {
    private BA ba;
    private String _eventname = "";
    /** The base panel from the layout; the EditText fills it. */
    public B4XViewWrapper _mbase = null;
    private EditText edit;
    /** The field that Enter moves the focus to (set by _setup). */
    private b4xfloattextfield nextField;

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        this.ba = _ba;
        this._eventname = _eventname == null ? "" : _eventname.toLowerCase();
        return "";
    }

    /** Puts a one-line EditText in the base; the hint is the layout's "Hint" property, else the label's hint or text. */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        ViewGroup base = (ViewGroup) _base;
        _mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        Context c = base.getContext();
        edit = new EditText(c);
        edit.setSingleLine(true);
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        CharSequence hint = null;
        if (_props != null && _props.IsInitialized() && _props.Get("Hint") != null)
            hint = BA.ObjectToString(_props.Get("Hint"));
        TextView lbl = _lbl == null ? null : _lbl.getObjectOrNull();
        if (lbl != null) {
            if (hint == null || hint.length() == 0)
                hint = lbl.getHint() != null && lbl.getHint().length() > 0 ? lbl.getHint() : lbl.getText();
            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, lbl.getTextSize());
        }
        edit.setHint(hint);
        base.addView(edit, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        edit.addTextChangedListener(new TextWatcher() {
            private String old = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                old = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                raise("_textchanged", old, s.toString());
            }
        });
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            boolean raised = raise("_enterpressed");
            if (nextField != null && nextField.edit != null)
                nextField.edit.requestFocus();
            return raised || nextField != null;
        });
        return "";
    }

    public String _gettext() throws Exception {
        return edit.getText().toString();
    }

    /** Sets the text (raising _textchanged like typing does) and puts the cursor at its end. */
    public String _settext(String _text) throws Exception {
        edit.setText(_text);
        edit.setSelection(edit.length());
        return "";
    }

    public String _requestfocusandshowkeyboard() throws Exception {
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        return "";
    }

    /** Sets the field that Enter moves the focus to (the field itself keeps the focus after Enter). */
    public String _setup(b4xfloattextfield _next) throws Exception {
        nextField = _next;
        return "";
    }

    private boolean raise(String event, Object... params) {
        String name = _eventname + event;
        if (ba == null || !ba.subExists(name))
            return false;
        ba.raiseEvent(this, name, params);
        return true;
    }
}
