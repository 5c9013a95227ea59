/*
 * Supplies a top bar of icons with a login title. Tapping an icon opens the search or phone
 * screen, a login popup, or a tip or pay popup that depends on the global Main.userAccount.
 * notifyData syncs the title and avatar icon with that account and should be rerun when the login
 * state changes. Popups are shown over mParentView, which the owner sets before any click. A
 * SoundPool plays a focus sound for two of the icons and is released on detach.
 */
package com.norveren.tv.room.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.ImageLoaderUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.Main;
import com.norveren.tv.room.R;
import com.norveren.tv.room.activity.PhoneActivity;
import com.norveren.tv.room.activity.SeachActivity;
import com.norveren.tv.room.popupwindow.XboxLoginPopUpWindow;
import com.norveren.tv.room.popupwindow.XboxPayMainPopWindow;
import com.norveren.tv.room.popupwindow.XboxTipPopUpWindow;

public class TopBar extends RelativeLayout implements View.OnClickListener,View.OnFocusChangeListener
{
	private Context mContext;
	
	public View mView;
	
	public RelativeLayout mSearchLayout;
	
	public RelativeLayout mPhoneLayout;
	
	public RelativeLayout mOneLayout;
	
	public RelativeLayout mTwoLayout;
	
	private RelativeLayout mThreeLayout;
	
	private ImageView mImagePhone;
	
	private ImageView mImageOne;
	
	private ImageView mImageTwo;
	
	private ImageView mImageThree;
	
	public TextView mTitle;
	
	/**
	 * Anchor for every popup; while it is null, the login and pay windows are not opened.
	 */
	public View mParentView;
	
	private XboxLoginPopUpWindow loginPopUpWindow; // 登陆的窗口
	
	private XboxPayMainPopWindow xboxPayMainPopWindow; // 支付的窗口
	/**
	 * Up to 10 simultaneous streams on the system audio stream.
	 */
	private SoundPool sp; 
	private int soundId;
	private ImageView mImageOneZero;
	/**
	 * When true, notifyData shows the login title for a logged-out user.
	 */
	public boolean mShow;
	/**
	 * Builds the bar without listeners and without calling notifyData, so its icons do nothing
	 * when clicked and the phone, one and two icons start hidden.
	 */
	public TopBar(Context context)
	{
		super(context);
		this.mContext =  context;
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// The sound is loaded once per bar; a play call made before loading finishes may be
		// silent.
		soundId = sp.load(context, R.raw.shengyin7, 1);
		XboxLoginPopUpWindow.mParentView = mParentView;
		mView = LayoutInflater.from(context).inflate(R.layout.top_bar, null);
		
		mSearchLayout = (RelativeLayout) mView.findViewById(R.id.image_search_layout);
		mPhoneLayout = (RelativeLayout) mView.findViewById(R.id.image_phone_layout);
		mOneLayout = (RelativeLayout) mView.findViewById(R.id.image_one_layout);
		mTwoLayout = (RelativeLayout) mView.findViewById(R.id.image_two_layout);
		
		mThreeLayout = (RelativeLayout) mView.findViewById(R.id.image_three_layout);
		
		mImagePhone = (ImageView) mView.findViewById(R.id.image_phone);
		mImageOne = (ImageView) mView.findViewById(R.id.image_one);
		mImageTwo = (ImageView) mView.findViewById(R.id.image_two);
		mImageThree = (ImageView) mView.findViewById(R.id.image_three);
		
		
		mTitle =  (TextView) DensityUtil.setView(mView, R.id.title, mTitle);
		mPhoneLayout.setVisibility(View.INVISIBLE);
		mOneLayout.setVisibility(View.INVISIBLE);
		mTwoLayout.setVisibility(View.INVISIBLE);
		addView(mView);
	}
	
	/**
	 * Used when the bar is inflated from XML: it sizes views through DensityUtil, wires clicks and
	 * focus sounds, then syncs with the account.
	 */
	public TopBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundId = sp.load(context, R.raw.shengyin7, 1);
		mView = LayoutInflater.from(context).inflate(R.layout.top_bar, null);
		mSearchLayout = (RelativeLayout) DensityUtil.setView(mView, R.id.image_search_layout, mSearchLayout);
		mPhoneLayout = (RelativeLayout) DensityUtil.setView(mView, R.id.image_phone_layout, mPhoneLayout);
		mOneLayout = (RelativeLayout) DensityUtil.setView(mView, R.id.image_one_layout, mOneLayout);
		mTwoLayout = (RelativeLayout) DensityUtil.setView(mView, R.id.image_two_layout, mTwoLayout);
		mThreeLayout = (RelativeLayout) DensityUtil.setView(mView, R.id.image_three_layout, mThreeLayout);
		
		mImagePhone = (ImageView) DensityUtil.setView(mView, R.id.image_phone, mImagePhone);
		mImageOne = (ImageView) DensityUtil.setView(mView, R.id.image_one, mImageOne);
		mImageTwo = (ImageView) DensityUtil.setView(mView, R.id.image_two, mImageTwo);
		mImageThree = (ImageView) DensityUtil.setView(mView, R.id.image_three, mImageThree);
		
