/*
 * Maps each of the app's six data-bound layouts to its binding class, so the data-binding runtime
 * can build a binding for an inflated layout. getLayoutId turns a root view's layout tag into a
 * resource id through the layouts table, and the single-view getDataBinder turns that id and the
 * root view into the matching binding. An unknown tag gives 0 and an unknown id gives null. The
 * multi-root getDataBinder and convertBrIdToString always return null.
 */
package androidx.databinding

import android.view.View
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.ActivityFullTextWebViewBinding
import com.synefen.basiclaw.databinding.ActivityNewsBinding
import com.synefen.basiclaw.databinding.ActivityPracticeModeBinding
import com.synefen.basiclaw.databinding.ActivityQuizBinding
import com.synefen.basiclaw.databinding.FragmentQuizBinding
import com.synefen.basiclaw.databinding.FragmentRecordBinding

/**
 * Written by hand as databinding-compiler would generate it (no compiler is served here):
 * DataBindingUtil creates this class by name and asks it for the binding of each layout.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Each key must equal the tag on its layout's root view, in the "layout/<name>_0" form; a tag
     * missing here makes getLayoutId return 0.
     */
    private val layouts = mapOf(
        "layout/activity_full_text_web_view_0" to R.layout.activity_full_text_web_view,
        "layout/activity_news_0" to R.layout.activity_news,
        "layout/activity_practice_mode_0" to R.layout.activity_practice_mode,
        "layout/activity_quiz_0" to R.layout.activity_quiz,
        "layout/fragment_quiz_0" to R.layout.fragment_quiz,
        "layout/fragment_record_0" to R.layout.fragment_record
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_full_text_web_view -> ActivityFullTextWebViewBinding(component, view)
            R.layout.activity_news -> ActivityNewsBinding(component, view)
            R.layout.activity_practice_mode -> ActivityPracticeModeBinding(component, view)
            R.layout.activity_quiz -> ActivityQuizBinding(component, view)
            R.layout.fragment_quiz -> FragmentQuizBinding(component, view)
            R.layout.fragment_record -> FragmentRecordBinding(component, view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    /**
     * A null or unlisted tag falls through to 0, which matches no layout in getDataBinder.
     */
    override fun getLayoutId(tag: String?): Int = layouts[tag] ?: 0

    override fun convertBrIdToString(localId: Int): String? = null
}
