package net.belbetec.api.response.yozhik

/**
 * Returns the directive with this name that has the newest creationTime, or null when none match.
 */
fun List<Directive>.getLatestDirective(name: String): Directive? {
    // Get first all directives that have required name
    val namedDirectives: List<Directive> = filter {
        it.directiveName == name
    }

    val namedDirectivesCount = namedDirectives.size

    // Sort named directives by creationTime, newest first, so earlier places in the list
    // will have later creationTime.
    val sortedDirectives = namedDirectives.sortedWith(Comparator { d1: Directive, d2: Directive ->
        (if (d1.creationTime.time < d2.creationTime.time) {
            1
        } else if (d1.creationTime.time > d2.creationTime.time) {
            -1
        } else 0)
    })

    // Without at least one entry no directive with such name exists
    return if (namedDirectivesCount >= 1) {
        // The required directive is simply the first in the list.
        sortedDirectives[0]
    } else null
}

/**
 * The newest "sync" directive, the only kind the plain sync handler acts on.
 */
val List<Directive>.latestDirective: Directive?
    get() = getLatestDirective("sync")
