/*
 * Keeps at most one IjkMediaPlayer alive, bound to the current URI and surface. setVideoURI and
 * surface creation both go through openVideo, which releases any old player before building a new
 * one and giving it the stored listeners and holder. Surface destruction releases the player, and
 * the control methods do nothing while there is none.
 */
package com.norveren.tv.room.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video surface driving an IjkMediaPlayer, used as the player's fallback when the system VideoView
 * fails. Listeners set after setVideoURI reach the current player; like VideoView, a stopped video
 * is opened again when the surface comes back.
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Kept after the player is released so surfaceCreated can open the same video again.
	 */
	private Uri mUri;
	private IMediaPlayer mMediaPlayer;
	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed.
	 */
	private SurfaceHolder mHolder;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		openVideo();
	}

	private void openVideo() {
		// Releasing first means a new URI never leaves two players running.
		stopPlayback();
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		// If the surface does not exist yet, the player prepares without a display and
		// surfaceCreated attaches it later.
		if (mHolder != null) {
			mMediaPlayer.setDisplay(mHolder);
		}
		try {
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A data-source failure goes through the same error listener as playback errors, so
			// callers handle both in one place.
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mMediaPlayer, 1, 0);
			}
		}
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnPreparedListener(l);
		}
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(l);
		}
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnErrorListener(l);
		}
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public int getDuration() {
		// -1 when there is no player, against 0 for the position below; the player's long
		// millisecond values are cast to int.
		return mMediaPlayer == null ? -1 : (int) mMediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mMediaPlayer == null ? 0 : (int) mMediaPlayer.getCurrentPosition();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// With a live player only the display is swapped. With none but a known URI, as after
		// surfaceDestroyed, a new player opens the video from the beginning, because the old
		// position is not kept.
		mHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		} else if (mUri != null) {
			openVideo();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Released together with the surface, so a hidden view holds no player and comes back only
		// through surfaceCreated.
		mHolder = null;
		stopPlayback();
	}
}
