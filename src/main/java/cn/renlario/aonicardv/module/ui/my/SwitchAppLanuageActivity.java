/*
 * Language picker that lists a fixed set of language codes, marks the one saved under
 * "app_lanuage" and, on a tap, stores the new code, applies its locale to the application and
 * restarts MainActivity in a fresh task. onCreate builds the list from a comma-separated string,
 * mapping each code to a display name and code in a LanguageSwitchBean. updateSelection then sets
 * each bean's selected flag and hands the list to the adapter. Tapping the row that is already
 * selected only closes the screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.LanguageSwitchBean;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.SettingsInitializer;
import cn.renlario.aonicardv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.LanguageAdapter;

//切换应用语言
public class SwitchAppLanuageActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ListView listView;
    private LanguageAdapter languageAdapter;
    /**
     * Handed to the adapter by updateSelection, so adapter positions line up with the indices of
     * this list.
     */
    private List<LanguageSwitchBean> languageBeans = new ArrayList<>();

    @Override
    public void loadData() {

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void setupListeners() {

    }

    //更新选中的语言
    private void updateSelection() {
        // Every bean is visited, so any earlier selection is cleared; only beans whose code equals
        // the saved one are marked, and if the saved code is not in the list (for example "ru")
        // none is marked.
        String language = SharedPreferencesUtils.getString("app_lanuage", "en");

        for (int i = 0; i < languageBeans.size(); i++) {

            if (languageBeans.get(i).getNameType().equals(language)) {

                languageBeans.get(i).setSelect(true);

            } else {
                languageBeans.get(i).setSelect(false);
            }
        }
        languageAdapter.setData(languageBeans);
    }


    /**
     * Only the back button uses this listener; list rows are handled by the item listener set in
     * onCreate.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_app_lanuage);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(this.getString(R.string.my_switch_app_language));
        findViewById(R.id.tv_back).setOnClickListener(this);
        listView = findViewById(R.id.lv_switch_language);
        languageAdapter = new LanguageAdapter(this);
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the adapter's selected position equals the tapped row, the user picked the
                // current language and the screen just closes.
                int selectPosition = languageAdapter.getSelectedPosition();
                // The user-chosen flag is set on every row tap, including one that changes
                // nothing.
                SharedPreferencesUtils.putBoolean("is_user_setting_lanuage", true);
                if (selectPosition == position) {
                    finish();
                } else {
                    SharedPreferencesUtils.putString("app_lanuage", languageAdapter.getItem(position).getNameType());
                    // Read back from the key just written, so language holds the tapped row's
                    // code.
                    String language = SharedPreferencesUtils.getString("app_lanuage", "en");

                    // The new Locale is applied to the application context before MainActivity is
                    // started.
                    SettingsInitializer.updateLocale(MyApplication.getApplication(), new Locale(language));

                    updateSelection();
                    Intent intent = new Intent(SwitchAppLanuageActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity already in the
                    // task, including this screen and the settings screen, so the app restarts
                    // from MainActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

        // String.split drops trailing empty strings, so the trailing comma adds no entry and seven
        // codes result: zh, en, ja, de, fr, it, es. Every code here needs a matching branch below,
        // because an unmatched code still adds a bean with its name and code left unset.
        String[] languageStr = "zh,en,ja,de,fr,it,es,".split(",");
        LanguageSwitchBean languageSwitchBean;
        if (languageStr.length <= 0) {
            return;
        }
        for (int i = 0; i < languageStr.length; i++) {
            languageSwitchBean = new LanguageSwitchBean();
            // Each bean starts unselected, and updateSelection sets the real state once the list
            // is complete.
            languageSwitchBean.setSelect(false);
            if (languageStr[i].equals("zh")) {
                languageSwitchBean.setName("简体中文");
                languageSwitchBean.setNameType("zh");
            } else if (languageStr[i].equals("en")) {
                languageSwitchBean.setName("English");
                languageSwitchBean.setNameType("en");
            } else if (languageStr[i].equals("zh-hant")) {
                languageSwitchBean.setName("繁體中文");
                languageSwitchBean.setNameType("zh-hant");
            } else if (languageStr[i].equals("lt")) {
                languageSwitchBean.setName("Lithuanian");
                languageSwitchBean.setNameType("lt");
            } else if (languageStr[i].equals("et")) {
                languageSwitchBean.setName("Estoński");
                languageSwitchBean.setNameType("et");
            } else if (languageStr[i].equals("lv")) {
                languageSwitchBean.setName("Latviešu");
                languageSwitchBean.setNameType("lv");
            } else if (languageStr[i].equals("pl")) {
                languageSwitchBean.setName("Polski");
                languageSwitchBean.setNameType("pl");
            } else if (languageStr[i].equals("ro")) {
                languageSwitchBean.setName("România");
                languageSwitchBean.setNameType("ro");
            } else if (languageStr[i].equals("ru")) {
                languageSwitchBean.setName("Pусский ");
                languageSwitchBean.setNameType("ru");
            } else if (languageStr[i].equals("uk")) {
                languageSwitchBean.setName("Українська");
                languageSwitchBean.setNameType("uk");
            } else if (languageStr[i].equals("sk")) {
                languageSwitchBean.setName("Slovenčina");
                languageSwitchBean.setNameType("sk");
            } else if (languageStr[i].equals("es")) {
                languageSwitchBean.setName("Español");
                languageSwitchBean.setNameType("es");
            } else if (languageStr[i].equals("de")) {
                languageSwitchBean.setName("Deutsche");
                languageSwitchBean.setNameType("de");
            } else if (languageStr[i].equals("it")) {
                languageSwitchBean.setName("Italiano");
                languageSwitchBean.setNameType("it");
            } else if (languageStr[i].equals("fr")) {
                languageSwitchBean.setName("Français");
                languageSwitchBean.setNameType("fr");
            } else if (languageStr[i].equals("cs")) {
                languageSwitchBean.setName("čeština");
                languageSwitchBean.setNameType("cs");
            } else if (languageStr[i].equals("hu")) {
                languageSwitchBean.setName("Magyar");
                languageSwitchBean.setNameType("hu");
            } else if (languageStr[i].equals("ja")) {
                languageSwitchBean.setName("日本語");
                languageSwitchBean.setNameType("ja");
            } else if (languageStr[i].equals("nl")) {
                languageSwitchBean.setName("Nederlands");
                languageSwitchBean.setNameType("nl");
            } else if (languageStr[i].equals("be")) {
                languageSwitchBean.setName("белорусский");
                languageSwitchBean.setNameType("be");
            } else if (languageStr[i].equals("bg")) {
                languageSwitchBean.setName("български");
                languageSwitchBean.setNameType("bg");
            }
            languageBeans.add(languageSwitchBean);
        }
        Logger.logWarning("------------", "-----------mDataList---size-:" + languageBeans.size());
        // Runs after the list is filled, marking the saved language and giving the data to the
        // adapter.
        updateSelection();

    }

}
