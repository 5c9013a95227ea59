/*
 * Shows a four-column grid of LiveType entries for one category that can be moved through by
 * focus, and opens a detail screen when an entry is clicked. onCreate takes the category id and
 * type from intent extras, or from an id query parameter on the intent's data. The type picks the
 * request: "PHB" runs the ranking request and any other value runs the live-type request. Each
 * success path replaces mGamedatas and typename, then calls setContentData, which attaches
 * BlockAdapter. BlockAdapter wraps each entry in a LiveTypeListBlock whose clicks return to
 * onClick, which turns the clicked view's content description into extras for the next screen.
 */
package com.norveren.tv.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norveren.sdk.model.Device;
import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.AppLoadActivity;
import com.norveren.tv.room.MyApplication;
import com.norveren.tv.room.R;
import com.norveren.tv.room.model.LiveType;
import com.norveren.tv.room.net.InfoAPIVideorankinglist;
import com.norveren.tv.room.net.InfoGetalllivetype;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.util.HttpUtil;
import com.norveren.tv.room.view.LiveTypeListBlock;
import com.norveren.tv.room.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click and focus listener for every grid cell; the focus callback is empty, so only
 * clicks have an effect.
 */
public class DBTableSimpleActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

	private RecyclerView mRecyclerView;
	BlockAdapter mAdapter;

	public int mRowNum = 1;

	GridLayoutManager mGridLayoutManager;

	private RelativeLayout mContentLayout;

	/**
	 * Backing list for BlockAdapter; it starts empty in onCreate and each successful response
	 * replaces it whole rather than appending to it.
	 */
	private List<LiveType> mGamedatas;

	private String mrid;
	private String ctype;

	private TextView mTitle;

	private String typename;
	
	/**
	 * Cleared on the first bind of position 0, so the initial focus request happens at most once
	 * for this activity, even if the adapter is attached again.
	 */
	private boolean isfirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initScreen();
		// When SCREEN_WIDTH is 0 the app is exited and AppLoadActivity is started instead, with
		// FLAG_ACTIVITY_NO_HISTORY so it is not kept in the back stack; none of this screen's
		// views are created on this path.
		if (SDKConstants.SCREEN_WIDTH == 0) {
			MyApplication.getInstance().exit();
			Intent intent = new Intent(this, AppLoadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			finish();
		} else {
			mrid = getIntent().getStringExtra("mrid");
			ctype = getIntent().getStringExtra("ctype");
			Log.d("TEA", "ctype: " +ctype);
			// A data URI with an id parameter overrides the extras: for example ?id=12 gives mrid
			// "12" and ctype "DBT", so the live-type request runs rather than the ranking one.
			if(getIntent().getData() != null) {
				String id = getIntent().getData().getQueryParameter("id");
				if(id != null) {
					mrid = id;
					ctype = "DBT";
				}
			}
			if(mrid == null) finish();
			mGamedatas = new ArrayList<LiveType>();

			setContentView(R.layout.activity_dianbo_tablesimple);


			mContentLayout = (RelativeLayout) findViewById(R.id.content_layout);

			mRecyclerView = (RecyclerView)DensityUtil.setView(this, R.id.recyclerView, mRecyclerView);
			mRecyclerView.setHasFixedSize(true);
			mAdapter = new BlockAdapter();
			mRecyclerView.setHasFixedSize(true);

			// Four columns; onBindViewHolder computes each cell's column as position % 4, so the
			// two values must change together.
			mGridLayoutManager = new GridLayoutManager(this, 4);
			mRecyclerView.setLayoutManager(mGridLayoutManager);

			// FOCUS_AFTER_DESCENDANTS lets cells take focus before the RecyclerView itself, which
			// D-pad movement between cells needs; the view cache keeps up to 50 off-screen cells
			// bound.
			mRecyclerView.setDescendantFocusability (ViewGroup.FOCUS_AFTER_DESCENDANTS);
			mRecyclerView.setItemViewCacheSize(50);

			mTitle = (TextView) DensityUtil.setView(this, R.id.title, mTitle);

			initUiParams();
			// Calling equals on the literal also handles a null ctype, which takes the live-type
			// branch.
			if("PHB".equals(ctype)){
				queryVideorankinglist(ctype, mrid);
			}else{
				queryLiveType(ctype, mrid);
			}
		}
	}



	private void initTopBar() {
		TopBar topBar = (TopBar) this.findViewById(R.id.topBar);

		topBar.mPhoneLayout.setVisibility(View.INVISIBLE);
		topBar.mOneLayout.setVisibility(View.INVISIBLE);
		topBar.mTwoLayout.setVisibility(View.INVISIBLE);
		topBar.mTitle.setVisibility(View.INVISIBLE);
		DensityUtil.setLocalPxMargin(topBar);
		topBar.setVisibility(View.VISIBLE);
	}

	private void initUiParams() {

		initTopBar();

		DensityUtil.setLocalPxSize(mContentLayout);
		DensityUtil.setLocalPxMargin(mContentLayout);

		DensityUtil.setTextSize(mTitle, 50);
	}



	/**
	 * A null or empty list returns before the adapter is attached, so the grid and title keep
	 * their earlier state; otherwise the adapter is attached or reattached and every row is
	 * redrawn.
	 */
	private void setContentData() {

		if (mGamedatas == null || mGamedatas.size() == 0) {
			return;
		}

		mTitle.setText(typename);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * ctype is always "PHB" here. Status 0 fills the grid, and 90, 93 and
	 * 91 show fixed messages. Any other status shows the server's msg.
	 */
	protected void queryVideorankinglist(String ctype, String typeid) {

		Device device = new Device(this);
		// The progress dialog opened here is closed first thing in the callback, whatever status
		// comes back.
		showProgressDialog();
		InfoAPIVideorankinglist request = new InfoAPIVideorankinglist(device.getDeviceid(), ctype, typeid);
		// 处理服务返回数据过程
		new CustomHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				int status = response.status;

				switch (status) {
					case SDKConstants.API_HTTP_SUCCESS_STATUS: {
						InfoAPIVideorankinglist.InfoAPIVideorankinglistResponse newResponse = (InfoAPIVideorankinglist.InfoAPIVideorankinglistResponse) response;

						Log.e("ceshi", "queryVideorankinglist="+newResponse.mList.size());
						mGamedatas = newResponse.mList;
						typename ="排行榜";
						
						setContentData();

						break;
					}
					case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
						HttpUtil.showHttpError(DBTableSimpleActivity.this,SDKConstants.ERROR_SERVER_CONNECT_STATUS, "当前网络不稳定，请稍后重试。客服电话：400-0000-000", Toast.LENGTH_LONG);

						break;

					case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
						HttpUtil.showHttpError(DBTableSimpleActivity.this,SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, "服务器连接超时", Toast.LENGTH_LONG);

						break;

					case SDKConstants.ERROR_HTTP_JSON_STATUS: {
						HttpUtil.showHttpError(DBTableSimpleActivity.this,SDKConstants.ERROR_HTTP_JSON_STATUS, "服务器数据解析错误", Toast.LENGTH_LONG);

						break;
					}

					default: {
						HttpUtil.showHttpError(DBTableSimpleActivity.this,status, response.msg, Toast.LENGTH_LONG);

						break;
					}
				}
			}
		});

		CustomRestClient.execute(request);
	}



	/**
	 * Same flow as queryVideorankinglist, except that the title is taken from the response's
	 * typename instead of a fixed string.
	 */
	protected void queryLiveType(String ctype, String typeid) {

		Device device = new Device(this);
		showProgressDialog();
		InfoGetalllivetype request = new InfoGetalllivetype(device.getDeviceid(), ctype, typeid);
		// 处理服务返回数据过程
		new CustomHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				int status = response.status;

				switch (status) {
					case SDKConstants.API_HTTP_SUCCESS_STATUS: {
						InfoGetalllivetype.InfoGetalllivetypeResponse newResponse = (InfoGetalllivetype.InfoGetalllivetypeResponse) response;

						mGamedatas = newResponse.mList;
						typename = newResponse.typename;
						setContentData();

						break;
					}

					case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
						HttpUtil.showHttpError(DBTableSimpleActivity.this,SDKConstants.ERROR_SERVER_CONNECT_STATUS, "当前网络不稳定，请稍后重试。客服电话：400-0000-000", Toast.LENGTH_LONG);

						break;

					case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
						HttpUtil.showHttpError(DBTableSimpleActivity.this,SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, "服务器连接超时", Toast.LENGTH_LONG);

						break;

					case SDKConstants.ERROR_HTTP_JSON_STATUS: {
						HttpUtil.showHttpError(DBTableSimpleActivity.this,SDKConstants.ERROR_HTTP_JSON_STATUS, "服务器数据解析错误", Toast.LENGTH_LONG);

						break;
					}

					default: {
						HttpUtil.showHttpError(DBTableSimpleActivity.this,status, response.msg, Toast.LENGTH_LONG);

						break;
					}
				}
			}
		});

		CustomRestClient.execute(request);
	}

	/**
	 * Holds the LiveTypeListBlock whose root view is this item view, so binding can reach the
	 * block's fields and views.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View v, LiveTypeListBlock block) {
			super(v);
			myGameBlock = block;
		}

		public int mCol;
		LiveTypeListBlock myGameBlock;
	}

	class BlockAdapter extends RecyclerView.Adapter<ViewHolder> {

		@Override
		public int getItemCount() {
			return mGamedatas.size();
		}

		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, int i) {
			LiveType liveType = mGamedatas.get(i);

			// Column index from 0 to 3; for example position 9 gives 9 % 4 = 1, the second column.
			int col = (i % 4);
			viewHolder.mCol = col;

			viewHolder.myGameBlock.mGame = liveType;

			viewHolder.myGameBlock.position = i;

			// Listeners are attached again on every bind because a holder can be reused for
			// another entry; initData runs after mGame and position are set, so it sees the new
			// entry.
			viewHolder.myGameBlock.initOnClickLinster(DBTableSimpleActivity.this);
			viewHolder.myGameBlock.initOnFocusListener(DBTableSimpleActivity.this);
			viewHolder.myGameBlock.initData();


			viewHolder.myGameBlock.mContentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean isFocus) {
					if(isFocus){
						viewHolder.myGameBlock.mAppText.setSelected(true);
					}
					else{
						viewHolder.myGameBlock.mAppText.setSelected(false);
					}
				}
			});


			// Gives the first cell focus on its first bind only, so remote navigation has a
			// starting point.
			if(isfirst && i == 0){
				isfirst = false;
				viewHolder.myGameBlock.mContentLayout.requestFocus();
			}
		}



		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
			LiveTypeListBlock block = new LiveTypeListBlock(DBTableSimpleActivity.this, i);
			return new ViewHolder(block.mView, block);
		}

	}


	@Override
	public void onClick(View v) {

		// Appending "" turns a null description into the text "null". The text is split on ';' and
		// must have at least two fields, mrid then ctype. With exactly four fields the fourth
		// becomes roomid and the third is not read. For example "7;DBT" gives mrid 7 and ctype
		// DBT.
		String content =  v.getContentDescription() + "";

		String[] modelInfo = content.split(";");

		Log.d("TEA", modelInfo[0] + ";" + modelInfo[1]);
		try{
			Intent intent = setDBDIntent();

			Bundle bundle = new Bundle();
			bundle.putString("mrid", modelInfo[0]);
			bundle.putString("ctype", modelInfo[1]);
			if(modelInfo.length == 4) {
				Log.d("TEA", modelInfo[3]);
				bundle.putString("roomid", modelInfo[3]);
			}

			intent.putExtras(bundle);
			// Blocks the calling thread for 200 ms before starting the detail screen; an
			// interruption goes to the catch below, and then no screen is opened.
			Thread.sleep(200);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclasses can override this to send clicks to a different detail activity; onClick adds the
	 * same extras either way.
	 */
	protected Intent setDBDIntent() {
		return new Intent(this, DBDetailActivity.class);
	}


	public void clearMemory(){

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("ceshi", "onDestroy");
		clearMemory();
	}



	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

}
