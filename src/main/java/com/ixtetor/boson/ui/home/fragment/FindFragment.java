/*
 * Builds the discovery page as one RecyclerView driven by HomeFindAdapter inside a pull-to-refresh
 * frame, filled in stages by FindPresenter. processLogic registers for EventBus, sets up the
 * adapter and handlers, then requests banners and the like list. refreshBanner resets mList to a
 * banner entry and a module-grid entry and only then requests module data, which refreshView
 * appends before passing a copy to the adapter. Events toggle whether pull-down is allowed and
 * refresh the like module, and scrolling fades in the parent fragment's toolbar background.
 */
package com.ixtetor.boson.ui.home.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.MvpFragment;
import com.ixtetor.boson.common.util.display.LocalDisplay;
import com.ixtetor.boson.common.util.ui.UIUtils;
import com.ixtetor.boson.common.view.ptr.MaterialStylePtrFrameLayout;
import com.ixtetor.boson.ui.home.activity.HomeFindMoreActivity;
import com.ixtetor.boson.ui.home.adapter.HomeFindAdapter;
import com.ixtetor.boson.ui.home.adapter.HomeFindLikeAdapter;
import com.ixtetor.boson.ui.home.model.Banner;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.boson.ui.home.model.Find;
import com.ixtetor.boson.ui.home.model.FindList;
import com.ixtetor.boson.ui.home.model.Type2;
import com.ixtetor.boson.ui.home.presenter.FindPresenter;
import com.ixtetor.boson.ui.home.view.FindView;
import com.ixtetor.events.CanReFreshEvent;
import com.ixtetor.events.FindLikeEvent;
import com.ixtetor.home.FirstFragment;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.FindLikeListModel;
import com.ixtetor.util.Log;
import com.ixtetor.videoModel.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面Fragment
 */
public class FindFragment extends MvpFragment<FindPresenter> implements FindView {

  @Bind(R.id.mRecyclerView)
  RecyclerView mRecyclerView;
  @Bind(R.id.ptr_frame_layout)
  public MaterialStylePtrFrameLayout mMaterialStylePtrFrameLayout;
  /**
   * Created in initPtr, so it is null before processLogic runs; the FindLikeEvent handler checks
   * for that.
   */
  private HomeFindAdapter mHomeFindAdapter;

  /**
   * Rows in display order: the banner entry, the module grid entry, then the presenter's module
   * list. It is cleared on every banner refresh.
   */
  private List<Find> mList = new ArrayList<>();

  /**
   * Running sum of vertical scroll deltas in pixels, used to compute the toolbar alpha.
   */
  private int scrollY =0;

  public static FindFragment newInstance() {
    FindFragment fragment = new FindFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  public FindFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {

    }
  }

  @Override
  protected int layoutRes() {
    return R.layout.fragment_find;
  }


  @Override protected void processLogic(Bundle savedInstanceState) {
    super.processLogic(savedInstanceState);
    // The registration check stops a repeated processLogic from registering the fragment twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initPtr();
    // Banners load first; refreshBanner then calls loadData, so the list is built in banner, grid,
    // module order.
    mPresenter.loadBanner(mMaterialStylePtrFrameLayout);
    initLikeData();

  }

  private void initLikeData() {
    AppSetting.clearData();
    mPresenter.loadLikeList();
  }

  private void initPtr() {
    mHomeFindAdapter = new HomeFindAdapter(mActivity, null, new HomeFindAdapter.OnBannerClickListener() {
      @Override
      public void onBannerClick(HomeFindAdapter adapter, View view, Banner mBanner) {
        // A null type, or any type other than "23" and "26", is ignored. "23" also needs a
        // non-null busi id before novel data is requested.
        if (mBanner != null && mBanner.getBannerType() != null) {
          switch (mBanner.getBannerType()) {
            case "23":
              if (mBanner.getBusiId() != null) {
                mPresenter.loadNovelData(mBanner.getBusiId());
              }
              break;
            case "26":
              mPresenter.startHtmlAndToken(mBanner);
              break;
          }
        }
      }

      @Override
      public void onImgClick(HomeFindAdapter adapter, View view, Busi mBusi) {
        // Image taps route the same way: type "6" with a non-null id loads novel data, "9" opens
        // the item's H5 URL, and any other type does nothing.
        if (mBusi != null && mBusi.getBusiType() != null) {
          switch (mBusi.getBusiType()) {
            case "6":
              if (mBusi.getBusiId() != null) {
                mPresenter.loadNovelData(mBusi.getBusiId());
              }
              break;
            case "9":
              mPresenter.startHtmlAndToken(mBusi.getH5Url());
              break;
          }
        }
      }
    });
    mHomeFindAdapter.setClick(new HomeFindLikeAdapter.HomeFindLikeClick() {
      @Override
      public void onClick(FindLikeListModel.GuessLikeEntity aGuessLikeEntity) {
        // After the tap is reported, the entry is removed from the local like list. The like-event
        // handler is then called directly, so the like row updates without posting an event.
        mPresenter.findLikeClick(aGuessLikeEntity);
        AppSetting.removeLocalLikeList(aGuessLikeEntity);
        onEventMainThread(new FindLikeEvent());
      }
    });
    mHomeFindAdapter.init();
    // The page is a single list with no paging, so load-more is off.
    mHomeFindAdapter.setEnableLoadMore(false);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    mRecyclerView.setAdapter(mHomeFindAdapter);

    // LocalDisplay is initialised here, before dp2px is used for the header padding below.
    LocalDisplay.init(mActivity);
    mMaterialStylePtrFrameLayout.getHeader().setPadding(0, LocalDisplay.dp2px(50), 0, LocalDisplay.dp2px(10));
    mMaterialStylePtrFrameLayout.disableWhenHorizontalMove(true);

    mMaterialStylePtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh needs both the canRefresh flag and content scrolled to its top. canRefresh
        // starts false, so pull-down stays off until a CanReFreshEvent enables it.
        return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
      }

