/*
 * Wraps a Supabase client with the Postgrest plugin installed; the client is internal, so only
 * code in this module reaches it.
 */
package com.example.entroya.data.repository

import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest

class FichajesRepository(supabaseUrl: String, supabaseKey: String) {
    internal val client = createSupabaseClient(supabaseUrl, supabaseKey) {
        install(Postgrest)
    }
}
