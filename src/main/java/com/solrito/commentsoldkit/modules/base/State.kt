/*
 * Marker interface that every BaseViewModel state type must implement.
 */
package com.solrito.commentsoldkit.modules.base

interface State
