package org.mule.munit.remote.coverage.server;

import java.util.concurrent.CountDownLatch;

/**
 * A single-use latch that releases waiting threads once.
 */
public class Latch extends CountDownLatch {

  /**
   * Creates a new Latch with count one.
   */
  public Latch() {
    super(1);
  }

  /**
   * Release all waiting threads
   */
  public void release() {
    // The count starts at one, so the first call releases all waiters and later calls have no
    // effect.
    countDown();
  }
}
