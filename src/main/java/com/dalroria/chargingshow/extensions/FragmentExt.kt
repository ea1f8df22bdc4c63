/*
 * Kotlin helpers that let a fragment build or start an intent for an activity named by its reified
 * type, writing every pair as a Serializable extra.
 */
package com.dalroria.chargingshow.extensions

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * An intent for activity T with the pairs as extras.
 */
inline fun <reified T : Activity> Fragment.intentFor(vararg params: Pair<String, Serializable?>): Intent {
    val intent = Intent(requireContext(), T::class.java)
    // A null value is still written, as a null extra under its key.
    params.forEach { (key, value) -> intent.putExtra(key, value) }
    return intent
}

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Serializable?>) {
    startActivity(intentFor<T>(*params))
}
