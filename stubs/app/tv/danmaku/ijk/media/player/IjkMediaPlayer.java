// Stand-in for the IJK player library's native IjkMediaPlayer (ijkplayer, not on Maven Central):
// a plain player that hands the stream to android.media.MediaPlayer and reports its events as IMediaPlayer ones.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays through one android.media.MediaPlayer made with the object, not the library's native
 * decoder: registered as that player's listener for all five events, it relays each to the
 * listener set here, passing itself, and an unset error or info listener returns false.
 */
public class IjkMediaPlayer implements IMediaPlayer, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener {

	private final MediaPlayer mPlayer = new MediaPlayer();
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnInfoListener mOnInfoListener;

	public IjkMediaPlayer() {
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnSeekCompleteListener(this);
		mPlayer.setOnInfoListener(this);
	}

	public void setDisplay(SurfaceHolder sh) {
		mPlayer.setDisplay(sh);
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		mPlayer.setDataSource(context, uri);
	}

	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	public void start() {
		mPlayer.start();
	}

	public void pause() {
		mPlayer.pause();
	}

	public void seekTo(long msec) {
		mPlayer.seekTo((int) msec);
	}

	public long getDuration() {
		return mPlayer.getDuration();
	}

	public long getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public void release() {
		mPlayer.release();
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void onPrepared(MediaPlayer mp) {
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(this);
		}
	}

	public void onCompletion(MediaPlayer mp) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(this);
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
	}

	public void onSeekComplete(MediaPlayer mp) {
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete(this);
		}
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
	}
}
