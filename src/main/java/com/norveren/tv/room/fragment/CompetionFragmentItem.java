/*
 * Shows one group of matches as a two-row, horizontally scrolling grid of cards for a TV remote,
 * and routes a card press by the match's stage. The host activity sets matchModel and
 * positionindex before the view is made. onCreateView builds the grid, and setContentData sizes
 * the columns and attaches BlockAdapter. BlockAdapter creates one ComptetionListBlock per holder
 * and fills it from the MatchEntity at that position. It also points up-focus from top-row cards
 * to this page's tab in the activity's indicator, and every click opens an activity or shows a
 * toast through the attached CompetionActivity.
 */
package com.norveren.tv.room.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.ImageLoaderUtil;
import com.norveren.sdk.util.SDKHelper;
import com.norveren.tv.room.R;
import com.norveren.tv.room.activity.CompetionActivity;
import com.norveren.tv.room.activity.DBDetailActivity;
import com.norveren.tv.room.activity.LiveRoomActivity;
import com.norveren.tv.room.model.MatchEntity;
import com.norveren.tv.room.model.MatchModel;
import com.norveren.tv.room.view.TextViewWidget;

/**
 * Must be attached to a CompetionActivity, because onAttach casts the host and the click handlers
 * and focus wiring use its fields.
 */
