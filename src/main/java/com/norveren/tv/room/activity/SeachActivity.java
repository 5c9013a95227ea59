/*
 * Runs a TV search screen where the user builds a query by clicking keys of an on-screen letter or
 * digit grid, and every non-empty change to the query text sends a search request. A reply fills
 * two lists: the right list holds an aggregate "全部" entry followed by the reply's categories, and
 * the middle list holds the items of the right-list entry that last took focus. `datasRight` and
 * `datasMiddle` are shared by `queryResult`, both adapters and the focus listeners, and they are
 * replaced rather than cleared on each query. The key grid can only be built after the first
 * layout pass, because cell widths come from the measured grid width. Clicking a middle item opens
 * `DBDetailActivity` with that item's id and ctype.
 */
package com.norveren.tv.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveren.sdk.model.Device;
import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.MyApplication;
import com.norveren.tv.room.R;
import com.norveren.tv.room.model.SearchResult;
import com.norveren.tv.room.net.InfoAPISearchvideo;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.view.FocusLineLayoutManager;
import com.norveren.tv.room.view.MyViewHolderRight;
import com.norveren.tv.room.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class SeachActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private RelativeLayout mLeftParent;
	private RelativeLayout mRightParent;
	private RelativeLayout mCenterParent;
	private LinearLayout mBottomLayout;
	private LayoutInflater inflater;
	private TextView mTitleOne;
	private TextView mTitleTwo;
	private TextView mTitleThree;
	private GridLayout mGridLayout;
	/**
	 * When true the grid shows `mNumData` instead of `mCharData`; `onClick` on the switch key
	 * flips it and rebuilds the grid.
	 */
	private boolean isNumber = false;

	/**
	 * 26 keys at 5 per row give 6 rows, and the last row holds only "Z" (index 25 → row 5, column
	 * 0); the 10 digits fill exactly 2 rows.
	 */
	private String[] mCharData = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private String[] mNumData = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9" };
	/**
	 * Measured width of the grid in pixels, set once after the first layout; it stays 0 until
	 * then, which would give zero-width cells.
	 */
	private int mGridLayoutWidth;
	/**
	 * Reassigned for every inflated key, so after the grid is built this field and `mLine` point
	 * at the last key's views only.
	 */
	private TextView mCharText;
	private TextView mTextOne;
	private TextView mTextTwo;
	private TextView mTextThree;
	private TextView mTextFour;
	private TextView mEditText;
	private RelativeLayout mSwitchParent;
	private RelativeLayout mCleanParent;
	private RelativeLayout mDeleteParent;
	private TextView mSwitch;
	private TextView mClean;
	private TextView mDelete;
	private View mLine;
	private View mLine1;
	private HomeAdapter adapter;
	/**
	 * Raw category list from the latest successful reply; each category's children are the
	 * searchable items.
	 */
	private List<SearchResult> datas;
	/**
	 * Backing list of the middle adapter; it is replaced by a new query and swapped for a
	 * category's own children list when a right-list entry gains focus.
	 */
	private List<SearchResult> datasMiddle;
	private List<SearchResult> datasRight;
	private RecyclerView mResultParent;
	private RecyclerView mResultParentRight;
	private View mLineOne;
	private View mLineTwo;
	private View mLineThree;
	private HomeAdapterRight adapterRight;
	public List<MyViewHolderRight> holdersRight;
	/**
	 * Adapter position of the right-list entry that last gained focus, used as the target when
	 * DPAD_RIGHT is pressed in the middle list.
	 */
	private int mCurrentPositionRight;
	private RelativeLayout mDefaultParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		datas = new ArrayList<SearchResult>();
		datasMiddle = new ArrayList<SearchResult>();
		datasRight = new ArrayList<SearchResult>();
		holdersRight = new ArrayList<MyViewHolderRight>();

		setContentView(R.layout.activity_seach);

		MyApplication.getInstance().addActivity(this);

		inflater = LayoutInflater.from(this);
		initTopBar();

		initUIParams();

		// Widths are 0 before layout, so the grid build waits for the first global layout and then
		// unregisters itself so the grid is built only once here.
		final ViewTreeObserver vto = mCenterParent.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mGridLayoutWidth = mGridLayout.getWidth();
				mCenterParent.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				initGridLayout();
			}
		});

		adapter = new HomeAdapter();
		adapter.setHasStableIds(true);
		adapterRight = new HomeAdapterRight();
	}

	/**
	 * Shows the progress dialog, empties both lists, and then sends a search for the keyword and
	 * device id; the callback dismisses the dialog for every status, but only a success reply for
	 * the current lists fills them.
	 */
	private void queryResult(String keyword) {
		showProgressDialog();
		Log.e("ceshi", "queryResult=" + keyword);
		// Both lists are replaced before the request is sent. The adapters read these fields
		// directly on every bind and count, so they are told at once.
		datasMiddle = new ArrayList<SearchResult>();
		datasRight = new ArrayList<SearchResult>();
		adapter.notifyDataSetChanged();
		adapterRight.notifyDataSetChanged();
		// A reply fills only the lists of its own query; once a newer query has replaced them
		// it is dropped.
		final List<SearchResult> queryRight = datasRight;
		Device mDevice = new Device(this);
		InfoAPISearchvideo apiSearchvideo = new InfoAPISearchvideo(
				mDevice.getDeviceid(), keyword);

		new CustomHttpResponseHandler(apiSearchvideo,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(
							BasicResponse basicResponse) {

						dismissProgressDialog();

						switch (basicResponse.status) {

						case SDKConstants.API_HTTP_SUCCESS_STATUS:
							// Example: typing "L" then "LS" replaces `datasRight` twice; if the
							// "L" reply arrives last, its captured list no longer matches and it
							// is ignored.
							if (queryRight != datasRight) {
								break;
							}
							InfoAPISearchvideo.InfoAPISearchvideoResponse response = (InfoAPISearchvideo.InfoAPISearchvideoResponse) basicResponse;
							if (response.mList != null) {
								datas = response.mList;
								// Builds one aggregate entry whose children are all categories'
								// children concatenated; for categories with 3 and 2 children it
								// shows as "全部(5)" at right-list position 0.
								SearchResult resultAll = new SearchResult();
								if (datas.size() > 0) {
									mTitleThree.setText("全部分类");
								}
								// An empty category list only changes the title; the lists stay
								// empty from the reset in `queryResult`. A null list changes
								// nothing at all.
								if (datas.size() == 0) {
									mTitleThree.setText("暂无相关内容");
									mDefaultParent.setVisibility(View.INVISIBLE);
								} else {
									for (int i = 0; i < datas.size(); i++) {

										SearchResult result = datas.get(i);
										resultAll.setName("全部");
										List<SearchResult> children = result
												.getChildren();
										resultAll.getChildren().addAll(children);
									}
									resultAll.setSize(resultAll.getChildren()
											.size() + "");
									datasRight.add(resultAll);

									// Fills the right list after the aggregate entry, and fills
									// the middle list with every child, so at first the middle
									// list shows the same items as "全部".
									for (int i = 0; i < datas.size(); i++) {
										SearchResult result = datas.get(i);
										List<SearchResult> children = result
												.getChildren();
										datasRight.add(result);
										datasMiddle.addAll(children);
									}
									initResultData();
								}
							}
							break;
						default:
							break;
						}
					}

				});
		CustomRestClient.execute(apiSearchvideo);
	}

	/**
	 * Hides the two top-bar layouts and the title, leaving only the bar itself visible.
	 */
	private void initTopBar() {
		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.mOneLayout.setVisibility(View.INVISIBLE);
		topBar.mTwoLayout.setVisibility(View.INVISIBLE);
		topBar.mTitle.setVisibility(View.INVISIBLE);
		DensityUtil.setLocalPxMargin(topBar);
		topBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears any existing keys first so switching modes does not stack a second set of keys in the
	 * grid.
	 */
	private void initGridLayout() {
		if (mGridLayout != null) {
			mGridLayout.removeAllViews();
		}

		if (isNumber) {
			createGridLayoutItem(mNumData);
		} else {
			createGridLayoutItem(mCharData);
		}
	}

	/**
	 * 创建GridLayout布局的各个item容器
	 * 
	 * @param data
	 */
	private void createGridLayoutItem(String[] data) {
		int totalColumn = 5; // 最多显示列数
		for (int i = 0; i < data.length; i++) {
			// Lays keys out row-major; e.g. index 12 ("M") gets column 12 % 5 = 2 and row 12 / 5 =
			// 2, the centre of the letter grid.
			int moduleCol = i % totalColumn;
			int moduleRow = i / totalColumn;
			GridLayout.Spec rowSpec = GridLayout.spec(moduleRow, 1);
			GridLayout.Spec columnSpec = GridLayout.spec(moduleCol, 1);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams(
					rowSpec, columnSpec);
			// Column 4 is the last of the five columns, so only the rightmost key of each row gets
			// the 72 px right margin.
			if (moduleCol == 4) {
				params.rightMargin = 72;
			}
			// Each cell takes a fifth of the measured grid width, e.g. a 1000 px grid gives 200 px
			// cells.
			params.width = (mGridLayoutWidth / totalColumn);
			params.topMargin = 0;
			params.bottomMargin = 20;

			View view = inflater.inflate(R.layout.seach_item_char, null);
			mCharText = (TextView) DensityUtil.setView(view, R.id.charText,
					mCharText);
			mLine = DensityUtil.setView(view, R.id.line, mLine);
			DensityUtil.setTextSize(mCharText, SDKConstants.TEXT_SIZE_36);
			mCharText.setTextColor(getResources().getColor(
					R.color.text_gray_666666));
			mCharText.setText(data[i]);

			// The activity itself is each key's focus and click listener; both handlers find the
			// key by its `charText` and `line` children.
			view.setOnFocusChangeListener(this);
			view.setOnClickListener(this);
			// Only the letter grid contains "M", so initial focus lands there; the digit grid
			// requests no focus.
			if ("M".equals(data[i])) {
				view.requestFocus();
			}
			DensityUtil.setLocalPxMargin(view);
			DensityUtil.setLocalPxPaddingMargin(view);
			DensityUtil.setLocalPxSize(view);
			mGridLayout.addView(view, params);
		}

	}

	// 数据请求成功，绑定数据到结果列表
	private void initResultData() {

		// Adapters are attached again on every successful reply, and `mCurrentPositionRight`
		// resets to 0 so the next DPAD_RIGHT from the middle list goes to the "全部" entry.
		mResultParent.setAdapter(adapter);
		mRightParent.setVisibility(View.VISIBLE);
		mResultParentRight.setAdapter(adapterRight);
		adapter.notifyDataSetChanged();
		adapterRight.notifyDataSetChanged();
		mDefaultParent.setVisibility(View.INVISIBLE);
		mCurrentPositionRight = 0;
	}

	private void initUIParams() {
		// Looks up every view once and keeps it in a field; everything later in this method
		// assumes these lookups found their views.
		mLine = DensityUtil.setView(this, R.id.line, mLine);
		mLineOne = DensityUtil.setView(this, R.id.lineOne, mLineOne);
		mLineTwo = DensityUtil.setView(this, R.id.lineTwo, mLineTwo);
		mLineThree = DensityUtil.setView(this, R.id.lineThree, mLineThree);
		mLine1 = DensityUtil.setView(this, R.id.line1, mLine1);
		mTitleOne = (TextView) DensityUtil
				.setView(this, R.id.titleOne, mTitleOne);
		mTitleTwo = (TextView) DensityUtil
				.setView(this, R.id.titleTwo, mTitleTwo);
		mTextOne = (TextView) DensityUtil.setView(this, R.id.textOne, mTextOne);
		mTextTwo = (TextView) DensityUtil.setView(this, R.id.textTwo, mTextTwo);
		mTextThree = (TextView) DensityUtil.setView(this, R.id.textThree,
				mTextThree);
		mTextFour = (TextView) DensityUtil
				.setView(this, R.id.textFour, mTextFour);
		mSwitch = (TextView) DensityUtil.setView(this, R.id.swith, mSwitch);
		mClean = (TextView) DensityUtil.setView(this, R.id.clean, mClean);
		mDelete = (TextView) DensityUtil.setView(this, R.id.delete, mDelete);
		mResultParent = (RecyclerView) DensityUtil.setView(this,
				R.id.recyclerView, mResultParent);
		mResultParentRight = (RecyclerView) DensityUtil.setView(this,
				R.id.recyclerView2, mResultParentRight);
		mEditText = (TextView) DensityUtil.setView(this, R.id.seach_content,
				mEditText);

		mLeftParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.left_parent, mLeftParent);
		mCenterParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.center_parent, mCenterParent);
		mBottomLayout = (LinearLayout) DensityUtil.setView(this,
				R.id.bottom_layout, mBottomLayout);
		mGridLayout = (GridLayout) DensityUtil.setView(this, R.id.gridLayout,
				mGridLayout);
		mSwitchParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.swith_parent, mSwitchParent);
		mCleanParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.clean_parent, mCleanParent);
		mDeleteParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.delete_parent, mDeleteParent);
		mRightParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.right_parent, mRightParent);
		mTitleThree = (TextView) DensityUtil.setView(this, R.id.titleThree,
				mTitleThree);

		mDefaultParent = (RelativeLayout) DensityUtil.setView(this,
				R.id.defaule_parent, mDefaultParent);

		// The middle list has no item animator and caches up to 50 item views, while the right
		// list keeps the default animator.
		mResultParent.setLayoutManager(new FocusLineLayoutManager(this));
		mResultParent.setHasFixedSize(true);
		mResultParent.setItemViewCacheSize(50);
		mResultParent.setItemAnimator(null);

		mResultParentRight
				.setLayoutManager(new FocusLineLayoutManager(this));
		mResultParentRight.setHasFixedSize(true);
		mResultParentRight.setItemAnimator(new DefaultItemAnimator());

		// The switch, clean and delete keys each show the white text colour and an underline while
		// focused and go back to gray when focus leaves.
		mSwitchParent.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mSwitch.setTextColor(getResources().getColor(
							R.color.text_white_f0f0f0));
					mLineOne.setVisibility(View.VISIBLE);
				} else {
					mSwitch.setTextColor(getResources().getColor(
							R.color.text_gray_666666));
					mLineOne.setVisibility(View.INVISIBLE);
				}
			}
		});

		mCleanParent.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mClean.setTextColor(getResources().getColor(
							R.color.text_white_f0f0f0));
					mLineTwo.setVisibility(View.VISIBLE);
				} else {
					mClean.setTextColor(getResources().getColor(
							R.color.text_gray_666666));
					mLineTwo.setVisibility(View.INVISIBLE);
				}
			}
		});

		mDeleteParent.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mDelete.setTextColor(getResources().getColor(
							R.color.text_white_f0f0f0));
					mLineThree.setVisibility(View.VISIBLE);
				} else {
					mDelete.setTextColor(getResources().getColor(
							R.color.text_gray_666666));
					mLineThree.setVisibility(View.INVISIBLE);
				}
			}
		});

		mSwitchParent.setOnClickListener(this);
		mCleanParent.setOnClickListener(this);
		mDeleteParent.setOnClickListener(this);

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			// Every non-empty text change, whether from a key, delete or clear, triggers a new
			// search; empty text sends nothing, so the lists keep the last results.
			@Override
			public void afterTextChanged(Editable arg0) {
				Log.e("ceshi", "afterTextChanged#########=");
				String keyword = mEditText.getText().toString();
				if (!keyword.equals("")) {
					queryResult(keyword);
				}
			}
		});
		DensityUtil.setTextSize(mEditText, SDKConstants.TEXT_SIZE_36);
		DensityUtil.setTextSize(mTitleOne, SDKConstants.TEXT_SIZE_48);
		mTitleOne.setText("搜索");
		DensityUtil.setTextSize(mTitleTwo, SDKConstants.TEXT_SIZE_36);
		mTitleTwo.setText("你可能在找？");
		DensityUtil.setTextSize(mTitleThree, SDKConstants.TEXT_SIZE_36);
		mTitleThree.setText("");
		DensityUtil.setTextSize(mSwitch, SDKConstants.TEXT_SIZE_48);
		mSwitch.setText("123");
		DensityUtil.setTextSize(mClean, SDKConstants.TEXT_SIZE_48);
		mClean.setText("清除");
		DensityUtil.setTextSize(mDelete, SDKConstants.TEXT_SIZE_48);
		mDelete.setText("删除");
		DensityUtil.setTextSize(mTextOne, SDKConstants.TEXT_SIZE_36);
		mTextOne.setText("支持ABC/123键盘");
		DensityUtil.setTextSize(mTextTwo, SDKConstants.TEXT_SIZE_36);
		mTextTwo.setText("支持首字母搜索");
		DensityUtil.setTextSize(mTextThree, SDKConstants.TEXT_SIZE_36);
		mTextThree.setText("如《炉石传说》，首字母LSCS");
		DensityUtil.setTextSize(mTextFour, SDKConstants.TEXT_SIZE_36);
		mTextFour.setText("支持主播搜索如：示例主播");

		// The right list starts unable to take focus into its items; a middle item gaining focus
		// unblocks it, and any grid key gaining focus blocks it again.
		mResultParentRight
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The switch label names the mode you switch to next: "123" while letters are shown, "ABC"
		// while digits are shown.
		if (id == R.id.swith_parent) {
			if (isNumber) {
				isNumber = false;
				initGridLayout();
				mSwitch.setText("123");
			} else {
				isNumber = true;
				initGridLayout();
				mSwitch.setText("ABC");
			}
		} else if (id == R.id.clean_parent) {
			// Clearing to empty sends no request, so the old results stay on screen.
			mEditText.setText("");
		} else {
			if (id == R.id.delete_parent) {
				// Removes the last character, e.g. "LSCS" → "LSC", which in turn runs a search for
				// "LSC"; one character becomes empty text and runs no search.
				String content = mEditText.getText().toString();
				if (content != null && content.length() > 1) {
					mEditText.setText(content.substring(0, content.length() - 1));
					return;
				}
				if (content != null && content.length() == 1) {
					mEditText.setText("");
					return;
				}
			}
			// Handles both grid keys and a delete click on empty text; only a view that has both a
			// `charText` and a `line` child appends its label to the query.
			TextView charText = (TextView) v.findViewById(R.id.charText);
			View line = v.findViewById(R.id.line);
			if (charText != null && line != null) {
				StringBuffer sb = new StringBuffer(mEditText.getText()
						.toString());
				mEditText.setText(sb.append(charText.getText().toString())
						.toString());
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Applies only to grid keys, found by their `charText` and `line` children; other views
		// passed here are ignored.
		TextView charText = (TextView) v.findViewById(R.id.charText);
		View line = v.findViewById(R.id.line);
		if (charText != null && line != null) {
			if (hasFocus) {
				charText.setTextColor(getResources().getColor(
						R.color.text_white_f0f0f0));
				charText.setText(charText.getText().toString());
				line.setVisibility(View.VISIBLE);
				// Focus back on the keyboard blocks the right list again, so it can only be
				// entered after the user has moved through the middle list.
				mResultParentRight
						.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else {
				charText.setTextColor(getResources().getColor(
						R.color.text_gray_666666));
				charText.setText(charText.getText().toString());
				line.setVisibility(View.INVISIBLE);
			}
		}
	}

	class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
					SeachActivity.this).inflate(R.layout.item_result, parent,
					false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			// The item's text view and its root view are both tagged with the position, and the
			// click handler later reads the tag back to index `datasMiddle`.
			holder.tv.setText(datasMiddle.get(position).getName());
			holder.tv.setTag(position);
			holder.itemView.setTag(position);
		}

		@Override
		public int getItemCount() {
			return datasMiddle.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView tv;

			public MyViewHolder(View view) {
				super(view);
				tv = (TextView) view.findViewById(R.id.id_num);
				view.setFocusable(true);

				DensityUtil.setTextSize(tv, SDKConstants.TEXT_SIZE_36);
				tv.setTextColor(getResources().getColor(R.color.text_gray_666666));

				tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focusing a middle item allows focus to enter the right list, which makes
						// the DPAD_RIGHT jump below possible.
						if (hasFocus) {
							tv.setTextColor(getResources().getColor(
									R.color.text_white_e6e6e6));
							mResultParentRight
									.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						} else {
							tv.setTextColor(getResources().getColor(
									R.color.text_gray_666666));
						}
					}

				});
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							Intent intent = new Intent();
							intent.setClass(SeachActivity.this,
									DBDetailActivity.class);

							Bundle bundle = new Bundle();
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The tag is read back as the position at click time, and the item at
							// that position in the current `datasMiddle` supplies the "mrid" and
							// "ctype" extras for `DBDetailActivity`; any exception is printed and
							// no activity starts.
							int position = Integer.parseInt(tv.getTag()
									.toString());
							bundle.putString("mrid", datasMiddle.get(position)
									.getId());
							bundle.putString("ctype", datasMiddle.get(position)
									.getCtype());
							intent.putExtras(bundle);

							Thread.sleep(200);
							SeachActivity.this.startActivity(intent);
							SeachActivity.this.overridePendingTransition(
									R.anim.zoom_enter, R.anim.zoom_exit);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				tv.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						Log.e("ceshi", "event=" + event.getAction()
								+ " up= 1 down=0");
						if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							// Right from a middle item jumps to the right list's holder at
							// adapter position mCurrentPositionRight.
							MyViewHolderRight holderRight = (MyViewHolderRight) mResultParentRight
									.findViewHolderForAdapterPosition(mCurrentPositionRight);
							// The holder is null when that position has no laid-out view; focus is
							// then left to normal handling, because the listener returns false and
							// does not consume the key.
							if (holderRight != null) {
								holderRight.tv.requestFocus();
							}
						}

						if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
							try {
								Thread.sleep(100);
							} catch (Exception e) {
							}

						}
						return false;
					}
				});

			}
		}
	}

	class HomeAdapterRight extends
			RecyclerView.Adapter<MyViewHolderRight> {
		@Override
		public MyViewHolderRight onCreateViewHolder(ViewGroup parent,
				int viewType) {
			MyViewHolderRight holder = new MyViewHolderRight(
					LayoutInflater.from(SeachActivity.this).inflate(
							R.layout.item_result, parent, false));
			// Every holder this adapter creates is added to the public `holdersRight` list.
			holdersRight.add(holder);
			return holder;
		}

		@Override
		public void onBindViewHolder(final MyViewHolderRight holder,
				final int position) {
			// Each entry shows its name and its size string, e.g. "全部(5)".
			holder.tv.setText(datasRight.get(position).getName() + "("
					+ datasRight.get(position).getSize() + ")");

			holder.tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						holder.tv.setTextColor(getResources().getColor(
								R.color.text_white_e6e6e6));
						// Focusing a category points the middle adapter at that category's own
						// children list and records its position for the middle list's DPAD_RIGHT
						// jump.
						datasMiddle = (datasRight.get(position).getChildren());
						adapter.notifyDataSetChanged();
						mCurrentPositionRight = position;

					} else {
						holder.tv.setTextColor(getResources().getColor(
								R.color.text_gray_666666));
					}
				}
			});
			holder.tv.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					
					return false;
				}
			});

		}

		@Override
		public int getItemCount() {
			return datasRight.size();
		}
	}

}
