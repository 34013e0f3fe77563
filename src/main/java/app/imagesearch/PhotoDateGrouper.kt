/*
 * Groups photos for display into a "today" bucket and per-month buckets keyed by localized labels.
 * Each photo's timestamp decides its bucket. Month labels are then parsed back into year and month
 * so the groups can be ordered newest first. Photos inside every group are sorted by descending
 * timestamp.
 */
package app.imagesearch

import android.content.Context
import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import com.solnobex.android.imagesearch.data.models.setting.Language
import resources.Strings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object PhotoDateGrouper {
    fun groupPhotosByMonth(
        photos: List<PhotoEntity>,
        appContext: Context,
        languageEnum: Language
    ): List<Pair<String, List<PhotoEntity>>> {
        // zh uses Traditional Chinese; every other language falls back to English month names.
        val locale = if (languageEnum == Language.zh) Locale.TRADITIONAL_CHINESE else Locale.ENGLISH

        val todayLabel = appContext.getString(Strings.today)
        val now = Calendar.getInstance()
        val grouped = mutableMapOf<String, MutableList<PhotoEntity>>()

        for (p in photos) {
            val cal = Calendar.getInstance().apply { timeInMillis = p.timestamp }
            // A photo counts as today only when its year and day of year match now in the device's
            // default time zone; it is then kept apart from its month's group.
            val isToday = (cal[Calendar.YEAR] == now[Calendar.YEAR] && cal[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR])
            // For month 3, zh yields "3月" followed by the year, while English yields "Mar" plus
            // the year.
            val key = if (isToday) todayLabel else formatMonthLabel(cal.time, locale, languageEnum)
            grouped.getOrPut(key) { mutableListOf() }.add(p)
        }

        // The today group is sorted newest first and is omitted entirely when empty.
        val todayGroupList = grouped[todayLabel]?.sortedWith(PhotoTimestampComparator()) ?: emptyList()
        val todayPair = if (todayGroupList.isNotEmpty()) todayLabel to todayGroupList else null
        val monthMap = grouped.filterKeys { it != todayLabel }
        // Labels that cannot be parsed back into a month and year are dropped
        val monthList = monthMap.mapNotNull { (label, photos) ->
            val parsed = parseMonthYear(label, locale, languageEnum) ?: return@mapNotNull null
            label to photos.sortedWith(PhotoTimestampDescComparator())
        }
        val monthComparator = LocalizedMonthComparator(locale, languageEnum)
        // Groups are ordered by year descending, then by month descending within the same year.
        val sortedMonthList = monthList.sortedWith(GroupedPhotoComparator(monthComparator, locale, languageEnum))
        // The today group, when present, always comes before the month groups.
        val result = listOfNotNull(todayPair) + sortedMonthList
        return result
    }

    /**
     * The zh label is built by hand from the 0-based Calendar month plus one; other languages use
     * the locale's abbreviated month name.
     */
    private fun formatMonthLabel(date: Date, locale: Locale, language: Language): String {
        return if (language == Language.zh) {
            val cal = Calendar.getInstance().apply { time = date }
            "${cal[Calendar.MONTH] + 1}月 ${cal[Calendar.YEAR]}"
        } else {
            SimpleDateFormat("MMM yyyy", locale).format(date)
        }
    }

    private fun parseMonthYear(label: String, locale: Locale, language: Language): Pair<Int, Int>? {
        return try {
            // Stripping 月 and splitting on a single space turns "3月 2024" into ["3", "2024"], so
            // the zh and English labels share one path.
            val cleaned = label.replace("月", "").trim()
            val parts = cleaned.split(" ")
            if (parts.size < 2) return null
            val year = parts[1].toIntOrNull() ?: return null
            val month = if (language == Language.zh) {
                parts[0].toIntOrNull() ?: return null
            } else {
                val format = SimpleDateFormat("MMM", locale)
                // An unreadable month name makes parse throw; the catch below turns that into
                // null.
                val date = format.parse(parts[0])
                val cal = Calendar.getInstance()
                cal.time = date
                cal[Calendar.MONTH] + 1
            }
            year to month
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sorts by descending timestamp, exactly like PhotoTimestampDescComparator.
     */
    class PhotoTimestampComparator : Comparator<PhotoEntity> {
        override fun compare(a: PhotoEntity, b: PhotoEntity): Int = b.timestamp.compareTo(a.timestamp)
    }
    class PhotoTimestampDescComparator : Comparator<PhotoEntity> {
        override fun compare(a: PhotoEntity, b: PhotoEntity): Int = b.timestamp.compareTo(a.timestamp)
    }
    class LocalizedMonthComparator(
        private val locale: Locale,
        private val language: Language
    ) : Comparator<Pair<String, List<PhotoEntity>>> {
        override fun compare(a: Pair<String, List<PhotoEntity>>, b: Pair<String, List<PhotoEntity>>): Int {
            // Only the year is compared here; an unparsable label counts as year 0 and so sorts
            // after real years.
            val (yearA, _) = parseMonthYear(a.first, locale, language) ?: (0 to 0)
            val (yearB, _) = parseMonthYear(b.first, locale, language) ?: (0 to 0)
            return compareValues(yearB, yearA)
        }
    }
    class GroupedPhotoComparator(
        private val comparator: Comparator<Pair<String, List<PhotoEntity>>>,
        private val locale: Locale,
        private val language: Language
    ) : Comparator<Pair<String, List<PhotoEntity>>> {
        override fun compare(a: Pair<String, List<PhotoEntity>>, b: Pair<String, List<PhotoEntity>>): Int {
            // A nonzero year result decides the order; only ties fall through to the month
            // comparison.
            val base = comparator.compare(a, b)
            if (base != 0) return base
            val (_, monthA) = parseMonthYear(a.first, locale, language) ?: (0 to 0)
            val (_, monthB) = parseMonthYear(b.first, locale, language) ?: (0 to 0)
            return compareValues(monthB, monthA)
        }
    }
}
