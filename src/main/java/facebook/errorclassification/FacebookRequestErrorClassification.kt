/*
 * Describes Graph-style request errors as three maps from error code to an optional set of
 * subcodes. getInstance lazily builds one shared default instance from fixed codes whose subcode
 * sets are all null. parseItems turns a JSON object's "items" array into the same map shape.
 */
package facebook.errorclassification

import org.json.JSONArray
import org.json.JSONObject

class FacebookRequestErrorClassification internal constructor(
    val otherErrors: Map<Int, Set<Int>?>?,
    val transientErrors: Map<Int, Set<Int>?>?,
    val loginRecoverableErrors: Map<Int, Set<Int>?>?,
    errorRecoveryMessage: String?,
    loginRecoveryMessage: String?,
    otherRecoveryMessage: String?
) {

     companion object {
        private var classification: FacebookRequestErrorClassification? = null

         /**
          * Because the companion is locked, concurrent first calls build the instance only once;
          * every later call returns the cached one.
          */
         @Synchronized
        fun getInstance(): FacebookRequestErrorClassification {
            if (classification == null) {
                classification = build()
            }
            return classification as FacebookRequestErrorClassification

        }

         private fun build(): FacebookRequestErrorClassification {
             // Each listed code maps to null, meaning no subcode set is given.
             val temporary = HashMap<Int, Set<Int>?>()
             temporary.put(
                 2,
                 null
             )
             temporary.put(
                 4,
                 null
             )
             temporary.put(
                 9,
                 null
             )
             temporary.put(
                 17,
                 null
             )
             temporary.put(
                 341,
                 null
             )
             val temporary2: MutableMap<Int, Set<Int>?> = HashMap()
             temporary2[102] = null
             temporary2[190] = null
             temporary2[412] = null
             val temporary1: MutableMap<Int, Set<Int>?>? =
                 null
             val temporary4: String? = null
             val temporary5: String? = null
             val temporary6: String? =
                 null

             // Arguments go in order, so otherErrors is null, the first map becomes
             // transientErrors and the second becomes loginRecoverableErrors; all three messages
             // are null.
             return FacebookRequestErrorClassification(
                     temporary1,
                 temporary,
                 temporary2,
                 temporary4,
                 temporary5,
                 temporary6
             )
         }

        /**
         * Returns null, not an empty map, when "items" is missing or empty. Entries that are not
         * objects, and codes that read as 0, are skipped, and a later duplicate code overwrites an
         * earlier one. For example, [{"code":1,"subcodes":[2,0]},{"code":3}] gives {1:{2},
         * 3:null}.
         */
        internal fun parseItems(arrayObj: JSONObject): Map<Int, Set<Int>?>? {
            val items = arrayObj.optJSONArray("items")
            if (items == null || items.length() == 0) {
                return null
            } else {
                val errorArray = HashMap<Int, HashSet<Int>?>()


                for (i in 0 until items.length()) {


                    val item: JSONObject? = items.optJSONObject(i)


                    if (item != null) {
                        val code: Int = item.optInt("code")
                        if (code != 0) {
                            var sub: HashSet<Int>?
                            val subcodes: JSONArray? = item.optJSONArray("subcodes")
                            // A present array holding only zeros yields an empty set, which
                            // differs from the null stored when the array is missing or empty.
                            if (subcodes != null && subcodes.length() > 0) {
                                sub = HashSet<Int>()


                                for (k in 0..subcodes.length() - 1) {
                                    val subcode: Int = subcodes.optInt(k)
                                    if (subcode != 0) {
                                        sub.add(subcode)
                                    }
                                }
                            } else {
                                sub = null
                            }

                            errorArray.put(code, sub)
                        }
                    }
                }
                return errorArray
            }

        }
    }
}
