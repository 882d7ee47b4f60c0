package com.synefen.basiclaw.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Base of the hand-written bindings (no data-binding compiler is served): a change of any variable
 * or observed LiveData rebinds the whole layout through [bind] on the next frame.
 */
abstract class HandWrittenBinding(component: DataBindingComponent?, root: View, localFieldCount: Int = 0) :
    ViewDataBinding(component, root, localFieldCount) {
    private var pending = true

    init {
        setRootTag(root)
    }

    /** Sets the layout's views from the variables. */
    protected open fun bind() {}

    override fun executeBindings() {
        pending = false
        bind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean { pending = true; return true }
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun invalidateAll() { pending = true; requestRebind() }
    override fun hasPendingBindings(): Boolean = pending
}
