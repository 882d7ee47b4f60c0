/*
 * Builds the entries of the home screen menu: getHomeMenuList fills homeMenuList with six items,
 * each pairing a label and an icon read from the given Context's resources with a MenuAction that
 * identifies the entry. Callers must call getHomeMenuList before reading homeMenuList, which
 * starts empty. When constructed, the class also creates a local database repository, a Firebase
 * repository, a disposable container and a shared-preferences handle.
 */
package com.synefen.basiclaw.module.main.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel

import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.firebase.FirebaseRepository
import com.synefen.basiclaw.module.lib_preferences.PrefsKey
import com.synefen.basiclaw.module.main.model.HomeMenuItem
import com.synefen.basiclaw.module.main.model.MenuAction

import io.reactivex.disposables.CompositeDisposable

class MainViewModel(val application: Application): ViewModel(){

    private val roomLocalRepository = RoomLocalRepository(application)
    private val firebaseRepository = FirebaseRepository()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Opened in private mode under the PrefsKey.APP_PREFIX file name, so only this app can read
     * it.
     */
    private val preference = application.getSharedPreferences(PrefsKey.APP_PREFIX, Context.MODE_PRIVATE)

    /**
     * Empty until getHomeMenuList runs. Each call replaces it with a new list instead of
     * appending, so repeated calls do not duplicate entries.
     */
    var homeMenuList = mutableListOf<HomeMenuItem>()

    fun getHomeMenuList(context:Context){
        // The order of the add calls sets the order of the list, from the quiz entry first to the
        // about-us entry last.
        homeMenuList = mutableListOf<HomeMenuItem>().apply {
            add(HomeMenuItem(context.resources.getString(R.string.start_quiz),
                context.resources.getDrawable(R.drawable.ic_home_menu_test),
                MenuAction.QUIZ))

            add(HomeMenuItem(context.resources.getString(R.string.practice_mode),
                context.resources.getDrawable(R.drawable.ic_home_menu_exercise),
                MenuAction.PRACTICE_MODE))

            add(HomeMenuItem(context.resources.getString(R.string.quiz_record),
                context.resources.getDrawable(R.drawable.ic_home_menu_presentation),
                MenuAction.QUIZ_RECORD))

            add(HomeMenuItem(context.resources.getString(R.string.full_text),
                context.resources.getDrawable(R.drawable.ic_home_menu_law),
                MenuAction.FULL_TEXT))

            add(HomeMenuItem(context.resources.getString(R.string.news),
                context.resources.getDrawable(R.drawable.ic_home_menu_news),
                MenuAction.NEWS))

            add(HomeMenuItem(context.resources.getString(R.string.about_us),
                context.resources.getDrawable(R.drawable.ic_home_menu_info),
                MenuAction.ABOUT_US))
        }
    }


}
