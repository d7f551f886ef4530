package com.beltemex.lightningserver.auth

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

/**
 * A way of formatting scopes that represent a permission required to perform an action.
 * Its parts are separated by ':'.
 * The root scope `*` contains every other scope.
 */
@Serializable
@JvmInline
value class RequiredScope(val asString: String) {
    internal val subscopes: List<String> get() = asString.split(':')
    fun subscope(sub: String): RequiredScope {
        // Root is replaced, so root.subscope("a") gives "a".
        return if (this == root) RequiredScope(sub)
        else RequiredScope("$asString:$sub")
    }

    fun contains(scope: RequiredScope): Boolean {
        // Containment compares ':'-separated parts, so "a" contains "a" and "a:b" but not "ab".
        return this == root || scope.subscopes.startsWith(subscopes)
    }

    override fun toString(): String = asString

    companion object {
        val root: RequiredScope = RequiredScope("*")
    }
}
