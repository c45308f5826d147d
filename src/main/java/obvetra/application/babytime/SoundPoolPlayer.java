/*
 * Plays one looping sound resource through a SoundPool that is built on each play call and torn
 * down on stop or release. Playback starts asynchronously: play only begins loading the sample,
 * and onLoadComplete starts the loop at either the last set volume or full volume, as the callback
 * decides. A read-write lock keeps pool creation and teardown from overlapping the load callback
 * and volume changes, which only act while a pool exists.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SoundPoolPlayer implements SoundPool.OnLoadCompleteListener,
    LullabyService.LullabyPlayer {

  private static final String TAG = "SoundPoolPlayer";
  private SoundPool mSoundPool;
  private int mSoundId;
  private int mStreamId;
  private float mVolume;
  private boolean mIsPlaying;
  private LullabyService.CallbackForSoundPoolPlayer mCallback;
  private Context mContext;
  private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

  public SoundPoolPlayer(final Context context,
      final LullabyService.CallbackForSoundPoolPlayer callback) {
    mContext = context;
    mCallback = callback;
    // Volume starts at full scale, the top of SoundPool's 0 to 1 range.
    mVolume = 1;
  }

  @Override
  public void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
    Log.w(TAG, "onLoadComplete");
    float volume;
    if (mCallback.needToKeepVolume()) {
      Log.w(TAG, "needToKeepVolume: " + mVolume);
      volume = mVolume;
    } else {
      mVolume = 1;
      volume = 1;
    }
    // stop()で解放済みの場合は再生しない
    rwl.readLock().lock();
    if (mSoundPool != null) {
      // Loop count -1 repeats the sample until stopped; rate 1 is normal speed.
      mStreamId = mSoundPool.play(sampleId, volume, volume, 1, -1, 1);
      mIsPlaying = true;
    }
    rwl.readLock().unlock();
  }

  @Override
  public void play(final int resId) {
    rwl.writeLock().lock();
    // The Builder API exists only from Lollipop on; older devices use the constructor, also
    // limited to one stream.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mSoundPool = new SoundPool.Builder()
          .setAudioAttributes(new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_MEDIA)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
              .build())
          .setMaxStreams(1)
          .build();
    } else {
      mSoundPool = new SoundPool(1, 3 /* Stream Music */, 0);
    }

    mSoundPool.setOnLoadCompleteListener(this);
    mSoundId = mSoundPool.load(mContext, resId, 1);
    // ロード完了前でも、SoundPoolPlayerは演奏をやめるまでtrueを返す
    mIsPlaying = true;
    rwl.writeLock().unlock();
  }

  @Override
  public void stop() {
    rwl.writeLock().lock();
    if (mSoundPool != null) {
      // Stop, unload, then release; nulling the pool afterwards tells onLoadComplete and setVolume
      // to do nothing.
      mSoundPool.stop(mStreamId);
      mSoundPool.unload(mSoundId);
      mSoundPool.release();
      mSoundPool = null;
      mIsPlaying = false;
    }
    rwl.writeLock().unlock();
  }

  @Override
  public boolean isPlaying() {
    return mIsPlaying;
  }

  @Override
  public void setVolume(final float volume) {
    rwl.readLock().lock();
    if (mSoundPool != null) {
      // After stop the stored volume is left unchanged.
      mVolume = volume;
      mSoundPool.setVolume(mStreamId, mVolume, mVolume);
    }
    rwl.readLock().unlock();
  }

  @Override
  public void release() {
    // Does nothing more than stop, so it is harmless after stop.
    stop();
  }
}
