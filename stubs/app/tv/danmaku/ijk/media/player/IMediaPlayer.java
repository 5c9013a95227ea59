// Stand-in for the IJK player library's IMediaPlayer (ijkplayer, not on Maven Central):
// the calls and listeners the app's IjkVideoView and DBActivity use.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Declares only the playback calls, listeners and two info codes used here; the library's
 * interface has many more members.
 */
public interface IMediaPlayer {

	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;

	void setDisplay(SurfaceHolder sh);

	void setDataSource(Context context, Uri uri) throws IOException;

	void prepareAsync();

	void start();

	void pause();

	void seekTo(long msec);

	long getDuration();

	long getCurrentPosition();

	void release();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnInfoListener(OnInfoListener listener);

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
