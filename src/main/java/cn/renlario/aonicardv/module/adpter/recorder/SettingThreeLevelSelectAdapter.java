/*
 * Shows the choices of one option in a third-level menu and marks the current choice. setItems
 * replaces the list and redraws. Each bind shows the choice's label and then either the selection
 * mark or a tap handler that passes the row position to the listener set with
 * setOnItemClickListener. The selection comes only from each choice's isSelected flag, so moving
 * the mark needs the flags changed and the list set or refreshed again.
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
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.util.Logger;

import java.util.List;

/**
 * @desc: 三级菜单选项列表适配器
 */
public class SettingThreeLevelSelectAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems runs; getItemCount, onBindViewHolder and getItem read it directly.
     */
    private List<SettingsDataBean.MultipleOption.Option> items;

    public OnCommonRecycleItemClickListener itemClickListener;

    private Context context;

    public SettingThreeLevelSelectAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SettingsDataBean.MultipleOption.Option> items) {
        this.items = items;
        Logger.logWarning("llcTest1014", "--------SettingThreeLevelSelectAdapter---setData:" + (items == null ? 0 : items.size()));
        // Every new list triggers a refresh, including an empty or null one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero before any list is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Logger.logWarning("llcTest1014", "--------onBindViewHolder---onBindViewHolder:");
        final ViewHolder viewHolder = (ViewHolder) holder;
        final SettingsDataBean.MultipleOption.Option optionsBean = items.get(position);
        Logger.logWarning("llcTest1014", "--------onBindViewHolder---optionsBean:" + optionsBean.toString());
        // Label from the string resource id, or the raw value when that id is -1.
        if (optionsBean.getValueText() != -1) {
            viewHolder.optionValueTv.setText(optionsBean.getValueText());
        } else {
            viewHolder.optionValueTv.setText(optionsBean.getValue());
        }

        // A recycled row may hold the listener of an unselected choice; clearing it keeps the
        // selected row from reacting to taps.
        viewHolder.layout.setOnClickListener(null);

        // The selected choice only shows the mark and has no tap handler.
        if (optionsBean.isSelected()) {
            viewHolder.selectTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectTv.setVisibility(View.GONE);
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener receives the position bound here and can look the choice up
                        // through getItem.
                        itemClickListener.OnItemClick(position);
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the row layout with the simple-select adapter; the switch in that layout is left
        // as the layout defines it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_select, parent, false);
        Logger.logWarning("llcTest1014", "--------onBindViewHolder---onCreateViewHolder:");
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


    public void setOnItemClickListener(OnCommonRecycleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns null when no list is set or the position is at or past its end.
     */
    public SettingsDataBean.MultipleOption.Option getItem(int position){
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }
}