public class CompetionFragmentItem extends BaseFragment {
	private BlockAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Number of grid columns, the item count over 2 rounded up; onBindViewHolder reads it.
	 */
	private int totalCol = 0;
	private GridLayoutManager mGridLayoutManager;
	public CompetionActivity mActivity;
	private View mContentView;
	/**
	 * Set by the host before onCreateView, since setContentData and the adapter read its list. If
	 * it is null, setContentData's exception is caught and printed and no adapter is set.
	 */
	public MatchModel matchModel;
	/**
	 * Index of this page's tab in mActivity.mTabIndicator, which top-row cards use as their
	 * up-focus target.
	 */
	public int positionindex;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other type throws ClassCastException here.
		mActivity = (CompetionActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_competion_item,
				container, false);
		mRecyclerView = (RecyclerView) DensityUtil.setView(contentView,
				R.id.recyclerView, mRecyclerView);
		mRecyclerView.setHasFixedSize(true);
		mAdapter = new BlockAdapter();
		mRecyclerView.setHasFixedSize(true);
		// Two spans in horizontal orientation give two rows, and items fill each column top then
		// bottom, so position 0 is top-left and position 1 sits under it.
		mGridLayoutManager = new GridLayoutManager(mActivity, 2);
		mGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mGridLayoutManager);
		// Keeps up to 50 off-screen card views bound before they go to the recycled pool.
		mRecyclerView.setItemViewCacheSize(50);
		// The RecyclerView takes focus itself only when no card wants it, so D-pad focus lands on
		// the cards.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// Runs after the adapter and layout manager exist, because setContentData attaches the
		// adapter to this RecyclerView.
		initData();
		mContentView = contentView;
		return contentView;
	}

	public void initData() {
		setContentData();
	}
	
	@Override
	protected void lazyLoad() {
		
	}

	private void setContentData() {
		try {
			// Rounds up: 6 matches give 3 columns, and 7 give 4 because the last column holds one
			// card.
			if(matchModel.getDatas().size() % 2 ==0){
				totalCol = matchModel.getDatas().size() / 2 ;				
			}else {
				totalCol = matchModel.getDatas().size() / 2 + 1;
			}
			// Clears any cards left from an earlier fill before the adapter is set again.
			mRecyclerView.removeAllViews();
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds space on the left, right and bottom of every item, and on top only for the item at
	 * position 0.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;
			if (parent.getChildPosition(view) == 0) {
				outRect.top = space;
			}
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Written by onBindViewHolder as position modulo totalCol; for example, position 4 with 3
		 * columns gives 1.
		 */
		public int mCol;
		ComptetionListBlock myGameBlock;

		public ViewHolder(View itemView, ComptetionListBlock myGameBlock) {
			super(itemView);
			this.myGameBlock = myGameBlock;
		}
	}

	/**
	 * One match card that inflates its layout once, keeps its widgets, and refills them from mGame
	 * on each bind.
	 */
	class ComptetionListBlock implements View.OnFocusChangeListener{
		private Context mContext;
		public View mView;
		/**
		 * Comes from the adapter's view type, which is 0 for every card because BlockAdapter keeps
		 * the default single type.
		 */
		private int index;
		public RelativeLayout mContentLayout;
		public TextViewWidget mTeam1;
		public TextViewWidget mTeam2;
		public TextViewWidget mName;
		public TextViewWidget mOnline;
		private TextViewWidget mScore;
		private ImageView mImage1;
		private ImageView mImage2;
		
		public MatchEntity mGame;
		public int position;

		public ComptetionListBlock(Context context, int index) {
			this.mContext = context;
			this.index = index;
			// Inflated with no parent, so the RecyclerView supplies the layout params when it adds
			// the view.
			mView = LayoutInflater.from(mContext).inflate(R.layout.activity_competion_block, null);
			mContentLayout = (RelativeLayout) DensityUtil.setView(mView,R.id.content_layout, mContentLayout);
			mTeam1 = (TextViewWidget) DensityUtil.setView(mView,R.id.team1, mTeam1);
			mTeam2 = (TextViewWidget) DensityUtil.setView(mView,R.id.team2, mTeam2);
			mName = (TextViewWidget) DensityUtil.setView(mView,R.id.name, mName);
			mOnline = (TextViewWidget) DensityUtil.setView(mView,R.id.online, mOnline);
			mScore = (TextViewWidget) DensityUtil.setView(mView, R.id.score, mScore);
			mContentLayout.setId(SDKHelper.generateViewId());
			Log.e("ceshi","ComptetionListBlock");
			mImage1 = (ImageView) DensityUtil.setView(mView, R.id.image1,mImage1);
			mImage2 = (ImageView) DensityUtil.setView(mView, R.id.image2,mImage2);
			mView.setId(SDKHelper.generateViewId());
			initUiParams();
		}

		/**
		 * A null listener leaves the current one in place; any other listener replaces it, so a
		 * recycled card acts on the match bound last.
		 */
		public void initOnClickLinster(View.OnClickListener listener) {
			if (listener != null) {
				mContentLayout.setOnClickListener(listener);
			}
		}

		public void initOnFocusListener(View.OnFocusChangeListener listener) {
			if (listener != null) {
				mContentLayout.setOnFocusChangeListener(listener);
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

		}

		public void initData() {
			Log.e("ceshi","initData");
			initUiData();
		}

		private void initUiParams() {
			DensityUtil.setLocalPxSize(mContentLayout);
			DensityUtil.setTextSize(mTeam1, 18);
			DensityUtil.setTextSize(mTeam2, 18);
			DensityUtil.setTextSize(mOnline, 18);
			DensityUtil.setTextSize(mName, 18);
			DensityUtil.setTextSize(mScore, 60);
		}

		private void initUiData() {
			// With no match bound, the card keeps whatever text and images it showed before.
			if (mGame == null) {
				return;
			}
			String stage = mGame.getStage();
			// Stage "0" shows the start time and stages "1" to "3" show fixed labels; any other
			// value leaves the earlier text.
			if ("0".equals(stage)) {
				mOnline.setText(mGame.getStartTime() + "上线"); 
			}else if ("1".equals(stage)) {
				mOnline.setText("比赛进行中");						
			}else if ("2".equals(stage)) {
				mOnline.setText("比赛结束");						
			}else if ("3".equals(stage)) {
				mOnline.setText("比赛录像");						
			}
			ImageLoaderUtil.getInstance().downLoadImage(mContext.getApplicationContext(),
					mImage1, mGame.getTeamIcon1(),
					true,false, null,null);
			ImageLoaderUtil.getInstance().downLoadImage(mContext.getApplicationContext(),
					mImage2, mGame.getTeamIcon2(),
					true,false, null,null);
			mTeam1.setText(mGame.getTeamName1());
			mTeam2.setText(mGame.getTeamName2());
			mName.setText(mGame.getName());
			// Upcoming and live matches show "VS" instead of a score. An empty score clears
			// the text that a recycled view held before.
			if ("0".equals(stage) || "1".equals(stage)) {
				mScore.setText("VS");						
			}else {
				if (!TextUtils.isEmpty(mGame.getScore())) {
					mScore.setText(mGame.getScore());
				} else {
					mScore.setText("");
				}
			}
		}

	}
	
	/**
	 * adapter
	 */
	class BlockAdapter extends RecyclerView.Adapter<ViewHolder> {

		/**
		 * Called once for each new holder; viewType is always 0 here, and the card is built
		 * against mActivity instead of parent's context.
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ComptetionListBlock myGameBlock = new ComptetionListBlock(mActivity, viewType);
			ViewHolder viewHolder = new ViewHolder(myGameBlock.mView,myGameBlock);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			// The entity is captured final so the click handler reads its stage when the card is
			// pressed, not when it is bound.
			final MatchEntity matchEntity = matchModel.getDatas().get(position);
			holder.myGameBlock.mGame = matchEntity;
			holder.myGameBlock.position = position;
			// The stage decides the action. "0" toasts the start time, "1" opens LiveRoomActivity
			// with the room id under "mrid" and ctype "LR", "2" toasts that the match is over, and
			// "3" opens DBDetailActivity with the video type id under "mrid" and ctype "DBT". Any
			// other value does nothing.
			holder.myGameBlock.initOnClickLinster(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String stage = matchEntity.getStage();
					if ("0".equals(stage)) {
						Toast.makeText(mActivity, "比赛将于"+matchEntity.getStartTime()+"开始，敬请期待", Toast.LENGTH_SHORT).show();						
					}else if ("1".equals(stage)) {
						try {
							Intent	intent = new Intent();
							intent.setClass(mActivity,LiveRoomActivity.class);		
							Bundle bundle = new Bundle();
							bundle.putString("mrid", matchEntity.getRoomid());
							bundle.putString("ctype", "LR");
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
							// Applies the zoom animations to this switch; a failure to start is
							// caught and printed.
							mActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if ("2".equals(stage)) {
						Toast.makeText(mActivity, "比赛已结束", Toast.LENGTH_SHORT).show();						
					}else if ("3".equals(stage)) {
						try {
							Intent	intent = new Intent();
							intent.setClass(mActivity,DBDetailActivity.class);		
							Bundle bundle = new Bundle();
							bundle.putString("mrid", matchEntity.getVideoTypeId());
							bundle.putString("ctype", "DBT");
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
							mActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Must run after mGame is set above, because initUiData reads it.
			holder.myGameBlock.initData();
			// totalCol is 0 only when the list is empty, and then no item is bound, so these
			// divisions never run with 0.
			int row = position / totalCol;
			int col = position % totalCol;
			holder.mCol = col;
			// In the two-row grid, even positions are the top row, e.g. 0, 2 and 4, so pressing up
			// from those cards moves focus to this page's tab; a recycled card in the bottom row
			// goes back to the card above.
			col = position % 2;
			if (col == 0) {
				holder.myGameBlock.mContentLayout.setNextFocusUpId(mActivity.mTabIndicator.getTabView(positionindex).getId());						
			} else {
				holder.myGameBlock.mContentLayout.setNextFocusUpId(View.NO_ID);
			}
		}

		@Override
		public int getItemCount() {
			// Each match is one card; the two rows come from the layout manager, not from this
			// count.
			return matchModel.getDatas().size();
		}

	}
}
