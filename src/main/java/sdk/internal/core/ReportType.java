package sdk.internal.core;

/**
 * The kinds of error report.
 */
public enum ReportType {
    FORCE_CLOSE_AD
}
