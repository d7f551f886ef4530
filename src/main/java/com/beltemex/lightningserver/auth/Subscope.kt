package com.beltemex.lightningserver.auth

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

/**
 * A part of a scope, appended to required or granted scopes.
 */
@Serializable
@JvmInline
value class Subscope(val asString: String) {
    operator fun plus(other: String): Subscope {
        // Joins with ':', so "a" + "b" becomes the two-part "a:b".
        return Subscope("$asString:$other")
    }
}
