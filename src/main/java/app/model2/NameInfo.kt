package app.model2

import la.ParamName

/**
 * language and name are required; desc is the only nullable field.
 */
data class NameInfo(
    @ParamName("language") val language: String,
    @ParamName("name") val name: String,
    @ParamName("desc") val desc: String?
)
