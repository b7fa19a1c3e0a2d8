/*
 * Checks that the host app's manifest declares what the Presage SDK needs. That means the internet
 * permission, its activity and its service with the required attributes and intent filters, two
 * receivers, and its content provider. Checks are queued on a ManifestChecker built from the
 * network name and context, and verify runs on every exit path so that the collected issues are
 * acted on. The provider class is first looked up by reflection. If it is absent, an issue
 * suggesting a ProGuard keep rule is recorded and the provider declaration is not checked.
 */
package com.bribetra.sdk.mediation.ogury;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.bribetra.sdk.exception.config.IntegrationException;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.util.manifest.ManifestChecker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages the AndroidManifest.xml relevant permissions, activities... checks
 */
public final class ManifestValidator {

    private ManifestChecker manifest = null;

    public ManifestValidator(MediationAdapter adapter, Context context) {
        this.manifest = new ManifestChecker(adapter.getNetworkAdapter().getNetworkName(), context);
    }

    /**
     * Validate the contents of the application manifest on behalf of a given Ad Network.
     *
     * @throws IntegrationException if the Manifest is missing anything that prevents the adapter from working correctly.
     */
    public final void validate() throws IntegrationException {
        this.manifest.checkPermission(Manifest.permission.INTERNET);

        // Attributes the PresageActivity declaration must carry, checked together with the DEFAULT
        // category and LAUNCH_WEBVIEW action filter.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("android:theme", "@android:style/Theme.Translucent.NoTitleBar");
        attrs.put("android:configChanges", "keyboard|keyboardHidden|orientation|screenSize");
        attrs.put("android:hardwareAccelerated", "true");

        ManifestChecker.IntentFilterInfo filter = new ManifestChecker.IntentFilterInfo();
        filter.categories.add("android.intent.category.DEFAULT");
        filter.addAction("io.presage.intent.action.LAUNCH_WEBVIEW");

        this.manifest.checkActivity("io.presage.activities.PresageActivity", attrs, Arrays.asList(new ManifestChecker.IntentFilterInfo[]{filter}));

        // The service must be exported and declared to run in the separate ':remote' process.
        Map<String, String> serviceAttrs = new HashMap<>();
        serviceAttrs.put("android:exported", "true");
        serviceAttrs.put("android:process", ":remote");

        ManifestChecker.IntentFilterInfo serviceFilter = new ManifestChecker.IntentFilterInfo();
        serviceFilter.addAction("io.presage.PresageService.PIVOT");

        this.manifest.checkService("io.presage.PresageService", serviceAttrs, Arrays.asList(new ManifestChecker.IntentFilterInfo[]{serviceFilter}));

        this.manifest.checkReceiver("io.presage.receiver.NetworkChangeReceiver");
        this.manifest.checkReceiver("io.presage.receiver.AlarmReceiver");

        Map<String, String> providerAttrs = new HashMap<>();
        // The ${applicationId} placeholder is replaced with the real package name before the
        // provider is looked up.
        providerAttrs.put("android:authorities", "${applicationId}.PresageProvider");
        providerAttrs.put("android:exported", "true");

        // The provider class must be present, otherwise it cannot be declared
        try {
            Class providerClass = Class.forName("io.presage.provider.PresageProvider");
            // The Intent is not used afterwards; Class.forName above is the step that can fail.
            new Intent(this.manifest.context, providerClass);
        } catch (ClassNotFoundException e) {
            ManifestChecker.ManifestIssue issue = new ManifestChecker.ManifestIssue();
            issue.describe("Missing provider class '%s'", "io.presage.provider.PresageProvider");
            issue.suggest("Add '-keep public class %s { *; }' in your proguard config.", "io.presage.provider.PresageProvider");
            this.manifest.issues.add(issue);
            // verify runs before this early return so the missing-class issue is still reported.
            this.manifest.verify();
            return;
        }

        // The provider must be declared under the application's own authority
        String authorities = providerAttrs.get("android:authorities");
        if (authorities != null) {
            // Example: package com.example.app gives the authority
            // com.example.app.PresageProvider.
            String authority = authorities.replace("${applicationId}", this.manifest.appInfo.packageName);
            // A null result means no provider answers to that authority, so an issue carrying a
            // ready-made XML snippet of the declaration is recorded.
            if (this.manifest.context.getPackageManager().resolveContentProvider(authority, 65536) == null) {
                ManifestChecker.ManifestIssue issue = new ManifestChecker.ManifestIssue();
                issue.describe("Missing provider '%s'.", "io.presage.provider.PresageProvider");
                issue.suggest(ManifestChecker.buildXmlSnippet("provider", "io.presage.provider.PresageProvider", providerAttrs,
                        Collections.emptyList()));
                this.manifest.issues.add(issue);
            }
        }

        // Acts on every issue queued above, including the provider issue.
        this.manifest.verify();
    }

}
