// Stand-in for the WPMZ SDK's result of WPMZManager.checkValidation: value is the list of problems
// found in the KMZ file, empty when the file is valid.
package com.dji.wpmzsdk.common.data;

import java.util.List;

public class CheckResult {
    private final List<CheckError> value;

    public CheckResult(List<CheckError> value) { this.value = value; }

    public List<CheckError> getValue() { return value; }
}
