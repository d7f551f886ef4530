package com.beltemex.lightningserver.auth

/**
 * Appends each of [subscopes] to each of these required scopes.
 */
fun Set<RequiredScope>.subscope(subscopes: Iterable<Subscope>): Set<RequiredScope> {
    return flatMapTo(HashSet()) { scope ->
        subscopes.map { scope.subscope(it.asString) }
    }
}

/**
 * Restricts each of these granted scopes to each of [subscopes].
 */
fun Set<GrantedScope>.restrict(subscopes: Iterable<Subscope>): Set<GrantedScope> {
    return flatMapTo(HashSet()) { scope ->
        subscopes.map { scope.restrict(it.asString) }
    }
}

fun Set<GrantedScope>.meetsRequirements(other: Set<RequiredScope>): Boolean {
    // Every required scope needs some granted scope meeting it, so an empty requirement set is
    // always met.
    return other.all { otherScope -> this.any { it.meetsRequirements(otherScope) } }
}


internal fun <T> List<T>.startsWith(other: List<T>): Boolean {
    if (size < other.size) return false
    for (i in other.indices)
        if (this[i] != other[i]) return false
    return true
}

/**
 * Keeps only the scopes that are not contained in another one of them.
 */
fun Iterable<RequiredScope>.simplify(): Set<RequiredScope> {
    val current = HashSet<RequiredScope>()
    for (scope in this) {
        // A scope contains itself, so duplicates are dropped, and kept scopes that the new one
        // contains are replaced by it.
        if (current.none { it.contains(scope) }) {
            val toRemove = current.filter { scope.contains(it) }
            if (toRemove.isNotEmpty())
                current.removeAll(toRemove.toSet())
            current.add(scope)
        }
    }
    return current
}
