/*
 * Two-row picker for the speed unit. Tapping the first row stores 0 (km/h) under "speed_uint", the
 * key SettingActivity reads; tapping the other row stores 1 (miles). Either tap then closes the
 * screen, and on load the saved value decides which row shows its check mark.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.SharedPreferencesUtils;

public class SwitchSpeedUnitActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_select_km)
    TextView kmSelectTv;
    @BindView(R.id.tv_select_mile)
    TextView mileSelectTv;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.layout2)
    RelativeLayout layout2;

    @Override
    public void onClick(View v) {
        // Only layout and layout2 use this listener, so the default branch stands for layout2.
        switch (v.getId()) {
            case R.id.layout:
                setUnitSelected(true);
                SharedPreferencesUtils.putInt("speed_uint", 0);
                break;
            default:
                setUnitSelected(false);
                SharedPreferencesUtils.putInt("speed_uint", 1);
                break;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, the same order the settings screen uses for
        // views it needs during base-class setup.
        setContentView(R.layout.activity_switch_speed_unit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        titleTv.setText(this.getString(R.string.speed_unit));
        // A missing value reads as 0, so km/h is checked by default; any non-zero value checks
        // miles.
        int currentUnit = SharedPreferencesUtils.getInt("speed_uint", 0);

        if (currentUnit == 0) {
            setUnitSelected(true);
        } else {
            setUnitSelected(false);
        }

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupListeners() {
        layout.setOnClickListener(this);
        layout2.setOnClickListener(this);

    }

    @OnClick(R.id.tv_back)
    public void back(){
        finish();
    }

    /**
     * true shows the km mark and hides the mile mark, and false does the reverse; INVISIBLE keeps
     * each mark's space, so the rows do not shift.
     */
    public void setUnitSelected(boolean status) {
        if (status) {
            kmSelectTv.setVisibility(View.VISIBLE);
            mileSelectTv.setVisibility(View.INVISIBLE);
        } else {
            kmSelectTv.setVisibility(View.INVISIBLE);
            mileSelectTv.setVisibility(View.VISIBLE);
        }
    }
}
