/*
 * Immutable user record; department and phone may be null.
 */
package com.example.entroya.data.model

data class Usuario(
    val id: Int,
    val email: String,
    val nombre: String,
    val rol: String,
    val departamento: String?,
    val telefono: String?,
    val activo: Boolean
)
