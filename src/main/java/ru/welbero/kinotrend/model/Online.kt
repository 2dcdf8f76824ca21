/*
 * Response wrapper holding Info results, a status string and nullable error text.
 */
package ru.welbero.kinotrend.model

data class Online(
    val result: List<Info>,
    val status: String,
    val error: String?
)
