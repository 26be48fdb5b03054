/*
 * Keeps a screen's state in a MutableStateFlow and exposes it read-only as state. setState applies
 * a reducer through update, which retries when a concurrent change happens, so a reducer may run
 * more than once. A result equal to the current state emits nothing.
 */
package com.solrito.commentsoldkit.modules.base

import android.app.Application
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel<S : State>(initialState: S, application: Application) : ViewModel() {
    private val mutableState = MutableStateFlow(initialState)
    val state: StateFlow<S> = mutableState

    fun getCurrentState(): S = mutableState.value

    protected fun setState(reducer: S.() -> S) = mutableState.update(reducer)
}
