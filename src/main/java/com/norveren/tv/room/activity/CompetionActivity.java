/*
 * Shows match-guessing activities grouped by day in a tabbed pager. onCreate reads the mrid extra,
 * installs a slower scroller into the ViewPager and starts the competitions query; only when the
 * result holds at least one match day does the callback choose the starting day and call initData,
 * which sets up the top bar, the layout and the pages. Each day becomes one CompetionFragmentItem,
 * and tab titles are read from the same matchModelList by position. An empty result closes the
 * activity, while a failed query shows an error and leaves the pager without an adapter.
 */
package com.norveren.tv.room.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norveren.sdk.model.Device;
import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;
import com.norveren.tv.room.fragment.CompetionFragmentItem;
import com.norveren.tv.room.model.MatchListModel;
import com.norveren.tv.room.model.MatchModel;
import com.norveren.tv.room.net.InfoAPIQuerycompetitions;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.util.HttpUtil;
import com.norveren.tv.room.view.FixedSpeedScroller;
import com.norveren.tv.room.view.TopBar;
import com.norveren.tv.room.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 竞猜活动页面
 */
public class CompetionActivity extends BaseActivity {

    /**
     * Holds one fragment per match day. Its order matches matchModelList, and the pager titles depend
     * on that shared index.
     */
    private List<Fragment> datas;
    public  TabPageIndicator mTabIndicator;
    private ViewPager mViewPager;
    /**
     * Becomes true in initData, before the pages are built.
     */
    public boolean bInit = false;
    private FixedSpeedScroller mScroller;
    private MatchListModel matchListModel;
    private List<MatchModel> matchModelList;
    private RelativeLayout mViewPagerLayout;
    /**
     * Starting page, set from the match dates in the query callback; it stays 0 if reading a date
     * throws.
     */
    public int index = 0;
    /**
     * With this pattern a date becomes an eight-digit number whose fields are fixed width with the
     * year first, so a later day always gives a larger integer and whole days can be compared as
     * numbers.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    private String mrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competion);
        datas = new ArrayList<Fragment>();
        mTabIndicator = (TabPageIndicator) DensityUtil.setView(this, R.id.activity_lanucher_tabIndicator, mTabIndicator);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Null when the intent carries no such extra; it is passed to the query unchanged.
        mrid = getIntent().getStringExtra("mrid");
        Interpolator interpolator = new AccelerateInterpolator();

        mScroller = new FixedSpeedScroller(mViewPager.getContext(), interpolator);
        mScroller.setmDuration(500);
        // Hands the scroller to the pager, so page changes scroll in 500 ms.
        try {
            // The private field is looked up by name; if that fails, the exception is only logged
            // and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPagerLayout = (RelativeLayout) findViewById(R.id.view_pager_layout);
        // The pager gets no adapter until this query's callback succeeds and calls initData.
        queryCompetition();
    }

    /**
     * matchModelList and index must be set before this runs, because initUiData builds one page
     * per entry and then selects index.
     */
    public void initData(){
        initTopBar();
        bInit = true;
        initUiParams();
        initUiData();
    }

    private void initTopBar(){
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.mParentView = findViewById(R.id.main);
        topBar.mShow = true;
        DensityUtil.setLocalPxMargin(topBar);
        topBar.setVisibility(View.VISIBLE);
        topBar.mOneLayout.setVisibility(View.INVISIBLE);
        topBar.mTwoLayout.setVisibility(View.INVISIBLE);
        topBar.mTitle.setVisibility(View.INVISIBLE);
    }

    private void initUiParams() {
        DensityUtil.setLocalPxMargin(mViewPagerLayout);
        mTabIndicator.setVisibility(View.VISIBLE);
        mViewPagerLayout.setVisibility(View.VISIBLE);
    }

