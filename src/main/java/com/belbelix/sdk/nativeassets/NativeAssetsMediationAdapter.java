/*
 * Operations a native assets mediation adapter adds to MediationAdapter, so the controller can
 * forward view registration and read the loaded assets.
 */
package com.belbelix.sdk.nativeassets;

import android.view.View;

import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.Collection;

interface NativeAssetsMediationAdapter extends MediationAdapter {

    void unregisterViews2();

    void registerViewForImpression2(View nativeView);

    void registerViewsForClick2(Collection<View> clickableViews);

    void registerAdChoiceViewForClick2(View adChoiceView);

    NativeAssets getNativeAssets();
}
