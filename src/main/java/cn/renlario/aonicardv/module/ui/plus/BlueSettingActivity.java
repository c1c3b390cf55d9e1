/*
 * Loads a connected recorder's settings over Bluetooth, shows them as a list, and offers a retry
 * if nothing arrives in time. Requests go through the shared BlueInstructionManager, and every
 * reply arrives in instructionCallback, which sorts it by its index string: "12" adds an SD card
 * entry, "08" collects default items until fifteen arrive and then requests the status, and "07"
 * builds a setting from a default item. A Handler counts seconds to enforce the timeout.
 * BlueSettingSelectActivity reads the static settingItems list when an item is opened.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueSettingItem;
import cn.renlario.aonicardv.blue.BleManager;
import cn.renlario.aonicardv.blue.model.BleDevice;
import cn.renlario.aonicardv.manager.BlueInstructionManager;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.BlueAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.BlueSettingUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.NoDataViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BlueSettingActivity extends BaseActivity implements View.OnClickListener, OnCommonRecycleItemClickListener {
    private TextView backButton;
    private TextView titleView;
    private RecyclerView settingRecyclerView;//列表
    private BlueAdapter settingAdapter;
    private View noDataView; //请求数据提示的view
    /**
     * Number of "08" replies to wait for before the status is loaded; replies that fail to parse
     * still count.
     */
    private int defaultCount = 15;
    private int receivedDefaultCount = 0;
    private List<BlueSettingItem> defaultItems; //默认项,通过两组数据去拼出一组数据进行加载
    /**
     * Static so the selection screen can read an entry by its position; startLoadingSettings
     * clears it.
     */
    public static List<BlueSettingItem> settingItems = new ArrayList<>();
    private DialogFactory dialogFactory;
    public Dialog loadingDialog;

    private BleManager<BleDevice> bleManager;
    private BleDevice device;

    private final int timeoutMessage = 0x20a;
    /**
     * Number of one-second ticks before the timeout fires.
     */
    private int timeoutTime = 15;// 超时等待时间
    private int timeoutCounter = 0;
    /**
     * While set, "07" replies are ignored until a retry resets it.
     */
    private boolean timeout = false;// 超时标志
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each tick removes any pending copies first, so only one tick is queued at a time.
            // The first tick runs at once and sets the counter to 1, so the 15th tick, and the
            // timeout, come about 14 seconds after the start.
            if (msg.what == timeoutMessage) {
                removeMessages(timeoutMessage);
                timeoutCounter++;
                if (timeoutCounter >= timeoutTime) {
                    timeout = true;
                    timeoutCounter = 0;
                    // 超时更新UI
                    NoDataViewHelper.showStateWithClick(2, noDataView, settingRecyclerView, "加载超时，点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry runs the whole start sequence again, and the defaults are
                            // gathered again.
                            startInitialization();
                        }
                    });

                } else {
                    sendEmptyMessageDelayed(timeoutMessage, 1000);
                }
            }
        }
    };
    //自定义一个指令回调方法
    private BlueInstructionManager.InstructionCallback instructionCallback = new BlueInstructionManager.InstructionCallback() {
        @Override
        public void onStart() {
            Logger.logWarning(tag, "myInstructionCallback onStart");
        }

        @Override
        public void onSuccess(String indexStr, String info) {
            Logger.logWarning(tag, "myInstructionCallback onSuccess:" + info);
            BlueSettingItem mDefaultList = null;
            if (indexStr.equals("08")) {
                mDefaultList = BlueSettingUtils.parseSettingItem(info);
                if (mDefaultList != null) {
                    // A reply that parses to null is not stored but still counts toward
                    // defaultCount.
                    defaultItems.add(mDefaultList);
                }
                receivedDefaultCount++;
                Logger.logWarning(tag, "------------defaultReceive:" + receivedDefaultCount + "----mDefaultList:" + mDefaultList);
                // The counter resets before the next phase, and that phase clears settingItems, so
                // any entry added before this point, such as an SD card entry, is dropped too.
                if (receivedDefaultCount == defaultCount) {
                    receivedDefaultCount = 0;
                    startLoadingSettings();// 开始加载
                }
            } else if (indexStr.equals("07") && !timeout) {
                // The first status reply stops the timeout and shows the list; each reply becomes
                // one item by being matched against defaultItems.
                cancelTimeout();// 停止超时计数
                NoDataViewHelper.showState(3, noDataView, settingRecyclerView);
                BlueSettingItem setting = BlueSettingUtils.matchDefaultSetting(info, defaultItems);
                settingItems.add(setting);
                settingAdapter.setItems(settingItems);
                // Only the first "07" reply in each activity instance sends the query instruction.
                registerCallbackOnce();

                Logger.logWarning(tag, "------------getItemCount:" + settingAdapter.getItemCount());
            } else if (indexStr.equals("12")) {
                BlueSettingItem setting = BlueSettingUtils.parseSdCardSize(info);
                settingItems.add(setting);
                settingAdapter.setItems(settingItems);
            }
        }

        @Override
        public void onFailed(String msg) {
            // 停止超时计数
            cancelTimeout();
            // A failure stops the timer and shows the message in place of the list.
            NoDataViewHelper.showStateWithText(2, noDataView, settingRecyclerView, msg);
            Logger.logWarning(tag, "myInstructionCallback onFailed:" + msg);
        }
    };

    private boolean mRegisterCallback = true;
    private int currentIndex;

    private void startLoadingSettings() {
        NoDataViewHelper.showStateWithText(0, noDataView, settingRecyclerView, "加载中...");
        receivedDefaultCount = 0;
        settingItems.clear();
        BlueInstructionManager.getInstance(this).sendStatusInstruction(instructionCallback);
    }

    private void initContentViews() {
        backButton = findViewById(R.id.tv_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.my_recorder_setting));
        backButton.setOnClickListener(this);
        dialogFactory = new DialogFactory();
        loadingDialog = dialogFactory.createLoadingDialog(this);
        settingRecyclerView = findViewById(R.id.rv_blue_setting);
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(BlueSettingActivity.this, LinearLayoutManager.VERTICAL, false));
        //添加分隔线
        settingRecyclerView.addItemDecoration(new DividerItemDecoration(BlueSettingActivity.this, DividerItemDecoration.VERTICAL));
        noDataView = findViewById(R.id.layout_no_data_view);
        settingAdapter = new BlueAdapter(this);
        settingAdapter.setOnItemClickListener(this);
        settingRecyclerView.setAdapter(settingAdapter);

        // 初始化蓝牙
        bleManager = BleManager.getInstance();
        // Without a valid device the screen is closed, but onCreate still calls
        // startInitialization afterwards.
        device = getIntent().getParcelableExtra("device");
        if (null == device || !device.isValid()) {
            finish();
        }
    }

    /**
     * 启动初始化:重置状态,开始超时计时并请求数据
     */
    private void startInitialization() {
        // Each attempt gets a new defaults list, so a retry does not add duplicate items.
        defaultItems = new ArrayList<>();
        receivedDefaultCount = 0;
        NoDataViewHelper.showStateWithText(0, noDataView, settingRecyclerView, "初始化...");
        timeout = false;
        timeoutCounter = 0;
        // The first tick runs at once; the handler sends each later tick one second after the one
        // before.
        timeoutHandler.sendEmptyMessage(timeoutMessage);
        BlueInstructionManager.getInstance(this).getSdCardSpace(instructionCallback);
    }

    private void cancelTimeout() {
        timeout = false;
        timeoutCounter = 0;
        timeoutHandler.removeMessages(timeoutMessage);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_setting);
        initContentViews();
        startInitialization();
    }

    @Override
    public void initTitle() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the item opened last, so a value changed on the selection screen shows on
        // return; currentIndex is 0 until an item is clicked.
        if (currentIndex > -1) {
            if (settingItems.size() > currentIndex) {
                settingAdapter.notifyItemChanged(currentIndex);
            }
        }
    }

    @Override
    protected void onDestroy() {
        timeoutHandler.removeMessages(timeoutMessage);
        super.onDestroy();
    }

    private void registerCallbackOnce() {
        // mRegisterCallback is never set back to true, so a retry does not send the query again.
        if (mRegisterCallback) {
            mRegisterCallback = false;
            BlueInstructionManager.getInstance(this).sendQueryInstruction(instructionCallback);
        }
    }

    @Override
    public void OnItemClick(int position) {
        BlueSettingItem materialListItem = settingAdapter.getItem(position);
        if (null != materialListItem) {
            currentIndex = position;
            // Only item types 0 and 2 open the selection screen, with the list position passed as
            // setting_key; other types only record the position.
            if (materialListItem.getItemType() == 0
                    || materialListItem.getItemType() == 2) {
                Intent intent = new Intent(this, BlueSettingSelectActivity.class);
                intent.putExtra("setting_key", position);
                startActivity(intent);
            }
        }
    }
}
