/*
 * Lists three insertion outcomes: inserted, updated or error.
 */
package sdk.internal.core;

public enum InsertionResult {
    INSERTED, UPDATED, ERROR
}
