/*
 * Shows the about screen: a toolbar with a tinted back icon, a privacy policy link, and a premium
 * offer. The offer is hidden when BillingUtils reports premium and otherwise opens
 * CheckOutActivity. Views are fetched through a small per-activity cache instead of repeated
 * findViewById calls. The back action disposes the billing session before finishing.
 */
package com.velnemex.notas.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeCompat;

import com.velnemex.notas.ExtensionsKt;
import com.velnemex.notas.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.ads.core.utils.BillingUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AboutAppActivity extends AppCompatActivity {
    /**
     * Maps view ids to views. It is created on first lookup.
     */
    private HashMap viewCache;

    // Looks up views by id once and caches them.
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // A cached null is indistinguishable from a missing entry, so an id with no view is
        // searched again on every call.
        if (view != null) {
            return view;
        }
        View foundView = findViewById(viewId);
        this.viewCache.put(viewId, foundView);
        return foundView;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied before setContentView so the theme is in place when the layout is inflated.
        ExtensionsKt.setStatusBarTheme(this);
        setContentView(R.layout.activity_about_app);
        MaterialToolbar toolbar = (MaterialToolbar) findCachedView(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(ExtensionsKt.createVectorDrawable(this, R.drawable.ic_back));
        }
        // Each step fetches the toolbar again. After the first lookup this is only a map read.
        toolbar = (MaterialToolbar) findCachedView(R.id.toolbar);
        if (toolbar != null) {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                // SRC_ATOP keeps the icon's shape and replaces its color with colorIcon.
                ExtensionsKt.setTintCompat(navigationIcon, ContextCompat.getColor(this, R.color.colorIcon), BlendModeCompat.SRC_ATOP);
            }
        }
        toolbar = (MaterialToolbar) findCachedView(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The billing session is released before the activity closes, so it is not
                    // kept past this screen.
                    BillingUtils.getBillingSession(AboutAppActivity.this).dispose();
                    AboutAppActivity.this.finish();
                }
            });
        }
        ((TextView) findCachedView(R.id.privacy_policy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutAppActivity aboutAppActivity = AboutAppActivity.this;
                aboutAppActivity.startActivity(new Intent(aboutAppActivity, PrivacyPolicyActivity.class));
            }
        });
        // Premium users get all three offer views set to View.GONE (8). The early return skips
        // wiring the purchase button.
        if (BillingUtils.isPremium(this)) {
            ImageView imageView = (ImageView) findCachedView(R.id.premium_image);
            Intrinsics.checkNotNullExpressionValue(imageView, "premium_image");
            imageView.setVisibility(8);
            AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.premium_text);
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "premium_text");
            appCompatTextView.setVisibility(8);
            MaterialButton materialButton = (MaterialButton) findCachedView(R.id.premium_button);
            Intrinsics.checkNotNullExpressionValue(materialButton, "premium_button");
            materialButton.setVisibility(8);
            return;
        }
        ((MaterialButton) findCachedView(R.id.premium_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutAppActivity aboutAppActivity = AboutAppActivity.this;
                aboutAppActivity.startActivity(new Intent(aboutAppActivity, CheckOutActivity.class));
            }
        });
    }
}
