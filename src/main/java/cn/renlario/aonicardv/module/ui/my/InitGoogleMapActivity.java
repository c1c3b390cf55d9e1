/*
 * Shows a MapView once so that the map has loaded, records that in preferences, and then leaves
 * for the main screen if the user is logged in or the login screen otherwise. The user can skip
 * the wait with the jump text. The activity passes its lifecycle calls on to the MapView, as
 * MapView requires. A flag makes sure navigation happens only once, whichever of the map-loaded
 * callback or the tap comes first.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.util.UserSession;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class InitGoogleMapActivity extends BaseActivity  implements OnMapReadyCallback {
    private MapView mapView;
    private GoogleMap googleMap;
    private TextView jumpTv;
    /**
     * Guards jumpToMain, because both the tap and the map-loaded callback can fire and only the
     * first should start an activity and finish.
     */
    private boolean isJumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_init_google_map);
        super.onCreate(savedInstanceState);
        // The status bar color call is made only on API levels above 21.
        if(Build.VERSION.SDK_INT>21){
            getWindow().setStatusBarColor(getResources().getColor(R.color.com_background));
        }
        mapView =  findViewById(R.id.map_view);
        // MapView needs the saved state passed in onCreate, and each later lifecycle call passed
        // on, or the map will not render or restore.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    private void jumpToMain() {
        if (isJumped) return;
        isJumped = true;
        // The login state is checked at the moment of the jump, not when the screen opens.
        Class<?> target = UserSession.isLoggedIn() ? MainActivity.class : LoginActivity.class;
        ActivityNavigator.startActivityOfClass(activity, target);
        finish();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        jumpTv = findViewById(R.id.tv_jump_map);
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState ) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The preference flag is written only when tiles have actually loaded; skipping by
                // tap leaves it unset.
                PrefsUtil.putBoolean("is_init_google_map", true);
                jumpToMain();
            }
        });
    }
}
