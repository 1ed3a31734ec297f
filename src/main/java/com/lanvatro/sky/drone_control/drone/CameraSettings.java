/*
 * Groups the camera options as nested enums and holds no instance state. ShutterSpeed is the only
 * enum with data: each constant stores an exposure time in seconds as a float, read back through
 * value(). Most of the other enums end with UNKNOWN, and ExposureCompensation and ISO also carry a
 * FIXED constant.
 */
package com.lanvatro.sky.drone_control.drone;

public class CameraSettings {

    public enum PhotoAspectRatio {
        RATIO_4_3, RATIO_16_9, RATIO_3_2, RATIO_1_1, RATIO_18_9, RATIO_5_4, UNKNOWN
    }

    public enum PhotoFileFormat {
        /**
         * Unlike most of its sibling enums, this one has no UNKNOWN constant.
         */
        RAW, JPEG, RAW_JPEG
    }

    public enum FocusMode {
        MANUAL, AUTO, AFC, UNKNOWN
    }

    public enum MeteringMode {
        CENTER, AVERAGE, SPOT, UNKNOWN
    }

    public enum ShootPhotoMode {
        SINGLE, HDR, BURST, AEB, INTERVAL, TIME_LAPSE, PANORAMA,
        RAW_BURST, SHALLOW_FOCUS, EHDR, HYPER_LIGHT, HYPER_LAPSE,
        SUPER_RESOLUTION, HIGH_RESOLUTION, UNKNOWN
    }

    public enum ExposureCompensation {
        /**
         * Declaration order runs from N_5_0 through N_0_0 and then P_0_3 up to P_5_0, so ordinal()
         * follows that sequence, with FIXED and UNKNOWN placed after every step.
         */
        N_5_0, N_4_7, N_4_3, N_4_0, N_3_7, N_3_3, N_3_0, N_2_7, N_2_3,
        N_2_0, N_1_7, N_1_3, N_1_0, N_0_7, N_0_3, N_0_0,
        P_0_3, P_0_7, P_1_0, P_1_3, P_1_7, P_2_0, P_2_3, P_2_7,
        P_3_0, P_3_3, P_3_7, P_4_0, P_4_3, P_4_7, P_5_0,
        FIXED, UNKNOWN
    }

    public enum ExposureMode {
        PROGRAM, SHUTTER_PRIORITY, APERTURE_PRIORITY, MANUAL, CINE, UNKNOWN
    }

