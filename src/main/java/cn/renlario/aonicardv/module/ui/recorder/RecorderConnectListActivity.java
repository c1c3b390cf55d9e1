/*
 * Lists the recorders this app has connected to before, kept as one JSON array string in
 * preferences under "recorder_connect_list". initData decodes it with Gson into
 * RecorderConnectListBean objects, feeds them to a swipe-menu RecyclerView and shows either the
 * list or a "no data" text. Swiping a row and tapping its delete item removes the entry and writes
 * the whole remaining list back under the same key. A long press opens a dialog with that entry's
 * SSID and password, and a RefreshEvent from EventBus redraws the list and rechecks the empty
 * state.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.RecorderConnectListBean;
import cn.renlario.aonicardv.module.adpter.listener.OnConnectionListItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderConnectListAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.ScreenUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接过的录像仪列表
 */
public class RecorderConnectListActivity extends BaseActivity implements SwipeMenuItemClickListener, OnConnectionListItemLongClickListener  {

  @BindView(R.id.rv_recorder_connect_list) SwipeMenuRecyclerView recorderConnectListRv;
  @BindView(R.id.tv_title) TextView titleTv;
  @BindView(R.id.tv_no_data)
  TextView mTvNoData ;

  /**
   * Stays null when nothing is stored; otherwise it holds the decoded entries in display order.
   */
  private List<RecorderConnectListBean> connectList;
  private RecorderConnectListAdapter adapter;

  private DialogFactory dialogFactory;

  /***
   * 有数据显示list 没有就显示 暂无数据
   */
  private void initNoData(boolean showData) {
    //有数据显示list 没有就显示 暂无数据
    if (showData) {
      // Exactly one of the empty text and the list is visible after each call.
      mTvNoData.setVisibility(View.GONE);
      recorderConnectListRv.setVisibility(View.VISIBLE);
    } else {
      mTvNoData.setVisibility(View.VISIBLE);
      recorderConnectListRv.setVisibility(View.GONE);
    }

  }

  @Override
  public void bindListeners() {
    // Taps on swipe menu items go to onItemClick below.
    recorderConnectListRv.setSwipeMenuItemClickListener(this);
  }

  @Override
  public void initData() {
    String temp = PreferenceUtils.getString2("recorder_connect_list",null);
    // The stored list holds Wi-Fi passwords, so only its length is logged
    Logger.logWarning(tag,"------------temp------:" + (temp == null ? 0 : temp.length()));
    // A missing value and an empty string both lead to the empty state and leave connectList null.
    if(!TextUtils.isEmpty(temp)){
      Gson gson = new Gson();
      // Gson returns null for a stored JSON null, hence the null check; a stored "[]" yields an
      // empty list and also shows the empty text.
      connectList = gson.fromJson(temp, new TypeToken<List<RecorderConnectListBean>>(){}.getType());
      if(connectList == null || connectList.size()==0){
        initNoData(false);
      }else{
        initNoData(true);
      }
    }else{
      initNoData(false);
    }

    titleTv.setText(getString(R.string.connect_record));

    recorderConnectListRv.setLayoutManager(new LinearLayoutManager(this));

    // The adapter is created and attached in the empty case too, with whatever connectList holds.
    adapter = new RecorderConnectListAdapter(connectList);
    adapter.setOnConnectionListItemLongClickListener(this);
    // swipeMenuCreator gives every row its delete item.
    recorderConnectListRv.setSwipeMenuCreator(swipeMenuCreator);
    recorderConnectListRv.setAdapter(adapter);
  }

  @OnClick(R.id.tv_back) public void back(){
    finish();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_recorder_connect_list);
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so RefreshEvents reach this activity only
    // while it exists.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onItemClick(SwipeMenuBridge menuBridge) {
    int pos = menuBridge.getAdapterPosition();
    menuBridge.closeMenu();
    // The list is changed first and then the adapter is told about that single position. Example:
    // deleting the only entry leaves size 0, so the empty text is shown.
    connectList.remove(pos);
    adapter.notifyItemRemoved(pos);
    if(connectList != null && connectList.size() > 0){
      initNoData(true);
    }else{
      initNoData(false);
    }
    Gson gson = new Gson();
    // The full remaining list overwrites the stored value; an empty list is saved as "[]", which
    // initData later shows as empty.
    PreferenceUtils.putString2("recorder_connect_list",gson.toJson(connectList));
  }

  /**
   * Adds one red delete item to the right menu of each row, 78 dp wide and as tall as the row; the
   * left menu stays empty.
   */
  SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
    @Override public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

      SwipeMenuItem deleteItem = new SwipeMenuItem(RecorderConnectListActivity.this);
      deleteItem.setBackgroundColor(Color.RED);
      deleteItem.setWidth(ScreenUtils.dpToPx(RecorderConnectListActivity.this, 78));
      deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      deleteItem.setImage(R.mipmap.delete_recorder);
      rightMenu.addMenuItem(deleteItem);
    }
  };

  @Override public void onItemLongClick(int pos) {
    // pos is used as a direct index into connectList.
    RecorderConnectListBean bean = connectList.get(pos);
    StringBuffer buffer = new StringBuffer();
    buffer.append("WIFI : " + bean.getWifiSSID());
    buffer.append("\n");
    buffer.append(getString(R.string.recorder_passowrd) + " : " + bean.getWifiPassword());
    // Uses the factory created in initDialogs; the dialog can be cancelled, and OK only dismisses
    // it.
    dialogFactory
        .createCancelableAlertDialog(this)
        .setTitle(R.string.connect_recorder_msg)
        .setMessage(buffer.toString())
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RefreshEvent event) {
    // Runs on the main thread. All rows are redrawn, then the empty text is shown if either the
    // list or the adapter has no items.
    adapter.notifyDataSetChanged();
    if(connectList == null || connectList.size() == 0){
      initNoData(false);
    }else{
      if(adapter.getItemCount() == 0){
        initNoData(false);
      }else {
        initNoData(true);
      }
    }
  }

  /**
   * Creates the factory that onItemLongClick uses to build its dialog.
   */
  @Override public void initDialogs() {
    dialogFactory = new DialogFactory();
  }
}
