/*
 * Lists nearby Bluetooth LE devices found by the shared BleManager scanner and lets the user
 * rescan. At start, initData builds the list, registers a Bluetooth on/off callback, and then
 * checks hardware support, adapter state and, on Android 6.0 and later, GPS before it scans. Scan
 * results go through scanListener into deviceList, which ScanAdapter displays. Scan start and stop
 * events switch the floating button between a spinning loading icon and a still one. onDestroy
 * stops any running scan and removes the status callback.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BleRssiDevice;
import cn.renlario.aonicardv.blue.BleManager;
import cn.renlario.aonicardv.blue.BlueLog;
import cn.renlario.aonicardv.blue.callback.BleStatusCallback;
import cn.renlario.aonicardv.blue.model.BleDevice;
import cn.renlario.aonicardv.module.adpter.blue.ScanAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import cn.renlario.aonicardv.util.CoordinateTransform;
import ble.ScanRecordParser;
import scanner.BleScanListener;

public class BlueActivity extends BaseActivity {

    /**
     * Request code for the system screen that turns Bluetooth on; onActivityResult checks for it.
     */
    private static final int RESULT_ADAPTER_OPEN = 1;
    /**
     * Request code used when opening location settings; onActivityResult has no branch for it, so
     * coming back from that screen does not start a scan by itself.
     */
    private static final int RESULT_LOCATION_SETTINGS = 4;

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.ll_adapter_tip)
    LinearLayout adapterTipLayout;
    @BindView(R.id.tv_adapter_states)
    TextView tvAdapterStates;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView; //设备列表
    @BindView(R.id.floatingButton)
    FloatingActionButton floatingActionButton;//扫描按钮

    /**
     * Backing list shared with scanAdapter; every change needs a matching notify call on the
     * adapter, and scan callbacks change it only while holding the scanner's lock.
     */
    private List<BleRssiDevice> deviceList;
    private ScanAdapter scanAdapter;

    private BleManager<BleDevice> bleScanner = BleManager.getInstance();
    /**
     * Kept so onDestroy can remove the same callback instance that was registered.
     */
    private BleStatusCallback statusCallback;
    /**
     * A new animator is made on every scan start, and resetFloatingButton cancels it.
     */
    private ObjectAnimator rotationAnimator;


    /**
     * Scans straight away unless Android 6.0+ reports GPS off; in that case it only shows a
     * prompt, and choosing Cancel leaves scanning off until the button is tapped.
     */
    private void checkLocationAndScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CoordinateTransform.isGpsEnabled(this)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为了更精确的扫描到Bluetooth LE设备,请打开GPS定位")
                    .setPositiveButton("确定", (dialog, which) -> openLocationSettings(dialog, which))
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        } else {
            bleScanner.startScan(scanListener);
        }
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent enableLocate = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(enableLocate, RESULT_LOCATION_SETTINGS);
    }

    /**
     * Unsupported hardware closes the screen; a disabled adapter only shows the tip bar, whose
     * link asks the system to turn Bluetooth on; otherwise it goes on to the location check.
     */
    private void checkBluetoothState() {
        if (!bleScanner.isBleSupported(this)) {
            BlueActivity.this.finish();
            return;
        }
        if (!bleScanner.isBluetoothEnabled()) {
            if (adapterTipLayout != null)
                adapterTipLayout.setVisibility(View.VISIBLE);
        } else {
            checkLocationAndScan();
        }
    }

    /**
     * A tap during a running scan does nothing; otherwise the list is emptied and redrawn before
     * the new scan, so devices from the last scan are not kept.
     */
    private void restartScan() {
        if (bleScanner != null && !bleScanner.isScanning()) {
            deviceList.clear();
            scanAdapter.notifyDataSetChanged();
            bleScanner.startScan(scanListener);
        }
    }

    private void registerBluetoothStatusListener() {
        bleScanner.addStatusCallback(statusCallback = new BleStatusCallback() {
            @Override
            public void onBluetoothStatusChanged(boolean isOn) {
                BlueLog.printEntry(tag, "onBluetoothStatusOn: 蓝牙是否打开>>>>:" + isOn);
                if (adapterTipLayout != null) {
                    adapterTipLayout.setVisibility(isOn ? View.GONE : View.VISIBLE);
                }
                // Turning Bluetooth on runs the GPS check and scan again; turning it off stops a
                // scan in progress.
                if (isOn) {
                    checkLocationAndScan();
                } else {
                    if (bleScanner.isScanning())
                        bleScanner.stopScan();
                }
            }
        });
    }

    private void initRecyclerView() {
        deviceList = new ArrayList<>();
        // The adapter gets this same list object, so the cast depends on deviceList being the
        // ArrayList created above.
        scanAdapter = new ScanAdapter(this, (ArrayList<BleRssiDevice>) deviceList);
        //        修改为线性布局管理
        recyclerView.setLayoutManager(new LinearLayoutManager(BlueActivity.this, LinearLayoutManager.VERTICAL, false));
        //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(BlueActivity.this, DividerItemDecoration.VERTICAL));
        //item动画
        recyclerView.getItemAnimator().setChangeDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        //设置适配器
        recyclerView.setAdapter(scanAdapter);
    }

    private BleScanListener<BleDevice> scanListener = new BleScanListener<BleDevice>() {
        @Override
        public void onDeviceFound(BleDevice device, int rssi, byte[] scanRecord) {
            BlueLog.printEntry(tag, "onLeScan: " + device.getName());
            // Devices without a name are never listed.
            if (TextUtils.isEmpty(device.getName())) return;

            // Results are matched by address; a known device only updates its signal strength, and
            // an unknown one is added with its parsed scan record.
            synchronized (bleScanner.getLock()) {
                for (int i = 0; i < deviceList.size(); i++) {
                    BleRssiDevice bleRssiDevice = deviceList.get(i);
                    if (TextUtils.equals(bleRssiDevice.getDevice().getAddress(), device.getAddress())) {
                        if (bleRssiDevice.getRssi() != rssi) {
                            // Allows at most one update per second for each device: if -60 was
                            // stored at 0 ms, a -65 reading at 500 ms is dropped, while a -70
                            // reading at 1200 ms is stored and that row redrawn.
                            if (System.currentTimeMillis() - bleRssiDevice.getRssiUpdateTime() > 1000)
                            {
                                bleRssiDevice.setRssiUpdateTime(System.currentTimeMillis());
                                bleRssiDevice.setRssi(rssi);
                                scanAdapter.notifyItemChanged(i);
                            }
                        }
                        // The device is already listed, so the add below is skipped even when the
                        // update was held back.
                        return;
                    }
                }
                BleRssiDevice bleRssiDevice = new BleRssiDevice(device, ScanRecordParser.parseScanRecord(scanRecord), rssi);
                deviceList.add(bleRssiDevice);
                scanAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onScanStart() {
            super.onScanStart();
            // The icon spins while a scan runs; onScanStop puts back the still icon.
            startLoadingAnimation();
        }

        @Override
        public void onScanStop() {
            super.onScanStop();
            resetFloatingButton();
        }
    };

    @OnClick(R.id.tv_back)
    public void back() {
        this.finish();
    }

    @Override
    public void initListeners() {

        // Opens the system dialog that asks to turn Bluetooth on; its result comes back in
        // onActivityResult.
        tvAdapterStates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enableAdapter = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                BlueActivity.this.startActivityForResult(enableAdapter, RESULT_ADAPTER_OPEN);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartScan();
            }
        });
    }

    @Override
    public void initData() {
        // Order matters: the list and adapter must exist before a scan can deliver results, and
        // the status callback is registered before the first state check.
        initRecyclerView();
        registerBluetoothStatusListener();
        checkBluetoothState();
    }

    /**
     * The null checks let this run before any animation exists or after the view fields have been
     * cleared.
     */
    public void resetFloatingButton() {
        if (floatingActionButton != null) {
            floatingActionButton.setImageResource(R.drawable.ic_bluetooth_audio_black_24dp);
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        if (floatingActionButton != null) {
            floatingActionButton.setRotation(0f);
        }
    }

    /**
     * 处理返回来的消息
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回的Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从开启蓝牙页面返回:用户取消则关闭本界面,返回主界面
        if (requestCode == RESULT_ADAPTER_OPEN && resultCode == RESULT_CANCELED) {
            finish();
        }
        //蓝牙已开启则开始扫描
        else if (requestCode == RESULT_ADAPTER_OPEN && resultCode == RESULT_OK) {
            // Starts scanning at once, without the GPS check that checkLocationAndScan does.
            bleScanner.startScan(scanListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initTitle() {
        titleTv.setText("Blue List");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_blue);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the scan and removes the callback first, so results and Bluetooth state changes no
        // longer reach this screen.
        if (bleScanner.isScanning())
            bleScanner.stopScan();
        bleScanner.removeStatusCallback(statusCallback);
        resetFloatingButton();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void startLoadingAnimation() {
        floatingActionButton.setImageResource(R.drawable.ic_loading);
        // One full turn every 800 ms at constant speed, repeated until cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(floatingActionButton, "rotation", 0f, 360f);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setDuration(800);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }
}
