/*
 * Shows the option values of one device setting, chosen by the setting_key extra, on an
 * EVMeterView and sends the option the user picks to the device. initData copies each option's
 * value into an array in list order and hands it, with the current value, to the view. The view
 * reports a choice as an index into that same order. onSelect turns the index back into an option
 * and sends its value through CarControl. Only when the device answers with result code 0 does it
 * store the value and its text id in the local setting.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.widget.EVMeterView;
import cn.renlario.httpcontrolutil.CarControl;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

/**
 * @Description : 类作用描述 EV
 */
public class EVActivity extends BaseActivity implements EVMeterView.OnSelectListener {
  @BindView(R.id.tv_title)
  TextView titleTv;
  @BindView(R.id.ev)
  EVMeterView evMeterView;
  private SettingsDataBean setting;
  private String[] values;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_ev);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initData() {
    Intent intent = getIntent();
    String key = intent.getStringExtra("setting_key");
    setting = SettingsManager.getInstance().getSettingByName(key);

    // values[i] is the value of option i, which lets onSelect look up the picked index directly in
    // the option list.
    values = new String[setting.getSimpleOptions().size()];
    for (int i = 0; i < setting.getSimpleOptions().size(); i++) {
      values[i] = ((SettingsDataBean.SimpleOption) setting.getSimpleOptions().get(i)).getValue();
    }
    evMeterView.setData(values, setting.getValue());
  }

  @Override
  public void initListener() {
    evMeterView.setOnSelectListener(this);
  }

  @Override
  public void initView() {
    titleTv.setText(R.string.car_setting_name_ev);
  }

  /**
   * 点击返回按钮，退出本activity
   */
  @OnClick(R.id.tv_back)
  public void back() {
    finish();
  }

  @Override
  public void onSelect(int index) {
    // The index comes from the meter view and is taken to lie within the option list used to build
    // values.
    String value = ((SettingsDataBean.SimpleOption) setting.getSimpleOptions().get(index)).getValue();

    int valueId = ((SettingsDataBean.SimpleOption) setting.getSimpleOptions().get(index)).getValueText();
    // These two lines only log the picked value and its text id.
    Logger.logWarning("llcTest0810","------------selectValue:"+value+"");
    Logger.logWarning("llcTest0810","------------selectValueId:"+valueId+"");

    // The local setting changes only when the device replies with a result code of 0.
    CarControl.doSetSettingItemValue(setting.getName(), value, new CarControl.OnCarControlCallback() {
      @Override
      public void OnCommandCallback(int errorCode, CarControl.CommandInfo info) {
          if (info.resultCode == 0) {
            setting.setValue(value);
            setting.setValueText(valueId);
          }
      }
    });
  }
}
