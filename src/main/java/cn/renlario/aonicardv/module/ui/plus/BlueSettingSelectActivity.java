/*
 * Shows the options for one recorder setting chosen on BlueSettingActivity. The intent's
 * setting_key is a position in the static BlueSettingActivity.settingItems list; the entry at that
 * position gives the title, and the key is passed to BlueSettingSelectAdapter, which builds the
 * option rows. initContentViews must run before initOptions, because initOptions fills the title
 * view and the list that it looks up.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.blue.BlueSettingSelectAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogFactory;

public class BlueSettingSelectActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    RecyclerView optionRecyclerView;
    /**
     * Position in BlueSettingActivity.settingItems; -1 when the intent has no key.
     */
    private int settingKey;

    private BlueSettingSelectAdapter adapter;
    public Dialog loadingDialog;
    private DialogFactory loadingDialogHelper;

    private void initContentViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        loadingDialogHelper = new DialogFactory();
        loadingDialog = loadingDialogHelper.createLoadingDialog(this);
        titleView = findViewById(R.id.tv_title);
        optionRecyclerView = (RecyclerView) findViewById(R.id.rv_blue_setting_select);
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(BlueSettingSelectActivity.this, LinearLayoutManager.VERTICAL, false));
        //添加分隔线
        optionRecyclerView.addItemDecoration(new DividerItemDecoration(BlueSettingSelectActivity.this, DividerItemDecoration.VERTICAL));
    }

    private void initOptions() {
        settingKey = getIntent().getIntExtra("setting_key", -1);
        // Reads the shared static list, so that list must still hold an entry at this position
        // when the screen opens.
        titleView.setText(BlueSettingActivity.settingItems.get(settingKey).getName());
        adapter = new BlueSettingSelectAdapter(this, settingKey);
        optionRecyclerView.setAdapter(adapter);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs; the view lookups come after it.
        setContentView(R.layout.activity_blue_setting_select);
        super.onCreate(savedInstanceState);
        initContentViews();
        initOptions();
    }
}
