/*
 * Turns a list of GATT services into rows. Each row shows the service's short UUID above a text
 * block with one line per characteristic. onBindViewHolder builds that block, and properties()
 * reduces each characteristic's property bits to a letter code.
 */
package cn.renlario.aonicardv.module.adpter.blue;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;

import java.util.ArrayList;

import uuid.UuidUtils;

/**
 * 设备服务列表适配器: one row per GATT service of the connected device: its UUID and, below, each
 * characteristic's UUID with what it allows (R read, W write, N notify, I indicate).
 */
public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.ServiceViewHolder> {

    private final Context context;
    /**
     * Held as given, not copied, so the owner fills it and must notify the adapter; null counts as
     * no rows.
     */
    private final ArrayList<BluetoothGattService> services;

    public DeviceInfoAdapter(Context context, ArrayList<BluetoothGattService> services) {
        this.context = context;
        this.services = services;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ble_service, parent, false);
        return new ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        BluetoothGattService service = services.get(position);
        holder.uuidText.setText(UuidUtils.shortUuid(service.getUuid().toString()));
        // Lines are joined by newlines with none after the last, so a service with no
        // characteristics shows empty text.
        StringBuilder sb = new StringBuilder();
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            // Example line: the short UUID, two spaces, then letters such as RN.
            sb.append(UuidUtils.shortUuid(characteristic.getUuid().toString())).append("  ").append(properties(characteristic.getProperties()));
        }
        holder.characteristicsText.setText(sb.toString());
    }

    /**
     * Letters always come in the order R, W, N, I. Example: read, write without response and
     * notify (0x02, 0x04 and 0x10) give RWN. Bits outside these four add nothing, so 0 gives an
     * empty string.
     */
    private static String properties(int properties) {
        StringBuilder sb = new StringBuilder();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) sb.append('R');
        // Both write kinds map to a single W.
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) sb.append('W');
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) sb.append('N');
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) sb.append('I');
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return services == null ? 0 : services.size();
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView uuidText;
        TextView characteristicsText;

        ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            uuidText = itemView.findViewById(R.id.tv_service_uuid);
            characteristicsText = itemView.findViewById(R.id.tv_service_characteristics);
        }
    }
}
