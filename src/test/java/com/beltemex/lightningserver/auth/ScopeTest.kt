/*
 * Checks the scope rules by example: granted sets meeting required ones, restrict and subscope
 * appending parts, simplify dropping contained scopes, root behaviour, whole-part matching, empty
 * sets and JSON form. Inputs come from the two vararg helpers, and the class holds no state
 * between tests.
 */
package com.beltemex.lightningserver.auth

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ScopeTest {
    /**
     * Collecting into a HashSet lets assertEquals compare against set results without caring about
     * order.
     */
    private fun granted(vararg scopes: String) = scopes.mapTo(HashSet()) { GrantedScope(it) }
    private fun required(vararg scopes: String) = scopes.mapTo(HashSet()) { RequiredScope(it) }

    @Test
    fun grantedScopesMeetRequirementsThatExtendThem() {
        assertTrue(granted("users", "posts:read").meetsRequirements(required("users:read", "posts:read")))
        assertFalse(granted("users").meetsRequirements(required("users:read", "posts")))
    }

    @Test
    fun restrictAppendsEachSubscope() {
        // Each granted scope is paired with each subscope, so 2 scopes times 2 subscopes give the
        // 4 expected results.
        assertEquals(
            granted("a:x", "a:y", "b:x", "b:y"),
            granted("a", "b").restrict(listOf(Subscope("x"), Subscope("y")))
        )
    }

    @Test
    fun subscopeAppendsEachSubscope() {
        assertEquals(Subscope("a:b"), Subscope("a") + "b")
        // The composed subscope "x" + "y" adds two parts, giving "a:x:y", while "z" adds one,
        // giving "a:z".
        assertEquals(
            required("a:x:y", "b:x:y", "a:z", "b:z"),
            required("a", "b").subscope(listOf(Subscope("x") + "y", Subscope("z")))
        )
    }

    @Test
    fun simplifyKeepsOnlyScopesNotContainedInAnother() {
        assertTrue(RequiredScope("a").contains(RequiredScope("a:b")))
        assertFalse(RequiredScope("a:b").contains(RequiredScope("a")))
        // "a:b" lies inside "a" and is dropped even though it comes first, while "b:c" has no
        // container in the list and stays.
        val scopes = listOf(RequiredScope("a:b"), RequiredScope("a"), RequiredScope("b:c"))
        assertEquals(required("a", "b:c"), scopes.simplify())
    }

    @Test
    fun valueClassesEncodeAsPlainStrings() {
        // The value classes serialize as bare JSON strings, so the encoded form is just the quoted
        // scope.
        assertEquals("\"a:b\"", Json.encodeToString(GrantedScope("a:b")))
        assertEquals(RequiredScope("a:b"), Json.decodeFromString<RequiredScope>("\"a:b\""))
        assertEquals(Subscope("a"), Json.decodeFromString<Subscope>(Json.encodeToString(Subscope("a"))))
    }

    @Test
    fun rootScope() {
        assertTrue(GrantedScope.root.meetsRequirements(RequiredScope.root))
        assertFalse(GrantedScope("a").meetsRequirements(RequiredScope.root))
        assertTrue(RequiredScope.root.contains(RequiredScope("a")))
        // Restricting or subscoping root by a part yields just that part, with no root part left
        // in the result.
        assertEquals(GrantedScope("a"), GrantedScope.root.restrict("a"))
        assertEquals(RequiredScope("a"), RequiredScope.root.subscope("a"))
    }

    @Test
    fun scopesCompareWholeParts() {
        // A shared string prefix is not enough, and a narrower grant such as "users:read" does not
        // meet the wider "users".
        assertFalse(GrantedScope("a").meetsRequirements(RequiredScope("ab")))
        assertFalse(RequiredScope("a").contains(RequiredScope("ab")))
        assertFalse(GrantedScope("users:read").meetsRequirements(RequiredScope("users")))
    }

    @Test
    fun emptySets() {
        // An empty requirement is met even by no grants, but any requirement fails against none.
        assertTrue(granted().meetsRequirements(required()))
        assertFalse(granted().meetsRequirements(required("a")))
    }

    @Test
    fun simplifyDropsDuplicatesAndContainedScopesInAnyOrder() {
        assertEquals(required("a"), listOf(RequiredScope("a"), RequiredScope("a")).simplify())
        // Here the container "a" comes first, unlike the earlier test, and it is still the one
        // kept.
        assertEquals(required("a"), listOf(RequiredScope("a"), RequiredScope("a:b")).simplify())
    }
}
