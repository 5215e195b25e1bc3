package org.zalbevik.suzhouculture;

/**
 * The answer to uncollecting an item on a detail screen: see FavoriteAddCallback.
 */
class FavoriteDeleteCallback extends FavoriteAddCallback {

    <D extends ActivityBase & FavoriteStateCallback.Collectable> FavoriteDeleteCallback(D detail) {
        super(detail, detail, false);
    }
}
