/*
 * Groups employees under one shared post.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class People(
    val employees: List<ActorDto>,
    val post: String
) {
    /**
     * Writes post into every employee in place, then returns that same list.
     */
    fun getEmployeesWithPost(): List<ActorDto> {
        employees.forEach { it.post = post }
        return employees
    }
}
