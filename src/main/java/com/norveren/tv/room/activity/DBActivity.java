/*
 * Plays an on-demand video for a room id taken from the launching intent, then keeps its place so
 * a later visit can resume. onCreate builds the views and calls queryLiveRoom; on success the room
 * detail is stored and playback starts, either at once through initData or after an advert
 * callback through advertrunnable. initData plays the HLS URL in the system VideoView, and some of
 * its errors, or a stalled IJK player, lead to initIjkVideo. Once mIjkVideo is set, every play,
 * pause, seek and position read goes to it instead of mVideo. The resume position is kept in
 * TeaSDK.localDB per room id: restored on prepare, saved on pause and deleted on completion.
 */
package com.norveren.tv.room.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norveren.repack.sdk.Repacker;
import com.norveren.sdk.TeaSDK;
import com.norveren.sdk.model.Device;
import com.norveren.sdk.model.HistoryVideo;
import com.norveren.sdk.model.Video;
import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;
import com.norveren.tv.room.model.LiveRoomDetail;
import com.norveren.tv.room.net.InfoAPIGetliveroomdetailbyroomid;
import com.norveren.tv.room.net.InfoVideodurationlog;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.util.HttpUtil;
import com.norveren.tv.room.video.IjkVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own click, key, seek-bar and advert listener; onCreate wires the seek bar to the
 * first three, and the advert calls pass this as the listener.
 */
