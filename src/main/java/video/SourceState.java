/*
 * Whether a source is inactive, or active and streaming or not streaming.
 */
package video;

public enum SourceState {
    INACTIVE, ACTIVE_STREAMING, ACTIVE_NON_STREAMING
}
