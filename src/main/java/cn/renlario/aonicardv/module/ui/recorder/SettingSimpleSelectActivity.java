/*
 * Shows the options of one recorder setting as a list and writes the user's choice to the device
 * through CarControl. initData looks up the setting by the "setting_key" extra and fills the
 * adapter. OnItemClick sends a single new value and then closes the screen. OnItemSwitch toggles
 * one value in a comma-joined list and keeps the screen open. Both change the shared settingGroup
 * only after the device reports success, then rebuild the list from it; an EventBus MessageEvent
 * re-reads the setting, and a heartbeat disconnect shows a dialog that leads to MainActivity.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Context;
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
import cn.renlario.aonicardv.module.adpter.listener.OnSimpleSettingItemClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.SettingSimpleSelectAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import drarinix.WarningDialog;

import event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//一个item点击开启界面，单选/多选选中显示打钩的列表界面
public class SettingSimpleSelectActivity extends BaseActivity implements CarControl.OnHeartBeatCallBack, View.OnClickListener, OnSimpleSettingItemClickListener {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rv_setting_select)
    RecyclerView settingSelectRv;
    private SettingSimpleSelectAdapter adapter;

    /**
     * The setting being edited. It is looked up again on each MessageEvent and changed in place
     * after a successful write, and refreshAdapter reads it every time it runs.
     */
    private SettingsDataBean settingGroup;
    private String settingKey;
    /**
     * Read from the "select_mode" extra, true when the extra is missing, and passed to the adapter
     * on every refresh.
     */
    private boolean singleMode;
    public Dialog loadingDialog;//加载对话框
    /**
     * Kept after initView so onResume can build a new loading dialog once onPause has dropped the
     * old one.
     */
    private DialogFactory loadingHelper;
    private WarningDialog tipDialog;//卡片断开对话框
    /**
     * A reused list; refreshAdapter clears and refills it before handing it to the adapter.
     */
    private List<String> valueList = new ArrayList<>();

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_select);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so MessageEvents reach onMessageEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) tipDialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates the adapter; it depends on settingKey having been
     * set in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        //重新读取设置项并刷新列表
        settingGroup = SettingsManager.getInstance().getSettingByName(settingKey);
        refreshAdapter();
    }

    @Override
    protected void onPause() {
        // A pause dismisses and drops the loading dialog. onResume creates a new one.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog == null && loadingHelper != null) {
            loadingDialog = loadingHelper.createLoadingDialog(this);
        }
    }

    /**
     * Needs settingGroup and adapter to be set; initData sets both before the first call.
     */
    private void refreshAdapter() {
        //获取项包含的多个值，切割成集合
        valueList.clear();
        Logger.logWarning("llcTest0810", "-----setAdapter---------getValue:" + settingGroup.getValue());
        valueList.addAll(SettingsManager.splitOptions(settingGroup.getValue()));
        adapter.setData(singleMode, valueList, settingGroup.getSimpleOptions());
    }

    @Override
    public void OnHeartBeatConnectOK() { }//心跳连接成功

    @Override
    public void OnHeartBeatConnectFail() { }//心跳连接失败

    @Override
    public void OnHeartBeatDisconnect() {//心跳连接断开
        // The disconnect time is saved even when the dialog is not shown.
        PreferenceUtils.putString("last_disconnect_time", DateUtils.getCurrentDateTime());
        if (!isFinishing() && tipDialog != null) {//重新显示卡片已断开对话框
            tipDialog.setWarningText(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    /**
     * Single-choice path. It sends the chosen option's value to the device; on success it updates
     * settingGroup and refreshes the list, and every reply ends by closing the screen.
     */
    @Override
    public void OnItemClick(int position) {
        final SettingsDataBean.SimpleOption option = adapter.getItem(position);
        if (option == null || position >= adapter.getItemCount()) return;
        final String currentValue = settingGroup.getValue();//设备当前的值
        final String newValue = option.getValue();//用户选择的新的值
        // Choosing the option that is already set sends nothing and leaves the screen open.
        // currentValue must not be null here.
        if (currentValue.equals(newValue)) return;//选择的值跟原来的相同
        // The loading dialog stays up until one of the callback branches below dismisses it.
        if (loadingDialog != null) loadingDialog.show();
        CarControl.doSetSettingItemValue(settingGroup.getName(), newValue, new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int requestCode, CarControl.CommandInfo info) {
                if (info.resultCode == 0) {
                    // Every option is cleared first, then the one that matches newValue is marked,
                    // and its value and text are copied into settingGroup. If no option matches,
                    // none stays selected and the value is unchanged.
                    for (int i = 0; i < settingGroup.getSimpleOptions().size(); i++) {//修改item 选中状态
                        SettingsDataBean.SimpleOption simpleOption = settingGroup.getSimpleOptions().get(i);
                        simpleOption.setSelected(false);
                        if (newValue.equals(simpleOption.getValue())) {
                            simpleOption.setSelected(true);
                            settingGroup.setValue(simpleOption.getValue());
                            settingGroup.setValueText(simpleOption.getValueText());
                        }
                    }
                    refreshAdapter();
                    String settingNameId = settingGroup.getName();
                    if (!StringUtils.isEmpty(settingNameId)) {
                        // For these three setting names the whole settings list is fetched again,
                        // and the screen closes only after that reply arrives.
                        if (settingNameId.equals("resolution") || settingNameId.equals("screen_display") || settingNameId.equals("scenario_mode")) {
                                CarControl.doGetAllSettings(new CarControl.OnCarControlCallback(){//需要重新获取setting
                                    @Override
                                    public void OnCommandCallback(int requestCode, CarControl.CommandInfo info) {
                                        if (info.resultCode == 0) {
                                            List<SettingsDataBean> mSettingGroupList = SettingsManager.getInstance().parseAllSettings(info.param);
                                            if (mSettingGroupList != null && mSettingGroupList.size() > 0) {
                                                for (int j = 0; j < mSettingGroupList.size(); j++) {
                                                    String name = mSettingGroupList.get(j).getName();
                                                    String value = mSettingGroupList.get(j).getValue();
                                                    // Only the screen_display entry changes
                                                    // MyApplication.speedUnit: "both" gives 2, "rear"
                                                    // gives 1, and any other value or null gives 0. If
                                                    // the entry is absent, speedUnit keeps its old
                                                    // value.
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
                                            // Runs only when the re-fetch succeeded; a failed
                                            // re-fetch still dismisses the dialog and closes the
                                            // screen.
                                            SettingsManager.getInstance().initDefaultSettings();
                                        }
                                        if (loadingDialog != null) loadingDialog.dismiss();
                                        finish();
                                    }
                                });
                        } else {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            finish();
                        }
                    } else {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        finish();
                    }
                } else {//设置失败
                    // On failure the screen also closes and a toast reports the error;
                    // settingGroup is left as it was.
                    if (loadingDialog != null) loadingDialog.dismiss();
                    finish();
                    Toast.makeText(SettingSimpleSelectActivity.this, getText(R.string.my_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void OnItemSwitch(int position, boolean isSelect) {
        Logger.logWarning("llcTest0810", "-------OnItemSwitch-----isSelect:" + isSelect);
        final SettingsDataBean.SimpleOption option = adapter.getItem(position);
        // Options with an empty value are ignored before the loading dialog appears.
        if (option == null || position >= adapter.getItemCount() || StringUtils.isEmpty(option.getValue())) return;
        if (loadingDialog != null) loadingDialog.show();
        String mSelectValue = option.getValue().trim();
        List<String> mCurrentList = SettingsManager.splitOptions(settingGroup.getValue());
        if (isSelect) {
            // This check keeps a value from being added twice when it is switched on again.
            boolean isExist = StringUtils.containsString(mCurrentList, mSelectValue);
            Logger.logWarning("llcTest0810", "-------OnItemSwitch-----isExist:" + isExist);
            Logger.logWarning("llcTest0810", "-------OnItemSwitch-----mCurrentList:" + mCurrentList.size());
            Logger.logWarning("llcTest0810", "-------OnItemSwitch-----mSelectValue:" + mSelectValue);
            if (!isExist) {
                mCurrentList.add(mSelectValue);
            }
        } else {
            // List.remove(Object) drops only the first equal entry and does nothing if the value
            // is absent. Both add and remove need the list returned by splitOptions to be
            // modifiable.
            mCurrentList.remove(mSelectValue);
        }
        final String joinedValues = StringUtils.join(mCurrentList, ",");
        Logger.logWarning("llcTest0810", "-------OnItemSwitch-----values:" + joinedValues);
        CarControl.doSetSettingItemValue(settingGroup.getName(), joinedValues, new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int requestCode, CarControl.CommandInfo info) {
                // The loading dialog is dismissed before either branch runs, and unlike
                // OnItemClick the screen stays open.
                if (loadingDialog != null) loadingDialog.dismiss();
                Logger.logWarning("llcTest0810", "-------OnItemSwitch-----info.rval:" + info.resultCode);
                if (info.resultCode == 0) {
                    // Only the stored value changes here; the option objects' selected flags are
                    // not touched, and the list is rebuilt from the value instead.
                    settingGroup.setValue(joinedValues);
                } else {
                    Toast.makeText(SettingSimpleSelectActivity.this, getText(R.string.my_error), Toast.LENGTH_SHORT).show();
                }
                // The refresh also runs after a failure, so the list is drawn again from the
                // unchanged settingGroup value.
                refreshAdapter();
            }
        });

    }

    @Override
    public void initListener() {
        // tipDialog must already exist here, so initView has to run before this method.
        CarControl.setOnHeartBeatCallBack(this);
        /* 卡片已断开对话框 */
        tipDialog.okButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The key picks the setting to edit; getSettingByName must find it, because the lines
        // below dereference the result.
        settingKey = getIntent().getStringExtra("setting_key");
        singleMode = getIntent().getBooleanExtra("select_mode", true);
        Logger.logWarning("llcTest0810", "--------------isSingle:" + singleMode);
        settingGroup = SettingsManager.getInstance().getSettingByName(settingKey);

        settingSelectRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingSimpleSelectAdapter(this);
        adapter.setOnItemClickListener(this);
        settingSelectRv.setAdapter(adapter);

        // getNameText is passed to setText as a string resource id, and -1 means there is none; in
        // that case the raw setting name is shown instead.
        if (settingGroup.getNameText() != -1) {
            titleTv.setText(settingGroup.getNameText());
        } else {
            titleTv.setText(settingGroup.getName());
        }

        // Fills the list for the first time, after the adapter is attached.
        refreshAdapter();
    }

    @Override
    public void initView() {
        /* 加载对话框 */
        loadingHelper = new DialogFactory();
        // Both dialogs come from the same factory, which is kept so onResume can rebuild the
        // loading dialog.
        loadingDialog = loadingHelper.createLoadingDialog(this);
        tipDialog = loadingHelper.createBaseDialog(SettingSimpleSelectActivity.this);
    }

    /*----------------- 返回 -----------------------*/
    @OnClick(R.id.tv_back)
    public void back() { finish(); }

    /*----------------- 卡片连接断开提示对话框 -----------------------*/
    @Override
    public void onClick(View v) {
        // Only the disconnect dialog's OK button uses this listener. It closes the dialog and
        // opens MainActivity without finishing this screen.
        tipDialog.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
