/*
 * Reply mapping names to a base id and type; result and error are nullable.
 */
package ru.welbero.kinotrend.model

data class OnlineId(
    val status: String,
    val result: List<BaseResult>?,
    val error: String?
) {
    class BaseResult(
        val name: String,
        val data: BaseID
    ) {
        class BaseID(
            val id: Int,
            val type: String
        )
    }
}
