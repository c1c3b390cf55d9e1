/*
 * Backs a ListView of languages. The caller hands over the rows with setData, and each row shows
 * the name and a check mark visible only when that row's isSelect is set. getSelectedPosition
 * finds the first selected row, for example to scroll to it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.LanguageSwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the language picker: the language's own name, and a check mark on the selected one.
 */
public class LanguageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is 0 and getSelectedPosition is -1 before any setData call.
     */
    private List<LanguageSwitchBean> data = new ArrayList<>();

    public LanguageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LanguageSwitchBean> data) {
        // Null is turned into an empty list so every later data.size() call is safe; a non-null
        // list is kept by reference, not copied.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Position of the selected language, or -1 if none is selected. */
    public int getSelectedPosition() {
        // The first selected row wins: with rows [en, zh, fr] where zh and fr are both selected,
        // the result is 1.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public LanguageSwitchBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so both views below must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_language, parent, false);
        }
        LanguageSwitchBean bean = getItem(position);
        TextView nameTv = convertView.findViewById(R.id.tv_language_name);
        ImageView selectIv = convertView.findViewById(R.id.iv_language_select);
        nameTv.setText(bean.getName());
        // INVISIBLE rather than GONE keeps the check mark's space, so the names stay aligned
        // whether or not a row is selected.
        selectIv.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
