/*
 * Serves localized strings and keeps them current. Construction installs this repository as the
 * global translator and loads the bundled defaults at once. It then launches one background chain:
 * read cached locale files, check the user's profile locale, wait for connectivity, download every
 * locale and rewrite the cache. translate reads the in-memory maps this chain fills. The profile
 * check sets localeThatMustBeSet and localeMustBeChanged, and a DeviceLanguageMustChange event
 * goes out on EventBus once that locale has translations loaded.
 */
package com.lanvatro.sky.data

import android.app.Application
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.Locale
import com.lanvatro.sky.data.model.events.DeviceLanguageMustChange
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.prefs.AppSharedPreferences
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.NetworkUtils
import com.lanvatro.sky.utils.RawUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Used to inject localized text.
 */
var translator: Translator = object : Translator {
    // Fallback until a repository is built: returns the key unchanged and ignores args, so
    // translate("title") yields "title".
    override fun translate(key: String, vararg args: Any): String {
        return key
    }
}


/**
 * Global method to get translation.
 */
fun translate(key: String, vararg args: Any): String {
    // Delegates to whatever translator holds at call time, so results switch to
    // TranslationRepository once its init has run.
    return translator.translate(key, *args)
}

/**
 * The translation of this key.
 */
@JvmName("translateKey")
fun String.translate(vararg args: Any): String = translator.translate(this, *args)

