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
    private HashMap _$_findViewCache;

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ExtensionsKt.setStatusBarTheme(this);
        setContentView(R.layout.activity_about_app);
        MaterialToolbar materialToolbar = (MaterialToolbar) _$_findCachedViewById(R.id.toolbar);
        if (materialToolbar != null) {
            materialToolbar.setNavigationIcon(ExtensionsKt.createVectorDrawable(this, R.drawable.ic_back));
        }
        MaterialToolbar materialToolbar2 = (MaterialToolbar) _$_findCachedViewById(R.id.toolbar);
        if (materialToolbar2 != null) {
            Drawable navigationIcon = materialToolbar2.getNavigationIcon();
            if (navigationIcon != null) {
                ExtensionsKt.setTintCompat(navigationIcon, ContextCompat.getColor(this, R.color.colorIcon), BlendModeCompat.SRC_ATOP);
            }
        }
        MaterialToolbar materialToolbar3 = (MaterialToolbar) _$_findCachedViewById(R.id.toolbar);
        if (materialToolbar3 != null) {
            materialToolbar3.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    BillingUtils.getBillingSession(AboutAppActivity.this).dispose();
                    AboutAppActivity.this.finish();
                }
            });
        }
        ((TextView) _$_findCachedViewById(R.id.privacy_policy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutAppActivity aboutAppActivity = AboutAppActivity.this;
                aboutAppActivity.startActivity(new Intent(aboutAppActivity, PrivacyPolicyActivity.class));
            }
        });
        if (BillingUtils.isPremium(this)) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.premium_image);
            Intrinsics.checkNotNullExpressionValue(imageView, "premium_image");
            imageView.setVisibility(8);
            AppCompatTextView appCompatTextView = (AppCompatTextView) _$_findCachedViewById(R.id.premium_text);
            Intrinsics.checkNotNullExpressionValue(appCompatTextView, "premium_text");
            appCompatTextView.setVisibility(8);
            MaterialButton materialButton = (MaterialButton) _$_findCachedViewById(R.id.premium_button);
            Intrinsics.checkNotNullExpressionValue(materialButton, "premium_button");
            materialButton.setVisibility(8);
            return;
        }
        ((MaterialButton) _$_findCachedViewById(R.id.premium_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutAppActivity aboutAppActivity = AboutAppActivity.this;
                aboutAppActivity.startActivity(new Intent(aboutAppActivity, CheckOutActivity.class));
            }
        });
    }
}
