/*
 * Opens for a Bluetooth LE device passed in the "device" extra and toggles its connection. A
 * disconnected device is connected with connectCallback; a connected or connecting one is dropped.
 * When services are discovered, their short UUIDs are stored in static fields on
 * BlueInstructionManager, the services fill the info list and the command grid appears. A tapped
 * command is sent only while the callback has marked the link connected, and the reply type
 * decides which toast is shown. The loading dialog shown at start is closed by discovery, an error
 * or a timeout, is reused while a command is pending, and leaving the screen cancels or
 * disconnects the link.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueTestBean;
import cn.renlario.aonicardv.blue.BleManager;
import cn.renlario.aonicardv.blue.model.BleDevice;
import cn.renlario.aonicardv.manager.BlueInstructionManager;
import cn.renlario.aonicardv.module.adpter.blue.DeviceInfoAdapter;
import cn.renlario.aonicardv.module.adpter.blue.RecorderDevicesAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnDevicesItemClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.InstructionUtils;
import cn.renlario.aonicardv.util.Logger;

import java.util.ArrayList;
import java.util.List;

import cydera.UiUtils;

import uuid.UuidUtils;

import callback.BleConnectionCallback;
import callback.BleReadCallback;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener, OnDevicesItemClickListener {
    private TextView backTv, titleTv, settingTv;
    private RecyclerView devicesRv, infoRv;
    private BleManager<BleDevice> bleManager;
    private DialogFactory loadingHelper;
    private Dialog loadingDialog;
    private RecorderDevicesAdapter devicesAdapter;
    private DeviceInfoAdapter infoAdapter;
    /**
     * Shared by reference with infoAdapter, so adding to it and then notifying the adapter updates
     * the list.
     */
    private List<BluetoothGattService> services;
    private BleDevice currentDevice;
    /**
     * Command entries from initData. They appear in the grid only after services are discovered.
     */
    private List<BlueTestBean> testBeans = new ArrayList<>();
    /**
     * Set only in onConnectionChanged. onItemClick sends nothing while it is false.
     */
    private boolean connected = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo);
        initContentViews();
    }

    private BleConnectionCallback<BleDevice> connectCallback = new BleConnectionCallback<BleDevice>() {
        @Override
        public void onConnectionChanged(BleDevice device) {
            // The title uses currentDevice's name, not the name of the device passed to the
            // callback.
            if (device.isConnected()) {
                connected = true;
                titleTv.setText(currentDevice.getName() + " 已连接");
            } else if (device.isConnecting()) {
                connected = false;
                titleTv.setText(currentDevice.getName() + " 连接中...");
            } else if (device.isDisconnected()) {
                connected = false;
                titleTv.setText(currentDevice.getName() + " 未连接");
            }
        }

        @Override
        public void onConnectError(BleDevice bleDevice, int errorCode) {
            super.onConnectError(bleDevice, errorCode);
            loadingDialog.dismiss();
            UiUtils.showToast(DeviceInfoActivity.this, "连接异常，异常状态码:" + errorCode);
        }

        @Override
        public void onServicesDiscovered(BleDevice device, List<BluetoothGattService> gattServices) {
            super.onServicesDiscovered(device, gattServices);
            loadingDialog.dismiss();
            // Each service adds its short UUID, and each characteristic adds its lowercased,
            // trimmed short UUID. The two lists are fields and are not cleared here, so a later
            // discovery appends to them.
            for (int i = 0; i < gattServices.size(); i++) {
                BluetoothGattService bluetoothGattService = gattServices.get(i);
                String service_uuid = UuidUtils.shortUuid(bluetoothGattService.getUuid().toString());
                serviceUuidList.add(service_uuid);
                List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
                if (characteristics != null) {
                    for (int j = 0; j < characteristics.size(); j++) {
                        BluetoothGattCharacteristic characteristic = characteristics.get(j);
                        String characteristic_uuid = UuidUtils.shortUuid(characteristic.getUuid().toString().toLowerCase().trim());
                        characteristicUuidList.add(characteristic_uuid);
                    }
                    // Hands over the list object itself, so the manager also sees items added
                    // afterwards.
                    BlueInstructionManager.characteristicUuids = characteristicUuidList;
                }
            }
            BlueInstructionManager.serviceUuids = serviceUuidList;
            // View and adapter changes are posted to the main thread, whatever thread delivers
            // this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    settingTv.setVisibility(View.VISIBLE);
                    // The grid is given testBeans, so it shows the command entries rather than
                    // devices.
                    devicesAdapter.setDevices(testBeans);
                    services.addAll(gattServices);
                    infoAdapter.notifyDataSetChanged();
                    // Runs after the services are in place.
                    readDeviceInfo();
                }
            });

        }

        @Override
        public void onConnectTimeOut(BleDevice device) {
            super.onConnectTimeOut(device);
            loadingDialog.dismiss();
            UiUtils.showToast(DeviceInfoActivity.this, "连接超时" + ":" + device.getName());
        }

        @Override
        public void onConnectCancel(BleDevice device) {
            super.onConnectCancel(device);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice) {
            super.onConnectSuccess(bleDevice);
        }
    };

    private List<String> characteristicUuidList = new ArrayList<>();

    private List<String> serviceUuidList = new ArrayList<>();

    private void readDeviceInfo() {
        // Takes the first entry of the manager's connected list, which need not be currentDevice.
        // The read callback overrides nothing, so the read result is not used here.
        BleDevice bleDevice = bleManager.getConnectedDevices().get(0);
        bleManager.read(bleDevice.getAddress(), 200, new BleReadCallback<BleDevice>() {});
    }

    private void initContentViews() {
        backTv = (TextView) findViewById(R.id.tv_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        backTv.setOnClickListener(this);
        settingTv = (TextView) findViewById(R.id.tv_setting);
        settingTv.setOnClickListener(this);
        devicesRv = (RecyclerView) findViewById(R.id.rv_devices);
        // Four command buttons per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        devicesRv.setLayoutManager(layoutManager);
        devicesAdapter = new RecorderDevicesAdapter();
        devicesAdapter.setOnItemClickListener(this);
        devicesRv.setAdapter(devicesAdapter);
        infoRv = (RecyclerView) findViewById(R.id.recyclerView);
        services = new ArrayList<BluetoothGattService>();
        // The cast holds because services is created as an ArrayList just above.
        infoAdapter = new DeviceInfoAdapter(this, (ArrayList<BluetoothGattService>) services);
        infoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        infoRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        infoRv.getItemAnimator().setChangeDuration(300);
        infoRv.getItemAnimator().setMoveDuration(300);
        infoRv.setAdapter(infoAdapter);
        loadingHelper = new DialogFactory();
        loadingDialog = loadingHelper.createLoadingDialog(DeviceInfoActivity.this);
        loadingDialog.setCancelable(true);
        // Shown straight away and closed by the callback on discovery, error or timeout. It is
        // cancelable, so the back key can also close it.
        loadingDialog.show();
        bleManager = BleManager.getInstance();
        currentDevice = getIntent().getParcelableExtra("device");
        // Stored in BlueInstructionManager before the null check, so a missing extra stores null
        // there.
        BlueInstructionManager.bleDevice = currentDevice;

        if (currentDevice == null) {
            // Without a device, nothing is connected and the loading dialog stays open until the
            // user cancels it.
            return;
        }
        // Only the disconnected branch passes connectCallback, so only that path updates the
        // title, the connected flag and the services.
        if (currentDevice.isConnected()) {
            bleManager.disconnect(currentDevice);
        } else if (currentDevice.isConnecting()) {
            bleManager.cancelConnect(currentDevice);
        } else if (currentDevice.isDisconnected()) {
            bleManager.connect(currentDevice, connectCallback);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Five commands, each holding an instruction string built by InstructionUtils. Start and
        // stop recording both use "0d", with "01" and "00". SD card info uses "12", and the
        // all-settings and time-setting entries use "07".
        BlueTestBean testBean1 = new BlueTestBean();
        testBean1.setName("开始录像");
        testBean1.setWriteData(InstructionUtils.buildInstruction("0d", "01"));
        testBeans.add(testBean1);
        BlueTestBean testBean2 = new BlueTestBean();
        testBean2.setName("停止录像");
        testBean2.setWriteData(InstructionUtils.buildInstruction("0d", "00"));
        testBeans.add(testBean2);
        BlueTestBean testBean3 = new BlueTestBean();
        testBean3.setName("SD卡信息");
        testBean3.setWriteData(InstructionUtils.buildInstruction("12"));
        testBeans.add(testBean3);
        BlueTestBean testBean6 = new BlueTestBean();
        testBean6.setName("全部设置项");
        testBean6.setWriteData(InstructionUtils.buildInstruction("07","00","00"));
        testBeans.add(testBean6);
        BlueTestBean testBean7 = new BlueTestBean();
        testBean7.setName("时间设置");
        testBean7.setWriteData(InstructionUtils.buildInstruction("07","01","00"));
        testBeans.add(testBean7);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_setting:
                // Passes the same device on to the settings screen.
                startActivity(new Intent(DeviceInfoActivity.this, BlueSettingActivity.class).putExtra("device", currentDevice));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an attempt in progress or closes an open link. A device that is already
        // disconnected needs nothing.
        if (currentDevice != null) {
            if (currentDevice.isConnecting()) {
                bleManager.cancelConnect(currentDevice);
            } else if (currentDevice.isConnected()) {
                bleManager.disconnect(currentDevice);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The flag only becomes true once onConnectionChanged reports a connected state.
        if (!connected) {
            UiUtils.showToast(this, "设置蓝牙已断开");
        } else {
            // The position indexes the adapter's items, which are testBeans once discovery has set
            // them.
            BlueTestBean testBean = devicesAdapter.getItem(position);
            String instruction = testBean.getWriteData();
            BlueInstructionManager.getInstance(this).sendInstruction(instruction, new BlueInstructionManager.InstructionCallback() {
                @Override
                public void onStart() {
                    Logger.logWarning(TAG, "--------------:onStart");
                    // The loading dialog is shown again while the command is pending.
                    loadingDialog.show();
                }

                @Override
                public void onFailed(String error) {
                    loadingDialog.dismiss();
                    Logger.logWarning(TAG, "--------------:onFailed:" + error);
                    UiUtils.showToast(DeviceInfoActivity.this, error);
                }

                @Override
                public void onSuccess(String type, String response) {
                    loadingDialog.dismiss();
                    // For a "0d" reply, a parsed value of "01" means recording is on, "00" means
                    // off, and anything else is unknown. For an "00" reply parseResponse runs
                    // twice.
                    if (type.equals("0d")) {
                        if (InstructionUtils.parseResponse(response).equals("01"))
                            UiUtils.showToast(DeviceInfoActivity.this, "录像:已开启");
                        else if (InstructionUtils.parseResponse(response).equals("00"))
                            UiUtils.showToast(DeviceInfoActivity.this, "录像:已关闭");
                        else UiUtils.showToast(DeviceInfoActivity.this, "录像:未知");
                    } else if (type.equals("12")) {
                        // SD card info reply needs no toast
                    } else {
                        // Any type other than "0d" and "12" ends up here.
                        UiUtils.showToast(DeviceInfoActivity.this, "收到异常指令回复!!!");
                    }
                    Logger.logWarning(TAG, "--------------:onSuccess:" + response);
                }
            });
        }

    }
}
