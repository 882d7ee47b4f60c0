/*
 * Binding for the full-text screen's layout that exposes its web view; it sets no variables, so
 * bind does nothing.
 */
package com.synefen.basiclaw.databinding

import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingComponent
import com.synefen.basiclaw.R

/** Hand-written equivalent of the generated binding for res/layout/activity_full_text_web_view.xml. */
class ActivityFullTextWebViewBinding(component: DataBindingComponent?, root: View) : HandWrittenBinding(component, root) {
    /**
     * Looked up once when the binding is built; if the root has no view with this id, the non-null
     * property throws at construction.
     */
    @JvmField val wvFullText: WebView = root.findViewById(R.id.wv_full_text)
}
