/*
 * Bundle activator whose start and stop hooks both do nothing, so the bundle needs no setup or
 * teardown.
 */
package com.solvevan.bte.esic.portlet.command;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

  /**
   * {@inheritDoc}
   */
  @Override
  public void start(BundleContext context) throws Exception {
    // RAS

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    // RAS
  }
}
