/*
 * Stands in as a JUnit runner that reports one suite description but contributes no tests. JUnit
 * builds it through the Class constructor when a class such as InternalMunitSuite names it in
 * @RunWith. Running, filtering and sorting all return without doing anything.
 */
package org.mule.munit.junit;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.Filterable;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.manipulation.Sortable;
import org.junit.runner.manipulation.Sorter;
import org.junit.runner.notification.RunNotifier;

/**
 * Runner that describes an empty suite and runs, filters and sorts nothing.
 */
public class InternalRunner extends Runner implements Filterable, Sortable {

    /**
     * Falls back to InternalMunitSuite's name when the no-argument constructor is used.
     */
    private String suiteName = InternalMunitSuite.class.getName();

    public InternalRunner()
    {
    }

    public InternalRunner(Class<?> testClass)
    {
        suiteName = testClass.getName();
    }

    @Override
    public Description getDescription()
    {
        // The description has no children, so JUnit sees an empty suite.
        return Description.createSuiteDescription(suiteName);
    }

    @Override
    public void run(RunNotifier notifier)
    {
    }

    /**
     * Never throws NoTestsRemainException, even though nothing is runnable.
     */
    @Override
    public void filter(Filter filter)
        throws NoTestsRemainException
    {
    }

    @Override
    public void sort(Sorter sorter)
    {
    }
}
