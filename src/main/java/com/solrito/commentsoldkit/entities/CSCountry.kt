/*
 * Country codes the kit can represent: only US and CA exist.
 */
package com.solrito.commentsoldkit.entities

enum class CSCountry { US, CA }