@SuppressLint("NewApi")
public class DBActivity extends BaseActivity implements View.OnClickListener,
		View.OnKeyListener, SeekBar.OnSeekBarChangeListener ,Repacker.AdvertListener,Runnable{

	private SeekBar mSeekBar;
	private RelativeLayout mSeekLayout;
	private VideoView mVideo;
	/**
	 * Copied from the room detail in initData; playback starts only when it is neither null nor
	 * empty.
	 */
	private String movieUrl;
	private LinearLayout mBarLayout;
	private ImageView mLeftImage, mMiddleImage, mRightImage;
	private TextView mTotalTime, mCurrentTime;
	private ProgressBar mProgressBar;
	/**
	 * Last shown position in milliseconds, written by the progress ticker and by the paused branch
	 * of the prepare handlers.
	 */
	private int position;
	/**
	 * Null until queryLiveRoom succeeds; onPause and onStop check it before saving anything, and
	 * the player setup methods dereference it without a check.
	 */
	private LiveRoomDetail mLiveRoomDetail;
	private String roomid;
	private String ctype;
	/**
	 * Wall-clock milliseconds at onCreate; log() measures the watch time from here.
	 */
	private long start;

	/**
	 * Set by videoPause and cleared by videoStart; it decides whether the bar may hide, how
	 * prepare starts and whether the ticker counts a stall.
	 */
	private boolean isPause = false;
	/**
	 * Set when a left or right key shows the bar, and cleared when mBarRunnable hides it.
	 */
	private boolean isShow = false;
	/**
	 * Time of the last prompting back press; starting at zero makes the first press always prompt,
	 * since now minus 0 exceeds 3000.
	 */
	private long exitTime = 0;
	/**
	 * Set once playback completes; after that positions are no longer saved, the resume toast is
	 * skipped and back exits at once.
	 */
	private boolean isFinish = false;
	/**
	 * Turns a millisecond position into clock text; with the zone set to GMT in onCreate, 3723000
	 * ms prints as 01:02:03, and HH wraps after 24 hours.
	 */
	SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Saved entry for this room; its getDuration value is the resume position in milliseconds.
	 */
	private Video mLocalVideo;
	/**
	 * Both extras must be non-null for onStop to write a history record.
	 */
	private String savectype;
	private String savegtypeid;
	/**
	 * Null until initIjkVideo runs; its presence selects the IJK player in every method that
	 * plays, pauses, seeks or reads a position.
	 */
	private IjkVideoView mIjkVideo;
	
	/**
	 * Lets only the first advert callback start playback.
	 */
	private boolean isfirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UTC keeps a millisecond offset from being shifted by the device zone, so the Date
		// formats as elapsed time.
		format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		setContentView(R.layout.activity_dianbo_player);
		start = System.currentTimeMillis();
		roomid = getIntent().getStringExtra("mrid");
		ctype = getIntent().getStringExtra("ctype");
		savectype = getIntent().getStringExtra("savectype");
		savegtypeid = getIntent().getStringExtra("savegtypeid");
		Log.e("ceshi", "rooid="+roomid+" ctype="+ctype);
		mVideo = (VideoView) findViewById(R.id.video);
		mSeekBar = (SeekBar) DensityUtil.setView(this, R.id.seekbar, mSeekBar);
		mSeekLayout = (RelativeLayout) DensityUtil.setView(this,
				R.id.seekBarLayout, mSeekLayout);
		mBarLayout = (LinearLayout) DensityUtil.setView(this, R.id.barlayout,
				mBarLayout);
		mLeftImage = (ImageView) DensityUtil.setView(this, R.id.leftimage,
				mLeftImage);
		mMiddleImage = (ImageView) DensityUtil.setView(this, R.id.middleimage,
				mMiddleImage);
		mRightImage = (ImageView) DensityUtil.setView(this, R.id.rightimage,
				mRightImage);
		mTotalTime = (TextView) DensityUtil.setView(this, R.id.totaltime,
				mTotalTime);
		mCurrentTime = (TextView) DensityUtil.setView(this, R.id.currenttime,
				mCurrentTime);
		mProgressBar = (ProgressBar) DensityUtil.setView(this,
				R.id.progressbar, mProgressBar);

		DensityUtil.setTextSize(mTotalTime, SDKConstants.TEXT_SIZE_36);
		DensityUtil.setTextSize(mCurrentTime, SDKConstants.TEXT_SIZE_36);

		// The focused seek bar receives the D-pad keys and the center click, so onKey, onClick and
		// the seek handling all depend on this wiring.
		mSeekBar.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setOnKeyListener(this);
		mSeekBar.requestFocus();
		mProgressBar.setVisibility(View.VISIBLE);

		mVideo.getHolder().setFormat(PixelFormat.RGBX_8888);
		// The request runs asynchronously; no player starts until its callback stores the room
		// detail.
		queryLiveRoom();
		final TextView tvTip = (TextView) findViewById(R.id.tv_tip);
		// Hides the tip after 60 seconds; onDestroy clears mBarHandler, so the task is dropped if
		// the screen closes first.
		mBarHandler.postDelayed(new Runnable() {
			public void run() {
                if (tvTip !=null){
                	tvTip.setVisibility(View.GONE);
                }
            }
        }, 60*1000);
		
	}

	/**
	 * Replaces the system player with the IJK view on the same HLS URL and registers listeners
	 * that mirror initData's. It runs after a system player error and again each time the ticker
	 * sees a stall. It needs mLiveRoomDetail, so it must run only after queryLiveRoom has
	 * succeeded.
	 */
	private void initIjkVideo() {
		Toast.makeText(this, "正在切换播放器", Toast.LENGTH_LONG).show();
		if (mVideo != null) {
			// Playback is stopped before the view is hidden, so the two players never decode at
			// the same time.
			mVideo.stopPlayback();
		}
		mVideo.setVisibility(View.GONE);
		mIjkVideo = (IjkVideoView) DensityUtil.setView(this, R.id.ijkvideo, mIjkVideo);
		mIjkVideo.setVisibility(View.VISIBLE);
		Uri uri = Uri.parse(mLiveRoomDetail.getHlsurl());
		mIjkVideo.setVideoURI(uri);
		mIjkVideo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onBackPressed();
				}
				// Returning false lets the key go on to the view's own handling after the back
				// action.
				return false; // 未处理 或者根据需要返回...
			}
		});
		mProgressBar.setVisibility(View.VISIBLE);
		mIjkVideo
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						Log.d("TEA","setOnPreparedListener=setOnPreparedListener");
						mp.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
							@Override
							public void onSeekComplete(IMediaPlayer mp) {
								// Each completed seek restarts the once-a-second progress ticker,
								// which key handling removes while the user scrubs; a pending tick is
								// dropped first, so only one ticker runs.
								mHandler.removeCallbacks(progressRunnable);
								mHandler.postDelayed(progressRunnable, 1000);
							}
						});

						// The spinner shown before setVideoURI is hidden as soon as the stream is
						// prepared.
						mProgressBar.setVisibility(View.INVISIBLE);
						
						mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				
							@Override
							public boolean onInfo(IMediaPlayer mp, int what, int extra) {
								// Buffering start pauses the IJK view and shows the spinner;
								// buffering end hides it and resumes, so the spinner tracks each
								// stall in the stream.
								if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {// 缓冲开始  
                                      // 此时暂停播放器自动开始缓存  
                                      mIjkVideo.pause();
                                      // 此时最好加一个缓存的png动画  
                                      mProgressBar.setVisibility(View.VISIBLE);
                                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束  
                                      // 此时缓存结束，自动播放  
                					dismissProgressDialog();
									mProgressBar.setVisibility(View.INVISIBLE);
									mIjkVideo.start();
                                }		
								return true;
							}
						});
						// The lookup is keyed by room id; after a stall reload it finds the point
						// the ticker saved 10 ms ahead.
						mLocalVideo = TeaSDK.localDB.getVideoById(mLiveRoomDetail.getRoomid());		
						Log.d("TEA","position="+(mLocalVideo == null ? "" : mLocalVideo.getDuration()));
						if (mLocalVideo != null){
							mIjkVideo.seekTo(mLocalVideo.getDuration());
							if(!isFinish){
						        Log.d("TEA","继续您之前的观看进度播放");
							    Toast.makeText(getApplicationContext(), "继续您之前的观看进度播放", Toast.LENGTH_SHORT).show();
							}
		
						}
						// When playing, the seek-bar range is set to the duration in milliseconds,
						// so progress units match seekTo; the ticker's first tick follows one
						// second later.
						if (!isPause) {
							mSeekBar.setMax(mIjkVideo.getDuration());
							mIjkVideo.start();
							mHandler.postDelayed(progressRunnable, 1000);
						}
						// When prepare comes while paused, the labels and seek bar are filled in
						// and videoStart resumes playback.
						if (isPause) {
							
							mTotalTime.setText(format.format(new Date(mIjkVideo.getDuration())));
							mSeekBar.setProgress(mIjkVideo.getCurrentPosition());
							position = mIjkVideo.getCurrentPosition();
							videoStart();
						}
						mTotalTime.setText(format.format(new Date(mIjkVideo.getDuration())));
						Log.d("TEA","DBActivity mIjkVideo setOnPreparedListener out");
					
					}
				});
		mIjkVideo
				.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onCompletion(IMediaPlayer mp) {
						// Completion clears the saved position so the next visit starts at zero,
						// and returns RESULT_OK with isFinish=true to the caller.
						isFinish = true;
						Log.d("TEA","mLiveRoomDetail.getRoomid()="+mLiveRoomDetail.getRoomid()+" isFinish="+isFinish);
						TeaSDK.localDB.deleteVideoById(mLiveRoomDetail.getRoomid());
						Intent it = new Intent();
						it.putExtra("isFinish", true);
						DBActivity.this.setResult(RESULT_OK, it);
						// With isFinish already set, onBackPressed skips the double-press prompt
						// and goes straight to log() and super.onBackPressed(), so one call leaves.
						onBackPressed();
					}
				});
		// IJK errors are only logged; returning true marks the error as handled.
		mIjkVideo.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				Log.e("TEA","onError:"+what+", "+extra);
				return true;
			}
		});
	}
	

	/**
	 * Starts the system VideoView on the room's HLS URL with the same prepare, buffering,
	 * completion and resume handling that initIjkVideo gives the IJK view.
	 */
	private void initData() {
		
		movieUrl = mLiveRoomDetail.getHlsurl();
		if (movieUrl != null && !movieUrl.equals("")) {
			Uri uri = Uri.parse(mLiveRoomDetail.getHlsurl());
			mVideo.setVideoURI(uri);
			mVideo.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						onBackPressed();
					}
					return false; // 未处理 或者根据需要返回...
				}
			});
			mProgressBar.setVisibility(View.VISIBLE);
			mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					Log.e("ceshi", "setOnPreparedListener=setOnPreparedListener");
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

						@Override
						public void onSeekComplete(MediaPlayer mp) {
							mHandler.removeCallbacks(progressRunnable);
							mHandler.postDelayed(progressRunnable, 1000);
						}
					});

					mProgressBar.setVisibility(View.INVISIBLE);
					
					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				
						@SuppressWarnings("deprecation")
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {// 缓冲开始  
                                  // 此时暂停播放器自动开始缓存  
                                  mVideo.pause();  
                                  // 此时最好加一个缓存的png动画  
                                  mProgressBar.setVisibility(View.VISIBLE);      
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓冲结束  
                                  // 此时缓存结束，自动播放  
            					dismissProgressDialog();
								mProgressBar.setVisibility(View.INVISIBLE);
								mVideo.start();
                            }		
							return true;
						}
					});
					// Resume works as in the IJK path: a saved entry for this room id leads to a
					// seek before playback begins.
					mLocalVideo = TeaSDK.localDB.getVideoById(mLiveRoomDetail.getRoomid());		
					if (mLocalVideo != null){
						mVideo.seekTo(mLocalVideo.getDuration());
						if(!isFinish){
					        Log.d("TEA","继续您之前的观看进度播放");
						    Toast.makeText(getApplicationContext(), "继续您之前的观看进度播放", Toast.LENGTH_SHORT).show();
						}
	
					}
					if (!isPause) {
						mSeekBar.setMax(mVideo.getDuration());
						mVideo.start();
						mHandler.postDelayed(progressRunnable, 1000);
					}
					if (isPause) {
						
						mTotalTime.setText(format.format(new Date(mVideo.getDuration())));
						mSeekBar.setProgress(mVideo.getCurrentPosition());
						position = mVideo.getCurrentPosition();
						videoStart();
					}
					mTotalTime.setText(format.format(new Date(mVideo.getDuration())));
				
				}
			});
			mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onCompletion(MediaPlayer mp) {
					isFinish = true;
					Log.d("ceshi","mLiveRoomDetail.getRoomid()="+mLiveRoomDetail.getRoomid()+" isFinish="+isFinish);
					TeaSDK.localDB.deleteVideoById(mLiveRoomDetail.getRoomid());
					Intent it = new Intent();
					it.putExtra("isFinish", true);
					DBActivity.this.setResult(RESULT_OK, it);
					onBackPressed();
			   }
			});
			// Returning true tells VideoView the error is handled, so it shows no error dialog and
			// does not report completion.
			mVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("TEA","onError:"+what+", "+extra);
					// fall back to the IJK player when the system player fails
					if ((what==MediaPlayer.MEDIA_ERROR_SERVER_DIED&&extra==0) || what==MediaPlayer.MEDIA_ERROR_UNKNOWN) {
						initIjkVideo();
					}
					return true;
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("ceshi","onResume=onResume");
	}

	/**
	 * Saves the current position in milliseconds under the room id on every pause unless playback
	 * has finished; it reads from the IJK view when that exists, otherwise from mVideo.
	 */
	protected void onPause() {
		super.onPause();	
		if (mLiveRoomDetail != null){
			Video video = new Video(mLiveRoomDetail.getRoomid(), mIjkVideo==null?mVideo.getCurrentPosition():mIjkVideo.getCurrentPosition());
			if (!isFinish){
				Log.e("ceshi","onStop mLocalVideo saveVideo: "+video.getDuration());
				TeaSDK.localDB.saveVideo(video);
			}
		}
	}
	
	/**
	 * Records a history entry stamped with the current time, pauses if still playing so isPause
	 * and the bar reflect the stop, then stops playback on whichever players exist.
	 */
	protected void onStop() {
		if (mLiveRoomDetail != null){
			if (savectype!=null&&savegtypeid!=null) {
				HistoryVideo historyVideo = new HistoryVideo(
						mLiveRoomDetail.getRoomid(), mLiveRoomDetail.getRoomname(),
						mLiveRoomDetail.getBgimage(), System.currentTimeMillis(),
						savectype, savegtypeid);
				TeaSDK.localDB.saveHistoryVideo(historyVideo);
			}
			
			if (!isPause){
				videoPause();
			}
		}
		Log.e("ceshi","onStop=onStop");
		super.onStop();
		if (mVideo != null) {
			mVideo.stopPlayback();
		}
		if (mIjkVideo !=null) {
			mIjkVideo.stopPlayback();
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all pending tasks keeps the ticker, the bar hider and the advert start from
		// touching views after destroy.
		mHandler.removeCallbacksAndMessages(null);
		mBarHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Reads the room id and type from the intent again rather than from the fields. On success it
	 * stores the detail, then either requests a video advert when TEA_ADVERT_FLAG is 0, leaving
	 * playback to the advert callbacks, or calls initData directly. Each failure status goes to
	 * HttpUtil.showHttpError with its own message.
	 */
	private void queryLiveRoom() {
		Device device = new Device(this);
		InfoAPIGetliveroomdetailbyroomid request = new InfoAPIGetliveroomdetailbyroomid(
				device.getDeviceid(), getIntent().getStringExtra("mrid"),
				getIntent().getStringExtra("ctype"));
		new CustomHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						dismissProgressDialog();
						switch (response.status) {
						case SDKConstants.API_HTTP_SUCCESS_STATUS:
							InfoAPIGetliveroomdetailbyroomid.InfoAPIGetliveroomdetailbyroomidResponse infoResp = 
									(InfoAPIGetliveroomdetailbyroomid.InfoAPIGetliveroomdetailbyroomidResponse) response;
							mLiveRoomDetail = infoResp.liveRoomDetail;
							if (SDKConstants.TEA_ADVERT_FLAG==0) {
								Repacker.getInstance(DBActivity.this).requestAdvert(DBActivity.this, SDKConstants.ADVERT_VIDEO, "", SDKConstants.ADVERT_TIP);
								mProgressBar.setVisibility(View.INVISIBLE);
							}else {
								initData();
							}
							
							break;
						case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
							HttpUtil.showHttpError(DBActivity.this,
									SDKConstants.ERROR_SERVER_CONNECT_STATUS,
									"当前网络不稳定，请稍后重试。客服电话：400-0000-000", Toast.LENGTH_LONG);
							break;
						case SDKConstants.ERROR_HTTP_JSON_STATUS:
							HttpUtil.showHttpError(DBActivity.this,
									SDKConstants.ERROR_HTTP_JSON_STATUS, "服务器数据解析错误", Toast.LENGTH_LONG);
							break;
						case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
							HttpUtil.showHttpError(DBActivity.this,
									SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, "服务器连接超时", Toast.LENGTH_LONG);
							break;
						default:
							HttpUtil.showHttpError(DBActivity.this,
									response.status, response.msg, Toast.LENGTH_LONG);
							break;
						}
					}
				});
		CustomRestClient.execute(request);
	}

	

	/**
	 * Unless playback finished, leaving needs two presses within 3 seconds: a press at 10000 with
	 * exitTime 0 prompts and sets exitTime to 10000, and a press at 11500 exits because 1500 is
	 * not over 3000. Both exit paths stop the ticker and the advert task, send log() and call
	 * super in finally, so a failing log still leaves.
	 */
	@Override
	public void onBackPressed() {
				
		if (isFinish){
			mHandler.removeCallbacks(progressRunnable);
			mHandler.removeCallbacks(advertrunnable);
			try {
				log();
				mHandler.removeCallbacks(advertrunnable);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				super.onBackPressed();
			}
		}else{
			if ((System.currentTimeMillis() - exitTime) > 3000) {
				Toast.makeText(getApplicationContext(), "再点一次退出视频播放", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				mHandler.removeCallbacks(progressRunnable);
				mHandler.removeCallbacks(advertrunnable);
				try {
					log();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					super.onBackPressed();
				}
			}
		}
		
	}
	
	/**
	 * Sends the watch time in whole seconds, truncated: start 1000 and end 126500 give 125. The
	 * response is only logged, so a failed upload does not affect leaving.
	 */
	private void log() {
		long end = System.currentTimeMillis();
		long duration=(end - start) / 1000;
		Device device = new Device(this);
		InfoVideodurationlog log = new InfoVideodurationlog(
				device.getDeviceid(), roomid, duration,
				"DB", start, end, "1");
		new CustomHttpResponseHandler(log,
				new BasicResponse.APIFinishCallback() {
					
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						switch (response.status) {
						case SDKConstants.API_HTTP_SUCCESS_STATUS:
							Log.d("TEA", "DB LOG OK");
							break;

						default:
							Log.d("TEA", "DB LOG NO :" + response.status + ","
									+ response.msg);
							break;
						}
					}
				});
		CustomRestClient.execute(log);
	}

	

	/**
	 * Cancels the auto-hide and keeps the seek layout visible while paused; isPause is set before
	 * the player pauses, so mBarRunnable will not hide the bar.
	 */
	public void videoPause() {
		mBarHandler.removeCallbacks(mBarRunnable);
		mSeekLayout.setVisibility(View.VISIBLE);
		mMiddleImage.setImageResource(R.drawable.play);
		isPause = true;
		if (mIjkVideo != null){
			mIjkVideo.pause();
		}else{
			mVideo.pause();
		}
	}

	/**
	 * Clears isPause and schedules the bar to hide three seconds later; a previous pending hide is
	 * removed first so only one is queued.
	 */
	public void videoStart() {
		
		mMiddleImage.setImageResource(R.drawable.playstop);
		mBarHandler.removeCallbacks(mBarRunnable);
		mBarHandler.postDelayed(mBarRunnable, 3000);
		isPause = false;
		if (mIjkVideo != null){
			mIjkVideo.start();
		}else{
			mVideo.start();
		}
	}
	
	/**
	 * Main-thread handler for the bar auto-hide and the tip timer.
	 */
	private Handler mBarHandler = new Handler();
	/**
	 * Hides the seek layout only while playing, then returns focus to the seek bar so keys keep
	 * reaching onKey.
	 */
	private Runnable mBarRunnable = new Runnable() {
		public void run() {
			if (!isPause) {
				mSeekLayout.setVisibility(View.INVISIBLE);
				mSeekBar.requestFocus();
				isShow = false;
			}

		}
	};

	/**
	 * A center click on the seek bar toggles play and pause; pausing also requests a pause advert
	 * when TEA_ADVERT_FLAG is 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seekbar:
			if (!isPause) {
				videoPause();
				if (SDKConstants.TEA_ADVERT_FLAG==0) {
					Repacker.getInstance(DBActivity.this).requestAdvert(DBActivity.this, SDKConstants.ADVERT_PAUSE, "",SDKConstants.ADVERT_TIP);
				}else {
					Log.d("TEA","close advert");
				}
			} else if (isPause) {		
				videoStart();
			}
			break;
		}
	}

	/**
	 * Main-thread handler that runs the progress ticker and the delayed advert start.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Left or right key-down shows the bar, restarts its 3-second hide and stops the ticker, so
	 * ticks do not overwrite progress while the seek bar moves. Returning false lets the seek bar
	 * handle the key itself, which changes progress as a user change. The ticker starts again when
	 * the resulting seek completes.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			mSeekLayout.setVisibility(View.VISIBLE);
			mBarHandler.removeCallbacks(mBarRunnable);
			mBarHandler.postDelayed(mBarRunnable, 3000);
			isShow = true;
			mHandler.removeCallbacks(progressRunnable);
			mLeftImage.setImageResource(R.drawable.playleftwhite);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_UP) {
			mLeftImage.setImageResource(R.drawable.playleftgray);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			mSeekLayout.setVisibility(View.VISIBLE);
			isShow = true;
			mBarHandler.removeCallbacks(mBarRunnable);
			mBarHandler.postDelayed(mBarRunnable, 3000);
			mHandler.removeCallbacks(progressRunnable);
			mRightImage.setImageResource(R.drawable.playrightwhite);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_UP) {
			mRightImage.setImageResource(R.drawable.playrightgray);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_UP) {

		}

		return false;
	}

	/**
	 * Only user changes seek; the ticker's setProgress calls report fromUser false, so they never
	 * cause a seek. Progress is in milliseconds because the maximum was set to the duration.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int i = seekBar.getProgress();
		if (fromUser) {
			if (mIjkVideo != null){
				mIjkVideo.seekTo(i);
			}else{
				mVideo.seekTo(i);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Once-a-second position ticker that keeps the seek bar, the position field and the time label
	 * current, rescheduling itself until the position equals the duration. preposition and
	 * stallCount live on this one instance, so they carry over between ticks.
	 */
	private Runnable progressRunnable = new Runnable() {			
		private int preposition = 0;
		private int stallCount = 0;
		public void run() {
			if (mIjkVideo != null){
				int curposition = mIjkVideo.getCurrentPosition();
				// count ticks without progress in a row, none while paused; after ten the IJK
				// player is reloaded
				if(!isPause && preposition==curposition){
					++stallCount;
				}else{
				    preposition = curposition;
				    stallCount = 0;
				}				
				// For example, if the position stays at 5000 for ten playing ticks, stallCount
				// reaches 10 and the player is reloaded instead of updated.
				if (isPause || stallCount<10) {	
					Log.d("TEA", "mIjkVideo="+curposition);
					mSeekBar.setProgress(mIjkVideo.getCurrentPosition());
					position = mIjkVideo.getCurrentPosition();
					mCurrentTime.setText(format.format(new Date(mIjkVideo.getCurrentPosition()))+"/");
					// At the end position the ticker stops rescheduling, and completion handling
					// takes over.
					if (mIjkVideo.getCurrentPosition() != mIjkVideo.getDuration()) {
						mHandler.postDelayed(progressRunnable, 1000);
					}
				} else {	
					Log.d("TEA", "Refresh");
					// The count is reset before the reload, so the new player gets a full ten
					// ticks.
					stallCount=0;
					// Positions are in milliseconds, so +10 stores a point 10 ms ahead. Nothing is
					// saved when that would reach or pass the end, e.g. position 59995 with
					// duration 60000. initIjkVideo then seeks to the saved entry on prepare.
					if (mLiveRoomDetail!=null&&(mIjkVideo.getCurrentPosition()+10)<mIjkVideo.getDuration()) {
						Video video = new Video(mLiveRoomDetail.getRoomid(), mIjkVideo.getCurrentPosition()+10);
						if (!isFinish) {
							Log.d("TEA","mIjkVideo saveVideo: "+mIjkVideo.getDuration());
							TeaSDK.localDB.saveVideo(video);
						}
					}
					initIjkVideo();
				}
	        }else {
			    // The system player path updates the same views but has no stall detection.
			    mSeekBar.setProgress(mVideo.getCurrentPosition());
				position = mVideo.getCurrentPosition();
				mCurrentTime.setText(format.format(new Date(mVideo.getCurrentPosition()))+"/");
				if (mVideo.getCurrentPosition() != mVideo.getDuration()) {
					mHandler.postDelayed(progressRunnable, 1000);
				}
			}	
		}
	};

	/**
	 * Copies the current position of the active player onto the seek bar.
	 */
	@Override
	public void run() {
		int currentPosition = mIjkVideo==null?mVideo.getCurrentPosition():mIjkVideo.getCurrentPosition();
        mSeekBar.setProgress(currentPosition);		
	}
	
	/**
	 * Delayed start of system playback after an advert callback.
	 */
	private Runnable advertrunnable = new Runnable() {
		public void run() {
			initData();
		}
	};

	/**
	 * Only the first advert callback, pause or finish, schedules playback one second later; later
	 * ones, such as the pause advert from onClick, do not start it again.
	 */
	@Override
	public void onAdvertPause() {
		Log.d("TEA", "onAdvertPause");
		if (isfirst) {
			isfirst = false;
			mHandler.removeCallbacks(advertrunnable);
			mHandler.postDelayed(advertrunnable, 1000);
		}
		
	}

	/**
	 * Shares the isfirst guard with onAdvertPause, so whichever callback arrives first starts
	 * playback.
	 */
	@Override
	public void onAdvertFinish() {
		Log.d("TEA", "onAdvertFinish");
		if (isfirst) {
			isfirst = false;
			mHandler.removeCallbacks(advertrunnable);
			mHandler.postDelayed(advertrunnable, 1000);
		}
	}


}
