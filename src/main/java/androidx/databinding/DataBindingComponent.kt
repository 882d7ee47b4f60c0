package androidx.databinding

/** Stands in for the interface databinding-compiler generates (empty: the app has no instance @BindingAdapters). */
interface DataBindingComponent
