/*
 * Shows a list of named test commands as buttons and reports taps by position. setDevices replaces
 * the contents and redraws. A tap on a row's name is forwarded to the listener, which can look the
 * command up with getItem.
 */
package cn.renlario.aonicardv.module.adpter.blue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueTestBean;
import cn.renlario.aonicardv.module.adpter.listener.OnDevicesItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录仪指令按钮适配器: one button per test command, by its name; a tap reports the position.
 */
public class RecorderDevicesAdapter extends RecyclerView.Adapter<RecorderDevicesAdapter.CommandViewHolder> {

    /**
     * The adapter's own list: setDevices copies the items into it, so later changes to the
     * caller's list are not shown.
     */
    private final List<BlueTestBean> devices = new ArrayList<>();
    private OnDevicesItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnDevicesItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDevices(List<BlueTestBean> list) {
        // Null clears the list, leaving zero rows.
        devices.clear();
        if (list != null) {
            devices.addAll(list);
        }
        notifyDataSetChanged();
    }

    public BlueTestBean getItem(int position) {
        return devices.get(position);
    }

    @NonNull
    @Override
    public CommandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_command, parent, false);
        return new CommandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommandViewHolder holder, int position) {
        holder.nameText.setText(devices.get(position).getName());
        // Each bind sets a new click listener. It reads the listener field at click time, so a
        // listener set after binding still takes effect.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it stays
                // correct after the list changes. NO_POSITION, seen while a row is being removed,
                // is dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class CommandViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        CommandViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_command_name);
        }
    }
}
