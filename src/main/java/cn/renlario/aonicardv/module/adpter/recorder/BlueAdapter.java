/*
 * Shows a list of device settings, where each row has a name (with an optional icon) and then
 * either an on/off image switch or a value text. setItems replaces the list and redraws every row.
 * Clicking the switch of a type-1 row sends a command through BlueInstructionManager, using the
 * item's nameId as the command type. While that command is in flight, the owning activity's
 * loadingDialog is shown. Clicks on a whole row are passed to itemClickListener with the row's
 * position.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueSettingItem;
import cn.renlario.aonicardv.manager.BlueInstructionManager;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.ui.plus.BlueSettingActivity;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.ResourceUtils;
import cn.renlario.aonicardv.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BlueAdapter extends RecyclerView.Adapter<BlueAdapter.BlueSettingViewHolder> {

    /**
     * The adapter's own list; setItems copies element references into it, so the caller's list
     * object is never kept.
     */
    private List<BlueSettingItem> settingItems = new ArrayList<>();

    public OnCommonRecycleItemClickListener itemClickListener;
    private BlueSettingActivity activity;

    public BlueAdapter(BlueSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when position is past the end; a negative position still reaches get and
     * throws.
     */
    public BlueSettingItem getItem(int position) {
        if (position < settingItems.size()) {
            return settingItems.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public BlueSettingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_blue_setting, viewGroup, false);
        BlueSettingViewHolder holder = new BlueSettingViewHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return settingItems.size();
    }

    public void setOnItemClickListener(OnCommonRecycleItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * dataList must be non-null because size() is read first; an empty list leaves the adapter
     * empty but still triggers a full refresh.
     */
    public void setItems(List<BlueSettingItem> dataList) {
        Logger.logWarning("llcTest0414", "------------dataList:" + dataList.size());
        this.settingItems.clear();
        if (dataList.size() > 0) {
            Logger.logWarning("llcTest0414", "------------dataList:add");
            this.settingItems.addAll(dataList);
        }
        // Rebinds every row, since no finer change notification is computed.
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BlueSettingViewHolder holder, int position) {
        BlueSettingItem item = settingItems.get(position);
        // Falls back to nameId when there is no display name.
        if (StringUtils.isEmpty(item.getName())) {
            holder.nameTv.setText("" + item.getNameId());
        } else {
            holder.nameTv.setText("" + item.getName());
        }
        // -1 means the item has no icon; the else branch clears any icon left over from a recycled
        // row.
        if (item.getNameIcon(

        ) != -1) {
            Drawable drawable = MyApplication.getApplication().

                    getResources().getDrawable(item.getNameIcon());
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.nameTv.setCompoundDrawables(null, null, null, null);
        }
        // Hidden by default on every bind because holders are recycled; only non-switch rows with
        // a non-empty valueIds list show it again.
        holder.moreTv.setVisibility(View.GONE);
        if (item.getItemType() == 1) {
            holder.valueTv.setVisibility(View.GONE);
            holder.switchButton.setVisibility(View.VISIBLE);
            // A one-element array lets the anonymous listeners below change the captured state;
            // each bind creates a fresh array and a fresh listener.
            final boolean[] isOpen = {false};
            // Only the exact value "0100" counts as on; null, empty or any other value shows the
            // switch as off.
            if (!StringUtils.isEmpty(item.getValueId()) && "0100".equals(item.getValueId())) {
                isOpen[0] = true;
                holder.switchButton.setImageDrawable(ResourceUtils.getDrawable2(R.mipmap.switch_btn_open));
            } else {
                isOpen[0] = false;
                holder.switchButton.setImageDrawable(ResourceUtils.getDrawable2(R.mipmap.switch_btn_close));
            }
            holder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image and the flag flip right away, before the device answers, and they
                    // are reverted when the send fails.
                    holder.switchButton.setImageDrawable(ResourceUtils.getDrawable2(isOpen[0] ? R.mipmap.switch_btn_close : R.mipmap.switch_btn_open));
                    isOpen[0] = !isOpen[0];
                    // After the flip, on maps to "0100" and off to "0000"; for example, turning a
                    // "0100" switch off produces "0000".
                    String command = isOpen[0] ? "0100" : "0000";

                    // A command is sent only when it differs from the stored valueId; when they
                    // match, the image and flag still flip but nothing is sent and valueId is
                    // unchanged.
                    if (!command.equals(item.getValueId())) {
                        String coommType = item.getNameId();
                        BlueInstructionManager.getInstance(activity)
                                .sendRangeInstruction(coommType, command, new BlueInstructionManager.InstructionCallback() {
                                    @Override
                                    public void onStart() {
                                        // The dialog stays up until onSuccess or onFailed
                                        // dismisses it.
                                        activity.loadingDialog.show();
                                        Logger.logWarning("llcTest0414", "--------------onStart:");

                                    }

                                    @Override
                                    public void onSuccess(String tag, String msg) {
                                        Logger.logWarning("llcTest0414", "-------onSuccess-------tag:" + tag);
                                        Logger.logWarning("llcTest0414", "-------onSuccess-------msg:" + msg);
                                        activity.loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailed(String e) {
                                        Logger.logWarning("llcTest0414", "-------onFailed-------e:" + e);
                                        activity.loadingDialog.dismiss();
                                        // Undoes the optimistic flip, so the flag, the stored
                                        // valueId and the image all return to the state before the
                                        // click.
                                        isOpen[0] = !isOpen[0];
                                        item.setValueId(isOpen[0] ? "0100" : "0000");
                                        holder.switchButton.setImageDrawable(ResourceUtils.getDrawable2(isOpen[0] ? R.mipmap.switch_btn_open : R.mipmap.switch_btn_close));
                                    }
                                });
                        // Stores the new value once the send has been issued, so a rebind while
                        // the command is in flight shows the requested state; onFailed restores
                        // the old one.
                        item.setValueId(command);
                    }
                }
            });


        } else {
            holder.switchButton.setVisibility(View.GONE);
            holder.valueTv.setVisibility(View.VISIBLE);
            // Falls back to the raw valueId when there is no readable value name.
            if (StringUtils.isEmpty(item.getValueName())) {
                holder.valueTv.setText("" + item.getValueId());
            } else {
                holder.valueTv.setText("" + item.getValueName());
            }
            if (item.getValueIds() != null && item.getValueIds().size() > 0) {
                holder.moreTv.setVisibility(View.VISIBLE);
            }
        }
        // The listener keeps the position from bind time and reports that index, not the holder's
        // current adapter position.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(position);
                }
            }
        });
    }


    /**
     * Looks up each row's views once by id, so binding does not search the layout again.
     */
    class BlueSettingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutRoot;
        TextView nameTv;
        TextView valueTv;
        TextView moreTv;
        ImageView switchButton;

        public BlueSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            nameTv = itemView.findViewById(R.id.tv_setting_name);
            valueTv = itemView.findViewById(R.id.tv_setting_value);
            switchButton = itemView.findViewById(R.id.switch_button);
            moreTv = itemView.findViewById(R.id.tv_setting_more);
        }
    }
}
