package app.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * Confirms a scan with a short beep and vibration. The tone is prepared when this is built, so
 * playBeep can run on the UI thread without delay.
 */
public class BeepVibrator {
    private static final long VIBRATE_MS = 200L;
    private static final int BEEP_MS = 150;

    public final Activity activity;
    public ToneGenerator toneGenerator;

    public BeepVibrator(Activity activity) {
        this.activity = activity;
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            // No audio output available: only the vibration is played.
            toneGenerator = null;
        }
    }

    public void playBeep() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (toneGenerator != null && audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        }
        if (toneGenerator != null) {
            // Each scan builds a new helper, so its tone generator is released once the beep ends;
            // a later call only vibrates.
            final ToneGenerator played = toneGenerator;
            toneGenerator = null;
            new Handler(Looper.getMainLooper()).postDelayed(played::release, BEEP_MS);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }
}
