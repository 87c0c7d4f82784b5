package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.valterix.valterix.R;

/**
 * Static pool shared app-wide. Before initSounds runs, soundIds is empty, so playSound does
 * nothing.
 */
public class SoundPlayer {
    public static SoundPool soundPool;
    public static final SparseIntArray soundIds = new SparseIntArray();

    /**
     * Loads all sounds into the pool; call this before playing any of them.
     */
    public static void initSounds(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttr = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // With one stream, only one of these sounds can play at a time.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttr)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // Keys are raw resource ids and values are pool sound ids. Loading is asynchronous, so a
        // play right after init may be silent.
        soundIds.put(R.raw.payment_processing, soundPool.load(context, R.raw.payment_processing, 1));
        soundIds.put(R.raw.tada,               soundPool.load(context, R.raw.tada,               1));
        soundIds.put(R.raw.ca_ching,           soundPool.load(context, R.raw.ca_ching,           1));
    }

    /**
     * Call this whenever you want to play a preloaded sound.
     * @param soundResId must be one of R.raw.* constants you loaded above.
     */
    public static void playSound(int soundResId) {
        // SparseIntArray returns 0 for a key that was never loaded, so such ids are skipped.
        int id = soundIds.get(soundResId);
        if (id > 0) {
            // play(soundId, leftVolume, rightVolume, priority, loop, rate)
            soundPool.play(id, 1, 1, 1, 0, 1f);
        }
    }
}
