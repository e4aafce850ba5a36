/*
 * Reads one Java-serialized String from a coverage client connection and parses it as JSON into a
 * CoverageLocationsReport with Gson. It then hands the report to the accumulator and closes the
 * stream, running once per connection on its own thread.
 */
package org.mule.munit.remote.coverage.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mule.munit.remote.coverage.model.CoverageLocationsReport;

/**
 * Parses an incoming coverage report and passes it to an accumulator.
 */
public class CoverageMessageParser implements Runnable {

  private transient Logger log = LogManager.getLogger(getClass());

  private ObjectInputStream in;
  private CoverageLocationsAccumulator coverageLocationsAccumulator;

  public CoverageMessageParser(ObjectInputStream in, CoverageLocationsAccumulator coverageLocationsAccumulator) {
    this.in = in;
    this.coverageLocationsAccumulator = coverageLocationsAccumulator;
  }

  @Override
  public void run() {
    try {
      // The stream CoverageServer builds rejects any class but String with InvalidClassException,
      // which is an IOException and so ends in the debug branch below.
      String message = (String) in.readObject();
      CoverageLocationsReport report = new Gson().fromJson(message, CoverageLocationsReport.class);
      accumulateClientReport(report);
    } catch (ClassNotFoundException e) {
      log.error("Fail to deserialize coverage report when received.", e);
    } catch (IOException ioException) {
      log.debug("Coverage connection closed.");
    } finally {
      try {
        if (null != in) {
          in.close();
        }
      } catch (IOException e) {
        log.debug("Fail to release Coverage server client connection resources.");
      }
    }
  }

  private void accumulateClientReport(CoverageLocationsReport report) {
    this.coverageLocationsAccumulator.accumulateCoverageLocations(report);
  }
}
