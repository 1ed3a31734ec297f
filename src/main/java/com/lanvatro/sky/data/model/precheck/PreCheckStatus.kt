/*
 * Severity of one pre-flight check, ordered VALID, WARNING, ERROR.
 */
package com.lanvatro.sky.data.model.precheck

enum class PreCheckStatus { VALID, WARNING, ERROR }
