package cn.renlario.aonicardv.module.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.ContextLocaleUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.httpcontrolutil.NetworkBinder;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen. Screens set their content view before (or after) super.onCreate; onCreate
 * binds the views (ButterKnife, hand-written *_ViewBinding classes) and then runs the setup hooks,
 * which screens override under several names, in this order: variables/extras/dialogs, views,
 * data, late views (initViews), listeners, then the settings-screen hooks. Also a lifecycle
 * provider for rxlifecycle2 (bindUntilEvent(ActivityEvent)), and the stack of open screens.
 */
public class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {

    /** Open screens, oldest first (finishAll). */
    private static final List<BaseActivity> ACTIVITIES = new ArrayList<>();

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public BaseActivity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public String TAG = getClass().getSimpleName();
    public String tag = TAG;

    private boolean created;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language chosen in the app ("app_lanuage") is applied to every screen.
        if (MyApplication.getApplication() != null) {
            newBase = ContextLocaleUtils.setLocale(newBase, PrefsUtil.getString2("app_lanuage", "en"));
        }
        super.attachBaseContext(newBase);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ACTIVITIES.add(this);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        bindViews();
        created = true;
        initVariables();
        initExtras();
        initDialogs();
        initView();
        initEditLayout();
        initMapView();
        setupViews();
        initTitle();
        initData();
        loadData();
        initViews();
        initListener();
        initListeners();
        setupListeners();
        bindListeners();
        setListeners();
        bindEditListener();
        setupEditListener();
        weltlp();
        talriren();
        auredc();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Screens that set their layout after super.onCreate get their views bound here.
        if (created) {
            bindViews();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (created) {
            bindViews();
        }
    }

    private void bindViews() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            ButterKnife.bind(this);
        }
    }

    // Setup hooks; each screen overrides the ones it uses.
    public void initVariables() {
    }

    public void initExtras() {
    }

    public void initDialogs() {
    }

    public void initView() {
    }

    public void initEditLayout() {
    }

    public void initMapView() {
    }

    public void setupViews() {
    }

    public void initTitle() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setupListeners() {
    }

    public void bindListeners() {
    }

    public void setListeners() {
    }

    public void bindEditListener() {
    }

    public void setupEditListener() {
    }

    public void weltlp() {
    }

    public void talriren() {
    }

    public void auredc() {
    }

    /**
     * A loading dialog showing the given text.
     */
    public Dialog createLoadingDialog(String message) {
        Dialog dialog = new DialogFactory().createLoadingDialog(this);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(message);
        return dialog;
    }

    /**
     * While the phone is joined to the recorder's Wi-Fi (no internet), internet traffic of this
     * process goes over the fallback (mobile) network when one was found.
     */
    public void bindNetworkCallback() {
        if (NetworkBinder.fallbackNetwork == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.bindProcessToNetwork(NetworkBinder.fallbackNetwork);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(NetworkBinder.fallbackNetwork);
        }
    }

    /** Finishes every open screen. */
    public static void finishAll() {
        for (BaseActivity a : new ArrayList<>(ACTIVITIES)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        ACTIVITIES.remove(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
