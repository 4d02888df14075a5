package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import com.velvovik.internal.content.ImpressionTracker
import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.MediationViewContent
import com.velvovik.sdk.nativead.NativeAdViewBinder

/**
 * A native ad: its assets, and the views a network may add. Unless a network binds its own
 * views, the impression counts once the rendered view was seen.
 */
abstract class NativeAdContent : MediationViewContent() {
    var headline: String? = null
    var body: String? = null
    var callToAction: String? = null
    var advertiser: String? = null
    var price: String? = null
    var store: String? = null
    var starRating: Double? = null
    var iconUri: Uri? = null
    var icon: Drawable? = null
    var mediaImage: Drawable? = null
    var mediaImageUri: Uri? = null
    var hasAdChoices: Boolean = false
    var hasVideoContent: Boolean = false
    var mediaContentAspectRatio: Float = 0f

    open fun createMediaContentView(context: Context): View? = null

    open fun createAdChoicesContentView(context: Context): View? = null

    open fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdViewBinder,
        listener: AdEventListener
    ) {
        impressionTracker?.close()
        impressionTracker = ImpressionTracker(view, this)
    }
}
