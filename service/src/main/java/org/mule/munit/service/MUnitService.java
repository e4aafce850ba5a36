package org.mule.munit.service;

public interface MUnitService {

    /**
     * Fetch results from an execution.
     * @return the results in json format.
     */
    String fetchResults();
}
