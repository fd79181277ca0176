package app.database

import android.database.sqlite.SQLiteDatabase

/**
 * Runs [body] inside a transaction, exclusive by default. The transaction is marked
 * successful only when [body] returns normally; it is always ended.
 */
inline fun <T> SQLiteDatabase.withTransaction(exclusive: Boolean = true, body: SQLiteDatabase.() -> T): T {
    if (exclusive) {
        beginTransaction()
    } else {
        beginTransactionNonExclusive()
    }
    // Marked successful only after body returns; an exception skips it, so endTransaction rolls
    // the work back.
    return try {
        body().also {
            setTransactionSuccessful()
        }
    } finally {
        endTransaction()
    }
}
