/*
 * Lists the option values of one setting taken from BlueSettingActivity.settingItems and shows
 * which one is current. For item type 0 a row tap sends a range instruction through
 * BlueInstructionManager, then stores the new value on the setting and on the shared list entry
 * and redraws every row. Item type 2 shows a checkbox on each row, and other types show neither
 * marker.
 */
package cn.renlario.aonicardv.module.adpter.blue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueSettingItem;
import cn.renlario.aonicardv.manager.BlueInstructionManager;
import cn.renlario.aonicardv.module.ui.plus.BlueSettingActivity;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Blue蓝牙setting 选择界面适配器
 */
public class BlueSettingSelectAdapter extends RecyclerView.Adapter<BlueSettingSelectAdapter.OptionViewHolder> {

    private Activity activity;
    /**
     * Copy of the setting's options made in the constructor; onBindViewHolder reads its rows from
     * here.
     */
    private List<BlueSettingItem.ValueIdsBean> valueIds = new ArrayList<>();
    private BlueSettingItem settingItem;
    /**
     * Index into BlueSettingActivity.settingItems, kept so a tap can update that same entry.
     */
    private int position;


    public BlueSettingSelectAdapter(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
        // Reads the static list, so the activity must have filled it before this adapter is built.
        this.settingItem = BlueSettingActivity.settingItems.get(position);
        if (settingItem != null && settingItem.getValueIds().size() > 0) {
            valueIds.clear();
            valueIds.addAll(settingItem.getValueIds());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int i) {
        BlueSettingItem.ValueIdsBean valueIdsBean = valueIds.get(i);
        // When the name is empty the text view is left as it was.
        if (!StringUtils.isEmpty(valueIdsBean.getValueItemName())) {
            holder.valueText.setText(valueIdsBean.getValueItemName() + "");
        }

        // Both markers are hidden first because recycled holders may still show them from another
        // row.
        holder.selectText.setVisibility(View.GONE);
        holder.switchButton.setVisibility(View.GONE);
        // With a current valueId of "2", only the row whose valueItemId is "2" shows the check
        // mark.
        if (settingItem.getItemType() == 0) {
            if (valueIdsBean.getValueItemId().equals(settingItem.getValueId())) {
                holder.selectText.setVisibility(View.VISIBLE);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the value that is already current sends nothing.
                    if (!valueIdsBean.getValueItemId().equals(settingItem.getValueId())) {
                        // Sends the setting's nameId with the chosen value id; every callback only
                        // logs, so the outcome never changes the stored value.
                        BlueInstructionManager.getInstance(activity).sendRangeInstruction(settingItem.getNameId(), valueIdsBean.getValueItemId(), new BlueInstructionManager.InstructionCallback() {
                            @Override
                            public void onFailed(String e) {
                                Logger.logWarning("devTest0414", "-------onFailed-------e:" + e);

                            }

                            @Override
                            public void onStart() {
                                Logger.logWarning("devTest0414", "-------onFailed-------onStart:");

                            }

                            @Override
                            public void onSuccess(String s, String msg) {
                                Logger.logWarning("devTest0414", "-------onSuccess-------tag:" + s);
                                Logger.logWarning("devTest0414", "-------onSuccess-------msg:" + msg);
                            }
                        });

                        // The value is stored right after sending, without waiting for a callback,
                        // and notifyDataSetChanged rebinds all rows so the check mark moves.
                        settingItem.setValueId(valueIdsBean.getValueItemId());
                        settingItem.setValueName(valueIdsBean.getValueItemName());
                        notifyDataSetChanged();
                        // Also writes the new value to the shared list entry so the activity sees
                        // it.
                        BlueSettingActivity.settingItems.get(position).setValueId(valueIdsBean.getValueItemId());
                        BlueSettingActivity.settingItems.get(position).setValueName(valueIdsBean.getValueItemName());
                    }
                }
            });

        } else {
            // Type 2 only makes the checkbox visible; no listener is attached to it here.
            if (settingItem.getItemType() == 2) {

                holder.switchButton.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the setting's own option list rather than the copy made in the constructor.
        return settingItem.getValueIds().size();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_blue_setting_select, viewGroup, false);
        return new OptionViewHolder(itemView);
    }


    /**
     * Looks up the row's views once so that binding does not search for them again.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView valueText;
        TextView selectText;
        LinearLayout layout;
        CheckBox switchButton;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            valueText = itemView.findViewById(R.id.tv_option_value);
            selectText = itemView.findViewById(R.id.tv_select);
            switchButton = itemView.findViewById(R.id.switch_button);
        }
    }


}
