/*
 * Lists saved recorders by their Wi-Fi SSID. The constructor reorders the given list in place
 * before keeping a reference to it. A row's connection status label is visible only when its SSID
 * equals MyApplication.lastCacheDownloadPath and CarControl.IsConnected is true. Long clicks
 * report the bound position to the listener, and each bean sets its own product image.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.RecorderConnectListBean;
import cn.renlario.aonicardv.module.adpter.listener.OnConnectionListItemLongClickListener;
import cn.renlario.httpcontrolutil.CarControl;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecorderConnectListAdapter extends RecyclerView.Adapter {
    private List<RecorderConnectListBean> recorderList;
    private OnConnectionListItemLongClickListener longClickListener;

    public RecorderConnectListAdapter(List<RecorderConnectListBean> recorderList) {


        // The caller's list object is modified and then stored. For example, [A, B(last), C] is
        // reversed to [C, B, A], then split and rejoined as [B, C, A]: entries with isLast come
        // first, and both groups keep their reversed order. A null or empty list is left
        // untouched.
        if (recorderList != null && recorderList.size() > 0) {
            //反转列表，再将已连接的放到首位
            Collections.reverse(recorderList);
            List<RecorderConnectListBean> listOk = new ArrayList<>();
            List<RecorderConnectListBean> listError = new ArrayList<>();
            for (int i = 0; i < recorderList.size(); i++) {
                if (recorderList.get(i).isLast()) {
                    listOk.add(recorderList.get(i));
                } else {
                    listError.add(recorderList.get(i));
                }
            }
            recorderList.clear();
            recorderList.addAll(listOk);
            recorderList.addAll(listError);
        }

        this.recorderList = recorderList;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound.
        return recorderList == null ? 0 : recorderList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RecorderConnectListBean bean = recorderList.get(position);
        // Entries without an SSID show an empty name and no status.
        if (bean.getWifiSSID() != null) {
            viewHolder.recorderNameTv.setText(bean.getWifiSSID());
            // The stored SSID only marks which recorder was used last; the label also needs the
            // live connection flag checked below.
            if (bean.getWifiSSID().equals(MyApplication.lastCacheDownloadPath))//判断已连接
            {
                if (CarControl.IsConnected.get()) {//判断真的连接成功了
                    viewHolder.recorderConnectStatusTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recorderConnectStatusTv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.recorderConnectStatusTv.setVisibility(View.GONE);
            }

        } else {
            viewHolder.recorderNameTv.setText("");
            viewHolder.recorderConnectStatusTv.setVisibility(View.GONE);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null)
                    longClickListener.onItemLongClick(position);
                // Returns true even when no listener is set, so the long click is always consumed.
                return true;
            }
        });
        // Runs on every bind, so recycled rows always get this bean's image.
        bean.setProductImage(((ViewHolder) holder).productImageIv, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recorder_connect_list, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    public void setOnConnectionListItemLongClickListener(OnConnectionListItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recorder_name)
        TextView recorderNameTv;
        @BindView(R.id.tv_recorder_connect_status)
        TextView recorderConnectStatusTv;
        @BindView(R.id.iv_product_image)
        ImageView productImageIv;


        public ViewHolder(View itemView) {
            super(itemView);
            // AutoUtils scales the inflated views before ButterKnife binds the fields to them.
            AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
