/*
 * Validates and submits a birth date typed as six digits during onboarding. onTextChanged stores
 * the trimmed text, publishes it and recomputes the valid and hasInput flags through
 * isRawDateValid, which treats an empty message from parseAndValidate as success. parseAndValidate
 * splits the digits into day, month and two-digit year and hands them to validateBirthDate, which
 * applies the calendar check and the age range. submit relies on the valid flag set earlier and
 * converts dateText through formatDate before saving a profile.
 */
package app.birthdate

import android.app.Application
import androidx.databinding.ObservableBoolean
import account.profile.UserProfile
import app.core.NetworkUtil
import app.onboarding.OnboardingFragment
import app.onboarding.OnboardingViewModel
import app.parse.DateFormatter
import androidx.lifecycle.MutableLiveData
import com.valterix.valterix.ValterixApplication
import java.util.Calendar

class BirthDateViewModel(app: Application) : OnboardingViewModel(app) {
    private val textInput = MutableLiveData<String>()
    private val valid = ObservableBoolean(false)
    private val hasInput = ObservableBoolean(false)
    private val loading5 = MutableLiveData<Boolean>()
    private val finished = MutableLiveData<Boolean>()

    var dateText: String? = null

    fun getTextInput(): MutableLiveData<String> {
        return textInput
    }

    /**
     * Returns an empty string when the date is acceptable, otherwise the message to show; a date
     * that fails the calendar check or the upper age limit keeps the generic message.
     */
    fun validateBirthDate(day: Int, month: Int, year: Int): String {
        val cYear = Calendar.getInstance().get(Calendar.YEAR)

        // The two-digit year is widened against the current year: with the current year 2030,
        // input 25 gives 2030 - 25 = 2005, at least 2000, so it becomes 2025, while 45 gives 1985
        // and becomes 1945.
        val adjustedYear = if (cYear - year >= 2000) {
            year + 2000
        } else {
            year + 1900
        }

        var msg = "Please enter a valid date."
        // Check date is valid against calendar rules
        if (isValidDate(day, month.toInt(), adjustedYear)) {
            // Check age is over 18 and under 256 years old
            val dob: Calendar = Calendar.getInstance()
            dob.set(Calendar.DAY_OF_MONTH, day)
            dob.set(Calendar.MONTH, month - 1)
            dob.set(Calendar.YEAR, adjustedYear)
            //Min age
            val mDate: Calendar = Calendar.getInstance()
            // The cut-off is now minus 18 years plus 15 milliseconds; dob carries the time of day
            // from an earlier instant, so someone turning 18 today still falls before it.
            mDate.add(Calendar.YEAR, -18)
            mDate.add(Calendar.MILLISECOND, 15)
            if (dob.before(mDate)) {
                //Max Age
                mDate.add(Calendar.YEAR, -238)
                // The cut-off has now moved back another 238 years, 256 years before now in total,
                // and a date before it keeps the generic message.
                if (!dob.before(mDate)) {
                    msg = ""
                }
            } else {
                // Reached for any calendar-valid date on or after the 18-year cut-off; the !!
                // makes a null app name throw.
                msg = "You must be 18yrs or older to use ${ValterixApplication.getAppName()!!}"
            }
        }
        return msg
    }

    fun parseAndValidate(rawDate: String?): String {
        val message: String
        // Null or fewer than six characters returns the prompt, and characters past the sixth are
        // ignored. The pairs are read as day, month and year, so 150390 gives day 15, month 3,
        // year 90.
        if (rawDate != null && rawDate.length >= 6) {
            var nums = listOf(rawDate.substring(0, 2), rawDate.substring(2, 4), rawDate.substring(4, 6)).toTypedArray()

            var day: Int = 0
            var month: Int = 0
            var year: Int = 0

            // A field that fails to parse sets the day to 0, which then fails the calendar check.
            try {
                day = nums.get(0).toInt()
                month = nums.get(1).toInt()
                year = nums.get(2).toInt()
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                day = 0
            }

            message = validateBirthDate(day, month, year)
        } else {
            message = "Please enter birth date"
        }

        return message
    }

