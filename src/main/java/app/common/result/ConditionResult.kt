/*
 * Pairs a Resource with a flag saying whether a condition held.
 */
package app.common.result

data class ConditionResult<out T>(
    val resource: Resource<T>,
    val isConditionTrue: Boolean
)
