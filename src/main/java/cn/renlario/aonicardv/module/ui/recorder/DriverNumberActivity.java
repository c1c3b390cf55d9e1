/*
 * Lets the user edit one device setting that holds a driver number, chosen by the setting_key
 * extra. The current value is shown trimmed. On confirm, the input is stripped of spaces, checked
 * to contain only letters and digits, padded with trailing spaces to 9 characters and sent to the
 * device through CarControl. The local setting is updated and the screen closed only when the
 * device answers with result code 0. While open, the activity is the heartbeat callback, and a
 * disconnect shows a warning whose button goes to MainActivity.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.PrefsUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cydera.UiUtils;

import drarinix.WarningDialog;

/**
 * @Description :司机工号
 */
public class DriverNumberActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener {
  @BindView(R.id.tv_title)
  TextView titleTv;
  @BindView(R.id.edit_driver_number)
  EditText driverNumberEdit;
  private DialogFactory dialogFactory;
  private Dialog loadingDialog;
  private WarningDialog disconnectDialog;
  private SettingsDataBean setting;
  private boolean isWaiting = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_driver_number);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (disconnectDialog != null) disconnectDialog = null;
  }

  @Override
  public void initVariables() {
    Intent intent = getIntent();
    String key = intent.getStringExtra("setting_key");
    // The setting is looked up by the name passed in the setting_key extra, and saveSetting later
    // sends under that setting's own name.
    setting = SettingsManager.getInstance().getSettingByName(key);
    dialogFactory = new DialogFactory();
    loadingDialog = dialogFactory.createLoadingDialog(this);
    // The dialog's ok button is wired to this activity's onClick in initListener.
    disconnectDialog = dialogFactory.createBaseDialog(this);
  }

  @Override
  public void initListener() {
    CarControl.setOnHeartBeatCallBack(this);
    disconnectDialog.okButton.setOnClickListener(this);
    // The 9 here matches the width that ok pads the number to.
    StringUtils.restrictEmojiInput(driverNumberEdit, 9);
  }

  @Override
  public void initView() {
    titleTv.setText(getString(R.string.my_driver_number_setting));
    // Trimming removes the trailing padding saved by an earlier confirm.
    driverNumberEdit.setText(setting.getValue().trim());
  }

  /**
   * 点击返回按钮，退出本activity
   */
  @OnClick(R.id.tv_back)
  public void back() {
    finish();
  }

  /**
   * 点击确定按钮
   */
  @OnClick(R.id.tv_ok)
  public void ok() {
    // Every space is removed, not only the outer ones, so "AB 12" becomes "AB12".
    String driverNumber = driverNumberEdit.getText().toString().trim().replace(" ", "");
    // An empty field fails here too, since the pattern needs at least one character.
    if(!isValidNumber(driverNumber)){
      UiUtils.showToastRes(this, R.string.my_driver_number_setting_hint);
      return;
    }
    // Shorter numbers get trailing spaces up to 9 characters: "AB12" has length 4, so j is 5 and
    // the sent value is "AB12" followed by five spaces. Values of 9 or more characters are sent
    // unchanged.
    if (driverNumber.length() < 9) {
      int j = 9 - driverNumber.length();
      for (int k = 0; k < j; ++k) {
        driverNumber  = driverNumber  + " ";
      }
    }
    saveSetting(driverNumber);
  }

  private void saveSetting(String value) {
    loadingDialog.show();
    // The callback stores the value locally and closes the screen only when the device's result code is 0.
    CarControl.doSetSettingItemValue(setting.getName(), value, new CarControl.OnCarControlCallback() {
      @Override
      public void OnCommandCallback(int errorCode, CarControl.CommandInfo info) {
        // The loading dialog closes whatever the outcome.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        if (info.resultCode != 0) {
          Toast.makeText(DriverNumberActivity.this, getText(R.string.my_error), Toast.LENGTH_SHORT).show();
          return;
        }
        // The padded value is stored, which is why initView trims it.
        setting.setValue(value);
        finish();
      }
    });
  }


  /**
   * Accepts letters and digits only, after removing spaces again; a string with any other
   * character, or with no characters, is rejected.
   */
  private boolean isValidNumber(String driverNumber) {
    String REGEX = "^[a-zA-Z0-9]+$";
    String replace = driverNumber.replace(" ", "");
    Pattern pattern = Pattern.compile(REGEX);
    Matcher matcher = pattern.matcher(replace);
    return matcher.matches();
  }

  @Override
  public void OnHeartBeatConnectOK() {

  }

  @Override
  public void OnHeartBeatConnectFail() {

  }

  @Override
  public void OnHeartBeatDisconnect() {
    // The disconnect time is saved before the finishing check, so it is recorded even while the
    // activity is closing.
    PrefsUtils.putString("last_disconnect_time", DateUtils.getCurrentDateTime());
    if (!isFinishing()) {
      if (disconnectDialog != null) {
        disconnectDialog.setWarningText(getString(R.string.tip_cardv_disconnect))
                .show();
      }
    }
  }

  /**
   * Only the disconnect dialog's ok button is registered here. This screen is not finished;
   * MainActivity is started on top of it.
   */
  @Override
  public void onClick(View v) {
    disconnectDialog.dismiss();
    startActivity(new Intent(this, MainActivity.class));
  }
}
