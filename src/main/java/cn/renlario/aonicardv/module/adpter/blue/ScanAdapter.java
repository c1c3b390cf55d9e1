/*
 * Displays scanned BLE devices and opens a detail screen on tap. The owner keeps the list and
 * calls notify on changes. onBindViewHolder picks a name, formats the signal strength and wires
 * the tap to start the activity with the BluetoothDevice as an extra.
 */
package cn.renlario.aonicardv.module.adpter.blue;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BleRssiDevice;
import cn.renlario.aonicardv.module.ui.plus.DeviceInfoActivity;

import java.util.ArrayList;

/**
 * 蓝牙扫描列表适配器: one row per device found, with its name, address and signal strength. A tap
 * opens the device screen (DeviceInfoActivity, extra "device").
 */
public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.ScanViewHolder> {

    private final Context context;
    /**
     * Null counts as no rows.
     */
    private final ArrayList<BleRssiDevice> devices;

    /**
     * The adapter shows this same list; the owner notifies it of changes.
     */
    public ScanAdapter(Context context, ArrayList<BleRssiDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @NonNull
    @Override
    public ScanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_scan, parent, false);
        return new ScanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ScanViewHolder holder, int position) {
        final BleRssiDevice item = devices.get(position);
        String name = item.getDevice().getName();
        // An empty or null device name falls back to the name in the scan record. Without a
        // record, the row shows the empty name.
        if (TextUtils.isEmpty(name) && item.getScanRecord() != null) {
            name = item.getScanRecord().getDeviceName();
        }
        holder.nameText.setText(name);
        holder.addressText.setText(item.getDevice().getAddress());
        // Example: an RSSI of -67 shows as "-67 dBm".
        holder.rssiText.setText(item.getRssi() + " dBm");
        // The bound item is captured, so a tap opens the device shown when the row was bound. The
        // activity is started through the constructor's context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DeviceInfoActivity.class).putExtra("device", item.getDevice()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    static class ScanViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView rssiText;

        ScanViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_ble_name);
            addressText = itemView.findViewById(R.id.tv_ble_address);
            rssiText = itemView.findViewById(R.id.tv_ble_rssi);
        }
    }
}
