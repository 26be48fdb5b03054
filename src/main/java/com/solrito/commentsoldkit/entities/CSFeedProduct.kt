/*
 * Empty class with no fields or methods.
 */
package com.solrito.commentsoldkit.entities

class CSFeedProduct
