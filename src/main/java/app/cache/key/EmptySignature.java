package app.cache.key;

import java.security.MessageDigest;

import cache.Key;

/**
 * A signature that contributes no data to the cache key.
 */
public final class EmptySignature implements Key {
  /**
   * Shared instance; it holds no state, so one object serves every caller that needs a key adding
   * no bytes.
   */
  public static final EmptySignature EMPTY = new EmptySignature();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
