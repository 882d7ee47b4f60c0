/*
 * Shows the quiz records held by an activity-scoped QuizRecordViewModel as a bar chart of percent
 * correct per record and as a list of creation timestamps. onCreateView builds the chart once from
 * the list value present at that moment, labelling each bar with a day/month label. It then calls
 * observe, whose observer rebuilds the list adapter on each change, warns and goes back when the
 * list is empty, and writes a clicked record into selectedRecord. Later changes to the list
 * refresh the list view but not the chart.
 */
package com.synefen.basiclaw.module.record.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.synefen.basiclaw.App
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.FragmentRecordBinding
import com.synefen.basiclaw.module.lib_core.dialog.MaterialDialogManager
import com.synefen.basiclaw.module.lib_core.util.DateUtils
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.record.adapter.RecordListAdapter
import com.synefen.basiclaw.module.record.ui.MyXAxisFormatter
import com.synefen.basiclaw.module.record.viewModel.QuizRecordViewModel
import android.app.Activity
import timber.log.Timber

class RecordFragment : Fragment() {

    lateinit var bindings : FragmentRecordBinding
    lateinit var viewModel : QuizRecordViewModel
    /**
     * Lives as long as the fragment, not its view, so it must be cleared each time the view is
     * rebuilt.
     */
    private val entries = mutableListOf<BarEntry>()
    private val dialogManager = MaterialDialogManager()

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bindings = DataBindingUtil.inflate(inflater, R.layout.fragment_record,container,false)
        // Scoped to the activity, so the records and selectedRecord are shared with whatever else
        // uses that activity's model.
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactory(App.app!!)).get(QuizRecordViewModel::class.java)
        val labelList = mutableListOf<String>()
        // A view made again on coming back from a result starts with no bars.
        entries.clear()
        viewModel.quizResultRecordList.value?.let { list ->
            for (i in list.indices) {
                // The float sum makes the division fractional: 3 correct and 1 wrong gives 3 / 4.0
                // = 0.75, times 100 = 75; a record with no answers gives NaN.
                val ratio = (list[i].numbersOfCorrect / (list[i].numbersOfCorrect.toFloat() + list[i].numbersOfWrong)) * 100
                Timber.d("[DEBUG] numbersOfCorrect : ${list[i].numbersOfCorrect}")
                Timber.d("[DEBUG] numbersOfWrong : ${list[i].numbersOfWrong}")
                Timber.d("[DEBUG] dividend : ${list[i].numbersOfCorrect / (list[i].numbersOfCorrect.toFloat() + list[i].numbersOfWrong)}")
                Timber.d("[DEBUG] ratio : $ratio")
                // The x value is the index i, so bar i lines up with label i in labelList.
                entries.add(BarEntry(i.toFloat(), ratio))
                // Label is day of month then month, for example 5/3 for the fifth of March.
                labelList += "${DateUtils.getDateTimeFromDateString(list[i].createdAt).dayOfMonth}/${DateUtils.getDateTimeFromDateString(list[i].createdAt).monthOfYear}"
            }
        }
        val dataSet = BarDataSet(entries, getString(R.string.quiz_record_label))
        dataSet.color = resources.getColor(R.color.green)
        val barData = BarData(dataSet)
        // Width is in x units; with bars one unit apart, 0.5 leaves an equal gap between them.
        barData.barWidth = BAR_WIDTH

        bindings.bcRecord.data = barData
        bindings.bcRecord.setFitBars(true)
        bindings.bcRecord.description = Description().apply { text = "" }
        // Both axes stop at 100 because every bar is a percentage.
        bindings.bcRecord.axisLeft.axisMaximum = 100f
        bindings.bcRecord.axisRight.axisMaximum = 100f
        bindings.bcRecord.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            valueFormatter = MyXAxisFormatter(labelList.toTypedArray())
            // Granularity 1 keeps axis labels on whole indexes, which the formatter maps into the
            // label array.
            granularity = 1f
            // Falls back to 5 labels when the list has no value yet.
            labelCount = viewModel.quizResultRecordList.value?.size ?: 5
        }
        bindings.bcRecord.invalidate()
        // Observer callbacks run only once the view lifecycle is started, after the root has been
        // returned, so view is set inside them.
        observe()
        return bindings.root
    }

    private fun observe() {
        viewModel.quizResultRecordList.observe(viewLifecycleOwner) { list ->
            if(list.isEmpty()) {
                // The OK button sends the user back; the empty list view below is still built.
                dialogManager.showSingleButtonDialog(
                    activity as Activity,
                    getString(R.string.dialog_warning_title),
                    getString(R.string.dialog_empty_quiz_record),
                    getString(R.string.dialog_button_ok)
                ) {
                    requireActivity().onBackPressed()
                }
            }
            // Each row shows the raw createdAt string of its record.
            val recordList = mutableListOf<String>()
            list.forEach(){ e ->
                recordList.add(e.createdAt)
            }
            view!!.findViewById<ListView>(R.id.lv_record).apply {
                this.adapter = RecordListAdapter(recordList, this.context)
                // Row positions match indexes in list, so a click selects the record shown in that
                // row.
                this.setOnItemClickListener { _, _, position, _ ->
                    viewModel.selectedRecord.value = list[position]
                }
            }
        }
    }

    companion object {
        /**
         * Bar width in x-axis units, where consecutive bars sit 1 apart.
         */
        const val BAR_WIDTH = 0.5f
    }
}
