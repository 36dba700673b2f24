package com.fenrevia.noz_shz.data.api.model.config

/**
 * A recommendation list of a menu ressort, named as the recommendation service knows it.
 */
data class ApiRessortFroomleEntry(

    val list_name: String?

)
