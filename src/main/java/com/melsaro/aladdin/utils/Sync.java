package com.melsaro.aladdin.utils;

/**
 * A class that can be used to synchronize two or more processes.
 *
 * A Sync instance can be in two states - signaled and non-signaled.
 * Processes that call the waitForSignal() method will block until the
 * Sync instance enters the signaled state. One or more processes can
 * put the Sync instance in the signaled state by calling the signal
 * method.
 * Once in the signaled state, a Sync instance will stay so.
 */
public class Sync
{
  private boolean signaled = false;

  /**
   * Returns true if the Sync instance is in the signaled state,
   * otherwise returns false.
   */
  public synchronized boolean isSignaled()
  {
    return signaled;
  }

  /**
   * A timed wait for the signal - waits until the signal event is
   * received, but will return after the specified timeout is elapsed.
   *
   * @param timeoutMillis the number of milliseconds to wait for the
   *        signal before returning.
   *
   * @return true if the Sync instance is in the signaled state when
   *        this method returns, otherwise false.
   */
  public synchronized boolean waitForSignal(long timeoutMillis)
  {
    long t = System.currentTimeMillis();
    long remaining;

    // Remaining time is measured from the start on every pass, so interrupts and spurious wakeups
    // never stretch the total wait. The check for more than zero also keeps wait(0), which would
    // block without limit, from being called. A timeout of zero or less returns the current state
    // at once.
    while (!signaled && ((remaining = timeoutMillis - (System.currentTimeMillis() - t)) > 0)) {
      try {
        wait(remaining);
      }
      catch (InterruptedException e) {
        // Interrupts are ignored; the loop re-checks the state and the
        // remaining time.
      }
    }

    return signaled;
  }

  /**
   * Sets the Sync instance into the signaled state. This will put
   * all the waiting processes in the running state. Only one waiting
   * process can actually run at any time, the rest will have to wait
   * for that process to exit the synchronized block.
   */
  public synchronized void signal()
  {
    // The flag is never cleared, so a waiter that wakes late still sees it. notifyAll wakes every
    // waiter, not just one.
    signaled = true;
    notifyAll();
  }
}