    public enum ShutterSpeed { // shutter speed in seconds
        /**
         * Each stored value is one divided by the denominator in the name, rounded to float, so
         * SHUTTER_SPEED_1_8000 holds 1/8000 = 0.000125 and SHUTTER_SPEED_1_725 holds about
         * 0.0013793.
         */
        SHUTTER_SPEED_1_20000(.00005F), SHUTTER_SPEED_1_16000(.00006250F), SHUTTER_SPEED_1_12800(.000078125F), SHUTTER_SPEED_1_10000(.00010000F),
        SHUTTER_SPEED_1_8000(.00012500F), SHUTTER_SPEED_1_6400(.00015625F), SHUTTER_SPEED_1_6000(.00016666666F), SHUTTER_SPEED_1_5000(.00020000F),
        SHUTTER_SPEED_1_4000(.00025000F), SHUTTER_SPEED_1_3200(.00031250F), SHUTTER_SPEED_1_3000(.00033333333F), SHUTTER_SPEED_1_2500(.00040000F),
        SHUTTER_SPEED_1_2000(.00050000F), SHUTTER_SPEED_1_1600(.00062500F), SHUTTER_SPEED_1_1500(.00066666666F), SHUTTER_SPEED_1_1250(.00080000F),
        SHUTTER_SPEED_1_1000(.00100000F), SHUTTER_SPEED_1_800(.00125000F), SHUTTER_SPEED_1_725(.0013793104F), SHUTTER_SPEED_1_640(.00156250F),
        SHUTTER_SPEED_1_500(.00200000F), SHUTTER_SPEED_1_400(.00250000F), SHUTTER_SPEED_1_350(.0028571428F), SHUTTER_SPEED_1_320(.00312500F),
        SHUTTER_SPEED_1_250(.00400000F), SHUTTER_SPEED_1_240(.004166667F), SHUTTER_SPEED_1_200(.00500000F), SHUTTER_SPEED_1_180(.0055555557F),
        SHUTTER_SPEED_1_160(.00625000F), SHUTTER_SPEED_1_125(.00800000F), SHUTTER_SPEED_1_120(.008333334F), SHUTTER_SPEED_1_100(.01000000F),
        SHUTTER_SPEED_1_90(.011111111F), SHUTTER_SPEED_1_80(.01250000F), SHUTTER_SPEED_1_60(.016666668F), SHUTTER_SPEED_1_50(.02000000F),
        SHUTTER_SPEED_1_40(.02500000F), SHUTTER_SPEED_1_30(.033333335F), SHUTTER_SPEED_1_25(.04000000F), SHUTTER_SPEED_1_20(.05000000F),
        SHUTTER_SPEED_1_15(.06666667F), SHUTTER_SPEED_1_12_DOT_5(.08000000F), SHUTTER_SPEED_1_10(.10000000F), SHUTTER_SPEED_1_8(.12500000F),
        SHUTTER_SPEED_1_6_DOT_25(.16000000F), SHUTTER_SPEED_1_5(.20000000F), SHUTTER_SPEED_1_4(.25000000F), SHUTTER_SPEED_1_3(.33333334F),
        /**
         * SHUTTER_SPEED_1_1_DOT_67 stores 1/1.67 ≈ 0.5988 rather than a round decimal.
         */
        SHUTTER_SPEED_1_2_DOT_5(.40000000F), SHUTTER_SPEED_1_2(.50000000F), SHUTTER_SPEED_1_1_DOT_67(.59880240F), SHUTTER_SPEED_1_1_DOT_25(.8F),
        /**
         * AUTO stores 0 and is declared between the 0.8 s and 1 s entries, so it is neither first
         * nor last by ordinal.
         */
        AUTO(0F), SHUTTER_SPEED_1(1F), SHUTTER_SPEED_1_DOT_3(1.3F), SHUTTER_SPEED_1_DOT_6(1.6F),
        SHUTTER_SPEED_2(2F), SHUTTER_SPEED_2_DOT_5(2.5F), SHUTTER_SPEED_3(3F), SHUTTER_SPEED_3_DOT_2(3.2F),
        SHUTTER_SPEED_4(4F), SHUTTER_SPEED_5(5F), SHUTTER_SPEED_6(6F), SHUTTER_SPEED_7(7F),
        SHUTTER_SPEED_8(8F), SHUTTER_SPEED_9(9F), SHUTTER_SPEED_10(10F), SHUTTER_SPEED_13(13F),
        SHUTTER_SPEED_15(15F), SHUTTER_SPEED_20(20F), SHUTTER_SPEED_25(25F), SHUTTER_SPEED_30(30F),
        /**
         * UNKNOWN stores 255, above the longest listed duration of 30 s.
         */
        UNKNOWN(255F);

        /**
         * Not final. Among the members shown, only the constructor assigns it.
         */
        float shutterSpeedValue;

        ShutterSpeed(float shutterSpeedValue) {
            this.shutterSpeedValue = shutterSpeedValue;
        }

        /**
         * Returns the stored seconds directly, so SHUTTER_SPEED_1_250.value() gives 0.004.
         */
        public float value() { return shutterSpeedValue; }
    }

    public enum ISO {
        /**
         * ISO_50 through ISO_102400 are declared in ascending order between AUTO and FIXED.
         */
        AUTO, ISO_50, ISO_100, ISO_200, ISO_400, ISO_800, ISO_1600, ISO_3200, ISO_6400,
        ISO_12800, ISO_25600, ISO_51200, ISO_102400, FIXED, UNKNOWN
    }

    public enum Aperture {
        /**
         * F_AUTO comes first, then the f-numbers in ascending order, with UNKNOWN last.
         */
        F_AUTO, F_1, F_1_DOT_2, F_1_DOT_3, F_1_DOT_4, F_1_DOT_6, F_1_DOT_7, F_1_DOT_8, F_2, F_2_DOT_2,
        F_2_DOT_4, F_2_DOT_5, F_2_DOT_6, F_2_DOT_8, F_3_DOT_2, F_3_DOT_4, F_3_DOT_5, F_4, F_4_DOT_5,
        F_4_DOT_8, F_5, F_5_DOT_6, F_6_DOT_3, F_6_DOT_8, F_7_DOT_1, F_8, F_9, F_9_DOT_6, F_10,
        F_11, F_13, F_14, F_16, F_18, F_19, F_20, F_22, F_25, F_28, F_32, F_37, F_41, F_45, F_52,
        F_58, F_64, UNKNOWN
    }
}
