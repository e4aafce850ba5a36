/*
 * Sends each run message to a PrintStream through println, one message per line; init needs no
 * setup.
 */
package org.mule.munit.runner.remote.api.notifiers;

import java.io.PrintStream;

import org.mule.munit.common.protocol.notifiers.RunMessageNotifier;

/**
 * Prints each run message on its own line.
 */
public class StreamNotifier extends RunMessageNotifier {

  private final PrintStream out;

  public StreamNotifier(PrintStream out) {
    this.out = out;
  }

  @Override
  public void init() {}

  @Override
  public void sendMessage(String json) {
    out.println(json);
  }
}
