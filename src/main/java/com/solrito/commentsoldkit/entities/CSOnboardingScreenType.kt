/*
 * Enum with a single value, FULL_HEIGHT.
 */
package com.solrito.commentsoldkit.entities

enum class CSOnboardingScreenType { FULL_HEIGHT }
