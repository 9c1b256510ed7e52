/*
 * An empty interface that declares no methods or constants.
 */
package com.kwad.components.core.proxy;

public interface ServiceProxy {
}
