/*
 * Shows the options of one recorder setting as a list and, for on/off rows, sends each change to
 * the device. setSettingData supplies the setting name and option list and redraws the rows.
 * onBindViewHolder then picks one of three row styles from the option's type: a switch, a
 * read-only value, or a value row whose tap goes to the listener set with setOnItemClickListener.
 * A switch tap flips the icon at once and sends "name:value" through CarControl under the stored
 * setting name. On the reply it either stores the new value on the option or restores the icon
 * from the old value, and the activity's loading dialog is shown while the request is pending.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import car.settings.SettingsDataBean;
import car.settings.SettingsManager;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnSimpleSettingItemClickListener;
import cn.renlario.aonicardv.module.ui.recorder.SettingMultipleSelectActivity;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.ResourceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import java.util.List;

/**
 * 二级设置RecycleView适配器
 */

public class SettingMultipleSelectAdapter extends RecyclerView.Adapter {
    /**
     * Supplies resources and the loading dialog that is shown around switch requests.
     */
    private SettingMultipleSelectActivity activity;
    private List<SettingsDataBean.MultipleOption> items;
    /**
     * Setting name sent with every switch change; while it is null or empty, a switch tap changes
     * only the icon and sends nothing.
     */
    private String settingName;

    public OnSimpleSettingItemClickListener itemClickListener;

    public SettingMultipleSelectAdapter(SettingMultipleSelectActivity activity) {
        this.activity = activity;
    }

    public List<SettingsDataBean.MultipleOption> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // Zero before setSettingData has supplied a list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SettingsDataBean.MultipleOption item = items.get(position);
        Logger.logWarning("llcTest1015","---------------settingItemBean:"+item.toString());

        // -1 marks an option without an icon; otherwise the drawable id is placed on the left side
        // of the name.
        if (item.getPhoto() != -1) {
            Drawable drawable = MyApplication.getApplication().getResources().getDrawable(item.getPhoto());
            // setCompoundDrawables draws with the drawable's own bounds, so without bounds set
            // here the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//此为必须写的
            viewHolder.settingNameTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Cleared explicitly because a recycled row may still carry the icon of another
            // option.
            viewHolder.settingNameTv.setCompoundDrawables(null, null, null, null);
        }

        // A string resource id takes precedence over the raw name; -1 means there is none.
        if (item.getNameText() != -1){
            viewHolder.settingNameTv.setText(item.getNameText());
        }else{
            viewHolder.settingNameTv.setText(item.getName());
        }

        viewHolder.iconTv.setVisibility(View.GONE);

        int type = item.getType();
        // A recycled row may keep the tap listener of a value row, so it is removed here and set
        // again only in the last branch.
        viewHolder.rootLayout.setOnClickListener(null);
        // A one-element array, because the click listener and the device callback can capture only
        // final locals but must both change the same switch state.
        final boolean[] isOpen = {false};
        // 522: on/off switch item
        if (type == 522) {
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.switchButton.setVisibility(View.VISIBLE);
            if ("on".equals(item.getValue())) {
                isOpen[0] = true;
                viewHolder.switchButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.switch_btn_open));
            } else {
                isOpen[0] = false;
                viewHolder.switchButton.setImageDrawable(activity.getResources().getDrawable(R.mipmap.switch_btn_close));
            }

            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and the flag flip before any check, so the user sees the new state
                    // at once; the checks below may then return without sending.
                    viewHolder.switchButton.setImageDrawable(isOpen[0] ? activity.getResources().getDrawable(R.mipmap.switch_btn_close) : activity.getResources().getDrawable(R.mipmap.switch_btn_open));
                    isOpen[0] = !isOpen[0];
                    final String newValue = isOpen[0]?"on":"off";
                    // A tap that ends on the stored value sends nothing, e.g. stored value on,
                    // switch flipped off and then on again.
                    if (newValue.equals(item.getValue())){//未改变值，直接返回
                        return;
                    }

                    if (StringUtils.isEmpty(settingName)){
                        return;
                    }

                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.show();
                    }
                    Logger.logWarning("llcTest1128","--------设置子选项------选项名:"+settingName);
                    Logger.logWarning("llcTest1128","--------设置子选项------选项值:"+item.getName()+":"+newValue);
                    // The device receives the option name and the new state joined by a colon
                    // under the outer setting name, e.g. an option named mic switched on becomes
                    // mic:on.
                    CarControl.doSetSettingItemValue(settingName, item.getName()+":"+newValue, new CarControl.OnCarControlCallback() {
                        @Override
                        public void OnCommandCallback(int tag, CarControl.CommandInfo mCommandInfo) {
                            // Result code 0 counts as success, and only then is the option's
                            // stored value updated, so later binds show the new state.
                            if (mCommandInfo.resultCode == 0) {
                                Logger.logWarning("llcTest1128","--------设置子选项------成功:"+newValue);
                                // The new value is looked up among the option's own choices, and
                                // that result is kept as the option's value text next to the raw
                                // value.
                                int index = SettingsManager.findOptionValue(newValue, item.getOptions());

                                item.setValue(newValue);
                                item.setValueText(index);

                            } else {
                                Toast.makeText(activity, ResourceUtils.getString(R.string.my_error), Toast.LENGTH_SHORT).show();
                                // On failure the switch falls back to the option's stored value,
                                // which undoes the early flip.
                                isOpen[0] = "on".equals(item.getValue());
                                viewHolder.switchButton.setImageDrawable(isOpen[0] ? activity.getResources().getDrawable(R.mipmap.switch_btn_open) : activity.getResources().getDrawable(R.mipmap.switch_btn_close));

                            }

                            // The dialog is dismissed on both outcomes.
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }
                        }
                    });
                }
            });
        // 523: value shown without opening a sub list
        }else if (type == 523){
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setVisibility(View.GONE);
            viewHolder.moreTv.setVisibility(View.GONE);
            // Text from the string resource id first, or the raw value when that id is -1.
            if (item.getValueText() != -1) {
                viewHolder.valueTv.setText(item.getValueText());
            } else {
                viewHolder.valueTv.setText(item.getValue());
            }
        }else {
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setVisibility(View.GONE);
            viewHolder.moreTv.setVisibility(View.VISIBLE);
            if (item.getValueText() != -1) {
                viewHolder.valueTv.setText(item.getValueText());
            } else {
                viewHolder.valueTv.setText(item.getValue());
            }
            // Only rows of this last style react to a tap on the whole row; the listener gets the
            // position this row was bound at.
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type uses the same row layout; the branches in onBindViewHolder only change which
        // widgets are visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_setting, parent, false);
        return new ViewHolder(view);
    }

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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setOnItemClickListener(OnSimpleSettingItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces both the name and the list, then redraws every row; the list object itself is kept,
     * so later changes to it appear on the next bind.
     */
    public void setSettingData(String settingName, List<SettingsDataBean.MultipleOption> items) {
        this.items = items;
        this.settingName = settingName;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list is set or the position is at or past its end.
     */
    public SettingsDataBean.MultipleOption getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

}
