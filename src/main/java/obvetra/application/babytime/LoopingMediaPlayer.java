/*
 * Keeps one raw audio resource playing in a loop until stopped. On Android 4.1 and later it builds
 * two MediaPlayer instances for the same resource and chains them with setNextMediaPlayer, so one
 * starts as the other ends. Each time one finishes, onCompletion recreates it and queues it behind
 * the one now playing. On older versions a single player with looping on is used. A read-write
 * lock guards the two player fields, which play, stop and onCompletion replace.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LoopingMediaPlayer implements MediaPlayer.OnCompletionListener, LullabyService.LullabyPlayer {
    private MediaPlayer mPlayer1;
    private MediaPlayer mPlayer2;
    private Context mContext;
    private float mVolume;
    private int mResId;
    private boolean mIsPlaying;

    // synchronize when player1 & 2 are changing
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

    public LoopingMediaPlayer(Context c) {
        mContext = c;
        mVolume = 1;
    }

    @Override
    public void play(int resId) {
        // stop takes and releases the write lock itself, so any previous players are released
        // before the new pair is built.
        stop();
        rwl.writeLock().lock();
        mResId = resId;
        // Play first player immediately
        mPlayer1 = MediaPlayer.create(mContext, mResId);
        mPlayer1.setVolume(mVolume, mVolume);
        mPlayer1.start();
        // android 4.1 support gapless play
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPlayer2 = MediaPlayer.create(mContext, mResId);
            mPlayer2.setVolume(mVolume, mVolume);
            // player2 begins as soon as player1 ends, so there is no gap at the loop point.
            mPlayer1.setNextMediaPlayer(mPlayer2);
            initPlayerLocked(mPlayer2);
        }
        else {
            mPlayer1.setLooping(true);
        }
        // The partial wake lock keeps the CPU running so playback continues with the screen off,
        // and the listener routes each finished player to onCompletion.
        initPlayerLocked(mPlayer1);
        mIsPlaying = true;
        rwl.writeLock().unlock();
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void stop() {
        rwl.writeLock().lock();
        if (mPlayer1 != null) {
            mPlayer1.stop();
            mPlayer1.release();
            mPlayer1 = null;
        }
        if (mPlayer2 != null) {
            mPlayer2.stop();
            mPlayer2.release();
            mPlayer2 = null;
        }
        mIsPlaying = false;
        rwl.writeLock().unlock();
    }

    @Override
    public void setVolume(float volume) {
        rwl.readLock().lock();
        // The volume is stored only while playing, so a call made while stopped leaves mVolume as
        // it was for the next play.
        if (mIsPlaying) {
            mVolume = volume;
            if (mPlayer1 != null)
                mPlayer1.setVolume(mVolume, mVolume);
            if (mPlayer2 != null)
                mPlayer2.setVolume(mVolume, mVolume);
        }
        rwl.readLock().unlock();
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        rwl.writeLock().lock();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // For example, when player1 finishes, player2 is already playing, so player1 is
            // rebuilt and queued to follow player2; the else branch does the reverse.
            if (mediaPlayer == mPlayer1) {
                mPlayer1.release();
                mPlayer1 = MediaPlayer.create(mContext, mResId);
                mPlayer1.setVolume(mVolume, mVolume);
                initPlayerLocked(mPlayer1);
                mPlayer2.setNextMediaPlayer(mPlayer1);
            } else {
                mPlayer2.release();
                mPlayer2 = MediaPlayer.create(mContext, mResId);
                mPlayer2.setVolume(mVolume, mVolume);
                initPlayerLocked(mPlayer2);
                mPlayer1.setNextMediaPlayer(mPlayer2);
            }
        }
        rwl.writeLock().unlock();
    }
    private void initPlayerLocked(MediaPlayer p) {
        p.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
        p.setOnCompletionListener(this);
    }
}