      @Override
      public void onRefreshBegin(final PtrFrameLayout frame) {
        // Runs the same chain as the first load: banners, which rebuild mList and then request
        // modules, plus the like list.
        mPresenter.loadBanner(mMaterialStylePtrFrameLayout);
        mPresenter.loadLikeList();

      }
    });

    // "More" click of the module item view types 3, 4 and 5
    mHomeFindAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      // For view types 3, 4 and 5, the module's fmi id goes in as "ID" and its name as "TITLE";
      // child clicks on rows of other types do nothing.
      Find mFind = (Find) adapter.getData().get(position);
      Intent mIntent;
      switch (adapter.getItemViewType(position)) {
        case 3:
          mIntent = new Intent(mActivity,HomeFindMoreActivity.class);
          mIntent.putExtra("ID",mFind.getFmiId());
          mIntent.putExtra("TITLE",mFind.getModuleName());
          startActivity(mIntent);
          break;
        case 4:
          mIntent = new Intent(mActivity,HomeFindMoreActivity.class);
          mIntent.putExtra("ID",mFind.getFmiId());
          mIntent.putExtra("TITLE",mFind.getModuleName());
          startActivity(mIntent);
          break;
        case 5:
          mIntent = new Intent(mActivity,HomeFindMoreActivity.class);
          mIntent.putExtra("ID",mFind.getFmiId());
          mIntent.putExtra("TITLE",mFind.getModuleName());
          startActivity(mIntent);
          break;
        default:
          break;
      }
    });

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollY += dy;
        float alpha;
        // Alpha rises linearly over the first 180 dp of scroll and stays at 255 after that. For
        // example, if 180 dp is 540 px and scrollY is 270, scale is 0.5 and alpha is 127.5, which
        // becomes 127 after the cast.
        if(scrollY < UIUtils.dip2px(mActivity,180)){
          float scale = (float) scrollY/UIUtils.dip2px(mActivity,180);
          alpha = scale*255;
        }else {
          alpha = 255;
        }
        ((FirstFragment)getParentFragment()).mToolbar.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white_bg));
        ((FirstFragment)getParentFragment()).mToolbar.getBackground().setAlpha((int) alpha);
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  @Override protected FindPresenter createPresenter() {
    return new FindPresenter(this);
  }

  @Override public void refreshBanner(List<Banner> mList) {
    // Clearing here gives each banner load, first or pull-down, a fresh list, so module entries
    // are not appended twice.
    this.mList.clear();
    Find mFind = new Find();
    mFind.setHomeBanners(mList);
    mFind.setType(1);
    this.mList.add(mFind);

    this.mList.add(getType2());
    // Module data is requested only here, once the two fixed entries are in place.
    mPresenter.loadData(mMaterialStylePtrFrameLayout);
  }

  private Find getType2() {
    List<Type2> homeFindType2 = new ArrayList<>();
    // The text and icon arrays are paired by index. The loop runs over the text array, and a
    // position with no icon gets resource id 0.
    String[] strs = mActivity.getResources().getStringArray(R.array.text_home_find_module);
    TypedArray ar = mActivity.getResources().obtainTypedArray(R.array.ic_home_find_module);
    ar.length();
    for (int i = 0; i < strs.length; i++) {
      Type2 mType2 = new Type2();
      mType2.setType(i);
      mType2.setText(strs[i]);
      mType2.setImageResId(ar.getResourceId(i, 0));
      homeFindType2.add(mType2);
    }
    // The TypedArray is recycled once all icon ids have been read.
    ar.recycle();
    Find mFind = new Find();
    mFind.setType(2);
    mFind.setHomeFindType2(homeFindType2);
    return mFind;
  }

  @Override public void refreshView(FindList mData) {
    // Module entries are appended after the two from refreshBanner. The adapter gets a copy, so
    // later clears of mList do not change the adapter's list directly.
    mList.addAll(mData.getFindList());
    List<Find> newDataList = new ArrayList<>();
    newDataList.addAll(mList);
    if(mList.size() > 0) {
      mHomeFindAdapter.setNewData(newDataList);
    }else {
      mHomeFindAdapter.setEmptyView(R.layout.item_empty_list,mRecyclerView);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override public void onResume() {
    super.onResume();
    Log.d("~~~","FindFragment - onResume()");
  }


  /**
   * Defaults to false; CanReFreshEvent sets it and the pull-to-refresh handler reads it.
   */
  private boolean canRefresh;
  public void onEventMainThread(CanReFreshEvent event) {
    canRefresh = event.isCanRefresh();
  }

  public void onEventMainThread(FindLikeEvent event) {
    // Scans the adapter data for rows of item type 7. If AppSetting reports changed like data,
    // that row is redrawn; otherwise AppSetting.addIndexLikeData is called instead.
    if(mHomeFindAdapter != null && mHomeFindAdapter.getData() != null && mHomeFindAdapter.getData().size() != 0){
      for (int i = 0; i < mHomeFindAdapter.getData().size(); i++) {
        // item type 7 is the "guess you like" module
        if(mHomeFindAdapter.getData().get(i).getItemType() == 7){
          if (AppSetting.isChangeLikeData()) {
            mHomeFindAdapter.notifyItemChanged(i);
          }else {
            AppSetting.addIndexLikeData();
          }
        }
      }
    }
  }
}
