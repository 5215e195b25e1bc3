/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.zalbevik.suzhouculture;

class PlaceholderC {
}
