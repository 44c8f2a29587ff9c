/*
 * Integration tests that run the email and NFC lookups against the server named by SUPABASE_URL,
 * or a local one, and compare results with whole Usuario records. The expected rows depend on
 * seeded data, and each test blocks on the calls with runBlocking.
 */
package com.example.entroya.data.repository

import com.example.entroya.data.model.Usuario
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

// Needs stubs/start src/test/resources/usuarios.sql
class FichajesRepositoryTest {
    private val repository = FichajesRepository(System.getenv("SUPABASE_URL") ?: "http://localhost:54321", "test-key")

    @Test
    fun findsUsuarioByEmail() = runBlocking {
        val ana = Usuario(1, "ana@example.com", "Ana", "admin", "RRHH", "600111222", true)
        assertEquals(ana, repository.getUsuarioByEmail("ana@example.com"))
    }

    @Test
    fun findsUsuarioByNfcId() = runBlocking {
        val luis = Usuario(2, "luis@example.com", "Luis", "empleado", null, null, false)
        assertEquals(luis, repository.getUsuarioByNfcId("04C3"))
    }

    @Test
    fun unknownUsersNullActivoAndUnreachableServer() = runBlocking {
        assertNull(repository.getUsuarioByEmail("nadie@example.com"))
        assertNull(repository.getUsuarioByNfcId("FFFF"))
        assertEquals(true, repository.getUsuarioByEmail("eva@example.com")?.activo)
        // A server on port 1 is expected to be unreachable, and the lookup must then return null
        // rather than throw.
        assertNull(FichajesRepository("http://localhost:1", "test-key").getUsuarioByEmail("ana@example.com"))
    }
}
