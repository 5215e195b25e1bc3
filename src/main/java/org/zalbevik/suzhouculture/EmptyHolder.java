/*
 * Declares a package-private class with no fields or methods.
 */
package org.zalbevik.suzhouculture;

class EmptyHolder {
}
