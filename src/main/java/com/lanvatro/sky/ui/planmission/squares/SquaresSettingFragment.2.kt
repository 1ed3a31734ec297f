package com.lanvatro.sky.ui.planmission.squares

/**
 * The first value is square metres for the label and unit. 1 Du is 1000.0, so 10 Du is 10000.0.
 * Entries run in ascending order.
 */
val DUNAM_UNIT_VALUES =
    arrayOf(
        AreaValue(
            100.0, "100", "m\u00B2"
        ), AreaValue(
            500.0, "500", "m\u00B2"
        ), AreaValue(1000.0, "1", "Du"
        ), AreaValue(2000.0, "2", "Du"), AreaValue(
            5000.0, "5", "Du"
        ), AreaValue(
            10000.0, "10", "Du"
        )
    )
/**
 * 1000 ft² is 92.90304 m², since 1 ft² is 0.09290304 m². 1 Ac is taken as 4046.86 m².
 */
val ACRE_UNIT_VALUES =
    arrayOf(
        AreaValue(
            92.90304, "1000", "ft\u00B2"
        ), AreaValue(
            464.5152, "5000", "ft\u00B2"
        ), AreaValue(
            929.0304, "10000", "ft\u00B2"
        ), AreaValue(
            1858.0608, "20000", "ft\u00B2"
        ), AreaValue(
            4046.86, "1", "Ac"
        ), AreaValue(
            8093.71, "2", "Ac"
        )
    )
val HECTARE_UNIT_VALUES =
    arrayOf(
        AreaValue(
            500.0, "500", "m\u00B2"
        ), AreaValue(
            1000.0, "1000", "m\u00B2"
        ), AreaValue(
            2000.0, "2000", "m\u00B2"
        ), AreaValue(
            5000.0, "5000", "m\u00B2"
        ), AreaValue(
            10000.0, "1", "He"
        )
    )
/**
 * 1 mou is taken as 666.6666 m². The ¼ and ½ labels are 166.6666 and 333.3333.
 */
val MOU_UNIT_VALUES =
    arrayOf(
        AreaValue(
            166.6666, "\u00BC", "mou"
        ), AreaValue(
            333.3333, "\u00BD", "mou"
        ), AreaValue(
            666.6666, "1", "mou"
        ), AreaValue(
            1333.3333, "2", "mou"
        ), AreaValue(
            3333.3333, "5", "mou"
        ), AreaValue(
            6666.6666, "10", "mou"
        )
    )
