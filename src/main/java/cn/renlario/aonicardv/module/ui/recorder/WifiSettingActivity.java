/*
 * Changes the recorder's Wi-Fi password. ok checks the password, then modifyWifiSetting sends the
 * SSID field and the cleaned password through CarControl.doModifyWifiSetting. On result code 0 it
 * saves the credentials, opens MainActivity, marks the recorder as disconnected, stops the
 * heartbeat and turns the phone's Wi-Fi off. The activity also acts as the CarControl heartbeat
 * callback: on a disconnect it records the time, and while CarControl still counts as connected it
 * shows the warning dialog and turns Wi-Fi on. initListener uses tipDialog, which initData
 * creates, so initData has to run first.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PrefsUtils;
import cn.renlario.aonicardv.util.RecorderConnectListHelper;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import drarinix.WarningDialog;

public class WifiSettingActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_wifi_ssd)
    EditText wifiSSDTv;
    @BindView(R.id.edit_wifi_password_again)
    EditText wifiPasswordAgainEdit;
    @BindView(R.id.ll_wifi_password_again)
    LinearLayout mLlWifiPasswordAgain;
    @BindView(R.id.edit_wifi_password)
    EditText wifiPasswordEdit;
    @BindView(R.id.tv_ok)
    TextView okTv;
    private Dialog loadingDialog;
    private DialogFactory dialogFactory;
    //连接失败
    private WarningDialog tipDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        StringUtils.restrictEmojiInput(wifiSSDTv, 16);
        StringUtils.restrictEmojiInput(wifiPasswordEdit, 16);
        StringUtils.restrictEmojiInput(wifiPasswordAgainEdit, 16);
        // The SSID field cannot take focus, so it only shows the prefilled name from
        // MyApplication.lastCacheDownloadPath and cannot be edited.
        wifiSSDTv.setFocusable(false);
        titleTv.setText(getString(R.string.car_setting_name_wifi_setting));

        wifiSSDTv.setText(MyApplication.lastCacheDownloadPath);
        // The confirmation row is hidden, so only the first password field is entered.
        mLlWifiPasswordAgain.setVisibility(View.GONE);
    }
    @Override
    public void initListener() {
        CarControl.setOnHeartBeatCallBack(this);
        // The warning dialog's ok button is handled by onClick below.
        tipDialog.okButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        dialogFactory = new DialogFactory();
        loadingDialog = dialogFactory.createLoadingDialog(this);
        tipDialog = dialogFactory.createBaseDialog(this);
        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // The disconnect time is saved before the check below, so it is stored even when the
        // recorder already counts as disconnected.
        PrefsUtils.putString("last_disconnect_time", DateUtils.getCurrentTime());
        if(!CarControl.IsConnected.get()){//若是已经断开了，就不用处理了
            return;
        }
        if (!isFinishing()) {
            if (tipDialog != null){
                tipDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
        wifiManager.setWifiEnabled(true);
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }
    @OnClick(R.id.tv_back)
    public void back(){
        finish();
    }

    @OnClick(R.id.tv_ok)
    public void ok(){
        String name = wifiSSDTv.getText().toString().trim().replace(" ", "");
        String pwd = wifiPasswordEdit.getText().toString().trim().replace(" ", "");
        String pwd2 = wifiPasswordAgainEdit.getText().toString().trim().replace(" ", "");
        // Spaces are stripped before the check, and the length must be 8 to 16 inclusive. For
        // example, "abc 12345" becomes "abc12345", which is 8 characters and passes.
        if (pwd.length() < 8 || pwd.length() > 16) {
            Toast.makeText(WifiSettingActivity.this, getString(R.string.my_wifi_password_setting_hint3),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A password that StringUtils.isAlphanumeric rejects is refused, and nothing is sent.
        if (!StringUtils.isAlphanumeric(pwd)) {
            Toast.makeText(this,
                    getString(R.string.my_wifi_password_setting_hint2),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        modifyWifiSetting();
    }

    /**
     * Used to turn the phone's Wi-Fi off after a successful change and back on after an unexpected
     * disconnect.
     */
    private WifiManager wifiManager;//这里为了断开Wifi
    private void modifyWifiSetting() {
        loadingDialog.show();
        // The model is read before the request, so the value saved with the new credentials is the
        // one from before the change.
        final String lastModel = CarControl.DeviceInfo.model;
        PrefsUtils.putString("last_recorder_restart_time", DateUtils.getCurrentTime());
        //SetWifiName
        CarControl.doModifyWifiSetting(wifiSSDTv.getText().toString(),
                wifiPasswordEdit.getText().toString().trim().replace(" ", ""),
                new CarControl.OnCarControlCallback(){
                    @Override
                    public void OnCommandCallback(int apiCmdCode, CarControl.CommandInfo cmdInfo){
                        // The loading dialog is closed on every result, success or failure.
                        if(loadingDialog!=null&& loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        Logger.logWarning("llcTest0409", "----------------wifi:" + cmdInfo.toString());
                        if (cmdInfo.resultCode == 0){//成功了

                            // Saves the SSID text as shown together with the password cleaned the
                            // same way as the one sent.
                            RecorderConnectListHelper.saveRecorderConnect(wifiSSDTv.getText().toString(), wifiPasswordEdit.getText().toString().trim().replace(" ", ""), lastModel);

                            startActivity(new Intent(WifiSettingActivity.this, MainActivity.class));
                            CarControl.IsConnected.set(false);//不需要再去断开Wifi了
                            // IsConnected is set to false before the heartbeat stops. Because of
                            // this order, any disconnect callback returns early and neither shows
                            // the warning nor turns Wi-Fi back on.
                            CarControl.HeartBeatStop();

                            Toast.makeText(WifiSettingActivity.this, getString(R.string.my_wifi_password_setting_hint4),
                                    Toast.LENGTH_SHORT).show();
                            // Turns Wi-Fi off after the change; the password just saved is the one
                            // the recorder now expects.
                            wifiManager.setWifiEnabled(false);
                        }else {//失败
                            Toast.makeText(WifiSettingActivity.this,
                                    getString(R.string.my_wifi_password_setting_hint6),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog !=null){
            tipDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the warning dialog's ok button is given this listener; its id is compared with
        // tv_ok.
        if (v.getId() == R.id.tv_ok) {
            tipDialog.dismiss();
            startActivity(new Intent(WifiSettingActivity.this, MainActivity.class));
        }
    }

}
