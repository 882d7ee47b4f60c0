package com.synefen.basiclaw.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

/** Hand-written equivalent of the generated binding for res/layout/activity_quiz.xml. */
class ActivityQuizBinding(component: DataBindingComponent?, root: View) : HandWrittenBinding(component, root)
