/*
 * Shows the recorder's settings list with one row per SettingsDataBean, and changes values on the
 * device. The row type picks the layout. Type 522 draws an on/off switch that sends the new value
 * with CarControl.doSetSettingItemValue and updates the bean only when the reply's resultCode is
 * 0. Type 523 only shows its value. Any other type shows its value and reports taps to
 * itemClickListener by position. setSettings filters the incoming list in place before storing it.
 * The activity supplies resources and the loadingDialog shown while a switch change is pending.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.ui.recorder.RecorderSettingActivity;
import cn.renlario.aonicardv.util.ModelUtils;
import cn.renlario.httpcontrolutil.CarControl;

import java.util.ArrayList;
import java.util.List;

public class RecorderSettingAdapter extends RecyclerView.Adapter {

    private List<SettingsDataBean> settings;
    public OnCommonRecycleItemClickListener itemClickListener;
    private RecorderSettingActivity activity;
    /**
     * Affects only type 524 rows, which show their icon when this is true.
     */
    private boolean iconVisible;

    public RecorderSettingAdapter(RecorderSettingActivity act) {
        this.activity = act;
    }

    public SettingsDataBean getItem(int position) {
        // Returns null for a missing list or for a position at or past its end.
        if (settings != null && position < settings.size()) {
            return settings.get(position);
        }
        return null;
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return settings == null ? 0 : settings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SettingsDataBean setting = settings.get(position);
        // A null entry returns before any view is set.
        if (setting == null)
            return;

        // -1 means no icon. setCompoundDrawables draws a drawable with the bounds it already has,
        // so bounds are set to the drawable's minimum size first.
        if (setting.getPhoto() != -1) {
            Drawable drawable= MyApplication.getApplication().getResources().getDrawable(setting.getPhoto());
            drawable.setBounds(0, 0,   drawable.getMinimumWidth(),  drawable.getMinimumHeight());

            viewHolder.settingNameTv.setCompoundDrawables(drawable  ,  null,  null,  null);
        } else {
            viewHolder.settingNameTv.setCompoundDrawables(null, null, null, null);
        }
        // -1 means no string resource, so the raw setting name is shown instead.
        if(setting.getNameText() != -1){
            viewHolder.settingNameTv.setText(setting.getNameText());
        }else {
            viewHolder.settingNameTv.setText(setting.getName());
        }
        viewHolder.iconTv.setVisibility(View.GONE);
        final int type = setting.getType();

        // Row views are recycled, so the icon and the click listener are reset on every bind. Only
        // rows of the last branch get a listener back.
        viewHolder.rootLayout.setOnClickListener(null);
        // 522: on/off switch item
        if (type == 522) {
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.switchButton.setVisibility(View.VISIBLE);

            // A one-element array lets the click listener and the device callback both read and
            // change the state, which a plain local variable would not allow.
            final boolean[] switchFalg = new boolean[1];
            switchFalg[0] = false;
            if ("on".equals(setting.getValue())) {
                switchFalg[0] = true;
                viewHolder.switchButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.switch_btn_open));
            } else {
                switchFalg[0] = false;
                viewHolder.switchButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.switch_btn_close));
            }

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The image flips before the device answers. For example, when the flag is
                    // true ("on"), the closed image is shown, the flag becomes false, and r
                    // becomes "off".
                    viewHolder.switchButton.setImageDrawable(switchFalg[0] ? activity.getResources().getDrawable(R.mipmap.switch_btn_close): activity.getResources().getDrawable(R.mipmap.switch_btn_open));
                    switchFalg[0] = !switchFalg[0];
                    final String r = switchFalg[0] ? "on" : "off";
                    // A request goes out only when r differs from the value stored in the bean.
                    // Otherwise the new image stays with no request sent.
                    if (!r.equals(setting.getValue())) {
                        activity.loadingDialog.show();
                        final String valueToSet = r;
                        CarControl.doSetSettingItemValue(setting.getName(), r, new CarControl.OnCarControlCallback() {
                            @Override
                            public void OnCommandCallback(int i, CarControl.CommandInfo commandInfo) {
                                // On success the bean takes the new value and its text resource.
                                // On any other result code, the flag and image go back to the
                                // bean's stored value. The dialog is dismissed in both cases.
                                int valueResId = SettingsManager.findSimpleOptionValue(valueToSet, setting.getSimpleOptions());
                                if (commandInfo.resultCode == 0) {
                                    setting.setValue(valueToSet);
                                    setting.setValueText(valueResId);
                                } else {
                                    switchFalg[0] = "on".equals(setting.getValue());
                                    viewHolder.switchButton.setImageDrawable(switchFalg[0] ? activity.getResources().getDrawable(R.mipmap.switch_btn_open) : activity.getResources().getDrawable(R.mipmap.switch_btn_close));
                                }
                                activity.loadingDialog.dismiss();
                            }
                        });
                    }
                }
            });

        // 523: read-only item
        } else if (type == 523) {
            // Read-only rows keep the null click listener set above and hide the "more" indicator.
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setVisibility(View.GONE);
            viewHolder.moreTv.setVisibility(View.GONE);
            if(setting.getValueText() != -1){
                viewHolder.valueTv.setText(setting.getValueText());
            }else {
                viewHolder.valueTv.setText(setting.getValue());
            }
        } else {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setVisibility(View.GONE);
            if(setting.getValueText() != -1){
                viewHolder.valueTv.setText(setting.getValueText());
            }else {
                viewHolder.valueTv.setText(setting.getValue());
            }

            // 524: clickable item without the "more" indicator
            if (type == 524) {
                viewHolder.moreTv.setVisibility(View.GONE);
                if (iconVisible) {
                    viewHolder.iconTv.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.moreTv.setVisibility(View.VISIBLE);
            }

            // The listener reports the position captured at bind time.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recorder_setting, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnCommonRecycleItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setSettings(List<SettingsDataBean> settingsDataBeans) {
        // the "sn" item is never listed, the "time" item not on some models
        List<SettingsDataBean> toRemoved=new ArrayList<>();
        // Removal happens after the loop, so indexes do not shift during the scan. The caller's
        // list itself is changed. A null or empty list is stored as it is, which gives a count of
        // 0.
        if (settingsDataBeans != null && settingsDataBeans.size() > 0) {
            for (int i = 0; i < settingsDataBeans.size(); i++) {
                if (settingsDataBeans.get(i).getName().equals("sn")) {
                    toRemoved.add(settingsDataBeans.get(i));
                }
                // The device model comes from the static CarControl.DeviceInfo.model, which is
                // read at the moment the list is set.
                if(ModelUtils.containsAltModel(CarControl.DeviceInfo.model)){
                    if (settingsDataBeans.get(i).getName().equals("time")) {
                        toRemoved.add(settingsDataBeans.get(i));
                    }
                }

            }
            settingsDataBeans.removeAll(toRemoved);
            toRemoved.clear();


        }
        this.settings = settingsDataBeans;
        notifyDataSetChanged();
    }

    public List<SettingsDataBean> getSettings() {
        return settings;
    }

    /**
     * These fields are filled by ButterKnife.bind through the generated binding class, so their
     * ids must exist in item_recorder_setting.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_setting_name)
        TextView settingNameTv;
        @BindView(R.id.tv_value)
        TextView valueTv;
        @BindView(R.id.tv_more)
        TextView moreTv;
        @BindView(R.id.tv_icon)
        TextView iconTv;
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.switch_button)
        ImageView switchButton;
        @BindView(R.id.layout_root)
        RelativeLayout rootLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
