package com.lanvatro.sky.mission_execution

/**
 * Tells mission preparation which starting situation applies. The constants carry no data and
 * differ only in meaning.
 */
enum class PrepareMissionType {
	/**
	 * Starting a new mission.
	 */
	NEW_MISSION,

	/**
	 * Resuming a mission directly.
	 */
	RESUME_IMMEDIATELY,

	/**
	 * <p>This mode is similar to <code>RESUME_IMMEDIATELY</code>. The difference is that this type indicates that drone was not
	 * user-paused. Instead, it is resumed after an undesired crash.</p>
	 */
	RESUME_AFTER_CRASH,

	/**
	 * Starting after stop-Return-Home was turned on.
	 */
	AFTER_STOP_RTH,

	/**
	 * Resume from a saved mission.
	 */
	RESUME_FROM_SAVED_MISSION
}
