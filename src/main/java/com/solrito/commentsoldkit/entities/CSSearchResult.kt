/*
 * Empty class that declares no members.
 */
package com.solrito.commentsoldkit.entities

class CSSearchResult
