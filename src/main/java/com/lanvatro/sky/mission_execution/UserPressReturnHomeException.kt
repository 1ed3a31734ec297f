/*
 * A MissionExecutionException subtype with no members; callers distinguish it only by type.
 */
package com.lanvatro.sky.mission_execution

class UserPressReturnHomeException: MissionExecutionException()
