/*
 * Holds a FirebaseRepository and SharedPreferences supplied by the caller and defines no methods
 * of its own.
 */
package com.synefen.basiclaw.module.news.useCase

import android.content.SharedPreferences

import com.synefen.basiclaw.module.lib_core.firebase.FirebaseRepository

class GetNewsListUseCase(
    val firebaseRepository: FirebaseRepository,
    val preferences: SharedPreferences
) {

}
