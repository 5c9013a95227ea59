/*
 * Builds one tile of a live-type list from an inflated layout: a poster, a name label and a dimmed
 * name band over it. The owner creates it with an index, sets the public mGame and position, then
 * calls initData to fill the poster, name, rank badge and content description. Click and focus
 * listeners are passed in and attached to the content layout. showText plays a grow-and-fade-in
 * animation on the name band.
 */
package com.norveren.tv.room.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.ImageLoaderUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.sdk.util.SDKHelper;
import com.norveren.tv.room.R;
import com.norveren.tv.room.model.LiveType;

public class LiveTypeListBlock implements View.OnFocusChangeListener
{
	/**
	 * Rank in the list; values 0, 1 and 2 pick the top-left badge in initUiData.
	 */
	public int position;
	
	/**
	 * Fixed at construction and written into the content description.
	 */
	private int index;

	private Context mContext;
	
	public View mView; // 动画模块的根
	
	public RelativeLayout mContentLayout;
	
	private RelativeLayout mAppNameLayout; //  名称的布局
	
	private RelativeLayout mBgAppNameLayout;  // 背景名称的布局		
	
	private ImageView mAppPoster; // 当前的app的小海报
	
	public TextViewWidget mAppText; // 显示的当前应用的名称
	
	private TextViewWidget mBgAppText;	// 背景的app name
	
	public LiveType mGame;
	
	private ImageView mLeftTopImage; // 左上角的图片
	
	public LiveTypeListBlock(Context context,int index)
	{
		this.mContext = context;
		this.index = index;
		mView = LayoutInflater.from(context).inflate(R.layout.activity_app_livetype_block_two, null);
		mContentLayout = (RelativeLayout) mView.findViewById(R.id.content_layout);
		mAppNameLayout = (RelativeLayout) mView.findViewById(R.id.appname_layout);
		
		mAppPoster = (ImageView) DensityUtil.setView(mView, R.id.app_post,mAppPoster);
		mAppText = (TextViewWidget) DensityUtil.setView(mView, R.id.name,mAppText);
		mBgAppNameLayout = (RelativeLayout) DensityUtil.setView(mView, R.id.bg_appname_layout,mBgAppNameLayout);	
		mBgAppText = (TextViewWidget) DensityUtil.setView(mView, R.id.bg_name,mBgAppText);
		
		mContentLayout.setId(SDKHelper.generateViewId());	
 
		mBgAppNameLayout.setBackgroundColor(Color.parseColor("#c0000000"));
		mBgAppNameLayout.setVisibility(View.VISIBLE);
		
		mLeftTopImage = (ImageView) mView.findViewById(R.id.left_top_image);
		
		mAppText.setVisibility(View.VISIBLE);
		
		initUiParams();
		
	}
	
	public void initOnClickLinster(View.OnClickListener listener)
	{
		// A null listener is ignored, so any listener set earlier stays in place.
		if(listener != null)
		mContentLayout.setOnClickListener(listener);
	}
	 
	public void initOnFocusListener(View.OnFocusChangeListener listener)
	{
		if(listener != null)
			mContentLayout.setOnFocusChangeListener(listener);
	}
	
	/**
	 * Left empty: the block never registers itself, and focus handling arrives through
	 * initOnFocusListener instead.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
	}
	
	public void showText() 
	{
		AnimationSet animSet = new AnimationSet(true);
		float x2 = 1.0f;
		float y2 = 1.0f;
		
		// The start scale is the name layout's share of its parent. For example, width 200 in a
		// 400-wide parent gives 0.5, which grows to 1.0. Sizes are only known after layout; with
		// both at 0 the ratio is NaN.
		float x1 = (float)mAppNameLayout.getWidth() / (float)((View)mAppNameLayout.getParent()).getWidth();
		float y1 = (float)mAppNameLayout.getHeight() / (float)((View)mAppNameLayout.getParent()).getHeight();
		
		// The pivot is the centre of the name layout, taken from its x and y plus half its size.
		float px = mAppNameLayout.getX() +mAppNameLayout.getWidth() / 2;
		float py = mAppNameLayout.getY() + mAppNameLayout.getHeight() / 2;
		
		//x1,x2 y1,y2  分别是横纵坐标，由一开始的值，经伸缩到1,1
		//px 为当前渐变点的横坐标  py 为当前渐变的纵坐标
		
		ScaleAnimation anim =new ScaleAnimation(x1, x2, y1, y2, px, py);
		anim.setDuration(300);
		
		// The fade ends after 100 ms, well before the 300 ms scale, so the band is opaque for most
		// of its growth.
		AlphaAnimation alphAnim = new AlphaAnimation(0.2f, 1.0f);
		alphAnim.setDuration(100);
		
		animSet.addAnimation(anim);
		animSet.addAnimation(alphAnim);
		
		
		mBgAppNameLayout.startAnimation(animSet); // 开始显示动画
		mBgAppNameLayout.setBackgroundColor(Color.parseColor("#c0000000"));
		mBgAppNameLayout.setVisibility(View.VISIBLE);
		mAppText.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 */
	public void initData()
	{
		// Does nothing until mGame has been set.
		initUiData();  // 初始化页面数据
	}
	
	
	private void initUiParams()
	{   // 设置文字显示视图
		DensityUtil.setLocalPxSize(mContentLayout);	
		DensityUtil.setTextSize(mAppText, SDKConstants.TEXT_SIZE_24);
		DensityUtil.setTextSize(mBgAppText, SDKConstants.TEXT_SIZE_24);
	}
	
	private void initUiData()
	{
		if(mGame != null)
		{		
			// The videoid is appended only when present. For example, gtypeid 3, ctype 1, index 4
			// and videoid "v9" give "3;1;4;v9", while an empty videoid gives "3;1;4".
			String videoidPart = TextUtils.isEmpty(mGame.getVideoid()) ? "" : ";"+mGame.getVideoid();
			
			mContentLayout.setContentDescription(mGame.getGtypeid()+";"+mGame.getCtype()+";"+index+videoidPart);
			
			//==设置点方大的上的海报
			ImageLoaderUtil.getInstance().downLoadImage(mContext.getApplicationContext(), mAppPoster,
					mGame.getBgimage(), true,false, null, null);
			
			if(SDKHelper.isNotBlank(mGame.getGtname()))
				  mAppText.setText(mGame.getGtname());
			
			// Positions beyond 2 leave the badge from the layout untouched.
			if(position == 0)
				mLeftTopImage.setImageResource(R.drawable.top_1);
			if(position == 1)
				mLeftTopImage.setImageResource(R.drawable.top_2);
			if(position == 2)
				mLeftTopImage.setImageResource(R.drawable.top_3);
		}
	}
	
}
