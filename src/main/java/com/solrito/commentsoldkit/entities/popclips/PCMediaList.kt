/*
 * Empty class; tests use its instances only for identity checks.
 */
package com.solrito.commentsoldkit.entities.popclips

class PCMediaList
