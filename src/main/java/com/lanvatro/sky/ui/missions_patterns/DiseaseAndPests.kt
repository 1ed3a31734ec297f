/*
 * Declares the disease and pests target with its key and icon resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object DiseaseAndPests : Target("disease_and_pests", R.drawable.ic_find_pests)
