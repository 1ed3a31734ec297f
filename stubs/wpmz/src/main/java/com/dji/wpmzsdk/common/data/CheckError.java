// Stand-in for the WPMZ SDK's validation message: one problem found in a KMZ file, naming the
// file entry it was found in (or the KMZ itself).
package com.dji.wpmzsdk.common.data;

public class CheckError {
    private final String entry;
    private final String message;

    public CheckError(String entry, String message) {
        this.entry = entry;
        this.message = message;
    }

    public String getEntry() { return entry; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return entry + ": " + message; }
}
