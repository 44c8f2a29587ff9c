/*
 * Looks up a single row of the usuarios table whose email column equals the given email, using the
 * Supabase Postgrest client on the IO dispatcher, and builds a Usuario from it field by field. The
 * query and the decoding sit in separate try blocks, and both turn any exception into null, so
 * callers only ever get a user or null.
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
 * Busca un usuario por su email. Devuelve null si no existe o hay error.
 */
internal suspend fun FichajesRepository.getUsuarioByEmail(email: String): Usuario? = withContext(Dispatchers.IO) {
    // A failed request returns null from withContext straight away, so network or server errors
    // look the same as no match.
    val result = try {
        client.postgrest["usuarios"]
            .select {
                filter {
                    eq("email", email)
                }
            }
    } catch (e: Exception) {
        return@withContext null
    }
    try {
        val jsonArr = result.decodeAs<JsonElement>().jsonArray
        // When no row matches, the result is null; when several match, only the first row is used.
        if (jsonArr.isEmpty()) return@withContext null
        val obj = jsonArr[0].jsonObject
        // el orden de los campos debe coincidir con el modelo Usuario
        val id = obj["id"]?.jsonPrimitive?.intOrNull ?: return@withContext null
        // Missing text fields become empty strings, while departamento and telefono stay null.
        val emailVal = obj["email"]?.jsonPrimitive?.contentOrNull ?: ""
        val nombre = obj["nombre"]?.jsonPrimitive?.contentOrNull ?: ""
        val rol = obj["rol"]?.jsonPrimitive?.contentOrNull ?: ""
        val departamento = obj["departamento"]?.jsonPrimitive?.contentOrNull
        val telefono = obj["telefono"]?.jsonPrimitive?.contentOrNull
        // When activo is absent or not a boolean, the user is treated as active.
        val activo = obj["activo"]?.jsonPrimitive?.booleanOrNull ?: true
        Usuario(id, emailVal, nombre, rol, departamento, telefono, activo)
    } catch (e: Exception) {
        null
    }
}
