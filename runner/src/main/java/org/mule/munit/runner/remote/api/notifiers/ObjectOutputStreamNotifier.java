package org.mule.munit.runner.remote.api.notifiers;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import org.mule.munit.common.protocol.notifiers.RunMessageNotifier;

/**
 * Writes each run message, with the run token, to the client as one serialized String.
 */
public class ObjectOutputStreamNotifier extends RunMessageNotifier {

  private final ObjectOutputStream out;

  public ObjectOutputStreamNotifier(String runToken, ObjectOutputStream out) {
    super(runToken);
    this.out = out;
  }

  @Override
  public void init() {}

  @Override
  public void sendMessage(String json) {
    try {
      out.writeObject(json);
      out.flush();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
