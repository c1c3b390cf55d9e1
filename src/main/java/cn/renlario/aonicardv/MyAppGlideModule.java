/*
 * Empty AppGlideModule; the annotation marks it for Glide's generated API.
 */
package cn.renlario.aonicardv;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
