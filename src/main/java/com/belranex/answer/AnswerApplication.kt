/*
 * A singleton list of fragment class names. onFragmentCreated appends a name and
 * onFragmentDestroyed removes one occurrence, and each logs the whole list. A screen opened twice
 * appears twice and needs two destroys. Removing a null or absent name changes nothing.
 */
package com.belranex.answer

import android.util.Log

/**
 * The answer part's app-wide bookkeeping (the Application itself is MyApplication): which screens
 * ModuleActivity has open, by fragment class name.
 */
class AnswerApplication private constructor() {
    private val openFragments = ArrayList<String>()

    fun onFragmentCreated(name: String) {
        openFragments.add(name)
        Log.d(TAG, "onFragmentCreated: $name, open: $openFragments")
    }

    fun onFragmentDestroyed(name: String?) {
        openFragments.remove(name)
        Log.d(TAG, "onFragmentDestroyed: $name, open: $openFragments")
    }

    companion object {
        private const val TAG = "AnswerApplication::"
        private val instance = AnswerApplication()

        @JvmStatic
        fun getInstance(): AnswerApplication = instance
    }
}
