/*
 * Drives the mission-pattern picker as a small state machine. screenSate records which step the
 * screen shows, and the click handlers either move it to another step or, once a choice is
 * complete, build a PatternSelected whose PatternConfig carries drone heights and square sizes,
 * then emit it after a short debounce. A target chosen in onTargetClick is kept in
 * targetFlowSelection, so later crop and scout-preference clicks can choose a config for that
 * target. onBackPressed walks the steps back and ends with a close event. A play callback is
 * registered with MissionManager on creation and removed in onCleared, and each mission it
 * receives is forwarded as an event.
 */
package com.lanvatro.sky.ui.missions_patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.utils.VersionUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MissionsPatternsViewModel : ViewModel() {

    /**
     * Holds "version - " followed by the app's version name, set once in init.
     */
    val currentVersion = MutableLiveData<String>("")

    val onMissionStartPlayingLiveEvent = SingleLiveEvent<Mission>()
    val onPatternSelected = SingleLiveEvent<PatternSelected>()
    /**
     * Current step of the flow. It starts at PATTERN_SELECT and is only changed through postValue,
     * so reading value right after a post can still return the previous step.
     */
    val screenSate = MutableLiveData<ScreenState>(ScreenState.PATTERN_SELECT)
    /**
     * Pending debounce job from showPattern, cancelled and replaced on every call.
     */
    private var showPatternJob: Job? = null
    val switchPatternSelectChecked = MutableLiveData<Boolean>(false)

    val closeScreenSingleEvent = SingleLiveEvent<Any>()

    /**
     * Target picked in onTargetClick, with crop and scout preference added later. It stays null
     * until a supported target is clicked, and while it is null onCropClick stores nothing and
     * onScoutPreferClick returns early.
     */
    private var targetFlowSelection: TargetFlowSelection? = null

    /**
     * Kept as a property so the same function reference given to addOnPlayCallback can be passed
     * to removeOnPlayCallback in onCleared.
     */
    val onPlayCallback =
        fun(mission: Mission) {
            onMissionStartPlayingLiveEvent.postValue(mission)
        }

    init {
        currentVersion.postValue("version - " + VersionUtils.getCurrentVersionName(MyApplication.getInstance()))
        // Paired with removeOnPlayCallback in onCleared.
        MissionManager.getInstance().addOnPlayCallback(onPlayCallback)
    }

    fun onBackPressed() {

        // Sub-steps return to PATTERN_SELECT and the corridor step goes back one level to
        // SCOUT_PREFER. Any other state, including PATTERN_SELECT itself or null, posts the close
        // event instead.
        when (screenSate.value) {
            ScreenState.COVER_MISSION_AREA,
            ScreenState.COVER_MISSION_AREA_CANOPY,
            ScreenState.FIELD_SIZE,
            ScreenState.SCOUT_PREFER,
            ScreenState.CROP_SELECT -> {
                screenSate.postValue(ScreenState.PATTERN_SELECT)
            }

            ScreenState.CORRIDOR_SCOUT_PREFER -> {
                screenSate.postValue(ScreenState.SCOUT_PREFER)
            }

            else -> {
                closeScreenSingleEvent.postValue(Any())
            }
        }

    }

    fun onSwitchPatternSelectChecked() {

        // A null value counts as false, so the first toggle posts true. Because postValue is
        // asynchronous, two quick toggles can read the same old value and post the same result.
        val current = switchPatternSelectChecked.value == true

        switchPatternSelectChecked.postValue(!current)
    }

    fun onPatternClick(pattern: Pattern) {

        // Only Mapping gets a height range here; other patterns use the default config.
        val patternConfig = when (pattern) {
            is Mapping -> {
                PatternConfig(
                    maxHeight = 130,
                    minHeight = 30
                )
            }
            else -> {
                PatternConfig()
            }
        }

        showPattern(
            pattern = PatternSelected(
                pattern = pattern,
                patternConfig = patternConfig
            )
        )
    }

    fun showPattern(pattern: PatternSelected) {

        // Cancelling the previous job debounces selections. For example, picks at 0 ms and 150 ms
        // emit only the second one, at about 350 ms.
        showPatternJob?.cancel()

        // Short delay so that rapid consecutive selections only emit the last one
        showPatternJob = viewModelScope.launch {
            delay(200)

            // Skips posting if the job was cancelled after delay returned.
            if (this.isActive) {
                onPatternSelected.postValue(pattern)
            }
        }
    }


    fun onTargetClick(target: Target) {

        // Orthomosaic skips every further step and emits Mapping at height 100 straight away.
        // Stand count and canopy open their cover-area steps, and disease and pests opens
        // SCOUT_PREFER.
        when (target) {
            is StandCount -> {
                screenSate.postValue(ScreenState.COVER_MISSION_AREA)
            }
            is CanopyCoverage -> {
                screenSate.postValue(ScreenState.COVER_MISSION_AREA_CANOPY)
            }
            is Orthomosaic -> {

                showPattern(
                    PatternSelected(
                        pattern = Mapping,
                        patternConfig = PatternConfig(
                            droneHeight = 100,
                            maxHeight = 130,
                            minHeight = 30
                        )
                    )
                )
            }
            is DiseaseAndPests -> {
                screenSate.postValue(ScreenState.SCOUT_PREFER)
            }
            else -> {
            }
        }

        // Any other target clears the stored selection, so later crop or scout clicks have nothing
        // to attach to.
        targetFlowSelection = when (target) {
            is StandCount,
            is Orthomosaic,
            is CanopyCoverage,
            is DiseaseAndPests -> {
                TargetFlowSelection(
                    target
                )
            }
            else -> null
        }
    }

    fun onCropClick(crop: Crop) {
        // The crop is stored only if a selection exists, but the screen moves to
        // COVER_MISSION_AREA either way.
        targetFlowSelection?.crop = crop
        screenSate.postValue(ScreenState.COVER_MISSION_AREA)
    }


    fun onCorridorScoutPreferClick(scoutPrefer: ScoutPrefer) {

        // Low-altitude config shared by both corridor choices, which both use Linear. A fresh
        // object is built on every call, so setting corridorWidth below does not leak into other
        // selections.
        val patternConfig = PatternConfig(
            droneHeight = 2,
            squareSizeDunam = 0.5,
            maxHeight = 5,
            minHeight = 2
        )

        when (scoutPrefer) {
            is DenseCoverage -> {

                // Dense coverage differs from ToCoverMore only by a corridor width of 0.
                patternConfig.corridorWidth = 0

                showPattern(
                    PatternSelected(
                        pattern = Linear,
                        patternConfig = patternConfig
                    )
                )
            }
            is ToCoverMore -> {
                showPattern(
                    PatternSelected(
                        pattern = Linear,
                        patternConfig = patternConfig
                    )
                )
            }
            else -> {
            }
        }
    }

    fun onScoutPreferClick(scoutPrefer: ScoutPrefer) {
        // The preference is recorded first, then the pattern and config are chosen from the stored
        // target and the preference together.
        targetFlowSelection?.scoutPrefer = scoutPrefer

        val target = targetFlowSelection?.target

        // With no stored target (none clicked, or an unsupported one) nothing is emitted and the
        // screen stays where it is.
        if (target == null) return

        val crop = targetFlowSelection?.crop

        when (target) {
            is StandCount -> {
                when (scoutPrefer) {
                    is Statistically -> {
                        // Stand count sampled statistically uses 1-dunam squares at 25, inside the
                        // 15–30 range.
                        val patternConfig = PatternConfig(
                            droneHeight = 25,
                            squareSizeDunam = 1.0,
                            maxHeight = 30,
                            minHeight = 15
                        )


                        showPattern(
                            PatternSelected(
                                pattern = Squares,
                                patternConfig = patternConfig
                            )
                        )
                    }
                    is FullCover -> {

                        // Full cover uses Mapping at 30, the top of its 15–30 range.
                        val patternConfig = PatternConfig(
                            droneHeight = 30,
                            squareSizeDunam = 1.0,
                            maxHeight = 30,
                            minHeight = 15
                        )

                        showPattern(
                            PatternSelected(
                                pattern = Mapping,
                                patternConfig = patternConfig
                            )
                        )
                    }
                    is POIPrefer -> {

                        showPattern(
                            PatternSelected(
                                pattern = POI,
                                patternConfig = PatternConfig()
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
            is DiseaseAndPests -> {

                // Only the ScouterWay branch uses this config; Statistically builds its own config
                // with the same values.
                val patternConfig = PatternConfig(
                    droneHeight = 2,
                    squareSizeDunam = 1.0,
                    maxHeight = 5,
                    minHeight = 2
                )

                when (scoutPrefer) {
                    is Statistically -> {

                        showPattern(
                            PatternSelected(
                                pattern = Squares,
                                patternConfig = PatternConfig(
                                    droneHeight = 2,
                                    squareSizeDunam = 1.0,
                                    maxHeight = 5,
                                    minHeight = 2
                                )
                            )
                        )
                    }
                    is ScouterWay -> {

                        showPattern(
                            PatternSelected(
                                pattern = Scouting,
                                patternConfig = patternConfig
                            )
                        )
                    }
                    is PestsCorridor -> {
                        // No pattern is emitted here. Instead the corridor step opens, and
                        // onCorridorScoutPreferClick finishes the choice.
                        screenSate.postValue(ScreenState.CORRIDOR_SCOUT_PREFER)
                    }

                    is POIPrefer -> {
                        // No patternConfig is passed, so PatternSelected's default applies.
                        showPattern(
                            PatternSelected(
                                pattern = POI
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
            is CanopyCoverage -> {
                when (scoutPrefer) {

                    is Statistically -> {

                        // Canopy squares fly at 10, the bottom of a 10–50 range.
                        val patternConfig = PatternConfig(
                            droneHeight = 10,
                            squareSizeDunam = 1.0,
                            maxHeight = 50,
                            minHeight = 10
                        )


                        showPattern(
                            PatternSelected(
                                pattern = Squares,
                                patternConfig = patternConfig
                            )
                        )
                    }
                    is POIPrefer -> {

                        showPattern(
                            PatternSelected(
                                pattern = POI,
                                patternConfig = PatternConfig()
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }

    fun onFieldSizeClick(fieldSize: FieldSize) {

        // The when has no else branch, so a new FieldSize subclass must be handled here for this
        // to compile. Drone height rises with size: 50, 70, 100.
        val patternConfig = when (fieldSize) {
            is FieldSize0to5 -> {

                PatternConfig(
                    droneHeight = 50,
                    maxHeight = 130,
                    minHeight = 30
                )
            }
            is FieldSize5to10 -> {

                PatternConfig(
                    droneHeight = 70,
                    maxHeight = 130,
                    minHeight = 30
                )
            }
            is FieldSize10plus -> {

                PatternConfig(
                    droneHeight = 100,
                    maxHeight = 130,
                    minHeight = 30
                )
            }
        }

        // Every field size leads to Mapping; only the drone height changes.
        showPattern(
            PatternSelected(
                pattern = Mapping,
                patternConfig = patternConfig
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the same callback instance added in init.
        MissionManager.getInstance().removeOnPlayCallback(onPlayCallback)
    }
}
