package app.failure;

import kotlin.KotlinNothingValueException;

public final class UnreachableFailure {
    // Reports the state first, then hands back the exception for the caller to throw.
    public static KotlinNothingValueException fail() {
        StateCheck.reportState();
        // Callers write throw fail(), so the compiler sees control flow end here.
        return new KotlinNothingValueException();
    }
}
