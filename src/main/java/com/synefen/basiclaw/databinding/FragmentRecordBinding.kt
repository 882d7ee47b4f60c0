/*
 * Binding for the record screen's layout that exposes its bar chart; it has no variables to bind.
 */
package com.synefen.basiclaw.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.github.mikephil.charting.charts.BarChart
import com.synefen.basiclaw.R

/** Hand-written equivalent of the generated binding for res/layout/fragment_record.xml. */
class FragmentRecordBinding(component: DataBindingComponent?, root: View) : HandWrittenBinding(component, root) {
    /**
     * Looked up once at construction; a root without bc_record makes this non-null property throw.
     */
    @JvmField val bcRecord: BarChart = root.findViewById(R.id.bc_record)
}
