/*
 * Lists one device setting's sub-options, each with a switch, and keeps them in step with the
 * device. The setting is looked up by the "setting_key" intent extra. Flipping a switch sends
 * "option:on" or "option:off" to the device and updates the option only on a zero result code;
 * tapping a row opens a deeper selection screen for it. On return the tapped row, or for
 * resolution, screen display and scenario mode the whole setting, is reloaded. A heartbeat
 * disconnect records the time and shows a warning whose button leads back to the main screen.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnSimpleSettingItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.SettingMultipleSelectAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.httpcontrolutil.CarControl;

import drarinix.WarningDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingMultipleSelectActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener, OnCommonRecycleItemClickListener, OnSimpleSettingItemClickListener {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rv_setting_select)
    RecyclerView settingSelectRv;
    private SettingMultipleSelectAdapter adapter;
    private String settingKey;
    private SettingsDataBean settingsBean;
    /**
     * Row last tapped, used by onResume; it starts at 0, so the first resume also redraws row 0
     * when rows exist.
     */
    private int selectedPosition;
    private WarningDialog alertDialog;
    public Dialog loadingDialog;
    private DialogFactory factory;

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // The disconnect time is stored every time, but the warning shows only while the activity
        // is not finishing and the dialog still exists.
        PrefsUtil.putString("last_disconnect_time", DateUtils.getCurrentTime());
        if (!isFinishing()) {
            if (alertDialog != null) {
                alertDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
            }
        }
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_select);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void OnItemClick(int pos) {
        selectedPosition = pos;
        // The deeper screen is passed the setting name and the tapped row index.
        ActivityNavigator.startActivityWithSerializable(this, SettingThreeLevelSelectActivity.class,
                "setting_key", settingsBean.getName(),"setting_position", pos);
    }


    @Override
    public void OnItemSwitch(final int pos, boolean isChecked) {
        final String checkStr = isChecked ? "on" : "off";
        final SettingsDataBean.MultipleOption bean = adapter.getItem(pos);
        final String boolStr = checkStr;
        // Nothing is sent when the switch already matches the stored value.
        if (!checkStr.equals(bean.getValue())) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            Logger.logWarning("llcTest1106", "--------设置子选项------选项名:" + settingsBean.getName());
            Logger.logWarning("llcTest1106", "--------设置子选项------选项值:" + bean.getName() + ":" + checkStr);
            CarControl.doSetSettingItemValue(settingsBean.getName(), bean.getName() + ":" + checkStr, new CarControl.OnCarControlCallback() {
                @Override
                public void OnCommandCallback(int msgId, CarControl.CommandInfo commandInfo) {
                    // Result code 0 is success: the stored value and the text index found among
                    // the option's choices are updated. Either way the row is redrawn and the
                    // loading dialog closed.
                    if (commandInfo.resultCode == 0) {
                        int checkedPos = SettingsManager.findOptionValue(boolStr, bean.getOptions());
                        bean.setValue(boolStr);
                        bean.setValueText(checkedPos);
                    } else {
                        Toast.makeText(SettingMultipleSelectActivity.this, getText(R.string.my_error), Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyItemChanged(pos);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }


    @Override
    public void bindListeners() {
        CarControl.setOnHeartBeatCallBack(this);
        // alertDialog must already exist, so initDialogs has to run before this; its button is
        // routed to onClick, which dismisses it and opens the main screen.
        alertDialog.okButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        settingKey = getIntent().getStringExtra("setting_key");
        settingsBean = SettingsManager.getInstance().getSettingByName(settingKey);
        settingSelectRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingMultipleSelectAdapter(this);
        adapter.setOnItemClickListener(this);
        settingSelectRv.setAdapter(adapter);
        // -1 marks a setting with no title text resource, in which case its raw name is the title.
        if (settingsBean.getNameText() != -1) {
            titleTv.setText(settingsBean.getNameText());
        } else {
            titleTv.setText(settingsBean.getName());
        }
        refreshAdapter();
    }

    @Override
    public void initDialogs() {
        factory = new DialogFactory();
        loadingDialog = factory.createLoadingDialog(this);
        alertDialog = factory.createBaseDialog(this);
    }

    private void refreshAdapter(){
        adapter.setSettingData(settingsBean.getName(), settingsBean.getMultipleOptions());
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after dismissal so a later disconnect callback skips the dialog.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(event.ScreenDisplayEvent event) {
        Logger.logWarning("llcTest0110", "------onMessageEvent--0--ScreenDisplayEvent:");
        // Re-reads the setting by key and rebinds every row.
        this.settingsBean = SettingsManager.getInstance().getSettingByName(settingKey);
            refreshAdapter();
    }


    @Override
    protected void onPause() {
        // Until onResume loadingDialog stays null, and the null checks in OnItemSwitch skip showing
        // and dismissing it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates the loading dialog dropped in onPause; factory is null only before
        // initDialogs.
        if (loadingDialog == null && factory != null) {
            loadingDialog = factory.createLoadingDialog(this);
        }
        if (selectedPosition > -1 && selectedPosition < adapter.getItems().size()) {
            if (settingsBean != null && settingsBean.getName() != null) {
                // Only these three settings are re-read and fully rebound; for others the tapped
                // row alone is redrawn, as it is when the bean or its name is missing.
                if(settingsBean.getName().equals("resolution") || settingsBean.getName().equals("screen_display") || settingsBean.getName().equals("scenario_mode")){
                    this.settingsBean = SettingsManager.getInstance().getSettingByName(settingKey);
                    adapter.setSettingData(settingsBean.getName(), settingsBean.getMultipleOptions());
                }else{
                    adapter.notifyItemChanged(selectedPosition);
                }
            }else {
                adapter.notifyItemChanged(selectedPosition);
            }
        }
        // Set again on each resume so this screen is the heartbeat receiver while it is in front.
        CarControl.setOnHeartBeatCallBack(this);
    }
}
