// Stand-in for the DJI Mobile SDK v5 IDJIError: the error every failed call reports.
package dji.v5.common.error;

public interface IDJIError {
    ErrorType errorType();

    String errorCode();

    String innerCode();

    String hint();

    String description();

    String toString();

    boolean isError(String errorCode);
}
