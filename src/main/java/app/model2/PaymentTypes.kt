package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentTypes(

    @SerializedName("name")
    val name: String,

    @SerializedName("name_info")
    val name_info: List<PaymentNameInfo>,

    @SerializedName("tag")
    val tag: String,

    @SerializedName("pay_type")
    val payType: String,

    @SerializedName("sub_pay_type")
    val subPayType: String,

    @SerializedName("icon")
    val icon: String?

) : Serializable {

    /**
     * Returns the name for the given language, falling back to the first entry
     * of [name_info], or to [name] when there is none.
     */
    fun getNameByLanguage(language: String): String {
        return try {
            // associate keeps the last entry when a language appears more than once.
            val map = name_info.associate { it.language to it.name }
            // An empty name_info makes first() throw NoSuchElementException; the catch then
            // returns [name] instead.
            map[language] ?: name_info.first().name
        } catch (e: Exception) {
            if (name_info.isNotEmpty()) name_info.first().name else name
        }
    }
}
