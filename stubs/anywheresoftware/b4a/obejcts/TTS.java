// Stand-in for B4A's TTS library (package name spelled as the app's code spells it), written from this app's calls.
package anywheresoftware.b4a.obejcts;

import android.speech.tts.TextToSpeech;
import anywheresoftware.b4a.BA;
import java.util.Locale;

/** Android's TextToSpeech; raises <event>_ready(success) when the engine is up and that sub exists. */
public class TTS {
    private TextToSpeech tts;

    public void Initialize(final BA ba, String eventName) {
        final String ev = eventName.toLowerCase(Locale.ROOT) + "_ready";
        tts = new TextToSpeech(ba.context, status -> {
            if (ba.subExists(ev)) ba.raiseEventFromUI(TTS.this, ev, status == TextToSpeech.SUCCESS);
        });
    }

    public boolean IsInitialized() {
        return tts != null;
    }

    public boolean SetLanguage(String language, String country) {
        return tts.setLanguage(new Locale(language, country)) >= TextToSpeech.LANG_AVAILABLE;
    }

    public void Speak(String text, boolean clearQueue) {
        tts.speak(text, clearQueue ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "b4a");
    }

    public void Stop() {
        tts.stop();
    }
}
