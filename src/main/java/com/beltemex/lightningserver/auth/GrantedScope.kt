package com.beltemex.lightningserver.auth

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

/**
 * A way of formatting scopes that represent what has been granted to a User.
 * Its parts are separated by ':'. It meets a RequiredScope whose parts start with its own parts.
 * The root scope `*` meets every requirement.
 */
@Serializable
@JvmInline
value class GrantedScope(val asString: String) {
    companion object {
        val root: GrantedScope = GrantedScope("*")
    }

    internal val subscopes: List<String> get() = asString.split(':')

    fun meetsRequirements(other: RequiredScope): Boolean {
        if (this == root) return true
        if(other == RequiredScope.root) return false
        // A grant meets any requirement that extends it: "users" meets "users:read", but
        // "users:read" does not meet "users".
        return other.subscopes.startsWith(subscopes)
    }

    fun restrict(sub: String): GrantedScope {
        // Root is replaced rather than prefixed, so root.restrict("a") gives "a", not "*:a".
        return if (this == root) GrantedScope(sub)
        else GrantedScope("$asString:$sub")
    }

    override fun toString(): String = asString
}
