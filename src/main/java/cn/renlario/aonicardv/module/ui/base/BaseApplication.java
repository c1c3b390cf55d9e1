package cn.renlario.aonicardv.module.ui.base;

import android.app.Application;

/**
 * Base of the application class (MyApplication does the start-up work).
 */
public class BaseApplication extends Application {
}
