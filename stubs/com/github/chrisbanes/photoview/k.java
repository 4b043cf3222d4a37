// Stand-in for PhotoView 2.x's tap listener under the obfuscated name k that some callers use (PhotoView 2.x is
// not served by any registry): an OnViewTapListener.
package com.github.chrisbanes.photoview;

public interface k extends OnViewTapListener {
}
