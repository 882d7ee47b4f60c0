/*
 * Supplies the news screen through an application-scoped view model that builds its own Room and
 * Firebase repositories, an error handler and a CompositeDisposable from the Application it
 * receives.
 */
package com.synefen.basiclaw.module.news.viewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.firebase.FirebaseRepository
import com.synefen.basiclaw.module.lib_core.network.BasicErrorHandler

import io.reactivex.disposables.CompositeDisposable

class NewsViewModel(val app: Application) : AndroidViewModel(app) {

    private val roomLocalRepository: RoomLocalRepository = RoomLocalRepository(app)
    private val firebaseRepository: FirebaseRepository = FirebaseRepository()
    /**
     * Groups Rx Disposables so that they can all be disposed in a single call.
     */
    private val compositeDisposable = CompositeDisposable()
    private val errorHandler = BasicErrorHandler()

    private fun getNews() {
    }
}
