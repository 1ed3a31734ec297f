/*
 * Holds area, speed and length conversion factors, plus thin converters that each multiply by one
 * of them, a float average and a numeric comparison of dotted version strings.
 */
package com.lanvatro.sky.utils;

import java.util.List;

public class MathUtils {
    public static final double ONE_HECTARE_TO_SQUARE_METER = 10000;
    public static final double ONE_SQUARE_METER_TO_HECTARE = 0.0001;
    /**
     * One mou is 2000/3 square metres, so this is 3/2000; MOU_TO_ONE_SQUARE_METER holds the
     * inverse.
     */
    public static final double ONE_SQUARE_METER_TO_MOU = 1.5e-3;
    public static final double ONE_ACRE_TO_HECTARE = 0.404686;
    public static final double ONE_ACRE_TO_SQUARE_METER = 4046.86;
    /**
     * A dunam is 1000 square metres, so this is 4046.86 / 1000.
     */
    public static final double ONE_ACRE_TO_DUNAM = 4.04686;
    public static final double MOU_TO_ONE_SQUARE_METER = 666.6666666666666;
    public static final double ONE_SQUARE_METER_TO_ACRE = 0.000247105; /* 1 meter^2 is 0.000247105 acres */
    /**
     * 1000 m per 3600 s; MPS_TO_KPH is its inverse, and KMH_TO_MM is 1000 m per 60 min.
     */
    public static final double KMH_TO_MS = 0.2777777777777778;
    public static final double MPS_TO_KPH = 3.6;
    public static final double M_TO_FT = 3.280839895;
    public static final double KMH_TO_MM = 16.666666666666668;

    /**
     * Sums as float; an empty list divides 0 by 0 and returns NaN, and a null element throws when
     * unboxed.
     */
    public static float average(List<Float> list) {
        float sum = 0;
        for (Float f : list) {
            sum += f;
        }
        return sum / list.size();
    }

    /**
     * Compare two version strings.
     * <p>
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     * <p>
     * example:
     * {@code
     * version1 = 1.2.37
     * version2 = 1.2.310
     * version1 = 1.2.37
     * version2 = 1.2.39
     * version1 = 1.2
     * version2 = 1.2.1
     * }
     *
     * @return true if version1 is greater than version2
     */
    public static boolean isVersionGreater(String version1, String version2) {

        // split takes a regular expression, so the dot is escaped.
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i;

        // Missing parts count as 0, so 1.2 and 1.2.0 compare equal and return false; 1.2.37
        // against 1.2.310 compares 37 with 310 and returns false. A non-numeric part makes
        // parseInt throw NumberFormatException.
        int length = Math.max(vals1.length, vals2.length);
        for (i = 0; i < length; i++) {
            int v1 = i < vals1.length ? Integer.parseInt(vals1[i]) : 0;
            int v2 = i < vals2.length ? Integer.parseInt(vals2[i]) : 0;

            if (v1 > v2) {
                return true;
            } else if (v1 < v2) {
                return false;
            }
        }

        // Equal versions are not greater.
        return false;
    }

    public static double convertSquareMetersToAcres(double intSqMeters) {
        return (intSqMeters * ONE_SQUARE_METER_TO_ACRE);
    }

    public static double convertAcresToSquareMeters(double intAcres) {
        return (intAcres * ONE_ACRE_TO_SQUARE_METER);
    }

    public static double convertSpeedFromKphToMeterPerSecond(double intKph) {
        return (intKph * KMH_TO_MS);
    }

    public static double convertSpeedFromMpsToKph(double intMps) {
        return (intMps * MPS_TO_KPH);
    }

    public static double convertSpeedFromKphToMeterPerMin(double intKph) {
        return (intKph * KMH_TO_MM);
    }

    public static double convertSquareMetersToHectares(double area) {
        return (area * ONE_SQUARE_METER_TO_HECTARE);
    }

    public static double convertAcresToHectare(double acres) {
        return (acres * ONE_ACRE_TO_HECTARE);
    }
    public static double convertAcresToDunam(double acres) {
        return (acres * ONE_ACRE_TO_DUNAM);
    }

}