    fun getLoading5(): MutableLiveData<Boolean> {
        return loading5
    }

    /**
     * Builds the month-day-year dash string that submit hands to DateFormatter, reading the first
     * pair as the month and the second as the day, so 031590 becomes 3-15-1990. Non-null input
     * shorter than six characters makes substring throw, and a pair that fails to parse leaves
     * that field and the later ones at 0.
     */
    fun formatDate(rawDate: String?): String {
        if (rawDate == null) {
            return ""
        }
        var month: Int = 0
        var day: Int = 0
        var year: Int = 0

        val nums = listOf(rawDate.substring(0, 2), rawDate.substring(2, 4), rawDate.substring(4, 6)).toTypedArray()
        try {
            month = nums[0].toInt()
            day = nums[1].toInt()
            year = nums[2].toInt()
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }

        val cYear = Calendar.getInstance().get(Calendar.YEAR)
        val adjustedYear = if (cYear - year >= 2000) {
            year + 2000
        } else {
            year + 1900
        }

        return "$month-$day-$adjustedYear"
    }

    /**
     * Gives the same result as parseAndValidate; submit uses it to pick the message when valid is
     * false.
     */
    fun validateRawDate(rawDate: String?): String {
        return parseAndValidate(rawDate)
    }

    /**
     * The date takes its time of day from an instant captured before the comparison, so today's
     * date counts as not in the future.
     */
    private fun isFutureDate(day: Int, month: Int, year: Int): Boolean {
        val c = Calendar.getInstance()
        c.set(Calendar.DAY_OF_MONTH, day)
        c.set(Calendar.MONTH, month - 1)
        c.set(Calendar.YEAR, year)
        return c.after(Calendar.getInstance())
    }

    private fun isValidDate(day: Int, month: Int, year: Int): Boolean {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 is not a
        // leap year and 2000 is.
        val leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0

        return (isDayInMonth(day, month, leapYear)
                && !isFutureDate(day, month, year))
    }

    /**
     * Months outside 1 to 12 are rejected; February allows 29 only in a leap year, and April,
     * June, September and November stop at 30.
     */
    private fun isDayInMonth(day: Int, month: Int, leap: Boolean): Boolean {
        // check day 1 - 31
        if (day !in 1..31) return false

        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> true
            2 -> if (leap) day <= 29 else day <= 28
            4, 6, 9, 11 -> day < 31
            else -> false
        }
    }

    fun getValid(): ObservableBoolean {
        return valid
    }

    /**
     * Without a network connection only a dialog is shown. With a valid date it raises both
     * loading flags, writes the parsed date onto the shared profile in
     * OnboardingFragment.accessors.flow when that is present, and saves a new UserProfile with the
     * date set; otherwise it shows the validation message for dateText.
     */
    fun submit() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (valid.get()) {
                loading.postValue(true)
                loading5.postValue(true)

                val userProfileCurrent = OnboardingFragment.accessors.flow
                userProfileCurrent?.dateOfBirth = DateFormatter().dashToDateTime(formatDate(dateText))


                val userProfileToSave = UserProfile()
                userProfileToSave?.dateOfBirth = DateFormatter().dashToDateTime(formatDate(dateText))

                saveUserProfile(userProfileToSave)
            } else {
                val msg = validateRawDate(dateText)
                showMessage(msg)
            }
        } else {
            showDialog("Unable to connect", "Please check your connection and try again.")
        }
    }

    /**
     * Runs on each edit; valid controls whether submit saves, and hasInput records whether any
     * non-blank text remains.
     */
    fun onTextChanged(text: CharSequence) {
        dateText = text.toString().trim()
        textInput.postValue(dateText)

        if (isRawDateValid(dateText)) {
            valid.set(true)
        } else {
            valid.set(false)
        }

        hasInput.set(text.toString().trim().isNotEmpty())
    }

    fun isRawDateValid(rawDate: String?): Boolean {
        return parseAndValidate(rawDate).trim().isEmpty()
    }


}
