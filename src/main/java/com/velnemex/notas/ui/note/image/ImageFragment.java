/*
 * Displays one image, loaded by Glide from a URL, inside a fragment whose view binding comes from
 * BindingInflater. Companion.newInstance stores the URL in the arguments under the key "url", and
 * onCreate copies it into a field. onViewCreated runs afterwards and loads that URL into the
 * binding's image view. onDestroyView empties the view cache through onDestroyBinding.
 */
package com.velnemex.notas.ui.note.image;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import com.bumptech.glide.Glide;
import com.velnemex.notas.binding.FragmentImageTouchBinding;
import com.velnemex.notas.ui.common.BindingFragment;

import java.util.HashMap;
import java.util.Objects;

import kotlin.TuplesKt;

public final class ImageFragment extends BindingFragment<FragmentImageTouchBinding> {
    public static final Companion Companion = new Companion();

    /**
     * Stays null if the fragment was created without arguments.
     */
    private String url;
    private HashMap viewCache;

    public ImageFragment() {
        super(BindingInflater.INSTANCE);
    }

    @Override public void onDestroyBinding() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String argumentUrl = arguments.getString("url");
            // A bundle that lacks a url string fails here with NullPointerException instead of
            // reaching Glide.
            Objects.requireNonNull(argumentUrl);
            url = argumentUrl;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.onDestroyBinding();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(requireContext())
            .load(url)
            .into(getBinding().imageView);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            // The key has to match the one onCreate reads.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("url", url)));
            return fragment;
        }
    }
}
