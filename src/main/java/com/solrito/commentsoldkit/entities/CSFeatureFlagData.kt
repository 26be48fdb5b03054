/*
 * Empty Serializable class with no fields or methods.
 */
package com.solrito.commentsoldkit.entities

import java.io.Serializable

class CSFeatureFlagData : Serializable
