/*
 * Binds MainActivity's drawer layout, the linear layout of its left drawer and a user-area linear
 * layout from the inflated view, and nulls them again on unbind. Each lookup throws at bind time
 * if the id is missing or the view has another type. Unbinding twice throws, because the activity
 * reference is cleared on the first call.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View view) {
    this.activity = activity;

    activity.drawerLayout = Utils.findRequiredViewAsType(view, R.id.draw_layout, "field 'drawerLayout'", DrawerLayout.class);
    activity.mainLeftDrawerLayout = Utils.findRequiredViewAsType(view, R.id.main_left_drawer_layout, "field 'mainLeftDrawerLayout'", LinearLayout.class);
    activity.rootUserLl = Utils.findRequiredViewAsType(view, R.id.ll_root_user, "field 'rootUserLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.drawerLayout = null;
    activity.mainLeftDrawerLayout = null;
    activity.rootUserLl = null;
  }
}
