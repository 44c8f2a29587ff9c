/*
 * Command-line lookup of one user by email or NFC id, chosen by the first argument, using a
 * repository configured from environment variables, with a local address and key when they are
 * unset.
 */
package com.example.entroya

import com.example.entroya.data.repository.FichajesRepository
import com.example.entroya.data.repository.getUsuarioByEmail
import com.example.entroya.data.repository.getUsuarioByNfcId
import kotlinx.coroutines.runBlocking

// Uso: email <direccion> | nfc <id>
fun main(args: Array<String>) = runBlocking {
    val repository = FichajesRepository(
        System.getenv("SUPABASE_URL") ?: "http://localhost:54321",
        System.getenv("SUPABASE_KEY") ?: "local-key"
    )
    // Any other first argument, or none, stops with error; a missing second argument makes args[1]
    // throw.
    val usuario = when (args.getOrNull(0)) {
        "email" -> repository.getUsuarioByEmail(args[1])
        "nfc" -> repository.getUsuarioByNfcId(args[1])
        else -> error("Uso: email <direccion> | nfc <id>")
    }
    println(usuario ?: "No se encontro ningun usuario")
}
