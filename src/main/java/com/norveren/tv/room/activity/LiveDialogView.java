/*
 * Shows a popup list of live rooms of one type, fetched from the server, and passes the room the
 * user clicks to the host Context through ILiveChannel.freshChannel. The constructor inflates and
 * sizes the popup and sends the request straight away. On success the rooms are stored in
 * channellist, channelIndex is set to the row matching firstChannelId, and a posted Runnable
 * builds the list and records curChannelId. A second later that row is selected. An empty list
 * dismisses the popup, and a click updates channelIndex and curChannelId before calling the host.
 */
package com.norveren.tv.room.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norveren.sdk.model.Device;
import com.norveren.sdk.model.LiveRoom;
import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;
import com.norveren.tv.room.net.InfoAPIGetliveroombytypeid;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.util.HttpUtil;

import java.util.List;

class LiveDialogView extends PopupWindow {
	private LayoutInflater mInflater;

	private ListView channelListView;
	private LiveListAdapter channelAdapter;

	private Context mContext;

	/**
	 * Row to select, starting at 0; each response sets it from firstChannelId and each click sets
	 * it to the clicked row.
	 */
	private int channelIndex = 0;

	/**
	 * Read by the adapter, TurnChannel and getChannelPos; it stays null until the first successful
	 * response, so adapter methods must not run before then.
	 */
	private List<LiveRoom> channellist;

	private String typeid;

	/**
	 * Room id of the marked row; getView calls equals on it for every row, so it must be non-null
	 * by the time rows are drawn.
	 */
	private String curChannelId;

	private String firstChannelId;

	private String ctype;
	
	private View mView;

	/**
	 * The context must implement ILiveChannel, otherwise the cast throws ClassCastException.
	 */
	public LiveDialogView(Context context, int theme, String firstChannelId, String ctype, String typeid) {
		mContext = context;
		// Each dialog sends freshChannel calls to its own host.
		mLiveChannel = (ILiveChannel)context;
		isfirst = true;
		this.firstChannelId = firstChannelId;
		Log.d("TEA", "firstChannelId: " + this.firstChannelId);
		this.ctype = ctype;
		this.typeid = typeid;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = mInflater.inflate(R.layout.live_dialog_view, null);
		setContentView(mView);

		// Width scales a base of 1050 by rateWidth, so a rateWidth of 1.5 gives 1575 px; the
		// height fills the parent.
		setWidth((int) (1050 * SDKConstants.rateWidth));
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);

		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

