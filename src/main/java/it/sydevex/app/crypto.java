/*
 * Encrypts and decrypts text with the single password in _ra_y, using B4XEncryption on UTF-8
 * bytes. Base64 can optionally wrap the ciphertext. _encrypttobase64 goes from text to UTF-8 to
 * ciphertext to Base64, and _decryptfrombase64 reverses those steps through _decrypttostring.
 * _initialize must be called first, because it sets up the encryption object and the password
 * through _class_globals.
 */
package it.sydevex.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.object.B4XEncryption;
import anywheresoftware.b4a.objects.StringUtils;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class crypto extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;

    /**
     * Every call reruns _class_globals, which creates new helper objects and resets _ra_y to its
     * initial value. Any password set before that is lost.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.sydevex.app.crypto");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", crypto.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public Common __c = null;
    public B4XEncryption _encryption = null;
    public StringUtils _decodeutils = null;
    public StringUtils _encodeutils = null;
    // password used for both encryption and decryption
    public String _ra_y = "";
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

    public String _class_globals() throws Exception {
        _encryption = new B4XEncryption();
        _decodeutils = new StringUtils();
        _encodeutils = new StringUtils();
        _ra_y = "ENCRYPTION_PASSWORD_PLACEHOLDER";
        return "";
    }

    /**
     * Creates a new StringUtils on each call, replacing the field. Empty text still goes through
     * encryption.
     */
    public String _encrypttobase64(String _text) throws Exception {
        _encodeutils = new StringUtils();
        final byte[] _data = _encryptstring(_text);
        return _encodeutils.EncodeBase64(_data);
    }

    /**
     * Decrypts with the same password used for encryption and decodes the bytes as UTF-8. Any
     * exception from Decrypt, such as for data made with a different password, propagates to the
     * caller.
     */
    public String _decrypttostring(byte[] _data) throws Exception {
        final byte[] _plainbytes = _encryption.Decrypt(_data, _ra_y);
        return Common.BytesToString(_plainbytes, 0, _plainbytes.length, "UTF8");
    }

    /**
     * Expects a string produced by _encrypttobase64 with the same password. The Base64 is decoded
     * first, and the bytes are then passed to _decrypttostring.
     */
    public String _decryptfrombase64(String _base64) throws Exception {
        return _decrypttostring((_decodeutils = new StringUtils()).DecodeBase64(_base64));
    }

    /**
     * Returns raw ciphertext bytes, not Base64; _decrypttostring is its counterpart.
     */
    public byte[] _encryptstring(String _text) throws Exception {
        return _encryption.Encrypt(_text.getBytes("UTF8"), _ra_y);
    }

    /**
     * Has no parameters beyond the BA, so the password can only come from _class_globals or a
     * direct write to _ra_y after this call.
     */
    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
