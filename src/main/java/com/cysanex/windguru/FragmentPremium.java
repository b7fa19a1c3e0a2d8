/*
 * The premium screen: shows whether the user is premium and offers the subscriptions that
 * ActivityMain.checkSubscriptions knows. A button starts the purchase through the activity's
 * BillingProcessor; the result comes back to ActivityMain (onProductPurchased ->
 * checkSubscriptions). When billing is not available the purchase does not start and the user
 * stays as they are.
 */
package com.cysanex.windguru;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanex.commonads.BaseFragmentRx;

public class FragmentPremium extends BaseFragmentRx {
    /**
     * Product ids sent to the billing processor by the buttons below; each button subscribes to
     * exactly one of them.
     */
    public static final String SUBSCRIPTION_ONE_YEAR = "windguru11_one_year_v69";
    public static final String SUBSCRIPTION_SIX_MONTHS = "windguru11_six_months_v69";

    /**
     * Filled in onResume, not at creation, so it shows the premium state each time the screen
     * comes back.
     */
    public TextView statusTextView;

    public static FragmentPremium newInstance() {
        return new FragmentPremium();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built in code: the status text on top, then one button per subscription,
        // in that order.
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        statusTextView = new TextView(context);
        statusTextView.setId(R.id.premium_status);
        layout.addView(statusTextView);
        layout.addView(createSubscribeButton(context, R.id.premium_one_year, R.string.premium_one_year, SUBSCRIPTION_ONE_YEAR));
        layout.addView(createSubscribeButton(context, R.id.premium_six_months, R.string.premium_six_months, SUBSCRIPTION_SIX_MONTHS));
        return layout;
    }

    /**
     * The product id is final so the click listener can read it when the button is pressed.
     */
    private Button createSubscribeButton(Context context, int id, int text, final String productId) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be ActivityMain, which owns the billing processor.
                ActivityMain activityMain = (ActivityMain) activity;
                // The || stops before subscribe when there is no processor. A toast appears both
                // then and when subscribe returns false.
                if (activityMain.billingProcessor == null || !activityMain.billingProcessor.subscribe(activityMain, productId)) {
                    Toast.makeText(activityMain, R.string.premium_unavailable, Toast.LENGTH_LONG).show();
                }
            }
        });
        return button;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.menu_premium));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user info is read again on each resume, so after a purchase the text changes once
        // the screen is shown again.
        statusTextView.setText(((ActivityMain) activity).userInfo.isPremium() ? R.string.premium_active : R.string.premium_inactive);
    }
}
