package app.meta;

import androidx.annotation.RestrictTo;

/**
 * Has no members; only its RestrictTo scope sets it apart.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryGroupMarker {
}
