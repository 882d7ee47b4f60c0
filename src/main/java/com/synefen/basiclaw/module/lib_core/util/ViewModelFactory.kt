/*
 * Builds the app's view models, which need the Application. create matches the requested class
 * against four types and calls their one-argument constructor. Any other class goes to
 * NewInstanceFactory, which needs a no-argument constructor.
 */
package com.synefen.basiclaw.module.lib_core.util

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.synefen.basiclaw.module.main.viewModel.MainViewModel
import com.synefen.basiclaw.module.practice_mode.viewModel.PracticeModeViewModel
import com.synefen.basiclaw.module.quiz.viewModel.QuizViewModel
import com.synefen.basiclaw.module.record.viewModel.QuizRecordViewModel

class ViewModelFactory(private val mApplication: Application) :
        ViewModelProvider.NewInstanceFactory() {

    /**
     * Matching uses class equality, so a subclass of a listed view model falls to the else branch.
     * The unchecked cast to T holds because the branch matched T's exact class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass == MainViewModel::class.java -> {
                MainViewModel(mApplication) as T
            }
            modelClass == QuizViewModel::class.java  -> {
                QuizViewModel(mApplication) as T
            }
            modelClass == QuizRecordViewModel::class.java  -> {
                QuizRecordViewModel(mApplication) as T
            }
            modelClass == PracticeModeViewModel::class.java  -> {
                PracticeModeViewModel(mApplication) as T
            }
            else -> super.create(modelClass)
        }
    }
}
