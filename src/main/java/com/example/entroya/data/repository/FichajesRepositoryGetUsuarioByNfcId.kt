/*
 * Finds a user by the nfc_id column of the usuarios table through Supabase Postgrest on the IO
 * dispatcher, then maps the first returned row into a Usuario by hand. Errors from the request and
 * from decoding are both caught and returned as null, so null covers no match and failure alike.
 */
package com.example.entroya.data.repository

import com.example.entroya.data.model.Usuario
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Busca un usuario por NFC ID. Devuelve null si no existe o hay error.
 */
internal suspend fun FichajesRepository.getUsuarioByNfcId(nfcId: String): Usuario? = withContext(Dispatchers.IO) {
    // Any exception from the query leaves withContext early with null instead of reaching the
    // caller.
    val result = try {
        client.postgrest["usuarios"]
            .select {
                filter {
                    eq("nfc_id", nfcId)
                }
            }
    } catch (e: Exception) {
        return@withContext null
    }
    try {
        val jsonArr = result.decodeAs<JsonElement>().jsonArray
        // An empty array means no tag matched; if the nfc_id appears on several rows, the first
        // one wins.
        if (jsonArr.isEmpty()) return@withContext null
        val obj = jsonArr[0].jsonObject
        // campos en el mismo orden que en Usuario
        val id = obj["id"]?.jsonPrimitive?.intOrNull ?: return@withContext null
        // Absent email, nombre or rol become empty strings; departamento and telefono may be null.
        val email = obj["email"]?.jsonPrimitive?.contentOrNull ?: ""
        val nombre = obj["nombre"]?.jsonPrimitive?.contentOrNull ?: ""
        val rol = obj["rol"]?.jsonPrimitive?.contentOrNull ?: ""
        val departamento = obj["departamento"]?.jsonPrimitive?.contentOrNull
        val telefono = obj["telefono"]?.jsonPrimitive?.contentOrNull
        // activo defaults to true when the field is missing or not a boolean.
        val activo = obj["activo"]?.jsonPrimitive?.booleanOrNull ?: true
        Usuario(id, email, nombre, rol, departamento, telefono, activo)
    } catch (e: Exception) {
        null
    }
}
