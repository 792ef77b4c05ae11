/*
 * Gives feedback for a finished scan by playing a beep, vibrating, or both, as chosen by the flags
 * passed to updatePrefs. Until updatePrefs is called both flags are false, so
 * playBeepSoundAndVibrate does nothing. close releases the player. The methods are synchronized
 * because all three read or replace the same MediaPlayer.
 */
package lib.quasar.qrcode.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalvaza.hpatient.R;

/**
 * 扫码成功时的提示音和震动
 */
public final class BeepManager {

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置是否蜂鸣、是否震动，需要蜂鸣时准备好提示音
     */
    public synchronized void updatePrefs(boolean playBeep, boolean vibrate) {
        this.playBeep = playBeep;
        this.vibrate = vibrate;
        // The player is created only once; later calls reuse it, and turning the beep off keeps
        // the player until close.
        if (playBeep && mediaPlayer == null) {
            // 音量键调节媒体音量
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // 提示音无法加载时返回 null，只震动
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        // The null check covers a player that could not be created, in which case only the
        // vibration runs.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    public synchronized void close() {
        // After close, a later updatePrefs with playBeep true creates a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
