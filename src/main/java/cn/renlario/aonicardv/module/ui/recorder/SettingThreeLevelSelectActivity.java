/*
 * Shows the choices inside one option group of a recorder setting and sends the tapped choice to
 * the device. The intent supplies a setting key and a group index, and initViews resolves them
 * through SettingsManager, closing the screen when they do not match a group. A tap on an
 * unselected choice shows the loading dialog and calls CarControl.doSetSettingItemValue. On
 * success it updates the group's selected flags and value, and for three keys it reloads all
 * settings before closing. SettingsRefreshEvent posts, delivered on the main thread, re-read the
 * group, and a heartbeat disconnect raises a warning whose OK button leads to MainActivity.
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

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.SettingThreeLevelSelectAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import java.util.List;

import drarinix.WarningDialog;

import event.SettingsRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面的三级选项
 */
public class SettingThreeLevelSelectActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack,
        View.OnClickListener, OnCommonRecycleItemClickListener {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rv_setting_threelevel_select)
    RecyclerView settingSelectRv;
    /**
     * Group being edited. It is replaced on each refresh event, and its value is compared against
     * taps so the current choice is not sent again.
     */
    private SettingsDataBean.MultipleOption multipleOption;
    /**
     * Setting name taken from the intent, used again on each refresh to look the setting up
     * afresh.
     */
    private String settingKey;
    private SettingThreeLevelSelectAdapter adapter;
    private SettingsDataBean settingItem;

    public Dialog loadingDialog;
    private DialogFactory dialogFactory;
    private WarningDialog warningDialog;

    /**
     * Index of the group inside the setting's multiple options. The value -1 means the intent
     * carried none, which makes initViews close the screen.
     */
    private int position = -1;


    @Override
    public void initVariables() {
        // All three dialogs come from one factory. The loading dialog is created again in onResume
        // after onPause drops it.
        dialogFactory = new DialogFactory();
        loadingDialog = dialogFactory.createLoadingDialog(this);
        warningDialog = dialogFactory.createBaseDialog(this);

    }

    @Override
    public void initListeners() {
        // Registers this screen for heartbeat events. The warning's OK button is handled by
        // onClick.
        CarControl.setOnHeartBeatCallBack(this);
        warningDialog.okButton.setOnClickListener(this);
    }

    /**
     * 第一次初始化的时候显示的选项
     */
    @Override
    public void initViews() {

        settingKey = getIntent().getStringExtra("setting_key");
        position = getIntent().getIntExtra("setting_position", -1);

        settingItem = SettingsManager.getInstance().getSettingByName(settingKey);

        // Closes early when the index is missing or past the last group. For example, a setting
        // with 2 groups and position 2 closes because 2 <= 2.
        if (position == -1 || settingItem == null || settingItem.getMultipleOptions().size() <= position) {

            finish();
            return;
        }

        multipleOption = settingItem.getMultipleOptions().get(position);

        settingSelectRv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SettingThreeLevelSelectAdapter(this);

        adapter.setOnItemClickListener(this);

        settingSelectRv.setAdapter(adapter);

        // A name text of -1 means there is no string resource, so the plain name is shown instead.
        if (multipleOption.getNameText() != -1) {
            titleTv.setText(multipleOption.getNameText());
        } else {
            titleTv.setText(multipleOption.getName());
        }

        refreshAdapter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place for whatever the base call
        // does with views.
        setContentView(R.layout.activity_setting_threelevel_select);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts as long as the
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (warningDialog != null) warningDialog = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // While paused, every loadingDialog null check below skips showing and dismissing, because
        // the dialog is dismissed here and only created again in onResume.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog == null) {
            loadingDialog = dialogFactory.createLoadingDialog(this);
        }
    }

    /**
     * Re-reads the setting from SettingsManager on each refresh. If the group is gone, has an
     * empty name or has no choices, the screen closes instead of showing the old list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsRefreshEvent callBack) {

        settingItem = SettingsManager.getInstance().getSettingByName(settingKey);

        if (settingItem != null && settingItem.getMultipleOptions() != null && settingItem.getMultipleOptions().size() > position) {

            multipleOption = settingItem.getMultipleOptions().get(position);

            if (multipleOption != null && !StringUtils.isEmpty(multipleOption.getName()) && multipleOption.getOptions().size() != 0) {
                refreshAdapter();
            } else {
                finish();
            }
        } else {

            finish();
        }
    }


    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * Pushes the group's current choices into the list.
     */
    private void refreshAdapter() {
        adapter.setItems(multipleOption.getOptions());
    }


    @Override
    public void onClick(View v) {
        // Reached from the warning dialog's OK button after a disconnect. It closes the warning
        // and opens MainActivity.
        warningDialog.dismiss();
        startActivity(new Intent(SettingThreeLevelSelectActivity.this, MainActivity.class));
    }

    @Override
    public void OnHeartBeatDisconnect() {
        // Saves the time the link dropped, then shows the warning unless the screen is already
        // closing.
        PreferenceUtils.put("last_disconnect_time", DateUtils.getCurrentTime());
        if (!isFinishing() && warningDialog != null) {
            warningDialog.setWarningText(getString(R.string.tip_cardv_disconnect))
                    .show();
        }
    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    // 点击选项之后进行网络请求
    @Override
    public void OnItemClick(int index) {
        // The tapped choice is sent only when its value differs from the group's current value.
        final SettingsDataBean.MultipleOption.Option option = adapter.getItem(index);
        if (option != null && index < adapter.getItemCount()) {

            String selected = multipleOption.getValue();

            //点击已选中的选项则不发送请求
            final String value = option.getValue();
            if (selected.equals(value)) {
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.show();
            }

            Logger.logWarning("llcTest1106", "--------设置子选项------选项名:" + settingItem.getName());
            Logger.logWarning("llcTest1106", "--------设置子选项------选项值:" + multipleOption.getName() + ":" + value);
            // The value sent is the group name, a colon and the choice value, under the setting's
            // own name. For example, group 'mode' and choice '2' give 'mode:2'.
            CarControl.doSetSettingItemValue(settingItem.getName(), multipleOption.getName() + ":" + value, new CarControl.OnCarControlCallback() {
                @Override
                public void OnCommandCallback(int responseCode, CarControl.CommandInfo info) {
                    // A resultCode of 0 takes the success path. Any other code closes the loading
                    // dialog, finishes the screen and shows an error toast.
                    if (info.resultCode == 0) {

                        // Clears every choice's selected flag and sets it only on the choice whose
                        // value matches. That choice's value and text are copied into the group,
                        // so the group's current value follows the device.
                        for (int mPosition = 0; mPosition < multipleOption.getOptions().size(); mPosition++) {
                            final SettingsDataBean.MultipleOption.Option o = multipleOption.getOptions().get(mPosition);
                            o.setSelected(false);

                            if (value.equals(o.getValue())) {
                                o.setSelected(true);
                                multipleOption.setValue(o.getValue());
                                multipleOption.setValueText(o.getValueText());
                            }
                        }

                        adapter.setItems(multipleOption.getOptions());

                        final String key = settingItem.getName();
                        if (StringUtils.isEmpty(key)) {

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            finish();
                        } else if (key.equals("resolution") || key.equals("screen_display") || key.equals("scenario_mode")) {
                            CarControl.doGetAllSettings(new CarControl.OnCarControlCallback() {
                                @Override
                                public void OnCommandCallback(int responseCode, CarControl.CommandInfo info) {
                                    if (info.resultCode == 0) {
                                        List<SettingsDataBean> settingsDataBeans = SettingsManager.getInstance().parseAllSettings(info.param);
                                        if (settingsDataBeans != null && settingsDataBeans.size() > 0) {

                                            // The loop's value shadows the chosen choice's value
                                            // here. For screen_display it maps to
                                            // MyApplication.speedUnit: 'both' gives 2, 'rear'
                                            // gives 1, and anything else or null gives 0.
                                            for (int sPosition = 0; sPosition < settingsDataBeans.size(); sPosition++) {
                                                String name = settingsDataBeans.get(sPosition).getName();
                                                String value = settingsDataBeans.get(sPosition).getValue();
                                                if (name != null && name.equals("screen_display")) {
                                                    if (value != null && value.equals("both")) {
                                                        MyApplication.speedUnit = 2;
                                                    } else if (value != null && value.equals("rear")) {
                                                        MyApplication.speedUnit = 1;
                                                    } else {
                                                        MyApplication.speedUnit = 0;
                                                    }
                                                }
                                            }
                                        }

                                        // Runs after every successful reload, even when the parsed
                                        // list is null or empty.
                                        SettingsManager.getInstance().initDefaultSettings();
                                    }
                                    // The loading dialog is closed and the screen finished whether
                                    // the reload succeeded or not.
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    finish();
                                }
                            });
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            finish();
                        }

                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        finish();
                        Toast.makeText(SettingThreeLevelSelectActivity.this, getText(R.string.my_error),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }


}
