/*
 * Plain class holding a TranslationRepository reference, so instances compare by identity.
 */
package com.lanvatro.sky.data.model.events

import com.lanvatro.sky.data.TranslationRepository

class DeviceLanguageMustChange(
    var translationRepository: TranslationRepository
)
