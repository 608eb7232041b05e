/*
 * Walks every field of R.raw and opens each raw resource with Java Sound on the host JVM. It
 * registers each length under an android.resource URI built from the package and the resource id.
 * A player given that URI then gets a duration instead of unknown media.
 */
package jp.gr.java_conf.sugitomo.android.app.doradorapanic;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part of playing sound: Robolectric decodes no audio, so its MediaPlayer is told the
 * length of each raw sound, read from the sound file itself.
 */
final class HostSounds {
    private HostSounds() {
    }

    static void giveLengths(Context context) throws Exception {
        for (Field field : R.raw.class.getFields()) {
            // R.raw fields are static ints, so no instance is passed.
            int id = field.getInt(null);
            // The stream is buffered because AudioSystem needs mark and reset to probe the file's
            // format.
            try (InputStream in = new BufferedInputStream(context.getResources().openRawResource(id));
                 AudioInputStream audio = AudioSystem.getAudioInputStream(in)) {
                // Frames times 1000 over frames per second gives milliseconds; 88200 frames at
                // 44100 Hz give 2000 ms. A file Java Sound cannot read throws here and fails the
                // test.
                int lengthMs = (int) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(
                        DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
            }
        }
    }
}
