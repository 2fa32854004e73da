// Stand-in for Google Maps v1 (not served by any registry): something drawn over the map; nothing is drawn here.
package com.google.android.maps;

/**
 * No draw or tap methods, unlike the library's Overlay.
 */
public abstract class Overlay {
}
