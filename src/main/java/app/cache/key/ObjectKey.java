package app.cache.key;

import java.security.MessageDigest;
import java.util.Objects;

import cache.Key;

/**
 * A key backed by an arbitrary object; equality and hash code come from that object and its
 * string form feeds the cache key.
 */
public final class ObjectKey implements Key {

  public final Object object;

  /**
   * A null object is rejected here, so equals, hashCode and the digest never meet null.
   */
  public ObjectKey(Object object) {
    this.object = Objects.requireNonNull(object, "Argument must not be null");
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Two objects with the same string form give the same disk key even when equals tells them
    // apart.
    messageDigest.update(object.toString().getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