		setBackgroundDrawable(dw);
		requestChannelData();

	}

	/**
	 * Builds the list the first time data arrives. The channels argument is not used, and the
	 * adapter reads channellist directly.
	 */
	public void addChannelList(List<LiveRoom> channels) {
		Log.d("TEA", "addChannelList");
		channelListView = (ListView) DensityUtil.setView(mView, R.id.lv_channel, channelListView);
		
		channelListView.setFocusable(true);
		channelListView.requestFocus();

		channelAdapter = new LiveListAdapter(mContext);
		channelAdapter.notifyDataSetChanged();

		channelListView.setAdapter(channelAdapter);

		// Each time the list gains focus, the row at channelIndex is selected again after one
		// second, so the highlight returns when focus comes back.
		channelListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				Log.d("TEA", "channelListView onFocusChange: " + isFocus);
				if(isFocus) {
					new Handler().postDelayed(new Runnable(){   
						public void run() {   
							channelListView.setVisibility(View.VISIBLE);
							Log.d("TEA", "channelIndex: " + channelIndex);
							

							channelListView.setSelection(channelIndex);  
						}   
					 }, 1000);  
				}
			}
		});

		// Clicks go to channelItemListener; selection changes go to channelSelectListener, whose
		// callbacks do nothing.
		addListView(channelListView, channelItemListener, channelSelectListener, 50);
	}

	private AdapterView.OnItemClickListener channelItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

			// Saved before TurnChannel so that later focus returns select the clicked row again.
			channelIndex = pos;
			TurnChannel(pos, true);
		}
	};

	private AdapterView.OnItemSelectedListener channelSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Asks every row to redraw, then, for an index inside the list, records that room's id and
	 * calls the host when all is true. An index past the end only triggers the redraw. Any
	 * exception is printed and ignored.
	 */
	private void TurnChannel(int pos, boolean all) {

		try {
			if (channelAdapter != null && channellist != null) {
				channelAdapter.notifyDataSetChanged();

				if (channellist != null && channellist.size() > pos) {
					LiveRoom currentChannel = channellist.get(pos);

					curChannelId = currentChannel.getRoomid();


					if(all) {
						mLiveChannel.freshChannel(curChannelId );
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void addListView(ListView view, AdapterView.OnItemClickListener itemclick, AdapterView.OnItemSelectedListener selectlistener, int list_item_height) {
		view.setOnItemClickListener(itemclick);
		view.setOnItemSelectedListener(selectlistener);
	}

	private void freshListView(ListView listView, LiveListAdapter adapter) {
		if (listView != null) {
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A new row is inflated for every position and convertView is never reused, so no row keeps an
	 * arrow made visible for another position; only the row whose id equals curChannelId shows the
	 * arrow.
	 */
	private class LiveListAdapter extends BaseAdapter {
		public LiveListAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return channellist.size();
		}

		/**
		 * Returns the position itself rather than the LiveRoom; code that needs the room reads
		 * channellist directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View pv;

			pv = mInflater.inflate(R.layout.live_channel_list_row, parent, false);
			ViewWrapper wrapper = new ViewWrapper(pv);

			LiveRoom channel = channellist.get(position);
			wrapper.getName().setText(channel.getRoomname());
			wrapper.getZhubo().setText(channel.getNickname());

			if (curChannelId.equals(channel.getRoomid()))
				wrapper.getArrow().setVisibility(View.VISIBLE);
				
			return pv;
		}

	}

	/**
	 * Finds each child view on first use and sets its text size at that point; later calls return
	 * the cached view.
	 */
	class ViewWrapper {
		View base;

		ImageView arrow;
		TextView name;
		TextView zhubo;
		TextView num;

		ViewWrapper(View base) {
			this.base = base;
		}

		TextView getName() {
			if (name == null) {
				name = (TextView) DensityUtil.setView(base, R.id.tv_name, name);
				DensityUtil.setTextSize(name, SDKConstants.TEXT_SIZE_30);
			}
			return name;
		}

		TextView getZhubo() {
			if (zhubo == null) {
				zhubo = (TextView) DensityUtil.setView(base, R.id.tv_zhubo, zhubo);
				DensityUtil.setTextSize(zhubo, 20);
			}
			return zhubo;
		}

		TextView getNum() {
			if (num == null) {
				num = (TextView) DensityUtil.setView(base, R.id.tv_num, num);
				DensityUtil.setTextSize(num, 20);
			}
			return num;
		}


		ImageView getArrow() {
			if (arrow == null){
				arrow = (ImageView) DensityUtil.setView(base, R.id.iv_arrow, arrow);
			}
			return arrow;
		}


	}

	/**
	 * isfirst is set in the constructor and never cleared here, so every response takes the
	 * addChannelList path.
	 */
	int ipos = 0;

	private boolean isfirst;
	
	/**
	 * Taken from the constructor's Context; receives the room id of each clicked row.
	 */
	public ILiveChannel mLiveChannel;

	public interface ILiveChannel{
		void freshChannel(String roomid);
	}
	
	/**
	 * When typeid is null or empty no request is sent, and the popup keeps no list.
	 */
	private void requestChannelData() {
		Log.d("TEA", typeid + ";" + ctype);
		if (!TextUtils.isEmpty(typeid)) {

			InfoAPIGetliveroombytypeid request = new InfoAPIGetliveroombytypeid(new Device(mContext).getDeviceid(), typeid, ctype);
			// 处理服务返回数据过程
			new CustomHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					int status = response.status;

					switch (status) {
						case SDKConstants.API_HTTP_SUCCESS_STATUS: {
							InfoAPIGetliveroombytypeid.InfoAPIGetliveroombytypeidResponse newResponse = (InfoAPIGetliveroombytypeid.InfoAPIGetliveroombytypeidResponse) response;

							try {
								channellist = newResponse.mList;
								Log.d("TEA", "channellist: " + channellist.size());
								// An empty list dismisses the popup, and break then leaves the
								// switch without building the list.
								if(channellist.size() == 0) {
									dismiss();
									break;
								}
								// Computed before the post, so both the posted code and the
								// delayed selection use the matching row; for example,
								// firstChannelId "b" among rooms a, b, c gives 1.
								channelIndex = getChannelPos();
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										if (isfirst)
											addChannelList(channellist);
										else {
											channelAdapter = new LiveListAdapter(mContext);

											freshListView(channelListView, channelAdapter);
										}

										// Marks the chosen room before the delayed selection, so
										// the rows drawn next show the arrow on it.
										if (channellist != null && channellist.size() > channelIndex) {
											curChannelId = channellist.get(channelIndex).getRoomid();
										}
										// The one-second wait is the same delay the focus listener
										// uses.
										new Handler().postDelayed(new Runnable(){
											public void run() {
												Log.d("TEA", "channelIndex: " + channelIndex);
												channelListView.setVisibility(View.VISIBLE);
												channelListView.setSelection(channelIndex);
											}
										}, 1000);
									}

								});
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							break;
						}

						case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
							HttpUtil.showHttpError(mContext, SDKConstants.ERROR_SERVER_CONNECT_STATUS, "当前网络不稳定，请稍后重试。客服电话：400-0000-000", Toast.LENGTH_LONG);

							break;

						case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
							HttpUtil.showHttpError(mContext, SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, "服务器连接超时", Toast.LENGTH_LONG);

							break;

						case SDKConstants.ERROR_HTTP_JSON_STATUS: {
							HttpUtil.showHttpError(mContext, SDKConstants.ERROR_HTTP_JSON_STATUS, "服务器数据解析错误", Toast.LENGTH_LONG);

							break;
						}

						default: {
							HttpUtil.showHttpError(mContext, status, response.msg, Toast.LENGTH_LONG);

							break;
						}
					}
				}
			});

			CustomRestClient.execute(request);
		}
	}

	/**
	 * Positions at or past the row count are ignored. This must not be called before the first
	 * response has built channelListView.
	 */
	public void setChannel(int pos) {
		if(pos < channelListView.getCount()) {
			channelListView.setSelection(pos);
		}
	}

	/**
	 * Returns the index of the room whose id equals firstChannelId. With no match, or a null or
	 * empty list, it returns the current channelIndex, which starts at 0. Each room id must be
	 * non-null.
	 */
	private int getChannelPos() {
		int pos = channelIndex;
		if (channellist != null && channellist.size() > 0) {
			for (int i = 0; i < channellist.size(); i++) {
				if (channellist.get(i).getRoomid().equals(firstChannelId)) {
					pos = i;
					break;
				}
			}
		}

		return pos;
	}
}
