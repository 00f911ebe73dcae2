package com.ge.predix.mobile.core;

/**
 * Additional work an app runs when the boot workflow restarts. The app hands it in.
 */
public interface BootRestartWorkflowTask {
}
