/*
 * Lists the simple choices of a setting in one of two modes chosen by setData. In single-select
 * mode the chosen row shows a mark, and each other row reports a tap by its position. In
 * multi-select mode each row shows a switch that starts from the list of selected values; a tap
 * flips it and reports the position and the new state. Both modes report to the listener set with
 * setOnItemClickListener. The adapter keeps no record of taps, so a rebind takes its state again
 * from what setData supplied.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import car.settings.SettingsDataBean;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnSimpleSettingItemClickListener;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;

import java.util.List;

/**
 * 二级设置RecycleView适配器
 */

public class SettingSimpleSelectAdapter extends RecyclerView.Adapter {
    private List<SettingsDataBean.SimpleOption> items;

    public OnSimpleSettingItemClickListener itemClickListener;
    /**
     * True gives rows with a check mark, false gives switch rows; it is set only through setData.
     */
    private boolean singleSelect;
    /**
     * Values whose rows start with the switch on; they are compared with each option's raw value,
     * not its display text.
     */
    private List<String> selectedValues;

    private Context context;


    public SettingSimpleSelectAdapter(Context context) {
        this.context = context;
    }


    /**
     * Returns null when no list is set or the position is at or past its end.
     */
    public SettingsDataBean.SimpleOption getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SettingsDataBean.SimpleOption item = items.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (item == null){
            return;
        }
        // Text from the string resource id first, or the raw value when that id is -1.
        if (item.getValueText() != -1) {
            viewHolder.optionValueTv.setText(item.getValueText());
        } else {
            viewHolder.optionValueTv.setText(item.getValue());
        }

        // Cleared first because a recycled row may hold the listener of an unselected option.
        viewHolder.layout.setOnClickListener(null);
        if (singleSelect){
            // The row already selected gets no tap listener, so picking it again does nothing.
            if (item.isSelected()) {
                viewHolder.selectTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectTv.setVisibility(View.GONE);
                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.OnItemClick(position);
                        }
                    }
                });
            }
        }else{
            viewHolder.switchButton.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the mark's space in the row layout while hiding it.
            viewHolder.selectTv.setVisibility(View.INVISIBLE);
            // An array, so the click listener can change the state captured at bind time.
            final boolean[] isOpen = {false};
            if (StringUtils.containsString(selectedValues,item.getValue())){
                isOpen[0] = true;
                viewHolder.switchButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.switch_btn_open));
            }else{
                isOpen[0] = false;
                viewHolder.switchButton.setImageDrawable(context.getResources().getDrawable(R.mipmap.switch_btn_close));
            }
            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the icon and the local flag change; selectedValues is not touched, so
                    // the new state survives a rebind only if the data passed to setData is
                    // updated.
                    viewHolder.switchButton.setImageDrawable(isOpen[0] ? context.getResources().getDrawable(R.mipmap.switch_btn_close) : context.getResources().getDrawable(R.mipmap.switch_btn_open));
                    isOpen[0] = !isOpen[0];
                    if (itemClickListener != null) {
                        itemClickListener.OnItemSwitch(position, isOpen[0]);
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both modes share one row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_select, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_option_value)
        TextView optionValueTv;
        @BindView(R.id.tv_select)
        TextView selectTv;
        @BindView(R.id.layout)
        RelativeLayout layout;
        @BindView(R.id.switch_button)
        public ImageView switchButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void setOnItemClickListener(OnSimpleSettingItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The mode and selected values are set before the list so that the refresh uses them. A null
     * or empty list is refreshed too, so no old row stays.
     */
    public void setData(boolean isSingle,List<String> selectedValues,List<SettingsDataBean.SimpleOption> items) {
        Logger.logWarning("llcTest0810", "---------SettingSimpleSelectAdapter-----isSingle:" + isSingle);
        this.singleSelect = isSingle;
        this.selectedValues = selectedValues;
        this.items = items;
        notifyDataSetChanged();
    }


}