class TranslationRepository(
    private val apiService: ApiService.Routes,
    private val app: Application,
    private val localCache: LocalCache,
    private val appPrefs: AppSharedPreferences
) : Translator, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() +
                CoroutineName("TranslationRepository") +
                Dispatchers.IO

    val gson = Gson()
    var defaultTranslations: Map<String, String> = emptyMap()
    var localesTranslations: MutableMap<String, Map<String, String>> = mutableMapOf()
    private var locales: List<Locale> = emptyList()
    // Set only by loadUserData when the profile locale differs from the device language; checked
    // together with localeMustBeChanged before the change event is posted.
    var localeThatMustBeSet: String? = null
    var localeMustBeChanged = AtomicBoolean(false)

    init {
        // Installed first; the defaults then load on the constructing thread, so translate already
        // has bundled text when the constructor returns.
        translator = this
        loadDefault()
        // The steps run in order inside one coroutine: the cache comes first so stored
        // translations work offline, then the profile locale is checked, then connectivity is
        // polled every DOWNLOAD_DELAY before the server refresh.
        launch {
            loadFromCache()
            loadUserData()
            notifyToChangeDeviceLangIfNeed()
            // Wait for connectivity before fetching the latest translations
            while (!NetworkUtils.isOnline()) {
                delay(DOWNLOAD_DELAY)
            }
            loadFromServer()
            notifyToChangeDeviceLangIfNeed()
        }
    }

    private fun getCurrentDeviceLang(): String {
        val lang = app.resources.configuration.locale.language
        // Android reports Hebrew with the legacy code "iw"
        return if (lang == "iw") "he" else lang
    }

    override fun translate(key: String, vararg args: Any): String {
        // Lookup order is the device language's downloaded map, then the bundled defaults, then an
        // empty string. For example, with device language he and a key missing from the he map,
        // the default text is returned.
        val translation = localesTranslations[getCurrentDeviceLang()]?.get(key)
            ?: defaultTranslations[key] ?: return ""
        // With args the translation is a format pattern: "%d items" with 3 gives "3 items".
        return if (args.isEmpty()) translation else String.format(translation, *args)
    }

    // Creates the translations folder under filesDir on first use; every cache read, write and
    // delete goes through here.
    private fun getTranslationsDirectory() = File(app.filesDir, TRANSLATIONS_DIRECTORY).apply {
        if (!exists()) mkdir()
    }

    private fun notifyToChangeDeviceLangIfNeed() {
        Timber.d("notifyToChangeDeviceLangIfNeed()")
        // Called after the cache load and again after the server load, so the event can be posted
        // on both passes.
        if (localeMustBeChanged.get() && localesTranslations[localeThatMustBeSet] != null) {
            EventBus.getDefault().post(DeviceLanguageMustChange(this))
        }
    }

    private suspend fun loadUserData() {
        withContext(Dispatchers.IO) {
            try {
                // Any failure is logged and leaves the flag untouched; a null profile locale also
                // changes nothing.
                val userDetails = apiService.userProfile().suspendCall()
                userDetails.getLocale()?.let {
                    if (it != getCurrentDeviceLang()) {
                        localeThatMustBeSet = it
                        localeMustBeChanged.set(true)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun updateUserLocale(locale: Locale) {
        launch {
            try {
                // Read-modify-write: fetch the profile, change only its locale key, send it back
                // and cache the returned copy. It runs fire-and-forget, and failures are only
                // logged.
                val userDetails = apiService.userProfile().suspendCall()
                userDetails.setLocale(locale.key)
                val updatedUserDetails = apiService.updateUserProfile(userDetails).suspendCall()
                LocalCache.getInstance().saveUserDetails(updatedUserDetails, true)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun loadDefault() {
        val translationsFileContent = RawUtils.readJsonFileFromRaw(app, R.raw.translations)
        val mapType = object : TypeToken<Map<String, String>>() {}.type
        defaultTranslations = gson.fromJson<Map<String, String>>(translationsFileContent, mapType)
    }

    private suspend fun loadFromServer() {
        // A failed request is logged and the update is skipped; the launched block then notifies again.
        val locales = try {
            apiService.locales().suspendCall()
        } catch (e: Exception) {
            Timber.e(e)
            return
        }
        // The list and its file are replaced before any locale downloads, so a refresh cut short
        // still leaves the new list on disk.
        this.locales = locales
        saveLocales(locales)

        for (locale in this.locales) {
            val translations = downloadLocaleTranslations(locale)
            if (translations != null) {
                localesTranslations[locale.key] = translations
                saveLocaleTranslations(locale, translations)
            } else {
                // A failed download deletes that locale's cached file, so the next cache load
                // skips it.
                removeLocale(locale)
            }
        }
    }

    private fun loadFromCache() {
        // A missing locales file yields an empty list, and locales whose file is missing or
        // unparseable are skipped.
        val locales = loadLocalesFromFile() ?: emptyList()
        this.locales = locales
        for (locale in this.locales) {
            val translations = loadLocaleTranslationsFromFile(locale)
            if (translations != null) {
                this.localesTranslations[locale.key] = translations
            }
        }
    }

    private fun loadLocalesFromFile(): List<Locale>? {
        val file = File(getTranslationsDirectory(), LOCALES_FILE_NAME)
        return if (file.exists()) {
            val translationsFileContent = FilesUtils.readFileData(file)
            val mapType = object : TypeToken<List<Locale>>() {}.type
            return gson.fromJson(translationsFileContent, mapType)
        } else {
            null
        }
    }

    private fun loadLocaleTranslationsFromFile(locale: Locale): Map<String, String>? {
        // The file name is the template with the key filled in, e.g. key fr gives fr.json.
        val fileName = TRANSLATION_FILE_NAME.replace("{key}", locale.key)
        val file = File(getTranslationsDirectory(), fileName)
        return if (file.exists()) {
            val translationsFileContent = FilesUtils.readFileData(file)
            try {
                val mapType = object : TypeToken<Map<String, String>>() {}.type
                gson.fromJson<Map<String, String>>(translationsFileContent, mapType)
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        } else {
            null
        }
    }

    private suspend fun saveLocales(locales: List<Locale>) = withContext(Dispatchers.IO) {
        val translationsFileContent = gson.toJson(locales)
        return@withContext FilesUtils.saveDataIntoFile(
            translationsFileContent,
            LOCALES_FILE_NAME,
            getTranslationsDirectory()
        )
    }

    private fun removeLocale(locale: Locale) {
        val fileName = TRANSLATION_FILE_NAME.replace("{key}", locale.key)
        if (File(getTranslationsDirectory(), fileName).exists()) {
            File(getTranslationsDirectory(), fileName).delete()
        }
    }

    private suspend fun saveLocaleTranslations(
        locale: Locale,
        translations: Map<String, String>
    ) = withContext(Dispatchers.IO) {
        val translationsFileContent = gson.toJson(translations)
        val fileName = TRANSLATION_FILE_NAME.replace("{key}", locale.key)
        return@withContext FilesUtils.saveDataIntoFile(
            translationsFileContent,
            fileName,
            getTranslationsDirectory()
        )
    }

    private suspend fun downloadLocaleTranslations(locale: Locale): Map<String, String>? {
        return try {
            // The locale key replaces {language_key} in the path template; any failure becomes
            // null, which loadFromServer treats as a missing locale.
            apiService.downloadTranslation(
                ApiService.atApiHost("https://storage.example/translations/master/sky/{language_key}.json").replace(
                    "{language_key}",
                    locale.key
                )
            ).suspendCall()
        } catch (e: Exception) {
            Timber.e("locale ${locale.name} is not exits")
            null
        }
    }

    // Keeps only locales with translations in memory; e.g. list [en, fr] with just en loaded
    // returns [en].
    fun locales() = locales.filter { localesTranslations[it.key] != null }

    companion object {
        const val TRANSLATIONS_DIRECTORY = "translations"
        const val LOCALES_FILE_NAME = "locales.json"
        const val TRANSLATION_FILE_NAME = "{key}.json"
        /**
         * Wait between connectivity checks: 1000 × 10 = 10,000 ms.
         */
        const val DOWNLOAD_DELAY = 1000L * 10L
    }
}