		mTitle =  (TextView) DensityUtil.setView(mView, R.id.title, mTitle);
		DensityUtil.setTextSize(mTitle, SDKConstants.TEXT_SIZE_24);
		
		mTitle.setText("登录");
		
		// With this flag set to 1, the one and two icons and the title are hidden.
		if(SDKConstants.TEA_LOGIN_FLAG == 1)
		{
			mOneLayout.setVisibility(View.INVISIBLE);
			mTwoLayout.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
		}
			
		// Only the one and two icons get the focus sound; mThreeLayout gets no listeners at all.
		mPhoneLayout.setOnClickListener(this);
		mTwoLayout.setOnClickListener(this);
		mOneLayout.setOnClickListener(this);
	    mTwoLayout.setOnFocusChangeListener(this);
		mOneLayout.setOnFocusChangeListener(this); 
		
		// Full width, with the height wrapping the inflated bar.
		RelativeLayout.LayoutParams params = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(mView, params);
		
		mSearchLayout.setOnClickListener(this);
		
		// Runs last so that the title and avatar match the account from the start.
		notifyData();
		
	}

	public void notifyData() 
	{
		// Logged in: the title hides and the user's head image loads into the two icon.
		if(Main.userAccount != null)
		{
			mTitle.setVisibility(View.INVISIBLE);
			ImageLoaderUtil.getInstance().downLoadImage(mContext, mImageTwo, Main.userAccount.getUserhead(), false, false, null, null);
		}	
		
		// Logged out: the default icon replaces any head image left from an earlier login.
		if(Main.userAccount == null)
		{
			if(mShow)
			{
				mTitle.setVisibility(View.VISIBLE);
			}
				
			mImageTwo.setImageResource(R.drawable.top_two);
		}
	}
	
	
	
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		// The one icon shows a login tip to guests, a not-open tip to accounts whose isthirdlogin
		// is "1", and the pay popup to everyone else.
		if(id == R.id.image_one_layout)
		{  
			
			if(Main.userAccount == null)
			{
				final XboxTipPopUpWindow tipPopUpWindow = new XboxTipPopUpWindow(mContext);
				tipPopUpWindow.initData("登录提示", "需要先进行用户登陆，才能查看钱包。", "登录");
				tipPopUpWindow.initOnClickLinster(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Without an anchor the tip stays open and nothing else happens.
						if(mParentView !=  null)
						{
							loginPopUpWindow = new XboxLoginPopUpWindow(mContext,mParentView,TopBar.this); // 显示登陆窗口
							loginPopUpWindow.showAtLocation(mParentView,  Gravity.CENTER, 0, 0); // 显示登陆页面
							
							tipPopUpWindow.dismiss();
						}
						
					}
				});
				tipPopUpWindow.showAtLocation(mParentView,  Gravity.CENTER, 0, 0);
				
				
			}else {
				
				// getIsthirdlogin must not return null here, or equals throws.
				if(Main.userAccount != null && Main.userAccount.getIsthirdlogin().equals("1") )
				{	
					final XboxTipPopUpWindow tipPopUpWindow = new XboxTipPopUpWindow(mContext);
					tipPopUpWindow.initData("提示", "此功能暂未开放。", "");
					tipPopUpWindow.initOnClickLinster(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// The account is already logged in, so the button only closes the tip.
							tipPopUpWindow.dismiss();
							
						}
					});
					tipPopUpWindow.showAtLocation(mParentView,  Gravity.CENTER, 0, 0);
					
					
				}else {
					
					if(mParentView !=  null)
					{
						// A fresh pay window is made on every click; the field keeps only the
						// latest one.
						xboxPayMainPopWindow = new XboxPayMainPopWindow(mContext,mParentView);	
						xboxPayMainPopWindow.showAtLocation(mParentView,  Gravity.CENTER, 0, 0);
					}
					
				}
				
				
			}
			
		}else if (id == R.id.image_two_layout) {
	
			// The two icon opens the login window whatever the login state.
			if(mParentView !=  null)
			{
				loginPopUpWindow = new XboxLoginPopUpWindow(mContext,mParentView,TopBar.this); // 显示登陆窗口
				loginPopUpWindow.showAtLocation(mParentView,  Gravity.CENTER, 0, 0); // 显示登陆页面
			}
			
		}else if (id == R.id.image_phone_layout) {
			
			mContext.startActivity(new Intent(mContext,PhoneActivity.class));
			
		}else if (id == R.id.image_search_layout) { // 搜索
			
			mContext.startActivity(new Intent(mContext,SeachActivity.class));	
		}
		
	}
	
	
	 

	/** The sound pool is released with the bar, when its screen's window goes. */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		sp.release();
	}

	@Override
	public void onFocusChange(final View v, boolean hasFocus)
	{
		if(hasFocus){
			// Plays at full left and right volume, with priority 0, no loop and normal rate, each
			// time either wired icon gains focus.
			sp.play(soundId, 1, 1, 0, 0, 1);
		}
		
	}
}
