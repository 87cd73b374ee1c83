package com.gardara.ssjt;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide generate GlideApp, the app's image loading API.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
