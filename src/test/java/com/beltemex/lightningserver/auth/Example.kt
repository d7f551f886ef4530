/*
 * Runs each scope operation once on small sample sets and prints what it returns, ending with a
 * JSON round trip of a required scope set.
 */
package com.beltemex.lightningserver.auth

import kotlinx.serialization.json.Json

/**
 * The README's example: calls each job of the library and prints what it returns.
 */
fun main() {
    // ScopeTest asserts that these same two sets meet each other, so the first printed value
    // should be true.
    val granted = setOf(GrantedScope("users"), GrantedScope("posts:read"))
    val required = setOf(RequiredScope("users:read"), RequiredScope("posts:read"))
    println("meetsRequirements: ${granted.meetsRequirements(required)}")
    println("restrict: ${setOf(GrantedScope.root).restrict(listOf(Subscope("users")))}")
    println("subscope: ${setOf(RequiredScope("users")).subscope(listOf(Subscope("read") + "own"))}")
    println("simplify: ${listOf(RequiredScope("users:read"), RequiredScope("users")).simplify()}")
    // Encodes the set and decodes it back, so the printed pair shows whether the round trip keeps
    // the same scopes.
    val json = Json.encodeToString(required)
    println("json: $json -> ${Json.decodeFromString<Set<RequiredScope>>(json)}")
}
