/*
 * An empty request type; NumberPageList and the tests pass null for it.
 */
package com.kwad.sdk.core.network;

public interface NetworkRequest {
}