    private void initUiData() {
        // Fragments must be in datas before the adapter is set, since the adapter's count is
        // datas.size.
        initFragmentsData();
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
                getSupportFragmentManager(), datas);
        mViewPager.setAdapter(adapter);
        mTabIndicator.setViewPager(mViewPager, 0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is reset to grey and then only the selected one gets the light colour;
                // the last tab also takes its own id as right focus target, so pressing right on
                // it keeps focus there.
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        TabPageIndicator.TabView tabView = mTabIndicator.getTabView(i);
                        tabView.setTextColor(Color.parseColor("#666666"));
                        if(i == datas.size() - 1){
                            tabView.setNextFocusRightId(tabView.getId());
                        }
                    }
                    mTabIndicator.getTabView(position).setTextColor(Color.parseColor("#f0f0f0"));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // If index is 0 the pager is already on that page, so onPageSelected may not fire; the
        // first tab is therefore focused and coloured here by hand.
        mTabIndicator.setCurrentItem(index);
        try{
            Log.d("TEA", "index " + index);
            if(index == 0){
                mTabIndicator.getTabView(0).requestFocus();
                mTabIndicator.getTabView(0).setTextColor(Color.parseColor("#f0f0f0"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initFragmentsData() {
        // Each fragment gets its position and its match before the adapter reads the list, keeping
        // fragment i paired with matchModelList entry i.
        for(int i = 0; i < matchModelList.size(); i++){
            CompetionFragmentItem competionFragmentItem = new CompetionFragmentItem();
            competionFragmentItem.positionindex = i;
            competionFragmentItem.matchModel = matchModelList.get(i);
            datas.add(competionFragmentItem);
        }
    }

    /**
     * Pages come from the list passed in and titles from the activity's matchModelList at the same
     * position, so the two must keep the same length and order or getPageTitle can go out of
     * range.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        List<Fragment> datas;
        public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> datas) {
            super(fm);
            this.datas = datas;
        }

        @Override
        public Fragment getItem(int position) {
            return datas.get(position);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return matchModelList.get(position).getDateStr();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Builds the request from the device id and mrid, wraps it in a handler whose callback
     * receives the result, then hands the same request to CustomRestClient; the dialog shown first
     * is dismissed before any branch of the callback runs.
     */
    private void queryCompetition(){
        showProgressDialog();
        InfoAPIQuerycompetitions infoAPIQuerycompetitions = new InfoAPIQuerycompetitions(new Device(this).getDeviceid(), mrid);
        new CustomHttpResponseHandler(infoAPIQuerycompetitions, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                switch (response.status) {
                    case SDKConstants.API_HTTP_SUCCESS_STATUS:
                        InfoAPIQuerycompetitions.InfoAPIQuerycompetitionsResponse r = (InfoAPIQuerycompetitions.InfoAPIQuerycompetitionsResponse) response;
                        matchListModel = r.matchListModel;
                        Log.d("TEA", "matchListModel: " + matchListModel);
                        if(matchListModel == null || matchListModel.getDatas() == null || matchListModel.getDatas().size() == 0){
                            finish();
                        }else {
                            Log.d("TEA", "matchListModel: " + matchListModel.getDatas().size());
                            matchModelList = matchListModel.getDatas();
                            try {
                                // 选中第一场日期不早于今天的比赛，都已过去则选最后一场
                                int number = 0;
                                for (MatchModel matchModel : matchModelList) {
                                    // getDate must hold a millisecond timestamp as text; a value
                                    // that fails to parse throws, the catch leaves index unchanged
                                    // at 0, and initData still runs.
                                    int matchModelTime = Integer.parseInt(format.format(new Date(Long.parseLong(matchModel.getDate()))));
                                    int currentTime = Integer.parseInt(format.format(new Date()));
                                    if (matchModelTime >= currentTime) {
                                        Log.d("TEA", currentTime + ", " + number);
                                        break;
                                    }
                                    number++;
                                }
                                // For example, with matches two days ago, today and tomorrow, the
                                // loop stops at today with number 1; if all three had passed,
                                // number reaches 3 and is stepped back to 2, the last page.
                                if (number == matchModelList.size()) {
                                    number--;
                                }
                                index = number;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            initData();
                        }
                        break;
                    // Known failure codes show their fixed message; the activity stays open with
                    // no pages built.
                    case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
                        HttpUtil.showHttpError(CompetionActivity.this, SDKConstants.ERROR_SERVER_CONNECT_STATUS, SDKConstants.ERROR_SERVER_CONNECT_MSG, Toast.LENGTH_LONG);
                        break;
                    case SDKConstants.ERROR_HTTP_JSON_STATUS:
                        HttpUtil.showHttpError(CompetionActivity.this, SDKConstants.ERROR_HTTP_JSON_STATUS, SDKConstants.ERROR_HTTP_JSON_MSG, Toast.LENGTH_LONG);
                        break;
                    case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
                        HttpUtil.showHttpError(CompetionActivity.this, SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, SDKConstants.ERROR_HTTP_TIME_OUT_MSG, Toast.LENGTH_LONG);
                        break;
                    default:
                        //其他错误
                        HttpUtil.showHttpError(CompetionActivity.this, response.status, response.msg, Toast.LENGTH_LONG);
                        break;
                }
            }
        });
        CustomRestClient.execute(infoAPIQuerycompetitions);
    }
}
