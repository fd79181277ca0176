package app.meta;

import annotation.ApiGroup;

/**
 * Has no members; only its ApiGroup scope sets it apart.
 */
@ApiGroup(ApiGroup.Scope.LIBRARY_GROUP)
public interface LibraryGroupMarker {
}
