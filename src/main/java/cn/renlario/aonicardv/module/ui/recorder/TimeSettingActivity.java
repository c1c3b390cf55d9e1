/*
 * Lets the user set the recorder's clock either automatically or by picking a date and time.
 * initVariables must run before initListeners and initViews: it builds the dialogs, looks up the
 * setting named in the intent and builds the picker those later steps use. Wheel changes feed the
 * picker's current date into selectDate and the picker title. The auto row and the picker's submit
 * button both go through saveTimeSetting, which sends the mode and date to the device. On success
 * it stores the mode, closes the picker and finishes.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.httpcontrolutil.CarControl;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import car.settings.CarSettingItems;
import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import java.util.Calendar;
import java.util.Date;

import builder.DateTimePickerBuilder;
import drarinix.WarningDialog;
import picker.DateTimePicker;

public class TimeSettingActivity extends BaseActivity implements OnTimeSelectListener,
        View.OnClickListener, OnItemSelectedListener, CarControl.OnHeartBeatCallBack {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_auto)
    TextView autoTv;
    @BindView(R.id.rl_auto)
    RelativeLayout autoRl;
    @BindView(R.id.tv_manual)
    TextView manualTv;
    @BindView(R.id.rl_manual)
    RelativeLayout manualRl;
    private Date selectDate;
    private DateTimePicker pvTime = null;
    private DialogFactory dialogFactory;
    private WarningDialog warningDialog;
    private Dialog loadingDialog;
    private SettingsDataBean settingItem;

    @Override
    public void initVariables() {
        dialogFactory = new DialogFactory();
        loadingDialog = dialogFactory.createLoadingDialog(this);
        warningDialog = dialogFactory.createBaseDialog(this);

        String settingKey = getIntent().getStringExtra("setting_key");

        settingItem = SettingsManager.getInstance().getSettingByName(settingKey);
        /**
         * @description 时间起始范围
         */
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so the picker range runs from 1 January 2024 here to 31
        // December 2050 below.
        startDate.set(2024, 0, 1);
        /**
         * @description 时间结束范围
         */
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 11, 31);

        // This activity is passed as the select listener, so picked dates arrive in onTimeSelect.
        // The type flags turn on five wheels and leave the sixth off, matching the year to minute
        // wheels looked up in initListeners.
        pvTime = new DateTimePickerBuilder(this, this)
                .setTitleColor(0xFF000000)
                .setSubmitColor(0xFF000000)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangeDate(startDate, endDate)
                .setContentTextSize(16)
                .build();
    }


    @Override
    public void initListeners() {
        // The wheels and buttons are looked up inside the picker built in initVariables, so that
        // step must already have run.
        final WheelView year = (WheelView) pvTime.findViewById(R.id.year);
        final WheelView month = (WheelView) pvTime.findViewById(R.id.month);
        final WheelView day = (WheelView) pvTime.findViewById(R.id.day);
        final WheelView hour = (WheelView) pvTime.findViewById(R.id.hour);
        final WheelView min = (WheelView) pvTime.findViewById(R.id.min);

        final Button okBtn = (Button) pvTime.findViewById(R.id.btnSubmit);
        final Button cancelBtn = (Button) pvTime.findViewById(R.id.btnCancel);
        okBtn.setText(R.string.ok);
        cancelBtn.setText(R.string.cancel);

        okBtn.setAllCaps(false);
        cancelBtn.setAllCaps(false);

        autoRl.setOnClickListener(this);
        manualRl.setOnClickListener(this);
        warningDialog.okButton.setOnClickListener(this);

        // Replaces the submit button's listener with this activity, so submitting goes through the
        // btnSubmit case in onClick.
        okBtn.setOnClickListener(this);


        // Each wheel change calls onItemSelected, which keeps selectDate and the title in step
        // while the user scrolls.
        year.setOnItemSelectedListener(this);
        month.setOnItemSelectedListener(this);
        day.setOnItemSelectedListener(this);
        hour.setOnItemSelectedListener(this);
        min.setOnItemSelectedListener(this);

        CarControl.setOnHeartBeatCallBack(this);
    }

    @Override
    public void initViews() {
        titleTv.setText(getString(R.string.car_setting_name_time));

        // A stored value containing 'auto' shows the auto mark, and any other value shows the
        // manual mark.
        if (settingItem.getValue().contains("auto")) {
            setButtonVisibility(View.GONE, View.VISIBLE);
        } else {
            setButtonVisibility(View.VISIBLE, View.GONE);
        }
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }


    /**
     * The first argument is the manual mark's visibility and the second is the auto mark's.
     */
    private void setButtonVisibility(int manual, int auto) {
        manualTv.setVisibility(manual);
        autoTv.setVisibility(auto);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_auto:
                setButtonVisibility(View.GONE, View.VISIBLE);
                // Auto mode sends the phone's current time together with the 'auto' mode.
                saveTimeSetting(new Date(), "auto");
                break;
            case R.id.rl_manual:
                setButtonVisibility(View.VISIBLE, View.GONE);
                // Starts the picker at the current moment and seeds selectDate and the title with
                // it. Submitting without touching a wheel therefore sends the current time.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                onTimeSelect(new Date(), null);
                break;
            case R.id.btnSubmit:
                // Falls back to the current time when no date was picked.
                if (selectDate == null) {
                    selectDate = new Date();
                }
                saveTimeSetting(selectDate, "manual");
                break;
            // Handles the warning dialog's OK button: it closes the warning and returns to
            // MainActivity.
            case R.id.tv_ok:
                warningDialog.dismiss();
                startActivity(new Intent(TimeSettingActivity.this, MainActivity.class));
                break;

        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_setting);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The loading dialog may still be showing if the activity closes before the device
        // answers.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (warningDialog != null) warningDialog = null;
    }


    @Override
    public void OnHeartBeatDisconnect() {
        // Records the disconnect time, then shows the warning unless the screen is closing.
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

    @Override
    public void onTimeSelect(Date date, View v) {//选中事件回调
        // The title shows the picked date. Its formatter flags differ from saveTimeSetting's,
        // which formats the date again for the device.
        selectDate = date;
        String dateStr = DateUtils.formatDateWithOptions(date, true, true, true, false, 0, true);
        pvTime.setTitleText(dateStr);
    }


    /**
     * @description 监听选择时间的改变
     */
    @Override
    public void onItemSelected(int index) {
        // Asks the picker for its current wheel date, which the picker passes to onTimeSelect.
        pvTime.returnData();
    }

    private void saveTimeSetting(Date date, final String type) {
        loadingDialog.show();
        // The value is the mode, a comma and the formatted date with spaces turned into
        // underscores. For example, a formatted 'D T' becomes 'manual,D_T'.
        String value = type + "," + DateUtils.formatDateWithOptions(date, true, true, true, true, 0, true).replace(" ", "_");
        CarControl.doSetSettingItemValue(settingItem.getName(), value, new CarControl.OnCarControlCallback() {
            @Override
            public void OnCommandCallback(int responseCode, CarControl.CommandInfo info) {
                // A negative response code or a refusal by the device stops here: nothing is stored,
                // the loading dialog is closed and the screen stays open.
                if (responseCode < 0 || info.resultCode != 0) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // Only the mode is kept on the setting, not the date. Its display text comes from
                // CarSettingItems.mapTimeValue.
                settingItem.setValue(type);
                settingItem.setValueText(CarSettingItems.mapTimeValue("" + type));

                if (pvTime != null && pvTime.isShowing()) {
                    pvTime.dismiss();
                }

                // The stored flag is true only for the manual mode.
                PreferenceUtils.putBoolean("is_sett_time_of_manual", "manual".equals(type));

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                finish();
            }
        });
    }

}
