package com.velnemex.notas.ui.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.gms.ads.formats.UnifiedNativeAdView

import com.velnemex.notas.R
import app.ads.core.utils.BillingUtils

/**
 * Holds a native ad row inside the staggered notes grid; the ad is loaded only when an activity is
 * supplied, so a null activity leaves the ad view empty.
 */
class NativeAdViewHolder(private val rootView: View, private val activity: androidx.fragment.app.FragmentActivity?) : RecyclerView.ViewHolder(rootView) {
    fun bindNativeAd() {
        val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Full span makes the ad take the whole row instead of one grid column.
        layoutParams.isFullSpan = true
        activity?.let {
            BillingUtils.getInstance(it).loadNativeAd(null, true, rootView.findViewById<UnifiedNativeAdView>(R.id.native_ad_view))
        }
    }
}
